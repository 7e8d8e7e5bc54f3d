/*
 * Picks, downloads and delivers the splash advert. A local load takes the next in-date ad from a
 * list cached from the ad database, downloads its image or video into app files when no local copy
 * exists, and passes the result to the single registered listener. A remote load checks the
 * network and fetches the current ad list. It then shows a local ad, or reports failure on an
 * empty list, and afterwards merges the remote list into the database and reloads the cache. The
 * rotation position lives in shared preferences and is shared with compareToLocal, which shifts it
 * when rows are deleted. Failure is delivered as an empty AdInfo, and results are dropped if no
 * listener is registered.
 */
package com.sohu.auto.base.splashadvert;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.DownloadUtils;
import com.sohu.auto.base.utils.SharedPreferencesUtils;
import com.sohu.auto.base.utils.StringUtils;
import com.sohu.auto.base.utils.TimeUtils;
import com.tencent.bugly.crashreport.BuglyLog;

import java.io.File;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdHelper {

    private static final String picName = "ad.png";

    private OnCompletedListener onCompletedListener;

    private String picFolder;

    private Context context;
    /**
     * Filled from the database on first use by getNextAdFromLocal and replaced only after a remote
     * merge, so local loads keep using the list from that moment.
     */
    private List<AdInfo> adInfoListCache;

    private static AdHelper instance;

    /**
     * Lazily creates the one instance under the class lock, bound to the application context so it
     * is not tied to any activity.
     */
    public static AdHelper getInstance() {
        synchronized (AdHelper.class) {
            if (instance == null) {
                instance = new AdHelper(BaseApplication.getBaseApplication());
            }
        }
        return instance;
    }

    private AdHelper(Context context) {
        this.context = context;
        // The cache directory path is replaced below by its "ad" subfolder; the result of mkdir is
        // not checked.
        this.picFolder = context.getCacheDir().getPath();
        File file = new File(picFolder, "ad");
        if (!file.exists()) {
            file.mkdir();
        }
        this.picFolder = file.getPath();
    }


    public void registerCompletedListener(OnCompletedListener onCompletedListener) {
        this.onCompletedListener = onCompletedListener;
    }

    public void loadAd(boolean remote) {
        if (remote) {
            loadAdFromRemote();
        } else {
            loadAdFromLocal();
        }
    }

    public void loadAdFromRemote() {
        if (!DeviceInfo.isNetworkAvailable(context)) {
            loadAdFromLocal();
        } else {
            // The app code is 2 for the driveHelper flavor and 1 for any other; the platform is
            // fixed at 1.
            int app = DebugConfig.FLAVOR.equals("driveHelper") ? 2 : 1;
            int platform = 1;
            // The request runs on the IO scheduler and both callbacks run on the main thread.
            AdService.getApi().getAd(app, platform)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe((response) -> {

                        List<AdInfo> body = response.body();
                        // A missing or empty body reports failure instead of showing a stored ad;
                        // otherwise the ad comes from the cache as it stood before the merge below
                        // changes the database.
                        if (body == null || body.size() <= 0) {
                            loadAdFail();
                        } else {
                            loadAdFromLocal();
                        }
                        // An empty but non-null list still goes through the merge, which deletes
                        // every stored ad; the cache is then reloaded so the next pick sees the
                        // merged rows.
                        if (body != null) {
                            compareToLocal(body);
                            adInfoListCache = AdInfoDBManager.getInstance().getAllAdInfo();
                        }

                    }, (error) -> {
                        // A request error reports failure directly and does not fall back to a
                        // stored ad.
                        loadAdFail();
                    });
        }
    }

    public void loadAdFromLocal() {
        // Passing true saves the new rotation position, so each launch advances to the next ad.
        AdInfo adInfo = getNextAdFromLocal(true);
        loadAndSaveToLocal(adInfo);
    }


    /**
     * Matches rows by id in two passes: stored ads missing from the remote list are deleted along
     * with their files, then remote ads without a stored match are inserted. The saved index drops
     * by one for each deleted row at or before it. Example: stored ids [5,7,9], saved index 1,
     * remote [7,9]: id 5 at position 0 is deleted, and the index becomes 0, still pointing at id
     * 7.
     */
    private void compareToLocal(List<AdInfo> remote) {
        List<AdInfo> local = AdInfoDBManager.getInstance().getAllAdInfo();
        int index = SharedPreferencesUtils.getSplashAdIndex(context);
        int savedIndex = index;

        for (int i = 0; i < local.size(); i++) {
            AdInfo localEntity = local.get(i);

            boolean findSame = false;

            for (int j = 0; j < remote.size(); j++) {
                if (localEntity.id == remote.get(j).id) {
                    findSame = true;
                    // Marks the remote entry as already stored so the second pass skips it; its
                    // remote field values are not written to the database.
                    remote.get(j).findLocalEntity = true;
                    break;
                }
            }

            if (findSame == false) {
                AdInfoDBManager.getInstance().deleteAdInfo(localEntity.id);
                if (localEntity.localPath != null) {
                    File file = new File(localEntity.localPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                // Compares against the original saved index, not the running one, because
                // positions in the loop refer to the list before any deletion.
                if (i <= savedIndex) {
                    index--;
                }
            }
        }

        for (int i = 0; i < remote.size(); i++) {
            if (!remote.get(i).findLocalEntity) {
                AdInfoDBManager.getInstance().addAdInfo(remote.get(i));
            }
        }
        // Deletions can push the index below zero, for example saved index 0 with position 0
        // deleted gives -1, so it is clamped to 0.
        SharedPreferencesUtils.setSplashAdIndex(context, index < 0 ? 0 : index);
    }


    private void loadAdFail() {
        AdInfo adInfo = new AdInfo();
        if (onCompletedListener != null) {
            onCompletedListener.Completed(adInfo);
        }
    }

    /**
     * Dispatches on the ad: null, an empty image URL or a type other than 0 (picture) or 1 (video)
     * reports failure.
     */
    private void loadAndSaveToLocal(AdInfo adInfo) {
        if (adInfo == null) {
            loadAdFail();
        } else if (StringUtils.isEmpty(adInfo.image)) {
            BuglyLog.e("AdHelper", "adInfo.image is empty! Error entity: " + adInfo.toString());
            loadAdFail();
        } else if (adInfo.type == 0) {
            loadAndSavePicToLocal(adInfo);
        } else if (adInfo.type == 1) {
            loadAndSaveVideoToLocal(adInfo);
        } else {
            BuglyLog.e("AdHelper", "Can not find acceptable type for ad to play! Error entity: " + adInfo.toString());
            loadAdFail();
        }
    }

    private void loadAndSaveVideoToLocal(AdInfo adInfo) {
        // Downloads only when no local path is set or the file has gone missing; an existing file
        // is delivered at once.
        if (TextUtils.isEmpty(adInfo.localPath) || (new File(adInfo.localPath)).exists() == false) {
            DownloadUtils.download(adInfo.image, getSaveFile(adInfo.image), new DownloadUtils.DownloadListener() {
                @Override
                public void onDownloadSuccess(File t) {
                    adInfo.localPath = t.getAbsolutePath();
                    if (onCompletedListener != null) {
                        onCompletedListener.Completed(adInfo);
                    }
                }

                @Override
                public void onDownloadFail(Throwable e) {
                    // Unlike the picture path, a failed video download still delivers the ad, with
                    // localPath cleared.
                    adInfo.localPath = null;
                    if (onCompletedListener != null) {
                        onCompletedListener.Completed(adInfo);
                    }
                }

                @Override
                public void onDownloadCompleted() {
                    // Writes the ad back with its current localPath; insertOrReplace updates the
                    // existing row.
                    AdInfoDBManager.getInstance().addAdInfo(adInfo);
                }
            });
        } else {
            if (onCompletedListener != null) {
                onCompletedListener.Completed(adInfo);
            }
        }
    }

    private void loadAndSavePicToLocal(AdInfo adInfo) {
        if (TextUtils.isEmpty(adInfo.localPath) || (new File(adInfo.localPath)).exists() == false) {
            DownloadUtils.download(adInfo.image, getSaveFile(adInfo.image), new DownloadUtils.DownloadListener() {
                @Override
                public void onDownloadSuccess(File t) {
                    adInfo.localPath = t.getAbsolutePath();
                    if (onCompletedListener != null) {
                        onCompletedListener.Completed(adInfo);
                    }
                }

                @Override
                public void onDownloadFail(Throwable e) {
                    if (onCompletedListener != null) {
                        // A failed picture download delivers an empty AdInfo, the same signal as
                        // loadAdFail.
                        onCompletedListener.Completed(new AdInfo());
                    }
                }

                @Override
                public void onDownloadCompleted() {
                    AdInfoDBManager.getInstance().addAdInfo(adInfo);
                }
            });
        } else {
            if (onCompletedListener != null) {
                onCompletedListener.Completed(adInfo);
            }
        }
    }

    public File getSaveFile(String url) {
        // The URL must contain a '.', since lastIndexOf returns -1 and substring(-1) throws; the
        // extension keeps its dot, so a URL ending in ".mp4" gives advertise/<current millis>.mp4,
        // a new name on each call.
        String extend = url.substring(url.lastIndexOf('.'));
        String path = context.getFilesDir() + "/advertise";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        path = file + "/" + String.valueOf(System.currentTimeMillis()) + extend;
        return new File(path);
    }

    /**
     * Starts one past the saved index and scans at most the list size, wrapping with modulo,
     * returning the first ad whose start_at to end_at window contains now. Example: three ads,
     * saved index 2, checks positions 0, 1, 2. It returns null for an empty list or when none is
     * in date, and saves the found index only when isChange is true.
     */
    public AdInfo getNextAdFromLocal(boolean isChange) {
        int index = SharedPreferencesUtils.getSplashAdIndex(context);
        AdInfo adInfo = null;
        if (adInfoListCache == null) {
            adInfoListCache = AdInfoDBManager.getInstance().getAllAdInfo();
        }
        if (adInfoListCache.size() == 0) {
            return null;
        }
        int count = adInfoListCache.size();

        while (count-- > 0) {
            index = (index + 1) % adInfoListCache.size();
            adInfo = adInfoListCache.get(index);
            if (TimeUtils.isDuringTime(adInfo.start_at, adInfo.end_at, System.currentTimeMillis())) {
                if (isChange) {
                    SharedPreferencesUtils.setSplashAdIndex(context, index);
                }
                return adInfo;
            }
        }
        return null;
    }


    public interface OnCompletedListener {
        void Completed(final AdInfo adInfo);
    }
}
