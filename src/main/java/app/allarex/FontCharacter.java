/*
 * Holds one character of a font with its index and layout numbers, and builds image file paths
 * under the font root from AllaRexStorage. Contour and standard images are named by the character
 * text, while written and small images are named by the numeric index. deleteFiles removes one
 * index's written and small images and can first reset its exercise value in FontPreferences.
 */
package app.allarex;

import app.font.util.FontPreferences;

import java.io.File;

public class FontCharacter {
    public String character;
    public String fontName;
    public int index;
    /**
     * The constructor sets only fontName, index and character; height, width, left, top and scale
     * keep their defaults of 0 until a caller assigns them.
     */
    public int height;
    public int width;
    public int left;
    public int top;
    public float scale;

    public FontCharacter(String fontName, int index, String character) {
        this.fontName = fontName;
        this.index = index;
        this.character = character;
    }

    /**
     * For user 42, font "A" and character "x", this gives rootDir + ".allarex/42/A/contour/x.png";
     * the result follows the current session user.
     */
    public String getContourPath() {

        String rootdir = AllaRexStorage.getRootDir(fontName);
        return rootdir + "/contour/" + character + ".png";
    }

    public static String getContourDir(String font) {
        String rootdir = AllaRexStorage.getRootDir(font);
        return rootdir + "/contour";
    }

    public static String getStandardDir(String font) {
        String rootdir = AllaRexStorage.getRootDir(font);
        return rootdir + "/standard";
    }

    public String getStandardPath() {
        String rootdir = AllaRexStorage.getRootDir(fontName);
        return rootdir + "/standard/" + character + ".png";
    }

    public int getIndex() {
        return index;
    }


    /**
     * Named by index, so index 3 gives root + "/writen/3.png"; deleteFiles removes the file at
     * this same path.
     */
    public static String getWrittenPath(String fontName, int index) {
        String rootdir = AllaRexStorage.getRootDir(fontName);
        return rootdir + "/writen/" + index + ".png";
    }

    public static String getSmallPath(String fontName, int index) {
        String rootdir = AllaRexStorage.getRootDir(fontName);
        return rootdir + "/small/" + index + ".png";
    }

    /**
     * characterIndex is used only for the preference reset, and index only selects the files. When
     * resetExercise is set, the exercise value is reset to -1 before the files are removed. Files
     * that do not exist are skipped, and the result of each delete is ignored.
     */
    public static void deleteFiles(String fontName, int characterIndex, int index, boolean resetExercise) {
        if (resetExercise) {
            FontPreferences.getInstance().setExerciseCharValue(fontName, characterIndex, -1);
        }
        File file = new File(FontCharacter.getSmallPath(fontName, index));
        if (file.exists()) {
            file.delete();
        }
        file = new File(FontCharacter.getWrittenPath(fontName, index));
        if (file.exists()) {
            file.delete();
        }
    }

    public static boolean isAvailable(String fontName) {
        return true;
    }
}
