/*
 * Waits until the latest list has at least one row, then walks the view tree down from the drawer
 * layout and prints it to standard output; nothing is asserted.
 */
package com.SyneTec.MusicWall;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start: launches MainActivity under Robolectric against the API server stand-in and
 * prints the text the first screen shows, the drawer's items included, indented as the views nest.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.rv_home_latest) != null
                && ((RecyclerView) activity.findViewById(R.id.rv_home_latest)).getChildCount() > 0);
        StringBuilder screen = new StringBuilder();
        print(activity.findViewById(R.id.drawer_layout), "", screen);
        System.out.println("\n" + screen);
    }

    private static void print(View view, String indent, StringBuilder screen) {
        boolean drawer = view.getId() == R.id.nav_view;
        // Hidden views and everything under them are skipped, except the navigation view, which is
        // printed under a [drawer] marker even when hidden so that its items show.
        if (view.getVisibility() != View.VISIBLE && !drawer) {
            return;
        }
        if (drawer) {
            screen.append(indent).append("[drawer]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            screen.append(indent).append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Everything under the drawer is set in by two spaces, and other nesting adds no
                // indent.
                print(((ViewGroup) view).getChildAt(i), indent + (drawer ? "  " : ""), screen);
            }
        }
    }
}
