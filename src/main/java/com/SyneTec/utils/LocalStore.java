/*
 * Keeps one SQLite database behind the offline paths. Wallpaper rows are written through toValues
 * and read back through readWallpapers, and queryList builds the filters shared by getWallpapers
 * and queryRecentWallpapers. App details and colours move both ways between these tables and
 * AppSession: saveAppDetails copies the session in and loadAppDetails copies it back out.
 * Categories and colours are replaced wholesale on each save.
 */
package com.SyneTec.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.SyneTec.models.Category2;
import com.SyneTec.models.ColorItem;
import com.SyneTec.models.WallPaperInfo;

import java.util.ArrayList;

/**
 * The device's copy of what the server gave, for the offline paths, and what only the device
 * keeps: favourites and recently viewed wallpapers. Wallpapers stand in one table, each under the
 * list it belongs to: latest, featured, catlist, fav or recent. Favourite GIFs have their own table.
 */
public class LocalStore extends SQLiteOpenHelper {

    /**
     * Columns shared by the wallpapers and gifs tables, so toValues and readWallpapers serve both.
     */
    private static final String WALL_COLUMNS = "id TEXT, title TEXT, image TEXT, thumb TEXT, cat_id TEXT, "
            + "cat_name TEXT, type TEXT, colors TEXT, views INTEGER, rate REAL, resolution TEXT";

    public LocalStore(Context context) {
        // Version 1. onUpgrade only reruns onCreate, so raising the version adds missing tables
        // but never alters existing ones.
        super(context, "musicwall.db", null, 1);
    }

    /**
     * Creates only what is missing, so it can run on every start.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE(list, id) ON CONFLICT REPLACE lets one wallpaper sit in several lists, once per
        // list. Inserting the same pair again deletes the old row and adds a new one with a new
        // rowid.
        db.execSQL("CREATE TABLE IF NOT EXISTS wallpapers (list TEXT, " + WALL_COLUMNS + ", UNIQUE(list, id) ON CONFLICT REPLACE)");
        // GIFs are unique by id alone, so addGif on a stored id replaces that row.
        db.execSQL("CREATE TABLE IF NOT EXISTS gifs (" + WALL_COLUMNS + ", UNIQUE(id) ON CONFLICT REPLACE)");
        db.execSQL("CREATE TABLE IF NOT EXISTS categories (id TEXT PRIMARY KEY, name TEXT, image TEXT, count TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS colors (id TEXT PRIMARY KEY, name TEXT, code TEXT)");
        // A name-value table in which each value is the text of a boolean.
        db.execSQL("CREATE TABLE IF NOT EXISTS app_details (name TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    public void openDatabase() {
        // Opening the writable database is what runs onCreate or onUpgrade the first time.
        getWritableDatabase();
    }

    /**
     * The list column is not set here; addWallpaper adds it.
     */
    private ContentValues toValues(WallPaperInfo wallpaper) {
        ContentValues values = new ContentValues();
        values.put("id", wallpaper.getId());
        values.put("title", wallpaper.getTitle());
        values.put("image", wallpaper.getImage());
        values.put("thumb", wallpaper.getThumbUrl());
        values.put("cat_id", wallpaper.getCategoryId());
        values.put("cat_name", wallpaper.getCategoryName());
        values.put("type", wallpaper.getType());
        values.put("colors", wallpaper.getTag());
        values.put("views", wallpaper.getViews());
        values.put("rate", wallpaper.getRate());
        values.put("resolution", wallpaper.getResolution());
        return values;
    }

    /**
     * Closes the cursor it is given. Columns are passed to the constructor as id, thumb, title,
     * two empty strings, resolution and image, and the setters fill in the rest; cat_name goes to
     * the label.
     */
    private ArrayList<WallPaperInfo> readWallpapers(Cursor cursor) {
        ArrayList<WallPaperInfo> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            WallPaperInfo wallpaper = new WallPaperInfo(cursor.getString(cursor.getColumnIndexOrThrow("id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("thumb")),
                    cursor.getString(cursor.getColumnIndexOrThrow("title")), "", "",
                    cursor.getString(cursor.getColumnIndexOrThrow("resolution")),
                    cursor.getString(cursor.getColumnIndexOrThrow("image")));
            wallpaper.setCategoryId(cursor.getString(cursor.getColumnIndexOrThrow("cat_id")));
            wallpaper.setLabel(cursor.getString(cursor.getColumnIndexOrThrow("cat_name")));
            wallpaper.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
            wallpaper.setTag(cursor.getString(cursor.getColumnIndexOrThrow("colors")));
            // views and rate are read as text; SQLite converts the INTEGER and REAL values.
            wallpaper.setViews(cursor.getString(cursor.getColumnIndexOrThrow("views")));
            wallpaper.setRate(cursor.getString(cursor.getColumnIndexOrThrow("rate")));
            list.add(wallpaper);
        }
        cursor.close();
        return list;
    }

    /**
     * Wallpapers of one list, of one wall type ("" for all) and with any of the comma-separated
     * colours ("" for all), in the order given: by "views", by "rate", or as they were stored.
     */
    private ArrayList<WallPaperInfo> queryList(String list, String column, String value, String type,
                                               String colors, String order, String limit) {
        // Every value goes in as a bound argument; only column is pasted into the SQL, and the
        // callers here pass null or the fixed "cat_id". type must not be null, while colors may
        // be.
        StringBuilder where = new StringBuilder("list = ?");
        ArrayList<String> args = new ArrayList<>();
        args.add(list);
        if (column != null) {
            where.append(" AND ").append(column).append(" = ?");
            args.add(value);
        }
        if (!type.isEmpty()) {
            where.append(" AND type = ?");
            args.add(type);
        }
        if (colors != null && !colors.isEmpty()) {
            StringBuilder any = new StringBuilder();
            for (String color : colors.split(",")) {
                // Wrapping the stored colours in commas lets one LIKE match a whole entry. For
                // example, stored "red,blue" becomes ",red,blue,", which "%,blue,%" matches, while
                // "lightblue" does not. The filter's colours are trimmed but the stored ones are
                // not, so stored colours must have no spaces.
                any.append(any.length() == 0 ? "" : " OR ").append("(',' || colors || ',') LIKE ?");
                args.add("%," + color.trim() + ",%");
            }
            where.append(" AND (").append(any).append(")");
        }
        // A null limit returns every matching row.
        return readWallpapers(getReadableDatabase().query("wallpapers", null, where.toString(),
                args.toArray(new String[0]), null, null, order, limit));
    }

    private String orderFor(String sort) {
        if (sort.equals("views")) {
            // rowid breaks ties, so wallpapers with equal views keep their stored order. Any other
            // sort, "" included, gives plain stored order.
            return "views DESC, rowid";
        } else if (sort.equals("rate")) {
            return "rate DESC, rowid";
        }
        return "rowid";
    }

    public ArrayList<WallPaperInfo> getWallpapers(String list, String sort, String type, String colors) {
        return queryList(list, null, null, type, colors, orderFor(sort), null);
    }

    /**
     * The cached wallpapers of one category.
     */
    public ArrayList<WallPaperInfo> getWallpapers(String categoryId, String type, String colors) {
        // Category pages are cached under the catlist list and narrowed by cat_id.
        return queryList("catlist", "cat_id", categoryId, type, colors, "rowid", null);
    }

    /**
     * The recently viewed wallpapers, the last viewed first.
     */
    public ArrayList<WallPaperInfo> queryRecentWallpapers(String type, String colors, String limit) {
        // Highest rowid first works because addWallpaper always reinserts a recent view, which
        // gives it the newest rowid. The limit caps the count, for example "10".
        return queryList("recent", null, null, type, colors, "rowid DESC", limit);
    }

    /**
     * Stores the wallpaper under the list; stored again, it keeps its place, but in the recently
     * viewed list, where it moves to the end.
     */
    public void addWallpaper(WallPaperInfo wallpaper, String list) {
        ContentValues values = toValues(wallpaper);
        values.put("list", list);
        // For recent, insert always runs, and the unique constraint replaces the old row with a
        // fresh rowid. For other lists, update keeps the row's rowid and so its place; insert runs
        // only when update changed 0 rows.
        if (list.equals("recent") || getWritableDatabase().update("wallpapers", values, "list = ? AND id = ?",
                new String[]{list, wallpaper.getId()}) == 0) {
            getWritableDatabase().insert("wallpapers", null, values);
        }
    }

    public void removeWallpapers(String list, String categoryId) {
        // Drops one category's wallpapers from one list, leaving other categories and lists alone.
        getWritableDatabase().delete("wallpapers", "list = ? AND cat_id = ?", new String[]{list, categoryId});
    }

    public void clearTable(String list) {
        // Deletes only the given list's rows; the table itself stays.
        getWritableDatabase().delete("wallpapers", "list = ?", new String[]{list});
    }

    private boolean exists(String table, String where, String id) {
        Cursor cursor = getReadableDatabase().query(table, new String[]{"id"}, where, new String[]{id},
                null, null, null);
        // Any matching row counts; only the id column is fetched.
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    public boolean isFavourite(String id) {
        // 'fav' is written into the SQL, so only the id is bound.
        return exists("wallpapers", "list = 'fav' AND id = ?", id);
    }

    public void addToFavourite(WallPaperInfo wallpaper) {
        addWallpaper(wallpaper, "fav");
    }

    public void removeFromFavourite(String id) {
        getWritableDatabase().delete("wallpapers", "list = 'fav' AND id = ?", new String[]{id});
    }

    /**
     * Every favourite wallpaper, of all wall types.
     */
    public ArrayList<WallPaperInfo> getAllItems() {
        // A sort of "" gives stored order, and empty type and colours skip both filters.
        return getWallpapers("fav", "", "", "");
    }

    public ArrayList<WallPaperInfo> getGifs() {
        // Rows come back in insertion order; a re-added GIF moves to the end because the replace
        // gives it a new rowid.
        return readWallpapers(getReadableDatabase().query("gifs", null, null, null, null, null, "rowid"));
    }

    public boolean isGifFavourite(String id) {
        return exists("gifs", "id = ?", id);
    }

    public void addGif(WallPaperInfo gif) {
        getWritableDatabase().insert("gifs", null, toValues(gif));
    }

    public void removeGif(String id) {
        getWritableDatabase().delete("gifs", "id = ?", new String[]{id});
    }

    public ArrayList<Category2> getCategories() {
        ArrayList<Category2> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("categories", null, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            // Columns are read by position, so this depends on the table's order: id, name, image,
            // count.
            list.add(new Category2(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        return list;
    }

    public void saveCategories(ArrayList<Category2> categories) {
        SQLiteDatabase db = getWritableDatabase();
        // Everything is deleted before inserting, so an empty list leaves no categories cached.
        db.delete("categories", null, null);
        for (Category2 category : categories) {
            ContentValues values = new ContentValues();
            values.put("id", category.getId());
            values.put("name", category.getName());
            values.put("image", category.getThumbUrl());
            values.put("count", category.getCount());
            db.insert("categories", null, values);
        }
    }

    /**
     * Keeps what the app details enabled, and the colours, for a start without network.
     */
    public void saveAppDetails() {
        SQLiteDatabase db = getWritableDatabase();
        // Flags are stored as "true" or "false", which loadAppDetails reads back with
        // Boolean.parseBoolean.
        String[][] details = {{"gif_on", String.valueOf(AppSession.isGifEnabled)},
                {"color_on", String.valueOf(AppSession.colorsEnabled)},
                {"portrait_on", String.valueOf(AppSession.portraitEnabled)},
                {"landscape_on", String.valueOf(AppSession.landscapeEnabled)},
                {"square_on", String.valueOf(AppSession.squareEnabled)}};
        for (String[] detail : details) {
            ContentValues values = new ContentValues();
            values.put("name", detail[0]);
            values.put("value", detail[1]);
            db.insertWithOnConflict("app_details", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        // Colours are replaced wholesale so the table mirrors AppSession.colorItems.
        db.delete("colors", null, null);
        for (ColorItem color : AppSession.colorItems) {
            ContentValues values = new ContentValues();
            values.put("id", color.getId());
            values.put("name", color.getName());
            values.put("code", color.getCode());
            db.insert("colors", null, values);
        }
    }

    public void loadAppDetails() {
        Cursor cursor = getReadableDatabase().query("app_details", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            // parseBoolean gives false for anything but "true" (ignoring case), so an unreadable
            // value turns its flag off. Unknown names are skipped, and a flag with no row keeps
            // its current session value.
            boolean on = Boolean.parseBoolean(cursor.getString(1));
            switch (cursor.getString(0)) {
                case "gif_on":
                    AppSession.isGifEnabled = on;
                    break;
                case "color_on":
                    AppSession.colorsEnabled = on;
                    break;
                case "portrait_on":
                    AppSession.portraitEnabled = on;
                    break;
                case "landscape_on":
                    AppSession.landscapeEnabled = on;
                    break;
                case "square_on":
                    AppSession.squareEnabled = on;
                    break;
            }
        }
        cursor.close();
        cursor = getReadableDatabase().query("colors", null, null, null, null, null, "rowid");
        // The session list is cleared and refilled in rowid order, so an empty table leaves no
        // colours.
        AppSession.colorItems.clear();
        while (cursor.moveToNext()) {
            AppSession.colorItems.add(new ColorItem(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
    }
}
