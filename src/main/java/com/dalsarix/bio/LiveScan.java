/*
 * Wraps a native library, loaded as "LiveScan", that drives a USB scanner and a separate
 * image-stitching (Mosaic) engine, and passes each call's int status code back to the caller. The
 * constructor only builds a UsbScanner. LIVESCAN_Init opens that connection, gives its file
 * descriptor to the native Init, and on success sets the shared opened flag and channel_count.
 * Capture, feature, database and device-control calls return LIVESCAN_RET_ERR_INIT while opened is
 * false; tuning, quality, preview and Mosaic calls go straight to native code. PALM_ methods
 * repeat the LIVESCAN_ ones over the same state, and two helpers turn raw 8-bit pixels into BMP
 * bytes or a Bitmap.
 */
package com.dalsarix.bio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;

public class LiveScan {
	/* 错误码 */
	public static final int LIVESCAN_RET_ERR_OK = 1;			// 执行成功
	public static final int LIVESCAN_RET_ERR_PARAM = -1; 		// 参数错误
	public static final int LIVESCAN_RET_ERR_MEMORY = -2; 		// 内存不足
	public static final int LIVESCAN_RET_ERR_FUN = -3; 			// 当前不支持该功能
	public static final int LIVESCAN_RET_ERR_DEVICE = -4;		// 打开设备错误，检查是否被其他程序占用
	public static final int LIVESCAN_RET_ERR_INIT = -5;			// 设备还未初始化
	public static final int LIVESCAN_RET_ERR_UNKOWN = -6; 		// 未知错误
	/* 异常码 */
	public static final int LIVESCAN_RET_ERR_QUALITY = -101; 	// 质量分低
	public static final int LIVESCAN_RET_ERR_MERGE = -102; 		// 拼接失败
	public static final int LIVESCAN_RET_ERR_DIRTY = -103; 		// 脏手指
	public static final int LIVESCAN_RET_ERR_EXTRACT = -104; 	// 特征提取失败
	public static final int LIVESCAN_RET_ERR_MATCH = -105; 		// 比对失败
	public static final int LIVESCAN_RET_ERR_EMPTY = -106; 		// 特征为空
	public static final int LIVESCAN_RET_ERR_AUTH2 = -107; 		// 设备未授权
	public static final int LIVESCAN_RET_ERR_SEGMENT = -108; 	// 手指分割失败
	public static final int LIVESCAN_RET_ERR_INDEX = -109; 		// 索引越界
	public static final int LIVESCAN_RET_ERR_ROTATE = -110; 	// 旋转错误
	
	public static final int LIVESCAN_RET_ERR_ELSE = -9; 		// 其他错误

	/* Mosaic 检测结果码 */
	public static final int MOSAIC_RET_ERR_OK = 1;
	public static final int MOSAIC_RET_ERR_PARAM = -1;
	public static final int MOSAIC_RET_ERR_MEMORY = -2;
	public static final int MOSAIC_RET_ERR_FUN = -3;
	public static final int MOSAIC_RET_ERR_NONE = 0; //没有进行拼接操作
	public static final int MOSAIC_RET_ERR_UNKOWN = -6;
	public static final int MOSAIC_RET_ERR_AUTH = -7; 	//	设备未授权
	public static final int MOSAIC_RET_ERR_INIT = -8; 	//	Mosaic库未初始化
	/*mosaic库提供的拼接模式*/
	public final static int MOSAIC_ROLLMODE_FLAT = 0; 			//平推模式
	public final static int MOSAIC_ROLLMODE_LEFT_RIGHT = 1;		//左右翻转模式
	public final static int MOSAIC_ROLLMODE_TOP_BOTTOM = 2;		//上下翻转模式
	public final static int MOSAIC_ROLLMODE_MIX = 3;

		/* 外设控制 */
	public static final byte LIVESCAN_LED_LEFT_THUMB = 1;		// 左手大拇指指示灯	
	public static final byte LIVESCAN_LED_LEFT_INDEX = 2;		// 左手食指指示灯	
	public static final byte LIVESCAN_LED_LEFT_MIDDLE = 3;		// 左手中指指示灯	
	public static final byte LIVESCAN_LED_LEFT_RING = 4;		// 左手无名指指示灯	
	public static final byte LIVESCAN_LED_LEFT_LITTLE = 5;		// 左手小指指示灯	
	public static final byte LIVESCAN_LED_RIGHT_THUMB = 6;		// 右手大拇指指示灯	
	public static final byte LIVESCAN_LED_RIGHT_INDEX = 7;		// 右手食指指示灯	
	public static final byte LIVESCAN_LED_RIGHT_MIDDLE = 8;		// 右手中指指示灯	
	public static final byte LIVESCAN_LED_RIGHT_RING = 9;		// 右手无名指指示灯	
	public static final byte LIVESCAN_LED_RIGHT_LITTLE = 10;	// 右手小指指示灯	
	public static final byte LIVESCAN_LED_STATUS = 11;			// 底层指示灯
	public static final byte LIVESCAN_LED_ROLL = 12;			// 滚手指示灯			

	public static final byte LIVESCAN_LED_MODE_OFF = 0;			// 灯灭
	public static final byte LIVESCAN_LED_MODE_ON = 1;			// 灯亮
	public static final byte LIVESCAN_LED_MODE_BEAT = 2;		// 灯闪烁
	
	public static final byte LIVESCAN_LED_STATUS_DEFAULT = 0;	// 设备初始化状态（绿色）
	public static final byte LIVESCAN_LED_STATUS_WARNNING = 1;	// 警告状态（橙色）	
	public static final byte LIVESCAN_LED_STATUS_ERROR = 2;		// 错误状态（红色）	
	public static final byte LIVESCAN_LED_STATUS_SUCC = 3;		// 成功状态（绿色）	
	
	
	public static final byte LIVESCAN_BACKLAIGHT_MODE_DEFAULT = 0;		// 关闭背光灯，只对背光屏生效
	public static final byte LIVESCAN_BACKLAIGHT_MODE_LIVE = 1;		// 打开背光灯，只对背光屏生效
	public static final byte LIVESCAN_DEVICE_PERMISSION = 17;
	public static final byte LIVESCAN_DEVICE_ATTACHED = 18;
	public static final byte LIVESCAN_DEVICE_DETACHED = 19;
	public static final int LIVESCAN_DEVICE_MSG = 8213;
	
	/* 获取设备类型 */
	public static final int LIVESCAN_LFOUR_FP = 3;				// 双手4指指纹仪
	public static final int LIVESCAN_RFOUR_FP = 4;				// 双手4指指纹仪
	public static final int LIVESCAN_TWO_FP = 2;				// 双指指纹仪
	public static final int LIVESCAN_SINGLE_FP = 1;				// 单指指纹仪
	
	/* 支持的最大指纹数 */
	public static final int LIVESCAN_MAX_RECORD = 200;

	/* Mosaic库初始化 */
	public int MOSAIC_Init() {
		return MosaicInit();
	}
	
	/* Mosaic库结束 */
	public int MOSAIC_Close() {
		return MosaicClose();
	}
	
	/* Mosaic库是否支持按压指纹切割功能	*/
	public int MOSAIC_IsSupportIdentifyFinger() {
		return MosaicIsSupportIdentifyFinger();
	}
	
	/* Mosaic库是否支持图像质量质量检测功能 */
	public int MOSAIC_IsSupportImageQuality() {
		return MosaicIsSupportImageQuality();
	}
	
	/* MosaicL库是否支持指纹质量分检测功能	*/
	public int MOSAIC_IsSupportFingerQuality() {
		return MosaicIsSupportFingerQuality();
	}
	
	/* Mosaic库是否支持图像质量调整功能 */
	public int MOSAIC_IsSupportImageEnhance() {
		return MosaicIsSupportImageEnhance();
	}
	
	/* Mosaic库是否支持滚动指纹拼接功能	*/
	public int MOSAIC_IsSupportRollCap() {
		return MosaicIsSupportRollCap();
	}
	
	/* Mosaic库设置采集拼接的模式	*/
	public int MOSAIC_SetRollMode(int type) {
		return MosaicSetRollMode(type);
	}
	
	/*  Mosaic库开始指纹拼接
	Input:
		mosaicBuffer: 拼接结果输出缓冲区
		width: 每帧图像的宽
		height: 每帧图像的高 */
	public int MOSAIC_Start(byte[] mosaicBuffer, int width, int height) {	
		// Keeps a reference to the caller's array, not a copy. Each later MOSAIC_DoMosaic writes
		// its stitched result into this same array, so the caller must keep it alive and unchanged
		// in size until MOSAIC_Stop.
		this.mosaicBuffer = mosaicBuffer;
		// Only the frame size reaches the native side here; the output array is handed over on
		// every MOSAIC_DoMosaic call instead.
		return MosaicStart(width, height);
	}
		
	
	/*mosaic拼接每一帧的图像，拼接结果写入MOSAIC_Start传入的缓冲区*/
	public int MOSAIC_DoMosaic(byte[] singleImage, int imgWidth, int imgHeight) {
		// Depends on MOSAIC_Start having run first. Before that, mosaicBuffer is still null, and
		// it is passed to the native call as null.
		return MosaicDoMosaic(singleImage, imgWidth, imgHeight, mosaicBuffer);
	}
	
	/*mosaic停止指纹拼接*/
	public int MOSAIC_Stop() {
		return MosaicStop();
	}
	
	/*mosaic获取图像质量质量分
	Gets the image quality fraction without the outer stroke area
		npucImgBuff: shall be 8Bits per pixel bitmap in unsigned char
		nWidth: the width of the image, must > 16 pixels
		nHeight: the height of the image, must > 16 pixels
	Output:
		return: fraction of image quality, the range 0 ~ 100*/
	public int MOSAIC_ImageQuality(byte[] npucImgBuff, int nWidth, int nHeight) {
		return MosaicImageQuality(npucImgBuff, nWidth, nHeight);
	}
	
	/*mosaic获取指纹质量分 */
	public int MOSAIC_FingerQuality(byte[] npucImgBuff, int nWidth, int nHeight) {
		return MosaicFingerQuality(npucImgBuff, nWidth, nHeight);
	}
	
	/*Mosaic主动调整图像质量*/
	/*
	Automatically adjust image quality
	Input:
		npucImgBuff: shall be 8Bits per pixel bitmap in unsigned char
		nWidth: the width of the image, must > 16 pixels
		nHeight: the height of the image, must > 16 pixels
	Output:
		return: MOSAIC_RET_ErrOk
		npucOutBuff: OUT, shall be 8Bits per pixel bitmap in unsigned char
		*/
	public int MOSAIC_ImageEnhance(byte[] npucImgBuff, int nWidth, int nHeight, byte[] npuccOutBuff) {
		return MosaicImageEnhance(npucImgBuff, nWidth, nHeight, npuccOutBuff);
	}

	/*Mosaic判断图像是否存在指纹目标，适用于指纹按压图像 */
	public int MOSAIC_IsFinger(byte[] npucImgBuff, int nWidth, int nHeight) {
		return MosaicIsFinger(npucImgBuff, nWidth, nHeight);
	}
	
	/*Mosaic获取错误码描述*/
	public String MOSAIC_GetErrorInfo(int iErrorId) {
		// Fixed 1024-byte buffer for the native message. A longer description cannot be returned
		// through this method.
		byte []f = new byte[1024];
		int ret = MosaicGetErrorInfo(iErrorId, f);
		
		if(ret == MOSAIC_RET_ERR_OK) {
			return new String(f);
		}
		
		return "";
	}
	
	/*Mosaic获取版本号*/
	public int MOSAIC_GetVersion() {
		return MosaicGetVersion();
	}
	
	/*Mosaic获取设备描述 */
	public String MOSAIC_GetDesc() {		
		// Same scheme as MOSAIC_GetErrorInfo with a 256-byte buffer: the full buffer is decoded on
		// success, and an empty string is returned for any other code.
		byte []s = new byte[256];
		int ret = MosaicGetDesc(s);
		
		if(ret == MOSAIC_RET_ERR_OK) {
			return new String(s);
		}
		
		return "";
	}
	
	/**
	 * USB connection that LIVESCAN_Init opens and whose file descriptor is given to the native
	 * Init. It is released on a failed Init and on LIVESCAN_Close.
	 */
	private UsbScanner m_objConn;
	/**
	 * Caller-owned output array recorded by MOSAIC_Start and reused by every MOSAIC_DoMosaic call.
	 * It is never cleared on MOSAIC_Stop or MOSAIC_Close.
	 */
	private byte []mosaicBuffer = null;
	/**
	 * True only between a successful native Init and the next LIVESCAN_Close or re-init. Most
	 * capture and database wrappers check it before calling native code.
	 */
	private boolean opened = false;
	/**
	 * Set to 1 after a successful init and to 0 in every other path shown, so it doubles as an
	 * opened indicator for LIVESCAN_GetChannelCount.
	 */
	private int channel_count = 0;

	static {
		// Runs once, when the class is loaded. If the native library cannot be found, loading the
		// class throws UnsatisfiedLinkError, so no instance can be created.
		System.loadLibrary("LiveScan");
	}

	public LiveScan(Context activity, Handler handler) {
		// Builds the connection object but opens nothing. LIVESCAN_Init or PALM_Init must succeed
		// before the gated methods do any work.
		m_objConn = new UsbScanner(activity, handler);
		channel_count = 0;
	}

	/**
	 * A session still open from an earlier init is closed first, and findAndOpenDevice closes its
	 * connection. Both flags are reset then, so a failed init always leaves the object reporting
	 * closed with zero channels. If the connection fails to open, the native Init is never called and
	 * LIVESCAN_RET_ERR_INIT is returned, whatever the open() code was.
	 */
	public int LIVESCAN_Init() {
		if (opened) Close();
		opened = false;
		channel_count = 0;
		Log.i("LiveScan", "LIVESCAN_Init");
		int ret = m_objConn.findAndOpenDevice();
		Log.i("LiveScan", "syno_Open :ret " + ret);

		if (ret != 0) {
			return LiveScan.LIVESCAN_RET_ERR_INIT;// device no
		}

		Log.i("LiveScan", "LIVESCAN_Init");
		// The descriptor of the connection just opened is the only link the native library gets to
		// the device, so this call must follow a successful findAndOpenDevice.
		int init_ret = Init(m_objConn.getFileDescriptor());
		Log.i("LiveScan", "Init::ret " + init_ret);

		if(init_ret == LIVESCAN_RET_ERR_OK ) {
			opened = true;
			channel_count = 1;
		}
		else {
			// On native failure the USB connection is released here, so the next init starts from
			// a fresh findAndOpenDevice rather than reusing a half-set-up connection.
			m_objConn.release();
		}
		return init_ret;
	}

	public int LIVESCAN_Close() {
		// Native Close and release run only for an open session, so calling this twice, or before
		// any init, does no native work. The flag is cleared before Close, so it reads false even
		// if Close fails.
		if(opened) {
			opened = false;
			Close();
			m_objConn.release();	
		}
		
		// Reset on every path, and the method always reports LIVESCAN_RET_ERR_OK whatever native
		// Close returned.
		channel_count = 0;
		
		return LIVESCAN_RET_ERR_OK;
	}

	/**
	 * Reads the cached field only; it never asks the device, so it returns 0 until an init
	 * succeeds.
	 */
	public int LIVESCAN_GetChannelCount() {
		return channel_count;
	}
	
	/**
	 * Unlike the capture calls, this and the other brightness, contrast, size and capture-window
	 * wrappers do not check opened; the native library gets the request even with no session.
	 */
	public int LIVESCAN_SetBright(int channel, int bright) {
		return SetBright(channel, bright);
	}

	/**
	 * Results come back through one-element arrays: the caller passes new int[1] and reads index 0
	 * after a success code.
	 */
	public int LIVESCAN_GetBright(int channel, int []bright) {
		return GetBright(channel, bright);
	}

	public int LIVESCAN_SetContrast(int channel, int contrast) {
		return SetContrast(channel, contrast);
	}

	public int LIVESCAN_GetContrast(int channel, int []contrast) {
		return GetContrast(channel, contrast);
	}

	public int LIVESCAN_GetMaxImageSize(int channel, int []width, int []height) {
		return GetMaxImageSize(channel, width, height);
	}

	public int LIVESCAN_IsSupportCaptWindow(int channel) {
		return IsSupportCaptWindow(channel);
	}
	
	public int LIVESCAN_GetCaptWindow(int channel, int []left, int []top, int []width, int []height) {
		return GetCaptWindow(channel, left, top, width, height);
	}
	
	public int LIVESCAN_SetCaptWindow(int channel, int left, int top, int width, int height) {
		return SetCaptWindow(channel, left, top, width, height);
	}

	public int LIVESCAN_IsSupportSetup() {
		return IsSupportSetup();
	}

	public int LIVESCAN_Setup() {
		return Setup();
	}

	/**
	 * Same guard as the other capture and feature calls: with no open session,
	 * LIVESCAN_RET_ERR_INIT is returned and native code is not reached.
	 */
	public int LIVESCAN_BeginCapture(int channel) {
		if(!opened) {
			return LIVESCAN_RET_ERR_INIT;
		}
		
		return BeginCapture(channel);
	}

	public int LIVESCAN_GetFPRawData(int channel, byte [] imgBuf) {
		if(!opened) {
			return LIVESCAN_RET_ERR_INIT;
		}
		
		// The channel argument is not forwarded; channel 0 is always requested. The same holds for
		// LIVESCAN_GetFPBmpData and the PALM_ versions of both.
		return GetFPRawData(0, imgBuf);
	}
	
	public int LIVESCAN_GetFPBmpData(int channel, byte [] imgBuf) {
		if(!opened) {
			return LIVESCAN_RET_ERR_INIT;
		}
		
		return GetFPBmpData(0, imgBuf);
	}
	
	public int LIVESCAN_EndCapture(int channel) {
		if(!opened) {
			return LIVESCAN_RET_ERR_INIT;
		}
		
		return EndCapture(channel);
	}

	public int LIVESCAN_GetVersion() {
		return GetVersion();
	}

	public String LIVESCAN_GetDesc() {
		if(!opened) {
			return "";
		}
		
		// 256-byte buffer, fully decoded on success. An empty result can mean either no open
		// session or a native failure, since both return "".
		byte []s = new byte[256];
		int ret = GetDesc(s);
		
		if(ret == LIVESCAN_RET_ERR_OK) {
			return new String(s);
		}
		
		return "";
	}
	
	public String LIVESCAN_GetErrorInfo(int iErrorId) {
		if(!opened) {
			return "";
		}
		
		// 1024-byte buffer, as in MOSAIC_GetErrorInfo. This version also returns "" before init,
		// so error texts for a failed LIVESCAN_Init cannot be read through it.
		byte []f = new byte[1024];
		int ret = GetErrorInfo(iErrorId, f);
		
		if(ret == LIVESCAN_RET_ERR_OK) {
			return new String(f);
		}
		
		return "";
	}

	/**
	 * Not gated on opened. bufSize is passed as given and is not checked against imgBuf.length.
	 */
	public int LIVESCAN_SetBufferEmpty(byte [] imgBuf, long bufSize) {
		return SetBufferEmpty(imgBuf, bufSize);
	}
	
	public int LIVESCAN_GetPreviewImageSize(int channel, int [] width, int [] height) {
		return GetPreviewImageSize(channel, width, height);
	}
	
	/**
	 * Preview calls skip the opened check. LIVESCAN_GetPreviewImageSize gives the width and height
	 * needed to size imgBuf.
	 */
	public int LIVESCAN_GetPreviewData(int channel, byte [] imgBuf) {
		return GetPreviewData(channel, imgBuf);
	}
	
	public int LIVESCAN_IsSupportPreview(int channel) {
		return IsSupportPreview(channel);
	}

	// ---------------------------------------------------------------------

	public int PALM_Init() {
		// Delegates to LIVESCAN_Init, so a palm session and a fingerprint session are one and the
		// same. Closing either set of methods closes both.
		return LIVESCAN_Init();
	}

	public int PALM_Close() {
		return LIVESCAN_Close();
	}
	
	/**
	 * Reads the same channel_count field as LIVESCAN_GetChannelCount.
	 */
	public int  PALM_GetChannelCount() {
		return channel_count;
	}
	
	public int PALM_SetBright(int channel, int bright) {
		return SetBright(channel, bright);
	}

	public int PALM_GetBright(int channel, int []bright) {
		return GetBright(channel, bright);
	}

	public int PALM_SetContrast(int channel, int contrast) {
		return SetContrast(channel, contrast);
	}

	public int PALM_GetContrast(int channel, int []contrast) {
		return GetContrast(channel, contrast);
	}

	public int PALM_GetMaxImageSize(int channel, int []width, int []height) {
		return GetMaxImageSize(channel, width, height);
	}

	public int PALM_IsSupportCaptWindow(int channel) {
		return IsSupportCaptWindow(channel);
	}
	
	public int PALM_GetCaptWindow(int channel, int []left, int []top, int []width, int []height) {
		return GetCaptWindow(channel, left, top, width, height);
	}
	
	public int PALM_SetCaptWindow(int channel, int left, int top, int width, int height) {
		return SetCaptWindow(channel, left, top, width, height);
	}
	
	public int PALM_IsSupportSetup() {
		return IsSupportSetup();
	}

	public int PALM_Setup() {
		return Setup();
	}

	/**
	 * Gated on the shared opened flag exactly like LIVESCAN_BeginCapture; both sets of methods
	 * call the same native functions.
	 */
	public int PALM_BeginCapture(int channel) {
		if(!opened) {
			return LIVESCAN_RET_ERR_INIT;
		}
		
		return BeginCapture(channel);
	}

	public int PALM_GetFPRawData(int channel, byte [] imgBuf) {
		if(!opened) {
			return LIVESCAN_RET_ERR_INIT;
		}
		
		return GetFPRawData(0, imgBuf);
	}
	
	public int PALM_GetFPBmpData(int channel, byte [] imgBuf) {
		if(!opened) {
			return LIVESCAN_RET_ERR_INIT;
		}
		
		return GetFPBmpData(0, imgBuf);
	}
	
	public int PALM_EndCapture(int channel) {
		if(!opened) {
			return LIVESCAN_RET_ERR_INIT;
		}
		
		return EndCapture(channel);
	}

	public int PALM_GetVersion() {
		return GetVersion();
	}

	public String PALM_GetDesc() {
		if(!opened) {
			return "";
		}
		
		byte []s = new byte[256];
		int ret = GetDesc(s);
		
		if(ret == LIVESCAN_RET_ERR_OK) {
			return new String(s);
		}
		
		return "";
	}
	
	public String PALM_GetErrorInfo(int iErrorId) {
		if(!opened) {
			return "";
		}
		
		byte []f = new byte[1024];
		int ret = GetErrorInfo(iErrorId, f);
		
		if(ret == LIVESCAN_RET_ERR_OK) {
			return new String(f);
		}
		
		return "";
	}
	
	public int PALM_SetBufferEmpty(byte [] imgBuf, long bufSize) {
		return SetBufferEmpty(imgBuf, bufSize);
	}

	public int PALM_GetPreviewImageSize(int channel, int [] width, int [] height) {
		return GetPreviewImageSize(channel, width, height);
	}
	
	public int PALM_GetPreviewData(int channel, byte [] imgBuf) {
		return GetPreviewData(channel, imgBuf);
	}
	
	public int PALM_IsSupportPreview(int channel) {
		return IsSupportPreview(channel);
	}

	/*
	 * Probe 1-N	
	 */
	public int LIVESCAN_GetQualityScore(int channel, byte []img_src, byte []img_comp) {
		// Quality, NFIQ and image-area wrappers pass straight to native code without the opened
		// check. The V1 calls take no size arguments, while the V2 calls pass width and height
		// explicitly.
		return GetQualityScore(channel, img_src, img_comp);
	}

	public int LIVESCAN_CompNFIQV1(int channel, byte []img_comp, int [] score) {
		// The score comes back in score[0], so the caller must pass an array of at least one
		// element.
		return CompNFIQV1(channel, img_comp, score);
	}

	public int LIVESCAN_GetQualityScore_V2(int channel, byte []img_src, int width, int height, byte []img_comp) {
		return GetQualityScoreV2(channel, img_src, width, height, img_comp);
	}

	public int LIVESCAN_CompNFIQ_V2(int channel, byte []img_comp, int width, int height, int [] score) {
		return CompNFIQV2(channel, img_comp, width, height, score);
	}

	public int LIVESCAN_GetImageArea(int channel, byte []img_src, byte []img_comp) {
		return GetImageArea(channel, img_src, img_comp);
	}

	public int LIVESCAN_FeatureExtract(int channel, int data_len) {
		if(!opened) {
			return LIVESCAN_RET_ERR_INIT;
		}
		// Only the channel and a length are sent; the image data itself is not passed from Java
		// here, so the native side must already hold the data these feature and database calls
		// work on.
		return FeatureExtract(channel, data_len);
	}

	public int LIVESCAN_GenFeature(int channel, int data_len) {
		if(!opened) {
			return LIVESCAN_RET_ERR_INIT;
		}
		
		return GenFeature(channel, data_len);
	}

	public int LIVESCAN_FeatureMatch(int channel, int data_len) {
		if(!opened) {
			return LIVESCAN_RET_ERR_INIT;
		}
		return FeatureMatch(channel, data_len);
	}

	public int LIVESCAN_FeatureIdentify(int channel, int []pos) {
		if(!opened) {
			return LIVESCAN_RET_ERR_INIT;
		}
		
		// The identify result comes back in pos, an array the caller sizes; this wrapper adds no
		// bounds.
		return FeatureIdentify(channel, pos);
	}

	/*
	 * Enroll and Remover
	 */
	public int LIVESCAN_DBAppendRecord(int channel, int data_len) {
		if(!opened) {
			return LIVESCAN_RET_ERR_INIT;
		}
		return DBAppendRecord(channel, data_len);
	}

	public int LIVESCAN_DBGetRecordList(int channel, int []pos) {
		if(!opened) {
			return LIVESCAN_RET_ERR_INIT;
		}
		// Fills the caller's pos array with record positions. The array is not sized or checked on
		// the Java side.
		return DBGetRecordList(channel, pos);
	}

	public int LIVESCAN_DBRemoveRecord(int channel, int pos) {
		if(!opened) {
			return LIVESCAN_RET_ERR_INIT;
		}
		// pos is passed unchanged as the index to remove; no range check is done in Java.
		return DBRemoveRecord(channel, pos);
	}
	
	public int LIVESCAN_GetProductType(int channel, int []product_type) {
		if(!opened) {
			return LIVESCAN_RET_ERR_INIT;
		}
		return GetProductType(channel, product_type);
	}

	public String LIVESCAN_GetProductName(int channel) {
		if(!opened) {
			return "";
		}
		
		// 32 bytes for the product name, fully decoded on success. The serial-number method below
		// uses the same size and rules.
		byte []s = new byte[32];
		int ret = GetProductName(channel, s);
		
		if(ret == LIVESCAN_RET_ERR_OK) {
			return new String(s);
		}
		
		return "";
	}

	public String LIVESCAN_GetProductSN(int channel) {
		if(!opened) {
			return "";
		}
		
		byte []s = new byte[32];
		int ret = GetProductSN(channel, s);
		
		if(ret == LIVESCAN_RET_ERR_OK) {
			return new String(s);
		}
		
		return "";
	}

	/* 清空特征列表 */
	public int LIVESCAN_CleanBackup(int channel){
		// Not gated on opened, unlike the other database calls around it.
		return CleanBackup(channel);
	}

	/* 图像质量调整 */
	public int LIVESCAN_EnhanceImage(int channel, byte []img_buf){
		if(!opened) {
			return LIVESCAN_RET_ERR_INIT;
		}
		
		// img_buf is passed to the native call, and no separate output array is given.
		return EnhanceImage(channel, img_buf);
	}

	/* 图像裁剪 */
	public int LIVESCAN_CropImage(int channel, byte []img_src, int img_width, int img_height, byte []img_dst, int dst_width, int dst_height){
		if(!opened) {
			return LIVESCAN_RET_ERR_INIT;
		}
		
		return CropImage(channel, img_src, img_width, img_height, img_dst, dst_width,  dst_height);
	}

	/* 判断是否存在指纹 */
	public int LIVESCAN_HasFinger(byte []rawBuffer, int w, int h, byte []retImage) {
		if(!opened) {
			return LIVESCAN_RET_ERR_INIT;
		}
		
		// Gated on the device session even though the image comes from the caller, so it returns
		// LIVESCAN_RET_ERR_INIT before a successful init.
		return HasFinger(rawBuffer, w, h, retImage);
	}
	
	/*
	 * return: success: LIVESCAN_RET_ERR_OK
	 * 		   error:   LIVESCAN_RET_ERR_FUN
	 */
	public int LIVESCAN_AuxControl(int channel, byte product_id, byte ctr_type, byte ctr_id) {
		if(!opened) {
			return LIVESCAN_RET_ERR_INIT;
		}
		
		return AuxControl(channel, product_id, ctr_type, ctr_id);
	}
	
	/*
	 * ctr_id: LIVESCAN_BACKLAIGHT_MODE
	 */
	public int LIVESCAN_BacklightControl(int channel, byte product_id, byte ctr_id) {
		if(!opened) {
			return LIVESCAN_RET_ERR_INIT;
		}
		
		return BacklightControl(channel, product_id, ctr_id);
	}
	
	/*
	 * 多指分割
	 */
	public int LIVESCAN_SegmentFingers(byte []rawBuffer, int rawWidth, int rawHeight, int nType,
			int []imgWidth, ArrayList<SegBox> boxList, int []fingerCount, byte []retImage) {
		if(!opened) {
			return LIVESCAN_RET_ERR_INIT;
		}
		
		// Room for four boxes of five floats each. For box i, values s[i*5] to s[i*5+3] are cut to
		// int and s[i*5+4] is kept as a float.
		float []s = new float[4 * 5];
		
		int ret = SegmentFingers(rawBuffer, rawWidth, rawHeight, nType, imgWidth, s, fingerCount, retImage);
		// The loop does not look at ret; it uses fingerCount[0] as the native call left it. With a
		// count of 2 it reads s[0..4] and s[5..9], and a coordinate such as 12.9 becomes 12.
		for(int i = 0; i < fingerCount[0]; ++ i) {
			// add(i, ...) inserts at position i, so on an empty list the boxes land at 0, 1, 2 and
			// so on. On a list that already has items, the old items are pushed back behind the
			// new ones.
			boxList.add(i, new SegBox((int)s[i * 5], (int)s[i * 5 + 1], (int)s[i * 5 + 2], (int)s[i * 5 + 3], s[i * 5 + 4]));
		}
		return ret;
	}
	
	/*
	 * 从原始图像裁剪指定手指到较小尺寸
	 */
	public int LIVESCAN_CropFingerImage(byte []imgSrc, 
			int srcWidth, int srcHeight, SegBox finger, int imageType,
			byte []imgDst, int dstWidth, int dstHeight) {
		if(!opened) {
			return LIVESCAN_RET_ERR_INIT;
		}
		
		// Packs the box as five floats in the order tlx, tly, brx, bry, degree; the int
		// coordinates widen to float with no loss for values up to 2^24.
		return CropFingerImage(imgSrc, srcWidth, srcHeight,
				new float[]{finger.getTlx(), finger.getTly(), finger.getBrx(), finger.getBry(), finger.getDegree()}, imageType, imgDst, dstWidth, dstHeight);
	}
	
	public byte [] LIVESCAN_RawToBmp( byte[] lpRawimgdata, int imgwid, int imghei )
	{
		byte []bmpFileData = null;
		// The file is a 54-byte header, a 1024-byte palette and the pixels, so pixels start at
		// 1078. A 256 x 360 image gives 1078 + 92160 = 93238 bytes.
		int tmp = 54 + 1024 + imgwid * imghei;
		bmpFileData = new byte[tmp];

		byte []bmpFileHead = new byte[] { 0x42, 0x4D, 0x0, 0x0, 0x0, 0x0, 0x0,
				0x0, 0x0, 0x0, 0x36, 0x4, 0x0, 0x0, 0x28, 0x0, 0x0, 0x0, 0x0,
				0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x1, 0x0, 0x8, 0x0, 0x0, 0x0,
				0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
				0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0 };

		// Width and height go into header bytes 18-25 as 32-bit little-endian values; 360 becomes
		// 0x68, 0x01, 0x00, 0x00.
		bmpFileHead[18] = (byte) (imgwid);
		bmpFileHead[19] = (byte) (imgwid >> 8);
		bmpFileHead[20] = (byte) (imgwid >> 16);
		bmpFileHead[21] = (byte) (imgwid >> 24);
		bmpFileHead[22] = (byte) (imghei);
		bmpFileHead[23] = (byte) (imghei >> 8);
		bmpFileHead[24] = (byte) (imghei >> 16);
		bmpFileHead[25] = (byte) (imghei >> 24);
		
		System.arraycopy( bmpFileHead, 0, bmpFileData, 0, 54 );
		
		// 8位灰度调色板
		byte []palData = new byte[1024];
		// 256 four-byte entries; entry j holds j, j, j, 0, so pixel value j maps to the same gray
		// level, for example 128 becomes 128, 128, 128.
		for (int i1 = 0, j = 0; i1 < 1024; i1 += 4, j++) {
			palData[i1 + 2] = (byte) j;
			palData[i1 + 1] = (byte) j;
			palData[i1] = (byte) j;
			palData[i1 + 3] = (byte) 0;
		}
		
		System.arraycopy( palData, 0, bmpFileData, 54, 1024 );

		// BMP按自下而上的行序存储
		for (int i = 0; i < imghei; i++) {
			// Source row i goes to the destination row counted from the bottom. With height 360,
			// row 0 lands at 1078 + 359 * width. Rows are packed at exactly imgwid bytes with no
			// padding between them, and lpRawimgdata must hold at least imgwid * imghei bytes, or
			// arraycopy throws IndexOutOfBoundsException.
			System.arraycopy(lpRawimgdata, imgwid * i, bmpFileData, 1078
					+ (imghei - 1 - i) * imgwid, imgwid);
		}
		
		return bmpFileData;
	}

	public Bitmap LIVESCAN_RawToBitmap( byte[] lpRawimgdata, int imgwid, int imghei )
	{
		byte []bmpFileData = null;
		// One byte larger than the LIVESCAN_RawToBmp buffer. The last byte is never written and
		// stays 0, and it is passed to the decoder with the rest.
		int tmp = 54 + 1024 + imgwid * imghei + 1;
		bmpFileData = new byte[tmp];

		byte []bmpFileHead = new byte[] { 0x42, 0x4D, 0x0, 0x0, 0x0, 0x0, 0x0,
				0x0, 0x0, 0x0, 0x36, 0x4, 0x0, 0x0, 0x28, 0x0, 0x0, 0x0, 0x0,
				0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x1, 0x0, 0x8, 0x0, 0x0, 0x0,
				0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
				0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0 };

		bmpFileHead[18] = (byte) (imgwid);
		bmpFileHead[19] = (byte) (imgwid >> 8);
		bmpFileHead[20] = (byte) (imgwid >> 16);
		bmpFileHead[21] = (byte) (imgwid >> 24);
		bmpFileHead[22] = (byte) (imghei);
		bmpFileHead[23] = (byte) (imghei >> 8);
		bmpFileHead[24] = (byte) (imghei >> 16);
		bmpFileHead[25] = (byte) (imghei >> 24);
		
		System.arraycopy( bmpFileHead, 0, bmpFileData, 0, 54 );
		
		// 8位灰度调色板
		byte []palData = new byte[1024];
		for (int i1 = 0, j = 0; i1 < 1024; i1 += 4, j++) {
			palData[i1 + 2] = (byte) j;
			palData[i1 + 1] = (byte) j;
			palData[i1] = (byte) j;
			palData[i1 + 3] = (byte) 0;
		}
		
		System.arraycopy( palData, 0, bmpFileData, 54, 1024 );

		// BMP按自下而上的行序存储
		for (int i = 0; i < imghei; i++) {
			System.arraycopy(lpRawimgdata, imgwid * i, bmpFileData, 1078
					+ (imghei - 1 - i) * imgwid, imgwid);
		}
		
		// BitmapFactory.decodeByteArray returns null if it cannot decode the bytes, so callers
		// must check for null.
		return BitmapFactory.decodeByteArray(bmpFileData, 0, bmpFileData.length);
	}
	
	//LiveScan Lib
	private native int Init(int fd);

	private native int Close(); // 释放资源

	private native int SetBright(int channel, int bright); // 设置图像亮度 0-100

	private native int GetBright(int channel, int []bright); // 获取图像亮度 0-100

	private native int SetContrast(int channel, int contrast);// 设置图像对比度
																// 0-100

	private native int GetContrast(int channel, int []contrast);// 获取图像对比度
																// 0-100

	private native int GetMaxImageSize(int channel, int []width, int []height);// 获取最大的图像尺寸

	private native int IsSupportCaptWindow(int channel);
	
	private native int GetCaptWindow(int channel, int []left, int []top, int []width, int []height);
	
	private native int SetCaptWindow(int channel, int left, int top, int width, int height);
	
	private native int IsSupportSetup();

	private native int Setup(); // 打开设置窗口

	private native int BeginCapture(int channel); // 开始采集指纹

	/**
	 * The Raw and Bmp variants take the same arguments and differ only in the native call. The
	 * wrappers always pass 0 for channel.
	 */
	private native int GetFPRawData(int channel, byte []imgBuf);
	
	private native int GetFPBmpData(int channel, byte []imgBuf);

	private native int EndCapture(int channel); // 结束采集指纹

	private native int GetVersion(); // 获取库版本号

	private native int GetDesc(byte []desc); // 获取SDK基本信息

	private native int GetErrorInfo(int code, byte []errInfo); // 获取SDK错误信息

//-------------------------------------------

	private native int SetBufferEmpty(byte [] imgBuf, long bufSize); // 释放SDK内缓冲内存
	
	private native int GetPreviewImageSize(int channel, int [] width, int [] height);
	
	private native int GetPreviewData(int channel, byte [] imgBuf);
	
	private native int IsSupportPreview(int channel);
	

	
	//Probe 1-N Lib
	private native int GetQualityScore(int channel, byte []img_src, byte []img_comp);// 评估原始图像质量.

	private native int CompNFIQV1(int channel, byte []img_comp, int []score);// 界面显示立即算NFIQ返回1-5 四舍五入

	private native int GetQualityScoreV2(int channel, byte []img_src, int width, int height, byte []img_comp);// 评估原始图像质量【旧式】

	private native int CompNFIQV2(int channel, byte []img_comp,int width, int height, int []score);// 界面显示立即算NFIQ返回1-5 强调用
	
	private native int GetImageArea(int channel, byte []img_src, byte []img_comp);// 评估原始图像有效区域
	
	//匹配
	private native int FeatureExtract(int channel, int data_len);// 将评估完成的指纹放入临时特征库    如果data不存在 则自动调用评估过程 //线程调用
	
	private native int GenFeature(int channel, int data_len);//聚合临时特征库
	
	private native int FeatureMatch(int channel, int data_len); // 与现场的指纹进行匹配//线程调用

	//回传分数
	private native int FeatureIdentify(int channel, int []pos); // 与现场的指纹进行匹配 如果配适data为空 则使用内存聚合指纹进行匹配
	
	//建档及库内删除
	private native int DBAppendRecord(int channel, int data_len); // 增加1枚到特征库
	
	private native int DBGetRecordList(int channel, int []pos); // 获取特征库内所有指纹

	private native int DBRemoveRecord(int channel, int pos); // 删除指定索引处的指纹
	
	private native int GetProductType(int channel, int []product_type);

	private native int GetProductName(int channel, byte []product_name);

	private native int GetProductSN(int channel, byte []product_sn);

	private native int CleanBackup(int channel);
	
	private native int EnhanceImage(int channel, byte []img_buf);
	
	private native int CropImage(int channel, byte []img_src, int img_width, int img_height, byte []img_dst, int dst_width, int dst_height);
	
	private native int HasFinger(byte []rawBuffer, int w, int h, byte []retImage);
	
	private native int AuxControl(int channel, byte product_id, byte ctr_type, byte ctr_id);
	
	private native int BacklightControl(int channel, byte product_id, byte ctr_id);
			
	/**
	 * boxList here is a flat float array of five values per finger, which LIVESCAN_SegmentFingers
	 * turns into SegBox objects; the array it passes has room for four fingers.
	 */
	private native int SegmentFingers(byte []rawBuffer, int rawWidth, int rawHeight, int nType, int []imgWidth, float []boxList, int []fingerCount, byte []retImage);
	
	/**
	 * finger is the five-float box built by LIVESCAN_CropFingerImage from a SegBox, in the order
	 * tlx, tly, brx, bry, degree.
	 */
	private native int CropFingerImage(byte []imgSrc, 
			int srcWidth, int srcHeight, float []finger,
			int imageType, byte []imgDst, int dstWidth, int dstHeight);
	
	
	//Mosaic Lib
	private native int MosaicInit();//初始化Mosaic库
	
	private native int MosaicClose();//关闭Mosaic库,并释放Mosaic库内部在堆上申请的资源
	
	private native int MosaicIsSupportIdentifyFinger();//Mosaic库是否支持按压指纹切割功能
	
	private native int MosaicIsSupportImageQuality();//库是否支持图像质量质量检测功能
	
	private native int MosaicIsSupportFingerQuality();//Mosaic库是否支持指纹质量分检测功能
	
	private native int MosaicIsSupportImageEnhance();//Mosaic库是否支持图像质量调整功能
	
	private native int MosaicIsSupportRollCap();//Mosaic库是否支持滚动指纹拼接功能
	
	private native int MosaicSetRollMode(int rollMode);//采集拼接的类型，左右翻转、上下翻转或平推
	
	/**
	 * Takes only the frame size. The stitched output array is supplied on each MosaicDoMosaic call
	 * from the field that MOSAIC_Start stores.
	 */
	private native int MosaicStart(int width, int height);//开始滚动指纹采集
	
	/**
	 * npuccOutBuff is the array stored by MOSAIC_Start, so every frame writes into the same
	 * caller-owned array.
	 */
	private native int MosaicDoMosaic(byte[] npucImgBuff, int width, int height, byte[] npuccOutBuff);//mosaic拼接每一帧的图像，npuccOutBuff（标准拼接图）
	
	private native int MosaicStop();//停止滚动指纹采集
	
	private native int MosaicIsFinger(byte[] npucImgBuff, int nWidth, int nHeight);//判断当前图像里是否存在指纹目标,仅适用于指纹按压图像

	private native int MosaicImageQuality(byte[] npucImgBuff, int nWidth, int nHeight);//获取去除外围黑边区域图像质量质量分
	
	private native int MosaicFingerQuality(byte[] npucImgBuff, int nWidth, int nHeight);//获取指纹质量分
	
	private native int MosaicImageEnhance(byte[] npucImgBuff, int nWidth, int nHeight, byte[] npuccOutBuff);//Automatically adjust image quality
	
	private native int MosaicGetErrorInfo(int nErrorID, byte []pstErrorInfo);//Mosaic获取错误码描述
	
	private native int MosaicGetVersion();//Mosaic获取版本号
	
	private native int MosaicGetDesc(byte []pstDesc);//Mosaic获取描述信息
}
