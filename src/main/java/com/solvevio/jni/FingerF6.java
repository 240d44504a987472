/*
 * Java binding to a native fingerprint library: one lazily created instance exposes native
 * methods. The three image buffers are static fields, so every caller shares them.
 */
package com.solvevio.jni;

public class FingerF6 {
    public static final int VendorId = 0x0428;
    public static final int ProductId = 0x2601;

    /**
     * These stay null until init runs. Each call to init replaces all three with new arrays.
     */
    public static byte[] imageBuff;
    public static int[]  timerImage;
    public static int[]  showImage;



    private static FingerF6 instance = null;

    private FingerF6() {
    }

    public static FingerF6 getInstance(){

        // The outer check skips locking once the instance exists. The inner check, made under the
        // class lock, keeps two threads that both saw null from creating two instances.
        if(instance == null){

            synchronized (FingerF6.class) {
                if(instance == null) {
                    instance = new FingerF6();

                }
            }
        }
        return instance;
    }

    public  void init(int[] imgsize){
        // imgsize[0] and imgsize[1] are multiplied, so {256, 360} gives 92160 elements per buffer.
        // An array with fewer than two elements throws ArrayIndexOutOfBoundsException, and a
        // negative product throws NegativeArraySizeException.
        int img_size = imgsize[0] * imgsize[1];
        imageBuff = new byte[img_size];
        timerImage = new int[img_size];
        showImage = new int[img_size];

    }
    static {
        // Runs once at class initialisation and loads BtRoll-lib before FingerF6. A missing
        // library throws UnsatisfiedLinkError.
        System.loadLibrary("BtRoll-lib");
        System.loadLibrary("FingerF6");
    }

    public native int ycbioOpen(int nFileDescriptor, String nDevDesc, long nMode, int[] imgSize);

    public native int ycbioClose();

    public native int ycbioGetImage(byte[] imgBuffer, int[] imgSize, int[] imgPitch);

    public native int ycbioVPF6(int nVendorId, int nProductId);

    public native int ycbioSetLed(int nLedState, int type);

    public native int ycbioScanRollStart(String callbackClass,String callbackMethod);

    public native int ycbioScanRollAbort();

    public native int ycbioScanRollRotate(long nRotateImgPtr, int nProgressVal);

    public native int ycbioRollGetImage(int[] resultFlag, int[] nRotateImgPtr);

    public native String ycbioGetDeviceId();


}
