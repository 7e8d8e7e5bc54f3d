/*
 * Checks the older search screen reached through the /searchCar/search route. With an empty box it
 * lists ten hot models from the server. Typed pinyin initials, full pinyin or Chinese names narrow
 * a local list, a row opens the model summary, no match shows a blank view, and the clear button
 * brings the hot models back. A second test starts with no active network, then restores it and
 * taps the error page to load the hot models.
 */
package com.sohu.auto.searchcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.searchcar.ui.activity.ModelSummaryActivity;
import com.sohu.auto.searchcar.ui.activity.OldSearchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The older search screen (/searchCar/search): hot models from the server, local models by name or pinyin. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.sohu.auto.helper.TestAutoApp.class)
public class OldSearchActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        SearchCarServer.get();
    }

    /**
     * Creates and binds a holder of view type 0 at the position, so the row's text is read without
     * layout. The row's itemView must be a TextView.
     */
    private static String row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView).getText().toString();
    }

    @Test
    public void hotModelsThenTypedNamesFindTheModels() throws Exception {
        RouterManager.getInstance().startActivity("/searchCar/search");
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OldSearchActivity.class.getName(), intent.getComponent().getClassName());
        OldSearchActivity activity = Robolectric.buildActivity(OldSearchActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvList);
        View hot = activity.findViewById(R.id.tv_hot_models);
        // the ten best sellers while the box is empty
        SearchCarServer.await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.VISIBLE, hot.getVisibility());

        EditText key = activity.findViewById(R.id.et_search_key);
        // pinyin initials of brand and model: 奥迪 (a d) 奥迪A4L (a d a 4 l)
        SearchCarServer.await(() -> {
            // The text is set again on each poll, so a search run before the local data are ready
            // is tried again; idle lets the filter run.
            key.setText("adad");
            shadowOf(Looper.getMainLooper()).idle();
            return list.getAdapter().getItemCount() == 3;
        });
        assertEquals(View.GONE, hot.getVisibility());
        // The clear icon appears once the box holds text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_search_clear).getVisibility());

        // full pinyin: 本田's two models
        key.setText("bentian");
        // Full pinyin of the brand name matches both of its models.
        SearchCarServer.await(() -> list.getAdapter().getItemCount() == 2);

        key.setText("雅阁");
        SearchCarServer.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("本田 雅阁", row(list, 0));
        // Forces a measure and layout at 480 wide by up to 2000 high, so the filtered row is a
        // child before the click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 2000);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ModelSummaryActivity.class.getName(), next.getComponent().getClassName());
        // 雅阁 is model 201, passed as a string extra.
        assertEquals("201", next.getStringExtra("modelId"));

        // nothing matches: the blank view
        key.setText("zzz");
        // A key with no match shows the blank view.
        SearchCarServer.await(() -> activity.findViewById(R.id.ll_search_models_blank).getVisibility() == View.VISIBLE);

        // the clear button brings the hot models back
        activity.findViewById(R.id.iv_search_clear).performClick();
        // Both checks run straight after the click with no wait, so the clear restores the ten hot
        // items at once.
        assertEquals("", key.getText().toString());
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_content_container).getVisibility());
    }

    @Test
    public void retryOnceOnlineShowsTheHotModels() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be put back; setting null makes the page see no
        // connection when it starts.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        RouterManager.getInstance().startActivity("/searchCar/search");
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OldSearchActivity activity = Robolectric.buildActivity(OldSearchActivity.class, intent).setup().get();
        View offline = activity.findViewById(R.id.rl_news_net_error);
        assertEquals(View.VISIBLE, offline.getVisibility());

        // the network is back: a tap on the no-network page brings the ten best sellers, and the page goes
        shadowOf(cm).setActiveNetworkInfo(online);
        // Tapping the error page retries now that the network info is back.
        activity.findViewById(R.id.ll_atlas_item_error).performClick();
        RecyclerView list = activity.findViewById(R.id.rvList);
        SearchCarServer.await(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(activity.findViewById(R.id.tv_hot_models).isShown());
        // Once the hot models load, the no-network page is GONE.
        assertEquals(View.GONE, offline.getVisibility());
    }
}
