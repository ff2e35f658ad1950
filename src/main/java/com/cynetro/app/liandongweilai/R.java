package com.cynetro.app.liandongweilai;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static final int loading_animation = 0x7f010029;

    public static final int pop_in = 0x7f010035;

    public static final int pop_out = 0x7f010036;

    public static final int push_left_in = 0x7f010037;

    public static final int push_left_out = 0x7f010038;

    public static final int push_right_in = 0x7f010039;

    public static final int push_right_out = 0x7f01003a;

    public static final int slide_in_bottom = 0x7f010041;

    public static final int slide_out_top = 0x7f010042;
  }

  public static final class array {
    private array() {}

    public static final int status = 0x7f030000;
  }

  public static final class attr {
    private attr() {}

    public static final int barBackground = 0x7f040073;

    public static final int batteryColor = 0x7f040078;

    public static final int batteryOrientation = 0x7f040079;

    public static final int batteryPower = 0x7f04007a;

    public static final int horizontalSpacing = 0x7f04023d;

    public static final int left_btn_src = 0x7f0402d5;

    public static final int left_btn_visible = 0x7f0402d6;

    public static final int left_tv_text = 0x7f0402d7;

    public static final int left_tv_visible = 0x7f0402d8;

    public static final int maxHeight = 0x7f04032a;

    public static final int right_btn_src = 0x7f0404db;

    public static final int right_btn_visible = 0x7f0404dc;

    public static final int right_tv_text = 0x7f0404dd;

    public static final int right_tv_visible = 0x7f0404de;

    public static final int title_text = 0x7f04062a;

    public static final int title_visible = 0x7f04062b;

    public static final int verticalSpacing = 0x7f040657;
  }

  public static final class color {
    private color() {}

    public static final int base = 0x7f060021;

    public static final int basealpha = 0x7f060022;

    public static final int beijingse = 0x7f060023;

    public static final int bg_gray = 0x7f060024;

    public static final int biaotihei = 0x7f060025;

    public static final int biatikuanglv = 0x7f060026;

    public static final int black2 = 0x7f060027;

    public static final int blue = 0x7f060028;

    public static final int blue_tm = 0x7f060029;

    public static final int bth_hui = 0x7f060030;

    public static final int colorAccent = 0x7f060040;

    public static final int colorPrimary = 0x7f060041;

    public static final int colorPrimaryDark = 0x7f060042;

    public static final int dengluzi = 0x7f060043;

    public static final int green = 0x7f060072;

    public static final int hui = 0x7f060075;

    public static final int line = 0x7f060076;

    public static final int login_tv_bg = 0x7f060077;

    public static final int lv = 0x7f060078;

    public static final int qmui_config_color_blue = 0x7f060307;

    public static final int radiobutton_textcolor = 0x7f060323;

    public static final int red = 0x7f060324;

    public static final int red_s = 0x7f060325;

    public static final int status_0 = 0x7f06032c;

    public static final int status_1 = 0x7f06032d;

    public static final int status_2 = 0x7f06032e;

    public static final int status_3 = 0x7f06032f;

    public static final int text_black = 0x7f060336;

    public static final int text_gray = 0x7f060337;

    public static final int text_h = 0x7f060338;

    public static final int text_hint = 0x7f060339;

    public static final int text_title = 0x7f06033a;

    public static final int textcolor = 0x7f06033b;

    public static final int texthei = 0x7f06033c;

    public static final int textyellow = 0x7f06033d;

    public static final int tmwhite = 0x7f06033e;

    public static final int uncompleted_color = 0x7f060341;

    public static final int uncompleted_text_color = 0x7f060342;

    public static final int white = 0x7f060343;

    public static final int xianhui = 0x7f060344;

    public static final int yellow = 0x7f060345;
  }

  public static final class dimen {
    private dimen() {}

    public static final int m_bottom = 0x7f07021a;

    public static final int m_default = 0x7f07021b;

    public static final int m_left = 0x7f07021c;

    public static final int m_right = 0x7f07021d;

    public static final int m_top = 0x7f07021e;

    public static final int main_icon_h = 0x7f07021f;

    public static final int main_icon_w = 0x7f070220;

    public static final int p_bottom = 0x7f07031a;

    public static final int p_default = 0x7f07031b;

    public static final int p_left = 0x7f07031c;

    public static final int p_right = 0x7f07031d;

    public static final int p_small = 0x7f07031e;

    public static final int p_top = 0x7f07031f;

    public static final int set_item_h = 0x7f070333;

    public static final int text_p = 0x7f07033f;

    public static final int text_size_big = 0x7f070340;

    public static final int text_size_large = 0x7f070341;

    public static final int text_size_main_small = 0x7f070342;

    public static final int text_size_small = 0x7f070343;

    public static final int text_size_standard = 0x7f070344;

    public static final int title_h = 0x7f070345;
  }

  public static final class drawable {
    private drawable() {}

    public static final int ad_logo = 0x7f080078;

    public static final int bag_bg_b = 0x7f08007b;

    public static final int bag_bg_w = 0x7f08007c;

    public static final int bag_bg_w_a = 0x7f08007d;

    public static final int bag_bt_o = 0x7f08007e;

    public static final int bt_bg_g = 0x7f08007f;

    public static final int bt_bg_h = 0x7f080080;

    public static final int bt_bg_n = 0x7f080081;

    public static final int bt_bg_w = 0x7f080082;

    public static final int bt_bg_y = 0x7f080083;

    public static final int bt_money_n = 0x7f080084;

    public static final int bt_money_s = 0x7f080085;

    public static final int cook_bg_t = 0x7f080090;

    public static final int cook_bg_w = 0x7f080091;

    public static final int custom_progressbar = 0x7f080092;

    public static final int dialog_bg = 0x7f080098;

    public static final int edit_bg_n = 0x7f080099;

    public static final int ic_ali_pay = 0x7f08009a;

    public static final int ic_launcher_background = 0x7f08009f;

    public static final int ic_launcher_foreground = 0x7f0800a0;

    public static final int ic_wechat_pay = 0x7f0800a9;

    public static final int item_bg_w = 0x7f0800ab;

    public static final int label_bg_o = 0x7f0800ac;

    public static final int menu_0 = 0x7f0800c3;

    public static final int menu_1 = 0x7f0800c4;

    public static final int menu_2 = 0x7f0800c5;

    public static final int menu_3 = 0x7f0800c6;

    public static final int menu_4 = 0x7f0800c7;

    public static final int search_bg = 0x7f080130;

    public static final int search_bt_bg = 0x7f080131;

    public static final int text_bg = 0x7f080133;
  }

  public static final class id {
    private id() {}

    public static final int about_iv = 0x7f090013;

    public static final int about_rl = 0x7f090014;

    public static final int account_tv = 0x7f090038;

    public static final int agreement_tv = 0x7f090051;

    public static final int alipay_check = 0x7f090054;

    public static final int backIv = 0x7f090067;

    public static final int bag_bt = 0x7f090068;

    public static final int bag_iv = 0x7f090069;

    public static final int bag_rl = 0x7f09006a;

    public static final int bag_tv = 0x7f09006b;

    public static final int bottom_iv = 0x7f090078;

    public static final int bottom_ll = 0x7f090079;

    public static final int btn_1 = 0x7f090083;

    public static final int btn_2 = 0x7f090084;

    public static final int btn_4 = 0x7f090085;

    public static final int btn_5 = 0x7f090086;

    public static final int btn_6 = 0x7f090087;

    public static final int btn_7 = 0x7f090088;

    public static final int btn_8 = 0x7f090089;

    public static final int btn_9 = 0x7f09008a;

    public static final int btn_cancle = 0x7f09008b;

    public static final int btn_confirm = 0x7f09008c;

    public static final int btn_d = 0x7f09008d;

    public static final int btn_s = 0x7f09008e;

    public static final int btn_search = 0x7f09008f;

    public static final int bz_gv = 0x7f090091;

    public static final int bz_tv = 0x7f090092;

    public static final int calendar = 0x7f090094;

    public static final int cancel_bt = 0x7f090097;

    public static final int close_iv = 0x7f0900ac;

    public static final int common_top = 0x7f0900af;

    public static final int container = 0x7f0900b3;

    public static final int contentPanel = 0x7f0900b5;

    public static final int content_tv = 0x7f0900b7;

    public static final int date_tv = 0x7f0900c3;

    public static final int developer_test = 0x7f0900d0;

    public static final int dh_bt = 0x7f0900d1;

    public static final int dialog_view = 0x7f0900d4;

    public static final int empty_view_inflated = 0x7f0900f1;

    public static final int friend_iv = 0x7f09010d;

    public static final int friend_rl = 0x7f09010e;

    public static final int function_test = 0x7f090111;

    public static final int gold_tv = 0x7f090115;

    public static final int head_iv = 0x7f090128;

    public static final int home_vp = 0x7f09012d;

    public static final int horizontal = 0x7f09012f;

    public static final int icon_iv = 0x7f090133;

    public static final int img = 0x7f090138;

    public static final int label_tv = 0x7f090144;

    public static final int lable_ll = 0x7f090146;

    public static final int link_iv = 0x7f09014f;

    public static final int link_rl = 0x7f090150;

    public static final int list_lv = 0x7f090153;

    public static final int ll_alipay = 0x7f090155;

    public static final int ll_wechat = 0x7f090156;

    public static final int login_bt = 0x7f090157;

    public static final int login_tv = 0x7f090158;

    public static final int logo_iv = 0x7f090159;

    public static final int lv = 0x7f09015a;

    public static final int lv_1 = 0x7f09015b;

    public static final int lv_2 = 0x7f09015c;

    public static final int main_ll = 0x7f09015e;

    public static final int main_rl = 0x7f09015f;

    public static final int main_vp = 0x7f090160;

    public static final int main_wb = 0x7f090161;

    public static final int menu_gv = 0x7f09017c;

    public static final int money_tv = 0x7f090181;

    public static final int mr_iv1 = 0x7f090189;

    public static final int mr_iv2 = 0x7f09018a;

    public static final int name_tv = 0x7f0901a4;

    public static final int native_ad_close = 0x7f0901a5;

    public static final int native_ad_content_image_area = 0x7f0901a6;

    public static final int native_ad_desc = 0x7f0901a7;

    public static final int native_ad_from = 0x7f0901a8;

    public static final int native_ad_image = 0x7f0901a9;

    public static final int native_ad_install_btn = 0x7f0901aa;

    public static final int native_ad_logo = 0x7f0901ab;

    public static final int native_ad_logo_container = 0x7f0901ac;

    public static final int native_ad_shake_view_container = 0x7f0901ad;

    public static final int native_ad_slide_view_container = 0x7f0901ae;

    public static final int native_ad_title = 0x7f0901af;

    public static final int native_self_adlogo = 0x7f0901b0;

    public static final int navigation = 0x7f0901b1;

    public static final int navigation_0 = 0x7f0901b2;

    public static final int navigation_1 = 0x7f0901b3;

    public static final int navigation_2 = 0x7f0901b4;

    public static final int navigation_3 = 0x7f0901b5;

    public static final int navigation_4 = 0x7f0901b6;

    public static final int next_bt = 0x7f0901c1;

    public static final int noopen = 0x7f0901c5;

    public static final int num_iv = 0x7f0901cb;

    public static final int num_vp = 0x7f0901cc;

    public static final int number_tv = 0x7f0901cd;

    public static final int open_bt = 0x7f0901d1;

    public static final int opened = 0x7f0901e0;

    public static final int payway_title = 0x7f0901ed;

    public static final int permission_test = 0x7f0901f0;

    public static final int pic_iv = 0x7f0901f1;

    public static final int privacy_test = 0x7f0901f6;

    public static final int pwd_et = 0x7f0901f9;

    public static final int qdid_tv = 0x7f0901fa;

    public static final int ql_iv = 0x7f0901fb;

    public static final int ql_rl = 0x7f0901fc;

    public static final int red_iv = 0x7f090208;

    public static final int red_right_iv = 0x7f090209;

    public static final int red_right_tv = 0x7f09020a;

    public static final int red_rl = 0x7f09020b;

    public static final int red_tv = 0x7f09020c;

    public static final int refreshLayout = 0x7f09020d;

    public static final int rl_ad_root = 0x7f090214;

    public static final int rvL = 0x7f090217;

    public static final int rvR = 0x7f090218;

    public static final int search_bt = 0x7f090225;

    public static final int search_edit = 0x7f090228;

    public static final int set_iv = 0x7f090232;

    public static final int set_rl = 0x7f090233;

    public static final int six_info = 0x7f09023b;

    public static final int sure_bt = 0x7f090263;

    public static final int time_rl = 0x7f090284;

    public static final int time_tv = 0x7f090285;

    public static final int tipTextView = 0x7f090286;

    public static final int titleTv = 0x7f090289;

    public static final int toolbar = 0x7f09028c;

    public static final int toolbar_content_rlyt = 0x7f09028d;

    public static final int toolbar_left_btn = 0x7f09028e;

    public static final int toolbar_left_tv = 0x7f09028f;

    public static final int toolbar_right_btn = 0x7f090290;

    public static final int toolbar_right_tv = 0x7f090291;

    public static final int toolbar_title_tv = 0x7f090292;

    public static final int tv = 0x7f09029e;

    public static final int tv_1 = 0x7f09029f;

    public static final int tv_2 = 0x7f0902a0;

    public static final int tx_bt = 0x7f0902a1;

    public static final int type_rl = 0x7f0902a4;

    public static final int type_tv = 0x7f0902a5;

    public static final int userName_et = 0x7f0902ab;

    public static final int version_test = 0x7f0902ac;

    public static final int vertical = 0x7f0902ad;

    public static final int viewLine = 0x7f0902af;

    public static final int wechat_check = 0x7f0902b8;

    public static final int wx_iv = 0x7f0902c0;

    public static final int wx_ll = 0x7f0902c1;

    public static final int wx_right_iv = 0x7f0902c2;

    public static final int wx_rl = 0x7f0902c3;

    public static final int wx_title = 0x7f0902c4;

    public static final int wx_tv = 0x7f0902c5;

    public static final int xy_cb = 0x7f0902c8;

    public static final int ye_tv = 0x7f0902c9;

    public static final int yh_iv = 0x7f0902ca;

    public static final int yh_rl = 0x7f0902cb;

    public static final int yhid_tv = 0x7f0902cc;

    public static final int yhxy_tv = 0x7f0902cd;

    public static final int yk_ll = 0x7f0902ce;

    public static final int ys_iv = 0x7f0902cf;

    public static final int ys_rl = 0x7f0902d0;

    public static final int ysxy_tv = 0x7f0902d1;

    public static final int zfb_iv = 0x7f0902d2;

    public static final int zfb_right_iv = 0x7f0902d3;

    public static final int zfb_rl = 0x7f0902d4;

    public static final int zfb_title = 0x7f0902d5;

    public static final int zfb_tv = 0x7f0902d6;

    public static final int zhuce_tv = 0x7f0902d7;

    public static final int zx_iv = 0x7f0902d8;

    public static final int zx_rl = 0x7f0902d9;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_about = 0x7f0c001c;

    public static final int activity_agreement = 0x7f0c001d;

    public static final int activity_bag = 0x7f0c001e;

    public static final int activity_cash = 0x7f0c001f;

    public static final int activity_cashover = 0x7f0c0020;

    public static final int activity_cookbookdetail = 0x7f0c0021;

    public static final int activity_cookbookmore = 0x7f0c0022;

    public static final int activity_cookclassify = 0x7f0c0023;

    public static final int activity_exchange = 0x7f0c0024;

    public static final int activity_imagedetail = 0x7f0c0025;

    public static final int activity_login = 0x7f0c0026;

    public static final int activity_loginother = 0x7f0c0027;

    public static final int activity_main = 0x7f0c0028;

    public static final int activity_register = 0x7f0c0029;

    public static final int activity_reset = 0x7f0c002a;

    public static final int activity_set = 0x7f0c002b;

    public static final int activity_splash = 0x7f0c002c;

    public static final int activity_webview = 0x7f0c002d;

    public static final int dialog_agree = 0x7f0c003e;

    public static final int dialog_agreement = 0x7f0c003f;

    public static final int dialog_bag = 0x7f0c0040;

    public static final int dialog_emulator = 0x7f0c0041;

    public static final int dialog_join = 0x7f0c0042;

    public static final int dialog_link = 0x7f0c0043;

    public static final int dialog_reset = 0x7f0c0044;

    public static final int dialog_role = 0x7f0c0045;

    public static final int dialog_select_payment = 0x7f0c0046;

    public static final int dialog_time = 0x7f0c0047;

    public static final int dialog_type = 0x7f0c0048;

    public static final int dialog_zfb = 0x7f0c0049;

    public static final int empty_view = 0x7f0c004a;

    public static final int frag_collect = 0x7f0c004b;

    public static final int frag_history = 0x7f0c004c;

    public static final int frag_home = 0x7f0c004d;

    public static final int frag_main = 0x7f0c004e;

    public static final int frag_me = 0x7f0c004f;

    public static final int item_bag = 0x7f0c0050;

    public static final int item_cookbook = 0x7f0c0051;

    public static final int item_cookclassify_l = 0x7f0c0052;

    public static final int item_cookclassify_r = 0x7f0c0053;

    public static final int item_img = 0x7f0c0054;

    public static final int item_money = 0x7f0c0055;

    public static final int layout_native_self = 0x7f0c0056;

    public static final int layout_native_self_mix = 0x7f0c0057;

    public static final int loading_dialog = 0x7f0c005a;

    public static final int toolbar = 0x7f0c00b1;
  }

  public static final class menu {
    private menu() {}

    public static final int navigation = 0x7f0e0000;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int about_0 = 0x7f0f0000;

    public static final int about_1 = 0x7f0f0001;

    public static final int ad_close = 0x7f0f0002;

    public static final int answer_menu = 0x7f0f0003;

    public static final int app_logo = 0x7f0f0004;

    public static final int attention = 0x7f0f0005;

    public static final int back = 0x7f0f0006;

    public static final int bag_b = 0x7f0f0007;

    public static final int bag_bg = 0x7f0f0008;

    public static final int cash_bg = 0x7f0f0009;

    public static final int caush_over = 0x7f0f000a;

    public static final int close = 0x7f0f000b;

    public static final int cook_0 = 0x7f0f000c;

    public static final int cook_1 = 0x7f0f000d;

    public static final int cook_2 = 0x7f0f000e;

    public static final int data_ic = 0x7f0f000f;

    public static final int home_1 = 0x7f0f0010;

    public static final int home_2 = 0x7f0f0011;

    public static final int home_3 = 0x7f0f0012;

    public static final int home_banner_1 = 0x7f0f0013;

    public static final int home_banner_2 = 0x7f0f0014;

    public static final int home_banner_3 = 0x7f0f0015;

    public static final int home_banner_4 = 0x7f0f0016;

    public static final int home_banner_5 = 0x7f0f0017;

    public static final int home_banner_6 = 0x7f0f0018;

    public static final int home_banner_7 = 0x7f0f0019;

    public static final int ic_launcher = 0x7f0f001a;

    public static final int ic_launcher_round = 0x7f0f001b;

    public static final int ic_popmenu = 0x7f0f001c;

    public static final int ic_right = 0x7f0f001d;

    public static final int ic_search = 0x7f0f001e;

    public static final int ic_timec = 0x7f0f001f;

    public static final int ic_wx = 0x7f0f0020;

    public static final int ic_zfb = 0x7f0f0021;

    public static final int icon_bag = 0x7f0f0022;

    public static final int icon_name = 0x7f0f0023;

    public static final int icon_pwd = 0x7f0f0024;

    public static final int img = 0x7f0f0025;

    public static final int lable_bg_o = 0x7f0f0026;

    public static final int lable_bg_r = 0x7f0f0027;

    public static final int loading_bg = 0x7f0f0028;

    public static final int login_bg = 0x7f0f0029;

    public static final int login_iv = 0x7f0f002a;

    public static final int login_wx = 0x7f0f002b;

    public static final int login_yk = 0x7f0f002c;

    public static final int menu_n_0 = 0x7f0f002d;

    public static final int menu_n_1 = 0x7f0f002e;

    public static final int menu_n_2 = 0x7f0f002f;

    public static final int menu_n_3 = 0x7f0f0030;

    public static final int menu_n_4 = 0x7f0f0031;

    public static final int menu_p_0 = 0x7f0f0032;

    public static final int menu_p_1 = 0x7f0f0033;

    public static final int menu_p_2 = 0x7f0f0034;

    public static final int menu_p_3 = 0x7f0f0035;

    public static final int menu_p_4 = 0x7f0f0036;

    public static final int reb_d = 0x7f0f0037;

    public static final int set_0 = 0x7f0f0038;

    public static final int set_1 = 0x7f0f0039;

    public static final int set_g = 0x7f0f003a;

    public static final int set_r = 0x7f0f003b;

    public static final int set_s = 0x7f0f003c;

    public static final int set_y = 0x7f0f003d;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f11001c;

    public static final int app_name_s = 0x7f11001d;

    public static final int label_cancel = 0x7f110033;

    public static final int label_ok = 0x7f110034;

    public static final int permission_read_storage_rationale = 0x7f11009e;

    public static final int permission_title_rationale = 0x7f11009f;

    public static final int permission_write_storage_rationale = 0x7f1100a0;

    public static final int title_0 = 0x7f1100ba;

    public static final int title_1 = 0x7f1100bb;

    public static final int title_2 = 0x7f1100bc;

    public static final int title_3 = 0x7f1100bd;

    public static final int title_4 = 0x7f1100be;
  }

  public static final class style {
    private style() {}

    public static final int Base_Theme_Cookbook = 0x7f120065;

    public static final int CustomProgressBar = 0x7f12013a;

    public static final int FullScreenDialogTheme = 0x7f120143;

    public static final int Theme_Cookbook = 0x7f12028b;

    public static final int Theme_Full = 0x7f120292;

    public static final int TranslucentTheme = 0x7f120352;

    public static final int XMTheme = 0x7f1204cb;

    public static final int line = 0x7f1204cc;

    public static final int loading_dialog = 0x7f1204cd;

    public static final int popwindow_anim_style = 0x7f1204ce;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] AntoLineUtil = { 0x7f04023d, 0x7f040657 };

    public static final int AntoLineUtil_horizontalSpacing = 0;

    public static final int AntoLineUtil_verticalSpacing = 1;

    public static final int[] Battery = { 0x7f040078, 0x7f040079, 0x7f04007a };

    public static final int Battery_batteryColor = 0;

    public static final int Battery_batteryOrientation = 1;

    public static final int Battery_batteryPower = 2;

    public static final int[] ConstraintHeightListView = { 0x7f04032a };

    public static final int ConstraintHeightListView_maxHeight = 0;

    public static final int[] CustomToolBar = { 0x7f040073, 0x7f0402d5, 0x7f0402d6, 0x7f0402d7, 0x7f0402d8, 0x7f0404db, 0x7f0404dc, 0x7f0404dd, 0x7f0404de, 0x7f04062a, 0x7f04062b };

    public static final int CustomToolBar_barBackground = 0;

    public static final int CustomToolBar_left_btn_src = 1;

    public static final int CustomToolBar_left_btn_visible = 2;

    public static final int CustomToolBar_left_tv_text = 3;

    public static final int CustomToolBar_left_tv_visible = 4;

    public static final int CustomToolBar_right_btn_src = 5;

    public static final int CustomToolBar_right_btn_visible = 6;

    public static final int CustomToolBar_right_tv_text = 7;

    public static final int CustomToolBar_right_tv_visible = 8;

    public static final int CustomToolBar_title_text = 9;

    public static final int CustomToolBar_title_visible = 10;
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules = 0x7f140000;

    public static final int data_extraction_rules = 0x7f140001;

    public static final int file_paths = 0x7f140002;

    public static final int network_security_config = 0x7f140003;
  }
}
