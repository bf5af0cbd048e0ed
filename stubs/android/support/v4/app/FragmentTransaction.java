/* Stand-in for the Android support library (not served here): android.support.v4.app.FragmentTransaction, a
   wrapper of the framework android.app.FragmentTransaction. One-letter members are the app's short forms. */
package android.support.v4.app;

@SuppressWarnings("deprecation")
public class FragmentTransaction {
    public static final int TRANSIT_FRAGMENT_OPEN = 4097;

    private final android.app.FragmentTransaction ft;

    public FragmentTransaction(android.app.FragmentTransaction ft) {
        this.ft = ft;
    }

    public FragmentTransaction setTransition(int transit) {
        ft.setTransition(transit);
        return this;
    }

    public FragmentTransaction a(int transit) { return setTransition(transit); } // setTransition

    public FragmentTransaction hide(Fragment fragment) {
        ft.hide(fragment);
        return this;
    }

    public FragmentTransaction b(Fragment fragment) { return hide(fragment); } // hide

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        ft.add(containerViewId, fragment, tag);
        return this;
    }

    public FragmentTransaction a(int containerViewId, Fragment fragment, String tag) { return add(containerViewId, fragment, tag); } // add

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        ft.replace(containerViewId, fragment, tag);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        ft.addToBackStack(name);
        return this;
    }

    public FragmentTransaction a(String name) { return addToBackStack(name); } // addToBackStack

    public int commit() {
        return ft.commit();
    }

    public int c() { return commit(); } // commit

    public int commitAllowingStateLoss() {
        return ft.commitAllowingStateLoss();
    }
}
