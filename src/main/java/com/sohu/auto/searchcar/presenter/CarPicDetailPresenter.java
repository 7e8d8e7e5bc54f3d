/*
 * Loads car pictures and picture counts for a picture detail screen and reports share-mission
 * results to it. Paged queries combine the CarPic's model id, trim, flag type, colour kind and
 * colour id with the current city. Each picture request is composed with the view's
 * bindToLifecycle transformer before subscribing. Picture request failures are ignored, while
 * share-mission failures are passed on to the view.
 */
package com.sohu.auto.searchcar.presenter;

import android.support.annotation.IdRes;

import com.sohu.auto.base.mission.MissionRepository;
import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.ResponseSubscriber;
import com.sohu.auto.base.selectcity.CityHelper;
import com.sohu.auto.searchcar.contract.CarPicDetailContract;
import com.sohu.auto.searchcar.entity.CarPic;
import com.sohu.auto.searchcar.entity.CarPicCountResponse;
import com.sohu.auto.searchcar.entity.CarPicResponse;
import com.sohu.auto.searchcar.net.DBSearchCarAPI;
import com.sohu.auto.searchcar.net.SearchCarAPI;
import com.sohu.auto.searchcar.ui.fragment.FullPicForCarPicFragment;

/**
 * 车型图片详情
 */
public class CarPicDetailPresenter implements CarPicDetailContract.IPresenter {

    private CarPicDetailContract.IView mIView;
    private MissionRepository mMissionRepository;
    /**
     * One page size shared by getMorePics and refreshData, so pages from both requests line up.
     */
    private final int PIC_NUM_PER_PAGE = 18; // 每页请求图片个数

    /**
     * Takes the concrete fragment but keeps it only as IView, and registers this presenter with it
     * right away.
     */
    public CarPicDetailPresenter(FullPicForCarPicFragment iView, MissionRepository missionRepository) {
        this.mIView = iView;
        mIView.setPresenter(this);
        mMissionRepository = missionRepository;
    }

    @Override
    public void start() {

    }

    @Override
    public void getMorePics(CarPic carPic, int page, final int type) {
        // type is not sent to the server; it is only handed back to setAdapter together with the
        // page.
        SearchCarAPI.getInstance().getCarPics(
                carPic.modelId,
                carPic.getTrimStr(),
                carPic.getFlagType(),
                carPic.getColorKind(),
                carPic.colorId,
                page,
                PIC_NUM_PER_PAGE,
                CityHelper.getInstance().getCurrentCityCode()).compose(mIView.<CarPicResponse>bindToLifecycle()).subscribe(new ResponseSubscriber<CarPicResponse>() {
            @Override
            public void onSuccess(CarPicResponse response) {
                // The page is forwarded only when at least one of the four groups (others,
                // chassis, inside, outside) is non-empty; a page where all four are null or empty
                // leaves the view untouched.
                if((response.others != null && response.others.size() != 0)
                        || (response.chassis != null && response.chassis.size() != 0) || (response.inside != null && response.inside.size() != 0) || (response.outside != null && response.outside.size() != 0))
                mIView.setAdapter(response, type);
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });

    }

    @Override
    public void refreshData(CarPic carPic, @IdRes final int id) {

        // Always restarts at page 1, forwards even an empty response, and passes the caller's view
        // id back to refreshSuccess unchanged.
        SearchCarAPI.getInstance().getCarPics(
                carPic.modelId,
                carPic.getTrimStr(),
                carPic.getFlagType(),
                carPic.getColorKind(),
                carPic.colorId,
                1, // 请求第一页
                PIC_NUM_PER_PAGE,
                CityHelper.getInstance().getCurrentCityCode()).compose(mIView.<CarPicResponse>bindToLifecycle()).subscribe(new ResponseSubscriber<CarPicResponse>() {
            @Override
            public void onSuccess(CarPicResponse response) {
                mIView.refreshSuccess(response, id);
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });

    }

    @Override
    public void getConditionPicsTotalCount(CarPic carPic, String[] picType) {
        // Counts use the caller's picType array instead of carPic.getFlagType(), and send no page
        // or city.
        SearchCarAPI.getInstance().getCarPicsCount(
                carPic.modelId,
                carPic.getTrimStr(),
                picType,
                carPic.getColorKind(),
                carPic.colorId
        ).compose(mIView.<CarPicCountResponse>bindToLifecycle()).subscribe(new ResponseSubscriber<CarPicCountResponse>() {
            @Override
            public void onSuccess(CarPicCountResponse carPicResponse) {
                mIView.setTotalCount(carPicResponse);
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
    }

    @Override
    public void getPicFromGroup(long groupId) {

        // Fetches a whole group by its id and the current city, then passes the fixed type 258 to
        // setAdapter without checking whether the groups are empty.
        DBSearchCarAPI.getInstance().getCarPicsGroup(groupId, CityHelper.getInstance().getCurrentCityCode()).compose(mIView.<CarPicResponse>bindToLifecycle()).subscribe(new ResponseSubscriber<CarPicResponse>() {
            @Override
            public void onSuccess(CarPicResponse carPicResponse) {
                mIView.setAdapter(carPicResponse, 258);
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });

    }

    @Override
    public void requestShareMisson(String url) {
        // The start callback is ignored; both completion and failure are forwarded to the view.
        mMissionRepository.requestShareMission(url, new MissionRepository.RequestMissionCallback() {
            @Override
            public void onMissionStartSuccess() {

            }

            @Override
            public void onMissionCompleteSuccess(MissionResponse missionResponse) {
                mIView.completeMissionSuccess(missionResponse);
            }

            @Override
            public void onMissionFail(NetError error) {
                mIView.completeMissionFail(error);
            }
        });
    }
}
