package com.sohu.auto.searchcar.others;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Deprecated. Callbacks for the filter drawer; selectInfo maps each section key to its chosen
 * Integer IDs, and onDrawerCall passes the limits on how many may be chosen.
 */
@Deprecated
public interface DrawerListener {

    /**
     * 取消筛选回调
     */
    void onSelectCancel();

    /**
     * 筛选完成回调
     * @param selectInfo: 当前选中的品牌、车系、车型的ID
     */
    void onSelectComplete(LinkedHashMap<String,List<Integer>> selectInfo);

    /**
     *
     * @param mode          ：筛选模式
     * @param title         ：一级标题
     * @param itemsMap      ：所有的选择项
     * @param selectInfo    ：当前已经选中的内容
     * @param selectMin     ：当前选择模块选中项必须大于等于该值
     * @param selectMax     ：当前选择模块选中项必须小于等于该值
     * @param isMulti       ：当前选择模块配置的是否支持多选
     */
    void onDrawerCall(
            int mode,
            String title,
            LinkedHashMap<String, List<String>> itemsMap,
            LinkedHashMap<String, List<Integer>> selectInfo,
            int selectMin,
            int selectMax,
            boolean isMulti
    );

}
