package com.leshu.snake;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ids that the code hard-codes name the same resources at run time. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePinsTest {
    /** The support libraries' own resources, which the app can't pin (see res/values/public.xml). */
    private static final String LIBRARY = "^(notification_|notify_panel_|TextAppearance_Compat|Widget_Compat"
            + "|status_bar_notification|primary_text_default|secondary_text_default|ripple_material).*";

    @Test
    public void resourceIdsHoldersMatchTheBuiltResources() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> holder : new Class<?>[]{com.fenvenex.dsp.ResourceIds.class, com.fenvenex.shadow.ResourceIds.class}) {
            for (Class<?> type : holder.getDeclaredClasses()) {
                for (Field f : type.getDeclaredFields()) {
                    if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    int id = f.getInt(null);
                    if (type.getSimpleName().equals("Styleable")) {
                        continue;
                    }
                    if (!type.getSimpleName().equals("Id") && f.getName().matches(LIBRARY)) {
                        continue;
                    }
                    assertEquals(type.getName() + "." + f.getName(), f.getName(), res.getResourceEntryName(id));
                    checked++;
                }
            }
        }
        assertEquals(true, checked > 200);
        assertArrayEquals(R.styleable.CircleProgressView, com.fenvenex.dsp.ResourceIds.Styleable.CircleProgressView);
        assertEquals("iv_close", res.getResourceEntryName(2131296524));
        assertEquals("btn_sure", res.getResourceEntryName(2131296367));
    }
}
