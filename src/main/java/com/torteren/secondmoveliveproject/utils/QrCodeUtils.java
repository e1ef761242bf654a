/*
 * Encodes text as a QR code with ZXing and paints it into a 480x480 ARGB bitmap using the caller's
 * two colours.
 */
package com.torteren.secondmoveliveproject.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 二维码图片 (ZXing 编码).
 */
public class QrCodeUtils {
    private static final int SIZE = 480;

    /* 以前景色 foreground 和背景色 background 画出 content 的二维码; 无法编码时为 null */
    public static Bitmap createQrCodeBitmap(String content, int foreground, int background) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE);
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    // Fills pixels row by row: module (x=5, y=2) lands at index 2*480+5 = 965. Set
                    // modules get foreground and the rest get background.
                    pixels[y * SIZE + x] = matrix.get(x, y) ? foreground : background;
                }
            }
            return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // Content that ZXing cannot encode gives null, so callers must check the result before
            // showing it.
            return null;
        }
    }
}
