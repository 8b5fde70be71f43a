/*
 * Receives the results posted by EventApi. Every method has an empty body, so a caller subclasses
 * this class and overrides only the handlers it needs.
 */
package app.event.api;

import com.prinerex.bean.BooksList;
import com.prinerex.bean.EventInfo;
import com.prinerex.bean.EventList;
import com.prinerex.bean.RequestResponse;

/**
 * 活动相关 api 的回调
 */

public class EventCallback {


    /**
     * loadMore echoes the flag given to getEventsListInfo.
     */
    public void onEventsLoaded(boolean success, EventList response, boolean loadMore) {
    }


    public void onEventInfoLoaded(boolean success, EventInfo response) {
    }

    public void onBooksLoaded(boolean success, BooksList response, boolean isLoadMore) {
    }

    public void onTakepartChecked(boolean success, RequestResponse response) {
    }
}
