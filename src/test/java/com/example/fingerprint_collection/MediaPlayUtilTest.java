/*
 * Checks MediaPlayUtil's three ways of playing sound. LoadingSoundPool stands in for SoundPool, so
 * each load completes only when the main looper runs, and every pool that loaded is recorded in
 * order. playBeepSound reuses one pool, playSound builds a new pool per call and releases the old
 * one, and playSoundByMedia uses a MediaPlayer that ends on completion.
 */
package com.example.fingerprint_collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solvevio.utils.MediaPlayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** Sounds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoadingSoundPool.class)
public class MediaPlayUtilTest {
    @Test
    public void playsTheBeepAndRawResources() {
        MediaPlayUtil sounds = MediaPlayUtil.getInstance();
        sounds.setContext(RuntimeEnvironment.getApplication());
        // The first beep loads the sound, and idling delivers the load-complete callback. The
        // second beep reuses the same pool, so there is one pool with two playbacks.
        sounds.playBeepSound();
        shadowOf(Looper.getMainLooper()).idle();
        sounds.playBeepSound();
        assertEquals(1, LoadingSoundPool.pools.size());
        assertEquals(2, LoadingSoundPool.pools.get(0).getResourcePlaybacks(R.raw.beep).size());

        // playSound creates a second pool (index 1), which plays once its load completes.
        sounds.playSound(R.raw.beep);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, LoadingSoundPool.pools.get(1).getResourcePlaybacks(R.raw.beep).size());
        // The next playSound releases pool 1 and leaves the new pool 2 open.
        sounds.playSound(R.raw.beep);
        assertTrue(LoadingSoundPool.pools.get(1).released);
        assertFalse(LoadingSoundPool.pools.get(2).released);

        // res/raw/beep.wav: 1200 samples at 8 kHz, so a player finds 150 ms of sound in it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        sounds.playSoundByMedia(R.raw.beep);
        // Resource 0 leaves its player idle, while the valid resource's player has started.
        sounds.playSoundByMedia(0);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // Firing completion moves the player to END, so it has been released.
        players.get(0).invokeCompletionListener();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.IDLE, players.get(1).getState());
    }
}
