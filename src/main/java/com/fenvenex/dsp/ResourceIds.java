/*
 * Android resource ids grouped by resource type, so code in this package can refer to layouts,
 * view ids, drawables, colors, strings and styles through these constants. Every int here is a
 * literal rather than a reference to R, so it reaches the intended resource only while it equals
 * the id the build gives the resource of that name; Android resolves a resource by id, not by the
 * constant's name. The Styleable arrays, by contrast, are read from the imported R class, and the
 * index constants beside them are literal positions into those arrays.
 */
package com.fenvenex.dsp;

import com.leshu.snake.R;

/**
 * Holds only static nested classes of constants, which callers read directly, for example
 * ResourceIds.Layout.xm_splash, in the same way they would read R constants.
 */
public final class ResourceIds {

    /**
     * Layout ids for inflation calls such as LayoutInflater.inflate or setContentView. A value
     * that matches no layout in the running package makes the inflation throw
     * Resources.NotFoundException instead of producing a view.
     */
    public static final class Layout {
        public static final int notification_template_big_media = 2131427514;
        public static final int notification_template_big_media_narrow = 2131427516;
        public static final int notification_media_action = 2131427512;
        public static final int notification_media_cancel_action = 2131427513;
        public static final int notification_template_big_media_narrow_custom = 2131427517;
        public static final int notification_template_custom_big = 2131427518;
        public static final int notification_template_media_custom = 2131427522;
        public static final int notification_template_big_media_custom = 2131427515;
        /**
         * Reward dialog layouts are numbered by style, and this set has style1, 2, 3, 5 and 6 but
         * no style4. The video-activity set below runs from style1 to style6 without a gap, so
         * code that picks a layout by style number can't assume every number exists in both sets.
         */
        public static final int xm_reward_dialog_style1 = 2131427603;
        public static final int xm_reward_dialog_style2 = 2131427604;
        public static final int xm_reward_dialog_style3 = 2131427605;
        public static final int xm_reward_dialog_style5 = 2131427606;
        public static final int xm_reward_dialog_style6 = 2131427607;
        public static final int xm_reward_activity_video_style1 = 2131427596;
        public static final int xm_reward_activity_video_style2 = 2131427597;
        public static final int xm_reward_activity_video_style3 = 2131427598;
        public static final int xm_reward_activity_video_style4 = 2131427599;
        public static final int xm_reward_activity_video_style5 = 2131427600;
        public static final int xm_reward_activity_video_style6 = 2131427601;
        /**
         * The only close-progress layout in the list, and it exists for style4 alone.
         */
        public static final int xm_reward_view_close_progress_style4 = 2131427608;
        public static final int xm_reward_dialog_close = 2131427602;
        /**
         * Light and dark versions of the download notification layout, kept as two separate ids.
         */
        public static final int xm_download_notification_layout = 2131427589;
        public static final int xm_download_notification_layout_dark = 2131427590;
        public static final int xm_activity_incentive = 2131427584;
        /**
         * Declared in the order 3, 2, 1. The number is in each name, so the position in this list
         * says nothing about which bar a constant means.
         */
        public static final int xm_incentive_bar3 = 2131427594;
        public static final int xm_incentive_bar2 = 2131427593;
        public static final int xm_incentive_bar1 = 2131427592;
        public static final int xm_video_error_dialog = 2131427610;
        public static final int xm_splash = 2131427609;
        public static final int xm_activity_landing = 2131427585;
        public static final int xm_feed_bar = 2131427591;
        public static final int notification_action = 2131427510;
        public static final int notification_action_tombstone = 2131427511;
        public static final int notification_template_lines_media = 2131427520;
        public static final int notification_template_part_chronometer = 2131427523;
        public static final int notification_template_icon_group = 2131427519;
        public static final int notification_template_part_time = 2131427524;
        public static final int notification_template_media = 2131427521;
        /**
         * Three numbered variants of one dialog layout. Each has its own id, so choosing one by
         * number has to map 1, 2 or 3 to the matching constant.
         */
        public static final int xm_dialog_down_show1 = 2131427586;
        public static final int xm_dialog_down_show2 = 2131427587;
        public static final int xm_dialog_down_show3 = 2131427588;
    }

    /**
     * View ids for findViewById on views inflated from the layouts above. Looking up an id that
     * the inflated tree does not contain returns null rather than throwing, so each lookup depends
     * on the layout actually declaring that id.
     */
    public static final class Id {
        public static final int download_notification_progressbar = 2131296435;
        public static final int xm_iv_close = 2131297044;
        public static final int xm_iv_close_fake = 2131297045;
        public static final int xm_iv_content = 2131297046;
        public static final int xm_fl_bar = 2131297042;
        public static final int xm_iv_icon = 2131297047;
        public static final int xm_tv_name = 2131297070;
        public static final int xm_tv_desc = 2131297068;
        public static final int xm_tv_continue = 2131297067;
        public static final int xm_tv_give_up = 2131297069;
        public static final int xm_ll_root = 2131297056;
        public static final int xm_ll_bg = 2131297052;
        public static final int xm_vi_circle_progress = 2131297074;
        public static final int xm_ll_people_num = 2131297055;
        /**
         * tv_pepele_num is spelled as it stands; only the int value matters at run time, so
         * renaming the constant does not change which view it finds.
         */
        public static final int xm_tv_pepele_num = 2131297072;
        public static final int xm_iv_icon_help = 2131297048;
        public static final int xm_rl_bottom_help = 2131297061;
        public static final int xm_rl_iv_help = 2131297063;
        public static final int xm_iv_top_pic = 2131297050;
        public static final int xm_iv_video_play = 2131297051;
        public static final int xm_title_bar = 2131297065;
        public static final int xm_progress_bar = 2131297058;
        public static final int xm_web_container = 2131297076;
        /**
         * Ids for the parts of one title bar widget: its bar, left and right image buttons, a
         * second left button, title text, dot image and dot number, message area, right area,
         * bottom divider and background. They must all be found in the same inflated title bar.
         */
        public static final int rl_titleBarWidget_titleBar = 2131296697;
        public static final int imgBtn_titleBarWidget_leftImgBtn = 2131296497;
        /**
         * titelText is spelled as it stands. As with every constant here, only the value has to
         * match the resource.
         */
        public static final int tv_titleBarWidget_titelText = 2131296985;
        public static final int iv_titleBarWidget_dot_img = 2131296567;
        public static final int ll_widgetTitleBar_right = 2131296612;
        public static final int tv_titleBarWidget_rightBtn = 2131296984;
        public static final int imgBtn_titleBarWidget_rightImgBtn = 2131296498;
        public static final int tv_titleBarWidget_dot_number = 2131296983;
        public static final int rl_titleBarWidget_message = 2131296696;
        public static final int iv_titleBarWidget_leftSecondBtn = 2131296568;
        public static final int v_titleBarWidget_bottomDivider = 2131297022;
        public static final int v_titleBarWidget_titleBarBg = 2131297023;
        public static final int xm_rl_bottom = 2131297060;
        public static final int xm_tv_operation = 2131297071;
        public static final int xm_reward_video_action = 2131297059;
        public static final int xm_iv_logo = 2131297049;
        public static final int iv_logo = 2131296547;
        public static final int xm_rl_container = 2131297062;
        public static final int xm_video_container = 2131297075;
        public static final int tv_remain_time = 2131296970;
        public static final int iv_splash = 2131296562;
        public static final int tv_skip = 2131296973;
        public static final int xm_fl_icon = 2131297043;
        public static final int xm_loading_progressbar = 2131297057;
        public static final int tv_title = 2131296981;
        public static final int xm_tv_title = 2131297073;
        public static final int xm_title_bar_back_icon = 2131297066;
        public static final int xm_ll_down = 2131297053;
        public static final int xm_ll_down_video = 2131297054;
        public static final int xm_rs_starts = 2131297064;
        /**
         * Unprefixed names from here on, next to the package's xm_ ones. Their values must match
         * the same build's resource table just as the xm_ ids do.
         */
        public static final int action0 = 2131296268;
        /**
         * normal and italic, and below them async, blocking and forever, share their names with
         * values of the fontStyle, fontProviderFetchStrategy and fontProviderFetchTimeout
         * attributes indexed under Styleable.
         */
        public static final int normal = 2131296635;
        public static final int italic = 2131296508;
        public static final int forever = 2131296476;
        public static final int chronometer = 2131296377;
        public static final int icon_group = 2131296490;
        public static final int end_padder = 2131296444;
        public static final int status_bar_latest_event_content = 2131296751;
        public static final int async = 2131296344;
        public static final int blocking = 2131296354;
        public static final int text = 2131296763;
        public static final int text2 = 2131296764;
        public static final int right_icon = 2131296668;
        public static final int info = 2131296504;
        public static final int sBottom = 2131296705;
        public static final int spBottom = 2131296739;
        public static final int line3 = 2131296588;
        public static final int line1 = 2131296587;
        public static final int time = 2131296776;
        public static final int title = 2131296777;
        public static final int icon = 2131296489;
        public static final int media_actions = 2131296624;
        public static final int right_side = 2131296669;
        public static final int action_divider = 2131296278;
        public static final int action_image = 2131296279;
        public static final int action_text = 2131296285;
        public static final int actions = 2131296286;
        public static final int notification_main_column = 2131296637;
        public static final int notification_main_column_container = 2131296638;
        public static final int download_notification_progress = 2131296434;
        public static final int download_notification_title = 2131296436;
        public static final int action_container = 2131296276;
        public static final int cancel_action = 2131296369;
        public static final int notification_background = 2131296636;
        public static final int view_placeholder = 2131297032;
        public static final int tag_transition_group = 2131296761;
    }

    /**
     * Drawable ids, resolved through Resources like any drawable reference, for example
     * ContextCompat.getDrawable(context, ResourceIds.Drawable.xm_back).
     */
    public static final class Drawable {
        /**
         * Two on and off voice pairs: xm_icon_mute_voice with xm_icon_enable_voice here, and a
         * style3 pair on the next lines. A toggle has to use both constants of one pair, since the
         * pairs are separate resources.
         */
        public static final int xm_icon_mute_voice = 2131231431;
        public static final int xm_icon_enable_voice = 2131231430;
        public static final int ad_reward_ic_voice_off_style3 = 2131230831;
        public static final int ad_reward_ic_voice_on_style3 = 2131230832;
        public static final int adv_label = 2131230859;
        public static final int xm_ll_down_btn = 2131231433;
        public static final int xm_reward_arrow_right = 2131231437;
        public static final int xm_reward_sharp_dialog_bg2 = 2131231442;
        public static final int xm_reward_close1 = 2131231438;
        public static final int xm_tv_reward_ad = 2131231445;
        public static final int xm_tv_reward_ad3 = 2131231446;
        public static final int xm_reward_close2 = 2131231439;
        public static final int shape_skip = 2131231293;
        public static final int xm_ll_down_red_btn = 2131231434;
        public static final int xm_download_progressbar_drawable = 2131231428;
        public static final int xm_net_error = 2131231435;
        public static final int xm_web_progressbar = 2131231447;
        public static final int xm_back = 2131231427;
        public static final int xm_icon_people = 2131231432;
        /**
         * Three star states, empty, full and half, appear in two sets: the ratingbar_ trio and the
         * ad_reward_ic_star trio below. By name they line up with the background_empty,
         * background_filled and background_half_filled attributes of RatingStartsView under
         * Styleable.
         */
        public static final int ratingbar_full_empty = 2131231230;
        public static final int ratingbar_full_filled = 2131231231;
        public static final int ratingbar_half_full_filled = 2131231232;
        public static final int ad_reward_ic_star_full = 2131230828;
        public static final int ad_reward_ic_star_none = 2131230830;
        public static final int ad_reward_ic_star_half = 2131230829;
        public static final int xm_feed_close_icon = 2131231429;
        public static final int xm_shape_white_bg = 2131231444;
        /**
         * notification_ drawables listed apart from the package's xm_ and ad_reward_ ones. The
         * normal and pressed variants of two of them come at the end of this class.
         */
        public static final int notification_action_background = 2131231202;
        public static final int notification_bg = 2131231203;
        public static final int notification_bg_low = 2131231204;
        public static final int notification_icon_background = 2131231209;
        public static final int notification_template_icon_bg = 2131231210;
        public static final int notification_template_icon_low_bg = 2131231211;
        public static final int notification_tile_bg = 2131231212;
        public static final int notify_panel_notification_icon_bg = 2131231213;
        /**
         * Drawables tied to numbered reward styles (style1 to style6). The style number in each
         * name should agree with the numbered reward layouts above when they are combined.
         */
        public static final int ad_reward_ic_people_style3 = 2131230827;
        public static final int ad_reward_btn_close_fake_style1 = 2131230822;
        public static final int ad_reward_btn_close_fake_style2 = 2131230823;
        public static final int ad_reward_bg_shader_style1 = 2131230820;
        public static final int ad_reward_bg_label_style1 = 2131230817;
        public static final int ad_reward_bg_switch_style1 = 2131230821;
        public static final int xm_red_btn = 2131231436;
        public static final int ad_reward_bg_btn_style2 = 2131230811;
        public static final int ad_reward_bg_circle_gray_style3 = 2131230814;
        public static final int ad_reward_bg_btn_style5 = 2131230812;
        public static final int ad_reward_bg_plane_style5 = 2131230819;
        public static final int ad_reward_bg_label_style5 = 2131230818;
        public static final int ad_reward_ic_download_style5 = 2131230825;
        public static final int ad_reward_bg_btn_style6 = 2131230813;
        public static final int ad_reward_bg_dialog_btn_style5 = 2131230815;
        public static final int ad_reward_ic_close_white_style4 = 2131230824;
        public static final int ad_reward_bg_dialog_style4 = 2131230816;
        public static final int ad_reward_ic_gold_style4 = 2131230826;
        public static final int xm_reward_sharp_bg1 = 2131231440;
        public static final int xm_reward_sharp_bg2 = 2131231441;
        /**
         * Normal and pressed states of the notification backgrounds, in two pairs:
         * notification_bg_normal with notification_bg_normal_pressed, and
         * notification_bg_low_normal with notification_bg_low_pressed.
         */
        public static final int notification_bg_normal = 2131231207;
        public static final int notification_bg_low_normal = 2131231205;
        public static final int notification_bg_low_pressed = 2131231206;
        public static final int notification_bg_normal_pressed = 2131231208;
    }

    /**
     * Color resource ids, not colors. They must go through ContextCompat.getColor or
     * Resources.getColor to get the packed ARGB int; passing an id straight to something like
     * TextView.setTextColor would paint whatever color its bits happen to form.
     */
    public static final class ColorRes {
        public static final int xm_transparent = 2131099911;
        public static final int xm_black = 2131099904;
        public static final int xm_white = 2131099912;
        public static final int xm_feed_main_background = 2131099905;
        public static final int xm_feed_title_bar_right_text = 2131099909;
        public static final int xm_feed_title_bar = 2131099908;
        public static final int xm_feed_setting_item_line = 2131099906;
        public static final int notification_action_color_filter = 2131099825;
        public static final int notification_icon_bg_color = 2131099826;
        public static final int notification_material_background_media_default_color = 2131099827;
        public static final int primary_text_default_material_dark = 2131099832;
        public static final int ripple_material_light = 2131099838;
        public static final int secondary_text_default_material_dark = 2131099839;
        public static final int secondary_text_default_material_light = 2131099840;
        public static final int xm_feed_statusbar_color = 2131099907;
        public static final int xm_reward_dialog_download_color = 2131099910;
    }

    /**
     * String resource ids for Context.getString or TextView.setText(int). getString returns the
     * text for the current locale, while String.valueOf on an id only gives its digits.
     */
    public static final class StringRes {
        public static final int xm_feed_load_network_error_not_available = 2131558843;
        public static final int xm_ad_download_im = 2131558838;
        public static final int xm_ad_view_text = 2131558839;
        public static final int status_bar_notification_info_overflow = 2131558740;
        public static final int xm_start_download = 2131558846;
        public static final int xm_app_downloading_please_wait = 2131558840;
        public static final int xm_continue_play = 2131558842;
        public static final int xm_close = 2131558841;
        public static final int app_name = 2131558482;
        public static final int xm_rating_score = 2131558845;
        public static final int xm_net_error = 2131558844;
    }

    /**
     * Style ids, for uses such as a dialog theme or setTextAppearance. XMDialogStyle is the only
     * entry not named after a notification text or action style.
     */
    public static final class Style {
        public static final int TextAppearance_Compat_Notification = 2131624195;
        public static final int TextAppearance_Compat_Notification_Info = 2131624196;
        public static final int TextAppearance_Compat_Notification_Time = 2131624201;
        public static final int TextAppearance_Compat_Notification_Title = 2131624203;
        public static final int Widget_Compat_NotificationActionContainer = 2131624325;
        public static final int Widget_Compat_NotificationActionText = 2131624326;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131624198;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131624199;
        public static final int TextAppearance_Compat_Notification_Media = 2131624200;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131624197;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131624202;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131624204;
        public static final int XMDialogStyle = 2131624338;
    }

    /**
     * Attribute arrays and the indices into them, as used with obtainStyledAttributes. Each index
     * constant is a position in the array above it, so reordering or inserting an element means
     * updating every index of that group. Android expects each array in ascending order, and every
     * array here keeps that order. The arrays are the build's own: its resource tool puts attrs
     * under type 0x7f01, so each attr keeps its entry number (the 0x..3a of 2130968634) but not the
     * type byte, and the order, hence every index below, stays as written.
     */
    public static final class Styleable {
        /**
         * Indices follow the attribute names in sorted order, background_empty 0 through
         * step_space 6, not the order they are declared in here. For example, step_space is read
         * from slot 6 of the TypedArray that obtainStyledAttributes(attrs, RatingStartsView)
         * returns.
         */
        public static final int[] RatingStartsView = R.styleable.RatingStartsView;
        public static final int RatingStartsView_num_rating = 3;
        public static final int RatingStartsView_num_stars = 4;
        public static final int RatingStartsView_starts_width = 5;
        public static final int RatingStartsView_step_space = 6;
        public static final int RatingStartsView_background_empty = 0;
        public static final int RatingStartsView_background_half_filled = 2;
        public static final int RatingStartsView_background_filled = 1;

        /**
         * Only cornerRadius is indexed, at 0.
         */
        public static final int[] RoundImageView = R.styleable.RoundImageView;
        public static final int RoundImageView_cornerRadius = 0;

        /**
         * Nine attributes at 0 to 8, in character order of their names. circleContSize (2) comes
         * before circleContent (3) because uppercase S sorts before lowercase e, so the slot of a
         * new attribute can't be worked out with a case-insensitive sort.
         */
        public static final int[] CircleProgressView = R.styleable.CircleProgressView;
        public static final int CircleProgressView_circleBgColor = 0;
        public static final int CircleProgressView_circleBlank = 1;
        public static final int CircleProgressView_circleContSize = 2;
        public static final int CircleProgressView_circleContent = 3;
        public static final int CircleProgressView_circleRoundColor = 4;
        public static final int CircleProgressView_circleRoundProgressColor = 5;
        public static final int CircleProgressView_circleRoundWidth = 6;
        public static final int CircleProgressView_circleTextColor = 7;
        public static final int CircleProgressView_circleTextSize = 8;

        /**
         * Three attributes at 0 to 2, so valid indices into a TypedArray obtained with this array
         * stop at 2.
         */
        public static final int[] CountdownCloseView = R.styleable.CountdownCloseView;
        public static final int CountdownCloseView_countdownContentColor = 0;
        public static final int CountdownCloseView_countdownRoundStrokeColor = 1;
        public static final int CountdownCloseView_countdownStrokeWidth = 2;

        /**
         * Six font-provider attributes at 0 to 5. The fetch strategy at 2 and fetch timeout at 3
         * share value names with the async, blocking and forever Id constants.
         */
        public static final int[] FontFamily = R.styleable.FontFamily;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * The android-prefixed attributes take 0 to 2, ahead of the package's own font, fontStyle
         * and fontWeight at 3 to 5. The two groups order weight and style differently:
         * android_fontWeight at 1 comes before android_fontStyle at 2, but fontStyle at 4 comes
         * before fontWeight at 5. An index therefore can't be inferred from its name or from the
         * other group.
         */
        public static final int[] FontFamilyFont = R.styleable.FontFamilyFont;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    }
}
