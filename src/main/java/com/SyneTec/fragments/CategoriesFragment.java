/*
 * Shows the category list as a three-column grid and opens a wallpaper screen for the category
 * that is tapped. When the network is available, CategoriesTask fetches the list, and its callback
 * fills the categories field and calls setupAdapter. Otherwise the list comes from LocalStore
 * straight away. Grid taps go to ConnectionChecker.handleItemClick, and ConnectionChecker is built
 * with the ItemClickListener that maps the tapped position back to the full list and pushes a
 * WallByCatFragment. Search filtering works only after onCreateOptionsMenu has assigned searchView
 * and an adapter exists.
 */
package com.SyneTec.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.SyneTec.MusicWall.MainActivity;
import com.SyneTec.MusicWall.R;

import com.SyneTec.adapters.CategoryAdapter;
import com.SyneTec.tasks.CategoriesTask;
import com.SyneTec.callbacks.ItemClickListener;
import com.SyneTec.callbacks.ListCallback;
import com.SyneTec.models.Category2;
import com.SyneTec.utils.ConnectionChecker;
import com.SyneTec.utils.DeviceInfo;
import com.SyneTec.utils.LocalStore;
import com.SyneTec.utils.RecyclerClickListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class CategoriesFragment extends android.support.v4.app.Fragment {

    RecyclerView categoryList;
    CircularProgressBar progressBar;
    TextView emptyView;

    CategoryAdapter adapter;
    ArrayList<Category2> categories;

    LocalStore database;
    ConnectionChecker api;
    DeviceInfo prefs;

    ItemClickListener clickListener;

    SearchView searchView;

    /**
     * Each text change runs the adapter's filter, but only while the search view is expanded and
     * after the adapter has been built, so typing before the categories arrive does nothing.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning true tells SearchView the submit was handled, so its default submit action
            // is skipped; filtering already happens as the text changes.
            return true;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            if (!searchView.isIconified()) {

                if (adapter != null) {
                    adapter.getFilter()
                            .filter(query);
                    adapter.notifyDataSetChanged();
                }
            }
            // Returning false lets SearchView carry on with its own handling of the change.
            return false;
        }
    };

    /**
     * Keeps exactly one of the grid and the empty message visible, and zero categories shows the
     * message. It dereferences categories, so callers need a non-null list.
     */
    private void updateEmptyState() {

        if (categories.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            categoryList.setVisibility(View.GONE);
        } else {
            categoryList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    // Maps an id from the (possibly filtered) adapter back to its position in the full list
    private int indexOfCategory(String id) {

        // Starts at 0, so an id that matches nothing falls back to the first category, and with
        // duplicate ids the first match wins. Example: ids [a, b, c] with a search that leaves
        // only c at adapter position 0 gives getIdAt(0) = "c", and the loop returns 2.
        int index = 0;
        for (int i = 0; i < categories.size(); i++) {
            if (id.equals(categories.get(i).getId())) {
                index = i;
                break;
            }
        }

        return index;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);

        // Must be created before ConnectionChecker, which receives it in its constructor. It reads
        // the id and name of the tapped category from the full list and passes them to
        // WallByCatFragment as "cid" and "cname", with an empty "from".
        clickListener = new ItemClickListener() {
            @Override
            public void onItemClick(int position, String text) {

                String id = adapter.getIdAt(position);
                int index = indexOfCategory(id);

                WallByCatFragment wallFragment = new WallByCatFragment();
                Bundle inputArgs = new Bundle();
                inputArgs.putString("cid", categories.get(index).getId());
                inputArgs.putString("cname", categories.get(index).getName());
                inputArgs.putString("from", "");
                wallFragment.setArguments(inputArgs);

                FragmentTransaction transaction = p().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // Hides the entry of getFragments() whose index equals the current back-stack
                // count, for example entry 0 when the back stack is empty. The current screen
                // therefore stays alive under the new one, which is added rather than replacing
                // it.
                transaction.hide(p().getFragments().get(p().getBackStackEntryCount()));
                transaction.add(R.id.frame_layout, wallFragment, categories.get(index).getName());
                // The category name is both the fragment tag and the back-stack entry name.
                // Popping that entry reverses this transaction, so the hidden screen is shown
                // again.
                transaction.addToBackStack(categories.get(index).getName());
                transaction.commit();
                ((MainActivity) n()).getSupportActionBar().setTitle(categories.get(index).getName());
            }
        };

        prefs = new DeviceInfo(n());
        database = new LocalStore(n());
        // clickListener has to be set before this line because ConnectionChecker is handed it
        // here.
        api = new ConnectionChecker(n(), clickListener);

        // Starts empty so the online path can append into it; the offline path below replaces the
        // list outright.
        categories = new ArrayList<>();

        progressBar = (CircularProgressBar) view.findViewById(R.id.pb_cat);
        emptyView = (TextView) view.findViewById(R.id.tv_empty_cat);
        categoryList = (RecyclerView) view.findViewById(R.id.rv_cat);

        // Three columns whatever the device orientation.
        GridLayoutManager layoutManager = new GridLayoutManager(n(), 3);
        categoryList.setLayoutManager(layoutManager);

        if (api.isNetworkAvailable()) {

            // The task reports onStart, which shows the spinner, and then onResult with the
            // fetched list.
            CategoriesTask task = new CategoriesTask(n(), new ListCallback() {
                @Override
                public void onStart() {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResult(String message, ArrayList<Category2> categories) {

                    // Results are applied only when this null check passes. The callback's
                    // parameter shadows the field, hence the qualified
                    // CategoriesFragment.this.categories when appending.
                    if (n() != null) {
                        CategoriesFragment.this.categories.addAll(categories);
                        progressBar.setVisibility(View.INVISIBLE);
                        setupAdapter();
                    }
                }
            }, api.getAPIRequest("get_category",
                    0, "",
                    prefs.getOrientation(), "", "",
                    "", "", "",
                    "", "", "", "", ""));
            // Runs the task built above. Its request names "get_category" and carries the device
            // orientation, with every other field zero or empty.
            task.execute();
        } else {

            // Offline, the stored categories replace the empty list. A null result means no
            // adapter is built, and the spinner is hidden either way.
            categories = database.getCategories();

            if (categories != null) {
                setupAdapter();
            }

            progressBar.setVisibility(View.GONE);
        }

        // Grid taps are forwarded by position to ConnectionChecker, which was given clickListener
        // above.
        categoryList.addOnItemTouchListener(new RecyclerClickListener(n(),
                new RecyclerClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        api.handleItemClick(position, "");

                    }
                }));

        // Without this, onCreateOptionsMenu is never called and no query listener is attached.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items already in the menu, so the search item is not added twice.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
                | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        // This is the only place searchView is set. queryListener reads it, and queryListener can
        // fire only after it is attached on the next line.
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Builds a new CategoryAdapter over the current categories list on every call. It is wrapped
     * so items scale in only on first appearance, over 500 ms with a slight overshoot, and then
     * the empty state is refreshed. It is called from the task callback when online and directly
     * when offline.
     */
    public void setupAdapter() {

        adapter = new CategoryAdapter(n(), categories);
        AnimationAdapter adapterWrapper = new ScaleInAnimationAdapter(adapter);
        adapterWrapper.setFirstOnly(true);
        adapterWrapper.setDuration(500);
        adapterWrapper.setInterpolator(new OvershootInterpolator(0.9f));
        categoryList.setAdapter(adapterWrapper);

        updateEmptyState();
    }
}
