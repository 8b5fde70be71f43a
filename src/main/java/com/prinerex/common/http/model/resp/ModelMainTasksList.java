/*
 * Lists main tasks, each with string-coded progress, state and unlock fields read through boolean
 * helpers, plus a RelatedDesc holding unlock and coin details.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.io.Serializable;
import java.util.List;

public class ModelMainTasksList extends BaseModel implements Serializable {
    public MainTasksList info;

    public static class MainTasksList extends QsModel implements Serializable {
        public List<MainTaskInfo> tasks;
    }

    public static class MainTaskInfo extends QsModel implements Serializable {
        public String task_id;
        public String task_name;
        public String task_logo_url;
        public String task_desc;
        public String bg_img_url;
        public String curr_level;
        public String curr_star_num;
        public String is_received_coin;
        public String level_num;
        public String full_star_num;
        public String task_state;
        public String unlock_state;
        /**
         * is_related_task holds a RelatedDesc object, not a flag, despite the is_ prefix.
         */
        public RelatedDesc is_related_task;

        public boolean isReceivedCoin() {
            return "1".equals(is_received_coin);
        }

        /**
         * task_state maps "1" to online, "2" to offline and "3" to pre-online; any other value,
         * null included, makes all three helpers return false.
         */
        public boolean isOnline() {
            return "1".equals(task_state);
        }

        public boolean isOffline() {
            return "2".equals(task_state);
        }

        public boolean isPreOnline() {
            return "3".equals(task_state);
        }

        /**
         * Unlocking reads a separate field, unlock_state, so a task can be online and still
         * locked.
         */
        public boolean isUnlocked() {
            return "1".equals(unlock_state);
        }

        /**
         * Writes "1" so that isReceivedCoin returns true afterwards; it changes only this object.
         */
        public void setReceivedCoin() {
            is_received_coin = "1";
        }
    }

    public static class RelatedDesc extends QsModel {
        public String award_coin_num;
        public String unlock_desc;
        public String unlock_star_num;
    }

}
