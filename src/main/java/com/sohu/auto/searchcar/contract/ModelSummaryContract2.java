/*
 * Groups two nested interfaces of a plain class. The presenter loads a model's summary, its
 * default trim, favour status and compare count, and it produces share content. The view is typed
 * by that presenter and receives each of those results and a share mission response.
 */
package com.sohu.auto.searchcar.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.presenter.BasePresenter;
import com.sohu.auto.searchcar.entity.Trim;
import com.sohu.auto.searchcar.entity.grand.CarSummaryModel;
import com.sohu.auto.social.ShareContent;

public class ModelSummaryContract2 {

    public interface IPresenter extends BasePresenter {
        /**
         * 加载车款简要信息
         *
         * @param modelId 车款id
         */
        void loadCarSummary(String modelId);

        /**
         * 加载默认车款
         */
        void loadDefaultTrim();

        /**
         * 获取收藏状态
         */
        void getFavourStatus();

        /**
         * 获取PK数
         */
        void getCompareCount();


        //获取分享内容
        ShareContent getShareContent();

        void favour();

        void doShareMission();
    }

    public interface IView extends BaseView<IPresenter> {

        void onLoadCarSummary(CarSummaryModel data);

        void onLoadDefaultTrim(Trim trim);

        void updateFavourite(boolean selected);

        void updateCompareCount(Integer total);

        /**
         * In this contract only a successful share mission has a view callback; no failure method
         * is declared.
         */
        void onMissionShareSuccess(MissionResponse response);

    }
}
