/*
 * Loads a large picture for an ImageView, first from a local file and otherwise over the network,
 * then saves the download to that file and shows it. The static executeLoadBigImageTask methods
 * mark the URL as running in JudgeUrlRun before starting a task. doInBackground reads or downloads
 * and decodes the bitmap, and onPostExecute clears the mark, delivers the bitmap and hides the
 * wait view. As the network listener, the task receives byte counts in onRecv and turns them into
 * percent messages for its handler.
 */
package com.sohu.auto.helper.utils.bigimageload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.framework.utils.FileUtil;
import com.sohu.auto.helper.task.CustomAsyncTask;

public class LoadBigImageTask extends CustomAsyncTask<Object, Object, Bitmap> implements INetStateListener {
	private ImageView imageView = null;
	private View mWaitView;
	private int mDownProcess = 0;
	private PostExecute mPostExecute;
	private String mFileNameString;
	private String mUrlString;
	
	public interface PostExecute{
		public void onPostExecute(Bitmap bitmap);
	}
	
	
	/**
	 * Bound to the looper of the thread that creates the task; it receives the percent values that
	 * onRecv posts with what 0.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch(msg.what) {
			case 0:
				int percent =  (Integer) msg.obj;
				if(mWaitView != null) {
					
				}
				break;
			}
			
			return false;
		}
	});
	
	public static synchronized void executeLoadBigImageTask(String picUrlString, String fileNameString, Bitmap.CompressFormat compressFormat, 
			ImageView imageView, ViewGroup waitLayout, PostExecute postExecute) {
		// The check and the mark both run under the class lock, so two calls for the same URL
		// cannot both pass; a call made while that URL is loading is dropped.
		if(!JudgeUrlRun.isUrlRun(picUrlString) ) {
			JudgeUrlRun.startUrlRun(picUrlString);
			// doInBackground reads URL, format, view, wait layout, callback and file name from
			// positions 0 to 5, so this order must be kept.
			new LoadBigImageTask().execute(picUrlString, compressFormat, imageView, waitLayout, postExecute, fileNameString );
		}
	}
	
	public static synchronized void executeLoadBigImageTask(String picUrlString, String fileNameString, Bitmap.CompressFormat compressFormat, 
			ImageView imageView, ViewGroup waitLayout, PostExecute postExecute, boolean onlyOneTask) {
		if(onlyOneTask) {
			if(!JudgeUrlRun.isUrlRun(picUrlString)) {
				JudgeUrlRun.startUrlRun(picUrlString);
				new LoadBigImageTask().execute(picUrlString, compressFormat, imageView, waitLayout, postExecute, fileNameString );
			}
		} else {
			// With onlyOneTask false no check is made, so several tasks may load the same URL at
			// once.
			new LoadBigImageTask().execute(picUrlString, compressFormat, imageView, waitLayout, postExecute, fileNameString );
		}
	}
	
	@Override
	protected Bitmap doInBackground(Object... params) {
		// Reset so the percent in onRecv counts only this download's bytes.
		mDownProcess = 0;
		mWaitView = (View) params[3];
		mPostExecute = (PostExecute) params[4];
		mFileNameString = (String)params[5];
		Bitmap bmp = null;
		// JPEG is the save format unless params[1] is non-null.
		Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
		mUrlString = (String) params[0];
		JudgeUrlRun.startUrlRun(mUrlString);
		imageView = (ImageView) params[2];
		
		try {
			if(mFileNameString != null) {
				// When a bitmap comes back from the file, the network is skipped.
				bmp =  FileUtil.readBitmap(mFileNameString);
			}
			if(bmp == null) {
				Log.e("doInBackground", "image should download from the net!");
				// A null path makes the response buffer the body in memory, which getBytes below
				// needs; passing this task as listener routes progress to onRecv.
				BaseResponse baseResponse = ClientSession.getInstance().syncGetResponse(new DownloadPicRequest((String) params[0], null), this);
				if(baseResponse instanceof ErrorResponse) {
					// bmp stays null here, so onPostExecute shows nothing and only hides the wait
					// view.
					JudgeUrlRun.stopUrlRun(mUrlString);
				} else {
					DownloadPicResponse downloadPicResponse = (DownloadPicResponse)baseResponse;
					byte[] b = downloadPicResponse.getBytes();
					BitmapFactory.Options opts = new BitmapFactory.Options();
					bmp = BitmapFactory.decodeByteArray(b, 0, b.length, opts);
					if(downloadPicResponse.getFilePathString() != null) {
						bmp = BitmapFactory.decodeFile(downloadPicResponse.getFilePathString());
					}
					if(bmp != null && mFileNameString != null) {
						if(params.length > 1 && params[1] != null) {
							compressFormat = (Bitmap.CompressFormat) params[1];
						}
						// Saving needs a decoded bitmap, a file name and external storage, so that
						// a later task given the same name can read it first.
						if(FileUtil.isSdcardExists()) {
							FileUtil.saveBitmap(bmp, mFileNameString, compressFormat);
						}
					}
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// Clears the running mark so a later call for this URL is not refused.
			JudgeUrlRun.stopUrlRun(mUrlString);

			if (e instanceof OutOfMemoryError) {
            	System.gc();
            }
		} catch (Throwable e) {
			e.printStackTrace();
			JudgeUrlRun.stopUrlRun(mUrlString);

			if (e instanceof OutOfMemoryError) {
            	System.gc();
            }
		}
		Log.d("big image task", "doInBackground mUrlString: "+ (String)params[0] + "bmp: " + bmp);
		return bmp;

	}
		
	@Override
	protected void onPostExecute(Bitmap result) {
		Log.d("LoadBigImageTask", "onPostExecute mUrlString: " + mUrlString + result);
		// Cleared on every outcome, so the URL can be loaded again once this task ends.
		JudgeUrlRun.stopUrlRun(mUrlString);

		if(result != null) {
			imageView.setVisibility(View.VISIBLE);
			// A callback takes over the display: the view is still made visible, but the bitmap is
			// set on it only when no callback is given.
			if(mPostExecute != null) {
				mPostExecute.onPostExecute(result);
			} else {
				imageView.setImageBitmap(result);
			}
		}
		if(mWaitView != null) {
			mWaitView.setVisibility(View.GONE);
		}
		
    }
	
    @Override
    protected void onProgressUpdate(Object... values) {
    	super.onProgressUpdate(values);
    	
    }

	public void onSendFinish(BaseHttpRequest request,
			ControlRunnable currentThread) {

	}

	public void onSend(BaseHttpRequest request, ControlRunnable currentThread,
			int len) {

	}

	public void onRecvFinish(BaseHttpRequest request,
			ControlRunnable currentThread) {

	}

	public void onRecv(BaseHttpRequest request, ControlRunnable currentThread,
			int len) {
		// Needs a wait view and a known length; with contentLength 2000, a running total of 500
		// gives 500*100/2000 = 25 percent.
		if(mWaitView != null && request.contentLength != -1 ) {
			mDownProcess += len;
			int percent = (int)(mDownProcess*100/request.contentLength);
			mHandler.sendMessage(mHandler.obtainMessage(0, percent));
		}
	}

	public void onStartSend(BaseHttpRequest request,
			ControlRunnable currentThread, int totalLen) {

	}

	public void onStartRecv(BaseHttpRequest request,
			ControlRunnable currentThread, int totalLen) {

	}

	public void onStartConnect(BaseHttpRequest request,
			ControlRunnable currentThread) {

	}

	public void onNetError(BaseHttpRequest request,
			ControlRunnable currentThread, ErrorResponse errorInfo) {

	}

	public void onConnected(BaseHttpRequest request, ControlRunnable currentThread) {

	}

	public void onCancel(BaseHttpRequest request, ControlRunnable currentThread) {

	}
}
