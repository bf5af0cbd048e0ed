package com.SyneTec.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.SyneTec.models.Category2;

/**
 * What the app keeps on the device: the wall type, whether GIFs are on, and the login details.
 */
public class DeviceInfo {

    private final SharedPreferences prefs;

    public DeviceInfo(Context context) {
        // Every value here lives in the app-private "device_info" file.
        prefs = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
    }

    public String getOrientation() {
        // Stays "Portrait" until the user picks a wall type; the settings screen stores names such
        // as "Square".
        return prefs.getString("wall_type", "Portrait");
    }

    public void setOrientation(String wallType) {
        prefs.edit().putString("wall_type", wallType).apply();
    }

    public boolean isGifEnabled() {
        // GIFs count as on until set otherwise.
        return prefs.getBoolean("gif_on", true);
    }

    public void setGifEnabled(boolean enabled) {
        prefs.edit().putBoolean("gif_on", enabled).apply();
    }

    /**
     * The user is kept as the login screen builds it: id, name, and the email in the third field.
     * The password is kept only when the user asked to be remembered.
     */
    public void saveLoginDetails(Category2 user, boolean remember, String password) {
        // apply() writes to disk in the background, but the new values are readable at once.
        prefs.edit()
                .putString("user_id", user.getId())
                .putString("user_name", user.getName())
                .putString("email", user.getThumbUrl())
                .putBoolean("remember", remember)
                .putString("password", remember ? password : "")
                .apply();
    }

    public boolean isRemembered() {
        return prefs.getBoolean("remember", false);
    }

    public String getEmail() {
        return prefs.getString("email", "");
    }

    public String getPassword() {
        return prefs.getString("password", "");
    }

    /**
     * Only the flag changes; login details saved earlier remain.
     */
    public void setLoggedIn(boolean loggedIn) {
        prefs.edit().putBoolean("logged_in", loggedIn).apply();
    }
}
