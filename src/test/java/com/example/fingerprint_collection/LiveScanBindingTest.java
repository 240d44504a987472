/*
 * Checks LiveScan's state codes and UsbScanner's device search through AppHost's shadow USB
 * manager. LiveScan returns ERR_INIT until Init finds a plugged-in scanner, ERR_OK while it is
 * open, and ERR_INIT again after Close. findAndOpenDevice returns -2 when no device of its vendor
 * is present, -4 when such a device lacks permission, and 0 once it opens one.
 */
package com.example.fingerprint_collection;

import static com.dalsarix.bio.LiveScan.LIVESCAN_RET_ERR_INIT;
import static com.dalsarix.bio.LiveScan.LIVESCAN_RET_ERR_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.usb.UsbDevice;

import com.dalsarix.bio.LiveScan;
import com.dalsarix.bio.UsbScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The LiveScan binding and its USB device. */
@RunWith(RobolectricTestRunner.class)
public class LiveScanBindingTest {
    /**
     * Supplies the application context and the shadowed UsbManager that both classes search.
     */
    private final AppHost host = new AppHost();

    @Test
    public void captureAnswersOnlyBetweenInitAndClose() {
        LiveScan liveScan = new LiveScan(host.context, null);
        byte[] image = new byte[640 * 640];
        assertEquals(LIVESCAN_RET_ERR_INIT, liveScan.LIVESCAN_BeginCapture(0));
        assertEquals(LIVESCAN_RET_ERR_INIT, liveScan.LIVESCAN_GetFPRawData(0, image));
        // Before Init, the product name is empty rather than null.
        assertEquals("", liveScan.LIVESCAN_GetProductName(0));
        assertEquals(LIVESCAN_RET_ERR_INIT, liveScan.LIVESCAN_Init());

        host.plugIn(true);
        assertEquals(LIVESCAN_RET_ERR_OK, liveScan.LIVESCAN_Init());
        assertEquals(1, liveScan.LIVESCAN_GetChannelCount());
        // The name is compared after trim, because the binding may pad it.
        assertEquals("OPM32", liveScan.LIVESCAN_GetProductName(0).trim());
        assertEquals(LIVESCAN_RET_ERR_OK, liveScan.LIVESCAN_BeginCapture(0));
        assertEquals(LIVESCAN_RET_ERR_OK, liveScan.LIVESCAN_Close());
        assertEquals(LIVESCAN_RET_ERR_INIT, liveScan.LIVESCAN_BeginCapture(0));
        // Close also drops the channel count back to 0.
        assertEquals(0, liveScan.LIVESCAN_GetChannelCount());
    }

    @Test
    public void usbScannerOpensOnlyItsVendorsDevicesWithPermission() {
        UsbScanner scanner = new UsbScanner(host.context, null);
        assertEquals(-2, scanner.findAndOpenDevice());
        shadowOf(host.usbManager).addOrUpdateUsbDevice(AppHost.scanner(0x1234, 0x5678), true);
        // A device from another vendor, even with permission, is still not found.
        assertEquals(-2, scanner.findAndOpenDevice());

        UsbDevice device = host.plugIn(false);
        // Plugged in without permission, the device is found but not opened.
        assertEquals(-4, scanner.findAndOpenDevice());
        host.usbManager.grantPermission(device);
        assertEquals(0, scanner.findAndOpenDevice());
        assertTrue(scanner.getFileDescriptor() >= 0);
    }
}
