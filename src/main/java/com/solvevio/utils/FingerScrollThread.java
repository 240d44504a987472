/*
 * Polls the native rolling-capture call while m_bThreadRun is 1. A result of −1 posts Complete on
 * the default EventBus, and any other nonzero result posts Analyzing; 0 polls again at once. Each
 * post bumps m_iMsgQueueEmpty and queues a PageHandler message that decrements it. When the loop
 * ends, pending messages are removed and m_bThreadRun is set to 0, which releases ThreadStopWait.
 */
package com.solvevio.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solvevio.jni.FingerF6;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class FingerScrollThread extends FingerThread {
    public final int  IS_FINISH=1;
    public PageHandler m_handler;
    public  int m_iMsgQueueEmpty=0;
    public  int retStatus = 999;
    public FingerScrollThread(){
        // The no-argument Handler binds to the constructing thread's Looper, so that thread must
        // have one.
        m_handler=new PageHandler(this);
    }

    @Override
    public void run() {
        while (m_bThreadRun == 1) {
            try {
                int res = FingerF6.getInstance().ycbioRollGetImage(FingerF6.timerImage, FingerF6.showImage);
                // Logs only when the result changes; the initial 999 makes the first result log.
                if(retStatus != res){
                    Log.d("33333333333333333",String.valueOf(res));
                    retStatus=res;
                }
                switch (res) {
                    case 0: // 表示指纹在有效区域内移动，系统正在重构指纹，需要返回[-1,0]以外的值
                        // continue also skips the counter and handler message below.
                        continue;
                    case -1:// 表示指纹只是经过有效区域并没有按压，或是返回内的值不足以形成有效的指纹图象
                        EventBus.getDefault().post(Complete);
                        break;
                    default://生成图像成功
                        EventBus.getDefault().post(Analyzing);
                        break;
                }
                //每处理完一个系统消息，就把该数值加1
                m_iMsgQueueEmpty += 1;
                // 因为有些时候未能处理完前一个系统消息就又接到一条新的系统消息，所以
                // 要判断消息队列是否为空余。如果有空余的，就从队列中取出一条消息
                m_handler.sendEmptyMessage(IS_FINISH);

            } catch (Exception e){
                e.printStackTrace();
                // An exception ends polling and falls through to the cleanup.
                break;
            }

        }
        //如果线程结束了，而消息队列不为空，清除消息队列
        while(m_iMsgQueueEmpty>0){
            m_iMsgQueueEmpty-=1;
            // removeMessages clears every queued IS_FINISH in one call; the loop only counts the
            // counter down to zero.
            m_handler.removeMessages(IS_FINISH);
        }

        m_handler.removeMessages(IS_FINISH);
        m_bThreadRun = 0;
    }
    //生成  内部类
    private static final class PageHandler extends Handler {
        // WeakReference to the outer class's instance.
        private final WeakReference<FingerScrollThread> myThreadWeakReference;
        public PageHandler(FingerScrollThread band){
            // Held weakly so a queued message does not keep the thread object reachable.
            myThreadWeakReference=new WeakReference<>(band);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FingerScrollThread m = myThreadWeakReference.get();
            switch (msg.what) {
                case 1:
                    m.m_iMsgQueueEmpty -= 1;

                    break;


                default:
                    break;
            }
        }
    }

}
