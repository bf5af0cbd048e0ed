/*
 * Shows the signed-in user's name and email from AppSession, or a not-logged-in notice with a
 * button to the login screen. The text is filled in onResume rather than onCreate, so when the
 * user comes back from the login screen started by that button, the new state shows without
 * recreating the activity.
 */
package com.SyneTec.MusicWall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.SyneTec.utils.AppSession;
import com.SyneTec.utils.ConnectionChecker;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * The signed-in user's name and email; not signed in, says so and offers the login screen.
 */
public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        new ConnectionChecker(this).applyWindowStyle(getWindow());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.button_profile_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
                intent.putExtra("from", "app");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both conditions are needed. A logged-in flag with a null user would otherwise throw on
        // getName() below, so that case is shown as signed out.
        boolean signedIn = AppSession.isLoggedIn && AppSession.currentUser != null;
        // the login screen keeps the user's email in the category model's third field
        ((TextView) findViewById(R.id.tv_profile_name)).setText(signedIn ? AppSession.currentUser.getName()
                : getString(R.string.not_logged_in));
        ((TextView) findViewById(R.id.tv_profile_email)).setText(signedIn ? AppSession.currentUser.getThumbUrl() : "");
        // The login button appears only when signed out, so a signed-in user has no path back to
        // the login screen from here.
        findViewById(R.id.button_profile_login).setVisibility(signedIn ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The action bar's up arrow behaves like back, returning to the screen underneath
            // instead of starting a new one.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
