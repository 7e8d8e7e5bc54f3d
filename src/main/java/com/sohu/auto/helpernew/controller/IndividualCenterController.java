/*
 * Backs the personal-center screen with login state, favorites presence, avatar loading and the
 * gold-reward animation chain. The singleton keeps the first context and the Session object that
 * AutoApplication.mSession held at construction. If that static field is later pointed at another
 * Session, this controller keeps reading the old one. The reward animation runs in stages:
 * showImageAnimation pops in the icon, then starts showNumberAnimation, which shows "+N" and then
 * calls OnGoldChangeFinishedListener. cancelAnimation fades both views out and adds the amount to
 * the ticker. The listener must therefore be set before the chain starts.
 */
package com.sohu.auto.helpernew.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.framework.img.cache.IImageViewListener;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.utils.ImageUtil;
import com.sohu.auto.helper.widget.TickerTextView;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.database.MaintenanceDealerFavoriteDB;
import com.sohu.auto.helpernew.database.MaintenanceFavoriteDB;
import com.sohu.auto.helpernew.entity.account.User;

public class IndividualCenterController {
    private Context mContext;
    private Session mSession;
    private AutoApplication mAutoApplication;
    private Handler mHandler;
    private OnGoldChangeFinishedListener onGoldChangeFinishedListener;

    private MaintenanceDealerFavoriteDB mDealerFavoriteDB;
    private MaintenanceFavoriteDB mMaintenanceFavoriteDB;

    private static IndividualCenterController controller;

    private IndividualCenterController(Context mContext) {
        this.mContext = mContext;
        mAutoApplication = AutoApplication.getInstance();
        mSession = AutoApplication.mSession;

        mDealerFavoriteDB = MaintenanceDealerFavoriteDB.getInstance(mContext);
        mMaintenanceFavoriteDB = MaintenanceFavoriteDB.getInstance(mContext);
    }

    /**
     * Created on first call without locking. Later context arguments are ignored.
     */
    public static IndividualCenterController getInstance(Context mContext) {
        if (controller == null) {
            controller = new IndividualCenterController(mContext);
        }
        return controller;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * 是否已经登录
     */
    public boolean isLogin() {
        // Logged in means the session currently holds a User object.
        return mSession.getUser() != null;
    }

    public String getUrl() {
        // Builds the query string by appending to PAY_AGENT_SUPPLY: sat is the auth token and said
        // is the session said. getHelperToken() must be non-null here.
        String url = ProtocolDef.PAY_AGENT_SUPPLY + "sat=" + mSession.getHelperToken().getAuthToken() + "&"
                + "said=" + mSession.getSaid();
        return url;
    }

    public boolean hasCollectionInDB() {
        boolean hasMaintenanceFavorite = false;
        boolean hasDealerFavorite = false;
        // Both favorite tables are always queried. The result is true when either table has at
        // least one row.
        if (mMaintenanceFavoriteDB.getMaintenances().size() > 0) {
            hasMaintenanceFavorite = true;
        }
        if (mDealerFavoriteDB.getDealers().size() > 0) {
            hasDealerFavorite = true;
        }
        return hasMaintenanceFavorite || hasDealerFavorite;
    }

    public void getHeadImage(String userHeadUrl, final ImageView headImage,
            final RelativeLayout headImgRl) {
        try {
            AutoApplication app = (AutoApplication) mContext.getApplicationContext();
            // Loads the avatar thumbnail through the application image cache. Exceptions thrown
            // while starting the load are caught and printed.
            app.getCache().handleThumbImageView(headImage, userHeadUrl,
                    "Header", 100, 0, new IImageViewListener() {
                        @Override
                        public void setImageView(ImageView image, Drawable drawable) {
                            Bitmap bitmap = ImageUtil
                                    .drawable2Bitmap(drawable);
                            // With no bitmap, only the layout background is reset to the default
                            // and the avatar view is left as it was.
                            if (bitmap == null) {
                                headImgRl
                                        .setBackgroundResource(R.drawable.individual_bg_new);
                            } else {
                                // Both the cache's placeholder drawable and a recycled bitmap fall
                                // back to the not-logged-in avatar. Any other drawable is shown as
                                // it is.
                                if (drawable == mAutoApplication.placeholder) {
                                    image.setImageResource(R.drawable.btn_new_un_login);
                                } else if (bitmap.isRecycled()) {
                                    image.setImageResource(R.drawable.btn_new_un_login);
                                } else {
                                    image.setImageDrawable(drawable);
                                }
                                // The blurred background is produced only for a logged-in user. It
                                // is blurred with radius 10 from the same bitmap, and a null blur
                                // result falls back to the default background.
                                if (mSession.getUser() == null) {
                                    headImgRl
                                            .setBackgroundResource(R.drawable.individual_bg_new);
                                } else {
                                    Bitmap background = ImageUtil.fastblur(bitmap, 10);
                                    if (background != null) {
                                        BitmapDrawable bd = new BitmapDrawable(background);
                                        headImgRl.setBackgroundDrawable(bd);
                                    } else {
                                        headImgRl
                                                .setBackgroundResource(R.drawable.individual_bg_new);
                                    }
                                }
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public User getUser() {
        return mSession.getUser();
    }

    public int getSaid() {
        return mSession.getSaid();
    }

    public void setGoldStatus(int gold, int growGold, boolean isReceived) {
        // Only valid while logged in, because getUser() is read three times and each result is
        // dereferenced.
        mSession.getUser().gold = gold;
        mSession.getUser().growGold = growGold;
        mSession.getUser().isReceiveGold = isReceived;
    }

    /**
     * First stage: the icon fades in and scales from 0 to full size around its centre over 300 ms.
     * The overshoot tension of 2.0 makes it bounce past full size. fillAfter keeps the final
     * state, and on end the text is hidden, the ticker is shown and the number stage starts.
     */
    public void showImageAnimation(ImageView imageView, final TextView addGoldText, final TextView numberTextview, final RelativeLayout ticker, final int addGoldNum) {
        imageView.setVisibility(View.VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        alphaAnimation.setStartOffset(0);
        animationSet.addAnimation(alphaAnimation);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setStartOffset(0);
        animationSet.addAnimation(scaleAnimation);

        animationSet.setInterpolator(new OvershootInterpolator(2.0f));
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                addGoldText.setVisibility(View.GONE);
                ticker.setVisibility(View.VISIBLE);
                showNumberAnimation(numberTextview, addGoldNum);
            }
        });
        imageView.startAnimation(animationSet);
    }

    /**
     * Second stage: it shows "+addGoldNum", fades it in and slides it up from 100 pixels below
     * over 300 ms. On end it calls onGoldChangeFinishedListener, which must already be set.
     */
    public void showNumberAnimation(final TextView numberTextview, int addGoldNum) {
        numberTextview.setVisibility(View.VISIBLE);
        numberTextview.setText("+" + addGoldNum);
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        alphaAnimation.setStartOffset(0);
        animationSet.addAnimation(alphaAnimation);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 100, 0);
        translateAnimation.setDuration(300);
        translateAnimation.setStartOffset(0);
        animationSet.addAnimation(translateAnimation);

        animationSet.setInterpolator(new OvershootInterpolator(2.0f));
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onGoldChangeFinishedListener.changeFinished();
            }
        });
        numberTextview.startAnimation(animationSet);
    }

    public void cancelAnimation(final TextView numberTextView, final ImageView imageView, final TickerTextView tickerTextView, final int addGoldNum) {
        // A single fade-out animation is shared by both views, so both run the same 300 ms fade.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(300);
        alphaAnimation.setStartOffset(0);
        alphaAnimation.setFillAfter(true);
        numberTextView.startAnimation(alphaAnimation);
        imageView.startAnimation(alphaAnimation);
        // Attached after startAnimation but within the same call. When this runs on the UI thread,
        // the animation only begins on a later draw pass, so the end callback still fires.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the fade, both views are removed from layout and the amount is added to
                // the ticker's number.
                numberTextView.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                tickerTextView.addNum(addGoldNum);
            }
        });
    }

    /**
     * Only one listener is held. It must be set before showImageAnimation starts the chain,
     * because showNumberAnimation calls it without a null check.
     */
    public void setOnGoldChangeFinishedListener(OnGoldChangeFinishedListener onGoldChangeFinishedListener) {
        this.onGoldChangeFinishedListener = onGoldChangeFinishedListener;
    }


    public interface OnGoldChangeFinishedListener {
        void changeFinished();
    }
}
