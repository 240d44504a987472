/*
 * Static USB helpers around a context and UsbManager stored by init, which must run before any
 * other method. A caller finds the device with findUsbDevice and checks hasPermission. If
 * permission is missing it asks through requestPermission, then opens a connection with
 * openDevice. Lookup and open failures surface as IllegalArgumentException from Assert rather than
 * as null.
 */
package com.solvevio.utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import com.solvevio.jni.FingerF6;

public class DeviceUtil {

    private static Context context;
    private static UsbManager usbManager;
    private static String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

    public static void init(Context context) {
        DeviceUtil.context = context;
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    /**
     * 寻找usb设备
     *
     * @param idVendor
     * @param idProduct
     * @return
     */
    public static UsbDevice findUsbDevice(int idVendor, int idProduct) {
        UsbDevice mUsbDevice = null;

        // Takes the first attached device whose vendor and product ids the native ycbioVPF6 check
        // answers with 0; with none, Assert throws.
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            int vid1 = device.getVendorId();
            int pid1 = device.getProductId();
            int res = FingerF6.getInstance().ycbioVPF6(vid1, pid1);
            if (res == 0) {
                mUsbDevice = device;
                break;
            }
        }
        Assert.notNull(mUsbDevice, "未找到示例科技设备，请稍后再试");
        return mUsbDevice;
    }

    /**
     * 请求权限
     *
     * @param device
     * @param receiver
     */
    public static void requestPermission(UsbDevice device, BroadcastReceiver receiver) {
        Intent i = new Intent(ACTION_USB_PERMISSION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
            // Sends the broadcast only to this app's package.
            i.setPackage(context.getPackageName());
        }
        // FLAG_MUTABLE lets the system add the device and grant-result extras to the broadcast.
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_MUTABLE);

        Log.e("", "进入 requestPermission  ");
        usbManager.requestPermission(device, mPermissionIntent);

        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);  // 拔出事件
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);  // 拔入事件
        filter.addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);

        Log.e("", "进入 requestPermission 1111 ");
        // The receiver hears the permission result and attach/detach events, and stays registered
        // on the init context until unregistered there.
        context.registerReceiver(receiver, filter);
        Log.e("", "进入 requestPermission  222222 ");
    }

    /**
     * 判断是否 有权限
     * @param device
     * @return
     */
    public static boolean hasPermission(UsbDevice device){
        return usbManager.hasPermission(device);
    }

    /**
     * 打开设备
     *
     * @param mUsbDevice
     * @return the open connection, for the caller to close
     */
    public static UsbDeviceConnection openDevice(UsbDevice mUsbDevice) {
        UsbDeviceConnection mUsbConnection = usbManager.openDevice(mUsbDevice);
        //打开设备
        Assert.notNull(mUsbConnection, "设备打开失败");
        return mUsbConnection;
    }
}
