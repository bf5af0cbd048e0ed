/* Stand-in for the Android support library (not served here): android.support.v7.app.AppCompatActivity, built on
   the framework android.app.Activity (the toolbar becomes the framework action bar). */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

@SuppressWarnings("deprecation")
public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The framework action bar wrapped, or null if there is none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    /** As the support activity: pops the fragment back stack when there is one to pop, else finishes. */
    @Override
    public void onBackPressed() {
        if (getFragmentManager().isStateSaved() || !getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    public FragmentManager getSupportFragmentManager() {
        // This makes a new wrapper on each call, unlike the support activity, which keeps one
        // manager.
        return new FragmentManager(getFragmentManager());
    }
}
