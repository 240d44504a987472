/*
 * Connects a Flutter screen to two fingerprint scanner paths: type "1" goes through
 * LiveScanService, and type "0" is a USB roll scanner driven by native FingerF6 calls. Dart
 * invokes methods on "my_channel" to start or stop a capture and to save a text file, and replies
 * and frames return on the "image_stream" event channel. For type "0", startCollect finds the USB
 * device by vendor and product id and either opens it or asks for permission. Integer messages on
 * EventBus reach preview, which opens the device once permission arrives and turns preview signals
 * into JPEG frames. The static FingerThread.m_bOpen flag, m_udc and deviceType are shared by every
 * path, so each open first closes what an earlier capture left running.
 */
package com.example.fingerprint_collection;

import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.solvevio.jni.FingerF6;
import com.solvevio.liveScan.LiveScanService;
import com.solvevio.utils.DeviceUtil;
import com.solvevio.utils.FileBMP;
import com.solvevio.utils.FingerScrollThread;
import com.solvevio.utils.FingerThread;
import com.solvevio.utils.MediaPlayUtil;
import com.solvevio.utils.UsbReceiver;
import com.dalsarix.bio.LiveScan;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.IntBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends FlutterActivity {

    /**
     * The live USB connection for scanner "0"; every close path also closes it and sets it to
     * null, so a reopen never keeps the old descriptor.
     */
    private UsbDeviceConnection m_udc = null;
    /**
     * Preview thread of the current type "0" capture, null while none runs.
     */
    FingerThread fingerThread  = null;
    /**
     * One 640 by 640 ARGB_8888 bitmap reused for every frame; copyPixelsFromBuffer needs
     * FingerF6.showImage to hold at least 640 × 640 = 409600 ints.
     */
    Bitmap fingerBm = Bitmap.createBitmap(640, 640,Bitmap.Config.ARGB_8888);
    boolean isScroll = true;
    /**
     * Passed as the mode argument of ycbioOpen.
     */
    long mode = 1L;
    boolean isConect = false;
    /**
     * Result of the last lookup in startCollect; onLiveScanCapture reports "-1" when it is null.
     */
    UsbDevice usbDevice = null;
    EventChannel.EventSink eventSink = null;
    FileBMP fileBMP = new FileBMP();
    /**
     * A single worker, so frame encodes run one at a time, in arrival order and off the main
     * thread.
     */
    ExecutorService executor = Executors.newFixedThreadPool(1);
    LiveScan mLiveScan = null;
    /**
     * "0" or "1" from the latest onLiveScanCapture call and null before it; openDevice acts only
     * on "0", and the GetPermission case sends any other value, null included, to LiveScanService.
     */
    String deviceType ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration lets the @Subscribe methods openDevice and preview receive posts; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        DeviceUtil.init(getApplicationContext());
        MediaPlayUtil.getInstance().setContext(getApplicationContext());

        // Prepares the file header for the same 640 by 640 size as fingerBm.
        fileBMP.InitFileHeadOK(8, 640, 640);

        LiveScanService.context = this;
        LiveScanService.getInstance();

    }

    /**
     * EventSink calls are posted to the main looper. eventSink is null before onListen and after
     * onCancel, and what is sent without an active Dart listener is dropped.
     */
    public void receive(String content) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (eventSink != null) eventSink.success(content);
             }
        });
    }
    /**
     * Compression to lossless-quality WEBP runs on the calling thread; only the finished bytes are
     * posted, so the bitmap is not touched on the main thread.
     */
    public void receive(Bitmap bitmap) {
        // 创建内存输出流
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 将 Bitmap 压缩为 WEBP 格式并写入输出流
        bitmap.compress(Bitmap.CompressFormat.WEBP, 100, out);
        // 将输出流转换为字节数组
        byte[] byteArray = out.toByteArray();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (eventSink != null) eventSink.success(byteArray);
             }
        });
    }
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // The channel names must match the Dart side exactly, otherwise nothing is delivered.
        EventChannel eventChannel = new EventChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "image_stream");
        eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object listener, EventChannel.EventSink eventSink) {
                // Every send in this class reads this field, and it is set and cleared on the main
                // thread.
                MainActivity.this.eventSink = eventSink;
            }
            @Override
            public void onCancel(Object listener) {
                MainActivity.this.eventSink = null;
            }
        });
        MethodChannel channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "my_channel");
        // Each method name is matched in turn and an unknown name gets notImplemented. Not every
        // branch answers the call: onLiveScanCapture answers only in the cases noted below, and
        // later progress goes through eventSink.
        channel.setMethodCallHandler((call, result) -> {
            if (call.method.equals("findFingerDevice")) {
                // Answers "0" without looking for any hardware.
                result.success("0");
            }else if (call.method.equals("onLiveScanCapture")) {
                    String type = call.<String>argument("type");
                    // A missing index argument throws NullPointerException when it is unboxed to
                    // int.
                    int index = call.<Integer>argument("index");
                    deviceType = type;
                    // Off the main thread, the type "0" work is posted to the main looper, so
                    // closing and reopening run on the same thread as the MAIN-mode EventBus
                    // subscribers.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        // For type "1" the call is answered "0" only when onLiveScanClrBackup
                        // returns 1, and that reply is sent before capture starts; any other code
                        // leaves the call unanswered.
                        if("1".equals(type)){
                            LiveScanService.getInstance().onLiveScanInit();
                            int rc = LiveScanService.getInstance().onLiveScanClrBackup() ;
                            if(rc ==1 ){
                                result.success("0");
                                LiveScanService.getInstance().onLiveScanCapture1();
                            }
                        }else{
                            //识别设备   点击这个返回的result 不要动
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    //关闭之前的
                                     if (fingerThread != null){
                                         //停止滚动
                                         fingerThread.stopPreview();
                                         fingerThread = null;
                                         if (FingerThread.m_bOpen != 0) {
                                             FingerF6.getInstance().ycbioScanRollAbort();
                                             //关闭采集
                                             FingerF6.getInstance().ycbioClose();
                                             //释放掉
                                             if (m_udc != null) {
                                                 m_udc.close();
                                                 m_udc = null;
                                             }
                                         }
                                         // Cleared even when it was already 0, so startCollect
                                         // sees a closed scanner.
                                         FingerThread.m_bOpen = 0;
                                     }
                                    // startCollect sets usbDevice, which the next line reads; when
                                    // a device is found the call is not answered here and the "0"
                                    // comes later through eventSink from openDevice.
                                    startCollect();
                                     if(usbDevice ==null) {
                                         result.success("-1");
                                     }
                                 }
                            });
                        }
                    }else{

                        if("1".equals(type)){
                            LiveScanService.getInstance().onLiveScanInit();
                            int rc = LiveScanService.getInstance().onLiveScanClrBackup() ;
                            if(rc ==1 ){
                                result.success("0");
                                LiveScanService.getInstance().onLiveScanCapture1();
                            }
                        }else{
                            //关闭之前的
                            if (fingerThread != null){
                                Log.e("KaiLog ", "onLiveScanCapture fingerThread  不为空");
                                //停止滚动
                                fingerThread.stopPreview();
                                // In this branch m_bOpen is cleared only when the scanner was
                                // open; fingerThread is dropped either way.
                                if (FingerThread.m_bOpen != 0) {
                                    Log.e("KaiLog ", "onLiveScanCapture fingerThread  不为空 指纹机器是开着的 开始关闭指纹仪");
                                    FingerF6.getInstance().ycbioScanRollAbort();
                                    //关闭采集
                                    FingerF6.getInstance().ycbioClose();
                                    FingerThread.m_bOpen = 0;
                                    Log.e("KaiLog ", "onLiveScanCapture fingerThread  不为空 指纹机器是开着的  完成了关闭");
                                    //释放掉
                                    if (m_udc != null) {
                                        m_udc.close();
                                        m_udc = null;
                                    }
                                }
                                fingerThread = null;
                                Log.e("KaiLog ", " onLiveScanCapturefingerThread  不为空，然后设置为空.............");
                            }else{
                                Log.e("KaiLog  ", "onLiveScanCapture fingerThread  为空");
                            }
                            // Same rule as above: "-1" only when no device matches the vendor and
                            // product id.
                            startCollect();
                            if(usbDevice ==null) {
                                result.success("-1");
                            }
                        }
                    }
            } else if (call.method.equals("stopLiveScanCapture")) {
                       // Stops both device paths whatever the type and answers "0". On an exception
                       // it answers "-1", and m_bOpen is cleared only if all three calls return
                       // normally.
                       try{
                           //关闭指纹仪
                          LiveScanService.getInstance().onStop();
                           FingerF6.getInstance().ycbioScanRollAbort();
                           FingerF6.getInstance().ycbioClose();
                           FingerThread.m_bOpen = 0;
                           result.success("0");
                       }catch(Exception e){
                           result.success("-1");
                       }
            } else if (call.method.equals("saveStudentInfo")) {
                //写 学生txt
                String content = call.<String>argument("content");
                String filePath  = call.<String>argument("path");
                // A null path makes new File throw NullPointerException, which the IOException
                // catch below does not handle.
                File file = new File(filePath);
                try{
                    // The old file is deleted first, so the append-mode stream below writes a
                    // fresh file; the result of delete is not checked.
                    if(file.exists()){
                        file.delete();
                    }
                    // Encoding to UTF-8 and decoding with Android's default charset, which is
                    // UTF-8, gives back the same text.
                    String str = new String(content.getBytes("UTF-8"));
                    // The text is written as GBK. On IOException the call is answered false.
                    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath, true), "GBK"));
                    bw.write(str);
                    bw.close();
                    result.success(true);
                } catch (IOException e) {
                    result.success(false);
                    e.printStackTrace();
                }
            }else {
                result.notImplemented();
            }
        });
    }


    /**
     * Resets scanner "0", then looks for the device and opens it now or requests permission. Any
     * exception is logged and its message posted as a String on EventBus.
     */
    public void startCollect() {
        Log.e("KaiLog", "startCollect: ");
        try {
            actionChange(1);
            // An old connection is released before the lookup, so openDevice starts from no open
            // descriptor.
            if (m_udc != null) {
                m_udc.close();
                m_udc = null;
            }
            // Only an open scanner, flag 1, is aborted and closed here.
            if (FingerThread.m_bOpen == 1) {
                Log.e("KaiLog", "fingerThread.m_bOpen == 1  关闭下仪器");
                FingerF6.getInstance().ycbioScanRollAbort();
                FingerF6.getInstance().ycbioClose();
                FingerThread.m_bOpen = 0;
                Log.e("KaiLog", "fingerThread.m_bOpen == 1  关闭下仪器完成");
            }
            //按 VID/PID 查找USB指纹设备
            usbDevice = DeviceUtil.findUsbDevice(FingerF6.VendorId, FingerF6.ProductId);
            Log.e("KaiLog", "startCollect22222: ");
            // With permission the device opens at once; otherwise preview's GetPermission case
            // later repeats the lookup and calls openDevice.
            if(DeviceUtil.hasPermission(usbDevice)){
                Log.e("KaiLog", "startCollect hasPermission  33333: ");
                openDevice(usbDevice);
            }else {
                Log.e("KaiLog", "startCollect  hasPermission  没有权限 4444: ");
                DeviceUtil.requestPermission(usbDevice, new UsbReceiver());
            }
        }catch(Exception e){
            Log.e("KaiLog startCollect ", e+"startCollect  异常啦");
            EventBus.getDefault().post(e.getLocalizedMessage());
        }
    }

    private void actionChange(int action){
    }

    /**
     * Receives UsbDevice posts on the main thread and is also called directly; it does nothing
     * unless deviceType is "0".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openDevice(UsbDevice usbDevice){
        // Any exception in the open sequence is caught at the end, logged and posted as a String
        // on EventBus.
        try {
            if("0".equals(deviceType)){
                if (m_udc != null) {
                    m_udc.close();
                    m_udc = null;
                }
                // The connection is kept in m_udc, so that the next capture closes it.
                m_udc = DeviceUtil.openDevice(usbDevice);
                int fileDescriptor = m_udc.getFileDescriptor();
                Log.e("KaiLog  openDevice  fileDescriptor:  ","fileDescriptor");
                String m_strDev = usbDevice.getDeviceName();
                Log.e("KaiLog", "openDevice getDeviceName : "+m_strDev);
                int[] m_iInitPara = new int[2];
                //第一步初始化下
                FingerThread.m_iInitedUSB = 0;
                //指纹仪仍处于打开状态时，先停止滚动
                if(FingerThread.m_bOpen == 1) {
                    //先暂时关闭下
                    Log.e("KaiLog", "openDevice 停止滚动 : ");
                    FingerF6.getInstance().ycbioScanRollAbort();
                    FingerThread.m_bOpen = 0;
                }
                // Close is called even when the scanner is not open, so no earlier session
                // survives into ycbioOpen.
                FingerF6.getInstance().ycbioClose();
                Log.e("KaiLog", "openDevice 关闭指纹仪 : " );
                int ret = FingerF6.getInstance().ycbioOpen(fileDescriptor, m_strDev,mode, m_iInitPara);
                Log.e("KaiLog", "openDevice 打开指纹仪 ret : "+ ret);
                // init runs whatever ret is, with the array that ycbioOpen was given.
                FingerF6.getInstance().init(m_iInitPara);
                FingerThread.m_iInitedUSB = 0;
                // Only ret 0 marks the scanner open and tells Dart "0". On failure the roll start
                // and preview thread below still run.
                if (ret == 0){
                    FingerThread.m_iInitedUSB = 1;
                    FingerThread.m_bOpen = 1;
                    if (eventSink != null) eventSink.success("0");
                }
                try  {
                    // An older thread is interrupted and waited on for up to 1500 ms before the
                    // roll restarts.
                    if (fingerThread != null && fingerThread.isAlive()) {
                        Log.e("KaiLog", "captureTread 终止: ");
                        fingerThread.interrupt();
                        try {
                            fingerThread.join(1500);
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag that join cleared.
                            Thread.currentThread().interrupt();
                        }
                    }
                    FingerF6.getInstance().ycbioSetLed(0, 255);
                    Log.e("KaiLog", "ycbioScanRollStart 开始滚动: ");
                    //传入滚动回调的类名和方法名
                    FingerF6.getInstance().ycbioScanRollStart("com/solvevio/utils/Callback", "status");
                    Log.e("KaiLog", "ycbioScanRollStart 开始滚动 完成: ");
                } catch (Exception e) {
                    Log.e("KaiLog", "openDevice: error"  ,e);
                }
                // A new preview thread starts even when the roll start above threw, because that
                // exception is caught inside.
                fingerThread = new FingerScrollThread();
                fingerThread.startPreview();
                Log.e("KaiLog", "ycbioScanRollStart 启动滚动视图 完成: ");
            }
        }catch (Exception e){
            Log.e("KaiLog ", "openDevice 异常了 : "+e );
            EventBus.getDefault().post(e.getLocalizedMessage());
        }
    }
    //这个方法必须要在订阅了的方法才能用
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void preview(Integer msg){

        //4097: 预览图像
        if(msg == FingerThread.Analyzing) {
            if("0".equals(deviceType)){
                // Encoding runs on the single executor; deviceType is checked again inside because
                // it can change between queueing and running.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if("0".equals(deviceType)){
                            //指纹回显
                            //画图像
                            fingerBm.copyPixelsFromBuffer(IntBuffer.wrap(FingerF6.showImage));
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            // Frames go out as JPEG at quality 85, not as WEBP like
                            // receive(Bitmap).
                            fingerBm.compress(Bitmap.CompressFormat.JPEG, 85, bos);
                            byte[] byteArray = bos.toByteArray();
                            // 在主线程中把图像发送给 Flutter
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (eventSink != null) eventSink.success(byteArray);
                                }
                            });
                        }
                    }
                });
            }
        }else if(msg == FingerThread.Complete){
            //4098: 采集结束
            if("0".equals(deviceType)){
                // Completion plays a beep, then sends "isEnd" so Dart can end the capture.
                MediaPlayUtil.getInstance().playBeepSound();
                if (eventSink != null) eventSink.success("isEnd");
            }
        }else if(msg == UsbReceiver.UnAttach){
            //8706: 清理
            if("0".equals(deviceType)){
                // Detach only stops and drops the preview thread; the native scanner state and
                // m_udc stay as they are.
                if (fingerThread != null) {
                    fingerThread.stopPreview();
                    fingerThread  = null;
                }
            }
        }else if(msg == UsbReceiver.GetPermission){
            //8707: 获得权限，执行打开功能
            Log.e("Kai", "接受到权限通知  GetPermission: "+msg);
            if("0".equals(deviceType)){
                // Opens only when the scanner is not already open, repeating the lookup because
                // the device may have changed.
                if (FingerThread.m_bOpen == 0) {
                    UsbDevice usbDevice = DeviceUtil.findUsbDevice(FingerF6.VendorId, FingerF6.ProductId);
                    Log.e("Kai", "GetPermission  222: "+msg);
                    if (DeviceUtil.hasPermission(usbDevice)) {
                        Log.e("Kai", "GetPermission  333: "+msg);
                        openDevice(usbDevice);
                    }else{
                        DeviceUtil.requestPermission(usbDevice, new UsbReceiver());
                    }
                }
            }else{
                // Other device types re-init LiveScan; only when onLiveScanClrBackup returns 1
                // does it send the prompt text and start capture.
                LiveScanService.getInstance().onLiveScanInit();
                int rc = LiveScanService.getInstance().onLiveScanClrBackup() ;
                if(rc ==1 ){
                    if (eventSink != null) eventSink.success("请滚动手指");
                    LiveScanService.getInstance().onLiveScanCapture1();
                }
            }
        }
    }

    private String convertBitmapToEncodedString(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // NO_WRAP gives one Base64 line with no newlines, from lossless PNG bytes.
        return Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The LiveScan side is released before scanner "0".
        LiveScanService.getInstance().onLiveScanDeinit();
        // Scanner "0" is stopped and closed as a new capture does, and this activity stops taking
        // events and frames.
        if (fingerThread != null) {
            fingerThread.stopPreview();
            fingerThread = null;
        }
        if (FingerThread.m_bOpen != 0) {
            FingerF6.getInstance().ycbioScanRollAbort();
            FingerF6.getInstance().ycbioClose();
            FingerThread.m_bOpen = 0;
        }
        if (m_udc != null) {
            m_udc.close();
            m_udc = null;
        }
        // After this, EventBus no longer calls openDevice or preview; shutdown lets queued frame
        // tasks finish but accepts no new ones.
        EventBus.getDefault().unregister(this);
        executor.shutdown();
    }
}
