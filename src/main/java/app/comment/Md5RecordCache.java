/*
 * Tracks, per user, which file pairs have been recorded by keeping lowercase MD5 digests in a list
 * backed by a Base64-encoded, pipe-separated files.info under external storage at
 * <userId>/-100/small. ensureLoaded reloads the list whenever it is null or cacheKey names another
 * user, and seeds a missing file with "md5s:". addFileMd5s appends any new digests to both the
 * list and the file. isRecorded checks that both digests of a pair are listed.
 */
package app.comment;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Base64;

import app.util.FileUtils;
import app.image.FileIO;

import java.io.File;
import java.util.ArrayList;

public class Md5RecordCache {

    public static Md5RecordCache instance = null;
    public static Md5RecordCache getInstance() {
        if (instance == null) {
            instance = new Md5RecordCache();
        }

        return instance;
    }

    public String cacheKey;
    /**
     * Decoded file entries, including the "md5s:" token; null means not loaded.
     */
    public ArrayList<String> md5s;

    /**
     * Unlike ensureLoaded, leaves md5s null when the file is missing, empty or unreadable, so the
     * next ensureLoaded call reloads from disk.
     */
    public void loadIndex(String userId) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + userId + "/-100/small/" + "files.info");
        cacheKey = userId;
        try {
            if (file.exists()) {
                String strMd5s = FileIO.readText(file);
                if (strMd5s != null && strMd5s.length() > 0) {
                    md5s = new ArrayList<String>();
                    // The pipe is escaped because split takes a regex; decoded "md5s:|ab|cd"
                    // yields "md5s:", "ab" and "cd".
                    for (String md5 : (new String(Base64.decode(strMd5s, Base64.DEFAULT))).split("\\|")) {
                        md5s.add("" + md5);
                    }
                } else {
                    md5s = null;
                }
            } else {
                md5s = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            md5s = null;
        }
    }

    @SuppressLint("DefaultLocale")
    public void addFileMd5s(String userId, String localFilePathOrigin, String localFilePathJpg) {
        ensureLoaded(userId);

        try {
            // Lowercased so digests match the lowercase entries this class writes, whatever case
            // FileUtils returns.
            String originMd5 = FileUtils.getFileMd5(new File(localFilePathOrigin)).toLowerCase();
            String jpgMd5 = FileUtils.getFileMd5(new File(localFilePathJpg)).toLowerCase();
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + userId + "/-100/small/" + "files.info");
            // Re-reads the file rather than joining md5s, so the existing text is kept and each
            // new digest is appended after a pipe.
            String strMd5 = new String(Base64.decode(""+FileIO.readText(file), Base64.DEFAULT));
            if (!md5s.contains(originMd5)) {
                md5s.add(originMd5);
                strMd5 += "|" + originMd5;
            }
            if (!md5s.contains(jpgMd5)) {
                md5s.add(jpgMd5);
                strMd5 += "|" + jpgMd5;
            }
            FileIO.writeText(new String(Base64.encode(strMd5.getBytes("utf-8"), Base64.DEFAULT)), file, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isRecorded(String userId, String localFilePathOrigin, String localFilePathJpg) {
        ensureLoaded(userId);

        try {
            String originMd5 = FileUtils.getFileMd5(new File(localFilePathOrigin)).toLowerCase();
            String jpgMd5 = FileUtils.getFileMd5(new File(localFilePathJpg)).toLowerCase();
            // True only when both digests are listed; a hashing failure returns false.
            if (md5s.contains(originMd5) && md5s.contains(jpgMd5)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public final void ensureLoaded(String userId) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + userId + "/-100/small/" + "files.info");
        // Prefixing "" makes a null key compare as "null" instead of throwing; after this method
        // md5s is never null.
        if (md5s == null || !("" + cacheKey).equals("" + userId)) {
            cacheKey = userId;
            md5s = new ArrayList<String>();

            if (file.exists()) {
                try {
                    String fileContent = "" + FileIO.readText(file);
                    String[] splitResults = (new String(Base64.decode(fileContent, Base64.DEFAULT))).split("\\|");
                    for (String md5 : splitResults) {
                        md5s.add("" + md5);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Checked after loading, so a newly seeded file leaves the list empty until a later
        // reload.
        if (!file.exists()) {
            try {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
                FileIO.writeText(new String(Base64.encode("md5s:".getBytes("utf-8"), Base64.DEFAULT)), file, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
