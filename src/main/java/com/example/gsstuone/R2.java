package com.example.gsstuone;

// Styleable index constants for view attributes.
public final class R2 {
    /**
     * Holds one int per view attribute, named as the group name, an underscore, then the attribute
     * name. Every value in this class is distinct, and they all fall between 6929 and 7255. Each
     * field is a compile-time constant, so Java copies its value into any class that reads it.
     * Changing a number here has no effect on such a class until that class is recompiled too. Two
     * fields with the same value could not both label cases in one switch.
     */
    public static final class styleable {
        /**
         * Each group takes one unbroken run of numbers, and the groups follow each other in name
         * order. This group holds 6929 and 6930, and ActionBar starts at 6931.
         */
        public static final int AVLoadingIndicatorView_indicator = 6929;
        public static final int AVLoadingIndicatorView_indicator_color = 6930;
        /**
         * This single-entry group is numbered 6960, after every ActionBar_ entry, because a group
         * name that is a prefix of another sorts first. The same rule puts AppBarLayout (6990 to
         * 6997) ahead of AppBarLayoutStates (6998 to 7001) and AppBarLayout_Layout (7002 to 7003).
         */
        public static final int ActionBarLayout_android_layout_gravity = 6960;
        /**
         * ActionBar spans 6931 to 6959, 29 entries in alphabetical order of attribute name.
         * Subtracting 6931 gives the position inside the group, so ActionBar_title is 6958 - 6931
         * = 27.
         */
        public static final int ActionBar_background = 6931;
        public static final int ActionBar_backgroundSplit = 6932;
        public static final int ActionBar_backgroundStacked = 6933;
        public static final int ActionBar_contentInsetEnd = 6934;
        public static final int ActionBar_contentInsetEndWithActions = 6935;
        public static final int ActionBar_contentInsetLeft = 6936;
        public static final int ActionBar_contentInsetRight = 6937;
        public static final int ActionBar_contentInsetStart = 6938;
        public static final int ActionBar_contentInsetStartWithNavigation = 6939;
        public static final int ActionBar_customNavigationLayout = 6940;
        public static final int ActionBar_displayOptions = 6941;
        public static final int ActionBar_divider = 6942;
        public static final int ActionBar_elevation = 6943;
        public static final int ActionBar_height = 6944;
        public static final int ActionBar_hideOnContentScroll = 6945;
        public static final int ActionBar_homeAsUpIndicator = 6946;
        public static final int ActionBar_homeLayout = 6947;
        public static final int ActionBar_icon = 6948;
        public static final int ActionBar_indeterminateProgressStyle = 6949;
        public static final int ActionBar_itemPadding = 6950;
        public static final int ActionBar_logo = 6951;
        public static final int ActionBar_navigationMode = 6952;
        public static final int ActionBar_popupTheme = 6953;
        public static final int ActionBar_progressBarPadding = 6954;
        public static final int ActionBar_progressBarStyle = 6955;
        public static final int ActionBar_subtitle = 6956;
        public static final int ActionBar_subtitleTextStyle = 6957;
        public static final int ActionBar_title = 6958;
        public static final int ActionBar_titleTextStyle = 6959;
        public static final int ActionMenuItemView_android_minWidth = 6961;
        public static final int ActionMode_background = 6962;
        public static final int ActionMode_backgroundSplit = 6963;
        public static final int ActionMode_closeItemLayout = 6964;
        public static final int ActionMode_height = 6965;
        public static final int ActionMode_subtitleTextStyle = 6966;
        public static final int ActionMode_titleTextStyle = 6967;
        public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 6968;
        public static final int ActivityChooserView_initialActivityCount = 6969;
        public static final int AlertDialog_android_layout = 6970;
        public static final int AlertDialog_buttonIconDimen = 6971;
        public static final int AlertDialog_buttonPanelSideLayout = 6972;
        public static final int AlertDialog_listItemLayout = 6973;
        public static final int AlertDialog_listLayout = 6974;
        public static final int AlertDialog_multiChoiceItemLayout = 6975;
        public static final int AlertDialog_showTitle = 6976;
        public static final int AlertDialog_singleChoiceItemLayout = 6977;
        /**
         * All six entries of this group carry the android_ prefix, and their numbers do not follow
         * alphabetical order. Dither is 6978, visible 6979, variablePadding 6980 and constantSize
         * 6981, so source order, name order and numeric order all differ here.
         */
        public static final int AnimatedStateListDrawableCompat_android_constantSize = 6981;
        public static final int AnimatedStateListDrawableCompat_android_dither = 6978;
        public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 6982;
        public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 6983;
        public static final int AnimatedStateListDrawableCompat_android_variablePadding = 6980;
        public static final int AnimatedStateListDrawableCompat_android_visible = 6979;
        public static final int AnimatedStateListDrawableItem_android_drawable = 6985;
        public static final int AnimatedStateListDrawableItem_android_id = 6984;
        public static final int AnimatedStateListDrawableTransition_android_drawable = 6986;
        public static final int AnimatedStateListDrawableTransition_android_fromId = 6988;
        public static final int AnimatedStateListDrawableTransition_android_reversible = 6989;
        public static final int AnimatedStateListDrawableTransition_android_toId = 6987;
        public static final int AppBarLayoutStates_state_collapsed = 6998;
        public static final int AppBarLayoutStates_state_collapsible = 6999;
        public static final int AppBarLayoutStates_state_liftable = 7000;
        public static final int AppBarLayoutStates_state_lifted = 7001;
        public static final int AppBarLayout_Layout_layout_scrollFlags = 7002;
        public static final int AppBarLayout_Layout_layout_scrollInterpolator = 7003;
        /**
         * The three android_ entries take 6990 to 6992, ahead of the remaining attributes. Those
         * then run alphabetically from elevation at 6993 to statusBarForeground at 6997.
         */
        public static final int AppBarLayout_android_background = 6990;
        public static final int AppBarLayout_android_touchscreenBlocksFocus = 6991;
        public static final int AppBarLayout_android_keyboardNavigationCluster = 6992;
        public static final int AppBarLayout_elevation = 6993;
        public static final int AppBarLayout_expanded = 6994;
        public static final int AppBarLayout_liftOnScroll = 6995;
        public static final int AppBarLayout_liftOnScrollTargetViewId = 6996;
        public static final int AppBarLayout_statusBarForeground = 6997;
        public static final int AppCompatImageView_android_src = 7004;
        public static final int AppCompatImageView_srcCompat = 7005;
        public static final int AppCompatImageView_tint = 7006;
        public static final int AppCompatImageView_tintMode = 7007;
        public static final int AppCompatSeekBar_android_thumb = 7008;
        public static final int AppCompatSeekBar_tickMark = 7009;
        public static final int AppCompatSeekBar_tickMarkTint = 7010;
        public static final int AppCompatSeekBar_tickMarkTintMode = 7011;
        /**
         * Every entry here carries the android_ prefix. The drawable entries are numbered top,
         * bottom, left, right, start, end (7013 to 7018) rather than alphabetically.
         */
        public static final int AppCompatTextHelper_android_textAppearance = 7012;
        public static final int AppCompatTextHelper_android_drawableTop = 7013;
        public static final int AppCompatTextHelper_android_drawableBottom = 7014;
        public static final int AppCompatTextHelper_android_drawableLeft = 7015;
        public static final int AppCompatTextHelper_android_drawableRight = 7016;
        public static final int AppCompatTextHelper_android_drawableStart = 7017;
        public static final int AppCompatTextHelper_android_drawableEnd = 7018;
        /**
         * As in AppBarLayout, the one android_ entry comes first at 7019. The other twenty,
         * autoSizeMaxTextSize through textLocale, follow alphabetically up to 7039.
         */
        public static final int AppCompatTextView_android_textAppearance = 7019;
        public static final int AppCompatTextView_autoSizeMaxTextSize = 7020;
        public static final int AppCompatTextView_autoSizeMinTextSize = 7021;
        public static final int AppCompatTextView_autoSizePresetSizes = 7022;
        public static final int AppCompatTextView_autoSizeStepGranularity = 7023;
        public static final int AppCompatTextView_autoSizeTextType = 7024;
        public static final int AppCompatTextView_drawableBottomCompat = 7025;
        public static final int AppCompatTextView_drawableEndCompat = 7026;
        public static final int AppCompatTextView_drawableLeftCompat = 7027;
        public static final int AppCompatTextView_drawableRightCompat = 7028;
        public static final int AppCompatTextView_drawableStartCompat = 7029;
        public static final int AppCompatTextView_drawableTint = 7030;
        public static final int AppCompatTextView_drawableTintMode = 7031;
        public static final int AppCompatTextView_drawableTopCompat = 7032;
        public static final int AppCompatTextView_firstBaselineToTopHeight = 7033;
        public static final int AppCompatTextView_fontFamily = 7034;
        public static final int AppCompatTextView_fontVariationSettings = 7035;
        public static final int AppCompatTextView_lastBaselineToBottomHeight = 7036;
        public static final int AppCompatTextView_lineHeight = 7037;
        public static final int AppCompatTextView_textAllCaps = 7038;
        public static final int AppCompatTextView_textLocale = 7039;
        /**
         * AppCompatTheme is the largest group, 127 values from 7040 to 7166. Its fields are listed
         * in an order unrelated to their numbers, so the highest value cannot be read off the last
         * line; windowNoTitle at 7166 is the highest. A new attribute in any group must take a
         * number that no other field here uses.
         */
        public static final int AppCompatTheme_windowActionBar = 7157;
        public static final int AppCompatTheme_windowNoTitle = 7166;
        public static final int AppCompatTheme_windowActionBarOverlay = 7158;
        public static final int AppCompatTheme_windowActionModeOverlay = 7159;
        public static final int AppCompatTheme_windowFixedWidthMajor = 7162;
        public static final int AppCompatTheme_windowFixedWidthMinor = 7163;
        public static final int AppCompatTheme_windowFixedHeightMajor = 7160;
        public static final int AppCompatTheme_windowFixedHeightMinor = 7161;
        public static final int AppCompatTheme_windowMinWidthMajor = 7164;
        public static final int AppCompatTheme_windowMinWidthMinor = 7165;
        public static final int AppCompatTheme_actionBarTabStyle = 7049;
        public static final int AppCompatTheme_actionBarTabBarStyle = 7048;
        public static final int AppCompatTheme_actionBarTabTextStyle = 7050;
        public static final int AppCompatTheme_actionOverflowButtonStyle = 7072;
        public static final int AppCompatTheme_actionOverflowMenuStyle = 7073;
        public static final int AppCompatTheme_actionBarPopupTheme = 7044;
        public static final int AppCompatTheme_actionBarWidgetTheme = 7052;
        public static final int AppCompatTheme_actionBarSplitStyle = 7046;
        public static final int AppCompatTheme_actionBarTheme = 7051;
        public static final int AppCompatTheme_actionBarSize = 7045;
        public static final int AppCompatTheme_actionBarDivider = 7042;
        public static final int AppCompatTheme_actionBarItemBackground = 7043;
        public static final int AppCompatTheme_actionMenuTextAppearance = 7055;
        public static final int AppCompatTheme_actionMenuTextColor = 7056;
        public static final int AppCompatTheme_actionModeStyle = 7069;
        public static final int AppCompatTheme_actionModeTheme = 7070;
        public static final int AppCompatTheme_actionModeCloseButtonStyle = 7058;
        public static final int AppCompatTheme_actionModeCloseContentDescription = 7059;
        public static final int AppCompatTheme_actionModeBackground = 7057;
        public static final int AppCompatTheme_actionModeSplitBackground = 7068;
        public static final int AppCompatTheme_actionModeCloseDrawable = 7060;
        public static final int AppCompatTheme_actionModeCutDrawable = 7062;
        public static final int AppCompatTheme_actionModeCopyDrawable = 7061;
        public static final int AppCompatTheme_actionModePasteDrawable = 7064;
        public static final int AppCompatTheme_actionModeSelectAllDrawable = 7066;
        public static final int AppCompatTheme_actionModeShareDrawable = 7067;
        public static final int AppCompatTheme_actionModeFindDrawable = 7063;
        public static final int AppCompatTheme_actionModeWebSearchDrawable = 7071;
        public static final int AppCompatTheme_actionModePopupWindowStyle = 7065;
        public static final int AppCompatTheme_textAppearanceLargePopupMenu = 7142;
        public static final int AppCompatTheme_textAppearanceSmallPopupMenu = 7149;
        public static final int AppCompatTheme_textAppearancePopupMenuHeader = 7146;
        public static final int AppCompatTheme_dialogTheme = 7103;
        public static final int AppCompatTheme_dialogPreferredPadding = 7102;
        public static final int AppCompatTheme_listDividerAlertDialog = 7116;
        public static final int AppCompatTheme_actionDropDownStyle = 7054;
        public static final int AppCompatTheme_dropdownListPreferredItemHeight = 7107;
        public static final int AppCompatTheme_spinnerDropDownItemStyle = 7139;
        public static final int AppCompatTheme_homeAsUpIndicator = 7111;
        public static final int AppCompatTheme_actionButtonStyle = 7053;
        public static final int AppCompatTheme_buttonBarStyle = 7085;
        public static final int AppCompatTheme_buttonBarButtonStyle = 7081;
        public static final int AppCompatTheme_selectableItemBackground = 7137;
        public static final int AppCompatTheme_selectableItemBackgroundBorderless = 7138;
        public static final int AppCompatTheme_borderlessButtonStyle = 7080;
        public static final int AppCompatTheme_dividerVertical = 7105;
        public static final int AppCompatTheme_dividerHorizontal = 7104;
        public static final int AppCompatTheme_activityChooserViewStyle = 7074;
        public static final int AppCompatTheme_toolbarStyle = 7153;
        public static final int AppCompatTheme_toolbarNavigationButtonStyle = 7152;
        public static final int AppCompatTheme_popupMenuStyle = 7129;
        public static final int AppCompatTheme_popupWindowStyle = 7130;
        public static final int AppCompatTheme_editTextStyle = 7110;
        public static final int AppCompatTheme_editTextBackground = 7108;
        public static final int AppCompatTheme_editTextColor = 7109;
        public static final int AppCompatTheme_buttonStyle = 7086;
        public static final int AppCompatTheme_buttonStyleSmall = 7087;
        public static final int AppCompatTheme_imageButtonStyle = 7112;
        public static final int AppCompatTheme_textAppearanceListItem = 7143;
        public static final int AppCompatTheme_textAppearanceListItemSmall = 7145;
        public static final int AppCompatTheme_textAppearanceListItemSecondary = 7144;
        public static final int AppCompatTheme_textColorSearchUrl = 7151;
        public static final int AppCompatTheme_searchViewStyle = 7135;
        public static final int AppCompatTheme_listPreferredItemHeight = 7119;
        public static final int AppCompatTheme_listPreferredItemHeightSmall = 7121;
        public static final int AppCompatTheme_listPreferredItemHeightLarge = 7120;
        public static final int AppCompatTheme_listPreferredItemPaddingLeft = 7123;
        public static final int AppCompatTheme_listPreferredItemPaddingRight = 7124;
        public static final int AppCompatTheme_dropDownListViewStyle = 7106;
        public static final int AppCompatTheme_listPopupWindowStyle = 7118;
        public static final int AppCompatTheme_textAppearanceSearchResultTitle = 7148;
        public static final int AppCompatTheme_textAppearanceSearchResultSubtitle = 7147;
        public static final int AppCompatTheme_textColorAlertDialogListItem = 7150;
        public static final int AppCompatTheme_colorAccent = 7090;
        public static final int AppCompatTheme_colorBackgroundFloating = 7091;
        public static final int AppCompatTheme_colorPrimary = 7097;
        public static final int AppCompatTheme_colorPrimaryDark = 7098;
        public static final int AppCompatTheme_colorControlNormal = 7095;
        public static final int AppCompatTheme_colorControlActivated = 7093;
        public static final int AppCompatTheme_colorControlHighlight = 7094;
        public static final int AppCompatTheme_colorButtonNormal = 7092;
        public static final int AppCompatTheme_colorSwitchThumbNormal = 7099;
        /**
         * The two android_ entries hold the lowest numbers in the group, 7040 and 7041, and are
         * not alphabetical among themselves.
         */
        public static final int AppCompatTheme_android_windowIsFloating = 7040;
        public static final int AppCompatTheme_android_windowAnimationStyle = 7041;
        /**
         * From 7042 onward the group is alphabetical by attribute name. For example,
         * actionBarDivider is 7042, actionBarStyle 7047 and windowNoTitle 7166.
         */
        public static final int AppCompatTheme_actionBarStyle = 7047;
        public static final int AppCompatTheme_listPreferredItemPaddingStart = 7125;
        public static final int AppCompatTheme_listPreferredItemPaddingEnd = 7122;
        public static final int AppCompatTheme_alertDialogStyle = 7077;
        public static final int AppCompatTheme_alertDialogButtonGroupStyle = 7075;
        public static final int AppCompatTheme_alertDialogCenterButtons = 7076;
        public static final int AppCompatTheme_alertDialogTheme = 7078;
        public static final int AppCompatTheme_buttonBarPositiveButtonStyle = 7084;
        public static final int AppCompatTheme_buttonBarNegativeButtonStyle = 7082;
        public static final int AppCompatTheme_buttonBarNeutralButtonStyle = 7083;
        public static final int AppCompatTheme_autoCompleteTextViewStyle = 7079;
        public static final int AppCompatTheme_panelBackground = 7126;
        public static final int AppCompatTheme_panelMenuListWidth = 7128;
        public static final int AppCompatTheme_panelMenuListTheme = 7127;
        public static final int AppCompatTheme_radioButtonStyle = 7131;
        public static final int AppCompatTheme_checkboxStyle = 7088;
        public static final int AppCompatTheme_seekBarStyle = 7136;
        public static final int AppCompatTheme_ratingBarStyle = 7132;
        public static final int AppCompatTheme_ratingBarStyleSmall = 7134;
        public static final int AppCompatTheme_ratingBarStyleIndicator = 7133;
        public static final int AppCompatTheme_listMenuViewStyle = 7117;
        public static final int AppCompatTheme_viewInflaterClass = 7156;
        public static final int AppCompatTheme_controlBackground = 7100;
        public static final int AppCompatTheme_dialogCornerRadius = 7101;
        public static final int AppCompatTheme_spinnerStyle = 7140;
        public static final int AppCompatTheme_switchStyle = 7141;
        public static final int AppCompatTheme_colorError = 7096;
        public static final int AppCompatTheme_tooltipForegroundColor = 7154;
        public static final int AppCompatTheme_tooltipFrameBackground = 7155;
        public static final int AppCompatTheme_checkedTextViewStyle = 7089;
        public static final int AppCompatTheme_listChoiceBackgroundIndicator = 7113;
        public static final int AppCompatTheme_listChoiceIndicatorMultipleAnimated = 7114;
        public static final int AppCompatTheme_listChoiceIndicatorSingleAnimated = 7115;
        public static final int Badge_backgroundColor = 7167;
        public static final int Badge_badgeGravity = 7168;
        public static final int Badge_badgeTextColor = 7169;
        public static final int Badge_horizontalOffset = 7170;
        public static final int Badge_maxCharacterCount = 7171;
        public static final int Badge_number = 7172;
        public static final int Badge_verticalOffset = 7173;
        /**
         * Listed out of numeric order. Sorted by name, the group runs from banner_default_image at
         * 7174 to title_textsize at 7188, 15 values.
         */
        public static final int Banner_image_scale_type = 7177;
        public static final int Banner_delay_time = 7176;
        public static final int Banner_is_auto_play = 7183;
        public static final int Banner_scroll_time = 7184;
        public static final int Banner_indicator_drawable_selected = 7178;
        public static final int Banner_indicator_drawable_unselected = 7179;
        public static final int Banner_indicator_width = 7182;
        public static final int Banner_indicator_height = 7180;
        public static final int Banner_indicator_margin = 7181;
        public static final int Banner_title_background = 7185;
        public static final int Banner_title_height = 7186;
        public static final int Banner_title_textcolor = 7187;
        public static final int Banner_title_textsize = 7188;
        public static final int Banner_banner_layout = 7175;
        public static final int Banner_banner_default_image = 7174;
        public static final int BaseProgressIndicator_android_indeterminate = 7189;
        public static final int BaseProgressIndicator_hideAnimationBehavior = 7190;
        public static final int BaseProgressIndicator_indicatorColor = 7191;
        public static final int BaseProgressIndicator_minHideDelay = 7192;
        public static final int BaseProgressIndicator_showAnimationBehavior = 7193;
        public static final int BaseProgressIndicator_showDelay = 7194;
        public static final int BaseProgressIndicator_trackColor = 7195;
        public static final int BaseProgressIndicator_trackCornerRadius = 7196;
        public static final int BaseProgressIndicator_trackThickness = 7197;
        /**
         * Listed as mode, width, height, min, max, but numbered alphabetically. The order is
         * draw_bitmap_height 7198, mode 7199, width 7200, max_scale 7201 and min_scale 7202.
         */
        public static final int BitmapScrollPicker_spv_draw_bitmap_mode = 7199;
        public static final int BitmapScrollPicker_spv_draw_bitmap_width = 7200;
        public static final int BitmapScrollPicker_spv_draw_bitmap_height = 7198;
        public static final int BitmapScrollPicker_spv_min_scale = 7202;
        public static final int BitmapScrollPicker_spv_max_scale = 7201;
        public static final int BottomAppBar_backgroundTint = 7203;
        public static final int BottomAppBar_elevation = 7204;
        public static final int BottomAppBar_fabAlignmentMode = 7205;
        public static final int BottomAppBar_fabAnimationMode = 7206;
        public static final int BottomAppBar_fabCradleMargin = 7207;
        public static final int BottomAppBar_fabCradleRoundedCornerRadius = 7208;
        public static final int BottomAppBar_fabCradleVerticalOffset = 7209;
        public static final int BottomAppBar_hideOnScroll = 7210;
        public static final int BottomAppBar_paddingBottomSystemWindowInsets = 7211;
        public static final int BottomAppBar_paddingLeftSystemWindowInsets = 7212;
        public static final int BottomAppBar_paddingRightSystemWindowInsets = 7213;
        public static final int BottomNavigationView_backgroundTint = 7214;
        public static final int BottomNavigationView_elevation = 7215;
        public static final int BottomNavigationView_itemBackground = 7216;
        public static final int BottomNavigationView_itemHorizontalTranslationEnabled = 7217;
        public static final int BottomNavigationView_itemIconSize = 7218;
        public static final int BottomNavigationView_itemIconTint = 7219;
        public static final int BottomNavigationView_itemRippleColor = 7220;
        public static final int BottomNavigationView_itemTextAppearanceActive = 7221;
        public static final int BottomNavigationView_itemTextAppearanceInactive = 7222;
        public static final int BottomNavigationView_itemTextColor = 7223;
        public static final int BottomNavigationView_labelVisibilityMode = 7224;
        public static final int BottomNavigationView_menu = 7225;
        /**
         * android_elevation takes 7226 and the rest follow alphabetically. So
         * gestureInsetBottomIgnored (7236) sits between behavior_skipCollapsed (7235) and
         * shapeAppearance (7237), even though it is listed near the end.
         */
        public static final int BottomSheetBehavior_Layout_android_elevation = 7226;
        public static final int BottomSheetBehavior_Layout_backgroundTint = 7227;
        public static final int BottomSheetBehavior_Layout_shapeAppearance = 7237;
        public static final int BottomSheetBehavior_Layout_shapeAppearanceOverlay = 7238;
        public static final int BottomSheetBehavior_Layout_behavior_peekHeight = 7233;
        public static final int BottomSheetBehavior_Layout_behavior_fitToContents = 7230;
        public static final int BottomSheetBehavior_Layout_behavior_hideable = 7232;
        public static final int BottomSheetBehavior_Layout_behavior_skipCollapsed = 7235;
        public static final int BottomSheetBehavior_Layout_behavior_halfExpandedRatio = 7231;
        public static final int BottomSheetBehavior_Layout_behavior_expandedOffset = 7229;
        public static final int BottomSheetBehavior_Layout_behavior_draggable = 7228;
        public static final int BottomSheetBehavior_Layout_gestureInsetBottomIgnored = 7236;
        public static final int BottomSheetBehavior_Layout_behavior_saveFlags = 7234;
        public static final int ButtonBarLayout_allowStacking = 7239;
        /**
         * minWidth (7240) comes before minHeight (7241), although that is not alphabetical. The
         * card-prefixed entries then run from 7242 to 7247.
         */
        public static final int CardView_android_minWidth = 7240;
        public static final int CardView_android_minHeight = 7241;
        public static final int CardView_cardBackgroundColor = 7242;
        public static final int CardView_cardCornerRadius = 7243;
        public static final int CardView_cardElevation = 7244;
        public static final int CardView_cardMaxElevation = 7245;
        public static final int CardView_cardPreventCornerOverlap = 7246;
        public static final int CardView_cardUseCompatPadding = 7247;
        /**
         * No field in this class uses 7248 to 7252, so the numbers are not gap-free and a gap does
         * not mark the end of the range. CardViewShadow itself runs alphabetically: endColor 7253,
         * startColor 7254, topDelta 7255.
         */
        public static final int CardViewShadow_startColor = 7254;
        public static final int CardViewShadow_endColor = 7253;
        public static final int CardViewShadow_topDelta = 7255;
    }
}
