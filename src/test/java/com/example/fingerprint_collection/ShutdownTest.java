/*
 * Opens the mosaic scanner (type "1"), stops it, then starts the roll scanner (type "0") until a
 * JPEG frame arrives. It then takes the activity through pause, stop and destroy. After that, both
 * shadow scanners must be closed, FingerThread.m_bThreadRun must be 0, and the activity must be
 * unregistered from EventBus.
 */
package com.example.fingerprint_collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvevio.utils.FingerThread;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import scanner.ShadowFingerF6;
import scanner.ShadowLiveScan;

/** onDestroy closes both scanners. */
@RunWith(RobolectricTestRunner.class)
public class ShutdownTest {
    @Test
    public void destroyClosesTheMosaicScanner() {
        AppHost host = new AppHost();
        // Plugged in before launch, and no permission answer follows, unlike the tests that plug
        // in with false.
        host.plugIn(true);
        host.launch();
        host.call("onLiveScanCapture", "type", "1", "index", 0);
        assertTrue(ShadowLiveScan.isOpen());
        // Stopping before switching types means both scanners have been opened by the time the
        // activity is destroyed.
        host.call("stopLiveScanCapture");
        host.call("onLiveScanCapture", "type", "0", "index", 0);
        assertTrue(host.runUntil(() -> host.count("JPEG") > 0, 10000));
        host.controller.pause().stop().destroy();
        assertFalse(ShadowLiveScan.isOpen());
        assertFalse(ShadowFingerF6.isOpen());
        assertEquals(0, FingerThread.m_bThreadRun);
        assertFalse(EventBus.getDefault().isRegistered(host.controller.get()));
    }
}
