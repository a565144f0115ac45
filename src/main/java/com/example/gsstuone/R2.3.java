package com.example.gsstuone;

/**
 * 资源ID
 */
final public class R2 {
    
    /**
     * Every constant in this class is a static final int set from a literal, which makes it a
     * compile-time constant. The compiler copies the number into each class that reads it, and the
     * constant may be used in annotation arguments and switch case labels. A changed number only
     * takes effect in a using class once that class is recompiled as well.
     */
    public static final class styleable {
        /**
         * The values in this class run from 0x000218f to 0x0002201 with no gaps and no repeats.
         * None of them falls inside the style range below, so a number alone identifies one entry
         * in either class. A new entry needs a number outside both ranges, or the rest must be
         * renumbered; otherwise two names compare equal and a switch on them will not compile.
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
        public static final int Toolbar_titleTextColor=0x00021a6;
        /**
         * Within the Tooltip group the numbers do not follow the listed order. textAppearance
         * holds the lowest value, 0x00021a7, and text holds 0x00021ac, with backgroundTint after
         * it at 0x00021ad. Never derive one of these ids from another by adding or subtracting,
         * and never assume that name order matches number order.
         */
        public static final int Tooltip_android_layout_margin=0x00021a9;
        public static final int Tooltip_android_minHeight=0x00021ab;
        public static final int Tooltip_android_minWidth=0x00021aa;
        public static final int Tooltip_android_padding=0x00021a8;
        public static final int Tooltip_android_text=0x00021ac;
        public static final int Tooltip_android_textAppearance=0x00021a7;
        public static final int Tooltip_backgroundTint=0x00021ad;
        /**
         * The Transform group covers 0x00021ae to 0x00021b8, which is eleven values for eleven
         * names. Yet elevation, listed first, holds the last value, and transformPivotX, listed
         * near the end, holds the first.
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
        public static final int UnderlinedTextView_underlineColor=0x00021c4;
        public static final int UnderlinedTextView_underlineTopMargin=0x00021c5;
        public static final int UnderlinedTextView_underlineWidth=0x00021c6;
        public static final int Variant_constraints=0x00021c7;
        public static final int Variant_region_heightLessThan=0x00021c8;
        public static final int Variant_region_heightMoreThan=0x00021c9;
        public static final int Variant_region_widthLessThan=0x00021ca;
        public static final int Variant_region_widthMoreThan=0x00021cb;
        public static final int VideoView_enableAudioFocus=0x00021cc;
        public static final int VideoView_enableMediaCodec=0x00021cd;
        public static final int VideoView_enableParallelPlay=0x00021ce;
        public static final int VideoView_looping=0x00021cf;
        public static final int VideoView_screenScaleType=0x00021d0;
        public static final int VideoView_usingSurfaceView=0x00021d1;
        /**
         * theme is numbered before focusable (0x00021d2, then 0x00021d3) although it is listed
         * after it. The remaining View entries, from 0x00021d4 to 0x00021ec, follow the listed
         * order.
         */
        public static final int View_android_focusable=0x00021d3;
        public static final int View_android_theme=0x00021d2;
        public static final int View_injectListener=0x00021d4;
        public static final int View_paddingEnd=0x00021d5;
        public static final int View_paddingStart=0x00021d6;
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
        public static final int View_theme=0x00021ec;
        public static final int ViewBackgroundHelper_android_background=0x00021ed;
        public static final int ViewBackgroundHelper_backgroundTint=0x00021ee;
        public static final int ViewBackgroundHelper_backgroundTintMode=0x00021ef;
        public static final int ViewPager2_android_orientation=0x00021f0;
        public static final int ViewStubCompat_android_id=0x00021f1;
        /**
         * layout and inflatedId are numbered opposite to how they are listed: layout is 0x00021f2
         * and inflatedId is 0x00021f3.
         */
        public static final int ViewStubCompat_android_inflatedId=0x00021f3;
        public static final int ViewStubCompat_android_layout=0x00021f2;
        /**
         * The lowercase-prefixed groups from here on continue the same single sequence. They start
         * right after ViewStubCompat at 0x00021f4 and take no separate range.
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
        public static final int wheelview_dividerColor =0x00021fd;
        public static final int wheelview_gravity=0x00021fe;
        public static final int wheelview_textColorCenter=0x00021ff;
        public static final int wheelview_textColorOut=0x0002200;
        /**
         * This is the last styleable value. 0x0002201 − 0x000218f = 0x72 = 114 steps, which
         * together with the first entry gives the 115 names in this class.
         */
        public static final int wheelview_textSize=0x0002201;

    }

    /**
     * Style values start at 0x000177e, well below the styleable range, and rise by exactly one per
     * line in the listed order. Each number is a literal, so inserting, moving or deleting a line
     * renumbers nothing. Keeping the sequence dense and free of repeats has to be done by hand.
     */
    public static final class style {


        /**
         * This is the first style value. Every later line adds one to the line before it.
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
         * This is the last style value. 0x000183d − 0x000177e = 0xbf = 191 steps, which together
         * with the first entry gives the 192 names in this class.
         */
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse=0x000183d;

    }
}
