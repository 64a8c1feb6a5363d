/*
 * STAND-IN for the native face detection library com.dravelin.CTID.facedetectv1small, which no
 * registry serves. It is not a face detector: it finds the regions of a frame whose brightness
 * (the Y plane) stands out from the frame's border, one box per separate run of such columns,
 * so that the live detection screen runs. See README.md.
 */
package com.dravelin.CTID.facedetectv1small;

import java.util.ArrayList;
import java.util.List;

public class FaceDetect {

    /** Brightness difference from the border's mean at which a pixel stands out. */
    private static final int THRESHOLD = 32;

    public static class THIDFaceRect {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    /**
     * Boxes, in frame pixels, of the regions in the Y plane (the first width*height bytes of an
     * NV21 frame) that stand out from the border.
     */
    public static THIDFaceRect[] detectFaces(byte[] yPlane, int width, int height) {
        long sum = 0;
        for (int x = 0; x < width; x++) {
            sum += luma(yPlane, width, x, 0) + luma(yPlane, width, x, height - 1);
        }
        for (int y = 0; y < height; y++) {
            sum += luma(yPlane, width, 0, y) + luma(yPlane, width, width - 1, y);
        }
        int border = (int) (sum / (2L * (width + height)));

        List<THIDFaceRect> faces = new ArrayList<>();
        int minColumn = Math.max(1, height / 20);
        int minWidth = Math.max(1, width / 20);
        int runStart = -1;
        for (int x = 0; x <= width; x++) {
            boolean on = x < width && countColumn(yPlane, width, height, x, border) >= minColumn;
            if (on && runStart < 0) {
                runStart = x;
            } else if (!on && runStart >= 0) {
                if (x - runStart >= minWidth) {
                    THIDFaceRect face = boundRows(yPlane, width, height, runStart, x - 1, border);
                    if (face != null) {
                        faces.add(face);
                    }
                }
                runStart = -1;
            }
        }
        return faces.toArray(new THIDFaceRect[0]);
    }

    private static int luma(byte[] yPlane, int width, int x, int y) {
        return yPlane[y * width + x] & 0xff;
    }

    private static boolean standsOut(byte[] yPlane, int width, int x, int y, int border) {
        return Math.abs(luma(yPlane, width, x, y) - border) > THRESHOLD;
    }

    private static int countColumn(byte[] yPlane, int width, int height, int x, int border) {
        int count = 0;
        for (int y = 0; y < height; y++) {
            if (standsOut(yPlane, width, x, y, border)) {
                count++;
            }
        }
        return count;
    }

    /** The rows of columns left..right that stand out bound the box; null when none does. */
    private static THIDFaceRect boundRows(byte[] yPlane, int width, int height, int left, int right, int border) {
        int minRow = Math.max(1, (right - left + 1) / 4);
        THIDFaceRect face = null;
        for (int y = 0; y < height; y++) {
            int count = 0;
            for (int x = left; x <= right; x++) {
                if (standsOut(yPlane, width, x, y, border)) {
                    count++;
                }
            }
            if (count >= minRow) {
                if (face == null) {
                    face = new THIDFaceRect();
                    face.left = left;
                    face.right = right;
                    face.top = y;
                }
                face.bottom = y;
            }
        }
        return face;
    }
}
