/*
 * Answers the permission broadcast that UsbScanner registers this receiver for. It logs when the
 * grant flag is set, posts UsbReceiver.GetPermission to the default EventBus, then sets
 * LIVESCAN_DEVICE_PERMISSION as the result code on an async pending result and finishes it. The
 * scanner passed in is not kept.
 */
package com.dalsarix.bio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.solvevio.utils.UsbReceiver;

import org.greenrobot.eventbus.EventBus;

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
             	// GetPermission is posted for every broadcast reaching here, whatever the grant flag.
             	// Only the log line depends on the flag.
             	EventBus.getDefault().post(UsbReceiver.GetPermission);
             	// goAsync is called only after the post, and the pending result is finished at
             	// once, so nothing waits on the EventBus subscribers.
             	PendingResult res = goAsync();
             	res.setResultCode(LiveScan.LIVESCAN_DEVICE_PERMISSION);
             	res.finish();
	  }
}
