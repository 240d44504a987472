/*
 * Checks USB permission handling for mosaic capture. A refusal broadcast is handled to completion
 * without opening the scanner. A grant starts capture, which first sends a text prompt and then
 * WEBP images.
 */
package com.example.fingerprint_collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.usb.UsbDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import scanner.ShadowLiveScan;

/** USB permission for scanner "1". */
@RunWith(RobolectricTestRunner.class)
public class MosaicPermissionTest {
    @Test
    public void grantStartsTheMosaicAndRefusalDoesNot() {
        AppHost host = new AppHost();
        host.launch();
        UsbDevice device = host.plugIn(false);
        host.call("onLiveScanCapture", "type", "1", "index", 0);
        // True means that a receiver went async for the refusal and finished.
        assertTrue(host.answerPermission(device, false));
        host.run(300);
        assertFalse(ShadowLiveScan.isOpen());
        assertTrue(host.events.isEmpty());

        // Granting both sets the permission and sends the broadcast that starts capture.
        host.answerPermission(device, true);
        assertTrue(host.runUntil(() -> host.count("WEBP") > 0, 10000));
        // The first event is the text prompt, sent before any image.
        assertEquals("请滚动手指", host.events.get(0));
        host.call("stopLiveScanCapture");
    }
}
