/*
 * Gathers int values for layout references as public static fields, which other code reads through
 * the class name because the abstract class cannot be instantiated. The upper fields hold fixed
 * numeric literals. The later fields copy R.layout constants when the class is first initialized.
 * No field is final, so any code can reassign one at runtime, and every reader after that sees the
 * new value. Several names copy the same R.layout constant and so act as interchangeable aliases.
 */
package app.res;

import com.example.imagebackgroundremove.R;

public abstract class LayoutIds {
	/**
	 * The literals come in named groups: A to Z, A0 to Z0, a0 to z0, a1 to h1, then i to z and a
	 * to h. Values rise within each group, but the groups are not in numeric order; for example,
	 * layouti is 2131558440 while layouta0 is 2131558533, so a field's position says nothing about
	 * its value.
	 */
	public static int layoutA = 2131558459;
	public static int layoutB = 2131558462;
	public static int layoutC = 2131558465;
	public static int layoutD = 2131558469;
	public static int layoutE = 2131558483;
	public static int layoutF = 2131558485;
	public static int layoutG = 2131558486;
	public static int layoutH = 2131558487;
	public static int layoutI = 2131558491;
	public static int layoutJ = 2131558497;
	public static int layoutK = 2131558499;
	public static int layoutL = 2131558500;
	public static int layoutM = 2131558501;
	public static int layoutN = 2131558502;
	public static int layoutO = 2131558504;
	public static int layoutP = 2131558505;
	public static int layoutQ = 2131558522;
	public static int layoutR = 2131558523;
	public static int layoutS = 2131558524;
	public static int layoutT = 2131558525;
	public static int layoutU = 2131558526;
	public static int layoutV = 2131558527;
	public static int layoutW = 2131558529;
	public static int layoutX = 2131558530;
	public static int layoutY = 2131558531;
	public static int layoutZ = 2131558532;
	/**
	 * This uppercase run sits just above the lowercase a0 to z0 run: layoutA0 is 2131558692 and
	 * layoutz0 is 2131558691, one less.
	 */
	public static int layoutA0 = 2131558692;
	public static int layoutB0 = 2131558695;
	public static int layoutC0 = 2131558710;
	public static int layoutD0 = 2131558711;
	public static int layoutE0 = 2131558713;
	public static int layoutF0 = 2131558714;
	public static int layoutG0 = 2131558720;
	public static int layoutH0 = 2131558721;
	public static int layoutI0 = 2131558722;
	public static int layoutJ0 = 2131558723;
	public static int layoutK0 = 2131558724;
	public static int layoutL0 = 2131558725;
	public static int layoutM0 = 2131558726;
	public static int layoutN0 = 2131558727;
	public static int layoutO0 = 2131558728;
	public static int layoutP0 = 2131558729;
	public static int layoutQ0 = 2131558731;
	public static int layoutR0 = 2131558733;
	public static int layoutS0 = 2131558735;
	public static int layoutT0 = 2131558736;
	public static int layoutU0 = 2131558737;
	public static int layoutV0 = 2131558738;
	public static int layoutW0 = 2131558739;
	public static int layoutX0 = 2131558740;
	public static int layoutY0 = 2131558741;
	public static int layoutZ0 = 2131558743;
	public static int layouta0 = 2131558533;
	public static int layoutb0 = 2131558534;
	public static int layoutc0 = 2131558535;
	public static int layoutd0 = 2131558539;
	public static int layoute0 = 2131558540;
	public static int layoutf0 = 2131558541;
	public static int layoutg0 = 2131558542;
	public static int layouth0 = 2131558543;
	public static int layouti0 = 2131558546;
	public static int layoutj0 = 2131558548;
	public static int layoutk0 = 2131558549;
	public static int layoutl0 = 2131558550;
	public static int layoutm0 = 2131558554;
	public static int layoutn0 = 2131558555;
	public static int layouto0 = 2131558556;
	public static int layoutp0 = 2131558557;
	public static int layoutq0 = 2131558558;
	public static int layoutr0 = 2131558565;
	public static int layouts0 = 2131558644;
	public static int layoutt0 = 2131558675;
	public static int layoutu0 = 2131558677;
	public static int layoutv0 = 2131558680;
	public static int layoutw0 = 2131558685;
	public static int layoutx0 = 2131558686;
	public static int layouty0 = 2131558690;
	public static int layoutz0 = 2131558691;
	/**
	 * These fields are plain ints, not final constants, so none of them can be a case label in a
	 * switch; compare against them with == in if chains.
	 */
	public static int layouta1 = 2131558745;
	public static int layoutb1 = 2131558746;
	public static int layoutc1 = 2131558751;
	public static int layoutd1 = 2131558752;
	public static int layoute1 = 2131558753;
	public static int layoutf1 = 2131558755;
	public static int layoutg1 = 2131558756;
	public static int layouth1 = 2131558758;
	/**
	 * layouti to layoutz cover 2131558440 to 2131558457 with no gaps, one step per letter across
	 * eighteen names.
	 */
	public static int layouti = 2131558440;
	public static int layoutj = 2131558441;
	public static int layoutk = 2131558442;
	public static int layoutl = 2131558443;
	public static int layoutm = 2131558444;
	public static int layoutn = 2131558445;
	public static int layouto = 2131558446;
	public static int layoutp = 2131558447;
	public static int layoutq = 2131558448;
	public static int layoutr = 2131558449;
	public static int layouts = 2131558450;
	public static int layoutt = 2131558451;
	public static int layoutu = 2131558452;
	public static int layoutv = 2131558453;
	public static int layoutw = 2131558454;
	public static int layoutx = 2131558455;
	public static int layouty = 2131558456;
	public static int layoutz = 2131558457;
	/**
	 * layouta to layouth are the lowest literals in this class, starting at 2131558428. They skip
	 * some values, such as 2131558430 between layoutb and layoutc.
	 */
	public static int layouta = 2131558428;
	public static int layoutb = 2131558429;
	public static int layoutc = 2131558431;
	public static int layoutd = 2131558432;
	public static int layoute = 2131558433;
	public static int layoutf = 2131558434;
	public static int layoutg = 2131558436;
	public static int layouth = 2131558438;
	/**
	 * From here on, each field copies an R.layout constant when LayoutIds is first initialized.
	 * Assigning one of these fields later leaves R unchanged, and code that already read the old
	 * value and kept its own copy does not see the change.
	 */
	public static int activitySelectLanguage = R.layout.activity_select_language;
	public static int activitySong = R.layout.activity_song;
	public static int activitySongSearch = R.layout.activity_song_search;
	public static int b_tab_item = R.layout.b_tab_item;
	public static int copyProgressDialog = R.layout.copy_progress_dialog;
	public static int customTab = R.layout.custom_tab;
	public static int f_local_music = R.layout.f_local_music;
	public static int f_music_list = R.layout.f_music_list;
	public static int footerItem = R.layout.footer_item;
	public static int fragmentMainCategory = R.layout.fragment_main_category;
	public static int fragmentSongList = R.layout.fragment_song_list;
	public static int processProgressDialog = R.layout.process_progress_dialog;
	/**
	 * songItem and song_item both copy R.layout.song_item, so either name gives the same layout;
	 * reassigning one leaves the other unchanged.
	 */
	public static int songItem = R.layout.song_item;
	public static int song_item = R.layout.song_item;
	public static int activityThemeList = R.layout.activity_theme_list;
	public static int categoryItem = R.layout.category_item;
	public static int dialogLayout = R.layout.dialog_layout;
	public static int dialog_rate_us = R.layout.dialog_rate_us;
	public static int downloadedTheme = R.layout.downloaded_theme;
	public static int exit = R.layout.exit;
	public static int fragment_category_theme = R.layout.fragment_category_theme;
	public static int item_theme = R.layout.item_theme;
	public static int loadMoreItem = R.layout.load_more_item;
	public static int newSeeAllLayout = R.layout.new_see_all_layout;
	public static int recommendItem = R.layout.recommend_item;
	public static int seeAllItem = R.layout.see_all_item;
	public static int tabItemLayout = R.layout.tab_item_layout;
	public static int themeItem = R.layout.theme_item;
	public static int feedbackSheet = R.layout.feedback_sheet;
	public static int activityShareImage = R.layout.activity_share_image;
	public static int activity_share_video_player = R.layout.activity_share_video_player;
	public static int textNotAvailableSheet = R.layout.text_not_available_sheet;
	public static int activity_splash = R.layout.activity_splash;
	public static int activity_language = R.layout.activity_language;
	public static int activityOnBoarding = R.layout.activity_on_boarding;
	public static int activityStartScreen = R.layout.activity_start_screen;
	/**
	 * Each ad layout below has two names. fb_native_ad and native_ad_fan both copy
	 * R.layout.ad_fb_native, and the same pairing holds for the admob, fallback, banner container,
	 * banner item and template container entries.
	 */
	public static int fb_native_ad = R.layout.ad_fb_native;
	public static int native_ad_fan = R.layout.ad_fb_native;
	public static int admob_native_ad = R.layout.ad_admob_native;
	public static int native_ad_admob = R.layout.ad_admob_native;
	public static int fallback_native_ad = R.layout.ad_fallback_native;
	public static int fallbackNativeAd = R.layout.ad_fallback_native;
	public static int fb_native_banner_container = R.layout.ad_fb_native_banner_container;
	public static int fbNativeAdContainer = R.layout.ad_fb_native_banner_container;
	public static int native_banner_ad_item = R.layout.ad_native_banner_item;
	public static int nativeBannerAdItem = R.layout.ad_native_banner_item;
	public static int list_item_background = R.layout.list_item_background;
	public static int mediumTemplate = R.layout.ad_medium_template;
	public static int smallTemplate = R.layout.ad_small_template;
	public static int native_template_container = R.layout.ad_native_template_container;
	public static int nativeTemplateContainer = R.layout.ad_native_template_container;
	/**
	 * These give a third name to the admob and facebook native layouts, so
	 * R.layout.ad_admob_native and R.layout.ad_fb_native can each be reached through three fields.
	 */
	public static int native_admob_layout = R.layout.ad_admob_native;
	public static int native_facebook_layout = R.layout.ad_fb_native;
	public static int native_ad_own = R.layout.ad_own_native;
	public static int own_interstitial = R.layout.ad_own_interstitial;
	/**
	 * Despite the constant-style naming, these uppercase fields are mutable ints like every other
	 * field here.
	 */
	public static int HOME_SCREEN = R.layout.activity_home_screen;
	public static int EXIT_DIALOG = R.layout.dialog_exit;
	public static int NO_INTERNET_DIALOG = R.layout.dialog_no_internet;
	public static int TAB_VIEW = R.layout.home_tab_view;
	public static int fragmentCategory = R.layout.home_fragment_category;
	public static int item_category = R.layout.home_item_category;
	public static int item_home_theme = R.layout.home_item_template;
	public static int btnshowmore = R.layout.home_item_show_more;
	public static int item_load_more = R.layout.home_item_load_more;
	public static int item_native_ad = R.layout.home_item_native_ad;
	public static int downloadDialog = R.layout.home_download_dialog;
	public static int loopingItem = R.layout.looping_item;
	public static int item_banner = R.layout.item_banner;
	public static int shareImageLayout = R.layout.only_share_image;
	public static int o = R.layout.only_share_text;
	public static int item_project = R.layout.item_project;
	public static int activityImageEdit = R.layout.pick_image_edit_drip;
	public static int activity_crop_image = R.layout.pick_crop_image;
	public static int activity_erase_image = R.layout.pick_erase_image;
	public static int activity_multipleimage_crop_dripormixtransperent = R.layout.pick_multi_crop;
	/**
	 * dialog_loading and loadingDialog both copy R.layout.pick_loading_dialog, so they form
	 * another alias pair.
	 */
	public static int dialog_loading = R.layout.pick_loading_dialog;
	public static int fragment_album_grid = R.layout.pick_album_grid;
	public static int headerItem = R.layout.pick_header_item;
	public static int imageEditSlideShow = R.layout.pick_image_edit_slideshow;
	public static int item_add_photo = R.layout.pick_add_photo_item;
	public static int item_gallery_image = R.layout.pick_gallery_image_item;
	public static int item_selected_image = R.layout.pick_selected_image_item;
	public static int loadingDialog = R.layout.pick_loading_dialog;
	public static int photoItem = R.layout.pick_photo_item;
	/**
	 * EXPORT_QUALITY_SHEET through watermark_sheet each copy a different R.layout constant whose
	 * name starts with unity_, and this block has no aliases.
	 */
	public static int EXPORT_QUALITY_SHEET = R.layout.unity_export_quality_sheet;
	public static int WATCH_AD_DIALOG = R.layout.unity_watch_ad_dialog;
	public static int activityFullScreenPreview = R.layout.unity_activity_full_screen_preview;
	public static int activity_unity_player = R.layout.unity_activity_unity_player;
	public static int addImageItem = R.layout.unity_add_image_item;
	public static int dialog_ad_wait = R.layout.unity_dialog_ad_wait;
	public static int dialog_exit_panel = R.layout.unity_dialog_exit_panel;
	public static int dialog_image_order = R.layout.unity_dialog_image_order;
	public static int dialog_manage_subscription = R.layout.unity_dialog_manage_subscription;
	public static int imageItem = R.layout.unity_image_item;
	public static int imageOrderItem = R.layout.unity_image_order_item;
	public static int item_unity_theme = R.layout.unity_item_theme;
	public static int premium_sheet = R.layout.unity_premium_sheet;
	public static int tool_row_item = R.layout.unity_tool_row_item;
	public static int watermark_sheet = R.layout.unity_watermark_sheet;
	/**
	 * The last two fields return to pick_ layouts after the unity_ block, so fields are not
	 * strictly grouped by prefix.
	 */
	public static int selector_img_slide = R.layout.pick_slide_item;
	public static int PINCH_INFO_DIALOG = R.layout.pick_pinch_info_dialog;
}
