/*
 * Runs FingerTimeThread against the shadowed FingerF6 singleton and counts Analyzing events on the
 * default EventBus. Before any device is opened, the thread posts no frames. After an open with
 * the LED on, it posts frames; stopping it turns the LED off, and no further frames follow.
 * stopPreview runs on a helper thread with a 3-second join, so a hanging stop fails the test
 * instead of blocking it.
 */
package com.example.fingerprint_collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.solvevio.jni.FingerF6;
import com.solvevio.utils.FingerThread;
import com.solvevio.utils.FingerTimeThread;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import scanner.ShadowFingerF6;

/** Timed capture on scanner "0". */
@RunWith(RobolectricTestRunner.class)
public class FingerTimeThreadTest {
    /**
     * The counter is atomic because the capture thread posts events while the test thread reads
     * the count.
     */
    public static class Frames {
        final AtomicInteger count = new AtomicInteger();

        @Subscribe
        public void frame(Integer what) {
            // Only Analyzing posts count; other integer events on the bus are ignored.
            if (what == FingerThread.Analyzing) count.incrementAndGet();
        }
    }

    /** Stops the thread as its callers do; fails if stopping doesn't return. */
    private static void stop(FingerThread thread) throws InterruptedException {
        Thread stopper = new Thread(thread::stopPreview);
        stopper.start();
        stopper.join(3000);
        assertFalse(stopper.isAlive());
    }

    @Test
    public void postsFramesWhileTheScannerGivesImagesAndTurnsTheLedOff() throws Exception {
        Frames frames = new Frames();
        EventBus.getDefault().register(frames);
        // FingerF6 is a singleton, so the init, open and LED state set here is the state the
        // capture thread reads.
        FingerF6 scanner = FingerF6.getInstance();
        int[] size = new int[2];
        // Init without open, followed by 200 ms of running, must yield no frames at all.
        scanner.init(new int[] {640, 640});
        FingerTimeThread closed = new FingerTimeThread();
        closed.startPreview();
        Thread.sleep(200);
        stop(closed);
        assertEquals(0, frames.count.get());

        // Opens channel 0 and lets the call fill size with the frame dimensions used by the
        // following init.
        scanner.ycbioOpen(0, "/dev/bus/usb/1064/9729", 1, size);
        scanner.init(size);
        scanner.ycbioSetLed(0, 255);
        FingerTimeThread thread = new FingerTimeThread();
        thread.startPreview();
        long end = System.currentTimeMillis() + 5000;
        while (frames.count.get() < 3 && System.currentTimeMillis() < end) Thread.sleep(20);
        stop(thread);
        assertTrue(frames.count.get() >= 3);
        assertEquals(0, ShadowFingerF6.led());
        // The centre pixel of the 640x640 showImage must have been written, so it no longer holds
        // 0xFFFFFFFF.
        assertNotEquals(0xFFFFFFFF, FingerF6.showImage[320 * 640 + 320]);
        int count = frames.count.get();
        // After the stop, another 200 ms passes with no new frame.
        Thread.sleep(200);
        assertEquals(count, frames.count.get());
    }
}
