/*
 * Drives a form that collects supplementary information for a violation payment. The constructor
 * used picks the mode: a fresh order, or extra data for an existing order. start() fills the form
 * from a server-side cache or lets the view set defaults. uploadPhotos() compresses and uploads
 * each picked image, gathers the resulting URLs in mPhotoMap, and hands the finished map to the
 * view once every entry has reported. The view then calls submitOrder() or supplyExtraInfo(), and
 * updateCache() stores the form for later. mIsSubmitted is raised when an upload or submission
 * starts and lowered on failure, so the view can tell whether work is in flight.
 */
package com.sohu.auto.violation.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.utils.FileUtils;
import com.sohu.auto.base.utils.ImageUtils;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.news.entity.HeadLinePictureModel;
import com.sohu.auto.violation.contract.SupplyInfoContract;
import com.sohu.auto.violation.entity.ExtraInfoSupplementBody;
import com.sohu.auto.violation.entity.SupplementInfoResp;
import com.sohu.auto.violation.entity.ViolationOrderBody;
import com.sohu.auto.violation.entity.ViolationOrderResp;
import com.sohu.auto.violation.repository.SupplementRepository;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

import rx.Observer;

public class SupplyInfoPresenter implements SupplyInfoContract.IPresenter
{
    private SupplyInfoContract.IView mIView;
    private SupplementRepository mRepository;
    private String mTicketNumber;
    private String mLitigant;
    private String mLpn;
    private String mConfessDate;
    private String mViolationTime;
    private String mViolationPlace;
    private String mPunishFee;
    private String mLateFee;
    private String mServiceFee;
    private String mUuid;
    private long mCarId;
    private double mTotalFee;
    /**
     * Set only by the first constructor; the second leaves it false, so in that mode start()
     * always queries the cache.
     */
    private boolean mIsSupplyExtra;
    private String mOrderCode;
    private boolean mIsFromMain;
    /**
     * Set true by uploadPhotos, submitOrder and supplyExtraInfo. It is cleared by their failure
     * paths, by a non-null successful submitOrder reply, and by setIsSubmitted.
     */
    private boolean mIsSubmitted;
    /**
     * 512000 bytes. Files larger than this are recompressed before upload, and the same value is
     * passed to compressImage as the target.
     */
    private final int MAX_IMG_SIZE = 500 * 1024; // 500kb
    /**
     * Keyed by the names from pathMap; each value is the uploaded URL, or null for a failed or
     * unusable entry. When its size reaches pathMap.size(), every entry has reported.
     */
    private HashMap<String, String> mPhotoMap = new HashMap<>();

    /**
     * Builds the presenter for adding extra information to an existing order identified by
     * orderCode; the violation detail fields stay null. setPresenter is called only after every
     * field is assigned, so the view can read them at once.
     */
    public SupplyInfoPresenter(SupplyInfoContract.IView iView, SupplementRepository repository, long carId, String lpn,
            double totalFee, boolean isSupplyExtra, String orderCode)
    {
        mIView = iView;
        mRepository = repository;
        mCarId = carId;
        mLpn = lpn;
        mTotalFee = totalFee;
        mIsSupplyExtra = isSupplyExtra;
        mOrderCode = orderCode;
        mIView.setPresenter(this);
    }

    /**
     * Builds the presenter for a new order from the violation's details; mCarId stays 0,
     * mOrderCode null and mIsSupplyExtra false.
     */
    public SupplyInfoPresenter(SupplyInfoContract.IView iView, SupplementRepository repository, String ticketNumber,
            String litigant, String lpn, String confessDate, String violationTime, String violationPlace,
            String punishFee, String lateFee, String serviceFee, double totalFee, String uuid, boolean isFromMain)
    {
        mIView = iView;
        mRepository = repository;
        mTicketNumber = ticketNumber;
        mLitigant = litigant;
        mLpn = lpn;
        mConfessDate = confessDate;
        mViolationTime = violationTime;
        mViolationPlace = violationPlace;
        mPunishFee = punishFee;
        mLateFee = lateFee;
        mServiceFee = serviceFee;
        mTotalFee = totalFee;
        mUuid = uuid;
        mIsFromMain = isFromMain;
        mIView.setPresenter(this);
    }

    @Override
    public void start()
    {
        // Extra-info mode never reads the cache; the view sets up its own data.
        if (mIsSupplyExtra)
        {
            mIView.initData();
            return;
        }

        // Looks up a form cached for this lpn under the current auth token. A failed call, a
        // non-2xx reply or an empty body falls back to initData, so the view is set up either from
        // the cache or from defaults.
        mRepository.getSuppliedInfoCache(Session.getInstance().getAuthToken(), mLpn)
                .subscribe(new Observer<Response<HashMap<String, String>>>()
                {
                    @Override
                    public void onCompleted()
                    {
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        mIView.initData();
                    }

                    @Override
                    public void onNext(Response<HashMap<String, String>> response)
                    {
                        if (response.isSuccessful() && response.body() != null)
                        {
                            mIView.setCacheData(response.body());
                        }
                        else
                        {
                            mIView.initData();
                        }
                    }
                });
    }

    @Override
    public void uploadPhotos(HashMap<String, String> pathMap)
    {
        // A null map does nothing: mIsSubmitted is not raised and no callback reaches the view.
        if (pathMap != null)
        {
            mIsSubmitted = true;
            // Clearing first keeps results of an earlier batch from counting toward this batch's
            // completion check.
            mPhotoMap.clear();
            for (Map.Entry<String, String> entry : pathMap.entrySet())
            {
                String name = entry.getKey();
                String path = entry.getValue();
                // Each entry reaches one of three outcomes: an uploaded URL, a null from a failed
                // upload, or a null from reportInvalidPhoto.
                if (ImageUtils.isImageFile(path))
                {
                    File file = new File(path);
                    // Compression writes to a local file of this entry, not to the picked file.
                    if (file.length() > MAX_IMG_SIZE)
                    {
                        // Example: a 2 MB picture exceeds 512000 bytes. It is decoded,
                        // recompressed and written to supply_<name>.jpg in local storage, and that
                        // copy is uploaded instead.
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        byte[] bytes = ImageUtils.compressImage(bitmap, MAX_IMG_SIZE);
                        file = new File(FileUtils.getLocalFilePath(BaseApplication.getBaseApplication(),
                                "supply_" + name + ".jpg"));
                        FileUtils.bytes2File(bytes, file);
                    }

                    // A zero length here covers both an empty picked file and a compressed copy
                    // that came out empty.
                    if (file.length() > 0) // 图片未损坏，执行上传
                    {
                        // Completion is counted against pathMap.size(). finishUpload runs only
                        // after every entry of pathMap has reported.
                        // Entries that are not images, or are empty files, report as failed below.
                        mRepository.uploadPhoto(Session.getInstance().getAuthToken(), file).subscribe(
                                new NetSubscriber<HeadLinePictureModel>()
                                {
                                    @Override
                                    public void onSuccess(HeadLinePictureModel entity)
                                    {
                                        // Whichever callback lands last triggers finishUpload.
                                        // These callbacks can arrive after the loop has already
                                        // recorded invalid entries synchronously.
                                        mPhotoMap.put(name, entity.url);
                                        // 当所有图片都上传了，则开始提交信息
                                        if (mPhotoMap.size() == pathMap.size())
                                        {
                                            finishUpload();
                                        }
                                    }

                                    @Override
                                    public void onFailure(NetError error)
                                    {
                                        // A null URL marks the failure; finishUpload then rejects
                                        // the whole batch.
                                        mPhotoMap.put(name, null);
                                        if (mPhotoMap.size() == pathMap.size())
                                        {
                                            finishUpload();
                                        }
                                    }
                                });
                    }
                    else
                    {
                        reportInvalidPhoto(name, pathMap);
                    }
                }
                else
                {
                    reportInvalidPhoto(name, pathMap);
                }
            }
        }
    }

    @Override
    public void submitOrder(ViolationOrderBody body)
    {
        // Raised before the request, so isSubmitted() reports true while the request is pending.
        mIsSubmitted = true;
        mRepository.submitOrder(Session.getInstance().getAuthToken(), body).subscribe(
                new NetSubscriber<ViolationOrderResp>()
                {
                    @Override
                    public void onSuccess(ViolationOrderResp resp)
                    {
                        // A null response leaves mIsSubmitted raised and the view unchanged.
                        if (resp != null)
                        {
                            mIsSubmitted = false;
                            // Opens the in-app web route with the payment URL from the server;
                            // is_from_main is passed as the text true or false.
                            RouterManager.getInstance().createUri("/web/simple")
                                    .addParams("url", resp.payUrl)
                                    .addParams("title", "支付款项")
                                    .addParams("is_from_main", String.valueOf(mIsFromMain))
                                    .buildByUri();
                            mIView.onPostSubmit();
                        }
                    }

                    @Override
                    public void onFailure(NetError error)
                    {
                        mIView.hideLoading();
                        // Lowering the flag after hiding the loading state lets the user submit
                        // again.
                        ToastUtils.show(BaseApplication.getBaseApplication(), "提交失败，请重试");
                        mIsSubmitted = false;
                    }
                });
    }

    @Override
    public void updateCache(Map<String, String> map)
    {
        // Both outcomes call onPostUpdateCache, so the view goes on the same way whether or not
        // the cache was saved.
        mRepository.uploadInfoCache(Session.getInstance().getAuthToken(), map)
                .subscribe(new NetSubscriber<HashMap<String, String>>()
                {
                    @Override
                    public void onSuccess(HashMap<String, String> map)
                    {
                        mIView.onPostUpdateCache();
                    }

                    @Override
                    public void onFailure(NetError error)
                    {
                        mIView.onPostUpdateCache();
                    }
                });
    }

    @Override
    public void supplyExtraInfo(ExtraInfoSupplementBody body)
    {
        // Unlike submitOrder, success does not lower mIsSubmitted. The view only gets
        // onPostSupplyExtra and can reset the flag through setIsSubmitted.
        mIsSubmitted = true;
        mRepository.supplyExtraInfo(Session.getInstance().getAuthToken(), body).subscribe(
                new NetSubscriber<SupplementInfoResp>()
                {
                    @Override
                    public void onSuccess(SupplementInfoResp resp)
                    {
                        mIView.onPostSupplyExtra();
                    }

                    @Override
                    public void onFailure(NetError error)
                    {
                        mIView.hideLoading();
                        // Shows the server's error message rather than a fixed text.
                        ToastUtils.show(BaseApplication.getBaseApplication(), error.message);
                        mIsSubmitted = false;
                    }
                });
    }

    @Override
    public long getCarId()
    {
        return mCarId;
    }

    @Override
    public String getLpn()
    {
        return mLpn;
    }

    @Override
    public String getTicketNumber()
    {
        return mTicketNumber;
    }

    @Override
    public String getLitigant()
    {
        return mLitigant;
    }

    @Override
    public String getConfessDate()
    {
        return mConfessDate;
    }

    @Override
    public String getViolationTime()
    {
        return mViolationTime;
    }

    @Override
    public String getViolationPlace()
    {
        return mViolationPlace;
    }

    @Override
    public String getPunishFee()
    {
        return mPunishFee;
    }

    @Override
    public String getLateFee()
    {
        return mLateFee;
    }

    @Override
    public String getServiceFee()
    {
        return mServiceFee;
    }

    @Override
    public String getUuid()
    {
        return mUuid;
    }

    @Override
    public double getTotalFee()
    {
        return mTotalFee;
    }

    @Override
    public boolean isSupplyExtra()
    {
        return mIsSupplyExtra;
    }

    @Override
    public String getOrderCode()
    {
        return mOrderCode;
    }

    @Override
    public boolean isSubmitted()
    {
        // Read by the view to tell whether an upload or submission is still in flight.
        return mIsSubmitted;
    }

    @Override
    public void setIsSubmitted(boolean isSubmitted)
    {
        mIsSubmitted = isSubmitted;
    }

    /**
     * Records name as failed and, if it was the last entry to report, runs finishUpload. Example:
     * with three entries, two of them already uploaded, an invalid third brings the size to 3 and
     * the batch ends with the failure toast.
     */
    private void reportInvalidPhoto(String name, HashMap<String, String> pathMap)
    {
        // An unusable entry counts as a failed upload so the batch still completes.
        mPhotoMap.put(name, null);
        if (mPhotoMap.size() == pathMap.size())
        {
            finishUpload();
        }
    }

    private void finishUpload()
    {
        // Reached only once every name has a value. Any null or empty URL stops the batch before
        // the view's success callback. Otherwise the same mPhotoMap object, keyed by entry name,
        // goes to onPostPhotoUpload, and the next uploadPhotos call clears it.
        Collection<String> urls = mPhotoMap.values();
        for (String url : urls)
        {
            if (TextUtils.isEmpty(url)) // 有一张图片没上传成功，就不再上传图片
            {
                ToastUtils.show(BaseApplication.getBaseApplication(), "图片上传失败，请重新上传");
                mIsSubmitted = false;
                mIView.hideLoading();
                return;
            }
        }
        // 全部图片上传成功，可以认为图片都上传成功了，继续上传信息
        mIView.onPostPhotoUpload(mPhotoMap);
    }
}
