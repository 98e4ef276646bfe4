package androidx.lifecycle.extensions;

public final class R {
   private R() {
   }

   public static final class anim {
      public static int fragment_fast_out_extra_slow_in = 2130772004;

      private anim() {
      }
   }

   public static final class attr {
      public static int alpha = 2130968667;
      public static int font = 2130969151;
      public static int fontProviderAuthority = 2130969153;
      public static int fontProviderCerts = 2130969154;
      public static int fontProviderFetchStrategy = 2130969155;
      public static int fontProviderFetchTimeout = 2130969156;
      public static int fontProviderPackage = 2130969157;
      public static int fontProviderQuery = 2130969158;
      public static int fontStyle = 2130969160;
      public static int fontVariationSettings = 2130969162;
      public static int fontWeight = 2130969163;
      public static int ttcIndex = 2130969941;

      private attr() {
      }
   }

   public static final class color {
      public static int notification_action_color_filter = 2131100473;
      public static int notification_icon_bg_color = 2131100474;
      public static int ripple_material_light = 2131100486;
      public static int secondary_text_default_material_light = 2131100489;

      private color() {
      }
   }

   public static final class dimen {
      public static int compat_button_inset_horizontal_material = 2131165315;
      public static int compat_button_inset_vertical_material = 2131165316;
      public static int compat_button_padding_horizontal_material = 2131165317;
      public static int compat_button_padding_vertical_material = 2131165318;
      public static int compat_control_corner_material = 2131165319;
      public static int compat_notification_large_icon_max_height = 2131165320;
      public static int compat_notification_large_icon_max_width = 2131165321;
      public static int notification_action_icon_size = 2131166025;
      public static int notification_action_text_size = 2131166026;
      public static int notification_big_circle_margin = 2131166027;
      public static int notification_content_margin_start = 2131166028;
      public static int notification_large_icon_height = 2131166029;
      public static int notification_large_icon_width = 2131166030;
      public static int notification_main_column_padding_top = 2131166031;
      public static int notification_media_narrow_margin = 2131166032;
      public static int notification_right_icon_size = 2131166033;
      public static int notification_right_side_padding_top = 2131166034;
      public static int notification_small_icon_background_padding = 2131166035;
      public static int notification_small_icon_size_as_large = 2131166036;
      public static int notification_subtext_size = 2131166037;
      public static int notification_top_pad = 2131166038;
      public static int notification_top_pad_large_text = 2131166039;

      private dimen() {
      }
   }

   public static final class drawable {
      public static int notification_action_background = 2131231162;
      public static int notification_bg = 2131231163;
      public static int notification_bg_low = 2131231164;
      public static int notification_bg_low_normal = 2131231165;
      public static int notification_bg_low_pressed = 2131231166;
      public static int notification_bg_normal = 2131231167;
      public static int notification_bg_normal_pressed = 2131231168;
      public static int notification_icon_background = 2131231169;
      public static int notification_template_icon_bg = 2131231170;
      public static int notification_template_icon_low_bg = 2131231171;
      public static int notification_tile_bg = 2131231172;
      public static int notify_panel_notification_icon_bg = 2131231173;

      private drawable() {
      }
   }

   public static final class id {
      public static int accessibility_action_clickable_span = 2131361829;
      public static int accessibility_custom_action_0 = 2131361830;
      public static int accessibility_custom_action_1 = 2131361831;
      public static int accessibility_custom_action_10 = 2131361832;
      public static int accessibility_custom_action_11 = 2131361833;
      public static int accessibility_custom_action_12 = 2131361834;
      public static int accessibility_custom_action_13 = 2131361835;
      public static int accessibility_custom_action_14 = 2131361836;
      public static int accessibility_custom_action_15 = 2131361837;
      public static int accessibility_custom_action_16 = 2131361838;
      public static int accessibility_custom_action_17 = 2131361839;
      public static int accessibility_custom_action_18 = 2131361840;
      public static int accessibility_custom_action_19 = 2131361841;
      public static int accessibility_custom_action_2 = 2131361842;
      public static int accessibility_custom_action_20 = 2131361843;
      public static int accessibility_custom_action_21 = 2131361844;
      public static int accessibility_custom_action_22 = 2131361845;
      public static int accessibility_custom_action_23 = 2131361846;
      public static int accessibility_custom_action_24 = 2131361847;
      public static int accessibility_custom_action_25 = 2131361848;
      public static int accessibility_custom_action_26 = 2131361849;
      public static int accessibility_custom_action_27 = 2131361850;
      public static int accessibility_custom_action_28 = 2131361851;
      public static int accessibility_custom_action_29 = 2131361852;
      public static int accessibility_custom_action_3 = 2131361853;
      public static int accessibility_custom_action_30 = 2131361854;
      public static int accessibility_custom_action_31 = 2131361855;
      public static int accessibility_custom_action_4 = 2131361856;
      public static int accessibility_custom_action_5 = 2131361857;
      public static int accessibility_custom_action_6 = 2131361858;
      public static int accessibility_custom_action_7 = 2131361859;
      public static int accessibility_custom_action_8 = 2131361860;
      public static int accessibility_custom_action_9 = 2131361861;
      public static int action_container = 2131361873;
      public static int action_divider = 2131361875;
      public static int action_image = 2131361876;
      public static int action_text = 2131361883;
      public static int actions = 2131361884;
      public static int async = 2131361996;
      public static int blocking = 2131362016;
      public static int chronometer = 2131362051;
      public static int dialog_button = 2131362098;
      public static int forever = 2131362181;
      public static int fragment_container_view_tag = 2131362182;
      public static int icon = 2131362216;
      public static int icon_group = 2131362217;
      public static int info = 2131362231;
      public static int italic = 2131362238;
      public static int line1 = 2131362253;
      public static int line3 = 2131362254;
      public static int normal = 2131362364;
      public static int notification_background = 2131362366;
      public static int notification_main_column = 2131362367;
      public static int notification_main_column_container = 2131362368;
      public static int right_icon = 2131362461;
      public static int right_side = 2131362462;
      public static int tag_accessibility_actions = 2131362559;
      public static int tag_accessibility_clickable_spans = 2131362560;
      public static int tag_accessibility_heading = 2131362561;
      public static int tag_accessibility_pane_title = 2131362562;
      public static int tag_screen_reader_focusable = 2131362566;
      public static int tag_transition_group = 2131362568;
      public static int tag_unhandled_key_event_manager = 2131362569;
      public static int tag_unhandled_key_listeners = 2131362570;
      public static int text = 2131362572;
      public static int text2 = 2131362573;
      public static int time = 2131362592;
      public static int title = 2131362594;
      public static int visible_removing_fragment_view_tag = 2131362646;

      private id() {
      }
   }

   public static final class integer {
      public static int status_bar_notification_info_maxnum = 2131427398;

      private integer() {
      }
   }

   public static final class layout {
      public static int custom_dialog = 2131558448;
      public static int notification_action = 2131558558;
      public static int notification_action_tombstone = 2131558559;
      public static int notification_template_custom_big = 2131558566;
      public static int notification_template_icon_group = 2131558567;
      public static int notification_template_part_chronometer = 2131558571;
      public static int notification_template_part_time = 2131558572;

      private layout() {
      }
   }

   public static final class string {
      public static int status_bar_notification_info_overflow = 2131952010;

      private string() {
      }
   }

   public static final class style {
      public static int TextAppearance_Compat_Notification = 2132017698;
      public static int TextAppearance_Compat_Notification_Info = 2132017699;
      public static int TextAppearance_Compat_Notification_Line2 = 2132017701;
      public static int TextAppearance_Compat_Notification_Time = 2132017704;
      public static int TextAppearance_Compat_Notification_Title = 2132017706;
      public static int Widget_Compat_NotificationActionContainer = 2132018073;
      public static int Widget_Compat_NotificationActionText = 2132018074;

      private style() {
      }
   }

   public static final class styleable {
      public static int ColorStateListItem_alpha = 3;
      public static int ColorStateListItem_android_alpha = 1;
      public static int ColorStateListItem_android_color = 0;
      public static int ColorStateListItem_android_lStar = 2;
      public static int ColorStateListItem_lStar = 4;
      public static int FontFamilyFont_android_font = 0;
      public static int FontFamilyFont_android_fontStyle = 2;
      public static int FontFamilyFont_android_fontVariationSettings = 4;
      public static int FontFamilyFont_android_fontWeight = 1;
      public static int FontFamilyFont_android_ttcIndex = 3;
      public static int FontFamilyFont_font = 5;
      public static int FontFamilyFont_fontStyle = 6;
      public static int FontFamilyFont_fontVariationSettings = 7;
      public static int FontFamilyFont_fontWeight = 8;
      public static int FontFamilyFont_ttcIndex = 9;
      public static int FontFamily_fontProviderAuthority = 0;
      public static int FontFamily_fontProviderCerts = 1;
      public static int FontFamily_fontProviderFetchStrategy = 2;
      public static int FontFamily_fontProviderFetchTimeout = 3;
      public static int FontFamily_fontProviderPackage = 4;
      public static int FontFamily_fontProviderQuery = 5;
      public static int FontFamily_fontProviderSystemFontFamily = 6;
      public static int FragmentContainerView_android_name = 0;
      public static int FragmentContainerView_android_tag = 1;
      public static int Fragment_android_id = 1;
      public static int Fragment_android_name = 0;
      public static int Fragment_android_tag = 2;
      public static int GradientColorItem_android_color = 0;
      public static int GradientColorItem_android_offset = 1;
      public static int GradientColor_android_centerColor = 7;
      public static int GradientColor_android_centerX = 3;
      public static int GradientColor_android_centerY = 4;
      public static int GradientColor_android_endColor = 1;
      public static int GradientColor_android_endX = 10;
      public static int GradientColor_android_endY = 11;
      public static int GradientColor_android_gradientRadius = 5;
      public static int GradientColor_android_startColor = 0;
      public static int GradientColor_android_startX = 8;
      public static int GradientColor_android_startY = 9;
      public static int GradientColor_android_tileMode = 6;
      public static int GradientColor_android_type = 2;
      public static int[] ColorStateListItem = new int[]{16843173, 16843551, 16844359, 2130968667, 2130969259};
      public static int[] FontFamily = new int[]{2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159};
      public static int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969151, 2130969160, 2130969162, 2130969163, 2130969941};
      public static int[] Fragment = new int[]{16842755, 16842960, 16842961};
      public static int[] FragmentContainerView = new int[]{16842755, 16842961};
      public static int[] GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
      public static int[] GradientColorItem = new int[]{16843173, 16844052};

      private styleable() {
      }
   }
}
