/* Stand-in for the Android design support library (not served here): android.support.design.widget.NavigationView
   as a vertical LinearLayout. It inflates the menu its layout names (app:menu) and shows one text row per visible
   item; a tap on a row calls the listener. */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class NavigationView extends LinearLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu menu;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        menu = new PopupMenu(context, this).getMenu();
        int menuRes = 0;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("menu".equals(attrs.getAttributeName(i))) {
                    menuRes = attrs.getAttributeResourceValue(i, 0);
                }
            }
        }
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, menu);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rebuildRows();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Rows are rebuilt only on inflate, on becoming visible or on setCheckedItem, so a menu
        // item hidden later stays shown until then. The support library's view follows menu
        // changes itself.
        if (visibility == VISIBLE && menu != null) {
            rebuildRows();
        }
    }

    private void rebuildRows() {
        removeAllViews();
        addRows(menu);
    }

    private void addRows(Menu items) {
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            final MenuItem item = items.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setPadding(pad, pad / 2, pad, pad / 2);
            if (item.hasSubMenu()) {
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                addRows(item.getSubMenu());
                continue;
            }
            row.setSelected(item.isChecked());
            // The listener's result is ignored, so a tap never checks the item. In the support
            // library, a true result checks a checkable item.
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onNavigationItemSelected(item);
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public Menu getMenu() {
        return menu;
    }

    public void setCheckedItem(int id) {
        MenuItem item = menu.findItem(id);
        if (item != null) {
            item.setCheckable(true);
            item.setChecked(true);
            rebuildRows();
        }
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }
}
