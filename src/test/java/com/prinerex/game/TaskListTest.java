package com.prinerex.game;

import static com.prinerex.game.GameTestSupport.*;
import static org.junit.Assert.*;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.prinerex.R;
import com.prinerex.common.widget.level.LevelData;
import com.prinerex.common.widget.level.LevelItemView;
import com.prinerex.common.widget.level.LevelMapView;
import com.prinerex.game.fragment.TaskListFragment;
import com.prinerex.home.HomeActivity;
import com.prinerex.home.fragment.MainFragment;
import com.prinerex.home.widget.LevelTabView;

import app.level.path.LevelPathBuilder;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** All tasks: the category pages, locked categories and tasks, a task's coins claimed and a task taken; the home page's tiers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskListTest {

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    @After
    public void tearDown() {
        signOut();
    }

    private static TaskMainActivity openTasks() throws InterruptedException {
        Bundle extras = new Bundle();
        extras.putString("bk_selected_task_id", "101");
        extras.putString("bk_selected_category_id", "1");
        TaskMainActivity activity = open(TaskMainActivity.class, extras);
        await("the category pages", () -> activity.getViewPagerAdapter() != null && activity.getViewPagerAdapter().getCount() == 3);
        return activity;
    }

    private static TaskListFragment page(TaskMainActivity activity, int index) throws InterruptedException {
        TaskListFragment page = (TaskListFragment) activity.getViewPagerAdapter().getData(index).fragment;
        await("the tasks of page " + index, () -> page.getListView() != null && page.getData().size() == 2 && page.getListView().getChildCount() == 2);
        return page;
    }

    @Test
    public void allTasksShowTheCategoriesWithTheLockedOnesLocked() throws Exception {
        TaskMainActivity activity = openTasks();
        TaskListFragment first = page(activity, 0);
        assertEquals("the current task is marked", 1, first.getData().get(0).count);
        assertTrue(first.getData().get(0).value.isUnlock);
        assertFalse(first.getData().get(1).value.isUnlock);
        View locked = first.getListView().getChildAt(1);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.vg_lock).getVisibility());

        // a locked task is not taken
        locked.findViewById(R.id.vg_item).performClick();
        run(500);
        assertFalse(activity.isFinishing());

        activity.getViewPager().setCurrentItem(1, false);
        TaskListFragment second = page(activity, 1);
        assertTrue("the second category is locked", second.isCategoryLocked);
        assertFalse(second.getData().get(0).value.isUnlock);
    }

    @Test
    public void anUnlockedTaskGivesItsCoinsOnceAndIsTaken() throws Exception {
        passLevel("10111", 95); // three stars in the first task unlock the second
        TaskMainActivity activity = openTasks();
        TaskListFragment first = page(activity, 0);
        assertTrue(first.getData().get(1).value.isUnlock);
        View row = first.getListView().getChildAt(1);
        row.findViewById(R.id.tv_lock_desc).performClick();
        await("the coins claimed", () -> first.getData().get(1).value.isReceivedCoin);
        assertEquals(20, coins());
        Thread.sleep(700);
        row.findViewById(R.id.tv_lock_desc).performClick();
        run(500);
        assertEquals("claimed once", 20, coins());

        Thread.sleep(700); // a tap right after another is taken for a double tap and dropped
        row.findViewById(R.id.vg_item).performClick();
        await("the task list closed", activity::isFinishing);
        assertEquals("102", homeData().game.taskId);
    }

    /** the home page's game tab opens the tiers the player reached, beside the task's title: a new player's first, selected; the second once the first is passed */
    @Test
    public void theGameTabOpensTheTiersReached() throws Exception {
        LevelTabView tab = levelTab(0);
        run(100);
        assertEquals("the tiers laid out at the right, clear of the task's title", tab.getWidth(), tab.tabItems.get(2).rightX, 1);
        assertEquals(0, tab.getSelectedIndex());
        assertTrue("中级 locked", tab.tabItems.get(1).locked);
        // the title and the three tiers read on what shows behind them: the placeholder until the task's picture loads, then the picture
        android.widget.ImageView background = tab.getRootView().findViewById(R.id.iv_background);
        assertTiersRead(tab, ((android.graphics.drawable.BitmapDrawable) background.getResources().getDrawable(R.mipmap.index_default_bg)).getBitmap().getPixel(0, 0));
        await("the task's picture, cut to the view, not the square placeholder", () -> {
            android.graphics.Bitmap picture = ((android.graphics.drawable.BitmapDrawable) background.getDrawable()).getBitmap();
            return picture.getWidth() != picture.getHeight();
        });
        android.graphics.Bitmap shown = android.graphics.Bitmap.createBitmap(background.getWidth(), background.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        background.draw(new android.graphics.Canvas(shown));
        assertTiersRead(tab, shown.getPixel(tab.getLeft() + tab.getWidth() / 2, tab.getTop() + tab.getHeight() / 2));
        assertLevelsWhole(tab);
        passLevel("10111", 95);
        tab = levelTab(1);
        LevelMapView map = tab.getRootView().findViewById(R.id.level_map_view);
        await("the passed level 1 shown as the current one, on top", () -> map.levelViewList != null && map.levelViewList.get(0).getData().isClosed && map.container.getChildAt(map.container.getChildCount() - 1) == map.levelViewList.get(0));
        assertLevelsWhole(tab);
        passLevel("10112", 95);
        tab = levelTab(2);
        assertFalse("中级 open", tab.tabItems.get(1).locked);
        assertTrue("高级 still locked", tab.tabItems.get(2).locked);
    }

    /** data set again while the map shows: its levels change only on the main thread, which draws them */
    @Test
    public void theMapShownTakesNewDataOnTheMainThread() throws Exception {
        LevelMapView map = levelTab(0).getRootView().findViewById(R.id.level_map_view);
        await("the map's levels", () -> map.levelViewList != null && map.levelViewList.get(0).getWidth() > 0);
        LevelItemView first = map.levelViewList.get(0);
        Object shown = first.getData();
        map.setData(new LevelData(homeData(), 0));
        idle(); // the levels are built on a worker
        Thread.sleep(1000);
        assertSame("unchanged while the main thread has not run", shown, first.getData());
        await("the new data shown", () -> first.getData() != shown);
    }

    /** a level view shown before its data: sized once the data comes, and a locked level without unlock frames unlocked at once */
    @Test
    public void aLevelGivenDataWhenShownTakesItsSizeAndUnlocks() throws Exception {
        LevelMapView map = levelTab(0).getRootView().findViewById(R.id.level_map_view);
        await("the map's levels", () -> map.levelViewList != null && map.levelViewList.get(1).getWidth() > 0);
        LevelItemView level = new LevelItemView(map.getContext());
        map.container.addView(level);
        run(100);
        LevelPathBuilder data = map.levelViewList.get(1).getData();
        assertFalse(data.levelInfo.unlocked);
        data.dotBitmaps = null;
        level.setData(data);
        level.unlock(null);
        run(100);
        assertTrue("unlocked", data.levelInfo.unlocked);
        assertEquals(map.levelViewList.get(1).getWidth(), level.getWidth());
    }

    /** the map moved on to the next level without the route drawn: that level, unlocked, is the only current one */
    @Test
    public void theMapMovedOnWithoutTheRouteHasOneCurrentLevel() throws Exception {
        passLevel("10111", 95);
        LevelMapView map = levelTab(1).getRootView().findViewById(R.id.level_map_view);
        await("the map's levels", () -> map.levelViewList != null && map.levelViewList.get(1).getWidth() > 0);
        map.gotoNextLevel(false, null);
        assertFalse(map.levelViewList.get(0).getData().isClosed);
        assertTrue(map.levelViewList.get(1).getData().isClosed && map.levelViewList.get(1).getData().levelInfo.unlocked);
    }

    /**
     * The tier's two levels on the map under the tab: each whole in the map, with its stars (a level is
     * three stars wide) clear of the next; the number reads, white on its disc (the current level's too), beside the lock mark.
     */
    private static void assertLevelsWhole(LevelTabView tab) throws InterruptedException {
        LevelMapView map = tab.getRootView().findViewById(R.id.level_map_view);
        await("the map's levels", () -> map.levelViewList != null && map.levelViewList.get(0).getWidth() > 0);
        LevelItemView last = null;
        for (LevelItemView level : map.levelViewList) {
            String at = level.getData().levelInfo.levelId + " at " + level.getX() + "," + level.getY();
            assertTrue(at, level.getX() >= 0 && level.getX() + level.getWidth() <= map.container.getWidth() && level.getY() >= 0 && level.getY() + level.getHeight() <= map.getHeight());
            if (last != null) assertTrue(at + " clear of the level before", last.getX() + last.getWidth() <= level.getX());
            last = level;
            android.graphics.Bitmap disc = level.tagBitmap;
            int numberWhite = 0; // the number's row: the lowest of 关, 卡 and the number; its thin 1 blends white into the disc
            for (int y = disc.getHeight() * 3 / 5; y < disc.getHeight(); y++) {
                for (int x = 0; x < disc.getWidth(); x++) if (android.graphics.Color.luminance(disc.getPixel(x, y)) > 0.7f) numberWhite++;
            }
            assertTrue(at + ": its number shows", numberWhite > 0);
            assertTrue(at + ": white on its disc", android.support.v4.graphics.ColorUtils.calculateContrast(0xFFFFFFFF, disc.getPixel(disc.getWidth() / 2, 2)) >= 4.5);
        }
    }

    /** the tab's own colours (title and open tier, selected tier, locked tier) each at least 3:1 against the background colour */
    private static void assertTiersRead(LevelTabView tab, int background) {
        for (int colour : new int[]{tab.tabDefaultColor, tab.tabSelectedColor, tab.tabDisableColor}) {
            double contrast = android.support.v4.graphics.ColorUtils.calculateContrast(colour, background);
            assertTrue(String.format("#%06X on #%06X: %.2f:1", colour & 0xFFFFFF, background & 0xFFFFFF, contrast), contrast >= 3);
        }
    }

    /** the game tab of a home page opened now, once it shows the current task with this many levels passed */
    private static LevelTabView levelTab(int passed) throws InterruptedException {
        HomeActivity home = open(HomeActivity.class, null);
        AtomicReference<MainFragment> main = new AtomicReference<>();
        await("the home page's game data", () -> {
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MainFragment && ((MainFragment) fragment).mInfo != null && ((MainFragment) fragment).mInfo.game.currOrder == passed) {
                    main.set((MainFragment) fragment);
                }
            }
            return main.get() != null;
        });
        return main.get().view_level_tab;
    }
}
