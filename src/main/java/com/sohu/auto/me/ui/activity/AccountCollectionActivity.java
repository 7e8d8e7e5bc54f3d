/*
 * Shows saved items as three tabbed pages (articles, videos, car models) in a ViewPager whose tabs
 * come from a TabLayout. onInitView finds each page's fragment, or creates it, then hands the
 * fragments to the pager adapter in the same order as the tab titles. It then builds one presenter
 * per fragment. The article and video presenters share one repository built from a local and a
 * remote data source. The car presenter reads through a CollectionModelManager instead.
 */
package com.sohu.auto.me.ui.activity;

import android.graphics.PixelFormat;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.me.R;
import com.sohu.auto.me.presenter.CollectionNVPresenter;
import com.sohu.auto.news.presenter.CollectionVideoPresenter;
import com.sohu.auto.news.repository.CollectionLocalNVDataSource;
import com.sohu.auto.news.repository.CollectionNVRepository;
import com.sohu.auto.news.repository.CollectionRemoteNVDataSource;
import com.sohu.auto.news.ui.fragment.CollectionContentFragment;
import com.sohu.auto.news.ui.fragment.CollectionVideoFragment;
import com.sohu.auto.searchcar.db.CollectionModelManager;
import com.sohu.auto.searchcar.presenter.CollectionCarPresenter;
import com.sohu.auto.searchcar.ui.adapter.CollectionPagerAdapter;
import com.sohu.auto.searchcar.ui.fragment.CollectionCarFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/me/accountCollectionActivity")
public class AccountCollectionActivity extends BaseActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_mine_collection;
    }

    @Override
    protected int getFragmentContentId() {
        // No container id is returned because the pages are placed by the pager adapter, not
        // through a single fragment container.
        return 0;
    }

    ViewPager vpCollection;//viewpager布局
    TabLayout mTabHeader;
    private CollectionPagerAdapter mPagerAdapter;//viewpager的adapter
    private List<String> lstTitles;

    @Override
    protected void onInitView() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        vpCollection = (ViewPager) findViewById(R.id.mine_collect_viewpager);
        mTabHeader = (TabLayout) findViewById(R.id.tab_header);

        // Titles are matched to pages by position, so this order (article, video, car) must stay
        // in step with the fragment list built below.
        lstTitles = new ArrayList<>();
        lstTitles.add("图文");
        lstTitles.add("视频");
        lstTitles.add("车型");
        FragmentManager fm = getSupportFragmentManager();
        CollectionContentFragment collectionContentFragment =
                findFragmentByClass(fm, CollectionContentFragment.class);
        CollectionCarFragment collectionCarFragment =
                findFragmentByClass(fm, CollectionCarFragment.class);
        CollectionVideoFragment collectionVideoFragment =
                findFragmentByClass(fm, CollectionVideoFragment.class);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(collectionContentFragment);
        fragments.add(collectionVideoFragment);//图文、视频、车型
        fragments.add(collectionCarFragment);//图文、视频、车型
        mPagerAdapter = new CollectionPagerAdapter(getSupportFragmentManager(), fragments, lstTitles);
        vpCollection.setAdapter(mPagerAdapter);
        mTabHeader.setupWithViewPager(vpCollection);
        mTabHeader.setTabMode(TabLayout.MODE_FIXED);
        // With three pages, a limit of 3 is more than the two neighbours that can exist, so no
        // page is ever torn down while the user swipes.
        vpCollection.setOffscreenPageLimit(3);

        // The article and video presenters receive this same repository instance, which is
        // obtained through getInstance factories.
        CollectionNVRepository collectionRepository = CollectionNVRepository.getInstance(
                CollectionLocalNVDataSource.getInstance(this),
                CollectionRemoteNVDataSource.getInstance(this));
        CollectionModelManager collectionModelManager = new CollectionModelManager(this);
        // The presenters are not kept in fields; each is constructed with its fragment and its
        // data source.
        new CollectionCarPresenter(collectionCarFragment, collectionModelManager);
        new CollectionNVPresenter(collectionContentFragment, collectionRepository);
        new CollectionVideoPresenter(collectionVideoFragment, collectionRepository);

    }


    @SuppressWarnings("unchecked")
    private <T extends Fragment> T findFragmentByClass(FragmentManager fm, Class clazz) {
        T fragment = null;
        boolean clear = false;
        List<Fragment> fragments = fm.getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).getClass().isAssignableFrom(clazz)) {
                fragment = (T) fragments.get(i);
                clear = true;
                break;
            }
        }
        if (!clear) {
            try {
                fragment = (T) Class.forName(clazz.getName()).newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Cannot create Fragment" + clazz.getName());
            }
        }
        return fragment;
    }
}
