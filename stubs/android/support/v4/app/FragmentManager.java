/* Stand-in for the Android support library (not served here): android.support.v4.app.FragmentManager, a wrapper
   of the framework android.app.FragmentManager. */
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class FragmentManager {
    private final android.app.FragmentManager fm;

    public FragmentManager(android.app.FragmentManager fm) {
        this.fm = fm;
    }

    /** The wrapped framework manager. */
    public android.app.FragmentManager framework() {
        return fm;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(fm.beginTransaction());
    }

    /** The added fragments in the order they were added. */
    public List<Fragment> getFragments() {
        List<Fragment> out = new ArrayList<>();
        for (android.app.Fragment f : fm.getFragments()) {
            if (f instanceof Fragment) {
                out.add((Fragment) f);
            }
        }
        return out;
    }

    public int getBackStackEntryCount() {
        return fm.getBackStackEntryCount();
    }

    public void popBackStack() {
        fm.popBackStack();
    }
}
