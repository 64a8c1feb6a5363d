/*
 * Runs one face-capture attempt and reports it back through setResult. onCreate reads the random
 * bytes and arms a timeout, and preview starts at whichever comes second: the camera opening or
 * the surface being created. Each preview frame is checked for brightness, then for faces, and a
 * single face must stay within MAX_JUMP pixels for STILL_FRAMES frames in a row. Every outcome
 * goes through finishWithResult except a camera failure or a refused permission, which cancel.
 * mBadReason keeps the latest rejection so that the timeout can report it.
 */
package com.dravelin.CTID.facelivedetection;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;

import com.dravelin.CTID.facedetectv1small.FaceDetect;
import com.dravelin.CTID.utilty.SurfaceDraw;
import com.dravelin.CTID.utilty.ToolsUtilty;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 实时活检界面：摄像头预览，逐帧检测人脸，人脸保持静止数帧后采集照片。
 * 结果以 "result" Bundle 返回给 CTIDMainActivity（check_pass、mBadReason、pic_thumbnail、encryption）。
 */
public class CTIDLiveDetectActivity2 extends Activity implements
		Camera.PreviewCallback, SurfaceHolder.Callback {
	private static final int REQUEST_CAMERA = 1;
	/**
	 * Counted from onCreate, so time spent on the permission prompt uses up part of it.
	 */
	private static final long TIMEOUT_MS = 20000;// 检测超时
	/**
	 * Both bounds are exclusive and apply to the mean luma of the whole frame, so a mean of
	 * exactly 40 or exactly 220 is accepted.
	 */
	private static final int DARK = 40;// 亮度均值低于此值为过暗
	private static final int BRIGHT = 220;// 高于此值为过亮
	private static final int STILL_FRAMES = 3;// 连续静止帧数
	/**
	 * Checked on each axis separately: a move of 16 in both x and y still counts as still, but 17
	 * on either axis resets the count.
	 */
	private static final int MAX_JUMP = 16;// 相邻帧人脸中心允许的位移（像素）

	private SurfaceView mPreview;
	private SurfaceDraw mSurfaceDraw;
	private Camera mCamera;
	private Camera.Size mPreviewSize;
	private boolean mSurfaceReady;
	private byte[] mRandom;
	private String mBadReason;// 最近一次失败原因
	private int mStillCount;
	private int mLastCenterX, mLastCenterY;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Posted only when random bytes are present, and removed in onDestroy; if no frame was ever
	 * rejected it reports 008.
	 */
	private final Runnable mTimeout = new Runnable() {
		@Override
		public void run() {
			finishWithResult(false, mBadReason == null ? "008" : mBadReason, null);
		}
	};

	public static String getVersion() {
		return "V1.0.0";
	}

	public static String getProduct() {
		return "CTID人脸活体检测";
	}

	/**
	 * 身份模块指令。模块是一台设备，此方法是它的替身：指令0x05取 data[2] 字节的随机数（SecureRandom），
	 * 以十六进制返回；其他指令或数据不足以给出长度时返回 "1"（失败）。
	 */
	public static String ID_YanZheng(short cmd, byte[] data) {
		if (cmd != 0x05 || data == null || data.length < 3) {
			return "1";
		}
		// Masking makes the length unsigned, from 0 to 255; a data[2] of 0x10 asks for 16 bytes
		// and returns 32 hex characters.
		byte[] random = new byte[data[2] & 0xff];
		new SecureRandom().nextBytes(random);
		StringBuilder hex = new StringBuilder();
		for (byte b : random) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ToolsUtilty.getResIdByTypeAndName(this, "layout",
				"ctid_activity_livedetect"));
		mPreview = findViewById(ToolsUtilty.getResIdByTypeAndName(
				this, "id", "sfv_preview"));
		mSurfaceDraw = findViewById(ToolsUtilty
				.getResIdByTypeAndName(this, "id", "surfaceView01"));
		mPreview.getHolder().addCallback(this);

		mRandom = getIntent().getByteArrayExtra("randomNomber");
		// A missing or empty extra ends the attempt at once with 009, before the timeout is armed.
		if (mRandom == null || mRandom.length == 0) {// 没有随机数
			finishWithResult(false, "009", null);
			return;
		}
		mHandler.postDelayed(mTimeout, TIMEOUT_MS);
		if (!hasCameraPermission()) {
			requestPermissions(new String[] { Manifest.permission.CAMERA },
					REQUEST_CAMERA);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isFinishing skips this when onCreate has already finished with 009; without the
		// permission, onRequestPermissionsResult opens the camera after a grant.
		if (!isFinishing() && hasCameraPermission()) {
			openCamera();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The callback is cleared before stopping so that no frame arrives during release; setting
		// mCamera to null lets openCamera reopen on resume.
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacks(mTimeout);
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		if (requestCode != REQUEST_CAMERA) {
			return;
		}
		// An empty result array, as when the prompt is interrupted, is treated as a refusal.
		if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {// 拒绝授权
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	private boolean hasCameraPermission() {
		// Below API 23 the permission is granted at install time, so only newer releases check it
		// at run time.
		return Build.VERSION.SDK_INT < 23
				|| checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 打开前置摄像头（没有则0号），摄像头打不开时结束界面
	 */
	private void openCamera() {
		if (mCamera != null) {
			return;
		}
		// Stays 0 when no camera reports facing front, so the first camera is used.
		int cameraId = 0;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				cameraId = i;
				break;
			}
		}
		try {
			mCamera = Camera.open(cameraId);
			// Read only once; onPreviewFrame takes every frame to be this size, with width*height
			// luma bytes first.
			mPreviewSize = mCamera.getParameters().getPreviewSize();
			mCamera.setPreviewCallback(this);
			if (mSurfaceReady) {
				startPreview();
			}
		} catch (RuntimeException e) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	private void startPreview() {
		if (mCamera == null) {
			return;
		}
		try {
			mCamera.setPreviewDisplay(mPreview.getHolder());
			mCamera.startPreview();
		} catch (IOException e) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceReady = true;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceReady = false;
	}

	/**
	 * 每一帧（NV21）：先看亮度，再检测人脸，一张脸保持静止 STILL_FRAMES 帧后采集
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (isFinishing() || data == null) {
			return;
		}
		int width = mPreviewSize.width;
		int height = mPreviewSize.height;
		long sum = 0;
		// Averages only the luma plane; a 640x480 frame of luma 100 with a 120x120 box of 210
		// gives 32,304,000 / 307,200 = 105.
		for (int i = 0; i < width * height; i++) {
			sum += data[i] & 0xff;
		}
		long mean = sum / (width * height);
		if (mean < DARK || mean > BRIGHT) {// 光线过暗或过亮，此帧不计
			mBadReason = mean < DARK ? "005" : "006";
			mStillCount = 0;
			return;
		}

		FaceDetect.THIDFaceRect[] faces = FaceDetect.detectFaces(data, width,
				height);
		// Converts preview pixels to overlay pixels; a 1080-wide overlay over a 640-wide preview
		// gives 1.6875.
		float picRatio = mSurfaceDraw.getWidth() / (float) width;
		if (faces.length == 0) {// 没有人脸，显示取景框
			mBadReason = "001";
			mStillCount = 0;
			mSurfaceDraw.drawCalibrationRect(width, height, picRatio);
			return;
		}
		if (faces.length > 1) {// 多张人脸
			finishWithResult(false, "002", null);
			return;
		}
		mSurfaceDraw.drawSurfaceView(faces, 1, null, width, height, picRatio,
				"", 0, 0, 0, 0, 0, 0, mSurfaceDraw.getWidth());

		int centerX = (faces[0].left + faces[0].right) / 2;
		int centerY = (faces[0].top + faces[0].bottom) / 2;
		if (mStillCount > 0 && (Math.abs(centerX - mLastCenterX) > MAX_JUMP
				|| Math.abs(centerY - mLastCenterY) > MAX_JUMP)) {// 人脸移动，重新计数
			mBadReason = "101";
			// The count is reset and then incremented below, so the frame that moved starts a new
			// run at 1; positions A, A, B, B, A more than 16 apart never reach 3.
			mStillCount = 0;
		}
		mStillCount++;
		mLastCenterX = centerX;
		mLastCenterY = centerY;
		if (mStillCount >= STILL_FRAMES) {
			finishWithResult(true, "", nv21ToJpeg(data, width, height));
		}
	}

	/**
	 * 返回结果；通过时附带照片和用随机数派生的AES密钥加密的照片
	 */
	private void finishWithResult(boolean checkPass, String badReason,
			byte[] picThumbnail) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("check_pass", checkPass);
		bundle.putString("mBadReason", badReason);
		if (checkPass) {
			bundle.putByteArray("pic_thumbnail", picThumbnail);
			try {
				// The key is the first 16 bytes of the SHA-256 of the random bytes, so it is an
				// AES-128 key, and the same random bytes always give the same key.
				byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
						.digest(mRandom), 16);
				Cipher cipher = Cipher.getInstance("AES");
				cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
				bundle.putByteArray("encryption", cipher.doFinal(picThumbnail));
			} catch (Exception e) {
				// If encryption fails, only the stack trace is printed; the pass is still
				// returned, but without an "encryption" entry.
				e.printStackTrace();
			}
		}
		Intent intent = new Intent();
		intent.putExtra("result", bundle);
		// Passes and failures both return RESULT_OK; the caller tells them apart by check_pass.
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * NV21 转 JPEG（纯Java：YUV 转 ARGB，再由 Bitmap 压缩）
	 */
	private static byte[] nv21ToJpeg(byte[] data, int width, int height) {
		int[] argb = new int[width * height];
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				int y = data[j * width + i] & 0xff;
				// Each 2x2 block shares one V,U pair, V first; with width 640, i=5 and j=3 this
				// gives 307200 + 640 + 4 = 307844.
				int uv = width * height + (j >> 1) * width + (i & ~1);
				int v = (data[uv] & 0xff) - 128;
				int u = (data[uv + 1] & 0xff) - 128;
				// Full-range YCbCr to RGB conversion, with the chroma centred on 128.
				int r = clamp(y + 1.402f * v);
				int g = clamp(y - 0.344f * u - 0.714f * v);
				int b = clamp(y + 1.772f * u);
				argb[j * width + i] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(argb, width, height,
				Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	private static int clamp(float value) {
		// Rounds first and then limits the result, so 278.04 becomes 255 and -3.2 becomes 0.
		return Math.max(0, Math.min(255, Math.round(value)));
	}
}
