/*
 * Robolectric tests that drive the live screen through the main screen. A start click supplies the
 * launch Intent, synthetic NV21 frames are pushed through the shadow camera, the main looper is
 * advanced, and the result is fed back so that both the bundle and the main screen's message can
 * be checked. setUp registers a front camera, grants the permission and installs a configuration
 * whose request hook records the photo it receives.
 */
package com.dravelin.CTID.facelivedetection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.talvevo.mobile.multi_factor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CTIDLiveDetectActivity2Test {

    /**
     * The activity takes its frame size from the camera's preview parameters, so that size must
     * equal W and H for the luma average to read the right bytes.
     */
    private static final int W = 640, H = 480;

    private CTIDMainActivity main;
    private String photo;

    @Before
    public void setUp() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registered as front facing, so openCamera picks id 0.
        ShadowCamera.addCameraInfo(0, info);
        // Granted before any activity starts, so onResume opens the camera without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ManagerConfiguration.getInstance().init(new Configuration.Builder()
                .addHow2Request((activity, facePic, bitmap, config) -> photo = facePic).build());
        main = Robolectric.buildActivity(CTIDMainActivity.class).setup().get();
    }

    /** NV21 frame: background luma bg, with a bright box of 120x120 at each given left x. */
    static byte[] frame(int bg, int... faceLefts) {
        // W*H luma bytes plus W*H/2 chroma bytes make up an NV21 frame.
        byte[] nv21 = new byte[W * H * 3 / 2];
        Arrays.fill(nv21, 0, W * H, (byte) bg);
        // A chroma of 128 becomes zero after the offset, so the photo comes out grey.
        Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
        for (int left : faceLefts) {
            for (int y = 180; y < 300; y++) {
                Arrays.fill(nv21, y * W + left, y * W + left + 120, (byte) 210);
            }
        }
        return nv21;
    }

    /** Presses start on the face check screen, runs the live screen on the frames, hands its result back. */
    private Intent runLiveScreen(boolean withRandom, Duration wait, byte[]... frames) {
        main.findViewById(R.id.btn_start).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The live screen must be started for a result with request code 20; the same Intent,
        // including its random bytes, starts the activity under test.
        assertEquals(20, started.requestCode);
        Intent intent = started.intent;
        if (!withRandom) {
            // Without the extra, onCreate finishes with 009 before arming the timeout.
            intent.removeExtra("randomNomber");
        }
        CTIDLiveDetectActivity2 live = Robolectric.buildActivity(CTIDLiveDetectActivity2.class, intent).setup().get();
        for (byte[] frame : frames) {
            // The shadow camera calls onPreviewFrame directly, so all frames are handled before
            // any time passes.
            shadowOf((Camera) ReflectionHelpers.getField(live, "mCamera")).invokePreviewCallback(frame);
        }
        // ZERO only runs tasks that are already due; 21 seconds passes the 20-second timeout,
        // which then reports the last reason.
        shadowOf(Looper.getMainLooper()).idleFor(wait);
        assertTrue(live.isFinishing());
        // Every case run here ends in finishWithResult, and that method always uses RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(live).getResultCode());
        Intent result = shadowOf(live).getResultIntent();
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, result);
        return result;
    }

    private String message() {
        return ((TextView) main.findViewById(R.id.infotest)).getText().toString();
    }

    @Test
    public void faceHeldStillPassesWithPhotoAndEncryption() {
        byte[] face = frame(100, 260);
        // The empty frame gives 001 and a count of zero; the three identical face frames then
        // reach a count of 3 on the last one.
        Bundle result = runLiveScreen(true, Duration.ZERO, frame(100), face, face, face).getBundleExtra("result");
        assertTrue(result.getBoolean("check_pass"));
        byte[] jpeg = result.getByteArray("pic_thumbnail");
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The JPEG is built from the whole frame, so its width equals the preview width.
        assertEquals(W, bitmap.getWidth());
        // Padded AES output is never shorter than its input.
        assertTrue(result.getByteArray("encryption").length >= jpeg.length);
        assertEquals("照片采集成功", message());
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_success).getVisibility());
        assertNotNull(photo);
    }

    @Test
    public void faceThatJumpsStartsTheCountAgain() {
        byte[] here = frame(100, 100), there = frame(100, 400);
        // The count runs 1, 2, back to 1 on the jump, 2, then 1 again, so it never reaches 3, and
        // after the timeout the last reason is 101.
        Bundle result = runLiveScreen(true, Duration.ofSeconds(21), here, here, there, there, here)
                .getBundleExtra("result");
        assertFalse(result.getBoolean("check_pass"));
        assertEquals("101", result.getString("mBadReason"));
        assertEquals("抱歉！请您保持静止不动", message());
    }

    @Test
    public void twoFacesFail() {
        // Boxes at x 80 and x 420 give two faces, which fails on the first frame without waiting.
        Bundle result = runLiveScreen(true, Duration.ZERO, frame(100, 80, 420)).getBundleExtra("result");
        assertEquals("002", result.getString("mBadReason"));
        assertEquals("抱歉！请确保屏幕中只有一张脸", message());
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_fail).getVisibility());
        assertTrue(((TextView) main.findViewById(R.id.fail_tv)).getText().toString().startsWith("失败"));
    }

    @Test
    public void darkFramesUntilTimeoutFailTooDark() {
        // A mean luma of 20 is below 40, so both frames are rejected as too dark.
        Bundle result = runLiveScreen(true, Duration.ofSeconds(21), frame(20), frame(20)).getBundleExtra("result");
        assertEquals("005", result.getString("mBadReason"));
        assertEquals("抱歉！您周围的环境光线过暗", message());
    }

    @Test
    public void noFaceUntilTimeoutAndBrightFrames() {
        // Uniform 100 is in range but holds no face, giving 001; uniform 240 is above 220, giving
        // 006; with no frames no reason is ever set, giving 008.
        assertEquals("001", runLiveScreen(true, Duration.ofSeconds(21), frame(100)).getBundleExtra("result").getString("mBadReason"));
        assertEquals("006", runLiveScreen(true, Duration.ofSeconds(21), frame(240)).getBundleExtra("result").getString("mBadReason"));
        assertEquals("008", runLiveScreen(true, Duration.ofSeconds(21)).getBundleExtra("result").getString("mBadReason"));
    }

    @Test
    public void noRandomNumberFails() {
        Bundle result = runLiveScreen(false, Duration.ZERO).getBundleExtra("result");
        assertEquals("009", result.getString("mBadReason"));
        assertEquals("获取随机数失败", message());
    }

    @Test
    public void refusedCameraPermissionCancels() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.btn_start).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        CTIDLiveDetectActivity2 live = Robolectric.buildActivity(CTIDLiveDetectActivity2.class, intent).setup().get();
        // Request code 1 matches REQUEST_CAMERA; a denial cancels instead of returning a result
        // bundle.
        live.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA},
                new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});
        assertTrue(live.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(live).getResultCode());
    }
}
