package com.example.fingerprint_collection;

import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test helper standing in for the audio device: Robolectric's SoundPool shadow, whose loads
 * complete on the main looper after load returns, as a device's do, and which keeps every pool
 * that loaded a sound.
 */
@Implements(SoundPool.class)
public class LoadingSoundPool extends ShadowSoundPool {
    static final List<LoadingSoundPool> pools = new CopyOnWriteArrayList<>();

    @Implementation
    @Override
    protected int load(Context context, int resId, int priority) {
        int soundId = super.load(context, resId, priority);
        pools.add(this);
        new Handler(Looper.getMainLooper()).post(() -> notifyResourceLoaded(resId, true));
        return soundId;
    }

    boolean released;

    @Implementation
    protected void release() {
        released = true;
    }
}
