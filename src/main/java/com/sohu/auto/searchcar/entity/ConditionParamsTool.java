/*
 * Turns chosen search conditions into a SearchCarConditionParams object. parseParams groups each
 * category's items into a map keyed by category type. map2Params then passes every item across all
 * categories to orgParamByItem, which merges it into the params. Most categories collect
 * comma-joined values, while the price, sorted and isDiy categories keep only a single value.
 * deepClone copies an object graph through Java serialization.
 */
package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.TreeMap;

/**
 * 车搜索参数工具
 * 
 */
public class ConditionParamsTool {

    /** 传给服务端的参数名 */
    public static interface ParamsName {
        /**
         * Matching uses these constant values, not the constant names, against item.categoryType,
         * so each value must equal the categoryType text of incoming items.
         */
        String guidePrice = "guideType"; // 价格
        String bodyType = "bodyType"; // 车身类型
        String energyType = "energyType"; // 能源类型
        String configurationType = "configurationType"; // 配置类型
        String driveType = "driveType"; // 驱动类型
        String engineSize = "engineSize"; // 排量
        String transmissionType = "transmissionType"; // 变速器类型
        String carSize = "carSize"; // 车身尺寸
        String nationType = "nationType"; // 国别
        String engineType = "engineType"; // 进气类型
        String producingAreaType = "producingAreaType"; // 产地
        String rootBrandId = "rootBrandId"; // 市场
        String sorted = "sorted"; // 有货/无货
        String isDiy = "isDiy"; // 金融搭配过的
    }

    /** 将条件列表按参数名分类放入map */
    public static void parseParams(TreeMap<String, TreeMap<String, CarConditionItem>> map, CarConditionItemList itemList) {
        // A null or empty list leaves the map untouched, so any entry stored earlier for that
        // category is kept.
        if (itemList == null || itemList.itemList == null || itemList.itemList.size() == 0) {
            return;
        }
        TreeMap<String, CarConditionItem> tempTree = new TreeMap<String, CarConditionItem>();
        for (CarConditionItem item : itemList.itemList) {
            // All price items share one key, so only the last survives. With items A then B the
            // tree holds just B, which makes price single-choice.
            if ("guideType".equals(itemList.categoryType)) {
                tempTree.put("guideType", item);
            } else {
                // Other categories key by item name, so two items with the same name collapse to
                // the last one.
                tempTree.put(item.name, item);
            }
        }
        // Replaces any previous entry for the same category type.
        map.put(itemList.categoryType, tempTree);
    }

    /**
     * TreeMap iterates in sorted key order, so joined values follow category order and then
     * item-name order. Example: items named "b" (value "2") and "a" (value "1") give "1,2".
     */
    public static SearchCarConditionParams map2Params(TreeMap<String, TreeMap<String, CarConditionItem>> treeMap) {
        SearchCarConditionParams conditionParams = new SearchCarConditionParams();
        Iterator<Entry<String, TreeMap<String, CarConditionItem>>> iterator = treeMap.entrySet().iterator();
        Entry<String, TreeMap<String, CarConditionItem>> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            TreeMap<String, CarConditionItem> map = entry.getValue();
            Iterator<Entry<String, CarConditionItem>> mapIterator = map.entrySet().iterator();
            Entry<String, CarConditionItem> mapEntry;
            while (mapIterator.hasNext()) {
                mapEntry = mapIterator.next();
                CarConditionItem item = mapEntry.getValue();
                orgParamByItem(conditionParams, item);
            }
        }
        return conditionParams;
    }

    /**
     * The same params instance is changed and returned. An item whose category matches none of the
     * checks leaves it unchanged.
     */
    public static SearchCarConditionParams orgParamByItem(SearchCarConditionParams params, CarConditionItem item) {
        if (ParamsName.guidePrice.equals(item.categoryType)) {
            params.guidePrice = item.value;
        } else if (ParamsName.bodyType.equals(item.categoryType)) {
            // Example: the first body type "3" is stored as is, and a second "5" turns it into
            // "3,5".
            if (StringUtils.isEmpty(params.bodyType)) {
                params.bodyType = item.value;
            } else {
                params.bodyType += "," + item.value;
            }
        } else if (ParamsName.energyType.equals(item.categoryType)) {
            if (StringUtils.isEmpty(params.energyType)) {
                params.energyType = item.value;
            } else {
                params.energyType += "," + item.value;
            }
        } else if (ParamsName.configurationType.equals(item.categoryType)) {
            if (StringUtils.isEmpty(params.configurationType)) {
                params.configurationType = item.value;
            } else {
                params.configurationType += "," + item.value;
            }
        } else if (ParamsName.driveType.equals(item.categoryType)) {
            if (StringUtils.isEmpty(params.driveType)) {
                params.driveType = item.value;
            } else {
                params.driveType += "," + item.value;
            }
        } else if (ParamsName.engineSize.equals(item.categoryType)) {
            if (StringUtils.isEmpty(params.engineSize)) {
                params.engineSize = item.value;
            } else {
                params.engineSize += "," + item.value;
            }
        } else if (ParamsName.transmissionType.equals(item.categoryType)) {
            if (StringUtils.isEmpty(params.transmissionType)) {
                params.transmissionType = item.value;
            } else {
                params.transmissionType += "," + item.value;
            }
        } else if (ParamsName.carSize.equals(item.categoryType)) {
            if (StringUtils.isEmpty(params.carSize)) {
                params.carSize = item.value;
            } else {
                params.carSize += "," + item.value;
            }
        } else if (ParamsName.nationType.equals(item.categoryType)) {
            if (StringUtils.isEmpty(params.nationType)) {
                params.nationType = item.value;
            } else {
                params.nationType += "," + item.value;
            }
        } else if (ParamsName.engineType.equals(item.categoryType)) {
            if (StringUtils.isEmpty(params.engineType)) {
                params.engineType = item.value;
            } else {
                params.engineType += "," + item.value;
            }
        } else if (ParamsName.producingAreaType.equals(item.categoryType)) {
            if (StringUtils.isEmpty(params.producingAreaType)) {
                params.producingAreaType = item.value;
            } else {
                params.producingAreaType += "," + item.value;
            }
        } else if (ParamsName.rootBrandId.equals(item.categoryType)) {
            if (StringUtils.isEmpty(params.rootBrandId)) {
                params.rootBrandId = item.value;
            } else {
                params.rootBrandId += "," + item.value;
            }
        } else if (ParamsName.sorted.equals(item.categoryType)) {
            // A non-numeric value throws NumberFormatException, which propagates out through
            // map2Params.
            params.sorted = Integer.parseInt(item.value);
        } else if (ParamsName.isDiy.equals(item.categoryType)) {
            // Only the text "true", in any case, yields true; null or other text yields false.
            params.isDiy = Boolean.parseBoolean(item.value);
        }
        return params;
    }

    /**
     * The object and everything it references must be Serializable. Otherwise the exception is
     * swallowed.
     */
    public static Object deepClone(Object model) {
        Object obj = null;
        try {
            // 写入字节流
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(model);

            // 分配内存，写入原始对象，生成新对象
            ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
            ObjectInputStream oi = new ObjectInputStream(bi);
            // 返回新对象
            obj = oi.readObject();
            return obj;
        } catch (Exception e) {
        }
        // Reached only when writing or reading fails, so the result is null.
        return obj;
    }
}
