/*
 * Writes an 8-bit grayscale BMP of a fixed 640×640 image. InitFileHeadOK must run first with depth
 * 8: it builds the file header, the info header and a 256-entry gray palette in fields that
 * SaveFile24BitOK later writes ahead of the pixels. SaveFile24BitOK flips the rows, keeps one byte
 * from each source int and writes it all to the named file. Both report success as 1 and failure
 * as 0.
 */
package com.solvevio.utils;

import java.io.File;
import java.io.FileOutputStream;

public class FileBMP {
    public final int sizeof_BITMAPFILEHEADER = 14;
    public final int sizeof_BITMAPINFOHEADER = 40;
    public final int sizeof_RGBQUAD = 4;
    public FileOutputStream m_fsBMP;
    public File m_fileSys;
    byte[] m_aBMIH = null;
    byte[] m_aHdr = null;
    byte[] m_aColorTab = null;
    byte[] m_aPixel8 = null;

    /**
     * Stores nLength bytes of nLong little-endian from nPtr and returns the position after them,
     * so calls chain: 0x1234 with length 2 writes 34 then 12 and returns nPtr + 2.
     */
    public int ByteInsertLong(byte[] aby, int nPtr, long nLong, int nLength) {
        long nLong1 = nLong;
        for (int nI = nLength; nI > 0; nI--) {
            aby[nPtr++] = (byte) (0xFF & nLong1);
            nLong1 >>= 8;
        }
        return nPtr;
    }

    public int InitFileHeadOK(int nDepth, int nWidth, int nHeight) {
        int nI;
        int nPtr;
        int nPixels;
        int nFileSize;
        // Any depth other than 8 returns 0 and leaves the headers unbuilt.
        if (8 != nDepth) return 0;
        nPixels = nWidth * nHeight;

        m_aColorTab = new byte[256 * sizeof_RGBQUAD];
        // Entry i is (i, i, i, 0), so each pixel byte reads as that gray level.
        for (nI = 0; nI < 256; ++nI) {
            m_aColorTab[nI * sizeof_RGBQUAD + 0] = (byte) (nI);
            m_aColorTab[nI * sizeof_RGBQUAD + 1] = (byte) (nI);
            m_aColorTab[nI * sizeof_RGBQUAD + 2] = (byte) (nI);
            m_aColorTab[nI * sizeof_RGBQUAD + 3] = 0;
        }

        if (null == m_aBMIH) m_aBMIH = new byte[sizeof_BITMAPINFOHEADER];

        nPtr = 0;
        nPtr = ByteInsertLong(m_aBMIH, nPtr, sizeof_BITMAPINFOHEADER, 4);     // biSize 4 bytes
        nPtr = ByteInsertLong(m_aBMIH, nPtr, nWidth, 4);    // biWidth 4 bytes
        nPtr = ByteInsertLong(m_aBMIH, nPtr, nHeight, 4);   // biHeight 4 bytes
        nPtr = ByteInsertLong(m_aBMIH, nPtr, 1, 2);         // biPlanes 2 bytes
        nPtr = ByteInsertLong(m_aBMIH, nPtr, 8, 2);         // biBitCount 2 bytes
        nPtr = ByteInsertLong(m_aBMIH, nPtr, 0, 4);         // biCompression
        nPtr = ByteInsertLong(m_aBMIH, nPtr, 0, 4);         // biSizeImage
        nPtr = ByteInsertLong(m_aBMIH, nPtr, 20000, 4);     // biXPelsPetMeter
        nPtr = ByteInsertLong(m_aBMIH, nPtr, 20000, 4);     // biYPelsPetMeter
        nPtr = ByteInsertLong(m_aBMIH, nPtr, 256, 4);       // biClrUsed
        nPtr = ByteInsertLong(m_aBMIH, nPtr, 0, 4);         // biCirImportant

        // For 640×640: 14 + 40 + 1024 + 409600 = 410678 bytes, with the pixel offset below being
        // 1078.
        nFileSize = sizeof_BITMAPFILEHEADER + sizeof_BITMAPINFOHEADER + (sizeof_RGBQUAD * 256) + nPixels;


        if (null == m_aHdr) m_aHdr = new byte[sizeof_BITMAPFILEHEADER];

        nPtr = 0;
        nPtr = ByteInsertLong(m_aHdr, nPtr, 19778, 2);      // 2 bytes
        nPtr = ByteInsertLong(m_aHdr, nPtr, nFileSize, 4);  // 4 bytes
        nPtr = ByteInsertLong(m_aHdr, nPtr, 0, 2);          // 2 bytes
        nPtr = ByteInsertLong(m_aHdr, nPtr, 0, 2);          // 2 bytes

        ByteInsertLong(m_aHdr, nPtr, sizeof_BITMAPFILEHEADER + sizeof_BITMAPINFOHEADER + (sizeof_RGBQUAD * 256), 4);       // bfOffBits 4 bytes

        return 1;
    }

    public int SaveFile24BitOK(String strFileName, int[] pwArrImage, int nLength) {
        int nI;
        int nPx;
        int nPos;

        nLength /= 4;
        if (null == m_aPixel8) {
            m_aPixel8 = new byte[640 * 640];
        }
        // Whatever length is passed, exactly 640×640 pixel bytes are written, so pwArrImage needs
        // at least 409600 entries.
        if (640 * 640 != nLength) {
            nLength = 640 * 640;
        }

        for (nI = 0; nI < 640; nI++) {
            nPos = nI * 640;
            // Output row nI takes source row 639−nI, giving the bottom-up order BMP uses; each
            // byte is bits 8–15 of the source int.
            nPx = (640 - 1 - nI) * 640;

            for (int nJ = 0; nJ < 640; nJ++) {
                m_aPixel8[nPos++] = (byte) ((pwArrImage[nPx++]) >> 8);
            }
        }// Image flip
        m_fileSys = new File(strFileName);
        try {
            m_fsBMP = new FileOutputStream(m_fileSys);
            // File Header
            m_fsBMP.write(m_aHdr);
            // BMP Information
            m_fsBMP.write(m_aBMIH);
            // Color Table
            m_fsBMP.write(m_aColorTab);
            // Image Data
            m_fsBMP.write(m_aPixel8, 0, nLength);

            m_fsBMP.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                if (m_fsBMP != null) m_fsBMP.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
        return 1;
    }

}
