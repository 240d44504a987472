/*
 * Looks among attached USB devices for one of three vendor/product pairs, then either asks for
 * permission or opens the device and claims its first interface, keeping the connection and its
 * file descriptor. The constructor registers UsbAttachReceiver for attach and detach broadcasts,
 * which call back into notifyHandler to message the given Handler. findAndOpenDevice registers
 * UsbPermissionReceiver the first time a matching device is seen. Callers run findAndOpenDevice,
 * call it again after a -4 once permission arrives, read getFileDescriptor, and finally call
 * release to unregister the receivers and close the connection.
 */
package com.dalsarix.bio;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

public final class UsbScanner {

	private Context context; 
    private Handler handler;
    private UsbManager usbManager;
    /**
     * Interface claimed on the open connection; release hands it to releaseInterface before
     * clearing it.
     */
    private UsbInterface usbInterface;
    /**
     * Non-null only from a successful open until the next findAndOpenDevice or release.
     */
    private UsbDeviceConnection connection;
	 
    /**
     * These flags keep each receiver from being registered or unregistered twice, which matters
     * because release and findAndOpenDevice can each run more than once.
     */
    private boolean attachReceiverRegistered = false;
    private boolean permissionReceiverRegistered = false;
    /**
     * Starts at -1 and is set only by a successful open; release and later failed opens leave it
     * unchanged.
     */
    private int fileDescriptor = -1; 
	private BroadcastReceiver permissionReceiver = new UsbPermissionReceiver(this);
	private BroadcastReceiver attachReceiver = new UsbAttachReceiver(this);

    
    public UsbScanner(Context context, Handler handler){
        this.context = context;
        this.handler = handler;

        Log.i("LiveScan","initBroadcastReceiver1");
        if (!attachReceiverRegistered) 
        {
            IntentFilter filter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            IntentFilter filter1  = new IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED);
            // Both filters go to the same receiver, which tells attach from detach by the intent
            // action.
            this.context.registerReceiver(attachReceiver, filter);
            this.context.registerReceiver(attachReceiver, filter1);
            attachReceiverRegistered = true;
        }
         
    }
    
    /**
     * Sends LiveScan.LIVESCAN_DEVICE_MSG with the error code in arg1. Does nothing when no handler
     * was given.
     */
    public final void notifyHandler(int errorcode)
    {
	 if (handler == null) return;
	 Message myMessage = handler.obtainMessage();
	 myMessage.what = LiveScan.LIVESCAN_DEVICE_MSG;
	 myMessage.arg1 = errorcode;
	 handler.sendMessage(myMessage);    	
    }

    
    /**
     * Closes the connection of an earlier open, then returns 0 when opened, -1 without a
     * UsbManager, -2 when no supported device could be opened, -3 when claiming the interface
     * fails, and -4 after asking for permission. After -4, call again once permission arrives.
     */
    public final int findAndOpenDevice() {
        // Closing any earlier connection first means each call ends up holding at most one open
        // device.
        if (connection != null) {
            connection.close();
            connection = null;
        }

        usbManager = (UsbManager)context.getSystemService(Context.USB_SERVICE);
        if (usbManager==null)
        {
        	Log.i("LiveScan","getSystemService exception");
        	return -1; 
        }	       	        	

        Log.i("LiveScan","getDeviceList");
        HashMap<String,UsbDevice> deviceList = usbManager.getDeviceList();

    	// An empty or missing list returns -2, the same code used when matching devices exist but
    	// none could be opened.
    	if ((deviceList == null) || (deviceList.size() == 0))
    	{
	       	Log.i("LiveScan","getDeviceList error");
	       	return -2; //no hw device
	    } 
    	// The permission PendingIntent is mutable so the system can add the device and grant
    	// extras, and setPackage keeps the broadcast inside this app, which fits the not-exported
    	// registration below.
    	Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

    	// 注册一个权限申请回调
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.android.example.USB_PERMISSION").setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE);
    	// Devices are tried in map order; the first matching device without permission ends the
    	// scan with -4, even if a later one already has permission.
    	while (deviceIterator.hasNext()) {
    		UsbDevice device = deviceIterator.next();

	        Log.i("LiveScan","getVendorId:"+device.getVendorId()); 
	        Log.i("LiveScan","getProductId:"+device.getProductId()); 
	        
            if (((device.getVendorId() == 0x18d1) && (device.getProductId() == 0xd002))  //
		         || ((device.getVendorId() == 0x0428) && (device.getProductId() == 0x2601))  //
		         || ((device.getVendorId() == 0x0ed1) && (device.getProductId() == 0xab01))  //
       	       )  //HW
	        {
		        Log.i("LiveScan","device found");		                    
				// The permission receiver is registered only once a matching device turns up; from
				// Android 13 it is registered as not exported.
				if (!permissionReceiverRegistered) 
				{     
				    IntentFilter filter = new IntentFilter("com.android.example.USB_PERMISSION"); //request permisssion--
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        context.registerReceiver(permissionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        context.registerReceiver(permissionReceiver, filter);
                    }
				    permissionReceiverRegistered = true;
				}  
								
			   // requestPermission returns at once. The answer arrives later as the broadcast
			   // handled by UsbPermissionReceiver, which posts GetPermission, and the caller must
			   // then call this method again.
			   if (!usbManager.hasPermission(device)) 
			   {
			        usbManager.requestPermission(device, mPermissionIntent);  //--
			        Log.i("LiveScan","requestPermission");
			        return -4;
			   }
			   else 
			   {
				   Log.i("LiveScan","device found1");	
				   UsbInterface intf = null;
				   // only the first interface of the device is used
				   if (device.getInterfaceCount() > 0)
				   {
				      intf = device.getInterface(0);
					 if ((intf.getInterfaceClass() != 8 || intf.getInterfaceSubclass() != 6
							 || intf.getInterfaceProtocol() != 80)
							 && intf.getInterfaceClass() == 3 && intf.getInterfaceSubclass() == 0)
					 {
						intf.getInterfaceProtocol();
					 }
				  }
				  // Overwritten for every matching device that has permission, including one that
				  // later fails to open.
				  this.usbInterface = intf;        
				  if (intf == null)
				  {
                   continue;
				  }
		          Log.i("LiveScan","device found2");	                
		 	      
		          UsbDeviceConnection usbDeviceConnection = null;
                  UsbInterface usbIf = this.usbInterface;  	
                  if ((device == null) || (usbIf == null))
                  {
			          continue;
                  }		  
			
		          // A null connection moves on to the next device, so ending with -2 also covers
		          // matching devices that could not be opened.
		          usbDeviceConnection = usbManager.openDevice(device);		          
    		      if (usbDeviceConnection == null)
    		      {
		            continue;     		
    		      }		      
				  // Passing true for force makes Android detach any kernel driver bound to the
				  // interface before claiming it.
				  boolean res =  usbDeviceConnection.claimInterface(usbIf,true); 
				  if (res)
				  {
    		        this.connection = usbDeviceConnection; 
				    Log.i("LiveScan","usbDeviceConnection");	                     
			        probeEndpoints(this.usbInterface);
		            Log.i("LiveScan","setUsbInterface succ");		 
		            fileDescriptor = this.connection.getFileDescriptor();		
		            return (0);
				  }
				  else  
				  {
				  	// A failed claim closes this connection and stops the scan, so later devices
				  	// are not tried.
				  	usbDeviceConnection.close();
				    Log.i("LiveScan","close");
			        Log.i("LiveScan","setUsbInterface exception");
			        return (-3);   	            
				  }  	        
           }
  	    }
    }
    // Reached when no device matched, or when every matching device either had no interface or
    // could not be opened.
    Log.i("LiveScan","getDeviceList error");
    return (-2);		
  }

 /**
  * Each step runs only if its resource is held, so a second call does nothing. The attach receiver
  * is registered only in the constructor, so after release this instance no longer sends attach or
  * detach messages. A later findAndOpenDevice registers the permission receiver again.
  */
 public final void release() {
    if (attachReceiverRegistered) { 
    	Log.i("LiveScan","deinitBroadcastReceiver");
        attachReceiverRegistered = false;
        context.unregisterReceiver(attachReceiver);
    }
    if (permissionReceiverRegistered) {  
        context.unregisterReceiver(permissionReceiver);
        permissionReceiverRegistered  = false;
    }  
    if (connection!=null)
    {
	    // The interface is released while the connection is still open, before it is closed.
	    connection.releaseInterface(this.usbInterface);
	    usbInterface = null;
	    connection.close();
	    connection = null;
	}

  }	


    /**
     * Walks every endpoint, keeping the last OUT endpoint and counting any other direction as IN,
     * so when several share a direction the later one is kept.
     */
    private static void probeEndpoints(UsbInterface intf) {

    	UsbEndpoint epOUT = null;
    	UsbEndpoint epIN = null;

    	for (int i = 0; i < intf.getEndpointCount(); i++) {
    		UsbEndpoint ep = intf.getEndpoint(i);
    		if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
    			epOUT = ep;
    		} else {
    			epIN = ep;
    		}
    	}
    	if (epOUT != null && epIN != null) {
    		epOUT.getMaxPacketSize();
    	}
	}

	/**
	 get linux open file handle
	 it is <0 if failed. 
	 */
    public final int getFileDescriptor() {
        // Holds the value from the last successful open; it is not reset when the connection
        // closes.
        return this.fileDescriptor; 
    }
 
}
