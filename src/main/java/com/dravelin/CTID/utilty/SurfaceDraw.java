/*
 * Draws a transparent overlay above the window: a guide frame of corner brackets, face boxes
 * scaled from detector coordinates, text with an optional red circle, or a blank clear. Each draw
 * method locks the surface canvas, erases it, draws one complete frame and posts it, so each call
 * replaces what the previous call drew. The face and guide geometry share one mapping: source size
 * times picRatio gives the shown size, and startx centers that width on the canvas. The draw
 * methods synchronize on the shared holder, and drawCalibrationRect and drawSurfaceView size the
 * guide from the SETTING_KEY_PIC_SIZE preference.
 */
package com.dravelin.CTID.utilty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dravelin.CTID.facedetectv1small.FaceDetect;

public class SurfaceDraw extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "SurfaceDraw";
    private final String logTag55 = "FaceLiveDetectSDK55";
    /**
     * Length in pixels of each corner arm drawn around a face in drawSurfaceView.
     */
    private int mShortLine = 70;
    /**
     * Set on every face in drawSurfaceView, so after a call it holds the last face's unscaled left
     * edge; lasttop holds that face's top already multiplied by picRatio.
     */
    private int lastleft = 0;
    private float lasttop = 0;
    boolean mbottoms = true;
    float evTop;
    float mbottom;
    float mright;
    float mleft;
    float mtop;
    float mevTop;
    float mevTopfloat;
    float mevTopfloatH;
    int mevTopint;
    private final String logTag63 = "FaceLiveDetectSDK63";
    private final String logTag43 = "FaceLiveDetectSDK43";
    public SurfaceDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The holder is taken once here and shared by every draw method as both drawing target and
        // lock object.
        surfacehldr_ = this.getHolder();
        surfacehldr_.addCallback(this);

        // A transparent pixel format plus top Z order puts this surface above the window's
        // content, so only the drawn strokes cover what lies beneath.
        surfacehldr_.setFormat(PixelFormat.TRANSPARENT);
        this.setZOrderOnTop(true);
    }

    /**
     * Assigned in the constructor before any draw call can run.
     */
    protected SurfaceHolder surfacehldr_;

    /**
     * Erases the whole surface with a CLEAR-mode paint and posts the blank frame, removing any
     * boxes or text left by earlier calls.
     */
    void clearDraw() {
        Canvas canvas = surfacehldr_.lockCanvas();

        Paint newPaint = new Paint();
        newPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(newPaint);
        newPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        surfacehldr_.unlockCanvasAndPost(canvas);
    }

    /**
     * Clears the surface, then draws an optional red circle and the text; a morecircle of 0 or
     * less skips the circle.
     */
    public void drawText(String buffer, int x, int y, int color, int textsize, int morecircle) {
        synchronized (surfacehldr_) {
            try {
                Canvas canvas = surfacehldr_.lockCanvas();

                if (canvas != null) {
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setAntiAlias(true); // 设置画笔的锯齿效果
                    // The paint keeps its default FILL style, so the circle is a solid disc with
                    // radius morecircle rather than a ring.
                    if (morecircle > 0) {
                        paint.setColor(0xFFFF3333); // 设置红色
                        paint.setStrokeWidth(10);  //线的宽度
                        // The center is shifted right by half the text size from the text origin,
                        // e.g. x = 100 and textsize = 40 put it at x = 120, on the text baseline
                        // y.
                        canvas.drawCircle(textsize / 2 + x, y, morecircle, paint);
                    }
                    if (buffer != "") {
                        paint.setTextSize(textsize);
                        paint.setColor(color);
                        paint.setStyle(Paint.Style.FILL);
                        paint.setStrokeWidth(2);
                        // x and y are the left end of the text's baseline, not its top-left
                        // corner.
                        canvas.drawText(buffer, x, y, paint);
                    }
                }


                surfacehldr_.unlockCanvasAndPost(canvas);

            } catch (Exception ex) {
                Log.e(TAG, "drawText Exception:" + ex);
            }
        }
    }

    /**
     * Draws a fixed square guide centered on the shown image, plus, for one to five faces, a green
     * box per face and an optional bitmap badge near the top right.
     */
    public void drawRectSurfaceView(Bitmap bmp, FaceDetect.THIDFaceRect[] faces, int facesize, int pviewwidth, int pviewheight, float picRatio) {
        synchronized (surfacehldr_) {
            try {
                Canvas canvas = surfacehldr_.lockCanvas();

                if (canvas != null) {
                    // 显示缩放因子
                    // 获取实际显示区域的尺寸
                    int newViewWidth = Math.round(pviewwidth * picRatio);
                    // The preview size times picRatio is the size shown on screen, and startx
                    // centers it, e.g. 1280x720 at 1.5 gives 1920x1080, and a 2000-wide canvas
                    // gives startx = 40.
                    int newViewHeight = Math.round(pviewheight * picRatio);
                    // 获取显示区域起始x坐标点
                    int startx = (canvas.getWidth() - newViewWidth) / 2;
                    canvas.drawColor(Color.TRANSPARENT);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    // The CLEAR transfer mode erases every pixel so the previous frame's boxes
                    // don't remain; SRC is set back before the strokes below.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    canvas.drawPaint(paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

                    paint.setAntiAlias(true); // 设置画笔的锯齿效果
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(0xFF33FF33); // 设置绿色

                    paint.setTextSize(15);
                    paint.setStrokeWidth(3);

                    // Half the guide's side length, e.g. picRatio 1.5 gives 192, a 384-pixel
                    // square around the shown image's center; the square is shifted by startx
                    // only, not vertically.
                    int idlen = Math.round(128 * picRatio);

                    Rect mRect1 = new Rect(newViewWidth / 2 - idlen + startx,
                            newViewHeight / 2 - idlen,
                            newViewWidth / 2 + idlen + startx,
                            newViewHeight / 2 + idlen);
                    //绘制四个角
                    canvas.drawLine(mRect1.left, mRect1.top, mRect1.left + 30, mRect1.top, paint);
                    // Each corner gets two 30-pixel arms pointing into the square, so the guide is
                    // drawn as brackets instead of a closed box.
                    canvas.drawLine(mRect1.left, mRect1.top, mRect1.left, mRect1.top + 30, paint);

                    canvas.drawLine(mRect1.right, mRect1.top, mRect1.right - 30, mRect1.top, paint);
                    canvas.drawLine(mRect1.right, mRect1.top, mRect1.right, mRect1.top + 30, paint);

                    canvas.drawLine(mRect1.right, mRect1.bottom, mRect1.right, mRect1.bottom - 30, paint);
                    canvas.drawLine(mRect1.right, mRect1.bottom, mRect1.right - 30, mRect1.bottom, paint);

                    canvas.drawLine(mRect1.left, mRect1.bottom, mRect1.left, mRect1.bottom - 30, paint);
                    canvas.drawLine(mRect1.left, mRect1.bottom, mRect1.left + 30, mRect1.bottom, paint);

                    // 最多绘制5个人脸
                    if (facesize <= 5 && facesize > 0) {
                        // The badge is scaled into a 70x20 box whose left edge is 100 pixels in
                        // from the shown width and whose top is 10, measured without the startx
                        // offset.
                        if (bmp != null) {
                            mRect1 = new Rect(newViewWidth - 100, 10, newViewWidth - 100 + 70, 10 + 20);
                            canvas.drawBitmap(bmp, null, mRect1, paint);
                        }
                        // A facesize of 0 or more than 5 skips this whole block, leaving only the
                        // guide; faces must hold at least facesize entries.
                        for (int i = 0; i < facesize; i++) {
                            int left = faces[i].left;
                            int top = faces[i].top;
                            int right = faces[i].right;
                            int bottom = faces[i].bottom;

                            // Face coordinates are in preview pixels, so each edge is multiplied
                            // by picRatio and the x edges also get startx, matching the guide's
                            // mapping.
                            paint.setColor(0xFF00FF00); // 设置颜色

                            canvas.drawRect(left * picRatio + startx,
                                    top * picRatio,
                                    startx + right * picRatio,
                                    bottom * picRatio, paint);
                        }
                    }

                    // Posting happens only when a canvas was obtained, since lockCanvas returns
                    // null while the surface does not exist.
                    surfacehldr_.unlockCanvasAndPost(canvas);
                }

            } catch (Exception ex) {
                Log.e(TAG, "Exception:" + ex);
            }
        }
    }

    /**
     * Draws the guide frame only: four corner brackets joined by top and bottom lines, sized by
     * the stored picture-size setting and the shown aspect ratio.
     */
    public void drawCalibrationRect(int pviewwidth, int pviewheight, float picRatio) {
        synchronized (surfacehldr_) {
            try {
                Canvas canvas = surfacehldr_.lockCanvas();
                if (canvas == null) return;
                // 显示缩放因子
                // 获取实际显示区域的尺寸
                int newViewWidth = Math.round(pviewwidth * picRatio);
                int newViewHeight = Math.round(pviewheight * picRatio);
                // 获取显示区域起始x坐标点
                int startx = (canvas.getWidth() - newViewWidth) / 2;
                // Vertical centering offset, used only by the 16:9 branch below.
                int starty = (canvas.getHeight() - newViewHeight) / 2;
                canvas.drawColor(Color.TRANSPARENT);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                canvas.drawPaint(paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

                paint.setAntiAlias(true); // 设置画笔的锯齿效果
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(0xFF33FF33); // 设置绿色

                paint.setStrokeWidth(5);

                int idlen = Math.round(128 * picRatio);

                // Reads the stored setting each call, so a change takes effect on the next frame;
                // a missing key counts as 0.
                int picSize = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("SETTING_KEY_PIC_SIZE", 0);

                // Default frame: idlen wide on each side of center, stretched 60 pixels up and 70
                // down, e.g. a 1920x1080 view at idlen 192 gives top 288 and bottom 802.
                Rect mRect1 = new Rect(newViewWidth / 2 - idlen + startx,
                        newViewHeight / 2 - idlen - 60,
                        newViewWidth / 2 + idlen + startx,
                        newViewHeight / 2 + idlen + 70);

                if (picSize == 0) {
                    mRect1 = new Rect(newViewWidth / 2 - idlen + startx,
                            newViewHeight / 2 - idlen - 60,
                            newViewWidth / 2 + idlen + startx,
                            newViewHeight / 2 + idlen + 70);
                } else {
                    // True only for an exact 16:9 shown size, e.g. 1920x1080 gives 1080*16 =
                    // 1920*9 = 17280; that case with setting 1 also adds starty and reaches 90 up
                    // and 120 down.
                    if (newViewHeight * 16 == newViewWidth * 9 && picSize == 1) {
                        // A non-zero setting enlarges the half-width to idlen * 1.5, e.g. 192
                        // becomes 288; the double results are cut to int by the casts.
                        mRect1 = new Rect((int) (newViewWidth / 2 - idlen * 1.5 + startx),
                                (int) (newViewHeight / 2 - idlen * 1.5 - 90 + starty),
                                (int) (newViewWidth / 2 + idlen * 1.5 + startx),
                                (int) (newViewHeight / 2 + idlen * 1.5 + 120 + starty));
                    } else {
                        // Any other non-zero setting, or a non-16:9 view, uses the enlarged width
                        // with 60 up, 90 down and no starty.
                        mRect1 = new Rect((int) (newViewWidth / 2 - idlen * 1.5 + startx),
                                (int) (newViewHeight / 2 - idlen * 1.5 - 60),
                                (int) (newViewWidth / 2 + idlen * 1.5 + startx),
                                (int) (newViewHeight / 2 + idlen * 1.5 + 90));
                    }
                }
                //绘制四个角
                canvas.drawLine(mRect1.left, mRect1.top, mRect1.left + 30, mRect1.top, paint);
                // Corner arms are 30 pixels long, matching the brackets in drawRectSurfaceView.
                canvas.drawLine(mRect1.left, mRect1.top, mRect1.left, mRect1.top + 30, paint);

                canvas.drawLine(mRect1.right, mRect1.top, mRect1.right - 30, mRect1.top, paint);
                canvas.drawLine(mRect1.right, mRect1.top, mRect1.right, mRect1.top + 30, paint);

                canvas.drawLine(mRect1.right, mRect1.bottom, mRect1.right, mRect1.bottom - 30, paint);
                canvas.drawLine(mRect1.right, mRect1.bottom, mRect1.right - 30, mRect1.bottom, paint);

                canvas.drawLine(mRect1.left, mRect1.bottom, mRect1.left, mRect1.bottom - 30, paint);
                canvas.drawLine(mRect1.left, mRect1.bottom, mRect1.left + 30, mRect1.bottom, paint);

                //绘制上下两条横线
                canvas.drawLine(mRect1.left + 60, mRect1.top, mRect1.right - 60, mRect1.top, paint);
                // Both horizontal lines start and stop 60 pixels in from the frame's sides,
                // leaving a 30-pixel gap after each 30-pixel corner arm.
                canvas.drawLine(mRect1.left + 60, mRect1.bottom, mRect1.right - 60, mRect1.bottom, paint);


                surfacehldr_.unlockCanvasAndPost(canvas);

            } catch (Exception ex) {
                Log.e(TAG, "Exception:" + ex);
            }
        }
    }

    /**
     * Draws mirrored corner brackets around each face; viewheight is the width the x coordinates
     * are reflected across, and of the other extra parameters only faces, facesize and the sizing
     * values are read.
     */
    public void drawSurfaceView(FaceDetect.THIDFaceRect[] faces, int facesize, PointF[] p, int pviewwidth, int pviewheight, float picRatio, String rendtext, int radio, int iccrect, int showfd, int ffeeps, int alx, int aly, int viewheight) {
        synchronized (surfacehldr_) {
            try {
                Canvas canvas = surfacehldr_.lockCanvas();

                if (canvas != null) {
                    // 显示缩放因子
                    // 获取实际显示区域的尺寸
                    int newViewWidth = Math.round(pviewwidth * picRatio);
                    int newViewHeight = Math.round(pviewheight * picRatio);
                    // 获取显示区域起始x坐标点
                    int startx = (canvas.getWidth() - newViewWidth) / 2;
                    int starty = (canvas.getHeight() - newViewHeight) / 2;
                    canvas.drawColor(Color.TRANSPARENT);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    canvas.drawPaint(paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

                    paint.setAntiAlias(true); // 设置画笔的锯齿效果
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(0xFF33FF33); // 设置绿色

                    paint.setStrokeWidth(5);

                    int idlen = Math.round(128 * picRatio);

                    // Same preference and frame choice as drawCalibrationRect; here the frame is
                    // only written to the debug log, and the drawing below uses the face
                    // rectangles.
                    int picSize = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("SETTING_KEY_PIC_SIZE", 0);

                    Rect mRect1 = new Rect(newViewWidth / 2 - idlen + startx,
                            newViewHeight / 2 - idlen - 60,
                            newViewWidth / 2 + idlen + startx,
                            newViewHeight / 2 + idlen + 70);

                    if (picSize == 0) {
                        mRect1 = new Rect(newViewWidth / 2 - idlen + startx,
                                newViewHeight / 2 - idlen - 60,
                                newViewWidth / 2 + idlen + startx,
                                newViewHeight / 2 + idlen + 70);
                    } else {
                        if (newViewHeight * 16 == newViewWidth * 9 && picSize == 1) {
                            mRect1 = new Rect((int) (newViewWidth / 2 - idlen * 1.5 + startx),
                                    (int) (newViewHeight / 2 - idlen * 1.5 - 90 + starty),
                                    (int) (newViewWidth / 2 + idlen * 1.5 + startx),
                                    (int) (newViewHeight / 2 + idlen * 1.5 + 120 + starty));
                        } else {
                            mRect1 = new Rect((int) (newViewWidth / 2 - idlen * 1.5 + startx),
                                    (int) (newViewHeight / 2 - idlen * 1.5 - 60),
                                    (int) (newViewWidth / 2 + idlen * 1.5 + startx),
                                    (int) (newViewHeight / 2 + idlen * 1.5 + 90));
                        }
                    }

                    //绘制四个角（水平镜像）
                    if (facesize >= 1) {
                        // Loops over facesize entries; 0 or less draws no brackets, leaving a
                        // cleared frame.
                        for (int i = 0; i < facesize; i++) {
                            int left = faces[i].left;
                            int top = faces[i].top;
                            int right = faces[i].right;
                            int bottom = faces[i].bottom;
                            Log.d(logTag55, "mRect1.top== " + mRect1.top);
                            // Vertical coordinates are only scaled, never shifted by starty, so
                            // face tops line up with the top of the canvas.
                            float top_j = top * picRatio;
                            Log.d(logTag55, "top * yRatio== " + top_j);
                            float leftx = left * picRatio + startx;
                            // The left edge is reflected horizontally, e.g. viewheight 1080, left
                            // 200, picRatio 1.5 and startx 60 give leftx 360 and outleft 720.
                            float outleft = viewheight - leftx;
                            // Since the reflected left edge becomes the box's right side, its arms
                            // run 70 pixels to the left and 70 down, pointing into the box.
                            canvas.drawLine(outleft, top_j, outleft - mShortLine, top_j, paint);
                            canvas.drawLine(outleft, top_j, outleft, mShortLine + top_j, paint);

                            // The right edge is mirrored the same way, e.g. 1080 - (400 * 1.5 + 60)
                            // = 420.
                            float rightScaled = right * picRatio;
                            // Same as viewheight minus rightx, the reflected right edge, which
                            // becomes the box's left side.
                            float outlefts = viewheight - rightScaled - startx;
                            float rightx = rightScaled + startx;
                            // The end point works out to outlefts + mShortLine, so these arms
                            // point right, into the box.
                            canvas.drawLine(outlefts, top_j, viewheight - (rightx - mShortLine), top_j, paint);
                            canvas.drawLine(outlefts, top_j, outlefts, mShortLine + top_j, paint);

                            // Bottom edge scaled like the top; arms at the bottom run upward by
                            // mShortLine.
                            float botfloat = bottom * picRatio;
                            canvas.drawLine(outlefts, botfloat, outlefts, botfloat - mShortLine, paint);
                            canvas.drawLine(outlefts, botfloat, viewheight - (rightx - mShortLine), botfloat, paint);

                            //左下
                            canvas.drawLine(outleft, botfloat, outleft, botfloat - mShortLine, paint);
                            // The end point equals outleft - mShortLine, so the lower arm points
                            // left like the upper one at this edge.
                            canvas.drawLine(outleft, botfloat, viewheight - (leftx + mShortLine), botfloat, paint);

                            // Overwritten on each face, so only the last face's values stay after
                            // the loop.
                            lastleft = left;
                            lasttop = top_j;
                        }
                    }

                    surfacehldr_.unlockCanvasAndPost(canvas);
                }

            } catch (Exception ex) {
                Log.e(TAG, "Exception:" + ex);
            }
        }
    }

    /**
     * Size changes need no work here because each draw call reads the canvas width and height
     * fresh when it locks the canvas.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    /**
     * Drawing does not wait for this callback; the draw methods that check lockCanvas for null
     * just draw nothing until the surface exists.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * No cleanup is held here; the holder stays set and later lock attempts fail or return null
     * once the surface is gone.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
