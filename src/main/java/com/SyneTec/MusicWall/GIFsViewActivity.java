/*
 * Shows one GIF from the shared AppSession.gifList at full size, chosen by the "pos" extra, and
 * lets the toolbar star add it to or remove it from the LocalStore favourites. onCreate makes the
 * status bar transparent and places the toolbar, then starts a background task that works out the
 * GIF's width-to-height ratio, either from its stored resolution or by downloading the image with
 * Picasso. Back on the main thread, that ratio sizes the SimpleDraweeView and a Fresco controller
 * loads and animates the GIF. The position field is shared by the task and the menu code, so it is
 * set before either runs.
 */
package com.SyneTec.MusicWall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.SyneTec.utils.AppSession;
import com.SyneTec.utils.ConnectionChecker;
import com.SyneTec.utils.LocalStore;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;

public class GIFsViewActivity extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Index into AppSession.gifList of the GIF shown; it comes from the "pos" extra, is 0 when
     * that extra is missing, and is read by both the favourite menu code and the loading task.
     */
    int position = 0;

    SimpleDraweeView imageView;
    LocalStore dbHelper;
    CircularProgressBar progressBar;
    ConnectionChecker windowHelper;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_view);

        toolbar = (Toolbar) findViewById(R.id.toolbar_gif_view);
        // From Lollipop on, the layout draws under a transparent status bar, so the toolbar gets a
        // fixed top margin of 55 pixels to sit below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = 55;
            toolbar.setLayoutParams(layoutParams);
        }

        dbHelper = new LocalStore(this);
        windowHelper = new ConnectionChecker(this);
        windowHelper.applyWindowStyle(getWindow());
        windowHelper.applyWindowFlags(getWindow());

        // An empty title leaves only the up arrow and the menu on the toolbar.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        position = intent.getIntExtra("pos", 0);


        progressBar = (CircularProgressBar) findViewById(R.id.pb_gif_view);

        imageView = (SimpleDraweeView) findViewById(R.id.iv_gif_view);

        // The position travels as a string and is parsed back with Integer.parseInt in both
        // callbacks; doInBackground computes aspectRatio off the main thread, and onPostExecute
        // uses it on the main thread to size the view.
        new AsyncTask<String, String, String>() {

            // Width divided by height, written in doInBackground and read in onPostExecute; it
            // stays 0 if the download throws IOException.
            float aspectRatio;

            @Override
            protected String doInBackground(String... arr) {

                // An empty resolution means the size is not known, so the image is fetched
                // synchronously with Picasso to measure it, which is allowed because this runs on
                // a background thread; spaces in the URL are encoded as %20.
                if (AppSession.gifList.get(Integer.parseInt(arr[0])).getResolution().equals("")) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = Picasso.get().load(
                                AppSession.gifList.get(
                                        Integer.parseInt(
                                                arr[0])).getImageUrl().replace(" ", "%20")).get();
                        aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // the stored size has the form "<width>X<height>"
                    String[] size = AppSession.gifList.get(Integer.parseInt(arr[0])).getResolution().split("X");
                    // For example, "480X270" splits into 480 and 270, giving a ratio of about
                    // 1.78.
                    aspectRatio = Float.parseFloat(size[0]) / Float.parseFloat(size[1]);
                }
                return arr[0];
            }

            @Override
            protected void onPostExecute(String arr) {
                // A ratio above 1, such as 1.78 for a wide GIF, fills the width and wraps the
                // height; a ratio of 1 or less, such as 0.56 for a tall one, fills the height
                // instead, and both cases are centred.
                RelativeLayout.LayoutParams params = aspectRatio > 1.0f ?
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT) :
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                imageView.setLayoutParams(params);

                // With one side wrapped and the other matched, the drawee derives the wrapped side
                // from this ratio, so the GIF keeps its proportions.
                imageView.setAspectRatio(aspectRatio);
                ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(AppSession.gifList.get(Integer.parseInt(arr)).getImageUrl().replace(" ", "%20")))
                        .build();

                // Auto-play starts the animation once it is ready, and the listener also starts
                // any Animatable it is handed.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(imageRequest.getSourceUri())
                        .setControllerListener(animationListener)
                        .setAutoPlayAnimations(true)
                        .build();

                imageView.setController(controller);
                super.onPostExecute(arr);
            }
        }.execute(String.valueOf(position));
    }

    /**
     * Fresco calls this once the final image is set; anim is null for a still image, so only
     * animated results are started.
     */
    ControllerListener<ImageInfo> animationListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            if (anim != null) {
                anim.start();
            }
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gif_view, menu);
        showFavourite(menu.findItem(R.id.menu_fav));
        return true;
    }

    /**
     * The toolbar's star: a GIF it marks is kept in the local store, where the favourite GIFs are
     * listed.
     */
    private void showFavourite(MenuItem item) {
        // Reads the stored state each time rather than caching it, so after toggleFavourite the
        // title and icon show the new state.
        boolean favourite = dbHelper.isGifFavourite(AppSession.gifList.get(position).getId());
        item.setTitle(favourite ? R.string.remove_fav : R.string.add_fav);
        item.setIcon(favourite ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    /**
     * Flips the stored state for the GIF at position: removing needs only its id, while adding
     * stores the whole model object, and the menu item is then refreshed from the store.
     */
    private void toggleFavourite(MenuItem item) {
        String id = AppSession.gifList.get(position).getId();
        if (dbHelper.isGifFavourite(id)) {
            dbHelper.removeGif(id);
            Toast.makeText(this, getString(R.string.removed_from_fav), Toast.LENGTH_SHORT).show();
        } else {
            dbHelper.addGif(AppSession.gifList.get(position));
            Toast.makeText(this, getString(R.string.added_to_fav), Toast.LENGTH_SHORT).show();
        }
        showFavourite(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in onCreate behaves like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (id == R.id.menu_fav) {
            toggleFavourite(item);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
