/*
 * Base for capture threads; its static volatile flags are shared by every instance. m_bThreadRun
 * goes 0→1 in startPreview and 1→2 on a stop request. It returns to 0 when the subclass's run
 * ends; ThreadStopWait sleeps in 100 ms steps until then, so a run that never resets it blocks the
 * caller.
 */
package com.solvevio.utils;

import com.solvevio.vo.Message;

import org.greenrobot.eventbus.EventBus;

public class FingerThread extends Thread {
	public static final int Analyzing = 0x1001;
    public static final int Complete = 0x1002;
    //判断是否使用
    public static volatile boolean isRun =false;
    //使用状态
    public static volatile int m_iInitedUSB = 0;
    //判断是否执行thread
	public static volatile int m_bOpen = 0;
	//1正执行， 2为需要退出
	public static volatile int m_bThreadRun = 0;
	
	
	
	public void startPreview() {
		isRun = true;
		m_bThreadRun = 1;
		// A Thread starts only once, so each preview needs a new object.
		start();
	}
	public void Sleep(long ms){
    	try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    }
	public void ThreadStopWait() {
		if (m_bThreadRun == 1) {
			isRun = false;
			m_bThreadRun = 2;
		}
		//如果为2 说明结束线程后，采取必要措施
		while (2 == m_bThreadRun) {
			// loop wait for complete
			Sleep(100);
		}
	}

    public void stopPreview() {
		isRun = false;
		ThreadStopWait();
		// The reported value is whatever follows the wait, never 2.
		EventBus.getDefault().post(Message.fail(String.format("stoppreview:%d",m_bThreadRun)));
		EventBus.getDefault().post("");
    }


}
