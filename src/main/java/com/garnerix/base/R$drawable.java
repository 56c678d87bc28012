/*
 * Holds named int constants in a class that is never instantiated, so other code reads these
 * fields by name to get their numbers. Every field is public static final with a literal
 * initializer, which makes each one a compile-time constant that javac copies into any class
 * referencing it. A changed value therefore reaches those classes only after they are recompiled.
 * Values run, with gaps, from 2131230846 (bg_border_bottom_gold) to 2131231469 (warn_btn). There
 * is no mutable state and no required call order.
 */
package com.garnerix.base;

/**
 * Drawable 资源
 */
public final class R$drawable {
    /**
     * No instance is ever created; the class only groups constants. Its binary name is the same as
     * that of a nested class drawable inside a class R in this package, so both cannot exist in
     * com.garnerix.base at once.
     */
    private R$drawable() {}

    /**
     * The first eighteen fields break the numeric order that the rest of the class keeps.
     * component_action_button_20_bg through component_ic_visible take the fifteen consecutive
     * values 2131230908 to 2131230922. Numerically these sit between common_check_selector
     * (2131230906) and corner_blue_white_bg (2131230923) further down.
     */
    public static final int component_action_button_20_bg = 2131230908;
    public static final int component_action_button_bg = 2131230909;
    public static final int component_action_button_unregister = 2131230910;
    public static final int component_action_button_white_bg = 2131230911;
    public static final int component_ic_arrow = 2131230912;
    public static final int component_ic_calendar = 2131230913;
    public static final int component_ic_check_normal = 2131230914;
    public static final int component_ic_checked = 2131230915;
    public static final int component_ic_clear = 2131230916;
    public static final int component_ic_invisible = 2131230917;
    public static final int component_ic_message = 2131230918;
    public static final int component_ic_ota = 2131230919;
    public static final int component_ic_search = 2131230920;
    public static final int component_ic_shield = 2131230921;
    public static final int component_ic_visible = 2131230922;
    /**
     * 2131231003 fits between ic_empty_device (2131231002) and ic_environment_info (2131231005) in
     * the sorted block below, so scanning only that block by value would miss this field.
     */
    public static final int ic_empty_search_device = 2131231003;
    /**
     * The value 2131231359 lies between selector_common_button_bg (2131231358) and
     * selector_component_status_point (2131231360). Declaring it up here changes nothing about it,
     * because a field's value comes only from its initializer and not from its position.
     */
    public static final int selector_component_password_toggle = 2131231359;
    /**
     * 2131231034 falls between ic_lab (2131231027) and ic_left (2131231035) in the ordered block
     * that starts on the next line.
     */
    public static final int ic_launcher = 2131231034;
    /**
     * From here to the end of the class, each value is larger than the one declared before it,
     * starting at 2131230846, the smallest value in the class. A field added inside this block
     * keeps that order only if its value lies between its neighbours' values.
     */
    public static final int bg_border_bottom_gold = 2131230846;
    public static final int bg_common_item = 2131230855;
    public static final int bg_corner_12dp_white = 2131230856;
    public static final int bg_custom_toast = 2131230858;
    public static final int bg_edittext = 2131230860;
    public static final int bg_ota = 2131230862;
    public static final int bg_seekbar = 2131230863;
    public static final int bg_seekbar_progress = 2131230864;
    public static final int bg_short_btn = 2131230865;
    public static final int bg_sms_code = 2131230866;
    public static final int bg_splash = 2131230867;
    public static final int bg_toast = 2131230870;
    public static final int bg_top_corner = 2131230871;
    public static final int bg_update_dialog = 2131230872;
    public static final int bg_warn_anim = 2131230873;
    public static final int bg_warn_mask = 2131230874;
    /**
     * biorhymus_selector_open_light and the two biorhythmus_ fields below are spelled differently.
     * References must copy each name exactly, because a mismatch is a compile error and never
     * falls back to the other field.
     */
    public static final int biorhymus_selector_open_light = 2131230875;
    public static final int biorhythmus_turn_off = 2131230876;
    public static final int biorhythmus_turn_on = 2131230877;
    public static final int border_all = 2131230878;
    public static final int border_bottom = 2131230879;
    public static final int border_bottom_gray = 2131230880;
    public static final int border_corner_all = 2131230881;
    public static final int border_corner_all_blue = 2131230882;
    public static final int border_top = 2131230883;
    public static final int bottom_seekbar_bg = 2131230884;
    /**
     * The step from bottom_seekbar_bg (2131230884) to btn_add_device (2131230888) skips 2131230885
     * to 2131230887, and no field here holds those numbers. A reverse lookup of such a value over
     * these fields finds nothing.
     */
    public static final int btn_add_device = 2131230888;
    public static final int btn_common_disable = 2131230893;
    public static final int btn_common_nor = 2131230894;
    public static final int btn_common_pressed = 2131230895;
    public static final int btn_common_selector = 2131230896;
    /**
     * collect_selector (2131230903) and selector_collect_star (2131231357) have near-identical
     * names but separate values, so the two are not interchangeable.
     */
    public static final int collect_selector = 2131230903;
    public static final int common_check_selector = 2131230906;
    public static final int corner_blue_white_bg = 2131230923;
    public static final int corner_gray_white_bg = 2131230924;
    public static final int edit_forget_pwd_bg = 2131230934;
    public static final int home_header_corner_bg = 2131230935;
    public static final int ic_add = 2131230936;
    public static final int ic_add_item = 2131230940;
    public static final int ic_add_small = 2131230941;
    public static final int ic_avatar = 2131230948;
    public static final int ic_back = 2131230949;
    public static final int ic_back_calendar = 2131230950;
    public static final int ic_back_fast = 2131230951;
    public static final int ic_bluetooth = 2131230953;
    public static final int ic_brightness = 2131230954;
    /**
     * Several ic_ names have a component_ic_ counterpart with a different value. For example,
     * ic_calendar is 2131230955 while component_ic_calendar is 2131230913, and ic_clear is
     * 2131230964 while component_ic_clear is 2131230916. Swapping one prefix for the other selects
     * a different constant.
     */
    public static final int ic_calendar = 2131230955;
    public static final int ic_check_normal = 2131230961;
    public static final int ic_checkbox_nor = 2131230962;
    public static final int ic_checked_unable = 2131230963;
    public static final int ic_clear = 2131230964;
    public static final int ic_click_zoom = 2131230965;
    public static final int ic_close = 2131230967;
    public static final int ic_close_light_normal = 2131230968;
    public static final int ic_close_light_pressed = 2131230969;
    public static final int ic_countdown = 2131230988;
    public static final int ic_countdown_bg = 2131230989;
    public static final int ic_delete = 2131230993;
    public static final int ic_drag = 2131230997;
    public static final int ic_drop_down = 2131230998;
    public static final int ic_drop_down_arrow = 2131230999;
    public static final int ic_drop_down_home = 2131231000;
    public static final int ic_empty_device = 2131231002;
    public static final int ic_environment_info = 2131231005;
    public static final int ic_eye_close = 2131231007;
    public static final int ic_eye_open = 2131231008;
    public static final int ic_feedback = 2131231012;
    public static final int ic_flash_close = 2131231013;
    public static final int ic_flash_open = 2131231014;
    public static final int ic_group = 2131231020;
    public static final int ic_home = 2131231022;
    public static final int ic_humidity = 2131231024;
    public static final int ic_ipc_set_net = 2131231025;
    public static final int ic_lab = 2131231027;
    public static final int ic_left = 2131231035;
    public static final int ic_lighting_manage = 2131231038;
    public static final int ic_living_room_bg = 2131231039;
    public static final int ic_living_room_corner_bg = 2131231040;
    public static final int ic_load_fail = 2131231041;
    public static final int ic_location = 2131231047;
    public static final int ic_location_tip = 2131231048;
    public static final int ic_me = 2131231049;
    public static final int ic_me_remind = 2131231050;
    public static final int ic_me_remind_selected = 2131231051;
    public static final int ic_message = 2131231052;
    public static final int ic_more_arrow_black = 2131231053;
    public static final int ic_more_horiz = 2131231054;
    public static final int ic_music_pause = 2131231060;
    public static final int ic_music_pause_small = 2131231061;
    public static final int ic_music_play = 2131231062;
    public static final int ic_next_arrow = 2131231066;
    public static final int ic_next_calendar = 2131231067;
    public static final int ic_next_fast = 2131231068;
    public static final int ic_not_support = 2131231070;
    public static final int ic_notice = 2131231071;
    public static final int ic_one_key_warn = 2131231072;
    /**
     * Names ending in _normal and _pressed pair up on adjacent values here: 2131231073 and
     * 2131231074, then 2131231075 and 2131231076. selector_open_light and selector_optimization
     * hold their own values, 2131231372 and 2131231373, not either member of a pair.
     */
    public static final int ic_open_light_normal = 2131231073;
    public static final int ic_open_light_pressed = 2131231074;
    public static final int ic_optimization_normal = 2131231075;
    public static final int ic_optimization_pressed = 2131231076;
    public static final int ic_partly_online = 2131231077;
    public static final int ic_pause_tts = 2131231079;
    public static final int ic_play_music_small = 2131231081;
    public static final int ic_play_tts = 2131231082;
    public static final int ic_play_tts_disable = 2131231083;
    public static final int ic_play_tts_small = 2131231084;
    public static final int ic_point_remind = 2131231085;
    public static final int ic_progress_dot_loading = 2131231089;
    public static final int ic_progress_dot_loading_animation = 2131231090;
    public static final int ic_qr_error = 2131231093;
    public static final int ic_quality = 2131231094;
    public static final int ic_remove_item = 2131231095;
    public static final int ic_right = 2131231102;
    public static final int ic_saturation = 2131231103;
    public static final int ic_scene = 2131231104;
    public static final int ic_select = 2131231106;
    public static final int ic_select_nor = 2131231108;
    public static final int ic_set_net_fail = 2131231109;
    public static final int ic_setting = 2131231110;
    public static final int ic_setting_small = 2131231111;
    public static final int ic_shield = 2131231112;
    public static final int ic_star_normal = 2131231120;
    public static final int ic_star_selected = 2131231121;
    public static final int ic_success = 2131231124;
    /**
     * ic_switch_on through ic_switch_thumb_select occupy the five consecutive values 2131231127 to
     * 2131231131.
     */
    public static final int ic_switch_on = 2131231127;
    public static final int ic_switch_small = 2131231128;
    public static final int ic_switch_thumb = 2131231129;
    public static final int ic_switch_thumb_disable = 2131231130;
    public static final int ic_switch_thumb_select = 2131231131;
    public static final int ic_temperature = 2131231138;
    public static final int ic_thumb = 2131231139;
    public static final int ic_toast_warming = 2131231142;
    public static final int ic_warn_small = 2131231160;
    public static final int ic_wifi = 2131231161;
    public static final int ic_wifi_white = 2131231162;
    /**
     * icon_ is a separate prefix from ic_. icon_avatar is 2131231167 while ic_avatar is
     * 2131230948, and icon_back is 2131231168 while ic_back is 2131230949. The icon_ run continues
     * straight on from ic_wifi_white (2131231162) to 2131231163 here.
     */
    public static final int icon_add_circle = 2131231163;
    public static final int icon_add_device = 2131231164;
    public static final int icon_arrow = 2131231165;
    public static final int icon_auto_run = 2131231166;
    public static final int icon_avatar = 2131231167;
    public static final int icon_back = 2131231168;
    public static final int icon_baidu_voice = 2131231169;
    public static final int icon_biorhythm = 2131231171;
    public static final int icon_box_checked = 2131231172;
    public static final int icon_box_nor = 2131231173;
    public static final int icon_cache = 2131231174;
    public static final int icon_clock = 2131231175;
    public static final int icon_default_user = 2131231178;
    public static final int icon_delete_menu = 2131231180;
    public static final int icon_device_control = 2131231181;
    public static final int icon_device_home = 2131231182;
    public static final int icon_favorite_checked = 2131231184;
    public static final int icon_favorite_nor = 2131231185;
    public static final int icon_home_member = 2131231186;
    public static final int icon_home_room = 2131231187;
    public static final int icon_light_off = 2131231189;
    public static final int icon_light_on = 2131231190;
    public static final int icon_location_mark = 2131231191;
    public static final int icon_mail = 2131231192;
    public static final int icon_more = 2131231193;
    public static final int icon_not_support = 2131231194;
    public static final int icon_one_key_run = 2131231195;
    public static final int icon_one_scene = 2131231196;
    public static final int icon_placeholder = 2131231199;
    public static final int icon_play_music = 2131231202;
    public static final int icon_play_tts = 2131231203;
    public static final int icon_privacy_agreement = 2131231204;
    public static final int icon_quick_scene = 2131231207;
    public static final int icon_search = 2131231211;
    public static final int icon_seekbar_thumb = 2131231212;
    public static final int icon_selected = 2131231213;
    public static final int icon_tel = 2131231216;
    public static final int icon_timing = 2131231217;
    public static final int icon_tmall_voice = 2131231218;
    public static final int icon_unselected = 2131231219;
    public static final int icon_upgrade_failure = 2131231220;
    public static final int icon_upgrade_success = 2131231221;
    public static final int icon_user_agreement = 2131231222;
    public static final int icon_version = 2131231223;
    public static final int icon_warning = 2131231224;
    public static final int img_a2_gateway = 2131231227;
    public static final int img_default_empty = 2131231231;
    /**
     * img_device_empty (2131231233) and img_empty_device (2131231235) differ only in word order,
     * and ic_empty_device (2131231002) is a third, separate value.
     */
    public static final int img_device_empty = 2131231233;
    public static final int img_empty_auto = 2131231234;
    public static final int img_empty_device = 2131231235;
    public static final int img_empty_home = 2131231236;
    public static final int img_empty_message = 2131231237;
    public static final int img_empty_one_key = 2131231238;
    public static final int img_empty_paper = 2131231239;
    public static final int img_empty_room = 2131231240;
    public static final int img_fail = 2131231241;
    public static final int img_scene_default_bg = 2131231243;
    public static final int img_success = 2131231244;
    public static final int input_search = 2131231246;
    public static final int layer_divider = 2131231258;
    public static final int layer_me_message = 2131231259;
    public static final int layer_tab_indicator = 2131231260;
    public static final int level_calendar_legend = 2131231262;
    public static final int progress_dialog_bg = 2131231311;
    /**
     * scene_nameing through seekbar_batch_upgrading_bg take the five consecutive values 2131231333
     * to 2131231337. Names are kept exactly as spelled.
     */
    public static final int scene_nameing = 2131231333;
    public static final int scene_nameing_edittext_bg = 2131231334;
    public static final int scene_single_choose = 2131231335;
    public static final int scene_single_unchoose = 2131231336;
    public static final int seekbar_batch_upgrading_bg = 2131231337;
    public static final int selector_bottom_left_8 = 2131231340;
    public static final int selector_bottom_right_8 = 2131231341;
    public static final int selector_checkbox = 2131231352;
    public static final int selector_checkbox_round = 2131231353;
    public static final int selector_circle = 2131231354;
    public static final int selector_close_light = 2131231355;
    public static final int selector_collect_star = 2131231357;
    public static final int selector_common_button_bg = 2131231358;
    public static final int selector_component_status_point = 2131231360;
    public static final int selector_component_thumb = 2131231361;
    public static final int selector_flash_light = 2131231363;
    public static final int selector_item_card = 2131231369;
    public static final int selector_open_light = 2131231372;
    public static final int selector_optimization = 2131231373;
    public static final int selector_play = 2131231374;
    public static final int selector_play_tts = 2131231377;
    public static final int selector_radio = 2131231378;
    /**
     * send_code_bg_fourse and send_code_bg_nomal hold the adjacent values 2131231383 and
     * 2131231384. References must use these spellings as written.
     */
    public static final int send_code_bg_fourse = 2131231383;
    public static final int send_code_bg_nomal = 2131231384;
    /**
     * Because these fields are constant expressions, they can serve as switch case labels. Two
     * fields with equal values used as labels in one switch would not compile, since the labels
     * would be duplicates.
     */
    public static final int shape_16 = 2131231386;
    public static final int shape_19f87820_16 = 2131231387;
    public static final int shape_47c986_round = 2131231394;
    public static final int shape_choose_getway_bg = 2131231405;
    public static final int shape_cicle = 2131231406;
    public static final int shape_corner_8_bg_color = 2131231407;
    public static final int shape_corner_bottom_8dp = 2131231408;
    public static final int shape_dash_line_4dp_corner = 2131231410;
    public static final int shape_device_count = 2131231412;
    public static final int shape_disture_success_bg = 2131231413;
    public static final int shape_dotted_line = 2131231414;
    public static final int shape_edeef0_12 = 2131231418;
    public static final int shape_fafafa_8 = 2131231422;
    public static final int shape_fe9b0e_4_stroke = 2131231423;
    public static final int shape_ffffff_28_top = 2131231427;
    public static final int shape_loading_circle = 2131231430;
    public static final int shape_login_in_bg = 2131231431;
    public static final int shape_point_online = 2131231435;
    public static final int shape_radius_5 = 2131231436;
    public static final int shape_white_8_bottom = 2131231439;
    public static final int shape_white_8_top = 2131231440;
    /**
     * warn_bg_img and warn_btn hold the two largest values, 2131231468 and 2131231469. A field
     * appended after them keeps the ascending order only with a value above 2131231469. Any
     * literal must also stay at or below 2147483647, Integer.MAX_VALUE, to compile as an int.
     */
    public static final int warn_bg_img = 2131231468;
    public static final int warn_btn = 2131231469;
}
