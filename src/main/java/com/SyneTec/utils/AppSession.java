package com.SyneTec.utils;

import com.SyneTec.models.Category2;
import com.SyneTec.models.ColorItem;
import com.SyneTec.models.WallPaperInfo;

import java.util.ArrayList;

/**
 * State shared by the screens while the app runs: what the app details enable, the list the details
 * screens read, the search text and the signed-in user.
 */
public class AppSession {

    /**
     * These lists are shared by reference. Screens and tasks clear and refill them in place, so
     * anyone holding one sees the change.
     */
    public static ArrayList<WallPaperInfo> selectedWallpapers = new ArrayList<>();
    public static ArrayList<WallPaperInfo> gifList = new ArrayList<>();
    public static ArrayList<ColorItem> colorItems = new ArrayList<>();
    public static ArrayList<WallPaperInfo> dbItems = new ArrayList<>();

    /**
     * These defaults hold until app details arrive or loadAppDetails restores them: colours off,
     * GIFs and every wall type on.
     */
    public static boolean colorsEnabled = false;
    public static boolean isGifEnabled = true;
    public static boolean portraitEnabled = true;
    public static boolean landscapeEnabled = true;
    public static boolean squareEnabled = true;

    public static String searchQuery = "";
    public static boolean isLoggedIn = false;
    /**
     * This is null when signed out; handleLoginClick sets it back to null on logout.
     */
    public static Category2 currentUser;
    public static boolean needsRefresh = false;
}
