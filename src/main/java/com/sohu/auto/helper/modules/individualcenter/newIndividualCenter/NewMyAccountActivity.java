/*
 * Shows the signed-in user's account screen: the avatar, the nickname, and the bind state of four
 * sign-in methods (mobile, QQ, Weibo, Sohu). Each method's button changes its label, look and
 * click action depending on whether that method is bound. All state comes from the shared user
 * object on autoApplication and is written back there, and onResume redraws everything from it, so
 * changes made in the separate bind screens show up when the user returns. Binding QQ or Weibo
 * runs in three steps: authorization through LoginManager, a user-info request for the nickname,
 * then a bind request, while unbinding sends a single request. A successful reply updates the user
 * object and posts the account-type code to mHandler, which redraws only that row.
 */
package com.sohu.auto.helper.modules.individualcenter.newIndividualCenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.base.view.circleimageview.CircleImageView;
import com.sohu.auto.helper.entitys.User;
import com.sohu.auto.helper.modules.login.newLogin.AbstractLoginType;
import com.sohu.auto.helper.modules.login.newLogin.BindChangeActivity;
import com.sohu.auto.helper.modules.login.newLogin.BindPhoneNumActivity;
import com.sohu.auto.helper.modules.login.newLogin.BindSohuEmailActivity;
import com.sohu.auto.helper.modules.login.newLogin.LoginManager;
import com.sohu.auto.helper.modules.login.newLogin.LoginQQ;
import com.sohu.auto.helper.modules.login.newLogin.LoginWeibo;
import com.sohu.auto.helper.protocol.login.newLogin.BindRequest;
import com.sohu.auto.helper.protocol.login.newLogin.BindResponse;
import com.sohu.auto.helper.protocol.login.newLogin.LoginQqUserInfoRequest;
import com.sohu.auto.helper.protocol.login.newLogin.LoginQqUserInfoResponse;
import com.sohu.auto.helper.protocol.login.newLogin.LoginWeiboUserInfoRequest;
import com.sohu.auto.helper.protocol.login.newLogin.LoginWeiboUserInfoResponse;
import com.sohu.auto.helper.utils.ImageUtil;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Account-type codes run through the whole class as strings ("1" QQ, "2" Weibo, "4" Sohu) and are
 * parsed to ints to become mHandler message codes, so the two sets must stay in step.
 */
public class NewMyAccountActivity extends BaseActivity {
	private TitleNavBarView mTitleView;
	private RelativeLayout mMyAccountInfoLayout;
	private CircleImageView mHeadImageView;
	private TextView mMyAccountNameTextView;
	/**
	 * Each bind button gets a new click listener every time its row is redrawn, and
	 * setOnClickListener replaces the old one, so the action always matches the state last drawn.
	 */
	private Button mMobileBindButton;
	private Button mQQBindButton;
	private Button mWeiboBindButton;
	private Button mSohuBindButton;
	private TextView mMobileTextView;
	private TextView mQQTextView;
	private TextView mWeiboTextView;
	private TextView mSohuTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because Android rejects
		// window features once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_account_new);
		// init only looks up views and wires the static listeners; data is filled in later by
		// onResume, since onResume always follows onCreate.
		init();
	}

	private void init() {
		mTitleView = (TitleNavBarView) findViewById(R.id.titleView);
		mMyAccountInfoLayout = (RelativeLayout) findViewById(R.id.myAccountInfoLayout);
		mHeadImageView = (CircleImageView) findViewById(R.id.headImageView);
		mMyAccountNameTextView = (TextView) findViewById(R.id.myAccountNameTextView);
		mMobileBindButton = (Button) findViewById(R.id.mobileBindButton);
		mQQBindButton = (Button) findViewById(R.id.qqBindButton);
		mWeiboBindButton = (Button) findViewById(R.id.weiboBindButton);
		mSohuBindButton = (Button) findViewById(R.id.sohuBindButton);
		mMobileTextView = (TextView) findViewById(R.id.mobileTextView);
		mQQTextView = (TextView) findViewById(R.id.qqTextView);
		mWeiboTextView = (TextView) findViewById(R.id.weiboTextView);
		mSohuTextView = (TextView) findViewById(R.id.sohuTextView);
		setTitleBar();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The whole screen is redrawn on every resume rather than once in onCreate, so edits made
		// in NewMyInfoActivity or the bind screens show up as soon as the user comes back.
		setData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the onResume call so the analytics agent can time the page.
		MobclickAgent.onPause(this);
	}

	/**
	 * 
	 * @Title: setTitleBar
	 * @Description: 设置标题栏
	 * @return void
	 */
	private void setTitleBar() {
		mTitleView.setMessage("我的账号");
		// The left button acts as back and closes this screen with a left-to-right transition.
		mTitleView.setCancelButton("", -1, new OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtils.finishLeftToRight(NewMyAccountActivity.this, null, null);
			}
		});
		mTitleView.setOkButtonVisibility(View.INVISIBLE);
	}

	/**
	 * 
	 * @Title: setListener
	 * @Description: 设置事件响应与监听
	 * @return void
	 */
	private void setListener() {
		mMyAccountInfoLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the header row opens the profile screen; its changes show here through
				// the onResume refresh.
				IntentUtils.IntentRightToLeft(NewMyAccountActivity.this, NewMyInfoActivity.class, null, null);
			}
		});
	}

	/**
	 * 
	 * @Title: setData
	 * @Description: 设置数据
	 * @return void
	 */
	private void setData() {
		User user = autoApplication.sUser;
		// The avatar loads asynchronously through the image cache, so the text rows below are
		// filled in without waiting for it.
		getHeadImage();
		mMyAccountNameTextView.setText(user.nickName);
		setMobileBindStatus();
		setQQBindStatus();
		setWeiboBindStatus();
		setSohuBindStatus();
	}

	/**
	 * 
	 * @Title: setMobileBindStatus
	 * @Description: 设置手机号绑定状态
	 * @return void
	 */
	private void setMobileBindStatus() {
		User user = autoApplication.sUser;
		// The bound branch shows a masked number and a change button; the unbound branch shows the
		// not-bound text and a bind button.
		if (user.isBindMobile) {
			String nickName = user.mobileNum;
			// Keeps the first three characters, then four stars, then everything from index 7 on.
			// Example: an 11-digit number 13800001111 becomes 138****1111. The length check keeps
			// substring(7) in range, and a 7-character value ends up as its first three characters
			// plus the stars.
			if (StringUtils.isNotEmpty(nickName) && nickName.length() > 6) {
				nickName = nickName.substring(0, 3) + "****" + nickName.substring(7);
			}
			mMobileBindButton.setText("更改绑定");
			mMobileBindButton.setTextColor(getResources().getColor(R.color.W));
			mMobileBindButton.setBackgroundResource(R.drawable.btn_cancel_bind);
			mMobileTextView.setText("手机号(" + nickName + ")");
			mMobileBindButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A bound mobile number cannot be removed from here; the button only opens
					// BindChangeActivity to change it.
					IntentUtils.IntentBottomToTop(NewMyAccountActivity.this, BindChangeActivity.class, null, null);
				}
			});
		} else {
			mMobileBindButton.setText("点击绑定");
			mMobileBindButton.setTextColor(getResources().getColor(R.color.B1));
			mMobileBindButton.setBackgroundResource(R.drawable.btn_bind_xml);
			mMobileTextView.setText("手机号(未绑定)");
			mMobileBindButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Logs the tap with the analytics agent before opening the bind screen.
					MobclickAgent.onEvent(mContext, "GRZX_myAccount_bindPhoneNum", "button");
					IntentUtils.IntentBottomToTop(NewMyAccountActivity.this, BindPhoneNumActivity.class, null, null);
					// 点击绑定按钮，跳转绑定页面
				}
			});
		}
	}

	/**
	 * 
	 * @Title: setQQBindStatus
	 * @Description: 设置QQ绑定状态
	 * @return void
	 */
	private void setQQBindStatus() {
		User user = autoApplication.sUser;
		if (user.isBindQQ) {
			String nickName = user.qqNickname;
			// Long nicknames are cut to their first 11 characters plus "..."; for example, a
			// 15-character name shows as 11 characters and the ellipsis. Names of 11 characters or
			// fewer show unchanged.
			if (StringUtils.isNotEmpty(nickName) && nickName.length() > 11) {
				nickName = nickName.substring(0, 11) + "...";
			}
			mQQBindButton.setText("取消绑定");
			mQQBindButton.setTextColor(getResources().getColor(R.color.W));
			mQQBindButton.setBackgroundResource(R.drawable.btn_cancel_bind);
			mQQTextView.setText("腾讯QQ(" + nickName + ")");
			mQQBindButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The openid is read from the shared user object when the button is tapped,
					// not when the row is drawn, so it reflects any update made in between.
					cancelBind("1", autoApplication.sUser.qqOpenid);
				}
			});
		} else {
			mQQBindButton.setText("点击绑定");
			mQQBindButton.setTextColor(getResources().getColor(R.color.B1));
			mQQBindButton.setBackgroundResource(R.drawable.btn_bind_xml);
			mQQTextView.setText("腾讯QQ(未绑定)");
			mQQBindButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContext, "GRZX_myAccount_bindQQ", "button");
					bindQQ();
				}
			});
		}

	}

	/**
	 * 
	 * @Title: setWeiboBindStatus
	 * @Description: 设置微博绑定状态
	 * @return void
	 */
	private void setWeiboBindStatus() {
		User user = autoApplication.sUser;
		if (user.isBindWeibo) {
			String nickName = user.weiboNickname;
			if (StringUtils.isNotEmpty(nickName) && nickName.length() > 11) {
				nickName = nickName.substring(0, 11) + "...";
			}
			mWeiboBindButton.setText("取消绑定");
			mWeiboBindButton.setTextColor(getResources().getColor(R.color.W));
			mWeiboBindButton.setBackgroundResource(R.drawable.btn_cancel_bind);
			mWeiboTextView.setText("新浪微博(" + nickName + ")");
			mWeiboBindButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Weibo accounts are identified by their uid when unbinding.
					cancelBind("2", autoApplication.sUser.weiboUid);
				}
			});
		} else {
			mWeiboBindButton.setText("点击绑定");
			mWeiboBindButton.setTextColor(getResources().getColor(R.color.B1));
			mWeiboBindButton.setBackgroundResource(R.drawable.btn_bind_xml);
			mWeiboTextView.setText("新浪微博(未绑定)");
			mWeiboBindButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContext, "GRZX_myAccount_bindWeiBo", "button");
					bindWeibo();
				}
			});
		}

	}

	/**
	 * 
	 * @Title: setSohuBindStatus
	 * @Description: 设置搜狐账号绑定状态
	 * @return void
	 */
	private void setSohuBindStatus() {
		User user = autoApplication.sUser;
		if (user.isBindSohu) {
			String nickName = user.sohuEmail;
			// The Sohu row shows the account's email, shortened by the same 11-character rule as
			// the nicknames.
			if (StringUtils.isNotEmpty(nickName) && nickName.length() > 11) {
				nickName = nickName.substring(0, 11) + "...";
			}
			mSohuBindButton.setText("取消绑定");
			mSohuBindButton.setTextColor(getResources().getColor(R.color.W));
			mSohuBindButton.setBackgroundResource(R.drawable.btn_cancel_bind);
			mSohuTextView.setText("搜狐账号(" + nickName + ")");
			mSohuBindButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// For Sohu the email itself serves as the account id sent to the server.
					cancelBind("4", autoApplication.sUser.sohuEmail);
				}
			});
		} else {
			mSohuBindButton.setText("点击绑定");
			mSohuBindButton.setTextColor(getResources().getColor(R.color.B1));
			mSohuBindButton.setBackgroundResource(R.drawable.btn_bind_xml);
			mSohuTextView.setText("搜狐账号(未绑定)");
			mSohuBindButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContext, "GRZX_myAccount_bindSohuMail", "button");
					// Sohu binding happens in its own screen, not through setBind; the new state
					// appears through the onResume refresh.
					IntentUtils.IntentBottomToTop(NewMyAccountActivity.this, BindSohuEmailActivity.class, null, null);
				}
			});
		}

	}

	/**
	 * 
	 * <p>
	 * Title:bindQQ
	 * </p>
	 * <p>
	 * Description:绑定qq
	 * </p>
	 */
	private void bindQQ() {
		// The title given to the login helper marks this as a bind rather than a sign-in; the
		// authorization result comes back through onActivityResult, which forwards it to
		// LoginManager's current login type.
		LoginQQ qq = new LoginQQ(this);
		qq.setTitle(getResString(R.string.qq_bind_title));
		LoginManager.getInstance().authorization(this, qq, new AbstractLoginType.OnAuthorizationListener() {

			@Override
			public void onSuccessed(String token, Long expiresIn, String id) {
				getQQUserInfo(token, expiresIn, id);
			}

			@Override
			public void onFailed(int statusCode) {
				// Status 1 is treated as the user cancelling; any other failure code shows the
				// generic failure message.
				if (1 == statusCode)
					HandlerToastUI.getHandlerToastUI(NewMyAccountActivity.this, "用户取消操作");
				else
					HandlerToastUI.getHandlerToastUI(NewMyAccountActivity.this, "登录失败请从新登录");

			}

		});
	}

	/**
	 * 
	 * <p>
	 * Title:getQQUserInfo
	 * </p>
	 * <p>
	 * Description:获取qq用户信息
	 * </p>
	 * 
	 * @param token
	 * @param expiresIn
	 * @param id
	 */
	private void getQQUserInfo(final String token, final Long expiresIn, final String id) {
		// Fetches the QQ profile only to learn the nickname; the token, expiry and id from
		// authorization are carried through unchanged to setBind.
		ClientSession.getInstance().asynGetResponse(new LoginQqUserInfoRequest(token, "YOUR_QQ_APP_ID", id),
				new IResponseListener() {
					@Override
					public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
						LoginQqUserInfoResponse resp = (LoginQqUserInfoResponse) response;
						LoginQqUserInfoResponse.QQUserInfo qqUserInfo = resp.getQQUserInfo();
						// With no user info in the reply, no bind request is sent and the user
						// only sees a toast.
						if (qqUserInfo != null) {
							setBind("1", token, expiresIn, id, qqUserInfo.getNickname());
						} else
							HandlerToastUI.getHandlerToastUI(NewMyAccountActivity.this, "qq用户信息获取失败");
					}
				}, new IErrorListener() {
					@Override
					public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
						// A null error response is ignored, so in that case the user sees no
						// message.
						if (errorResponse != null) {
							HandlerToastUI.getHandlerToastUI(NewMyAccountActivity.this, errorResponse.getErrorDesc());
						}
					}
				});

	}

	/**
	 * 
	 * <p>
	 * Title:bindWeibo
	 * </p>
	 * <p>
	 * Description:绑定微博
	 * </p>
	 */
	private void bindWeibo() {
		LoginWeibo weibo = new LoginWeibo(this);
		weibo.setTitle(getResString(R.string.weibo_bind_title));
		LoginManager.getInstance().authorization(this, weibo, new AbstractLoginType.OnAuthorizationListener() {

			@Override
			public void onSuccessed(String token, Long expiresIn, String id) {
				getWeiboUserInfo(token, expiresIn, id);
			}

			@Override
			public void onFailed(int statusCode) {
				if (1 == statusCode)
					HandlerToastUI.getHandlerToastUI(NewMyAccountActivity.this, "用户取消操作");
				else
					HandlerToastUI.getHandlerToastUI(NewMyAccountActivity.this, "登录失败请从新登录");

			}

		});
	}

	/**
	 * 
	 * <p>
	 * Title:getWeiboUserInfo
	 * </p>
	 * <p>
	 * Description:获取微博用户信息
	 * </p>
	 * 
	 * @param token
	 * @param expiresIn
	 * @param id
	 */
	private void getWeiboUserInfo(final String token, final Long expiresIn, final String id) {
		// The Weibo counterpart of getQQUserInfo: it uses the authorized token and uid to get the
		// nickname, then passes everything on to setBind.
		ClientSession.getInstance().asynGetResponse(new LoginWeiboUserInfoRequest(token, id), new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
				LoginWeiboUserInfoResponse resp = (LoginWeiboUserInfoResponse) response;
				LoginWeiboUserInfoResponse.WeiBoUserInfo user = resp.getWeiBoUserInfo();
				if (user != null) {
					setBind("2", token, expiresIn, id, user.getNickname());
				} else
					HandlerToastUI.getHandlerToastUI(NewMyAccountActivity.this, "weibo用户信息获取失败");
			}
		}, new IErrorListener() {

			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
				if (errorResponse != null) {
					HandlerToastUI.getHandlerToastUI(NewMyAccountActivity.this, errorResponse.getErrorDesc());
				}
			}
		});

	}

	/**
	 * 绑定
	 * 
	 * @param type
	 */
	private void setBind(final String type, final String token, Long expiresIn, final String id, final String nickName) {
		// Builds the form for a bind request; the server tells binding from unbinding by the t
		// field ("1" here, "2" in cancelBind).
		List<NameValuePair> myList = new ArrayList<NameValuePair>();
		myList.add(new BasicNameValuePair("accountType", type));
		// said identifies the signed-in user on the server and is read from the shared user object
		// at call time.
		myList.add(new BasicNameValuePair("said", autoApplication.sUser.said));
		myList.add(new BasicNameValuePair("appType", "2"));
		myList.add(new BasicNameValuePair("accountId", id));
		myList.add(new BasicNameValuePair("token", token));
		myList.add(new BasicNameValuePair("expiresIn", expiresIn + ""));
		// The password and code fields are sent empty, because a third-party bind is authorized by
		// the token instead.
		myList.add(new BasicNameValuePair("password", ""));
		myList.add(new BasicNameValuePair("nickname", nickName));
		myList.add(new BasicNameValuePair("code", ""));
		myList.add(new BasicNameValuePair("t", "1"));
		ClientSession.getInstance().asynGetResponse(new BindRequest(myList), new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
				BindResponse bindResponse = (BindResponse) response;
				// Status 5 is handed to the inherited handler as message 4, status 0 means
				// success, and any other status shows the server's error message.
				if (bindResponse.getStatus() == 5) {
					handler.sendEmptyMessage(4);
				} else if (bindResponse.getStatus() == 0) { // 绑定成功
					// Only QQ and Weibo state is updated here, because setBind is only reached
					// from those two flows.
					if ("1".equals(type)) {
						autoApplication.sUser.isBindQQ = true;
						autoApplication.sUser.qqNickname = nickName;
						autoApplication.sUser.qqOpenid = id;
					} else if ("2".equals(type)) {
						autoApplication.sUser.isBindWeibo = true;
						autoApplication.sUser.weiboNickname = nickName;
						autoApplication.sUser.weiboUid = id;
					}
					// The type string doubles as the mHandler message code, so "1" redraws the QQ
					// row and "2" the Weibo row.
					mHandler.sendEmptyMessage(Integer.parseInt(type));
				} else {
					HandlerToastUI.getHandlerToastUI(NewMyAccountActivity.this, bindResponse.getErrMsg());
				}
			}
		}, new IErrorListener() {

			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
				if (errorResponse != null) {
					HandlerToastUI.getHandlerToastUI(NewMyAccountActivity.this, errorResponse.getErrorDesc());
				}
			}
		});

	}

	/**
	 * 取消绑定
	 * 
	 * @param type
	 */
	private void cancelBind(final String type, final String accountId) {
		User user = autoApplication.sUser;
		// The unbind request is only sent when BindInfoProcessor.isCancelBind allows it for this
		// user; otherwise only the toast below is shown.
		if (BindInfoProcessor.isCancelBind(user)) {
			List<NameValuePair> myList = new ArrayList<NameValuePair>();
			myList.add(new BasicNameValuePair("accountType", type));
			myList.add(new BasicNameValuePair("accountId", accountId));
			myList.add(new BasicNameValuePair("said", user.said));
			myList.add(new BasicNameValuePair("appType", "2"));
			// Unbinding sends only the type, the account id, said, appType and t="2"; no token or
			// nickname is needed.
			myList.add(new BasicNameValuePair("t", "2"));
			ClientSession.getInstance().asynGetResponse(new BindRequest(myList), new IResponseListener() {

				@Override
				public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
					BindResponse bindResponse = (BindResponse) response;
					if (bindResponse.getStatus() == 5) {
						handler.sendEmptyMessage(4);
					} else if (bindResponse.getStatus() == 0) { // 解绑成功
						if ("1".equals(type)) {
							autoApplication.sUser.isBindQQ = false;
							autoApplication.sUser.qqNickname = "";
							autoApplication.sUser.qqOpenid = "";
						} else if ("2".equals(type)) {
							autoApplication.sUser.isBindWeibo = false;
							autoApplication.sUser.weiboNickname = "";
							autoApplication.sUser.weiboUid = "";
						} else if ("4".equals(type)) {
							autoApplication.sUser.isBindSohu = false;
							autoApplication.sUser.sohuEmail = "";
						}
						// Sends type 1, 2 or 4, which match mHandler's three cases, so only the
						// changed row is redrawn.
						mHandler.sendEmptyMessage(Integer.parseInt(type));
					} else {
						HandlerToastUI.getHandlerToastUI(NewMyAccountActivity.this, bindResponse.getErrMsg());
					}
				}
			}, new IErrorListener() {

				@Override
				public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
					if (errorResponse != null) {
						HandlerToastUI.getHandlerToastUI(NewMyAccountActivity.this, errorResponse.getErrorDesc());
					}
				}
			});
		} else {
			// Refuses the unbind and tells the user that at least one account must stay bound.
			HandlerToastUI.getHandlerToastUI(this, "至少绑定一个账号");
		}
	}

	/**
	 * 
	 * @Title: getHeadImage
	 * @Description: 加载头像，占位图时显示未登录头像
	 * @return void
	 */
	private void getHeadImage() {
		// Any exception from the image cache is caught and printed, so a failed avatar load cannot
		// break the rest of setData.
		try {
			((AutoApplication) mContext.getApplicationContext()).getCache().handleImageView(mHeadImageView, autoApplication.sUser.headImg, "Maps",
					new IImageViewListener() {

						@Override
						public void setImageView(ImageView imageView, Drawable drawable) {
							Bitmap bitmap = ImageUtil.drawable2Bitmap(drawable);
							if (bitmap != null) {
								// Compared by identity: when the cache returns the app's shared
								// placeholder, the not-logged-in avatar is shown instead of the
								// placeholder.
								if (drawable == autoApplication.placeholder) {
									imageView.setImageResource(R.drawable.btn_individual_center_new_unlogin);
								} else {
									imageView.setImageDrawable(drawable);
								}
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result only when a login type is in progress, so the QQ or Weibo
		// authorization started by bindQQ or bindWeibo can finish and call its listener.
		if (LoginManager.getInstance().getLoginType() != null)
			LoginManager.getInstance().getLoginType().onActivityResult(requestCode, resultCode, data);
	}

	// 按账号类型（1 QQ，2 微博，4 搜狐）刷新绑定状态
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Codes other than 1, 2 and 4 fall to default and change nothing. Returning false
			// means the message is not marked as handled by this callback, but the Handler's own
			// handleMessage is a no-op, so nothing else runs.
			switch (msg.what) {
			case 1:
				setQQBindStatus();
				break;
			case 2:
				setWeiboBindStatus();
				break;
			case 4:
				setSohuBindStatus();
				break;
			default:
				break;
			}
			return false;
		}
	});
}
