/*
 * Robolectric tests of the book-group screens against the shared StubServer, laid out at a fixed
 * 360×640 dp xxhdpi screen with native graphics so views really draw. Each test seeds users,
 * groups and copybooks, signs one user in and opens the screens with BooksTestSupport. It drives
 * them by text, view id and touch, then checks the store's group records, started intents, toasts
 * and recorded shares. begin() and closeAll() around each test keep one test's groups and books
 * out of the next one's lists. Static helpers at the end read a group's followers and invitees
 * from the store and find a group by name. They also check that category words reach 4.5:1
 * contrast and send real down and up events through the window.
 */
package com.prinerex.bookgroup;

import static com.prinerex.bookdetail.BooksTestSupport.*;
import static com.prinerex.home.HomeTestSupport.byId;
import static com.prinerex.home.HomeTestSupport.started;
import static com.prinerex.home.HomeTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.graphics.ColorUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prinerex.function.bookgroup.BookGroupCreateActivity;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.prinerex.function.writing.FontUploadActivity;
import com.prinerex.function.bookgroup.BookGroupDetailEditInfoActivity;
import com.prinerex.function.bookgroup.BookGroupDetailInviteActivity;
import com.prinerex.function.bookgroup.BookGroupDetailRemoveBookActivity;

import java.io.FileOutputStream;

import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.bookdetail.BooksTestSupport;

import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.font.util.StoragePaths;
import cn.sharesdk.framework.Platform;
import stubserver.Book;
import stubserver.User;

/** Browsing book groups, a group's detail and following it, create, edit, invite, remove works, report. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BookGroupTest {
    @Before
    public void begin() throws Exception {
        // Snapshots the store before the test seeds anything, so closeAll() removes exactly what
        // the test adds.
        BooksTestSupport.begin();
    }

    @After
    public void close() throws Exception {
        closeAll();
    }

    @Test
    public void browseAGroupAndFollowIt() throws Exception {
        User launcher = user("发起人", "13900000021");
        // The group is made through the server's add action. The book is then tied to it by
        // setting set_id on the store's object directly.
        String setId = bookSet(launcher, "楷书入门", "11");
        Book book = publishedBook(launcher, "点横竖撇", null);
        book.set_id = setId;
        // Only the viewer signs in; the launcher exists only in the store.
        User viewer = signIn(user("关注人", "13900000022"));

        BookGroupListActivity list = open(BookGroupListActivity.class).get();
        await("the group in the list", () -> text(list, "楷书入门") != null);
        shot(list, "groups");
        click(list, "楷书入门");
        // The list only starts the detail with book_group_id. Robolectric does not launch started
        // activities, so the test checks the extra and opens the detail itself with it.
        Intent detail = started(BookGroupDetailActivity.class);
        assertEquals(setId, detail.getStringExtra("book_group_id"));

        BookGroupDetailActivity activity = open(BookGroupDetailActivity.class, "book_group_id", setId).get();
        await("the group's detail", () -> text(activity, "楷书入门") != null && text(activity, "发起人") != null && text(activity, "楷书") != null);
        await("its copybook", () -> text(activity, "...点横竖撇") != null);
        shot(activity, "group");
        tap(byId(activity, "tv_follow_state"));
        // The follow runs on a background thread, so the store's follower set is polled rather
        // than read once.
        await("the group followed", () -> followers(setId).contains(viewer.user_id));
        click(activity, "...点横竖撇");
        assertNotNull(started(BookDetailActivity.class));
        // add a work: the copybook editor, told the group the work joins
        tap(byId(activity, "tv_add_book"));
        assertNotNull(started(CreateCopybookEditActivity.class));
        // The editor is told the group through a static int on FontUploadActivity. It is reset to
        // -1 so later tests don't start with this group chosen.
        assertEquals(Integer.parseInt(setId), FontUploadActivity.mBookgroupTakepartId);
        FontUploadActivity.mBookgroupTakepartId = -1;
    }

    @Test
    public void createAGroupFromTheListAndEditIt() throws Exception {
        User launcher = signIn(user("新发起人", "13900000023"));
        BookGroupListActivity list = open(BookGroupListActivity.class).get();
        // The list's action-bar right area starts the create screen.
        tap(byId(list, "vg_actionbar_right"));
        assertNotNull(started(BookGroupCreateActivity.class));

        BookGroupCreateActivity create = open(BookGroupCreateActivity.class).get();
        // not all given: nothing is sent
        tap(text(create, "创建"));
        // Only the toast is checked here; the store is not inspected.
        assertEquals("暂时无法创建书圈", toast());
        ((EditText) byId(create, "edit_bookgroup_create_name")).setText("行书同好");
        ((EditText) byId(create, "edit_bookgroup_create_info")).setText("一起临行书");
        tap(byId(create, "layout_bookgroup_create_categories_selecteditem"));
        await("the categories", () -> text(create, "行书") != null);
        // the headings read on their cells, and a chosen heading's cell shows another colour
        View menu = byId(create, "layout_bookgroup_create_category");
        // reads() asserts contrast and returns the cell's colour. The first heading's colour is
        // kept to compare once it is touched, and the second heading is only checked for contrast.
        int plain = reads(menu, "书体");
        reads(menu, "内容");
        touch(create, find(menu, "书体"));
        shot(create, "categories");
        // The same heading is touched again after this check, before a sub-category is clicked.
        assertNotEquals(plain, reads(menu, "书体"));
        touch(create, find(menu, "书体"));
        click(create, "行书");
        // the sub-categories read on their cells, a chosen one's cell another colour, and so does the chosen one's chip
        shot(create, "subcategories");
        // A chosen sub-category's cell must differ in colour from an unchosen one's, and both must
        // pass contrast.
        assertNotEquals(reads(menu, "楷书"), reads(menu, "行书"));
        reads(byId(create, "layout_bookgroup_create_categories"), "行书");
        touch(create, text(create, "诗词")); // the second row, below a first-row category chosen
        touch(create, byId(create, "img_bookgroupgroup_create_categorymenucancel"));
        // Cancel hides the whole selection layer, and it must be GONE rather than INVISIBLE.
        assertEquals(View.GONE, byId(create, "layout_seclect_bookgroup_create_category").getVisibility());
        // the cover: picked from the gallery, then cropped by the system's crop screen into StoragePaths.tempPhotoCutFile
        click(create, "选择封面");
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker's result is handed back as a content URI, after which the screen must start
        // the crop action.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // No crop screen runs, so the test writes the cropped file itself before returning
        // RESULT_OK with an empty intent.
        try (FileOutputStream out = new FileOutputStream(StoragePaths.tempPhotoCutFile)) {
            out.write(jpeg(Color.rgb(0x2E, 0x7D, 0x32)));
        }
        shadowOf(create).receiveResult(crop, Activity.RESULT_OK, new Intent());
        settle();
        tap(text(create, "创建"));
        // isFinishing turns true once the group is saved and the screen finishes. The record is
        // then found in the store by name.
        await("the group made", create::isFinishing);
        Map<String, Object> set = setNamed("行书同好");
        assertEquals(launcher.user_id, set.get("user_id"));
        // The chosen categories are stored as ids joined by commas, with no spaces.
        assertEquals("12,21", set.get("cid"));
        // Finishing starts the list with book_group_list_show_type set to "1".
        assertEquals("1", started(BookGroupListActivity.class).getStringExtra("book_group_list_show_type"));

        // the launcher renames it from its detail's menu
        String setId = String.valueOf(set.get("set_id"));
        BookGroupDetailActivity detail = open(BookGroupDetailActivity.class, "book_group_id", setId).get();
        await("the group's detail", () -> text(detail, "行书同好") != null);
        tap(byId(detail, "iv_actionbar_right"));
        // The edit entry of the detail's menu starts the edit screen. Its intent opens that screen
        // now and again at the end.
        tap(menuItem("layout_popmenus_opera_edit"));
        Intent editing = started(BookGroupDetailEditInfoActivity.class);
        BookGroupDetailEditInfoActivity edit = open(BookGroupDetailEditInfoActivity.class, editing).get();
        settle();
        ((EditText) byId(edit, "edit_bookgroup_edit_name")).setText("行书同好会");
        tap(byId(edit, "layout_bookgroup_edit_categories_selecteditem"));
        reads(byId(edit, "layout_bookgroup_edit_category"), "内容");
        reads(byId(edit, "layout_bookgroup_edit_categories"), "诗词");
        // Adds a third category to the two already ticked, so cid grows to three ids.
        touch(edit, text(edit, "名言")); // the menu opens with the chosen ones ticked
        tap(text(edit, "保存"));
        // set is the same map object the store holds, so the save, sent on a background thread,
        // shows up here by polling.
        await("the group renamed", () -> "行书同好会".equals(set.get("set_name")) && "12,21,22".equals(set.get("cid")));
        // After saving, the edit screen starts the detail again.
        await("its detail again", () -> started(BookGroupDetailActivity.class) != null);
        // each screen's back closes it
        for (Activity screen : new Activity[]{open(BookGroupCreateActivity.class).get(), open(BookGroupDetailEditInfoActivity.class, editing).get()}) {
            // Each screen is opened fresh and its back layout touched rather than clicked;
            // isFinishing confirms it called finish.
            touch(screen, byId(screen, screen instanceof BookGroupCreateActivity ? "layout_bookgroupcreate_back" : "layout_bookgroupedit_back"));
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void inviteShareRemoveWorksAndReport() throws Exception {
        User launcher = user("圈主", "13900000024");
        User friend = user("圈友", "13900000025");
        User stranger = user("路过的人", "13900000026");
        // Puts the launcher's follow of the friend straight into the store's follows map, keyed by
        // follower and then followed id, so the invite screen has the friend to list.
        server().store.follows.computeIfAbsent(launcher.user_id, k -> new java.util.concurrent.ConcurrentHashMap<>()).put(friend.user_id, "2024-06-01 08:00:00");
        String setId = bookSet(launcher, "隶书小组", "13");
        Book mine = publishedBook(launcher, "蚕头燕尾", null);
        mine.set_id = setId;
        signIn(launcher);

        // invite a friend, then someone found by name
        BookGroupDetailActivity detail = open(BookGroupDetailActivity.class, "book_group_id", setId).get();
        await("the group's detail", () -> text(detail, "隶书小组") != null);
        tap(byId(detail, "tv_invitation"));
        Intent inviting = started(BookGroupDetailInviteActivity.class);
        BookGroupDetailInviteActivity invite = open(BookGroupDetailInviteActivity.class, inviting).get();
        await("the friend", () -> text(invite, "圈友") != null);
        // The first row's invite button is taken, which is the friend's while only the friend is
        // listed.
        tap(byId(invite, "btn_item_fans_favour_opera_new"));
        // Waits for both the store's invited set and a toast, then checks the toast's text.
        await("the friend invited", () -> invited(setId).contains(friend.user_id) && toast() != null);
        assertEquals("邀请成功", toast());
        ((EditText) byId(invite, "edit_bookgroupinvite_search")).setText("路过");
        tap(byId(invite, "btn_bookgroupinvite_dosearch"));
        await("the one found", () -> text(invite, "路过的人") != null);
        tap(byId(invite, "btn_item_fans_favour_opera_new"));
        await("the one found invited", () -> invited(setId).contains(stranger.user_id));
        // the same name typed again with a space after it finds that one again
        ((EditText) byId(invite, "edit_bookgroupinvite_search")).setText("路过 ");
        tap(byId(invite, "btn_bookgroupinvite_dosearch"));
        await("the one found again", () -> text(invite, "路过的人") != null);

        // share it: its cover goes to the share, which says WeChat is missing
        tap(byId(detail, "iv_actionbar_right"));
        // With no share packages installed, the first share entry only shows a message dialog,
        // dismissed by its button.
        tap(menuItem("layout_popmenus_share_wechat"));
        await("the share", () -> text(detail, "无法分享，您是否已安装微信客户端？") != null);
        click(detail, "好的");
        // with WeChat and QQ on the phone, each entry reads its platform and shares the group there
        for (String app : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = app;
            // Installing both packages in the shadow PackageManager lets the share entries go
            // ahead.
            shadowOf(detail.getPackageManager()).installPackage(installed);
        }
        // Each row holds the menu id suffix, the label the item's first child must show, and the
        // platform name the recorded share must start with.
        String[][] entries = {{"wechat", "微信", "Wechat"}, {"circle", "朋友圈", "WechatMoments"}, {"qqfriend", "QQ", "QQ"}, {"qqzone", "QQ空间", "QZone"}, {"sina", "微博", "SinaWeibo"}};
        for (String[] entry : entries) {
            tap(byId(detail, "iv_actionbar_right"));
            View item = menuItem("layout_popmenus_share_" + entry[0]);
            assertEquals(entry[1], ((TextView) ((ViewGroup) item).getChildAt(0)).getText().toString());
            // Platform.shared is cleared before each tap so exactly one entry is expected. It must
            // start with the platform name and hold the group name in angle brackets.
            Platform.shared.clear();
            tap(item);
            await("the share to " + entry[2], () -> !Platform.shared.isEmpty());
            assertTrue(Platform.shared.toString(), Platform.shared.size() == 1 && Platform.shared.get(0).startsWith(entry[2] + " ") && Platform.shared.get(0).contains("<隶书小组>"));
        }

        // remove my work from it: nothing chosen is refused first
        tap(byId(detail, "iv_actionbar_right"));
        tap(menuItem("layout_popmenus_opera_remove"));
        Intent removing = started(BookGroupDetailRemoveBookActivity.class);
        BookGroupDetailRemoveBookActivity remove = open(BookGroupDetailRemoveBookActivity.class, removing).get();
        // Waits for the first work row to show.
        await("my work", () -> byId(remove, "layout_bookgroupremovefontitem_one").getVisibility() == View.VISIBLE);
        tap(byId(remove, "text_bookgroupremove_removebtn"));
        assertEquals("请先选择要移除的作品", toast());
        // The row is selected, and remove then asks for confirmation. The store's Book loses its
        // set_id once the server removes it.
        tap(byId(remove, "layout_bookgroupremovefontitem_one"));
        tap(byId(remove, "text_bookgroupremove_removebtn"));
        confirm();
        await("the work removed", () -> mine.set_id == null);

        // report it, once
        signIn(friend);
        BookGroupDetailActivity seen = open(BookGroupDetailActivity.class, "book_group_id", setId).get();
        await("the group's detail", () -> text(seen, "隶书小组") != null);
        // The report is sent twice from the menu. The first confirmation must answer with the
        // first toast and the second with the already-reported one.
        for (String answer : new String[]{"举报成功", "你已经举报过了"}) {
            tap(byId(seen, "iv_actionbar_right"));
            tap(menuItem("layout_popmenus_opera_report"));
            confirm();
            await(answer, () -> answer.equals(toast()));
        }
    }

    /** a category's words, as its cell (or its chip) draws them: they reach 4.5:1 against the cell (WCAG), whose colour is returned */
    static int reads(View menu, String words) {
        // The cell is the text view when it has its own background, else its parent. It is drawn
        // into a bitmap of its own size, so a view laid out 0 px wide or high makes createBitmap
        // throw.
        TextView text = find(menu, words);
        View cell = text.getBackground() != null ? text : (View) text.getParent();
        Bitmap drawn = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(drawn));
        // Sampled at half width and 90% height; a 300×100 px cell is read at (150, 90). The text
        // colour is the current one, so a state colour list is read in its present state.
        int colour = drawn.getPixel(cell.getWidth() / 2, cell.getHeight() * 9 / 10);
        assertTrue(words + " can't be read: " + Integer.toHexString(text.getCurrentTextColor()) + " on " + Integer.toHexString(colour), ColorUtils.calculateContrast(text.getCurrentTextColor(), colour) >= 4.5);
        return colour;
    }

    @SuppressWarnings("unchecked")
    static Set<String> invited(String setId) {
        try {
            // The group's record has no invited entry until someone is invited, and then an empty
            // immutable set is returned. Exceptions become AssertionErrors for use inside await()
            // lambdas.
            Object invited = server().store.bookSets.get(setId).get("invited");
            return invited == null ? Set.of() : (Set<String>) invited;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** a finger's tap where the view shows on the screen (a view laid out 0 px high takes none) */
    static void touch(Activity activity, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The centre is taken in window coordinates because the events go to the decor view. For
        // example, a 200×80 view at (40, 300) is touched at (140, 340).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up share the same down time, with the up event 50 ms later, then settle() lets
        // the handlers' work run.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** the item of the menu that shows */
    static View menuItem(String name) {
        View menu = popup();
        // The id is looked up by name in the app's package resources. A name that isn't there
        // fails the assertion.
        View item = menu.findViewById(menu.getResources().getIdentifier(name, "id", menu.getContext().getPackageName()));
        assertNotNull("no " + name, item);
        return item;
    }

    static Map<String, Object> setNamed(String name) throws Exception {
        // Scans the store's sets and returns the first with that set_name; if there is none it
        // throws an AssertionError.
        for (Map<String, Object> set : server().store.bookSets.values()) if (name.equals(set.get("set_name"))) return set;
        throw new AssertionError("no group " + name);
    }

    /** a book group the user launched in the category, made as the create screen sends it: its set_id */
    static String bookSet(User launcher, String name, String category) throws Exception {
        // The cover travels as Base64 text of a one-colour JPEG, and desc is derived from the
        // name.
        Map<?, ?> answer = post("FontSet&a=s_addfontset", "set_id", "", "user_id", launcher.user_id, "setname", name, "desc", name + "的字帖", "cid", category,
                "imgpic", java.util.Base64.getEncoder().encodeToString(jpeg(Color.rgb(0x6A, 0x1B, 0x9A))));
        return String.valueOf(answer.get("set_id"));
    }

    @SuppressWarnings("unchecked")
    static Set<String> followers(String setId) {
        try {
            // Like invited(), for the group's followers set.
            Object followers = server().store.bookSets.get(setId).get("followers");
            return followers == null ? Set.of() : (Set<String>) followers;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
