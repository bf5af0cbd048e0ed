/* Stand-in for the Android support library (not served here): android.support.v7.app.ActionBarDrawerToggle. The
   toolbar's navigation button toggles the start drawer, or, with the drawer indicator off, calls the listener given
   to setToolbarNavigationClickListener. */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private boolean drawerIndicatorEnabled = true;
    private View.OnClickListener navigationClickListener;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                 int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(v -> {
                if (drawerIndicatorEnabled) {
                    toggle();
                } else if (navigationClickListener != null) {
                    navigationClickListener.onClick(v);
                }
            });
        }
    }

    private void toggle() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    public void setToolbarNavigationClickListener(View.OnClickListener listener) {
        navigationClickListener = listener;
    }

    public void setHomeAsUpIndicator(int resId) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(resId);
        }
    }

    /** The icon shown is the one given to setHomeAsUpIndicator; there is no drawer-arrow drawable here. */
    public void syncState() {
    }

    /**
     * This only changes what a click does; the support toggle also swaps the icon between the
     * drawer indicator and the home-as-up one.
     */
    public void setDrawerIndicatorEnabled(boolean enable) {
        drawerIndicatorEnabled = enable;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
