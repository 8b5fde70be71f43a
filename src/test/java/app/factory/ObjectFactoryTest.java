/*
 * Two checks of registered behaviour: a UserConfig committed under a key is read back by a new
 * UserConfig made with the same key, and a search row's layout, inflated and bound through init,
 * starts the book-group creation screen when its launch view is clicked.
 */
package app.factory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.prinerex.R;
import com.prinerex.common.model.UserConfig;
import com.prinerex.function.bookgroup.BookGroupCreateActivity;
import com.prinerex.searcher.adapter.SearchBookSetEmptyAdapterItem;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's own wiring: the binders and config executors that ObjectFactory registers are found at runtime. */
@RunWith(RobolectricTestRunner.class)
public class ObjectFactoryTest {

    @Test
    public void aUsersConfigIsKeptByItsExecutor() {
        UserConfig config = new UserConfig("UserConfig_42");
        config.userId = "42";
        config.nikeName = "墨客";
        config.userType = 4;
        // commit stores the fields; the second object, built from the same key, must load them
        // rather than start empty.
        config.commit();

        UserConfig again = new UserConfig("UserConfig_42");
        assertEquals("42", again.userId);
        assertEquals("墨客", again.nikeName);
        assertEquals(4, again.userType);
    }

    @Test
    public void aRowsViewsAreBoundByItsBinder() {
        Application app = RuntimeEnvironment.getApplication();
        SearchBookSetEmptyAdapterItem item = new SearchBookSetEmptyAdapterItem();
        // Inflated without a parent, since only the row's own views are bound and clicked.
        View row = LayoutInflater.from(app).inflate(item.getItemLayout(), null);
        item.init(row);

        row.findViewById(R.id.tv_launch_book_set).performClick();

        // The shadow records started activities instead of launching them; the next one is the
        // Intent the click sent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BookGroupCreateActivity.class.getName(), started.getComponent().getClassName());
    }
}
