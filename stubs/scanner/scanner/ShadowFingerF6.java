// Stand-in for the roll scanner's vendor libraries (BtRoll-lib and FingerF6): a Robolectric
// shadow of com.solvevio.jni.FingerF6 that loads no native library and acts as one scanner would,
// at a scanner's pace: a finger rolled across its 640 x 640 window, drawn as the roll goes on, its
// status reported through the class and method that ycbioScanRollStart names.
package scanner;

import com.solvevio.jni.FingerF6;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.lang.reflect.Method;

@Implements(FingerF6.class)
public class ShadowFingerF6 {
    static final int SIZE = 640;
    static final int ROLL_FRAMES = 30;

    private static boolean open;
    private static int led;
    /** The next frame of the roll, or -1 while there is no roll. */
    private static int rollFrame = -1;
    private static Object callback;
    private static Method status;

    @Resetter
    public static synchronized void reset() {
        open = false;
        led = 0;
        rollFrame = -1;
        callback = null;
        status = null;
    }

    public static synchronized boolean isOpen() {
        return open;
    }

    /** The LED level that ycbioSetLed last set. */
    public static synchronized int led() {
        return led;
    }

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int ycbioVPF6(int vendorId, int productId) {
        return vendorId == FingerF6.VendorId && productId == FingerF6.ProductId ? 0 : -1;
    }

    @Implementation
    protected int ycbioOpen(int fd, String device, long handle, int[] size) {
        synchronized (ShadowFingerF6.class) {
            open = true;
        }
        size[0] = SIZE;
        size[1] = SIZE;
        return 0;
    }

    @Implementation
    protected int ycbioClose() {
        synchronized (ShadowFingerF6.class) {
            open = false;
            rollFrame = -1;
        }
        return 0;
    }

    @Implementation
    protected int ycbioSetLed(int state, int level) {
        synchronized (ShadowFingerF6.class) {
            led = level;
        }
        return 0;
    }

    @Implementation
    protected int ycbioScanRollStart(String className, String methodName) {
        synchronized (ShadowFingerF6.class) {
            if (!open) return -1;
            try {
                Class<?> type = Class.forName(className.replace('/', '.'));
                status = type.getMethod(methodName, int.class);
                callback = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return -1;
            }
            rollFrame = 0;
        }
        return 0;
    }

    @Implementation
    protected int ycbioScanRollAbort() {
        synchronized (ShadowFingerF6.class) {
            rollFrame = -1;
        }
        return 0;
    }

    /** Draws the roll so far into showImage; -1 once when the roll ends; 0 while there is no roll. */
    @Implementation
    protected int ycbioRollGetImage(int[] resultFlag, int[] showImage) {
        SimulatedFinger.pace();
        synchronized (ShadowFingerF6.class) {
            if (!open || rollFrame < 0) return 0;
            int result = -1;
            if (rollFrame < ROLL_FRAMES) {
                SimulatedFinger.draw(null, showImage, SIZE, SIZE, 0, rollFrame, ROLL_FRAMES);
                result = ++rollFrame;
            } else {
                rollFrame = -1;
            }
            try {
                status.invoke(callback, result);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return result;
        }
    }

    /** The finger as it lies now, pressed in the middle of the window. */
    @Implementation
    protected int ycbioGetImage(byte[] image, int[] size, int[] argb) {
        SimulatedFinger.pace();
        synchronized (ShadowFingerF6.class) {
            if (!open) return -1;
        }
        SimulatedFinger.draw(image, argb, SIZE, SIZE, ROLL_FRAMES / 2, ROLL_FRAMES / 2, ROLL_FRAMES);
        return 0;
    }
}
