package com.google.firebase.firebase_common;

public final class R
{

    public static final class attr
    {

        public static final int font = 0x7f04012c;
        public static final int fontProviderAuthority = 0x7f04012e;
        public static final int fontProviderCerts = 0x7f04012f;
        public static final int fontProviderFetchStrategy = 0x7f040130;
        public static final int fontProviderFetchTimeout = 0x7f040131;
        public static final int fontProviderPackage = 0x7f040132;
        public static final int fontProviderQuery = 0x7f040133;
        public static final int fontStyle = 0x7f040134;
        public static final int fontWeight = 0x7f040136;

    }

    public static final class bool
    {

        public static final int abc_action_bar_embed_tabs = 0x7f050001;

    }

    public static final class color
    {

        public static final int notification_action_color_filter = 0x7f06011f;
        public static final int notification_icon_bg_color = 0x7f060120;
        public static final int notification_material_background_media_default_color = 0x7f060121;
        public static final int primary_text_default_material_dark = 0x7f06012d;
        public static final int ripple_material_light = 0x7f060133;
        public static final int secondary_text_default_material_dark = 0x7f060134;
        public static final int secondary_text_default_material_light = 0x7f060135;

    }

    public static final class dimen
    {

        public static final int compat_button_inset_horizontal_material = 0x7f070067;
        public static final int compat_button_inset_vertical_material = 0x7f070068;
        public static final int compat_button_padding_horizontal_material = 0x7f070069;
        public static final int compat_button_padding_vertical_material = 0x7f07006a;
        public static final int compat_control_corner_material = 0x7f07006b;
        public static final int notification_action_icon_size = 0x7f0700f3;
        public static final int notification_action_text_size = 0x7f0700f4;
        public static final int notification_big_circle_margin = 0x7f0700f5;
        public static final int notification_content_margin_start = 0x7f0700f6;
        public static final int notification_large_icon_height = 0x7f0700f7;
        public static final int notification_large_icon_width = 0x7f0700f8;
        public static final int notification_main_column_padding_top = 0x7f0700f9;
        public static final int notification_media_narrow_margin = 0x7f0700fa;
        public static final int notification_right_icon_size = 0x7f0700fb;
        public static final int notification_right_side_padding_top = 0x7f0700fc;
        public static final int notification_small_icon_background_padding = 0x7f0700fd;
        public static final int notification_small_icon_size_as_large = 0x7f0700fe;
        public static final int notification_subtext_size = 0x7f0700ff;
        public static final int notification_top_pad = 0x7f070100;
        public static final int notification_top_pad_large_text = 0x7f070101;

    }

    public static final class drawable
    {

        public static final int notification_action_background = 0x7f0803a8;
        public static final int notification_bg = 0x7f0803a9;
        public static final int notification_bg_low = 0x7f0803aa;
        public static final int notification_bg_low_normal = 0x7f0803ab;
        public static final int notification_bg_low_pressed = 0x7f0803ac;
        public static final int notification_bg_normal = 0x7f0803ad;
        public static final int notification_bg_normal_pressed = 0x7f0803ae;
        public static final int notification_icon_background = 0x7f0803af;
        public static final int notification_template_icon_bg = 0x7f0803b0;
        public static final int notification_template_icon_low_bg = 0x7f0803b1;
        public static final int notification_tile_bg = 0x7f0803b2;
        public static final int notify_panel_notification_icon_bg = 0x7f0803b3;

    }

    public static final class id
    {

        public static final int action0 = 0x7f09000b;
        public static final int action_container = 0x7f090013;
        public static final int action_divider = 0x7f090015;
        public static final int action_image = 0x7f090016;
        public static final int action_text = 0x7f09001c;
        public static final int actions = 0x7f09001d;
        public static final int async = 0x7f090047;
        public static final int blocking = 0x7f090057;
        public static final int cancel_action = 0x7f0900aa;
        public static final int chronometer = 0x7f0900ea;
        public static final int end_padder = 0x7f09014c;
        public static final int forever = 0x7f0901d6;
        public static final int icon = 0x7f09020b;
        public static final int icon_group = 0x7f09020c;
        public static final int info = 0x7f090215;
        public static final int italic = 0x7f090219;
        public static final int line1 = 0x7f090290;
        public static final int line3 = 0x7f090291;
        public static final int media_actions = 0x7f0902bc;
        public static final int normal = 0x7f090316;
        public static final int notification_background = 0x7f090319;
        public static final int notification_main_column = 0x7f09031a;
        public static final int notification_main_column_container = 0x7f09031b;
        public static final int right_icon = 0x7f09039a;
        public static final int right_side = 0x7f09039b;
        public static final int status_bar_latest_event_content = 0x7f090447;
        public static final int text = 0x7f09046a;
        public static final int text2 = 0x7f09046b;
        public static final int time = 0x7f09047a;
        public static final int title = 0x7f09047f;

    }

    public static final class integer
    {

        public static final int cancel_button_image_alpha = 0x7f0a0009;
        public static final int google_play_services_version = 0x7f0a0011;
        public static final int status_bar_notification_info_maxnum = 0x7f0a0023;

    }

    public static final class layout
    {

        public static final int notification_action = 0x7f0c00f3;
        public static final int notification_action_tombstone = 0x7f0c00f4;
        public static final int notification_media_action = 0x7f0c00f7;
        public static final int notification_media_cancel_action = 0x7f0c00f8;
        public static final int notification_template_big_media = 0x7f0c00f9;
        public static final int notification_template_big_media_custom = 0x7f0c00fa;
        public static final int notification_template_big_media_narrow = 0x7f0c00fb;
        public static final int notification_template_big_media_narrow_custom = 0x7f0c00fc;
        public static final int notification_template_custom_big = 0x7f0c00fd;
        public static final int notification_template_icon_group = 0x7f0c00fe;
        public static final int notification_template_lines_media = 0x7f0c00ff;
        public static final int notification_template_media = 0x7f0c0100;
        public static final int notification_template_media_custom = 0x7f0c0101;
        public static final int notification_template_part_chronometer = 0x7f0c0102;
        public static final int notification_template_part_time = 0x7f0c0103;

    }

    public static final class string
    {

        public static final int common_google_play_services_unknown_issue = 0x7f1100ae;
        public static final int status_bar_notification_info_overflow = 0x7f1102ae;

    }

    public static final class style
    {

        public static final int TextAppearance_Compat_Notification = 0x7f120167;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f120168;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f120169;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f12016a;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f12016b;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f12016c;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f12016d;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f12016e;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f12016f;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f120170;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f120225;
        public static final int Widget_Compat_NotificationActionText = 0x7f120226;

    }

    public static final class styleable
    {

        public static final int FontFamily[] = {
            0x7f04012e, 0x7f04012f, 0x7f040130, 0x7f040131, 0x7f040132, 0x7f040133
        };
        public static final int FontFamilyFont[] = {
            0x1010532, 0x1010533, 0x101053f, 0x101056f, 0x1010570, 0x7f04012c, 0x7f040134, 0x7f040135, 0x7f040136, 0x7f0402cb
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }

}
