/*
 * Holds 136 int constants, all beginning 0x7f0c, so no value here collides with one from another
 * holder class. Values are distinct and rise strictly in declaration order, with gaps between some
 * neighbours. Each field is a constant variable whose number is inlined into any class that uses
 * it. The private constructor leaves static access as the only use.
 */
package com.garnerix.aylahome;

public final class R$layout {
  private R$layout() {}

  /**
   * The smallest value here. Its decimal value is 2131492895: 0x7f0c0000 is 2131492864, plus 0x1f,
   * which is 31.
   */
  public static final int activity_add_group = 0x7f0c001f;

  public static final int activity_advanced_function = 0x7f0c0021;

  public static final int activity_ap_distribute = 0x7f0c0028;

  public static final int activity_auto_upgrade = 0x7f0c0029;

  public static final int activity_batch_upgrade = 0x7f0c002a;

  public static final int activity_batch_upgrade_manage = 0x7f0c002b;

  public static final int activity_ble_guide = 0x7f0c002c;

  public static final int activity_check_ota_version = 0x7f0c0034;

  public static final int activity_choose_device = 0x7f0c0035;

  public static final int activity_choose_device_status = 0x7f0c0036;

  public static final int activity_choose_one_key_for_action = 0x7f0c0037;

  public static final int activity_choose_room = 0x7f0c0038;

  public static final int activity_condition = 0x7f0c0039;

  public static final int activity_create_tts_content = 0x7f0c003b;

  /**
   * References must use the spelling dalay exactly; any other spelling is an unknown symbol and
   * will not compile.
   */
  public static final int activity_dalay_timer = 0x7f0c003c;

  public static final int activity_device_add_category_list = 0x7f0c003f;

  public static final int activity_device_add_fail = 0x7f0c0040;

  public static final int activity_device_add_success = 0x7f0c0041;

  public static final int activity_device_bound = 0x7f0c0042;

  public static final int activity_device_detail = 0x7f0c0044;

  public static final int activity_device_dsn_input = 0x7f0c0045;

  public static final int activity_device_rename = 0x7f0c0047;

  public static final int activity_device_setting = 0x7f0c0048;

  public static final int activity_device_status_manager = 0x7f0c0049;

  public static final int activity_distribute_type = 0x7f0c004a;

  public static final int activity_gateway_select = 0x7f0c004e;

  public static final int activity_group_advance_function = 0x7f0c004f;

  public static final int activity_group_device_manager = 0x7f0c0050;

  public static final int activity_group_sub_device = 0x7f0c0051;

  public static final int activity_hongyan_distributenet = 0x7f0c0055;

  public static final int activity_light_manage_list = 0x7f0c005b;

  public static final int activity_light_switch = 0x7f0c005c;

  public static final int activity_main = 0x7f0c005e;

  public static final int activity_multi_device_add_fail = 0x7f0c0063;

  public static final int activity_multi_device_bind_success = 0x7f0c0064;

  public static final int activity_multi_device_found = 0x7f0c0065;

  public static final int activity_music_search = 0x7f0c0066;

  public static final int activity_notice_record = 0x7f0c006a;

  public static final int activity_ota_processing = 0x7f0c006c;

  public static final int activity_ota_result = 0x7f0c006d;

  public static final int activity_pre_group_update = 0x7f0c0071;

  public static final int activity_scene_icon_select = 0x7f0c007c;

  public static final int activity_scene_setting = 0x7f0c007d;

  public static final int activity_scene_setting_enable_time = 0x7f0c007e;

  public static final int activity_scene_setting_repeat_data = 0x7f0c007f;

  public static final int activity_search_device = 0x7f0c0080;

  public static final int activity_search_product = 0x7f0c0081;

  public static final int activity_select_a6_device = 0x7f0c0082;

  public static final int activity_select_background = 0x7f0c0083;

  public static final int activity_select_device_room = 0x7f0c0084;

  public static final int activity_sensor_alarm = 0x7f0c0087;

  public static final int activity_set_network = 0x7f0c0089;

  public static final int activity_set_network_fail = 0x7f0c008a;

  public static final int activity_set_network_result = 0x7f0c008b;

  public static final int activity_set_networking = 0x7f0c008c;

  public static final int activity_switch_group_use_setting = 0x7f0c0093;

  public static final int activity_switch_key_setting = 0x7f0c0094;

  public static final int activity_switch_key_usage = 0x7f0c0095;

  public static final int activity_switch_rename = 0x7f0c0096;

  public static final int activity_switch_setting = 0x7f0c0097;

  public static final int activity_time_range_setting = 0x7f0c0099;

  public static final int activity_timer_setting = 0x7f0c009a;

  public static final int activity_use_setting = 0x7f0c009c;

  public static final int activity_weekday_select = 0x7f0c00a2;

  public static final int activity_wifi_add_fail = 0x7f0c00a3;

  /**
   * Followed by a gap of 0x54 (84) before dialog_change_home at 0x7f0c00f8.
   */
  public static final int activity_wifi_add_input = 0x7f0c00a4;

  public static final int dialog_change_home = 0x7f0c00f8;

  public static final int dialog_display_mode = 0x7f0c0101;

  /**
   * Separate from item_usable_group_device (0x7f0c0166) despite the shared wording; its value is
   * 0x7f0c010b.
   */
  public static final int dialog_usable_group_device = 0x7f0c010b;

  /**
   * The name is kept as found_hongyan_getway_list, and references must match it letter for letter.
   */
  public static final int found_hongyan_getway_list = 0x7f0c010e;

  public static final int fragment_ap_wifi_input = 0x7f0c0110;

  public static final int fragment_auto_run = 0x7f0c0111;

  public static final int fragment_color_light = 0x7f0c0114;

  public static final int fragment_color_temperature = 0x7f0c0115;

  public static final int fragment_color_value = 0x7f0c0116;

  public static final int fragment_family = 0x7f0c0118;

  public static final int fragment_gateway_info = 0x7f0c011a;

  public static final int fragment_home = 0x7f0c011b;

  public static final int fragment_home_device = 0x7f0c011c;

  public static final int fragment_intelligencecontrol = 0x7f0c011e;

  public static final int fragment_join_distribute = 0x7f0c011f;

  public static final int fragment_me = 0x7f0c0120;

  public static final int fragment_message = 0x7f0c0121;

  /**
   * fragment_new_home through fragment_white_light take the unbroken run 0x7f0c0122 to 0x7f0c0129.
   */
  public static final int fragment_new_home = 0x7f0c0122;

  public static final int fragment_number_value = 0x7f0c0123;

  public static final int fragment_one_key = 0x7f0c0124;

  public static final int fragment_percent_value = 0x7f0c0125;

  public static final int fragment_room = 0x7f0c0126;

  public static final int fragment_setup_distribute = 0x7f0c0127;

  public static final int fragment_single_choice_value = 0x7f0c0128;

  public static final int fragment_white_light = 0x7f0c0129;

  public static final int item_auto_run = 0x7f0c0132;

  public static final int item_batch_upgrade = 0x7f0c0133;

  public static final int item_batch_upgrading = 0x7f0c0134;

  public static final int item_choose_one_key = 0x7f0c0135;

  public static final int item_choose_task = 0x7f0c0136;

  public static final int item_device_add = 0x7f0c0139;

  public static final int item_device_add_category = 0x7f0c013a;

  public static final int item_device_detail = 0x7f0c013b;

  public static final int item_device_home = 0x7f0c013c;

  public static final int item_environment = 0x7f0c013e;

  /**
   * The three item_exist_group_device constants are consecutive, 0x7f0c013f to 0x7f0c0141.
   */
  public static final int item_exist_group_device = 0x7f0c013f;

  public static final int item_exist_group_device_parent_node = 0x7f0c0140;

  public static final int item_exist_group_device_sub_node = 0x7f0c0141;

  public static final int item_family_lighting = 0x7f0c0142;

  public static final int item_gateway_select = 0x7f0c0144;

  public static final int item_group = 0x7f0c0145;

  public static final int item_group_device = 0x7f0c0146;

  public static final int item_home_pager = 0x7f0c0147;

  public static final int item_light_room_list = 0x7f0c014c;

  public static final int item_notice_record = 0x7f0c014f;

  public static final int item_notice_record_time = 0x7f0c0150;

  public static final int item_one_key = 0x7f0c0151;

  public static final int item_pager_choose_device = 0x7f0c0152;

  public static final int item_pre_group_device = 0x7f0c0154;

  public static final int item_room = 0x7f0c0156;

  public static final int item_scene_action = 0x7f0c0158;

  public static final int item_scene_condition = 0x7f0c0159;

  public static final int item_scene_icon = 0x7f0c015a;

  public static final int item_scene_one_key_condition = 0x7f0c015b;

  public static final int item_select_background = 0x7f0c015c;

  public static final int item_select_weekday = 0x7f0c015e;

  public static final int item_sub_category = 0x7f0c0162;

  public static final int item_switch_key_setting = 0x7f0c0163;

  public static final int item_switch_key_usage = 0x7f0c0164;

  /**
   * The three item_usable_group_device constants are consecutive, 0x7f0c0166 to 0x7f0c0168.
   */
  public static final int item_usable_group_device = 0x7f0c0166;

  public static final int item_usable_group_device_parent_node = 0x7f0c0167;

  public static final int item_usable_group_device_sub_node = 0x7f0c0168;

  public static final int layout_common_item = 0x7f0c0172;

  /**
   * Followed by a jump from 0x7f0c0174 to scene_empty_data at 0x7f0c01cf.
   */
  public static final int layout_device_exit_cloud = 0x7f0c0174;

  public static final int scene_empty_data = 0x7f0c01cf;

  /**
   * scene_empty_data (0x7f0c01cf) and scene_view_empty (0x7f0c01d0) are adjacent values with
   * similar names, so a mix-up between them still compiles.
   */
  public static final int scene_view_empty = 0x7f0c01d0;

  public static final int view_empty_add = 0x7f0c01f9;

  public static final int view_empty_home_card = 0x7f0c01fc;

  public static final int view_scene_placeholder = 0x7f0c0203;

  /**
   * The largest value here. The range from 0x7f0c001f to 0x7f0c0204 covers 486 slots, of which 136
   * are named.
   */
  public static final int view_three_way_switch = 0x7f0c0204;
}
