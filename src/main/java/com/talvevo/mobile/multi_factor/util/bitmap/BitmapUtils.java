/*
 * Encodes a Bitmap as Base64 text of its PNG bytes, wrapped in lines by Base64.DEFAULT.
 */
package com.talvevo.mobile.multi_factor.util.bitmap;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/***
 * 图片工具类 可直接调用
 ***/

public class BitmapUtils {

    public static String bitmaptoString(Bitmap bitmap, int bitmapQuality) {
        // 将Bitmap转换成字符串
        String string = null;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores bitmapQuality here. A null bitmap throws
        // NullPointerException.
        bitmap.compress(Bitmap.CompressFormat.PNG, bitmapQuality, bStream);
        byte[] bytes = bStream.toByteArray();
        string = Base64.encodeToString(bytes, Base64.DEFAULT);
        return string;
    }
}
