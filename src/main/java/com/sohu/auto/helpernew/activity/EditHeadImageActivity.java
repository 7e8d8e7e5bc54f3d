/*
 * Crops a chosen photo into a square avatar. onCreate reads a bundle holding the image URI and
 * source type, then decodes a downscaled bitmap rotated upright. On the first window focus the
 * image matrix is set so the picture fits the square overlay drawn by mFrontImage. Touch then
 * drags or pinch-zooms that matrix. Save grabs a screenshot of the window, crops it to where the
 * overlay square and the image overlap, compresses it, and returns the bytes as the "bitmapByte"
 * extra.
 */
package com.sohu.auto.helpernew.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.ImageUtil;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.handleui.HandlerToastUI;
import com.sohu.auto.helper.widget.FrontImageView;
import com.sohu.auto.helper.widget.TitleNavBarView;
import com.sohu.auto.helpernew.activity.base.BActivity;

import java.io.IOException;
import java.lang.reflect.Field;

public class EditHeadImageActivity extends BActivity implements View.OnTouchListener{
	private TitleNavBarView mTitleBarView;
	private FrontImageView mFrontImage;
	private ImageView mEditImage;
	private TextView mDescTextView;

	// 缩略图尺寸
	private int THUMB_PIC_WIDTH = 500;
	private Bitmap bitmap;

	// 图片类型
	private int mImageType = IMAGE_TYPE_GALLERY;
	public static final int IMAGE_TYPE_CAMERA = 0;
	public static final int IMAGE_TYPE_GALLERY = 1;

	// initial coordinate transformation matrix
	private Matrix matrix = new Matrix();
	// saved matrix
	private Matrix savedMatrix = new Matrix();
	// whether the initial fit has been applied
	private boolean mImageFitted = false;

	// press, drag and zoom
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	/**
	 * Set to DRAG by the first finger and to ZOOM by a second finger far enough away. Any finger
	 * lifting resets it to NONE.
	 */
	private int mode = NONE;

	// two points saving
	private PointF start = new PointF();
	private PointF mid = new PointF();
	/**
	 * Finger spacing at the start of a pinch. Each MOVE divides the current spacing by it to get
	 * the zoom factor.
	 */
	private float oldDist = 1f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_edit_head_image);
		 Bundle bb = getIntent().getBundleExtra("bundle");
		 // Without the bundle, init never runs, so the title bar buttons get no listeners and only
		 // the toast is shown.
		 if (bb != null) {
			 Uri bitMapUri = Uri.parse(bb.getString("bitmapUri"));
			 mImageType = bb.getInt("type");
			 bitmap = decodeUriAsBitmap(bitMapUri);
			 init();
		 }else {
			 HandlerToastUI.getHandlerToastUI(getApplicationContext(), "无图编辑");
		 }
	}
	
	private Bitmap decodeUriAsBitmap(Uri uri){
		int degree = 0;
		String bitmapPath = "";
		// Camera images are read straight from the URI path, with rotation taken from EXIF.
		// Gallery images are resolved through MediaStore. Any other type leaves the path empty and
		// the rotation at 0.
		switch (mImageType) {
		case IMAGE_TYPE_CAMERA:
			bitmapPath = uri.getPath();
			degree = getOrientationByPath(bitmapPath);
			break;
		case IMAGE_TYPE_GALLERY:
			bitmapPath = getBitmapPathByUri(uri);
			degree = getOrientationByUri(uri);
			break;
		default:
			break;
		}
		Bitmap bitmap = ImageUtil.getThumbBitmapByPath(bitmapPath,THUMB_PIC_WIDTH,0);
		bitmap = ImageUtil.rotateImage(bitmap, degree);
		return bitmap;
	}

	private void init() {
		mTitleBarView = (TitleNavBarView) findViewById(R.id.titleView);
		mDescTextView = (TextView) findViewById(R.id.descTextView);
		mEditImage = (ImageView) findViewById(R.id.editImage);
		mFrontImage = (FrontImageView)findViewById(R.id.frontImage);
		mEditImage.setImageBitmap(bitmap);
		mEditImage.setOnTouchListener(this);
		setTitleBarView();
	}
	
 
	@Override  
    public void onWindowFocusChanged(boolean hasFocus) {  
        super.onWindowFocusChanged(hasFocus);  
        // Fitting waits for window focus because view widths and heights are still 0 during
        // onCreate.
        if(hasFocus && bitmap!=null && !mImageFitted){  
        	mImageFitted = true;
        	getStatusBarHeight();
            int width = mFrontImage.getWidth();
            int height = mFrontImage.getHeight();
            
            if(bitmap.getWidth()==bitmap.getHeight()){
            	int dsize = bitmap.getWidth();
            	// Square image example: with a 1000x1600 overlay view and a 500x500 bitmap, scale
            	// = 800/500 = 1.6. The translation (100, 400) places it at 100..900 by 400..1200,
            	// exactly the square from getClipImagePoint.
            	float scale = (float)(width * 4 / 5) / dsize;
        		// scale to fit the clip area
        		matrix.postScale(scale, scale);
        		mEditImage.setImageMatrix(matrix);
        		// translate to center
        		matrix.postTranslate(width / 10, (height - width * 4 / 5)/2);
        		mEditImage.setImageMatrix(matrix);
            }else if(bitmap.getWidth()>bitmap.getHeight()){
            	int dsize = bitmap.getWidth();
            	// Wider than tall, so it fits the view width. Example: a 500x300 bitmap in a
            	// 1000x1600 view gets scale 2, becomes 1000x600, and is moved down (1600-600)/2 =
            	// 500.
            	float scale = (float)width / dsize;
        		// scale to fit the width
        		matrix.postScale(scale, scale);
        		mEditImage.setImageMatrix(matrix);
        		// translate to center
        		matrix.postTranslate(0, (height - bitmap.getHeight()*scale)/2);
        		mEditImage.setImageMatrix(matrix);
            }else if(bitmap.getWidth()<bitmap.getHeight()){
            	int dsize = bitmap.getHeight();
            	// Taller than wide, so it fits the view height. Example: a 300x500 bitmap in a
            	// 1000x1600 view gets scale 3.2, becomes 960x1600, and is moved right (1000-960)/2
            	// = 20.
            	float scale = (float)height / dsize;
        		// scale to fit the height
        		matrix.postScale(scale, scale);
        		mEditImage.setImageMatrix(matrix);
        		// translate to center
        		matrix.postTranslate((width - bitmap.getWidth()*scale)/2, 0);
        		mEditImage.setImageMatrix(matrix);
            }
            
        }
    }  

	private void setTitleBarView() {
		mTitleBarView.setMessage("编辑头像");
		mTitleBarView.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtils.finishLeftToRight(EditHeadImageActivity.this, null, null);
			}
		});
		mTitleBarView.setOkButton("保存", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bitmap clipBitmap = getBitmap();
				if (clipBitmap == null) {
					HandlerToastUI.getHandlerToastUI(getApplicationContext(), "请将图片移入裁剪框");
					return;
				}
				byte[] bitmapByte = ImageUtil.compressImage(clipBitmap, 100);
				Intent in = new Intent();
				in.putExtra("bitmapByte", bitmapByte);
				IntentUtils.finishLeftToRight(EditHeadImageActivity.this,
						Activity.RESULT_OK, in);
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		// ACTION_MASK strips the pointer-index bits, so POINTER_DOWN and POINTER_UP match
		// whichever finger caused them.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Each MOVE rebuilds the matrix from this snapshot plus the total offset since the
			// touch began, so small per-event deltas never accumulate rounding drift.
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Below 10 px the later division by oldDist would give huge scale jumps. In that case
			// the gesture stays in DRAG.
			if (oldDist > 10f) {
				savedMatrix.set(view.getImageMatrix());
				mid = midPoint(event);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		// Lifting either finger ends the gesture. The remaining finger does nothing until a new
		// ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					// Example: fingers 200 px apart at the start and 300 px now give scale 1.5,
					// applied to the saved matrix around the starting midpoint.
					float scale = (newDist / oldDist);
					matrix.set(savedMatrix);
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}
		 view.setImageMatrix(matrix);
		// Returning true keeps this view receiving the rest of the gesture's events.
		return true; 
	}

	/**
	 * Reads pointers 0 and 1, so it is only called while two fingers are down.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private PointF midPoint(MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		return new PointF(x / 2, y / 2);
	}

	private Bitmap getBitmap() {
		// The screenshot covers the whole decor view. The crop rectangle is therefore built from
		// on-screen positions rather than bitmap pixels.
		Bitmap oldBitmap = takeScreenShot();
		ImagePoint rectLocation = getClipImagePoint();
		ImagePoint imageLocation = getEditImagePoint();
		// The crop is the overlap of the clip square and the image's on-screen bounds. If they do
		// not overlap, w or h is 0 or less and null is returned.
		float realLeft = Math.max(rectLocation.left, imageLocation.left);
		float realTop = Math.max(rectLocation.top, imageLocation.top);
		float realRight = Math.min(rectLocation.right, imageLocation.right);
		float realBottm = Math.min(rectLocation.bottom, imageLocation.bottom);
		int x = (int) realLeft;
		int y = (int) realTop;
		int w = (int) (realRight - realLeft);
		int h = (int) (realBottm - realTop);
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap newBitmap = Bitmap.createBitmap(oldBitmap, x, y, w, h);
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		return newBitmap;
	}

	/**
	 * 截屏
	 */
	private Bitmap takeScreenShot() {
		// 打开图形缓存
		View view = getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		return view.getDrawingCache();
	}
	
	
	private  ImagePoint getClipImagePoint() {
		ImagePoint mImagePoint = new ImagePoint();
		int width = mFrontImage.getWidth();
        int height = mFrontImage.getHeight();
        int[] location = new int[2];
        mFrontImage.getLocationOnScreen(location);
		// Uses the same geometry as the square fit in onWindowFocusChanged: side width*4/5,
		// starting width/10 from the left and centred vertically. Only the vertical edge adds the
		// view's screen offset.
		mImagePoint.left = width / 10 ;
		mImagePoint.right = mImagePoint.left + (width*4/5);
		mImagePoint.top = (height - width * 4 / 5)/2+location[1];
		mImagePoint.bottom = mImagePoint.top + (width*4/5);
		return mImagePoint;
	}

	private  ImagePoint getEditImagePoint() {
		ImagePoint mImagePoint = new ImagePoint();
		int[] location = new int[2];
		mEditImage.getLocationOnScreen(location);
		Matrix imgeM = mEditImage.getImageMatrix();
		Rect mRect = mEditImage.getDrawable().getBounds();
		float[] f = new float[9];
		imgeM.getValues(f); 
		// f[0] is the x scale, and f[2] and f[5] are the x and y translation. Height also uses
		// f[0], which holds because every scale applied here is uniform.
		mImagePoint.left = f[2]; 
		mImagePoint.right = mImagePoint.left + mRect.width()*f[0]; 
		mImagePoint.top = f[5]+location[1]; 
		mImagePoint.bottom = mImagePoint.top + mRect.height()*f[0]; 
		return mImagePoint;
	}

	/**
	 * A rectangle in screen pixels, used to intersect the overlay square with the image bounds.
	 */
	private class ImagePoint {
		public float left;
		public float top;
		public float right;
		public float bottom;
	}
	
	/** 根据反射的原理，获得status_bar_height属性的值 */
	private int getStatusBarHeight() {
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int temp = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(temp);
		} catch (Exception e1) {
		}
		return statusBarHeight;
	}
	
	//通过URI获得绝对路径
		private String getBitmapPathByUri(Uri uri) {
			String bitmapPath = "";
			String[] file = new String[] { MediaStore.Images.Media.DATA };
			Cursor cursor = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// Document-provider URIs carry an id of the form type:number. The part after ':'
				// is looked up as a MediaStore _ID, for example "image:42" queries _ID 42.
				if (!uri.toString().contains("com.android.providers.media.documents")) {
					cursor = getContentResolver().query(uri, file, null, null,null);
				} else {
					String wholeID = DocumentsContract.getDocumentId(uri);
					String[] splits = wholeID.split(":");
					String id = splits[1];
					String sel = MediaStore.Images.Media._ID + "=?";
					cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,file, sel, new String[] { id }, null);
				}
			} else {
				cursor = getContentResolver().query(uri, file, null, null, null);
			}
			// A null cursor or an empty result leaves the path as "".
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(file[0]);
					bitmapPath = cursor.getString(index);
				}
				cursor.close();
			}
			return bitmapPath;
		}
		
		private int getOrientationByUri(Uri uri) {
			Cursor mCursor = null;
			int orientation = 0;
			String[] orientationColumn = { MediaStore.Images.Media.ORIENTATION };
			// MediaStore's ORIENTATION column already holds degrees, so it is returned without
			// mapping. A missing row gives 0.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && uri.toString().contains("com.android.providers.media.documents")) {
				String id = DocumentsContract.getDocumentId(uri).split(":")[1];
				mCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, orientationColumn, MediaStore.Images.Media._ID + "=?", new String[] { id }, null);
			} else {
				mCursor = getContentResolver().query(uri, orientationColumn, null, null, null);
			}
			if (mCursor != null) {
			    if (mCursor.moveToFirst()) {
			        orientation = mCursor.getInt(0);
			    }
			    mCursor.close();
			}
			return orientation;
		}
		
		private int getOrientationByPath(String bitmapPath) {
			ExifInterface exifInterface;
			int orientation = 0;
			try {
				exifInterface = new ExifInterface(bitmapPath);
				int attribute = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
	            // Only the three rotate tags map to degrees. Flips, normal, or an unreadable file
	            // give 0.
	            switch (attribute) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                	orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                	orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                	orientation = 270;
                    break;
            	}  
			} catch (IOException e) {
				e.printStackTrace();
			}
			return orientation;
		}
	
	
}
