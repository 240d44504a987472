package com.example.fingerprint_collection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.solvevio.utils.BmpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

/** Job 12: BMP files. */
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
        assertEquals(54 + 2 * 12, bmp.length);
        assertEquals("BM", new String(bmp, 0, 2));
        assertEquals(bmp.length, header.getInt(2));
        assertEquals(54, header.getInt(10));
        assertEquals(3, header.getInt(18));
        assertEquals(2, header.getInt(22));
        assertEquals(24, header.getShort(28));
        assertArrayEquals(new byte[] {0x60, 0x50, 0x40}, Arrays.copyOfRange(bmp, 54 + 6, 54 + 9));
        assertArrayEquals(new byte[] {0x30, 0x20, 0x10}, Arrays.copyOfRange(bmp, 54 + 12, 54 + 15));

        File file = folder.newFile("finger.bmp");
        BmpUtils.saveBmp(bitmap, file);
        assertArrayEquals(bmp, Files.readAllBytes(file.toPath()));
    }
}
