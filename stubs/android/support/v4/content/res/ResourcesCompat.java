/* Stand-in for the Android support library (not served here): android.support.v4.content.res.ResourcesCompat
   (ShowcaseView calls getDrawable). */
package android.support.v4.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ResourcesCompat {

    private ResourcesCompat() {
    }

    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) throws Resources.NotFoundException {
        // This always makes the API 21 two-argument call; below API 21 the support class calls
        // getDrawable(id).
        return res.getDrawable(id, theme);
    }
}
