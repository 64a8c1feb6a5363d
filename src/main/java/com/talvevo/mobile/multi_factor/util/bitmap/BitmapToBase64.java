/*
 * Converts between Android Bitmaps and Base64 text. Both encoders compress the bitmap to
 * full-quality JPEG in memory and Base64 the bytes, and they differ in null handling and line
 * wrapping. The decoder turns Base64 back into a Bitmap.
 */
package com.talvevo.mobile.multi_factor.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapToBase64 {

    /**
     * Returns null for a null bitmap or an IOException. NO_WRAP produces a single line with no
     * line breaks.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;

        if (bitmap != null) {
            try {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();

                // Closing a ByteArrayOutputStream has no effect, which is why toByteArray still
                // returns the bytes after close.
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (baos != null) {
                        baos.flush();
                        baos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Any failure, including a null bitmap, is caught here and yields an empty string.
     * Base64.DEFAULT wraps the output in lines, so the result contains newlines.
     */
    public static String Bitmap2Base64(Bitmap bitmap){
        String result = "";
        ByteArrayOutputStream boas = null;
        try{
            boas = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, boas);
            boas.flush();
            boas.close();
            byte[] bytes = boas.toByteArray();
            byte[] bytes1 = Base64.encode(bytes, Base64.DEFAULT);
            result = new String(bytes1);
        }catch (Exception e){

            e.printStackTrace();
        }

        return result;

    }

    /**
     * DEFAULT decoding skips line breaks, so this accepts output from either encoder.
     * BitmapFactory returns null when the bytes are not a decodable image.
     */
    public static Bitmap base64ToBitmap(String base64) {
        byte[] decode = Base64.decode(base64,Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decode,0,decode.length);
        return bitmap;

    }

}
