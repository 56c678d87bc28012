/*
 * Integer resource identifiers for layouts, one field per layout. Three fields, fragment_city,
 * item_location_search and view_empty_device_add, are inline compile-time constants. The others
 * are blank finals assigned in the static block. So only those three can serve as switch case
 * labels or be inlined into callers. The private constructor keeps the class a pure namespace.
 */
package com.garnerix.user;

public final class R$layout {
    public static final int activity_account;
    public static final int activity_add_home_member;
    public static final int activity_create_home;
    public static final int activity_delete_account;
    public static final int activity_device_manage;
    public static final int activity_feedback;
    public static final int activity_forget_pwd;
    public static final int activity_home_address;
    public static final int activity_home_list;
    public static final int activity_home_manage;
    public static final int activity_join_home;
    public static final int activity_labs;
    public static final int activity_login;
    public static final int activity_member_info;
    public static final int activity_member_manage;
    public static final int activity_modify_nickname;
    public static final int activity_new_room;
    public static final int activity_password_verify;
    public static final int activity_phone_verify;
    public static final int activity_pwd_input;
    public static final int activity_qr_code_transfer_home;
    public static final int activity_room_manage;
    public static final int activity_room_setting;
    public static final int activity_select_room_background;
    public static final int activity_send_sms_code;
    public static final int activity_set_password;
    public static final int activity_set_phone_number;
    public static final int activity_setting;
    public static final int activity_splash;
    public static final int activity_three_party_voice;
    public static final int activity_transfer_home;
    public static final int activity_user_info;
    /**
     * fragment_city is inline (2131493138) and sits numerically before fragment_device_list
     * (2131493143). fragment_device_list and fragment_home_location still come from the static
     * block.
     */
    public static final int fragment_city = 2131493138;
    public static final int fragment_device_list;
    public static final int fragment_home_location;
    public static final int item_city;
    public static final int item_location_search = 2131493197;
    /**
     * Declaration order and assignment order differ here. item_member is declared before
     * item_home_role but assigned after it (2131493198 versus 2131493193). This is harmless,
     * because each blank final only needs one assignment before the block ends.
     */
    public static final int item_member;
    public static final int item_home_role;
    public static final int item_room_manage;
    public static final int item_select_room_background;
    /**
     * view_empty_device and view_empty_set_room are assigned in the static block, but
     * view_empty_device_add between them is a constant. Their values run 2131493370, 2131493371
     * and 2131493374.
     */
    public static final int view_empty_device;
    public static final int view_empty_device_add = 2131493371;
    public static final int view_empty_set_room;

    static {
        // Every assignment below must stay. Removing one leaves its blank final unassigned and the
        // class fails to compile; assigning one twice is also rejected.
        activity_account = 2131492892;
        activity_add_home_member = 2131492896;
        activity_create_home = 2131492922;
        activity_delete_account = 2131492925;
        activity_device_manage = 2131492934;
        activity_feedback = 2131492940;
        activity_forget_pwd = 2131492941;
        activity_home_address = 2131492946;
        activity_home_list = 2131492947;
        activity_home_manage = 2131492948;
        activity_join_home = 2131492953;
        activity_labs = 2131492954;
        activity_login = 2131492957;
        activity_member_info = 2131492959;
        activity_member_manage = 2131492960;
        activity_modify_nickname = 2131492961;
        activity_new_room = 2131492969;
        activity_password_verify = 2131492974;
        activity_phone_verify = 2131492975;
        activity_pwd_input = 2131492979;
        activity_qr_code_transfer_home = 2131492980;
        activity_room_manage = 2131492983;
        activity_room_setting = 2131492984;
        activity_select_room_background = 2131492997;
        activity_send_sms_code = 2131492998;
        activity_set_password = 2131493005;
        activity_set_phone_number = 2131493006;
        activity_setting = 2131493007;
        activity_splash = 2131493009;
        activity_three_party_voice = 2131493016;
        activity_transfer_home = 2131493019;
        activity_user_info = 2131493021;
        fragment_device_list = 2131493143;
        fragment_home_location = 2131493149;
        item_city = 2131493175;
        item_home_role = 2131493193;
        item_member = 2131493198;
        item_room_manage = 2131493207;
        item_select_room_background = 2131493213;
        view_empty_device = 2131493370;
        view_empty_set_room = 2131493374;
    }

    /**
     * The private constructor blocks instantiation.
     */
    private R$layout() {}
}
