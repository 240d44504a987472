// Stand-in for the mosaic scanner's vendor library (LiveScan): a Robolectric shadow of
// com.dalsarix.bio.LiveScan that loads no native library and acts as one scanner would, at a
// scanner's pace: a finger rolled across the capture window over a number of frames, then a few
// blank frames (finger lifted), then again. Only the native calls that the app makes are here.
package scanner;

import com.dalsarix.bio.LiveScan;
import com.solvevio.liveScan.CapMode;
import com.solvevio.liveScan.OprInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.nio.charset.StandardCharsets;

@Implements(LiveScan.class)
public class ShadowLiveScan {
    static final int PRODUCT = OprInfo.SD_OPM32;
    static final String PRODUCT_NAME = "OPM32";
    static final int ROLL_FRAMES = 12;
    static final int BLANK_FRAMES = 4;
    private static final int OK = LiveScan.LIVESCAN_RET_ERR_OK;

    private static boolean open;
    private static int width;
    private static int height;
    private static int frame;
    private static int backlight;
    private static final int[] leds = new int[256];

    @Resetter
    public static synchronized void reset() {
        open = false;
        width = 0;
        height = 0;
        frame = 0;
        backlight = 0;
        java.util.Arrays.fill(leds, 0);
    }

    /** Whether the simulated scanner is open (between Init and Close). */
    public static synchronized boolean isOpen() {
        return open;
    }

    /** The mode that AuxControl last set for a light (LIVESCAN_LED_*). */
    public static synchronized int led(int light) {
        return leds[light];
    }

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int Init(int fd) {
        if (fd < 0) return LiveScan.LIVESCAN_RET_ERR_DEVICE;
        synchronized (ShadowLiveScan.class) {
            open = true;
            frame = 0;
        }
        return OK;
    }

    @Implementation
    protected int Close() {
        synchronized (ShadowLiveScan.class) {
            open = false;
        }
        return OK;
    }

    @Implementation
    protected int GetProductType(int channel, int[] productType) {
        productType[0] = PRODUCT;
        return OK;
    }

    @Implementation
    protected int GetMaxImageSize(int channel, int[] width, int[] height) {
        width[0] = 0;
        height[0] = 0;
        for (CapMode mode : OprInfo.capModeList(PRODUCT)) {
            width[0] = Math.max(width[0], mode.getCapImgw());
            height[0] = Math.max(height[0], mode.getCapImgh());
        }
        return OK;
    }

    @Implementation
    protected int GetProductName(int channel, byte[] name) {
        byte[] text = PRODUCT_NAME.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(text, 0, name, 0, Math.min(text.length, name.length));
        return OK;
    }

    @Implementation
    protected int SetCaptWindow(int channel, int left, int top, int width, int height) {
        synchronized (ShadowLiveScan.class) {
            ShadowLiveScan.width = width;
            ShadowLiveScan.height = height;
        }
        return OK;
    }

    @Implementation
    protected int CleanBackup(int channel) {
        return isOpen() ? OK : LiveScan.LIVESCAN_RET_ERR_INIT;
    }

    @Implementation
    protected int AuxControl(int channel, byte light, byte mode, byte colour) {
        synchronized (ShadowLiveScan.class) {
            leds[light & 0xFF] = mode;
        }
        return OK;
    }

    @Implementation
    protected int BacklightControl(int channel, byte productId, byte level) {
        synchronized (ShadowLiveScan.class) {
            backlight = level;
        }
        return OK;
    }

    @Implementation
    protected int BeginCapture(int channel) {
        return OK;
    }

    @Implementation
    protected int EndCapture(int channel) {
        return OK;
    }

    @Implementation
    protected int GetFPRawData(int channel, byte[] image) {
        SimulatedFinger.pace();
        synchronized (ShadowLiveScan.class) {
            if (!open) return LiveScan.LIVESCAN_RET_ERR_INIT;
            if (image.length < width * height) return LiveScan.LIVESCAN_RET_ERR_PARAM;
            int step = frame++ % (ROLL_FRAMES + BLANK_FRAMES);
            if (step < ROLL_FRAMES) {
                SimulatedFinger.draw(image, null, width, height, step, step, ROLL_FRAMES);
            } else {
                SimulatedFinger.blank(image, width, height);
            }
        }
        return OK;
    }

    @Implementation
    protected int GetImageArea(int channel, byte[] image, byte[] area) {
        area[0] = (byte) SimulatedFinger.area(image, width, height);
        return OK;
    }

    @Implementation
    protected int GetQualityScore(int channel, byte[] image, byte[] score) {
        score[0] = (byte) SimulatedFinger.quality(image, width, height);
        return OK;
    }

    @Implementation
    protected int EnhanceImage(int channel, byte[] image) {
        SimulatedFinger.enhance(image, width, height);
        return OK;
    }

    @Implementation
    protected int MosaicInit() {
        return OK;
    }

    @Implementation
    protected int MosaicStart(int width, int height) {
        return OK;
    }

    /** Merges a frame into the mosaic, keeping the darker pixel. */
    @Implementation
    protected int MosaicDoMosaic(byte[] image, int width, int height, byte[] mosaic) {
        for (int i = 0; i < width * height; i++) {
            if ((image[i] & 0xFF) < (mosaic[i] & 0xFF)) mosaic[i] = image[i];
        }
        return OK;
    }

    @Implementation
    protected int MosaicStop() {
        return OK;
    }

    @Implementation
    protected int MosaicClose() {
        return OK;
    }
}
