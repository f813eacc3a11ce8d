/*
 * Holds integer ids for views, layouts, drawables, one color and styleable attributes in nested
 * constant classes, so other code can refer to them by name through this class. The values come in
 * three kinds: numeric literals, blank finals filled in a static initializer, and references to
 * the app module's generated R class. The literals work only while they equal the ids the resource
 * build assigns. The R references follow the build without manual updates.
 */
package com.fenvenex.shadow;

import com.leshu.snake.R;

public final class ResourceIds {
    /**
     * View ids, looked up with findViewById.
     */
    public static final class Id {
        /**
         * A literal initializer makes the field a compile-time constant, so javac copies the value
         * into each class that reads it. After changing one, every reading class must be
         * recompiled to see the new value.
         */
        public static final int action0 = 2131296268;
        public static final int action_container = 2131296276;
        public static final int action_divider = 2131296278;
        public static final int action_image = 2131296279;
        public static final int action_text = 2131296285;
        public static final int actions = 2131296286;
        /**
         * A blank final with no value here; the static block below assigns it exactly once. Such a
         * field is not a compile-time constant, so readers load it at run time, and it cannot
         * serve as a switch case label.
         */
        public static final int adv_action_view;
        public static final int adv_custom_render_container;
        public static final int adv_desc_view;
        public static final int adv_icon_view;
        public static final int adv_image_media_cell_group;
        public static final int adv_image_media_cell_group_stub;
        /**
         * The large and small cell ids are literals, while their stub ids sit beside them as blank
         * finals; both kinds read the same at run time.
         */
        public static final int adv_image_media_cell_large = 2131296316;
        public static final int adv_image_media_cell_large_stub;
        public static final int adv_image_media_cell_small = 2131296318;
        public static final int adv_image_media_cell_small_stub;
        public static final int adv_info_bar;
        public static final int adv_iv_image_media_cell_large;
        public static final int adv_iv_image_media_cell_small;
        public static final int adv_label_view;
        public static final int adv_media_view;
        public static final int adv_template_render_container;
        public static final int adv_title_bar;
        public static final int adv_title_view;
        public static final int async = 2131296344;
        public static final int blocking = 2131296354;
        public static final int cancel_action = 2131296369;
        public static final int chronometer = 2131296377;
        public static final int end_padder = 2131296444;
        public static final int forever = 2131296476;
        public static final int icon = 2131296489;
        public static final int icon_group = 2131296490;
        public static final int info = 2131296504;
        public static final int italic = 2131296508;
        public static final int line1 = 2131296587;
        public static final int line3 = 2131296588;
        public static final int media_actions = 2131296624;
        public static final int normal = 2131296635;
        public static final int notification_background = 2131296636;
        public static final int notification_main_column = 2131296637;
        public static final int notification_main_column_container = 2131296638;
        public static final int right_icon = 2131296668;
        public static final int right_side = 2131296669;
        public static final int status_bar_latest_event_content = 2131296751;
        public static final int tag_transition_group = 2131296761;
        public static final int text = 2131296763;
        public static final int text2 = 2131296764;
        public static final int time = 2131296776;
        public static final int title = 2131296777;
        public static final int tv_downloadStatus = 2131296933;
        /**
         * Taken from R when Id is initialized, so it tracks the resource build instead of a
         * hand-kept number.
         */
        public static final int msg = R.id.msg;
        public static final int adv_media_view_container = R.id.adv_media_view_container;

        static {
            // Runs once, when Id is first initialized. Each blank final above must be assigned
            // exactly once here, or compilation fails.
            adv_action_view = 2131296300;
            adv_custom_render_container = 2131296302;
            adv_desc_view = 2131296303;
            adv_icon_view = 2131296313;
            adv_image_media_cell_group = 2131296314;
            adv_image_media_cell_group_stub = 2131296315;
            adv_image_media_cell_large_stub = 2131296317;
            adv_image_media_cell_small_stub = 2131296319;
            adv_info_bar = 2131296320;
            adv_iv_image_media_cell_large = 2131296321;
            adv_iv_image_media_cell_small = 2131296322;
            adv_label_view = 2131296323;
            adv_media_view = 2131296325;
            adv_template_render_container = 2131296327;
            adv_title_bar = 2131296328;
            adv_title_view = 2131296329;
        }
    }

    /**
     * Layout ids for inflation, using the same mix of literal, static-block and R-backed values as
     * Id.
     */
    public static final class Layout {
        public static final int adv_image_media_cell;
        public static final int adv_image_media_cell_group = 2131427388;
        public static final int adv_image_media_cell_large = 2131427389;
        public static final int adv_image_media_cell_small = 2131427390;
        public static final int download_tip_view = 2131427446;
        public static final int notification_action = 2131427510;
        public static final int notification_action_tombstone = 2131427511;
        public static final int notification_media_action = 2131427512;
        public static final int notification_media_cancel_action = 2131427513;
        public static final int notification_template_big_media = 2131427514;
        public static final int notification_template_big_media_custom = 2131427515;
        public static final int notification_template_big_media_narrow = 2131427516;
        public static final int notification_template_big_media_narrow_custom = 2131427517;
        public static final int notification_template_custom_big = 2131427518;
        public static final int notification_template_icon_group = 2131427519;
        public static final int notification_template_lines_media = 2131427520;
        public static final int notification_template_media = 2131427521;
        public static final int notification_template_media_custom = 2131427522;
        public static final int notification_template_part_chronometer = 2131427523;
        public static final int notification_template_part_time = 2131427524;
        /**
         * These three follow the resource build through R; the literal layout ids above must be
         * kept in step by hand.
         */
        public static final int xm_layout_toast = R.layout.xm_layout_toast;
        public static final int adv_material_view_common = R.layout.adv_material_view_common;
        public static final int adv_material_view_embedded = R.layout.adv_material_view_embedded;

        static {
            // The only Layout field set in a static block, so it is the one layout id here that is
            // not a compile-time constant.
            adv_image_media_cell = 2131427387;
        }
    }

    /**
     * Drawable ids; adv_default_bg is the only one assigned in a static block.
     */
    public static final class Drawable2 {
        public static final int adv_default_bg;
        public static final int adv_material_view_go_detail = 2131230865;
        public static final int notification_action_background = 2131231202;
        public static final int notification_bg = 2131231203;
        public static final int notification_bg_low = 2131231204;
        public static final int notification_bg_low_normal = 2131231205;
        public static final int notification_bg_low_pressed = 2131231206;
        public static final int notification_bg_normal = 2131231207;
        public static final int notification_bg_normal_pressed = 2131231208;
        public static final int notification_icon_background = 2131231209;
        public static final int notification_template_icon_bg = 2131231210;
        public static final int notification_template_icon_low_bg = 2131231211;
        public static final int notification_tile_bg = 2131231212;
        public static final int notify_panel_notification_icon_bg = 2131231213;
        /**
         * These two come from R rather than from literals.
         */
        public static final int adv_tip_coin = R.drawable.adv_tip_coin;
        public static final int xm_shape_toast = R.drawable.xm_shape_toast;

        static {
            adv_default_bg = 2131230839;
        }
    }

    /**
     * Color ids: one entry, taken from R.
     */
    public static final class Color {
        public static final int xm_white = R.color.xm_white;
    }

    /**
     * Styleable attribute arrays and their indexes, used to read custom attributes from the result
     * of obtainStyledAttributes.
     */
    public static final class Styleable {
        /**
         * The field copies R's array reference, not its elements, so both names share one array,
         * and writing an element changes it for every reader.
         */
        public static final int[] CountdownCloseView = R.styleable.CountdownCloseView;
        /**
         * These indexes are valid only against the CountdownCloseView array, not against
         * MoveBallFrameLayout.
         */
        public static final int CountdownCloseView_countdownContentColor = R.styleable.CountdownCloseView_countdownContentColor;
        public static final int CountdownCloseView_countdownRoundStrokeColor = R.styleable.CountdownCloseView_countdownRoundStrokeColor;
        public static final int CountdownCloseView_countdownStrokeWidth = R.styleable.CountdownCloseView_countdownStrokeWidth;
        public static final int[] MoveBallFrameLayout = R.styleable.MoveBallFrameLayout;
        /**
         * Index into the MoveBallFrameLayout array only.
         */
        public static final int MoveBallFrameLayout_ball_corners_round = R.styleable.MoveBallFrameLayout_ball_corners_round;
    }
}
