/*
 * Plays short sounds from raw resources in three ways. playSoundByMedia builds a new MediaPlayer
 * on each call and releases it when playback completes or loading fails. playSound builds a new
 * one-stream SoundPool on each call. playBeepSound keeps a single SoundPool for R.raw.beep and
 * replays it. All three read the Context stored by setContext on the lazily created singleton, so
 * setContext has to be called before any of them.
 */
package com.solvevio.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

import com.example.fingerprint_collection.R;

import java.io.IOException;

/**
 * 播放音效工具类
 */
public class MediaPlayUtil {

    private static MediaPlayUtil instance = null;
    /**
     * Stored as given and read on every play call; nothing here sets it except setContext.
     */
    private Context context;
    /**
     * Built on the first playBeepSound call and kept for every later beep.
     */
    private SoundPool beepSoundPool;
    /**
     * Pool from the latest playSound call, released when playSound is called again.
     */
    private SoundPool soundPool;

    private MediaPlayUtil(){}

    /**
     * The second check inside the lock means a thread that waited on the lock finds the instance
     * already made and does not build another.
     */
    public static MediaPlayUtil getInstance() {
        if (instance == null) {
            synchronized (MediaPlayUtil.class) {
                if (instance == null) {
                    instance = new MediaPlayUtil();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 注册beep 重置mediaPlayer
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        // Each call builds its own player, so a finished one is released.
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.release();
        }
    };

    /**
     * 播放音效
     */
    public void playSoundByMedia(int id){
        MediaPlayer mMediaPlayer;
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            //设置播放完后的监听事件
            mMediaPlayer.setOnCompletionListener(beepListener);
            try {
                AssetFileDescriptor file = context.getResources().openRawResourceFd(id);
                mMediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                // The descriptor can be closed as soon as setDataSource returns, because the
                // player does not depend on the caller's copy.
                file.close();
                //设置音量
                mMediaPlayer.setVolume(0.5f, 0.5f);
                // prepare is synchronous, so it blocks the calling thread until the sound is ready
                // to start.
                mMediaPlayer.prepare();
                mMediaPlayer.start();

            } catch (IOException e) {
                // On a load failure the completion listener never fires, so the player is released
                // here instead.
                mMediaPlayer.release();
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Creates a fresh single-stream pool on each call, releasing the previous call's, and plays
     * only after loading finishes.
     */
    public void playSound(int id){
        SoundPool.Builder builder;
        SoundPool mSoundPool;
        // Releasing the previous pool first means at most one pool from this method exists at a
        // time.
        if (soundPool != null) soundPool.release();
        // The older-platform branch puts the sound on the system stream, while the newer branch
        // uses the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new SoundPool.Builder();
            builder.setMaxStreams(1);
            //AudioAttributes是一个封装音频各种属性的类
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            //设置音频流的合适属性
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            mSoundPool = builder.build();
        } else {
            /**
             * 第一个参数：int maxStreams：SoundPool对象的最大并发流数
             * 第二个参数：int streamType：AudioManager中描述的音频流类型
             *第三个参数：int srcQuality：采样率转换器的质量。 目前没有效果。 使用 0 作为默认值。
             */
            mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        }
        soundPool = mSoundPool;
        mSoundPool.load(context, id, 1);
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // The arguments are sample 1, left and right volume 1, priority 0, loop 0 so it
                // plays once, and rate 1; the pool holds only the one sample loaded above.
                soundPool.play(1, 1, 1, 0, 0, 1);
            }
        });
    }

    /**
     * 播放声音
     */
    public void playBeepSound(){
        // The first call builds the pool and plays from the load listener. Later calls skip
        // loading and play the cached sample straight away.
        if(beepSoundPool==null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder builder = new SoundPool.Builder();
                builder.setMaxStreams(1);
                //AudioAttributes是一个封装音频各种属性的类
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                //设置音频流的合适属性
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                builder.setAudioAttributes(attrBuilder.build());
                beepSoundPool = builder.build();
            } else {
                /**
                 * 第一个参数：int maxStreams：SoundPool对象的最大并发流数
                 * 第二个参数：int streamType：AudioManager中描述的音频流类型
                 *第三个参数：int srcQuality：采样率转换器的质量。 目前没有效果。 使用 0 作为默认值。
                 */
                beepSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
            }
            beepSoundPool.load(context, R.raw.beep, 1);
            beepSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundPool.play(1, 1, 1, 0, 0, 1);
                }
            });
        }else {
            beepSoundPool.play(1, 1, 1, 0, 0, 1);
        }
    }
}
