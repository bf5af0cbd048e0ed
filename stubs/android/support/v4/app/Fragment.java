/* Stand-in for the Android support library (not served here): android.support.v4.app.Fragment, built on the
   framework android.app.Fragment so the real fragment lifecycle runs. One-letter members are the app's short forms. */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

@SuppressWarnings("deprecation")
public class Fragment extends android.app.Fragment {

    public Fragment() {
    }

    public Activity n() { return getActivity(); } // getActivity
    public Bundle j() { return getArguments(); } // getArguments
    public void g(Bundle args) { setArguments(args); } // setArguments
    public FragmentManager p() { return new FragmentManager(getFragmentManager()); } // getFragmentManager
    public FragmentManager q() { return new FragmentManager(getChildFragmentManager()); } // getChildFragmentManager
    public void d(boolean hasMenu) { setHasOptionsMenu(hasMenu); } // setHasOptionsMenu
    public boolean s() { return isAdded(); } // isAdded
    public String a(int resId) { return getString(resId); } // getString
    public void a(Intent intent) { startActivity(intent); } // startActivity

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** Short form of onCreateView; subclasses override either one. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        a(menu, inflater);
    }

    /** Short form of onCreateOptionsMenu; subclasses override either one. */
    public void a(Menu menu, MenuInflater inflater) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        f(isVisibleToUser);
    }

    /** Short form of setUserVisibleHint; its default is the framework's. */
    public void f(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
