/*
 * Declares the view and presenter interfaces for a car model summary screen, linked by BaseView's
 * type argument. The view takes the title, banner, favour state, score, ranks, price range, trim
 * years, grouped trims, picture and compare counts, dealers, city changes and mission results, and
 * it opens the trim, calculator and enquiry screens. The presenter offers the model id, the
 * default trim, trims by year, size, body mode, city change, share content, compare, favour and
 * the share mission.
 */
package com.sohu.auto.searchcar.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.presenter.BasePresenter;
import com.sohu.auto.searchcar.entity.ModelDealer;
import com.sohu.auto.searchcar.entity.Trim;
import com.sohu.auto.social.ShareContent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public interface ModelSummaryContract {
	interface IView extends BaseView<ModelSummaryContract.IPresenter> {
		void startLoad();

		void stopLoad();

		void setTitle(String title);

		void setBannerImage(String imageUrl);

		void setFavor(boolean bCurFavor, boolean bIncludeArrow);

		void setOwnerScore(Float score);

		void setMidRank(String mid, String price);

		void setSameLevelRank(String level);

		void setTrimYears(List<Integer> years);

		/**
		 * Takes the grouped trims and a key set as separate arguments; a LinkedHashMap keeps
		 * insertion order when it is iterated.
		 */
		void setTrims(LinkedHashMap<String, List<Trim>> map, Set<String> keys);

		void setReferencedPrice(Float lowest, Float highest);

		void toTrimActivity(Trim trim);

		void toCalculatorActivity(String modelID);

		void toEnquirePriceActivity(String modelID);

		/**
		 * 切换城市
		 */
		void resetCity(String cityName, String cityId);

		void setPictureCount(Integer total);

		void compareTrim(Trim trim);

		void setCompareTrimCount(Integer count);

		void setDealers(List<ModelDealer> dealerList);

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
		void resume();

		String getModelID();

		Trim getDefaultTrim();

		void getTrimsByYear(Integer year);

		String getCarSize();

		String getBodyMode();

		void changeCity(String cityName, String cityId);

		ShareContent getShareContent();

		void compare(Trim trim);
		/**
		 * 请求分享接口
		 */
		void requestShareMisson();
		void favor();
	}
}
