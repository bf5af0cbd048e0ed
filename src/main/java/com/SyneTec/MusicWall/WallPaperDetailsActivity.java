/*
 * Displays one wallpaper chosen by the "pos" extra from AppSession.selectedWallpapers, which the
 * opening screen fills just before starting this activity. The toolbar takes the category name,
 * the text views take the title and resolution, and Picasso loads the full image. Each opening
 * also passes the wallpaper to LocalStore under "recent".
 */
package com.SyneTec.MusicWall;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.SyneTec.models.WallPaperInfo;
import com.SyneTec.utils.AppSession;
import com.SyneTec.utils.ConnectionChecker;
import com.SyneTec.utils.LocalStore;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Shows the wallpaper at "pos" of AppSession's details list and records it as recently viewed.
 */
public class WallPaperDetailsActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_details);
        new ConnectionChecker(this).applyWindowStyle(getWindow());

        // A missing "pos" means index 0. The index must fall inside the list the opener copied in,
        // or get() throws.
        WallPaperInfo wallpaper = AppSession.selectedWallpapers.get(getIntent().getIntExtra("pos", 0));
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_details));
        getSupportActionBar().setTitle(wallpaper.getCategoryName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.tv_details_title)).setText(wallpaper.getTitle());
        ((TextView) findViewById(R.id.tv_details_info)).setText(wallpaper.getResolution());
        // The placeholder shows until Picasso finishes loading the full image.
        Picasso.get().load(wallpaper.getImage()).placeholder(R.drawable.placeholder_wall)
                .into((ImageView) findViewById(R.id.iv_details));

        // This runs on every creation, including when the screen is recreated, so the same
        // wallpaper can be passed to LocalStore again.
        new LocalStore(this).addWallpaper(wallpaper, "recent");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
