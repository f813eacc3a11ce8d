package com.pelraria.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.leshu.snake.R;
import com.pelraria.business.common.view.dialog.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** A tap on either button closes the confirm dialog and hands its tag to the matching callback. */
@RunWith(RobolectricTestRunner.class)
public class CoreCommonDialogTest {
    private final List<String> calls = new ArrayList<>();
    private final CommonDialog.CommonDialogCallback callback = new CommonDialog.CommonDialogCallback() {
        @Override
        public void onPositive(String tag) {
            calls.add("positive:" + tag);
        }

        @Override
        public void onNegative(String tag) {
            calls.add("negative:" + tag);
        }
    };

    private CommonDialog showDialog(String tag) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonDialog dialog = CommonDialog.createConfirmDialog(activity, "解绑后可能影响您的提现行为", tag, callback)
                .setNegativeText("取消").setPositiveText("确认解绑");
        dialog.show();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void confirmReachesOnPositiveWithTheTag() {
        CommonDialog dialog = showDialog("dialog_from_exit_login");
        TextView positive = dialog.findViewById(R.id.core_dialog_positive);
        assertEquals("确认解绑", positive.getText().toString());
        assertEquals("解绑后可能影响您的提现行为",
                ((TextView) dialog.findViewById(R.id.core_dialog_message)).getText().toString());

        positive.performClick();

        assertEquals(1, calls.size());
        assertEquals("positive:dialog_from_exit_login", calls.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelReachesOnNegativeWithTheTag() {
        CommonDialog dialog = showDialog("dialog_from_clear_cache");
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.core_dialog_negative).performClick();

        assertEquals(1, calls.size());
        assertEquals("negative:dialog_from_clear_cache", calls.get(0));
        assertFalse(dialog.isShowing());
    }
}
