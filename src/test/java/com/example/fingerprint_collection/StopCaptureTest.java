/*
 * For each scanner type, capture runs until its first frame format shows up: JPEG for "0", WEBP
 * for "1". Capture is then stopped, and the event count must not change over the following 700 ms.
 * The roll scanner must also be closed and must never send "isEnd".
 */
package com.example.fingerprint_collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import scanner.ShadowFingerF6;

/** stopLiveScanCapture stops both scanners. */
@RunWith(RobolectricTestRunner.class)
public class StopCaptureTest {
    @Test
    public void noFramesArriveAfterStop() {
        AppHost host = new AppHost();
        host.plugIn(true);
        host.launch();
        host.call("onLiveScanCapture", "type", "0", "index", 0);
        assertTrue(host.runUntil(() -> host.count("JPEG") > 0, 10000));
        host.call("stopLiveScanCapture");
        assertFalse(ShadowFingerF6.isOpen());
        // The 300 ms lets frames already in flight land before the count is taken, so only events
        // after the stop can fail the check.
        host.run(300);
        int frames = host.events.size();
        host.run(700);
        assertEquals(frames, host.events.size());
        // Stopping must not be reported as the end of a roll.
        assertFalse(host.events.contains("isEnd"));

        // Reuses the same host, so starting again after a stop is covered too.
        host.call("onLiveScanCapture", "type", "1", "index", 0);
        assertTrue(host.runUntil(() -> host.count("WEBP") > 0, 10000));
        host.call("stopLiveScanCapture");
        host.run(300);
        frames = host.events.size();
        host.run(700);
        assertEquals(frames, host.events.size());
    }
}
