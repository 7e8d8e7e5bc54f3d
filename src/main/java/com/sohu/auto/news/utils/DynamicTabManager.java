/*
 * Supplies the home screen's tab list, kept in mHomeTabModels on a holder-class singleton.
 * loadDynamicTabs fetches the tabs on an IO thread and replaces the list with models built from
 * the response. After one failed retry it falls back to the built-in tabs from the home_tab_name
 * array. getTabs returns the current list and builds the built-in tabs on the spot when the list
 * is missing or empty, so callers get tabs before the network answers.
 */
package com.sohu.auto.news.utils;

import android.text.TextUtils;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.home.DynamicTabModel;
import com.sohu.auto.news.entity.home.HomeTabModel;
import com.sohu.auto.news.net.NewsAPI;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class DynamicTabManager {
    /**
     * Type codes stored on each HomeTabModel; genDynamicTabs maps server queryIDs onto them.
     */
    public static final int TAB_RECOMMEND = 1;
    public static final int TAB_VIDEO = 2;
    public static final int TAB_PIC = 4;
    public static final int TAB_DYNAMIC = 5;
    public static final int TAB_TEMPORARY = 6;
    public static final int TAB_WATCH = 7;
    public static final int TAB_TOPIC = 8;
    /**
     * Static and only ever decremented. Across the whole process one failed request is retried,
     * and every later failure goes straight to the local tabs.
     */
    private static int leftTime = 1;//请求失败后剩余的重试次数
    /**
     * volatile because loadDynamicTabs assigns it on an IO thread while getTabs may read it on
     * another thread. genDynamicTabs fills a local list and assigns it only once it is complete.
     */
    private volatile List<HomeTabModel> mHomeTabModels;

    private static class InstanceHolder {
        private static final DynamicTabManager INSTANCE = new DynamicTabManager();
    }

    public static DynamicTabManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public List<HomeTabModel> getTabs() {
        if(mHomeTabModels == null || mHomeTabModels.size() <1){
            genLocalTabs();
        }
        return mHomeTabModels;
    }

    public void loadDynamicTabs() {
        // Both subscribeOn and observeOn use the IO scheduler, so the callbacks and the list
        // update run off the main thread.
        NewsAPI.getInstance(NewsAPI.NewsApi.class).getDynamicTabs()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new NetSubscriber<List<DynamicTabModel>>() {
                    @Override
                    public void onSuccess(List<DynamicTabModel> tabModels) {
                        genDynamicTabs(tabModels);
                    }

                    @Override
                    public void onFailure(NetError error) {
                        if(leftTime>0){//失败后重试，重试次数用完则使用本地数据
                            leftTime--;
                            loadDynamicTabs();
                        } else {
                            genLocalTabs();
                        }
                    }
                });
    }

    /**
     * Fixed order of watch, recommend, video, topic, pic, paired with the first five entries of
     * home_tab_name; that array needs at least five items.
     */
    private void genLocalTabs() {
        String[] tabNames = BaseApplication.getBaseApplication().getResources().getStringArray(R.array.home_tab_name);
        mHomeTabModels = new ArrayList<>();
        mHomeTabModels.add(new HomeTabModel(TAB_WATCH, tabNames[0], 0));
        mHomeTabModels.add(new HomeTabModel(TAB_RECOMMEND, tabNames[1], 0));
        mHomeTabModels.add(new HomeTabModel(TAB_VIDEO, tabNames[2], 0));
        mHomeTabModels.add(new HomeTabModel(TAB_TOPIC, tabNames[3], 0));
        mHomeTabModels.add(new HomeTabModel(TAB_PIC, tabNames[4], 0));
    }

    /**
     * Keeps the server's order, and each entry takes its name and queryID. A non-empty tempTabUrl
     * makes the entry a temporary web tab whatever its queryID is. Example: queryID "video" with
     * no tempTabUrl becomes TAB_VIDEO, and queryID "news" becomes TAB_DYNAMIC.
     */
    private void genDynamicTabs(List<DynamicTabModel> tabModels){
        List<HomeTabModel> models = new ArrayList<>();
        for(int i=0; i<tabModels.size(); i++){
            DynamicTabModel dynamicModel= tabModels.get(i);
            HomeTabModel model = new HomeTabModel();
            model.setName(dynamicModel.name);
            model.setQueryID(dynamicModel.queryID);
            if(!TextUtils.isEmpty(dynamicModel.tempTabUrl)){
                model.setType(TAB_TEMPORARY);//只针对临时频道
                model.setWebUrl(dynamicModel.tempTabUrl);
            } else {
                switch (dynamicModel.queryID) {
                    case "focus":
                        model.setType(TAB_WATCH);
                        break;
                    case "recommend":
                        model.setType(TAB_RECOMMEND);
                        break;
                    case "video":
                        model.setType(TAB_VIDEO);
                        break;
                    case "pic":
                        model.setType(TAB_PIC);
                        break;
                    case "talkTopic":
                        model.setType(TAB_TOPIC);
                        break;
                    default:
                        model.setType(TAB_DYNAMIC);//其余频道类型创建为动态频道
                        break;
                }
            }
            models.add(model);
        }
        mHomeTabModels = models;
    }

}
