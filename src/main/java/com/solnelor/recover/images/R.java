package com.solnelor.recover.images;

public final class R {

  private R() {}

  public static final class anim {
    public static int aasd = 0x7f010000;
    public static int fade_in = 0x7f010023;

    private anim() {}
  }

  public static final class attr {
    public static int SpinKitViewStyle = 0x7f040002;
    public static int fontType = 0x7f040249;
    public static int plv_columnCount = 0x7f040400;
    public static int plv_errorCellBackground = 0x7f040401;
    public static int plv_errorDotColor = 0x7f040402;
    public static int plv_errorDotRadiusRatio = 0x7f040403;
    public static int plv_errorDuration = 0x7f040404;
    public static int plv_errorLineColor = 0x7f040405;
    public static int plv_hitAreaPaddingRatio = 0x7f040406;
    public static int plv_indicatorSizeRatio = 0x7f040407;
    public static int plv_lineStyle = 0x7f040408;
    public static int plv_lineWidth = 0x7f040409;
    public static int plv_regularCellBackground = 0x7f04040a;
    public static int plv_regularDotColor = 0x7f04040b;
    public static int plv_regularDotRadiusRatio = 0x7f04040c;
    public static int plv_regularLineColor = 0x7f04040d;
    public static int plv_rowCount = 0x7f04040e;
    public static int plv_selectedCellBackground = 0x7f04040f;
    public static int plv_selectedDotColor = 0x7f040410;
    public static int plv_selectedDotRadiusRatio = 0x7f040411;
    public static int plv_spacing = 0x7f040412;

    private attr() {}
  }

  public static final class color {
    public static int ads_bg = 0x7f06001b;
    public static int black = 0x7f060041;
    public static int clrActMode = 0x7f060052;
    public static int colorAccent = 0x7f060053;
    public static int colorBackground = 0x7f060054;
    public static int colorBlack = 0x7f060055;
    public static int colorBubble = 0x7f060056;
    public static int colorDivider = 0x7f060057;
    public static int colorDividerLight = 0x7f060058;
    public static int colorGray = 0x7f060059;
    public static int colorGrayDark = 0x7f06005a;
    public static int colorGrayLight = 0x7f06005b;
    public static int colorIcon = 0x7f06005c;
    public static int colorPrimary = 0x7f06005d;
    public static int colorPrimaryDark = 0x7f06005e;
    public static int colorSecondary = 0x7f06005f;
    public static int colorSelected = 0x7f060060;
    public static int colorTransparent = 0x7f060061;
    public static int colorWaveEffectColor = 0x7f060062;
    public static int colorWaveEffectWhite = 0x7f060063;
    public static int colorWhite = 0x7f060064;
    public static int errorColor = 0x7f06009b;
    public static int light_black = 0x7f0600ac;
    public static int main_color = 0x7f06025d;
    public static int regularColor = 0x7f060344;
    public static int screen_bg_color = 0x7f060347;
    public static int selectedColor = 0x7f06034c;
    public static int textcolor = 0x7f060353;
    public static int title_color = 0x7f060354;
    public static int white = 0x7f060357;

    private color() {}
  }

  public static final class drawable {
    public static int arrow_right_24ds = 0x7f080104;
    public static int audioxx = 0x7f080105;
    public static int background = 0x7f080108;
    public static int baseline_arrow_back_ios_24 = 0x7f080109;
    public static int baseline_arrow_forward_ios_24 = 0x7f08010a;
    public static int bg_btn_round = 0x7f08010b;
    public static int bg_circle = 0x7f08010c;
    public static int bg_color_ri = 0x7f08010d;
    public static int bh_gray_radius = 0x7f08010e;
    public static int bh_org_radius = 0x7f08010f;
    public static int btn_arrow = 0x7f080110;
    public static int close = 0x7f080119;
    public static int corner_radius = 0x7f08012d;
    public static int curve_shap = 0x7f08012e;
    public static int delete_dialog = 0x7f08012f;
    public static int exit_dialog = 0x7f080135;
    public static int fb = 0x7f080137;
    public static int fingerprints = 0x7f08013a;
    public static int fives = 0x7f08013b;
    public static int fours = 0x7f08013c;
    public static int go = 0x7f080141;
    public static int homeimage = 0x7f080144;
    public static int ic = 0x7f080145;
    public static int ic_audio = 0x7f080147;
    public static int ic_back = 0x7f080148;
    public static int ic_baseline_close_24 = 0x7f080149;
    public static int ic_close = 0x7f08014c;
    public static int ic_copy = 0x7f08014d;
    public static int ic_delete_black_24dp = 0x7f08014e;
    public static int ic_dots = 0x7f08014f;
    public static int ic_excel = 0x7f080150;
    public static int ic_file = 0x7f080151;
    public static int ic_file_download_black_24dp = 0x7f080152;
    public static int ic_folder = 0x7f080153;
    public static int ic_folder_empty = 0x7f080154;
    public static int ic_image = 0x7f080155;
    public static int ic_launcher_background = 0x7f080157;
    public static int ic_more_vert_black_24dp = 0x7f08015b;
    public static int ic_movie = 0x7f08015c;
    public static int ic_music = 0x7f080161;
    public static int ic_pause = 0x7f080163;
    public static int ic_pdf = 0x7f080164;
    public static int ic_play = 0x7f080165;
    public static int ic_plus = 0x7f080166;
    public static int ic_powerpoint = 0x7f080167;
    public static int ic_select = 0x7f080169;
    public static int ic_select_all = 0x7f08016a;
    public static int ic_select_off = 0x7f08016b;
    public static int ic_select_on = 0x7f08016c;
    public static int ic_share = 0x7f08016d;
    public static int ic_song_thumb = 0x7f08016e;
    public static int ic_tab_document = 0x7f08016f;
    public static int ic_tab_folder = 0x7f080170;
    public static int ic_tab_image = 0x7f080171;
    public static int ic_tab_music = 0x7f080172;
    public static int ic_tab_video = 0x7f080173;
    public static int ic_video = 0x7f080174;
    public static int ic_word = 0x7f080175;
    public static int ic_zip = 0x7f080176;
    public static int iconlatest = 0x7f080177;
    public static int imagexx = 0x7f080178;
    public static int in = 0x7f080179;
    public static int logo = 0x7f08017a;
    public static int mc = 0x7f080190;
    public static int me = 0x7f080191;
    public static int music_video_24 = 0x7f0801b7;
    public static int no_preview_thumb = 0x7f0801b9;
    public static int ones = 0x7f0801c8;
    public static int photoic = 0x7f0801c9;
    public static int play = 0x7f0801ca;
    public static int pp = 0x7f0801cb;
    public static int recover_dialog = 0x7f0801cc;
    public static int recover_emoji = 0x7f0801cd;
    public static int right = 0x7f0801ce;
    public static int right_tick = 0x7f0801cf;
    public static int round_half_filled_button = 0x7f0801d1;
    public static int secure = 0x7f0801d2;
    public static int shadow = 0x7f0801d3;
    public static int share = 0x7f0801d4;
    public static int sixs = 0x7f0801d5;
    public static int splash_ic = 0x7f0801d6;
    public static int threes = 0x7f0801d8;
    public static int twos = 0x7f0801db;
    public static int unbackground = 0x7f0801dc;
    public static int video_24 = 0x7f0801dd;
    public static int video_thumb = 0x7f0801de;
    public static int videoxx = 0x7f0801df;
    public static int wh = 0x7f0801e0;
    public static int whitebg_ipl_33 = 0x7f0801e1;
    public static int with_indicator_error_bg = 0x7f0801e2;
    public static int with_indicator_selected_bg = 0x7f0801e3;
    public static int zeros = 0x7f0801e4;

    private drawable() {}
  }

  public static final class font {
    public static int montserratalternates_medium = 0x7f090000;
    public static int montserratalternates_regular = 0x7f090001;
    public static int montserratalternates_semibold = 0x7f090002;

    private font() {}
  }

  public static final class id {
    public static int Bold = 0x7f0a0003;
    public static int Light = 0x7f0a000c;
    public static int MusicName = 0x7f0a0010;
    public static int Normal = 0x7f0a0012;
    public static int aa1 = 0x7f0a0021;
    public static int aa2 = 0x7f0a0022;
    public static int aa3 = 0x7f0a0023;
    public static int adContainerNative = 0x7f0a005e;
    public static int adView = 0x7f0a005f;
    public static int ad_advertiser = 0x7f0a0060;
    public static int ad_app_icon = 0x7f0a0061;
    public static int ad_body = 0x7f0a0062;
    public static int ad_call_to_action = 0x7f0a0063;
    public static int ad_headline = 0x7f0a0066;
    public static int ad_icon = 0x7f0a0067;
    public static int ad_media = 0x7f0a0068;
    public static int ad_notification_view = 0x7f0a0069;
    public static int ad_price = 0x7f0a006b;
    public static int ad_stars = 0x7f0a006c;
    public static int ad_store = 0x7f0a006d;
    public static int ad_view = 0x7f0a006e;
    public static int admobBannerLayout = 0x7f0a0073;
    public static int ads = 0x7f0a0074;
    public static int ads_native = 0x7f0a0075;
    public static int alertCancelBtn = 0x7f0a00a0;
    public static int alertEditText = 0x7f0a00a1;
    public static int alertMessageTextView = 0x7f0a00a2;
    public static int alertOkBtn = 0x7f0a00a3;
    public static int alertPolicyBtn = 0x7f0a00a4;
    public static int alertProgressbar = 0x7f0a00a5;
    public static int alertTitleTextView = 0x7f0a00a7;
    public static int all = 0x7f0a00a9;
    public static int allBtnTextView = 0x7f0a00aa;
    public static int allModeBtnCardView = 0x7f0a00ab;
    public static int allowlaout = 0x7f0a00ad;
    public static int animationView = 0x7f0a00b1;
    public static int animationView2 = 0x7f0a00b2;
    public static int animation_view = 0x7f0a00b3;
    public static int base_toolbar = 0x7f0a00d8;
    public static int bb1 = 0x7f0a00da;
    public static int bb2 = 0x7f0a00db;
    public static int bb3 = 0x7f0a00dc;
    public static int bottomLayout = 0x7f0a00e3;
    public static int btnBuy = 0x7f0a00ed;
    public static int btnDownload = 0x7f0a00ee;
    public static int button = 0x7f0a00ef;
    public static int cancle_btn = 0x7f0a00f5;
    public static int cardView = 0x7f0a00f6;
    public static int changeimage = 0x7f0a0100;
    public static int common = 0x7f0a010b;
    public static int contentLayout = 0x7f0a0111;
    public static int copyBtn = 0x7f0a0116;
    public static int cv_start = 0x7f0a011f;
    public static int delete = 0x7f0a0126;
    public static int deleteBtn = 0x7f0a0127;
    public static int delete_btn = 0x7f0a0128;
    public static int dia_close = 0x7f0a0131;
    public static int documentRecyclerView = 0x7f0a013b;
    public static int extendedFab = 0x7f0a015f;
    public static int fab = 0x7f0a0160;
    public static int fab_delete = 0x7f0a0161;
    public static int fab_recover = 0x7f0a0163;
    public static int fab_share = 0x7f0a0164;
    public static int fileBackgroundView = 0x7f0a0166;
    public static int fileClickLayout = 0x7f0a0167;
    public static int fileDividerView = 0x7f0a0168;
    public static int fileDotsCardView = 0x7f0a0169;
    public static int fileInfoTextView = 0x7f0a016a;
    public static int fileLoadingView = 0x7f0a016b;
    public static int fileNameTextView = 0x7f0a016c;
    public static int fileSelectView1 = 0x7f0a016d;
    public static int fileSelectView2 = 0x7f0a016e;
    public static int fileThumbnailImageView = 0x7f0a016f;
    public static int fingerprintBtn = 0x7f0a0174;
    public static int folderRecyclerView = 0x7f0a0184;
    public static int frame1 = 0x7f0a0187;
    public static int frame2 = 0x7f0a0188;
    public static int frame_bannerAds = 0x7f0a0189;
    public static int galleryClickLayout = 0x7f0a018c;
    public static int galleryPlayImageView = 0x7f0a018d;
    public static int gallerySelectView1 = 0x7f0a018e;
    public static int gallerySelectView2 = 0x7f0a018f;
    public static int galleryShadowView = 0x7f0a0190;
    public static int galleryThumbnailImageView = 0x7f0a0191;
    public static int go_premium_card_view = 0x7f0a0195;
    public static int hideBtn = 0x7f0a019f;
    public static int hideBtnTextView = 0x7f0a01a0;
    public static int hideModeBtnCardView = 0x7f0a01a1;
    public static int hideModeBtnTextView = 0x7f0a01a2;
    public static int image = 0x7f0a01ae;
    public static int imageRecyclerView = 0x7f0a01af;
    public static int imgBack = 0x7f0a01b2;
    public static int indicator = 0x7f0a01b6;
    public static int info = 0x7f0a01b7;
    public static int infoBtn = 0x7f0a01b8;
    public static int infotext = 0x7f0a01b9;
    public static int iv_gif = 0x7f0a01c0;
    public static int iv_more = 0x7f0a01c1;
    public static int lenear = 0x7f0a01c9;
    public static int lin1 = 0x7f0a01cb;
    public static int lin2 = 0x7f0a01cc;
    public static int list1 = 0x7f0a01d0;
    public static int list_file = 0x7f0a01d3;
    public static int lopo = 0x7f0a01d5;
    public static int mAudioTxt = 0x7f0a01d8;
    public static int mClose = 0x7f0a01d9;
    public static int mImgPlay = 0x7f0a01da;
    public static int mImgShare = 0x7f0a01db;
    public static int main_fl = 0x7f0a01dc;
    public static int main_ll = 0x7f0a01dd;
    public static int menu_delete_image = 0x7f0a01f9;
    public static int menu_recover_image = 0x7f0a01fa;
    public static int message = 0x7f0a01fb;
    public static int modeLayout = 0x7f0a01fe;
    public static int mopub_native_ad_icon = 0x7f0a0205;
    public static int mopub_native_ad_main_imageview = 0x7f0a0206;
    public static int moveBtn = 0x7f0a0208;
    public static int musicRecyclerView = 0x7f0a0224;
    public static int music_icon = 0x7f0a0225;
    public static int musictext = 0x7f0a0226;
    public static int my_template = 0x7f0a0227;
    public static int nextbutton = 0x7f0a0238;
    public static int okok = 0x7f0a0245;
    public static int onemonth = 0x7f0a0249;
    public static int pager = 0x7f0a0261;
    public static int pathScrollView = 0x7f0a026a;
    public static int pathTextView = 0x7f0a026b;
    public static int patternLockLayout = 0x7f0a026c;
    public static int patternLockTextView = 0x7f0a026d;
    public static int patternLockUpdateBtn = 0x7f0a026e;
    public static int patternLockView = 0x7f0a026f;
    public static int play = 0x7f0a0273;
    public static int popupMenuCardView = 0x7f0a0274;
    public static int popupMenuLayout = 0x7f0a0275;
    public static int popupMenuShadow = 0x7f0a0276;
    public static int poss = 0x7f0a0278;
    public static int pree = 0x7f0a027a;
    public static int privacy_policyy = 0x7f0a027d;
    public static int privacypolicy = 0x7f0a027e;
    public static int re_all = 0x7f0a0284;
    public static int re_audio = 0x7f0a0285;
    public static int re_data = 0x7f0a0286;
    public static int re_image = 0x7f0a0287;
    public static int re_video = 0x7f0a0288;
    public static int recover = 0x7f0a0289;
    public static int recover_btn = 0x7f0a028a;
    public static int recover_text = 0x7f0a028b;
    public static int recover_text_all = 0x7f0a028c;
    public static int recoveredImages = 0x7f0a028d;
    public static int recoveredMusic = 0x7f0a028e;
    public static int recoveredVideo = 0x7f0a028f;
    public static int renameBtn = 0x7f0a0291;
    public static int seekbar = 0x7f0a02b7;
    public static int selectionModAllBtn = 0x7f0a02ba;
    public static int selectionModCloseBtn = 0x7f0a02bb;
    public static int selectionModDotsBtn = 0x7f0a02bc;
    public static int selectionModLayout = 0x7f0a02bd;
    public static int selectionModTextView = 0x7f0a02be;
    public static int shadowView = 0x7f0a02c0;
    public static int simpletext = 0x7f0a02c9;
    public static int splash_activity_image = 0x7f0a02d7;
    public static int splash_activity_title = 0x7f0a02d8;
    public static int subtext = 0x7f0a02ef;
    public static int tabDocument = 0x7f0a02f2;
    public static int tabDocumentImageView = 0x7f0a02f3;
    public static int tabFolder = 0x7f0a02f4;
    public static int tabFolderImageView = 0x7f0a02f5;
    public static int tabImage = 0x7f0a02f6;
    public static int tabImageImageView = 0x7f0a02f7;
    public static int tabLayout = 0x7f0a02f8;
    public static int tabMusic = 0x7f0a02fa;
    public static int tabMusicImageView = 0x7f0a02fb;
    public static int tabVideo = 0x7f0a02fc;
    public static int tabVideoImageView = 0x7f0a02fd;
    public static int tabm = 0x7f0a02fe;
    public static int textView = 0x7f0a0313;
    public static int textimage = 0x7f0a0317;
    public static int threemonth = 0x7f0a031f;
    public static int time = 0x7f0a0320;
    public static int timer = 0x7f0a0321;
    public static int toolbar = 0x7f0a0326;
    public static int toolbarModLayout = 0x7f0a0327;
    public static int top = 0x7f0a0328;
    public static int topLayout = 0x7f0a0329;
    public static int tototo = 0x7f0a032b;
    public static int tv_close_popup = 0x7f0a0335;
    public static int tv_date = 0x7f0a0336;
    public static int tv_main = 0x7f0a0337;
    public static int tv_name = 0x7f0a0338;
    public static int tv_ok = 0x7f0a0339;
    public static int tv_path = 0x7f0a033a;
    public static int tv_setdate = 0x7f0a033b;
    public static int tv_setname = 0x7f0a033c;
    public static int tv_setsize = 0x7f0a033d;
    public static int tv_size = 0x7f0a033e;
    public static int tvv = 0x7f0a033f;
    public static int tvv1 = 0x7f0a0340;
    public static int twomonth = 0x7f0a0341;
    public static int vPager = 0x7f0a0347;
    public static int videoRecyclerView = 0x7f0a0349;
    public static int videoView1 = 0x7f0a034a;
    public static int videoshare = 0x7f0a034c;
    public static int videotext = 0x7f0a034d;
    public static int viewPager = 0x7f0a034e;
    public static int webView1 = 0x7f0a0357;

    private id() {}
  }

  public static final class layout {
    public static int activity_splash = 0x7f0d001c;
    public static int ad_unified = 0x7f0d001d;
    public static int ads_pop_up_exit = 0x7f0d001f;
    public static int exit_screen = 0x7f0d0040;
    public static int file_activity_main = 0x7f0d0041;
    public static int file_row_folder = 0x7f0d0042;
    public static int file_row_gallery = 0x7f0d0043;
    public static int file_view_admob_banner = 0x7f0d0044;
    public static int file_view_alert_create = 0x7f0d0045;
    public static int file_view_alert_delete = 0x7f0d0046;
    public static int file_view_alert_permission = 0x7f0d0047;
    public static int file_view_alert_permission_2 = 0x7f0d0048;
    public static int file_view_alert_progress = 0x7f0d0049;
    public static int file_view_alert_rename = 0x7f0d004a;
    public static int file_view_status_bar = 0x7f0d004b;
    public static int information = 0x7f0d0052;
    public static int instruct = 0x7f0d0053;
    public static int item_list = 0x7f0d0054;
    public static int my_files_tab = 0x7f0d009b;
    public static int native_ad_view = 0x7f0d009c;
    public static int native_banner_view = 0x7f0d009d;
    public static int notificationallow = 0x7f0d00ad;
    public static int onsignallayout = 0x7f0d00b0;
    public static int photo_view = 0x7f0d00b1;
    public static int play_music = 0x7f0d00b2;
    public static int popup_detected = 0x7f0d00b3;
    public static int popup_mpfour_detected = 0x7f0d00b4;
    public static int popup_processing = 0x7f0d00b5;
    public static int popup_remove = 0x7f0d00b6;
    public static int random = 0x7f0d00b7;
    public static int recovery_item_menu = 0x7f0d00b8;
    public static int same_viewer = 0x7f0d00b9;
    public static int scan = 0x7f0d00ba;
    public static int scanm = 0x7f0d00bb;
    public static int scanv = 0x7f0d00bc;
    public static int sceen_mp3_show_recover = 0x7f0d00bd;
    public static int screen_data_collected = 0x7f0d00be;
    public static int screen_delay_other = 0x7f0d00bf;
    public static int screen_detected_info = 0x7f0d00c0;
    public static int screen_detected_mpthree = 0x7f0d00c1;
    public static int screen_home = 0x7f0d00c2;
    public static int screen_lunch = 0x7f0d00c3;
    public static int screen_mpfour_lunch = 0x7f0d00c4;
    public static int screen_mpfour_start = 0x7f0d00c5;
    public static int screen_photu = 0x7f0d00c6;
    public static int screen_photu_courosoul = 0x7f0d00c7;
    public static int screen_processing = 0x7f0d00c8;
    public static int screen_swipepr = 0x7f0d00c9;
    public static int screen_validate_viewer = 0x7f0d00ca;
    public static int skippage = 0x7f0d00ce;

    private layout() {}
  }

  public static final class menu {
    public static int delete_menu = 0x7f0e0001;
    public static int menu = 0x7f0e0003;
    public static int menu_contextual_action_bar = 0x7f0e0004;
    public static int popup_menu = 0x7f0e0005;

    private menu() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0f0000;
    public static int ic_launcher_foreground = 0x7f0f0001;
    public static int ic_launcher_round = 0x7f0f0002;

    private mipmap() {}
  }

  public static final class raw {
    public static int anim = 0x7f120000;
    public static int animbell = 0x7f120001;
    public static int filerecovery = 0x7f120008;
    public static int lloogo = 0x7f12000a;
    public static int llooojj = 0x7f12000b;
    public static int loading = 0x7f12000c;
    public static int musicvv = 0x7f12000d;
    public static int onetohundred = 0x7f12000f;
    public static int photoscan = 0x7f120010;
    public static int sacn = 0x7f120011;
    public static int scanm = 0x7f120012;
    public static int scanv = 0x7f120013;
    public static int secure = 0x7f120014;
    public static int startanim = 0x7f120015;
    public static int strt = 0x7f120016;
    public static int vdo = 0x7f120017;

    private raw() {}
  }

  public static final class string {
    public static int No = 0x7f130001;
    public static int Yes = 0x7f130002;
    public static int ads_native = 0x7f13001e;
    public static int agree = 0x7f13001f;
    public static int all = 0x7f130056;
    public static int all_cap = 0x7f130057;
    public static int app_name = 0x7f130059;
    public static int appid = 0x7f13005b;
    public static int appopenad = 0x7f130067;
    public static int appopenad_second = 0x7f130068;
    public static int back = 0x7f130069;
    public static int back_previous_folder = 0x7f13006a;
    public static int banner = 0x7f13006b;
    public static int cancel = 0x7f130074;
    public static int change_pattern = 0x7f130075;
    public static int coping_x = 0x7f13008d;
    public static int copy = 0x7f13008e;
    public static int create = 0x7f130090;
    public static int data_recovery = 0x7f130091;
    public static int date = 0x7f130092;
    public static int delete = 0x7f130094;
    public static int delete_x_info = 0x7f130095;
    public static int deleting_x = 0x7f130096;
    public static int details = 0x7f130097;
    public static int directory = 0x7f130098;
    public static int doing_x = 0x7f130099;
    public static int draw_new_pattern = 0x7f13009a;
    public static int draw_new_pattern_2 = 0x7f13009b;
    public static int draw_old_pattern = 0x7f13009c;
    public static int draw_unlock_pattern = 0x7f13009d;
    public static int err_apk = 0x7f13009e;
    public static int err_authentication = 0x7f13009f;
    public static int err_delete = 0x7f1300a0;
    public static int err_file_copy = 0x7f1300a1;
    public static int err_file_exists = 0x7f1300a2;
    public static int err_file_name_empty = 0x7f1300a3;
    public static int err_file_rename = 0x7f1300a4;
    public static int err_folder_create = 0x7f1300a5;
    public static int err_folder_exists = 0x7f1300a6;
    public static int err_folder_name_empty = 0x7f1300a7;
    public static int err_folder_rename = 0x7f1300a8;
    public static int err_hide = 0x7f1300a9;
    public static int err_pattern_1 = 0x7f1300aa;
    public static int err_pattern_2 = 0x7f1300ab;
    public static int err_permission_storage = 0x7f1300ac;
    public static int file = 0x7f1300b8;
    public static int files = 0x7f1300b9;
    public static int folder = 0x7f1300c4;
    public static int hide = 0x7f1300c8;
    public static int hide_cap = 0x7f1300ca;
    public static int hide_it = 0x7f1300cb;
    public static int image_recovery = 0x7f1300cd;
    public static int info = 0x7f1300ce;
    public static int interstail = 0x7f1300cf;
    public static int interstail_one = 0x7f1300d0;
    public static int interstitial = 0x7f1300d1;
    public static int keyguard_subtitle = 0x7f1300d3;
    public static int keyguard_title = 0x7f1300d4;
    public static int lang = 0x7f1300d5;
    public static int message_zero = 0x7f130100;
    public static int messge_five = 0x7f130101;
    public static int messge_four = 0x7f130102;
    public static int messge_one = 0x7f130103;
    public static int messge_six = 0x7f130104;
    public static int messge_three = 0x7f130105;
    public static int messge_two = 0x7f130106;
    public static int move = 0x7f130107;
    public static int move_here = 0x7f130108;
    public static int music_recovery = 0x7f130147;
    public static int name = 0x7f130148;
    public static int need_to_recover_lost_musics = 0x7f13014c;
    public static int need_to_recover_lost_photos = 0x7f13014d;
    public static int need_to_recover_lost_videos = 0x7f13014e;
    public static int new_folder = 0x7f13014f;
    public static int no = 0x7f130150;
    public static int notificationtext = 0x7f130156;
    public static int ok = 0x7f13015f;
    public static int open_privacy_policy = 0x7f130160;
    public static int paste_here = 0x7f130162;
    public static int path = 0x7f130163;
    public static int pattern_updated = 0x7f130168;
    public static int photos_videos_amp_audio_etc = 0x7f13016c;
    public static int policy = 0x7f13016d;
    public static int privacy_policy = 0x7f13016e;
    public static int processing_info = 0x7f13016f;
    public static int recover_any_media = 0x7f130170;
    public static int recover_option = 0x7f130171;
    public static int recovered_all_deleted_data = 0x7f130172;
    public static int recovered_data = 0x7f130173;
    public static int rename = 0x7f130174;
    public static int request_install_packages = 0x7f130175;
    public static int request_install_packages_info = 0x7f130176;
    public static int size = 0x7f130185;
    public static int size_b = 0x7f130186;
    public static int size_gb = 0x7f130187;
    public static int size_kb = 0x7f130188;
    public static int size_mb = 0x7f130189;
    public static int storage_access = 0x7f13018b;
    public static int storage_access_info = 0x7f13018c;
    public static int type = 0x7f13018d;
    public static int unhide = 0x7f13018e;
    public static int unhide_it = 0x7f13018f;
    public static int video_recovery = 0x7f130197;

    private string() {}
  }

  public static final class style {
    public static int AppCompatAlertDialogStyle = 0x7f14000b;
    public static int AppTheme = 0x7f14002d;
    public static int AppThemeq = 0x7f14002e;
    public static int DialogCorners = 0x7f140146;
    public static int MaterialAlertDialog_rounded = 0x7f14015c;
    public static int MyDialog = 0x7f14015d;
    public static int PatternLockView = 0x7f14015e;
    public static int PatternLockView_JDStyle = 0x7f14015f;
    public static int PatternLockView_WithIndicator = 0x7f140160;
    public static int SelectableItemBackground = 0x7f140180;
    public static int SelectableItemTheme = 0x7f140181;
    public static int SpinKitView = 0x7f1401c1;
    public static int SplashTheme = 0x7f1401f1;
    public static int Theme_HIDEit = 0x7f14028b;
    public static int Theme_HIDEit_Transparent = 0x7f14028c;
    public static int ThemeWaveEffectColor = 0x7f14034c;
    public static int ThemeWaveEffectWhite = 0x7f14034d;
    public static int Theme_Transparent = 0x7f1402d9;
    public static int WaveEffectColor = 0x7f14034e;
    public static int WaveEffectWhite = 0x7f14034f;

    private style() {}
  }

  public static final class styleable {
    public static int PatternLockView_plv_columnCount = 0;
    public static int PatternLockView_plv_errorCellBackground = 1;
    public static int PatternLockView_plv_errorDotColor = 2;
    public static int PatternLockView_plv_errorDotRadiusRatio = 3;
    public static int PatternLockView_plv_errorDuration = 4;
    public static int PatternLockView_plv_errorLineColor = 5;
    public static int PatternLockView_plv_hitAreaPaddingRatio = 6;
    public static int PatternLockView_plv_indicatorSizeRatio = 7;
    public static int PatternLockView_plv_lineStyle = 8;
    public static int PatternLockView_plv_lineWidth = 9;
    public static int PatternLockView_plv_regularCellBackground = 10;
    public static int PatternLockView_plv_regularDotColor = 11;
    public static int PatternLockView_plv_regularDotRadiusRatio = 12;
    public static int PatternLockView_plv_regularLineColor = 13;
    public static int PatternLockView_plv_rowCount = 14;
    public static int PatternLockView_plv_selectedCellBackground = 15;
    public static int PatternLockView_plv_selectedDotColor = 16;
    public static int PatternLockView_plv_selectedDotRadiusRatio = 17;
    public static int PatternLockView_plv_spacing = 18;
    public static int ThemeTextView_fontType = 0;
    public static int[] PatternLockView = {
      0x7f040400, 0x7f040401, 0x7f040402, 0x7f040403, 0x7f040404, 0x7f040405,
      0x7f040406, 0x7f040407, 0x7f040408, 0x7f040409, 0x7f04040a, 0x7f04040b,
      0x7f04040c, 0x7f04040d, 0x7f04040e, 0x7f04040f, 0x7f040410, 0x7f040411,
      0x7f040412
    };
    public static int[] ThemeTextView = { 0x7f040249 };

    private styleable() {}
  }

  public static final class xml {
    public static int backup_rules = 0x7f160000;
    public static int data_extraction_rules = 0x7f160002;
    public static int provider_paths = 0x7f160005;

    private xml() {}
  }
}
