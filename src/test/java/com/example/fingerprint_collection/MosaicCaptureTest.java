package com.example.fingerprint_collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.dalsarix.bio.LiveScan;
import com.solvevio.liveScan.LiveScanService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import scanner.ShadowLiveScan;

/** Job 4: mosaic capture on scanner "1". */
@RunWith(RobolectricTestRunner.class)
public class MosaicCaptureTest {
    @Test
    public void mosaicSendsWebpImagesOnlyWithAScanner() {
        AppHost host = new AppHost();
        host.launch();
        host.call("onLiveScanCapture", "type", "1", "index", 0);
        host.run(300);
        assertFalse(ShadowLiveScan.isOpen());
        assertTrue(host.events.isEmpty());

        UsbDevice device = host.plugIn(true);
        host.call("onLiveScanCapture", "type", "1", "index", 0);
        assertTrue(ShadowLiveScan.isOpen());
        assertEquals(List.of("0"), host.answers);
        assertEquals(LiveScan.LIVESCAN_LED_MODE_ON, ShadowLiveScan.led(LiveScan.LIVESCAN_LED_ROLL));
        assertTrue(host.runUntil(() -> host.count("WEBP") >= 3, 10000));
        assertEquals(host.events.size(), host.count("WEBP"));

        // A restart first waits for the running capture to close down; an unplug stops it too.
        LiveScanService.getInstance().onLiveScanCapture1();
        assertEquals(1, AppHost.sent("Timeout"));
        assertTrue(host.runUntil(() -> host.count("WEBP") >= 6, 10000));
        shadowOf(host.usbManager).removeUsbDevice(device);
        host.context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED)
                .putExtra(UsbManager.EXTRA_DEVICE, device));
        assertTrue(host.runUntil(() -> AppHost.sent("Timeout") == 2, 2000));
        assertFalse(ShadowLiveScan.isOpen());
    }
}
