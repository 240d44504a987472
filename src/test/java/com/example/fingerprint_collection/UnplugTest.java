/*
 * With roll capture running on a granted device, an attach broadcast must open the mosaic scanner
 * and show its toast. A detach broadcast, after the device has been removed from the shadow
 * UsbManager, must clear FingerThread.m_bThreadRun and show the expected toast. It must also close
 * the mosaic scanner and stop events without any "isEnd".
 */
package com.example.fingerprint_collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.solvevio.utils.FingerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import scanner.ShadowLiveScan;

/** Plug and unplug of both scanners. */
@RunWith(RobolectricTestRunner.class)
public class UnplugTest {
    @Test
    public void attachInitsScannerOneAndDetachStopsBoth() {
        AppHost host = new AppHost();
        host.launch();
        UsbDevice device = host.plugIn(false);
        host.call("onLiveScanCapture", "type", "0", "index", 0);
        host.answerPermission(device, true);
        assertTrue(host.runUntil(() -> host.count("JPEG") > 0, 10000));

        // The intent carries the device in EXTRA_DEVICE, as the system's attach broadcast does,
        // and the receiver must finish.
        assertTrue(host.broadcastFinishes(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED)
                .putExtra(UsbManager.EXTRA_DEVICE, device)));
        // Polled for up to 2000 ms, so the scanner may open after the broadcast has returned.
        assertTrue(host.runUntil(ShadowLiveScan::isOpen, 2000));
        assertTrue(ShadowToast.showedToast("设备插入"));

        // Removed before the detach broadcast, so code that queries the manager no longer finds
        // the device.
        shadowOf(host.usbManager).removeUsbDevice(device);
        assertTrue(host.broadcastFinishes(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED)
                .putExtra(UsbManager.EXTRA_DEVICE, device)));
        // The 300 ms lets the stop take effect before the flag, toast and scanner state are
        // checked.
        host.run(300);
        assertEquals(0, FingerThread.m_bThreadRun);
        assertTrue(ShadowToast.showedToast("设备连接异常"));
        assertFalse(ShadowLiveScan.isOpen());
        // Frames counted here must not grow over the next 700 ms once detach has stopped capture.
        int frames = host.events.size();
        host.run(700);
        assertEquals(frames, host.events.size());
        assertFalse(host.events.contains("isEnd"));
    }
}
