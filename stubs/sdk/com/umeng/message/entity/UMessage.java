// Stand-in for Umeng push's message (UMessage): the fields the app's handlers read, plus how it is shown and opened.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    /** display_type: "notification" is shown in the status bar, "custom" goes to dealWithCustomMessage. */
    public String display_type = "notification";
    /** after_open: "go_app", "go_url", "go_activity" or "go_custom". */
    public String after_open = "go_app";
    public String title;
    public String text;
    public String custom;
    public String url;
    public String activity;
    public int builder_id;
    public Map<String, String> extra = new HashMap<>();
}
