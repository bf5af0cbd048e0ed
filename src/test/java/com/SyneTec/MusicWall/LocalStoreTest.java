/*
 * Tests LocalStore, an SQLite helper, directly rather than through the screens. Before each test,
 * the tables are created on the writable database and five wallpapers are added to the latest
 * list. Their types, categories, colour tags, views and rates are chosen so that each filter and
 * sort has a known answer. ids turns a result into its ids in order, separated by spaces, for
 * one-line comparisons.
 */
package com.SyneTec.MusicWall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.SyneTec.models.WallPaperInfo;
import com.SyneTec.utils.LocalStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class LocalStoreTest extends AppTest {

    LocalStore store;

    private static WallPaperInfo wallpaper(String id, String type, String category, String colors, String views, String rate) {
        // Constructor values are derived from the id; the fields the store filters and sorts on
        // are set below.
        WallPaperInfo wallpaper = new WallPaperInfo(id, "thumb" + id, "Wall " + id, "", "", "1080X1920", "image" + id);
        wallpaper.setType(type);
        wallpaper.setCategoryId(category);
        wallpaper.setTag(colors);
        wallpaper.setViews(views);
        wallpaper.setRate(rate);
        return wallpaper;
    }

    private static String ids(ArrayList<WallPaperInfo> list) {
        StringBuilder ids = new StringBuilder();
        for (WallPaperInfo wallpaper : list) {
            ids.append(wallpaper.getId()).append(' ');
        }
        return ids.toString().trim();
    }

    @Before
    public void fill() {
        store = new LocalStore(RuntimeEnvironment.getApplication());
        store.onCreate(store.getWritableDatabase());
        store.addWallpaper(wallpaper("1", "Portrait", "1", "Red,Blue", "50", "4.5"), "latest");
        store.addWallpaper(wallpaper("2", "Portrait", "2", "Green", "900", "3.0"), "latest");
        store.addWallpaper(wallpaper("3", "Landscape", "1", "Red", "300", "4.9"), "latest");
        store.addWallpaper(wallpaper("4", "Portrait", "1", "Blue", "120", "5.0"), "latest");
        // Wallpaper 5 is tagged DarkRed, which contains Red as text but must not match a Red
        // filter.
        store.addWallpaper(wallpaper("5", "Portrait", "1", "DarkRed", "10", "1.0"), "latest");
    }

    @Test
    public void listsFilterByTypeAndColoursAndSort() {
        // Wallpaper 3 is Landscape, so the Portrait filter drops it, while an empty type keeps all
        // five.
        assertEquals("1 2 4 5", ids(store.getWallpapers("latest", "", "Portrait", "")));
        assertEquals("1 2 3 4 5", ids(store.getWallpapers("latest", "", "", "")));
        // any of the colours, and only whole colour names
        assertEquals("1 2", ids(store.getWallpapers("latest", "", "Portrait", "Red,Green")));
        // Views, highest first: 900, 120, 50 and 10 give 2 4 1 5.
        assertEquals("2 4 1 5", ids(store.getWallpapers("latest", "views", "Portrait", "")));
        // Rate, highest first: 5.0, 4.5, 3.0 and 1.0 give 4 1 2 5.
        assertEquals("4 1 2 5", ids(store.getWallpapers("latest", "rate", "Portrait", "")));
        // A list that was never filled gives an empty result.
        assertEquals("", ids(store.getWallpapers("featured", "", "Portrait", "")));
    }

    @Test
    public void categoryListsAreKeptAndClearedByCategory() {
        for (WallPaperInfo wallpaper : store.getWallpapers("latest", "", "", "")) {
            // Copies every wallpaper into catlist, which the three-argument getWallpapers filters
            // by category id.
            store.addWallpaper(wallpaper, "catlist");
        }
        assertEquals("1 4 5", ids(store.getWallpapers("1", "Portrait", "")));
        // In category 1, Portrait and Blue match 1 (Red,Blue) and 4 (Blue); 3 is Landscape and 5
        // has no Blue.
        assertEquals("1 4", ids(store.getWallpapers("1", "Portrait", "Blue")));
        // Clearing category 1 from catlist must leave category 2's rows in place.
        store.removeWallpapers("catlist", "1");
        assertEquals("", ids(store.getWallpapers("1", "", "")));
        assertEquals("2", ids(store.getWallpapers("2", "", "")));
        store.clearTable("latest");
        assertEquals("", ids(store.getWallpapers("latest", "", "", "")));
    }

    @Test
    public void favouritesAndRecentlyViewed() {
        WallPaperInfo first = store.getWallpapers("latest", "", "", "").get(0);
        WallPaperInfo third = store.getWallpapers("latest", "", "", "").get(2);
        store.addToFavourite(first);
        store.addToFavourite(third);
        assertTrue(store.isFavourite("1"));
        assertEquals("1 3", ids(store.getAllItems()));
        // A favourite keeps its full colour tag.
        assertEquals("Red,Blue", store.getAllItems().get(0).getTag());
        store.removeFromFavourite("1");
        assertFalse(store.isFavourite("1"));
        assertEquals("3", ids(store.getAllItems()));
        // viewed again, a wallpaper comes first; the limit keeps the last viewed
        for (String id : new String[]{"1", "2", "4", "1"}) {
            store.addWallpaper(store.getWallpapers("latest", "", "", "").get(Integer.parseInt(id) - 1), "recent");
        }
        // Views of 1, 2, 4 and then 1 again give 1 4 2: the last view comes first and 1 appears
        // once; a limit of "2" keeps the two latest.
        assertEquals("1 4 2", ids(store.queryRecentWallpapers("Portrait", "", "10")));
        assertEquals("1 4", ids(store.queryRecentWallpapers("Portrait", "", "2")));
    }
}
