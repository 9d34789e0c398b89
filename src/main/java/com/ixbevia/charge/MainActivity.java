/*
 * Builds one BrowserFragment for each URL in ApiUrls.H5_TABS and puts them in a pager that cannot
 * be swiped, so a tab changes only through selectTab. Each child of the tab bar switches to the
 * tab at its own index and is marked selected. BaseActivity's LoadingPage wraps the layout, and
 * the loading and content calls are passed on to it. The privacy dialog opens on each start until
 * "privacy_click_flag" is saved as true.
 */
package com.ixbevia.charge;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.adsdk.SpUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixbevia.charge.config.ApiUrls;
import com.ixbevia.charge.web.BrowserFragment;
import com.ixbevia.charge.widget.NoScrollViewPager;
import com.ixbevia.charge.widget.PrivacyDialog;
import com.ixbevia.lib_common.ui.BaseActivity;
import com.ixbevia.lib_common.ui.mvp.v.LoadingPage;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the app's H5 tabs, each a BrowserFragment, in a pager that does not swipe.
 */
@Route(path = "/main/MainActivity")
public class MainActivity extends BaseActivity {
    private final List<Fragment> fragments = new ArrayList<>();
    private NoScrollViewPager viewPager;
    private ViewGroup tabBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Each fragment receives its page address under the "browser_url" argument, and the list
        // keeps the same order as H5_TABS.
        for (String url : ApiUrls.H5_TABS) {
            Bundle arguments = new Bundle();
            arguments.putString("browser_url", url);
            BrowserFragment fragment = new BrowserFragment();
            fragment.setArguments(arguments);
            fragments.add(fragment);
        }
        viewPager = findViewById(R.id.main_view_pager);
        viewPager.setScrollAble(false);
        // The limit equals the tab count, so the pager keeps the view of every tab. With two tabs
        // the limit is 2 and neither page is destroyed when the user switches.
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT still resumes only the tab that is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        tabBar = findViewById(R.id.main_tab_bar);
        // Tab bar children are matched to fragments by position, so the order of the layout's
        // children must follow H5_TABS. The index is copied into a final local so that each click
        // lambda keeps its own value.
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            final int index = i;
            tabBar.getChildAt(i).setOnClickListener(v -> selectTab(index));
        }
        // Selecting tab 0 here shows the first page and sets the selected state of the tab bar on
        // start.
        selectTab(0);
        if (!SpUtils.getBoolean("privacy_click_flag", false)) {
            new PrivacyDialog(this).show();
        }
    }

    /** Shows the tab at index, without animation, and marks its entry in the tab bar. */
    private void selectTab(int index) {
        viewPager.setCurrentItem(index, false);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == index);
        }
    }

    /**
     * Reads the pager's current position, so the result follows the latest selectTab.
     */
    public Fragment getCurrentFragment() {
        return fragments.get(viewPager.getCurrentItem());
    }

    public Fragment getFragmentAt(int index) {
        return fragments.get(index);
    }

    /**
     * Goes through BaseActivity.showState to the LoadingPage that wraps this screen.
     */
    public void setLoadingState(LoadingPage.State state) {
        showState(state);
    }

    public void hideLoading() {
        showContent();
    }
}
