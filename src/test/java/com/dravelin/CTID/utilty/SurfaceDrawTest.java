package com.dravelin.CTID.utilty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

import com.dravelin.CTID.facedetectv1small.FaceDetect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;

/** SurfaceDraw on an 800x600 surface backed by a bitmap (Robolectric's own surface gives no canvas). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SurfaceDrawTest {

    private static final int GREEN = 0xFF33FF33;

    private final Bitmap surface = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
    private final SurfaceDraw overlay = new SurfaceDraw(RuntimeEnvironment.getApplication(), null);

    {
        Canvas canvas = new Canvas(surface);
        overlay.surfacehldr_ = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) ->
                        method.getName().equals("lockCanvas") ? canvas : null);
    }

    @Test
    public void guideFrameThenMirroredFaceBox() {
        // preview 640x480 at ratio 1 is centred: startx 80; the guide's top-left corner is at (272, 52)
        overlay.drawCalibrationRect(640, 480, 1f);
        assertEquals(GREEN, surface.getPixel(282, 52));

        FaceDetect.THIDFaceRect face = new FaceDetect.THIDFaceRect();
        face.left = 100;
        face.top = 100;
        face.right = 200;
        face.bottom = 200;
        overlay.drawSurfaceView(new FaceDetect.THIDFaceRect[] {face}, 1, null, 640, 480, 1f, "", 0, 0, 0, 0, 0, 0, 800);
        // left edge 100 + 80 mirrored about 800 is x 620; its corner runs 70 pixels left along the top
        assertEquals(GREEN, surface.getPixel(600, 100));
        assertNotEquals(GREEN, surface.getPixel(190, 100));
        // right edge 200 + 80 mirrored is x 520; its corner runs 70 pixels right along the top
        assertEquals(GREEN, surface.getPixel(530, 100));
        assertNotEquals(GREEN, surface.getPixel(670, 100));
        assertEquals(Color.TRANSPARENT, surface.getPixel(282, 52));  // the guide frame was cleared
    }

    @Test
    public void textReplacesTheLastMessage() {
        overlay.drawText("请正对屏幕", 100, 300, Color.RED, 40, 0);
        assertTrue(hasRed(260));
        overlay.drawText("请眨眼", 100, 500, Color.RED, 40, 0);
        assertTrue(hasRed(460));
        assertFalse("the last message is erased", hasRed(260));
    }

    private boolean hasRed(int top) {
        for (int x = 100; x < 300; x++) {
            for (int y = top; y < top + 40; y++) {
                if (surface.getPixel(x, y) == Color.RED) {
                    return true;
                }
            }
        }
        return false;
    }
}
