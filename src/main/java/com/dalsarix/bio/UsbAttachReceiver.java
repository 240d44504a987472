package com.dalsarix.bio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.util.Log;

/**
 * Only sets a result code on an async pending result: 18 for attach and 19 for detach. It posts no
 * EventBus event, ignores other actions and does not keep the scanner argument.
 */
final class UsbAttachReceiver extends BroadcastReceiver {
	UsbAttachReceiver(UsbScanner scanner) {
	}
	 @Override public final void onReceive(Context context, Intent intent) {
     Log.i("LiveScan","mUsbAttachedReceiver");	 	 
	     String action = intent.getAction(); 
	     if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action))
	     { 
             	PendingResult res = goAsync();
             	res.setResultCode(18);  //hw plugged		     	  
	     }	   
	     else  if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action))
         {
             	PendingResult res = goAsync();
             	res.setResultCode(19);  //hw UnPlugged		     	  
         }	     	     
	  }
	}
