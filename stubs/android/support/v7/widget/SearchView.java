/* Stand-in for the Android support library (not served here): android.support.v7.widget.SearchView, the framework
   android.widget.SearchView (the menu inflater builds it from actionViewClass). a(String)/b(String) and c_2 are the
   app's short forms of onQueryTextSubmit/onQueryTextChange and OnQueryTextListener. */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchView extends android.widget.SearchView {

    public interface OnQueryTextListener {
        default boolean onQueryTextSubmit(String query) {
            return a(query);
        }

        default boolean onQueryTextChange(String newText) {
            return b(newText);
        }

        /** Short form of onQueryTextSubmit. */
        default boolean a(String query) {
            return false;
        }

        /** Short form of onQueryTextChange. */
        default boolean b(String newText) {
            return false;
        }
    }

    public interface c_2 extends OnQueryTextListener {
    }

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        super.setOnQueryTextListener(listener == null ? null : new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return listener.onQueryTextSubmit(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return listener.onQueryTextChange(newText);
            }
        });
    }
}
