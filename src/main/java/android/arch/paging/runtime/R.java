package android.arch.paging.runtime;

public final class R {

    public static final class attr {

        public static final int fastScrollEnabled = 2130903220;
        public static final int fastScrollHorizontalThumbDrawable = 2130903221;
        public static final int fastScrollHorizontalTrackDrawable = 2130903222;
        public static final int fastScrollVerticalThumbDrawable = 2130903223;
        public static final int fastScrollVerticalTrackDrawable = 2130903224;
        public static final int font = 2130903225;
        public static final int fontProviderAuthority = 2130903228;
        public static final int fontProviderCerts = 2130903229;
        public static final int fontProviderFetchStrategy = 2130903230;
        public static final int fontProviderFetchTimeout = 2130903231;
        public static final int fontProviderPackage = 2130903232;
        public static final int fontProviderQuery = 2130903233;
        public static final int fontStyle = 2130903234;
        public static final int fontWeight = 2130903235;
        public static final int layoutManager = 2130903266;
        public static final int reverseLayout = 2130903375;
        public static final int spanCount = 2130903392;
        public static final int stackFromEnd = 2130903398;
    }

    public static final class bool {

        public static final int abc_action_bar_embed_tabs = 2130968576;
    }

    public static final class color {

        public static final int notification_action_color_filter = 2131034236;
        public static final int notification_icon_bg_color = 2131034237;
        public static final int ripple_material_light = 2131034249;
        public static final int secondary_text_default_material_light = 2131034251;
    }

    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 2131099742;
        public static final int compat_button_inset_vertical_material = 2131099743;
        public static final int compat_button_padding_horizontal_material = 2131099744;
        public static final int compat_button_padding_vertical_material = 2131099745;
        public static final int compat_control_corner_material = 2131099746;
        public static final int fastscroll_default_thickness = 2131099787;
        public static final int fastscroll_margin = 2131099788;
        public static final int fastscroll_minimum_range = 2131099789;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099799;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131099800;
        public static final int item_touch_helper_swipe_escape_velocity = 2131099801;
        public static final int notification_action_icon_size = 2131099802;
        public static final int notification_action_text_size = 2131099803;
        public static final int notification_big_circle_margin = 2131099804;
        public static final int notification_content_margin_start = 2131099805;
        public static final int notification_large_icon_height = 2131099806;
        public static final int notification_large_icon_width = 2131099807;
        public static final int notification_main_column_padding_top = 2131099808;
        public static final int notification_media_narrow_margin = 2131099809;
        public static final int notification_right_icon_size = 2131099810;
        public static final int notification_right_side_padding_top = 2131099811;
        public static final int notification_small_icon_background_padding = 2131099812;
        public static final int notification_small_icon_size_as_large = 2131099813;
        public static final int notification_subtext_size = 2131099814;
        public static final int notification_top_pad = 2131099815;
        public static final int notification_top_pad_large_text = 2131099816;
    }

    public static final class drawable {

        public static final int notification_action_background = 2131165483;
        public static final int notification_bg = 2131165484;
        public static final int notification_bg_low = 2131165485;
        public static final int notification_bg_low_normal = 2131165486;
        public static final int notification_bg_low_pressed = 2131165487;
        public static final int notification_bg_normal = 2131165488;
        public static final int notification_bg_normal_pressed = 2131165489;
        public static final int notification_icon_background = 2131165490;
        public static final int notification_template_icon_bg = 2131165491;
        public static final int notification_template_icon_low_bg = 2131165492;
        public static final int notification_tile_bg = 2131165493;
        public static final int notify_panel_notification_icon_bg = 2131165494;
    }

    public static final class id {

        public static final int action_container = 2131230736;
        public static final int action_divider = 2131230738;
        public static final int action_image = 2131230739;
        public static final int action_text = 2131230745;
        public static final int actions = 2131230746;
        public static final int async = 2131230758;
        public static final int blocking = 2131230768;
        public static final int chronometer = 2131230800;
        public static final int forever = 2131230865;
        public static final int icon = 2131230873;
        public static final int icon_group = 2131230874;
        public static final int info = 2131230929;
        public static final int italic = 2131230932;
        public static final int item_touch_helper_previous_elevation = 2131230933;
        public static final int line1 = 2131230992;
        public static final int line3 = 2131230993;
        public static final int normal = 2131231020;
        public static final int notification_background = 2131231021;
        public static final int notification_main_column = 2131231022;
        public static final int notification_main_column_container = 2131231023;
        public static final int right_icon = 2131231058;
        public static final int right_side = 2131231059;
        public static final int text = 2131231127;
        public static final int text2 = 2131231128;
        public static final int time = 2131231172;
        public static final int title = 2131231174;
    }

    public static final class integer {

        public static final int status_bar_notification_info_maxnum = 2131296266;
    }

    public static final class layout {

        public static final int notification_action = 2131361892;
        public static final int notification_action_tombstone = 2131361893;
        public static final int notification_template_custom_big = 2131361900;
        public static final int notification_template_icon_group = 2131361901;
        public static final int notification_template_part_chronometer = 2131361905;
        public static final int notification_template_part_time = 2131361906;
    }

    public static final class string {

        public static final int status_bar_notification_info_overflow = 2131558551;
    }

    public static final class style {

        public static final int TextAppearance_Compat_Notification = 2131624205;
        public static final int TextAppearance_Compat_Notification_Info = 2131624206;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131624208;
        public static final int TextAppearance_Compat_Notification_Time = 2131624211;
        public static final int TextAppearance_Compat_Notification_Title = 2131624213;
        public static final int Widget_Compat_NotificationActionContainer = 2131624332;
        public static final int Widget_Compat_NotificationActionText = 2131624333;
    }

    public static final class styleable {

        public static final int[] FontFamily = new int[]{R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, R.attr.font, R.attr.fontStyle, R.attr.fontWeight};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int[] RecyclerView = new int[]{16842948, 16842993, R.attr.fastScrollEnabled, R.attr.fastScrollHorizontalThumbDrawable, R.attr.fastScrollHorizontalTrackDrawable, R.attr.fastScrollVerticalThumbDrawable, R.attr.fastScrollVerticalTrackDrawable, R.attr.layoutManager, R.attr.reverseLayout, R.attr.spanCount, R.attr.stackFromEnd};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
    }
}
