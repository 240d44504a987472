package com.dalsarix.bio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.util.Log;

/**
 * Hands attach (18) and detach (19) to the scanner's handler, and sets the same code on an async
 * pending result, which it finishes. It posts no EventBus event and ignores other actions.
 */
final class UsbAttachReceiver extends BroadcastReceiver {
	private final UsbScanner scanner;
	UsbAttachReceiver(UsbScanner scanner) {
		this.scanner = scanner;
	}
	 @Override public final void onReceive(Context context, Intent intent) {
     Log.i("LiveScan","mUsbAttachedReceiver");	 	 
	     String action = intent.getAction(); 
	     if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action))
	     { 
             	PendingResult res = goAsync();
             	res.setResultCode(LiveScan.LIVESCAN_DEVICE_ATTACHED);  //hw plugged		     	  
             	res.finish();
             	scanner.notifyHandler(LiveScan.LIVESCAN_DEVICE_ATTACHED);
	     }	   
	     else  if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action))
         {
             	PendingResult res = goAsync();
             	res.setResultCode(LiveScan.LIVESCAN_DEVICE_DETACHED);  //hw UnPlugged		     	  
             	res.finish();
             	scanner.notifyHandler(LiveScan.LIVESCAN_DEVICE_DETACHED);
         }	     	     
	  }
	}
