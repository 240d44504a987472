/*
 * Turns USB broadcasts into posts on the default EventBus. A permission result becomes
 * GetPermission or a failure text naming the device, a missing device becomes a fixed error
 * string, and attach and detach become Attach and UnAttach. Subscribers therefore tell results
 * apart by type, Integer codes against String messages. Any other action posts nothing.
 */
package com.solvevio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

public class UsbReceiver extends BroadcastReceiver {

    //请求权限
    public static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

    /**
     * Posted as boxed Integers, so subscribers compare by value. GetPermission is also posted by
     * com.dalsarix.bio.UsbPermissionReceiver.
     */
    public static final int Attach = 8705;
    public static final int UnAttach = 8706;
    public static final int GetPermission = 8707;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();// 获得广播 action 对象
        Log.e("FpDebug","进入 UsbReceiver action "+action);
        if (ACTION_USB_PERMISSION.equals(action)) {
            // USB 授权（权限请求之后会回调到这里）
            synchronized (this) {
                UsbDevice device = (UsbDevice) intent
                        .getParcelableExtra(UsbManager.EXTRA_DEVICE);
                // When the device extra is absent, only a plain string is posted, so code waiting
                // for GetPermission hears nothing.
                if (device != null) {
                    boolean granted = intent.getBooleanExtra(
                            UsbManager.EXTRA_PERMISSION_GRANTED, false);
                    // A denial posts a String rather than an Integer, so subscribers that match
                    // only the codes will not see it.
                    if (granted) {
                        Log.e("FpDebug","发送权限通知  UsbReceiver  ");
                        EventBus.getDefault().post(GetPermission);
                    } else {
                        String info = String
                                .format("获取权限失败：%s", device.getDeviceName());
                        EventBus.getDefault().post(info);
                    }
                } else {
                    // 没有获取到设备 发送消息
                    EventBus.getDefault().post("onReceive Dev Error");
                }
            }
        } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
            // Attach and detach carry no device details, only the code.
            EventBus.getDefault().post(Attach);
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            EventBus.getDefault().post(UnAttach);
        }
    }

}
