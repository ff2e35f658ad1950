package com.wang.cookbook.until;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * QR codes drawn with zxing.
 */
public class QRCodeUtil {

    /**
     * Black modules on a transparent ground, for showing on a card; null if content can't be coded.
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        return createQRCode(content, width, height, Color.TRANSPARENT);
    }

    /**
     * Black modules on white, for saving as a picture.
     */
    public static Bitmap createQRCodeBitmapWhite(String content, int width, int height) {
        return createQRCode(content, width, height, Color.WHITE);
    }

    private static Bitmap createQRCode(String content, int width, int height, int background) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : background;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            LogUtil.e("QRCodeUtil", String.valueOf(e));
            return null;
        }
    }
}
