package android.support.a;

public final class R
{
    public static final class styleable
    {
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = { 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773 };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 2130968766, 2130968774, 2130968775 };
        
    }
    
    public static final class dimen
    {
        public static final int compat_button_inset_horizontal_material = 2131165259;
        public static final int compat_button_inset_vertical_material = 2131165260;
        public static final int compat_button_padding_horizontal_material = 2131165261;
        public static final int compat_button_padding_vertical_material = 2131165262;
        public static final int compat_control_corner_material = 2131165263;
        public static final int notification_action_icon_size = 2131165371;
        public static final int notification_action_text_size = 2131165372;
        public static final int notification_big_circle_margin;
        public static final int notification_content_margin_start = 2131165374;
        public static final int notification_large_icon_height = 2131165375;
        public static final int notification_large_icon_width;
        public static final int notification_main_column_padding_top = 2131165377;
        public static final int notification_media_narrow_margin = 2131165378;
        public static final int notification_right_icon_size;
        public static final int notification_right_side_padding_top = 2131165380;
        public static final int notification_small_icon_background_padding;
        public static final int notification_small_icon_size_as_large;
        public static final int notification_subtext_size;
        public static final int notification_top_pad;
        public static final int notification_top_pad_large_text;
        
        static
        {
            notification_big_circle_margin = 2131165373;
            notification_large_icon_width = 2131165376;
            notification_right_icon_size = 2131165379;
            notification_small_icon_background_padding = 2131165381;
            notification_small_icon_size_as_large = 2131165382;
            notification_subtext_size = 2131165383;
            notification_top_pad = 2131165384;
            notification_top_pad_large_text = 2131165385;
        }
    }
    
    public static final class id
    {
        public static final int action_container = 2131296276;
        public static final int action_divider = 2131296278;
        public static final int action_image = 2131296279;
        public static final int action_text = 2131296285;
        public static final int actions = 2131296286;
        public static final int async = 2131296344;
        public static final int blocking = 2131296354;
        public static final int chronometer = 2131296377;
        public static final int forever = 2131296476;
        public static final int icon = 2131296489;
        public static final int icon_group = 2131296490;
        public static final int info = 2131296504;
        public static final int italic = 2131296508;
        public static final int line1 = 2131296587;
        public static final int line3 = 2131296588;
        public static final int normal = 2131296635;
        public static final int notification_background = 2131296636;
        public static final int notification_main_column = 2131296637;
        public static final int notification_main_column_container = 2131296638;
        public static final int right_icon = 2131296668;
        public static final int right_side = 2131296669;
        public static final int tag_transition_group = 2131296761;
        public static final int text = 2131296763;
        public static final int text2 = 2131296764;
        public static final int time = 2131296776;
        public static final int title = 2131296777;
    }
    
    public static final class drawable
    {
        public static final int notification_action_background = 2131231202;
        public static final int notification_bg;
        public static final int notification_bg_low;
        public static final int notification_bg_low_normal = 2131231205;
        public static final int notification_bg_low_pressed = 2131231206;
        public static final int notification_bg_normal = 2131231207;
        public static final int notification_bg_normal_pressed = 2131231208;
        public static final int notification_icon_background;
        public static final int notification_template_icon_bg;
        public static final int notification_template_icon_low_bg;
        public static final int notification_tile_bg = 2131231212;
        public static final int notify_panel_notification_icon_bg = 2131231213;
        
        static
        {
            notification_bg = 2131231203;
            notification_bg_low = 2131231204;
            notification_icon_background = 2131231209;
            notification_template_icon_bg = 2131231210;
            notification_template_icon_low_bg = 2131231211;
        }
    }
    
    public static final class layout
    {
        public static final int notification_action;
        public static final int notification_action_tombstone;
        public static final int notification_template_custom_big;
        
        public static final int notification_template_icon_group = 2131427519;
        public static final int notification_template_part_chronometer = 2131427523;
        public static final int notification_template_part_time = 2131427524;
        
        static
        {
            notification_action = 2131427510;
            notification_action_tombstone = 2131427511;
            notification_template_custom_big = 2131427518;
        }
    }
    
    public static final class plurals
    {
        public static final int status_bar_notification_info_overflow = 2131558740;
    }
    
    public static final class integer
    {
        public static final int status_bar_notification_info_maxnum = 2131361802;
    }
    
    public static final class color
    {
        public static final int notification_action_color_filter = 2131099825;
        public static final int notification_icon_bg_color = 2131099826;
        public static final int ripple_material_light = 2131099838;
        public static final int secondary_text_default_material_light = 2131099840;
    }
}
