package com.prinerex.game;

import static com.prinerex.game.GameTestSupport.*;
import static org.junit.Assert.*;

import android.os.Bundle;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.utils.MeltaTecHelper;
import com.prinerex.common.widget.meltaTecAdd.MeltaTecAddDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InkPointTest {

    @After
    public void tearDown() {
        signOut();
    }

    @Test
    public void aSpentInkPointIsRefilledFree() throws Exception {
        signIn();
        TaskMainActivity host = open(TaskMainActivity.class, new Bundle());
        MeltaTecHelper.getInstance().refreshMeltaTecInfo();
        await("a new player's full ink points", () -> MeltaTecHelper.getInstance().getInkPoints() == 5);
        AtomicReference<Boolean> spent = new AtomicReference<>();
        MeltaTecHelper.getInstance().spendOneMeltaTec((success, spend) -> spent.set(success && spend));
        await("an ink point spent", () -> spent.get() != null);
        System.out.println("INK spent=" + spent.get() + " points=" + MeltaTecHelper.getInstance().getInkPoints());
        MeltaTecAddDialog dialog = new MeltaTecAddDialog();
        dialog.show(host);
        idle();
        await("the ink points shown", () -> "4/5".contentEquals(dialog.tv_meltatec_count.getText()));
        dialog.tv_meltatec_free.performClick();
        await("the refill", () -> MeltaTecHelper.getInstance().getInkPoints() == 5);
        System.out.println("INK toast=" + ShadowToast.getTextOfLatestToast());
    }
}
