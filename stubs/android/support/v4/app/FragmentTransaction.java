/* Stand-in for the Android support library (not served here): android.support.v4.app.FragmentTransaction, a
   wrapper of the framework android.app.FragmentTransaction. */
package android.support.v4.app;

@SuppressWarnings("deprecation")
public class FragmentTransaction {
    public static final int TRANSIT_FRAGMENT_OPEN = 4097;

    private final android.app.FragmentTransaction ft;

    /**
     * Built here from a framework transaction, whereas the support library's class is abstract and
     * comes only from its FragmentManager.
     */
    public FragmentTransaction(android.app.FragmentTransaction ft) {
        this.ft = ft;
    }

    public FragmentTransaction setTransition(int transit) {
        ft.setTransition(transit);
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        ft.hide(fragment);
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        ft.add(containerViewId, fragment, tag);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        ft.replace(containerViewId, fragment, tag);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        ft.addToBackStack(name);
        return this;
    }

    public int commit() {
        return ft.commit();
    }

    public int commitAllowingStateLoss() {
        return ft.commitAllowingStateLoss();
    }
}
