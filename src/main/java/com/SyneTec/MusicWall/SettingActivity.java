/*
 * Lets the user pick one of three wall types: portrait, landscape or square. Each option can be
 * selected only if AppSession enables it. The choice is stored through DeviceInfo as the radio
 * button's own label, and the search screens read it back with getOrientation().
 */
package com.SyneTec.MusicWall;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.SyneTec.utils.AppSession;
import com.SyneTec.utils.ConnectionChecker;
import com.SyneTec.utils.DeviceInfo;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Picks the stored wall type among those the app details enable.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        new ConnectionChecker(this).applyWindowStyle(getWindow());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final DeviceInfo deviceInfo = new DeviceInfo(this);
        int[] buttons = {R.id.rb_portrait, R.id.rb_landscape, R.id.rb_square};
        // Ordered like buttons, so enabled[i] controls buttons[i].
        boolean[] enabled = {AppSession.portraitEnabled, AppSession.landscapeEnabled, AppSession.squareEnabled};
        RadioGroup group = (RadioGroup) findViewById(R.id.rg_wall_type);
        for (int i = 0; i < buttons.length; i++) {
            RadioButton button = (RadioButton) findViewById(buttons[i]);
            button.setEnabled(enabled[i]);
            // A button is pre-checked when its label equals the stored orientation. The loop runs
            // before the change listener is set, so this initial state writes nothing back.
            button.setChecked(button.getText().toString().equals(deviceInfo.getOrientation()));
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The checked button's label text is what gets stored, which is why the loop above
                // compares against labels.
                deviceInfo.setOrientation(((RadioButton) findViewById(checkedId)).getText().toString());
            }
        });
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
