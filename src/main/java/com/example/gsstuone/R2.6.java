package com.example.gsstuone;

/**
 * Holds only int constants, grouped into nested classes. Each field is static final with a literal
 * initializer, so it is a compile-time constant. Java copies its value into every class that reads
 * it. Changing a number here does not reach callers that were already compiled until they are
 * rebuilt as well. Being constants, these fields can also serve as switch case labels and
 * annotation arguments.
 */
public final class R2 {
  /**
   * Values here run without gaps from 75 to 391, one per name, in ascending order of name. Keep
   * every value unique. Two names sharing a value would fail to compile as case labels in the same
   * switch, and any lookup keyed by the number could not tell them apart.
   */
  public static final class attr {
  /**
   * The first entry starts at 75, not 0. Code that treats these values as indexes into an array
   * sized by entry count would go out of bounds. Subtract 75 before using a value as an offset.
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
   * Upper and lower case are not folded together, so snake_case names like add_type (112) sit
   * among camelCase names by character code alone.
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
   * Names are ordered by plain character codes, not dictionary order. So borderWidth (170) comes
   * before border_inside_color (171), because 'W' (0x57) sorts below '_' (0x5F). In turn '_' sorts
   * below 'l' (0x6C), which places border_thickness (173) before borderlessButtonStyle (174).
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
  public static final int constraintSetStart=297;
  /**
   * The same character rule puts constraint_referenced_ids (298) and constraint_referenced_tags
   * (299) ahead of constraints (300), since '_' is lower than 's'.
   */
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
   * drawableLeftCompat holds 391, the highest attr value. A new attr name sorting after it would
   * take 392, which still stays clear of the bool range that begins at 1251.
   */
  public static final int drawableLeftCompat=391;
  }

  /**
   * Values here run without gaps from 1572 to 1710, again in ascending order of name. Adding a
   * name in the middle of this ordering would push every later value up by one. Any number stored
   * outside the code would then resolve to a different name.
   */
  public static final class color {
  public static final int material_grey_100=1572;
  public static final int material_grey_300=1573;
  /**
   * Digits are compared as characters, not as numbers. That is why material_grey_50 (1574) comes
   * after material_grey_300 (1573) and before material_grey_600 (1575).
   */
  public static final int material_grey_50=1574;
  public static final int material_grey_600=1575;
  public static final int material_grey_800=1576;
  public static final int material_grey_850=1577;
  /**
   * After material_grey_900 the suffixes change from digits to words. material_on_... follows
   * because 'o' sorts above 'g'.
   */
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
  /**
   * mcv_text_date_light (1600) sits between material_... and mtrl_... entries, because 'c' sorts
   * above 'a' and below 't' in the second character.
   */
  public static final int mcv_text_date_light=1600;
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
  /**
   * Entries after the mtrl_ block keep the same sort rule. navpage (1652) follows the last mtrl_
   * name, and white (1710) closes the class as the highest name and value.
   */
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
   * white holds 1710, the highest value among the three classes, so a new color name sorting after
   * it would take 1711 and overlap nothing here.
   */
  public static final int white=1710;
  }

  /**
   * Values here run from 1251 to 1254, four entries. This range lies between the highest attr
   * value (391) and the lowest color value (1572). The three classes therefore never share a
   * number. For example, 1253 matches only mtrl_btn_textappearance_all_caps.
   */
  public static final class bool {
  /**
   * The abc_ entries come first because 'a' sorts below 'm' and 'p'. pickerview_customTextSize
   * (1254) ends the class.
   */
  public static final int abc_action_bar_embed_tabs=1251;
  public static final int abc_config_actionMenuItemAllCaps=1252;
  public static final int mtrl_btn_textappearance_all_caps=1253;
  public static final int pickerview_customTextSize=1254;
  }
}
