/* Part of the backend stand-in (StubServer): a published copybook (字帖); field names as in the app's ModelBookInfo. */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Book {
    public String book_id;
    public String user_id;
    /** the title the author typed (font_description) */
    public String book_text;
    public String fontcount;
    public String layout_type;
    public String brush_type;
    public String brush_width;
    public String brush_color;
    public String music_id;
    public String copy_type;
    public String use_3d_touch;
    public String font_version;
    /** the event (activity_id) or book group (set_id) it takes part in, or null */
    public String acty_id;
    public String set_id;
    public String date;
    /** OSS object keys of the uploaded files */
    public String zip_key;
    public String show_key;
    public String bg_key;
    /** set by update_copybook once the files are up: only confirmed books are listed */
    public boolean confirmed;

    /** the book as ModelBookInfo (and the older BookItem) read it; base is the OSS endpoint URL with the bucket */
    public Map<String, Object> info(User author, String ossBase) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("book_id", book_id);
        info.put("font_id", book_id);
        info.put("book_text", book_text);
        info.put("fontdesc", book_text);
        info.put("book_state", "1");
        info.put("user_id", user_id);
        info.put("user_name", author == null ? null : author.user_name);
        info.put("user_img_url", author == null ? null : author.user_img_url);
        info.put("date", date);
        info.put("layout_type", layout_type);
        info.put("brush_type", brush_type);
        info.put("brush_width", brush_width);
        info.put("brush_color", brush_color);
        info.put("music_id", music_id == null ? "0" : music_id);
        info.put("copy_type", copy_type);
        info.put("use_3d_touch", "1".equals(use_3d_touch) ? 1 : 0);
        info.put("font_version", font_version);
        info.put("acty_id", acty_id);
        info.put("set_id", set_id);
        info.put("pic_url", ossBase + show_key);
        info.put("bg_url", ossBase + bg_key);
        info.put("download_url", ossBase + zip_key);
        info.put("file_url", ossBase + zip_key);
        for (String count : new String[]{"collected_count", "comment_count", "copy_count", "challenger_count", "share_count"}) {
            info.put(count, "0");
        }
        return info;
    }
}
