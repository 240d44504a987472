/*
 * Runs a USB fingerprint scanner through the LiveScan library as one shared instance and reports
 * to a MainActivity. A Handler built in the constructor gets the library's device events, which
 * open or close the scanner. It also gets this class's own messages from worker threads: arg1 1 is
 * text, 2 is a Bitmap and 3 is a beep. Both capture methods run on the one thread held in
 * captureThread and stop the previous thread first. onLiveScanInit must succeed before capture,
 * because it sets the image size and mode that the capture buffers are sized from.
 */
package com.solvevio.liveScan;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.example.fingerprint_collection.MainActivity;
import com.solvevio.utils.MediaPlayUtil;
import com.dalsarix.bio.LiveScan;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class LiveScanService {

    /**
     * Read once by the constructor, which passes it to LiveScan, and later by the handler for
     * toasts and delivered bitmaps, so it must be assigned before the first getInstance call.
     */
    public  static MainActivity context;
    boolean isExit;

    private final static int REQUEST_EXTERNAL_STORAGE = 1;
    private static  String[] PERMISSIONS_STORAGE = {
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Status levels understood by onStatusLedCtl and onStatusBeatLedCtl; DEFAULT (255) matches no
     * case and falls to their default branch.
     */
    private final static int MSG_LEVEL_NONE = 0;
    private final static int MSG_LEVEL_INFO = 1;
    private final static int MSG_LEVEL_WARN = 2;
    private final static int MSG_LEVEL_ERR  = 3;
    private final static int MSG_LEVEL_SUCC = 4;
    private final static int MSG_LEVEL_DEFAULT = 255;
    /**
     * Last level sent by onStatusLedCtl, used to skip repeats; because it starts at ERR, a first
     * onStatusLedCtl(MSG_LEVEL_ERR) sends nothing.
     */
    private int mMsgLevelBak = MSG_LEVEL_ERR;

    private OprInfo m_OprInfo;
    private int m_CapIndex;
    private static boolean scrolling = false;

    private String m_UsrName="";

    /**
     * Set only by a successful onLiveScanInit from the device's maximum image size; until then
     * both are 0 and the capture loops allocate zero-length buffers.
     */
    private int MaxImageWidth;
    private int MaxImageHeight;
    /**
     * Product type read in onLiveScanInit, the same value used to pick mCapModeList.
     */
    private int mDevType;
    LiveScan mLiveScan = null;
    /**
     * Default mode used until onLiveScanInit replaces it with the first entry of the device's mode
     * list.
     */
    CapMode mCurMode = new CapMode(OprInfo.CAP_TYPE_ROLL,"Roll",640,640,640,640);
    private ArrayAdapter<String> arrModeadapter;
    private ArrayAdapter<String> arrFingeradapter;
    private List<Integer> fplist;
    /**
     * True after a complete onLiveScanInit; cleared on detach and in onLiveScanDeinit.
     */
    private boolean isConect = false;
    List<CapMode> mCapModeList;
    List<FingerInfo> mCapFingerList;
    FingerInfo mCurfingerInfo;
    private boolean isMosaicType;
    private int clickNumber = 0;
    /**
     * 409600 bytes equals 640 × 640, the pixel count of the default mode at one byte per pixel.
     */
    private byte[] _fingerImageData = new byte[409600];

    public long lastClickTime;

    private static LiveScanService INSTANCE;

    /**
     * Creates the instance on the first call, and that call also builds the handler and the
     * LiveScan object. Handler() with no Looper argument binds to the calling thread's Looper, so
     * this first call must come from a thread that has one.
     */
    public static LiveScanService getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LiveScanService();
        }
        return INSTANCE;
    }
    private LiveScanService() {
        lastClickTime = 0;
        //在此处对相关参数进行初始化操作

        initHandler();
        // The handler must already exist here, because LiveScan is given this reference to post
        // its device events.
        mLiveScan = new LiveScan(context, handler);

    }
     public Handler handler  ;
    /**
     * Messages posted from any thread run here on the Looper thread that first called getInstance,
     * so toasts and context.receive happen there and not on a capture thread.
     */
    public void initHandler(){
         handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 处理消息
                if (msg.what == LiveScan.LIVESCAN_DEVICE_MSG)
                {
                    // Only messages whose what is LIVESCAN_DEVICE_MSG reach this switch; arg1 then
                    // carries the device event.
                    switch (msg.arg1)
                    {
                        case LiveScan.LIVESCAN_DEVICE_ATTACHED://USB device inserted
                            Log.e("livescan", "设备插入");
                            Toast.makeText(context.getApplicationContext(), "设备插入",Toast.LENGTH_SHORT).show();
                            // 插入后继续按授权处理
                        case LiveScan.LIVESCAN_DEVICE_PERMISSION://USB device authorized
                            Log.e("livescan", "设备授权");
                            // onLiveScanInit runs on this handler thread and may join an old
                            // capture thread for up to one second, which holds up every other
                            // message in the queue meanwhile.
                            if(mLiveScan != null)
                                onLiveScanInit();
                            break;
                        case LiveScan.LIVESCAN_DEVICE_DETACHED://USB device disconnected
                            // Cleared before deinit so the flag is false even if onLiveScanDeinit
                            // throws partway.
                            isConect = false;
                            if(mLiveScan != null)
                                onLiveScanDeinit();
                            Log.e("livescan", "设备连接异常");
                            Toast.makeText(context.getApplicationContext(), "设备连接异常",Toast.LENGTH_SHORT).show();

                            break;
                        default:
                            break;
                    }
                }
                // This dispatch runs for every message, including the LIVESCAN_DEVICE_MSG device
                // events above, so any arg1 other than 1, 2 or 3 lands in the final else branch.
                if (msg.arg1 == 1) {
                    // 文本消息已在SendMsg中输出日志
                } else if(msg.arg1 == 2) {

                    // The bitmap reaches the activity on the handler thread, so receive may touch
                    // views directly.
                    context.receive((Bitmap)msg.obj);
                } else if (msg.arg1 == 3) {
                    MediaPlayUtil.getInstance().playBeepSound();
                }else{
                    isExit = false;
                }
            }
        };
    }
    /**
     * Callable from any thread; obtainMessage takes a pooled Message whose what stays 0, and the
     * text travels in obj.
     */
    public void SendMsg(String msg){
        Log.i("livescan", "SendMsg:"+msg);
        Message message = handler.obtainMessage();
        message.arg1 = 1;
        message.obj = msg;
        handler.sendMessage(message);
    }
    /**
     * Posts arg1 3 so the beep plays on the handler thread.
     */
    public void SendBeep(){

        Message message = handler.obtainMessage();
        message.arg1 = 3;
        handler.sendMessage(message);
    }
    /**
     * Posts the Bitmap by reference; both capture loops build a new Bitmap for each call, so no
     * buffer is shared with the next frame.
     */
    public void SendBmp(Bitmap bitmap){

        Message message = handler.obtainMessage();
        message.arg1 = 2;
        message.obj = bitmap;
        handler.sendMessage(message);
    }



    /**
     * Asks the device for one flag per record slot and keeps the indices flagged 1; for example
     * flags 0,1,1,0 give fplist [1, 2]. fplist must already hold a list, since it is cleared
     * first.
     */
    private void onLiveScanGetRecordList()
    {
        int i;

        int[] recordFlags = new int[LiveScan.LIVESCAN_MAX_RECORD];
        mLiveScan.LIVESCAN_DBGetRecordList(0, recordFlags);

        fplist.clear();
        for(i=0;i<LiveScan.LIVESCAN_MAX_RECORD;i++) {
            if (recordFlags[i] == 1){
                fplist.add(i);
            }
        }
    }
    /**
     * Both states use the same call; only the last byte differs, 0 when off and 50 when on.
     */
    private void onSetBacklight(boolean status){

        if(!status)mLiveScan.LIVESCAN_BacklightControl(0, (byte)0, (byte)0);
        else	 	mLiveScan.LIVESCAN_BacklightControl(0, (byte)0, (byte)50);
    }
    /**
     * In flat or roll mode the image is checked for how many fingers it holds and more than one
     * sends a warning; in other modes the capture-sized image is cropped to the destination size
     * when the two differ.
     */
    private void onSaveImg(byte[] imgbak, int size)
    {
        byte nFPcnt[] = new byte[1];
        if(mCurMode.getMode() == OprInfo.CAP_TYPE_FLAT || mCurMode.getMode() == OprInfo.CAP_TYPE_ROLL){
            mLiveScan.LIVESCAN_HasFinger(imgbak, mCurMode.getDstImgw(), mCurMode.getDstImgh(), nFPcnt);
            if(nFPcnt[0] > 1){
                SendMsg("Storage failed [Multiple fingers detected]");
            }
        } else if (mCurMode.getDstImgw() != mCurMode.getCapImgw() || mCurMode.getDstImgh() != mCurMode.getCapImgh()) {
            // One byte per pixel, so a 400 × 500 destination gives a 200000-byte buffer.
            byte[] cropImg = new byte[mCurMode.getDstImgh()*mCurMode.getDstImgw()];
            mLiveScan.LIVESCAN_CropImage(0, imgbak, mCurMode.getCapImgw(), mCurMode.getCapImgh(), cropImg, mCurMode.getDstImgw(), mCurMode.getDstImgh());
        }
    }

    /**
     * Crops from the capture size to the destination size of mCurMode, and only when the width or
     * height differs.
     */
    private void onSaveImg(byte[] imgbak)
    {
        if (mCurMode.getDstImgw() != mCurMode.getCapImgw() || mCurMode.getDstImgh() != mCurMode.getCapImgh()) {
            byte[] cropImg = new byte[mCurMode.getDstImgh()*mCurMode.getDstImgw()];
            mLiveScan.LIVESCAN_CropImage(0, imgbak, mCurMode.getCapImgw(), mCurMode.getCapImgh(), cropImg, mCurMode.getDstImgw(), mCurMode.getDstImgh());
        }
    }

    /**
     * The one capture thread tracked for both capture methods, onStop, onLiveScanInit and
     * onLiveScanDeinit; starting a new capture replaces it.
     */
    Thread  captureThread;
    /**
     * Stops any running capture, waiting up to one second, then starts a thread that opens the
     * device, turns on the backlight and the roll LED, and polls frames about every 50 ms. Each
     * good frame is posted as a Bitmap and resets the 20-second timer, so a good frame at 5 s
     * moves the timeout to 25 s.
     */
    public  void onLiveScanCapture() {
        Log.e("LeeLog","2代 : onLiveScanCapture 111");
        Log.e("LeeLog","2代 : onLiveScanCapture  22");
        stopCaptureThread();

        captureThread = new Thread() {

            public void run() {

                Log.e("LeeLog","2代 : onLiveScanCapture  33");
                // Only this return code stops the thread; other results of LIVESCAN_Init go on to
                // capture.
                if (mLiveScan.LIVESCAN_Init() == LiveScan.LIVESCAN_RET_ERR_INIT) {
                    SendMsg("初始化失败");
                    return;
                }
                long st = System.currentTimeMillis();
                onSetBacklight(true);
                // Sized from the dimensions stored by onLiveScanInit, one byte per pixel.
                byte[] mShowRaw = new byte[MaxImageWidth * MaxImageHeight];
                byte[] FPundoBitmap = new byte[MaxImageWidth * MaxImageHeight];//缓存最近一幅有效图片
                // Capture is begun once before the loop and then begun and ended again around each
                // frame.
                mLiveScan.LIVESCAN_BeginCapture(0);

                onRollLedCtl(true);
                // 20秒内没有有效图像则超时
                while ((!interrupted()) && (System.currentTimeMillis() - st < 20000)) {

                    mLiveScan.LIVESCAN_BeginCapture(0);
                    mLiveScan.LIVESCAN_GetFPRawData(0, mShowRaw);//将每一帧的图像数据使用mShowRaw承接传递
                    mLiveScan.LIVESCAN_EndCapture(0);

                    byte[] byQual = new byte[1];
                    // The return value is a status, and the score itself is written into
                    // byQual[0].
                    int iNFIQ = mLiveScan.LIVESCAN_GetQualityScore(0, mShowRaw, byQual);

                    Log.e("LeeLog", "run: iRet "+iNFIQ+"score"+ byQual[0]);
                    // byQual[0] is a signed Java byte, so only raw scores from 1 to 127 pass the
                    // second test.
                    if(iNFIQ > 0 && byQual[0] > 0){
                        st = System.currentTimeMillis();
                        // Keeps a copy of the last good frame separate from the buffer the next
                        // frame overwrites.
                        System.arraycopy(mShowRaw, 0, FPundoBitmap, 0, mShowRaw.length);
                        Bitmap aBM = mLiveScan.LIVESCAN_RawToBitmap(mShowRaw, MaxImageWidth, MaxImageHeight);
                        SendBmp(aBM);

                    }

                    if (byQual[0] == 0) {
                        // 如果质量为0，清空缓存图像
                        Log.e("LeeLog", "run:  clear image");
                        FPundoBitmap = new byte[MaxImageWidth * MaxImageHeight];
                        mShowRaw = new byte[MaxImageWidth * MaxImageHeight];
                    }

                    try {
                        // An interrupt during this sleep is kept, so the loop ends and the code
                        // after it still runs.
                        sleep(50);
                    } catch (InterruptedException e) {
                        interrupt();
                    }
                }
                Log.e("LeeLog", "run: close");
                // Sent however the loop ended, whether by timeout or by interrupt.
                SendMsg("超时");
                // Through onStatusLedCtl, so nothing is sent if the status LED is already at the
                // default level.
                onStatusLedCtl(MSG_LEVEL_DEFAULT);
                onSetBacklight(false);

            }
        };
        captureThread.start();

    }
    /**
     * Rolled capture built by mosaicking frames. While the finger covers more than 5 area units
     * and each mosaic step succeeds, frames are merged into fpBakRaw, and the growing result is
     * shown. When the finger lifts or a step fails, the mosaic is stopped and all state resets for
     * a new roll. The loop has no sleep and runs until interrupted or 300000 ms (five minutes)
     * pass since the thread was created or last reset.
     */
    public  void onLiveScanCapture1() {
        // 停止当前捕获线程
        if (captureThread != null) {
            // The old thread is waited on for at most one second, so it is done with the device
            // before the new one starts.
            stopCaptureThread();
            // The LEDs are reset only when a previous thread existed; the new thread then sets its
            // own lights below.
            onStatusLedCtl(MSG_LEVEL_DEFAULT);
            onSetBacklight(false);
        }

        // 开启相应灯光和提示消息
        onIndexLedCtl(OprInfo.getIndexLed(OprInfo.LEFT_FLAT_1));
        onStatusBeatLedCtl(MSG_LEVEL_INFO);
        onRollLedCtl(true);
        SendMsg("Please scroll your finger in 15s");
        isMosaicType = true;
        Log.i("livescan", "isMosaicType:" + isMosaicType);

        // 创建新的捕获线程
        captureThread = new Thread() {
            // index is the pass phase: 0 means fpBakRaw still has to be filled, 1 means the mosaic
            // has not started, 2 means it is running.
            int index = 0;
            int i = 0;
            int nleft = 0;
            int iRet = 0;
            byte area[] = new byte[1];
            // Area of the last mosaic image shown; it starts at 0, so early frames are always
            // shown.
            byte bakArea = 0;
            byte m_maxArea = 0;
            // Area of the accumulated mosaic image in fpBakRaw, measured after each mosaic step.
            byte[] mosaicArea = new byte[1];
            boolean bMosaic = true;
            boolean bFinish = false;
            byte[] byQual = new byte[1];
            int[] nNFIQ = new int[1];
            String Msg = "";
            // fpRaw takes each new frame, and fpBakRaw is handed to MOSAIC_Start and read back as
            // the accumulated image.
            byte[] fpRaw = new byte[MaxImageWidth * MaxImageHeight];
            byte[] fpBakRaw = new byte[MaxImageWidth * MaxImageHeight];
            // Starts when the thread object is built inside onLiveScanCapture1, not when run
            // begins.
            long st = System.currentTimeMillis();
            long t1, t2;
            // Ring of the last five frame timings (read time plus mosaic time), used for the speed
            // figure.
            long[] takeTime = new long[5];
            float speed = 0;

            public void run() {
                // 循环直到线程结束或超时
                while (!interrupted() && (System.currentTimeMillis() - st < 300000)) {
                    try {
                        // 第一次运行时，将fpBakRaw数组全部设置为-1
                        if (index == 0) {
                            // Every byte is set to -1 (0xFF) before the buffer becomes the mosaic
                            // canvas.
                            Arrays.fill(fpBakRaw, (byte) -1);
                            index++;
                        }

                        // 开始捕获图像
                        iRet = mLiveScan.LIVESCAN_BeginCapture(0);
                        // On any failure, continue starts the next pass at once with no delay.
                        if (iRet != LiveScan.LIVESCAN_RET_ERR_OK) {
                            Msg = String.format("BeginCapture:%d", iRet);
                            SendMsg(Msg);
                            continue;
                        }

                        // 获取原始指纹图像数据
                        t1 = System.currentTimeMillis();
                        iRet = mLiveScan.LIVESCAN_GetFPRawData(0, fpRaw);
                        t1 = System.currentTimeMillis() - t1;
                        if (iRet != LiveScan.LIVESCAN_RET_ERR_OK) {
                            Msg = String.format("GetFPRawData:%d", iRet);
                            SendMsg(Msg);
                            continue;
                        }

                        // 结束捕获
                        iRet = mLiveScan.LIVESCAN_EndCapture(0);
                        // 获取图像中指纹所占的面积
                        iRet = mLiveScan.LIVESCAN_GetImageArea(0, fpRaw, area);
                        // The status is checked here, and the area itself is written into area[0].
                        if (iRet != LiveScan.LIVESCAN_RET_ERR_OK) {
                            Msg = String.format("GetImageArea:%d", iRet);
                            SendMsg(Msg);
                            continue;
                        }


                        // 如果面积超过5并且镶嵌未失败，则进行镶嵌操作
                        if (area[0] > 5 && bMosaic) {
                            // The mosaic is started once per roll, on the first frame with enough
                            // area.
                            if (index == 1) {
                                // 第一次运行时初始化镶嵌功能
                                mLiveScan.MOSAIC_Start(fpBakRaw, mCurMode.getCapImgw(), mCurMode.getCapImgh());
                                index++;
                            }

                            bMosaic = true;
                            // 进行镶嵌操作
                            t2 = System.currentTimeMillis();
                            iRet = mLiveScan.MOSAIC_DoMosaic(fpRaw, mCurMode.getCapImgw(), mCurMode.getCapImgh());
                            t2 = System.currentTimeMillis() - t2;

                            // A failed step clears bMosaic, which sends the next check to the
                            // reset branch below.
                            if (iRet == LiveScan.MOSAIC_RET_ERR_OK) bMosaic = true;
                            else bMosaic = false;
                            // 获取镶嵌图像中指纹所占的面积
                            iRet = mLiveScan.LIVESCAN_GetImageArea(0, fpBakRaw, mosaicArea);
                            // A failure here skips display and the speed update but keeps the
                            // mosaic running.
                            if (iRet != LiveScan.LIVESCAN_RET_ERR_OK) {
                                Msg = String.format("GetImageArea:%d", iRet);
                                SendMsg(Msg);
                                continue;
                            }
                        }

                        // 如果指纹面积为0并且之前的面积在0到20之间，则增加nleft计数
                        if (area[0] == 0 && bakArea < 20 && bakArea > 0) nleft++;

                        // 如果镶嵌有效并且镶嵌面积大于之前的面积或者之前的面积小于20，则显示镶嵌图像
                        if (bMosaic && (mosaicArea[0] > bakArea || bakArea < 20)) {
                            // Shown only when the quality status is positive and the score is
                            // nonzero. Once bakArea reaches 20, a frame is shown only if the
                            // mosaic area grew: with bakArea 30, a mosaicArea of 28 is not shown,
                            // and while area > 5 the reset branch is also skipped.
                            if (mLiveScan.LIVESCAN_GetQualityScore(0, fpBakRaw, byQual) > 0) {
                                if (byQual[0] != 0) {
                                    Bitmap aBM = mLiveScan.LIVESCAN_RawToBitmap(fpBakRaw, mCurMode.getCapImgw(), mCurMode.getCapImgh());
                                    SendBmp(aBM);

                                    bakArea = mosaicArea[0];
                                    // A fresh array so the next score is not compared with this
                                    // one.
                                    byQual = new byte[1];
                                }
                            }
                        }

                        // 如果面积小于等于5或者镶嵌失败，则停止镶嵌操作并重置状态，开始新的采集
                        else if (area[0] <= 5 || !bMosaic) {

                            // Ends the current roll. Resetting index to 0 makes the next pass
                            // refill fpBakRaw with -1 and restart the mosaic, and resetting st
                            // restarts the five-minute limit.
                            mLiveScan.MOSAIC_Stop();
                            mLiveScan.LIVESCAN_EnhanceImage(0, fpBakRaw);
                            index = 0;
                            i = 0;
                            nleft = 0;
                            iRet = 0;
                            area = new byte[1];
                            bakArea = 0;
                            m_maxArea = 0;
                            mosaicArea = new byte[1];
                            bFinish = false;
                            byQual = new byte[1];
                            nNFIQ = new int[1];
                            fpRaw = new byte[MaxImageWidth * MaxImageHeight];
                            fpBakRaw = new byte[MaxImageWidth * MaxImageHeight];
                            st = System.currentTimeMillis();
                            takeTime = new long[5];
                            speed = 0;
                            t1 =0; t2=0;
                            continue;
                        }

                        // 根据最近5次的耗时计算速度
                        i++;
                        // i is raised before it is used, so the first pass writes slot 1 and the
                        // fifth writes slot 0. Speed is computed from the sixth pass on, once all
                        // five slots hold timings; five timings of 40 ms sum to 200 and give 5000
                        // / 200 = 25. A sum of 0 gives Infinity.
                        takeTime[i % 5] = t1 + t2;
                        if (i > 5) {
                            speed = 5000.0F / (takeTime[0] + takeTime[1] + takeTime[2] + takeTime[3] + takeTime[4]);
                        }

                        SendMsg("Speed:" + speed + "\nPlease scroll your finger...");
                    } catch (Exception e) {
                        // An exception ends only the current pass; the loop goes on with the next
                        // frame.
                        e.printStackTrace();
                    }
                }
                try {

                    // 超时处理
                    SendMsg("Timeout");
                    onStatusLedCtl(MSG_LEVEL_DEFAULT);
                    onSetBacklight(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // 启动捕获线程
        captureThread.start();
    }
    /**
     * Interrupts without waiting, unlike stopCaptureThread, so the old thread may still send its
     * timeout text and LED calls after this returns. Clearing the field keeps a later start from
     * interrupting it again.
     */
    public  void onStop() {
        if (captureThread != null) {
            captureThread.interrupt();
            captureThread = null;
        }
        onStatusLedCtl(MSG_LEVEL_DEFAULT);
        onSetBacklight(false);
    }
    /**
     * Waits at most 1000 ms; a thread that has already finished returns at once. captureThread is
     * left as is, so the caller's new thread replaces it.
     */
    private void stopCaptureThread() {
        if (captureThread != null) {
            captureThread.interrupt();
            try {
                captureThread.join(1000);
            } catch (InterruptedException e) {
                // Keeps the caller's interrupt status, since the exception cleared it.
                Thread.currentThread().interrupt();
            }
        }
    }
    /**
     * Switches the roll LED on or off; the last byte is 0x01 in both cases.
     */
    boolean onRollLedCtl(boolean bOpen)
    {
        int tErr = 0;
        if (bOpen) tErr = mLiveScan.LIVESCAN_AuxControl(0, LiveScan.LIVESCAN_LED_ROLL, LiveScan.LIVESCAN_LED_MODE_ON, (byte)0x01);
        else       tErr = mLiveScan.LIVESCAN_AuxControl(0, LiveScan.LIVESCAN_LED_ROLL, LiveScan.LIVESCAN_LED_MODE_OFF, (byte)0x01);
        // True only when the device call returns LIVESCAN_RET_ERR_OK.
        return tErr == LiveScan.LIVESCAN_RET_ERR_OK;
    }
    /**
     * Sets the steady status LED colour for a level and remembers it. Calling twice with the same
     * level sends only once; NONE turns the LED off.
     */
    void onStatusLedCtl(int nLed)
    {
        if(mMsgLevelBak == nLed) return;
        else mMsgLevelBak = nLed;
        if(nLed == MSG_LEVEL_NONE) mLiveScan.LIVESCAN_AuxControl(0, LiveScan.LIVESCAN_LED_STATUS, LiveScan.LIVESCAN_LED_MODE_OFF, LiveScan.LIVESCAN_LED_STATUS_DEFAULT);
        else{
            switch(nLed)
            {
                case MSG_LEVEL_INFO:		mLiveScan.LIVESCAN_AuxControl(0, LiveScan.LIVESCAN_LED_STATUS, LiveScan.LIVESCAN_LED_MODE_ON, LiveScan.LIVESCAN_LED_STATUS_DEFAULT);break;
                case MSG_LEVEL_WARN:		mLiveScan.LIVESCAN_AuxControl(0, LiveScan.LIVESCAN_LED_STATUS, LiveScan.LIVESCAN_LED_MODE_ON, LiveScan.LIVESCAN_LED_STATUS_WARNNING);break;
                case MSG_LEVEL_ERR :		mLiveScan.LIVESCAN_AuxControl(0, LiveScan.LIVESCAN_LED_STATUS, LiveScan.LIVESCAN_LED_MODE_ON, LiveScan.LIVESCAN_LED_STATUS_ERROR);break;
                case MSG_LEVEL_SUCC:		mLiveScan.LIVESCAN_AuxControl(0, LiveScan.LIVESCAN_LED_STATUS, LiveScan.LIVESCAN_LED_MODE_ON, LiveScan.LIVESCAN_LED_STATUS_SUCC);break;
                // MSG_LEVEL_DEFAULT takes this branch, which sends the same bytes as INFO.
                default:					mLiveScan.LIVESCAN_AuxControl(0, LiveScan.LIVESCAN_LED_STATUS, LiveScan.LIVESCAN_LED_MODE_ON, LiveScan.LIVESCAN_LED_STATUS_DEFAULT);break;
            }
        }
    }
    /**
     * This drives the same status light as onStatusLedCtl and clears mMsgLevelBak, so a later
     * onStatusLedCtl call sets its level again.
     */
    boolean onStatusBeatLedCtl(int nLed)
    {
        int tErr = 0;
        mMsgLevelBak = -1;
        switch(nLed)
        {
            case MSG_LEVEL_NONE:		tErr = mLiveScan.LIVESCAN_AuxControl(0, LiveScan.LIVESCAN_LED_STATUS, LiveScan.LIVESCAN_LED_MODE_OFF, LiveScan.LIVESCAN_LED_STATUS_DEFAULT);break;
            case MSG_LEVEL_INFO:		tErr = mLiveScan.LIVESCAN_AuxControl(0, LiveScan.LIVESCAN_LED_STATUS, LiveScan.LIVESCAN_LED_MODE_BEAT, LiveScan.LIVESCAN_LED_STATUS_DEFAULT);break;
            case MSG_LEVEL_WARN:		tErr = mLiveScan.LIVESCAN_AuxControl(0, LiveScan.LIVESCAN_LED_STATUS, LiveScan.LIVESCAN_LED_MODE_BEAT, LiveScan.LIVESCAN_LED_STATUS_WARNNING);break;
            case MSG_LEVEL_ERR :		tErr = mLiveScan.LIVESCAN_AuxControl(0, LiveScan.LIVESCAN_LED_STATUS, LiveScan.LIVESCAN_LED_MODE_BEAT, LiveScan.LIVESCAN_LED_STATUS_ERROR);break;
            case MSG_LEVEL_SUCC:		tErr = mLiveScan.LIVESCAN_AuxControl(0, LiveScan.LIVESCAN_LED_STATUS, LiveScan.LIVESCAN_LED_MODE_BEAT, LiveScan.LIVESCAN_LED_STATUS_SUCC);break;
            default:					tErr = mLiveScan.LIVESCAN_AuxControl(0, LiveScan.LIVESCAN_LED_STATUS, LiveScan.LIVESCAN_LED_MODE_BEAT, LiveScan.LIVESCAN_LED_STATUS_DEFAULT);break;
        }
        // The status LED is left beating until another call changes it.
        return tErr == LiveScan.LIVESCAN_RET_ERR_OK;
    }
    /**
     * Turns on the LED for each finger index in the vector, which must hold Integer values for the
     * cast. The result reflects only the last index that matched a case; an empty vector or
     * unmatched indices leave tErr at its start value 1.
     */
    boolean onIndexLedCtl(Vector vtIndex)
    {
        int tErr = 1;
        for(int tI=0; tI<vtIndex.size(); tI++)
        {

            int itemIndex = (int)vtIndex.get(tI);
            switch(itemIndex) {
                case OprInfo.LEFT_FLAT_1:		tErr = mLiveScan.LIVESCAN_AuxControl(0, LiveScan.LIVESCAN_LED_LEFT_THUMB, LiveScan.LIVESCAN_LED_MODE_ON, (byte)0x00);break;
                case OprInfo.LEFT_FLAT_2:		tErr = mLiveScan.LIVESCAN_AuxControl(0, LiveScan.LIVESCAN_LED_LEFT_INDEX, LiveScan.LIVESCAN_LED_MODE_ON, (byte)0x00);break;
                case OprInfo.LEFT_FLAT_3:		tErr = mLiveScan.LIVESCAN_AuxControl(0, LiveScan.LIVESCAN_LED_LEFT_MIDDLE, LiveScan.LIVESCAN_LED_MODE_ON, (byte)0x00);break;
                case OprInfo.LEFT_FLAT_4:		tErr = mLiveScan.LIVESCAN_AuxControl(0, LiveScan.LIVESCAN_LED_LEFT_RING, LiveScan.LIVESCAN_LED_MODE_ON, (byte)0x00);break;
                case OprInfo.LEFT_FLAT_5:		tErr = mLiveScan.LIVESCAN_AuxControl(0, LiveScan.LIVESCAN_LED_LEFT_LITTLE, LiveScan.LIVESCAN_LED_MODE_ON, (byte)0x00);break;
                case OprInfo.RIGHT_FLAT_1:		tErr = mLiveScan.LIVESCAN_AuxControl(0, LiveScan.LIVESCAN_LED_RIGHT_THUMB, LiveScan.LIVESCAN_LED_MODE_ON, (byte)0x00);break;
                case OprInfo.RIGHT_FLAT_2:		tErr = mLiveScan.LIVESCAN_AuxControl(0, LiveScan.LIVESCAN_LED_RIGHT_INDEX, LiveScan.LIVESCAN_LED_MODE_ON, (byte)0x00);break;
                case OprInfo.RIGHT_FLAT_3:		tErr = mLiveScan.LIVESCAN_AuxControl(0, LiveScan.LIVESCAN_LED_RIGHT_MIDDLE, LiveScan.LIVESCAN_LED_MODE_ON, (byte)0x00);break;
                case OprInfo.RIGHT_FLAT_4:		tErr = mLiveScan.LIVESCAN_AuxControl(0, LiveScan.LIVESCAN_LED_RIGHT_RING, LiveScan.LIVESCAN_LED_MODE_ON, (byte)0x00);break;
                case OprInfo.RIGHT_FLAT_5:		tErr = mLiveScan.LIVESCAN_AuxControl(0, LiveScan.LIVESCAN_LED_RIGHT_LITTLE, LiveScan.LIVESCAN_LED_MODE_ON, (byte)0x00);break;
            }
        }
        return tErr == LiveScan.LIVESCAN_RET_ERR_OK;
    }

    /**
     * Shows the ERR status and turns on the backlight, then tries LIVESCAN_CleanBackup up to four
     * times (tIdx 0 to 3), 10 ms apart. The first success sets the INFO status and returns 1 with
     * the backlight still on. Four failures turn the backlight off and return 0, and any exception
     * also returns 0.
     */
    public int onLiveScanClrBackup()
    {
        int tErr;
        try {
            onStatusLedCtl(MSG_LEVEL_ERR);
            onSetBacklight(true);
            for (int tIdx = 0; tIdx <= 3; tIdx++) {
                tErr = mLiveScan.LIVESCAN_CleanBackup(0);
                if (tErr == LiveScan.LIVESCAN_RET_ERR_OK) {
                    onStatusLedCtl(MSG_LEVEL_INFO);
                    return 1;
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            onSetBacklight(false);
        } catch (Exception e) {
            return 0;

        }
        return 0;
    }

    /**
     * Stops a running capture, opens the device, then reads its maximum size and product type,
     * takes the first mode for that type, sets the capture window and starts the mosaic engine. A
     * failed LIVESCAN_Init does nothing further and leaves every field as it was.
     */
    public  void onLiveScanInit()
    {

        int[] mInteger= new int[1];
        int[] nWidth = new int[1];
        int[] nHeight = new int[1];
        // Unlike stopCaptureThread, this checks isAlive, so a finished thread is not joined.
        if (captureThread != null && captureThread.isAlive()) {
            captureThread.interrupt();
            try {
                captureThread.join(1000); // 等待线程完成，最多等待1秒
            } catch (InterruptedException e) {
                // 处理中断异常
                Thread.currentThread().interrupt(); // 恢复中断状态
            }
        }



        int tErr  = mLiveScan.LIVESCAN_Init();
        String sMsg;
        sMsg = String.format("Init:%d\r\n", tErr);



        if (tErr == LiveScan.LIVESCAN_RET_ERR_OK) {
            try {


                Toast.makeText(context.getApplicationContext(), "初始化成功", Toast.LENGTH_SHORT).show();
                sMsg = String.format("%s\r\n", mLiveScan.LIVESCAN_GetProductName(0));

                mLiveScan.LIVESCAN_GetMaxImageSize(0, nWidth, nHeight);

                sMsg = String.format("tMaxImageSize:%d*%d\r\n", nWidth[0], nHeight[0]);

                tErr = mLiveScan.LIVESCAN_CleanBackup(0);

                onStatusLedCtl(MSG_LEVEL_DEFAULT);

                tErr = mLiveScan.LIVESCAN_GetProductType(0, mInteger);

                // An empty list makes the get below throw; the catch then closes the device before
                // any size field is updated.
                mCapModeList = OprInfo.capModeList(mInteger[0]);

                CapMode item = mCapModeList.get(0);
                mCurMode = item;

                // The window starts at the origin and takes the mode's full capture size.
                tErr = mLiveScan.LIVESCAN_SetCaptWindow(0, 0, 0, item.getCapImgw(), item.getCapImgh());


                mLiveScan.MOSAIC_Init();
                // The connection flag and sizes are stored only after every device call above has
                // returned without throwing.
                isConect = true;
                MaxImageWidth = nWidth[0];
                MaxImageHeight = nHeight[0];
                mDevType = mInteger[0];

            } catch (Exception e) {
                Log.e("livescan","异常");
                e.printStackTrace();
                // Closed as after a failed LIVESCAN_Init, so the backup clean that callers check
                // next fails and no capture starts on an unconfigured device.
                mLiveScan.LIVESCAN_Close();
            }
        }
    }
    /**
     * Stops the capture thread first, so it is not inside a device call when the mosaic engine and
     * the device are closed. The backlight is turned off while the device is still open.
     */
    public void onLiveScanDeinit()
    {
        try {
            isConect = false;
            Log.e("livescan","onLiveScanDeinit");
            stopCaptureThread();

            mLiveScan.MOSAIC_Close();
            onSetBacklight(false);
            mLiveScan.LIVESCAN_Close();
            isConect = false;
        } catch (Exception e) {
            Log.e("livescan","onLiveScanDeinit异常");

            e.printStackTrace();
        }
    }

    private void onSaveImg(byte[] imgbak, int bWidth, int bHight, String strTmp)
    {
    }
}
