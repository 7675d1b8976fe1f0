package com.zalrovia.android;

public final class R {

    public static final class attr {
        public static int corner_radius = 2130903425;

        private attr() {
        }
    }

    public static final class color {
        public static int Spinwell140 = 2131034112;
        public static int accent = 2131034138;
        public static int accentOpacityDialog = 2131034139;
        public static int audio_bg_color = 2131034144;
        public static int bgBottomNavigation = 2131034149;
        public static int bg_color = 2131034150;
        public static int black = 2131034151;
        public static int black60 = 2131034152;
        public static int blue = 2131034153;
        public static int blue_dark = 2131034154;
        public static int blue_darks = 2131034155;
        public static int blue_light = 2131034156;
        public static int cardColorOrange = 2131034171;
        public static int cardColorRed = 2131034172;
        public static int cardColorTeal = 2131034173;
        public static int cardColorViolet = 2131034174;
        public static int cardColorYellow = 2131034175;
        public static int card_color = 2131034176;
        public static int card_color_light = 2131034177;
        public static int card_trans_color = 2131034178;
        public static int colorAccent = 2131034183;
        public static int colorBlack = 2131034184;
        public static int colorDivider = 2131034185;
        public static int colorDownloadInfoText = 2131034186;
        public static int colorEditTextBackground = 2131034187;
        public static int colorErrorMessage = 2131034188;
        public static int colorLightRed = 2131034189;
        public static int colorPopUpBg = 2131034190;
        public static int colorPrimary = 2131034191;
        public static int colorPrimaryDark = 2131034192;
        public static int colorSlice = 2131034193;
        public static int colorTextBlack = 2131034194;
        public static int colorTransparent = 2131034195;
        public static int colorViewBlack = 2131034196;
        public static int color_button_video = 2131034197;
        public static int dark = 2131034209;
        public static int dotsActive = 2131034252;
        public static int dotsInactive = 2131034253;
        public static int gold = 2131034258;
        public static int gradientLightBlue = 2131034259;
        public static int gradientLightGreen = 2131034260;
        public static int gradientLightOrange = 2131034261;
        public static int gradientLightOrange2 = 2131034262;
        public static int gradientLightYellow = 2131034263;
        public static int gradientLightYellow2 = 2131034264;
        public static int gradientOrange = 2131034265;
        public static int gradientOrange3 = 2131034266;
        public static int gradientViolet = 2131034267;
        public static int gradient_color_1 = 2131034268;
        public static int gradient_color_2 = 2131034269;
        public static int gray = 2131034270;
        public static int gray_light = 2131034271;
        public static int graydark = 2131034272;
        public static int grayfm = 2131034273;
        public static int green = 2131034274;
        public static int grey = 2131034275;
        public static int ic_launcher_background = 2131034278;
        public static int icon_background = 2131034279;
        public static int icon_color = 2131034280;
        public static int lightGray = 2131034281;
        public static int light_blue = 2131034282;
        public static int lightblack = 2131034283;
        public static int lightgrey = 2131034284;
        public static int pending = 2131034941;
        public static int pink = 2131034942;
        public static int pink_light = 2131034943;
        public static int privateBlack = 2131034952;
        public static int privateWhite = 2131034953;
        public static int purple_200 = 2131034954;
        public static int purple_500 = 2131034955;
        public static int purple_700 = 2131034956;
        public static int red = 2131034957;
        public static int secondary = 2131034960;
        public static int shadow = 2131034965;
        public static int social_ggle = 2131034966;
        public static int suraksha = 2131034967;
        public static int teal_200 = 2131034974;
        public static int teal_700 = 2131034975;
        public static int textSecondary = 2131034976;
        public static int text_dark = 2131034977;
        public static int text_light = 2131034978;
        public static int thumbnail_bg = 2131034979;
        public static int title = 2131034980;
        public static int transparent = 2131034983;
        public static int true_green = 2131034984;
        public static int view_divider_color_2 = 2131034985;
        public static int view_line = 2131034986;
        public static int white = 2131034987;
        public static int white50 = 2131034988;
        public static int white_background = 2131034989;
        public static int yellow = 2131034990;

        private color() {
        }
    }

    public static final class dimen {
        public static int _10sdp = 2131099648;
        public static int _12sdp = 2131099649;
        public static int _20sdp = 2131099650;
        public static int activity_horizontal_margin = 2131099732;
        public static int activity_vertical_margin = 2131099733;
        public static int banner_height = 2131099735;
        public static int big_text = 2131099736;
        public static int bt_height = 2131099739;
        public static int bt_height_data = 2131099740;
        public static int card_margin = 2131099741;
        public static int card_view_pad = 2131099742;
        public static int default_text_13 = 2131099755;
        public static int default_texts = 2131099756;
        public static int dimen_12sp = 2131099805;
        public static int dimen_15dp = 2131099806;
        public static int dimen_25sp = 2131099807;
        public static int dimen_button_radius_large = 2131099808;
        public static int dimen_common_margin = 2131099809;
        public static int dimen_common_margin_more = 2131099810;
        public static int dimen_common_margin_very_large = 2131099811;
        public static int dimen_common_text_size_med_large = 2131099812;
        public static int dimen_edit_text_height_default = 2131099813;
        public static int dimen_edit_text_stroke_width = 2131099814;
        public static int dimen_edit_text_title_size = 2131099815;
        public static int dimen_margin_common_large = 2131099816;
        public static int et_pad = 2131099819;
        public static int fab_margin = 2131099820;
        public static int font_size = 2131099824;
        public static int frutorial_title = 2131099825;
        public static int headerMoreTextSize = 2131099826;
        public static int headerTextSize = 2131099827;
        public static int layout_pad = 2131099838;
        public static int margin_10dp = 2131100227;
        public static int margin_20dp = 2131100228;
        public static int margin_30dp = 2131100229;
        public static int margin_40dp = 2131100230;
        public static int margin_top_card = 2131100231;
        public static int nav_header_height = 2131100467;
        public static int nav_header_vertical_spacing = 2131100468;
        public static int normalPadding = 2131100469;
        public static int normal_text = 2131100470;
        public static int normal_text_18 = 2131100471;
        public static int small_pad = 2131100488;
        public static int sp_pad = 2131100489;
        public static int text_16 = 2131100490;
        public static int under_line = 2131100499;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int app_logo = 2131165310;
        public static int background = 2131165313;
        public static int background_slice = 2131165314;
        public static int background_start_white = 2131165315;
        public static int backgroundmain = 2131165316;
        public static int bank_transfer = 2131165317;
        public static int bg_btn = 2131165318;
        public static int bg_dot_border = 2131165319;
        public static int bg_lifafa = 2131165320;
        public static int bg_skip = 2131165321;
        public static int bg_you = 2131165322;
        public static int bit_coin = 2131165323;
        public static int border_warning = 2131165324;
        public static int button_background_positive_whatsapp = 2131165333;
        public static int button_style_primary_rect = 2131165334;
        public static int check_claimed = 2131165335;
        public static int chevron_left = 2131165336;
        public static int circular_white = 2131165337;
        public static int copy_r_back = 2131165357;
        public static int dotted = 2131165363;
        public static int dotted_vurti = 2131165364;
        public static int giftcard = 2131165365;
        public static int github_sign = 2131165366;
        public static int google = 2131165367;
        public static int gradiant_full = 2131165370;
        public static int gradiant_splash_icon = 2131165371;
        public static int green_grad = 2131165372;
        public static int howtothumb = 2131165373;
        public static int i_btn = 2131165374;
        public static int ic_account_circle = 2131165375;
        public static int ic_back = 2131165377;
        public static int ic_baseline_security_24 = 2131165378;
        public static int ic_baseline_star_purple500_24 = 2131165379;
        public static int ic_batch = 2131165380;
        public static int ic_card_giftcard = 2131165387;
        public static int ic_doller = 2131165390;
        public static int ic_exit = 2131165391;
        public static int ic_faq = 2131165392;
        public static int ic_history = 2131165393;
        public static int ic_history_watch = 2131165394;
        public static int ic_homegroup = 2131165395;
        public static int ic_invite = 2131165396;
        public static int ic_launcher_background = 2131165398;
        public static int ic_logout = 2131165399;
        public static int ic_money_amount = 2131165403;
        public static int ic_offferwall = 2131165408;
        public static int ic_promo = 2131165412;
        public static int ic_promotion = 2131165413;
        public static int ic_resource_new = 2131165414;
        public static int ic_selected_checked_box = 2131165416;
        public static int ic_share = 2131165417;
        public static int ic_thumbnail_loading = 2131165418;
        public static int ic_unselected_checked_box = 2131165419;
        public static int icon_vd_close = 2131165420;
        public static int icon_vd_whatsapp = 2131165421;
        public static int image1 = 2131165422;
        public static int image2 = 2131165423;
        public static int image3 = 2131165424;
        public static int image4 = 2131165425;
        public static int image5 = 2131165426;
        public static int image6 = 2131165427;
        public static int image_1 = 2131165428;
        public static int lifafaicon = 2131165430;
        public static int linkedin = 2131165431;
        public static int lockedge = 2131165432;
        public static int login_btn = 2131165433;
        public static int mobile_recharge = 2131165455;
        public static int no_result = 2131165494;
        public static int offer = 2131165508;
        public static int onboarding_selected_dot = 2131165511;
        public static int onboarding_unselected_dot = 2131165512;
        public static int onboarding_viewpager_selector = 2131165513;
        public static int opacity = 2131165514;
        public static int options_profile = 2131165515;
        public static int options_rate = 2131165516;
        public static int ovel = 2131165517;
        public static int pending_task = 2131165518;
        public static int rectangle = 2131165519;
        public static int reward_lock = 2131165520;
        public static int satyam = 2131165521;
        public static int screen1 = 2131165522;
        public static int screen2 = 2131165523;
        public static int screen3 = 2131165524;
        public static int screen4 = 2131165525;
        public static int screen5 = 2131165526;
        public static int shreya = 2131165527;
        public static int star = 2131165528;
        public static int tab_background_selector = 2131165529;
        public static int tab_selected_background = 2131165530;
        public static int tab_unselected_background = 2131165531;
        public static int telegram = 2131165532;
        public static int three_dots = 2131165534;
        public static int trans_shield = 2131165537;
        public static int upi_payment = 2131165538;
        public static int user = 2131165539;
        public static int vanshi = 2131165540;
        public static int vivek = 2131165541;
        public static int x_logo = 2131165542;
        public static int yash = 2131165543;

        private drawable() {
        }
    }

    public static final class font {
        public static int bold = 2131230720;
        public static int light = 2131230721;
        public static int lobster = 2131230722;
        public static int medium = 2131230723;
        public static int poppins_medium = 2131230724;
        public static int poppins_regular = 2131230725;
        public static int productsans_black = 2131230726;
        public static int productsans_blackitalic = 2131230727;
        public static int productsans_bold = 2131230728;
        public static int productsans_bolditalic = 2131230729;
        public static int productsans_italic = 2131230730;
        public static int productsans_light = 2131230731;
        public static int productsans_lightitalic = 2131230732;
        public static int productsans_medium = 2131230733;
        public static int productsans_mediumitalic = 2131230734;
        public static int productsans_regular = 2131230735;
        public static int productsans_thin = 2131230736;
        public static int productsans_thinitalic = 2131230737;
        public static int ptsans = 2131230738;
        public static int regular = 2131230739;
        public static int righteous = 2131230740;
        public static int semibold = 2131230741;
        public static int thin = 2131230742;

        private font() {
        }
    }

    public static final class id {
        public static int Channel_text = 2131296260;
        public static int Lyt1 = 2131296262;
        public static int about = 2131296272;
        public static int about_satyam = 2131296273;
        public static int about_shreya = 2131296274;
        public static int about_vanshi = 2131296275;
        public static int about_vivek = 2131296276;
        public static int about_yash = 2131296277;
        public static int action_splash_to_landingPage = 2131296331;
        public static int action_splash_to_login = 2131296332;
        public static int app_info = 2131296349;
        public static int app_name = 2131296350;
        public static int back = 2131296359;
        public static int bank_acc_box = 2131296361;
        public static int bank_acc_info = 2131296362;
        public static int bannerlayout = 2131296363;
        public static int bar = 2131296364;
        public static int batchItems = 2131296367;
        public static int batch_img = 2131296368;
        public static int bottom_banner_main_activity = 2131296377;
        public static int btnSelectImage1 = 2131296387;
        public static int btnSelectImage2 = 2131296388;
        public static int btnUpload = 2131296389;
        public static int button_close = 2131296391;
        public static int button_parent_watch = 2131296392;
        public static int button_whatsapp = 2131296393;
        public static int cardImage1 = 2131296397;
        public static int cardImage2 = 2131296398;
        public static int cardView = 2131296399;
        public static int cardcheckbox = 2131296400;
        public static int cardhead = 2131296401;
        public static int cardimage = 2131296402;
        public static int cardoperator = 2131296403;
        public static int catviewpager = 2131296405;
        public static int code = 2131296424;
        public static int cont = 2131296432;
        public static int copy = 2131296439;
        public static int copycode = 2131296440;
        public static int correct_title = 2131296441;
        public static int createlifafa = 2131296445;
        public static int crypto_box = 2131296446;
        public static int crypto_info = 2131296447;
        public static int current_user_email = 2131296449;
        public static int current_user_name = 2131296450;
        public static int dailyCheck = 2131296454;
        public static int dailyrewardlayout = 2131296455;
        public static int day = 2131296458;
        public static int description = 2131296465;
        public static int developed_by = 2131296471;
        public static int down_thumbnail_img_card = 2131296481;
        public static int downloaded_itemview = 2131296482;
        public static int drawer_layout = 2131296491;
        public static int duration = 2131296494;
        public static int earnings_rectangle_linear = 2131296495;
        public static int editProfile = 2131296501;
        public static int email = 2131296505;
        public static int emaill = 2131296506;
        public static int empty_down_thumbnail_img = 2131296508;
        public static int fragmentContainerView = 2131296534;
        public static int go_login = 2131296541;
        public static int hist = 2131296552;
        public static int history_head = 2131296553;
        public static int history_status = 2131296554;
        public static int history_sub = 2131296555;
        public static int history_type = 2131296556;
        public static int historytablayout = 2131296557;
        public static int historyviewpager = 2131296558;
        public static int howToUse = 2131296564;
        public static int ic = 2131296565;
        public static int ic03 = 2131296566;
        public static int ic06 = 2131296567;
        public static int ic1 = 2131296568;
        public static int ic2 = 2131296569;
        public static int ic3 = 2131296570;
        public static int ic33 = 2131296571;
        public static int ic4 = 2131296572;
        public static int ic5 = 2131296573;
        public static int ic6 = 2131296574;
        public static int ic8 = 2131296575;
        public static int id_text_title = 2131296582;
        public static int ifsc_box = 2131296584;
        public static int ifsc_info = 2131296585;
        public static int image = 2131296588;
        public static int image3 = 2131296589;
        public static int imagePreview1 = 2131296590;
        public static int imagePreview2 = 2131296591;
        public static int imageView = 2131296592;
        public static int imagel = 2131296593;
        public static int landingPageActivity = 2131296605;
        public static int layoutSlider = 2131296607;
        public static int lifafa = 2131296611;
        public static int lifafagotobutton = 2131296612;
        public static int lin_1 = 2131296614;
        public static int lin_2 = 2131296615;
        public static int lin_3 = 2131296616;
        public static int lin_4 = 2131296617;
        public static int linear = 2131296620;
        public static int linear1 = 2131296621;
        public static int linearr = 2131296622;
        public static int logOut = 2131296626;
        public static int loginActivity = 2131296627;
        public static int loginlifafa = 2131296628;
        public static int logo = 2131296629;
        public static int logo_image = 2131296630;
        public static int logout = 2131296631;
        public static int lyt1 = 2131296634;
        public static int lyt_faq = 2131296635;
        public static int lyt_gift = 2131296636;
        public static int lyt_history = 2131296637;
        public static int lyt_invite = 2131296638;
        public static int lyt_lifafa = 2131296639;
        public static int lyt_privacy = 2131296640;
        public static int lyt_profile = 2131296641;
        public static int lyt_promote = 2131296642;
        public static int lyt_rateus = 2131296643;
        public static int main_earnings = 2131296645;
        public static int menu = 2131296671;
        public static int mobile_box = 2131296676;
        public static int mobile_info = 2131296677;
        public static int msg = 2131296685;
        public static int my_earnings = 2131296710;
        public static int name = 2131296711;
        public static int name_box = 2131296712;
        public static int name_info = 2131296713;
        public static int nav_view = 2131296716;
        public static int nested_scroll_view = 2131296724;
        public static int next = 2131296728;
        public static int no_img = 2131296731;
        public static int no_refers = 2131296732;
        public static int no_withdrawal = 2131296733;
        public static int noresult = 2131296735;
        public static int onboard_description = 2131296748;
        public static int onboard_image = 2131296749;
        public static int onboard_number = 2131296750;
        public static int onboard_number_text = 2131296751;
        public static int onboard_title = 2131296752;
        public static int options_profile = 2131296767;
        public static int phone_no = 2131296782;
        public static int privacy = 2131296787;
        public static int privacyPolicy = 2131296788;
        public static int process = 2131296789;
        public static int processvideo = 2131296790;
        public static int progressBar = 2131296791;
        public static int progressbar = 2131296794;
        public static int progresslayout = 2131296795;
        public static int r_3 = 2131296796;
        public static int rateusButton = 2131296798;
        public static int rateus_image = 2131296799;
        public static int rateus_text = 2131296800;
        public static int ref = 2131296803;
        public static int refer_email = 2131296804;
        public static int refer_name = 2131296805;
        public static int refer_status = 2131296806;
        public static int referamountt = 2131296807;
        public static int referc = 2131296808;
        public static int referral_edit_text = 2131296809;
        public static int refers_recycler = 2131296810;
        public static int relativeLayout3 = 2131296811;
        public static int relativeLayout4 = 2131296812;
        public static int rewardl = 2131296818;
        public static int rewardvalue = 2131296819;
        public static int satyamGitHubButton = 2131296830;
        public static int satyamLinkedinButton = 2131296831;
        public static int satyam_id = 2131296832;
        public static int satyam_image = 2131296833;
        public static int satyam_name = 2131296834;
        public static int saved_thumbnail_img = 2131296837;
        public static int saved_title_txt = 2131296838;
        public static int savelifafa = 2131296839;
        public static int secret_code = 2131296859;
        public static int send = 2131296863;
        public static int send_request_upi = 2131296864;
        public static int sgithub = 2131296865;
        public static int sgithub_image = 2131296866;
        public static int sgithub_text = 2131296867;
        public static int shgithub = 2131296870;
        public static int shgithub_image = 2131296871;
        public static int shgithub_text = 2131296872;
        public static int shlinkedin_image = 2131296873;
        public static int shlinkedin_text = 2131296874;
        public static int shreyaGitHubButton = 2131296879;
        public static int shreyaLinkedinButton = 2131296880;
        public static int shreya_id = 2131296881;
        public static int shreya_name = 2131296882;
        public static int skip = 2131296884;
        public static int slinkedin_image = 2131296890;
        public static int slinkedin_text = 2131296891;
        public static int splashFragment = 2131296903;
        public static int splash_progressbar = 2131296904;
        public static int statclaimed = 2131296919;
        public static int statlock = 2131296922;
        public static int status = 2131296923;
        public static int status_lay = 2131296924;
        public static int tablayout = 2131296933;
        public static int tc = 2131296947;
        public static int telegram = 2131296948;
        public static int terms = 2131296949;
        public static int termsCheckbox = 2131296950;
        public static int textSuraksha = 2131296957;
        public static int title = 2131296973;
        public static int titletext = 2131296976;
        public static int toolbar = 2131296978;
        public static int toplyt = 2131296983;
        public static int try_again = 2131296996;
        public static int tv03 = 2131296997;
        public static int tv06 = 2131296998;
        public static int tv1 = 2131296999;
        public static int tv3 = 2131297000;
        public static int tv33 = 2131297001;
        public static int tv4 = 2131297002;
        public static int tv5 = 2131297003;
        public static int tv6 = 2131297004;
        public static int tv8 = 2131297005;
        public static int twitterButton = 2131297006;
        public static int twitter_image = 2131297007;
        public static int twitter_text = 2131297008;
        public static int update = 2131297013;
        public static int updateapps = 2131297014;
        public static int upi_box = 2131297015;
        public static int upi_info = 2131297016;
        public static int upiidbox = 2131297017;
        public static int upitext = 2131297018;
        public static int vanshiGitHubButton = 2131297020;
        public static int vanshiLinkedinButton = 2131297021;
        public static int vanshi_id = 2131297022;
        public static int vanshi_image = 2131297023;
        public static int vanshi_name = 2131297024;
        public static int vanshigithub = 2131297025;
        public static int vanshigithub_image = 2131297026;
        public static int vanshigithub_text = 2131297027;
        public static int vanshilinkedin_image = 2131297028;
        public static int vanshilinkedin_text = 2131297029;
        public static int version = 2131297030;
        public static int vgithub = 2131297033;
        public static int vgithub_image = 2131297034;
        public static int vgithub_text = 2131297035;
        public static int video_recycler = 2131297036;
        public static int video_text = 2131297037;
        public static int videolayout = 2131297038;
        public static int videoview = 2131297039;
        public static int vivekGitHubButton = 2131297048;
        public static int vivekTwitterButton = 2131297049;
        public static int vivek_id = 2131297050;
        public static int vivek_image = 2131297051;
        public static int vivek_name = 2131297052;
        public static int vtwitter_image = 2131297053;
        public static int vtwitter_text = 2131297054;
        public static int wave = 2131297055;
        public static int webView = 2131297056;
        public static int website = 2131297057;
        public static int websiteButton = 2131297058;
        public static int website_image_card = 2131297059;
        public static int website_text = 2131297060;
        public static int with = 2131297063;
        public static int withdraw_amount_and_method = 2131297066;
        public static int withdrawllayout = 2131297067;
        public static int withdrawre = 2131297068;
        public static int withdraws_recycler = 2131297069;
        public static int yashGitHubButton = 2131297078;
        public static int yashTwitterButton = 2131297079;
        public static int yash_id = 2131297080;
        public static int yash_name = 2131297081;
        public static int yashgithub = 2131297082;
        public static int yashgithub_image = 2131297083;
        public static int yashgithub_text = 2131297084;
        public static int yashtwitter_image = 2131297085;
        public static int yashtwitter_text = 2131297086;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_about_us = 2131492892;
        public static int activity_edit_profile = 2131492893;
        public static int activity_history = 2131492894;
        public static int activity_incorrect_answer = 2131492895;
        public static int activity_landing_page = 2131492896;
        public static int activity_login_new = 2131492897;
        public static int activity_main = 2131492898;
        public static int activity_my_earnings = 2131492899;
        public static int activity_opentask = 2131492900;
        public static int activity_privacy_policy = 2131492901;
        public static int activity_promote_page = 2131492902;
        public static int activity_referral_code = 2131492903;
        public static int activity_terms_and_conditions = 2131492904;
        public static int activity_videoview = 2131492905;
        public static int activity_withdraw = 2131492906;
        public static int app_bar_main = 2131492908;
        public static int banned = 2131492909;
        public static int card_list_item = 2131492912;
        public static int dailyreward = 2131492914;
        public static int dialog_rewardvideo = 2131492930;
        public static int dialog_social_link = 2131492931;
        public static int dialog_task = 2131492932;
        public static int fragment_on_boarding = 2131492933;
        public static int fragment_on_boarding_inside = 2131492934;
        public static int fragment_on_boardingadd = 2131492935;
        public static int fragment_refer = 2131492936;
        public static int fragment_splash = 2131492937;
        public static int item_history = 2131492940;
        public static int item_image = 2131492941;
        public static int item_reward = 2131492942;
        public static int nav_header_main = 2131492995;
        public static int referitem = 2131493003;
        public static int single_withdraw_layout = 2131493007;
        public static int splash_screen = 2131493008;
        public static int submit_proof_activity = 2131493009;
        public static int updateapp = 2131493011;
        public static int videoitem = 2131493012;

        private layout() {
        }
    }

    public static final class menu {
        public static int options_menu = 2131623936;
        public static int popup_menu = 2131623937;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_foreground = 2131689473;
        public static int ic_launcher_round = 2131689474;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static int my_nav = 2131755008;

        private navigation() {
        }
    }

    public static final class raw {
        public static int awsconfiguration = 2131886080;
        public static int bouncingcoin = 2131886081;
        public static int calendar = 2131886082;
        public static int cash = 2131886083;
        public static int dailyoffer = 2131886084;
        public static int gitf_open = 2131886086;
        public static int incorrect = 2131886087;
        public static int load = 2131886088;
        public static int loading_lines = 2131886089;
        public static int loading_new = 2131886090;
        public static int moneygram = 2131886091;
        public static int moneyy = 2131886092;
        public static int ply = 2131886093;
        public static int reg = 2131886094;
        public static int troppy = 2131886095;
        public static int update = 2131886096;
        public static int videoloading = 2131886097;
        public static int welcome = 2131886098;
        public static int youtube = 2131886099;

        private raw() {
        }
    }

    public static final class string {
        public static int about_suraksha = 2131951643;
        public static int about_us = 2131951644;
        public static int android_developer = 2131951646;
        public static int app_name = 2131951649;
        public static int available_amount = 2131951651;
        public static int banner_id = 2131951652;
        public static int coin_history = 2131951670;
        public static int continue_ = 2131951689;
        public static int current_earnings = 2131951691;
        public static int daily_bonus = 2131951692;
        public static int default_web_client_id = 2131951693;
        public static int default_web_client_id_inString = 2131951694;
        public static int developed_by = 2131951697;
        public static int drawer_menu_exit = 2131951698;
        public static int edit_profile = 2131951699;
        public static int email = 2131951700;
        public static int enter_referral = 2131951701;
        public static int enter_valid_amount = 2131951702;
        public static int finish = 2131951711;
        public static int gcm_defaultSenderId = 2131951712;
        public static int github = 2131951713;
        public static int go_to_instagram = 2131951714;
        public static int google_api_key = 2131951715;
        public static int google_app_id = 2131951716;
        public static int google_crash_reporting_api_key = 2131951717;
        public static int google_storage_bucket = 2131951718;
        public static int graphic_designer = 2131951719;
        public static int history = 2131951721;
        public static int history_description = 2131951722;
        public static int history_terms = 2131951723;
        public static int how_to_use = 2131951724;
        public static int in_process = 2131951726;
        public static int incorrect_answer_title = 2131951727;
        public static int intro1 = 2131951728;
        public static int intro2 = 2131951729;
        public static int intro3 = 2131951730;
        public static int intro4 = 2131951731;
        public static int intro5 = 2131951732;
        public static int invite = 2131951733;
        public static int less_than_min = 2131951735;
        public static int linkedin = 2131951745;
        public static int log_out = 2131951746;
        public static int logout = 2131951747;
        public static int more_than_available = 2131951786;
        public static int name = 2131951849;
        public static int navigation_drawer_close = 2131951855;
        public static int navigation_drawer_open = 2131951856;
        public static int next = 2131951857;
        public static int next_it = 2131951858;
        public static int no_result_found = 2131951859;
        public static int on_board_disclaimer = 2131951871;
        public static int open_ads = 2131951872;
        public static int options_profile = 2131951873;
        public static int options_rate = 2131951874;
        public static int payment_info_required = 2131951880;
        public static int phone_number = 2131951881;
        public static int privacy_policy = 2131951882;
        public static int privacy_policy_text = 2131951883;
        public static int profile = 2131951884;
        public static int project_id = 2131951885;
        public static int promote = 2131951886;
        public static int rate_us = 2131951887;
        public static int really_exit = 2131951888;
        public static int referral = 2131951889;
        public static int referral_msg = 2131951890;
        public static int request_withdraw = 2131951891;
        public static int reward_history = 2131951892;
        public static int satyam_sharma = 2131951900;
        public static int save_changes = 2131951901;
        public static int select_amount = 2131951906;
        public static int shreya_shukla = 2131951907;
        public static int skip = 2131951910;
        public static int skip_it = 2131951911;
        public static int string_button_like_comment = 2131951913;
        public static int suraksha = 2131951914;
        public static int terms_of_use_page = 2131951915;
        public static int twitter = 2131951916;
        public static int ui_ux_designer = 2131951917;
        public static int upiid = 2131951918;
        public static int vanshika_malviya = 2131951919;
        public static int version_1_0_0 = 2131951920;
        public static int vivek = 2131951921;
        public static int web_developer = 2131951923;
        public static int website = 2131951924;
        public static int welcome_back = 2131951925;
        public static int yash_darbar = 2131951926;
        public static int your_earnings = 2131951927;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_Suraksha = 2132017272;
        public static int IntroFontFamilyStyle = 2132017443;
        public static int RightFontFamilyStyle = 2132017478;
        public static int TextViewStyleBold = 2132017678;
        public static int TextViewStyleRegular = 2132017679;
        public static int Theme_Suraksha = 2132017787;
        public static int Theme_UltimeQuiz = 2132017788;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] RoundedImageView = {16843037, 2130903419, 2130903425, 2130904087, 2130904089, 2130904090, 2130904091, 2130904092, 2130904093, 2130904094, 2130904095, 2130904096, 2130904097, 2130904098, 2130904099, 2130904100, 2130904104};
        public static int RoundedImageView_android_scaleType = 0;
        public static int RoundedImageView_cornerRadius = 1;
        public static int RoundedImageView_corner_radius = 2;
        public static int RoundedImageView_reverseMask = 3;
        public static int RoundedImageView_riv_border_color = 4;
        public static int RoundedImageView_riv_border_width = 5;
        public static int RoundedImageView_riv_corner_radius = 6;
        public static int RoundedImageView_riv_corner_radius_bottom_left = 7;
        public static int RoundedImageView_riv_corner_radius_bottom_right = 8;
        public static int RoundedImageView_riv_corner_radius_top_left = 9;
        public static int RoundedImageView_riv_corner_radius_top_right = 10;
        public static int RoundedImageView_riv_mutate_background = 11;
        public static int RoundedImageView_riv_oval = 12;
        public static int RoundedImageView_riv_tile_mode = 13;
        public static int RoundedImageView_riv_tile_mode_x = 14;
        public static int RoundedImageView_riv_tile_mode_y = 15;
        public static int RoundedImageView_roundedCorners = 16;

        private styleable() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2132148226;

        private xml() {
        }
    }

    private R() {
    }
}
