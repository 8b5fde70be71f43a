/*
 * A shared holder for one Typeface, plus null-guarded entry points that forward file and asset
 * loading to TypefaceLoader.
 */
package text.typeface;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public class TypefaceHolder {
    public static TypefaceHolder instance = new TypefaceHolder();
    public Typeface               typeface;

    public static TypefaceHolder getInstance() {
        return instance;
    }

    @Nullable
    public Typeface getTypeface() {
        return typeface;
    }

    @Nullable
    public Typeface loadFromFile(String path) {
        // A null or empty path returns null without calling TypefaceLoader; the loaded Typeface is
        // returned to the caller, not stored in the typeface field.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return TypefaceLoader.createFromFile(path);
    }

    @Nullable
    public Typeface loadFromAssets(AssetManager mgr, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return TypefaceLoader.createFromAssets(mgr, path);
    }
}
