/*
 * Polls the native image call every 10 ms while isRun is set, posting Analyzing on the default
 * EventBus whenever it returns 0. After the loop it resets m_bThreadRun to 0, letting
 * ThreadStopWait return.
 */
package com.solvevio.utils;

import com.solvevio.jni.FingerF6;

import org.greenrobot.eventbus.EventBus;

public class FingerTimeThread extends FingerThread {
	@Override
	public void run() {
		int res = 0; 
		int iTimeUnit = 1;

		while(isRun){
			res = FingerF6.getInstance().ycbioGetImage(FingerF6.imageBuff, FingerF6.timerImage, FingerF6.showImage);
			
			if(0 == res){
				EventBus.getDefault().post(FingerThread.Analyzing);
			}
			
			try {
				Thread.sleep(iTimeUnit*10);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		// turn the LED off once the loop ends
		FingerF6.getInstance().ycbioSetLed(0,0);
		m_bThreadRun = 0;
	}

}
