package androidx.work.ktx;

public final class R {
  private R() {}

  public static final class attr {
    public static final int font = 2130968894;
    public static final int fontProviderAuthority = 2130968896;
    public static final int fontProviderCerts = 2130968897;
    public static final int fontProviderFetchStrategy = 2130968898;
    public static final int fontProviderFetchTimeout = 2130968899;
    public static final int fontProviderPackage = 2130968900;
    public static final int fontProviderQuery = 2130968901;
    public static final int fontStyle = 2130968902;
    public static final int fontWeight = 2130968904;

    private attr() {}
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int enable_system_alarm_service_default = 2131034116;
    public static final int enable_system_job_service_default = 2131034117;
    public static final int workmanager_test_configuration = 2131034119;

    private bool() {}
  }

  public static final class color {
    public static final int notification_action_color_filter = 2131099804;
    public static final int notification_icon_bg_color = 2131099805;
    public static final int ripple_material_light = 2131099817;
    public static final int secondary_text_default_material_light = 2131099819;

    private color() {}
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 2131165267;
    public static final int compat_button_inset_vertical_material = 2131165268;
    public static final int compat_button_padding_horizontal_material = 2131165269;
    public static final int compat_button_padding_vertical_material = 2131165270;
    public static final int compat_control_corner_material = 2131165271;
    public static final int notification_action_icon_size = 2131165401;
    public static final int notification_action_text_size = 2131165402;
    public static final int notification_big_circle_margin = 2131165403;
    public static final int notification_content_margin_start = 2131165404;
    public static final int notification_large_icon_height = 2131165405;
    public static final int notification_large_icon_width = 2131165406;
    public static final int notification_main_column_padding_top = 2131165407;
    public static final int notification_media_narrow_margin = 2131165408;
    public static final int notification_right_icon_size = 2131165409;
    public static final int notification_right_side_padding_top = 2131165410;
    public static final int notification_small_icon_background_padding = 2131165411;
    public static final int notification_small_icon_size_as_large = 2131165412;
    public static final int notification_subtext_size = 2131165413;
    public static final int notification_top_pad = 2131165414;
    public static final int notification_top_pad_large_text = 2131165415;

    private dimen() {}
  }

  public static final class drawable {
    public static final int notification_action_background = 2131230933;
    public static final int notification_bg = 2131230934;
    public static final int notification_bg_low = 2131230935;
    public static final int notification_bg_low_normal = 2131230936;
    public static final int notification_bg_low_pressed = 2131230937;
    public static final int notification_bg_normal = 2131230938;
    public static final int notification_bg_normal_pressed = 2131230939;
    public static final int notification_icon_background = 2131230940;
    public static final int notification_template_icon_bg = 2131230941;
    public static final int notification_template_icon_low_bg = 2131230942;
    public static final int notification_tile_bg = 2131230943;
    public static final int notify_panel_notification_icon_bg = 2131230944;

    private drawable() {}
  }

  public static final class id {
    public static final int action_container = 2131296316;
    public static final int action_divider = 2131296318;
    public static final int action_image = 2131296319;
    public static final int action_text = 2131296330;
    public static final int actions = 2131296332;
    public static final int async = 2131296341;
    public static final int blocking = 2131296347;
    public static final int chronometer = 2131296362;
    public static final int forever = 2131296421;
    public static final int icon = 2131296432;
    public static final int icon_group = 2131296434;
    public static final int info = 2131296444;
    public static final int italic = 2131296446;
    public static final int line1 = 2131296453;
    public static final int line3 = 2131296454;
    public static final int normal = 2131296481;
    public static final int notification_background = 2131296482;
    public static final int notification_main_column = 2131296483;
    public static final int notification_main_column_container = 2131296484;
    public static final int right_icon = 2131296522;
    public static final int right_side = 2131296523;
    public static final int text = 2131296594;
    public static final int text2 = 2131296595;
    public static final int time = 2131296611;
    public static final int title = 2131296612;

    private id() {}
  }

  public static final class integer {
    public static final int status_bar_notification_info_maxnum = 2131361806;

    private integer() {}
  }

  public static final class layout {
    public static final int notification_action = 2131492929;
    public static final int notification_action_tombstone = 2131492930;
    public static final int notification_template_custom_big = 2131492937;
    public static final int notification_template_icon_group = 2131492938;
    public static final int notification_template_part_chronometer = 2131492942;
    public static final int notification_template_part_time = 2131492943;

    private layout() {}
  }

  public static final class string {
    public static final int status_bar_notification_info_overflow = 2131755108;

    private string() {}
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 2131820891;
    public static final int TextAppearance_Compat_Notification_Info = 2131820892;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131820894;
    public static final int TextAppearance_Compat_Notification_Time = 2131820897;
    public static final int TextAppearance_Compat_Notification_Title = 2131820899;
    public static final int Widget_Compat_NotificationActionContainer = 2131821089;
    public static final int Widget_Compat_NotificationActionText = 2131821090;

    private style() {}
  }

  public static final class styleable {
    public static final int[] FontFamily = { 2130968896, 2130968897, 2130968898, 2130968899, 2130968900, 2130968901 };
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    public static final int[] FontFamilyFont = {
      android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle,
      android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, 2130968894,
      2130968902, 2130968903, 2130968904, 2130969339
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

    private styleable() {}
  }
}
