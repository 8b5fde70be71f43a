package com.prinerex.game;

import static com.prinerex.game.GameTestSupport.*;
import static org.junit.Assert.*;

import android.os.Bundle;

import com.prinerex.game.fragment.TaskListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskListTest {

    @After
    public void tearDown() {
        signOut();
    }

    @Test
    public void allTasksShowTheCategoriesWithTheLockedOnesLocked() throws Exception {
        signIn();
        Bundle extras = new Bundle();
        extras.putString("bk_selected_task_id", "101");
        extras.putString("bk_selected_category_id", "1");
        TaskMainActivity activity = open(TaskMainActivity.class, extras);
        await("the category pages", () -> activity.getViewPagerAdapter() != null && activity.getViewPagerAdapter().getCount() == 3);
        TaskListFragment first = (TaskListFragment) activity.getViewPagerAdapter().getData(0).fragment;
        await("the tasks of the first category", () -> first.getData().size() == 2);
        assertEquals(1, first.getData().get(0).count);
        assertTrue(first.getData().get(0).value.isUnlock);
        assertFalse(first.getData().get(1).value.isUnlock);
    }
}
