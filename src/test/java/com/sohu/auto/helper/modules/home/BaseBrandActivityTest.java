package com.sohu.auto.helper.modules.home;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.entity.garage.Brand;
import com.sohu.auto.helpernew.entity.garage.BrandGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The brand list shows the application's brand groups under a first group of the hot brands among them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class BaseBrandActivityTest {

	private static BrandGroup group(String letter, String... names) {
		BrandGroup g = new BrandGroup();
		g.firstLetter = letter;
		g.brands = new ArrayList<>();
		for (String name : names) {
			Brand b = new Brand();
			b.id = g.brands.size() + 1;
			b.name = name;
			g.brands.add(b);
		}
		return g;
	}

	@Test
	public void listsTheGroupsWithTheHotBrandsFirst() {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		app.mBrandGroups = new ArrayList<>();
		app.mBrandGroups.add(group("A", "阿尔法罗密欧", "奥迪"));
		app.mBrandGroups.add(group("B", "宝马", "北汽"));

		BaseBrandActivity a = Robolectric.buildActivity(BaseBrandActivity.class).setup().get();
		ExpandableListAdapter adapter = ((ExpandableListView) a.findViewById(
				R.id.itv_base_brand_activity_brand_groups)).getExpandableListAdapter();
		assertEquals(3, adapter.getGroupCount());
		assertEquals("热", ((BrandGroup) adapter.getGroup(0)).firstLetter);
		// the hot group holds the hot brands in HOT_BRAND_NAME order: 奥迪 before 宝马
		assertEquals("奥迪", ((BrandGroup) adapter.getGroup(0)).brands.get(0).name);
		assertEquals("宝马", ((BrandGroup) adapter.getGroup(0)).brands.get(1).name);
		assertEquals("北汽", ((Brand) adapter.getChild(2, 1)).name);
	}
}
