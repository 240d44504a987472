/*
 * Drives mosaic capture (type "1") through the Dart channel. Without a scanner, nothing opens and
 * no event arrives. With a permitted scanner, the call answers "0", turns the roll LED on, and
 * streams only WEBP images.
 */
package com.example.fingerprint_collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalsarix.bio.LiveScan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import scanner.ShadowLiveScan;

/** Mosaic capture on scanner "1". */
@RunWith(RobolectricTestRunner.class)
public class MosaicCaptureTest {
    @Test
    public void mosaicSendsWebpImagesOnlyWithAScanner() {
        AppHost host = new AppHost();
        host.launch();
        host.call("onLiveScanCapture", "type", "1", "index", 0);
        // Gives any background work 300 ms before checking that nothing opened.
        host.run(300);
        assertFalse(ShadowLiveScan.isOpen());
        assertTrue(host.events.isEmpty());

        host.plugIn(true);
        host.call("onLiveScanCapture", "type", "1", "index", 0);
        assertTrue(ShadowLiveScan.isOpen());
        // Only one answer exists after two calls, so the call made without a scanner left no
        // answer.
        assertEquals(List.of("0"), host.answers);
        assertEquals(LiveScan.LIVESCAN_LED_MODE_ON, ShadowLiveScan.led(LiveScan.LIVESCAN_LED_ROLL));
        assertTrue(host.runUntil(() -> host.count("WEBP") >= 3, 10000));
        // Every event is a WEBP image, with no text messages mixed in.
        assertEquals(host.events.size(), host.count("WEBP"));
        host.call("stopLiveScanCapture");
    }
}
