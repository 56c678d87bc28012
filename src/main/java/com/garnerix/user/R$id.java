/*
 * Integer identifiers for views, one field per id. Only some fields carry an inline initializer.
 * The rest are blank finals that the static block assigns exactly once. The split matters in Java.
 * Inline fields are compile-time constants, copied into referring classes and usable as switch
 * case labels. Static-block fields are read at runtime after class initialization and cannot
 * appear in a case label.
 */
package com.garnerix.user;

public final class R$id {
    /**
     * MatchWrap_Horizontal is an inline constant, so its value 2131296279 is baked into any class
     * that reads it. Changing it here without recompiling those classes leaves them with the old
     * number.
     */
    public static final int MatchWrap_Horizontal = 2131296279;
    /**
     * btn_code is declared without a value, and its number, 2131296458, arrives in the static
     * block. A read during a circular class initialization that reaches R$id before that block
     * runs would see 0.
     */
    public static final int btn_code;
    public static final int btn_create;
    public static final int btn_delete;
    public static final int btn_done;
    /**
     * btn_jump sits among static-block fields but is constant-initialized. Its value 2131296464
     * falls between btn_done (2131296461) and btn_logout (2131296465).
     */
    public static final int btn_jump = 2131296464;
    public static final int btn_logout;
    public static final int btn_next;
    public static final int btn_submit;
    public static final int btn_unregister;
    public static final int device_refresh;
    public static final int edit_account;
    public static final int fl_delete;
    public static final int fp_btn_save;
    public static final int fp_et_password;
    public static final int fp_iv_back;
    public static final int fp_iv_toggle;
    /**
     * headerBar and header_bar are separate ids, 2131296722 and 2131296723. A findViewById with
     * one will not find a view tagged with the other.
     */
    public static final int headerBar;
    public static final int header_bar;
    public static final int hl_item_create;
    public static final int hl_item_join;
    public static final int hl_rv_content;
    public static final int input_code;
    public static final int input_issue;
    public static final int input_name;
    public static final int input_password;
    public static final int input_password_confirm;
    public static final int input_phone;
    public static final int item_account;
    public static final int item_avatar;
    public static final int item_background;
    public static final int item_baidu_voice;
    public static final int item_device;
    public static final int item_info;
    public static final int item_location;
    public static final int item_member;
    public static final int item_name;
    public static final int item_nickname;
    public static final int item_password;
    public static final int item_phone;
    public static final int item_remark;
    public static final int item_role;
    public static final int item_room;
    public static final int item_tmall_voice;
    public static final int item_unregister;
    /**
     * ivSplash, iv_add_devices and iv_empty are inline constants mixed into the iv_ group, whose
     * other members are set in the static block.
     */
    public static final int ivSplash = 2131296868;
    public static final int iv_add_devices = 2131296881;
    public static final int iv_back;
    public static final int iv_background;
    public static final int iv_check_status;
    public static final int iv_delete;
    public static final int iv_empty = 2131296903;
    /**
     * jh_tv_copy (2131296969) is inline, but the adjacent jh_tv_phone (2131296970) is assigned in
     * the static block.
     */
    public static final int jh_tv_copy = 2131296969;
    public static final int jh_tv_phone;
    public static final int line;
    public static final int login_cb_agreement;
    /**
     * login_ll_account is the only login_ field with an inline value; the other login_ ids are
     * filled in by the static block.
     */
    public static final int login_ll_account = 2131297035;
    public static final int login_ll_agreement;
    public static final int login_tv_agreement;
    public static final int login_tv_toggle;
    public static final int login_tv_type;
    public static final int mLoginBtn;
    public static final int mVerifyCodeBtn;
    public static final int pi_et_password;
    public static final int pi_iv_back;
    public static final int pi_iv_toggle;
    public static final int pi_tv_forget;
    public static final int pv_btn_next;
    public static final int pv_tv_code;
    /**
     * pwd_layout is inline while its neighbors are not, so only it qualifies as a constant
     * expression for switch labels.
     */
    public static final int pwd_layout = 2131297273;
    public static final int refreshLayout;
    public static final int refresh_room;
    public static final int rl_input_layout;
    public static final int rv;
    public static final int rv_background;
    public static final int rv_device;
    public static final int rv_member;
    public static final int rv_photo;
    public static final int rv_role;
    public static final int rv_room;
    public static final int rv_setting;
    public static final int scan_cb_light;
    public static final int scan_fl_frame;
    public static final int scan_iv_frame = 2131297376;
    /**
     * scan_iv_frame and scan_tv_tip are inline, while scan_cb_light and scan_fl_frame come from
     * the static block.
     */
    public static final int scan_tv_tip = 2131297379;
    public static final int spn_tv_code;
    public static final int ssc_iv_back;
    public static final int ssc_tv_phone;
    /**
     * ssc_tv_tip and ssc_tv_title are inline; ssc_iv_back and ssc_tv_phone are assigned later.
     */
    public static final int ssc_tv_tip = 2131297490;
    public static final int ssc_tv_title = 2131297491;
    public static final int stateLayout;
    public static final int swipeLayout;
    public static final int switch_quick_scene;
    public static final int tabLayout;
    public static final int tab_device;
    public static final int top_video;
    public static final int tvCity;
    public static final int tvLetter;
    /**
     * Among the tv_ fields, tv_desc, tv_issue, tv_name, tv_phone, tv_picture and tv_tip are inline
     * constants. tv_error, tv_error_notice, tv_photo_count, tv_to_phone_verify and tv_words_count
     * are not.
     */
    public static final int tv_desc = 2131297672;
    public static final int tv_error;
    public static final int tv_error_notice;
    public static final int tv_issue = 2131297695;
    public static final int tv_name = 2131297712;
    public static final int tv_phone = 2131297720;
    public static final int tv_photo_count;
    public static final int tv_picture = 2131297722;
    public static final int tv_tip = 2131297742;
    public static final int tv_to_phone_verify;
    public static final int tv_words_count;
    public static final int verificationCodeEditText;
    public static final int video_guide;
    public static final int viewPager;
    public static final int viewpager_device;

    static {
        // Each blank final above must be assigned exactly once in this block, or the class fails
        // to compile. The order of assignment carries no meaning, but it matches the declaration
        // order of the non-inline fields.
        btn_code = 2131296458;
        btn_create = 2131296459;
        btn_delete = 2131296460;
        btn_done = 2131296461;
        btn_logout = 2131296465;
        btn_next = 2131296466;
        btn_submit = 2131296471;
        btn_unregister = 2131296473;
        device_refresh = 2131296604;
        edit_account = 2131296646;
        fl_delete = 2131296680;
        fp_btn_save = 2131296688;
        fp_et_password = 2131296689;
        fp_iv_back = 2131296690;
        fp_iv_toggle = 2131296691;
        headerBar = 2131296722;
        header_bar = 2131296723;
        hl_item_create = 2131296726;
        hl_item_join = 2131296727;
        hl_rv_content = 2131296728;
        input_code = 2131296759;
        input_issue = 2131296762;
        input_name = 2131296764;
        input_password = 2131296767;
        input_password_confirm = 2131296768;
        input_phone = 2131296769;
        item_account = 2131296780;
        item_avatar = 2131296783;
        item_background = 2131296784;
        item_baidu_voice = 2131296785;
        item_device = 2131296786;
        item_info = 2131296790;
        item_location = 2131296792;
        item_member = 2131296793;
        item_name = 2131296794;
        item_nickname = 2131296795;
        item_password = 2131296798;
        item_phone = 2131296799;
        item_remark = 2131296801;
        item_role = 2131296804;
        item_room = 2131296805;
        item_tmall_voice = 2131296810;
        item_unregister = 2131296812;
        iv_back = 2131296885;
        iv_background = 2131296888;
        iv_check_status = 2131296892;
        iv_delete = 2131296898;
        jh_tv_phone = 2131296970;
        line = 2131296991;
        login_cb_agreement = 2131297033;
        login_ll_agreement = 2131297036;
        login_tv_agreement = 2131297037;
        login_tv_toggle = 2131297038;
        login_tv_type = 2131297039;
        mLoginBtn = 2131297044;
        mVerifyCodeBtn = 2131297047;
        pi_et_password = 2131297213;
        pi_iv_back = 2131297214;
        pi_iv_toggle = 2131297215;
        pi_tv_forget = 2131297216;
        pv_btn_next = 2131297270;
        pv_tv_code = 2131297272;
        refreshLayout = 2131297284;
        refresh_room = 2131297289;
        rl_input_layout = 2131297311;
        rv = 2131297323;
        rv_background = 2131297334;
        rv_device = 2131297338;
        rv_member = 2131297345;
        rv_photo = 2131297349;
        rv_role = 2131297350;
        rv_room = 2131297351;
        rv_setting = 2131297353;
        scan_cb_light = 2131297371;
        scan_fl_frame = 2131297373;
        spn_tv_code = 2131297474;
        ssc_iv_back = 2131297488;
        ssc_tv_phone = 2131297489;
        stateLayout = 2131297498;
        swipeLayout = 2131297520;
        switch_quick_scene = 2131297526;
        tabLayout = 2131297527;
        tab_device = 2131297529;
        top_video = 2131297593;
        tvCity = 2131297608;
        tvLetter = 2131297628;
        tv_error = 2131297682;
        tv_error_notice = 2131297683;
        tv_photo_count = 2131297721;
        tv_to_phone_verify = 2131297745;
        tv_words_count = 2131297767;
        verificationCodeEditText = 2131297792;
        video_guide = 2131297795;
        viewPager = 2131297798;
        viewpager_device = 2131297824;
    }

    /**
     * The class only groups static ids, and the private constructor keeps it from being
     * instantiated from outside.
     */
    private R$id() {}
}
