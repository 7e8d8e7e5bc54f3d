package com.sohu.auto.helpernew.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.ResponseMsgUtils;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.adapter.ArticlesListAdapter;
import com.sohu.auto.helpernew.entity.Article;
import com.sohu.auto.helpernew.network.service.AppHomeNetWork;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * All articles of the city given as the "city_code" extra.
 */
public class ArticlesListActivity extends BActivity {
    private final List<Article> mArticles = new ArrayList<>();
    private ArticlesListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpernew_activity_articles_list);
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.articles_list_activity_title);
        findViewById(R.id.actionbar_back).setOnClickListener(v -> onBackPressed());
        mAdapter = new ArticlesListAdapter(mArticles, this);
        ((ListView) findViewById(R.id.lv_articles_list)).setAdapter(mAdapter);
        String cityCode = getIntent().getStringExtra("city_code");
        AppHomeNetWork.getInstance().getArticles(cityCode, null, null, new Callback<Map<String, List<Article>>>() {
            @Override
            public void success(Map<String, List<Article>> articleMap, Response response) {
                List<Article> articles = articleMap == null ? null : articleMap.get("articles");
                if (articles != null) {
                    mArticles.clear();
                    mArticles.addAll(articles);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ResponseMsgUtils.d(mContext, error);
            }
        });
    }
}
