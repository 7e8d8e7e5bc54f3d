package com.sohu.auto.helper.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.google.gson.JsonParser;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.home.ChangeCarModelActivity;
import com.sohu.auto.helper.entitys.newentity.SelectedCarInfo;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The earlier car database, asked at the server's root: a brand's models fill the model list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class DBNetworkTest {

	@Test
	public void aBrandsModelsFillTheModelList() throws Exception {
		LocalServer server = AppTestSupport.startServer();
		server.records().add("hn_brands", new JsonParser().parse("{\"id\": 1, \"name\": \"大众\", \"first_letter\": \"D\"}").getAsJsonObject());
		server.records().add("hn_sub_brands", new JsonParser().parse("{\"id\": 11, \"name\": \"一汽-大众\", \"brand_id\": 1}").getAsJsonObject());
		server.records().add("hn_models", new JsonParser().parse("{\"id\": 101, \"name\": \"速腾\", \"sub_brand_id\": 11}").getAsJsonObject());
		SelectedCarInfo car = new SelectedCarInfo();
		car.brandId = 1;
		car.brandName = "大众";
		Bundle bundle = new Bundle();
		bundle.putParcelable(ChangeCarModelActivity.INTENT_EXTRA_SELECTED_CAR_INFO, Parcels.wrap(car));
		ChangeCarModelActivity a = Robolectric.buildActivity(ChangeCarModelActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChangeCarModelActivity.class).putExtra("bundle", bundle)).setup().get();
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.itv_model_list_fragment_content);
		AppTestSupport.waitUntil(() -> list.getExpandableListAdapter() != null, 10000);
		ExpandableListAdapter models = list.getExpandableListAdapter();
		assertNotNull(models);
		assertEquals("一汽-大众", models.getGroup(0));
		assertEquals(1, models.getChildrenCount(0));
	}
}
