package com.bririvio.personal;

public final class R {
    public static final class anim {
        public static final int activity_scan_back_enter=0x7f040000;
        public static final int activity_scan_back_exit=0x7f040001;
        public static final int activity_scan_enter=0x7f040002;
        public static final int activity_scan_exit=0x7f040003;
        public static final int animation_slide_in_up=0x7f040004;
        public static final int animation_slide_out_up=0x7f040005;
        public static final int fade_in=0x7f040006;
        public static final int informdown=0x7f040007;
        public static final int infromup=0x7f040008;
        public static final int left_out=0x7f040009;
        public static final int mark_anima=0x7f04000a;
        public static final int menu_down=0x7f04000b;
        public static final int menu_up=0x7f04000c;
        public static final int movie_tickets_dismss=0x7f04000d;
        public static final int movie_tickets_show=0x7f04000e;
        public static final int outtodown=0x7f04000f;
        public static final int outtoright=0x7f040010;
        public static final int outtoup=0x7f040011;
        public static final int push_down_out=0x7f040012;
        public static final int push_left_in=0x7f040013;
        public static final int push_left_out=0x7f040014;
        public static final int push_right_out=0x7f040015;
        public static final int push_up_out=0x7f040016;
        public static final int right_out=0x7f040017;
        public static final int scan_center_icon_alpha=0x7f040018;
        public static final int scan_center_line_translate=0x7f040019;
        public static final int slide_bottomin_up=0x7f04001a;
        public static final int slide_bottomout_up=0x7f04001b;
        public static final int slide_in_from_bottom=0x7f04001c;
        public static final int slide_in_from_top=0x7f04001d;
        public static final int slide_in_up=0x7f04001e;
        public static final int slide_out_down=0x7f04001f;
        public static final int slide_out_to_bottom=0x7f040020;
        public static final int slide_out_to_top=0x7f040021;
        public static final int slide_out_up=0x7f040022;
        public static final int zoom_enter=0x7f040023;
        public static final int zoom_exit=0x7f040024;
    }
    public static final class array {
        public static final int choose_picture=0x7f070000;
        public static final int color_names=0x7f070002;
        public static final int food_choose_picture=0x7f070001;
        public static final int preferences_front_light_options=0x7f070004;
        public static final int preferences_front_light_values=0x7f070003;
    }
    public static final class attr {
        public static final int allowSingleTap=0x7f01000b;
        public static final int animateOnClick=0x7f01000c;
        public static final int bottomOffset=0x7f010009;
        public static final int content=0x7f010008;
        public static final int direction=0x7f010006;
        public static final int handle=0x7f010007;
        public static final int topOffset=0x7f01000a;
        public static final int ptrAdapterViewBackground=0x7f010000;
        /**  Drawable to use as Loading Header Background  
         */
        public static final int ptrHeaderBackground=0x7f010001;
        /**  Text Color of header 
         */
        public static final int ptrHeaderTextColor=0x7f010002;
        /**  What Mode(s) to start with  
         */
        public static final int ptrMode=0x7f010003;
        /**  Color of the sub header text 
         */
        public static final int ptrHeaderSubTextColor=0x7f01001e;
        public static final int ptrRefreshableViewBackground=0x7f01001d;
        /**  Whether to show an Indicator whilst loading 
         */
        public static final int ptrShowIndicator=0x7f01001f;
        /**  Drawable to use for loading Header Images  
         */
        public static final int ptrDrawable=0x7f010020;
        /**  Drawable to display at Start of Header Loading Views  
         */
        public static final int ptrDrawableStart=0x7f010021;
        /**  Drawable to display at End of Header Loading Views  
         */
        public static final int ptrDrawableEnd=0x7f010022;
        /**  Determine whether or not there should be a over-scroll indicator 
         */
        public static final int ptrOverScroll=0x7f010023;
        /**  Base text color, typeface, size, and style for Header Text  
         */
        public static final int ptrHeaderTextAppearance=0x7f010024;
        /**  Base text color, typeface, size, and style for Header Sub Text  
         */
        public static final int ptrSubHeaderTextAppearance=0x7f010025;
        /**  Style of Animation should be used displayed when pulling.  
         */
        public static final int ptrAnimationStyle=0x7f010026;
        /**  Whether the user can scroll whilst the View is Refreshing 
         */
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f010027;
        /**  Whether PullToRefreshListView has it's extras enabled. This allows the user to be 
            interact with the PullToRefreshListView once refresh has begun. 
         */
        public static final int ptrListViewExtrasEnabled=0x7f010028;
        /**  Whether the Drawable should be continually rotated as you pull. This only
                               takes effect when using the 'Rotate' Animation Style. 
         */
        public static final int ptrRotateDrawableWhilePulling=0x7f010029;
        public static final int ptrDrawableTop=0x7f01002a;
        public static final int ptrDrawableBottom=0x7f01002b;
        public static final int roundHeight=0x7f010005;
        public static final int roundWidth=0x7f010004;
        public static final int tab_checked_background=0x7f01000d;
        public static final int tab_icons=0x7f01000e;
        public static final int tab_icons_checked=0x7f01000f;
        public static final int tab_labels=0x7f010010;
        public static final int icon_width=0x7f010011;
        public static final int icon_height=0x7f010012;
        public static final int label_text_size=0x7f010013;
        public static final int label_text_color=0x7f010014;
        public static final int label_text_checked_color=0x7f010015;
        public static final int tab_background=0x7f010016;
        public static final int tab_padding=0x7f010017;
        public static final int tab_padding_left=0x7f010018;
        public static final int tab_padding_right=0x7f010019;
        public static final int tab_padding_bottom=0x7f01001a;
        public static final int tab_padding_top=0x7f01001b;
        public static final int default_checked_tab=0x7f01001c;
    }
    public static final class color {
        public static final int color_background=0x7f090020;
        public static final int color_black=0x7f090001;
        public static final int color_black2_text=0x7f090038;
        public static final int color_black_text=0x7f090036;
        public static final int color_blue=0x7f090010;
        public static final int color_blue_news=0x7f090011;
        public static final int color_bright_green=0x7f09002b;
        public static final int color_bright_white=0x7f09002a;
        public static final int color_cate=0x7f09000a;
        public static final int color_darkblue=0x7f090024;
        public static final int color_darkcyan=0x7f090023;
        public static final int color_darkgray_text=0x7f090033;
        public static final int color_deepskyblue=0x7f090022;
        public static final int color_edit_red=0x7f090021;
        public static final int color_fen=0x7f09000d;
        public static final int color_foodtype_normal=0x7f09003b;
        public static final int color_foodtype_select=0x7f09003c;
        public static final int color_gray=0x7f090004;
        public static final int color_gray_darker=0x7f09002f;
        public static final int color_gray_def=0x7f09002c;
        public static final int color_gray_eatgroup=0x7f090030;
        public static final int color_gray_light=0x7f09002e;
        public static final int color_gray_press=0x7f09002d;
        public static final int color_green=0x7f090002;
        public static final int color_green2_text=0x7f090035;
        public static final int color_green_foodcomment=0x7f090003;
        public static final int color_green_text=0x7f090034;
        public static final int color_item_pressed=0x7f090039;
        public static final int color_ju_yellow=0x7f090012;
        public static final int color_light_blue=0x7f09000f;
        public static final int color_light_gray=0x7f090005;
        public static final int color_orange=0x7f090006;
        public static final int color_re_tilte_text=0x7f090037;
        public static final int color_red=0x7f090007;
        public static final int color_red_text=0x7f090031;
        public static final int color_redblack=0x7f090026;
        public static final int color_saffron=0x7f090025;
        public static final int color_text_address=0x7f090013;
        public static final int color_text_black=0x7f090029;
        public static final int color_text_num=0x7f09003d;
        public static final int color_title_normal=0x7f09003a;
        public static final int color_transparent=0x7f090027;
        public static final int color_transparent_black=0x7f09001f;
        public static final int color_validity=0x7f09000e;
        public static final int color_white=0x7f090000;
        public static final int color_yellow=0x7f090028;
        public static final int dlg_color=0x7f09000c;
        public static final int home_more=0x7f090032;
        public static final int item_normal=0x7f090008;
        public static final int item_pressed=0x7f090009;
        public static final int item_type=0x7f09000b;
        public static final int movie_time_no_play=0x7f090014;
        public static final int renren_sdk_edittext_bg=0x7f090016;
        public static final int renren_sdk_edittext_border=0x7f090015;
        public static final int renren_sdk_pay_repair_bg=0x7f09001c;
        public static final int renren_sdk_pay_repair_btn_text=0x7f09001b;
        public static final int renren_sdk_pay_repair_item_bg=0x7f09001e;
        public static final int renren_sdk_pay_repair_list_bg=0x7f09001d;
        public static final int renren_sdk_status_username_text=0x7f090018;
        public static final int renren_sdk_title_bg=0x7f09001a;
        public static final int renren_sdk_title_border=0x7f090019;
        public static final int renren_sdk_title_text=0x7f090017;
    }
    public static final class dimen {
        public static final int app_icon_size=0x7f0a0034;
        public static final int back_button_size=0x7f0a0027;
        public static final int bottom_bar_bg_height=0x7f0a0036;
        public static final int bottom_bar_tab_h=0x7f0a0038;
        public static final int bottom_bar_tab_height=0x7f0a0035;
        public static final int bottom_bar_tab_w=0x7f0a0037;
        public static final int button_height=0x7f0a0026;
        public static final int button_icon_main_h=0x7f0a003a;
        public static final int button_icon_main_mb=0x7f0a003b;
        public static final int button_icon_main_ml=0x7f0a003c;
        public static final int button_icon_main_w=0x7f0a0039;
        public static final int choose_type_height=0x7f0a0014;
        public static final int choose_type_item_width=0x7f0a0015;
        public static final int dimen_font_size=0x7f0a000b;
        public static final int dimen_font_size_big=0x7f0a000e;
        public static final int dimen_includ=0x7f0a0006;
        public static final int dimen_item_grid_size=0x7f0a000d;
        public static final int dimen_item_stroke=0x7f0a002c;
        public static final int dimen_item_top_margin=0x7f0a002d;
        public static final int dimen_more_image_size=0x7f0a000a;
        public static final int dimen_report_title_font_size=0x7f0a002e;
        public static final int dimen_setting_icon=0x7f0a002a;
        public static final int dimen_setting_layout=0x7f0a0029;
        public static final int dimen_setting_play=0x7f0a002b;
        public static final int dimen_star_size=0x7f0a000c;
        public static final int dimen_title_size=0x7f0a0007;
        public static final int display_height=0x7f0a0020;
        public static final int first_view_add_height=0x7f0a0023;
        public static final int guide_focus_icon_w=0x7f0a002f;
        public static final int header_footer_left_right_padding=0x7f0a0050;
        public static final int header_footer_top_bottom_padding=0x7f0a0051;
        public static final int icom_item_linlayout_heights=0x7f0a0045;
        public static final int icom_item_linlayout_width=0x7f0a0044;
        public static final int icom_recommond_height=0x7f0a003d;
        public static final int icome_gv_horspace=0x7f0a0040;
        public static final int icome_gv_verspace=0x7f0a0041;
        public static final int icome_paddingleft=0x7f0a0042;
        public static final int icome_paddingtop=0x7f0a0043;
        public static final int image_width=0x7f0a0013;
        public static final int imagelist_gv_horspace=0x7f0a003e;
        public static final int imagelist_gv_verspace=0x7f0a003f;
        public static final int indicator_corner_radius=0x7f0a0049;
        public static final int indicator_internal_padding=0x7f0a004f;
        public static final int indicator_right_padding=0x7f0a0048;
        public static final int info_person_background_height=0x7f0a001f;
        public static final int input_edit_height=0x7f0a0028;
        public static final int item_first_view_width=0x7f0a0022;
        public static final int item_list_height=0x7f0a001c;
        public static final int item_query_list_height=0x7f0a001e;
        public static final int item_traveller_info_height=0x7f0a0021;
        public static final int layout_margin=0x7f0a0012;
        public static final int left_padding=0x7f0a0011;
        public static final int margin_bottom_line=0x7f0a0002;
        public static final int margin_top_line=0x7f0a0003;
        public static final int personalcenter_no_content=0x7f0a0004;
        public static final int pophei=0x7f0a0001;
        public static final int popwid=0x7f0a0000;
        public static final int regist_text_size=0x7f0a0010;
        public static final int search_text_size=0x7f0a000f;
        public static final int seller_detail_iv_height=0x7f0a0047;
        public static final int seller_detail_iv_width=0x7f0a0046;
        public static final int sort_h=0x7f0a0009;
        public static final int sort_w=0x7f0a0008;
        public static final int standard_padding=0x7f0a0005;
        public static final int station_image_size=0x7f0a0024;
        public static final int tab_button_height=0x7f0a001d;
        public static final int table_layout_more_height=0x7f0a0018;
        public static final int table_layout_myinfo_height=0x7f0a0017;
        public static final int table_layout_width=0x7f0a0016;
        public static final int table_row_height=0x7f0a001a;
        public static final int table_row_marginLeft=0x7f0a001b;
        public static final int table_row_width=0x7f0a0019;
        public static final int take_out_order_list_height=0x7f0a004e;
        public static final int time_row_height=0x7f0a0025;
        public static final int title_normal_fontsize=0x7f0a0033;
        public static final int title_normal_h=0x7f0a0030;
        public static final int title_normal_left_h=0x7f0a0032;
        public static final int title_normal_left_w=0x7f0a0031;
        public static final int tuan_item_price_size=0x7f0a004c;
        public static final int tuan_item_time_size=0x7f0a004d;
        public static final int tuan_webview_height_big=0x7f0a004a;
        public static final int tuan_webview_height_small=0x7f0a004b;
    }
    public static final class drawable {
        public static final int _tgdd_kuang=0x7f020000;
        public static final int abc=0x7f020001;
        public static final int about_bg=0x7f020002;
        public static final int about_big_title=0x7f020003;
        public static final int about_icon=0x7f020004;
        public static final int account_icon=0x7f020005;
        public static final int active_scan_box=0x7f020006;
        public static final int active_scan_box_on=0x7f020007;
        public static final int active_scan_line=0x7f020008;
        public static final int add_btn=0x7f020009;
        public static final int add_btn_normal=0x7f02000a;
        public static final int add_btn_pressed=0x7f02000b;
        public static final int all_comment=0x7f02000c;
        public static final int all_comment1=0x7f02000d;
        public static final int all_comment2=0x7f02000e;
        public static final int all_comment_more=0x7f02000f;
        public static final int all_comment_more1=0x7f020010;
        public static final int all_comment_more2=0x7f020011;
        public static final int ancaixik=0x7f020012;
        public static final int andiqu_big=0x7f020013;
        public static final int andiquk_smail=0x7f020014;
        public static final int anniu=0x7f020015;
        public static final int arrow_img=0x7f020016;
        public static final int avatar_image=0x7f020017;
        public static final int avatar_image_normal=0x7f020018;
        public static final int avatar_image_pressed=0x7f020019;
        public static final int back=0x7f02001a;
        public static final int back_btn=0x7f02001b;
        public static final int back_btn_normal=0x7f02001c;
        public static final int back_btn_pressed=0x7f02001d;
        public static final int back_n=0x7f02001e;
        public static final int back_p=0x7f02001f;
        public static final int background=0x7f020020;
        public static final int bai_bg=0x7f020021;
        public static final int bai_kouwei=0x7f020022;
        public static final int bai_sudu=0x7f020023;
        public static final int bg=0x7f020024;
        public static final int biao=0x7f020025;
        public static final int big_star=0x7f020026;
        public static final int big_star_null=0x7f020027;
        public static final int bind_btn=0x7f020028;
        public static final int bitian=0x7f020029;
        public static final int bj_1=0x7f02002a;
        public static final int bj_2=0x7f02002b;
        public static final int black_bantouming=0x7f02002c;
        public static final int blue=0x7f02002d;
        public static final int bmp_mylocation_point=0x7f02002e;
        public static final int bottom_xian=0x7f02002f;
        public static final int btn_average_normal=0x7f020030;
        public static final int btn_average_selected=0x7f020031;
        public static final int btn_delete=0x7f020032;
        public static final int btn_delete_normal=0x7f020033;
        public static final int btn_delete_press=0x7f020034;
        public static final int btn_distance_normal=0x7f020035;
        public static final int btn_distance_selected=0x7f020036;
        public static final int btn_flash_light=0x7f020037;
        public static final int btn_flash_light_close=0x7f020038;
        public static final int btn_flash_light_open=0x7f020039;
        public static final int btn_goback_normal=0x7f02003a;
        public static final int btn_left=0x7f02003b;
        public static final int btn_left_n=0x7f02003c;
        public static final int btn_left_p=0x7f02003d;
        public static final int btn_more_g=0x7f02003e;
        public static final int btn_more_n=0x7f02003f;
        public static final int btn_more_p=0x7f020040;
        public static final int btn_more_s=0x7f020041;
        public static final int btn_score_normal=0x7f020042;
        public static final int btn_score_selected=0x7f020043;
        public static final int businesses_normal=0x7f020044;
        public static final int businesses_selected=0x7f020045;
        public static final int button_alert_long_no=0x7f020046;
        public static final int button_alert_long_no_1=0x7f020047;
        public static final int button_alert_long_no_2=0x7f020048;
        public static final int button_alert_long_ok=0x7f020049;
        public static final int button_alert_long_ok_1=0x7f02004a;
        public static final int button_alert_long_ok_2=0x7f02004b;
        public static final int button_alert_short_1=0x7f02004c;
        public static final int button_alert_short_2=0x7f02004d;
        public static final int button_bar_more=0x7f02004e;
        public static final int button_bar_nearby=0x7f02004f;
        public static final int button_bar_preferent=0x7f020050;
        public static final int button_bar_recomment=0x7f020051;
        public static final int button_bar_shop=0x7f020052;
        public static final int button_deliverty_order=0x7f020053;
        public static final int button_edit=0x7f020054;
        public static final int button_home=0x7f020055;
        public static final int button_icome_submit=0x7f020056;
        public static final int button_item_takeout=0x7f020057;
        public static final int button_more_about_phone=0x7f020058;
        public static final int button_movie=0x7f020059;
        public static final int button_normal=0x7f02005a;
        public static final int button_normal_1=0x7f02005b;
        public static final int button_normal_2=0x7f02005c;
        public static final int button_other_film=0x7f02005d;
        public static final int button_other_film_1=0x7f02005e;
        public static final int button_other_film_2=0x7f02005f;
        public static final int button_other_shop=0x7f020060;
        public static final int button_other_shop_1=0x7f020061;
        public static final int button_other_shop_2=0x7f020062;
        public static final int button_rukou_more=0x7f020063;
        public static final int button_search=0x7f020064;
        public static final int button_send_recomment=0x7f020065;
        public static final int button_shopping=0x7f020066;
        public static final int button_take_away=0x7f020067;
        public static final int button_takeout_details_ok=0x7f020068;
        public static final int button_title_center=0x7f020069;
        public static final int button_title_delete=0x7f02006a;
        public static final int button_title_map=0x7f02006b;
        public static final int button_title_more=0x7f02006c;
        public static final int button_title_search=0x7f02006d;
        public static final int buy_ticket_fail=0x7f02006e;
        public static final int center_appointment=0x7f02006f;
        public static final int center_background=0x7f020070;
        public static final int center_button=0x7f020071;
        public static final int center_button_1=0x7f020072;
        public static final int center_button_1_pressed=0x7f020073;
        public static final int center_collection=0x7f020074;
        public static final int center_comments=0x7f020075;
        public static final int center_coupons=0x7f020076;
        public static final int center_empty_cache=0x7f020077;
        public static final int center_gb=0x7f020078;
        public static final int center_head=0x7f020079;
        public static final int center_image=0x7f02007a;
        public static final int center_integral=0x7f02007b;
        public static final int center_jifen=0x7f02007c;
        public static final int center_line=0x7f02007d;
        public static final int center_line_1=0x7f02007e;
        public static final int center_line_2=0x7f02007f;
        public static final int center_line_3=0x7f020080;
        public static final int center_line_bg=0x7f020081;
        public static final int center_message=0x7f020082;
        public static final int center_n=0x7f020083;
        public static final int center_p=0x7f020084;
        public static final int center_p_banner=0x7f020085;
        public static final int center_p_line_round=0x7f020086;
        public static final int center_personal=0x7f020087;
        public static final int center_qq=0x7f020088;
        public static final int center_rr=0x7f020089;
        public static final int center_schedule=0x7f02008a;
        public static final int center_tell=0x7f02008b;
        public static final int center_ticket=0x7f02008c;
        public static final int center_xl=0x7f02008d;
        public static final int checkbox=0x7f02008e;
        public static final int checkbox_normal=0x7f02008f;
        public static final int checkbox_pressed=0x7f020090;
        public static final int checkbox_style=0x7f020091;
        public static final int chihuo_icon=0x7f020092;
        public static final int chihuo_icon_p=0x7f020093;
        public static final int chongxuan=0x7f020094;
        public static final int chttj_renqi=0x7f020095;
        public static final int chttj_renqi_s=0x7f020096;
        public static final int chttj_shijian=0x7f020097;
        public static final int chttj_shijian_s=0x7f020098;
        public static final int chttj_wodetuijian=0x7f020099;
        public static final int chttj_wodetuijian_s=0x7f02009a;
        public static final int chttj_wolaituijian=0x7f02009b;
        public static final int chttj_wolaituijian_s=0x7f02009c;
        public static final int clock=0x7f02009d;
        public static final int close_btn=0x7f02009e;
        public static final int close_btn_normal=0x7f02009f;
        public static final int close_btn_pressed=0x7f0200a0;
        public static final int code_ackbutton=0x7f0200a1;
        public static final int code_ackbutton_n=0x7f0200a2;
        public static final int code_ackbutton_p=0x7f0200a3;
        public static final int code_btn_photo_n=0x7f0200a4;
        public static final int code_btn_photo_s=0x7f0200a5;
        public static final int code_btn_scan_n=0x7f0200a6;
        public static final int code_btn_scan_s=0x7f0200a7;
        public static final int code_example=0x7f0200a8;
        public static final int code_putin_n=0x7f0200a9;
        public static final int code_putin_s=0x7f0200aa;
        public static final int code_putinbox=0x7f0200ab;
        public static final int code_right=0x7f0200ac;
        public static final int code_right_n=0x7f0200ad;
        public static final int code_right_p=0x7f0200ae;
        public static final int collect_icon=0x7f0200af;
        public static final int comment_edittext=0x7f0200b0;
        public static final int comment_icon=0x7f0200b1;
        public static final int comment_publish=0x7f0200b2;
        public static final int comment_publish1=0x7f0200b3;
        public static final int comment_publish2=0x7f0200b4;
        public static final int comment_ta=0x7f0200b5;
        public static final int comment_ta1=0x7f0200b6;
        public static final int comment_ta2=0x7f0200b7;
        public static final int comment_text_bg=0x7f0200b8;
        public static final int commentary=0x7f0200b9;
        public static final int common_bg=0x7f0200ba;
        public static final int common_search_close_button_click=0x7f0200bb;
        public static final int common_search_close_button_nomal=0x7f0200bc;
        public static final int common_search_close_button_selector=0x7f0200bd;
        public static final int compass_bg=0x7f0200be;
        public static final int coupon_button=0x7f0200bf;
        public static final int coupons_icon=0x7f0200c0;
        public static final int coupons_image=0x7f0200c1;
        public static final int coupons_item_down=0x7f0200c2;
        public static final int coupons_item_down_nor=0x7f0200c3;
        public static final int coupons_item_down_pressed=0x7f0200c4;
        public static final int coupons_item_middle=0x7f0200c5;
        public static final int coupons_item_middle_nor=0x7f0200c6;
        public static final int coupons_item_middle_pressed=0x7f0200c7;
        public static final int coupons_item_top_nor=0x7f0200c8;
        public static final int coupons_item_top_pressed=0x7f0200c9;
        public static final int coupons_item_up=0x7f0200ca;
        public static final int culture_default_avatar=0x7f0200cb;
        public static final int culture_list_divider=0x7f0200cc;
        public static final int da_marker_red=0x7f0200cd;
        public static final int daojishi=0x7f0200ce;
        public static final int dashed_line_shape=0x7f0200cf;
        public static final int default_avatar=0x7f0200d0;
        public static final int default_detail=0x7f0200d1;
        public static final int default_headface=0x7f0200d2;
        public static final int default_headface_image=0x7f0200d3;
        public static final int default_list=0x7f0200d4;
        public static final int default_other=0x7f0200d5;
        public static final int default_ptr_flip=0x7f0200d6;
        public static final int default_ptr_rotate=0x7f0200d7;
        public static final int default_recommend=0x7f0200d8;
        public static final int default_recommend_small=0x7f0200d9;
        public static final int del=0x7f0200da;
        public static final int delete_btn=0x7f0200db;
        public static final int delete_btn_normal=0x7f0200dc;
        public static final int delete_btn_pressed=0x7f0200dd;
        public static final int delete_c=0x7f0200de;
        public static final int delete_n=0x7f0200df;
        public static final int delete_p=0x7f0200e0;
        public static final int delivery=0x7f0200e1;
        public static final int delivery_center_line=0x7f0200e2;
        public static final int delivery_my=0x7f0200e3;
        public static final int delivery_normal=0x7f0200e4;
        public static final int delivery_order_n=0x7f0200e5;
        public static final int delivery_order_p=0x7f0200e6;
        public static final int delivery_s=0x7f0200e7;
        public static final int delivery_search_bg=0x7f0200e8;
        public static final int denglu_button_click=0x7f0200e9;
        public static final int denglu_button_normal=0x7f0200ea;
        public static final int detail_preferent_more_edit=0x7f0200eb;
        public static final int detail_preferent_more_pay=0x7f0200ec;
        public static final int detail_preferent_more_submitorder=0x7f0200ed;
        public static final int detail_preferent_more_submitorder1=0x7f0200ee;
        public static final int detail_preferent_more_submitorder2=0x7f0200ef;
        public static final int detail_text_left=0x7f0200f0;
        public static final int detial_shop_pic1=0x7f0200f1;
        public static final int detial_shop_pic2=0x7f0200f2;
        public static final int detial_shop_pic3=0x7f0200f3;
        public static final int dialog2_background=0x7f0200f4;
        public static final int dialog_bg2=0x7f0200f5;
        public static final int dialogtop_background=0x7f0200f6;
        public static final int dian=0x7f0200f7;
        public static final int dian1=0x7f0200f8;
        public static final int dianhua=0x7f0200f9;
        public static final int discuss_bj=0x7f0200fa;
        public static final int distance_n=0x7f0200fb;
        public static final int distance_p=0x7f0200fc;
        public static final int dlg_fail=0x7f0200fd;
        public static final int dlg_login=0x7f0200fe;
        public static final int dlg_success=0x7f0200ff;
        public static final int dotted_line=0x7f020100;
        public static final int down_arrow=0x7f020101;
        public static final int download=0x7f020102;
        public static final int drawable_res_list_divider=0x7f020303;
        public static final int drawable_room_type_normal=0x7f020304;
        public static final int drawable_room_type_pressed=0x7f020305;
        public static final int drawable_test_blue=0x7f020302;
        public static final int duihao=0x7f020103;
        public static final int eatgroup_allcomment1=0x7f020104;
        public static final int eatgroup_allcomment2=0x7f020105;
        public static final int eatgroup_detail_comment_box=0x7f020106;
        public static final int eatgroup_icomment1=0x7f020107;
        public static final int eatgroup_icomment2=0x7f020108;
        public static final int eatgroup_listitem_i=0x7f020109;
        public static final int edit=0x7f02010a;
        public static final int edit_icon=0x7f02010b;
        public static final int editclicked=0x7f02010c;
        public static final int empty=0x7f02010d;
        public static final int face_cry=0x7f02010e;
        public static final int face_smile=0x7f02010f;
        public static final int fankui_et=0x7f020110;
        public static final int fankuiyijian_admin=0x7f020111;
        public static final int fankuiyijian_fasonganniu_click=0x7f020112;
        public static final int fankuiyijian_fasonganniu_normal=0x7f020113;
        public static final int fankuiyijian_shurukuang_admin=0x7f020114;
        public static final int fankuiyijian_shurukuang_user=0x7f020115;
        public static final int fankuiyijian_user=0x7f020116;
        public static final int feedback_send_btn=0x7f020117;
        public static final int food_comment_item=0x7f020118;
        public static final int food_ticket=0x7f020119;
        public static final int food_type_1=0x7f02011a;
        public static final int food_type_2=0x7f02011b;
        public static final int frame1=0x7f02011c;
        public static final int frame2=0x7f02011d;
        public static final int frame_1=0x7f02011e;
        public static final int get_pre=0x7f02011f;
        public static final int getprefer_n=0x7f020120;
        public static final int getprefer_p=0x7f020121;
        public static final int gou=0x7f020122;
        public static final int grade_btn=0x7f020123;
        public static final int grade_btn_n=0x7f020124;
        public static final int grade_btn_p=0x7f020125;
        public static final int grade_btn_s=0x7f020126;
        public static final int grade_n=0x7f020127;
        public static final int grade_p=0x7f020128;
        public static final int gray_bg=0x7f020129;
        public static final int green=0x7f02012a;
        public static final int help01=0x7f02012b;
        public static final int help02=0x7f02012c;
        public static final int help03=0x7f02012d;
        public static final int help04=0x7f02012e;
        public static final int help05=0x7f02012f;
        public static final int help05_s=0x7f020130;
        public static final int help05selector=0x7f020131;
        public static final int help_icon=0x7f020132;
        public static final int home_bg=0x7f020133;
        public static final int home_bottom=0x7f020134;
        public static final int home_icon=0x7f020135;
        public static final int home_kusnantext=0x7f020136;
        public static final int home_top=0x7f020137;
        public static final int host_bg=0x7f020138;
        public static final int hot=0x7f020139;
        public static final int huang=0x7f02013a;
        public static final int hui_juli=0x7f02013b;
        public static final int hui_kouwei=0x7f02013c;
        public static final int hui_sudu=0x7f02013d;
        public static final int hui_waimai=0x7f02013e;
        public static final int huise=0x7f02013f;
        public static final int i_recommend=0x7f020140;
        public static final int i_recommend1=0x7f020141;
        public static final int i_recommend2=0x7f020142;
        public static final int i_recomment_arrow_down=0x7f020143;
        public static final int i_recomment_arrow_up=0x7f020144;
        public static final int i_recomment_avatar=0x7f020145;
        public static final int i_recomment_name=0x7f020146;
        public static final int i_recomment_search_area=0x7f020147;
        public static final int ic_launcher=0x7f020148;
        public static final int icon_ad_close=0x7f020149;
        public static final int icon_map=0x7f02014a;
        public static final int icon_share_email_1=0x7f02014b;
        public static final int icon_share_email_2=0x7f02014c;
        public static final int icon_share_sms_1=0x7f02014d;
        public static final int icon_share_sms_2=0x7f02014e;
        public static final int icon_share_weibo_1=0x7f02014f;
        public static final int icon_share_weibo_2=0x7f020150;
        public static final int icon_yes=0x7f020151;
        public static final int icons=0x7f020152;
        public static final int image=0x7f020153;
        public static final int image2=0x7f020154;
        public static final int image_about_text=0x7f020155;
        public static final int image_app_temp=0x7f020156;
        public static final int image_collect_bg_1=0x7f020157;
        public static final int image_collect_bg_2=0x7f020158;
        public static final int image_comment_bg_1=0x7f020159;
        public static final int image_comment_bg_2=0x7f02015a;
        public static final int image_detail_bg_1=0x7f02015b;
        public static final int image_detail_bg_2=0x7f02015c;
        public static final int image_preferent_bg_1=0x7f02015d;
        public static final int image_preferent_bg_2=0x7f02015e;
        public static final int image_share_bg=0x7f02015f;
        public static final int image_share_bg_1=0x7f020160;
        public static final int image_share_bg_2=0x7f020161;
        public static final int indicator_arrow=0x7f020162;
        public static final int indicator_bg_bottom=0x7f020163;
        public static final int indicator_bg_top=0x7f020164;
        public static final int info=0x7f020165;
        public static final int info_icon=0x7f020166;
        public static final int input=0x7f020167;
        public static final int input_bg=0x7f020168;
        public static final int introduce_bg=0x7f020169;
        public static final int item_center=0x7f02016a;
        public static final int item_center_normal=0x7f02016b;
        public static final int item_center_pressed=0x7f02016c;
        public static final int item_coupon_bg=0x7f02016d;
        public static final int item_down=0x7f02016e;
        public static final int item_down_normal=0x7f02016f;
        public static final int item_down_pressed=0x7f020170;
        public static final int item_image_bg=0x7f020171;
        public static final int item_middle=0x7f020172;
        public static final int item_middle_normal=0x7f020173;
        public static final int item_middle_pressed=0x7f020174;
        public static final int item_myorder_ing=0x7f020175;
        public static final int item_myorder_no_refund=0x7f020176;
        public static final int item_myorder_ok=0x7f020177;
        public static final int item_myorder_refunded=0x7f020178;
        public static final int item_pre_bg=0x7f020179;
        public static final int item_shop=0x7f02017a;
        public static final int item_up=0x7f02017b;
        public static final int item_up_normal=0x7f02017c;
        public static final int item_up_pressed=0x7f02017d;
        public static final int jia=0x7f02017e;
        public static final int jian=0x7f02017f;
        public static final int jianbiant=0x7f020180;
        public static final int kuan_chang=0x7f020181;
        public static final int kuang=0x7f020182;
        public static final int kuang2=0x7f020183;
        public static final int kuang3=0x7f020184;
        public static final int kuang_chang=0x7f020185;
        public static final int bririvio_education_icon=0x7f020186;
        public static final int bririvio_food_icon=0x7f020187;
        public static final int bririvio_health_icon=0x7f020188;
        public static final int bririvio_main_icon=0x7f020189;
        public static final int bririvio_movie_icon=0x7f02018a;
        public static final int bririvio_traffic_icon=0x7f02018b;
        public static final int bririvio_zhengwu_icon=0x7f02018c;
        public static final int layout_video_summary2=0x7f02018d;
        public static final int left_arrow_n=0x7f02018e;
        public static final int left_delete_h=0x7f02018f;
        public static final int left_delete_v=0x7f020190;
        public static final int left_dianhua=0x7f020191;
        public static final int list_bg=0x7f020192;
        public static final int list_button=0x7f020193;
        public static final int list_divider=0x7f020194;
        public static final int list_n=0x7f020195;
        public static final int list_p=0x7f020196;
        public static final int loading_bk=0x7f020197;
        public static final int location=0x7f020198;
        public static final int location_button=0x7f020199;
        public static final int location_button_1=0x7f02019a;
        public static final int location_button_2=0x7f02019b;
        public static final int login_bg=0x7f02019c;
        public static final int login_btn=0x7f02019d;
        public static final int login_btn_normal=0x7f02019e;
        public static final int login_btn_pressed=0x7f02019f;
        public static final int login_title=0x7f0201a0;
        public static final int main_guide_bottom=0x7f0201a1;
        public static final int map_add_up=0x7f0201a2;
        public static final int map_button=0x7f0201a3;
        public static final int map_button_n=0x7f0201a4;
        public static final int map_button_p=0x7f0201a5;
        public static final int map_clearpoint_icon=0x7f0201a6;
        public static final int map_gary=0x7f0201a7;
        public static final int map_gas_mark_info=0x7f0201a8;
        public static final int map_gas_mark_info_n=0x7f0201a9;
        public static final int map_gas_mark_info_p=0x7f0201aa;
        public static final int map_n=0x7f0201ab;
        public static final int map_p=0x7f0201ac;
        public static final int menu_again_n=0x7f0201ad;
        public static final int menu_again_p=0x7f0201ae;
        public static final int menu_graybtn_phone_n=0x7f0201af;
        public static final int menu_graybtn_phone_p=0x7f0201b0;
        public static final int menu_line_bg=0x7f0201b1;
        public static final int merchant_service_photo=0x7f0201b2;
        public static final int merchant_service_scan=0x7f0201b3;
        public static final int merchants=0x7f0201b4;
        public static final int merchants_s=0x7f0201b5;
        public static final int mimaxiugai_fanhui=0x7f0201b6;
        public static final int minus=0x7f0201b7;
        public static final int minus0=0x7f0201b8;
        public static final int minus1=0x7f0201b9;
        public static final int minus2=0x7f0201ba;
        public static final int money=0x7f0201bb;
        public static final int more=0x7f0201bc;
        public static final int more_about_adress=0x7f0201bd;
        public static final int more_about_phone_1=0x7f0201be;
        public static final int more_about_phone_2=0x7f0201bf;
        public static final int more_about_top=0x7f0201c0;
        public static final int more_about_weibo=0x7f0201c1;
        public static final int more_about_weixin=0x7f0201c2;
        public static final int more_n=0x7f0201c3;
        public static final int more_normal=0x7f0201c4;
        public static final int more_p=0x7f0201c5;
        public static final int more_s=0x7f0201c6;
        public static final int more_score=0x7f0201c7;
        public static final int more_selected=0x7f0201c8;
        public static final int morenormal=0x7f0201c9;
        public static final int moreselected=0x7f0201ca;
        public static final int moreshangjiarukounormal=0x7f0201cb;
        public static final int moreshangjiarukouselect=0x7f0201cc;
        public static final int movie=0x7f0201cd;
        public static final int movie_popupwindow_bg=0x7f0201ce;
        public static final int movie_popupwindow_btn_n=0x7f0201cf;
        public static final int movie_push_switch_bg=0x7f0201d0;
        public static final int movie_push_switch_false=0x7f0201d1;
        public static final int movie_push_switch_true=0x7f0201d2;
        public static final int movie_s=0x7f0201d3;
        public static final int msbtn_mainhome=0x7f0201d4;
        public static final int msbtn_mainhomeclicked=0x7f0201d5;
        public static final int nearby_image_conner=0x7f0201d6;
        public static final int nearby_item_bk=0x7f0201d7;
        public static final int nearby_n=0x7f0201d8;
        public static final int nearby_normal=0x7f0201d9;
        public static final int nearby_p=0x7f0201da;
        public static final int nearby_search_bg=0x7f0201db;
        public static final int nearby_selected=0x7f0201dc;
        public static final int new_title_bg=0x7f0201dd;
        public static final int news_comment_avatar_bg=0x7f0201de;
        public static final int news_flag=0x7f0201df;
        public static final int news_info_flag=0x7f0201e0;
        public static final int news_item_news_selector=0x7f0201e1;
        public static final int newsbox_item=0x7f0201e2;
        public static final int nickname_bg=0x7f0201e3;
        public static final int no_coupons_img=0x7f0201e4;
        public static final int number=0x7f0201e5;
        public static final int ok_icon=0x7f0201e6;
        public static final int orange=0x7f0201e7;
        public static final int overdue_image=0x7f0201e8;
        public static final int overlayicon=0x7f0201e9;
        public static final int p_remind=0x7f0201ea;
        public static final int paian_bj=0x7f0201eb;
        public static final int pass=0x7f0201ec;
        public static final int pass_businesses_selected=0x7f0201ed;
        public static final int pass_delivery_s=0x7f0201ee;
        public static final int pass_more_selected=0x7f0201ef;
        public static final int pass_nearby_selected=0x7f0201f0;
        public static final int pass_recommend_selecetd=0x7f0201f1;
        public static final int password_icon=0x7f0201f2;
        public static final int person_btn_choose_bt=0x7f0201f3;
        public static final int person_image_choose_bg=0x7f0201f4;
        public static final int personal_delete=0x7f0201f5;
        public static final int personal_icon=0x7f0201f6;
        public static final int personal_pwd=0x7f0201f7;
        public static final int personal_set_down_pressed_xml=0x7f0201f8;
        public static final int personal_set_down_xml=0x7f0201f9;
        public static final int personal_set_middle_pressed_xml=0x7f0201fa;
        public static final int personal_set_middle_xml=0x7f0201fb;
        public static final int personal_set_normal_pressed_xml=0x7f0201fc;
        public static final int personal_set_normal_xml=0x7f0201fd;
        public static final int personal_set_up_pressed_xml=0x7f0201fe;
        public static final int personal_set_up_xml=0x7f0201ff;
        public static final int personal_set_upanddown_xml=0x7f020200;
        public static final int phone=0x7f020201;
        public static final int phone_1=0x7f020202;
        public static final int phone_2=0x7f020203;
        public static final int pic_bg=0x7f020204;
        public static final int pic_border=0x7f020205;
        public static final int pic_wjz=0x7f020206;
        public static final int picture=0x7f020207;
        public static final int ping=0x7f020208;
        public static final int pingfen=0x7f020209;
        public static final int pingfen_hui=0x7f02020a;
        public static final int pinglunannu=0x7f02020b;
        public static final int plus=0x7f02020c;
        public static final int plus1=0x7f02020d;
        public static final int plus2=0x7f02020e;
        public static final int pm_liebiaokuang=0x7f02020f;
        public static final int pm_liebiaokuang_left=0x7f020210;
        public static final int pm_liebiaokuang_right=0x7f020211;
        public static final int pm_line=0x7f020212;
        public static final int pm_neirongkuang=0x7f020213;
        public static final int point_btn=0x7f020214;
        public static final int point_btn_normal=0x7f020215;
        public static final int point_btn_normal_black=0x7f020216;
        public static final int point_btn_pressed=0x7f020217;
        public static final int point_n=0x7f020218;
        public static final int point_p=0x7f020219;
        public static final int point_query_icon=0x7f02021a;
        public static final int pre_pic_bg=0x7f02021b;
        public static final int preferent=0x7f02021c;
        public static final int preferent_bg=0x7f02021d;
        public static final int preferent_n=0x7f02021e;
        public static final int preferent_num_bk=0x7f02021f;
        public static final int preferent_p=0x7f020220;
        public static final int preferential=0x7f020221;
        public static final int preferential_s=0x7f020222;
        public static final int preferentialnormal=0x7f020223;
        public static final int preferentialselected=0x7f020224;
        public static final int prefrent_type_center_bg=0x7f020225;
        public static final int prefrent_type_left_bg=0x7f020226;
        public static final int prefrent_type_right_bg=0x7f020227;
        public static final int price_n=0x7f020228;
        public static final int price_p=0x7f020229;
        public static final int printerout=0x7f02022a;
        public static final int progressbar_round=0x7f02022b;
        public static final int pt_bj=0x7f02022c;
        public static final int pulltorefresh_down_arrow=0x7f02022d;
        public static final int pulltorefresh_up_arrow=0x7f02022e;
        public static final int qq=0x7f02022f;
        public static final int quan=0x7f020230;
        public static final int qubiezhen=0x7f020231;
        public static final int queren_annue=0x7f020232;
        public static final int quxiao=0x7f020233;
        public static final int quxiao_annue=0x7f020234;
        public static final int quxiao_annue_s=0x7f020235;
        public static final int recommend_count=0x7f020236;
        public static final int recommend_detail_praise=0x7f020237;
        public static final int recommend_detail_praise1=0x7f020238;
        public static final int recommend_detail_praise2=0x7f020239;
        public static final int recommend_detail_praise3=0x7f02023a;
        public static final int recommend_n=0x7f02023b;
        public static final int recommend_normal=0x7f02023c;
        public static final int recommend_p=0x7f02023d;
        public static final int recommend_praise=0x7f02023e;
        public static final int recommend_selecetd=0x7f02023f;
        public static final int recomment_avatar=0x7f020240;
        public static final int recomment_black=0x7f020241;
        public static final int recomment_gallery_bg=0x7f020242;
        public static final int recomment_img=0x7f020243;
        public static final int recomment_list_item=0x7f020244;
        public static final int recomment_list_item_pic=0x7f020245;
        public static final int redline=0x7f020246;
        public static final int register_btn=0x7f020247;
        public static final int remove_n=0x7f020248;
        public static final int remove_p=0x7f020249;
        public static final int renqi=0x7f02024a;
        public static final int renqi_s=0x7f02024b;
        public static final int renren=0x7f02024c;
        public static final int rhombus_line=0x7f02024d;
        public static final int right_arrow=0x7f02024e;
        public static final int right_arrow_n=0x7f02024f;
        public static final int right_arrow_p=0x7f020250;
        public static final int route_bg=0x7f020251;
        public static final int s_search=0x7f020252;
        public static final int score_bigstar=0x7f020253;
        public static final int score_commentstar=0x7f020254;
        public static final int score_star=0x7f020255;
        public static final int score_star_null=0x7f020256;
        public static final int score_star_red=0x7f020257;
        public static final int search=0x7f020258;
        public static final int search_box=0x7f020259;
        public static final int search_button_n=0x7f02025a;
        public static final int search_button_p=0x7f02025b;
        public static final int search_button_style=0x7f02025c;
        public static final int search_caixi=0x7f02025d;
        public static final int search_detail_dialog_btn_1=0x7f02025e;
        public static final int search_dialog_bg=0x7f02025f;
        public static final int search_diqu=0x7f020260;
        public static final int search_home_input_bar=0x7f020261;
        public static final int search_home_input_bg=0x7f020262;
        public static final int search_icon=0x7f020263;
        public static final int search_icon_2=0x7f020264;
        public static final int search_n=0x7f020265;
        public static final int search_new=0x7f020266;
        public static final int search_news_share_bg=0x7f020267;
        public static final int search_news_share_bg_1=0x7f020268;
        public static final int search_news_share_bg_2=0x7f020269;
        public static final int search_news_share_cancle=0x7f02026a;
        public static final int search_news_share_cancle_n=0x7f02026b;
        public static final int search_p=0x7f02026c;
        public static final int search_s=0x7f02026d;
        public static final int searchkuang=0x7f02026e;
        public static final int selector_font_color=0x7f02026f;
        public static final int selector_personal_set_down=0x7f020270;
        public static final int selector_personal_set_middle=0x7f020271;
        public static final int selector_personal_set_normal=0x7f020272;
        public static final int selector_personal_set_up=0x7f020273;
        public static final int seller_bg=0x7f020274;
        public static final int send=0x7f020275;
        public static final int send_check=0x7f020276;
        public static final int send_comment=0x7f020277;
        public static final int send_comment_n=0x7f020278;
        public static final int send_comment_p=0x7f020279;
        public static final int send_recomment=0x7f02027a;
        public static final int send_recommentclicked=0x7f02027b;
        public static final int send_selector=0x7f02027c;
        public static final int serch_dialog_close=0x7f02027d;
        public static final int shangjia=0x7f02027e;
        public static final int shape_loading=0x7f02027f;
        public static final int share=0x7f020280;
        public static final int share_bg=0x7f020281;
        public static final int share_email=0x7f020282;
        public static final int share_image=0x7f020283;
        public static final int share_menu_bg=0x7f020284;
        public static final int share_sms=0x7f020285;
        public static final int share_weibo=0x7f020286;
        public static final int shijian=0x7f020287;
        public static final int shijian_icon=0x7f020288;
        public static final int shijian_s=0x7f020289;
        public static final int shop_detail_recomand_top_bk=0x7f02028a;
        public static final int shop_detail_recommand_bottom_bk=0x7f02028b;
        public static final int shop_n=0x7f02028c;
        public static final int shop_p=0x7f02028d;
        public static final int shopping=0x7f02028e;
        public static final int shopping_s=0x7f02028f;
        public static final int shuxian=0x7f020290;
        public static final int side=0x7f020291;
        public static final int sina_icon=0x7f020292;
        public static final int sjfb_pjk=0x7f020293;
        public static final int sjhz_btn=0x7f020294;
        public static final int sjhz_btn_normal=0x7f020295;
        public static final int sjhz_btn_press=0x7f020296;
        public static final int sjxq_bigpic_btm=0x7f020297;
        public static final int sjxq_smallpic_btm=0x7f020298;
        public static final int sjxq_xq_phone=0x7f020299;
        public static final int sjxq_xq_quan=0x7f02029a;
        public static final int sjxq_xq_waimai=0x7f02029b;
        public static final int small_bell=0x7f02029c;
        public static final int small_bell_1=0x7f02029d;
        public static final int small_bell_2=0x7f02029e;
        public static final int small_bell_3=0x7f02029f;
        public static final int sort_bg=0x7f0202a0;
        public static final int sort_select_bg=0x7f0202a1;
        public static final int sousuo=0x7f0202a2;
        public static final int spinner_bg=0x7f0202a3;
        public static final int spinner_bg_normal=0x7f0202a4;
        public static final int spinner_bg_pressed=0x7f0202a5;
        public static final int star2=0x7f0202a6;
        public static final int start1=0x7f0202a7;
        public static final int still_download=0x7f0202a8;
        public static final int still_download_normal=0x7f0202a9;
        public static final int still_download_press=0x7f0202aa;
        public static final int suggest_icon=0x7f0202ab;
        public static final int surprize_item_content_bg=0x7f0202ac;
        public static final int t3=0x7f0202ad;
        public static final int tabrecommend_above_choice_bg=0x7f0202ae;
        public static final int tabrecommend_top_choice=0x7f0202af;
        public static final int tabrecommend_top_choice_bg=0x7f0202b0;
        public static final int take_away=0x7f0202b1;
        public static final int take_away_n=0x7f0202b2;
        public static final int take_away_p=0x7f0202b3;
        public static final int take_away_s=0x7f0202b4;
        public static final int takeout_details_bg=0x7f0202b5;
        public static final int takeout_details_button_phone=0x7f0202b6;
        public static final int takeout_details_button_style=0x7f0202b7;
        public static final int takeout_listview_header=0x7f0202b8;
        public static final int textview_about_bg=0x7f0202b9;
        public static final int ticket=0x7f0202ba;
        public static final int ticket_down=0x7f0202bb;
        public static final int tijiao=0x7f0202bc;
        public static final int time=0x7f0202bd;
        public static final int tip_pointer_button=0x7f0202be;
        public static final int tishi01=0x7f0202bf;
        public static final int tishi02=0x7f0202c0;
        public static final int title_bg=0x7f0202c1;
        public static final int tj_bj=0x7f0202c2;
        public static final int top=0x7f0202c3;
        public static final int top1=0x7f0202c4;
        public static final int translucent_=0x7f0202c5;
        public static final int tuan=0x7f0202c6;
        public static final int tupian=0x7f0202c7;
        public static final int tv_bg=0x7f0202c8;
        public static final int un_yygh=0x7f0202c9;
        public static final int unlogin_default_avatar=0x7f0202ca;
        public static final int up_arrow=0x7f0202cb;
        public static final int used_image=0x7f0202cc;
        public static final int v=0x7f0202cd;
        public static final int version_group=0x7f0202ce;
        public static final int version_group_s=0x7f0202cf;
        public static final int vip=0x7f0202d0;
        public static final int waimai_pick=0x7f0202d1;
        public static final int waimaiku_juli=0x7f0202d2;
        public static final int waimaiku_juli_s=0x7f0202d3;
        public static final int waimaiku_kouwei=0x7f0202d4;
        public static final int waimaiku_kouwei_s=0x7f0202d5;
        public static final int waimaiku_sudu=0x7f0202d6;
        public static final int waimaiku_sudu_s=0x7f0202d7;
        public static final int waimaikucell_bgimage=0x7f0202d8;
        public static final int wdxf=0x7f0202d9;
        public static final int weijiazai_pic=0x7f0202da;
        public static final int wenzi_collect=0x7f0202db;
        public static final int wenzi_comment=0x7f0202dc;
        public static final int wenzi_dingdan=0x7f0202dd;
        public static final int wenzi_news=0x7f0202de;
        public static final int wheel_bg=0x7f0202df;
        public static final int wheel_val=0x7f0202e0;
        public static final int white_bg=0x7f0202e1;
        public static final int white_bg_arrow=0x7f0202e2;
        public static final int wltj=0x7f0202e3;
        public static final int wodepinglun_line=0x7f0202e4;
        public static final int wodeshoucang_kuang=0x7f0202e5;
        public static final int wodetj=0x7f0202e6;
        public static final int wodetj_s=0x7f0202e7;
        public static final int wodexiaofeique_shurukuang=0x7f0202e8;
        public static final int wolaitj=0x7f0202e9;
        public static final int wolaitj_s=0x7f0202ea;
        public static final int xiala=0x7f0202eb;
        public static final int xian=0x7f0202ec;
        public static final int xian1=0x7f0202ed;
        public static final int xiangji_annue=0x7f0202ee;
        public static final int xiangji_annue_s=0x7f0202ef;
        public static final int xiaofeihuang=0x7f0202f0;
        public static final int xiaofeihui=0x7f0202f1;
        public static final int xiaoxi=0x7f0202f2;
        public static final int xlwb=0x7f0202f3;
        public static final int xuanzhong=0x7f0202f4;
        public static final int xuxixan=0x7f0202f5;
        public static final int yellow=0x7f0202f6;
        public static final int yjfk_shurukuang=0x7f0202f7;
        public static final int yuan=0x7f0202f8;
        public static final int zaixuan=0x7f0202f9;
        public static final int zan=0x7f0202fa;
        public static final int zhekou=0x7f0202fb;
        public static final int zhezhao=0x7f0202fc;
        public static final int zoom=0x7f0202fd;
        public static final int zuo_hui=0x7f0202fe;
        public static final int zx_image_publishbg=0x7f0202ff;
        public static final int zx_image_publishicon=0x7f020300;
        public static final int zx_image_publishrange=0x7f020301;
    }
    public static final class id {
        public static final int ImageButtonRight=0x7f0802aa;
        public static final int PoiName=0x7f0802ab;
        public static final int RelativeLayout1=0x7f080011;
        public static final int TextView02=0x7f080179;
        public static final int account=0x7f0801cc;
        public static final int account_number=0x7f080225;
        public static final int active_scan_box_icon=0x7f08030b;
        public static final int active_scan_line=0x7f08030a;
        public static final int ad_imageView_close=0x7f080260;
        public static final int ad_imageView_pic=0x7f08025f;
        public static final int add=0x7f080155;
        public static final int address=0x7f080229;
        public static final int again_password=0x7f08024b;
        public static final int age=0x7f080228;
        public static final int all_comment_edittext=0x7f08003f;
        public static final int all_comment_pulltorefreshlistview=0x7f080040;
        public static final int allcomment=0x7f080245;
        public static final int app_name=0x7f08010f;
        public static final int area_choose=0x7f08022f;
        public static final int auto_login=0x7f0801d1;
        public static final int autologin_text=0x7f0801d2;
        public static final int avatar=0x7f0800c8;
        public static final int average=0x7f0802ef;
        public static final int average_fen=0x7f0802f0;
        public static final int back_btn=0x7f080033;
        public static final int background=0x7f08030f;
        public static final int bad_ticket_btn=0x7f080210;
        public static final int base_persion_center_head=0x7f08000f;
        public static final int bind_sina_layout=0x7f080168;
        public static final int bind_title_tv=0x7f080169;
        public static final int both=0x7f080002;
        public static final int bottomToTop=0x7f080004;
        public static final int bottomactionbar_tab=0x7f0801de;
        public static final int browser_progress=0x7f08008f;
        public static final int browser_webView=0x7f08008e;
        public static final int browser_webView1=0x7f080200;
        public static final int bt_goto_comment=0x7f0802fd;
        public static final int bt_search=0x7f080235;
        public static final int bt_select_type=0x7f0802fb;
        public static final int bt_takeout_infor=0x7f0802fc;
        public static final int btnDelete=0x7f080031;
        public static final int btn_cancel_scan=0x7f080043;
        public static final int btn_image_recode=0x7f080045;
        public static final int but_nearby_sort2=0x7f0802f9;
        public static final int but_nearby_sort3=0x7f0802f8;
        public static final int button=0x7f0800eb;
        public static final int button_other_film=0x7f08025c;
        public static final int button_other_shop=0x7f08025d;
        public static final int button_score_a=0x7f0800a0;
        public static final int button_score_b=0x7f0800a1;
        public static final int button_score_c=0x7f0800a2;
        public static final int button_score_no=0x7f0800a3;
        public static final int button_searched_editText=0x7f080257;
        public static final int button_shop_collect=0x7f080098;
        public static final int button_shop_comment=0x7f080096;
        public static final int button_shop_comment_send=0x7f0802bb;
        public static final int button_shop_detail=0x7f080092;
        public static final int button_shop_preferent=0x7f080094;
        public static final int button_shop_share=0x7f08009a;
        public static final int button_upload_cancel=0x7f080280;
        public static final int button_upload_photo=0x7f08027f;
        public static final int button_upload_takePhoto=0x7f08027e;
        public static final int cancel_btn=0x7f0801d4;
        public static final int center_account=0x7f0801b5;
        public static final int center_appointment=0x7f08021e;
        public static final int center_banner=0x7f0801b1;
        public static final int center_body=0x7f080010;
        public static final int center_collection=0x7f0801bf;
        public static final int center_comments=0x7f0801be;
        public static final int center_head=0x7f0801b6;
        public static final int center_integral=0x7f0801bb;
        public static final int center_integral_tv=0x7f080058;
        public static final int center_message=0x7f0801bc;
        public static final int center_person=0x7f0801ba;
        public static final int center_person_tv=0x7f08005b;
        public static final int center_personal_info=0x7f080307;
        public static final int center_personal_messagebox=0x7f080309;
        public static final int center_qq=0x7f0801c0;
        public static final int center_qq_btn=0x7f0801c3;
        public static final int center_qq_image=0x7f0801c1;
        public static final int center_qq_tv=0x7f0801c2;
        public static final int center_rr=0x7f0801c8;
        public static final int center_rr_btn=0x7f0801cb;
        public static final int center_rr_image=0x7f0801c9;
        public static final int center_rr_tv=0x7f0801ca;
        public static final int center_schedule=0x7f08021f;
        public static final int center_tell=0x7f080220;
        public static final int center_ticket=0x7f0801bd;
        public static final int center_xl=0x7f0801c4;
        public static final int center_xl_btn=0x7f0801c7;
        public static final int center_xl_image=0x7f0801c5;
        public static final int center_xl_tv=0x7f0801c6;
        public static final int check=0x7f08019e;
        public static final int chihuo_goback=0x7f080270;
        public static final int chihuo_irecommond_tv=0x7f08017e;
        public static final int chihuo_refreshview=0x7f08017f;
        public static final int chihuo_renqi_tv=0x7f08017d;
        public static final int chihuo_time_tv=0x7f08017c;
        public static final int chihuo_title_manbt=0x7f080066;
        public static final int chihuo_title_mapbt=0x7f080279;
        public static final int chihuo_title_searchbt=0x7f0800e6;
        public static final int circle1=0x7f08023b;
        public static final int circle2=0x7f08023c;
        public static final int circle3=0x7f08023d;
        public static final int circle4=0x7f08023e;
        public static final int circle_tv=0x7f08018d;
        public static final int close_btn=0x7f0801b7;
        public static final int code_ackbutton_edit=0x7f080020;
        public static final int collect_ll=0x7f0801ac;
        public static final int comment_conent=0x7f080052;
        public static final int comment_content=0x7f08029f;
        public static final int comment_layout=0x7f080049;
        public static final int comment_ll=0x7f08004c;
        public static final int comment_name=0x7f08029e;
        public static final int comment_publish=0x7f08004b;
        public static final int comment_shop_context=0x7f08010a;
        public static final int comment_shop_name=0x7f080106;
        public static final int comment_shop_nick=0x7f080105;
        public static final int comment_shop_price=0x7f080109;
        public static final int comment_shop_ratingbar=0x7f080108;
        public static final int comment_shop_time=0x7f080107;
        public static final int comment_ta=0x7f08011b;
        public static final int comment_text1=0x7f080289;
        public static final int comment_time=0x7f080051;
        public static final int comment_tv=0x7f080265;
        public static final int commentnum=0x7f080120;
        public static final int community_choose=0x7f080231;
        public static final int confirm_pwd=0x7f0801ec;
        public static final int content=0x7f0800a7;
        public static final int content_leftview=0x7f080116;
        public static final int contents_text_view=0x7f0800cb;
        public static final int count=0x7f080085;
        public static final int count_edit=0x7f080088;
        public static final int countdowntimer=0x7f080080;
        public static final int coupons_code=0x7f08003a;
        public static final int coupons_content=0x7f08003d;
        public static final int coupons_detail=0x7f08003c;
        public static final int coupons_image=0x7f08010d;
        public static final int coupons_name=0x7f080035;
        public static final int coupons_pic=0x7f080036;
        public static final int coupons_time=0x7f08003e;
        public static final int coupons_used=0x7f08010e;
        public static final int coupons_validity=0x7f08003b;
        public static final int coupons_zhekou=0x7f080037;
        public static final int cover=0x7f0800dc;
        public static final int cover_text=0x7f0800e3;
        public static final int cover_user_photo=0x7f0801b2;
        public static final int createtime=0x7f080111;
        public static final int culture_btn=0x7f080190;
        public static final int current_version_msg=0x7f0801fc;
        public static final int cut=0x7f080157;
        public static final int cv_push_switch_rext=0x7f08005c;
        public static final int d_2_code=0x7f080025;
        public static final int daojishi_tv=0x7f08002e;
        public static final int dashaed_line=0x7f08010b;
        public static final int date_layout=0x7f080068;
        public static final int date_time=0x7f080027;
        public static final int delete_btn=0x7f080191;
        public static final int deliver1=0x7f080205;
        public static final int delivery_my=0x7f08026b;
        public static final int detail_layout_desc=0x7f080071;
        public static final int detail_layout_detail=0x7f08007a;
        public static final int detail_preferent_layout_top=0x7f080076;
        public static final int detail_preferent_more_submitorder=0x7f08008d;
        public static final int detail_shop_imageView_comment=0x7f080097;
        public static final int detail_shop_imageView_detail=0x7f080093;
        public static final int detail_shop_imageView_fav=0x7f080099;
        public static final int detail_shop_imageView_preferent=0x7f080095;
        public static final int detail_shop_imageView_share=0x7f08009b;
        public static final int detail_textView_name=0x7f08007b;
        public static final int detial_preferent_get_cupcard=0x7f08007f;
        public static final int detial_preferent_image=0x7f080073;
        public static final int detial_preferent_introduce=0x7f08007c;
        public static final int detial_preferent_layout_image=0x7f080072;
        public static final int detial_preferent_modulename=0x7f080079;
        public static final int detial_preferent_name=0x7f080077;
        public static final int detial_preferent_num=0x7f080075;
        public static final int detial_preferent_pricelayout=0x7f08007d;
        public static final int dialog_message_textView_message=0x7f08009e;
        public static final int dialog_message_textView_title=0x7f08009d;
        public static final int dialog_score_textView_title=0x7f08009f;
        public static final int dishname=0x7f080060;
        public static final int dlg_icon=0x7f0800ad;
        public static final int dlg_text=0x7f0800af;
        public static final int dlg_title=0x7f0800ae;
        public static final int domain=0x7f08022a;
        public static final int eat_group_vipiv=0x7f0800b5;
        public static final int eatgroup_detail_edittext=0x7f08004a;
        public static final int eatgroup_detail_recommend_pulltorefreshlistview=0x7f0800b2;
        public static final int eatgroup_detail_text=0x7f0800b1;
        public static final int eatgroup_praise_pulltorefreshlistview=0x7f0800c7;
        public static final int eatgroup_recommend=0x7f080243;
        public static final int eatgroup_recommend_pulltorefreshlistview=0x7f080248;
        public static final int edit_btn=0x7f080223;
        public static final int edit_search=0x7f08029b;
        public static final int el_detial=0x7f080304;
        public static final int elv=0x7f080199;
        public static final int empty_content=0x7f0802ea;
        public static final int empty_content_text=0x7f0802eb;
        public static final int env_shop_imag1=0x7f0802de;
        public static final int env_shop_imag2=0x7f0802e0;
        public static final int env_shop_imag3=0x7f0802e2;
        public static final int error_img=0x7f080029;
        public static final int et_count=0x7f080156;
        public static final int et_search=0x7f0801df;
        public static final int et_speed=0x7f08028e;
        public static final int et_tast=0x7f08028f;
        public static final int expired_btn=0x7f0801ab;
        public static final int farrow_img=0x7f080112;
        public static final int fav_button_del=0x7f0800fb;
        public static final int fav_imageButton_del=0x7f0800fa;
        public static final int feedback_btn_send=0x7f0802a4;
        public static final int feedback_content=0x7f0802a5;
        public static final int feedback_lv=0x7f0802a2;
        public static final int feedback_title_layout=0x7f0802a0;
        public static final int film_group_coupons_code=0x7f080124;
        public static final int film_group_coupons_content=0x7f0801a7;
        public static final int film_group_coupons_detail=0x7f0801a6;
        public static final int film_group_coupons_name=0x7f080123;
        public static final int film_group_coupons_pic=0x7f0801a2;
        public static final int film_group_coupons_time=0x7f0801a8;
        public static final int film_group_coupons_used=0x7f080126;
        public static final int film_group_coupons_validity=0x7f0801a5;
        public static final int film_group_coupons_zhekou=0x7f0801a3;
        public static final int film_group_cover_iv=0x7f080122;
        public static final int film_group_show_time=0x7f080125;
        public static final int film_group_spending_type=0x7f0801a4;
        public static final int fl=0x7f080237;
        public static final int fl_inner=0x7f0802b1;
        public static final int flash_light_cb=0x7f080044;
        public static final int flip=0x7f080008;
        public static final int food_collect_refreshlistvew=0x7f0801ad;
        public static final int food_comment_refreshlistvew=0x7f0801af;
        public static final int food_shop_imag1=0x7f0802d7;
        public static final int food_shop_imag2=0x7f0802d9;
        public static final int food_shop_imag3=0x7f0802db;
        public static final int foodie_title_key_layout=0x7f08018b;
        public static final int forgot_pwd_txt=0x7f0801d3;
        public static final int fr_icome_diqu2_tv=0x7f0800d4;
        public static final int fr_icome_diqu_tv=0x7f0800d3;
        public static final int fr_icome_et=0x7f0800d7;
        public static final int fr_icome_shopname=0x7f0800d2;
        public static final int fr_icome_typetv=0x7f0800d5;
        public static final int fr_myrecommond_relistview=0x7f0800d9;
        public static final int fragment_view_place=0x7f080177;
        public static final int gallery_layout_view=0x7f0802e3;
        public static final int gallery_main_guide=0x7f08024a;
        public static final int gallery_search_car_pic_detail=0x7f0802e7;
        public static final int gender=0x7f080227;
        public static final int gender_man=0x7f08022d;
        public static final int gender_woman=0x7f08022e;
        public static final int get_map=0x7f0802ca;
        public static final int goback=0x7f08023f;
        public static final int gridview=0x7f080009;
        public static final int groups_buy_bt=0x7f080203;
        public static final int guide_content=0x7f08001d;
        public static final int guide_handle_image_bell=0x7f0801dd;
        public static final int guide_viewPager=0x7f0800dd;
        public static final int have_news=0x7f08017a;
        public static final int headface_image=0x7f080224;
        public static final int history_card_point_linearLayout=0x7f080249;
        public static final int horizontalScrollView=0x7f0800e9;
        public static final int hourtimer=0x7f080081;
        public static final int i_recommend=0x7f080247;
        public static final int i_recommend_area=0x7f0800e0;
        public static final int i_recommend_shop=0x7f0800e1;
        public static final int iamgeview=0x7f080012;
        public static final int ib_back=0x7f08006e;
        public static final int ib_backbutton=0x7f080194;
        public static final int icome_gv=0x7f0800d6;
        public static final int icomment=0x7f080246;
        public static final int icon=0x7f080281;
        public static final int image=0x7f0802ed;
        public static final int imageItem=0x7f0800da;
        public static final int imageItem2=0x7f0800db;
        public static final int imageView1=0x7f080017;
        public static final int imageView2=0x7f080019;
        public static final int image_ad=0x7f080285;
        public static final int image_center=0x7f08006c;
        public static final int image_default=0x7f0800ed;
        public static final int image_left=0x7f08006b;
        public static final int image_right=0x7f08006d;
        public static final int image_shop_detial_shop_vip=0x7f0800fd;
        public static final int image_touch=0x7f0800ec;
        public static final int image_type=0x7f08030e;
        public static final int image_view=0x7f0800ca;
        public static final int image_view_arrow_left=0x7f0802e5;
        public static final int image_view_arrow_right=0x7f0802e6;
        public static final int imagebutton_title_nomal_left=0x7f08001e;
        public static final int imagebutton_title_nomal_left_new=0x7f0801ed;
        public static final int imagebutton_title_nomal_right=0x7f080034;
        public static final int imageview_item_search_car_pic_detail_gallery=0x7f08014e;
        public static final int imageview_pre_item_left=0x7f080137;
        public static final int imageview_pre_item_left1=0x7f0801f5;
        public static final int imageview_pre_item_left2=0x7f0801ef;
        public static final int imageview_pre_item_left3=0x7f0801f2;
        public static final int imageview_pre_item_left_rela=0x7f080149;
        public static final int imageview_pre_item_price=0x7f080140;
        public static final int imageview_pre_item_right=0x7f0800fe;
        public static final int imageview_pre_item_right1=0x7f0801f6;
        public static final int imageview_pre_item_right2=0x7f0801f0;
        public static final int imageview_pre_item_right3=0x7f0801f3;
        public static final int imavDeleteFlag=0x7f080030;
        public static final int imavDownload=0x7f080018;
        public static final int imavMovieTicket=0x7f08002b;
        public static final int imavShare=0x7f08001a;
        public static final int imavStillsBack=0x7f080014;
        public static final int img=0x7f080113;
        public static final int imgview_deatil_shop=0x7f080196;
        public static final int includ_layout_main_guidebar=0x7f08001c;
        public static final int infor_adview=0x7f0801ce;
        public static final int infor_content=0x7f0801cd;
        public static final int integralInquiry_view=0x7f080308;
        public static final int isrefund_iv=0x7f08002f;
        public static final int item_comment=0x7f08011c;
        public static final int item_foodie_addresstv=0x7f0800f8;
        public static final int item_foodie_counttv=0x7f0800ef;
        public static final int item_foodie_reasontv=0x7f0800f9;
        public static final int item_foodie_timetv=0x7f0800f1;
        public static final int item_foodie_titletv=0x7f0800f7;
        public static final int item_foodie_top_addresstv=0x7f0800f3;
        public static final int item_foodie_top_reasontv=0x7f0800f4;
        public static final int item_foodie_top_titletv=0x7f0800f2;
        public static final int item_foodie_touxiangiv=0x7f0800ee;
        public static final int item_foodie_usernametv=0x7f0800f5;
        public static final int item_foodie_zantv=0x7f0800f0;
        public static final int item_myrecommond_iv=0x7f080127;
        public static final int item_newsbox_view=0x7f08012b;
        public static final int item_overlay_image_arrow=0x7f08012f;
        public static final int item_overlay_layout_rate=0x7f08015a;
        public static final int item_overlay_linear_2=0x7f08012e;
        public static final int item_overlay_text_distance=0x7f080130;
        public static final int item_overlay_text_name=0x7f080131;
        public static final int item_seller_commenttv=0x7f080147;
        public static final int item_seller_lv=0x7f080148;
        public static final int item_seller_nametv=0x7f080145;
        public static final int item_seller_timetv=0x7f080146;
        public static final int item_seller_touxiangiv=0x7f080144;
        public static final int item_takeout_distancetv=0x7f080165;
        public static final int item_takeout_map_kouwetv=0x7f08015e;
        public static final int item_takeout_map_sudutv=0x7f08015d;
        public static final int item_takeoutst_location_tv=0x7f080166;
        public static final int item_takeoutst_typeiv=0x7f08015b;
        public static final int item_takest_shopname_tv=0x7f080162;
        public static final int item_takest_touxiang_iv=0x7f080161;
        public static final int item_takout_type_tv=0x7f08015c;
        public static final int item_to_overlay_locationtv=0x7f08015f;
        public static final int item_view=0x7f08010c;
        public static final int itotemimageview=0x7f080118;
        public static final int itotemimageview2=0x7f080114;
        public static final int iv_order=0x7f08005f;
        public static final int iv_side=0x7f08006f;
        public static final int iv_sousuo=0x7f08021a;
        public static final int iv_topic_item=0x7f080306;
        public static final int keyboardRelativeLayout=0x7f080048;
        public static final int keyword=0x7f080272;
        public static final int keyword_chengqu=0x7f080273;
        public static final int layout_check=0x7f080258;
        public static final int layout_line_2=0x7f0801b8;
        public static final int layout_merge_head_left_iv=0x7f0801e7;
        public static final int layout_merge_head_right_iv=0x7f0801e9;
        public static final int layout_merge_head_tital_tv=0x7f0801e8;
        public static final int layout_other_button=0x7f08025b;
        public static final int layout_root=0x7f08009c;
        public static final int layout_sore_advertisin_bg=0x7f08028c;
        public static final int layout_sore_advertisin_close=0x7f08028d;
        public static final int layout_title=0x7f08025a;
        public static final int lb_movie=0x7f0801e5;
        public static final int lb_shopping=0x7f0801e6;
        public static final int leftToRight=0x7f080005;
        public static final int limit=0x7f080255;
        public static final int lin=0x7f080160;
        public static final int line_1=0x7f08021d;
        public static final int line_3=0x7f0801b9;
        public static final int linearLayout=0x7f08002a;
        public static final int linearLayout1=0x7f080091;
        public static final int linearLayout_9=0x7f0800ea;
        public static final int linear_comment_list=0x7f0802ba;
        public static final int linear_comment_send=0x7f080288;
        public static final int linear_shop_detail_environment=0x7f0802dc;
        public static final int linear_shop_detail_recomand=0x7f0802d1;
        public static final int linear_shop_detail_shop_vip=0x7f0802cf;
        public static final int linear_sort=0x7f0802f7;
        public static final int linear_title_nomal=0x7f0801da;
        public static final int linear_title_nomal_left=0x7f0801db;
        public static final int linear_title_nomal_right=0x7f0801dc;
        public static final int linearlayout_search_car_pic_bottom=0x7f0802e4;
        public static final int linearlayout_shop_comment_send=0x7f0802bc;
        public static final int linearlayout_tuan=0x7f08013b;
        public static final int list=0x7f080192;
        public static final int listView=0x7f0800e8;
        public static final int listview=0x7f080233;
        public static final int listview_collect=0x7f080046;
        public static final int listview_guide_question=0x7f080067;
        public static final int listview_preferent=0x7f08025e;
        public static final int ll=0x7f080182;
        public static final int ll2=0x7f08020a;
        public static final int llGV=0x7f08006a;
        public static final int llOtherModel=0x7f08023a;
        public static final int llOtherModel1=0x7f080238;
        public static final int llToast=0x7f080053;
        public static final int llToastContent=0x7f080055;
        public static final int ll_1=0x7f080181;
        public static final int ll_2=0x7f080186;
        public static final int ll_3=0x7f080197;
        public static final int ll_4=0x7f080198;
        public static final int ll__phone=0x7f080211;
        public static final int ll_bottom=0x7f08018a;
        public static final int ll_district=0x7f080183;
        public static final int ll_one=0x7f080219;
        public static final int ll_phone=0x7f08020b;
        public static final int loading_progress=0x7f08014a;
        public static final int loading_text=0x7f080284;
        public static final int login_btn=0x7f0801d5;
        public static final int logout_btn=0x7f0801b4;
        public static final int lv=0x7f080189;
        public static final int lv_abc=0x7f0801e4;
        public static final int lv_content=0x7f0802a9;
        public static final int lv_cover=0x7f08019a;
        public static final int lv_isChosed=0x7f080152;
        public static final int lv_pic=0x7f080154;
        public static final int lv_ping=0x7f080065;
        public static final int lv_quxiao=0x7f080290;
        public static final int lv_repick=0x7f08020d;
        public static final int lv_side=0x7f080214;
        public static final int lv_sign=0x7f080074;
        public static final int lv_tijiao=0x7f080291;
        public static final int lv_topic=0x7f080070;
        public static final int manuallY_enter_button=0x7f080021;
        public static final int map_button_bottom=0x7f080217;
        public static final int map_relativelayout=0x7f080215;
        public static final int map_text_up=0x7f080218;
        public static final int menu_encode=0x7f080314;
        public static final int menu_history_clear_text=0x7f080316;
        public static final int menu_history_send=0x7f080315;
        public static final int menu_settings=0x7f080312;
        public static final int menu_share=0x7f080313;
        public static final int merchant_services_price=0x7f080023;
        public static final int merchant_services_qrcode=0x7f080022;
        public static final int middle_layout=0x7f080119;
        public static final int minus=0x7f080087;
        public static final int minutetimer=0x7f080082;
        public static final int modify_password=0x7f0801b3;
        public static final int more=0x7f08011d;
        public static final int more_about_imageView_phone=0x7f080287;
        public static final int more_about_layout_bottom=0x7f080286;
        public static final int more_app_image=0x7f080128;
        public static final int more_app_text=0x7f080129;
        public static final int more_commit_tv=0x7f080268;
        public static final int more_goback=0x7f080262;
        public static final int more_help_gallery=0x7f08030c;
        public static final int more_layout_app=0x7f0801ff;
        public static final int more_score=0x7f0801fa;
        public static final int more_version_download=0x7f0801f7;
        public static final int movie_center_push_switch=0x7f08005d;
        public static final int movie_center_push_switch_btn=0x7f080222;
        public static final int movie_message=0x7f080026;
        public static final int movie_name=0x7f080024;
        public static final int my=0x7f08011e;
        public static final int my1=0x7f0800f6;
        public static final int my_film_seat_coupons_layout=0x7f080294;
        public static final int my_film_tuan_coupons_layout=0x7f080295;
        public static final int my_food_coupons_layout=0x7f080293;
        public static final int name=0x7f0800c9;
        public static final int navigation_button=0x7f0802cd;
        public static final int navigation_mapview=0x7f080213;
        public static final int nearby_item_imageview=0x7f0800fc;
        public static final int nearby_item_imageview_name=0x7f08014f;
        public static final int nearby_item_imageview_re=0x7f080134;
        public static final int nearby_item_ratingbar=0x7f080103;
        public static final int nearby_item_textview_address=0x7f080101;
        public static final int nearby_item_textview_distance=0x7f080102;
        public static final int nearby_item_textview_name=0x7f0800ff;
        public static final int nearby_item_textview_pri=0x7f080104;
        public static final int nearby_item_textview_ralative=0x7f080100;
        public static final int nearby_mapview=0x7f080216;
        public static final int new_pwd=0x7f0801eb;
        public static final int news_box=0x7f080059;
        public static final int news_btn=0x7f08018f;
        public static final int news_flag_center=0x7f08005a;
        public static final int news_info_flag=0x7f0802a8;
        public static final int news_layout_flag=0x7f0802a7;
        public static final int newsbox_content_name=0x7f08012c;
        public static final int newsbox_delete_all_btn=0x7f08021c;
        public static final int newsbox_head_content_name=0x7f0802a6;
        public static final int newsbox_time=0x7f08012d;
        public static final int nickname=0x7f080226;
        public static final int not_collect_tv=0x7f0801ae;
        public static final int not_comments_img=0x7f08004f;
        public static final int not_comments_tv=0x7f0801b0;
        public static final int not_coupons_img=0x7f0800d1;
        public static final int not_coupons_ll=0x7f0800ce;
        public static final int number=0x7f08004e;
        public static final int number_unit=0x7f0800d0;
        public static final int ok_btn=0x7f0800b0;
        public static final int old_pwd=0x7f0801ea;
        public static final int online_buy_bt=0x7f080204;
        public static final int order_info=0x7f080084;
        public static final int overlay_circlename=0x7f080133;
        public static final int overlay_pre=0x7f080132;
        public static final int password=0x7f0801d0;
        public static final int pay_type=0x7f08008b;
        public static final int paytype=0x7f08008c;
        public static final int personLinear=0x7f080178;
        public static final int personal_dsf=0x7f080221;
        public static final int personal_edit_headface_image=0x7f08022c;
        public static final int pic=0x7f0800e2;
        public static final int pic_list_grid=0x7f0802e9;
        public static final int picturecount=0x7f080283;
        public static final int plus=0x7f080089;
        public static final int point_change_btn=0x7f0801a1;
        public static final int point_web=0x7f080032;
        public static final int pop_content_deletetv=0x7f0802b9;
        public static final int pop_content_edittv=0x7f0802b8;
        public static final int preferent_name=0x7f08013a;
        public static final int preferent_nowprice=0x7f08013c;
        public static final int preferent_oriprice=0x7f08013d;
        public static final int preferent_shop_name=0x7f080139;
        public static final int preferent_shop_price=0x7f08013e;
        public static final int preferent_time=0x7f08013f;
        public static final int preferent_type_listview=0x7f080239;
        public static final int preview_view=0x7f080041;
        public static final int preview_vp=0x7f080241;
        public static final int price_details=0x7f0802ee;
        public static final int price_text=0x7f080086;
        public static final int pricetv=0x7f08007e;
        public static final int progress=0x7f080311;
        public static final int pullDownFromTop=0x7f080000;
        public static final int pullUpFromBottom=0x7f080001;
        public static final int pull_to_refresh_image=0x7f0802af;
        public static final int pull_to_refresh_progress=0x7f0802ae;
        public static final int pull_to_refresh_sub_text=0x7f0802b2;
        public static final int pull_to_refresh_text=0x7f0802ad;
        public static final int pull_to_refresh_text_date=0x7f0802b0;
        public static final int qbz=0x7f080254;
        public static final int qq_login=0x7f0801d6;
        public static final int realtabcontent=0x7f08001b;
        public static final int reasons=0x7f0800e4;
        public static final int reasons_required=0x7f0800e5;
        public static final int recommend_listitem_praise=0x7f080121;
        public static final int recommend_textViewz_title=0x7f08017b;
        public static final int recommend_viewflipper=0x7f080244;
        public static final int refreshlist=0x7f08004d;
        public static final int region_street=0x7f08011f;
        public static final int register_btn=0x7f0801cf;
        public static final int relaivelayout_addview=0x7f080090;
        public static final int relative_env1=0x7f0802dd;
        public static final int relative_env2=0x7f0802df;
        public static final int relative_env3=0x7f0802e1;
        public static final int relative_food1=0x7f0802d6;
        public static final int relative_food2=0x7f0802d8;
        public static final int relative_food3=0x7f0802da;
        public static final int relative_more_about=0x7f0801fe;
        public static final int relative_more_collect=0x7f0801ee;
        public static final int relative_more_comment=0x7f0801f1;
        public static final int relative_more_help=0x7f0801f8;
        public static final int relative_more_score=0x7f0801f9;
        public static final int relative_more_shop=0x7f0801f4;
        public static final int relative_more_suggest=0x7f0801fd;
        public static final int relative_more_version=0x7f0801fb;
        public static final int relative_title=0x7f080201;
        public static final int relative_top=0x7f080138;
        public static final int release_btn=0x7f080250;
        public static final int rellShareDown=0x7f080016;
        public static final int rellTitle=0x7f080013;
        public static final int renren_login=0x7f0801d8;
        public static final int renren_webview=0x7f08016a;
        public static final int rightToLeft=0x7f080003;
        public static final int right_arror=0x7f080282;
        public static final int rl=0x7f0801e2;
        public static final int rl_1=0x7f08005e;
        public static final int rl_detailcontent=0x7f080135;
        public static final int rl_infor=0x7f0802e8;
        public static final int rotate=0x7f080007;
        public static final int save_btn=0x7f08022b;
        public static final int scrollview=0x7f08000b;
        public static final int search_contair=0x7f08029a;
        public static final int search_icon=0x7f08029c;
        public static final int search_layout=0x7f0802ac;
        public static final int search_nearby_linear=0x7f080256;
        public static final int seat_info=0x7f080028;
        public static final int secondaryProgress=0x7f080310;
        public static final int secondtimer=0x7f080083;
        public static final int seller_boder_iv=0x7f0800b3;
        public static final int seller_comment_countbt=0x7f0800c5;
        public static final int seller_comment_counttv=0x7f08024d;
        public static final int seller_comment_et=0x7f08024e;
        public static final int seller_comment_tv=0x7f0800b8;
        public static final int seller_image1=0x7f0800ba;
        public static final int seller_image10=0x7f0800c3;
        public static final int seller_image2=0x7f0800bb;
        public static final int seller_image3=0x7f0800bc;
        public static final int seller_image4=0x7f0800bd;
        public static final int seller_image5=0x7f0800be;
        public static final int seller_image6=0x7f0800bf;
        public static final int seller_image7=0x7f0800c0;
        public static final int seller_image8=0x7f0800c1;
        public static final int seller_image9=0x7f0800c2;
        public static final int seller_lv=0x7f0800c6;
        public static final int seller_publish_btn=0x7f08024f;
        public static final int seller_resons_tv=0x7f0800b9;
        public static final int seller_title_editbt=0x7f080240;
        public static final int seller_title_tv=0x7f08024c;
        public static final int seller_touxiang_iv=0x7f0800b4;
        public static final int seller_username_tv=0x7f0800b6;
        public static final int seller_zan_iv=0x7f0800b7;
        public static final int send_cancle=0x7f0802c6;
        public static final int send_ok=0x7f0802c7;
        public static final int serach=0x7f0802b3;
        public static final int share_content=0x7f080251;
        public static final int share_image=0x7f080253;
        public static final int share_imageView_email=0x7f0800a5;
        public static final int share_imageView_sms=0x7f0800a4;
        public static final int share_imageView_weibo=0x7f0800a6;
        public static final int share_view=0x7f080252;
        public static final int shop_comment_content=0x7f0802c5;
        public static final int shop_comment_cost=0x7f0802c4;
        public static final int shop_detial_name=0x7f0802c8;
        public static final int shop_detial_open_address=0x7f0802cb;
        public static final int shop_detial_open_hours=0x7f0802cc;
        public static final int shop_detial_price=0x7f0802c9;
        public static final int shop_detial_tel=0x7f0802ce;
        public static final int shop_env_comment_ratingbar=0x7f0802bd;
        public static final int shop_linearlayout_env=0x7f0802be;
        public static final int shop_linearlayout_ser=0x7f0802c2;
        public static final int shop_linearlayout_taste=0x7f0802c0;
        public static final int shop_list_comment=0x7f08014d;
        public static final int shop_list_duration=0x7f08014c;
        public static final int shop_list_name=0x7f08014b;
        public static final int shop_route_name=0x7f080150;
        public static final int shop_search_button=0x7f080259;
        public static final int shop_text_env=0x7f0802bf;
        public static final int shop_text_ser=0x7f0802c3;
        public static final int shop_text_taste=0x7f0802c1;
        public static final int shop_textview_area=0x7f0801e0;
        public static final int shop_textview_caixi=0x7f0802b5;
        public static final int shop_textview_shop=0x7f0801e1;
        public static final int shoprelease_check=0x7f080267;
        public static final int shoprelease_comment_et=0x7f080266;
        public static final int shoprelease_name_et=0x7f080263;
        public static final int shoprelease_price_et=0x7f080264;
        public static final int show_food_layout=0x7f0802d5;
        public static final int side=0x7f080236;
        public static final int sina_login=0x7f0801d7;
        public static final int sjhz_btn=0x7f0801d9;
        public static final int solid=0x7f080159;
        public static final int speed_item_ratingbar=0x7f080301;
        public static final int spending_status=0x7f080039;
        public static final int spending_type=0x7f080038;
        public static final int station_wheel_textView=0x7f080269;
        public static final int street_choose=0x7f080230;
        public static final int submit_bt=0x7f0800d8;
        public static final int suggest_edittext=0x7f08028a;
        public static final int suggest_send=0x7f08028b;
        public static final int sum_point=0x7f0801a0;
        public static final int switcher=0x7f0800e7;
        public static final int tab_imageView_bk_1=0x7f08016b;
        public static final int tab_imageView_bk_2=0x7f08016c;
        public static final int tab_imageView_bk_3=0x7f08016d;
        public static final int tab_imageView_bk_4=0x7f08016e;
        public static final int tab_imageView_bk_5=0x7f08016f;
        public static final int tab_imageView_coupon=0x7f080173;
        public static final int tab_imageView_more=0x7f080174;
        public static final int tab_imageView_nearby=0x7f080170;
        public static final int tab_imageView_recomment=0x7f080171;
        public static final int tab_imageView_shop=0x7f080172;
        public static final int tabl_recommet_gallery=0x7f080141;
        public static final int tabtakeout_order_ib=0x7f08026d;
        public static final int tabtakeout_point_linearLayout=0x7f08026e;
        public static final int tabtakeout_storage_ib=0x7f08026c;
        public static final int tag_first=0x7f08000d;
        public static final int tag_second=0x7f08000e;
        public static final int take_out_gallery_image=0x7f0802ec;
        public static final int take_out_search_close=0x7f0802b7;
        public static final int take_out_search_ok=0x7f0802b6;
        public static final int take_out_searched_editText=0x7f0802b4;
        public static final int take_out_viewflipper=0x7f080193;
        public static final int takeout2_title_nomal_left=0x7f0802f6;
        public static final int takeout_buttons=0x7f0802fa;
        public static final int takeout_content=0x7f0802fe;
        public static final int takeout_detial_imageview=0x7f0802ff;
        public static final int takeout_linear_title_nomal_right=0x7f0802f2;
        public static final int takeout_map_relativelayout=0x7f08027a;
        public static final int takeout_mapview=0x7f08027b;
        public static final int takeout_order=0x7f0802f5;
        public static final int takeout_search_andiqu2_tv=0x7f080185;
        public static final int takeout_search_andiqu_tv=0x7f080184;
        public static final int takeout_search_committv=0x7f080188;
        public static final int takeout_search_key_et=0x7f080180;
        public static final int takeout_search_layout=0x7f08027c;
        public static final int takeout_shopname=0x7f080300;
        public static final int takeout_st_juli_tv=0x7f080277;
        public static final int takeout_st_kouwei_tv=0x7f080275;
        public static final int takeout_st_layout=0x7f080274;
        public static final int takeout_st_pricetv=0x7f080163;
        public static final int takeout_st_sendprice=0x7f080164;
        public static final int takeout_st_sudu_tv=0x7f080276;
        public static final int takeout_storage=0x7f0802f4;
        public static final int takeout_title_nomal_left_new=0x7f08026a;
        public static final int takeout_title_nomal_personl=0x7f0802f1;
        public static final int takeout_title_nomal_right=0x7f0802f3;
        public static final int taketou_order_refreshview=0x7f08026f;
        public static final int taketou_st_refreshview=0x7f080278;
        public static final int takout_title_keylayout=0x7f080271;
        public static final int test_item_ratingbar=0x7f080303;
        public static final int textView=0x7f080151;
        public static final int text_bg=0x7f080047;
        public static final int text_recomment_desc=0x7f080143;
        public static final int text_recomment_name=0x7f080142;
        public static final int text_shop_detail_shop_vip=0x7f0802d0;
        public static final int text_title_nomal=0x7f08001f;
        public static final int text_upload_title=0x7f08027d;
        public static final int textview_serach_deatil_1_secondprice=0x7f080078;
        public static final int textview_traffic_title=0x7f080202;
        public static final int ticket_num=0x7f0800cf;
        public static final int time=0x7f080115;
        public static final int title=0x7f0800de;
        public static final int title_appointment=0x7f080167;
        public static final int title_disclose=0x7f08019f;
        public static final int title_mycoupons=0x7f080292;
        public static final int title_name=0x7f080050;
        public static final int title_newsbox=0x7f08021b;
        public static final int title_newsbox_feedback=0x7f0802a1;
        public static final int title_newsbox_feedback_send=0x7f0802a3;
        public static final int title_point_query=0x7f080232;
        public static final int title_required=0x7f0800df;
        public static final int title_text_area2=0x7f080261;
        public static final int toast_text=0x7f080305;
        public static final int toastp_progress=0x7f080054;
        public static final int top=0x7f080117;
        public static final int topToBottom=0x7f080006;
        public static final int total=0x7f080208;
        public static final int totalcoast=0x7f080209;
        public static final int totalprice=0x7f08008a;
        public static final int tuijian_icome_tv=0x7f080175;
        public static final int tuijian_irecommond_tv=0x7f080176;
        public static final int tuijiancai_tv=0x7f0802d4;
        public static final int tvImageToast=0x7f080056;
        public static final int tvRight1=0x7f08002c;
        public static final int tvRight2=0x7f08002d;
        public static final int tvTextToast=0x7f080057;
        public static final int tvTitle=0x7f080015;
        public static final int tv_address=0x7f08019b;
        public static final int tv_caiming=0x7f080153;
        public static final int tv_chatcontent=0x7f0800cd;
        public static final int tv_condition=0x7f08018c;
        public static final int tv_content=0x7f080234;
        public static final int tv_conunt=0x7f080298;
        public static final int tv_dishname=0x7f080296;
        public static final int tv_dishprice=0x7f080297;
        public static final int tv_juan=0x7f0802d2;
        public static final int tv_name=0x7f080136;
        public static final int tv_number=0x7f08020c;
        public static final int tv_phone=0x7f08019c;
        public static final int tv_phonenumber=0x7f080212;
        public static final int tv_price=0x7f080063;
        public static final int tv_search=0x7f0801e3;
        public static final int tv_sendtime=0x7f0800cc;
        public static final int tv_shopname=0x7f080195;
        public static final int tv_speed=0x7f080061;
        public static final int tv_taste=0x7f080062;
        public static final int tv_test=0x7f080302;
        public static final int tv_time=0x7f080064;
        public static final int tv_title=0x7f080069;
        public static final int tv_total=0x7f08029d;
        public static final int tv_totalcast=0x7f080299;
        public static final int tv_totalnum=0x7f080206;
        public static final int tv_type=0x7f080187;
        public static final int tv_wai=0x7f0802d3;
        public static final int tv_waimai=0x7f08019d;
        public static final int txt_news=0x7f08012a;
        public static final int txt_point=0x7f080110;
        public static final int type_layout=0x7f08030d;
        public static final int unexpense_btn=0x7f08020e;
        public static final int unpay_btn=0x7f08020f;
        public static final int unused_btn=0x7f0801a9;
        public static final int used_btn=0x7f0801aa;
        public static final int username=0x7f08011a;
        public static final int viewfinder_view=0x7f080042;
        public static final int viewpager=0x7f08000c;
        public static final int vouche_delete_btn=0x7f08018e;
        public static final int webview=0x7f08000a;
        public static final int week_choice=0x7f080242;
        public static final int wheelView_view1=0x7f0800aa;
        public static final int wheelView_view2=0x7f0800ab;
        public static final int wheelView_view3=0x7f0800ac;
        public static final int wheel_button_cancel=0x7f0800a8;
        public static final int wheel_button_ok=0x7f0800a9;
        public static final int xuxian=0x7f080158;
        public static final int yellow_icon=0x7f0800c4;
        public static final int yuan=0x7f080207;
    }
    public static final class layout {
        public static final int activity_base_person_center = 0x7f030000;
        public static final int activity_code_image = 0x7f030001;
        public static final int activity_comment = 0x7f030002;
        public static final int activity_coupon = 0x7f030003;
        public static final int activity_film_group = 0x7f030004;
        public static final int activity_manually_enter_code = 0x7f030005;
        public static final int activity_merchant_services = 0x7f030006;
        public static final int activity_myorder = 0x7f030007;
        public static final int activity_myorder_detaile = 0x7f030008;
        public static final int activity_myorder_error_detaile = 0x7f030009;
        public static final int activity_myorder_item = 0x7f03000a;
        public static final int activity_myorder_item2 = 0x7f03000b;
        public static final int activity_redeem_credits = 0x7f03000c;
        public static final int activity_scan_details = 0x7f03000d;
        public static final int all_comment = 0x7f03000e;
        public static final int capture = 0x7f03000f;
        public static final int collect_list = 0x7f030010;
        public static final int comment_edittext = 0x7f030011;
        public static final int culture_comment = 0x7f030012;
        public static final int culture_item_comments = 0x7f030013;
        public static final int customtoast = 0x7f030014;
        public static final int cv_empty_cache = 0x7f030015;
        public static final int cv_integral_inquiry_view = 0x7f030016;
        public static final int cv_message_box_view = 0x7f030017;
        public static final int cv_movie_tickets_view = 0x7f030018;
        public static final int cv_my_favorites_view = 0x7f030019;
        public static final int cv_personal_info_view = 0x7f03001a;
        public static final int cv_push_switch = 0x7f03001b;
        public static final int delivery_grelly_item = 0x7f03001c;
        public static final int delivery_order_activity = 0x7f03001d;
        public static final int delivery_order_item = 0x7f03001e;
        public static final int detail__topic_activity = 0x7f03001f;
        public static final int detial_preferent = 0x7f030020;
        public static final int detial_preferent_more = 0x7f030021;
        public static final int detial_recomment = 0x7f030022;
        public static final int detial_shop = 0x7f030023;
        public static final int dialog_message = 0x7f030024;
        public static final int dialog_score = 0x7f030025;
        public static final int dialog_share = 0x7f030026;
        public static final int dialog_shop_wheelview = 0x7f030027;
        public static final int dialog_wheelview = 0x7f030028;
        public static final int dlg_forget = 0x7f030029;
        public static final int dlg_login = 0x7f03002a;
        public static final int eatgroup_detial_recomment = 0x7f03002b;
        public static final int eatgroup_detial_recomment_head_layout = 0x7f03002c;
        public static final int eatgroup_praise = 0x7f03002d;
        public static final int eatgroup_praise_item = 0x7f03002e;
        public static final int encode = 0x7f03002f;
        public static final int feedback_msg_admin_left = 0x7f030030;
        public static final int feedback_msg_user_right = 0x7f030031;
        public static final int film_ui_unused_coupon = 0x7f030032;
        public static final int fr_icome_recommond = 0x7f030033;
        public static final int fr_myrecommond = 0x7f030034;
        public static final int grid_row = 0x7f030035;
        public static final int grid_row2 = 0x7f030036;
        public static final int guide = 0x7f030037;
        public static final int i_recommend = 0x7f030038;
        public static final int image_path = 0x7f030039;
        public static final int image_zoom = 0x7f03003a;
        public static final int imovie_push_switch = 0x7f03003b;
        public static final int item_chihuofirst = 0x7f03003c;
        public static final int item_chihuosecond = 0x7f03003d;
        public static final int item_collect_list = 0x7f03003e;
        public static final int item_comment = 0x7f03003f;
        public static final int item_coupons = 0x7f030040;
        public static final int item_details_point = 0x7f030041;
        public static final int item_detial_comment = 0x7f030042;
        public static final int item_disclose = 0x7f030043;
        public static final int item_eatgroup_detail_recommend_item = 0x7f030044;
        public static final int item_eatgroup_detail_recommend_list = 0x7f030045;
        public static final int item_eatgroup_recommend_list = 0x7f030046;
        public static final int item_film_group = 0x7f030047;
        public static final int item_food_collect = 0x7f030048;
        public static final int item_food_grid = 0x7f030049;
        public static final int item_fr_myrecommond = 0x7f03004a;
        public static final int item_grid = 0x7f03004b;
        public static final int item_more_apps = 0x7f03004c;
        public static final int item_news = 0x7f03004d;
        public static final int item_newsbox = 0x7f03004e;
        public static final int item_overlay_view = 0x7f03004f;
        public static final int item_pic_list_grid = 0x7f030050;
        public static final int item_point = 0x7f030051;
        public static final int item_preferent_list = 0x7f030052;
        public static final int item_recomment_gallery = 0x7f030053;
        public static final int item_recomment_list = 0x7f030054;
        public static final int item_seller_comment = 0x7f030055;
        public static final int item_shop_list = 0x7f030056;
        public static final int item_shop_pic_detail_gallery = 0x7f030057;
        public static final int item_shop_preferent_list = 0x7f030058;
        public static final int item_shop_route = 0x7f030059;
        public static final int item_spinner = 0x7f03005a;
        public static final int item_takeout_menu = 0x7f03005b;
        public static final int item_takeout_menu_header = 0x7f03005c;
        public static final int item_takeout_order = 0x7f03005d;
        public static final int item_takeout_overlay_view = 0x7f03005e;
        public static final int item_takeout_search = 0x7f03005f;
        public static final int item_takeout_storge = 0x7f030060;
        public static final int item_takephoto_view = 0x7f030061;
        public static final int layout_appointment = 0x7f030062;
        public static final int layout_bind_account = 0x7f030063;
        public static final int layout_bind_renren_account = 0x7f030064;
        public static final int layout_bottom_action_bar = 0x7f030065;
        public static final int layout_chihuo_myrecommond = 0x7f030066;
        public static final int layout_chihuo_recommond = 0x7f030067;
        public static final int layout_chihuo_search = 0x7f030068;
        public static final int layout_chihuo_search_result = 0x7f030069;
        public static final int layout_comment_view = 0x7f03006a;
        public static final int layout_coupons = 0x7f03006b;
        public static final int layout_coupons_details = 0x7f03006c;
        public static final int layout_delivery = 0x7f03006d;
        public static final int layout_delivery_order = 0x7f03006e;
        public static final int layout_delivery_shop_activity = 0x7f03006f;
        public static final int layout_delivery_shop_head = 0x7f030070;
        public static final int layout_detail_shop_coupon = 0x7f030071;
        public static final int layout_disclose = 0x7f030072;
        public static final int layout_film_group_details = 0x7f030073;
        public static final int layout_film_group_view = 0x7f030074;
        public static final int layout_food_collect = 0x7f030075;
        public static final int layout_food_collect_details = 0x7f030076;
        public static final int layout_food_comment = 0x7f030077;
        public static final int layout_food_person_new = 0x7f030078;
        public static final int layout_forgot_pwd = 0x7f030079;
        public static final int layout_hottype = 0x7f03007a;
        public static final int layout_login = 0x7f03007b;
        public static final int layout_login_bind = 0x7f03007c;
        public static final int layout_main_guidebar = 0x7f03007d;
        public static final int layout_main_tabactivity = 0x7f03007e;
        public static final int layout_merchant_search = 0x7f03007f;
        public static final int layout_merge_head_movie = 0x7f030080;
        public static final int layout_modify_password = 0x7f030081;
        public static final int layout_more = 0x7f030082;
        public static final int layout_more_timeexcle = 0x7f030083;
        public static final int layout_movie_tickes_choose = 0x7f030084;
        public static final int layout_my_order = 0x7f030085;
        public static final int layout_my_order_action_bar = 0x7f030086;
        public static final int layout_my_order_resaved = 0x7f030087;
        public static final int layout_myorder_content = 0x7f030088;
        public static final int layout_navigation_view = 0x7f030089;
        public static final int layout_nearby = 0x7f03008a;
        public static final int layout_news_box = 0x7f03008b;
        public static final int layout_null_person_center = 0x7f03008c;
        public static final int layout_person_center = 0x7f03008d;
        public static final int layout_personal_center_movie = 0x7f03008e;
        public static final int layout_personal_info = 0x7f03008f;
        public static final int layout_personal_info_edit = 0x7f030090;
        public static final int layout_point_query = 0x7f030091;
        public static final int layout_point_query_detail = 0x7f030092;
        public static final int layout_preferent = 0x7f030093;
        public static final int layout_preview_photo = 0x7f030094;
        public static final int layout_recommend = 0x7f030095;
        public static final int layout_recommend_eatgroup_recommend = 0x7f030096;
        public static final int layout_recommend_week_choice = 0x7f030097;
        public static final int layout_register = 0x7f030098;
        public static final int layout_seller_detail = 0x7f030099;
        public static final int layout_share = 0x7f03009a;
        public static final int layout_shop = 0x7f03009b;
        public static final int layout_shop_ad = 0x7f03009c;
        public static final int layout_shop_list = 0x7f03009d;
        public static final int layout_shop_relaese = 0x7f03009e;
        public static final int layout_shop_search_list = 0x7f03009f;
        public static final int layout_station_wheel_text = 0x7f0300a0;
        public static final int layout_takeout_main = 0x7f0300a1;
        public static final int layout_takeout_order = 0x7f0300a2;
        public static final int layout_takeout_search = 0x7f0300a3;
        public static final int layout_takeout_search_result = 0x7f0300a4;
        public static final int layout_takeout_storge = 0x7f0300a5;
        public static final int layout_upload_menu = 0x7f0300a6;
        public static final int layout_voucher_view = 0x7f0300a7;
        public static final int list_row = 0x7f0300a8;
        public static final int listviewdemo = 0x7f0300a9;
        public static final int loading = 0x7f0300aa;
        public static final int main = 0x7f0300ab;
        public static final int menu_dialog_wheelview = 0x7f0300ac;
        public static final int more_about = 0x7f0300ad;
        public static final int more_comment = 0x7f0300ae;
        public static final int more_suggest = 0x7f0300af;
        public static final int ms_layout_sore_advertising = 0x7f0300b0;
        public static final int my_comment_dialog = 0x7f0300b1;
        public static final int my_coupons = 0x7f0300b2;
        public static final int my_order_item = 0x7f0300b3;
        public static final int mytextview = 0x7f0300b4;
        public static final int need_this_for_maven = 0x7f0300b5;
        public static final int news_comment = 0x7f0300b6;
        public static final int news_item_comments = 0x7f0300b7;
        public static final int newsbox_feedback = 0x7f0300b8;
        public static final int newsbox_list_head_item = 0x7f0300b9;
        public static final int popu_image = 0x7f0300ba;
        public static final int popup = 0x7f0300bb;
        public static final int preferen_search_activity = 0x7f0300bc;
        public static final int preferent_search_item = 0x7f0300bd;
        public static final int pull_to_load_footer = 0x7f0300be;
        public static final int pull_to_refresh_header = 0x7f0300bf;
        public static final int pull_to_refresh_header_horizontal = 0x7f0300c0;
        public static final int pull_to_refresh_header_vertical = 0x7f0300c1;
        public static final int search_dialog = 0x7f0300c2;
        public static final int seller_edit = 0x7f0300c3;
        public static final int shop_comment_view = 0x7f0300c4;
        public static final int shop_detial_view = 0x7f0300c5;
        public static final int shop_pic_detail = 0x7f0300c6;
        public static final int shop_pic_list = 0x7f0300c7;
        public static final int sina_login_layout = 0x7f0300c8;
        public static final int sjhz_layout = 0x7f0300c9;
        public static final int take_out_gallery_item = 0x7f0300ca;
        public static final int takeout_list_item = 0x7f0300cb;
        public static final int takeout_listview_header = 0x7f0300cc;
        public static final int takeout_main_1 = 0x7f0300cd;
        public static final int takeout_main_2 = 0x7f0300ce;
        public static final int takeoutdetials = 0x7f0300cf;
        public static final int toast_fav = 0x7f0300d0;
        public static final int topic_listview_item = 0x7f0300d1;
        public static final int ui_unused_coupon = 0x7f0300d2;
        public static final int view_center_head = 0x7f0300d3;
        public static final int view_layout_scan_center_icon = 0x7f0300d4;
        public static final int view_main_more_help = 0x7f0300d5;
        public static final int view_main_more_help_item = 0x7f0300d6;
        public static final int view_nearby_preferent = 0x7f0300d7;
        public static final int viewitem = 0x7f0300d8;
    }

    public static final class menu {
        public static final int capture=0x7f0d0000;
        public static final int encode=0x7f0d0001;
        public static final int history=0x7f0d0002;
    }
    public static final class raw {
        public static final int beep=0x7f060000;
    }
    public static final class string {
        public static final int app_name = 0x7f0b002f;
        public static final int app_title = 0x7f0b014a;
        public static final int bookmark_picker_name = 0x7f0b00e2;
        public static final int button_add_calendar = 0x7f0b00e3;
        public static final int button_add_contact = 0x7f0b00e4;
        public static final int button_book_search = 0x7f0b00e5;
        public static final int button_cancel = 0x7f0b00e6;
        public static final int button_custom_product_search = 0x7f0b00e7;
        public static final int button_dial = 0x7f0b00e8;
        public static final int button_email = 0x7f0b00e9;
        public static final int button_get_directions = 0x7f0b00ea;
        public static final int button_ok = 0x7f0b00eb;
        public static final int buy_ticket_dialog_prompt = 0x7f0b00df;
        public static final int cancel_btn = 0x7f0b005a;
        public static final int center_appointment = 0x7f0b0066;
        public static final int center_collection = 0x7f0b0068;
        public static final int center_comments = 0x7f0b0067;
        public static final int center_message = 0x7f0b0069;
        public static final int center_schedule = 0x7f0b0065;
        public static final int center_tell = 0x7f0b0064;
        public static final int choose_picture_dlg_title = 0x7f0b00c7;
        public static final int choose_picture_item_album = 0x7f0b00c9;
        public static final int choose_picture_item_camera = 0x7f0b00c8;
        public static final int contents_contact = 0x7f0b00ec;
        public static final int contents_email = 0x7f0b00ed;
        public static final int contents_location = 0x7f0b00ee;
        public static final int contents_phone = 0x7f0b00ef;
        public static final int contents_sms = 0x7f0b00f0;
        public static final int contents_text = 0x7f0b00f1;
        public static final int date_time = 0x7f0b0090;
        public static final int day_ago = 0x7f0b00da;
        public static final int dlg_loading = 0x7f0b005f;
        public static final int dlg_login = 0x7f0b006d;
        public static final int dlg_process = 0x7f0b005d;
        public static final int dlg_query = 0x7f0b005e;
        public static final int dlg_register = 0x7f0b006e;
        public static final int download_apk = 0x7f0b015c;
        public static final int download_version = 0x7f0b015d;
        public static final int downloading_version = 0x7f0b015b;
        public static final int error_json = 0x7f0b0001;
        public static final int error_network = 0x7f0b0000;
        public static final int error_timeout = 0x7f0b0002;
        public static final int feedback_txt = 0x7f0b0089;
        public static final int film_code_image = 0x7f0b008f;
        public static final int food_choose_picture_item_album = 0x7f0b00cc;
        public static final int food_choose_picture_item_camera = 0x7f0b00cb;
        public static final int food_msg_delete_broke = 0x7f0b00cd;
        public static final int forget_password_text = 0x7f0b0048;
        public static final int get_message_broadcast = 0x7f0b0031;
        public static final int hello = 0x7f0b0149;
        public static final int history_clear_one_history_text = 0x7f0b00f2;
        public static final int history_clear_text = 0x7f0b00f3;
        public static final int history_email_title = 0x7f0b00f4;
        public static final int history_empty = 0x7f0b00f5;
        public static final int history_empty_detail = 0x7f0b00f6;
        public static final int history_send = 0x7f0b00f7;
        public static final int history_title = 0x7f0b00f8;
        public static final int hour_ago = 0x7f0b00db;
        public static final int latest = 0x7f0b00d8;
        public static final int logout_btn = 0x7f0b006a;
        public static final int maps_api_key = 0x7f0b0145;
        public static final int menu_encode_mecard = 0x7f0b00f9;
        public static final int menu_encode_vcard = 0x7f0b00fa;
        public static final int menu_settings = 0x7f0b00fb;
        public static final int menu_share = 0x7f0b00fc;
        public static final int minute_ago = 0x7f0b00dc;
        public static final int modify_password = 0x7f0b006b;
        public static final int mouth_ago = 0x7f0b00d4;
        public static final int movie_message = 0x7f0b008c;
        public static final int movie_name = 0x7f0b008b;
        public static final int msg_account_login = 0x7f0b0033;
        public static final int msg_account_login1 = 0x7f0b0032;
        public static final int msg_account_null = 0x7f0b0040;
        public static final int msg_bulk_mode_scanned = 0x7f0b00fd;
        public static final int msg_camera_framework_bug = 0x7f0b00fe;
        public static final int msg_complete = 0x7f0b00a9;
        public static final int msg_confirm_pwd = 0x7f0b004f;
        public static final int msg_default_format = 0x7f0b00ff;
        public static final int msg_default_meta = 0x7f0b0100;
        public static final int msg_default_mms_subject = 0x7f0b0101;
        public static final int msg_default_status = 0x7f0b0102;
        public static final int msg_default_time = 0x7f0b0103;
        public static final int msg_default_type = 0x7f0b0104;
        public static final int msg_delete = 0x7f0b0061;
        public static final int msg_delete_alert = 0x7f0b0063;
        public static final int msg_delete_broke = 0x7f0b00ca;
        public static final int msg_delete_coupon = 0x7f0b0062;
        public static final int msg_delete_coupons = 0x7f0b00a4;
        public static final int msg_delete_film_order = 0x7f0b00e0;
        public static final int msg_delete_film_prompt = 0x7f0b00a6;
        public static final int msg_delete_food_prompt = 0x7f0b00a5;
        public static final int msg_delete_newsbox_prompt = 0x7f0b00a7;
        public static final int msg_email_error = 0x7f0b0043;
        public static final int msg_encode_contents_failed = 0x7f0b0105;
        public static final int msg_fail = 0x7f0b004b;
        public static final int msg_hint_confirm_pwd = 0x7f0b0052;
        public static final int msg_hint_new_pwd = 0x7f0b0051;
        public static final int msg_hint_old_pwd = 0x7f0b0050;
        public static final int msg_intent_failed = 0x7f0b0106;
        public static final int msg_length_short = 0x7f0b0057;
        public static final int msg_length_short_new = 0x7f0b0056;
        public static final int msg_login_failed = 0x7f0b003d;
        public static final int msg_login_success = 0x7f0b003c;
        public static final int msg_logout_content = 0x7f0b0085;
        public static final int msg_logout_title = 0x7f0b0084;
        public static final int msg_modify_failed = 0x7f0b0046;
        public static final int msg_modify_password = 0x7f0b0044;
        public static final int msg_modify_success = 0x7f0b0045;
        public static final int msg_network_error = 0x7f0b00cf;
        public static final int msg_new_old_pwd = 0x7f0b0054;
        public static final int msg_new_old_same = 0x7f0b0055;
        public static final int msg_new_pwd = 0x7f0b004e;
        public static final int msg_nickname_null = 0x7f0b00bd;
        public static final int msg_old_pwd = 0x7f0b004d;
        public static final int msg_old_pwd_error = 0x7f0b0053;
        public static final int msg_operate = 0x7f0b0060;
        public static final int msg_password_inconsistent = 0x7f0b0042;
        public static final int msg_password_null = 0x7f0b0041;
        public static final int msg_pwd_reset = 0x7f0b004c;
        public static final int msg_redirect = 0x7f0b0107;
        public static final int msg_register_failed = 0x7f0b003f;
        public static final int msg_register_success = 0x7f0b003e;
        public static final int msg_remove_content = 0x7f0b0087;
        public static final int msg_remove_title = 0x7f0b0086;
        public static final int msg_save_failed = 0x7f0b00c0;
        public static final int msg_save_success = 0x7f0b00bf;
        public static final int msg_sbc_book_not_searchable = 0x7f0b0108;
        public static final int msg_sbc_failed = 0x7f0b0109;
        public static final int msg_sbc_no_page_returned = 0x7f0b010a;
        public static final int msg_sbc_page = 0x7f0b010b;
        public static final int msg_sbc_results = 0x7f0b010c;
        public static final int msg_sbc_searching_book = 0x7f0b010d;
        public static final int msg_sbc_snippet_unavailable = 0x7f0b010e;
        public static final int msg_server_error = 0x7f0b00ce;
        public static final int msg_share_explanation = 0x7f0b010f;
        public static final int msg_share_subject_line = 0x7f0b0110;
        public static final int msg_share_text = 0x7f0b0111;
        public static final int msg_success = 0x7f0b004a;
        public static final int msg_sure = 0x7f0b0112;
        public static final int msg_unkown = 0x7f0b0088;
        public static final int msg_unmount_usb = 0x7f0b0113;
        public static final int msg_update_avatar_failed = 0x7f0b00c2;
        public static final int msg_update_avatar_success = 0x7f0b00c1;
        public static final int msg_uploading = 0x7f0b00be;
        public static final int msg_write_null = 0x7f0b00a8;
        public static final int network_execute_error = 0x7f0b00d1;
        public static final int network_null = 0x7f0b00d0;
        public static final int newsbox_feedback_txt = 0x7f0b008a;
        public static final int next_btn = 0x7f0b005c;
        public static final int ok_btn = 0x7f0b0059;
        public static final int one_mouth_ago = 0x7f0b00d7;
        public static final int personal_center = 0x7f0b006c;
        public static final int play_time = 0x7f0b008d;
        public static final int please_insert_sdcard = 0x7f0b00bb;
        public static final int preferences_actions_title = 0x7f0b0114;
        public static final int preferences_auto_focus_title = 0x7f0b0115;
        public static final int preferences_bulk_mode_summary = 0x7f0b0116;
        public static final int preferences_bulk_mode_title = 0x7f0b0117;
        public static final int preferences_copy_to_clipboard_title = 0x7f0b0118;
        public static final int preferences_custom_product_search_summary = 0x7f0b0119;
        public static final int preferences_custom_product_search_title = 0x7f0b011a;
        public static final int preferences_decode_1D_title = 0x7f0b011b;
        public static final int preferences_decode_Data_Matrix_title = 0x7f0b011c;
        public static final int preferences_decode_QR_title = 0x7f0b011d;
        public static final int preferences_device_bug_workarounds_title = 0x7f0b011e;
        public static final int preferences_disable_continuous_focus_summary = 0x7f0b011f;
        public static final int preferences_disable_continuous_focus_title = 0x7f0b0120;
        public static final int preferences_disable_exposure_title = 0x7f0b0121;
        public static final int preferences_front_light_auto = 0x7f0b0122;
        public static final int preferences_front_light_off = 0x7f0b0123;
        public static final int preferences_front_light_on = 0x7f0b0124;
        public static final int preferences_front_light_summary = 0x7f0b0125;
        public static final int preferences_front_light_title = 0x7f0b0126;
        public static final int preferences_general_title = 0x7f0b0127;
        public static final int preferences_invert_scan_summary = 0x7f0b0128;
        public static final int preferences_invert_scan_title = 0x7f0b0129;
        public static final int preferences_name = 0x7f0b012a;
        public static final int preferences_play_beep_title = 0x7f0b012b;
        public static final int preferences_remember_duplicates_summary = 0x7f0b012c;
        public static final int preferences_remember_duplicates_title = 0x7f0b012d;
        public static final int preferences_result_title = 0x7f0b012e;
        public static final int preferences_scanning_title = 0x7f0b012f;
        public static final int preferences_search_country = 0x7f0b0130;
        public static final int preferences_supplemental_summary = 0x7f0b0131;
        public static final int preferences_supplemental_title = 0x7f0b0132;
        public static final int preferences_try_bsplus = 0x7f0b0133;
        public static final int preferences_try_bsplus_summary = 0x7f0b0134;
        public static final int preferences_vibrate_title = 0x7f0b0135;
        public static final int pull_to_load_loading_label = 0x7f0b0006;
        public static final int pull_to_load_pull_label = 0x7f0b0003;
        public static final int pull_to_load_release_label = 0x7f0b0004;
        public static final int pull_to_load_tap_label = 0x7f0b0005;
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0b0146;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0b0148;
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f0b0147;
        public static final int pull_to_refresh_pull_label = 0x7f0b0007;
        public static final int pull_to_refresh_refreshing_label = 0x7f0b000a;
        public static final int pull_to_refresh_release_label = 0x7f0b0008;
        public static final int pull_to_refresh_tap_label = 0x7f0b0009;
        public static final int push_name = 0x7f0b0030;
        public static final int renren_sdk_album_description_hint = 0x7f0b0016;
        public static final int renren_sdk_album_description_label = 0x7f0b0010;
        public static final int renren_sdk_album_location_hint = 0x7f0b0015;
        public static final int renren_sdk_album_location_label = 0x7f0b000f;
        public static final int renren_sdk_album_name_hint = 0x7f0b0014;
        public static final int renren_sdk_album_name_label = 0x7f0b000d;
        public static final int renren_sdk_album_visible_label = 0x7f0b000e;
        public static final int renren_sdk_cancel = 0x7f0b0012;
        public static final int renren_sdk_login = 0x7f0b0024;
        public static final int renren_sdk_long_status = 0x7f0b001e;
        public static final int renren_sdk_mobile_album = 0x7f0b0018;
        public static final int renren_sdk_object_init_error = 0x7f0b0020;
        public static final int renren_sdk_password = 0x7f0b0023;
        public static final int renren_sdk_pay_repair_btn_text = 0x7f0b0028;
        public static final int renren_sdk_pay_repair_order_amount = 0x7f0b002a;
        public static final int renren_sdk_pay_repair_order_bid = 0x7f0b002c;
        public static final int renren_sdk_pay_repair_order_des = 0x7f0b002d;
        public static final int renren_sdk_pay_repair_order_number = 0x7f0b0029;
        public static final int renren_sdk_pay_repair_order_status = 0x7f0b002e;
        public static final int renren_sdk_pay_repair_order_time = 0x7f0b002b;
        public static final int renren_sdk_pay_repair_overview = 0x7f0b0026;
        public static final int renren_sdk_pay_repair_remove_all = 0x7f0b0027;
        public static final int renren_sdk_photo_caption_hint = 0x7f0b0017;
        public static final int renren_sdk_publish_null_status_alert = 0x7f0b0021;
        public static final int renren_sdk_publish_status_hint = 0x7f0b001f;
        public static final int renren_sdk_status_cancel = 0x7f0b001d;
        public static final int renren_sdk_status_hint = 0x7f0b0019;
        public static final int renren_sdk_status_publish = 0x7f0b001c;
        public static final int renren_sdk_status_publish_failed = 0x7f0b001b;
        public static final int renren_sdk_status_publish_success = 0x7f0b001a;
        public static final int renren_sdk_submit = 0x7f0b0011;
        public static final int renren_sdk_title_label = 0x7f0b000b;
        public static final int renren_sdk_title_upload_label = 0x7f0b000c;
        public static final int renren_sdk_upload = 0x7f0b0013;
        public static final int renren_sdk_upload_photo_change_user = 0x7f0b0025;
        public static final int renren_sdk_username = 0x7f0b0022;
        public static final int result_address_book = 0x7f0b0136;
        public static final int result_calendar = 0x7f0b0137;
        public static final int result_email_address = 0x7f0b0138;
        public static final int result_geo = 0x7f0b0139;
        public static final int result_isbn = 0x7f0b013a;
        public static final int result_product = 0x7f0b013b;
        public static final int result_sms = 0x7f0b013c;
        public static final int result_tel = 0x7f0b013d;
        public static final int result_text = 0x7f0b013e;
        public static final int result_uri = 0x7f0b013f;
        public static final int result_wifi = 0x7f0b0140;
        public static final int sbc_name = 0x7f0b0141;
        public static final int seat_number = 0x7f0b008e;
        public static final int second_ago = 0x7f0b00dd;
        public static final int setting_about = 0x7f0b0151;
        public static final int setting_account = 0x7f0b014c;
        public static final int setting_collection = 0x7f0b014d;
        public static final int setting_guide = 0x7f0b014f;
        public static final int setting_nomal = 0x7f0b014b;
        public static final int setting_rank = 0x7f0b0150;
        public static final int setting_scan = 0x7f0b014e;
        public static final int setting_share = 0x7f0b0152;
        public static final int shop_detail = 0x7f0b00de;
        public static final int storage_is_full = 0x7f0b00bc;
        public static final int string_about_down = 0x7f0b0157;
        public static final int string_about_up = 0x7f0b0156;
        public static final int string_close = 0x7f0b0153;
        public static final int string_home_bottom = 0x7f0b0158;
        public static final int string_share = 0x7f0b0154;
        public static final int string_sina_weibo = 0x7f0b0155;
        public static final int takeout_earch_btstr = 0x7f0b0163;
        public static final int three_mouth_ago = 0x7f0b00d5;
        public static final int tips_title = 0x7f0b0058;
        public static final int title_appointment = 0x7f0b0073;
        public static final int title_coupons = 0x7f0b0076;
        public static final int title_disclose = 0x7f0b0074;
        public static final int title_film_seat_coupons = 0x7f0b007a;
        public static final int title_film_tuan_coupons = 0x7f0b0079;
        public static final int title_food_coupons = 0x7f0b0078;
        public static final int title_forget_password = 0x7f0b0047;
        public static final int title_login = 0x7f0b006f;
        public static final int title_movie_push = 0x7f0b00e1;
        public static final int title_movie_tickets = 0x7f0b0077;
        public static final int title_news_box = 0x7f0b0075;
        public static final int title_offer_details = 0x7f0b009c;
        public static final int title_offer_film_group_details = 0x7f0b007d;
        public static final int title_offer_film_seat_details = 0x7f0b007c;
        public static final int title_personal_info = 0x7f0b0071;
        public static final int title_point_query = 0x7f0b0072;
        public static final int title_qq = 0x7f0b007f;
        public static final int title_qq_bind = 0x7f0b0082;
        public static final int title_register = 0x7f0b0070;
        public static final int title_rr = 0x7f0b0080;
        public static final int title_rr_bind = 0x7f0b0083;
        public static final int title_sina_weibo = 0x7f0b007e;
        public static final int title_sina_weibo_bind = 0x7f0b0081;
        public static final int tuan_title = 0x7f0b0164;
        public static final int two_mouth_ago = 0x7f0b00d6;
        public static final int txt_account = 0x7f0b00b0;
        public static final int txt_address = 0x7f0b00b5;
        public static final int txt_again_input_pwd = 0x7f0b003a;
        public static final int txt_age = 0x7f0b00b3;
        public static final int txt_area = 0x7f0b00b7;
        public static final int txt_auto_login = 0x7f0b003b;
        public static final int txt_bind = 0x7f0b00c5;
        public static final int txt_birthday = 0x7f0b00b4;
        public static final int txt_choose = 0x7f0b00b6;
        public static final int txt_community = 0x7f0b00b9;
        public static final int txt_detalis_points = 0x7f0b0091;
        public static final int txt_dianying = 0x7f0b0093;
        public static final int txt_discount = 0x7f0b00a3;
        public static final int txt_domain_null = 0x7f0b00c3;
        public static final int txt_edit = 0x7f0b00ab;
        public static final int txt_gender = 0x7f0b00ae;
        public static final int txt_hot_comment = 0x7f0b00d3;
        public static final int txt_input_account = 0x7f0b0034;
        public static final int txt_input_address = 0x7f0b00ad;
        public static final int txt_input_email = 0x7f0b0049;
        public static final int txt_input_nickname = 0x7f0b00ac;
        public static final int txt_input_pwd = 0x7f0b0035;
        public static final int txt_jiaotong = 0x7f0b0094;
        public static final int txt_kge = 0x7f0b0097;
        public static final int txt_logout = 0x7f0b00c6;
        public static final int txt_man = 0x7f0b00b1;
        public static final int txt_meishi = 0x7f0b0092;
        public static final int txt_minsheng = 0x7f0b0095;
        public static final int txt_new_comment = 0x7f0b00d2;
        public static final int txt_nick = 0x7f0b00af;
        public static final int txt_not_use = 0x7f0b009b;
        public static final int txt_number = 0x7f0b009e;
        public static final int txt_offer_details = 0x7f0b00a0;
        public static final int txt_offer_film_group_details = 0x7f0b007b;
        public static final int txt_other_account = 0x7f0b0036;
        public static final int txt_other_qq = 0x7f0b0037;
        public static final int txt_other_rr = 0x7f0b0039;
        public static final int txt_other_xl = 0x7f0b0038;
        public static final int txt_point = 0x7f0b0098;
        public static final int txt_point_change = 0x7f0b009a;
        public static final int txt_profile = 0x7f0b00ba;
        public static final int txt_release_time = 0x7f0b00a1;
        public static final int txt_remove_bind = 0x7f0b00c4;
        public static final int txt_save = 0x7f0b00aa;
        public static final int txt_spending_type = 0x7f0b009d;
        public static final int txt_street = 0x7f0b00b8;
        public static final int txt_sum_point = 0x7f0b0099;
        public static final int txt_to = 0x7f0b00a2;
        public static final int txt_validity = 0x7f0b009f;
        public static final int txt_wenhua = 0x7f0b0096;
        public static final int txt_woman = 0x7f0b00b2;
        public static final int upgrade_btn = 0x7f0b005b;
        public static final int upgrade_context = 0x7f0b015a;
        public static final int upgrade_title = 0x7f0b0159;
        public static final int upload_menu_text_1 = 0x7f0b015f;
        public static final int upload_menu_text_2 = 0x7f0b0160;
        public static final int upload_menu_text_3 = 0x7f0b0161;
        public static final int upload_menu_text_4 = 0x7f0b0162;
        public static final int version_error = 0x7f0b015e;
        public static final int week_ago = 0x7f0b00d9;
        public static final int wifi_changing_network = 0x7f0b0142;
        public static final int wifi_ssid_label = 0x7f0b0143;
        public static final int wifi_type_label = 0x7f0b0144;
    }
    public static final class style {
        public static final int AnimationScanActivity = 0x7f0c002a;
        public static final int CustomCheckboxTheme = 0x7f0c0026;
        public static final int ScanActivity = 0x7f0c0029;
        public static final int TransparentTheme = 0x7f0c0028;
        public static final int activity_fullscreen_activity = 0x7f0c0014;
        public static final int activity_fullscreen_dialog = 0x7f0c0013;
        public static final int activity_fullscreen_inputMethod = 0x7f0c0015;
        public static final int activity_fullscreen_toast = 0x7f0c0016;
        public static final int activity_fullscreen_translucent = 0x7f0c0012;
        public static final int activity_noTitle_activity = 0x7f0c000f;
        public static final int activity_noTitle_activity_semitransparent = 0x7f0c0027;
        public static final int activity_noTitle_dialog = 0x7f0c000e;
        public static final int activity_noTitle_inputMethod = 0x7f0c0010;
        public static final int activity_noTitle_toast = 0x7f0c0011;
        public static final int activity_noTitle_translucent = 0x7f0c000d;
        public static final int activity_transparent = 0x7f0c0008;
        public static final int animation_activity = 0x7f0c0009;
        public static final int chat_content_date_style = 0x7f0c000a;
        public static final int chihuoRatingBar = 0x7f0c001b;
        public static final int dialog = 0x7f0c0001;
        public static final int dialog_menu = 0x7f0c0005;
        public static final int dialog_normal = 0x7f0c0017;
        public static final int dialog_pay = 0x7f0c0002;
        public static final int iAnimation = 0x7f0c0019;
        public static final int iAnimation_Activity = 0x7f0c001a;
        public static final int menu_anim_style = 0x7f0c0006;
        public static final int movie_ticket_popwindow_anim_style = 0x7f0c0018;
        public static final int my_coupons_text_style = 0x7f0c0004;
        public static final int newsbox_font = 0x7f0c000b;
        public static final int newsbox_font_normal = 0x7f0c000c;
        public static final int scoreCommentRatingBar = 0x7f0c001d;
        public static final int scoreRatingBar = 0x7f0c0007;
        public static final int scorebigRatingBar = 0x7f0c001c;
        public static final int style_button_goback = 0x7f0c001f;
        public static final int style_button_home = 0x7f0c001e;
        public static final int style_button_personal = 0x7f0c0020;
        public static final int style_button_search = 0x7f0c0021;
        public static final int style_button_map = 0x7f0c0022;
        public static final int style_button_edit = 0x7f0c0023;
        public static final int style_button_delete = 0x7f0c0024;
        public static final int style_button_more = 0x7f0c0025;
        public static final int text_photo_dialog = 0x7f0c0000;
        public static final int title_bar_text_style = 0x7f0c0003;
	}
    public static final class styleable {
        /**
             <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#allowSingleTap}
  attribute's value can be found in the {@link #MultiDirectionSlidingDrawer} array.


             
  @attr name com.bririvio.personal:allowSingleTap
        */
        public static final int MultiDirectionSlidingDrawer_allowSingleTap = 5;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#animateOnClick}
  attribute's value can be found in the {@link #MultiDirectionSlidingDrawer} array.


          
  @attr name com.bririvio.personal:animateOnClick
        */
        public static final int MultiDirectionSlidingDrawer_animateOnClick = 6;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#bottomOffset}
  attribute's value can be found in the {@link #MultiDirectionSlidingDrawer} array.


          
  @attr name com.bririvio.personal:bottomOffset
        */
        public static final int MultiDirectionSlidingDrawer_bottomOffset = 3;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#content}
  attribute's value can be found in the {@link #MultiDirectionSlidingDrawer} array.


          
  @attr name com.bririvio.personal:content
        */
        public static final int MultiDirectionSlidingDrawer_content = 2;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#direction}
  attribute's value can be found in the {@link #MultiDirectionSlidingDrawer} array.


          
  @attr name com.bririvio.personal:direction
        */
        public static final int MultiDirectionSlidingDrawer_direction = 0;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#handle}
  attribute's value can be found in the {@link #MultiDirectionSlidingDrawer} array.


          
  @attr name com.bririvio.personal:handle
        */
        public static final int MultiDirectionSlidingDrawer_handle = 1;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#topOffset}
  attribute's value can be found in the {@link #MultiDirectionSlidingDrawer} array.


          
  @attr name com.bririvio.personal:topOffset
        */
        public static final int MultiDirectionSlidingDrawer_topOffset = 4;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#ptrAdapterViewBackground}
  attribute's value can be found in the {@link #PullToRefresh} array.


          
  @attr name com.bririvio.personal:ptrAdapterViewBackground
        */
        public static final int PullToRefresh_ptrAdapterViewBackground = 0;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#ptrAnimationStyle}
  attribute's value can be found in the {@link #PullToRefresh} array.


          
  @attr name com.bririvio.personal:ptrAnimationStyle
        */
        public static final int PullToRefresh_ptrAnimationStyle = 13;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#ptrDrawable}
  attribute's value can be found in the {@link #PullToRefresh} array.


          
  @attr name com.bririvio.personal:ptrDrawable
        */
        public static final int PullToRefresh_ptrDrawable = 7;

        /**
  <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#ptrDrawableBottom}
  attribute's value can be found in the {@link #PullToRefresh} array.


  @attr name com.bririvio.personal:ptrDrawableBottom
 */
public static final int PullToRefresh_ptrDrawableBottom = 18;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#ptrDrawableEnd}
  attribute's value can be found in the {@link #PullToRefresh} array.


          
  @attr name com.bririvio.personal:ptrDrawableEnd
        */
        public static final int PullToRefresh_ptrDrawableEnd = 9;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#ptrDrawableStart}
  attribute's value can be found in the {@link #PullToRefresh} array.


          
  @attr name com.bririvio.personal:ptrDrawableStart
        */
        public static final int PullToRefresh_ptrDrawableStart = 8;

        /**
  <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#ptrDrawableTop}
  attribute's value can be found in the {@link #PullToRefresh} array.


  @attr name com.bririvio.personal:ptrDrawableTop
 */
public static final int PullToRefresh_ptrDrawableTop = 17;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#ptrHeaderBackground}
  attribute's value can be found in the {@link #PullToRefresh} array.


          
  @attr name com.bririvio.personal:ptrHeaderBackground
        */
        public static final int PullToRefresh_ptrHeaderBackground = 1;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#ptrHeaderSubTextColor}
  attribute's value can be found in the {@link #PullToRefresh} array.


          
  @attr name com.bririvio.personal:ptrHeaderSubTextColor
        */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 5;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#ptrHeaderTextAppearance}
  attribute's value can be found in the {@link #PullToRefresh} array.


          
  @attr name com.bririvio.personal:ptrHeaderTextAppearance
        */
        public static final int PullToRefresh_ptrHeaderTextAppearance = 11;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#ptrHeaderTextColor}
  attribute's value can be found in the {@link #PullToRefresh} array.


          
  @attr name com.bririvio.personal:ptrHeaderTextColor
        */
        public static final int PullToRefresh_ptrHeaderTextColor = 2;

        /**
  <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#ptrListViewExtrasEnabled}
  attribute's value can be found in the {@link #PullToRefresh} array.


  @attr name com.bririvio.personal:ptrListViewExtrasEnabled
 */
public static final int PullToRefresh_ptrListViewExtrasEnabled = 15;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#ptrMode}
  attribute's value can be found in the {@link #PullToRefresh} array.


          
  @attr name com.bririvio.personal:ptrMode
        */
        public static final int PullToRefresh_ptrMode = 3;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#ptrOverScroll}
  attribute's value can be found in the {@link #PullToRefresh} array.


          
  @attr name com.bririvio.personal:ptrOverScroll
        */
        public static final int PullToRefresh_ptrOverScroll = 10;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#ptrRefreshableViewBackground}
  attribute's value can be found in the {@link #PullToRefresh} array.


          
  @attr name com.bririvio.personal:ptrRefreshableViewBackground
        */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 4;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#ptrRotateDrawableWhilePulling}
  attribute's value can be found in the {@link #PullToRefresh} array.


          
  @attr name com.bririvio.personal:ptrRotateDrawableWhilePulling
        */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 16;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#ptrScrollingWhileRefreshingEnabled}
  attribute's value can be found in the {@link #PullToRefresh} array.


          
  @attr name com.bririvio.personal:ptrScrollingWhileRefreshingEnabled
        */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 14;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#ptrShowIndicator}
  attribute's value can be found in the {@link #PullToRefresh} array.


          
  @attr name com.bririvio.personal:ptrShowIndicator
        */
        public static final int PullToRefresh_ptrShowIndicator = 6;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#ptrSubHeaderTextAppearance}
  attribute's value can be found in the {@link #PullToRefresh} array.


          
  @attr name com.bririvio.personal:ptrSubHeaderTextAppearance
        */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 12;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#roundHeight}
  attribute's value can be found in the {@link #RoundAngleImageView} array.


          
  @attr name com.bririvio.personal:roundHeight
        */
        public static final int RoundAngleImageView_roundHeight = 1;

        /**
  <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#roundWidth}
  attribute's value can be found in the {@link #RoundAngleImageView} array.


  @attr name com.bririvio.personal:roundWidth
 */
public static final int RoundAngleImageView_roundWidth = 0;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#default_checked_tab}
  attribute's value can be found in the {@link #TabSwitcher} array.


          
  @attr name com.bririvio.personal:default_checked_tab
        */
        public static final int TabSwitcher_default_checked_tab = 15;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#icon_height}
  attribute's value can be found in the {@link #TabSwitcher} array.


          
  @attr name com.bririvio.personal:icon_height
        */
        public static final int TabSwitcher_icon_height = 5;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#icon_width}
  attribute's value can be found in the {@link #TabSwitcher} array.


          
  @attr name com.bririvio.personal:icon_width
        */
        public static final int TabSwitcher_icon_width = 4;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#label_text_checked_color}
  attribute's value can be found in the {@link #TabSwitcher} array.


          
  @attr name com.bririvio.personal:label_text_checked_color
        */
        public static final int TabSwitcher_label_text_checked_color = 8;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#label_text_color}
  attribute's value can be found in the {@link #TabSwitcher} array.


          
  @attr name com.bririvio.personal:label_text_color
        */
        public static final int TabSwitcher_label_text_color = 7;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#label_text_size}
  attribute's value can be found in the {@link #TabSwitcher} array.


          
  @attr name com.bririvio.personal:label_text_size
        */
        public static final int TabSwitcher_label_text_size = 6;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#tab_background}
  attribute's value can be found in the {@link #TabSwitcher} array.


          
  @attr name com.bririvio.personal:tab_background
        */
        public static final int TabSwitcher_tab_background = 9;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#tab_checked_background}
  attribute's value can be found in the {@link #TabSwitcher} array.


          
  @attr name com.bririvio.personal:tab_checked_background
        */
        public static final int TabSwitcher_tab_checked_background = 0;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#tab_icons}
  attribute's value can be found in the {@link #TabSwitcher} array.


          
  @attr name com.bririvio.personal:tab_icons
        */
        public static final int TabSwitcher_tab_icons = 1;

        /**
  <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#tab_icons_checked}
  attribute's value can be found in the {@link #TabSwitcher} array.


  @attr name com.bririvio.personal:tab_icons_checked
 */
public static final int TabSwitcher_tab_icons_checked = 2;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#tab_labels}
  attribute's value can be found in the {@link #TabSwitcher} array.


          
  @attr name com.bririvio.personal:tab_labels
        */
        public static final int TabSwitcher_tab_labels = 3;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#tab_padding}
  attribute's value can be found in the {@link #TabSwitcher} array.


          
  @attr name com.bririvio.personal:tab_padding
        */
        public static final int TabSwitcher_tab_padding = 10;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#tab_padding_bottom}
  attribute's value can be found in the {@link #TabSwitcher} array.


          
  @attr name com.bririvio.personal:tab_padding_bottom
        */
        public static final int TabSwitcher_tab_padding_bottom = 13;

        /**
  <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#tab_padding_left}
  attribute's value can be found in the {@link #TabSwitcher} array.


  @attr name com.bririvio.personal:tab_padding_left
 */
public static final int TabSwitcher_tab_padding_left = 11;

        /**
          <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#tab_padding_right}
  attribute's value can be found in the {@link #TabSwitcher} array.


          
  @attr name com.bririvio.personal:tab_padding_right
        */
        public static final int TabSwitcher_tab_padding_right = 12;

        /**
  <p>This symbol is the offset where the {@link com.bririvio.personal.R.attr#tab_padding_top}
  attribute's value can be found in the {@link #TabSwitcher} array.


  @attr name com.bririvio.personal:tab_padding_top
 */
public static final int TabSwitcher_tab_padding_top = 14;

        /**
             Attributes that can be used with a MultiDirectionSlidingDrawer.
             <p>Includes the following attributes:</p>
             <table>
             <colgroup align="left" />
             <colgroup align="left" />
             <tr><th>Attribute</th><th>Description</th></tr>
             <tr><td><code>{@link #MultiDirectionSlidingDrawer_allowSingleTap com.bririvio.personal:allowSingleTap}</code></td><td></td></tr>
             <tr><td><code>{@link #MultiDirectionSlidingDrawer_animateOnClick com.bririvio.personal:animateOnClick}</code></td><td></td></tr>
             <tr><td><code>{@link #MultiDirectionSlidingDrawer_bottomOffset com.bririvio.personal:bottomOffset}</code></td><td></td></tr>
             <tr><td><code>{@link #MultiDirectionSlidingDrawer_content com.bririvio.personal:content}</code></td><td></td></tr>
             <tr><td><code>{@link #MultiDirectionSlidingDrawer_direction com.bririvio.personal:direction}</code></td><td></td></tr>
             <tr><td><code>{@link #MultiDirectionSlidingDrawer_handle com.bririvio.personal:handle}</code></td><td></td></tr>
             <tr><td><code>{@link #MultiDirectionSlidingDrawer_topOffset com.bririvio.personal:topOffset}</code></td><td></td></tr>
             </table>
             @see #MultiDirectionSlidingDrawer_allowSingleTap
  @see #MultiDirectionSlidingDrawer_animateOnClick
  @see #MultiDirectionSlidingDrawer_bottomOffset
  @see #MultiDirectionSlidingDrawer_content
  @see #MultiDirectionSlidingDrawer_direction
  @see #MultiDirectionSlidingDrawer_handle
  @see #MultiDirectionSlidingDrawer_topOffset
        */
        public static final int[] MultiDirectionSlidingDrawer = new int[] {
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a, 0x7f01000b, 0x7f01000c
        };
        /**
             Attributes that can be used with a PullToRefresh.
             <p>Includes the following attributes:</p>
             <table>
             <colgroup align="left" />
             <colgroup align="left" />
             <tr><th>Attribute</th><th>Description</th></tr>
             <tr><td><code>{@link #PullToRefresh_ptrAdapterViewBackground com.bririvio.personal:ptrAdapterViewBackground}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrAnimationStyle com.bririvio.personal:ptrAnimationStyle}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrDrawable com.bririvio.personal:ptrDrawable}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrDrawableBottom com.bririvio.personal:ptrDrawableBottom}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrDrawableEnd com.bririvio.personal:ptrDrawableEnd}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrDrawableStart com.bririvio.personal:ptrDrawableStart}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrDrawableTop com.bririvio.personal:ptrDrawableTop}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrHeaderBackground com.bririvio.personal:ptrHeaderBackground}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrHeaderSubTextColor com.bririvio.personal:ptrHeaderSubTextColor}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrHeaderTextAppearance com.bririvio.personal:ptrHeaderTextAppearance}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrHeaderTextColor com.bririvio.personal:ptrHeaderTextColor}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrListViewExtrasEnabled com.bririvio.personal:ptrListViewExtrasEnabled}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrMode com.bririvio.personal:ptrMode}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrOverScroll com.bririvio.personal:ptrOverScroll}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrRefreshableViewBackground com.bririvio.personal:ptrRefreshableViewBackground}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrRotateDrawableWhilePulling com.bririvio.personal:ptrRotateDrawableWhilePulling}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrScrollingWhileRefreshingEnabled com.bririvio.personal:ptrScrollingWhileRefreshingEnabled}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrShowIndicator com.bririvio.personal:ptrShowIndicator}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrSubHeaderTextAppearance com.bririvio.personal:ptrSubHeaderTextAppearance}</code></td><td></td></tr>
             </table>
             @see #PullToRefresh_ptrAdapterViewBackground
  @see #PullToRefresh_ptrAnimationStyle
  @see #PullToRefresh_ptrDrawable
  @see #PullToRefresh_ptrDrawableBottom
  @see #PullToRefresh_ptrDrawableEnd
  @see #PullToRefresh_ptrDrawableStart
  @see #PullToRefresh_ptrDrawableTop
  @see #PullToRefresh_ptrHeaderBackground
  @see #PullToRefresh_ptrHeaderSubTextColor
  @see #PullToRefresh_ptrHeaderTextAppearance
  @see #PullToRefresh_ptrHeaderTextColor
  @see #PullToRefresh_ptrListViewExtrasEnabled
  @see #PullToRefresh_ptrMode
  @see #PullToRefresh_ptrOverScroll
  @see #PullToRefresh_ptrRefreshableViewBackground
  @see #PullToRefresh_ptrRotateDrawableWhilePulling
  @see #PullToRefresh_ptrScrollingWhileRefreshingEnabled
  @see #PullToRefresh_ptrShowIndicator
  @see #PullToRefresh_ptrSubHeaderTextAppearance
        */
        public static final int[] PullToRefresh = new int[] {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
            0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024,
            0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028,
            0x7f010029, 0x7f01002a, 0x7f01002b
        };
		/**
  <p>Attributes that can be used with a RoundAngleImageView.
  <p>Includes the following attributes:</p>
  <table>
  <colgroup align="left" />
  <colgroup align="left" />
  <tr><th>Attribute</th><th>Description</th></tr>
  <tr><td><code>{@link #RoundAngleImageView_roundHeight com.bririvio.personal:roundHeight}</code></td><td></td></tr>
  <tr><td><code>{@link #RoundAngleImageView_roundWidth com.bririvio.personal:roundWidth}</code></td><td></td></tr>
  </table>
  @see #RoundAngleImageView_roundHeight
  @see #RoundAngleImageView_roundWidth
 */
public static final int[] RoundAngleImageView = new int[] {
            0x7f010004, 0x7f010005
        };
        /**
             Attributes that can be used with a TabSwitcher.
             <p>Includes the following attributes:</p>
             <table>
             <colgroup align="left" />
             <colgroup align="left" />
             <tr><th>Attribute</th><th>Description</th></tr>
             <tr><td><code>{@link #TabSwitcher_default_checked_tab com.bririvio.personal:default_checked_tab}</code></td><td></td></tr>
             <tr><td><code>{@link #TabSwitcher_icon_height com.bririvio.personal:icon_height}</code></td><td></td></tr>
             <tr><td><code>{@link #TabSwitcher_icon_width com.bririvio.personal:icon_width}</code></td><td></td></tr>
             <tr><td><code>{@link #TabSwitcher_label_text_checked_color com.bririvio.personal:label_text_checked_color}</code></td><td></td></tr>
             <tr><td><code>{@link #TabSwitcher_label_text_color com.bririvio.personal:label_text_color}</code></td><td></td></tr>
             <tr><td><code>{@link #TabSwitcher_label_text_size com.bririvio.personal:label_text_size}</code></td><td></td></tr>
             <tr><td><code>{@link #TabSwitcher_tab_background com.bririvio.personal:tab_background}</code></td><td></td></tr>
             <tr><td><code>{@link #TabSwitcher_tab_checked_background com.bririvio.personal:tab_checked_background}</code></td><td></td></tr>
             <tr><td><code>{@link #TabSwitcher_tab_icons com.bririvio.personal:tab_icons}</code></td><td></td></tr>
             <tr><td><code>{@link #TabSwitcher_tab_icons_checked com.bririvio.personal:tab_icons_checked}</code></td><td></td></tr>
             <tr><td><code>{@link #TabSwitcher_tab_labels com.bririvio.personal:tab_labels}</code></td><td></td></tr>
             <tr><td><code>{@link #TabSwitcher_tab_padding com.bririvio.personal:tab_padding}</code></td><td></td></tr>
             <tr><td><code>{@link #TabSwitcher_tab_padding_bottom com.bririvio.personal:tab_padding_bottom}</code></td><td></td></tr>
             <tr><td><code>{@link #TabSwitcher_tab_padding_left com.bririvio.personal:tab_padding_left}</code></td><td></td></tr>
             <tr><td><code>{@link #TabSwitcher_tab_padding_right com.bririvio.personal:tab_padding_right}</code></td><td></td></tr>
             <tr><td><code>{@link #TabSwitcher_tab_padding_top com.bririvio.personal:tab_padding_top}</code></td><td></td></tr>
             </table>
             @see #TabSwitcher_default_checked_tab
  @see #TabSwitcher_icon_height
  @see #TabSwitcher_icon_width
  @see #TabSwitcher_label_text_checked_color
  @see #TabSwitcher_label_text_color
  @see #TabSwitcher_label_text_size
  @see #TabSwitcher_tab_background
  @see #TabSwitcher_tab_checked_background
  @see #TabSwitcher_tab_icons
  @see #TabSwitcher_tab_icons_checked
  @see #TabSwitcher_tab_labels
  @see #TabSwitcher_tab_padding
  @see #TabSwitcher_tab_padding_bottom
  @see #TabSwitcher_tab_padding_left
  @see #TabSwitcher_tab_padding_right
  @see #TabSwitcher_tab_padding_top
        */
        public static final int[] TabSwitcher = new int[] {
            0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
            0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
            0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
            0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c
        };
    }
    public static final class xml {
        public static final int preferences=0x7f050000;
    }
}
