package com.prinerex.home;

import static com.prinerex.home.HomeTestSupport.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.User;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeShellTest {
    @Test
    public void fourTabs() throws Exception {
        User me = signIn("小明");
        HomeActivity home = open(HomeActivity.class, null);
        waitFor("the home tab's user", () -> text(home, "小明") != null);
        shot(home, "tab0");
        String[] tabs = {"课程", "社区", "我的"};
        for (int i = 0; i < tabs.length; i++) {
            click(home, tabs[i]);
            settle();
            settle();
            shot(home, "tab" + (i + 1));
        }
    }
}
