/*
 * Declares the picture-detail presenter and view, tied together through BaseView. The presenter
 * loads the selected picture type first along with a screen position, then the remaining types; it
 * also saves a picture by model name and path and requests a share mission. The view receives one
 * type's list, the category map, the other types keyed in a SparseArray with that same position, a
 * save confirmation and mission results.
 */
package com.sohu.auto.searchcar.contract;

import android.util.SparseArray;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.presenter.BasePresenter;
import com.sohu.auto.searchcar.entity.grand.CarPictureListModel;

import java.util.LinkedHashMap;

/**
 * Description：看图详情界面接口
 */

public interface PictureDetailContract {
    interface IPresenter extends BasePresenter {
        /**
         * 加载当前默认选中的类型的看图
         *
         * @param type     类型ID，单个
         * @param position 屏幕需要展示的位置
         */
        void loadPicsOneType(Integer type, int position);

        /**
         * 加载其余几个未选中的看图类型
         */
        void loadPicsRestTypes();

        /**
         * 请求保存大图到本地的操作
         *
         * @param modelName
         * @param picPath
         */
        void savePic(String modelName, String picPath);

        /**
         * 请求分享次数
         *
         * @param shareId shareId
         */
        void requestShareMission(String shareId);
    }

    interface IView extends BaseView<IPresenter> {
        void showOneTypePics(CarPictureListModel picList);

        /**
         * A LinkedHashMap keeps categories in insertion order, so they reach the view in the order
         * the presenter put them in.
         */
        void initCategory(LinkedHashMap<Integer, Integer> categorySet);

        /**
         * 展示其他类型图片的数量
         */
        void showRestTypesPics(SparseArray<CarPictureListModel> portraitPicList, int position);

        /**
         * 图片保存成功
         */
        void onPicSaveSuccess();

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
}
