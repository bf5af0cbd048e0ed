/*
 * Hosts the three GIF feeds in a ViewPager under three text tabs and adds a search action to the
 * options menu. GifPagerAdapter builds one GifFragment per page and passes the page position as
 * its sort mode, so tabs 0, 1 and 2 show latest, most viewed and most rated. Tapping a tab and
 * swiping both go through selectTab, so the highlight follows the current page either way.
 * Submitting a search stores the query in AppSession and opens SearchGIFActivity.
 */
package com.SyneTec.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.SyneTec.MusicWall.R;
import com.SyneTec.MusicWall.SearchGIFActivity;
import com.SyneTec.utils.AppSession;
import com.SyneTec.utils.ConnectionChecker;

public class GifTabsFragment extends Fragment {
    TextView latestTab, popularTab, ratedTab;
    ViewPager pager;

    ConnectionChecker api;

    /**
     * A submitted query reaches SearchGIFActivity only through AppSession.searchQuery, not as an
     * intent extra. Returning true marks the submit as handled.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            AppSession.searchQuery = query;
            final Intent search = new Intent(n(), SearchGIFActivity.class);
            startActivity(search);

            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Returning false leaves typing to the SearchView's default handling; only a submit
            // starts a search.
            return false;
        }
    };

    /**
     * Any position other than 0 or 1 selects the rated tab. Each branch sets all three tabs,
     * giving accent text and the selected background to the chosen one and white text with the
     * plain background to the other two, so no earlier highlight is left behind.
     */
    private void selectTab(int position) {
        if (position == 0) {
            latestTab.setTextColor(ContextCompat.getColor(n(), R.color.colorAccent));
            popularTab.setTextColor(ContextCompat.getColor(n(), R.color.white));
            ratedTab.setTextColor(ContextCompat.getColor(n(), R.color.white));

            latestTab.setBackgroundResource(R.drawable.bg_tab_gifs_selected);
            popularTab.setBackgroundResource(R.drawable.bg_tab_gifs);
            ratedTab.setBackgroundResource(R.drawable.bg_tab_gifs);
        } else if (position == 1) {
            popularTab.setTextColor(ContextCompat.getColor(n(), R.color.colorAccent));
            latestTab.setTextColor(ContextCompat.getColor(n(), R.color.white));
            ratedTab.setTextColor(ContextCompat.getColor(n(), R.color.white));

            popularTab.setBackgroundResource(R.drawable.bg_tab_gifs_selected);
            latestTab.setBackgroundResource(R.drawable.bg_tab_gifs);
            ratedTab.setBackgroundResource(R.drawable.bg_tab_gifs);
        } else {
            ratedTab.setTextColor(ContextCompat.getColor(n(), R.color.colorAccent));
            popularTab.setTextColor(ContextCompat.getColor(n(), R.color.white));
            latestTab.setTextColor(ContextCompat.getColor(n(), R.color.white));

            ratedTab.setBackgroundResource(R.drawable.bg_tab_gifs_selected);
            popularTab.setBackgroundResource(R.drawable.bg_tab_gifs);
            latestTab.setBackgroundResource(R.drawable.bg_tab_gifs);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_gif, container, false);
        api = new ConnectionChecker(n());

        GifPagerAdapter adapter = new GifPagerAdapter(q());
        latestTab = v.findViewById(R.id.tv_gif_latest);
        popularTab = v.findViewById(R.id.tv_gif_popular);
        ratedTab = v.findViewById(R.id.tv_gif_rated);

        pager = v.findViewById(R.id.container_gifs);
        pager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every GifFragment with its view and loaded items
        // while the user switches tabs.
        pager.setOffscreenPageLimit(3);

        // Page 0 is the pager's starting item and onPageSelected fires only on later changes, so
        // its tab is highlighted here.
        selectTab(0);

        latestTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
                // When the page changes, setCurrentItem also fires onPageSelected, which calls
                // selectTab again with the same position; the result is the same because selectTab
                // sets every tab outright.
                pager.setCurrentItem(0);
            }
        });

        popularTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
                pager.setCurrentItem(1);
            }
        });

        ratedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
                pager.setCurrentItem(2);
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Without this call, onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true);

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps the search item from being added on top of items already in the
        // menu.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);

        // The search item shows as an icon when there is room and expands into its SearchView when
        // tapped; the listener goes on that SearchView.
        menu.findItem(R.id.menu_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        ((SearchView) menu.findItem(R.id.menu_search).getActionView()).setOnQueryTextListener(queryListener);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The position is also GifFragment's sort mode, so getCount has to match both the three tabs
     * and the three modes loadGifs handles.
     */
    public class GifPagerAdapter extends FragmentPagerAdapter {
        GifPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return GifFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
