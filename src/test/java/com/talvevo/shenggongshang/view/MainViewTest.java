/*
 * Draws a stroke on MainView with synthetic touch events, then checks saveToFile. It must throw
 * when its directory cannot be created. Otherwise it must write a 500 by 200 PNG with dark stroke
 * pixels at jlgs/pic/sxqp.png under the given root.
 */
package com.talvevo.shenggongshang.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainViewTest {

    /**
     * A fresh temporary folder for each test, deleted by the rule afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Sends one single-pointer event with zero meta state straight to onTouchEvent; a down, a move
     * and an up in that order form one stroke.
     */
    private static void touch(MainView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void strokeIsDrawnAndSaved() throws Exception {
        MainView view = new MainView(Robolectric.buildActivity(android.app.Activity.class).setup().get(), null);
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 200, 300);
        touch(view, MotionEvent.ACTION_UP, 300, 100);
        // a folder that can't be made under a plain file: the save fails and the drawing stays
        File blocked = folder.newFile("blocked");
        // The root is given with a trailing slash, and saveToFile appends the relative path seen
        // in the next assertion.
        assertThrows(IOException.class, () -> view.saveToFile(blocked.getPath() + "/"));
        File saved = view.saveToFile(folder.getRoot().getPath() + "/");
        assertEquals(new File(folder.getRoot(), "jlgs/pic/sxqp.png"), saved);
        byte[] bytes = java.nio.file.Files.readAllBytes(saved.toPath());
        assertEquals("PNG", new String(bytes, 1, 3));
        Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(500, image.getWidth());
        assertEquals(200, image.getHeight());
        // Scans the low byte of every ARGB pixel, which is the blue channel, for its lowest value;
        // a value below 128 means at least one dark pixel, so the stroke was painted.
        int darkest = 255;
        for (int x = 0; x < 500; x++) {
            for (int y = 0; y < 200; y++) {
                darkest = Math.min(darkest, image.getPixel(x, y) & 0xff);
            }
        }
        assertTrue("the stroke is in the image", darkest < 128);
    }
}
