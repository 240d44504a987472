package com.example.fingerprint_collection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import scanner.ShadowLiveScan;

/** Job 9: onDestroy closes scanner "1". */
@RunWith(RobolectricTestRunner.class)
public class ShutdownTest {
    @Test
    public void destroyClosesTheMosaicScanner() {
        AppHost host = new AppHost();
        host.plugIn(true);
        host.launch();
        host.call("onLiveScanCapture", "type", "1", "index", 0);
        assertTrue(ShadowLiveScan.isOpen());
        host.call("stopLiveScanCapture");
        host.controller.pause().stop().destroy();
        assertFalse(ShadowLiveScan.isOpen());
    }
}
