package app.res;

import com.example.imagebackgroundremove.R;

/**
 * Holds string id values as public static fields of a class that is never instantiated. The fields
 * are not final, so they are read at run time rather than inlined, and they cannot be `switch`
 * case labels.
 */
public abstract class StringIds {
	public static int stringA = 2131886236;
	public static int stringB = 2131886288;
	public static int stringC = 2131886289;
	public static int stringD = 2131886291;
	public static int stringE = 2131886292;
	public static int stringF = 2131886307;
	public static int stringG = 2131886315;
	public static int stringH = 2131886320;
	public static int stringI = 2131886352;
	public static int stringJ = 2131886353;
	public static int stringK = 2131886355;
	public static int stringL = 2131886364;
	public static int stringM = 2131886374;
	public static int stringN = 2131886379;
	public static int stringO = 2131886380;
	public static int stringP = 2131886381;
	public static int stringQ = 2131886382;
	public static int stringR = 2131886383;
	public static int stringS = 2131886385;
	public static int stringT = 2131886386;
	public static int stringU = 2131886395;
	public static int stringV = 2131886398;
	public static int stringW = 2131886403;
	public static int stringX = 2131886411;
	public static int stringY = 2131886440;
	public static int stringZ = 2131886442;
	/**
	 * This lowercase group, from 2131886080 to 2131886228, is numerically below stringA =
	 * 2131886236 even though it is declared later. Do not treat declaration order as sorted order.
	 */
	public static int stringa = 2131886080;
	public static int stringb = 2131886081;
	public static int stringc = 2131886112;
	public static int stringd = 2131886115;
	public static int stringe = 2131886117;
	public static int stringf = 2131886118;
	public static int stringg = 2131886119;
	public static int stringh = 2131886120;
	public static int stringi = 2131886121;
	public static int stringj = 2131886122;
	public static int stringk = 2131886123;
	public static int stringl = 2131886124;
	public static int stringm = 2131886125;
	public static int stringn = 2131886126;
	public static int stringo = 2131886127;
	public static int stringp = 2131886128;
	public static int stringq = 2131886129;
	public static int stringr = 2131886130;
	public static int strings = 2131886131;
	public static int stringt = 2131886133;
	public static int stringu = 2131886134;
	public static int stringv = 2131886135;
	public static int stringw = 2131886197;
	public static int stringx = 2131886215;
	public static int stringy = 2131886227;
	public static int stringz = 2131886228;
	/**
	 * The uppercase group with suffix 0 spans 2131886685 to 2131886916. It lies above the
	 * lowercase group with suffix 0 that follows it, which spans 2131886443 to 2131886683.
	 */
	public static int stringA0 = 2131886685;
	public static int stringB0 = 2131886695;
	public static int stringC0 = 2131886698;
	public static int stringD0 = 2131886701;
	public static int stringE0 = 2131886702;
	public static int stringF0 = 2131886712;
	public static int stringG0 = 2131886713;
	public static int stringH0 = 2131886714;
	public static int stringI0 = 2131886718;
	public static int stringJ0 = 2131886719;
	public static int stringK0 = 2131886720;
	/**
	 * Here the values jump from 2131886720 to 2131886901, a gap of 181. No offset arithmetic
	 * between neighbouring fields holds.
	 */
	public static int stringL0 = 2131886901;
	public static int stringM0 = 2131886903;
	public static int stringN0 = 2131886913;
	public static int stringO0 = 2131886915;
	public static int stringP0 = 2131886916;
	public static int stringa0 = 2131886443;
	public static int stringb0 = 2131886446;
	public static int stringc0 = 2131886529;
	public static int stringd0 = 2131886570;
	public static int stringe0 = 2131886574;
	public static int stringf0 = 2131886579;
	public static int stringg0 = 2131886582;
	public static int stringh0 = 2131886584;
	public static int stringi0 = 2131886608;
	public static int stringj0 = 2131886609;
	public static int stringk0 = 2131886610;
	public static int stringl0 = 2131886611;
	public static int stringm0 = 2131886612;
	public static int stringn0 = 2131886613;
	public static int stringo0 = 2131886630;
	public static int stringp0 = 2131886632;
	public static int stringq0 = 2131886638;
	public static int stringr0 = 2131886639;
	public static int strings0 = 2131886644;
	public static int stringt0 = 2131886645;
	public static int stringu0 = 2131886646;
	public static int stringv0 = 2131886647;
	public static int stringw0 = 2131886648;
	public static int stringx0 = 2131886649;
	public static int stringy0 = 2131886678;
	public static int stringz0 = 2131886683;
	public static int downloadInProgress = R.string.downloadInProgress;
	public static int networkError = R.string.networkError;
	public static int noInternet = R.string.noInternet;
	public static int noInternetMessage = R.string.noInternet;
	public static int no_audio = R.string.no_audio;
	public static int progressMessage = R.string.progressMessage;
	public static int songNotPlaying = R.string.songNotPlaying;
	public static int adTitle = R.string.adTitle;
	public static int errorMessage = R.string.errorMessage;
	public static int load_more_failed = R.string.load_more_failed;
	public static int marketUnavailable = R.string.marketUnavailable;
	public static int noImageMessage = R.string.noImageMessage;
	public static int noInternetConnection = R.string.noInternetConnection;
	public static int play_store_unavailable = R.string.play_store_unavailable;
	public static int select_rating = R.string.select_rating;
	public static int noEditableText = R.string.noEditableText;
	public static int share_first_package = R.string.share_first_package;
	public static int share_first_app_name = R.string.share_first_app_name;
	public static int share_second_package = R.string.share_second_package;
	public static int share_second_app_name = R.string.share_second_app_name;
	public static int share_third_package = R.string.share_third_package;
	public static int share_third_app_name = R.string.share_third_app_name;
	public static int share_fourth_package = R.string.share_fourth_package;
	public static int share_fourth_app_name = R.string.share_fourth_app_name;
	public static int share_text = R.string.share_text;
	public static int share_via = R.string.share_via;
	public static int share_subject = R.string.share_subject;
	public static int app_not_installed = R.string.app_not_installed;
	public static int video_play_error = R.string.video_play_error;
	public static int banner_ad_unit_id = R.string.banner_ad_unit_id;
	public static int onboardingTitle1 = R.string.launch_onboarding_title_1;
	public static int onboardingTitle2 = R.string.launch_onboarding_title_2;
	public static int onboardingTitle3 = R.string.launch_onboarding_title_3;
	public static int onboardingDescription1 = R.string.launch_onboarding_description_1;
	public static int onboardingDescription2 = R.string.launch_onboarding_description_2;
	public static int onboardingDescription3 = R.string.launch_onboarding_description_3;
	public static int next = R.string.launch_next;
	public static int AD_TITLE = R.string.adTitle;
	public static int NO_INTERNET = R.string.no_internet_connection;
	public static int NO_MARKET_APP = R.string.marketUnavailable;
	public static int download_in_progress = R.string.downloadInProgress;
	public static int downloadedLabel = R.string.home_downloaded_label;
	public static int labelNoNetworkConnection = R.string.no_internet_connection;
	public static int loadFailedMessage = R.string.load_more_failed;
	public static int native_ad_theme_list = R.string.home_native_ad_theme_list;
	public static int no_internet = R.string.no_internet_connection;
	public static int previewLabel = R.string.home_preview;
	public static int unsupportedCpuMessage = R.string.home_unsupported_cpu;
	public static int watchAdDescriptionSNR = R.string.home_download_running;
	public static int error_404_not_found = R.string.error_404_not_found;
	public static int option1Title = R.string.share_first_package;
	public static int option1Summary = R.string.share_first_app_name;
	public static int option2Title = R.string.share_second_package;
	public static int option2Summary = R.string.share_second_app_name;
	public static int option3Title = R.string.share_third_package;
	public static int option3Summary = R.string.share_third_app_name;
	public static int option4Title = R.string.share_fourth_package;
	public static int option4Summary = R.string.share_fourth_app_name;
	public static int imageNotReadyMessage = R.string.core_image_not_ready;
	public static int subjectText = R.string.share_subject;
	public static int shareMessage = R.string.share_text;
	public static int chooserTitle = R.string.share_via;
	public static int appNotInstalled = R.string.app_not_installed;
	public static int M0 = R.string.share_first_package;
	public static int L0 = R.string.share_first_app_name;
	public static int M = R.string.share_second_package;
	public static int L = R.string.share_second_app_name;
	public static int b0 = R.string.share_third_package;
	public static int a0 = R.string.share_third_app_name;
	public static int P0 = R.string.share_fourth_package;
	public static int O0 = R.string.share_fourth_app_name;
	public static int w = R.string.share_subject;
	public static int B0 = R.string.share_text;
	public static int C0 = R.string.share_via;
	public static int t0 = R.string.app_not_installed;
	public static int no_internet_connection = R.string.no_internet_connection;
	public static int no_data_found = R.string.no_data_found;
}
