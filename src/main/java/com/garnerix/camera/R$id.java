/*
 * Holds integer handles for view identifiers, one per name, with values rising strictly in the
 * character-code order of the names, so uppercase letters sort before the underscore and the
 * underscore before lowercase letters.
 */
package com.garnerix.camera;

/**
 * As constant variables, these numbers are copied into each class that reads them when that class
 * is compiled; a reader built against an older value keeps using it until it is rebuilt.
 */
public final class R$id {
  /**
   * An identifier is only a number; findViewById returns null when no view in the searched tree
   * carries it, so a handle must match the layout being searched.
   */
  public static final int add_device_retry = 2131296358;
  public static final int bind_home_name = 2131296438;
  public static final int bind_one = 2131296439;
  public static final int bind_two = 2131296440;
  /**
   * btnCompleted (2131296452) sorts before btn_add (2131296456) because uppercase C comes before
   * the underscore in character codes.
   */
  public static final int btnCompleted = 2131296452;
  public static final int btn_add = 2131296456;
  public static final int btn_next = 2131296466;
  public static final int btn_retry = 2131296469;
  /**
   * The ccl_ handles are a set of their own, apart from similar names elsewhere: ccl_iv_snapshot
   * is 2131296493 while ivSnapshot is 2131296864.
   */
  public static final int ccl_iv_back = 2131296489;
  public static final int ccl_iv_more = 2131296490;
  public static final int ccl_iv_portrait = 2131296491;
  public static final int ccl_iv_record = 2131296492;
  public static final int ccl_iv_snapshot = 2131296493;
  public static final int ccl_iv_snapshot_display = 2131296494;
  public static final int ccl_iv_talk = 2131296495;
  public static final int ccl_iv_volume = 2131296496;
  public static final int ccl_preview = 2131296497;
  public static final int ccl_rv_clarity = 2131296498;
  public static final int ccl_tv_definition = 2131296499;
  public static final int ccl_tv_scale = 2131296500;
  public static final int ccl_tv_time = 2131296501;
  public static final int ccl_tv_title = 2131296502;
  public static final int cloudLandIds = 2131296531;
  public static final int cloudLandStub = 2131296532;
  public static final int cloudPortIds = 2131296533;
  public static final int cloudStub = 2131296534;
  public static final int cloud_line_land = 2131296535;
  public static final int cloud_line_port = 2131296536;
  public static final int codeTitle = 2131296540;
  public static final int colon = 2131296542;
  public static final int daf_tv_reason = 2131296577;
  public static final int deleteLayout = 2131296594;
  public static final int ds_refresh = 2131296637;
  /**
   * dsnTitle, tvDsn, tvDsnWarning and iv_dsn are four separate identifiers (2131296638,
   * 2131297618, 2131297619, 2131296902).
   */
  public static final int dsnTitle = 2131296638;
  public static final int error_info = 2131296660;
  /**
   * error_retry (2131296661), btn_retry (2131296469) and add_device_retry (2131296358) are three
   * separate identifiers, so a lookup with one will not find a view tagged with another.
   */
  public static final int error_retry = 2131296661;
  public static final int groupIds = 2131296708;
  public static final int groupLandIds = 2131296709;
  public static final int groupPortIds = 2131296710;
  /**
   * headerBar (2131296722) and header_bar (2131296723) are different identifiers one apart; a view
   * tagged with one is not found by the other.
   */
  public static final int headerBar = 2131296722;
  public static final int header_bar = 2131296723;
  public static final int ia_iv_cover = 2131296734;
  public static final int ia_iv_video_tag = 2131296735;
  public static final int ia_rv_content = 2131296736;
  public static final int ia_tv_time = 2131296737;
  public static final int icon = 2131296738;
  public static final int ijkPlayer = 2131296743;
  public static final int img_error = 2131296749;
  public static final int img_result = 2131296750;
  public static final int indicator = 2131296753;
  public static final int interval = 2131296772;
  public static final int ip_iv_back = 2131296775;
  public static final int ip_iv_delete = 2131296776;
  public static final int ip_touchImageView = 2131296777;
  /**
   * The camelCase iv names and the iv_ names are separate sets: ivDown is 2131296832 while iv_down
   * is 2131296900, and Up, Left, Right and Icon split the same way.
   */
  public static final int ivBack = 2131296815;
  public static final int ivBase = 2131296816;
  public static final int ivClose = 2131296820;
  public static final int ivCloseTalk = 2131296821;
  public static final int ivCloud = 2131296822;
  public static final int ivCloudCursor = 2131296823;
  public static final int ivCloudLand = 2131296824;
  public static final int ivCloudLine = 2131296825;
  public static final int ivCloudPortCursor = 2131296826;
  public static final int ivCloudPortLine = 2131296827;
  public static final int ivCollect = 2131296828;
  public static final int ivControlTouchBg = 2131296829;
  public static final int ivCover = 2131296830;
  public static final int ivDelete = 2131296831;
  public static final int ivDown = 2131296832;
  public static final int ivDownload = 2131296833;
  public static final int ivFail = 2131296835;
  public static final int ivFavorites = 2131296836;
  public static final int ivFold = 2131296838;
  public static final int ivFullScreen = 2131296839;
  public static final int ivGoBackLand = 2131296840;
  public static final int ivIcon = 2131296841;
  public static final int ivLeft = 2131296842;
  public static final int ivLoading = 2131296843;
  public static final int ivNext = 2131296844;
  public static final int ivNextLand = 2131296845;
  public static final int ivOrientation = 2131296846;
  public static final int ivPlay = 2131296847;
  public static final int ivPlayLand = 2131296848;
  public static final int ivPlayStatus = 2131296849;
  public static final int ivPrevious = 2131296850;
  public static final int ivPreviousLand = 2131296851;
  public static final int ivRecord = 2131296852;
  public static final int ivRecordLand = 2131296853;
  public static final int ivRecordStatus = 2131296854;
  public static final int ivReplay = 2131296855;
  public static final int ivResetDevice = 2131296856;
  public static final int ivRight = 2131296857;
  public static final int ivScreenShot = 2131296859;
  public static final int ivSleep = 2131296861;
  public static final int ivSleepLand = 2131296862;
  /**
   * ivSnapShotLand (2131296863) and ivSnapshotLand (2131296866) differ only in the case of one
   * letter, yet they are distinct identifiers, so the exact spelling decides which view is found.
   */
  public static final int ivSnapShotLand = 2131296863;
  public static final int ivSnapshot = 2131296864;
  public static final int ivSnapshotDisplay = 2131296865;
  public static final int ivSnapshotLand = 2131296866;
  public static final int ivSnapshotPlay = 2131296867;
  public static final int ivTalk = 2131296869;
  public static final int ivTalkLand = 2131296870;
  public static final int ivTouchBg = 2131296871;
  public static final int ivType = 2131296872;
  public static final int ivUp = 2131296873;
  public static final int ivVolume = 2131296874;
  public static final int ivVolumeLand = 2131296875;
  /**
   * iv_Play (2131296876) comes right after ivVolumeLand (2131296875) because the underscore sorts
   * after all uppercase letters; it is unrelated to ivPlay (2131296847).
   */
  public static final int iv_Play = 2131296876;
  public static final int iv_add = 2131296878;
  public static final int iv_arrow = 2131296883;
  public static final int iv_bg_bottom = 2131296889;
  public static final int iv_bg_top = 2131296890;
  public static final int iv_code = 2131296895;
  public static final int iv_down = 2131296900;
  public static final int iv_dsn = 2131296902;
  public static final int iv_go_back = 2131296904;
  public static final int iv_icon = 2131296906;
  public static final int iv_left = 2131296910;
  public static final int iv_mode = 2131296913;
  public static final int iv_name = 2131296916;
  public static final int iv_pid = 2131296927;
  public static final int iv_pid_prefix = 2131296928;
  public static final int iv_point = 2131296929;
  public static final int iv_pwd = 2131296930;
  public static final int iv_qr = 2131296931;
  public static final int iv_right = 2131296934;
  public static final int iv_room = 2131296937;
  public static final int iv_selected = 2131296939;
  public static final int iv_set_net = 2131296940;
  public static final int iv_up = 2131296946;
  /**
   * landscapeGroupIds and landscapeGroupIds1 hold separate values, 2131296975 and 2131296976; the
   * trailing digit is part of the name.
   */
  public static final int landSpace = 2131296974;
  public static final int landscapeGroupIds = 2131296975;
  public static final int landscapeGroupIds1 = 2131296976;
  public static final int layout = 2131296980;
  public static final int layout_have_bind = 2131296981;
  public static final int line = 2131296991;
  public static final int line1 = 2131296992;
  public static final int ll_bottom = 2131297014;
  public static final int ll_period = 2131297019;
  public static final int ll_status = 2131297021;
  public static final int loadingLayout = 2131297029;
  public static final int loadingView = 2131297030;
  /**
   * The miv_ and siv_ handles are separate groups with no shared values; miv_human_detection
   * (2131297088) is not siv_picture or any other siv_ entry.
   */
  public static final int miv_detection = 2131297085;
  public static final int miv_dormancy_plan = 2131297086;
  public static final int miv_effect_time = 2131297087;
  public static final int miv_human_detection = 2131297088;
  public static final int miv_repeat = 2131297089;
  public static final int miv_tracking = 2131297090;
  public static final int nameEdit = 2131297132;
  public static final int number = 2131297163;
  public static final int numberLetter = 2131297164;
  public static final int numberPassword = 2131297165;
  public static final int pagView = 2131297198;
  public static final int pidTitle = 2131297217;
  public static final int portSpace = 2131297227;
  public static final int previewView = 2131297232;
  public static final int progressBar = 2131297233;
  public static final int qr_iv_code = 2131297275;
  public static final int recordLayout = 2131297279;
  public static final int recordLayoutLand = 2131297280;
  /**
   * refreshLayout (2131297284) and refresh_layout (2131297287) are distinct, as are the four root
   * names that follow: rootLayout, rootView, root_layout and root_view hold 2131297316,
   * 2131297317, 2131297318 and 2131297320.
   */
  public static final int refreshLayout = 2131297284;
  public static final int refresh_layout = 2131297287;
  public static final int rlClarity = 2131297303;
  public static final int rlImg = 2131297304;
  public static final int rlSpeed = 2131297306;
  public static final int rlTalkAnim = 2131297307;
  public static final int rl_edit = 2131297310;
  public static final int rockerView = 2131297314;
  public static final int rootLayout = 2131297316;
  public static final int rootView = 2131297317;
  public static final int root_layout = 2131297318;
  public static final int root_view = 2131297320;
  /**
   * rv alone (2131297323) is an identifier of its own and matches none of the longer rv names
   * after it.
   */
  public static final int rv = 2131297323;
  /**
   * rvAlarm (2131297324) and rv_alarm (2131297332) are separate identifiers, as are rvClarity here
   * and ccl_rv_clarity (2131296498).
   */
  public static final int rvAlarm = 2131297324;
  public static final int rvClarity = 2131297325;
  public static final int rvFavorite = 2131297327;
  public static final int rvSnapshot = 2131297329;
  public static final int rvSpeed = 2131297330;
  public static final int rv_alarm = 2131297332;
  public static final int rv_date = 2131297337;
  public static final int rv_room = 2131297351;
  public static final int rv_weeks = 2131297359;
  public static final int scan_cb_light = 2131297371;
  public static final int scan_error = 2131297372;
  public static final int scan_have_bind = 2131297374;
  public static final int scan_iv_back = 2131297375;
  public static final int scan_tv_input = 2131297378;
  public static final int scan_tv_title = 2131297380;
  public static final int scan_view = 2131297381;
  public static final int scroll_view = 2131297394;
  public static final int seekBar = 2131297409;
  public static final int shadowBottom = 2131297418;
  public static final int shadowTop = 2131297420;
  public static final int siv_alarm_interval = 2131297437;
  public static final int siv_audio_enable = 2131297438;
  public static final int siv_end_time = 2131297440;
  public static final int siv_infrared = 2131297441;
  public static final int siv_picture = 2131297442;
  public static final int siv_plan = 2131297443;
  public static final int siv_repeat = 2131297444;
  public static final int siv_sensitivity = 2131297445;
  public static final int siv_start_time = 2131297446;
  public static final int siv_video = 2131297448;
  public static final int siv_water_mask = 2131297449;
  public static final int siv_wifi = 2131297450;
  public static final int sl_date = 2131297457;
  public static final int sl_edit = 2131297458;
  /**
   * stateLayout (2131297498) and state_Layout (2131297499) are adjacent but distinct, and they
   * sort in this order because uppercase L comes before the underscore.
   */
  public static final int stateLayout = 2131297498;
  public static final int state_Layout = 2131297499;
  public static final int status = 2131297502;
  public static final int surfaceView = 2131297512;
  public static final int svg_record = 2131297514;
  public static final int svg_record_land = 2131297515;
  public static final int svg_talk = 2131297516;
  public static final int svg_talk_anim = 2131297517;
  public static final int svg_talk_land = 2131297518;
  public static final int swipeLayout = 2131297520;
  public static final int tabLayout = 2131297527;
  public static final int talkLayout = 2131297548;
  public static final int talkLayoutLand = 2131297549;
  public static final int text = 2131297555;
  public static final int textPassword = 2131297561;
  public static final int title = 2131297580;
  public static final int to_photo_album = 2131297585;
  /**
   * The camelCase tv names and the tv_ names pair up the same way: tvTime is 2131297646 and
   * tv_time 2131297741, tvTitle 2131297648 and tv_title 2131297744, tvRoom 2131297639 and tv_room
   * 2131297728.
   */
  public static final int tvAdd = 2131297604;
  public static final int tvAdded = 2131297605;
  public static final int tvCancel = 2131297607;
  public static final int tvClarity = 2131297609;
  public static final int tvCodeWarning = 2131297610;
  public static final int tvComplete = 2131297611;
  public static final int tvConfirm = 2131297612;
  public static final int tvContent = 2131297613;
  public static final int tvCountDown = 2131297614;
  public static final int tvDelete = 2131297615;
  public static final int tvDesc = 2131297616;
  public static final int tvDsn = 2131297618;
  public static final int tvDsnWarning = 2131297619;
  public static final int tvDurationTime = 2131297620;
  public static final int tvEdit = 2131297621;
  public static final int tvEndTime = 2131297624;
  public static final int tvFavorite = 2131297625;
  public static final int tvFine = 2131297626;
  public static final int tvGuide = 2131297627;
  public static final int tvNextDay = 2131297631;
  public static final int tvPeriod = 2131297632;
  public static final int tvPidWarning = 2131297633;
  public static final int tvRead = 2131297634;
  /**
   * Several names come in a plain form and a Land form with adjacent values, such as tvRecordTime
   * 2131297635 and tvRecordTimeLand 2131297636, or talkLayout 2131297548 and talkLayoutLand
   * 2131297549; each form is its own identifier.
   */
  public static final int tvRecordTime = 2131297635;
  public static final int tvRecordTimeLand = 2131297636;
  public static final int tvRoom = 2131297639;
  public static final int tvScale = 2131297640;
  public static final int tvSelectAll = 2131297641;
  public static final int tvSpeed = 2131297642;
  public static final int tvSpeedLand = 2131297643;
  public static final int tvStartTime = 2131297644;
  public static final int tvTime = 2131297646;
  public static final int tvTips = 2131297647;
  public static final int tvTitle = 2131297648;
  public static final int tvTitleLand = 2131297649;
  public static final int tvTotalTime = 2131297650;
  public static final int tvWatchVideo = 2131297655;
  public static final int tv_collect = 2131297661;
  public static final int tv_content = 2131297666;
  public static final int tv_date = 2131297670;
  public static final int tv_download = 2131297678;
  public static final int tv_enlarge = 2131297681;
  public static final int tv_help_one = 2131297687;
  public static final int tv_help_three = 2131297688;
  public static final int tv_help_two = 2131297689;
  public static final int tv_load_failed = 2131297703;
  public static final int tv_period = 2131297719;
  public static final int tv_prompt = 2131297723;
  public static final int tv_room = 2131297728;
  public static final int tv_status = 2131297735;
  public static final int tv_talking = 2131297738;
  public static final int tv_talking_land = 2131297739;
  public static final int tv_time = 2131297741;
  public static final int tv_title = 2131297744;
  public static final int tv_week = 2131297766;
  public static final int videoLayout = 2131297794;
  public static final int view = 2131297796;
  public static final int viewPager = 2131297798;
  public static final int vp_bottom_mask = 2131297830;
  public static final int vp_group_control = 2131297831;
  public static final int vp_iv_delete = 2131297832;
  public static final int vp_iv_next = 2131297833;
  public static final int vp_iv_pre = 2131297834;
  /**
   * wheelHourView and wheelMinuteView are the last two entries, 2131297844 and 2131297845, and the
   * largest values in this class.
   */
  public static final int wheelHourView = 2131297844;
  public static final int wheelMinuteView = 2131297845;

  /**
   * The private constructor stops outside code from creating an instance, so identifiers are read
   * only as static fields.
   */
  private R$id() {}
}
