/*
 * Relays camera callbacks to a CameraActivity. Frames are stored in the activity's shared buffer
 * under its lock, and a camera error closes the activity with code 3.
 */
package com.sensetime.senseid.sdk.liveness.silent.common.app;

import com.sensetime.senseid.sdk.liveness.silent.common.camera.CameraError;
import com.sensetime.senseid.sdk.liveness.silent.common.camera.OnCameraListener;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

final class CameraActivityListener implements OnCameraListener {

    private CameraActivity activity;

    CameraActivityListener(CameraActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onCameraDataFetched(byte[] data, Size frameSize) {
        synchronized (activity.lock) {
            if (data != null && data.length > 0) {
                // The buffer is sized once, from the first frame, as NV21 needs width*height*3/2
                // bytes. For example, 640x480 gives 460800 bytes.
                if (activity.previewData == null) {
                    activity.previewData =
                            new byte[frameSize.getWidth() * frameSize.getHeight() * 3 / 2];
                }
                // 上一帧未被取走前不覆盖
                if (!activity.previewDataReady) {
                    // Copies data.length bytes, so each frame must fit the buffer sized from the
                    // first one.
                    System.arraycopy(data, 0, activity.previewData, 0, data.length);
                    activity.previewDataReady = true;
                }
            }
        }
    }

    @Override
    public final void onError(CameraError err) {
        // Reports code 3 to the caller and closes the screen.
        activity.setResult(CameraActivity.RESULT_CODE_CAMERA_ERROR);
        activity.finish();
    }
}
