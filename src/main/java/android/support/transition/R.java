package android.support.transition;

public final class R {
    public static final class id {
        public static final int action_container = 2131296276;
        public static final int action_divider = 2131296278;
        public static final int action_image = 2131296279;
        public static final int action_text = 2131296285;
        public static final int actions = 2131296286;
        public static final int async = 2131296344;
        public static final int blocking = 2131296354;
        public static final int chronometer = 2131296377;
        public static final int forever = 2131296476;
        public static final int ghost_view = 2131296480;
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
        public static final int parent_matrix = 2131296645;
        public static final int right_icon = 2131296668;
        public static final int right_side = 2131296669;
        public static final int save_image_matrix = 2131296706;
        public static final int save_non_transition_alpha = 2131296707;
        public static final int save_scale_type = 2131296708;
        public static final int tag_transition_group = 2131296761;
        public static final int text = 2131296763;
        public static final int text2 = 2131296764;
        public static final int time = 2131296776;
        public static final int title = 2131296777;
        public static final int transition_current_scene = 2131296788;
        public static final int transition_layout_save = 2131296789;
        public static final int transition_position = 2131296790;
        public static final int transition_scene_layoutid_cache = 2131296791;
        public static final int transition_transform = 2131296792;
    }
}
