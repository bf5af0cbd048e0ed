/*
 * Hosts the favourites screen as a ViewPager with a wallpapers page, a GIF page when GIFs are
 * enabled, and two text tabs above it. Tab taps and page swipes both go through selectTab, which
 * recolours the tabs, so the tabs follow the page however it changes. pageCount is settled before
 * the pager adapter is attached, and getCount reads it.
 */
package com.SyneTec.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SyneTec.MusicWall.R;
import com.SyneTec.utils.AppSession;
import com.SyneTec.utils.ConnectionChecker;

public class FavouritesFragment extends android.support.v4.app.Fragment {

    LinearLayout tabsLayout;
    TextView wallpapersTab, gifsTab;

    /**
     * Two pages by default. It drops to one when GIFs are off, so getCount leaves out the GIF
     * page.
     */
    int pageCount = 2;
    ConnectionChecker api;

    /**
     * Any position other than 0 is treated as the GIF tab. The selected tab gets the accent text
     * colour and the selected background; the other gets white text and the unselected background.
     */
    private void selectTab(int position) {

        TextView unselected;

        if (position == 0) {
            wallpapersTab.setTextColor(ContextCompat.getColor(n(), R.color.colorAccent));
            gifsTab.setTextColor(ContextCompat.getColor(n(), R.color.white));
            wallpapersTab.setBackgroundResource(R.drawable.bg_tab_fav_selected);
            unselected = gifsTab;
        } else {
            gifsTab.setTextColor(ContextCompat.getColor(n(), R.color.colorAccent));
            wallpapersTab.setTextColor(ContextCompat.getColor(n(), R.color.white));
            gifsTab.setBackgroundResource(R.drawable.bg_tab_fav_selected);
            unselected = wallpapersTab;
        }

        unselected.setBackgroundResource(R.drawable.bg_tab_fav_unselected);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);

        api = new ConnectionChecker(n());

        tabsLayout = (LinearLayout) view.findViewById(R.id.ll_fav);

        // Without GIFs only the wallpapers page is shown
        if (!AppSession.isGifEnabled) {
            pageCount = 1;
            tabsLayout.setVisibility(View.GONE);
        }

        // pageCount must be final before setAdapter below, which asks getCount for the number of
        // pages.
        FavouritesPagerAdapter adapter = new FavouritesPagerAdapter(q());

        final ViewPager pager = (ViewPager) view.findViewById(R.id.container_fav);
        pager.setAdapter(adapter);
        // A limit of 3 is more than the two pages, so neither page is torn down while the other is
        // shown.
        pager.setOffscreenPageLimit(3);

        wallpapersTab = (TextView) view.findViewById(R.id.tv_tab_wall);
        gifsTab = (TextView) view.findViewById(R.id.tv_tabs_gif);

        // Recolours the tabs on swipes; the other two callbacks are left empty.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        wallpapersTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recolours first and then moves the pager. If the page actually changes,
                // onPageSelected repeats the same colouring.
                selectTab(0);
                pager.setCurrentItem(0);
            }
        });

        gifsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(1);
                pager.setCurrentItem(1);
            }
        });

        return view;
    }

    /**
     * Builds each page from newInstance: position 0 is wallpapers, 1 is GIFs, and any other
     * position falls back to wallpapers. FragmentPagerAdapter calls getItem only when a page's
     * fragment does not exist yet.
     */
    public class FavouritesPagerAdapter extends FragmentPagerAdapter {

        FavouritesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return FavouriteWallpapersFragment.newInstance(position);
                case 1:
                    return GifsFragment.newInstance(position);
            }

            return FavouriteWallpapersFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }
}
