package com.dalsarix.bio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

/**
 * The scanner passed to the constructor is not kept.
 */
final class UsbPermissionReceiver extends BroadcastReceiver {
	UsbPermissionReceiver(UsbScanner scanner) {
	}
	 @Override public final void onReceive(Context context, Intent intent) {
	     
	   String action = intent.getAction(); 
     Log.i("LiveScan","mUsbReceiver");	 
	     if (action.equals("com.android.example.USB_PERMISSION")
	             && intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED,false)) 
	     {          
              	Log.e("FpDebug","发送权限通知  UsbReceiver  ");
	     }
             	// 8707 is posted for every broadcast reaching here, whatever the grant flag. Only
             	// the log line depends on the flag. The value matches UsbReceiver.GetPermission.
             	EventBus.getDefault().post(8707);
             	PendingResult res = goAsync();
             	res.setResultCode(17);
             	res.finish();
	  }
}
