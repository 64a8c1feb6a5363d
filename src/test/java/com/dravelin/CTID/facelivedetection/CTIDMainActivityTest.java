/*
 * Robolectric tests of the main face-check screen on its own. result() builds a bundle with the
 * same keys the live screen returns, and deliver() clicks start and feeds that bundle back through
 * receiveResult without running the live screen. They check the message shown for each reason
 * code, the failure counter, the pass path that hands the photo on and saves it, and that a
 * cancelled result changes nothing.
 */
package com.dravelin.CTID.facelivedetection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevo.mobile.multi_factor.R;
import com.talvevo.mobile.multi_factor.util.bitmap.BitmapToBase64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CTIDMainActivityTest {

    /** The result bundle of the live screen: a pass with a 40x30 JPEG, or a fail with a reason. */
    public static Intent result(boolean pass, String reason, boolean withPhoto) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("check_pass", pass);
        bundle.putString("mBadReason", reason);
        if (withPhoto) {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // A blank 40x30 bitmap compressed as JPEG, so the photo handed on can be recognised by
            // its width of 40.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            bundle.putByteArray("pic_thumbnail", jpeg.toByteArray());
            bundle.putByteArray("encryption", new byte[] {1, 2, 3});
        }
        return new Intent().putExtra("result", bundle);
    }

    /** Presses start, as a user does, and hands the live screen's result back to the screen. */
    public static void deliver(CTIDMainActivity main, int resultCode, Intent result) {
        // The start click is needed so that a started request exists for the result to answer.
        main.findViewById(R.id.btn_start).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(request, resultCode, result);
    }

    private static void assertLogo(Activity activity) {
        ImageView logo = activity.findViewById(R.id.img_logo);
        assertNotNull(logo.getDrawable());
        assertEquals(R.drawable.ctid_slog, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachReasonCodeShowsItsMessageAndCounts() {
        CTIDMainActivity main = Robolectric.buildActivity(CTIDMainActivity.class).setup().get();
        // 999 is not a listed code and shows the same text as 003.
        String[][] codes = {{"001", "抱歉！请确保人脸始终在屏幕中"}, {"002", "抱歉！请确保屏幕中只有一张脸"},
                {"003", "抱歉！您的动作不符合"}, {"004", "抱歉！您的照片损坏太大"}, {"005", "抱歉！您周围的环境光线过暗"},
                {"006", "抱歉！您周围的环境光线过亮"}, {"007", "活检受到攻击"}, {"008", "抱歉！超时"},
                {"009", "获取随机数失败"}, {"101", "抱歉！请您保持静止不动"}, {"010", "获取认证证书失败"},
                {"999", "抱歉！您的动作不符合"}};
        // One failure is delivered first because fail_tv is empty until then, and parsing its
        // digits needs a number.
        deliver(main, Activity.RESULT_OK, result(false, "001", false));
        // Keeps only the digits, so 失败3次 gives 3; the loop then expects one more for each failure
        // delivered.
        int failures = Integer.parseInt(text(main, R.id.fail_tv).replaceAll("\\D", ""));
        for (String[] code : codes) {
            deliver(main, Activity.RESULT_OK, result(false, code[0], false));
            assertEquals(code[1], text(main, R.id.infotest));
            assertEquals("失败" + ++failures + "次", text(main, R.id.fail_tv));
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_fail).getVisibility());
        assertEquals("重新检测", text(main, R.id.btn_start));
        assertLogo(main);
    }

    @Test
    public void passWithoutThumbnailCountsAsFailure() {
        CTIDMainActivity main = Robolectric.buildActivity(CTIDMainActivity.class).setup().get();
        deliver(main, Activity.RESULT_OK, result(false, "001", false));
        int failures = Integer.parseInt(text(main, R.id.fail_tv).replaceAll("\\D", ""));
        // A check_pass of true without pic_thumbnail is handled as a failure with the default
        // message.
        deliver(main, Activity.RESULT_OK, result(true, "", false));
        assertEquals("抱歉！您的动作不符合", text(main, R.id.infotest));
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_fail).getVisibility());
        assertLogo(main);
        deliver(main, Activity.RESULT_OK, result(false, "001", false));
        // Both the pass without a photo and this failure add to the counter, hence plus 2.
        assertEquals("失败" + (failures + 2) + "次", text(main, R.id.fail_tv));
    }

    @Test
    public void passHandsPhotoToRequestTypeAndSavesIt() throws Exception {
        String[] handed = new String[1];
        // With saving switched on, a pass also writes the photo string to face64.txt in the files
        // directory.
        ManagerConfiguration.getInstance().init(new Configuration.Builder().setIsSaved(true)
                .addHow2Request((activity, facePic, bitmap, config) -> handed[0] = facePic).build());
        CTIDMainActivity main = Robolectric.buildActivity(CTIDMainActivity.class).setup().get();
        deliver(main, Activity.RESULT_OK, result(true, "", true));
        assertNotNull(handed[0]);
        assertEquals(40, BitmapToBase64.base64ToBitmap(handed[0]).getWidth());
        assertEquals(handed[0], new String(Files.readAllBytes(new File(main.getFilesDir(), "face64.txt").toPath())));
        // After a pass the main screen closes.
        assertTrue(main.isFinishing());
        assertEquals("照片采集成功", text(main, R.id.infotest));
    }

    @Test
    public void cancelledResultChangesNothing() {
        CTIDMainActivity main = Robolectric.buildActivity(CTIDMainActivity.class).setup().get();
        // RESULT_CANCELED, as the live screen returns after a refused permission or a camera
        // failure, must not count as a failure.
        deliver(main, Activity.RESULT_CANCELED, result(false, "002", false));
        assertEquals(View.GONE, main.findViewById(R.id.img_fail).getVisibility());
        assertEquals("", text(main, R.id.fail_tv));
        assertFalse(main.isFinishing());
    }
}
