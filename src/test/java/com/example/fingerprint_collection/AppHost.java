package com.example.fingerprint_collection;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.Parcelable;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the host's part (a stand-in scanner plugged in over USB, the permission broadcast
 * that Android sends after its dialog) and the Dart side of the channels, through the Flutter
 * stand-in. Answers and events are kept in the order they arrive.
 */
public class AppHost {
    public static final String NOT_IMPLEMENTED = "notImplemented";
    public final List<Object> answers = Collections.synchronizedList(new ArrayList<>());
    public final List<Object> events = Collections.synchronizedList(new ArrayList<>());
    public final Context context = RuntimeEnvironment.getApplication();
    public final UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    public ActivityController<MainActivity> controller;
    private BinaryMessenger messenger;

    /** A USB device with one interface, as the scanners of both types present themselves. */
    public static UsbDevice scanner(int vendorId, int productId) {
        UsbInterface usbInterface = new UsbInterface(0, 0, "scanner", 255, 0, 0);
        usbInterface.setEndpoints(new Parcelable[0]);
        UsbConfiguration configuration = new UsbConfiguration(1, "scanner", 0, 50);
        configuration.setInterfaces(new Parcelable[] {usbInterface});
        return new UsbDevice.Builder("/dev/bus/usb/" + vendorId + "/" + productId, vendorId, productId, 0, 0, 0, "maker",
                "scanner", "1.0", new UsbConfiguration[] {configuration}, "1", false, false, false,
                false, false).build(new IUsbSerialReader.Default());
    }

    public UsbDevice plugIn(boolean permission) {
        UsbDevice device = scanner(0x0428, 0x2601);
        shadowOf(usbManager).addOrUpdateUsbDevice(device, permission);
        return device;
    }

    /** The broadcast that Android sends once the user has answered the permission dialog. */
    public boolean answerPermission(UsbDevice device, boolean granted) {
        if (granted) usbManager.grantPermission(device);
        return broadcastFinishes(new Intent("com.android.example.USB_PERMISSION")
                .setPackage(context.getPackageName())
                .putExtra(UsbManager.EXTRA_DEVICE, device)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted));
    }

    public MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        messenger = controller.get().getFlutterEngine().getDartExecutor().getBinaryMessenger();
        listen(true);
        return controller.get();
    }

    /** The Dart side starts (true) or stops listening to image_stream. */
    public void listen(boolean on) {
        if (on) messenger.listen("image_stream", null, events::add);
        else messenger.cancel("image_stream", null);
    }

    /** Sends a method call on my_channel with arguments given as key, value, key, value... */
    public void call(String method, Object... arguments) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < arguments.length; i += 2) map.put((String) arguments[i], arguments[i + 1]);
        messenger.invokeMethod("my_channel", method, map, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answers.add(result);
            }

            @Override
            public void notImplemented() {
                answers.add(NOT_IMPLEMENTED);
            }
        });
    }

    /** Lets the main looper run, as the app's threads go on, for the given real time. */
    public void run(long millis) {
        runUntil(() -> false, millis);
    }

    /** Lets the main looper run until the condition holds or the time is up; answers the condition. */
    public boolean runUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** How often LiveScanService has sent the message so far. */
    public static long sent(String message) {
        return ShadowLog.getLogsForTag("livescan").stream().filter(log -> log.msg.equals("SendMsg:" + message)).count();
    }

    /** Sends a broadcast; answers whether some receiver went async, and every one that did finished. */
    public boolean broadcastFinishes(Intent intent) {
        List<BroadcastReceiver> receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(intent);
        context.sendBroadcast(intent);
        run(0);
        boolean any = false;
        for (BroadcastReceiver receiver : receivers) {
            ShadowBroadcastReceiver shadow = shadowOf(receiver);
            if (!shadow.wentAsync()) continue;
            any = true;
            ShadowBroadcastPendingResult result = Shadow.extract(shadow.getOriginalPendingResult());
            if (!result.getFuture().isDone()) return false;
        }
        return any;
    }

    public int count(String format) {
        synchronized (events) {
            return (int) events.stream().filter(e -> format.equals(format(e))).count();
        }
    }

    /** An event's format: an image's (JPEG, WEBP, PNG), or "text" for a string. */
    public static String format(Object event) {
        if (event instanceof String) return "text";
        byte[] b = (byte[]) event;
        if (b.length > 3 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8) return "JPEG";
        if (b.length > 12 && new String(b, 0, 4).equals("RIFF") && new String(b, 8, 4).equals("WEBP")) return "WEBP";
        if (b.length > 8 && (b[0] & 0xFF) == 0x89 && new String(b, 1, 3).equals("PNG")) return "PNG";
        return "bytes";
    }
}
