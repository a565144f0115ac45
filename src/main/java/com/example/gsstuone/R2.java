/*
 * Maps attribute, style, view id, attr, colour and boolean names to int values, grouped into six
 * nested classes; nothing here runs, and no state or call order is involved beyond the constants
 * themselves. Every field is a public static final int set from a literal, so each is a
 * compile-time constant: javac copies the number into any class that reads it, and a changed value
 * reaches those classes only when they are recompiled. The values of the six classes sit in
 * separate ranges: attr 75 to 391, bool 1251 to 1254, color 1572 to 1710, id 3685 to 4172, style
 * 6014 to 6561, styleable 6929 to 8705. Within a class, declaration order and numeric order often
 * differ, so the position of a line does not tell its value.
 */
package com.example.gsstuone;

// Styleable index constants for view attributes.
public final class R2 {
    /**
     * Values here run from 6929 to 8705 and are grouped by the name part before the first
     * underscore. The early groups are written in decimal and the later ones in hexadecimal, with
     * both forms continuing the same count. Because every field is an int, Java does not stop a
     * constant from this class being passed where an attr or style value is expected. For example,
     * Banner_delay_time is 7176 while attr.delay_time is 370, so swapping the two still compiles
     * but yields a different number.
     */
    public static final class styleable {
        /**
         * The AVLoadingIndicatorView pair, 6929 and 6930, holds the two lowest values in the
         * class.
         */
        public static final int AVLoadingIndicatorView_indicator = 6929;
        public static final int AVLoadingIndicatorView_indicator_color = 6930;
        /**
         * This is declared ahead of the ActionBar_ group but numbered after it.
         * ActionBar_background through ActionBar_titleTextStyle take 6931 to 6959, so
         * ActionBarLayout_android_layout_gravity gets 6960. In the numbering, the name continuing
         * with an underscore comes before the one continuing with a letter, so a value cannot be
         * read off its position in the text.
         */
        public static final int ActionBarLayout_android_layout_gravity = 6960;
        /**
         * The ActionBar_ run holds 29 constants, 6931 to 6959, numbered in alphabetical order of
         * the part after the prefix. For example, background is 6931, backgroundSplit 6932 and
         * backgroundStacked 6933, and titleTextStyle ends the run at 6959.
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
        /**
         * This value, 6961, follows directly after the 6960 held by
         * ActionBarLayout_android_layout_gravity, which is declared above the ActionBar_ run.
         */
        public static final int ActionMenuItemView_android_minWidth = 6961;
        /**
         * ActionMode_ takes 6962 to 6967 in alphabetical order of the suffix, from background up
         * to titleTextStyle.
         */
        public static final int ActionMode_background = 6962;
        public static final int ActionMode_backgroundSplit = 6963;
        public static final int ActionMode_closeItemLayout = 6964;
        public static final int ActionMode_height = 6965;
        public static final int ActionMode_subtitleTextStyle = 6966;
        public static final int ActionMode_titleTextStyle = 6967;
        /**
         * ActivityChooserView_ takes 6968 and 6969, and AlertDialog_ continues at 6970.
         */
        public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 6968;
        public static final int ActivityChooserView_initialActivityCount = 6969;
        /**
         * The AlertDialog_ group spans 6970 to 6977. Its android_ entry takes the lowest number,
         * and the rest follow alphabetically from buttonIconDimen at 6971 to
         * singleChoiceItemLayout at 6977.
         */
        public static final int AlertDialog_android_layout = 6970;
        public static final int AlertDialog_buttonIconDimen = 6971;
        public static final int AlertDialog_buttonPanelSideLayout = 6972;
        public static final int AlertDialog_listItemLayout = 6973;
        public static final int AlertDialog_listLayout = 6974;
        public static final int AlertDialog_multiChoiceItemLayout = 6975;
        public static final int AlertDialog_showTitle = 6976;
        public static final int AlertDialog_singleChoiceItemLayout = 6977;
        /**
         * Declaration order and value differ here. constantSize is written first but is 6981,
         * while android_dither, written second, is 6978, the lowest value of the group. Sorted by
         * value, the group reads dither 6978, visible 6979, variablePadding 6980, constantSize
         * 6981, enterFadeDuration 6982 and exitFadeDuration 6983.
         */
        public static final int AnimatedStateListDrawableCompat_android_constantSize = 6981;
        public static final int AnimatedStateListDrawableCompat_android_dither = 6978;
        public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 6982;
        public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 6983;
        public static final int AnimatedStateListDrawableCompat_android_variablePadding = 6980;
        public static final int AnimatedStateListDrawableCompat_android_visible = 6979;
        /**
         * In this pair, android_id (6984) is lower than android_drawable (6985) even though
         * android_drawable is written first.
         */
        public static final int AnimatedStateListDrawableItem_android_drawable = 6985;
        public static final int AnimatedStateListDrawableItem_android_id = 6984;
        /**
         * The transition group is numbered drawable 6986, toId 6987, fromId 6988 and reversible
         * 6989. This numeric order differs from both the declaration order and alphabetical order.
         */
        public static final int AnimatedStateListDrawableTransition_android_drawable = 6986;
        public static final int AnimatedStateListDrawableTransition_android_fromId = 6988;
        public static final int AnimatedStateListDrawableTransition_android_reversible = 6989;
        public static final int AnimatedStateListDrawableTransition_android_toId = 6987;
        /**
         * Declared before AppBarLayout_, yet numbered after it. AppBarLayout_android_background
         * through AppBarLayout_statusBarForeground take 6990 to 6997. The states then take 6998 to
         * 7001 and AppBarLayout_Layout_ takes 7002 and 7003.
         */
        public static final int AppBarLayoutStates_state_collapsed = 6998;
        public static final int AppBarLayoutStates_state_collapsible = 6999;
        public static final int AppBarLayoutStates_state_liftable = 7000;
        public static final int AppBarLayoutStates_state_lifted = 7001;
        /**
         * The two AppBarLayout_Layout_ constants, 7002 and 7003, come after the
         * AppBarLayoutStates_ values, so 7003 is the highest value with the AppBarLayout prefix.
         */
        public static final int AppBarLayout_Layout_layout_scrollFlags = 7002;
        public static final int AppBarLayout_Layout_layout_scrollInterpolator = 7003;
        /**
         * The AppBarLayout_ group starts with its three android_ entries, at 6990, 6991 and 6992,
         * in a non-alphabetical order. The others continue alphabetically from elevation at 6993
         * to statusBarForeground at 6997.
         */
        public static final int AppBarLayout_android_background = 6990;
        public static final int AppBarLayout_android_touchscreenBlocksFocus = 6991;
        public static final int AppBarLayout_android_keyboardNavigationCluster = 6992;
        public static final int AppBarLayout_elevation = 6993;
        public static final int AppBarLayout_expanded = 6994;
        public static final int AppBarLayout_liftOnScroll = 6995;
        public static final int AppBarLayout_liftOnScrollTargetViewId = 6996;
        public static final int AppBarLayout_statusBarForeground = 6997;
        /**
         * AppCompatImageView_ holds 7004 to 7007, with android_src first and then srcCompat, tint
         * and tintMode.
         */
        public static final int AppCompatImageView_android_src = 7004;
        public static final int AppCompatImageView_srcCompat = 7005;
        public static final int AppCompatImageView_tint = 7006;
        public static final int AppCompatImageView_tintMode = 7007;
        /**
         * AppCompatSeekBar_ holds 7008 to 7011: android_thumb, then tickMark and its tint and tint
         * mode.
         */
        public static final int AppCompatSeekBar_android_thumb = 7008;
        public static final int AppCompatSeekBar_tickMark = 7009;
        public static final int AppCompatSeekBar_tickMarkTint = 7010;
        public static final int AppCompatSeekBar_tickMarkTintMode = 7011;
        /**
         * AppCompatTextHelper_ holds 7012 to 7018, with textAppearance at 7012 followed by the
         * drawable edges in the order top, bottom, left, right, start, end. That order is not
         * alphabetical.
         */
        public static final int AppCompatTextHelper_android_textAppearance = 7012;
        public static final int AppCompatTextHelper_android_drawableTop = 7013;
        public static final int AppCompatTextHelper_android_drawableBottom = 7014;
        public static final int AppCompatTextHelper_android_drawableLeft = 7015;
        public static final int AppCompatTextHelper_android_drawableRight = 7016;
        public static final int AppCompatTextHelper_android_drawableStart = 7017;
        public static final int AppCompatTextHelper_android_drawableEnd = 7018;
        /**
         * AppCompatTextView_ spans 7019 to 7039. android_textAppearance takes 7019, and the rest
         * run alphabetically from autoSizeMaxTextSize at 7020 to textLocale at 7039. For example,
         * the drawable names go drawableBottomCompat 7025, drawableEndCompat 7026 and so on up to
         * drawableTopCompat 7032.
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
         * The AppCompatTheme_ group holds 127 constants covering 7040 to 7166, declared in an
         * order unrelated to their values. windowActionBar is written first but is 7157. The
         * lowest two, android_windowIsFloating at 7040 and android_windowAnimationStyle at 7041,
         * sit far down the list. To find the value next to a given one, sort by number instead of
         * scanning down the lines.
         */
        public static final int AppCompatTheme_windowActionBar = 7157;
        /**
         * windowNoTitle, at 7166, is the highest AppCompatTheme_ value, although it is declared
         * second. The window entries sort as windowActionBar 7157, windowActionBarOverlay 7158,
         * windowActionModeOverlay 7159, windowFixedHeightMajor 7160 and Minor 7161,
         * windowFixedWidthMajor 7162 and Minor 7163, then windowMinWidthMajor 7164 and Minor 7165.
         */
        public static final int AppCompatTheme_windowNoTitle = 7166;
        public static final int AppCompatTheme_windowActionBarOverlay = 7158;
        public static final int AppCompatTheme_windowActionModeOverlay = 7159;
        public static final int AppCompatTheme_windowFixedWidthMajor = 7162;
        public static final int AppCompatTheme_windowFixedWidthMinor = 7163;
        public static final int AppCompatTheme_windowFixedHeightMajor = 7160;
        public static final int AppCompatTheme_windowFixedHeightMinor = 7161;
        public static final int AppCompatTheme_windowMinWidthMajor = 7164;
        public static final int AppCompatTheme_windowMinWidthMinor = 7165;
        /**
         * actionBarTabStyle is 7049 while actionBarTabBarStyle, declared after it, is 7048. The
         * numbers follow the alphabetical order of the full suffix, TabBarStyle before TabStyle,
         * not the order of the lines.
         */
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
        /**
         * The actionBar entries sort alphabetically by value: Divider 7042, ItemBackground 7043,
         * PopupTheme 7044, Size 7045, SplitStyle 7046, Style 7047, TabBarStyle 7048, TabStyle
         * 7049, TabTextStyle 7050, Theme 7051 and WidgetTheme 7052.
         */
        public static final int AppCompatTheme_actionBarDivider = 7042;
        public static final int AppCompatTheme_actionBarItemBackground = 7043;
        public static final int AppCompatTheme_actionMenuTextAppearance = 7055;
        public static final int AppCompatTheme_actionMenuTextColor = 7056;
        public static final int AppCompatTheme_actionModeStyle = 7069;
        public static final int AppCompatTheme_actionModeTheme = 7070;
        public static final int AppCompatTheme_actionModeCloseButtonStyle = 7058;
        public static final int AppCompatTheme_actionModeCloseContentDescription = 7059;
        /**
         * The actionMode entries cover 7057 to 7071. Background is 7057, CloseButtonStyle 7058,
         * CloseContentDescription 7059, CloseDrawable 7060, CopyDrawable 7061, CutDrawable 7062
         * and FindDrawable 7063, the last declared after Share although it is numbered lower.
         */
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
        /**
         * The three popup-menu text appearances are 7142, 7149 and 7146. In the full alphabetical
         * run, textAppearanceLargePopupMenu 7142 is followed by ListItem 7143, ListItemSecondary
         * 7144, ListItemSmall 7145, PopupMenuHeader 7146, SearchResultSubtitle 7147,
         * SearchResultTitle 7148 and SmallPopupMenu 7149.
         */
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
        /**
         * dividerVertical (7105) is declared before dividerHorizontal (7104) but numbered one
         * higher, because Horizontal sorts first.
         */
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
        /**
         * The colour entries occupy 7090 to 7099: Accent 7090, BackgroundFloating 7091,
         * ButtonNormal 7092, ControlActivated 7093, ControlHighlight 7094, ControlNormal 7095,
         * Error 7096, Primary 7097, PrimaryDark 7098 and SwitchThumbNormal 7099. colorError is
         * declared much further down than its neighbours.
         */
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
         * These two android_ entries take 7040 and 7041, the lowest of the group, despite sitting
         * near its end. They are not in alphabetical order between themselves, since IsFloating
         * precedes AnimationStyle.
         */
        public static final int AppCompatTheme_android_windowIsFloating = 7040;
        public static final int AppCompatTheme_android_windowAnimationStyle = 7041;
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
        /**
         * colorError is 7096, between colorControlNormal at 7095 and colorPrimary at 7097,
         * although it is written after entries that reach into the 7150s.
         */
        public static final int AppCompatTheme_colorError = 7096;
        public static final int AppCompatTheme_tooltipForegroundColor = 7154;
        public static final int AppCompatTheme_tooltipFrameBackground = 7155;
        /**
         * The last four AppCompatTheme_ declarations take 7089, 7113, 7114 and 7115. None of them
         * is the group's highest value, which shows again that the end of the list is not the end
         * of the range.
         */
        public static final int AppCompatTheme_checkedTextViewStyle = 7089;
        public static final int AppCompatTheme_listChoiceBackgroundIndicator = 7113;
        public static final int AppCompatTheme_listChoiceIndicatorMultipleAnimated = 7114;
        public static final int AppCompatTheme_listChoiceIndicatorSingleAnimated = 7115;
        /**
         * Badge_ holds 7167 to 7173, picking up right after the 7166 of
         * AppCompatTheme_windowNoTitle, which ends the previous group.
         */
        public static final int Badge_backgroundColor = 7167;
        public static final int Badge_badgeGravity = 7168;
        public static final int Badge_badgeTextColor = 7169;
        public static final int Badge_horizontalOffset = 7170;
        public static final int Badge_maxCharacterCount = 7171;
        public static final int Badge_number = 7172;
        public static final int Badge_verticalOffset = 7173;
        /**
         * The Banner_ values run 7174 to 7188 in alphabetical order of the suffix, but the
         * declarations are shuffled. banner_default_image, written last, is 7174, the lowest, and
         * banner_layout is 7175. delay_time 7176 and image_scale_type 7177 follow, then the
         * indicator entries 7178 to 7182, ordered drawable_selected, drawable_unselected, height,
         * margin and width.
         */
        public static final int Banner_image_scale_type = 7177;
        public static final int Banner_delay_time = 7176;
        /**
         * is_auto_play is 7183 and scroll_time is 7184, placed after the indicator entries in the
         * numbering even though they are written before them.
         */
        public static final int Banner_is_auto_play = 7183;
        public static final int Banner_scroll_time = 7184;
        public static final int Banner_indicator_drawable_selected = 7178;
        public static final int Banner_indicator_drawable_unselected = 7179;
        public static final int Banner_indicator_width = 7182;
        public static final int Banner_indicator_height = 7180;
        public static final int Banner_indicator_margin = 7181;
        /**
         * The four title_ entries are the highest Banner_ values, 7185 to 7188, ordered
         * background, height, textcolor and textsize.
         */
        public static final int Banner_title_background = 7185;
        public static final int Banner_title_height = 7186;
        public static final int Banner_title_textcolor = 7187;
        public static final int Banner_title_textsize = 7188;
        public static final int Banner_banner_layout = 7175;
        public static final int Banner_banner_default_image = 7174;
        /**
         * BaseProgressIndicator_ holds 7189 to 7197, with android_indeterminate first and then
         * alphabetical from hideAnimationBehavior to trackThickness.
         */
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
         * The BitmapScrollPicker_ numbers sort by suffix: spv_draw_bitmap_height 7198, mode 7199,
         * width 7200, then spv_max_scale 7201 and spv_min_scale 7202. The declaration order puts
         * mode first and min before max, so neither the first nor the last line holds the extreme
         * value.
         */
        public static final int BitmapScrollPicker_spv_draw_bitmap_mode = 7199;
        public static final int BitmapScrollPicker_spv_draw_bitmap_width = 7200;
        public static final int BitmapScrollPicker_spv_draw_bitmap_height = 7198;
        public static final int BitmapScrollPicker_spv_min_scale = 7202;
        public static final int BitmapScrollPicker_spv_max_scale = 7201;
        /**
         * BottomAppBar_ holds 7203 to 7213 in alphabetical order, from backgroundTint to
         * paddingRightSystemWindowInsets.
         */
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
        /**
         * BottomNavigationView_ holds 7214 to 7225, alphabetical from backgroundTint to menu.
         */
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
         * BottomSheetBehavior_Layout_ spans 7226 to 7238 with a mixed declaration order.
         * android_elevation 7226 and backgroundTint 7227 come first. The behavior_ entries sort as
         * draggable 7228, expandedOffset 7229, fitToContents 7230, halfExpandedRatio 7231,
         * hideable 7232, peekHeight 7233, saveFlags 7234 and skipCollapsed 7235.
         * gestureInsetBottomIgnored is 7236, and the shape pair, declared third and fourth, holds
         * the top values 7237 and 7238.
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
        /**
         * ButtonBarLayout_allowStacking has a single value, 7239, just below the CardView_ range.
         */
        public static final int ButtonBarLayout_allowStacking = 7239;
        /**
         * CardView_ holds 7240 to 7247, with the two android_ size entries first and then the card
         * entries alphabetically.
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
         * CardViewShadow_ is numbered after CardView_. Its values are endColor 7253, startColor
         * 7254 and topDelta 7255, so startColor, written first, is not the lowest.
         */
        public static final int CardViewShadow_startColor = 7254;
        public static final int CardViewShadow_endColor = 7253;
        public static final int CardViewShadow_topDelta = 7255;

        /**
         * The QRCodeView_ entries here take 8242 to 8249 in alphabetical order, ending with
         * qrcv_topOffset. RadialViewGroup_ then follows at 8250.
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
        /**
         * RangeSlider_ holds 8251 and 8252. The letters after Ra sort Radial, Range, Ratio, so
         * RatioImageView_ starts at 8253.
         */
        public static final int RangeSlider_minSeparation = 8251;
        public static final int RangeSlider_values = 8252;
        /**
         * RatioImageView_ holds 8253 to 8260, sorted by the full suffix: riv_height,
         * riv_height_to_width_ratio, the two riv_is_ flags, the two riv_max_ limits, riv_width and
         * riv_width_to_height_ratio.
         */
        public static final int RatioImageView_riv_height = 8253;
        public static final int RatioImageView_riv_height_to_width_ratio = 8254;
        public static final int RatioImageView_riv_is_height_fix_drawable_size_ratio = 8255;
        public static final int RatioImageView_riv_is_width_fix_drawable_size_ratio = 8256;
        public static final int RatioImageView_riv_max_height_when_height_fix_drawable = 8257;
        public static final int RatioImageView_riv_max_width_when_width_fix_drawable = 8258;
        public static final int RatioImageView_riv_width = 8259;
        public static final int RatioImageView_riv_width_to_height_ratio = 8260;
        /**
         * RecycleListView_ takes 8261 and 8262 and is numbered before RecyclerView_, 8263 to 8274,
         * because after Recycle the capital L sorts before the lowercase r. These are two separate
         * groups despite the near-identical prefixes.
         */
        public static final int RecycleListView_paddingBottomNoButtons = 8261;
        public static final int RecycleListView_paddingTopNoTitle = 8262;
        /**
         * RecyclerView_ numbers its three android_ entries first, 8263 to 8265, then the rest
         * alphabetically from fastScrollEnabled 8266 to stackFromEnd 8274.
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
        /**
         * RoundAngleImageView_ holds 8275 and 8276, and RoundProgressBar_ follows from 8277.
         */
        public static final int RoundAngleImageView_roundHeight = 8275;
        public static final int RoundAngleImageView_roundWidth = 8276;
        /**
         * RoundProgressBar_ holds 17 constants, 8277 to 8293, in one alphabetical run mixing plain
         * and rpb_ names. ringWidth is 8282, and the rpb_ entries follow at 8283 to 8288 because p
         * sorts after i. startAngle 8289, style 8290, textColor 8291, textIsDisplayable 8292 and
         * textSize 8293 come after them.
         */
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
        /**
         * RtcVideoView_rtc_localPreview is the single value 8294.
         */
        public static final int RtcVideoView_rtc_localPreview = 8294;
        /**
         * SCardView_ spans 8295 to 8310 and is numbered before the Scale and Scroll groups. In the
         * numbering the capital C sorts before the lowercase c. The android_ size pair takes 8295
         * and 8296, and the content padding entries end the group at 8306 to 8310.
         */
        public static final int SCardView_android_minWidth = 8295;
        public static final int SCardView_android_minHeight = 8296;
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
        /**
         * STextView_ holds 8311 to 8315. The mtv_ pair comes first at 8311 and 8312, then the stv_
         * entries from 8313 to 8315.
         */
        public static final int STextView_mtv_text_color_disable = 8311;
        public static final int STextView_mtv_text_color_pressed = 8312;
        public static final int STextView_stv_text_color_disable = 8313;
        public static final int STextView_stv_text_color_pressed = 8314;
        public static final int STextView_stv_text_color_selected = 8315;
        /**
         * ScaleFrameLayout_scale_type is 8316. It follows STextView_, since the capital T sorts
         * before the lowercase c.
         */
        public static final int ScaleFrameLayout_scale_type = 8316;
        public static final int ScrimInsetsFrameLayout_insetForeground = 8317;
        /**
         * ScrollPickerView_ holds 8318 to 8323 in alphabetical order. It follows
         * ScrimInsetsFrameLayout_insetForeground at 8317 and precedes
         * ScrollingViewBehavior_Layout_behavior_overlapTop at 8324.
         */
        public static final int ScrollPickerView_spv_center_item_background = 8318;
        public static final int ScrollPickerView_spv_center_item_position = 8319;
        public static final int ScrollPickerView_spv_disallow_intercept_touch = 8320;
        public static final int ScrollPickerView_spv_is_circulation = 8321;
        public static final int ScrollPickerView_spv_orientation = 8322;
        public static final int ScrollPickerView_spv_visible_item_count = 8323;
        public static final int ScrollingViewBehavior_Layout_behavior_overlapTop = 8324;
        /**
         * SearchView_ spans 8325 to 8341. The four android_ entries take the first values in the
         * order focusable, maxWidth, inputType and imeOptions, which is not alphabetical, and the
         * rest run alphabetically from closeIcon to voiceIcon.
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
        /**
         * ShadowCardView_ holds 8342 to 8351, alphabetical from cardColor to shadowTopHeight.
         */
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
        /**
         * ShadowContainer_ holds 8352 to 8358 and ShadowLayout_ holds 8359 to 8363, both in
         * alphabetical order of their suffixes.
         */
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
        /**
         * ShapeAppearance_ holds 8364 to 8373. The five cornerFamily entries come first, then the
         * five cornerSize entries, each set ordered by plain name and then corner.
         */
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
        /**
         * ShapeableImageView_ holds 8382 to 8392: seven content padding entries, then
         * shapeAppearance and its overlay, then strokeColor and strokeWidth.
         */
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
         * Slider_ spans 8393 to 8414. The five android_ entries come first in the order enabled,
         * value, stepSize, valueFrom and valueTo, which is not alphabetical. The rest run
         * alphabetically from haloColor 8398 to trackHeight 8414.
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
        /**
         * Snackbar_ holds 8415 to 8417, and SnackbarLayout_ continues from 8418 with
         * android_maxWidth before the alphabetical rest, ending at maxActionInlineWidth 8425.
         */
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
        /**
         * Spinner_ holds 8426 to 8430, with four android_ entries and then popupTheme.
         */
        public static final int Spinner_android_entries = 8426;
        public static final int Spinner_android_popupBackground = 8427;
        public static final int Spinner_android_prompt = 8428;
        public static final int Spinner_android_dropDownWidth = 8429;
        public static final int Spinner_popupTheme = 8430;
        /**
         * The State prefixes are numbered State_ 8431 to 8432, StateListDrawable_ 8433 to 8438,
         * StateListDrawableItem_ 8439, StateSet_ 8440 and StateTextView_ 8441 to 8445. In the
         * numbering the underscore comes first, then L, S and T.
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
        /**
         * StringScrollPicker_ holds 8446 to 8451 in alphabetical order, with spv_start_color last.
         */
        public static final int StringScrollPicker_spv_alignment = 8446;
        public static final int StringScrollPicker_spv_end_color = 8447;
        public static final int StringScrollPicker_spv_max_line_width = 8448;
        public static final int StringScrollPicker_spv_max_text_size = 8449;
        public static final int StringScrollPicker_spv_min_text_size = 8450;
        public static final int StringScrollPicker_spv_start_color = 8451;
        /**
         * SubsamplingScaleImageView_ holds 8452 to 8457, from assetName to zoomEnabled.
         */
        public static final int SubsamplingScaleImageView_assetName = 8452;
        public static final int SubsamplingScaleImageView_panEnabled = 8453;
        public static final int SubsamplingScaleImageView_quickScaleEnabled = 8454;
        public static final int SubsamplingScaleImageView_src = 8455;
        public static final int SubsamplingScaleImageView_tileBackgroundColor = 8456;
        public static final int SubsamplingScaleImageView_zoomEnabled = 8457;
        /**
         * SwitchCompat_ spans 8458 to 8471, with the three android_ entries first and then
         * showText through trackTintMode. SwitchMaterial_useMaterialThemeColors follows at 8472.
         */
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
        /**
         * TabItem_ holds 8473 to 8475, and TabLayout_ follows with 26 constants from tabBackground
         * 8476 to tabUnboundedRipple 8501.
         */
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
        /**
         * TextAppearance_ spans 8502 to 8517. The twelve android_ entries take 8502 to 8513 in a
         * fixed non-alphabetical order, and fontFamily, fontVariationSettings, textAllCaps and
         * textLocale follow at 8514 to 8517.
         */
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
        /**
         * TextInputEditText_ holds the single value 8518, just below the TextInputLayout_ range.
         */
        public static final int TextInputEditText_textInputLayoutFocusedRectEnabled = 8518;
        /**
         * android_textColorHint (8520) is written before android_enabled (8519) but numbered one
         * higher. hint, at 8521, completes the android_ entries before the alphabetical run starts
         * at boxBackgroundColor 8522.
         */
        public static final int TextInputLayout_android_textColorHint = 8520;
        public static final int TextInputLayout_android_enabled = 8519;
        public static final int TextInputLayout_android_hint = 8521;
        /**
         * The TextInputLayout_ run continues alphabetically to suffixTextColor at 8581. For
         * example, the counter entries take 8533 to 8538, the endIcon entries 8539 to 8544 and the
         * error entries 8545 to 8551.
         */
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
         * ThemeEnforcement_ holds 8582 to 8584 and Toolbar_ continues at 8585.
         */
        public static final int ThemeEnforcement_android_textAppearance = 8582;
        public static final int ThemeEnforcement_enforceMaterialTheme = 8583;
        public static final int ThemeEnforcement_enforceTextAppearance = 8584;
        /**
         * Toolbar_ starts at 8585 with android_gravity and android_minHeight. The decimal literals
         * end at contentInsetEnd, 8590, and the hexadecimal block that follows carries on the same
         * count.
         */
        public static final int Toolbar_android_gravity = 8585;
        public static final int Toolbar_android_minHeight = 8586;
        public static final int Toolbar_buttonGravity = 8587;
        public static final int Toolbar_collapseContentDescription = 8588;
        public static final int Toolbar_collapseIcon = 8589;
        public static final int Toolbar_contentInsetEnd = 8590;

        /**
         * From here the values are written in hexadecimal, and 0x000218f equals 8591, one above
         * the decimal Toolbar_contentInsetEnd. The leading zeros after 0x do not change the value.
         * A decimal literal with a leading zero would be read as octal, so 010 would mean 8, and a
         * value such as 08591 would not compile.
         */
        public static final int Toolbar_contentInsetEndWithActions=0x000218f;
        public static final int Toolbar_contentInsetLeft=0x0002190;
        public static final int Toolbar_contentInsetRight=0x0002191;
        public static final int Toolbar_contentInsetStart=0x0002192;
        public static final int Toolbar_contentInsetStartWithNavigation=0x0002193;
        public static final int Toolbar_logo=0x0002194;
        public static final int Toolbar_logoDescription=0x0002195;
        public static final int Toolbar_maxButtonHeight=0x0002196;
        public static final int Toolbar_menu=0x0002197;
        public static final int Toolbar_navigationContentDescription=0x0002198;
        public static final int Toolbar_navigationIcon=0x0002199;
        public static final int Toolbar_popupTheme=0x000219a;
        public static final int Toolbar_subtitle=0x000219b;
        public static final int Toolbar_subtitleTextAppearance=0x000219c;
        public static final int Toolbar_subtitleTextColor=0x000219d;
        public static final int Toolbar_title=0x000219e;
        public static final int Toolbar_titleMargin=0x000219f;
        public static final int Toolbar_titleMarginBottom=0x00021a0;
        public static final int Toolbar_titleMarginEnd=0x00021a1;
        public static final int Toolbar_titleMarginStart=0x00021a2;
        public static final int Toolbar_titleMarginTop=0x00021a3;
        public static final int Toolbar_titleMargins=0x00021a4;
        public static final int Toolbar_titleTextAppearance=0x00021a5;
        /**
         * Toolbar_titleTextColor is 0x00021a6, which is 8614. The 24 hexadecimal Toolbar_ entries
         * therefore cover 8591 to 8614.
         */
        public static final int Toolbar_titleTextColor=0x00021a6;
        /**
         * Tooltip_ covers 0x21a7 to 0x21ad, that is 8615 to 8621. The android_ entries are
         * numbered textAppearance 8615, padding 8616, layout_margin 8617, minWidth 8618, minHeight
         * 8619 and text 8620, while the lines list them in a different order. backgroundTint takes
         * 8621.
         */
        public static final int Tooltip_android_layout_margin=0x00021a9;
        public static final int Tooltip_android_minHeight=0x00021ab;
        public static final int Tooltip_android_minWidth=0x00021aa;
        public static final int Tooltip_android_padding=0x00021a8;
        public static final int Tooltip_android_text=0x00021ac;
        public static final int Tooltip_android_textAppearance=0x00021a7;
        public static final int Tooltip_backgroundTint=0x00021ad;
        /**
         * Transform_ spans 0x21ae to 0x21b8, 8622 to 8632. elevation, written first, holds the top
         * value 8632, and transformPivotX, written near the end, holds the lowest, 8622. The
         * numeric order is pivot X and Y, translation X and Y, scale X and Y, rotation, rotation X
         * and Y, translationZ, then elevation.
         */
        public static final int Transform_android_elevation=0x00021b8;
        public static final int Transform_android_rotation=0x00021b4;
        public static final int Transform_android_rotationX=0x00021b5;
        public static final int Transform_android_rotationY=0x00021b6;
        public static final int Transform_android_scaleX=0x00021b2;
        public static final int Transform_android_scaleY=0x00021b3;
        public static final int Transform_android_transformPivotX=0x00021ae;
        public static final int Transform_android_transformPivotY=0x00021af;
        public static final int Transform_android_translationX=0x00021b0;
        public static final int Transform_android_translationY=0x00021b1;
        public static final int Transform_android_translationZ=0x00021b7;
        /**
         * Transition_ runs 0x21b9 to 0x21c3, 8633 to 8643. android_id comes first, then the rest
         * alphabetically from autoTransition to transitionFlags.
         */
        public static final int Transition_android_id=0x00021b9;
        public static final int Transition_autoTransition=0x00021ba;
        public static final int Transition_constraintSetEnd=0x00021bb;
        public static final int Transition_constraintSetStart=0x00021bc;
        public static final int Transition_duration=0x00021bd;
        public static final int Transition_layoutDuringTransition=0x00021be;
        public static final int Transition_motionInterpolator=0x00021bf;
        public static final int Transition_pathMotionArc=0x00021c0;
        public static final int Transition_staggered=0x00021c1;
        public static final int Transition_transitionDisable=0x00021c2;
        public static final int Transition_transitionFlags=0x00021c3;
        /**
         * UnderlinedTextView_ is 0x21c4 to 0x21c6 (8644 to 8646). Variant_ follows at 0x21c7 to
         * 0x21cb (8647 to 8651).
         */
        public static final int UnderlinedTextView_underlineColor=0x00021c4;
        public static final int UnderlinedTextView_underlineTopMargin=0x00021c5;
        public static final int UnderlinedTextView_underlineWidth=0x00021c6;
        public static final int Variant_constraints=0x00021c7;
        public static final int Variant_region_heightLessThan=0x00021c8;
        public static final int Variant_region_heightMoreThan=0x00021c9;
        public static final int Variant_region_widthLessThan=0x00021ca;
        public static final int Variant_region_widthMoreThan=0x00021cb;
        /**
         * VideoView_ takes 0x21cc to 0x21d1, 8652 to 8657, alphabetically from enableAudioFocus to
         * usingSurfaceView.
         */
        public static final int VideoView_enableAudioFocus=0x00021cc;
        public static final int VideoView_enableMediaCodec=0x00021cd;
        public static final int VideoView_enableParallelPlay=0x00021ce;
        public static final int VideoView_looping=0x00021cf;
        public static final int VideoView_screenScaleType=0x00021d0;
        public static final int VideoView_usingSurfaceView=0x00021d1;
        /**
         * View_android_focusable is 0x21d3 (8659) and View_android_theme, written after it, is
         * 0x21d2 (8658). The pair is numbered theme first even though the lines put focusable
         * first.
         */
        public static final int View_android_focusable=0x00021d3;
        public static final int View_android_theme=0x00021d2;
        /**
         * injectListener 0x21d4 (8660), paddingEnd 0x21d5 (8661) and paddingStart 0x21d6 (8662)
         * sit between the android_ pair and the sel_background run.
         */
        public static final int View_injectListener=0x00021d4;
        public static final int View_paddingEnd=0x00021d5;
        public static final int View_paddingStart=0x00021d6;
        /**
         * The sel_background entries are 21 constants from 0x21d7 to 0x21eb, 8663 to 8683, in
         * alphabetical order of the full name. The plain sel_background comes first, followed by
         * the border, corner, pressed, ripple, selected and shape variants.
         */
        public static final int View_sel_background=0x00021d7;
        public static final int View_sel_background_border_color=0x00021d8;
        public static final int View_sel_background_border_pressed=0x00021d9;
        public static final int View_sel_background_border_selected=0x00021da;
        public static final int View_sel_background_border_width=0x00021db;
        public static final int View_sel_background_corner_bottomLeft=0x00021dc;
        public static final int View_sel_background_corner_bottomRight=0x00021dd;
        public static final int View_sel_background_corner_topLeft=0x00021de;
        public static final int View_sel_background_corner_topRight=0x00021df;
        public static final int View_sel_background_corners=0x00021e0;
        public static final int View_sel_background_pressed=0x00021e1;
        public static final int View_sel_background_ripple=0x00021e2;
        public static final int View_sel_background_ripple_mask=0x00021e3;
        public static final int View_sel_background_ripple_mask_corner_bottomLeft=0x00021e4;
        public static final int View_sel_background_ripple_mask_corner_bottomRight=0x00021e5;
        public static final int View_sel_background_ripple_mask_corner_topLeft=0x00021e6;
        public static final int View_sel_background_ripple_mask_corner_topRight=0x00021e7;
        public static final int View_sel_background_ripple_mask_corners=0x00021e8;
        public static final int View_sel_background_ripple_mask_shape=0x00021e9;
        public static final int View_sel_background_selected=0x00021ea;
        public static final int View_sel_background_shape=0x00021eb;
        /**
         * View_theme is 0x21ec (8684), a separate constant from View_android_theme at 0x21d2
         * (8658). Both are ints, so using one in place of the other compiles but gives a different
         * number.
         */
        public static final int View_theme=0x00021ec;
        /**
         * ViewBackgroundHelper_ takes 0x21ed to 0x21ef (8685 to 8687), and
         * ViewPager2_android_orientation follows at 0x21f0 (8688).
         */
        public static final int ViewBackgroundHelper_android_background=0x00021ed;
        public static final int ViewBackgroundHelper_backgroundTint=0x00021ee;
        public static final int ViewBackgroundHelper_backgroundTintMode=0x00021ef;
        public static final int ViewPager2_android_orientation=0x00021f0;
        /**
         * ViewStubCompat_ is numbered android_id 0x21f1 (8689), android_layout 0x21f2 (8690) and
         * android_inflatedId 0x21f3 (8691). The inflatedId line sits between the other two, yet
         * its value is the highest.
         */
        public static final int ViewStubCompat_android_id=0x00021f1;
        public static final int ViewStubCompat_android_inflatedId=0x00021f3;
        public static final int ViewStubCompat_android_layout=0x00021f2;
        /**
         * The groups with lowercase prefixes come after every capitalised group. inputAttrs_ takes
         * 0x21f4 to 0x21f9 (8692 to 8697) and roundedimageview_ takes 0x21fa to 0x21fc (8698 to
         * 8700).
         */
        public static final int inputAttrs_closeTogDrawable=0x00021f4;
        public static final int inputAttrs_closeTogEnabled=0x00021f5;
        public static final int inputAttrs_delClearContent=0x00021f6;
        public static final int inputAttrs_passwordTogDrawableClose=0x00021f7;
        public static final int inputAttrs_passwordTogDrawableOpen=0x00021f8;
        public static final int inputAttrs_passwordTogEnabled=0x00021f9;
        public static final int roundedimageview_border_inside_color=0x00021fa;
        public static final int roundedimageview_border_outside_color=0x00021fb;
        public static final int roundedimageview_border_thickness=0x00021fc;
        /**
         * wheelview_ takes 0x21fd to 0x2201, that is 8701 to 8705. wheelview_textSize at 8705 is
         * the highest value in the class. The space before the equals sign has no effect.
         */
        public static final int wheelview_dividerColor =0x00021fd;
        public static final int wheelview_gravity=0x00021fe;
        public static final int wheelview_textColorCenter=0x00021ff;
        public static final int wheelview_textColorOut=0x0002200;
        public static final int wheelview_textSize=0x0002201;
    }


    /**
     * Style values run from 6014 to 6561. The first block is written in hexadecimal up to 0x183d
     * (6205), and the decimal block picks up at 6206.
     */
    public static final class style {


        /**
         * ActionSheetDialogAnimation is 0x177e, that is 6014, the lowest style value. The next two
         * ActionSheetDialog entries are 6015 and 6016, ordered Animation, Style and StyleNotAnim.
         */
        public static final int ActionSheetDialogAnimation=0x000177e;
        public static final int ActionSheetDialogStyle=0x000177f;
        public static final int ActionSheetDialogStyleNotAnim=0x0001780;
        public static final int ActivityTranslucent=0x0001781;
        public static final int AlertDialog_AppCompat=0x0001782;
        public static final int AlertDialog_AppCompat_Light=0x0001783;
        public static final int AndroidThemeColorAccentYellow=0x0001784;
        public static final int Animation_AppCompat_Dialog=0x0001785;
        public static final int Animation_AppCompat_DropDownUp=0x0001786;
        public static final int Animation_AppCompat_Tooltip=0x0001787;
        public static final int Animation_Design_BottomSheetDialog=0x0001788;
        public static final int Animation_MaterialComponents_BottomSheetDialog=0x0001789;
        /**
         * AppTheme is 0x178a (6026) and AppThemeTwo is 0x178b (6027). The Base_ run that follows
         * starts at 0x178c (6028).
         */
        public static final int AppTheme=0x000178a;
        public static final int AppThemeTwo=0x000178b;
        public static final int Base_AlertDialog_AppCompat=0x000178c;
        public static final int Base_AlertDialog_AppCompat_Light=0x000178d;
        public static final int Base_Animation_AppCompat_Dialog=0x000178e;
        public static final int Base_Animation_AppCompat_DropDownUp=0x000178f;
        public static final int Base_Animation_AppCompat_Tooltip=0x0001790;
        public static final int Base_CardView=0x0001791;
        public static final int Base_DialogWindowTitle_AppCompat=0x0001792;
        public static final int Base_DialogWindowTitleBackground_AppCompat=0x0001793;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Icon=0x0001794;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Panel=0x0001795;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Text=0x0001796;
        /**
         * Base_TextAppearance_AppCompat is 0x1797 (6039), and its variants follow alphabetically.
         * Body1 is 6040 and Body2 6041, and the Widget entries reach into the 6060s.
         */
        public static final int Base_TextAppearance_AppCompat=0x0001797;
        public static final int Base_TextAppearance_AppCompat_Body1=0x0001798;
        public static final int Base_TextAppearance_AppCompat_Body2=0x0001799;
        public static final int Base_TextAppearance_AppCompat_Button=0x000179a;
        public static final int Base_TextAppearance_AppCompat_Caption=0x000179b;
        public static final int Base_TextAppearance_AppCompat_Display1=0x000179c;
        public static final int Base_TextAppearance_AppCompat_Display2=0x000179d;
        public static final int Base_TextAppearance_AppCompat_Display3=0x000179e;
        public static final int Base_TextAppearance_AppCompat_Display4=0x000179f;
        public static final int Base_TextAppearance_AppCompat_Headline=0x00017a0;
        public static final int Base_TextAppearance_AppCompat_Inverse=0x00017a1;
        public static final int Base_TextAppearance_AppCompat_Large=0x00017a2;
        public static final int Base_TextAppearance_AppCompat_Large_Inverse=0x00017a3;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large=0x00017a4;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small=0x00017a5;
        public static final int Base_TextAppearance_AppCompat_Medium=0x00017a6;
        public static final int Base_TextAppearance_AppCompat_Medium_Inverse=0x00017a7;
        public static final int Base_TextAppearance_AppCompat_Menu=0x00017a8;
        public static final int Base_TextAppearance_AppCompat_SearchResult=0x00017a9;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle=0x00017aa;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Title=0x00017ab;
        public static final int Base_TextAppearance_AppCompat_Small=0x00017ac;
        public static final int Base_TextAppearance_AppCompat_Small_Inverse=0x00017ad;
        public static final int Base_TextAppearance_AppCompat_Subhead=0x00017ae;
        public static final int Base_TextAppearance_AppCompat_Subhead_Inverse=0x00017af;
        public static final int Base_TextAppearance_AppCompat_Title=0x00017b0;
        public static final int Base_TextAppearance_AppCompat_Title_Inverse=0x00017b1;
        public static final int Base_TextAppearance_AppCompat_Tooltip=0x00017b2;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu=0x00017b3;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle=0x00017b4;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse=0x00017b5;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title=0x00017b6;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse=0x00017b7;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle=0x00017b8;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title=0x00017b9;
        public static final int Base_TextAppearance_AppCompat_Widget_Button=0x00017ba;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored=0x00017bb;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored=0x00017bc;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse=0x00017bd;
        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem=0x00017be;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header=0x00017bf;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large=0x00017c0;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small=0x00017c1;
        public static final int Base_TextAppearance_AppCompat_Widget_Switch=0x00017c2;
        public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem=0x00017c3;
        public static final int Base_TextAppearance_MaterialComponents_Badge=0x00017c4;
        public static final int Base_TextAppearance_MaterialComponents_Button=0x00017c5;
        public static final int Base_TextAppearance_MaterialComponents_Headline6=0x00017c6;
        public static final int Base_TextAppearance_MaterialComponents_Subtitle2=0x00017c7;
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item=0x00017c8;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle=0x00017c9;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title=0x00017ca;
        /**
         * Base_Theme_AppCompat is 0x17cb, that is 6091. Counting from 0x177e, the step is 0x4d, or
         * 77, so 6014 + 77 gives 6091.
         */
        public static final int Base_Theme_AppCompat=0x00017cb;
        public static final int Base_Theme_AppCompat_CompactMenu=0x00017cc;
        public static final int Base_Theme_AppCompat_Dialog=0x00017cd;
        public static final int Base_Theme_AppCompat_Dialog_Alert=0x00017ce;
        public static final int Base_Theme_AppCompat_Dialog_FixedSize=0x00017cf;
        public static final int Base_Theme_AppCompat_Dialog_MinWidth=0x00017d0;
        public static final int Base_Theme_AppCompat_DialogWhenLarge=0x00017d1;
        public static final int Base_Theme_AppCompat_Light=0x00017d2;
        public static final int Base_Theme_AppCompat_Light_DarkActionBar=0x00017d3;
        public static final int Base_Theme_AppCompat_Light_Dialog=0x00017d4;
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert=0x00017d5;
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize=0x00017d6;
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth=0x00017d7;
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge=0x00017d8;
        /**
         * Base_Theme_MaterialComponents starts at 0x17d9 (6105). Its Bridge, Dialog and Light
         * variants follow alphabetically up to 0x17eb (6123).
         */
        public static final int Base_Theme_MaterialComponents=0x00017d9;
        public static final int Base_Theme_MaterialComponents_Bridge=0x00017da;
        public static final int Base_Theme_MaterialComponents_CompactMenu=0x00017db;
        public static final int Base_Theme_MaterialComponents_Dialog=0x00017dc;
        public static final int Base_Theme_MaterialComponents_Dialog_Alert=0x00017dd;
        public static final int Base_Theme_MaterialComponents_Dialog_Bridge=0x00017de;
        public static final int Base_Theme_MaterialComponents_Dialog_FixedSize=0x00017df;
        public static final int Base_Theme_MaterialComponents_Dialog_MinWidth=0x00017e0;
        public static final int Base_Theme_MaterialComponents_DialogWhenLarge=0x00017e1;
        public static final int Base_Theme_MaterialComponents_Light=0x00017e2;
        public static final int Base_Theme_MaterialComponents_Light_Bridge=0x00017e3;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar=0x00017e4;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge=0x00017e5;
        public static final int Base_Theme_MaterialComponents_Light_Dialog=0x00017e6;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert=0x00017e7;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Bridge=0x00017e8;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize=0x00017e9;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth=0x00017ea;
        public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge=0x00017eb;
        /**
         * Base_ThemeOverlay_AppCompat is 0x17ec (6124), numbered right after the last Base_Theme_
         * entry at 0x17eb.
         */
        public static final int Base_ThemeOverlay_AppCompat=0x00017ec;
        public static final int Base_ThemeOverlay_AppCompat_ActionBar=0x00017ed;
        public static final int Base_ThemeOverlay_AppCompat_Dark=0x00017ee;
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar=0x00017ef;
        public static final int Base_ThemeOverlay_AppCompat_Dialog=0x00017f0;
        public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert=0x00017f1;
        public static final int Base_ThemeOverlay_AppCompat_Light=0x00017f2;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog=0x00017f3;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert=0x00017f4;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert_Framework=0x00017f5;
        public static final int Base_ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework=0x00017f6;
        public static final int Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog=0x00017f7;
        /**
         * Base_V14_ entries start at 0x17f8 (6136), and Base_V21_ starts at 0x1804 (6148).
         */
        public static final int Base_V14_Theme_MaterialComponents=0x00017f8;
        public static final int Base_V14_Theme_MaterialComponents_Bridge=0x00017f9;
        public static final int Base_V14_Theme_MaterialComponents_Dialog=0x00017fa;
        public static final int Base_V14_Theme_MaterialComponents_Dialog_Bridge=0x00017fb;
        public static final int Base_V14_Theme_MaterialComponents_Light=0x00017fc;
        public static final int Base_V14_Theme_MaterialComponents_Light_Bridge=0x00017fd;
        public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge=0x00017fe;
        public static final int Base_V14_Theme_MaterialComponents_Light_Dialog=0x00017ff;
        public static final int Base_V14_Theme_MaterialComponents_Light_Dialog_Bridge=0x0001800;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog=0x0001801;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert=0x0001802;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_MaterialAlertDialog=0x0001803;
        public static final int Base_V21_Theme_AppCompat=0x0001804;
        public static final int Base_V21_Theme_AppCompat_Dialog=0x0001805;
        public static final int Base_V21_Theme_AppCompat_Light=0x0001806;
        public static final int Base_V21_Theme_AppCompat_Light_Dialog=0x0001807;
        public static final int Base_V21_Theme_MaterialComponents=0x0001808;
        public static final int Base_V21_Theme_MaterialComponents_Dialog=0x0001809;
        public static final int Base_V21_Theme_MaterialComponents_Light=0x000180a;
        public static final int Base_V21_Theme_MaterialComponents_Light_Dialog=0x000180b;
        public static final int Base_V21_ThemeOverlay_AppCompat_Dialog=0x000180c;
        /**
         * The numbers order the version names as text, not as numbers: V22 at 0x180d (6157), V23
         * 0x180f (6159), V26 0x1811 (6161), V28 0x1814 (6164), then V7 at 0x1816 (6166). V7 sorts
         * after V28 because the character 7 comes after 2.
         */
        public static final int Base_V22_Theme_AppCompat=0x000180d;
        public static final int Base_V22_Theme_AppCompat_Light=0x000180e;
        public static final int Base_V23_Theme_AppCompat=0x000180f;
        public static final int Base_V23_Theme_AppCompat_Light=0x0001810;
        public static final int Base_V26_Theme_AppCompat=0x0001811;
        public static final int Base_V26_Theme_AppCompat_Light=0x0001812;
        public static final int Base_V26_Widget_AppCompat_Toolbar=0x0001813;
        public static final int Base_V28_Theme_AppCompat=0x0001814;
        public static final int Base_V28_Theme_AppCompat_Light=0x0001815;
        public static final int Base_V7_Theme_AppCompat=0x0001816;
        public static final int Base_V7_Theme_AppCompat_Dialog=0x0001817;
        public static final int Base_V7_Theme_AppCompat_Light=0x0001818;
        public static final int Base_V7_Theme_AppCompat_Light_Dialog=0x0001819;
        public static final int Base_V7_ThemeOverlay_AppCompat_Dialog=0x000181a;
        public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView=0x000181b;
        public static final int Base_V7_Widget_AppCompat_EditText=0x000181c;
        public static final int Base_V7_Widget_AppCompat_Toolbar=0x000181d;
        /**
         * Base_Widget_AppCompat_ starts at 0x181e (6174) and continues past the switch to decimal
         * literals.
         */
        public static final int Base_Widget_AppCompat_ActionBar=0x000181e;
        public static final int Base_Widget_AppCompat_ActionBar_Solid=0x000181f;
        public static final int Base_Widget_AppCompat_ActionBar_TabBar=0x0001820;
        public static final int Base_Widget_AppCompat_ActionBar_TabText=0x0001821;
        public static final int Base_Widget_AppCompat_ActionBar_TabView=0x0001822;
        public static final int Base_Widget_AppCompat_ActionButton=0x0001823;
        public static final int Base_Widget_AppCompat_ActionButton_CloseMode=0x0001824;
        public static final int Base_Widget_AppCompat_ActionButton_Overflow=0x0001825;
        public static final int Base_Widget_AppCompat_ActionMode=0x0001826;
        public static final int Base_Widget_AppCompat_ActivityChooserView=0x0001827;
        public static final int Base_Widget_AppCompat_AutoCompleteTextView=0x0001828;
        public static final int Base_Widget_AppCompat_Button=0x0001829;
        public static final int Base_Widget_AppCompat_Button_Borderless=0x000182a;
        public static final int Base_Widget_AppCompat_Button_Borderless_Colored=0x000182b;
        public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog=0x000182c;
        public static final int Base_Widget_AppCompat_Button_Colored=0x000182d;
        public static final int Base_Widget_AppCompat_Button_Small=0x000182e;
        public static final int Base_Widget_AppCompat_ButtonBar=0x000182f;
        public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog=0x0001830;
        public static final int Base_Widget_AppCompat_CompoundButton_CheckBox=0x0001831;
        public static final int Base_Widget_AppCompat_CompoundButton_RadioButton=0x0001832;
        public static final int Base_Widget_AppCompat_CompoundButton_Switch=0x0001833;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle=0x0001834;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common=0x0001835;
        public static final int Base_Widget_AppCompat_DropDownItem_Spinner=0x0001836;
        public static final int Base_Widget_AppCompat_EditText=0x0001837;
        public static final int Base_Widget_AppCompat_ImageButton=0x0001838;
        public static final int Base_Widget_AppCompat_Light_ActionBar=0x0001839;
        public static final int Base_Widget_AppCompat_Light_ActionBar_Solid=0x000183a;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar=0x000183b;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText=0x000183c;
        /**
         * This is the last hexadecimal style value, 0x183d, which equals 6144 + 61 = 6205.
         */
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse=0x000183d;

      /**
       * The decimal block resumes at 6206, one above the 0x183d (6205) of the line before. The
       * different indentation has no effect.
       */
      public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 6206;
      public static final int Base_Widget_AppCompat_Light_PopupMenu = 6207;
      public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 6208;
      public static final int Base_Widget_AppCompat_ListMenuView = 6209;
      public static final int Base_Widget_AppCompat_ListPopupWindow = 6210;
      public static final int Base_Widget_AppCompat_ListView = 6211;
      public static final int Base_Widget_AppCompat_ListView_DropDown = 6212;
      public static final int Base_Widget_AppCompat_ListView_Menu = 6213;
      public static final int Base_Widget_AppCompat_PopupMenu = 6214;
      public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 6215;
      public static final int Base_Widget_AppCompat_PopupWindow = 6216;
      public static final int Base_Widget_AppCompat_ProgressBar = 6217;
      public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 6218;
      public static final int Base_Widget_AppCompat_RatingBar = 6219;
      public static final int Base_Widget_AppCompat_RatingBar_Indicator = 6220;
      public static final int Base_Widget_AppCompat_RatingBar_Small = 6221;
      public static final int Base_Widget_AppCompat_SearchView = 6222;
      public static final int Base_Widget_AppCompat_SearchView_ActionBar = 6223;
      public static final int Base_Widget_AppCompat_SeekBar = 6224;
      public static final int Base_Widget_AppCompat_SeekBar_Discrete = 6225;
      public static final int Base_Widget_AppCompat_Spinner = 6226;
      public static final int Base_Widget_AppCompat_Spinner_Underlined = 6227;
      public static final int Base_Widget_AppCompat_TextView = 6228;
      public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 6229;
      public static final int Base_Widget_AppCompat_Toolbar = 6230;
      public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 6231;
      /**
       * Base_Widget_Design_TabLayout is 6232. It sits between the AppCompat widgets, which end at
       * 6231, and the MaterialComponents widgets, which start at 6233.
       */
      public static final int Base_Widget_Design_TabLayout = 6232;
      public static final int Base_Widget_MaterialComponents_AutoCompleteTextView = 6233;
      public static final int Base_Widget_MaterialComponents_CheckedTextView = 6234;
      public static final int Base_Widget_MaterialComponents_Chip = 6235;
      public static final int Base_Widget_MaterialComponents_MaterialCalendar_NavigationButton = 6236;
      public static final int Base_Widget_MaterialComponents_PopupMenu = 6237;
      public static final int Base_Widget_MaterialComponents_PopupMenu_ContextMenu = 6238;
      public static final int Base_Widget_MaterialComponents_PopupMenu_ListPopupWindow = 6239;
      public static final int Base_Widget_MaterialComponents_PopupMenu_Overflow = 6240;
      public static final int Base_Widget_MaterialComponents_Slider = 6241;
      public static final int Base_Widget_MaterialComponents_Snackbar = 6242;
      public static final int Base_Widget_MaterialComponents_TextInputEditText = 6243;
      public static final int Base_Widget_MaterialComponents_TextInputLayout = 6244;
      public static final int Base_Widget_MaterialComponents_TextView = 6245;
      /**
       * Button_List_Style, at 6246, follows the last Base_ entry at 6245. CardView, CardView_Dark
       * and CardView_Light continue at 6247 to 6249.
       */
      public static final int Button_List_Style = 6246;
      public static final int CardView = 6247;
      public static final int CardView_Dark = 6248;
      public static final int CardView_Light = 6249;
      public static final int CustomTabLayoutTextAppearance = 6250;
      public static final int Dialog = 6251;
      public static final int EasyPermissions = 6252;
      public static final int EasyPermissions_Transparent = 6253;
      public static final int EmptyTheme = 6254;
      public static final int ImagePickerTheme = 6255;
      public static final int ImagePickerThemeFullScreen = 6256;
      public static final int MaterialAlertDialog_MaterialComponents = 6257;
      public static final int MaterialAlertDialog_MaterialComponents_Body_Text = 6258;
      public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Calendar = 6259;
      public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Spinner = 6260;
      public static final int MaterialAlertDialog_MaterialComponents_Title_Icon = 6261;
      public static final int MaterialAlertDialog_MaterialComponents_Title_Icon_CenterStacked = 6262;
      public static final int MaterialAlertDialog_MaterialComponents_Title_Panel = 6263;
      public static final int MaterialAlertDialog_MaterialComponents_Title_Panel_CenterStacked = 6264;
      public static final int MaterialAlertDialog_MaterialComponents_Title_Text = 6265;
      public static final int MaterialAlertDialog_MaterialComponents_Title_Text_CenterStacked = 6266;
      public static final int NavPage = 6267;
      public static final int NoAnimationDialog = 6268;
      /**
       * Permission is 6269 and Permission_Theme is 6270, while PermissionXDefaultDialog, written
       * between them, is 6271. In this numbering the name continuing with an underscore comes
       * before the one continuing with X.
       */
      public static final int Permission = 6269;
      public static final int PermissionXDefaultDialog = 6271;
      public static final int Permission_Theme = 6270;
      public static final int PickerAnim = 6272;
      /**
       * The Platform_ entries cover 6273 to 6286. The RtlOverlay_ entries follow at 6287 to 6301,
       * and RtlUnderlay_ at 6302 and 6303.
       */
      public static final int Platform_AppCompat = 6273;
      public static final int Platform_AppCompat_Light = 6274;
      public static final int Platform_MaterialComponents = 6275;
      public static final int Platform_MaterialComponents_Dialog = 6276;
      public static final int Platform_MaterialComponents_Light = 6277;
      public static final int Platform_MaterialComponents_Light_Dialog = 6278;
      public static final int Platform_ThemeOverlay_AppCompat = 6279;
      public static final int Platform_ThemeOverlay_AppCompat_Dark = 6280;
      public static final int Platform_ThemeOverlay_AppCompat_Light = 6281;
      public static final int Platform_V21_AppCompat = 6282;
      public static final int Platform_V21_AppCompat_Light = 6283;
      public static final int Platform_V25_AppCompat = 6284;
      public static final int Platform_V25_AppCompat_Light = 6285;
      public static final int Platform_Widget_AppCompat_Spinner = 6286;
      public static final int RtlOverlay_DialogWindowTitle_AppCompat = 6287;
      public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 6288;
      public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 6289;
      public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 6290;
      public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 6291;
      public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = 6292;
      public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = 6293;
      public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 6294;
      public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = 6295;
      public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 6296;
      public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 6297;
      public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 6298;
      public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 6299;
      public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 6300;
      public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 6301;
      public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 6302;
      public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 6303;
      /**
       * ShapeAppearanceOverlay starts at 6310, yet the ShapeAppearance_MaterialComponents entries
       * declared after it hold 6304 to 6309. The underscore-continued name is numbered before
       * Overlay, so the first line of this area is not the lowest value.
       */
      public static final int ShapeAppearanceOverlay = 6310;
      public static final int ShapeAppearanceOverlay_BottomLeftDifferentCornerSize = 6311;
      public static final int ShapeAppearanceOverlay_BottomRightCut = 6312;
      public static final int ShapeAppearanceOverlay_Cut = 6313;
      public static final int ShapeAppearanceOverlay_DifferentCornerSize = 6314;
      public static final int ShapeAppearanceOverlay_MaterialComponents_BottomSheet = 6315;
      public static final int ShapeAppearanceOverlay_MaterialComponents_Chip = 6316;
      public static final int ShapeAppearanceOverlay_MaterialComponents_ExtendedFloatingActionButton = 6317;
      public static final int ShapeAppearanceOverlay_MaterialComponents_FloatingActionButton = 6318;
      public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 6319;
      public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Window_Fullscreen = 6320;
      public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Year = 6321;
      public static final int ShapeAppearanceOverlay_MaterialComponents_TextInputLayout_FilledBox = 6322;
      public static final int ShapeAppearanceOverlay_TopLeftCut = 6323;
      public static final int ShapeAppearanceOverlay_TopRightDifferentCornerSize = 6324;
      /**
       * ShapeAppearance_MaterialComponents takes 6304, and its size variants and Test and Tooltip
       * entries run to 6309, just under the 6310 of ShapeAppearanceOverlay.
       */
      public static final int ShapeAppearance_MaterialComponents = 6304;
      public static final int ShapeAppearance_MaterialComponents_LargeComponent = 6305;
      public static final int ShapeAppearance_MaterialComponents_MediumComponent = 6306;
      public static final int ShapeAppearance_MaterialComponents_SmallComponent = 6307;
      public static final int ShapeAppearance_MaterialComponents_Test = 6308;
      public static final int ShapeAppearance_MaterialComponents_Tooltip = 6309;
      public static final int SuperCheckboxTheme = 6325;
      public static final int SwitchCompat_Control = 6326;
      public static final int SwitchCompat_Text = 6327;
      public static final int SwitchStyle = 6328;
      /**
       * TabLayoutTextStyle is 6329, with its _16 and _ed variants at 6330 and 6331.
       */
      public static final int TabLayoutTextStyle = 6329;
      public static final int TabLayoutTextStyle_16 = 6330;
      public static final int TabLayoutTextStyle_ed = 6331;
      /**
       * The four TestStyle and two TestTheme entries take 6337 to 6342. The Test_ entries written
       * after them hold 6332 to 6336, because again the underscore name is numbered first.
       */
      public static final int TestStyleWithLineHeight = 6337;
      public static final int TestStyleWithLineHeightAppearance = 6338;
      public static final int TestStyleWithThemeLineHeightAttribute = 6339;
      public static final int TestStyleWithoutLineHeight = 6340;
      public static final int TestThemeWithLineHeight = 6341;
      public static final int TestThemeWithLineHeightDisabled = 6342;
      public static final int Test_ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 6332;
      public static final int Test_Theme_MaterialComponents_MaterialCalendar = 6333;
      public static final int Test_Widget_MaterialComponents_MaterialCalendar = 6334;
      public static final int Test_Widget_MaterialComponents_MaterialCalendar_Day = 6335;
      public static final int Test_Widget_MaterialComponents_MaterialCalendar_Day_Selected = 6336;
      /**
       * TextAppearance_AppCompat runs from 6343 to 6390 in alphabetical order. The Light entries,
       * at 6356 to 6359, sit between Large_Inverse and Medium.
       */
      public static final int TextAppearance_AppCompat = 6343;
      public static final int TextAppearance_AppCompat_Body1 = 6344;
      public static final int TextAppearance_AppCompat_Body2 = 6345;
      public static final int TextAppearance_AppCompat_Button = 6346;
      public static final int TextAppearance_AppCompat_Caption = 6347;
      public static final int TextAppearance_AppCompat_Display1 = 6348;
      public static final int TextAppearance_AppCompat_Display2 = 6349;
      public static final int TextAppearance_AppCompat_Display3 = 6350;
      public static final int TextAppearance_AppCompat_Display4 = 6351;
      public static final int TextAppearance_AppCompat_Headline = 6352;
      public static final int TextAppearance_AppCompat_Inverse = 6353;
      public static final int TextAppearance_AppCompat_Large = 6354;
      public static final int TextAppearance_AppCompat_Large_Inverse = 6355;
      public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 6356;
      public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 6357;
      public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 6358;
      public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 6359;
      public static final int TextAppearance_AppCompat_Medium = 6360;
      public static final int TextAppearance_AppCompat_Medium_Inverse = 6361;
      public static final int TextAppearance_AppCompat_Menu = 6362;
      public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 6363;
      public static final int TextAppearance_AppCompat_SearchResult_Title = 6364;
      public static final int TextAppearance_AppCompat_Small = 6365;
      public static final int TextAppearance_AppCompat_Small_Inverse = 6366;
      public static final int TextAppearance_AppCompat_Subhead = 6367;
      public static final int TextAppearance_AppCompat_Subhead_Inverse = 6368;
      public static final int TextAppearance_AppCompat_Title = 6369;
      public static final int TextAppearance_AppCompat_Title_Inverse = 6370;
      public static final int TextAppearance_AppCompat_Tooltip = 6371;
      public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 6372;
      public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 6373;
      public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 6374;
      public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 6375;
      public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 6376;
      public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 6377;
      public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 6378;
      public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 6379;
      public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 6380;
      public static final int TextAppearance_AppCompat_Widget_Button = 6381;
      public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 6382;
      public static final int TextAppearance_AppCompat_Widget_Button_Colored = 6383;
      public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 6384;
      public static final int TextAppearance_AppCompat_Widget_DropDownItem = 6385;
      public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 6386;
      public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 6387;
      public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 6388;
      public static final int TextAppearance_AppCompat_Widget_Switch = 6389;
      public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 6390;
      /**
       * The Compat_Notification entries take 6391 to 6400, with each plain entry directly followed
       * by its _Media variant where one exists.
       */
      public static final int TextAppearance_Compat_Notification = 6391;
      public static final int TextAppearance_Compat_Notification_Info = 6392;
      public static final int TextAppearance_Compat_Notification_Info_Media = 6393;
      public static final int TextAppearance_Compat_Notification_Line2 = 6394;
      public static final int TextAppearance_Compat_Notification_Line2_Media = 6395;
      public static final int TextAppearance_Compat_Notification_Media = 6396;
      public static final int TextAppearance_Compat_Notification_Time = 6397;
      public static final int TextAppearance_Compat_Notification_Time_Media = 6398;
      public static final int TextAppearance_Compat_Notification_Title = 6399;
      public static final int TextAppearance_Compat_Notification_Title_Media = 6400;
      /**
       * The Design entries take 6401 to 6411, MaterialCalendarWidget 6412 to 6414,
       * MaterialComponents 6415 to 6431 and Widget 6432 to 6434, in that alphabetical order.
       */
      public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 6401;
      public static final int TextAppearance_Design_Counter = 6402;
      public static final int TextAppearance_Design_Counter_Overflow = 6403;
      public static final int TextAppearance_Design_Error = 6404;
      public static final int TextAppearance_Design_HelperText = 6405;
      public static final int TextAppearance_Design_Hint = 6406;
      public static final int TextAppearance_Design_Placeholder = 6407;
      public static final int TextAppearance_Design_Prefix = 6408;
      public static final int TextAppearance_Design_Snackbar_Message = 6409;
      public static final int TextAppearance_Design_Suffix = 6410;
      public static final int TextAppearance_Design_Tab = 6411;
      public static final int TextAppearance_MaterialCalendarWidget_Date = 6412;
      public static final int TextAppearance_MaterialCalendarWidget_Header = 6413;
      public static final int TextAppearance_MaterialCalendarWidget_WeekDay = 6414;
      public static final int TextAppearance_MaterialComponents_Badge = 6415;
      public static final int TextAppearance_MaterialComponents_Body1 = 6416;
      public static final int TextAppearance_MaterialComponents_Body2 = 6417;
      public static final int TextAppearance_MaterialComponents_Button = 6418;
      public static final int TextAppearance_MaterialComponents_Caption = 6419;
      public static final int TextAppearance_MaterialComponents_Chip = 6420;
      public static final int TextAppearance_MaterialComponents_Headline1 = 6421;
      public static final int TextAppearance_MaterialComponents_Headline2 = 6422;
      public static final int TextAppearance_MaterialComponents_Headline3 = 6423;
      public static final int TextAppearance_MaterialComponents_Headline4 = 6424;
      public static final int TextAppearance_MaterialComponents_Headline5 = 6425;
      public static final int TextAppearance_MaterialComponents_Headline6 = 6426;
      public static final int TextAppearance_MaterialComponents_Overline = 6427;
      public static final int TextAppearance_MaterialComponents_Subtitle1 = 6428;
      public static final int TextAppearance_MaterialComponents_Subtitle2 = 6429;
      public static final int TextAppearance_MaterialComponents_TimePicker_Title = 6430;
      public static final int TextAppearance_MaterialComponents_Tooltip = 6431;
      public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 6432;
      public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 6433;
      public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 6434;
      /**
       * ThemeOverlayColorAccentRed is written first here but holds 6561, the highest style value.
       * ThemeOverlay_AppCompat, on the next line, is 6512, where the ThemeOverlay_ entries start.
       */
      public static final int ThemeOverlayColorAccentRed = 6561;
      public static final int ThemeOverlay_AppCompat = 6512;
      public static final int ThemeOverlay_AppCompat_ActionBar = 6513;
      public static final int ThemeOverlay_AppCompat_Dark = 6514;
      public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 6515;
      /**
       * The DayNight overlays take 6516 and 6517. They sit alphabetically between Dark_ActionBar
       * at 6515 and Dialog at 6518.
       */
      public static final int ThemeOverlay_AppCompat_DayNight = 6516;
      public static final int ThemeOverlay_AppCompat_DayNight_ActionBar = 6517;
      public static final int ThemeOverlay_AppCompat_Dialog = 6518;
      public static final int ThemeOverlay_AppCompat_Dialog_Alert = 6519;
      public static final int ThemeOverlay_AppCompat_Light = 6520;
      public static final int ThemeOverlay_Design_TextInputEditText = 6521;
      /**
       * ThemeOverlay_MaterialComponents entries cover 6522 to 6558 in alphabetical order. For
       * example, the AutoCompleteTextView variants take 6526 to 6530 and the TextInputEditText
       * variants 6552 to 6556.
       */
      public static final int ThemeOverlay_MaterialComponents = 6522;
      public static final int ThemeOverlay_MaterialComponents_ActionBar = 6523;
      public static final int ThemeOverlay_MaterialComponents_ActionBar_Primary = 6524;
      public static final int ThemeOverlay_MaterialComponents_ActionBar_Surface = 6525;
      public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView = 6526;
      public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_FilledBox = 6527;
      public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_FilledBox_Dense = 6528;
      public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_OutlinedBox = 6529;
      public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_OutlinedBox_Dense = 6530;
      public static final int ThemeOverlay_MaterialComponents_BottomAppBar_Primary = 6531;
      public static final int ThemeOverlay_MaterialComponents_BottomAppBar_Surface = 6532;
      public static final int ThemeOverlay_MaterialComponents_BottomSheetDialog = 6533;
      public static final int ThemeOverlay_MaterialComponents_Dark = 6534;
      public static final int ThemeOverlay_MaterialComponents_Dark_ActionBar = 6535;
      public static final int ThemeOverlay_MaterialComponents_DayNight_BottomSheetDialog = 6536;
      public static final int ThemeOverlay_MaterialComponents_Dialog = 6537;
      public static final int ThemeOverlay_MaterialComponents_Dialog_Alert = 6538;
      public static final int ThemeOverlay_MaterialComponents_Dialog_Alert_Framework = 6539;
      public static final int ThemeOverlay_MaterialComponents_Light = 6540;
      public static final int ThemeOverlay_MaterialComponents_Light_BottomSheetDialog = 6541;
      public static final int ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework = 6542;
      public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog = 6543;
      public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Centered = 6544;
      public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date = 6545;
      public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Calendar = 6546;
      public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Header_Text = 6547;
      public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Header_Text_Day = 6548;
      public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Spinner = 6549;
      public static final int ThemeOverlay_MaterialComponents_MaterialCalendar = 6550;
      public static final int ThemeOverlay_MaterialComponents_MaterialCalendar_Fullscreen = 6551;
      public static final int ThemeOverlay_MaterialComponents_TextInputEditText = 6552;
      public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox = 6553;
      public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox_Dense = 6554;
      public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox = 6555;
      public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 6556;
      public static final int ThemeOverlay_MaterialComponents_TimePicker = 6557;
      /**
       * TimePicker_Display is 6558, the last ThemeOverlay_ value. The higher 6561 belongs to
       * ThemeOverlayColorAccentRed above.
       */
      public static final int ThemeOverlay_MaterialComponents_TimePicker_Display = 6558;
    }


    /**
     * View id values here run from 3685 to 4172, one per name. The modifier order public final
     * static means the same as public static final, and the blank lines between fields have no
     * effect. Being compile-time constants, these values can be used as switch case labels, and a
     * switch with two labels of equal value does not compile.
     */
    public static final class id {

        /**
         * The item_contract_info entries take 3685 to 3688, ordered name, number, title and type.
         */
        public final static int item_contract_info_name = 3685;

        public final static int item_contract_info_number = 3686;

        public final static int item_contract_info_title = 3687;

        public final static int item_contract_info_type = 3688;

        /**
         * The item_dingdan entries run 3689 to 3693, and item_discount follows with fifteen values
         * from 3694 to 3708.
         */
        public final static int item_dingdan_daojishi = 3689;

        public final static int item_dingdan_pay_layout = 3690;

        public final static int item_dingdan_pay_success_layout = 3691;

        public final static int item_dingdan_time = 3692;

        public final static int item_dingdan_type = 3693;

        public final static int item_discount_bg_layout = 3694;

        public final static int item_discount_checkbox = 3695;

        public final static int item_discount_checkbox_layout = 3696;

        public final static int item_discount_icon = 3697;

        public final static int item_discount_info = 3698;

        public final static int item_discount_look_img = 3699;

        public final static int item_discount_look_xq = 3700;

        public final static int item_discount_price = 3701;

        public final static int item_discount_time = 3702;

        public final static int item_discount_title = 3703;

        public final static int item_discount_view = 3704;

        public final static int item_discount_xq_class = 3705;

        public final static int item_discount_xq_layout = 3706;

        public final static int item_discount_xq_object = 3707;

        public final static int item_discount_xq_type = 3708;

        /**
         * The item_download entries take 3709 to 3712. item_english_sound follows at 3713, where
         * the finish_ suffixes sort as five, four, layout, num, one, three, time and two rather
         * than by count.
         */
        public final static int item_download_content = 3709;

        public final static int item_download_layout = 3710;

        public final static int item_download_title = 3711;

        public final static int item_download_view = 3712;

        public final static int item_english_sound_finish_five = 3713;

        public final static int item_english_sound_finish_four = 3714;

        public final static int item_english_sound_finish_layout = 3715;

        public final static int item_english_sound_finish_num = 3716;

        public final static int item_english_sound_finish_one = 3717;

        public final static int item_english_sound_finish_three = 3718;

        public final static int item_english_sound_finish_time = 3719;

        public final static int item_english_sound_finish_two = 3720;

        public final static int item_english_sound_img_down = 3721;

        public final static int item_english_sound_layout = 3722;

        public final static int item_english_sound_title = 3723;

        public final static int item_english_sound_type = 3724;

        public final static int item_english_sound_view = 3725;

        /**
         * item_exchange_header is 3726, ahead of the item_exchange_list entries at 3727 to 3732
         * because h sorts before l.
         */
        public final static int item_exchange_header = 3726;

        public final static int item_exchange_list_date = 3727;

        public final static int item_exchange_list_layout = 3728;

        public final static int item_exchange_list_num = 3729;

        public final static int item_exchange_list_price = 3730;

        public final static int item_exchange_list_title = 3731;

        public final static int item_exchange_list_type = 3732;

        public final static int item_file_img = 3733;

        /**
         * The fragment entries start here. item_frag_ takes 3734 to 3736, and the longer
         * item_fragment_ names follow from 3737 to 3755.
         */
        public final static int item_frag_class_leixing = 3734;

        public final static int item_frag_class_name = 3735;

        public final static int item_frag_class_type = 3736;

        public final static int item_fragment_class_keshi = 3737;

        public final static int item_fragment_class_me = 3738;

        public final static int item_fragment_class_school = 3739;

        public final static int item_fragment_class_school_layout = 3740;

        public final static int item_fragment_class_time = 3741;

        public final static int item_fragment_class_title = 3742;

        public final static int item_fragment_layout = 3743;

        public final static int item_fragment_left_classname = 3744;

        public final static int item_fragment_left_classtime = 3745;

        public final static int item_fragment_left_icon = 3746;

        public final static int item_fragment_left_titile = 3747;

        public final static int item_fragment_one = 3748;

        public final static int item_fragment_one_btn = 3749;

        public final static int item_fragment_one_zixun = 3750;

        public final static int item_fragment_right_icon = 3751;

        public final static int item_fragment_selectclass_me_layout = 3752;

        public final static int item_fragment_xiao = 3753;

        public final static int item_fragment_xiao_price = 3754;

        public final static int item_fragment_xiao_zixun = 3755;

        /**
         * The item_growth entries take 3756 to 3763, and item_have_data is 3764.
         */
        public final static int item_growth_info = 3756;

        public final static int item_growth_info_layout = 3757;

        public final static int item_growth_left_exchange_expire = 3758;

        public final static int item_growth_left_exchange_used = 3759;

        public final static int item_growth_left_img = 3760;

        public final static int item_growth_once_exchange = 3761;

        public final static int item_growth_price = 3762;

        public final static int item_growth_title = 3763;

        public final static int item_have_data = 3764;

        public final static int item_header_info = 3765;

        public final static int item_header_num = 3766;

        public final static int item_header_num_layout = 3767;

        public final static int item_header_price = 3768;

        public final static int item_header_price_layout = 3769;

        /**
         * The item_home entries take 3772 to 3787. The hot_recommed, right, service and thrid_menu
         * sub-runs are ordered by the full name.
         */
        public final static int item_high_answer_content = 3770;

        public final static int item_high_answer_num = 3771;

        public final static int item_home_content = 3772;

        public final static int item_home_hot_recommed_btn = 3773;

        public final static int item_home_hot_recommed_sign_one = 3774;

        public final static int item_home_hot_recommed_sign_two = 3775;

        public final static int item_home_hot_recommed_title = 3776;

        public final static int item_home_right_content = 3777;

        public final static int item_home_right_content_1 = 3778;

        public final static int item_home_right_layout = 3779;

        public final static int item_home_service_content = 3780;

        public final static int item_home_service_icon = 3781;

        public final static int item_home_service_title = 3782;

        public final static int item_home_thrid_menu_icon = 3783;

        public final static int item_home_thrid_menu_layout = 3784;

        public final static int item_home_thrid_menu_text = 3785;

        public final static int item_home_title = 3786;

        public final static int item_home_title_view = 3787;

        public final static int item_icon = 3788;

        public final static int item_icon_layout = 3789;

        public final static int item_icon_view = 3790;

        public final static int item_img_del = 3791;

        public final static int item_img_photo = 3792;

        public final static int item_img_photo_img = 3793;

        public final static int item_img_photo_select = 3794;

        public final static int item_invite_fourth = 3795;

        public final static int item_invite_frist = 3796;

        public final static int item_invite_second = 3797;

        public final static int item_invite_stu_name = 3798;

        public final static int item_invite_stu_phone = 3799;

        public final static int item_invite_thrid = 3800;

        public final static int item_left_biaoji = 3801;

        public final static int item_line = 3802;

        public final static int item_map_list_address = 3803;

        public final static int item_map_list_juli = 3804;

        public final static int item_map_list_school_layout = 3805;

        public final static int item_map_list_school_name = 3806;

        public final static int item_map_list_school_view = 3807;

        public final static int item_not_have_data = 3808;

        public final static int item_one_img = 3809;

        public final static int item_one_img_layout = 3810;

        public final static int item_open_class_img = 3811;

        public final static int item_open_class_look_num = 3812;

        public final static int item_open_class_num_speak = 3813;

        public final static int item_open_class_subject = 3814;

        public final static int item_open_class_title = 3815;

        public final static int item_open_class_top_view = 3816;

        public final static int item_open_class_xq_num = 3817;

        public final static int item_open_class_xq_title = 3818;

        public final static int item_open_class_xq_type = 3819;

        public final static int item_order_money_dian = 3820;

        public final static int item_order_money_jin = 3821;

        public final static int item_order_money_yang = 3822;

        public final static int item_order_time = 3823;

        public final static int item_order_type = 3824;

        public final static int item_orderxq_one_class = 3825;

        public final static int item_orderxq_one_classname = 3826;

        public final static int item_orderxq_one_type = 3827;

        public final static int item_pay_dingdan = 3828;

        public final static int item_pay_list_look = 3829;

        public final static int item_pay_list_mx = 3830;

        public final static int item_pay_list_number = 3831;

        public final static int item_pay_list_price = 3832;

        public final static int item_pay_list_school = 3833;

        public final static int item_pay_list_stuname = 3834;

        public final static int item_pay_list_time = 3835;

        public final static int item_pay_list_type = 3836;

        /**
         * The item_pj entries form three blocks of six, 3837 to 3854, ordered one, three, two by
         * name. Inside each block the suffixes sort content, five, four, one, three and two.
         */
        public final static int item_pj_one_content = 3837;

        public final static int item_pj_one_five = 3838;

        public final static int item_pj_one_four = 3839;

        public final static int item_pj_one_one = 3840;

        public final static int item_pj_one_three = 3841;

        public final static int item_pj_one_two = 3842;

        public final static int item_pj_three_content = 3843;

        public final static int item_pj_three_five = 3844;

        public final static int item_pj_three_four = 3845;

        public final static int item_pj_three_one = 3846;

        public final static int item_pj_three_three = 3847;

        public final static int item_pj_three_two = 3848;

        public final static int item_pj_two_content = 3849;

        public final static int item_pj_two_five = 3850;

        public final static int item_pj_two_four = 3851;

        public final static int item_pj_two_one = 3852;

        public final static int item_pj_two_three = 3853;

        public final static int item_pj_two_two = 3854;

        public final static int item_play_back_list_layout = 3855;

        public final static int item_play_back_list_name = 3856;

        public final static int item_playing_vedio = 3857;

        public final static int item_price_list_time = 3858;

        public final static int item_price_list_type = 3859;

        public final static int item_psice_list_number = 3860;

        public final static int item_quxiao_btn = 3861;

        public final static int item_receipt_look = 3862;

        public final static int item_receipt_mail = 3863;

        public final static int item_receipt_mail_title = 3864;

        public final static int item_receipt_num = 3865;

        public final static int item_receipt_number = 3866;

        public final static int item_receipt_price = 3867;

        public final static int item_receipt_taitou = 3868;

        public final static int item_receipt_time = 3869;

        public final static int item_receipt_type = 3870;

        public final static int item_recyclerView = 3871;

        public final static int item_return_price_list_date = 3872;

        public final static int item_return_price_list_price = 3873;

        public final static int item_return_price_list_title = 3874;

        public final static int item_return_price_list_type = 3875;

        public final static int item_return_price_list_view = 3876;

        public final static int item_right_biaoji = 3877;

        public final static int item_right_biaoji_gkc = 3878;

        public final static int item_school_layout = 3879;

        public final static int item_school_name = 3880;

        public final static int item_school_price = 3881;

        public final static int item_school_price_sy = 3882;

        public final static int item_school_priced = 3883;

        public final static int item_second_menu_icon = 3884;

        public final static int item_second_menu_icon_jb = 3885;

        public final static int item_second_menu_layout = 3886;

        public final static int item_second_menu_text = 3887;

        public final static int item_select_class_bottom_have_data = 3888;

        public final static int item_select_class_fragment_btn = 3889;

        public final static int item_select_class_fragment_number = 3890;

        public final static int item_select_class_fragment_time = 3891;

        public final static int item_select_class_fragment_title = 3892;

        public final static int item_select_class_fragment_top_view = 3893;

        public final static int item_spitslot_title = 3894;

        public final static int item_student_manager_name = 3895;

        public final static int item_student_manager_number = 3896;

        public final static int item_student_manager_update = 3897;

        public final static int item_study_ceping_content = 3898;

        public final static int item_study_ceping_content_num = 3899;

        public final static int item_study_ceping_layout = 3900;

        public final static int item_study_sound_content = 3901;

        public final static int item_study_sound_content_num = 3902;

        public final static int item_study_sound_layout = 3903;

        public final static int item_study_tv_content = 3904;

        public final static int item_study_tv_content_num = 3905;

        public final static int item_study_tv_layout = 3906;

        public final static int item_study_tv_title = 3907;

        public final static int item_submit_class_time_btn = 3908;

        public final static int item_submit_class_time_out = 3909;

        public final static int item_submit_class_time_title = 3910;

        public final static int item_teaching_point_content = 3911;

        public final static int item_teaching_point_layout = 3912;

        public final static int item_title = 3913;

        public final static int item_title_layout_bg = 3914;

        public final static int item_touch_helper_previous_elevation = 3915;

        public final static int item_vedio_title = 3916;

        public final static int item_view_height = 3917;

        public final static int item_view_zhanwei = 3918;

        public final static int item_xiaoqu = 3919;

        public final static int item_xueguanshi = 3920;

        /**
         * The ids beginning with iv and a capital letter, ivBack 3921 through ivVoice 3937, are
         * numbered before the iv_ entries starting at iv_audio_status 3938. Names that differ only
         * in this way are separate constants.
         */
        public final static int ivBack = 3921;

        public final static int ivClear = 3922;

        public final static int ivContractArrow = 3923;

        public final static int ivContract_group_line = 3924;

        public final static int ivEye = 3925;

        public final static int ivHandUp = 3926;

        public final static int ivHotWord = 3927;

        public final static int ivIconTrophy = 3928;

        public final static int ivInput = 3929;

        public final static int ivItemFace = 3930;

        public final static int ivLiveStatusImg = 3931;

        public final static int ivMiniTrophy = 3932;

        public final static int ivModeSwitch = 3933;

        public final static int ivNetError = 3934;

        public final static int ivReloadH5 = 3935;

        public final static int ivSetting = 3936;

        public final static int ivVoice = 3937;

        public final static int iv_audio_status = 3938;

        public final static int iv_authorize = 3939;

        public final static int iv_battery = 3940;

        public final static int iv_btn = 3941;

        public final static int iv_circle = 3942;

        public final static int iv_cover = 3943;

        public final static int iv_folder_check = 3944;

        public final static int iv_hot_word = 3945;

        public final static int iv_icon = 3946;

        public final static int iv_image = 3947;

        public final static int iv_live_state_img = 3948;

        public final static int iv_over = 3949;

        public final static int iv_play = 3950;

        public final static int iv_refresh = 3951;

        public final static int iv_replay = 3952;

        public final static int iv_stu_operate = 3953;

        public final static int iv_stu_sound = 3954;

        public final static int iv_success = 3955;

        public final static int iv_thumb = 3956;

        public final static int iv_video_status = 3957;

        public final static int jiu_ban_feiyongmingxi = 3958;

        public final static int jumpToEnd = 3959;

        public final static int jumpToStart = 3960;

        public final static int labelGroup = 3961;

        public final static int labeled = 3962;

        public final static int largeLabel = 3963;

        public final static int launch_main = 3964;

        public final static int launch_time = 3965;

        /**
         * The plain layout id is 3966, and the layout_ entries follow from 3967 to 3995.
         * layout_main (3976) and layout_mian (3978) are separate constants with separate values.
         */
        public final static int layout = 3966;

        public final static int layout_actionbar_root = 3967;

        public final static int layout_bottom = 3968;

        public final static int layout_crop = 3969;

        public final static int layout_header = 3970;

        public final static int layout_header_jiantou = 3971;

        public final static int layout_header_point_out = 3972;

        public final static int layout_im = 3973;

        public final static int layout_live_base = 3974;

        public final static int layout_live_state_mask = 3975;

        public final static int layout_main = 3976;

        public final static int layout_main_texture = 3977;

        public final static int layout_mian = 3978;

        public final static int layout_no_video = 3979;

        public final static int layout_rank = 3980;

        public final static int layout_rank_list = 3981;

        public final static int layout_rank_none = 3982;

        public final static int layout_rate = 3983;

        public final static int layout_rdo_speed = 3984;

        public final static int layout_right = 3985;

        public final static int layout_root = 3986;

        public final static int layout_rotation = 3987;

        public final static int layout_stu_texture = 3988;

        public final static int layout_tab = 3989;

        public final static int layout_toolbar = 3990;

        public final static int layout_top = 3991;

        public final static int layout_vice = 3992;

        public final static int layout_vice_texture = 3993;

        public final static int layout_widget = 3994;

        public final static int layout_widget_top = 3995;

        public final static int left = 3996;

        public final static int leftContainerFl = 3997;

        public final static int leftToRight = 3998;

        public final static int lesson_viewpage = 3999;

        /**
         * line is 4000, line1 4001 and line3 4002. The linePathView entries follow from 4003 to
         * 4005.
         */
        public final static int line = 4000;

        public final static int line1 = 4001;

        public final static int line3 = 4002;

        public final static int linePathView = 4003;

        public final static int linePathViewOne = 4004;

        public final static int linePathView_content = 4005;

        public final static int linear = 4006;

        /**
         * linearLayout is 4007 and linearlayout is 4021. Java identifiers are case-sensitive, so
         * these are two fields with different values, and choosing the wrong one still compiles.
         */
        public final static int linearLayout = 4007;

        public final static int linearLayout1 = 4008;

        public final static int linearLayout2 = 4009;

        public final static int linearLayout3 = 4010;

        public final static int linearLayout4 = 4011;

        public final static int linearLayout5 = 4012;

        public final static int linearLayout6 = 4013;

        public final static int linearLayoutGrowMx = 4014;

        public final static int linearLayoutInvite = 4015;

        public final static int linearLayout_fuor = 4016;

        public final static int linearLayout_one = 4017;

        public final static int linearLayout_thrid = 4018;

        public final static int linearLayout_title = 4019;

        public final static int linearLayout_two = 4020;

        public final static int linearlayout = 4021;

        public final static int listMode = 4022;

        public final static int listView = 4023;

        public final static int list_image = 4024;

        public final static int list_item = 4025;

        public final static int live_sit = 4026;

        /**
         * llBottomInfo 4027 and llShowLog 4028, with capital letters after ll, come before the ll_
         * entries that run from 4029 to 4056.
         */
        public final static int llBottomInfo = 4027;

        public final static int llShowLog = 4028;

        public final static int ll_audio_status = 4029;

        public final static int ll_base_left = 4030;

        public final static int ll_base_right = 4031;

        public final static int ll_base_view = 4032;

        public final static int ll_click = 4033;

        public final static int ll_container = 4034;

        public final static int ll_controller_extra = 4035;

        public final static int ll_dialog = 4036;

        public final static int ll_dir = 4037;

        public final static int ll_error = 4038;

        public final static int ll_gold = 4039;

        public final static int ll_gold_coin = 4040;

        public final static int ll_im = 4041;

        public final static int ll_loading = 4042;

        public final static int ll_mainview = 4043;

        public final static int ll_msg_item = 4044;

        public final static int ll_playback_uploading = 4045;

        public final static int ll_popup = 4046;

        public final static int ll_root_change_mode = 4047;

        public final static int ll_stu_operate = 4048;

        public final static int ll_stu_video_mute = 4049;

        public final static int ll_student_mute = 4050;

        public final static int ll_switch_mode = 4051;

        public final static int ll_teacher_mute = 4052;

        public final static int ll_trophy_num = 4053;

        public final static int ll_video_preview = 4054;

        public final static int ll_video_status = 4055;

        public final static int ll_video_stu = 4056;

        /**
         * The three load_more entries take 4057 to 4059, followed by load_tv 4060 and the loading
         * entries 4061 to 4063.
         */
        public final static int load_more_load_end_view = 4057;

        public final static int load_more_load_fail_view = 4058;

        public final static int load_more_loading_view = 4059;

        public final static int load_tv = 4060;

        public final static int loading = 4061;

        public final static int loading_progress = 4062;

        public final static int loading_text = 4063;

        public final static int lock = 4064;

        /**
         * The login_ ids run 4065 to 4084 and the logistic_ ids 4085 to 4090, in alphabetical
         * order of the suffix.
         */
        public final static int login_answer = 4065;

        public final static int login_bottom_layout = 4066;

        public final static int login_btn = 4067;

        public final static int login_forget_paw = 4068;

        public final static int login_password = 4069;

        public final static int login_paw_btn = 4070;

        public final static int login_paw_content = 4071;

        public final static int login_phone = 4072;

        public final static int login_phone_content = 4073;

        public final static int login_select_check = 4074;

        public final static int login_select_check_layout = 4075;

        public final static int login_send_yam = 4076;

        public final static int login_send_yam_time = 4077;

        public final static int login_title = 4078;

        public final static int login_wrong_tishi = 4079;

        public final static int login_xieyi = 4080;

        public final static int login_yam_content = 4081;

        public final static int login_yinsi = 4082;

        public final static int login_yinsi_child = 4083;

        public final static int login_yzm = 4084;

        public final static int logistic_copy = 4085;

        public final static int logistic_data_time = 4086;

        public final static int logistic_img_close = 4087;

        public final static int logistic_name = 4088;

        public final static int logistic_number = 4089;

        public final static int logistic_title = 4090;

        public final static int look_close_del = 4091;

        public final static int look_img = 4092;

        public final static int looking_app = 4093;

        public final static int lottieView = 4094;

        public final static int lottie_layer_name = 4095;

        public final static int lsv_folder = 4096;

        public final static int luanch_img = 4097;

        /**
         * mGrownthShowWebView 4098, mRecyclerView 4099 and mWebView 4100 are numbered before
         * main_drawer_layout at 4101, since capital letters after m come before the lowercase a.
         */
        public final static int mGrownthShowWebView = 4098;

        public final static int mRecyclerView = 4099;

        public final static int mWebView = 4100;

        public final static int main_drawer_layout = 4101;

        public final static int main_radio = 4102;

        public final static int main_swipe = 4103;

        public final static int main_texture = 4104;

        public final static int main_time = 4105;

        public final static int manualOnly = 4106;

        public final static int map_list_down_list = 4107;

        public final static int map_list_school_tel = 4108;

        public final static int map_list_select_down_menu = 4109;

        public final static int map_select_address_qu = 4110;

        public final static int margin = 4111;

        public final static int margin_bottom = 4112;

        public final static int mask = 4113;

        public final static int masked = 4114;

        public final static int masker = 4115;

        public final static int match_parent = 4116;

        /**
         * The material_ clock and time picker ids take 4117 to 4135, ending with
         * material_value_index.
         */
        public final static int material_clock_display = 4117;

        public final static int material_clock_face = 4118;

        public final static int material_clock_hand = 4119;

        public final static int material_clock_period_am_button = 4120;

        public final static int material_clock_period_pm_button = 4121;

        public final static int material_clock_period_toggle = 4122;

        public final static int material_hour_text_input = 4123;

        public final static int material_hour_tv = 4124;

        public final static int material_label = 4125;

        public final static int material_minute_text_input = 4126;

        public final static int material_minute_tv = 4127;

        public final static int material_textinput_timepicker = 4128;

        public final static int material_timepicker_cancel_button = 4129;

        public final static int material_timepicker_container = 4130;

        public final static int material_timepicker_edit_text = 4131;

        public final static int material_timepicker_mode_button = 4132;

        public final static int material_timepicker_ok_button = 4133;

        public final static int material_timepicker_view = 4134;

        public final static int material_value_index = 4135;

        public final static int matrix = 4136;

        public final static int mcv_pager = 4137;

        public final static int mediaToolBar = 4138;

        public final static int media_actions = 4139;

        public final static int message = 4140;

        public final static int messageListView = 4141;

        public final static int messageText = 4142;

        public final static int mianshou_class_tishi = 4143;

        public final static int mianshou_class_tishi_layout = 4144;

        public final static int middle = 4145;

        public final static int min = 4146;

        public final static int mini = 4147;

        public final static int monday = 4148;

        public final static int month = 4149;

        public final static int month_grid = 4150;

        public final static int month_navigation_bar = 4151;

        public final static int month_navigation_fragment_toggle = 4152;

        public final static int month_navigation_next = 4153;

        public final static int month_navigation_previous = 4154;

        public final static int month_title = 4155;

        public final static int motion_base = 4156;

        /**
         * The mtrl_ ids run from 4157 up to mtrl_picker_header_selection_text at 4172, the highest
         * id value.
         */
        public final static int mtrl_anchor_parent = 4157;

        public final static int mtrl_calendar_day_selector_frame = 4158;

        public final static int mtrl_calendar_days_of_week = 4159;

        public final static int mtrl_calendar_frame = 4160;

        public final static int mtrl_calendar_main_pane = 4161;

        public final static int mtrl_calendar_months = 4162;

        public final static int mtrl_calendar_selection_frame = 4163;

        public final static int mtrl_calendar_text_input_frame = 4164;

        public final static int mtrl_calendar_year_selector_frame = 4165;

        public final static int mtrl_card_checked_layer_id = 4166;

        public final static int mtrl_child_content_container = 4167;

        public final static int mtrl_internal_children_alpha_tag = 4168;

        public final static int mtrl_motion_snapshot_view = 4169;

        public final static int mtrl_picker_fullscreen = 4170;

        public final static int mtrl_picker_header = 4171;

        public final static int mtrl_picker_header_selection_text = 4172;
    }

    /**
     * Attr values run from 75 to 391, one per attribute name, in alphabetical order of the name.
     * The same name can appear as a styleable suffix with a different number. For example,
     * attr.cardBackgroundColor is 205 while styleable.CardView_cardBackgroundColor is 7242.
     */
    public static final class attr {
  /**
   * actionBarDivider, at 75, is the lowest attr value, and the actionBar names run to
   * actionBarWidgetTheme at 85.
   */
  public static final int actionBarDivider=75;
  public static final int actionBarItemBackground=76;
  public static final int actionBarPopupTheme=77;
  public static final int actionBarSize=78;
  public static final int actionBarSplitStyle=79;
  public static final int actionBarStyle=80;
  public static final int actionBarTabBarStyle=81;
  public static final int actionBarTabStyle=82;
  public static final int actionBarTabTextStyle=83;
  public static final int actionBarTheme=84;
  public static final int actionBarWidgetTheme=85;
  public static final int actionButtonStyle=86;
  public static final int actionDropDownStyle=87;
  public static final int actionLayout=88;
  public static final int actionMenuTextAppearance=89;
  public static final int actionMenuTextColor=90;
  public static final int actionModeBackground=91;
  public static final int actionModeCloseButtonStyle=92;
  public static final int actionModeCloseContentDescription=93;
  public static final int actionModeCloseDrawable=94;
  public static final int actionModeCopyDrawable=95;
  public static final int actionModeCutDrawable=96;
  public static final int actionModeFindDrawable=97;
  public static final int actionModePasteDrawable=98;
  public static final int actionModePopupWindowStyle=99;
  public static final int actionModeSelectAllDrawable=100;
  public static final int actionModeShareDrawable=101;
  public static final int actionModeSplitBackground=102;
  public static final int actionModeStyle=103;
  public static final int actionModeTheme=104;
  public static final int actionModeWebSearchDrawable=105;
  public static final int actionOverflowButtonStyle=106;
  public static final int actionOverflowMenuStyle=107;
  public static final int actionProviderClass=108;
  public static final int actionTextColorAlpha=109;
  public static final int actionViewClass=110;
  public static final int activityChooserViewStyle=111;
  /**
   * add_type, at 112, follows activityChooserViewStyle at 111 because d sorts after c in the
   * second letter.
   */
  public static final int add_type=112;
  public static final int alertDialogButtonGroupStyle=113;
  public static final int alertDialogCenterButtons=114;
  public static final int alertDialogStyle=115;
  public static final int alertDialogTheme=116;
  public static final int allowStacking=117;
  public static final int alpha=118;
  public static final int alphabeticModifiers=119;
  public static final int altSrc=120;
  /**
   * animate_relativeTo is 121 and animationMode is 122. After animat, the e of animate sorts
   * before the i of animation.
   */
  public static final int animate_relativeTo=121;
  public static final int animationMode=122;
  public static final int appBarLayoutStyle=123;
  public static final int applyMotionScene=124;
  public static final int arcMode=125;
  public static final int arrowHeadLength=126;
  public static final int arrowShaftLength=127;
  public static final int assetFileName=128;
  public static final int assetName=129;
  public static final int attributeName=130;
  public static final int autoCompleteTextViewStyle=131;
  public static final int autoSizeMaxTextSize=132;
  public static final int autoSizeMinTextSize=133;
  public static final int autoSizePresetSizes=134;
  public static final int autoSizeStepGranularity=135;
  public static final int autoSizeTextType=136;
  public static final int autoTransition=137;
  /**
   * background is 138. Longer names sharing that start follow it, such as backgroundColor 139 and
   * backgroundColorNormal 140.
   */
  public static final int background=138;
  public static final int backgroundColor=139;
  public static final int backgroundColorNormal=140;
  public static final int backgroundInsetBottom=141;
  public static final int backgroundInsetEnd=142;
  public static final int backgroundInsetStart=143;
  public static final int backgroundInsetTop=144;
  public static final int backgroundOverlayColorAlpha=145;
  public static final int backgroundSplit=146;
  public static final int backgroundStacked=147;
  public static final int backgroundTint=148;
  public static final int backgroundTintMode=149;
  public static final int badgeGravity=150;
  public static final int badgeStyle=151;
  public static final int badgeTextColor=152;
  public static final int banner_default_image=153;
  public static final int banner_layout=154;
  public static final int barLength=155;
  public static final int barrierAllowsGoneWidgets=156;
  public static final int barrierDirection=157;
  public static final int barrierMargin=158;
  public static final int behavior_autoHide=159;
  public static final int behavior_autoShrink=160;
  public static final int behavior_draggable=161;
  public static final int behavior_expandedOffset=162;
  public static final int behavior_fitToContents=163;
  public static final int behavior_halfExpandedRatio=164;
  public static final int behavior_hideable=165;
  public static final int behavior_overlapTop=166;
  public static final int behavior_peekHeight=167;
  public static final int behavior_saveFlags=168;
  public static final int behavior_skipCollapsed=169;
  /**
   * borderWidth is 170, then the underscore names border_inside_color 171, border_outside_color
   * 172 and border_thickness 173, then borderlessButtonStyle 174. The numbering puts W before the
   * underscore, and the underscore before the lowercase l.
   */
  public static final int borderWidth=170;
  public static final int border_inside_color=171;
  public static final int border_outside_color=172;
  public static final int border_thickness=173;
  public static final int borderlessButtonStyle=174;
  public static final int bottomAppBarStyle=175;
  public static final int bottomNavigationStyle=176;
  public static final int bottomSheetDialogTheme=177;
  public static final int bottomSheetStyle=178;
  public static final int boxBackgroundColor=179;
  public static final int boxBackgroundMode=180;
  public static final int boxCollapsedPaddingTop=181;
  public static final int boxCornerRadiusBottomEnd=182;
  public static final int boxCornerRadiusBottomStart=183;
  public static final int boxCornerRadiusTopEnd=184;
  public static final int boxCornerRadiusTopStart=185;
  public static final int boxStrokeColor=186;
  public static final int boxStrokeErrorColor=187;
  public static final int boxStrokeWidth=188;
  public static final int boxStrokeWidthFocused=189;
  public static final int brightness=190;
  public static final int buttonBarButtonStyle=191;
  public static final int buttonBarNegativeButtonStyle=192;
  public static final int buttonBarNeutralButtonStyle=193;
  public static final int buttonBarPositiveButtonStyle=194;
  public static final int buttonBarStyle=195;
  public static final int buttonCompat=196;
  public static final int buttonGravity=197;
  public static final int buttonIconDimen=198;
  public static final int buttonPanelSideLayout=199;
  public static final int buttonStyle=200;
  public static final int buttonStyleSmall=201;
  public static final int buttonTint=202;
  public static final int buttonTintMode=203;
  /**
   * camerabackgroundColor, at 204, comes before cardBackgroundColor at 205 because m sorts before
   * r.
   */
  public static final int camerabackgroundColor=204;
  public static final int cardBackgroundColor=205;
  public static final int cardColor=206;
  public static final int cardCornerRadius=207;
  public static final int cardElevation=208;
  public static final int cardForegroundColor=209;
  public static final int cardLightDirection=210;
  public static final int cardMaxElevation=211;
  public static final int cardPreventCornerOverlap=212;
  public static final int cardShadowEndColor=213;
  public static final int cardShadowStartColor=214;
  public static final int cardUseCompatPadding=215;
  public static final int cardViewStyle=216;
  public static final int centreColor=217;
  public static final int chainUseRtl=218;
  public static final int checkboxStyle=219;
  public static final int checkedButton=220;
  public static final int checkedChip=221;
  public static final int checkedIcon=222;
  public static final int checkedIconEnabled=223;
  public static final int checkedIconMargin=224;
  public static final int checkedIconSize=225;
  public static final int checkedIconTint=226;
  public static final int checkedIconVisible=227;
  public static final int checkedTextViewStyle=228;
  public static final int chipBackgroundColor=229;
  public static final int chipCornerRadius=230;
  public static final int chipEndPadding=231;
  public static final int chipGroupStyle=232;
  public static final int chipIcon=233;
  public static final int chipIconEnabled=234;
  public static final int chipIconSize=235;
  public static final int chipIconTint=236;
  public static final int chipIconVisible=237;
  public static final int chipMinHeight=238;
  public static final int chipMinTouchTargetSize=239;
  public static final int chipSpacing=240;
  public static final int chipSpacingHorizontal=241;
  public static final int chipSpacingVertical=242;
  public static final int chipStandaloneStyle=243;
  public static final int chipStartPadding=244;
  public static final int chipStrokeColor=245;
  public static final int chipStrokeWidth=246;
  public static final int chipStyle=247;
  public static final int chipSurfaceColor=248;
  public static final int circleRadius=249;
  public static final int circularProgressIndicatorStyle=250;
  public static final int clickAction=251;
  public static final int clockFaceBackgroundColor=252;
  public static final int clockHandColor=253;
  public static final int clockIcon=254;
  public static final int clockNumberTextColor=255;
  public static final int closeIcon=256;
  public static final int closeIconEnabled=257;
  public static final int closeIconEndPadding=258;
  public static final int closeIconSize=259;
  public static final int closeIconStartPadding=260;
  public static final int closeIconTint=261;
  public static final int closeIconVisible=262;
  public static final int closeItemLayout=263;
  public static final int closeTogDrawable=264;
  public static final int closeTogEnabled=265;
  public static final int collapseContentDescription=266;
  public static final int collapseIcon=267;
  public static final int collapsedSize=268;
  public static final int collapsedTitleGravity=269;
  public static final int collapsedTitleTextAppearance=270;
  public static final int collapsingToolbarLayoutStyle=271;
  /**
   * color is 272, and the color-prefixed names follow from colorAccent 273 to
   * colorSwitchThumbNormal 293.
   */
  public static final int color=272;
  public static final int colorAccent=273;
  public static final int colorBackgroundFloating=274;
  public static final int colorButtonNormal=275;
  public static final int colorControlActivated=276;
  public static final int colorControlHighlight=277;
  public static final int colorControlNormal=278;
  public static final int colorError=279;
  public static final int colorOnBackground=280;
  public static final int colorOnError=281;
  public static final int colorOnPrimary=282;
  public static final int colorOnPrimarySurface=283;
  public static final int colorOnSecondary=284;
  public static final int colorOnSurface=285;
  public static final int colorPrimary=286;
  public static final int colorPrimaryDark=287;
  public static final int colorPrimarySurface=288;
  public static final int colorPrimaryVariant=289;
  public static final int colorSecondary=290;
  public static final int colorSecondaryVariant=291;
  public static final int colorSurface=292;
  public static final int colorSwitchThumbNormal=293;
  public static final int commitIcon=294;
  public static final int constraintSet=295;
  public static final int constraintSetEnd=296;
  /**
   * constraintSetStart is 297, constraint_referenced_ids 298, constraint_referenced_tags 299 and
   * constraints 300. The capital S, the underscore and the lowercase s sort in that order after
   * constraint.
   */
  public static final int constraintSetStart=297;
  public static final int constraint_referenced_ids=298;
  public static final int constraint_referenced_tags=299;
  public static final int constraints=300;
  public static final int containerCornerRadius=301;
  public static final int containerDeltaLength=302;
  public static final int containerShadowColor=303;
  public static final int containerShadowRadius=304;
  public static final int content=305;
  public static final int contentDescription=306;
  public static final int contentInsetEnd=307;
  public static final int contentInsetEndWithActions=308;
  public static final int contentInsetLeft=309;
  public static final int contentInsetRight=310;
  public static final int contentInsetStart=311;
  public static final int contentInsetStartWithNavigation=312;
  public static final int contentPadding=313;
  public static final int contentPaddingBottom=314;
  public static final int contentPaddingEnd=315;
  public static final int contentPaddingLeft=316;
  public static final int contentPaddingRight=317;
  public static final int contentPaddingStart=318;
  public static final int contentPaddingTop=319;
  public static final int contentScrim=320;
  public static final int contrast=321;
  public static final int controlBackground=322;
  public static final int coordinatorLayoutStyle=323;
  public static final int cornerFamily=324;
  public static final int cornerFamilyBottomLeft=325;
  public static final int cornerFamilyBottomRight=326;
  public static final int cornerFamilyTopLeft=327;
  public static final int cornerFamilyTopRight=328;
  /**
   * cornerRadius is 329, the cornerSize entries take 330 to 334, and cornersRadius follows at 335,
   * after every cornerSize name.
   */
  public static final int cornerRadius=329;
  public static final int cornerSize=330;
  public static final int cornerSizeBottomLeft=331;
  public static final int cornerSizeBottomRight=332;
  public static final int cornerSizeTopLeft=333;
  public static final int cornerSizeTopRight=334;
  public static final int cornersRadius=335;
  public static final int counterEnabled=336;
  public static final int counterMaxLength=337;
  public static final int counterOverflowTextAppearance=338;
  public static final int counterOverflowTextColor=339;
  public static final int counterTextAppearance=340;
  public static final int counterTextColor=341;
  public static final int cropBorderColor=342;
  public static final int cropBorderWidth=343;
  public static final int cropEnabled=344;
  public static final int cropFocusHeight=345;
  public static final int cropFocusWidth=346;
  public static final int cropMaskColor=347;
  public static final int cropMode=348;
  public static final int cropStyle=349;
  public static final int crossfade=350;
  public static final int currentState=351;
  public static final int curveFit=352;
  public static final int customBoolean=353;
  public static final int customColorDrawableValue=354;
  public static final int customColorValue=355;
  public static final int customDimension=356;
  public static final int customFloatValue=357;
  public static final int customIntegerValue=358;
  public static final int customNavigationLayout=359;
  public static final int customPixelDimension=360;
  public static final int customStringValue=361;
  public static final int dayInvalidStyle=362;
  public static final int daySelectedStyle=363;
  public static final int dayStyle=364;
  public static final int dayTodayStyle=365;
  public static final int defaultDuration=366;
  public static final int defaultQueryHint=367;
  public static final int defaultState=368;
  public static final int delClearContent=369;
  /**
   * delay_time is 370, a different number from styleable.Banner_delay_time at 7176. Each int is
   * valid only in its own role.
   */
  public static final int delay_time=370;
  public static final int deltaPolarAngle=371;
  public static final int deltaPolarRadius=372;
  public static final int deltaX=373;
  public static final int deltaY=374;
  public static final int deriveConstraintsFrom=375;
  public static final int dialogCornerRadius=376;
  public static final int dialogPreferredPadding=377;
  public static final int dialogTheme=378;
  public static final int displayOptions=379;
  public static final int divider=380;
  public static final int dividerColor=381;
  public static final int dividerHorizontal=382;
  public static final int dividerPadding=383;
  public static final int dividerVertical=384;
  public static final int dragDirection=385;
  public static final int dragScale=386;
  public static final int dragThreshold=387;
  public static final int drawPath=388;
  public static final int drawableBottomCompat=389;
  public static final int drawableEndCompat=390;
  /**
   * drawableLeftCompat, at 391, is the highest attr value.
   */
  public static final int drawableLeftCompat=391;
    }


    /**
     * Colour values run from 1572 to 1710 in alphabetical order of the name, from
     * material_grey_100 to white.
     */
    public static final class color {
  public static final int material_grey_100=1572;
  public static final int material_grey_300=1573;
  /**
   * The grey shades are ordered as text, not as numbers: material_grey_100 is 1572, 300 is 1573,
   * 50 is 1574 and 600 is 1575, so 50 follows 300.
   */
  public static final int material_grey_50=1574;
  public static final int material_grey_600=1575;
  public static final int material_grey_800=1576;
  public static final int material_grey_850=1577;
  public static final int material_grey_900=1578;
  public static final int material_on_background_disabled=1579;
  public static final int material_on_background_emphasis_high_type=1580;
  public static final int material_on_background_emphasis_medium=1581;
  public static final int material_on_primary_disabled=1582;
  public static final int material_on_primary_emphasis_high_type=1583;
  public static final int material_on_primary_emphasis_medium=1584;
  public static final int material_on_surface_disabled=1585;
  public static final int material_on_surface_emphasis_high_type=1586;
  public static final int material_on_surface_emphasis_medium=1587;
  public static final int material_on_surface_stroke=1588;
  public static final int material_slider_active_tick_marks_color=1589;
  public static final int material_slider_active_track_color=1590;
  public static final int material_slider_halo_color=1591;
  public static final int material_slider_inactive_tick_marks_color=1592;
  public static final int material_slider_inactive_track_color=1593;
  public static final int material_slider_thumb_color=1594;
  public static final int material_timepicker_button_background=1595;
  public static final int material_timepicker_button_stroke=1596;
  public static final int material_timepicker_clock_text_color=1597;
  public static final int material_timepicker_clockface=1598;
  public static final int material_timepicker_modebutton_tint=1599;
  public static final int mcv_text_date_light=1600;
  /**
   * The mtrl_ colours take 1601 to 1651, from mtrl_bottom_nav_colored_item_tint to
   * mtrl_textinput_hovered_box_stroke_color.
   */
  public static final int mtrl_bottom_nav_colored_item_tint=1601;
  public static final int mtrl_bottom_nav_colored_ripple_color=1602;
  public static final int mtrl_bottom_nav_item_tint=1603;
  public static final int mtrl_bottom_nav_ripple_color=1604;
  public static final int mtrl_btn_bg_color_selector=1605;
  public static final int mtrl_btn_ripple_color=1606;
  public static final int mtrl_btn_stroke_color_selector=1607;
  public static final int mtrl_btn_text_btn_bg_color_selector=1608;
  public static final int mtrl_btn_text_btn_ripple_color=1609;
  public static final int mtrl_btn_text_color_disabled=1610;
  public static final int mtrl_btn_text_color_selector=1611;
  public static final int mtrl_btn_transparent_bg_color=1612;
  public static final int mtrl_calendar_item_stroke_color=1613;
  public static final int mtrl_calendar_selected_range=1614;
  public static final int mtrl_card_view_foreground=1615;
  public static final int mtrl_card_view_ripple=1616;
  public static final int mtrl_chip_background_color=1617;
  public static final int mtrl_chip_close_icon_tint=1618;
  public static final int mtrl_chip_surface_color=1619;
  public static final int mtrl_chip_text_color=1620;
  public static final int mtrl_choice_chip_background_color=1621;
  public static final int mtrl_choice_chip_ripple_color=1622;
  public static final int mtrl_choice_chip_text_color=1623;
  public static final int mtrl_error=1624;
  public static final int mtrl_fab_bg_color_selector=1625;
  public static final int mtrl_fab_icon_text_color_selector=1626;
  public static final int mtrl_fab_ripple_color=1627;
  public static final int mtrl_filled_background_color=1628;
  public static final int mtrl_filled_icon_tint=1629;
  public static final int mtrl_filled_stroke_color=1630;
  public static final int mtrl_indicator_text_color=1631;
  public static final int mtrl_navigation_item_background_color=1632;
  public static final int mtrl_navigation_item_icon_tint=1633;
  public static final int mtrl_navigation_item_text_color=1634;
  public static final int mtrl_on_primary_text_btn_text_color_selector=1635;
  public static final int mtrl_on_surface_ripple_color=1636;
  public static final int mtrl_outlined_icon_tint=1637;
  public static final int mtrl_outlined_stroke_color=1638;
  public static final int mtrl_popupmenu_overlay_color=1639;
  public static final int mtrl_scrim_color=1640;
  public static final int mtrl_tabs_colored_ripple_color=1641;
  public static final int mtrl_tabs_icon_color_selector=1642;
  public static final int mtrl_tabs_icon_color_selector_colored=1643;
  public static final int mtrl_tabs_legacy_text_color_selector=1644;
  public static final int mtrl_tabs_ripple_color=1645;
  public static final int mtrl_text_btn_text_color_selector=1646;
  public static final int mtrl_textinput_default_box_stroke_color=1647;
  public static final int mtrl_textinput_disabled_color=1648;
  public static final int mtrl_textinput_filled_box_default_background_color=1649;
  public static final int mtrl_textinput_focused_box_stroke_color=1650;
  public static final int mtrl_textinput_hovered_box_stroke_color=1651;
  public static final int navpage=1652;
  public static final int notification_action_color_filter=1653;
  public static final int notification_icon_bg_color=1654;
  public static final int notification_material_background_media_default_color=1655;
  public static final int order_btn_pay=1656;
  public static final int order_btn_pay_ed=1657;
  public static final int pdfViewPager_ab_color=1658;
  public static final int pdfViewPager_ab_color_darker=1659;
  public static final int pdfViewPager_ab_color_lighter=1660;
  public static final int pdfViewPager_background_color=1661;
  public static final int permissionx_default_dialog_bg=1662;
  public static final int permissionx_split_line=1663;
  public static final int permissionx_text_color=1664;
  public static final int permissionx_tint_color=1665;
  public static final int pickerview_bg_topbar=1666;
  public static final int pickerview_topbar_title=1667;
  public static final int pickerview_wheelview_textcolor_center=1668;
  public static final int pickerview_wheelview_textcolor_divider=1669;
  public static final int pickerview_wheelview_textcolor_out=1670;
  public static final int primary_dark_material_dark=1671;
  public static final int primary_dark_material_light=1672;
  public static final int primary_material_dark=1673;
  public static final int primary_material_light=1674;
  public static final int primary_text_default_material_dark=1675;
  public static final int primary_text_default_material_light=1676;
  public static final int primary_text_disabled_material_dark=1677;
  public static final int primary_text_disabled_material_light=1678;
  public static final int radiobutton_themeable_attribute_color=1679;
  /**
   * return_had 1680, return_have 1681 and return_having 1682 are ordered by their full spelling.
   */
  public static final int return_had=1680;
  public static final int return_have=1681;
  public static final int return_having=1682;
  public static final int ripple_material_dark=1683;
  public static final int ripple_material_light=1684;
  public static final int secondary_text_default_material_dark=1685;
  public static final int secondary_text_default_material_light=1686;
  public static final int secondary_text_disabled_material_dark=1687;
  public static final int secondary_text_disabled_material_light=1688;
  public static final int shadow_color=1689;
  public static final int sl_cardview_dark_background=1690;
  public static final int sl_cardview_light_background=1691;
  public static final int sl_cardview_shadow_end_color=1692;
  public static final int sl_cardview_shadow_start_color=1693;
  public static final int switch_thumb_disabled_material_dark=1694;
  public static final int switch_thumb_disabled_material_light=1695;
  public static final int switch_thumb_material_dark=1696;
  public static final int switch_thumb_material_light=1697;
  public static final int switch_thumb_normal_material_dark=1698;
  public static final int switch_thumb_normal_material_light=1699;
  public static final int test_mtrl_calendar_day=1700;
  public static final int test_mtrl_calendar_day_selected=1701;
  public static final int text_color_grey=1702;
  public static final int text_open=1703;
  public static final int tooltip_background_dark=1704;
  public static final int tooltip_background_light=1705;
  public static final int transparent=1706;
  public static final int view_down_line_bg=1707;
  public static final int view_down_line_bg_one=1708;
  public static final int view_textcolor=1709;
  /**
   * white, at 1710, is the highest colour value.
   */
  public static final int white=1710;
    }


    /**
     * The four boolean resource values are consecutive, 1251 to 1254.
     */
    public static final class bool {
  public static final int abc_action_bar_embed_tabs=1251;
  public static final int abc_config_actionMenuItemAllCaps=1252;
  public static final int mtrl_btn_textappearance_all_caps=1253;
  public static final int pickerview_customTextSize=1254;
    }
}
