/*
 * Maps each named attribute group to an int array of attribute ids, plus one int constant per
 * attribute giving that attribute's position in the group's array. With Android's
 * Context.obtainStyledAttributes, passing one of these arrays yields a TypedArray whose index i
 * holds the value for the array's i-th id, so the matching Group_attribute constant reads that
 * attribute. The index constants and the array order therefore have to agree exactly. Some arrays
 * are assigned inline and the rest in the static block, and all of them are set during class
 * initialization, before any field can be read. The index constants are compile-time constants,
 * but the arrays are ordinary objects read at run time.
 */
package com.garnerix.base;

/**
 * Holds only static members: one int[] per group and, for each element of that array, a constant
 * whose value is that element's position. A group with n ids has constants 0 through n-1; for
 * example, BottomBar has 17 ids and constants 0 to 16.
 */
public final class R$styleable {
   /**
    * A one-element group, so its single index constant is 0, which is the only valid index into a
    * TypedArray built from it.
    */
   public static final int[] ActionButton = new int[]{16842904};
   public static final int ActionButton_android_textColor = 0;
   /**
    * Has no initializer here; the static block assigns it, and because the field is final the
    * language requires exactly that one assignment during class initialization. Its seven ids
    * match the AppBar constants 0 through 6.
    */
   public static final int[] AppBar;
   public static final int AppBar_appbar_bottom_line = 0;
   public static final int AppBar_center_tv = 1;
   public static final int AppBar_left_iv = 2;
   public static final int AppBar_left_tv = 3;
   public static final int AppBar_right_iv = 4;
   public static final int AppBar_right_tv = 5;
   public static final int AppBar_right_tv_color = 6;
   public static final int[] BottomBar;
   public static final int BottomBar_bar_activeItem = 0;
   public static final int BottomBar_bar_backgroundColor = 1;
   public static final int BottomBar_bar_cornerRadius = 2;
   public static final int BottomBar_bar_corners = 3;
   public static final int BottomBar_bar_duration = 4;
   public static final int BottomBar_bar_iconMargin = 5;
   public static final int BottomBar_bar_iconSize = 6;
   public static final int BottomBar_bar_iconTint = 7;
   public static final int BottomBar_bar_iconTintActive = 8;
   public static final int BottomBar_bar_indicatorColor = 9;
   public static final int BottomBar_bar_indicatorRadius = 10;
   public static final int BottomBar_bar_itemFontFamily = 11;
   public static final int BottomBar_bar_itemPadding = 12;
   public static final int BottomBar_bar_menu = 13;
   public static final int BottomBar_bar_sideMargins = 14;
   public static final int BottomBar_bar_textColor = 15;
   public static final int BottomBar_bar_textSize = 16;
   public static final int[] CircleProgressBar;
   public static final int CircleProgressBar_descText = 0;
   public static final int CircleProgressBar_descTextColor = 1;
   public static final int CircleProgressBar_descTextSize = 2;
   public static final int CircleProgressBar_innerBackgroundColor = 3;
   public static final int CircleProgressBar_max = 4;
   public static final int CircleProgressBar_percentTextColor = 5;
   public static final int CircleProgressBar_percentTextSize = 6;
   public static final int CircleProgressBar_progress = 7;
   public static final int CircleProgressBar_reverse = 8;
   public static final int CircleProgressBar_ringBackgroungColor = 9;
   public static final int CircleProgressBar_ringColor = 10;
   public static final int CircleProgressBar_ringWidth = 11;
   public static final int CircleProgressBar_roundCap = 12;
   public static final int CircleProgressBar_startAngle = 13;
   public static final int[] CircleProgressView;
   public static final int CircleProgressView_cpv_progress = 0;
   public static final int CircleProgressView_cpv_strokeColor = 1;
   public static final int CircleProgressView_cpv_strokeWidth = 2;
   /**
    * Assigned inline rather than in the static block. Inline initializers and the static block run
    * in textual order during class initialization, so callers see no difference. Its three ids, in
    * ascending order, map to ColorPickView constants 0, 1 and 2.
    */
   public static final int[] ColorPickView = new int[]{2130968730, 2130969645, 2130969648};
   public static final int ColorPickView_bgRadius = 0;
   public static final int ColorPickView_showDisplay = 1;
   public static final int ColorPickView_showMask = 2;
   public static final int[] ColorTemperatureSeekBar;
   public static final int ColorTemperatureSeekBar_colorTempRadius = 0;
   public static final int ColorTemperatureSeekBar_thumbWidth = 1;
   public static final int[] CuteIndicator;
   public static final int CuteIndicator_IndicatorColor = 0;
   public static final int CuteIndicator_IndicatorDiaDimension = 1;
   public static final int CuteIndicator_IndicatorIsAnimation = 2;
   public static final int CuteIndicator_IndicatorIsShadow = 3;
   public static final int CuteIndicator_IndicatorSelectedWidthDimension = 4;
   public static final int CuteIndicator_IndicatorShadowColor = 5;
   public static final int CuteIndicator_IndicatorShadowRadiusDimension = 6;
   public static final int CuteIndicator_IndicatorSpaceDimension = 7;
   /**
    * Every array here is in ascending numeric order, for example 2130969251 < 2130969647 <
    * 2130969866 < 2130969874. New ids go in at their sorted place, and the index constants must
    * then be renumbered to match, because the constants are positions, not ids.
    */
   public static final int[] DateTimePicker = new int[]{2130969251, 2130969647, 2130969866, 2130969874};
   public static final int DateTimePicker_layout = 0;
   public static final int DateTimePicker_showLabel = 1;
   public static final int DateTimePicker_textSize = 2;
   public static final int DateTimePicker_themeColor = 3;
   public static final int[] HeaderBar;
   public static final int HeaderBar_isShowBack = 0;
   public static final int HeaderBar_rightText = 1;
   public static final int HeaderBar_titleText = 2;
   /**
    * The six smaller ids, at positions 0 to 5, are the ones whose constants carry the android_
    * prefix. The remaining eight, at 6 to 13, carry input_ or item_ prefixes. All fourteen are in
    * ascending order, which is why the android_ constants below are not in alphabetical order.
    */
   public static final int[] InputView = new int[]{16842964, 16843088, 16843101, 16843104, 16843296, 16843364, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969209};
   public static final int InputView_android_background = 0;
   public static final int InputView_android_hint = 1;
   /**
    * Constants follow array position, not name: background 0, hint 1, singleLine 2, maxLength 3,
    * inputType 4, imeOptions 5. Reordering these declarations changes nothing, but reordering the
    * array would silently read the wrong attribute.
    */
   public static final int InputView_android_imeOptions = 5;
   public static final int InputView_android_inputType = 4;
   public static final int InputView_android_maxLength = 3;
   public static final int InputView_android_singleLine = 2;
   /**
    * The first input_ attribute sits at position 6, right after the six android_ entries.
    * Inserting another smaller id would shift this constant and every later InputView constant up
    * by one.
    */
   public static final int InputView_input_clear_drawable = 6;
   public static final int InputView_input_enable = 7;
   public static final int InputView_input_left_drawable = 8;
   public static final int InputView_input_left_drawable_tint = 9;
   public static final int InputView_input_login_password_mode = 10;
   public static final int InputView_input_right_drawable = 11;
   public static final int InputView_input_text_size = 12;
   /**
    * Its id, 2130969209, is the last InputView entry, and the same id appears in SingleItemView at
    * index 4 and in SwitchItemView at index 3. One attribute therefore has a different index in
    * each group, so only the constant of the group that built the TypedArray is correct.
    */
   public static final int InputView_item_horizontal_padding = 13;
   public static final int[] ItemView = new int[]{2130969325, 2130969553, 2130969554, 2130969556, 2130969557};
   public static final int ItemView_leftTitle = 0;
   public static final int ItemView_rightHint = 1;
   public static final int ItemView_rightImage = 2;
   public static final int ItemView_rightValue = 3;
   public static final int ItemView_rightValueTextColor = 4;
   public static final int[] LabelText;
   public static final int LabelText_contentText = 0;
   public static final int LabelText_labelText = 1;
   public static final int[] MultiItemView;
   /**
    * The item_content id 2130969204 is shared with SceneItemView (index 0), SingleItemView (index
    * 1) and SwitchItemView (index 2). It is 0 here only because no smaller id is in
    * MultiItemView's array.
    */
   public static final int MultiItemView_item_content = 0;
   public static final int MultiItemView_item_desc = 1;
   public static final int MultiItemView_item_left_drawable = 2;
   public static final int MultiItemView_item_left_drawable_round_mode = 3;
   public static final int MultiItemView_item_right_drawable = 4;
   public static final int MultiItemView_item_show_right_drawable = 5;
   /**
    * The item_title id 2130969218 is the largest in this group, so it takes the last index, 6. The
    * same id is 3 in SceneItemView, 4 in SwitchItemView and 12 in SingleItemView.
    */
   public static final int MultiItemView_item_title = 6;
   public static final int[] NPHeaderBar;
   public static final int NPHeaderBar_np_background = 0;
   public static final int NPHeaderBar_np_leftImg = 1;
   public static final int NPHeaderBar_np_leftText = 2;
   public static final int NPHeaderBar_np_rightImg = 3;
   public static final int NPHeaderBar_np_rightIv = 4;
   public static final int NPHeaderBar_np_rightText = 5;
   public static final int NPHeaderBar_np_rightTextColor = 6;
   public static final int NPHeaderBar_np_showBack = 7;
   public static final int NPHeaderBar_np_showElevation = 8;
   public static final int NPHeaderBar_np_title = 9;
   public static final int[] NumberPicker;
   public static final int NumberPicker_divider = 0;
   public static final int NumberPicker_internalLayout = 1;
   public static final int NumberPicker_internalMaxHeight = 2;
   public static final int NumberPicker_internalMaxWidth = 3;
   public static final int NumberPicker_internalMinHeight = 4;
   public static final int NumberPicker_internalMinWidth = 5;
   public static final int NumberPicker_selectionDivider = 6;
   public static final int NumberPicker_selectionDividerHeight = 7;
   public static final int NumberPicker_selectionDividersDistance = 8;
   public static final int NumberPicker_solidColor = 9;
   public static final int NumberPicker_virtualButtonPressedDrawable = 10;
   public static final int[] ProgressSeekBar;
   public static final int ProgressSeekBar_iconPadding = 0;
   public static final int ProgressSeekBar_iconSize = 1;
   public static final int ProgressSeekBar_radius = 2;
   public static final int ProgressSeekBar_textColor = 3;
   public static final int ProgressSeekBar_textPadding = 4;
   public static final int ProgressSeekBar_textValue = 5;
   public static final int ProgressSeekBar_valueSize = 6;
   public static final int[] RockerView;
   public static final int RockerView_areaBackground = 0;
   public static final int RockerView_rockerBackground = 1;
   public static final int RockerView_rockerDragBackground = 2;
   public static final int RockerView_rockerRadius = 3;
   public static final int[] RollingNumberView;
   public static final int RollingNumberView_duration = 0;
   public static final int RollingNumberView_number = 1;
   public static final int[] RoundTextView;
   /**
    * android_checked is index 0 both here and in SwitchItemView because its id, 16843014, is
    * smaller than every other id in both arrays.
    */
   public static final int RoundTextView_android_checked = 0;
   public static final int RoundTextView_rtv_backgroundColor = 1;
   public static final int RoundTextView_rtv_bottomLeftRadius = 2;
   public static final int RoundTextView_rtv_bottomRightRadius = 3;
   public static final int RoundTextView_rtv_cornerRadius = 4;
   public static final int RoundTextView_rtv_endColor = 5;
   public static final int RoundTextView_rtv_orientation = 6;
   public static final int RoundTextView_rtv_startColor = 7;
   public static final int RoundTextView_rtv_strokeColor = 8;
   public static final int RoundTextView_rtv_strokeWidth = 9;
   public static final int RoundTextView_rtv_topLeftRadius = 10;
   public static final int RoundTextView_rtv_topRightRadius = 11;
   /**
    * Four ids. item_content_hint is 2 both here and in SingleItemView, with the same id
    * 2130969206, yet item_title is 3 here against 12 in SingleItemView, so matching names do not
    * imply matching indexes.
    */
   public static final int[] SceneItemView = new int[]{2130969204, 2130969205, 2130969206, 2130969218};
   public static final int SceneItemView_item_content = 0;
   public static final int SceneItemView_item_content_drawable = 1;
   public static final int SceneItemView_item_content_hint = 2;
   public static final int SceneItemView_item_title = 3;
   public static final int[] ShadowLayout;
   public static final int ShadowLayout_clickable = 0;
   public static final int ShadowLayout_hl_angle = 1;
   public static final int ShadowLayout_hl_bindTextView = 2;
   public static final int ShadowLayout_hl_centerColor = 3;
   public static final int ShadowLayout_hl_cornerRadius = 4;
   public static final int ShadowLayout_hl_cornerRadius_leftBottom = 5;
   public static final int ShadowLayout_hl_cornerRadius_leftTop = 6;
   public static final int ShadowLayout_hl_cornerRadius_rightBottom = 7;
   public static final int ShadowLayout_hl_cornerRadius_rightTop = 8;
   public static final int ShadowLayout_hl_endColor = 9;
   public static final int ShadowLayout_hl_layoutBackground = 10;
   public static final int ShadowLayout_hl_layoutBackground_clickFalse = 11;
   public static final int ShadowLayout_hl_layoutBackground_true = 12;
   public static final int ShadowLayout_hl_shadowColor = 13;
   public static final int ShadowLayout_hl_shadowHidden = 14;
   public static final int ShadowLayout_hl_shadowHiddenBottom = 15;
   public static final int ShadowLayout_hl_shadowHiddenLeft = 16;
   public static final int ShadowLayout_hl_shadowHiddenRight = 17;
   public static final int ShadowLayout_hl_shadowHiddenTop = 18;
   public static final int ShadowLayout_hl_shadowLimit = 19;
   public static final int ShadowLayout_hl_shadowOffsetX = 20;
   public static final int ShadowLayout_hl_shadowOffsetY = 21;
   public static final int ShadowLayout_hl_shadowSymmetry = 22;
   public static final int ShadowLayout_hl_shapeMode = 23;
   public static final int ShadowLayout_hl_startColor = 24;
   public static final int ShadowLayout_hl_strokeColor = 25;
   public static final int ShadowLayout_hl_strokeColor_true = 26;
   public static final int ShadowLayout_hl_strokeWith = 27;
   public static final int ShadowLayout_hl_text = 28;
   public static final int ShadowLayout_hl_textColor = 29;
   public static final int ShadowLayout_hl_textColor_true = 30;
   public static final int ShadowLayout_hl_text_true = 31;
   public static final int[] SingleItemView;
   public static final int SingleItemView_item_background = 0;
   /**
    * Here item_content is 1, not 0, because item_background (id 2130969203) sorts ahead of it.
    * Using MultiItemView_item_content (0) on a TypedArray built from SingleItemView would read
    * item_background instead.
    */
   public static final int SingleItemView_item_content = 1;
   public static final int SingleItemView_item_content_hint = 2;
   public static final int SingleItemView_item_height = 3;
   public static final int SingleItemView_item_horizontal_padding = 4;
   public static final int SingleItemView_item_left_drawable = 5;
   public static final int SingleItemView_item_left_drawable_round_mode = 6;
   public static final int SingleItemView_item_left_drawable_tint = 7;
   public static final int SingleItemView_item_right_drawable = 8;
   public static final int SingleItemView_item_right_drawable_tint = 9;
   public static final int SingleItemView_item_show_right_drawable = 10;
   public static final int SingleItemView_item_textIsSelectable = 11;
   public static final int SingleItemView_item_title = 12;
   public static final int SingleItemView_item_title_textSize = 13;
   public static final int[] StateConstraintLayout;
   public static final int StateConstraintLayout_sc_state_emptyView = 0;
   public static final int StateConstraintLayout_sc_state_errorView = 1;
   public static final int StateConstraintLayout_sc_state_loadingView = 2;
   public static final int StateConstraintLayout_sc_state_sleepView = 3;
   public static final int[] StateLayout;
   public static final int StateLayout_state_animateViewChanges = 0;
   public static final int StateLayout_state_emptyView = 1;
   public static final int StateLayout_state_errorView = 2;
   public static final int StateLayout_state_loadingView = 3;
   public static final int StateLayout_state_viewState = 4;
   /**
    * Holds twenty-two consecutive ids, 2130969224 through 2130969245, so in this group each index
    * equals the id minus 2130969224; for example, kswThumbRadius at 18 is 2130969242. That
    * shortcut fails for any group with gaps between its ids.
    */
   public static final int[] SwitchButton = new int[]{2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245};
   public static final int SwitchButton_kswAnimationDuration = 0;
   public static final int SwitchButton_kswBackColor = 1;
   public static final int SwitchButton_kswBackDrawable = 2;
   public static final int SwitchButton_kswBackRadius = 3;
   public static final int SwitchButton_kswFadeBack = 4;
   public static final int SwitchButton_kswTextAdjust = 5;
   public static final int SwitchButton_kswTextExtra = 6;
   public static final int SwitchButton_kswTextOff = 7;
   public static final int SwitchButton_kswTextOn = 8;
   public static final int SwitchButton_kswTextThumbInset = 9;
   public static final int SwitchButton_kswThumbColor = 10;
   public static final int SwitchButton_kswThumbDrawable = 11;
   public static final int SwitchButton_kswThumbHeight = 12;
   public static final int SwitchButton_kswThumbMargin = 13;
   public static final int SwitchButton_kswThumbMarginBottom = 14;
   public static final int SwitchButton_kswThumbMarginLeft = 15;
   public static final int SwitchButton_kswThumbMarginRight = 16;
   public static final int SwitchButton_kswThumbMarginTop = 17;
   public static final int SwitchButton_kswThumbRadius = 18;
   public static final int SwitchButton_kswThumbRangeRatio = 19;
   public static final int SwitchButton_kswThumbWidth = 20;
   public static final int SwitchButton_kswTintColor = 21;
   /**
    * Six ids: 16843014 for android_checked at 0, then five larger ones. item_title_appearance
    * (2130969219) sorts right after item_title (2130969218), which is why it takes the last index,
    * 5.
    */
   public static final int[] SwitchItemView = new int[]{16843014, 2130969203, 2130969204, 2130969209, 2130969218, 2130969219};
   public static final int SwitchItemView_android_checked = 0;
   public static final int SwitchItemView_item_background = 1;
   public static final int SwitchItemView_item_content = 2;
   public static final int SwitchItemView_item_horizontal_padding = 3;
   public static final int SwitchItemView_item_title = 4;
   public static final int SwitchItemView_item_title_appearance = 5;
   public static final int[] ViewPagerIndicator;
   public static final int ViewPagerIndicator_vpi_animation = 0;
   public static final int ViewPagerIndicator_vpi_default_color = 1;
   public static final int ViewPagerIndicator_vpi_distance = 2;
   public static final int ViewPagerIndicator_vpi_distanceType = 3;
   public static final int ViewPagerIndicator_vpi_indicatorType = 4;
   public static final int ViewPagerIndicator_vpi_length = 5;
   public static final int ViewPagerIndicator_vpi_num = 6;
   public static final int ViewPagerIndicator_vpi_radius = 7;
   public static final int ViewPagerIndicator_vpi_radius_selected = 8;
   public static final int ViewPagerIndicator_vpi_selected_color = 9;

   static {
      // Assigns each final array left without an inline initializer, once each. Class
      // initialization completes before any outside code reads these fields, so a caller never
      // sees null here.
      AppBar = new int[]{2130968667, 2130968793, 2130969327, 2130969328, 2130969559, 2130969560, 2130969561};
      // BottomBar's 17 ids run from 2130968699 to 2130968715 without gaps, which matches constants
      // 0 to 16.
      BottomBar = new int[]{2130968699, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715};
      // Fourteen ids for constants 0 to 13. The jump from 2130968963 to 2130969157 between
      // positions 2 and 3 does not affect indexing, since only the sorted position counts.
      CircleProgressBar = new int[]{2130968961, 2130968962, 2130968963, 2130969157, 2130969383, 2130969507, 2130969508, 2130969528, 2130969551, 2130969562, 2130969563, 2130969564, 2130969571, 2130969751};
      CircleProgressView = new int[]{2130968927, 2130968928, 2130968929};
      ColorTemperatureSeekBar = new int[]{2130968881, 2130969885};
      CuteIndicator = new int[]{2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584};
      HeaderBar = new int[]{2130969177, 2130969555, 2130969905};
      LabelText = new int[]{2130968905, 2130969248};
      // Seven ids with gaps; 2130969204 and 2130969218 are shared with other item groups, where
      // they sit at other positions.
      MultiItemView = new int[]{2130969204, 2130969207, 2130969210, 2130969211, 2130969213, 2130969215, 2130969218};
      NPHeaderBar = new int[]{2130969463, 2130969464, 2130969465, 2130969466, 2130969467, 2130969468, 2130969469, 2130969470, 2130969471, 2130969472};
      NumberPicker = new int[]{2130968968, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969631, 2130969632, 2130969633, 2130969678, 2130969967};
      ProgressSeekBar = new int[]{2130969136, 2130969137, 2130969537, 2130969853, 2130969863, 2130969868, 2130969942};
      RockerView = new int[]{2130968670, 2130969566, 2130969567, 2130969568};
      RollingNumberView = new int[]{2130968990, 2130969473};
      // Twelve ids, one framework-prefixed entry at 0 followed by eleven consecutive ids from
      // 2130969573, matching RoundTextView constants 0 to 11.
      RoundTextView = new int[]{16843014, 2130969573, 2130969574, 2130969575, 2130969576, 2130969577, 2130969578, 2130969579, 2130969580, 2130969581, 2130969582, 2130969583};
      // ShadowLayout is the longest group, with 32 ids: clickable at 0 with id 2130968840, then 31
      // consecutive ids from 2130969098, so hl_text_true at 31 is 2130969128.
      ShadowLayout = new int[]{2130968840, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128};
      // Fourteen ids for constants 0 to 13. Ids 2130969207 and 2130969219, which MultiItemView and
      // SwitchItemView use, are absent, so a SingleItemView TypedArray has no slot for them.
      SingleItemView = new int[]{2130969203, 2130969204, 2130969206, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969217, 2130969218, 2130969220};
      StateConstraintLayout = new int[]{2130969585, 2130969586, 2130969587, 2130969588};
      // Five ids for StateLayout constants 0 to 4, distinct from the four StateConstraintLayout
      // ids just above even where the attribute names look alike.
      StateLayout = new int[]{2130969758, 2130969762, 2130969763, 2130969766, 2130969767};
      // Ten consecutive ids, 2130969971 to 2130969980, matching the ViewPagerIndicator constants 0
      // through 9.
      ViewPagerIndicator = new int[]{2130969971, 2130969972, 2130969973, 2130969974, 2130969975, 2130969976, 2130969977, 2130969978, 2130969979, 2130969980};
   }

   /**
    * Private and empty, so the class cannot be instantiated; together with final, this leaves its
    * fields reachable only statically.
    */
   private R$styleable() {
   }
}
