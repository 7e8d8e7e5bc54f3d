/*
 * Home tab data bundling daily paper entries and tool grid menu items, both lists that may be
 * null.
 */
package com.sohu.auto.news.entity.home;

import com.sohu.auto.base.entity.BaseEntity;
import com.sohu.auto.base.widget.UpIconBottomTextGridView;
import com.sohu.auto.news.entity.DailyPaper;

import java.util.List;

public class TabHomeLocalData extends BaseEntity{

    public List<DailyPaper> dailyPaper;
    public List<UpIconBottomTextGridView.HomeMenuModel> toolsGrid;

}
