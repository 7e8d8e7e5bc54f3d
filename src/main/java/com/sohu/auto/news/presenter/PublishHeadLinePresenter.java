/*
 * Uploads a list of picked images one at a time through the repository. Each result is stored by
 * the image's list index in a shared map, and once every index has an entry the view gets either
 * one comma-joined id string or a single failure. The class also publishes a headline after adding
 * location, IP and city code to the caller's parameters, logging analytics events as it goes. It
 * parses a link through a subscription that can be cancelled.
 */
package com.sohu.auto.news.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.selectcity.CityHelper;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.FileUtils;
import com.sohu.auto.base.utils.ImageUtils;
import com.sohu.auto.news.contract.PublishHeadLineContract;
import com.sohu.auto.news.entity.HeadLinePictureModel;
import com.sohu.auto.news.entity.ParsingLinkResponse;
import com.sohu.auto.news.repository.MBlogRepository;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscription;

public class PublishHeadLinePresenter implements PublishHeadLineContract.Presenter
{

    /**
     * Keyed by each path's index in the list given to uploadImg; the value is the server picture
     * id or UPLOAD_ERROR_TAG. finishUpload reads keys 0 to size-1, so every index must be filled
     * before it runs.
     */
    HashMap<Integer, String> mImgMap = new HashMap<>();
    private PublishHeadLineContract.View mView;
    private MBlogRepository mRepository;
    /**
     * Threshold in bytes (500 × 1024 = 512000); files above it are recompressed before upload.
     */
    private final int MAX_IMG_SIZE = 500 * 1024;

    public PublishHeadLinePresenter(PublishHeadLineContract.View view, MBlogRepository respository)
    {
        mView = view;
        mRepository = respository;
        // Registers this presenter with the view so the view can call back into it.
        mView.setPresenter(this);
    }

    @Override
    public void start()
    {

    }

    @Override
    public void uploadImg(final ArrayList<String> mImgPaths)
    {
        // Results from a previous batch are dropped so that the completeness check counts only
        // this batch.
        mImgMap.clear();

        for (int i = 0; i < mImgPaths.size(); i++)
        {
            final String imgFilePath = mImgPaths.get(i);

            if( !ImageUtils.isImageFile( imgFilePath ) )
            {
                mImgMap.put(i, UPLOAD_ERROR_TAG);
                // Each error path also checks for completion, because this may be the last index
                // to get an entry, e.g. the third of three paths is not an image and the other two
                // have already answered.
                if (mImgMap.size() == mImgPaths.size()) finishUpload();
                continue;
            }

            File file = new File(imgFilePath);

            // Larger files are decoded and recompressed toward the threshold, and the result
            // goes to a local file of this picture before upload, not over the picked file.
            if (file.length() > MAX_IMG_SIZE)
            {
                Bitmap bitmap = BitmapFactory.decodeFile(mImgPaths.get(i));
                byte[] bytes = ImageUtils.compressImage(bitmap, MAX_IMG_SIZE);
                // The local file name includes the index, so each picture in a batch gets its own
                // file; a later batch reuses the same names.
                file = new File(FileUtils.getLocalFilePath(BaseApplication.getBaseApplication(), "headline_" + i + ".jpg"));
                FileUtils.bytes2File(bytes, file);
            }

            // A zero length covers a missing file and a recompression that produced no bytes;
            // neither is uploaded.
            if (file.length() <= 0)
            {
                mImgMap.put(i, UPLOAD_ERROR_TAG);
                if (mImgMap.size() == mImgPaths.size()) finishUpload();
                continue;
            }

            // Copied to a final local so the callback stores its result under its own index,
            // whatever order the responses arrive in.
            final int idx = i;
            mRepository.uploadImg(Session.getInstance().getAuthToken(), file).subscribe(new NetSubscriber<HeadLinePictureModel>()
            {
                @Override
                public void onSuccess(HeadLinePictureModel parsingLinkResponse)
                {
                    mImgMap.put(idx, parsingLinkResponse.getId());
                    // The map size equals the path count only once every index has a success or an
                    // error entry.
                    if (mImgMap.size() == mImgPaths.size())
                    {
                        finishUpload();
                    }
                }

                @Override
                public void onFailure(NetError error)
                {
                    mImgMap.put(idx, UPLOAD_ERROR_TAG);
                    if (mImgMap.size() == mImgPaths.size())
                    {
                        finishUpload();
                    }
                }
            });
        }
    }

    /**
     * Marker stored for an index whose upload failed; finishUpload compares against it with
     * equals.
     */
    private static final String UPLOAD_ERROR_TAG = "error";

    /**
     * Walks the indexes in order, so ids come out in the order the paths were given. The first
     * error entry stops the walk and reports failure, so no partial string is sent. Example:
     * {0:"a",1:"b"} builds "a,b," and becomes "a,b".
     */
    private void finishUpload()
    {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mImgMap.size(); i++)
        {
            String item = mImgMap.get(i);
            stringBuilder.append(item).append(",");
            if (mImgMap.get(i).equals(UPLOAD_ERROR_TAG))
            {
                mView.uploadImgFail();
                return;
            }
        }
        // Cuts off the trailing comma left by the loop.
        String res = stringBuilder.substring(0, stringBuilder.lastIndexOf(","));
        mView.uploadImgSuccess(res);
    }

    /**
     * Reused analytics parameter map; it is cleared before each event so only the Action key is
     * sent.
     */
    protected HashMap<String, String> mUMengMap = new HashMap<>();


    @Override
    public void publishHeadLine(HashMap params)
    {
        mUMengMap.clear();
        mUMengMap.put("Action", "Publish");
        MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "MBlog_edit_click", mUMengMap);

        // Writes the current coordinates, device IP and city code into the caller's map, changing
        // it in place.
        params.put("latitude", CityHelper.getInstance().getCurrentLatitude());
        params.put("longitude", CityHelper.getInstance().getCurrentLongitude());
        params.put("ip", DeviceInfo.getIP());
        params.put("cityCode", CityHelper.getInstance().getCurrentCityCode());

        mRepository.publishHeadLine(params).subscribe(new NetSubscriber<Void>()
        {
            @Override
            public void onSuccess(Void ignored)
            {
                mView.publishSuccess();
            }

            @Override
            public void onFailure(NetError error)
            {
                // A failure logs a separate event with Action Publish_failure before telling the
                // view.
                mUMengMap.clear();
                mUMengMap.put("Action", "Publish_failure");
                MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "MBlog_edit_click", mUMengMap);
                mView.publishFail();
            }
        });
    }

    private Subscription mParsingSubscription;

    @Override
    public void parseLink(final String URL)
    {
        // Keeping the subscription lets unSubscriptionParsingLink cancel a pending parse. Each
        // call replaces the field, so only the latest parse can be cancelled.
        mParsingSubscription = mRepository.parseLinkResult(URL)
                .subscribe(new NetSubscriber<ParsingLinkResponse>()
                {
                    @Override
                    public void onSuccess(ParsingLinkResponse parsingLinkResponse)
                    {
                        // The view gets status 3 with the response on success, and status 1 with
                        // null on failure.
                        mView.parseLink(3, parsingLinkResponse);
                    }

                    @Override
                    public void onFailure(NetError error)
                    {
                        mView.parseLink(1, null);
                    }
                });
    }

    @Override
    public void unSubscriptionParsingLink()
    {
        // The guard makes the call harmless when no parse has started or the parse has already
        // ended.
        if (mParsingSubscription != null && !mParsingSubscription.isUnsubscribed())
        {
            mParsingSubscription.unsubscribe();
        }
    }
}
