package com.example.gsstuone;

/**
 * Holds only int constants, so it has no state and no behaviour beyond the numbers declared in
 * styleable. Because every field is static, final and set from a literal, the Java compiler copies
 * each value into the classes that read it. Changing a number here has no effect on already
 * compiled callers until they are recompiled too.
 */
public final class R2 {
    /**
     * Each constant is a compile-time constant, so it can be used as a switch case label or an
     * annotation argument. Within this class no two values are equal. That matters because a
     * switch that lists two of them as cases only compiles while the values stay distinct.
     */
    public static final class styleable {
        /**
         * Values start at 8242 and rise by one per declaration through 8590, which gives 349
         * constants. For example, the 349th constant, Toolbar_contentInsetEnd, is 8242 + 348 =
         * 8590. The one departure is the pair of TextInputLayout entries further down. Inserting a
         * name mid-list while keeping this pattern would shift every later value. A caller
         * compiled against the old numbers would then read the value now held by a different name.
         */
        public static final int QRCodeView_qrcv_scanLineMargin = 8242;
        public static final int QRCodeView_qrcv_scanLineSize = 8243;
        public static final int QRCodeView_qrcv_tipBackgroundColor = 8244;
        public static final int QRCodeView_qrcv_tipTextColor = 8245;
        public static final int QRCodeView_qrcv_tipTextMargin = 8246;
        public static final int QRCodeView_qrcv_tipTextSize = 8247;
        public static final int QRCodeView_qrcv_toolbarHeight = 8248;
        public static final int QRCodeView_qrcv_topOffset = 8249;
        public static final int RadialViewGroup_materialCircleRadius = 8250;
        public static final int RangeSlider_minSeparation = 8251;
        public static final int RangeSlider_values = 8252;
        public static final int RatioImageView_riv_height = 8253;
        public static final int RatioImageView_riv_height_to_width_ratio = 8254;
        public static final int RatioImageView_riv_is_height_fix_drawable_size_ratio = 8255;
        public static final int RatioImageView_riv_is_width_fix_drawable_size_ratio = 8256;
        public static final int RatioImageView_riv_max_height_when_height_fix_drawable = 8257;
        public static final int RatioImageView_riv_max_width_when_width_fix_drawable = 8258;
        public static final int RatioImageView_riv_width = 8259;
        public static final int RatioImageView_riv_width_to_height_ratio = 8260;
        public static final int RecycleListView_paddingBottomNoButtons = 8261;
        public static final int RecycleListView_paddingTopNoTitle = 8262;
        /**
         * The android_ prefixed entries of a group come first and are not in alphabetical order
         * among themselves. Their values still follow declaration order, so here orientation is
         * 8263 and clipToPadding is 8264. Sorting these lines by name would no longer keep values
         * ascending down the file.
         */
        public static final int RecyclerView_android_orientation = 8263;
        public static final int RecyclerView_android_clipToPadding = 8264;
        public static final int RecyclerView_android_descendantFocusability = 8265;
        public static final int RecyclerView_fastScrollEnabled = 8266;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 8267;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 8268;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 8269;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8270;
        public static final int RecyclerView_layoutManager = 8271;
        public static final int RecyclerView_reverseLayout = 8272;
        public static final int RecyclerView_spanCount = 8273;
        public static final int RecyclerView_stackFromEnd = 8274;
        public static final int RoundAngleImageView_roundHeight = 8275;
        public static final int RoundAngleImageView_roundWidth = 8276;
        public static final int RoundProgressBar_centreColor = 8277;
        public static final int RoundProgressBar_max = 8278;
        public static final int RoundProgressBar_progress = 8279;
        public static final int RoundProgressBar_ringColor = 8280;
        public static final int RoundProgressBar_ringProgressColor = 8281;
        public static final int RoundProgressBar_ringWidth = 8282;
        public static final int RoundProgressBar_rpb_background = 8283;
        public static final int RoundProgressBar_rpb_background_width = 8284;
        public static final int RoundProgressBar_rpb_color = 8285;
        public static final int RoundProgressBar_rpb_max_progress = 8286;
        public static final int RoundProgressBar_rpb_progress = 8287;
        public static final int RoundProgressBar_rpb_width = 8288;
        public static final int RoundProgressBar_startAngle = 8289;
        public static final int RoundProgressBar_style = 8290;
        public static final int RoundProgressBar_textColor = 8291;
        public static final int RoundProgressBar_textIsDisplayable = 8292;
        public static final int RoundProgressBar_textSize = 8293;
        public static final int RtcVideoView_rtc_localPreview = 8294;
        /**
         * Names are ordered case-sensitively, so SCardView and STextView sort before
         * ScaleFrameLayout and ScrimInsetsFrameLayout. The numbering follows that order.
         */
        public static final int SCardView_android_minWidth = 8295;
        public static final int SCardView_android_minHeight = 8296;
        /**
         * Several groups reuse the same suffix. SCardView_contentPadding is 8306 while
         * ShapeableImageView_contentPadding is 8382, and the shapeAppearance entries of
         * ShapeableImageView and TextInputLayout also differ. Only the full name, prefix included,
         * identifies a value.
         */
        public static final int SCardView_cardBackgroundColor = 8297;
        public static final int SCardView_cardCornerRadius = 8298;
        public static final int SCardView_cardElevation = 8299;
        public static final int SCardView_cardLightDirection = 8300;
        public static final int SCardView_cardMaxElevation = 8301;
        public static final int SCardView_cardPreventCornerOverlap = 8302;
        public static final int SCardView_cardShadowEndColor = 8303;
        public static final int SCardView_cardShadowStartColor = 8304;
        public static final int SCardView_cardUseCompatPadding = 8305;
        public static final int SCardView_contentPadding = 8306;
        public static final int SCardView_contentPaddingBottom = 8307;
        public static final int SCardView_contentPaddingLeft = 8308;
        public static final int SCardView_contentPaddingRight = 8309;
        public static final int SCardView_contentPaddingTop = 8310;
        public static final int STextView_mtv_text_color_disable = 8311;
        public static final int STextView_mtv_text_color_pressed = 8312;
        public static final int STextView_stv_text_color_disable = 8313;
        public static final int STextView_stv_text_color_pressed = 8314;
        public static final int STextView_stv_text_color_selected = 8315;
        public static final int ScaleFrameLayout_scale_type = 8316;
        public static final int ScrimInsetsFrameLayout_insetForeground = 8317;
        public static final int ScrollPickerView_spv_center_item_background = 8318;
        public static final int ScrollPickerView_spv_center_item_position = 8319;
        public static final int ScrollPickerView_spv_disallow_intercept_touch = 8320;
        public static final int ScrollPickerView_spv_is_circulation = 8321;
        public static final int ScrollPickerView_spv_orientation = 8322;
        public static final int ScrollPickerView_spv_visible_item_count = 8323;
        public static final int ScrollingViewBehavior_Layout_behavior_overlapTop = 8324;
        /**
         * The android_ entries of SearchView keep the non-alphabetical order focusable, maxWidth,
         * inputType, imeOptions. SearchView_android_maxWidth is 8326 and
         * SnackbarLayout_android_maxWidth is 8418, so the shared suffix does not mean a shared
         * value.
         */
        public static final int SearchView_android_focusable = 8325;
        public static final int SearchView_android_maxWidth = 8326;
        public static final int SearchView_android_inputType = 8327;
        public static final int SearchView_android_imeOptions = 8328;
        public static final int SearchView_closeIcon = 8329;
        public static final int SearchView_commitIcon = 8330;
        public static final int SearchView_defaultQueryHint = 8331;
        public static final int SearchView_goIcon = 8332;
        public static final int SearchView_iconifiedByDefault = 8333;
        public static final int SearchView_layout = 8334;
        public static final int SearchView_queryBackground = 8335;
        public static final int SearchView_queryHint = 8336;
        public static final int SearchView_searchHintIcon = 8337;
        public static final int SearchView_searchIcon = 8338;
        public static final int SearchView_submitBackground = 8339;
        public static final int SearchView_suggestionRowLayout = 8340;
        public static final int SearchView_voiceIcon = 8341;
        public static final int ShadowCardView_cardColor = 8342;
        public static final int ShadowCardView_cornersRadius = 8343;
        public static final int ShadowCardView_shadowBottomHeight = 8344;
        public static final int ShadowCardView_shadowColor = 8345;
        public static final int ShadowCardView_shadowLeftHeight = 8346;
        public static final int ShadowCardView_shadowOffsetX = 8347;
        public static final int ShadowCardView_shadowOffsetY = 8348;
        public static final int ShadowCardView_shadowRadius = 8349;
        public static final int ShadowCardView_shadowRightHeight = 8350;
        public static final int ShadowCardView_shadowTopHeight = 8351;
        public static final int ShadowContainer_containerCornerRadius = 8352;
        public static final int ShadowContainer_containerDeltaLength = 8353;
        public static final int ShadowContainer_containerShadowColor = 8354;
        public static final int ShadowContainer_containerShadowRadius = 8355;
        public static final int ShadowContainer_deltaX = 8356;
        public static final int ShadowContainer_deltaY = 8357;
        public static final int ShadowContainer_enable = 8358;
        public static final int ShadowLayout_sl_cornerRadius = 8359;
        public static final int ShadowLayout_sl_dx = 8360;
        public static final int ShadowLayout_sl_dy = 8361;
        public static final int ShadowLayout_sl_shadowColor = 8362;
        public static final int ShadowLayout_sl_shadowRadius = 8363;
        public static final int ShapeAppearance_cornerFamily = 8364;
        public static final int ShapeAppearance_cornerFamilyBottomLeft = 8365;
        public static final int ShapeAppearance_cornerFamilyBottomRight = 8366;
        public static final int ShapeAppearance_cornerFamilyTopLeft = 8367;
        public static final int ShapeAppearance_cornerFamilyTopRight = 8368;
        public static final int ShapeAppearance_cornerSize = 8369;
        public static final int ShapeAppearance_cornerSizeBottomLeft = 8370;
        public static final int ShapeAppearance_cornerSizeBottomRight = 8371;
        public static final int ShapeAppearance_cornerSizeTopLeft = 8372;
        public static final int ShapeAppearance_cornerSizeTopRight = 8373;
        public static final int ShapeImageView_siv_border_color = 8374;
        public static final int ShapeImageView_siv_border_size = 8375;
        public static final int ShapeImageView_siv_round_radius = 8376;
        public static final int ShapeImageView_siv_round_radius_leftBottom = 8377;
        public static final int ShapeImageView_siv_round_radius_leftTop = 8378;
        public static final int ShapeImageView_siv_round_radius_rightBottom = 8379;
        public static final int ShapeImageView_siv_round_radius_rightTop = 8380;
        public static final int ShapeImageView_siv_shape = 8381;
        public static final int ShapeableImageView_contentPadding = 8382;
        public static final int ShapeableImageView_contentPaddingBottom = 8383;
        public static final int ShapeableImageView_contentPaddingEnd = 8384;
        public static final int ShapeableImageView_contentPaddingLeft = 8385;
        public static final int ShapeableImageView_contentPaddingRight = 8386;
        public static final int ShapeableImageView_contentPaddingStart = 8387;
        public static final int ShapeableImageView_contentPaddingTop = 8388;
        public static final int ShapeableImageView_shapeAppearance = 8389;
        public static final int ShapeableImageView_shapeAppearanceOverlay = 8390;
        public static final int ShapeableImageView_strokeColor = 8391;
        public static final int ShapeableImageView_strokeWidth = 8392;
        /**
         * Slider_android_value and the valueFrom and valueTo entries are separate constants, 8394,
         * 8396 and 8397, with stepSize between them at 8395. Their order in the file is not
         * alphabetical, but the values still rise with it.
         */
        public static final int Slider_android_enabled = 8393;
        public static final int Slider_android_value = 8394;
        public static final int Slider_android_stepSize = 8395;
        public static final int Slider_android_valueFrom = 8396;
        public static final int Slider_android_valueTo = 8397;
        public static final int Slider_haloColor = 8398;
        public static final int Slider_haloRadius = 8399;
        public static final int Slider_labelBehavior = 8400;
        public static final int Slider_labelStyle = 8401;
        public static final int Slider_thumbColor = 8402;
        public static final int Slider_thumbElevation = 8403;
        public static final int Slider_thumbRadius = 8404;
        public static final int Slider_thumbStrokeColor = 8405;
        public static final int Slider_thumbStrokeWidth = 8406;
        public static final int Slider_tickColor = 8407;
        public static final int Slider_tickColorActive = 8408;
        public static final int Slider_tickColorInactive = 8409;
        public static final int Slider_tickVisible = 8410;
        public static final int Slider_trackColor = 8411;
        public static final int Slider_trackColorActive = 8412;
        public static final int Slider_trackColorInactive = 8413;
        public static final int Slider_trackHeight = 8414;
        public static final int Snackbar_snackbarButtonStyle = 8415;
        public static final int Snackbar_snackbarStyle = 8416;
        public static final int Snackbar_snackbarTextViewStyle = 8417;
        public static final int SnackbarLayout_android_maxWidth = 8418;
        public static final int SnackbarLayout_actionTextColorAlpha = 8419;
        public static final int SnackbarLayout_animationMode = 8420;
        public static final int SnackbarLayout_backgroundOverlayColorAlpha = 8421;
        public static final int SnackbarLayout_backgroundTint = 8422;
        public static final int SnackbarLayout_backgroundTintMode = 8423;
        public static final int SnackbarLayout_elevation = 8424;
        public static final int SnackbarLayout_maxActionInlineWidth = 8425;
        public static final int Spinner_android_entries = 8426;
        public static final int Spinner_android_popupBackground = 8427;
        public static final int Spinner_android_prompt = 8428;
        public static final int Spinner_android_dropDownWidth = 8429;
        public static final int Spinner_popupTheme = 8430;
        /**
         * State_android_id and StateListDrawableItem_android_drawable each form a group of their
         * own or nearly so. Their numbers simply continue the running sequence from the group
         * before.
         */
        public static final int State_android_id = 8431;
        public static final int State_constraints = 8432;
        public static final int StateListDrawable_android_dither = 8433;
        public static final int StateListDrawable_android_visible = 8434;
        public static final int StateListDrawable_android_variablePadding = 8435;
        public static final int StateListDrawable_android_constantSize = 8436;
        public static final int StateListDrawable_android_enterFadeDuration = 8437;
        public static final int StateListDrawable_android_exitFadeDuration = 8438;
        public static final int StateListDrawableItem_android_drawable = 8439;
        public static final int StateSet_defaultState = 8440;
        public static final int StateTextView_stv_isSelected = 8441;
        public static final int StateTextView_stv_normalTextColor = 8442;
        public static final int StateTextView_stv_normalTextSize = 8443;
        public static final int StateTextView_stv_selectedTextColor = 8444;
        public static final int StateTextView_stv_selectedTextSize = 8445;
        public static final int StringScrollPicker_spv_alignment = 8446;
        public static final int StringScrollPicker_spv_end_color = 8447;
        public static final int StringScrollPicker_spv_max_line_width = 8448;
        public static final int StringScrollPicker_spv_max_text_size = 8449;
        public static final int StringScrollPicker_spv_min_text_size = 8450;
        public static final int StringScrollPicker_spv_start_color = 8451;
        public static final int SubsamplingScaleImageView_assetName = 8452;
        public static final int SubsamplingScaleImageView_panEnabled = 8453;
        public static final int SubsamplingScaleImageView_quickScaleEnabled = 8454;
        public static final int SubsamplingScaleImageView_src = 8455;
        public static final int SubsamplingScaleImageView_tileBackgroundColor = 8456;
        public static final int SubsamplingScaleImageView_zoomEnabled = 8457;
        public static final int SwitchCompat_android_textOn = 8458;
        public static final int SwitchCompat_android_textOff = 8459;
        public static final int SwitchCompat_android_thumb = 8460;
        public static final int SwitchCompat_showText = 8461;
        public static final int SwitchCompat_splitTrack = 8462;
        public static final int SwitchCompat_switchMinWidth = 8463;
        public static final int SwitchCompat_switchPadding = 8464;
        public static final int SwitchCompat_switchTextAppearance = 8465;
        public static final int SwitchCompat_thumbTextPadding = 8466;
        public static final int SwitchCompat_thumbTint = 8467;
        public static final int SwitchCompat_thumbTintMode = 8468;
        public static final int SwitchCompat_track = 8469;
        public static final int SwitchCompat_trackTint = 8470;
        public static final int SwitchCompat_trackTintMode = 8471;
        public static final int SwitchMaterial_useMaterialThemeColors = 8472;
        public static final int TabItem_android_icon = 8473;
        public static final int TabItem_android_layout = 8474;
        public static final int TabItem_android_text = 8475;
        public static final int TabLayout_tabBackground = 8476;
        public static final int TabLayout_tabContentStart = 8477;
        public static final int TabLayout_tabGravity = 8478;
        public static final int TabLayout_tabIconTint = 8479;
        public static final int TabLayout_tabIconTintMode = 8480;
        public static final int TabLayout_tabIndicator = 8481;
        public static final int TabLayout_tabIndicatorAnimationDuration = 8482;
        public static final int TabLayout_tabIndicatorAnimationMode = 8483;
        public static final int TabLayout_tabIndicatorColor = 8484;
        public static final int TabLayout_tabIndicatorFullWidth = 8485;
        public static final int TabLayout_tabIndicatorGravity = 8486;
        public static final int TabLayout_tabIndicatorHeight = 8487;
        public static final int TabLayout_tabInlineLabel = 8488;
        public static final int TabLayout_tabMaxWidth = 8489;
        public static final int TabLayout_tabMinWidth = 8490;
        public static final int TabLayout_tabMode = 8491;
        public static final int TabLayout_tabPadding = 8492;
        public static final int TabLayout_tabPaddingBottom = 8493;
        public static final int TabLayout_tabPaddingEnd = 8494;
        public static final int TabLayout_tabPaddingStart = 8495;
        public static final int TabLayout_tabPaddingTop = 8496;
        public static final int TabLayout_tabRippleColor = 8497;
        public static final int TabLayout_tabSelectedTextColor = 8498;
        public static final int TabLayout_tabTextAppearance = 8499;
        public static final int TabLayout_tabTextColor = 8500;
        public static final int TabLayout_tabUnboundedRipple = 8501;
        public static final int TextAppearance_android_textSize = 8502;
        public static final int TextAppearance_android_typeface = 8503;
        public static final int TextAppearance_android_textStyle = 8504;
        public static final int TextAppearance_android_textColor = 8505;
        public static final int TextAppearance_android_textColorHint = 8506;
        public static final int TextAppearance_android_textColorLink = 8507;
        public static final int TextAppearance_android_shadowColor = 8508;
        public static final int TextAppearance_android_shadowDx = 8509;
        public static final int TextAppearance_android_shadowDy = 8510;
        public static final int TextAppearance_android_shadowRadius = 8511;
        public static final int TextAppearance_android_fontFamily = 8512;
        public static final int TextAppearance_android_textFontWeight = 8513;
        public static final int TextAppearance_fontFamily = 8514;
        public static final int TextAppearance_fontVariationSettings = 8515;
        public static final int TextAppearance_textAllCaps = 8516;
        public static final int TextAppearance_textLocale = 8517;
        public static final int TextInputEditText_textInputLayoutFocusedRectEnabled = 8518;
        /**
         * This is the one place where declaration order and numeric order disagree. textColorHint
         * is declared first with 8520, and enabled follows with 8519. Sorted by value, enabled
         * comes before textColorHint. Code that assumes each constant is one greater than the line
         * above would be off by one for both of these entries.
         */
        public static final int TextInputLayout_android_textColorHint = 8520;
        /**
         * 8519 sits between TextInputEditText_textInputLayoutFocusedRectEnabled at 8518 and
         * textColorHint at 8520. The numeric run therefore has no gap or duplicate, even though
         * the two lines are swapped relative to their values.
         */
        public static final int TextInputLayout_android_enabled = 8519;
        /**
         * From here the sequence is back to one per line in declaration order, starting at 8521.
         */
        public static final int TextInputLayout_android_hint = 8521;
        public static final int TextInputLayout_boxBackgroundColor = 8522;
        public static final int TextInputLayout_boxBackgroundMode = 8523;
        public static final int TextInputLayout_boxCollapsedPaddingTop = 8524;
        public static final int TextInputLayout_boxCornerRadiusBottomEnd = 8525;
        public static final int TextInputLayout_boxCornerRadiusBottomStart = 8526;
        public static final int TextInputLayout_boxCornerRadiusTopEnd = 8527;
        public static final int TextInputLayout_boxCornerRadiusTopStart = 8528;
        public static final int TextInputLayout_boxStrokeColor = 8529;
        public static final int TextInputLayout_boxStrokeErrorColor = 8530;
        public static final int TextInputLayout_boxStrokeWidth = 8531;
        public static final int TextInputLayout_boxStrokeWidthFocused = 8532;
        public static final int TextInputLayout_counterEnabled = 8533;
        public static final int TextInputLayout_counterMaxLength = 8534;
        public static final int TextInputLayout_counterOverflowTextAppearance = 8535;
        public static final int TextInputLayout_counterOverflowTextColor = 8536;
        public static final int TextInputLayout_counterTextAppearance = 8537;
        public static final int TextInputLayout_counterTextColor = 8538;
        public static final int TextInputLayout_endIconCheckable = 8539;
        public static final int TextInputLayout_endIconContentDescription = 8540;
        public static final int TextInputLayout_endIconDrawable = 8541;
        public static final int TextInputLayout_endIconMode = 8542;
        public static final int TextInputLayout_endIconTint = 8543;
        public static final int TextInputLayout_endIconTintMode = 8544;
        public static final int TextInputLayout_errorContentDescription = 8545;
        public static final int TextInputLayout_errorEnabled = 8546;
        public static final int TextInputLayout_errorIconDrawable = 8547;
        public static final int TextInputLayout_errorIconTint = 8548;
        public static final int TextInputLayout_errorIconTintMode = 8549;
        public static final int TextInputLayout_errorTextAppearance = 8550;
        public static final int TextInputLayout_errorTextColor = 8551;
        public static final int TextInputLayout_expandedHintEnabled = 8552;
        public static final int TextInputLayout_helperText = 8553;
        public static final int TextInputLayout_helperTextEnabled = 8554;
        public static final int TextInputLayout_helperTextTextAppearance = 8555;
        public static final int TextInputLayout_helperTextTextColor = 8556;
        public static final int TextInputLayout_hintAnimationEnabled = 8557;
        public static final int TextInputLayout_hintEnabled = 8558;
        public static final int TextInputLayout_hintTextAppearance = 8559;
        public static final int TextInputLayout_hintTextColor = 8560;
        public static final int TextInputLayout_passwordToggleContentDescription = 8561;
        public static final int TextInputLayout_passwordToggleDrawable = 8562;
        public static final int TextInputLayout_passwordToggleEnabled = 8563;
        public static final int TextInputLayout_passwordToggleTint = 8564;
        public static final int TextInputLayout_passwordToggleTintMode = 8565;
        public static final int TextInputLayout_placeholderText = 8566;
        public static final int TextInputLayout_placeholderTextAppearance = 8567;
        public static final int TextInputLayout_placeholderTextColor = 8568;
        public static final int TextInputLayout_prefixText = 8569;
        public static final int TextInputLayout_prefixTextAppearance = 8570;
        public static final int TextInputLayout_prefixTextColor = 8571;
        public static final int TextInputLayout_shapeAppearance = 8572;
        public static final int TextInputLayout_shapeAppearanceOverlay = 8573;
        public static final int TextInputLayout_startIconCheckable = 8574;
        public static final int TextInputLayout_startIconContentDescription = 8575;
        public static final int TextInputLayout_startIconDrawable = 8576;
        public static final int TextInputLayout_startIconTint = 8577;
        public static final int TextInputLayout_startIconTintMode = 8578;
        public static final int TextInputLayout_suffixText = 8579;
        public static final int TextInputLayout_suffixTextAppearance = 8580;
        public static final int TextInputLayout_suffixTextColor = 8581;
        /**
         * The ThemeEnforcement android_ entry again precedes the group's other entries and takes
         * the lowest value of the three, 8582.
         */
        public static final int ThemeEnforcement_android_textAppearance = 8582;
        public static final int ThemeEnforcement_enforceMaterialTheme = 8583;
        public static final int ThemeEnforcement_enforceTextAppearance = 8584;
        public static final int Toolbar_android_gravity = 8585;
        public static final int Toolbar_android_minHeight = 8586;
        public static final int Toolbar_buttonGravity = 8587;
        public static final int Toolbar_collapseContentDescription = 8588;
        public static final int Toolbar_collapseIcon = 8589;
        /**
         * This is the last and highest value in the class, 8590. A constant added after it that
         * continues the pattern would take 8591.
         */
        public static final int Toolbar_contentInsetEnd = 8590;
    }
}
