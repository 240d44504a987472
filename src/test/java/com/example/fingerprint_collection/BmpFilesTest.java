/*
 * Checks the byte layout of three BMP writers: BmpUtils, which writes 24-bit files from a Bitmap;
 * FileBMP, which writes an 8-bit grey 640x640 file with a palette; and LiveScan, which turns raw
 * grey bytes into a BMP or a Bitmap. Header fields are read little-endian at the standard BMP
 * offsets: size at 2, data offset at 10, width at 18, height at 22 and bits per pixel at 28.
 */
package com.example.fingerprint_collection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dalsarix.bio.LiveScan;
import com.solvevio.utils.BmpUtils;
import com.solvevio.utils.FileBMP;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

/** BMP files. */
@RunWith(RobolectricTestRunner.class)
public class BmpFilesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void bmpUtilsWritesTheHeaderAndPaddedRowsBottomUp() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, 0xFF102030);
        bitmap.setPixel(2, 1, 0xFF405060);
        byte[] bmp = BmpUtils.bitmap2BmpBytes(bitmap);
        ByteBuffer header = ByteBuffer.wrap(bmp).order(ByteOrder.LITTLE_ENDIAN);
        // Each row holds 3 pixels × 3 bytes = 9 bytes, padded to 12. Two rows plus the 54-byte
        // header give 78 bytes.
        assertEquals(54 + 2 * 12, bmp.length);
        assertEquals("BM", new String(bmp, 0, 2));
        assertEquals(bmp.length, header.getInt(2));
        // A 24-bit file has no palette, so pixel data starts straight after the 54-byte header.
        assertEquals(54, header.getInt(10));
        assertEquals(3, header.getInt(18));
        assertEquals(2, header.getInt(22));
        assertEquals(24, header.getShort(28));
        // Rows are stored bottom-up in BGR order. Row y=1 comes first, and its pixel x=2 sits at
        // byte 6 of that row, so 0x405060 is written as 60 50 40.
        assertArrayEquals(new byte[] {0x60, 0x50, 0x40}, Arrays.copyOfRange(bmp, 54 + 6, 54 + 9));
        // Row y=0 is stored second, starting 12 bytes in.
        assertArrayEquals(new byte[] {0x30, 0x20, 0x10}, Arrays.copyOfRange(bmp, 54 + 12, 54 + 15));

        File file = folder.newFile("finger.bmp");
        BmpUtils.saveBmp(bitmap, file);
        assertArrayEquals(bmp, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void fileBmpWritesTheGreyPreviewFlipped() throws Exception {
        FileBMP fileBMP = new FileBMP();
        // InitFileHeadOK accepts only 8 bits per pixel here: 24 gives 0 and 8 gives 1.
        assertEquals(0, fileBMP.InitFileHeadOK(24, 640, 640));
        assertEquals(1, fileBMP.InitFileHeadOK(8, 640, 640));
        int[] argb = new int[640 * 640];
        argb[0] = 0xFF102030;
        File file = folder.newFile("preview.bmp");
        assertEquals(1, fileBMP.SaveFile24BitOK(file.getPath(), argb, argb.length * 4));
        byte[] bmp = Files.readAllBytes(file.toPath());
        ByteBuffer header = ByteBuffer.wrap(bmp).order(ByteOrder.LITTLE_ENDIAN);
        // 1078 is the 54-byte header plus 256 palette entries of 4 bytes each, followed by one
        // byte per pixel.
        assertEquals(1078 + 640 * 640, bmp.length);
        assertEquals("BM", new String(bmp, 0, 2));
        assertEquals(bmp.length, header.getInt(2));
        assertEquals(1078, header.getInt(10));
        assertEquals(640, header.getInt(18));
        assertEquals(8, header.getShort(28));
        // Palette entry 200 (at byte offset 800 = 200 × 4) is grey 200,200,200 with a zero
        // reserved byte, so entry i maps to grey level i.
        assertArrayEquals(new byte[] {(byte) 200, (byte) 200, (byte) 200, 0}, Arrays.copyOfRange(bmp, 54 + 800, 54 + 804));
        // Pixel 0, the top-left, lands in the last stored row because rows are flipped. Its value
        // 0x20 equals the green byte of 0xFF102030.
        assertEquals(0x20, bmp[1078 + 639 * 640]);
        // A path inside a missing directory makes the save fail with 0.
        assertEquals(0, fileBMP.SaveFile24BitOK(folder.getRoot() + "/no/such.bmp", argb, argb.length * 4));
    }

    @Test
    public void liveScanLaysOutAndDecodesRawImages() {
        LiveScan liveScan = new LiveScan(RuntimeEnvironment.getApplication(), null);
        byte[] raw = {0, 1, 2, 3, 4, 5, 6, 7};
        // A 4x2 image, one grey byte per pixel.
        byte[] bmp = liveScan.LIVESCAN_RawToBmp(raw, 4, 2);
        ByteBuffer header = ByteBuffer.wrap(bmp).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(1078 + 8, bmp.length);
        assertEquals(1078, header.getInt(10));
        assertEquals(4, header.getInt(18));
        assertEquals(2, header.getInt(22));
        assertArrayEquals(new byte[] {(byte) 200, (byte) 200, (byte) 200, 0}, Arrays.copyOfRange(bmp, 54 + 800, 54 + 804));
        // The raw rows come out swapped: {4..7} is stored before {0..3}, which is the bottom-up
        // order.
        assertArrayEquals(new byte[] {4, 5, 6, 7, 0, 1, 2, 3}, Arrays.copyOfRange(bmp, 1078, 1086));

        Bitmap bitmap = liveScan.LIVESCAN_RawToBitmap(raw, 4, 2);
        assertEquals(4, bitmap.getWidth());
        assertEquals(2, bitmap.getHeight());
        // The Bitmap keeps the top-down order, so raw byte 7 at (3,1) becomes grey rgb(7,7,7).
        assertEquals(Color.rgb(7, 7, 7), bitmap.getPixel(3, 1));
    }
}
