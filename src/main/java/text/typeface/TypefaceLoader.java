/*
 * Creates android.graphics.Typeface objects from font files or assets. createFromAssets and
 * createFromFile compare Build.MANUFACTURER, ignoring case, with one hardcoded name. Other devices
 * go straight to the public Typeface factories, while matching devices use a reflective builder
 * chosen by SDK level. Each builder reaches hidden FontFamily and Typeface members, builds a
 * native font family holding the font, converts its native pointer into a Typeface handle and
 * wraps it with the private long constructor. The builders catch any Exception, print it and
 * return null; the dispatchers report a null result for matching devices through EventUploadUtils.
 */
package text.typeface;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;

import com.prinerex.common.utils.EventUploadUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * @Description 加载各种手机的字体修复
 */
public class TypefaceLoader {

    /**
     * Asset builder for SDK O and later. A null path throws NullPointerException before the try,
     * so that case is not turned into null. The static sFallbackFonts field is read only as a
     * presence check: when it is null the method logs and returns null without building anything.
     */
    public static Typeface createFromAssetsHi(AssetManager mgr, String path) {
        if (path == null) {
            throw new NullPointerException();
        }
        try {
            Field field = Typeface.class.getDeclaredField("sFallbackFonts");
            field.setAccessible(true);
            Object fallbackFonts = field.get(null);
            boolean addFontSuccess = false;
            if (fallbackFonts != null) {
                Class<?> fontFamilyClazz = Class.forName("android.graphics.FontFamily");
                Object fontFamily = fontFamilyClazz.newInstance();

                Method[] methods = fontFamilyClazz.getDeclaredMethods();
                Method addFontFromAssetManagerMethod = null;
                // Keeps the last method named addFontFromAssetManager that getDeclaredMethods
                // returns, whatever its parameters; if that overload does not accept the eight
                // arguments passed below, invoke throws and the catch returns null.
                for (Method method : methods) {
                    if ("addFontFromAssetManager".equals(method.getName())) {
                        addFontFromAssetManagerMethod = method;
                    }
                }
                if (addFontFromAssetManagerMethod == null) {
                    return null;
                }
                addFontFromAssetManagerMethod.setAccessible(true);
                // The arguments go positionally as mgr, path, 0, true, 0, -1, -1, null; a false
                // result leads to abortCreation below instead of a Typeface.
                addFontSuccess = (boolean) addFontFromAssetManagerMethod.invoke(fontFamily, mgr, path, 0, true, 0, -1, -1, null);

                Log.i("TypefaceCreater", ("createFromAssets_Hi....... isAddSuccess:" + addFontSuccess));

                // On success allowUnsupportedFont and then freeze run on the family before its
                // mNativePtr is read and passed, together with -1, -1, to the three-argument
                // nativeCreateFromArray.
                if (addFontSuccess) {
                    Method allowUnsupportedFont = fontFamilyClazz.getDeclaredMethod("allowUnsupportedFont");
                    allowUnsupportedFont.setAccessible(true);
                    allowUnsupportedFont.invoke(fontFamily);
                    Method freeze = fontFamilyClazz.getDeclaredMethod("freeze");
                    freeze.setAccessible(true);
                    freeze.invoke(fontFamily);
                    Object families = Array.newInstance(fontFamilyClazz, 1);
                    Array.set(families, 0, fontFamily);
                    Log.i("TypefaceCreater", ("createFromAssets_Hi.........families length:" + ((Object[]) families).length));
                    Field mNativePtrField = fontFamilyClazz.getDeclaredField("mNativePtr");
                    mNativePtrField.setAccessible(true);
                    long mNativePtr = (long) mNativePtrField.get(fontFamily);
                    Method nativeCreateFromArray = Typeface.class.getDeclaredMethod("nativeCreateFromArray", long[].class, int.class, int.class);
                    nativeCreateFromArray.setAccessible(true);
                    long nativePtr = (long) nativeCreateFromArray.invoke(null, new long[]{mNativePtr}, -1, -1);
                    return createTypefaceFromNative(nativePtr);
                } else {
                    // A failed add calls abortCreation on the unfinished family and then falls
                    // through to return null.
                    Method abortCreation = fontFamilyClazz.getDeclaredMethod("abortCreation");
                    abortCreation.setAccessible(true);
                    abortCreation.invoke(fontFamily);
                }
            } else {
                Log.e("TypefaceCreater", "createFromAssets_Hi Font not found, path:" + path);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Asset builder for SDK levels below LOLLIPOP. The handle returned by nativeCreateFromAsset is
     * passed unchanged to the private long constructor, and any missing member or failed call
     * yields null.
     */
    public static Typeface createFromAssetsLow(AssetManager mgr, String path) {
        try {
            Log.i("TypefaceCreater", ("createFromFile_Low....... "));
            Method createFromAsset = Typeface.class.getDeclaredMethod("nativeCreateFromAsset", AssetManager.class, String.class);
            createFromAsset.setAccessible(true);
            Object nativeFont = createFromAsset.invoke(null, mgr, path);

            Constructor<?> constructor = Typeface.class.getDeclaredConstructor(long.class);
            constructor.setAccessible(true);
            return (Typeface) constructor.newInstance(nativeFont);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Asset builder for LOLLIPOP up to, but not including, O. It takes the native pointer of a new
     * FontFamily, adds the asset through the static nAddFontFromAsset, then builds the Typeface
     * with the one-argument nativeCreateFromArray; a false result from the add returns null.
     */
    public static Typeface createFromAssetsNor(AssetManager mgr, String path) {
        try {
            Class<?> fontFamilyClazz = Class.forName("android.graphics.FontFamily");
            Object fontFamily = fontFamilyClazz.newInstance();
            Field mNativePtrField = fontFamilyClazz.getDeclaredField("mNativePtr");
            mNativePtrField.setAccessible(true);
            // The pointer is read once, right after construction, and the same value is used both
            // to add the font and to build the Typeface.
            long mNativePtr = (long) mNativePtrField.get(fontFamily);
            Method nAddFontFromAssetMethod = fontFamilyClazz.getDeclaredMethod("nAddFontFromAsset", long.class, AssetManager.class, String.class);
            nAddFontFromAssetMethod.setAccessible(true);
            boolean addFontSuccess = (boolean) nAddFontFromAssetMethod.invoke(null, mNativePtr, mgr, path);
            Log.i("TypefaceCreater", ("createFromAssets_Nor....... isAddSuccess:" + addFontSuccess));
            if (addFontSuccess) {
                Object families = Array.newInstance(fontFamilyClazz, 1);
                Array.set(families, 0, fontFamily);
                Log.i("TypefaceCreater", ("createFromAssets_Nor.........families length:" + ((Object[]) families).length));

                long[] ptrArr = new long[]{mNativePtr};
                Method nativeCreateFromArray = Typeface.class.getDeclaredMethod("nativeCreateFromArray", long[].class);
                nativeCreateFromArray.setAccessible(true);
                long nativePtr = (long) nativeCreateFromArray.invoke(null, (Object) ptrArr);
                Constructor<?> constructor = Typeface.class.getDeclaredConstructor(long.class);
                constructor.setAccessible(true);
                return (Typeface) constructor.newInstance(nativePtr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * For matching devices the SDK level picks the builder, e.g. SDK 24 uses createFromAssetsNor
     * and SDK 26 uses createFromAssetsHi. A null result uploads an event tagged with the SDK level
     * and Build.PRODUCT joined by an underscore. Other devices call Typeface.createFromAsset
     * directly and send no event.
     */
    public static Typeface createFromAssets(AssetManager mgr, String path) {
        Typeface tf = null;
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tf = createFromAssetsHi(mgr, path);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tf = createFromAssetsNor(mgr, path);
            } else {
                tf = createFromAssetsLow(mgr, path);
            }

            if (tf == null) {
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.华为系统_APP换字_FromAssert失败, Build.VERSION.SDK_INT + "_" + Build.PRODUCT);
            }
        } else {
            tf = Typeface.createFromAsset(mgr, path);
        }
        return tf;
    }

    /**
     * Same dispatch for files, with four builders: SDK O and later use createFromFileHi, N and
     * N_MR1 use createFromFileNorH, LOLLIPOP through M use createFromFileNFamily, and older levels
     * use createFromFileLow. Elapsed time is logged on every device, matching or not.
     */
    public static Typeface createFromFile(String path) {
        long start = System.currentTimeMillis();
        Typeface tf = null;
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tf = createFromFileHi(path);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tf = createFromFileNorH(path);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tf = createFromFileNFamily(path);
            } else {
                tf = createFromFileLow(path);
            }
            if (tf == null) {
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.华为系统_APP换字_FromFile失败, Build.VERSION.SDK_INT + "_" + Build.PRODUCT);
            }
        } else {
            tf = Typeface.createFromFile(path);
        }
        Log.i("TypefaceCreater", (".........createTypefaceFromFile user time:" + (System.currentTimeMillis() - start) + "ms"));
        return tf;
    }

    /**
     * 通过 FontFamily 的 nCreateFamily / nAddFont 创建字体
     */
    public static Typeface createFromFileNFamily(String path) {
        try {
            Class<?> fontFamilyClazz = Class.forName("android.graphics.FontFamily");
            Method fontFamily_nCreateFamilyMethod = fontFamilyClazz.getDeclaredMethod("nCreateFamily", String.class, int.class);
            fontFamily_nCreateFamilyMethod.setAccessible(true);
            Method fontFamily_nUnrefFamilyMethod = fontFamilyClazz.getDeclaredMethod("nUnrefFamily", long.class);
            fontFamily_nUnrefFamilyMethod.setAccessible(true);
            // nCreateFamily is called with a null name and 0. The finally block passes the
            // returned pointer to nUnrefFamily whether the add succeeds, fails or throws,
            // including after the Typeface has been built from it.
            long mNativePtr = (long) fontFamily_nCreateFamilyMethod.invoke(null, (String) null, 0);
            try {
                Method fontFamily_nAddFontMethod = fontFamilyClazz.getDeclaredMethod("nAddFont", long.class, String.class);
                fontFamily_nAddFontMethod.setAccessible(true);
                boolean addFontSuccess = (boolean) fontFamily_nAddFontMethod.invoke(null, mNativePtr, path);
                if (addFontSuccess) {
                    long[] ptrArr = new long[]{mNativePtr};
                    Method nativeCreateFromArray = Typeface.class.getDeclaredMethod("nativeCreateFromArray", long[].class);
                    nativeCreateFromArray.setAccessible(true);
                    long nativePtr = (long) nativeCreateFromArray.invoke(null, (Object) ptrArr);
                    return createTypefaceFromNative(nativePtr);
                }
            } finally {
                fontFamily_nUnrefFamilyMethod.invoke(null, mNativePtr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * File builder for SDK levels below LOLLIPOP; it mirrors createFromAssetsLow but uses the
     * static nativeCreateFromFile.
     */
    public static Typeface createFromFileLow(String path) {
        try {
            Log.i("TypefaceCreater", ("createFromFile_Low....... "));
            Method nativeCreateFromFile = Typeface.class.getDeclaredMethod("nativeCreateFromFile", String.class);
            nativeCreateFromFile.setAccessible(true);
            Object nativeFont = nativeCreateFromFile.invoke(null, path);

            Constructor<?> constructor = Typeface.class.getDeclaredConstructor(long.class);
            constructor.setAccessible(true);
            return (Typeface) constructor.newInstance(nativeFont);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * File builder for SDK N and N_MR1. After the same sFallbackFonts presence check it calls the
     * instance method addFont(String, int) with the path and 0. Unlike createFromFileHi it neither
     * freezes nor aborts the family, and a failed add simply returns null.
     */
    public static Typeface createFromFileNorH(String path) {
        try {
            Field field = Typeface.class.getDeclaredField("sFallbackFonts");
            field.setAccessible(true);
            Object fallbackFonts = field.get(null);
            boolean addFontSuccess = false;
            // Without sFallbackFonts the file is never added; the method logs an error and returns
            // null.
            if (fallbackFonts != null) {
                Class<?> fontFamilyClazz = Class.forName("android.graphics.FontFamily");
                Object fontFamily = fontFamilyClazz.newInstance();

                Method addFontMethod = fontFamilyClazz.getDeclaredMethod("addFont", String.class, int.class);
                addFontMethod.setAccessible(true);
                addFontSuccess = (boolean) addFontMethod.invoke(fontFamily, path, 0);

                Log.i("TypefaceCreater", ("createFromFile_Nor_H....... isAddSuccess:" + addFontSuccess));


                if (addFontSuccess) {
                    Field mNativePtrField = fontFamilyClazz.getDeclaredField("mNativePtr");
                    mNativePtrField.setAccessible(true);
                    long mNativePtr = (long) mNativePtrField.get(fontFamily);
                    Method nativeCreateFromArray = Typeface.class.getDeclaredMethod("nativeCreateFromArray", long[].class);
                    nativeCreateFromArray.setAccessible(true);
                    long nativePtr = (long) nativeCreateFromArray.invoke(null, new long[]{mNativePtr});
                    return createTypefaceFromNative(nativePtr);
                }
            } else {
                Log.e("TypefaceCreater", "createFromFile_Nor_H.... Font not found, path:" + path);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * File builder for SDK O and later, following createFromAssetsHi step for step. It keeps the
     * last addFont returned by getDeclaredMethods and invokes it with path, 0, null, -1, -1, so a
     * mismatched overload ends in the catch and returns null. A successful add is followed by
     * allowUnsupportedFont and freeze before the pointer is read; a failed one calls
     * abortCreation.
     */
    public static Typeface createFromFileHi(String path) {
        try {
            Field field = Typeface.class.getDeclaredField("sFallbackFonts");
            field.setAccessible(true);
            Object fallbackFonts = field.get(null);
            boolean addFontSuccess = false;
            if (fallbackFonts != null) {
                Class<?> fontFamilyClazz = Class.forName("android.graphics.FontFamily");
                Object fontFamily = fontFamilyClazz.newInstance();

                Method[] methods = fontFamilyClazz.getDeclaredMethods();
                Method addFontSuccessMethod = null;
                for (Method method : methods) {
                    if ("addFont".equals(method.getName())) {
                        addFontSuccessMethod = method;
                    }
                }
                if (addFontSuccessMethod == null) {
                    return null;
                }
                addFontSuccessMethod.setAccessible(true);
                addFontSuccess = (boolean) addFontSuccessMethod.invoke(fontFamily, path, 0, null, -1, -1);

                Log.i("TypefaceCreater", ("createFromFile_Hi....... isAddSuccess:" + addFontSuccess));

                if (addFontSuccess) {
                    Method allowUnsupportedFont = fontFamilyClazz.getDeclaredMethod("allowUnsupportedFont");
                    allowUnsupportedFont.setAccessible(true);
                    allowUnsupportedFont.invoke(fontFamily);
                    Method freeze = fontFamilyClazz.getDeclaredMethod("freeze");
                    freeze.setAccessible(true);
                    freeze.invoke(fontFamily);

                    Field mNativePtrField = fontFamilyClazz.getDeclaredField("mNativePtr");
                    mNativePtrField.setAccessible(true);
                    long mNativePtr = (long) mNativePtrField.get(fontFamily);
                    Method nativeCreateFromArray = Typeface.class.getDeclaredMethod("nativeCreateFromArray", long[].class, int.class, int.class);
                    nativeCreateFromArray.setAccessible(true);
                    long nativePtr = (long) nativeCreateFromArray.invoke(null, new long[]{mNativePtr}, -1, -1);
                    return createTypefaceFromNative(nativePtr);
                } else {
                    Method abortCreation = fontFamilyClazz.getDeclaredMethod("abortCreation");
                    abortCreation.setAccessible(true);
                    abortCreation.invoke(fontFamily);
                }
            } else {
                Log.e("TypefaceCreater", "createFromFile_Hi Font not found, path:" + path);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Wraps a native Typeface handle with the private Typeface(long) constructor, passing the
     * handle without any check; a missing constructor or a failing call gives null.
     */
    public static Typeface createTypefaceFromNative(long nativePtr) {
        try {
            Constructor<?> constructor = Typeface.class.getDeclaredConstructor(long.class);
            constructor.setAccessible(true);
            return (Typeface) constructor.newInstance(nativePtr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
