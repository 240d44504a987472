// Stand-in scanner part: the finger that both simulated scanners show, a whorl of ridges whose
// contact patch is rolled across the window, and the measures that the scanner libraries take of
// a frame (the finger's area, a ridge-based quality score, contrast stretching).
package scanner;

import java.util.Arrays;

final class SimulatedFinger {
    static final int BLANK = 255;
    static final int FRAME_MILLIS = 30;
    private static byte[] ridges = new byte[0];
    private static int ridgesWidth;

    private SimulatedFinger() {
    }

    /** Waits one frame, as a scanner does before its next image; keeps an interrupt for the caller. */
    static void pace() {
        try {
            Thread.sleep(FRAME_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static synchronized byte[] ridges(int w, int h) {
        if (ridgesWidth != w || ridges.length != w * h) {
            ridges = new byte[w * h];
            ridgesWidth = w;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    double d = Math.hypot(x - w / 2.0, (y - h / 2.0) * 0.75);
                    ridges[y * w + x] = (byte) (120 + 80 * Math.sin(d / 3.0));
                }
            }
        }
        return ridges;
    }

    private static double centre(int frame, int frames, int w) {
        return w * (0.3 + 0.4 * frame / (frames - 1));
    }

    /**
     * Draws into a w x h window what the finger touched from frame first to frame last of a roll of
     * the given number of frames: ridges there, white elsewhere; as grey bytes, ARGB pixels, or both.
     */
    static void draw(byte[] grey, int[] argb, int w, int h, int first, int last, int frames) {
        byte[] pattern = ridges(w, h);
        double left = centre(first, frames, w);
        double right = centre(last, frames, w);
        for (int y = 0; y < h; y++) {
            double dy = (y - h / 2.0) / (h * 0.42);
            double dx = dy * dy < 1 ? w / 5.0 * Math.sqrt(1 - dy * dy) : -1;
            for (int x = 0, i = y * w; x < w; x++, i++) {
                int g = dx >= 0 && x >= left - dx && x <= right + dx ? pattern[i] & 0xFF : BLANK;
                if (grey != null) grey[i] = (byte) g;
                if (argb != null) argb[i] = 0xFF000000 | g * 0x010101;
            }
        }
    }

    static void blank(byte[] grey, int w, int h) {
        Arrays.fill(grey, 0, w * h, (byte) BLANK);
    }

    /** The percentage of the window that the finger covers. */
    static int area(byte[] grey, int w, int h) {
        int covered = 0;
        for (int i = 0; i < w * h; i++) {
            if ((grey[i] & 0xFF) < 230) covered++;
        }
        return covered * 100 / (w * h);
    }

    /** A score from the ridges crossed along the middle row, 0 where there are none. */
    static int quality(byte[] grey, int w, int h) {
        int row = h / 2 * w;
        int crossings = 0;
        for (int x = 1; x < w; x++) {
            if (((grey[row + x - 1] & 0xFF) < 128) != ((grey[row + x] & 0xFF) < 128)) crossings++;
        }
        return Math.min(100, crossings * 2);
    }

    /** Stretches the window's grey levels to the full range 0 to 255. */
    static void enhance(byte[] grey, int w, int h) {
        int min = 255;
        int max = 0;
        for (int i = 0; i < w * h; i++) {
            min = Math.min(min, grey[i] & 0xFF);
            max = Math.max(max, grey[i] & 0xFF);
        }
        if (max <= min) return;
        for (int i = 0; i < w * h; i++) {
            grey[i] = (byte) (((grey[i] & 0xFF) - min) * 255 / (max - min));
        }
    }
}
