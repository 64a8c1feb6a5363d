/*
 * Base class for screens that capture camera frames. initCameraView creates the CameraUtil, binds
 * it to the preview view and registers a CameraActivityListener, which copies each new NV21 frame
 * into previewData under lock. Subclasses poll getPreviewData, which hands each stored frame out
 * once, as a copy. Until initCameraView runs, the orientation, size and front-camera queries
 * return 0, null and false. onPause detaches the listener, and convertResultCode turns ResultCode
 * values into the integer codes below for setResult.
 */
package com.sensetime.senseid.sdk.liveness.silent.common.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.sensetime.senseid.sdk.liveness.silent.common.camera.CameraPreviewView;
import com.sensetime.senseid.sdk.liveness.silent.common.camera.CameraUtil;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

/**
 * 摄像头采集界面的基类，所有需要做摄像头采集图片的界面，都必须继承这个类。
 */
public abstract class CameraActivity extends Activity {
    /**
     * Integer result codes for setResult. Code 3 is set by the listener when the camera fails, and
     * codes 4 to 18 are what convertResultCode returns.
     */
    public static final int RESULT_CODE_NO_PERMISSIONS = 2;
    public static final int RESULT_CODE_CAMERA_ERROR = 3;
    public static final int RESULT_CODE_LICENSE_FILE_NOT_FOUND = 4;
    public static final int RESULT_CODE_WRONG_STATE = 5;
    public static final int RESULT_CODE_LICENSE_EXPIRE = 6;
    public static final int RESULT_CODE_LICENSE_PACKAGE_NAME_MISMATCH = 7;
    public static final int RESULT_CODE_CHECK_LICENSE_FAIL = 8;
    public static final int RESULT_CODE_TIMEOUT = 9;
    public static final int RESULT_CODE_CHECK_MODEL_FAIL = 10;
    public static final int RESULT_CODE_MODEL_FILE_NOT_FOUND = 11;
    public static final int RESULT_CODE_ERROR_API_KEY_SECRET = 12;
    public static final int RESULT_CODE_NO_LISTENER_SET = 13;
    public static final int RESULT_CODE_SERVER = 14;
    public static final int RESULT_CODE_DETECT_FAIL = 15;
    public static final int RESULT_CODE_FACE_STATE = 16;
    public static final int RESULT_CODE_SDK_VERSION_MISMATCH = 17;
    public static final int RESULT_CODE_PLATFORM_NOTSUPPORTED = 18;

    /**
     * 摄像头工具类
     */
    private CameraUtil cameraUtil;

    /**
     * 是否有新的preview图片数据
     */
    boolean previewDataReady = false;
    /**
     * 预览界面的图片数据（nv21格式）
     */
    byte[] previewData = null;

    /**
     * Guards previewData and previewDataReady, which the camera listener writes and getPreviewData
     * reads and clears.
     */
    final Object lock = new Object();


    public CameraActivity() {
        cameraUtil = null;
    }


    /**
     * 检查权限
     */
    protected boolean checkPermission(String... permissions) {
        // A null or empty argument counts as all granted.
        if (permissions == null || permissions.length <= 0) {
            return true;
        }
        // Below API 23, permissions are granted at install time and checkSelfPermission is not
        // available.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        // Stops at the first permission that is not granted.
        for (String perm : permissions) {
            if (checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 将ResultCode转为这里的RESULT_CODE
     */
    protected int convertResultCode(ResultCode resultCode) {
        // A null resultCode throws NullPointerException here. Unmapped values give -1.
        switch (resultCode) {
            case ERROR_LICENSE_FILE_NOT_FOUND:
                return RESULT_CODE_LICENSE_FILE_NOT_FOUND;
            case ERROR_WRONG_STATE:
                return RESULT_CODE_WRONG_STATE;
            case ERROR_LICENSE_EXPIRE:
                return RESULT_CODE_LICENSE_EXPIRE;
            case ERROR_VERSION_MISMATCH:
                return RESULT_CODE_SDK_VERSION_MISMATCH;
            case ERROR_PLATFORM_NOTSUPPORTED:
                return RESULT_CODE_PLATFORM_NOTSUPPORTED;
            case ERROR_LICENSE_PACKAGE_NAME_MISMATCH:
                return RESULT_CODE_LICENSE_PACKAGE_NAME_MISMATCH;
            case ERROR_CHECK_LICENSE_FAIL:
                return RESULT_CODE_CHECK_LICENSE_FAIL;
            case ERROR_CHECK_MODEL_FAIL:
                return RESULT_CODE_CHECK_MODEL_FAIL;
            case ERROR_MODEL_FILE_NOT_FOUND:
                return RESULT_CODE_MODEL_FILE_NOT_FOUND;
            case ERROR_API_KEY_SECRET:
                return RESULT_CODE_ERROR_API_KEY_SECRET;
            case ERROR_NO_LISTENER_SET:
                return RESULT_CODE_NO_LISTENER_SET;
            case ERROR_TIMEOUT:
                return RESULT_CODE_TIMEOUT;
            case ERROR_SERVER:
                return RESULT_CODE_SERVER;
            case ERROR_DETECT_FAIL:
            // Both detection failure and config check failure map to 15.
            case ERROR_CHECK_CONFIG_FAIL:
                return RESULT_CODE_DETECT_FAIL;
            case ERROR_FACE_STATE:
                return RESULT_CODE_FACE_STATE;
            default:
                return -1;
        }
    }

    /**
     * Returns 0 until initCameraView has created the CameraUtil.
     */
    protected int getCameraOrientation() {
        if (cameraUtil == null) {
            return 0;
        }
        return cameraUtil.getCameraOrientation();
    }

    /**
     * 获取摄像头预览图片的副本，没有新数据时返回null
     *
     * @return nv21格式图片数据
     */
    protected byte[] getPreviewData() {
        synchronized (lock) {
            if (previewData == null) {
                return null;
            }
            // The listener sets this flag and never overwrites an unread frame. Clearing it below
            // lets the next frame in, so each frame is returned at most once.
            boolean ready = previewDataReady;
            byte[] data = new byte[previewData.length];
            if (ready) {
                System.arraycopy(previewData, 0, data, 0, previewData.length);
                previewDataReady = false;
                return data;
            } else {
                return null;
            }
        }
    }

    /**
     * 返回当前摄像头帧的图片大小
     */
    protected Size getPreviewSize() {
        // Returns null before initCameraView.
        if (cameraUtil == null) {
            return null;
        }
        return cameraUtil.getPreviewSize();
    }

    /**
     * 初始化摄像头界面
     *
     * @param cameraViewId  包含摄像头界面的view的id
     */
    protected void initCameraView(int cameraViewId, boolean useFrontCamera,
                                  Size forceResolution, Size maxPreviewSize) {
        // Replaces any earlier CameraUtil, so calling this again rebinds the camera.
        cameraUtil = new CameraUtil();

        CameraPreviewView cameraPreviewView = findViewById(cameraViewId);

        // Passes the current display rotation along with the camera choice and size limits.
        cameraUtil.setPreviewView(cameraPreviewView, useFrontCamera,
                forceResolution, maxPreviewSize,
                this.getWindowManager().getDefaultDisplay().getRotation());

        // The listener keeps a reference to this activity and writes its lock-guarded fields.
        cameraUtil.setOnCameraListener(new CameraActivityListener(this));
    }

    /**
     * 返回是否使用前置摄像头，请在摄像头打开后调用
     */
    protected boolean isUsingFrontCamera() {
        if (cameraUtil == null) {
            return false;
        }
        return cameraUtil.isUsingFrontCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After this, frames and errors no longer reach the activity. Only initCameraView
        // registers a listener again.
        if (cameraUtil != null) {
            cameraUtil.setOnCameraListener(null);
        }
    }

}
