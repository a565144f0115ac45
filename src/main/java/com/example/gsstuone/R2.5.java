package com.example.gsstuone;

// Resource identifier constants for view IDs.
public final class R2 {

    /**
     * Holds only compile-time int constants, one per view ID. A Java compiler copies such values
     * into every class that reads them. After changing a number here, recompile all users of the
     * constant, or they keep the old value. The nested class has no other members, and nothing
     * here reads the values at runtime.
     */
    public static final class id {

        /**
         * The numbers form one unbroken run, one higher per entry. The run starts here at 3685 and
         * ends at 4172 on the last entry. That is 4172 - 3685 + 1 = 488 constants, and the file
         * has 488 declarations, so no number is skipped or used twice. The run keeps the order of
         * the names shown. Inserting a name in the middle without shifting every later value
         * breaks that link.
         */
        public final static int item_contract_info_name = 3685;

        public final static int item_contract_info_number = 3686;

        public final static int item_contract_info_title = 3687;

        public final static int item_contract_info_type = 3688;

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

        public final static int item_exchange_header = 3726;

        public final static int item_exchange_list_date = 3727;

        public final static int item_exchange_list_layout = 3728;

        public final static int item_exchange_list_num = 3729;

        public final static int item_exchange_list_price = 3730;

        public final static int item_exchange_list_title = 3731;

        public final static int item_exchange_list_type = 3732;

        public final static int item_file_img = 3733;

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

        /**
         * Sorted by plain character code, not by dictionary order. "item_receipt_type" comes
         * before "item_recyclerView" because 'e' sorts before 'y' after the shared "rec". That
         * gives 3870 here and 3871 for this entry.
         */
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
         * Uppercase letters sort before '_', and '_' sorts before lowercase letters. So "ivBack"
         * (3921) through "ivVoice" (3937) come before "iv_audio_status" (3938), and all of them
         * come after the "item_" entries. Add new names with the same character-code ordering.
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

        /**
         * The "iv" names end at 3957, and this entry continues the count at 3958. The next prefix
         * picks up straight after the last value of the one before it, without any gap between
         * groups.
         */
        public final static int jiu_ban_feiyongmingxi = 3958;

        public final static int jumpToEnd = 3959;

        public final static int jumpToStart = 3960;

        public final static int labelGroup = 3961;

        public final static int labeled = 3962;

        public final static int largeLabel = 3963;

        public final static int launch_main = 3964;

        public final static int launch_time = 3965;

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
         * A name that is a prefix of another comes first. That puts "line" at 4000, then "line1"
         * (4001) and "line3" (4002). Digits sort before uppercase letters, so these all come
         * before "linePathView" at 4003.
         */
        public final static int line = 4000;

        public final static int line1 = 4001;

        public final static int line3 = 4002;

        /**
         * "linePathViewOne" (4004) sorts before "linePathView_content" (4005) because 'O' has a
         * lower code than '_'. All three come before "linear" (4006) because 'P' sorts before 'a'.
         */
        public final static int linePathView = 4003;

        public final static int linePathViewOne = 4004;

        public final static int linePathView_content = 4005;

        public final static int linear = 4006;

        /**
         * Case matters in the order. "linearLayout" through "linearLayout_two" (4007 to 4020) all
         * come before "linearlayout" (4021). The uppercase 'L' sorts ahead of the lowercase 'l' at
         * the same position. The two names are separate constants with separate values.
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

        public final static int load_more_load_end_view = 4057;

        public final static int load_more_load_fail_view = 4058;

        public final static int load_more_loading_view = 4059;

        public final static int load_tv = 4060;

        public final static int loading = 4061;

        public final static int loading_progress = 4062;

        public final static int loading_text = 4063;

        public final static int lock = 4064;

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
         * Names starting with "m" and an uppercase letter ("mGrownthShowWebView" 4098,
         * "mRecyclerView" 4099, "mWebView" 4100) sort before "main_drawer_layout" (4101). The same
         * uppercase-before-lowercase rule applies here as for the "iv" and "linear" names.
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

        /**
         * This entry is an ordinary ID constant like the rest. It is 4116 because it falls between
         * "masker" and "material_clock_display" in the sort.
         */
        public final static int match_parent = 4116;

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
         * The "mtrl_" names run from 4157 to 4172 and close the run. Any new name that sorts after
         * "mtrl_picker_header_selection_text" goes at the end as 4173. One that sorts earlier
         * means renumbering every later constant by one.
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

        /**
         * Last value in the run, 4172. Nothing in this class goes above this number, and no entry
         * falls below 3685.
         */
        public final static int mtrl_picker_header_selection_text = 4172;

    }

}
