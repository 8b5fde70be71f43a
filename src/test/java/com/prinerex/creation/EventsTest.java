/*
 * Seeds the stub store with a confirmed copybook tied to event 1, then moves from the event list
 * to that event's page, through taking part, and on to its rules page. Each next screen is opened
 * from the intent the previous one started, through follow().
 */
package com.prinerex.creation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.prinerex.function.events.EventInfoActivity;
import com.prinerex.function.events.EventInfoMoreActivity;
import com.prinerex.function.events.EventListActivity;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.prinerex.function.writing.FontUploadActivity;

import org.junit.Test;

import stubserver.Book;

/** The events list, an event with its works and taking part, its rules. */
public class EventsTest extends CreateTestBase {

    /** a copybook published for event 1, as FontUploadActivity leaves it in the store */
    Book publishedFor(String eventId) {
        // The book is built directly in the store, so the event page has one work to list without
        // going through the upload screens.
        Book book = new Book();
        book.book_id = server.store.nextId();
        book.user_id = user.user_id;
        book.book_text = "福";
        book.acty_id = eventId;
        // The chained assignment gives the zip, show and background keys the same value.
        book.zip_key = book.show_key = book.bg_key = "copybook/" + book.book_id;
        book.confirmed = true;
        server.store.books.put(book.book_id, book);
        return book;
    }

    @Test
    public void browseTakePartAndReadRules() throws Exception {
        publishedFor("1");
        EventListActivity list = open(EventListActivity.class, new Intent());
        await("the events", () -> list.mEventList != null && list.mEventList.actys.size() == 2);
        // newest first: event 2 (over), then event 1 (running)
        assertEquals(1, list.mEventList.actys.get(1).acty_id);
        // List positions count the header views. Adding 1 picks the second event row, which under
        // the newest-first order is event 1. With one header, for example, row is 2.
        int row = list.mListView.getHeaderViewsCount() + 1;
        // The row index is passed as both the position and the id.
        list.mListView.performItemClick(list.mListView, row, row);
        EventInfoActivity event = (EventInfoActivity) follow();
        await("the event and its works", () -> event.mEventInfo != null && event.mBookList != null && !event.mBookList.getBooks().isEmpty());
        assertEquals("福", event.mBookList.getBooks().get(0).book_text);
        assertEquals(View.VISIBLE, event.mEventInfoView.mBtnTakepart.getVisibility());

        tap(event.mEventInfoView.mBtnTakepart);
        // The take-part button first shows the terms; only agreeing to them starts the editor.
        await("the terms of taking part", () -> findText(app().getString(com.prinerex.R.string.view_eventinfoview_agreeok)) != null);
        click(app().getString(com.prinerex.R.string.view_eventinfoview_agreeok));
        settle(0);
        // The editor intent is only inspected, not opened. What matters here is its target and the
        // static event id the take-part step set.
        Intent editor = shadowOf(app()).getNextStartedActivity();
        assertEquals(CreateCopybookEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(1, FontUploadActivity.mEventTakepartId);

        tap(event.mEventInfoView.mEventIntro);
        EventInfoMoreActivity rules = (EventInfoMoreActivity) follow();
        // This runs the main looper for 500 ms of its clock in 100 ms steps, with short real
        // sleeps between them, so the rules page can load its text.
        settle(500);
        android.webkit.WebView page = rules.findViewById(com.prinerex.R.id.webview_eventinfomore);
        // The rules are compared with the data handed to loadDataWithBaseURL, not with rendered
        // text.
        assertEquals("发布一本字帖即可参加，作品在活动页展示。", shadowOf(page).getLastLoadDataWithBaseURL().data);
    }
}
