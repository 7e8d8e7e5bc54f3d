package com.sohu.auto.helper.modules.home;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.AppTestSupport.ServerRule;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.entity.garage.Brand;
import com.sohu.auto.helpernew.entity.garage.BrandGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The brand list shows the application's brand groups under a first group of the hot brands among them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class BaseBrandActivityTest {
	@Rule
	public final ServerRule server = new ServerRule();

	private void brand(int id, String name, String letter) {
		JsonObject b = new JsonObject();
		b.addProperty("id", id);
		b.addProperty("name", name);
		b.addProperty("first_letter", letter);
		server.records().add("hn_brands", b);
	}

	@Test
	public void listsTheGroupsWithTheHotBrandsFirst() throws Exception {
		brand(1, "宝马", "B");
		brand(2, "北汽", "B");
		brand(3, "大众", "D");
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		app.getBrandGroups(); // the application's own load ran before this test's server
		AppTestSupport.awaitAndIdle(() -> app.mBrandGroups.size() == 2, 30000);

		BaseBrandActivity a = Robolectric.buildActivity(BaseBrandActivity.class).setup().get();
		ExpandableListAdapter adapter = ((ExpandableListView) a.findViewById(
				R.id.itv_base_brand_activity_brand_groups)).getExpandableListAdapter();
		assertEquals(3, adapter.getGroupCount());
		assertEquals("热", ((BrandGroup) adapter.getGroup(0)).firstLetter);
		// the hot group holds the hot brands in HOT_BRAND_NAME order: 大众 before 宝马, though B's group comes first
		assertEquals("大众", ((BrandGroup) adapter.getGroup(0)).brands.get(0).name);
		assertEquals("宝马", ((BrandGroup) adapter.getGroup(0)).brands.get(1).name);
		assertEquals("北汽", ((Brand) adapter.getChild(1, 1)).name);
	}
}
