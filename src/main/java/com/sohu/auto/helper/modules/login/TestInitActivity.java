/*
 * Requests the list of weighted startup ad images sized 720x1280, replaces the local cache with
 * the response, and shows one image picked at random by weight. The cached list is read in
 * onCreate before the request, so a failed request can fall back to the previous ads. Both paths
 * post message 0 to mHandler, which picks a URL and loads it into mAdImageView through the
 * application's image cache.
 */
package com.sohu.auto.helper.modules.login;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sohu.auto.framework.img.cache.IImageViewListener;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.entitys.AdImage;
import com.sohu.auto.helper.modules.login.cache.AdImageCacheDB;
import com.sohu.auto.helper.protocol.adimage.GetInitAdRequest;
import com.sohu.auto.helper.protocol.adimage.GetInitAdResponse;
import com.sohu.auto.helper.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TestInitActivity extends BaseActivity{
	
	
	private AdImageCacheDB mAdImageCacheDB;
	private ImageView mAdImageView;
	private List<AdImage> mAdImages = new ArrayList<AdImage>();
	private List<AdImage> tempAdImages = new ArrayList<AdImage>();	
	private ControlRunnable mControlRunnableUrlList = null;	
	private ControlRunnable mControlRunnableUrlItem = null;	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_init_new);
		
		mAdImageView = (ImageView)findViewById(R.id.adImg);		
		
		mAdImageCacheDB = AdImageCacheDB.getAdImageCacheDB(mContext);
		// Copied before the request because a successful response empties the cache.
		tempAdImages = mAdImageCacheDB.getList();
		getAdImage();
	}	

	/**
	 * 请求广告图片url
	 */
	private void getAdImage() {		
		ClientSession.getInstance().asynGetResponse(new GetInitAdRequest("720" 
				,"1280" ,"sohuauto" ,"android"), 
				new IResponseListener() {
					
					@Override
					public void onResponse(BaseHttpResponse response,
							BaseHttpRequest request, ControlRunnable currentThread) {
												
						mAdImages = ((GetInitAdResponse)response).list;
						
						// Every cached entry is removed and the new list is stored, so the cache
						// always mirrors the latest response.
						for(AdImage adImage : mAdImageCacheDB.getList())
							mAdImageCacheDB.remove(adImage);
						for(AdImage adImage : ((GetInitAdResponse) response).list){							
							mAdImageCacheDB.putAdImage(adImage);							
						}
						
						mHandler.sendEmptyMessage(0);		
						
					}
				}, new IErrorListener() {
					
					@Override
					public void onError(ErrorResponse errorResponse,
							BaseHttpRequest request, ControlRunnable currentThread) {
						
						// If the request fails and the cache is empty, no message is posted and no
						// image is shown.
						if(tempAdImages.size() != 0){ 
							//请求失败时使用缓存的广告
							mAdImages = tempAdImages;
							mHandler.sendEmptyMessage(0);
						}
					}
				}, null);		
	}	
	
	Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// An empty mAdImages makes getRandomImageByRate throw on get(0), and a non-numeric
				// ratio throws while parsing. Both are caught here.
				try {
					String picString =  getRandomImageByRate(mAdImages);
					AutoApplication application = (AutoApplication) mContext
							.getApplicationContext();
					application.getCache().handleImageView(mAdImageView,
							picString , "Maps",
							new IImageViewListener() {

								@Override
								public void setImageView(
										ImageView imageView,
										Drawable drawable) {
									Bitmap bitmap = ImageUtil.drawable2Bitmap(drawable);
									// The drawable is applied only when it converts to a non-null
									// bitmap.
									if (bitmap != null) {

										imageView.setImageDrawable(drawable);
									}
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;			
			}
			return false;
		}
	});
	
	
	//按权重随机一个广告地址
	public String getRandomImageByRate(List<AdImage> adImages){
		// Rolls 0..99 and walks cumulative bands of ratio*100. For ratios "0.3" and "0.7", the
		// bands are [0,30) and [30,100), so a roll of 45 returns the second pic. When the ratios
		// sum below 1 and the roll lands past every band, the first pic is returned.
		Random rand=new Random();
		int ratio=rand.nextInt(100);
		float tmp=0;
		for(int i=0;i<adImages.size();i++){
			if(ratio>=tmp&&ratio<Float.parseFloat(adImages.get(i).ratio)*100.0f+tmp){
				return adImages.get(i).pic;
			}else
				tmp+=Float.parseFloat(adImages.get(i).ratio)*100.0f;
		}
		return adImages.get(0).pic;
	}
	
	
	

}
