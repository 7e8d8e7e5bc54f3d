/*
 * Shows a centered toast-style overlay that plays the coin Lottie animation, with the animation's
 * image asset replaced by a coin picture that carries the awarded number. showCoinAnim builds the
 * Lottie view and gives it a delegate that draws the number onto the shared coin bitmap. It then
 * wraps the view in a full-size FrameLayout for ToastUtils.showCenterView and starts playback. The
 * coin picture is loaded from assets and kept in a static SoftReference, so it is loaded again
 * only after that memory is reclaimed.
 */
package com.sohu.auto.base.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.sohu.auto.base.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

public class CoinAnimUtil {

    /**
     * Shared across calls; it holds null when the asset failed to load, and in that case each
     * fetch tries to load it again.
     */
    private static SoftReference<Bitmap> coinBitmap;

    public static void showCoinAnim(int coin) {
        showCoinAnim(coin, 0);
    }

    public static void showCoinAnim(int coin, long time) {
        LottieAnimationView lottieAnimationView = new LottieAnimationView(BaseApplication.getBaseApplication());
        lottieAnimationView.setAnimation("coin_anim.json");
        if (coinBitmap == null) {
            coinBitmap = new SoftReference<>(getCoinBitmapFromLocal());
        }
        lottieAnimationView.setImageAssetDelegate(new ImageAssetDelegate() {
            Bitmap combineBitmap;

            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                // Every asset request gets the same composite bitmap, built on the first request
                // and kept for the lifetime of this view's delegate.
                if (combineBitmap == null) {
                    if (coinBitmap.get() == null) {
                        coinBitmap = new SoftReference<>(getCoinBitmapFromLocal());
                    }
                    combineBitmap = ImageUtils.addTextOnBitmap(coinBitmap.get(), String.valueOf(coin), Color.parseColor("#EAB716"), 20);
                }
                return combineBitmap;

            }
        });


        FrameLayout frameLayout = new FrameLayout(BaseApplication.getBaseApplication());
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        frameLayout.addView(lottieAnimationView);
        com.sohu.auto.social.ToastUtils.showCenterView(BaseApplication.getBaseApplication(), frameLayout);
        lottieAnimationView.playAnimation();
    }

    private static Bitmap getCoinBitmapFromLocal() {
        Bitmap coinBitmap = null;
        try (InputStream coinStream = BaseApplication.getBaseApplication().getResources().getAssets().open("images/img_coin.png")) {
            Drawable coinDrawable = Drawable.createFromStream(coinStream, null);
            coinBitmap = ((BitmapDrawable) coinDrawable).getBitmap();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return coinBitmap;
    }
}
