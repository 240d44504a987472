/*
 * Turns an Android Bitmap into an uncompressed 24-bit BMP, written to a file by saveBmp or to a
 * byte array by bitmap2BmpBytes; formatBitmap re-encodes a bitmap. Both BMP writers build the same
 * 14-byte file header and 40-byte info header with the little-endian writeWord and writeDword
 * helpers. They then lay rows out bottom-up in blue, green, red order, each padded to a multiple
 * of four bytes.
 */
package com.solvevio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BmpUtils {

    /**
     * Round-trips the picture through the format at quality 100 and returns the decoded copy; a
     * null format means JPEG, which drops transparency.
     */
    public static Bitmap formatBitmap(Bitmap bitmap, Bitmap.CompressFormat format) throws IOException {
        if (format == null) format = Bitmap.CompressFormat.JPEG;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(format, 100, baos);
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm);

        baos.close();
        isBm.close();
        return bitmap;
    }

    /**
     * 把Bitmap转换成 位图
     *
     * @param bitmap
     * @param file
     */
    public static void saveBmp(Bitmap bitmap, File file) throws IOException {
        if (bitmap == null) return;
        //位图大小
        int nBmpWidth = bitmap.getWidth();
        int nBmpHeight = bitmap.getHeight();
        //图像数据大小
        int bufferSize = nBmpHeight * (nBmpWidth * 3 + nBmpWidth % 4);

        if (!file.exists()) file.createNewFile();
        FileOutputStream fop = new FileOutputStream(file);

        //bmp 头文件
        writeWord(fop, 0x4D42);
        // File size is the 54 header bytes plus the pixel data.
        writeDword(fop, 14 + 40 + bufferSize);
        writeWord(fop, 0);
        writeWord(fop, 0);
        // Pixel data starts right after both headers, at byte 54.
        writeDword(fop, 14 + 40);

        //字节数
        writeDword(fop, 40L);
        //宽度
        writeLong(fop, nBmpWidth);
        //高度
        writeLong(fop, nBmpHeight);
        //panes
        writeWord(fop, 1);
        //色位数
        writeWord(fop, 24);
        //压缩类型
        writeDword(fop, 0L);
        //压缩大小
        writeDword(fop, 0L);
        //水平分辩率
        writeLong(fop, 0L);
        //垂直分辨率
        writeLong(fop, 0L);

        // Colors used and colors important are zero, since a 24-bit image carries no palette.
        writeDword(fop, 0L);

        writeDword(fop, 0L);

        byte[] data = new byte[bufferSize];

        // rows are stored bottom-up
        int wWidth = (nBmpWidth * 3 + nBmpWidth % 4);
        for (int y = nBmpHeight - 1; y >= 0; y--)
            for (int x = 0, j = 0; j < nBmpWidth; ++j, x = 3 * j) {
                int c = bitmap.getPixel(j, y);
                // Bitmap row y goes to output row height−1−y. The ARGB color's low byte (blue)
                // comes first, then green and red; alpha is dropped, and padding keeps the array's
                // zero fill.
                data[(nBmpHeight - 1 - y) * wWidth + x] = (byte) (c >> (0));
                data[(nBmpHeight - 1 - y) * wWidth + x + 1] = (byte) (c >> (8));
                data[(nBmpHeight - 1 - y) * wWidth + x + 2] = (byte) (c >> (16));
            }

        fop.write(data);
        fop.flush();
        fop.close();
    }

    /**
     * 把Bitmap转换成 位图
     *
     * @param bitmap
     * @return 位图字节流
     */
    public static byte[] bitmap2BmpBytes(Bitmap bitmap) throws IOException {
        // A null bitmap gives null rather than an empty array.
        if (bitmap == null) return null;

        //位图大小
        int nBmpWidth = bitmap.getWidth();
        int nBmpHeight = bitmap.getHeight(); //图像数据大小

        int bufferSize = nBmpHeight * (nBmpWidth * 3 + nBmpWidth % 4);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        //bmp 头文件

        writeWord(stream, 0x4D42);
        writeDword(stream, 14 + 40 + bufferSize);
        writeWord(stream, 0);
        writeWord(stream, 0);
        writeDword(stream, 14 + 40);

        //字节数
        writeDword(stream, 40L);
        //宽度
        writeLong(stream, nBmpWidth);
        //高度
        writeLong(stream, nBmpHeight);
        //panes
        writeWord(stream, 1);
        //色位数
        writeWord(stream, 24);
        //压缩类型
        writeDword(stream, 0L);
        //压缩大小
        writeDword(stream, 0L);
        //水平分辩率
        writeLong(stream, 0L);
        //垂直分辨率
        writeLong(stream, 0L);

        writeDword(stream, 0L);

        writeDword(stream, 0L);

        byte[] data = new byte[bufferSize];

        // rows are stored bottom-up
        int wWidth = (nBmpWidth * 3 + nBmpWidth % 4);
        for (int y = nBmpHeight - 1; y >= 0; y--)
            for (int x = 0, j = 0; j < nBmpWidth; ++j, x = 3 * j) {
                int c = bitmap.getPixel(j, y);
                data[(nBmpHeight - 1 - y) * wWidth + x] = (byte) (c >> (0));
                data[(nBmpHeight - 1 - y) * wWidth + x + 1] = (byte) (c >> (8));
                data[(nBmpHeight - 1 - y) * wWidth + x + 2] = (byte) (c >> (16));
            }

        stream.write(data);
        return stream.toByteArray();
    }


    /**
     * Writes the low 16 bits, low byte first.
     */
    protected static void writeWord(OutputStream stream, int value) throws IOException {
        byte[] b = new byte[2];
        b[0] = (byte) value;
        b[1] = (byte) (value >> 8);
        stream.write(b);
    }

    /**
     * Writes the low 32 bits little-endian; e.g. 54 becomes hex 36 00 00 00.
     */
    protected static void writeDword(OutputStream stream, long value) throws IOException {
        byte[] b = new byte[4];
        b[0] = (byte) value;
        b[1] = (byte) (value >> 8);
        b[2] = (byte) (value >> 16);
        b[3] = (byte) (value >> 24);
        stream.write(b);
    }

    /**
     * The same four-byte write, used for the header's signed 32-bit fields.
     */
    protected static void writeLong(OutputStream stream, long value) throws IOException {
        writeDword(stream, value);
    }
}
