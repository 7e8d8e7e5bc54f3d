/*
 * Unit tests of ConditionParamsTool's static helpers, run with no Android runtime. parseParams
 * folds one category's CarConditionItemList into a TreeMap from category to a TreeMap of items
 * keyed by name. map2Params turns that map into a SearchCarConditionParams, orgParamByItem sets a
 * params field from one item, and deepClone copies the whole map. The tests cover joined
 * multi-select values, single-select categories, replacement versus no-op updates, an unknown
 * category, a non-numeric sort value and cloning.
 */
package com.sohu.auto.searchcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sohu.auto.searchcar.entity.CarConditionItem;
import com.sohu.auto.searchcar.entity.CarConditionItemList;
import com.sohu.auto.searchcar.entity.ConditionParamsTool;
import com.sohu.auto.searchcar.entity.SearchCarConditionParams;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;

/** How chosen conditions become the search request's parameters. */
public class ConditionParamsToolTest {

    /**
     * Wraps the items in a mutable ArrayList in the order given, tagged with the category name
     * that parseParams files them under.
     */
    private static CarConditionItemList list(String category, CarConditionItem... items) {
        CarConditionItemList list = new CarConditionItemList();
        list.categoryType = category;
        list.itemList = new ArrayList<>(Arrays.asList(items));
        return list;
    }

    @Test
    public void multiSelectJoinsSingleSelectKeepsLast() {
        TreeMap<String, TreeMap<String, CarConditionItem>> map = new TreeMap<>();
        // The inner map is a TreeMap keyed by name, and 三 sorts before 两 by character code, so
        // 三厢's 2 is joined before 两厢's 1.
        ConditionParamsTool.parseParams(map, list("bodyType",
                new CarConditionItem("2", "三厢", 0, "bodyType"), new CarConditionItem("1", "两厢", 0, "bodyType")));
        // guideType is single-select: of the two values, only 5-8 reaches guidePrice.
        ConditionParamsTool.parseParams(map, list("guideType",
                new CarConditionItem("0-5", "5万以下", 0, "guideType"), new CarConditionItem("5-8", "5-8万", 0, "guideType")));
        // The sorted value is parsed to the int 16.
        ConditionParamsTool.parseParams(map, list("sorted", new CarConditionItem("16", "价格最高", 0, "sorted")));
        // isDiy is a boolean field, set to true from the value TRUE.
        ConditionParamsTool.parseParams(map, list("isDiy", new CarConditionItem("TRUE", "TRUE", 0, "isDiy")));

        SearchCarConditionParams params = ConditionParamsTool.map2Params(map);
        assertEquals("items follow name order", "2,1", params.bodyType);
        assertEquals("5-8", params.guidePrice);
        assertEquals(16, params.sorted);
        assertTrue(params.isDiy);
        // No energyType category was added, so that field stays null.
        assertNull(params.energyType);

        ConditionParamsTool.parseParams(map, list("bodyType"));
        assertEquals("an empty list leaves the category as it was", "2,1", ConditionParamsTool.map2Params(map).bodyType);
        ConditionParamsTool.parseParams(map, list("bodyType", new CarConditionItem("3", "SUV", 0, "bodyType")));
        assertEquals("a new list replaces the category", "3", ConditionParamsTool.map2Params(map).bodyType);
    }

    @Test
    public void unknownCategoryChangesNothingAndBadSortThrows() {
        SearchCarConditionParams params = new SearchCarConditionParams();
        // An unhandled category such as colour leaves every field at its default.
        ConditionParamsTool.orgParamByItem(params, new CarConditionItem("1", "x", 0, "colour"));
        assertNull(params.bodyType);
        assertFalse(params.isDiy);
        try {
            // 70-10000 is not an integer, so setting sorted throws NumberFormatException instead
            // of ignoring the value.
            ConditionParamsTool.orgParamByItem(params, new CarConditionItem("70-10000", "关注度", 0, "sorted"));
            throw new AssertionError("expected NumberFormatException");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void deepCloneCopiesTheWholeMap() {
        TreeMap<String, TreeMap<String, CarConditionItem>> map = new TreeMap<>();
        ConditionParamsTool.parseParams(map, list("rootBrandId", new CarConditionItem("9", "奥迪", 0, "rootBrandId")));
        // deepClone returns Object, hence the unchecked cast.
        TreeMap<String, TreeMap<String, CarConditionItem>> copy =
                (TreeMap<String, TreeMap<String, CarConditionItem>>) ConditionParamsTool.deepClone(map);
        assertEquals("9", copy.get("rootBrandId").get("奥迪").value);
        // A different instance for the same entry shows the items themselves were copied, not just
        // the maps.
        assertNotSame(map.get("rootBrandId").get("奥迪"), copy.get("rootBrandId").get("奥迪"));
        assertNull("a non-serializable object gives null", ConditionParamsTool.deepClone(new Object()));
    }
}
