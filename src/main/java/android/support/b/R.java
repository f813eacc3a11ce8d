package android.support.b;

public final class R
{
    public static final class color
    {
        public static final int notification_action_color_filter = 2131099825;
        public static final int notification_icon_bg_color = 2131099826;
        public static final int notification_material_background_media_default_color = 2131099827;
        public static final int primary_text_default_material_dark = 2131099832;
        public static final int ripple_material_light = 2131099838;
        public static final int secondary_text_default_material_dark = 2131099839;
        public static final int secondary_text_default_material_light = 2131099840;
    }
    
    public static final class id
    {
        public static final int action0 = 2131296268;
        public static final int action_container = 2131296276;
        public static final int action_divider = 2131296278;
        public static final int action_image = 2131296279;
        public static final int action_text = 2131296285;
        public static final int actions = 2131296286;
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
    }
    
    public static final class integer
    {
        public static final int cancel_button_image_alpha = 2131361796;

        public static final int status_bar_notification_info_maxnum = 2131361802;
    }
    
    public static final class layout
    {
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
    }
}
