/*
 * A capture request for scanner "0" on a device plugged in with false waits for the USB permission
 * answer. A refusal should post a message naming the device on the default EventBus and send no
 * channel events. A later grant should start the roll. The first event should then be "0",
 * followed by JPEG frames, and the capture call should get no method-channel reply.
 */
package com.example.fingerprint_collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.usb.UsbDevice;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** USB permission for scanner "0". */
@RunWith(RobolectricTestRunner.class)
public class RollPermissionTest {
    /**
     * Subscribers use the default POSTING mode, which delivers on whatever thread posts. The list
     * must therefore tolerate a background writer while the test thread reads it.
     */
    public static class Posted {
        final List<String> texts = new CopyOnWriteArrayList<>();

        @Subscribe
        public void text(String text) {
            texts.add(text);
        }
    }

    @Test
    public void refusalPostsItsMessageAndGrantStartsTheRoll() {
        AppHost host = new AppHost();
        host.launch();
        Posted posted = new Posted();
        // Registered before the refusal is answered, so the message posted during that answer is
        // caught.
        EventBus.getDefault().register(posted);
        UsbDevice device = host.plugIn(false);
        host.call("onLiveScanCapture", "type", "0", "index", 0);

        host.answerPermission(device, false);
        // Gives the refusal 300 ms to be handled before the test checks that nothing was captured.
        host.run(300);
        assertTrue(posted.texts.contains("获取权限失败：" + device.getDeviceName()));
        assertTrue(host.events.isEmpty());

        host.answerPermission(device, true);
        // Polls for up to 10000 ms, because frames arrive from the scanner at its own pace.
        assertTrue(host.runUntil(() -> host.count("JPEG") > 0, 10000));
        assertEquals("0", host.events.get(0));
        assertTrue(host.answers.isEmpty());
    }
}
