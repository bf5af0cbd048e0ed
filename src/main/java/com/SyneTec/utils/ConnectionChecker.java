package com.SyneTec.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.SyneTec.MusicWall.LoginActivity;
import com.SyneTec.MusicWall.R;
import com.SyneTec.callbacks.DoneCallback;
import com.SyneTec.callbacks.ItemClickListener;

import adnetwork.BannerView;
import okhttp3.FormBody;
import okhttp3.Request;

/**
 * What the screens share: the network state, the API request, the window and button style, item
 * clicks handed to the screen's listener, login and logout from the drawer, the banner, messages,
 * image URLs and the screen size.
 */
public class ConnectionChecker {

    /**
     * The names the server reads the request's string arguments under, from the third argument
     * on; an empty name is an argument no request fills.
     */
    private static final String[] FIELDS = {"id", "type", "cat_id", "", "", "", "", "email", "password", "name", "search", ""};

    private final Context context;
    private final ItemClickListener itemClickListener;

    public ConnectionChecker(Context context) {
        this(context, null);
    }

    public ConnectionChecker(Context context, ItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Returns false when there is no active network, or when there is one that is not yet
     * connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A POST of the method, the page and each filled argument to the server's API address.
     */
    public Request getAPIRequest(String method, int page, String... values) {
        // The method and the page are always sent, the page as a decimal string.
        FormBody.Builder form = new FormBody.Builder()
                .add("method", method)
                .add("page", String.valueOf(page));
        // Values past the end of FIELDS are ignored, and fewer values leave the later names out.
        // An empty value is left out rather than sent empty. For example, ("m", 1, "7", "", "3")
        // sends method=m, page=1, id=7 and cat_id=3.
        for (int i = 0; i < values.length && i < FIELDS.length; i++) {
            if (!FIELDS[i].isEmpty() && !values[i].isEmpty()) {
                form.add(FIELDS[i], values[i]);
            }
        }
        // "api" is appended directly to server_url, so the address only works if server_url ends
        // in "/".
        return new Request.Builder()
                .url(context.getString(R.string.server_url) + "api")
                .post(form.build())
                .build();
    }

    /**
     * Without this flag, the status bar colour set in applyWindowStyle does not take effect.
     */
    public void applyWindowFlags(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public void applyWindowStyle(Window window) {
        window.setStatusBarColor(context.getResources().getColor(R.color.colorPrimaryDark));
    }

    /**
     * The radius and the stroke width are in pixels, not dp.
     */
    public GradientDrawable createButtonBackground(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(24);
        background.setStroke(2, context.getResources().getColor(R.color.colorPrimary));
        return background;
    }

    /**
     * Only valid on an instance built with a listener; the one-argument constructor leaves it
     * null.
     */
    public void handleItemClick(int position, String from) {
        itemClickListener.onItemClick(position, from);
    }

    /**
     * Signed out, opens the login screen; signed in, signs out and opens it too, so that the
     * drawer reads Login again when the user comes back.
     */
    public void handleLoginClick() {
        // The session and the stored flag are cleared before the login screen opens, so that
        // screen starts signed out.
        if (AppSession.isLoggedIn) {
            AppSession.isLoggedIn = false;
            AppSession.currentUser = null;
            new DeviceInfo(context).setLoggedIn(false);
            Toast.makeText(context, context.getString(R.string.logout_success), Toast.LENGTH_SHORT).show();
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("from", "app");
        context.startActivity(intent);
    }

    /**
     * Earlier views in the container are removed, so repeated calls leave a single banner.
     */
    public void showBannerAd(LinearLayout container) {
        container.removeAllViews();
        container.addView(new BannerView(context));
    }

    /**
     * The banner is added only once the ad network reports ready.
     */
    public void loadAds(final LinearLayout container) {
        new AdLoader(context, new DoneCallback() {
            @Override
            public void onDone() {
                showBannerAd(container);
            }
        }).loadAds();
    }

    public void showMessage(View view, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The image's address with the size the screen asks for.
     */
    public String getImageUrl(String image, String size) {
        // "a.jpg" with size "small" gives "a.jpg?size=small", and "a.jpg?x=1" gives
        // "a.jpg?x=1&size=small". The size is not URL-encoded.
        return image + (image.contains("?") ? "&" : "?") + "size=" + size;
    }

    /**
     * These are pixels from the current display metrics, so height and width swap on rotation.
     */
    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
