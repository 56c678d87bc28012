/*
 * Maps 372 names to int values, all beginning 0x7f09, so none collides with a value in the other
 * holder classes. Every value in this class is distinct. Each field is a constant variable whose
 * number is inlined into each class that reads it, so a changed value takes effect there only
 * after those classes are rebuilt. The fields are plain ints, so the type system does not stop an
 * R$layout or R$drawable value from being passed where one from here is meant. Values rise with
 * declaration order except at groupIds, and they leave gaps.
 */
package com.garnerix.aylahome;

public final class R$id {
  /**
   * As the only constructor and private, it keeps outside code from instantiating the class;
   * fields are read as R$id.name.
   */
  private R$id() {}

  /**
   * Decimal value is 2131296296: 0x7f090000 is 2131296256, plus 0x28, which is 40. Printing the
   * int without hex formatting gives this number.
   */
  public static final int ab_quit = 0x7f090028;

  /**
   * Jumps from 0x7f090028 to 0x7f090063, so values are not contiguous and an id cannot be found by
   * adding an offset to a neighbour.
   */
  public static final int ad_fl_container = 0x7f090063;

  public static final int addLayout = 0x7f090065;

  public static final int aid_btn_start = 0x7f090067;

  public static final int aid_et_password = 0x7f090068;

  public static final int aid_siv_account = 0x7f090069;

  public static final int appbar_home = 0x7f09009d;

  public static final int awi_tv_help = 0x7f0900a7;

  public static final int btn1 = 0x7f0900c3;

  /**
   * btnNext (0x7f0900c5) and btn_next (0x7f0900d2) are separate constants; choosing the wrong
   * spelling still compiles but yields a different id.
   */
  public static final int btnNext = 0x7f0900c5;

  /**
   * btnRetry is 0x7f0900c6 while btn_retry is 0x7f0900d5; identifiers match exactly, including
   * case and underscores.
   */
  public static final int btnRetry = 0x7f0900c6;

  public static final int btn_action = 0x7f0900c7;

  public static final int btn_add = 0x7f0900c8;

  public static final int btn_add_device = 0x7f0900c9;

  public static final int btn_delete = 0x7f0900cc;

  public static final int btn_done = 0x7f0900cd;

  public static final int btn_home = 0x7f0900cf;

  public static final int btn_next = 0x7f0900d2;

  public static final int btn_remove = 0x7f0900d3;

  public static final int btn_replace = 0x7f0900d4;

  public static final int btn_retry = 0x7f0900d5;

  public static final int btn_try_again = 0x7f0900d8;

  public static final int btn_update = 0x7f0900da;

  public static final int btn_upgrade = 0x7f0900db;

  public static final int cbAgree = 0x7f0900e8;

  public static final int cl_batch_upgrading = 0x7f09010c;

  public static final int coa_rv_content = 0x7f090119;

  public static final int coa_state_layout = 0x7f09011a;

  public static final int colorPick = 0x7f09011f;

  public static final int cv_top_bg = 0x7f09013f;

  /**
   * The three daf_ values are consecutive, 0x7f090140 to 0x7f090142.
   */
  public static final int daf_tv_exit = 0x7f090140;

  public static final int daf_tv_reason = 0x7f090141;

  public static final int daf_tv_retry = 0x7f090142;

  /**
   * One of four header variants with different values: das_headerBar 0x7f090143, headerBar
   * 0x7f0901d2, header_bar 0x7f0901d3 and mHeaderBar 0x7f090312.
   */
  public static final int das_headerBar = 0x7f090143;

  public static final int db_iv_device = 0x7f090145;

  public static final int db_tv_dsn = 0x7f090146;

  public static final int db_tv_home = 0x7f090147;

  public static final int db_tv_tip1 = 0x7f090148;

  public static final int db_tv_tip2 = 0x7f090149;

  public static final int dd_rv_detail = 0x7f09014a;

  /**
   * ddi_btn_next (0x7f09014b) and ddi_et_dsn (0x7f09014c) follow dd_rv_detail (0x7f09014a)
   * directly.
   */
  public static final int ddi_btn_next = 0x7f09014b;

  public static final int ddi_et_dsn = 0x7f09014c;

  public static final int detailLayout = 0x7f09015a;

  public static final int device_refresh = 0x7f09015c;

  public static final int ds_refresh = 0x7f09017d;

  public static final int dt_iv_pic = 0x7f09017f;

  public static final int dt_tv_tips = 0x7f090180;

  public static final int emptyLayout = 0x7f09018c;

  public static final int et_input_value = 0x7f090198;

  public static final int fl_add_device = 0x7f0901a5;

  public static final int fl_container = 0x7f0901a6;

  public static final int fl_delete = 0x7f0901a8;

  public static final int fl_fragment_container = 0x7f0901a9;

  public static final int fl_switch_container = 0x7f0901aa;

  public static final int gaf_rv_content = 0x7f0901b7;

  public static final int gdf_btn_remove = 0x7f0901b8;

  public static final int gi_btn_next = 0x7f0901bb;

  public static final int gi_tv_bind_tip = 0x7f0901bc;

  public static final int gi_tv_dsn = 0x7f0901bd;

  public static final int group_disable = 0x7f0901c7;

  public static final int group_edit = 0x7f0901c9;

  public static final int group_normal = 0x7f0901ca;

  public static final int group_show_all = 0x7f0901cb;

  public static final int group_show_device = 0x7f0901cc;

  public static final int group_show_purpose = 0x7f0901cd;

  /**
   * Declared after group_show_purpose (0x7f0901cd), yet its value 0x7f0901c4 is below
   * group_disable's 0x7f0901c7; this is the only place in the class where source order and numeric
   * order disagree, and the value still clashes with no other.
   */
  public static final int groupIds = 0x7f0901c4;

  public static final int gsd_rv_content = 0x7f0901d0;

  /**
   * headerBar and header_bar below differ by only one, 0x7f0901d2 versus 0x7f0901d3, so a mix-up
   * between them is easy to miss.
   */
  public static final int headerBar = 0x7f0901d2;

  public static final int header_bar = 0x7f0901d3;

  public static final int home_refresh = 0x7f0901db;

  public static final int image = 0x7f0901e9;

  public static final int indicator_home = 0x7f0901f3;

  public static final int input_content = 0x7f0901f8;

  public static final int input_keyword = 0x7f0901fb;

  /**
   * input_name, input_name1 and input_name2 take the consecutive values 0x7f0901fc, 0x7f0901fd and
   * 0x7f0901fe.
   */
  public static final int input_name = 0x7f0901fc;

  public static final int input_name1 = 0x7f0901fd;

  public static final int input_name2 = 0x7f0901fe;

  public static final int input_search = 0x7f090202;

  public static final int intelligence_tabLayout = 0x7f090203;

  public static final int ipv_pwd = 0x7f09020a;

  public static final int item_alarm_type = 0x7f09020d;

  public static final int item_all_day = 0x7f09020e;

  public static final int item_background = 0x7f090210;

  public static final int item_device = 0x7f090212;

  public static final int item_enable_time = 0x7f090213;

  public static final int item_end_time = 0x7f090214;

  public static final int item_icon = 0x7f090215;

  public static final int item_interval = 0x7f090217;

  public static final int item_name = 0x7f09021a;

  public static final int item_notice = 0x7f09021c;

  public static final int item_ota = 0x7f09021d;

  public static final int item_quick_scene = 0x7f090220;

  public static final int item_repeat_day = 0x7f090222;

  public static final int item_repeat_time = 0x7f090223;

  public static final int item_start_time = 0x7f090226;

  public static final int item_switch_all = 0x7f090227;

  public static final int item_switch_timer = 0x7f090228;

  public static final int item_timer_range = 0x7f090229;

  public static final int item_voice = 0x7f09022d;

  /**
   * ivBack is 0x7f09022f; the similarly named iv_back is 0x7f090275.
   */
  public static final int ivBack = 0x7f09022f;

  public static final int ivCheckAll = 0x7f090231;

  public static final int ivCheckDevice = 0x7f090232;

  public static final int ivCheckUse = 0x7f090233;

  public static final int ivCover = 0x7f09023e;

  public static final int ivEmptyCover = 0x7f090242;

  public static final int ivFail = 0x7f090243;

  /**
   * ivIcon (0x7f090249) and iv_icon (0x7f09028a) are distinct constants.
   */
  public static final int ivIcon = 0x7f090249;

  /**
   * Differs from R$drawable.iv_loading (0x7f08020f); both the spelling and the holder class decide
   * which value is read.
   */
  public static final int ivLoading = 0x7f09024b;

  public static final int ivRight = 0x7f090259;

  public static final int iv_action_icon = 0x7f09026d;

  public static final int iv_add = 0x7f09026e;

  public static final int iv_add_action = 0x7f09026f;

  public static final int iv_add_condition = 0x7f090270;

  public static final int iv_add_devices = 0x7f090271;

  public static final int iv_anim = 0x7f090272;

  public static final int iv_arrow = 0x7f090273;

  public static final int iv_avatar = 0x7f090274;

  public static final int iv_back = 0x7f090275;

  public static final int iv_background = 0x7f090278;

  public static final int iv_check = 0x7f09027b;

  public static final int iv_check_status = 0x7f09027c;

  public static final int iv_close = 0x7f09027e;

  public static final int iv_collect = 0x7f090280;

  public static final int iv_device = 0x7f090283;

  public static final int iv_drag = 0x7f090285;

  public static final int iv_empty = 0x7f090287;

  public static final int iv_home_setting = 0x7f090289;

  public static final int iv_icon = 0x7f09028a;

  public static final int iv_intelligence_add = 0x7f09028d;

  public static final int iv_left = 0x7f09028e;

  public static final int iv_member = 0x7f090290;

  public static final int iv_more = 0x7f090292;

  public static final int iv_multi_pick = 0x7f090293;

  public static final int iv_name = 0x7f090294;

  public static final int iv_open = 0x7f090297;

  public static final int iv_open_off = 0x7f090298;

  public static final int iv_optimization = 0x7f090299;

  public static final int iv_parent_check = 0x7f09029a;

  public static final int iv_parent_drop_down = 0x7f09029b;

  public static final int iv_parent_icon = 0x7f09029c;

  public static final int iv_parent_remove = 0x7f09029d;

  public static final int iv_point = 0x7f0902a1;

  public static final int iv_pwd = 0x7f0902a2;

  public static final int iv_read_status = 0x7f0902a4;

  public static final int iv_remove = 0x7f0902a5;

  public static final int iv_room = 0x7f0902a9;

  public static final int iv_select = 0x7f0902aa;

  public static final int iv_setting = 0x7f0902ad;

  public static final int iv_status = 0x7f0902ae;

  public static final int iv_sub_check = 0x7f0902af;

  public static final int iv_sub_icon = 0x7f0902b0;

  public static final int iv_sub_remove = 0x7f0902b1;

  public static final int iv_usage_icon = 0x7f0902b3;

  public static final int iv_warn = 0x7f0902b4;

  /**
   * The eight jd_ constants form an unbroken run, 0x7f0902c1 through 0x7f0902c8.
   */
  public static final int jd_btn_next = 0x7f0902c1;

  public static final int jd_cb_confirm = 0x7f0902c2;

  public static final int jd_iv_picture = 0x7f0902c3;

  public static final int jd_tv_step1 = 0x7f0902c4;

  public static final int jd_tv_step2 = 0x7f0902c5;

  public static final int jd_view_point1 = 0x7f0902c6;

  public static final int jd_view_point2 = 0x7f0902c7;

  public static final int jd_view_point3 = 0x7f0902c8;

  public static final int layer_info = 0x7f0902d3;

  public static final int layout = 0x7f0902d4;

  public static final int layout_upgrade = 0x7f0902d6;

  public static final int leftRecyclerView = 0x7f0902d9;

  public static final int left_iv = 0x7f0902dc;

  /**
   * line (0x7f0902df), v_line (0x7f0905ff) and view_line (0x7f090610) are three unrelated values.
   */
  public static final int line = 0x7f0902df;

  public static final int ll_icon_container = 0x7f0902f9;

  public static final int ll_loading = 0x7f0902fa;

  public static final int loadingLayout = 0x7f090305;

  public static final int mHeaderBar = 0x7f090312;

  public static final int main_bottom_bar = 0x7f09031a;

  /**
   * The six mdf_ constants are consecutive, 0x7f090332 through 0x7f090337.
   */
  public static final int mdf_btn_next = 0x7f090332;

  public static final int mdf_iv_loading = 0x7f090333;

  public static final int mdf_iv_retry = 0x7f090334;

  public static final int mdf_rv_content = 0x7f090335;

  public static final int mdf_tv_countdown = 0x7f090336;

  public static final int mdf_tv_loading = 0x7f090337;

  public static final int ms_refresh = 0x7f09034f;

  public static final int ms_rv_content = 0x7f090350;

  public static final int ms_state = 0x7f090351;

  public static final int nameLayout = 0x7f09036d;

  public static final int notice_point = 0x7f09037d;

  public static final int ntr_tv_time = 0x7f09038a;

  public static final int ota_point = 0x7f0903a8;

  public static final int pagView = 0x7f0903ae;

  public static final int pagerIndicator = 0x7f0903af;

  public static final int recyclerview = 0x7f090402;

  /**
   * refreshLayout (0x7f090404), refresh_layout (0x7f090407) and rf_layout (0x7f09040f) are each
   * separate ids.
   */
  public static final int refreshLayout = 0x7f090404;

  public static final int refresh_auto_run = 0x7f090405;

  public static final int refresh_family = 0x7f090406;

  public static final int refresh_layout = 0x7f090407;

  public static final int refresh_one_key = 0x7f090408;

  public static final int rf_layout = 0x7f09040f;

  public static final int rightRecyclerView = 0x7f090411;

  public static final int rl_anim = 0x7f09041c;

  public static final int roomLayout = 0x7f090423;

  public static final int root_layout = 0x7f090426;

  public static final int root_view = 0x7f090428;

  public static final int rv = 0x7f09042b;

  public static final int rvDevice = 0x7f09042e;

  public static final int rvGroup = 0x7f090430;

  public static final int rv_action = 0x7f090433;

  public static final int rv_auto_run = 0x7f090435;

  public static final int rv_condition = 0x7f090437;

  public static final int rv_content = 0x7f090438;

  public static final int rv_device = 0x7f09043a;

  public static final int rv_device_property = 0x7f09043b;

  public static final int rv_exist_device = 0x7f09043c;

  public static final int rv_family = 0x7f09043d;

  public static final int rv_functions = 0x7f09043e;

  public static final int rv_home = 0x7f09043f;

  public static final int rv_icon = 0x7f090440;

  public static final int rv_message = 0x7f090442;

  public static final int rv_music = 0x7f090443;

  public static final int rv_one_key_rule = 0x7f090444;

  public static final int rv_room = 0x7f090447;

  public static final int rv_search = 0x7f090448;

  public static final int rv_upgrade_dev = 0x7f09044b;

  public static final int rv_upgrading = 0x7f09044c;

  public static final int rv_value = 0x7f09044d;

  public static final int rv_weekday = 0x7f09044e;

  public static final int ry_room_list = 0x7f090450;

  public static final int sad_rv_device = 0x7f090451;

  public static final int sb_color_temp = 0x7f090456;

  public static final int sb_color_value = 0x7f090457;

  public static final int sb_light = 0x7f090458;

  public static final int sb_rv_background = 0x7f090459;

  public static final int scroll_view = 0x7f090472;

  public static final int sd_btn_action = 0x7f090474;

  public static final int sd_tv_connect_ap = 0x7f090475;

  /**
   * seekBar, seekBar_color_temp and seekBar_light are consecutive (0x7f090481 to 0x7f090483) and
   * differ from sb_color_temp (0x7f090456) and sb_light (0x7f090458).
   */
  public static final int seekBar = 0x7f090481;

  public static final int seekBar_color_temp = 0x7f090482;

  public static final int seekBar_light = 0x7f090483;

  public static final int sg_rv_exist_device = 0x7f090489;

  public static final int shadowLayout = 0x7f09048b;

  public static final int siv_auto_upgrade = 0x7f09049f;

  public static final int siv_upgrade_time = 0x7f0904a7;

  public static final int siv_wifi = 0x7f0904aa;

  public static final int sks_rv_content = 0x7f0904ad;

  public static final int sku_rv_usage = 0x7f0904ae;

  public static final int sku_state = 0x7f0904af;

  public static final int sl_countdown = 0x7f0904b0;

  public static final int sl_lighting_switch = 0x7f0904b3;

  /**
   * stateLayout (0x7f0904da) is separate from coa_state_layout (0x7f09011a), ms_state (0x7f090351)
   * and sku_state (0x7f0904af).
   */
  public static final int stateLayout = 0x7f0904da;

  public static final int sus_tv_exist_device = 0x7f0904e9;

  public static final int swipeLayout = 0x7f0904f0;

  public static final int switch_open = 0x7f0904f5;

  public static final int tab_home = 0x7f0904fa;

  public static final int tab_message = 0x7f0904fc;

  public static final int tab_room = 0x7f0904fd;

  public static final int text = 0x7f090513;

  public static final int toggleButtonGroup = 0x7f090533;

  public static final int tvAdd = 0x7f090544;

  public static final int tvAll = 0x7f090546;

  /**
   * tvCancel is 0x7f090547 and tv_cancel is 0x7f09057b; tvConfirm (0x7f09054c) and tv_confirm
   * (0x7f090581) follow the same split.
   */
  public static final int tvCancel = 0x7f090547;

  public static final int tvConfirm = 0x7f09054c;

  /**
   * tvContent (0x7f09054d) and tv_content (0x7f090582) are distinct.
   */
  public static final int tvContent = 0x7f09054d;

  /**
   * Three countdown ids exist with different values: tvCountDown 0x7f09054e, tv_countdown
   * 0x7f090584 and mdf_tv_countdown 0x7f090336.
   */
  public static final int tvCountDown = 0x7f09054e;

  public static final int tvDesc = 0x7f090550;

  public static final int tvDevice = 0x7f090551;

  public static final int tvEmptyDesc = 0x7f090556;

  public static final int tvEmptyStatus = 0x7f090557;

  public static final int tvGuide = 0x7f09055b;

  /**
   * tvName is 0x7f09055e, tv_name is 0x7f0905b0 and item_name is 0x7f09021a; each names its own
   * id.
   */
  public static final int tvName = 0x7f09055e;

  public static final int tvResult = 0x7f090565;

  public static final int tvRoom = 0x7f090567;

  /**
   * tvStatus (0x7f09056d) and tv_status (0x7f0905c7) are separate constants.
   */
  public static final int tvStatus = 0x7f09056d;

  /**
   * tvTitle (0x7f090570) and tv_title (0x7f0905d0) are separate constants.
   */
  public static final int tvTitle = 0x7f090570;

  public static final int tvUnbind = 0x7f090573;

  public static final int tvUnusual = 0x7f090574;

  public static final int tvUse = 0x7f090575;

  public static final int tvValue = 0x7f090576;

  public static final int tvWifi = 0x7f090578;

  public static final int tv_action_time = 0x7f090579;

  public static final int tv_all_select = 0x7f09057a;

  public static final int tv_cancel = 0x7f09057b;

  public static final int tv_close_all = 0x7f09057c;

  public static final int tv_color_temp_value = 0x7f09057e;

  public static final int tv_color_value = 0x7f09057f;

  public static final int tv_condition = 0x7f090580;

  public static final int tv_confirm = 0x7f090581;

  public static final int tv_content = 0x7f090582;

  public static final int tv_count = 0x7f090583;

  public static final int tv_countdown = 0x7f090584;

  public static final int tv_current_version = 0x7f090585;

  public static final int tv_date = 0x7f090586;

  public static final int tv_delete = 0x7f090587;

  public static final int tv_dev_info = 0x7f090589;

  public static final int tv_device = 0x7f09058a;

  public static final int tv_device_count = 0x7f09058b;

  public static final int tv_device_name = 0x7f09058c;

  public static final int tv_done = 0x7f09058d;

  public static final int tv_effect_type = 0x7f09058f;

  public static final int tv_error = 0x7f090592;

  public static final int tv_exist_device = 0x7f090594;

  public static final int tv_function_name = 0x7f090595;

  public static final int tv_group = 0x7f090596;

  public static final int tv_hint = 0x7f09059b;

  public static final int tv_home_name = 0x7f09059c;

  public static final int tv_hour = 0x7f09059d;

  public static final int tv_humidity = 0x7f09059e;

  public static final int tv_key = 0x7f0905a0;

  public static final int tv_light_title = 0x7f0905a5;

  public static final int tv_link_type = 0x7f0905a6;

  public static final int tv_member = 0x7f0905ac;

  public static final int tv_member_count = 0x7f0905ad;

  public static final int tv_message = 0x7f0905ae;

  public static final int tv_name = 0x7f0905b0;

  public static final int tv_new_version = 0x7f0905b1;

  public static final int tv_open_all = 0x7f0905b2;

  public static final int tv_open_close = 0x7f0905b3;

  public static final int tv_parent_name = 0x7f0905b4;

  public static final int tv_parent_room = 0x7f0905b5;

  public static final int tv_percent = 0x7f0905b6;

  public static final int tv_phone = 0x7f0905b8;

  public static final int tv_quality = 0x7f0905bc;

  public static final int tv_read = 0x7f0905bd;

  public static final int tv_retry = 0x7f0905be;

  public static final int tv_room = 0x7f0905c0;

  public static final int tv_room_count = 0x7f0905c1;

  public static final int tv_search_again = 0x7f0905c2;

  public static final int tv_select_all = 0x7f0905c5;

  public static final int tv_status = 0x7f0905c7;

  public static final int tv_status_name = 0x7f0905c8;

  public static final int tv_sub_name = 0x7f0905c9;

  public static final int tv_temperature = 0x7f0905cc;

  public static final int tv_time = 0x7f0905cd;

  public static final int tv_tip = 0x7f0905ce;

  /**
   * Immediately follows tv_tip: 0x7f0905ce then 0x7f0905cf.
   */
  public static final int tv_tip1 = 0x7f0905cf;

  public static final int tv_title = 0x7f0905d0;

  public static final int tv_type = 0x7f0905d3;

  public static final int tv_unit = 0x7f0905d4;

  public static final int tv_upgrade = 0x7f0905d9;

  public static final int tv_upgrade_tip = 0x7f0905da;

  public static final int tv_upgrading = 0x7f0905db;

  public static final int tv_upgrading_content = 0x7f0905dc;

  public static final int tv_upgrading_desc = 0x7f0905dd;

  public static final int tv_usage_name = 0x7f0905de;

  public static final int tv_version = 0x7f0905e0;

  public static final int tv_warn = 0x7f0905e2;

  public static final int useLayout = 0x7f0905f6;

  public static final int v_line = 0x7f0905ff;

  /**
   * viewDivider (0x7f090605) and view_divider (0x7f090608) are distinct.
   */
  public static final int viewDivider = 0x7f090605;

  /**
   * viewPager is 0x7f090606 while viewpager is 0x7f09061f; they differ only in letter case, which
   * Java treats as different names.
   */
  public static final int viewPager = 0x7f090606;

  public static final int view_bg = 0x7f090607;

  public static final int view_divider = 0x7f090608;

  public static final int view_header = 0x7f09060d;

  public static final int view_input_bg = 0x7f09060e;

  public static final int view_line = 0x7f090610;

  public static final int view_line_left = 0x7f090611;

  public static final int view_line_right = 0x7f090612;

  public static final int view_mask = 0x7f090613;

  public static final int view_point = 0x7f090615;

  public static final int view_space = 0x7f090617;

  public static final int view_title_bg = 0x7f090618;

  public static final int view_usage_background = 0x7f09061d;

  public static final int viewpager = 0x7f09061f;

  public static final int viewpager_device = 0x7f090620;

  public static final int viewpager_home = 0x7f090621;

  public static final int viewpager_intelligence = 0x7f090622;

  public static final int viewpager_message = 0x7f090623;

  public static final int waf_btn_retry = 0x7f09062d;

  public static final int waf_tv_reason = 0x7f09062e;

  /**
   * The hour, minute and second wheel ids are consecutive, 0x7f090634 to 0x7f090636.
   */
  public static final int wheelHourView = 0x7f090634;

  public static final int wheelMinuteView = 0x7f090635;

  public static final int wheelSecondView = 0x7f090636;

  public static final int wheel_operator = 0x7f09063e;

  public static final int wheel_value = 0x7f09063f;

  public static final int ws_btn_save = 0x7f090645;

  /**
   * The largest value here. From ab_quit's 0x7f090028 to this 0x7f090646 is 0x61e, or 1566, so the
   * range spans 1567 slots, of which 372 are named. Most numbers in between are therefore unused
   * by this class.
   */
  public static final int ws_rv_weekday = 0x7f090646;
}
