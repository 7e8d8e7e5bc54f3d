/*
 * Exercises two presenters against the local server through hand-written views that only record
 * what they are handed, under a plain Application. SearchCarConditionResultPresenter is given
 * params, started for the model list and asked for the count. NewCarPublishListPresenter is
 * started for the launch calendar. Results arrive asynchronously, so every check first waits with
 * SearchCarServer.await on a field the view sets. The condition test reuses one presenter and view
 * across three param sets and resets the awaited field before each start, so a value from the
 * earlier request cannot satisfy the wait.
 */
package com.sohu.auto.searchcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sohu.auto.searchcar.contract.NewCarPublishContract;
import com.sohu.auto.searchcar.contract.SearchCarConditionResultContract;
import com.sohu.auto.searchcar.entity.CarInfo;
import com.sohu.auto.searchcar.entity.CarPublish;
import com.sohu.auto.searchcar.entity.SearchCarConditionParams;
import com.sohu.auto.searchcar.presenter.NewCarPublishListPresenter;
import com.sohu.auto.searchcar.presenter.SearchCarConditionResultPresenter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The condition search and the new-car calendar, through their presenters, against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConditionSearchAndNewCarsTest {

    /**
     * Keeps copies of the lists from setAdapter and refreshData and appends pages from
     * loadMoreData, so loadMoreData needs a list to have been set first; count stays null until
     * setCount, which is what the wait below checks.
     */
    private static class ResultView implements SearchCarConditionResultContract.IView {
        List<CarInfo> cars;
        Integer count;
        boolean blank;
        boolean noMore;

        @Override public void setPresenter(SearchCarConditionResultContract.IPresenter presenter) { }
        @Override public void setBlankViewGroupStatus(boolean isShow) { blank = isShow; }
        @Override public void setAdapter(List<CarInfo> lstCars) { cars = new ArrayList<>(lstCars); }
        @Override public void setCount(int c) { count = c; }
        @Override public void refreshData(List<CarInfo> lstCars) { cars = new ArrayList<>(lstCars); }
        @Override public void loadMoreData(List<CarInfo> lstCars) { cars.addAll(lstCars); }
        @Override public void loadError() { }
        @Override public void noMoreData() { noMore = true; }
    }

    @BeforeClass
    public static void server() throws Exception {
        SearchCarServer.get();
    }

    @Test
    public void conditionsFilterCountAndSortTheModels() throws Exception {
        SearchCarConditionParams params = new SearchCarConditionParams();
        params.bodyType = "2";
        params.guidePrice = "10-20";
        params.sorted = 17;
        ResultView view = new ResultView();
        SearchCarConditionResultPresenter presenter = new SearchCarConditionResultPresenter(view, params);
        presenter.start();
        // The count is a separate request, and the wait below needs both it and the list to have
        // arrived.
        presenter.getCarCount();
        SearchCarServer.await(() -> view.cars != null && view.count != null);
        // sedans whose price range meets 10-20万, cheapest first
        assertEquals(5, (int) view.count);
        assertEquals("秦PLUS DM-i", view.cars.get(0).nameZh);
        assertEquals("帕萨特", view.cars.get(view.cars.size() - 1).nameZh);
        assertTrue("fewer than a page: no more", view.noMore);

        params = new SearchCarConditionParams();
        // Two energy types are joined with a comma, the same form ConditionParamsTool produces for
        // multi-select categories.
        params.energyType = "5,7";
        presenter.setParams(params);
        // Clearing the list before restarting makes the wait below see only the new response.
        view.cars = null;
        presenter.start();
        SearchCarServer.await(() -> view.cars != null);
        assertEquals("by sales", "秦PLUS DM-i", view.cars.get(0).nameZh);
        assertEquals(3, view.cars.size());

        params = new SearchCarConditionParams();
        params.rootBrandId = "999";
        presenter.setParams(params);
        // blank is reset so only this brand's empty result can set it.
        view.blank = false;
        presenter.start();
        // No assertion follows: the wait only ends once the presenter tells the view to show its
        // blank group for brand 999.
        SearchCarServer.await(() -> view.blank);
    }

    @Test
    public void calendarGroupsModelsByLaunchMonth() throws Exception {
        // One-element arrays let the anonymous view store results that the test and the await
        // lambda then read, since captured locals must be effectively final.
        final List<CarPublish>[] months = new List[1];
        final Integer[] current = new Integer[1];
        NewCarPublishContract.IView view = new NewCarPublishContract.IView() {
            @Override public void setPresenter(NewCarPublishContract.IPresenter presenter) { }
            @Override public void setBlankViewGroupStatus(boolean isShow) { }
            @Override public void setAdapter(List<CarPublish> lstCars, Integer currentMonth) {
                months[0] = lstCars;
                current[0] = currentMonth;
            }
        };
        new NewCarPublishListPresenter(view).start();
        SearchCarServer.await(() -> months[0] != null);
        Calendar now = Calendar.getInstance();
        // currentMonth is 1-based while Calendar.MONTH is 0-based, so March gives MONTH 2 and an
        // expected 3.
        assertEquals(now.get(Calendar.MONTH) + 1, (int) current[0]);
        // The list spans MONTHS_BEFORE earlier months, the current one and MONTHS_AFTER later
        // ones; with 3 and 3 that is 7 entries.
        assertEquals(NewCarPublishListPresenter.MONTHS_BEFORE + NewCarPublishListPresenter.MONTHS_AFTER + 1, months[0].size());
        // The current month sits at index MONTHS_BEFORE, right after the earlier months.
        CarPublish thisMonth = months[0].get(NewCarPublishListPresenter.MONTHS_BEFORE);
        assertEquals(now.get(Calendar.MONTH) + 1, thisMonth.month);
        // Every car in every month must have a non-empty title.
        for (CarPublish month : months[0]) {
            for (CarInfo car : month.newCars) {
                assertFalse(car.title.isEmpty());
            }
        }
    }
}
