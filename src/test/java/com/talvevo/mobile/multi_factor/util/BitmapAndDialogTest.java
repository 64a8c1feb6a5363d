/*
 * Round-trips a 40 by 30 bitmap through both Base64 encoders, checks that bitmaptoString yields a
 * Base64-encoded PNG, and shows ProgressDialogNew with and without a message.
 */
package com.talvevo.mobile.multi_factor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.talvevo.mobile.multi_factor.R;
import com.talvevo.mobile.multi_factor.ui.dialog.ProgressDialogNew;
import com.talvevo.mobile.multi_factor.util.bitmap.BitmapToBase64;
import com.talvevo.mobile.multi_factor.util.bitmap.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapAndDialogTest {

    /**
     * A blank ARGB_8888 bitmap shared by the tests; only its dimensions are checked after
     * decoding.
     */
    private final Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);

    @Test
    public void bitmapBase64RoundTrips() {
        Bitmap back = BitmapToBase64.base64ToBitmap(BitmapToBase64.bitmapToBase64(bitmap));
        assertEquals(40, back.getWidth());
        assertEquals(30, back.getHeight());
        back = BitmapToBase64.base64ToBitmap(BitmapToBase64.Bitmap2Base64(bitmap));
        assertEquals(40, back.getWidth());
        assertEquals(30, back.getHeight());
    }

    @Test
    public void bitmapToStringIsBase64OfPng() {
        // Base64-decoding the string must give PNG bytes: the signature starts with byte 0x89
        // followed by the ASCII letters PNG, and the bytes decode back to width 40.
        byte[] png = Base64.decode(BitmapUtils.bitmaptoString(bitmap, 100), Base64.DEFAULT);
        assertEquals((byte) 0x89, png[0]);
        assertEquals("PNG", new String(png, 1, 3));
        assertEquals(40, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
    }

    @Test
    public void progressDialogShowsMessageOrHidesIt() {
        ProgressDialogNew dialog = ProgressDialogNew.show(RuntimeEnvironment.getApplication(), "正在加载");
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.tv_message);
        assertEquals("正在加载", message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());
        // Without a message, the text view is hidden instead of being left empty.
        dialog = ProgressDialogNew.show(RuntimeEnvironment.getApplication());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_message).getVisibility());
    }
}
