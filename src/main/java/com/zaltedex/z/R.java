package com.zaltedex.z;

public final class R {
    public static final class drawable {
        public static final int lkl_back_btn = 2131231053;
        public static final int lkl_bg_check_box = 2131231054;
        public static final int lkl_bg_check_box_agree = 2131231055;
        public static final int lkl_bg_choose_left = 2131231056;
        public static final int lkl_bg_choose_right = 2131231057;
        public static final int lkl_bg_corner_blue = 2131231058;
        public static final int lkl_bg_corner_btn_gray_little = 2131231059;
        public static final int lkl_bg_corner_btn_gray_more = 2131231060;
        public static final int lkl_bg_corner_lkl_blue = 2131231061;
        public static final int lkl_bg_corner_white = 2131231062;
        public static final int lkl_bg_corner_white_small = 2131231063;
        public static final int lkl_bg_corner_yellow = 2131231064;
        public static final int lkl_bg_dialog = 2131231065;
        public static final int lkl_bg_radio_left_false = 2131231066;
        public static final int lkl_bg_radio_left_true = 2131231067;
        public static final int lkl_bg_radio_right_false = 2131231068;
        public static final int lkl_bg_radio_right_true = 2131231069;
        public static final int lkl_btn_bg_blue = 2131231070;
        public static final int lkl_button_jt = 2131231071;
        public static final int lkl_button_srk660px = 2131231072;
        public static final int lkl_cb_agree_checked = 2131231073;
        public static final int lkl_cb_agree_normal = 2131231074;
        public static final int lkl_choice_icon = 2131231075;
        public static final int lkl_circle = 2131231076;
        public static final int lkl_close = 2131231077;
        public static final int lkl_color_rbtn_text = 2131231078;
        public static final int lkl_common_ic_back = 2131231079;
        public static final int lkl_default_card = 2131231080;
        public static final int lkl_dialog_bg = 2131231081;
        public static final int lkl_dismiss = 2131231082;
        public static final int lkl_failure = 2131231083;
        public static final int lkl_forward = 2131231084;
        public static final int lkl_gsyh = 2131231085;
        public static final int lkl_iv_explain = 2131231086;
        public static final int lkl_jsyn = 2131231087;
        public static final int lkl_layer_xgmmcg660px = 2131231088;
        public static final int lkl_loading_anim = 2131231089;
        public static final int lkl_loading_bg = 2131231090;
        public static final int lkl_loading_indicator = 2131231091;
        public static final int lkl_loading_logo = 2131231092;
        public static final int lkl_nochoice_icon = 2131231093;
        public static final int lkl_nyyh = 2131231094;
        public static final int lkl_success = 2131231095;
        public static final int lkl_to_right = 2131231096;
        public static final int lkl_toast_ready = 2131231097;
        public static final int lkl_toast_warning = 2131231098;
        public static final int lkl_wait = 2131231099;

        private drawable() {
        }
    }

    public static final class string {
        public static final int ASTERISK = 2131820544;
        public static final int BANK_CARD = 2131820545;
        public static final int CHOOSE_PAY_TYPE = 2131820546;
        public static final int CREAT_USER = 2131820547;
        public static final int DELETE = 2131820548;
        public static final int ERROR_ANSWER_NULL = 2131820549;
        public static final int ERROR_CODE_LENGTH = 2131820550;
        public static final int ERROR_CONFIRM_NEW_PASS_LENGTH = 2131820551;
        public static final int ERROR_CONFIRM_NEW_PASS_NULL = 2131820552;
        public static final int ERROR_MOB_LENGTH = 2131820553;
        public static final int ERROR_NEW_PASS_LENGTH = 2131820554;
        public static final int ERROR_NEW_PASS_NULL = 2131820555;
        public static final int ERROR_PASS_MATCH = 2131820556;
        public static final int ERROR_PWD_ILLEGAL = 2131820557;
        public static final int FORGET_PWD = 2131820558;
        public static final int MERCHANT_CODE = 2131820559;
        public static final int MERCHANT_NAME = 2131820560;
        public static final int ORDER_DATA = 2131820561;
        public static final int ORDER_NUMBER = 2131820562;
        public static final int PAY_MONEY = 2131820563;
        public static final int PAY_TYPE = 2131820564;
        public static final int Q_FATHER_BORN = 2131820565;
        public static final int Q_ME_BORN = 2131820566;
        public static final int Q_MOTHER_BORN = 2131820567;
        public static final int Q_MY_FRIEND = 2131820568;
        public static final int Q_MY_TEACHER = 2131820569;
        public static final int Q_SCHOOL_NM = 2131820570;
        public static final int SEND_CODE_SUCCESS = 2131820571;
        public static final int SURE_PAY = 2131820572;
        public static final int USE_NEW_BANK_CARD = 2131820573;
        public static final int YUAN = 2131820574;
        public static final int agree = 2131820620;
        public static final int app_name = 2131820621;
        public static final int cancel = 2131820632;
        public static final int check_memory_card = 2131820638;
        public static final int check_net = 2131820639;
        public static final int crash_toast = 2131820644;
        public static final int credit = 2131820645;
        public static final int debit = 2131820649;
        public static final int effective_term = 2131820654;
        public static final int hint_id_no = 2131820680;
        public static final int hint_mobile = 2131820681;
        public static final int hint_nm = 2131820682;
        public static final int internet_set = 2131820687;
        public static final int mobile = 2131820789;
        public static final int name = 2131820822;
        public static final int no_internet = 2131820824;
        public static final int please_check_memory_card = 2131820868;
        public static final int setting = 2131820965;
        public static final int sure = 2131821188;
        public static final int title_add_bank = 2131821193;
        public static final int title_choose_bank = 2131821194;
        public static final int tv_protocol_quick_symbol = 2131821200;

        private string() {
        }
    }

    public static final class color {
        public static final int basic_color = 2131099683;
        public static final int bg_fif_black = 2131099685;
        public static final int border = 2131099688;
        public static final int ds_orange = 2131099770;
        public static final int gray_line = 2131099786;
        public static final int lkl_black = 2131099795;
        public static final int lkl_gray = 2131099796;
        public static final int lkl_hint = 2131099797;
        public static final int lkl_red = 2131099798;
        public static final int lkl_title = 2131099799;
        public static final int lkl_white = 2131099800;
        public static final int main_bg_color = 2131099801;
        public static final int main_color = 2131099802;
        public static final int main_div_color = 2131099803;
        public static final int main_header_bg_color = 2131099804;
        public static final int main_hint_color = 2131099805;
        public static final int main_lable_color = 2131099806;
        public static final int title_bg = 2131099921;
        public static final int white = 2131099948;

        private color() {
        }
    }

    public static final class attr {
        public static final int Items = 2130968581;
        public static final int Names = 2130968582;
        public static final int SelectedItem = 2130968583;
        public static final int UseReflection = 2130968600;
        public static final int gridColor = 2130969016;
        public static final int lineColor = 2130969163;
        public static final int lineWidth = 2130969166;
        public static final int maxQuantity = 2130969213;
        public static final int maxTheta = 2130969214;
        public static final int minQuantity = 2130969225;
        public static final int passwordLength = 2130969281;
        public static final int passwordTransformation = 2130969287;
        public static final int passwordType = 2130969288;
        public static final int right_width = 2130969343;
        public static final int textColor = 2130969547;
        public static final int textSize = 2130969553;

        private attr() {
        }
    }

    public static final class array {
        public static final int safe_question = 2130903040;

        private array() {
        }
    }

    public static final class dimen {
        public static final int action_bar_height = 2131165262;
        public static final int common_font_size = 2131165271;
        public static final int dp_eighty_one = 2131165357;
        public static final int dp_fifteen = 2131165358;
        public static final int dp_fifty_five = 2131165359;
        public static final int dp_five = 2131165360;
        public static final int dp_forty = 2131165361;
        public static final int dp_forty_four = 2131165362;
        public static final int dp_one_hundred = 2131165363;
        public static final int dp_seventy_five = 2131165364;
        public static final int dp_sixty_six = 2131165365;
        public static final int dp_ten = 2131165366;
        public static final int dp_thirty = 2131165367;
        public static final int dp_thirty_five = 2131165368;
        public static final int dp_thirty_nine = 2131165369;
        public static final int dp_twenty = 2131165370;
        public static final int dp_twenty_five = 2131165371;
        public static final int height_normal = 2131165379;
        public static final int loading_dialog_content_size = 2131165392;
        public static final int loading_dialog_ds14 = 2131165393;
        public static final int loading_dialog_ds24 = 2131165394;
        public static final int loading_dialog_ds60 = 2131165395;
        public static final int loading_dialog_height = 2131165396;
        public static final int loading_dialog_width = 2131165397;
        public static final int text_activity_title = 2131165642;
        public static final int text_btn_size = 2131165643;
        public static final int text_dialog_title = 2131165644;
        public static final int text_little_size = 2131165645;
        public static final int text_mid_size = 2131165646;
        public static final int text_small_size = 2131165647;
        public static final int title_height = 2131165649;
        public static final int title_margin = 2131165650;

        private dimen() {
        }
    }

    public static final class id {
        public static final int action_bar = 2131296332;
        public static final int action_bar_back = 2131296334;
        public static final int auto_focus = 2131296388;
        public static final int btn_addCard = 2131296419;
        public static final int btn_commit_pay = 2131296422;
        public static final int btn_login = 2131296424;
        public static final int btn_next = 2131296425;
        public static final int btn_submit = 2131296432;
        public static final int btn_sure = 2131296433;
        public static final int cb_agree = 2131296446;
        public static final int cut_line = 2131296552;
        public static final int decode = 2131296559;
        public static final int decode_failed = 2131296560;
        public static final int decode_succeeded = 2131296561;
        public static final int edt_masterID = 2131296625;
        public static final int edt_masterName = 2131296626;
        public static final int edt_masterTel = 2131296627;
        public static final int encode_failed = 2131296634;
        public static final int encode_succeeded = 2131296635;
        public static final int et_cardNo = 2131296643;
        public static final int et_card_expdate = 2131296644;
        public static final int et_cvn2 = 2131296647;
        public static final int et_msgCode = 2131296650;
        public static final int et_userName = 2131296651;
        public static final int gridview = 2131296719;
        public static final int item_left = 2131296807;
        public static final int item_right = 2131296808;
        public static final int iv_bankLogo = 2131296823;
        public static final int iv_dismiss = 2131296828;
        public static final int iv_right = 2131296872;
        public static final int iv_success = 2131296883;
        public static final int launch_product_query = 2131296896;
        public static final int ll_credit = 2131296946;
        public static final int lly_login = 2131296959;
        public static final int lly_main = 2131296960;
        public static final int lv_payWay = 2131296975;
        public static final int ly = 2131296976;
        public static final int ly_Agreement = 2131296977;
        public static final int mWebView = 2131296979;
        public static final int numberPassword = 2131297080;
        public static final int quit = 2131297179;
        public static final int rb_next = 2131297195;
        public static final int restart_preview = 2131297224;
        public static final int return_scan_result = 2131297225;
        public static final int rly_bankNo = 2131297263;
        public static final int rly_mercCnm = 2131297264;
        public static final int rly_payType = 2131297265;
        public static final int scrollview = 2131297305;
        public static final int search_book_contents_failed = 2131297310;
        public static final int search_book_contents_succeeded = 2131297311;
        public static final int textPassword = 2131297484;
        public static final int textVisiblePassword = 2131297489;
        public static final int textWebPassword = 2131297490;
        public static final int title_content = 2131297522;
        public static final int title_right = 2131297523;
        public static final int tv_bankName = 2131297589;
        public static final int tv_bankNo_left = 2131297590;
        public static final int tv_bankPhoneNo = 2131297591;
        public static final int tv_bankProtocol = 2131297592;
        public static final int tv_bank_card = 2131297593;
        public static final int tv_bank_name = 2131297594;
        public static final int tv_cancel = 2131297596;
        public static final int tv_cardLimit = 2131297599;
        public static final int tv_cardType = 2131297600;
        public static final int tv_card_type = 2131297601;
        public static final int tv_code = 2131297603;
        public static final int tv_content = 2131297608;
        public static final int tv_failReason = 2131297621;
        public static final int tv_getCode = 2131297626;
        public static final int tv_hint = 2131297634;
        public static final int tv_lastBankNo = 2131297649;
        public static final int tv_lklProtocol = 2131297650;
        public static final int tv_mercCnm = 2131297655;
        public static final int tv_mercName = 2131297656;
        public static final int tv_orderNum = 2131297681;
        public static final int tv_payMoney = 2131297683;
        public static final int tv_payType = 2131297684;
        public static final int tv_refresh = 2131297691;
        public static final int tv_scuess = 2131297695;
        public static final int tv_sure = 2131297705;
        public static final int tv_toLogin = 2131297712;
        public static final int tv_unReceiveCode = 2131297714;
        public static final int webview = 2131297761;

        private id() {
        }
    }

    public static final class layout {
        public static final int lkl_activity_bind_card = 2131493144;
        public static final int lkl_activity_input_card_no = 2131493145;
        public static final int lkl_activity_input_message_code = 2131493146;
        public static final int lkl_activity_merc_name = 2131493147;
        public static final int lkl_activity_msg_code_hint = 2131493148;
        public static final int lkl_activity_msg_login = 2131493149;
        public static final int lkl_activity_order_info = 2131493150;
        public static final int lkl_activity_register_protocol = 2131493151;
        public static final int lkl_aty_failure = 2131493152;
        public static final int lkl_aty_success = 2131493153;
        public static final int lkl_dialog_loading = 2131493154;
        public static final int lkl_dialog_log_off = 2131493155;
        public static final int lkl_dialog_msg_code_hint = 2131493156;
        public static final int lkl_dialog_normal_hint = 2131493157;
        public static final int lkl_dialog_pwd_card = 2131493158;
        public static final int lkl_item_bank_card = 2131493159;
        public static final int lkl_item_pay_bankcard = 2131493160;
        public static final int lkl_title = 2131493161;

        private layout() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131886087;
        public static final int Common_TextView = 2131886302;
        public static final int DialogLoading = 2131886304;
        public static final int GridPasswordView = 2131886309;
        public static final int GridPasswordView_Divider = 2131886310;
        public static final int GridPasswordView_EditText = 2131886311;
        public static final int GridPasswordView_TextView = 2131886312;
        public static final int Right_TextView = 2131886341;
        public static final int loading_dialog = 2131886794;
        public static final int title_style = 2131886800;
        public static final int toast_dialog = 2131886801;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] Carousel = {16842927, 16843026, 2130968581, 2130968582, 2130968583, 2130968600, 2130969213, 2130969214, 2130969225};
        public static final int Carousel_Items = 2;
        public static final int Carousel_Names = 3;
        public static final int Carousel_SelectedItem = 4;
        public static final int Carousel_UseReflection = 5;
        public static final int Carousel_android_animationDuration = 1;
        public static final int Carousel_android_gravity = 0;
        public static final int Carousel_maxQuantity = 6;
        public static final int Carousel_maxTheta = 7;
        public static final int Carousel_minQuantity = 8;
        public static final int[] gridPasswordView = {2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015, R.attr.gridColor, R.attr.lineColor, R.attr.lineWidth, R.attr.passwordLength, R.attr.passwordTransformation, R.attr.passwordType, R.attr.textColor, R.attr.textSize};
        public static final int gridPasswordView_gpvGridColor = 0;
        public static final int gridPasswordView_gpvLineColor = 1;
        public static final int gridPasswordView_gpvLineWidth = 2;
        public static final int gridPasswordView_gpvPasswordLength = 3;
        public static final int gridPasswordView_gpvPasswordTransformation = 4;
        public static final int gridPasswordView_gpvPasswordType = 5;
        public static final int gridPasswordView_gpvTextColor = 6;
        public static final int gridPasswordView_gpvTextSize = 7;
        public static final int gridPasswordView_gridColor = 8;
        public static final int gridPasswordView_lineColor = 9;
        public static final int gridPasswordView_lineWidth = 10;
        public static final int gridPasswordView_passwordLength = 11;
        public static final int gridPasswordView_passwordTransformation = 12;
        public static final int gridPasswordView_passwordType = 13;
        public static final int gridPasswordView_textColor = 14;
        public static final int gridPasswordView_textSize = 15;
        public static final int[] swipelistviewstyle = {R.attr.right_width};
        public static final int swipelistviewstyle_right_width = 0;

        private styleable() {
        }
    }

    private R() {
    }
}
