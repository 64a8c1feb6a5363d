/*
 * A touch-drawing canvas: each stroke is built as a Path of quadratic segments, drawn live until
 * the finger lifts, then baked into an off-screen bitmap the size of the display. onDraw layers
 * the background, that bitmap and the live stroke. saveToFile scales the bitmap to 500x200, writes
 * it as a PNG and then clears the canvas. Static fields hold the most recently constructed view,
 * its paint and its resources, which createImage reads.
 */
package com.talvevo.shenggongshang.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MainView extends View {
	private Path path;
	public static Paint paint;
	private boolean isMoving = false;
	private Bitmap cachebBitmap;
	static Button reDraw, save;
	public static Resources res;
	private int clr_bg, clr_fg;
	private float cur_x, cur_y;
	private Canvas cacheCanvas;
	public static MainView mv;

	public MainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 得到系统service
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// 缓存画布与屏幕大小一致
		Display display = windowManager.getDefaultDisplay();
		// Sizing the cache to the display lets a stroke anywhere on screen fit; a 1080x1920
		// display gives a 1080x1920 bitmap.
		int width = display.getWidth();
		int height = display.getHeight();
		// Each new view overwrites these statics, so createImage uses the resources of the latest
		// one.
		mv = this;
		res = context.getResources();
		clr_bg = 0xffffffff;
		clr_fg = 0xff000000;

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(clr_fg);

		path = new Path();
		cachebBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		cacheCanvas = new Canvas(cachebBitmap);
		cacheCanvas.drawColor(clr_bg);
	}

	static public Bitmap createImage(int id) {
		Bitmap img;
		try {
			img = BitmapFactory.decodeResource(res, id);
		} catch (Exception ex) {
			// On any decode error this prints the error and the view returns null.
			System.out.println("createImage error = " + ex + id);
			img = null;
		}
		return img;
	}

	public MainView(Context context) {
		super(context);
	}

	protected void onDraw(Canvas canvas) {
		// The order matters: committed strokes go over the background, and the unfinished path is
		// drawn last so it stays on top.
		canvas.drawColor(clr_bg);
		canvas.drawBitmap(cachebBitmap, 0, 0, null);
		canvas.drawPath(path, paint);
	}

	public void clear() {
		path.reset();
		cacheCanvas.drawColor(clr_bg);
		invalidate();
	}

	public File saveToFile(String FileStr) throws IOException {
		File PicFilePath = new File(FileStr);
		if (!PicFilePath.exists())
			PicFilePath.mkdirs();

		System.out.println("filename = " + FileStr);
		// 建立PIC文件夹
		File myCaptureFilePath = new File(FileStr + "jlgs/pic");
		Log.e("文件是否存在：", myCaptureFilePath.exists() + "");
		if (!myCaptureFilePath.exists()) {
			myCaptureFilePath.mkdirs();
			Log.e("创建文件：", myCaptureFilePath.mkdirs() + "");
		}
		File myCaptureFile = new File(myCaptureFilePath, "sxqp.png");
		// The stream below opens in append mode, so an old file would otherwise be extended rather
		// than replaced.
		if (myCaptureFile.exists())
			myCaptureFile.delete();

		// 缩放为 500x200 后保存
		int scaleW, scaleH;
		scaleH = cachebBitmap.getHeight();
		scaleW = cachebBitmap.getWidth();
		Matrix m = new Matrix();
		// Each axis is scaled on its own, so the aspect ratio is not kept: 1080x1920 scales by
		// about 0.463 and 0.104.
		m.postScale((float) 500 / scaleW, (float) 200 / scaleH);
		Bitmap b = Bitmap.createBitmap(cachebBitmap, 0, 0, scaleW, scaleH, m,
				true);
		// 保存图片到本地
		try {
			FileOutputStream fos = new FileOutputStream(myCaptureFile, true);
			b.compress(Bitmap.CompressFormat.PNG, 50, fos);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("保存FileNotFoundException", e.getMessage());
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("保存图片IOException：", e.getMessage());
			throw e;
		}
		// Clearing runs only after a successful write; rethrown exceptions leave the drawing in
		// place.
		clear();
		return myCaptureFile;
	}

	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			cur_x = x;
			cur_y = y;
			path.moveTo(x, y);
			isMoving = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (isMoving) {
				// The previous point becomes the control point, which smooths the line between
				// touch samples.
				path.quadTo(cur_x, cur_y, x, y);
				cur_x = x;
				cur_y = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Baking the stroke and then resetting the path stops onDraw from drawing it twice.
			cacheCanvas.drawPath(path, paint);
			path.reset();
			isMoving = false;
			break;
		}
		invalidate();
		// Returning true keeps MOVE and UP events coming after DOWN.
		return true;
	}
}
