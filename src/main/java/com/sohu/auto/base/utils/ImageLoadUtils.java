/*
 * Loads remote images into ImageViews through Glide with rounded corners, masks, circles,
 * top-anchored or centre crops, and also fetches bitmaps synchronously. Each URL-loading method
 * that targets a view runs checkParam to drop calls with no view, no context or a finishing
 * Activity. It then runs formatUrl to add an https: scheme and formatContext to swap a destroyed
 * Activity for the application context. The short overloads fill in
 * R.mipmap.img_place_holder_style_1 and delegate to the full loadCornerImage, load or loadImage.
 * Below API 21, placeholders that are not bitmaps are shown by loadLocalSvg or loadCircleLocalSvg
 * rather than by Glide's placeholder.
 */
package com.sohu.auto.base.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperTransformation;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.target.Target;
import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.R;
import com.sohu.auto.base.config.GlideCircleTransform;
import com.sohu.auto.base.utils.transformation.BitmapCenterCrop;
import com.sohu.auto.base.utils.transformation.BitmapMaskTransformation;
import com.sohu.auto.base.utils.transformation.BitmapRoundCornerTransformation;
import com.sohu.auto.base.utils.transformation.BitmapStartTransformation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class ImageLoadUtils {

    /**
     * Passed as scaleType to loadImage and getTransformation, where it selects
     * BitmapStartTransformation and, in loadImage, a size override taken from the view.
     */
    public static final int SCALE_TYPE_START_TOP = 1;      //图片裁切,以top为中心
    /**
     * Selects BitmapCenterCrop; getTransformation also falls back to BitmapCenterCrop for any
     * value other than these two constants.
     */
    public static final int SCALE_TYPE_CENTER = 2;        //图片裁切,中心截取

    /**
     * Full rounded-corner loader: radii are given per corner in dp, isMask adds a mask layer, and
     * selfTransformation runs before the built-in crop. All other loadCornerImage overloads and
     * the ForLong variants end here.
     */
    public static void loadCornerImage(final Context context, final String url, final ImageView img,
                                       @DrawableRes int placeHolder, int TLDip, int TRDip,
                                       int BLDip, int BRDip, boolean isMask,
                                       @Nullable List<Transformation<Bitmap>> selfTransformation) {
        if (!checkParam(context, url, img)) {
            return;
        }
        String imgUrl = formatUrl(url);
        Context mContext = formatContext(context);
        // Radii are converted with the resolved context, so a call made after the Activity is
        // destroyed still converts through the application context. For example, 4 dp on a 2x
        // screen gives 8 px.
        int TL = DeviceInfo.dip2Px(mContext, TLDip);
        int TR = DeviceInfo.dip2Px(mContext, TRDip);
        int BL = DeviceInfo.dip2Px(mContext, BLDip);
        int BR = DeviceInfo.dip2Px(mContext, BRDip);

        // A fresh list is built on every call, so the caller's selfTransformation list is never
        // modified.
        List<Transformation<Bitmap>> transformations = new ArrayList<>();
        if (selfTransformation != null && !selfTransformation.isEmpty()) {//先添加用户设置的转换器
            transformations.addAll(selfTransformation);
        }
        // Order matters: MultiTransformation applies the list in sequence, so the crop runs after
        // caller transforms and before the mask and corners. Rounding before cropping would cut
        // the rounded edges away.
        transformations.add(new CenterCrop(mContext));//再进行裁剪图片
        if (isMask) {
            transformations.add(new BitmapMaskTransformation(mContext));//蒙版
        }
        transformations.add(new BitmapRoundCornerTransformation(
                mContext, TL, TR, BL, BR));//再转换成圆角

        MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(transformations);

        // DrawableRequestBuilder yields Glide's GIF-or-bitmap wrapper resource, so the bitmap
        // chain is wrapped in GifBitmapWrapperTransformation to apply to it. SOURCE caches only
        // the original bytes, so transformations rerun on each decode.
        DrawableRequestBuilder requestBuilder = Glide.with(mContext)
                .load(imgUrl)
                .transform(new GifBitmapWrapperTransformation(Glide.get(mContext)
                        .getBitmapPool(), multiTransformation))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE);
        // Below API 21 a vector or other non-bitmap placeholder is not handed to Glide. It is set
        // on the view directly, and the request's result later replaces it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { //sdk21以下且占位图不是位图时单独加载
            if (ContextCompat.getDrawable(mContext, placeHolder) instanceof BitmapDrawable) {
                requestBuilder.placeholder(placeHolder);
            } else {
                // loadLocalSvg casts the view to AppCompatImageView on these API levels, so
                // callers passing a vector placeholder must use that view type.
                loadLocalSvg(placeHolder, img);
            }
        } else {
            requestBuilder.placeholder(placeHolder);
        }
        requestBuilder.into(img);

    }

    /**
     * Same radius on all four corners, no mask and no extra transformations.
     */
    public static void loadCornerImage(final Context context, final String url, final ImageView img,
                                       @DrawableRes int placeHolder, int radius) {
        loadCornerImage(context, url, img, placeHolder,
                radius, radius, radius, radius, false, null);
    }

    /**
     * Unlike the single-radius overload, this four-corner form applies the mask, with the default
     * placeholder.
     */
    public static void loadCornerImage(final Context context, final String url, final ImageView img,
                                       int TLDip, int TRDip, int BLDip, int BRDip) {
        loadCornerImage(context, url, img,
                R.mipmap.img_place_holder_style_1, TLDip, TRDip, BLDip, BRDip,
                true, null);
    }

    public static void loadCornerImage(final Context context, final String url, final ImageView img,
                                       int radius) {
        loadCornerImage(
                context, url, img, R.mipmap.img_place_holder_style_1, radius);
    }

    public static void loadCornerImageWithMask(final Context context, final String url, final ImageView img,
                                       int radius) {
        loadCornerImage(context, url, img, R.mipmap.img_place_holder_style_1,
                radius, radius, radius, radius, true, null);
    }

    /**
     * Puts BitmapStartTransformation ahead of the CenterCrop that loadCornerImage adds, so the
     * image is first trimmed from its top and then centre-cropped to the view.
     */
    public static void loadCornerImageForLong(final Context context, final String url, final ImageView img,
                                       @DrawableRes int placeHolder, int radius, boolean withMask) {
        List<Transformation<Bitmap>> selfTransformation = new ArrayList<>();
        selfTransformation.add(getTransformation(context, ImageLoadUtils.SCALE_TYPE_START_TOP));
        loadCornerImage(context, url, img, placeHolder,
                radius, radius, radius, radius, withMask, selfTransformation);
    }

    public static void loadCornerImageForLongWithMask(final Context context, final String url, final ImageView img,
                                       int radius) {
        loadCornerImageForLong(
                context, url, img, R.mipmap.img_place_holder_style_1, radius, true);
    }

    /**
     * Circular load with no placeholder; unlike the overload below, it does not check the
     * placeholder's type on older API levels.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void loadCircle(final Context context, final String url, final ImageView img) {
        if (!checkParam(context, url, img)) {
            return;
        }
        String imgUrl = formatUrl(url);
        Context mContext = formatContext(context);
        Glide.with(mContext)
                .load(imgUrl)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .bitmapTransform(new GlideCircleTransform(mContext))
                .into(img);
    }

    /**
     * 加载中间图，最长边截取成圆
     *
     * @param context
     * @param placeHolder
     * @param url
     * @param img
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void loadCircle(final Context context, @DrawableRes int placeHolder,
                                  final String url, final ImageView img) {
        if (!checkParam(context, url, img)) {
            return;
        }
        String imgUrl = formatUrl(url);
        Context mContext = formatContext(context);
        DrawableRequestBuilder requestBuilder = Glide.with(mContext)
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .bitmapTransform(new GlideCircleTransform(mContext));
        // Below API 21 a non-bitmap placeholder goes through loadCircleLocalSvg, so the
        // placeholder is also drawn as a circle.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (ContextCompat.getDrawable(mContext, placeHolder) instanceof BitmapDrawable) {
                requestBuilder.placeholder(placeHolder);
            } else {
                loadCircleLocalSvg(mContext, placeHolder, img);
            }
        } else {
            requestBuilder.placeholder(placeHolder);
        }

        requestBuilder.into(img);

    }

    /**
     * 以中心裁剪方式加载图片
     *
     * @param context
     * @param placeHolder
     * @param url
     * @param img
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void load(final Context context, @DrawableRes int placeHolder,
                            final String url, final ImageView img) {
        if (!checkParam(context, url, img)) {
            return;
        }
        String imgUrl = formatUrl(url);
        Context mContext = formatContext(context);
        DrawableRequestBuilder requestBuilder = Glide.with(mContext)
                .load(imgUrl)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (ContextCompat.getDrawable(mContext, placeHolder) instanceof BitmapDrawable) {
                requestBuilder.placeholder(placeHolder);
            } else {
                loadLocalSvg(placeHolder, img);
            }
        } else {
            requestBuilder.placeholder(placeHolder);
        }

        requestBuilder.into(img);
    }

    /**
     * usingSimpleTarget chooses a bitmap request with a custom target and a scaleType-dependent
     * transformation; otherwise it makes a plain centre-cropped drawable request.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void loadImage(final Context context, final @DrawableRes int placeHolder,
                                 final String url, final ImageView img, final boolean usingSimpleTarget,
                                 final int scaleType) {
        if (!checkParam(context, url, img)) {
            return;
        }
        String imgUrl = formatUrl(url);
        Context mContext = formatContext(context);
        // 先给img一个占位
        Drawable blankPicDrawable = ContextCompat.getDrawable(mContext, placeHolder);
        // Unlike the other loaders, the placeholder is set on every API level before the request
        // starts. On API 21 and above loadLocalSvg issues its own Glide request for the view,
        // which the request below supersedes.
        if (blankPicDrawable instanceof BitmapDrawable) {
            img.setImageDrawable(blankPicDrawable);
        } else {
            loadLocalSvg(placeHolder, img);
        }

        if (usingSimpleTarget) {
            BitmapRequestBuilder<String, Bitmap> requestBuilder = Glide.with(mContext)
                    .load(imgUrl)
                    .asBitmap();
            // Uses the view's current pixel size, so the view must already be laid out for these
            // values to be its real dimensions.
            if (scaleType == SCALE_TYPE_START_TOP) {
                requestBuilder = requestBuilder.override(img.getWidth(), img.getHeight());
            }
            // Skips the memory cache and stores the transformed result on disk (RESULT), so a
            // repeated load reads the cropped bitmap from disk instead of decoding the source
            // again.
            requestBuilder.skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(placeHolder)
                    .centerCrop()
                    .transform(getTransformation(mContext, scaleType))
                    .into(new ViewTarget<ImageView, Bitmap>(img) {
                        // The target is bound to the view so an earlier request for it is
                        // cancelled; the bitmap has to be set on it here once it is ready.
                        @Override
                        public void getSize(SizeReadyCallback cb) {
                            // Reports the original size, so when no override was set above Glide
                            // decodes the bitmap at full dimensions.
                            cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap>
                                glideAnimation) {
                            img.setImageBitmap(bitmap);
                        }
                    });
        } else {
                Glide.with(mContext)
                        .load(imgUrl)
                        .placeholder(placeHolder)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(img);
        }
    }

    /**
     * 针对长图加载，宽度裁剪，高度为按比例放大或缩小，但是注意当图片的高度和ImageView高度不同比例时
     * 会有白边
     *
     * @param activity
     * @param url
     * @param img
     * @param placeHolder
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void loadFitCenter(final Context activity, final @DrawableRes int placeHolder,
                                     final String url, final ImageView img) {
        // The parameter is named activity but any Context is accepted and resolved through
        // formatContext.
        if (!checkParam(activity, url, img)) {
            return;
        }
        String imgUrl = formatUrl(url);
        Context mContext = formatContext(activity);
        Glide.with(mContext)
                .load(imgUrl)
                .placeholder(placeHolder)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(img);
    }

    public static void load(final Context context, String url, final ImageView img) {
        load(context, R.mipmap.img_place_holder_style_1, url, img);
    }

    /**
     * Always takes the bitmap path with SCALE_TYPE_START_TOP, so the image is sized to the view's
     * current width and height and trimmed from the top.
     */
    public static void loadFromBitmap(final Context context, String url, final ImageView img) {
        loadImage(context, R.mipmap.img_place_holder_style_1, url, img, true,
                SCALE_TYPE_START_TOP);
    }

    /**
     * 只保留原图，不进行裁剪、压缩等
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void loadOriginal(final Context context, final @DrawableRes int placeHolder,
                                    final String url, final ImageView img) {
        // No crop or transformation is requested; only the placeholder and source disk caching
        // apply.
        if (!checkParam(context, url, img)) {
            return;
        }
        String imgUrl = formatUrl(url);
        Context mContext = formatContext(context);
        Glide.with(mContext)
                .load(imgUrl)
                .placeholder(placeHolder)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(img);
    }

    /**
     * 官图加载
     *
     * @param activity   Activity
     * @param img        ImageView
     * @param urlPrefix  固定的URL前缀
     * @param urlPostfix 图片路径
     * @param width      图片宽, 高会随宽等比例缩放
     * @param radius     图片角的弧度
     */
    public static void load(final Context activity, ImageView img, String urlPrefix, String
            urlPostfix, int width, int radius) {
        // Only the view and the two URL parts are checked here; context checks happen later in
        // loadCornerImage.
        if (img == null || StringUtils.isEmpty(urlPrefix)
                || StringUtils.isEmpty(urlPostfix)) {
            return;
        }

        // For example, prefix P, postfix a.jpg and width 300 give P/c_zoom,w_300/a.jpg, which is
        // then loaded with the mask and the same radius on every corner.
        String url = urlPrefix + "/c_zoom,w_" + width + "/" + urlPostfix;
        loadCornerImageWithMask(activity, url, img, radius);
    }

    /**
     * 官图加载，按宽高填充并从顶部截取
     *
     * @param activity   Activity
     * @param img        ImageView
     * @param urlPrefix  固定的URL前缀
     * @param urlPostfix 图片路径
     * @param width      图片宽
     * @param height     图片高
     * @param radius     图片角的弧度
     */
    public static void loadPeople(final Context activity, ImageView img, String urlPrefix, String
            urlPostfix, int width, int height, int radius) {
        if (img == null || StringUtils.isEmpty(urlPrefix)
                || StringUtils.isEmpty(urlPostfix)) {
            return;
        }

        // For example, width 200 and height 300 with prefix P and postfix a.jpg give
        // P/c_fill,w_200,h_300,g_north/a.jpg.
        String url = urlPrefix + "/c_fill,w_" + width + ",h_" + height + ",g_north/" + urlPostfix;
        loadCornerImageWithMask(activity, url, img, radius);
    }

    // 阻塞获取原尺寸图片
    public static Bitmap LoadPic(final Context context, String url) {

        // Returns null for an empty url, when the wait is interrupted, or when Glide reports a
        // failure; callers must check the result.
        Bitmap logoBitmap = null;
        if (StringUtils.isEmpty(url)) {
            return logoBitmap;
        }
        try {
            // The url is used as given, without formatUrl, so scheme-less URLs do not get https:
            // added here.
            FutureTarget<Bitmap> future = Glide.with(formatContext(context))
                    .load(url)
                    .asBitmap()
                    .into(Target.SIZE_ORIGINAL,
                            Target.SIZE_ORIGINAL);
            // get() blocks the calling thread until the decode completes or fails.
            logoBitmap = future.get();

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return logoBitmap;
    }

    // 阻塞获取指定尺寸图片
    public static Bitmap LoadPic(final Context context, String url, int width, int height) {

        Bitmap logoBitmap = null;
        if (StringUtils.isEmpty(url)) {
            return logoBitmap;
        }
        try {
            // Same as the original-size variant, except that width and height are passed to Glide
            // as the target size.
            FutureTarget<Bitmap> future = Glide.with(formatContext(context))
                    .load(url)
                    .asBitmap()
                    .into(width,
                            height);
            logoBitmap = future.get();

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return logoBitmap;
    }

    /**
     * 获取SVG图片
     *
     * @param svgId 必须是Android不支持webp和svg的版本
     * @param view  必须是AppCompatImageView
     */
    public static void loadLocalSvg(int svgId, ImageView view) {
        // On API 21 and above a null model makes Glide show the fallback drawable, so the resource
        // is displayed through Glide with fitCenter and a cross-fade.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Glide.with(formatContext(view.getContext())).load((String) null)
                    .fitCenter()
                    .fallback(svgId)
                    .crossFade()
                    .into(view);
        } else {
            // On older API levels the view must be an AppCompatImageView or this cast throws
            // ClassCastException.
            AppCompatImageView v = (AppCompatImageView) view;
            v.setImageResource(svgId);
        }

    }

    /**
     * 获取圆形的SVG图片
     *
     * @param context
     * @param svgId   必须是不支持WebP，SVG版本
     * @param view
     */
    public static void loadCircleLocalSvg(Context context, int svgId, ImageView view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The circle transform uses the context argument while Glide is started from the
            // view's own context.
            Glide.with(formatContext(view.getContext())).load((String) null)
                    .fitCenter()
                    .fallback(svgId)
                    .crossFade()
                    .transform(new GlideCircleTransform(context))
                    .into(view);
        } else {
            AppCompatImageView v = (AppCompatImageView) view;
            // Renders the resource to a bitmap with svg2Bitmap and crops it into a circle before
            // setting it, because no Glide request runs on this path.
            v.setImageBitmap(GlideCircleTransform.proxyCircleCrop(svg2Bitmap(context, svgId)));
        }

    }

    /**
     * Never returns null: SCALE_TYPE_START_TOP maps to BitmapStartTransformation, and
     * SCALE_TYPE_CENTER or any other value maps to BitmapCenterCrop.
     */
    private static BitmapTransformation getTransformation(Context context, int scaleType) {
        BitmapTransformation transformation = null;
        switch (scaleType) {
            case SCALE_TYPE_START_TOP:
                //图片裁切,中心为起始位置
                transformation = new BitmapStartTransformation(context);
                break;
            case SCALE_TYPE_CENTER:
                transformation = new BitmapCenterCrop(context);
                break;
            default:
                transformation = new BitmapCenterCrop(context);
                break;
        }
        return transformation;
    }

    /**
     * Turns any drawable resource into a Bitmap. A BitmapDrawable returns its own bitmap, and any
     * other drawable is drawn onto a new ARGB_8888 canvas at its intrinsic size.
     */
    private static Bitmap svg2Bitmap(Context context, @DrawableRes int vectorDrawable) {

        Bitmap bitmap;
        Drawable drawable = ContextCompat.getDrawable(context, vectorDrawable);

        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // The drawable must report positive intrinsic width and height, since
            // Bitmap.createBitmap rejects sizes of zero or less.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must cover the whole canvas or the drawable paints nothing or only part of
            // the bitmap.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * && binds tighter than ||, so this rejects a null view, a null context, or an Activity that
     * is finishing. The url is not checked here and may still be null or empty.
     */
    private static boolean checkParam(Context context, String url, ImageView img) {
        if (img == null || context == null || context instanceof Activity
                && ((Activity) context).isFinishing()) {
            return false;
        }
        return true;
    }

    /**
     * 为缺少协议头的URL补上https:
     */
    private static String formatUrl(String url) {
        // A null url is passed through unchanged.
        if (url == null)
            return null;

        if (!url.startsWith("http") && !url.startsWith("https")) {
            return "https:" + url;
        }


        return url;
    }

    /**
     * 如果原有context已经销毁，那么就使用applicationcontext防止glide调取fragment失败
     */
    private static Context formatContext(Context context) {
        // Activity.isDestroyed exists from API 17, which matches the @TargetApi(JELLY_BEAN_MR1) on
        // most loaders. A destroyed Activity is replaced by the application context, so the
        // request is no longer bound to that Activity's lifecycle.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return BaseApplication.getBaseApplication();
        }
        return context;
    }
}
