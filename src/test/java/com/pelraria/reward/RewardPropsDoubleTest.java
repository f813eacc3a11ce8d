package com.pelraria.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Looper;
import android.support.branch.RewardDialogHelper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.leshu.snake.R;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.common.view.widget.collection.CollectionView;
import com.pelraria.common.view.widget.dialog.settlement.PropsRewardDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The props mode's doubled reward (AppActivity.settlePropDoubleSuccess): the digits roll, the red
 * packets fly out and away, then the dialog closes and the game hears 0.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own, so the surface shadow reaches no other test's SurfaceView
@Config(shadows = RewardPropsDoubleTest.ShadowDrawnSurfaceView.class,
        instrumentedPackages = {"com.pelraria.reward.surface"})
public class RewardPropsDoubleTest {

    /** The host's part: a surface whose canvas records the bitmaps drawn on it. */
    @Implements(SurfaceView.class)
    public static class ShadowDrawnSurfaceView extends ShadowSurfaceView {
        final DrawnHolder holder = new DrawnHolder();

        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    static class DrawnHolder extends ShadowSurfaceView.FakeSurfaceHolder {
        final List<float[]> drawn = new CopyOnWriteArrayList<>();

        @Override
        public Canvas lockCanvas() {
            return new Canvas() {
                @Override
                public void drawColor(int color, PorterDuff.Mode mode) {
                }

                @Override
                public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                    drawn.add(new float[]{left, top});
                }
            };
        }
    }

    @Test
    public void digitsRollToTheAmountThenRedPacketsFlyAndTheGameHearsZero() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardTestSupport.Recorder game = new RewardTestSupport.Recorder();

        new RewardDialogHelper().showSettlementDialog(activity, game, 25);
        PropsRewardDialog dialog = RewardTestSupport.awaitDialog(PropsRewardDialog.class);
        // the roll takes two seconds and ends on the amount
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(R.drawable.reward_x, drawableOf(dialog, R.id.iv_xNumber));
        assertEquals(R.drawable.reward_2, drawableOf(dialog, R.id.iv_tenNumber));
        assertEquals(R.drawable.reward_5, drawableOf(dialog, R.id.iv_singleNumber));
        assertTrue(game.heard.isEmpty());

        // then the red packets: the platform gives the view its surface
        CollectionView packets = dialog.findViewById(R.id.collapseActionView);
        assertEquals(View.VISIBLE, packets.getVisibility());
        DrawnHolder surface = ((ShadowDrawnSurfaceView) Shadow.extract(packets)).holder;
        for (SurfaceHolder.Callback callback : new ArrayList<>(surface.getCallbacks())) {
            callback.surfaceCreated(surface);
        }
        StandInServerRule.runMainUntil(() -> !game.heard.isEmpty(), 10000);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(java.util.Collections.singletonList("added 0"), game.heard);
        assertFalse(dialog.isShowing());
        // the packets were drawn on the screen, from its middle towards the top right
        int onScreen = 0;
        for (float[] at : surface.drawn) {
            if (at[0] >= 0 && at[0] < 2000 && at[1] >= 0 && at[1] < 4000) {
                onScreen++;
            }
        }
        assertTrue("drawn " + surface.drawn.size() + ", on screen " + onScreen, onScreen > 15 * 10);
    }

    private static int drawableOf(PropsRewardDialog dialog, int id) {
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
