/*
 * Tests the car tables directly, with no screens. The first test uses CollectionModelManager to
 * check one row per model, newest first, an 80-row cap that drops the oldest row, and delete
 * results. The second uses the CarCompareDBDao singleton to check that at most 8 trims are stored
 * as selected, that a freed slot is reused, and that re-adding a trim does not add a row.
 */
package com.sohu.auto.searchcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.sohu.auto.searchcar.db.CarCompareDBDao;
import com.sohu.auto.searchcar.db.CollectionModelManager;
import com.sohu.auto.searchcar.entity.CarCompareTrimItem;
import com.sohu.auto.searchcar.entity.SearchByConditionCar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The car tables: collection (cap, order, duplicates), compare (the 8 selected rule), history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CarCollectionAndCompareDBTest {

    /**
     * Each model gets the same price range, so getMinMaxPrice yields "10.5-15.8万".
     */
    private static SearchByConditionCar model(int id) {
        SearchByConditionCar car = new SearchByConditionCar();
        car.modelId = String.valueOf(id);
        car.setModelName("车型" + id);
        car.setBrandName("品牌");
        car.minPrice = "10.5";
        car.maxPrice = "15.8";
        return car;
    }

    private static CarCompareTrimItem trim(int id) {
        CarCompareTrimItem item = new CarCompareTrimItem();
        item.trimId = String.valueOf(id);
        item.trimName = "款" + id;
        return item;
    }

    @Test
    public void collectionKeepsOneRowPerModelNewestFirstAndAtMost80() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CollectionModelManager manager = new CollectionModelManager(context);
        // Existing collected rows are deleted first, so the counts below start from zero.
        for (SearchByConditionCar old : manager.getCollectedModels()) {
            manager.deleteModelById(old.modelId);
        }
        assertTrue(manager.addModel(model(1)));
        assertFalse("a collected model is not added twice", manager.addModel(model(1)));
        // The 2 ms pause gives model 2 a later add time than model 1, so the newest-first order is
        // fixed.
        Thread.sleep(2);
        assertTrue(manager.addModel(model(2)));
        List<SearchByConditionCar> list = manager.getCollectedModels();
        assertEquals("2", list.get(0).modelId);
        assertEquals("车型1", manager.getModelById("1").getModelName());
        assertEquals("10.5-15.8万", list.get(1).getMinMaxPrice());

        // Models 3 to 81 make 81 adds in total; with the cap of 80 the oldest, model 1, is
        // dropped.
        for (int i = 3; i <= 81; i++) {
            manager.addModel(model(i));
        }
        assertEquals(80, manager.getCollectedModels().size());
        assertNull("the oldest gives way at the cap", manager.getModelById("1"));
        assertNotNull(manager.getModelById("81"));

        assertTrue(manager.deleteModelById("81"));
        // A second delete of the same id returns false, because no row matched.
        assertFalse(manager.deleteModelById("81"));
        assertEquals(79, manager.getCollectedModels().size());
    }

    @Test
    public void compareStoresTheNinthTrimUnselected() {
        CarCompareDBDao dao = CarCompareDBDao.getInstance(RuntimeEnvironment.getApplication());
        // Clearing first gives a fixed count of selected trims.
        dao.deleteAllTrim();
        for (int i = 1; i <= 8; i++) {
            assertTrue(dao.addNewTrim(trim(i)));
        }
        assertEquals(Integer.valueOf(8), dao.getSelectedCount());
        // With 8 already selected, the ninth trim is stored with isSelect 0.
        dao.addNewTrim(trim(9));
        assertEquals(Integer.valueOf(0), dao.getTrimById("9").isSelect);
        assertEquals(Integer.valueOf(8), dao.getSelectedCount());

        // Unselecting trim 1 leaves 7 selected, so the next new trim is stored selected.
        dao.updateSelectStatus("1", 0);
        dao.addNewTrim(trim(10));
        assertEquals(Integer.valueOf(1), dao.getTrimById("10").isSelect);
        // Ten rows are stored, trims 1 to 10, whether selected or not.
        assertEquals(10, dao.getCompareCarList().size());
        dao.addNewTrim(trim(10));
        assertEquals("re-adding refreshes, never duplicates", 10, dao.getCompareCarList().size());
        assertTrue(dao.deleteAllTrim());
        assertEquals(0, dao.getCompareCarList().size());
    }
}
