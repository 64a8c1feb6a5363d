/*
 * Replaces the default upload; receives the activity, Base64 image, bitmap and configuration.
 */
package com.dravelin.CTID.facelivedetection;

import android.graphics.Bitmap;

public interface IRequestType {
	void requestWithStep(CTIDMainActivity activity, String facePic, Bitmap bitmap, Configuration configuration);
}
