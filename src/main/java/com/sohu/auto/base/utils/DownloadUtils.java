/*
 * Downloads a URL to a local file through a Retrofit streaming call run with RxJava. The request
 * runs on the io scheduler, and the response stream is written to the target file on the
 * computation scheduler. download then reports to a DownloadListener on the main thread, while
 * cache stores an AdInfo's image and then saves the AdInfo to the ad database. Both use writeFile,
 * which overwrites the target and closes the streams; a write failure becomes a null file rather
 * than an Rx error.
 */
package com.sohu.auto.base.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.ServiceFactory;
import com.sohu.auto.base.splashadvert.AdInfo;
import com.sohu.auto.base.splashadvert.AdInfoDBManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DownloadUtils {

    /**
     * 下载文件
     */
    public static void download(@NonNull String url, File target, final DownloadListener downloadListener) {
        // The endpoint only sets Retrofit's base URL; the full url passed through @Url replaces
        // it. If the response does not arrive within 10 seconds, the timeout sends an error to
        // onError.
        ServiceFactory.createService(DebugConfig.INDEX_AD_ENDPOINT, DownloadService.class)
                .download(url).timeout(10000, TimeUnit.MILLISECONDS)//设置超时
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())//请求
                .map(ResponseBody::byteStream)//读取数据
                .observeOn(Schedulers.computation())//切换线程
                .map(inputStream -> {
                    File file = target;
                    try {
                        writeFile(inputStream, file);
                    } catch (IOException e) {
                        e.printStackTrace();
                        file = null;
                    }
                    return file;
                })//写入本地
                .observeOn(AndroidSchedulers.mainThread()) //回到主线程处理
                .subscribe(new Subscriber<File>() {
                    @Override
                    public void onCompleted() {
                        downloadListener.onDownloadCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        downloadListener.onDownloadFail(e);
                    }

                    // After a write failure, onNext reports a fail and onCompleted still follows.
                    // So a listener hears completed after either success or a write failure, but
                    // not after onError.
                    @Override
                    public void onNext(File file) {
                        if (file == null) {
                            downloadListener.onDownloadFail(new IOException());
                        } else {
                            downloadListener.onDownloadSuccess(file);
                        }
                    }
                });
    }

    /**
     * 缓存数据
     */
    public static void cache(AdInfo adInfo, File target) {
        // Skips ads with no image, and ads whose earlier cached file still exists.
        if (TextUtils.isEmpty(adInfo.image))
            return;
        if (!TextUtils.isEmpty(adInfo.localPath) && new File(adInfo.localPath).exists()) {
            return;
        }
        ServiceFactory.createService(DebugConfig.INDEX_AD_ENDPOINT, DownloadService.class)
                .download(adInfo.image)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())//请求
                .map(ResponseBody::byteStream)//读取数据
                .observeOn(Schedulers.computation())//切换线程
                .map(inputStream -> {
                    File file = target;
                    try {
                        writeFile(inputStream, file);
                    } catch (IOException e) {
                        e.printStackTrace();
                        file = null;
                    }
                    return file;
                })//写入本地
                .observeOn(Schedulers.newThread()) //切换到新线程处理
                .subscribe(new Subscriber<File>() {
                    // onCompleted runs after onNext, so on success localPath is already set when
                    // the ad is stored.
                    @Override
                    public void onCompleted() {
                        AdInfoDBManager.getInstance().addAdInfo(adInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Removes any partial file left by a failed request or write.
                        if (target.exists()) {
                            target.delete();
                        }
                    }

                    @Override
                    public void onNext(File file) {
                        if (file == null) {
                            if (target.exists()) {
                                target.delete();
                            }
                        } else {
                            adInfo.localPath = file.getAbsolutePath();
                        }
                    }
                });
    }

    /**
     * 写入文件
     *
     * @param inputStream 输入流
     * @param file        写入的文件
     */
    private static void writeFile(InputStream inputStream, File file) throws IOException {
        FileOutputStream fos = null;
        try {
            // Deleting first means the target is rewritten from scratch; any exception while
            // writing is rethrown as an IOException that wraps it.
            if (file.exists()) {
                file.delete();
            }
            try {
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new IOException(e);
            }
        } finally {
            // writeFile owns both streams and closes them even when writing fails.
            inputStream.close();
            if (fos != null) {
                fos.close();
            }
        }
    }

    /**
     * 下载接口
     */
    private interface DownloadService {
        @Streaming
        @GET
        Observable<ResponseBody> download(@Url String url);
    }

    /**
     * For each download, onDownloadSuccess or onDownloadFail is called first, then
     * onDownloadCompleted, unless the failure came through onError.
     */
    public interface DownloadListener {
        void onDownloadCompleted();

        void onDownloadFail(Throwable throwable);

        void onDownloadSuccess(File file);
    }
}
