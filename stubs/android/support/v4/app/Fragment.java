/* Stand-in for the Android support library (not served here): android.support.v4.app.Fragment, built on the
   framework android.app.Fragment so the real fragment lifecycle runs. n(), p() and q() are the app's short forms
   of getActivity, getFragmentManager and getChildFragmentManager: the framework's getFragmentManager returns the
   framework manager, so the support manager is reached through these. */
package android.support.v4.app;

import android.app.Activity;

@SuppressWarnings("deprecation")
public class Fragment extends android.app.Fragment {

    public Fragment() {
    }

    public Activity n() { return getActivity(); } // getActivity
    /**
     * A new wrapper each call, unlike the library's one manager.
     */
    public FragmentManager p() { return new FragmentManager(getFragmentManager()); } // getFragmentManager
    public FragmentManager q() { return new FragmentManager(getChildFragmentManager()); } // getChildFragmentManager
}
