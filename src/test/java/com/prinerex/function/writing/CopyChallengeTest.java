package com.prinerex.function.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.prinerex.function.writing.model.CopyData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The rhythm challenge (C1): a challenge that lacks its data or its beat does not start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CopyChallengeTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        CopyTestSupport.resetScreen();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished and destroyed by the app
            }
        }
        CopyTestSupport.resetScreen();
    }

    private <T extends android.app.Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    @Test
    public void aChallengeWithoutItsDataOrItsBeatDoesNotStart() throws Exception {
        CopyTestSupport.signIn("挑战者");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CopybookChallengeActivity.class);
        CopybookChallengeActivity noData = start(CopybookChallengeActivity.class, intent);
        assertTrue(noData.isFinishing());
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());

        intent.putExtra("bk_book_transform_data", new com.prinerex.common.widget.copyTransform.CopyTransformData())
                .putExtra("bk_book_copy_data", new CopyData());
        CopybookChallengeActivity noBeat = start(CopybookChallengeActivity.class, intent);
        assertTrue(noBeat.isFinishing());
        assertEquals("未设置音乐BPM", ShadowToast.getTextOfLatestToast());
    }
}
