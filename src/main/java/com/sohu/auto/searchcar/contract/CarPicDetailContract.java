/*
 * Pairs a view interface and a presenter interface for the large car-picture screen, with the view
 * typed by its presenter through BaseView. The presenter asks for a group's pictures, refreshes,
 * condition totals, more pictures and a share mission. The view declares callbacks that take
 * picture responses, counts and mission results.
 */
package com.sohu.auto.searchcar.contract;

import android.support.annotation.IdRes;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.presenter.BasePresenter;
import com.sohu.auto.searchcar.entity.CarPic;
import com.sohu.auto.searchcar.entity.CarPicCountResponse;
import com.sohu.auto.searchcar.entity.CarPicResponse;

import rx.Observable;

/**
 * 车款大图看图协议
 * <p></p>
 * 标题：CarPicDetailContract.java
 * <p/>
 * 描述：车款详情看图大图Contract类
 */
public interface CarPicDetailContract {

    interface IView extends BaseView<IPresenter> {
        void setAdapter(CarPicResponse entity, int filterModel);

        /**
         * 刷新大图
         *
         * @param entity
         */
        void refreshSuccess(CarPicResponse entity, @IdRes int checkedId);

        void setTotalCount(CarPicCountResponse entity);

        /**
         * Returns a raw RxJava Transformer, so applying it with compose() on a typed Observable
         * compiles only with an unchecked conversion.
         */
        Observable.Transformer bindToLifecycle();

        /**
         * 完成任务成功
         *
         * @param response response
         */
        void completeMissionSuccess(MissionResponse response);

        /**
         * 完成任务失败
         *
         * @param netError netError
         */
        void completeMissionFail(NetError netError);
    }

    interface IPresenter extends BasePresenter {
        void getPicFromGroup(long refModelId);

        void refreshData(CarPic carPic, @IdRes int checkedId);

        /**
         * 获取组图的总数量
         *
         * @param carPic    carPic
         * @param modelName modelName
         */
        void getConditionPicsTotalCount(CarPic carPic, String[] modelName);

        /**
         * 获取更多大图
         *
         * @param carPic
         * @param checkedId
         * @param filterModel
         */
        void getMorePics(CarPic carPic, int checkedId, int filterModel);

        /**
         * 请求分享次数
         */
        void requestShareMisson(String modelId);

    }
}
