/*
 * Derives an age from a yyyy-MM-dd string through TimeUtil, and compresses a bitmap to JPEG bytes,
 * lowering quality until the data fits a byte limit or quality reaches its floor.
 */
package com.dravitro.fl.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.Date;

public class Util {

    /**
     * 由 yyyy-MM-dd 格式的生日算年龄，无法解析时为 0
     */
    public static int getAge(String birth) {
        Date date = TimeUtil.str2Date(birth, "yyyy-MM-dd");
        // A future birthday also yields 0, through the catch below.
        if (date == null) {
            return 0;
        }
        try {
            return TimeUtil.getAge(date);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * 压缩成不超过 maxBytes 的 jpg 数据（微信分享缩略图有大小限制）
     */
    public static byte[] bmpToByteArray(Bitmap bmp, int maxBytes) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        // Quality drops in steps of 10 from 100 and never goes below 10. The data produced at
        // quality 10 is returned whatever its size.
        while (output.size() > maxBytes && quality > 10) {
            // Reset is needed because each attempt must start from an empty buffer; otherwise the
            // JPEG outputs would pile up.
            output.reset();
            quality -= 10;
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        return output.toByteArray();
    }
}
