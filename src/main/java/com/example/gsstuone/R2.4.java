package com.example.gsstuone;

/**
 * Holds int constants for lookup by name. Every field is static final with a literal initializer,
 * so it is a compile-time constant. Such fields can appear in annotation arguments and switch case
 * labels. Their values are copied into each class that reads them, so a changed value only takes
 * effect in callers that are compiled again.
 */
public final class R2 {
  /**
   * Fields here are listed by name in character-code order, not by value. Most neighbours differ
   * by one, but the value order breaks wherever an underscore follows a shorter prefix. Code must
   * not assume a contiguous range or compute one constant from another; look each one up by name.
   * Each value appears only once in this block, and that must stay so: two names with the same
   * value in one switch would give a duplicate case label and fail to compile.
   */
  public static final class style {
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
      public static final int Permission = 6269;
      /**
       * PermissionXDefaultDialog (6271) comes before Permission_Theme (6270) because 'X' is 0x58
       * and '_' is 0x5F. The name order therefore puts it first even though its value is higher.
       */
      public static final int PermissionXDefaultDialog = 6271;
      public static final int Permission_Theme = 6270;
      public static final int PickerAnim = 6272;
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
       * The ShapeAppearanceOverlay names (6310 to 6324) are listed before the ShapeAppearance_
       * names (6304 to 6309) because 'O' (0x4F) sorts below '_' (0x5F). The lowest value of this
       * family is therefore the first line below this run, not this line.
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
       * This run continues the ShapeAppearance family at 6304, which is below the 6310 that opened
       * the run above. A check of "value between first and last declared" across these two runs
       * would exclude 6304 to 6309.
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
      public static final int TabLayoutTextStyle = 6329;
      public static final int TabLayoutTextStyle_16 = 6330;
      public static final int TabLayoutTextStyle_ed = 6331;
      /**
       * TestStyle and TestTheme names (6337 to 6342) sort ahead of Test_ names (6332 to 6336)
       * because 'S' and 'T' are below '_'. As a result the values step back by ten at the next
       * group.
       */
      public static final int TestStyleWithLineHeight = 6337;
      public static final int TestStyleWithLineHeightAppearance = 6338;
      public static final int TestStyleWithThemeLineHeightAttribute = 6339;
      public static final int TestStyleWithoutLineHeight = 6340;
      public static final int TestThemeWithLineHeight = 6341;
      public static final int TestThemeWithLineHeightDisabled = 6342;
      /**
       * Values drop from 6342 to 6332 here and climb again to 6342. After this,
       * TextAppearance_AppCompat resumes at 6343, one past the highest Test value.
       */
      public static final int Test_ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 6332;
      public static final int Test_Theme_MaterialComponents_MaterialCalendar = 6333;
      public static final int Test_Widget_MaterialComponents_MaterialCalendar = 6334;
      public static final int Test_Widget_MaterialComponents_MaterialCalendar_Day = 6335;
      public static final int Test_Widget_MaterialComponents_MaterialCalendar_Day_Selected = 6336;
      /**
       * From this line through the Toolbar title at 6434, values rise by exactly one per line.
       * That holds only for this stretch; it is not a rule of the block.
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
       * ThemeOverlayColorAccentRed (6561) sorts before ThemeOverlay_AppCompat (6512) because 'C'
       * (0x43) is below '_'. This one line is the highest value declared in the block. Between
       * 6434 and 6512 there are no values in this block at all, so nothing in that span resolves
       * to a name here.
       */
      public static final int ThemeOverlayColorAccentRed = 6561;
      /**
       * The ThemeOverlay_ values run 6512 to 6558 with no gap. 6559 and 6560 are not used by any
       * name in this block.
       */
      public static final int ThemeOverlay_AppCompat = 6512;
      public static final int ThemeOverlay_AppCompat_ActionBar = 6513;
      public static final int ThemeOverlay_AppCompat_Dark = 6514;
      public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 6515;
      public static final int ThemeOverlay_AppCompat_DayNight = 6516;
      public static final int ThemeOverlay_AppCompat_DayNight_ActionBar = 6517;
      public static final int ThemeOverlay_AppCompat_Dialog = 6518;
      public static final int ThemeOverlay_AppCompat_Dialog_Alert = 6519;
      public static final int ThemeOverlay_AppCompat_Light = 6520;
      public static final int ThemeOverlay_Design_TextInputEditText = 6521;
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
      public static final int ThemeOverlay_MaterialComponents_TimePicker_Display = 6558;
    }
}
