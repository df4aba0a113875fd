package com.sydanex.bookstore;

public final class R {
    public static final class anim {

        public static final int anim_enter_from_bottom=0x7f040000;

        public static final int anim_enter_from_top=0x7f040001;

        public static final int anim_exit_from_bottom=0x7f040002;

        public static final int anim_exit_from_top=0x7f040003;

        public static final int biz_news_detailpage_loading_large_anim=0x7f040004;

        public static final int loading_animation=0x7f040005;

        public static final int zoom_in=0x7f040006;

        public static final int zoom_out=0x7f040007;
    }
    public static final class array {

        public static final int course_classify_array=0x7f060000;

        public static final int course_sort_array=0x7f060001;

        public static final int umeng_update_demo_array=0x7f060002;
    }
    public static final class attr {

        public static final int border_width_1=0x7f010000;

        public static final int border_color_1=0x7f010001;

        public static final int slidingBlock=0x7f010002;

        public static final int allowWidthFull=0x7f010003;

        public static final int disableViewPager=0x7f010004;

        public static final int header=0x7f010005;

        public static final int headerHeight=0x7f010006;

        public static final int headerVisibleHeight=0x7f010007;

        public static final int roundColor=0x7f010008;

        public static final int roundProgressColor=0x7f010009;

        public static final int roundWidth=0x7f01000a;

        public static final int max=0x7f01000b;

        public static final int textIsDisplayable=0x7f01000c;

        public static final int textColors=0x7f01000d;

        public static final int textSizes=0x7f01000e;

        public static final int style=0x7f01000f;

        public static final int corner_radius=0x7f010010;

        public static final int border_width=0x7f010011;

        public static final int border_color=0x7f010012;

        public static final int mutate_background=0x7f010013;

        public static final int oval=0x7f010014;

        public static final int onDrawable=0x7f010015;

        public static final int offDrawable=0x7f010016;

        public static final int thumbDrawable=0x7f010017;

        public static final int thumb_margin=0x7f010018;

        public static final int thumb_marginTop=0x7f010019;

        public static final int thumb_marginBottom=0x7f01001a;

        public static final int thumb_marginLeft=0x7f01001b;

        public static final int thumb_marginRight=0x7f01001c;

        public static final int thumb_width=0x7f01001d;

        public static final int thumb_height=0x7f01001e;

        public static final int onColor=0x7f01001f;

        public static final int offColor=0x7f010020;

        public static final int thumbColor=0x7f010021;

        public static final int thumbPressedColor=0x7f010022;

        public static final int animationVelocity=0x7f010023;

        public static final int switch_radius=0x7f010024;

        public static final int measureFactor=0x7f010025;

        public static final int insetLeft=0x7f010026;

        public static final int insetRight=0x7f010027;

        public static final int insetTop=0x7f010028;

        public static final int insetBottom=0x7f010029;

        public static final int mainTitle=0x7f01002a;

        public static final int content=0x7f01002b;

        public static final int maxNumOfContent=0x7f01002c;

        public static final int titleAppearance=0x7f01002d;

        public static final int contentAppearance=0x7f01002e;

        public static final int border_outside_color=0x7f01002f;

        public static final int border_inside_color=0x7f010030;

        public static final int border_thickness=0x7f010031;
    }
    public static final class style {

        public static final int ActivityThemeFull=0x7f0b0000;

        public static final int AppBaseTheme=0x7f0b0001;

        public static final int AppTheme=0x7f0b0002;

        public static final int MD=0x7f0b0003;

        public static final int MaterialDesignStyle=0x7f0b0004;

        public static final int StyleProgressBarMini=0x7f0b0005;

        public static final int Widget=0x7f0b0006;

        public static final int Widget_ProgressBar=0x7f0b0007;

        public static final int common_edittext=0x7f0b0008;

        public static final int dialog_waiting=0x7f0b0009;

        public static final int fill_fill=0x7f0b000a;

        public static final int loading=0x7f0b000b;

        public static final int loading_dialog=0x7f0b000c;

        public static final int login_edittext=0x7f0b000d;

        public static final int no_title=0x7f0b000e;

        public static final int player_controller_divider=0x7f0b000f;

        public static final int player_controller_text=0x7f0b0010;

        public static final int style_course_radio_btn=0x7f0b0011;

        public static final int switcher_item_text_style=0x7f0b0012;

        public static final int video_progressbar_style=0x7f0b0013;

        public static final int viewpage_slidingTabTitle=0x7f0b0014;
    }
    public static final class string {

        public static final int UMAppUpdate=0x7f0a0000;

        public static final int UMBreak_Network=0x7f0a0001;

        public static final int UMDialog_InstallAPK=0x7f0a0002;

        public static final int UMGprsCondition=0x7f0a0003;

        public static final int UMIgnore=0x7f0a0004;

        public static final int UMNewVersion=0x7f0a0005;

        public static final int UMNotNow=0x7f0a0006;

        public static final int UMTargetSize=0x7f0a0007;

        public static final int UMToast_IsUpdating=0x7f0a0008;

        public static final int UMUpdateCheck=0x7f0a0009;

        public static final int UMUpdateContent=0x7f0a000a;

        public static final int UMUpdateNow=0x7f0a000b;

        public static final int UMUpdateSize=0x7f0a000c;

        public static final int UMUpdateTitle=0x7f0a000d;

        public static final int about_update_text1=0x7f0a000e;

        public static final int about_update_text2=0x7f0a000f;

        public static final int about_version_format=0x7f0a0010;

        public static final int accout_txt=0x7f0a0011;

        public static final int actionbar_activity_not_found=0x7f0a0012;

        public static final int alt_cancel=0x7f0a0013;

        public static final int alt_define=0x7f0a0014;

        public static final int app_name=0x7f0a0015;

        public static final int app_version=0x7f0a0016;

        public static final int auto_popup_text_false=0x7f0a0017;

        public static final int auto_popup_text_true=0x7f0a0018;

        public static final int auto_update=0x7f0a0019;

        public static final int auto_update_code=0x7f0a001a;

        public static final int auto_update_text1=0x7f0a001b;

        public static final int blank_page_error_no_data_default=0x7f0a001c;

        public static final int blankpage_nobook_msg=0x7f0a001d;

        public static final int blankpage_nobook_tips=0x7f0a001e;

        public static final int blankpage_nocourse_msg=0x7f0a001f;

        public static final int blankpage_nocourse_tips=0x7f0a0020;

        public static final int blankpage_nodownload_msg=0x7f0a0021;

        public static final int blankpage_nowifi_msg=0x7f0a0022;

        public static final int blankpage_nowifi_tips=0x7f0a0023;

        public static final int book_author_intro=0x7f0a0024;

        public static final int bookrack_empty_main_txt=0x7f0a0025;

        public static final int bookrack_empty_sub_txt=0x7f0a0026;

        public static final int bookrack_goto_bookstore=0x7f0a0027;

        public static final int bookrack_title_select_num=0x7f0a0028;

        public static final int btn_check=0x7f0a0029;

        public static final int btn_default=0x7f0a002a;

        public static final int btn_download_file=0x7f0a002b;

        public static final int btn_ignore_update=0x7f0a002c;

        public static final int btn_is_ignore=0x7f0a002d;

        public static final int btn_show_dialog=0x7f0a002e;

        public static final int btn_show_notification=0x7f0a002f;

        public static final int btn_show_ui=0x7f0a0030;

        public static final int btn_start_download=0x7f0a0031;

        public static final int btn_start_install=0x7f0a0032;

        public static final int change_password_txt=0x7f0a0033;

        public static final int code_space=0x7f0a0034;

        public static final int commit=0x7f0a0035;

        public static final int commit_txt=0x7f0a0036;

        public static final int course_classify_act=0x7f0a0037;

        public static final int course_classify_all=0x7f0a0038;

        public static final int course_classify_ielts=0x7f0a0039;

        public static final int course_classify_sat=0x7f0a003a;

        public static final int course_classify_toefl=0x7f0a003b;

        public static final int course_sort_hot=0x7f0a003c;

        public static final int course_sort_new=0x7f0a003d;

        public static final int course_title_select_num=0x7f0a003e;

        public static final int default_text=0x7f0a003f;

        public static final int delta_text_false=0x7f0a0040;

        public static final int delta_text_true=0x7f0a0041;

        public static final int dialog_delete_msg=0x7f0a0042;

        public static final int dialog_listener_not_null=0x7f0a0043;

        public static final int dialog_listener_null=0x7f0a0044;

        public static final int dialog_listener_text=0x7f0a0045;

        public static final int dialog_text=0x7f0a0046;

        public static final int download_file_code=0x7f0a0047;

        public static final int download_listener_not_null=0x7f0a0048;

        public static final int download_listener_null=0x7f0a0049;

        public static final int download_listener_text=0x7f0a004a;

        public static final int drawer_close=0x7f0a004b;

        public static final int drawer_open=0x7f0a004c;

        public static final int edit_limit_phone=0x7f0a004d;

        public static final int false_text=0x7f0a004e;

        public static final int first_name=0x7f0a004f;

        public static final int force_update=0x7f0a0050;

        public static final int forget_password=0x7f0a0051;

        public static final int format_book_author=0x7f0a0052;

        public static final int format_book_publishing=0x7f0a0053;

        public static final int format_book_size=0x7f0a0054;

        public static final int format_book_total_chapter=0x7f0a0055;

        public static final int format_section_batch_download=0x7f0a0056;

        public static final int has_account=0x7f0a0057;

        public static final int head_txt=0x7f0a0058;

        public static final int hint_input_sms_vercode=0x7f0a0059;

        public static final int ignore_update_code=0x7f0a005a;

        public static final int intro=0x7f0a005b;

        public static final int is_ignore_code=0x7f0a005c;

        public static final int last_name=0x7f0a005d;

        public static final int loding_commit_message=0x7f0a005e;

        public static final int loding_default_message=0x7f0a005f;

        public static final int login_now=0x7f0a0060;

        public static final int login_txt=0x7f0a0061;

        public static final int main_tab_bookrack=0x7f0a0062;

        public static final int main_tab_course=0x7f0a0063;

        public static final int main_tab_mine=0x7f0a0064;

        public static final int manual_update_code=0x7f0a0065;

        public static final int manual_update_text1=0x7f0a0066;

        public static final int mine_buyrecords_txt=0x7f0a0067;

        public static final int mine_mycollect=0x7f0a0068;

        public static final int mine_mydownloads_txt=0x7f0a0069;

        public static final int mine_setting=0x7f0a006a;

        public static final int mine_unlogin_txt=0x7f0a006b;

        public static final int nickname_txt=0x7f0a006c;

        public static final int no_account=0x7f0a006d;

        public static final int notification_text=0x7f0a006e;

        public static final int p2refresh_doing_end_refresh=0x7f0a006f;

        public static final int p2refresh_doing_head_refresh=0x7f0a0070;

        public static final int p2refresh_end_click_load_more=0x7f0a0071;

        public static final int p2refresh_end_load_more=0x7f0a0072;

        public static final int p2refresh_head_load_more=0x7f0a0073;

        public static final int p2refresh_pull_to_refresh=0x7f0a0074;

        public static final int p2refresh_refresh_lasttime=0x7f0a0075;

        public static final int p2refresh_release_refresh=0x7f0a0076;

        public static final int password=0x7f0a0077;

        public static final int password_1=0x7f0a0078;

        public static final int password_edittxt_limit=0x7f0a0079;

        public static final int phone_number=0x7f0a007a;

        public static final int price_format=0x7f0a007b;

        public static final int prompt_exit_bookstore=0x7f0a007c;

        public static final int promt_input_correct_phone=0x7f0a007d;

        public static final int promt_input_error=0x7f0a007e;

        public static final int promt_input_phone_or_password=0x7f0a007f;

        public static final int promt_input_vercode=0x7f0a0080;

        public static final int promt_login_error=0x7f0a0081;

        public static final int promt_phone_empty=0x7f0a0082;

        public static final int promt_regedit_error=0x7f0a0083;

        public static final int promt_regedit_success=0x7f0a0084;

        public static final int promt_send_vercode_error=0x7f0a0085;

        public static final int promt_send_vercode_success=0x7f0a0086;

        public static final int promt_vercode_error=0x7f0a0087;

        public static final int quick_signup=0x7f0a0088;

        public static final int regedit_now=0x7f0a0089;

        public static final int regediting=0x7f0a008a;

        public static final int register_txt=0x7f0a008b;

        public static final int rich_notification_text_false=0x7f0a008c;

        public static final int rich_notification_text_true=0x7f0a008d;

        public static final int save_txt=0x7f0a008e;

        public static final int send_verificationcode=0x7f0a008f;

        public static final int show_dialog_code=0x7f0a0090;

        public static final int show_notification_code=0x7f0a0091;

        public static final int silent_update=0x7f0a0092;

        public static final int silent_update_code=0x7f0a0093;

        public static final int silent_update_text1=0x7f0a0094;

        public static final int start_download_code=0x7f0a0095;

        public static final int start_install_code=0x7f0a0096;

        public static final int style_text_dialog=0x7f0a0097;

        public static final int style_text_notification=0x7f0a0098;

        public static final int title_about=0x7f0a0099;

        public static final int title_bookrack=0x7f0a009a;

        public static final int title_bookstore=0x7f0a009b;

        public static final int title_course=0x7f0a009c;

        public static final int title_mine=0x7f0a009d;

        public static final int title_prompt=0x7f0a009e;

        public static final int title_regedit=0x7f0a009f;

        public static final int true_text=0x7f0a00a0;

        public static final int umeng_common_action_cancel=0x7f0a00a1;

        public static final int umeng_common_action_continue=0x7f0a00a2;

        public static final int umeng_common_action_info_exist=0x7f0a00a3;

        public static final int umeng_common_action_pause=0x7f0a00a4;

        public static final int umeng_common_download_failed=0x7f0a00a5;

        public static final int umeng_common_download_finish=0x7f0a00a6;

        public static final int umeng_common_download_notification_prefix=0x7f0a00a7;

        public static final int umeng_common_icon=0x7f0a00a8;

        public static final int umeng_common_info_interrupt=0x7f0a00a9;

        public static final int umeng_common_network_break_alert=0x7f0a00aa;

        public static final int umeng_common_patch_finish=0x7f0a00ab;

        public static final int umeng_common_pause_notification_prefix=0x7f0a00ac;

        public static final int umeng_common_silent_download_finish=0x7f0a00ad;

        public static final int umeng_common_start_download_notification=0x7f0a00ae;

        public static final int umeng_common_start_patch_notification=0x7f0a00af;

        public static final int umeng_example_fb_home_btn_simple=0x7f0a00b0;

        public static final int umeng_example_home_btn_ad=0x7f0a00b1;

        public static final int umeng_example_home_btn_analytics=0x7f0a00b2;

        public static final int umeng_example_home_btn_fb=0x7f0a00b3;

        public static final int umeng_example_home_btn_plus=0x7f0a00b4;

        public static final int umeng_example_home_btn_tools=0x7f0a00b5;

        public static final int umeng_example_home_btn_update=0x7f0a00b6;

        public static final int umeng_example_home_btn_xp=0x7f0a00b7;

        public static final int umeng_example_home_btn_xp_ufp=0x7f0a00b8;

        public static final int umeng_example_home_hint_wait=0x7f0a00b9;

        public static final int umeng_example_xp_home_btn_banner=0x7f0a00ba;

        public static final int umeng_example_xp_home_btn_banner_ufp=0x7f0a00bb;

        public static final int umeng_example_xp_home_btn_container=0x7f0a00bc;

        public static final int umeng_example_xp_home_btn_container_header=0x7f0a00bd;

        public static final int umeng_example_xp_home_btn_custom=0x7f0a00be;

        public static final int umeng_example_xp_home_btn_handler=0x7f0a00bf;

        public static final int umeng_example_xp_home_btn_handler_ufp=0x7f0a00c0;

        public static final int umeng_example_xp_home_btn_push_header=0x7f0a00c1;

        public static final int umeng_example_xp_home_btn_tab=0x7f0a00c2;

        public static final int umeng_example_xp_home_btn_textlink=0x7f0a00c3;

        public static final int umeng_example_xp_home_btn_wap=0x7f0a00c4;

        public static final int umeng_example_xp_home_btn_wap_ufp=0x7f0a00c5;

        public static final int umeng_example_xp_home_handler_icons=0x7f0a00c6;

        public static final int update_callback_text1=0x7f0a00c7;

        public static final int update_callback_text2=0x7f0a00c8;

        public static final int update_callback_text3=0x7f0a00c9;

        public static final int update_callback_text4=0x7f0a00ca;

        public static final int update_callback_text5=0x7f0a00cb;

        public static final int update_code_end=0x7f0a00cc;

        public static final int update_custom=0x7f0a00cd;

        public static final int update_default=0x7f0a00ce;

        public static final int update_listener_not_null=0x7f0a00cf;

        public static final int update_listener_null=0x7f0a00d0;

        public static final int update_listener_text=0x7f0a00d1;

        public static final int update_process_text1=0x7f0a00d2;

        public static final int update_process_text2=0x7f0a00d3;

        public static final int update_process_text3=0x7f0a00d4;

        public static final int update_process_text4=0x7f0a00d5;

        public static final int update_process_text5=0x7f0a00d6;

        public static final int update_process_text6=0x7f0a00d7;

        public static final int update_process_text7=0x7f0a00d8;

        public static final int update_process_text8=0x7f0a00d9;

        public static final int update_process_text9=0x7f0a00da;

        public static final int update_result_no=0x7f0a00db;

        public static final int update_result_nonewifi=0x7f0a00dc;

        public static final int update_result_timeout=0x7f0a00dd;

        public static final int update_result_yes=0x7f0a00de;

        public static final int update_return_code=0x7f0a00df;

        public static final int update_setting_text1=0x7f0a00e0;

        public static final int update_setting_text2=0x7f0a00e1;

        public static final int update_setting_text3=0x7f0a00e2;

        public static final int update_setting_text4_1=0x7f0a00e3;

        public static final int update_setting_text4_2=0x7f0a00e4;

        public static final int update_setting_text5=0x7f0a00e5;

        public static final int update_setting_text6=0x7f0a00e6;

        public static final int update_setting_text7=0x7f0a00e7;

        public static final int update_toast_no=0x7f0a00e8;

        public static final int update_toast_nonewifi=0x7f0a00e9;

        public static final int update_toast_timeout=0x7f0a00ea;

        public static final int update_toast_yes=0x7f0a00eb;

        public static final int verificationcode=0x7f0a00ec;

        public static final int wifi_only_text_false=0x7f0a00ed;

        public static final int wifi_only_text_true=0x7f0a00ee;
    }
    public static final class raw {

        public static final int beep=0x7f050000;
    }
    public static final class layout {

        public static final int activity_about=0x7f030000;

        public static final int activity_book_detail=0x7f030001;

        public static final int activity_capture=0x7f030002;

        public static final int activity_change_password=0x7f030003;

        public static final int activity_change_username=0x7f030004;

        public static final int activity_download_manage=0x7f030005;

        public static final int activity_feedback=0x7f030006;

        public static final int activity_forget_password=0x7f030007;

        public static final int activity_guide_view=0x7f030008;

        public static final int activity_login=0x7f030009;

        public static final int activity_main=0x7f03000a;

        public static final int activity_mycollection=0x7f03000b;

        public static final int activity_mydownload=0x7f03000c;

        public static final int activity_personinfo=0x7f03000d;

        public static final int activity_player=0x7f03000e;

        public static final int activity_purchasrecords=0x7f03000f;

        public static final int activity_register=0x7f030010;

        public static final int activity_setting=0x7f030011;

        public static final int activity_splash=0x7f030012;

        public static final int activity_test=0x7f030013;

        public static final int activity_video_play=0x7f030014;

        public static final int activity_web=0x7f030015;

        public static final int base_viewpage_fragment=0x7f030016;

        public static final int biz_video_media_controller=0x7f030017;

        public static final int biz_video_media_controller_new=0x7f030018;

        public static final int comm_line_view=0x7f030019;

        public static final int common_person_title_bar=0x7f03001a;

        public static final int common_title_bar=0x7f03001b;

        public static final int common_view_dialog=0x7f03001c;

        public static final int common_view_loding_dialog=0x7f03001d;

        public static final int common_view_toast=0x7f03001e;

        public static final int custom_pulltorefresh_listview_head=0x7f03001f;

        public static final int custom_pulltorefresh_listview_listfooter_more=0x7f030020;

        public static final int dialog_select_photo=0x7f030021;

        public static final int dialog_wait=0x7f030022;

        public static final int fragment_bookrack=0x7f030023;

        public static final int fragment_bookstore=0x7f030024;

        public static final int fragment_course=0x7f030025;

        public static final int fragment_group_select=0x7f030026;

        public static final int fragment_mine=0x7f030027;

        public static final int fragment_new=0x7f030028;

        public static final int item_for_bookrack=0x7f030029;

        public static final int item_for_bookrack_grid=0x7f03002a;

        public static final int item_for_bookstore_list=0x7f03002b;

        public static final int item_for_content_chapter=0x7f03002c;

        public static final int item_for_content_part=0x7f03002d;

        public static final int item_for_content_res=0x7f03002e;

        public static final int item_for_content_section_new=0x7f03002f;

        public static final int item_for_course=0x7f030030;

        public static final int item_for_download_info=0x7f030031;

        public static final int item_for_exam_subject_list=0x7f030032;

        public static final int item_for_exam_test_list=0x7f030033;

        public static final int item_thumb_text=0x7f030034;

        public static final int popupwindow_course_exam=0x7f030035;

        public static final int popupwindow_course_menu_classify=0x7f030036;

        public static final int popupwindow_course_menu_sort=0x7f030037;

        public static final int popupwindow_new_group=0x7f030038;

        public static final int super_vodeo_player_layout=0x7f030039;

        public static final int tab_indicator=0x7f03003a;

        public static final int title_bar_bookrack=0x7f03003b;

        public static final int title_bar_group_select=0x7f03003c;

        public static final int umeng_common_download_notification=0x7f03003d;

        public static final int umeng_example_about_update=0x7f03003e;

        public static final int umeng_example_auto_update=0x7f03003f;

        public static final int umeng_example_manual_update=0x7f030040;

        public static final int umeng_example_silent_update=0x7f030041;

        public static final int umeng_example_tab_indicator=0x7f030042;

        public static final int umeng_example_update_main=0x7f030043;

        public static final int umeng_example_update_process=0x7f030044;

        public static final int umeng_example_update_setting=0x7f030045;

        public static final int umeng_update_dialog=0x7f030046;

        public static final int video_easy_switcher_layout=0x7f030047;

        public static final int view_book_detail_head=0x7f030048;

        public static final int view_book_detail_top=0x7f030049;

        public static final int view_bookdetail_bottom_bar=0x7f03004a;

        public static final int view_bookrack_bottom_bar=0x7f03004b;

        public static final int view_course_exam_menu=0x7f03004c;

        public static final int view_course_menu=0x7f03004d;

        public static final int view_empty_bookrack=0x7f03004e;

        public static final int view_error_layout=0x7f03004f;

        public static final int view_group=0x7f030050;

        public static final int view_guide_one=0x7f030051;

        public static final int view_guide_three=0x7f030052;

        public static final int view_guide_two=0x7f030053;

        public static final int view_imgae_detail=0x7f030054;

        public static final int viewpage_fragment_tab_item=0x7f030055;
    }
    public static final class id {

        public static final int FILL=0x7f090017;

        public static final int STROKE=0x7f090018;

        public static final int about_version_code=0x7f090000;

        public static final int all=0x7f090001;

        public static final int animProgress=0x7f090137;

        public static final int auto_focus=0x7f090002;

        public static final int auto_popup_radiogroup=0x7f0900de;

        public static final int auto_popup_text=0x7f0900dd;

        public static final int brtv=0x7f090072;

        public static final int brtv_course=0x7f09007a;

        public static final int btn_auto_popup_false=0x7f0900e0;

        public static final int btn_auto_popup_true=0x7f0900df;

        public static final int btn_custom=0x7f0900f2;

        public static final int btn_default=0x7f0900f1;

        public static final int btn_delta_false=0x7f09010a;

        public static final int btn_delta_true=0x7f090109;

        public static final int btn_error_layout_retry=0x7f09013a;

        public static final int btn_goto_bookstore=0x7f090134;

        public static final int btn_rich_notification_false=0x7f09010e;

        public static final int btn_rich_notification_true=0x7f09010d;

        public static final int btn_send_vercode=0x7f090031;

        public static final int btn_style_dialog=0x7f090111;

        public static final int btn_style_notification=0x7f090112;

        public static final int btn_wifi_only_false=0x7f090106;

        public static final int btn_wifi_only_true=0x7f090105;

        public static final int canceled=0x7f090003;

        public static final int check_pass_hint=0x7f090026;

        public static final int check_section_select=0x7f090099;

        public static final int check_select=0x7f09008d;

        public static final int check_update_layout=0x7f0900e4;

        public static final int civ_head=0x7f09003f;

        public static final int code_space_text1=0x7f0900e8;

        public static final int code_space_text2=0x7f0900ea;

        public static final int consumed=0x7f090004;

        public static final int contentTV=0x7f0900b1;

        public static final int content_frame=0x7f0900db;

        public static final int controller=0x7f0900c3;

        public static final int decode=0x7f090005;

        public static final int decode_failed=0x7f090006;

        public static final int decode_succeeded=0x7f090007;

        public static final int delta_radiogroup=0x7f090108;

        public static final int delta_text=0x7f090107;

        public static final int detailTV=0x7f0900b2;

        public static final int dialog_listener_check=0x7f090113;

        public static final int dialog_listener_code=0x7f090114;

        public static final int diy_update_layout=0x7f0900ef;

        public static final int download_listener_check=0x7f090115;

        public static final int download_listener_code=0x7f090116;

        public static final int drawer_layout=0x7f0900da;

        public static final int edit_new_name=0x7f0900be;

        public static final int edt_feedback_content=0x7f09002e;

        public static final int edt_feedback_phone=0x7f09002d;

        public static final int edt_feedback_username=0x7f09002c;

        public static final int edt_forget_phone=0x7f090030;

        public static final int edt_input_vercode=0x7f090032;

        public static final int edt_login_pasd=0x7f090036;

        public static final int edt_login_phone=0x7f090035;

        public static final int edt_new_password=0x7f090025;

        public static final int edt_new_password_again=0x7f090027;

        public static final int edt_nickname=0x7f090029;

        public static final int edt_old_password=0x7f090023;

        public static final int edt_register_lastname=0x7f09004a;

        public static final int edt_register_password=0x7f090049;

        public static final int edt_register_phone=0x7f090047;

        public static final int edt_register_vercode=0x7f090048;

        public static final int empty_layout=0x7f09002b;

        public static final int encode_failed=0x7f090008;

        public static final int encode_succeeded=0x7f090009;

        public static final int es_lv=0x7f09012e;

        public static final int et_lv=0x7f09012d;

        public static final int expand=0x7f090057;

        public static final int expandable=0x7f09000a;

        public static final int expandable_toggle_button=0x7f09000b;

        public static final int expandablelistview=0x7f09001e;

        public static final int foldTV=0x7f0900b3;

        public static final int gridview=0x7f09000c;

        public static final int guide_viewpager=0x7f090033;

        public static final int gv_bookgroup=0x7f090078;

        public static final int gv_bookrack=0x7f090075;

        public static final int gv_course=0x7f09007d;

        public static final int gv_group_select=0x7f09007f;

        public static final int head_RoundProgressBar1=0x7f090069;

        public static final int head_arrowImageView=0x7f090067;

        public static final int head_contentLayout=0x7f090066;

        public static final int head_lastUpdatedTextView=0x7f09006b;

        public static final int head_progressBar=0x7f090068;

        public static final int head_tipsTextView=0x7f09006a;

        public static final int id_listview=0x7f09004f;

        public static final int id_swipe_ly=0x7f09004e;

        public static final int img=0x7f090063;

        public static final int img_error_layout_icon=0x7f090136;

        public static final int initial=0x7f09000d;

        public static final int iv_arrow=0x7f09003e;

        public static final int iv_arrow_2=0x7f090041;

        public static final int iv_book_cover=0x7f09008c;

        public static final int iv_bookstore_cover=0x7f090091;

        public static final int iv_clear_password=0x7f090024;

        public static final int iv_course_cover=0x7f0900a0;

        public static final int iv_course_play=0x7f0900a1;

        public static final int iv_download_operation=0x7f0900ab;

        public static final int iv_download_state=0x7f0900a3;

        public static final int iv_download_status=0x7f09008e;

        public static final int iv_enter=0x7f09013f;

        public static final int iv_es_select=0x7f0900ad;

        public static final int iv_file_type=0x7f0900a7;

        public static final int iv_group_1=0x7f09013b;

        public static final int iv_group_2=0x7f09013c;

        public static final int iv_group_3=0x7f09013d;

        public static final int iv_group_4=0x7f09013e;

        public static final int iv_light_switch=0x7f090022;

        public static final int iv_login_logo=0x7f090019;

        public static final int iv_photo=0x7f090140;

        public static final int iv_section_download=0x7f09009c;

        public static final int iv_section_type=0x7f09009a;

        public static final int iv_top_back=0x7f09005c;

        public static final int iv_top_scan=0x7f0900cb;

        public static final int iv_video_back=0x7f0900c6;

        public static final int iv_video_download=0x7f0900c8;

        public static final int launch_product_query=0x7f09000e;

        public static final int left_drawer=0x7f0900dc;

        public static final int lin_bottom_bar=0x7f09001d;

        public static final int lin_classify=0x7f09012f;

        public static final int lin_course_menu=0x7f09007b;

        public static final int lin_delete=0x7f09012b;

        public static final int lin_dialog_parent=0x7f09005e;

        public static final int lin_download_item=0x7f0900a5;

        public static final int lin_empty_bookrack=0x7f090133;

        public static final int lin_exit_login=0x7f090088;

        public static final int lin_group=0x7f090076;

        public static final int lin_icon=0x7f090098;

        public static final int lin_item_parent=0x7f090089;

        public static final int lin_move=0x7f09012c;

        public static final int lin_root=0x7f09007e;

        public static final int lin_sort=0x7f090131;

        public static final int lin_splash=0x7f09004d;

        public static final int load_more=0x7f09006d;

        public static final int loding_message_text=0x7f090064;

        public static final int loding_view_lin=0x7f090062;

        public static final int lv_bookstore=0x7f090079;

        public static final int lv_download_manage=0x7f09002a;

        public static final int media_controller_progress=0x7f090055;

        public static final int pager=0x7f090053;

        public static final int pager_tabstrip=0x7f090051;

        public static final int paied=0x7f09000f;

        public static final int pause=0x7f090054;

        public static final int preview_view=0x7f09001f;

        public static final int probar_download=0x7f09008f;

        public static final int progressBar=0x7f090046;

        public static final int progressbar=0x7f0900c4;

        public static final int pull_to_refresh_progress=0x7f09006c;

        public static final int quit=0x7f090010;

        public static final int rabt_classify_act=0x7f0900b9;

        public static final int rabt_classify_all=0x7f0900b6;

        public static final int rabt_classify_ielts=0x7f0900b7;

        public static final int rabt_classify_sat=0x7f0900ba;

        public static final int rabt_classify_toefl=0x7f0900b8;

        public static final int rabt_sort_hot=0x7f0900bc;

        public static final int rabt_sort_new=0x7f0900bd;

        public static final int ragp_course_classify=0x7f0900b5;

        public static final int realtabcontent=0x7f09003a;

        public static final int rel_about=0x7f090087;

        public static final int rel_blankpage_parent=0x7f090135;

        public static final int rel_change_password=0x7f090044;

        public static final int rel_course_item=0x7f09009f;

        public static final int rel_download_manage=0x7f090085;

        public static final int rel_feedback=0x7f090086;

        public static final int rel_item=0x7f09008a;

        public static final int rel_main_tab=0x7f09003b;

        public static final int rel_person=0x7f090080;

        public static final int rel_person_head=0x7f09003d;

        public static final int rel_person_nickname=0x7f090040;

        public static final int rel_res_item=0x7f090097;

        public static final int rel_section_item=0x7f09009e;

        public static final int rel_title_bar=0x7f09005b;

        public static final int rel_video_top_state=0x7f0900c5;

        public static final int rel_welcome=0x7f09001b;

        public static final int restart_preview=0x7f090011;

        public static final int return_scan_result=0x7f090012;

        public static final int rich_notification_radiogroup=0x7f09010c;

        public static final int rich_notification_text=0x7f09010b;

        public static final int root_layout=0x7f090034;

        public static final int scroll=0x7f0900b0;

        public static final int search_book_contents_failed=0x7f090013;

        public static final int search_book_contents_succeeded=0x7f090014;

        public static final int shrink=0x7f090058;

        public static final int sort_radio_group=0x7f0900bb;

        public static final int split=0x7f090015;

        public static final int style_radiogroup=0x7f090110;

        public static final int style_text=0x7f09010f;

        public static final int swbtn_notification=0x7f090084;

        public static final int swbtn_wifi=0x7f090083;

        public static final int swipe_ly=0x7f090074;

        public static final int switcher_item_container=0x7f09011f;

        public static final int switcher_select=0x7f090120;

        public static final int tab_mes=0x7f090141;

        public static final int tab_title=0x7f0900c9;

        public static final int textView1=0x7f09003c;

        public static final int time=0x7f090056;

        public static final int titleTV=0x7f0900af;

        public static final int title_bar=0x7f09001c;

        public static final int toast_icon_img=0x7f090065;

        public static final int tv_about_version=0x7f09001a;

        public static final int tv_book_author=0x7f090126;

        public static final int tv_book_name=0x7f090125;

        public static final int tv_book_publishing=0x7f090127;

        public static final int tv_book_size=0x7f090128;

        public static final int tv_book_title=0x7f090090;

        public static final int tv_bookstore_item_author=0x7f090093;

        public static final int tv_bookstore_item_descrip=0x7f090094;

        public static final int tv_bookstore_item_name=0x7f090092;

        public static final int tv_cancel=0x7f0900c0;

        public static final int tv_chapter_name=0x7f090095;

        public static final int tv_contens=0x7f090122;

        public static final int tv_content_edit=0x7f090124;

        public static final int tv_course_classify=0x7f090130;

        public static final int tv_course_download=0x7f09007c;

        public static final int tv_course_name=0x7f0900a2;

        public static final int tv_course_sort=0x7f090132;

        public static final int tv_course_time=0x7f0900a4;

        public static final int tv_dialog_camera=0x7f09006e;

        public static final int tv_dialog_cancel=0x7f090060;

        public static final int tv_dialog_msg=0x7f09005f;

        public static final int tv_dialog_photo=0x7f09006f;

        public static final int tv_dialog_sure=0x7f090061;

        public static final int tv_download_name=0x7f0900a6;

        public static final int tv_download_progress=0x7f0900aa;

        public static final int tv_download_speed=0x7f0900a9;

        public static final int tv_download_status=0x7f0900a8;

        public static final int tv_ensure=0x7f0900bf;

        public static final int tv_es_name=0x7f0900ac;

        public static final int tv_et_name=0x7f0900ae;

        public static final int tv_feedback_commit=0x7f09002f;

        public static final int tv_forget_password=0x7f090038;

        public static final int tv_group_title=0x7f090077;

        public static final int tv_login_commit=0x7f090037;

        public static final int tv_login_now=0x7f09004c;

        public static final int tv_part_name=0x7f090096;

        public static final int tv_person_account=0x7f090043;

        public static final int tv_person_nickname=0x7f090042;

        public static final int tv_register_commit=0x7f09004b;

        public static final int tv_register_now=0x7f090039;

        public static final int tv_save_commit=0x7f090028;

        public static final int tv_scan_photo=0x7f090021;

        public static final int tv_section_all_select=0x7f090129;

        public static final int tv_section_batch_dowload=0x7f09012a;

        public static final int tv_section_download_status=0x7f09009d;

        public static final int tv_section_name=0x7f09009b;

        public static final int tv_thumb=0x7f090121;

        public static final int tv_title_all_select=0x7f0900ce;

        public static final int tv_title_cancel=0x7f0900cf;

        public static final int tv_title_complete=0x7f0900cc;

        public static final int tv_title_name=0x7f09005d;

        public static final int tv_title_select_num=0x7f0900cd;

        public static final int tv_total_chapter=0x7f090123;

        public static final int tv_user_name=0x7f090081;

        public static final int tv_user_phone=0x7f090082;

        public static final int tv_video_name=0x7f0900c7;

        public static final int txt_error_layout_main=0x7f090138;

        public static final int txt_error_layout_tips=0x7f090139;

        public static final int umeng_common_icon_view=0x7f0900d0;

        public static final int umeng_common_notification=0x7f0900d4;

        public static final int umeng_common_notification_controller=0x7f0900d1;

        public static final int umeng_common_progress_bar=0x7f0900d7;

        public static final int umeng_common_progress_text=0x7f0900d6;

        public static final int umeng_common_rich_notification_cancel=0x7f0900d3;

        public static final int umeng_common_rich_notification_continue=0x7f0900d2;

        public static final int umeng_common_title=0x7f0900d5;

        public static final int umeng_example_tab_text=0x7f0900d9;

        public static final int umeng_example_update_btn_auto_update=0x7f0900ff;

        public static final int umeng_example_update_btn_check_update=0x7f0900d8;

        public static final int umeng_example_update_btn_default=0x7f090102;

        public static final int umeng_example_update_btn_download_file=0x7f0900f8;

        public static final int umeng_example_update_btn_force_update=0x7f090100;

        public static final int umeng_example_update_btn_ignore_update=0x7f0900fd;

        public static final int umeng_example_update_btn_is_ignore=0x7f0900f7;

        public static final int umeng_example_update_btn_show_dialog=0x7f0900f4;

        public static final int umeng_example_update_btn_show_notification=0x7f0900f5;

        public static final int umeng_example_update_btn_show_ui=0x7f0900f9;

        public static final int umeng_example_update_btn_silent_update=0x7f090101;

        public static final int umeng_example_update_btn_start_download=0x7f0900fb;

        public static final int umeng_example_update_btn_start_install=0x7f0900fc;

        public static final int umeng_example_update_check_update=0x7f0900fe;

        public static final int umeng_update_content=0x7f09011a;

        public static final int umeng_update_frame=0x7f090117;

        public static final int umeng_update_id_cancel=0x7f09011d;

        public static final int umeng_update_id_check=0x7f09011b;

        public static final int umeng_update_id_close=0x7f090119;

        public static final int umeng_update_id_ignore=0x7f09011e;

        public static final int umeng_update_id_ok=0x7f09011c;

        public static final int umeng_update_wifi_indicator=0x7f090118;

        public static final int update_custom_layout=0x7f0900f6;

        public static final int update_default_layout=0x7f0900f3;

        public static final int update_listener_check=0x7f0900e3;

        public static final int update_listener_code=0x7f0900e2;

        public static final int update_listener_layout=0x7f0900e1;

        public static final int update_plan_radiogroup=0x7f0900f0;

        public static final int update_process_code_layout=0x7f0900eb;

        public static final int update_process_text5=0x7f0900e6;

        public static final int update_result_code=0x7f0900e9;

        public static final int update_result_end_text=0x7f0900ee;

        public static final int update_return_code1=0x7f0900e7;

        public static final int update_return_layout=0x7f0900e5;

        public static final int update_show_ui_code=0x7f0900ed;

        public static final int update_tip_text=0x7f0900fa;

        public static final int update_toast_code=0x7f0900ec;

        public static final int videoView=0x7f090045;

        public static final int video_format_switcher=0x7f09005a;

        public static final int video_inner_container=0x7f0900c1;

        public static final int video_player=0x7f090050;

        public static final int video_src_switcher=0x7f090059;

        public static final int video_view=0x7f0900c2;

        public static final int view_bottom_bar=0x7f090073;

        public static final int view_course_exam=0x7f0900b4;

        public static final int view_group_item=0x7f09008b;

        public static final int view_pager_line=0x7f090052;

        public static final int view_title_bar=0x7f0900ca;

        public static final int viewfinder_view=0x7f090020;

        public static final int waiting_pb=0x7f090070;

        public static final int waiting_tv=0x7f090071;

        public static final int webview=0x7f090016;

        public static final int wifi_only_radiogroup=0x7f090104;

        public static final int wifi_only_text=0x7f090103;
    }
    public static final class drawable {

        public static final int actionbar_back_indicator=0x7f020000;

        public static final int actionbar_compat_background=0x7f020001;

        public static final int actionbar_compat_logo=0x7f020002;

        public static final int actionbar_compat_separator=0x7f020003;

        public static final int add_icon=0x7f020004;

        public static final int app_launcher=0x7f020005;

        public static final int bg_black_a10_selector=0x7f020006;

        public static final int biz_audio_sublist_item_img_icon=0x7f020007;

        public static final int biz_news_detailpage_loading_large_icon=0x7f020008;

        public static final int biz_news_list_ad_video_close_btn=0x7f020009;

        public static final int biz_video_bar_bg=0x7f02000a;

        public static final int biz_video_danmaku_switcher_bg=0x7f02000b;

        public static final int biz_video_danmaku_write=0x7f02000c;

        public static final int biz_video_expand=0x7f02000d;

        public static final int biz_video_list_play_icon_big=0x7f02000e;

        public static final int biz_video_pause=0x7f02000f;

        public static final int biz_video_play=0x7f020010;

        public static final int biz_video_progress_thumb=0x7f020011;

        public static final int biz_video_progressbar=0x7f020012;

        public static final int biz_video_shrink=0x7f020013;

        public static final int blankpage_nobook_icon=0x7f020014;

        public static final int blankpage_nocourse_icon=0x7f020015;

        public static final int blankpage_nodownload_icon=0x7f020016;

        public static final int blankpage_nowifi_icon=0x7f020017;

        public static final int book_arrow_icon=0x7f020018;

        public static final int book_audio_icon=0x7f020019;

        public static final int book_download_icon=0x7f02001a;

        public static final int book_fold_icon=0x7f02001b;

        public static final int book_more_icon=0x7f02001c;

        public static final int book_photo_icon=0x7f02001d;

        public static final int book_select_icon=0x7f02001e;

        public static final int book_text_icon=0x7f02001f;

        public static final int book_unelect_icon=0x7f020020;

        public static final int book_video_icon=0x7f020021;

        public static final int bookcase_icon_cover=0x7f020022;

        public static final int bookcase_icon_delete=0x7f020023;

        public static final int bookcase_icon_move=0x7f020024;

        public static final int bookcase_icon_selected=0x7f020025;

        public static final int bookcase_icon_uncheck=0x7f020026;

        public static final int bookcase_img=0x7f020027;

        public static final int bookcase_nav_nor_icon=0x7f020028;

        public static final int bookcase_nav_sel_icon=0x7f020029;

        public static final int bookcase_scanning_icon=0x7f02002a;

        public static final int bookcase_search_icon=0x7f02002b;

        public static final int btn_bg_pressed=0x7f02002c;

        public static final int btn_bg_selected=0x7f02002d;

        public static final int btn_enter=0x7f02002e;

        public static final int btn_retry_icon=0x7f02002f;

        public static final int check_course_menu_item=0x7f020030;

        public static final int check_password_hint=0x7f020031;

        public static final int check_select=0x7f020032;

        public static final int course_check_icon=0x7f020033;

        public static final int course_check_white_icon=0x7f020034;

        public static final int course_download_icon=0x7f020035;

        public static final int course_menu_pull_icon=0x7f020036;

        public static final int course_nav_nor_icon=0x7f020037;

        public static final int course_nav_sel_icon=0x7f020038;

        public static final int course_nodownload_icon=0x7f020039;

        public static final int course_video_play_icon=0x7f02003a;

        public static final int cursor=0x7f02003b;

        public static final int cursor_white=0x7f02003c;

        public static final int dialog_background=0x7f02003d;

        public static final int dlna_tv_btn_bg_selector=0x7f02003e;

        public static final int download_icon=0x7f02003f;

        public static final int drawer_shadow=0x7f020040;

        public static final int guide_1=0x7f020041;

        public static final int guide_2=0x7f020042;

        public static final int guide_3=0x7f020043;

        public static final int ic_action_bulb=0x7f020044;

        public static final int ic_action_music_2=0x7f020045;

        public static final int ic_drawer=0x7f020046;

        public static final int ic_launcher=0x7f020047;

        public static final int ic_title_home_default=0x7f020048;

        public static final int ic_title_refresh_default=0x7f020049;

        public static final int ic_title_share_default=0x7f02004a;

        public static final int icon_mine_head_default=0x7f02004b;

        public static final int icon_top_back=0x7f02004c;

        public static final int icon_tv=0x7f02004d;

        public static final int icon_tv_big=0x7f02004e;

        public static final int icon_tv_small=0x7f02004f;

        public static final int icon_tv_small_gray=0x7f020050;

        public static final int icon_tv_small_white=0x7f020051;

        public static final int image_failure_icon=0x7f020052;

        public static final int image_sliding_block=0x7f020053;

        public static final int iphone_icon=0x7f020054;

        public static final int item_exam_test_bg=0x7f020055;

        public static final int line=0x7f020056;

        public static final int listview_arrow=0x7f020057;

        public static final int listview_progressbar_bg=0x7f020058;

        public static final int loading_circle=0x7f020059;

        public static final int loading_circle45x45=0x7f02005a;

        public static final int loading_icon=0x7f02005b;

        public static final int login_exit_icon=0x7f02005c;

        public static final int login_icon_inputbox_nor=0x7f02005d;

        public static final int login_icon_inputbox_sel=0x7f02005e;

        public static final int login_logo_icon=0x7f02005f;

        public static final int login_password_icon=0x7f020060;

        public static final int login_phone_icon=0x7f020061;

        public static final int main_tab_bookrack_selector=0x7f020062;

        public static final int main_tab_course_selector=0x7f020063;

        public static final int main_tab_mine_selector=0x7f020064;

        public static final int manage_download_icon=0x7f020065;

        public static final int manage_pause_icon=0x7f020066;

        public static final int md_back=0x7f020067;

        public static final int md_back_off=0x7f020068;

        public static final int md_switch_thumb_disable=0x7f020069;

        public static final int md_switch_thumb_off_normal=0x7f02006a;

        public static final int md_switch_thumb_off_pressed=0x7f02006b;

        public static final int md_switch_thumb_on_normal=0x7f02006c;

        public static final int md_switch_thumb_on_pressed=0x7f02006d;

        public static final int md_thumb=0x7f02006e;

        public static final int my_icon_collection=0x7f02006f;

        public static final int my_icon_download=0x7f020070;

        public static final int my_icon_set=0x7f020071;

        public static final int my_icon_shopping_cart=0x7f020072;

        public static final int nav_back_btn=0x7f020073;

        public static final int nav_icon_bookcity_nor=0x7f020074;

        public static final int nav_icon_bookcity_sel=0x7f020075;

        public static final int nav_icon_me_nor=0x7f020076;

        public static final int nav_icon_me_sel=0x7f020077;

        public static final int nogroup_icon=0x7f020078;

        public static final int password_close_icon=0x7f020079;

        public static final int password_display_icon=0x7f02007a;

        public static final int password_hidden_icon=0x7f02007b;

        public static final int personal_nav_nor_icon=0x7f02007c;

        public static final int personal_nav_sel_icon=0x7f02007d;

        public static final int portrait_icon=0x7f02007e;

        public static final int progress_medium_holo=0x7f02007f;

        public static final int progressloading=0x7f020080;

        public static final int radio_course_menu_bg=0x7f020081;

        public static final int right_next_btn=0x7f020082;

        public static final int scan_closelights_icon=0x7f020083;

        public static final int scan_openlights_icon=0x7f020084;

        public static final int scan_photo_icon=0x7f020085;

        public static final int scan_photo_sel_icon=0x7f020086;

        public static final int scanning_icon=0x7f020087;

        public static final int section_check_select=0x7f020088;

        public static final int selector_bg_edittext=0x7f020089;

        public static final int selector_book_detail_bottom_lin_bg=0x7f02008a;

        public static final int selector_bottom_lin_bg=0x7f02008b;

        public static final int selector_btn_bg=0x7f02008c;

        public static final int selector_color_dialog_photo_item_bg=0x7f02008d;

        public static final int selector_course_menu_bg=0x7f02008e;

        public static final int selector_dialog_cancel_bg=0x7f02008f;

        public static final int selector_dialog_sure_bg=0x7f020090;

        public static final int selector_icon_scan_photo=0x7f020091;

        public static final int selector_img_click_bg=0x7f020092;

        public static final int selector_item_download_bg=0x7f020093;

        public static final int selector_new_group_btn_bg=0x7f020094;

        public static final int selector_shape_lin_download_bg=0x7f020095;

        public static final int selector_title_click_bg=0x7f020096;

        public static final int selector_white_lin_bg=0x7f020097;

        public static final int shape_btn_book_detail_pay=0x7f020098;

        public static final int shape_btn_goto_bookstore=0x7f020099;

        public static final int shape_btn_login=0x7f02009a;

        public static final int shape_btn_retry=0x7f02009b;

        public static final int shape_button_bg_normal=0x7f02009c;

        public static final int shape_button_bg_pressed=0x7f02009d;

        public static final int shape_course_menu_check=0x7f02009e;

        public static final int shape_course_menu_normal=0x7f02009f;

        public static final int shape_dash_line=0x7f0200a0;

        public static final int shape_item_book_bg=0x7f0200a1;

        public static final int shape_item_content_chapter_bg=0x7f0200a2;

        public static final int shape_item_content_part_bg=0x7f0200a3;

        public static final int shape_item_content_res_bg=0x7f0200a4;

        public static final int shape_item_content_section_bg=0x7f0200a5;

        public static final int shape_lin_delete_bg=0x7f0200a6;

        public static final int shape_lin_download_bg=0x7f0200a7;

        public static final int shape_new_group_edit_bg=0x7f0200a8;

        public static final int shape_personinfo_lin_bg=0x7f0200a9;

        public static final int shape_progressbar_bg=0x7f0200aa;

        public static final int shape_progressbar_mini=0x7f0200ab;

        public static final int shape_white=0x7f0200ac;

        public static final int shipin_shang=0x7f0200ad;

        public static final int shipin_xia=0x7f0200ae;

        public static final int slide_block=0x7f0200af;

        public static final int spinner_48_inner_holo=0x7f0200b0;

        public static final int spinner_48_outer_holo=0x7f0200b1;

        public static final int splash=0x7f0200b2;

        public static final int text_color_default_lin_selector=0x7f0200b3;

        public static final int toast_frame=0x7f0200b4;

        public static final int umeng_common_gradient_green=0x7f0200b5;

        public static final int umeng_common_gradient_orange=0x7f0200b6;

        public static final int umeng_common_gradient_red=0x7f0200b7;

        public static final int umeng_example_banner_bg=0x7f0200b8;

        public static final int umeng_example_common_banner_promotion=0x7f0200b9;

        public static final int umeng_example_handler=0x7f0200ba;

        public static final int umeng_example_two_tab_left=0x7f0200bb;

        public static final int umeng_example_two_tab_right=0x7f0200bc;

        public static final int umeng_logo_big=0x7f0200bd;

        public static final int umeng_logo_big_subtitle=0x7f0200be;

        public static final int umeng_update_btn_check_off_focused_holo_light=0x7f0200bf;

        public static final int umeng_update_btn_check_off_holo_light=0x7f0200c0;

        public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f0200c1;

        public static final int umeng_update_btn_check_on_focused_holo_light=0x7f0200c2;

        public static final int umeng_update_btn_check_on_holo_light=0x7f0200c3;

        public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f0200c4;

        public static final int umeng_update_button_cancel_bg_focused=0x7f0200c5;

        public static final int umeng_update_button_cancel_bg_normal=0x7f0200c6;

        public static final int umeng_update_button_cancel_bg_selector=0x7f0200c7;

        public static final int umeng_update_button_cancel_bg_tap=0x7f0200c8;

        public static final int umeng_update_button_check_selector=0x7f0200c9;

        public static final int umeng_update_button_close_bg_selector=0x7f0200ca;

        public static final int umeng_update_button_ok_bg_focused=0x7f0200cb;

        public static final int umeng_update_button_ok_bg_normal=0x7f0200cc;

        public static final int umeng_update_button_ok_bg_selector=0x7f0200cd;

        public static final int umeng_update_button_ok_bg_tap=0x7f0200ce;

        public static final int umeng_update_close_bg_normal=0x7f0200cf;

        public static final int umeng_update_close_bg_tap=0x7f0200d0;

        public static final int umeng_update_dialog_bg=0x7f0200d1;

        public static final int umeng_update_title_bg=0x7f0200d2;

        public static final int umeng_update_wifi_disable=0x7f0200d3;

        public static final int username_icon=0x7f0200d4;

        public static final int video_default_icon=0x7f0200d5;

        public static final int video_download_icon=0x7f0200d6;

        public static final int video_format_switcher_bg=0x7f0200d7;

        public static final int video_havedownload_icon=0x7f0200d8;

        public static final int white_bg=0x7f0200d9;
    }
    public static final class dimen {

        public static final int activity_horizontal_margin=0x7f080000;

        public static final int activity_vertical_margin=0x7f080001;

        public static final int login_text_size=0x7f080002;

        public static final int media_controller_bottom_margin=0x7f080003;

        public static final int media_controller_button_height=0x7f080004;

        public static final int media_controller_button_width=0x7f080005;

        public static final int media_controller_seekbar_height=0x7f080006;

        public static final int media_controller_seekbar_width=0x7f080007;

        public static final int media_controller_text_size=0x7f080008;

        public static final int media_controller_top_margin=0x7f080009;

        public static final int media_controller_view_height=0x7f08000a;

        public static final int normal_text_size=0x7f08000b;

        public static final int phone_number_size=0x7f08000c;

        public static final int size_14=0x7f08000d;

        public static final int size_15=0x7f08000e;

        public static final int size_16=0x7f08000f;
    }
    public static final class color {

        public static final int Typeface=0x7f070000;

        public static final int ac_main_bg=0x7f070001;

        public static final int biz_audio_progress_bg=0x7f070002;

        public static final int biz_audio_progress_first=0x7f070003;

        public static final int biz_audio_progress_second=0x7f070004;

        public static final int black=0x7f070005;

        public static final int black_a10_color=0x7f070006;

        public static final int black_overlay=0x7f070007;

        public static final int black_transparent_half=0x7f070008;

        public static final int blue_color_click=0x7f070048;

        public static final int bookrack_name=0x7f070009;

        public static final int bookstore_item_author=0x7f07000a;

        public static final int bookstore_item_divider=0x7f07000b;

        public static final int bookstore_item_name=0x7f07000c;

        public static final int bottom_bar_color_click=0x7f070049;

        public static final int bottom_lin_normal_color=0x7f07000d;

        public static final int bottom_lin_press_color=0x7f07000e;

        public static final int common_bg=0x7f07000f;

        public static final int common_blue=0x7f070010;

        public static final int common_blue_color_click=0x7f07004a;

        public static final int common_blue_press=0x7f070011;

        public static final int common_hint_text_color=0x7f070012;

        public static final int common_line=0x7f070013;

        public static final int common_white_press=0x7f070014;

        public static final int corner_color=0x7f070015;

        public static final int corner_color_pressed=0x7f070016;

        public static final int course_menu_bg_normal=0x7f070017;

        public static final int course_menu_radio_text_color_check=0x7f070018;

        public static final int course_menu_radio_text_color_normal=0x7f070019;

        public static final int default_bg=0x7f07001a;

        public static final int dialog_cancel_bg_normal=0x7f07001b;

        public static final int dialog_cancel_bg_press=0x7f07001c;

        public static final int dialog_select_item_press=0x7f07001d;

        public static final int dialog_sure_bg_normal=0x7f07001e;

        public static final int dialog_sure_bg_press=0x7f07001f;

        public static final int divider_color=0x7f070020;

        public static final int empty_main_txt=0x7f070021;

        public static final int empty_sub_txt=0x7f070022;

        public static final int exam_subject_text_color=0x7f07004b;

        public static final int gold=0x7f070023;

        public static final int gray=0x7f070024;

        public static final int half_white=0x7f070025;

        public static final int holo_blue_light=0x7f070026;

        public static final int item_download_bg_press=0x7f070027;

        public static final int line_color=0x7f070028;

        public static final int loading_text_color=0x7f070029;

        public static final int login_main_bg=0x7f07002a;

        public static final int main_bg=0x7f07002b;

        public static final int man_tab_title=0x7f07004c;

        public static final int new_group_btn_normal_color=0x7f07002c;

        public static final int new_group_btn_press_color=0x7f07002d;

        public static final int new_group_txt_color=0x7f07004d;

        public static final int new_group_txt_normal_color=0x7f07002e;

        public static final int new_group_txt_press_color=0x7f07002f;

        public static final int normal_color=0x7f070030;

        public static final int normal_text_blue_color=0x7f070031;

        public static final int normal_text_color=0x7f070032;

        public static final int orange=0x7f070033;

        public static final int possible_result_points=0x7f070034;

        public static final int press_color=0x7f070035;

        public static final int pull_refresh_textview=0x7f070036;

        public static final int radio_course_menu=0x7f07004e;

        public static final int result_view=0x7f070037;

        public static final int select_color=0x7f070038;

        public static final int switcher_item_text_selector=0x7f07004f;

        public static final int text_color_left_menu_normal=0x7f070039;

        public static final int text_color_left_menu_press=0x7f07003a;

        public static final int text_color_send_normal=0x7f07003b;

        public static final int title_bar_bg=0x7f07003c;

        public static final int title_click_color=0x7f07003d;

        public static final int title_color=0x7f07003e;

        public static final int top_status_bar_bg=0x7f07003f;

        public static final int transparent=0x7f070040;

        public static final int transparent_half=0x7f070041;

        public static final int viewfinder_mask=0x7f070042;

        public static final int viewpage_selector_slide_title=0x7f070050;

        public static final int white=0x7f070043;

        public static final int white_alpha_10=0x7f070044;

        public static final int white_alpha_20=0x7f070045;

        public static final int white_transparent_half=0x7f070046;

        public static final int yidian=0x7f070047;
    }
    public static final class styleable {

        public static final int[] CircleImageView = {
            0x7f010000, 0x7f010001
        };

        public static final int CircleImageView_border_color_1 = 1;

        public static final int CircleImageView_border_width_1 = 0;

        public static final int[] PagerSlidingTabStrip = {
            0x7f010002, 0x7f010003, 0x7f010004
        };

        public static final int PagerSlidingTabStrip_allowWidthFull = 1;

        public static final int PagerSlidingTabStrip_disableViewPager = 2;

        public static final int PagerSlidingTabStrip_slidingBlock = 0;

        public static final int[] PullScrollView = {
            0x7f010005, 0x7f010006, 0x7f010007
        };

        public static final int PullScrollView_header = 0;

        public static final int PullScrollView_headerHeight = 1;

        public static final int PullScrollView_headerVisibleHeight = 2;

        public static final int[] RoundProgressBar = {
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f
        };

        public static final int RoundProgressBar_max = 3;

        public static final int RoundProgressBar_roundColor = 0;

        public static final int RoundProgressBar_roundProgressColor = 1;

        public static final int RoundProgressBar_roundWidth = 2;

        public static final int RoundProgressBar_style = 7;

        public static final int RoundProgressBar_textColors = 5;

        public static final int RoundProgressBar_textIsDisplayable = 4;

        public static final int RoundProgressBar_textSizes = 6;

        public static final int[] RoundedImageView = {
            0x010100d4, 0x0101011d, 0x7f010010, 0x7f010011,
            0x7f010012, 0x7f010013, 0x7f010014
        };

        public static final int RoundedImageView_android_background = 0;

        public static final int RoundedImageView_android_scaleType = 1;

        public static final int RoundedImageView_border_color = 4;

        public static final int RoundedImageView_border_width = 3;

        public static final int RoundedImageView_corner_radius = 2;

        public static final int RoundedImageView_mutate_background = 5;

        public static final int RoundedImageView_oval = 6;

        public static final int[] SwitchButton = {
            0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
            0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
            0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
            0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024,
            0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028,
            0x7f010029
        };

        public static final int SwitchButton_animationVelocity = 14;

        public static final int SwitchButton_insetBottom = 20;

        public static final int SwitchButton_insetLeft = 17;

        public static final int SwitchButton_insetRight = 18;

        public static final int SwitchButton_insetTop = 19;

        public static final int SwitchButton_measureFactor = 16;

        public static final int SwitchButton_offColor = 11;

        public static final int SwitchButton_offDrawable = 1;

        public static final int SwitchButton_onColor = 10;

        public static final int SwitchButton_onDrawable = 0;

        public static final int SwitchButton_switch_radius = 15;

        public static final int SwitchButton_thumbColor = 12;

        public static final int SwitchButton_thumbDrawable = 2;

        public static final int SwitchButton_thumbPressedColor = 13;

        public static final int SwitchButton_thumb_height = 9;

        public static final int SwitchButton_thumb_margin = 3;

        public static final int SwitchButton_thumb_marginBottom = 5;

        public static final int SwitchButton_thumb_marginLeft = 6;

        public static final int SwitchButton_thumb_marginRight = 7;

        public static final int SwitchButton_thumb_marginTop = 4;

        public static final int SwitchButton_thumb_width = 8;

        public static final int[] ThumbTextView = {
            0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d,
            0x7f01002e
        };

        public static final int ThumbTextView_content = 1;

        public static final int ThumbTextView_contentAppearance = 4;

        public static final int ThumbTextView_mainTitle = 0;

        public static final int ThumbTextView_maxNumOfContent = 2;

        public static final int ThumbTextView_titleAppearance = 3;

        public static final int[] rounded_imageview = {
            0x7f01002f, 0x7f010030, 0x7f010031
        };

        public static final int rounded_imageview_border_inside_color = 1;

        public static final int rounded_imageview_border_outside_color = 0;

        public static final int rounded_imageview_border_thickness = 2;
    }
}
