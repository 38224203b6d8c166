package net.velvovik.wed;

public final class R {

	public static final class drawable
	{


		public static final int rc_default_discussion_portrait=0x7f020133;


		public static final int rc_default_img_text=0x7f020134;


		public static final int rc_default_portrait=0x7f020135;


		public static final int rc_dialog_edit_bg=0x7f020136;


		public static final int rc_edit_bg=0x7f020137;


		public static final int rc_emotion_bg=0x7f020138;


		public static final int rc_from_play_voice_one=0x7f020139;


		public static final int rc_from_play_voice_three=0x7f02013a;


		public static final int rc_from_play_voice_two=0x7f02013b;


		public static final int rc_group_default_portrait=0x7f02013c;


		public static final int rc_hands_free=0x7f02013d;


		public static final int rc_hands_free_disable=0x7f02013e;


		public static final int rc_hands_free_down=0x7f02013f;


		public static final int rc_ic_atfriend_search=0x7f020140;


		public static final int rc_ic_camera=0x7f020141;


		public static final int rc_ic_camera_hover=0x7f020142;


		public static final int rc_ic_camera_normal=0x7f020143;


		public static final int rc_ic_delete=0x7f020144;


		public static final int rc_ic_empty_list=0x7f020145;


		public static final int rc_ic_launcher=0x7f020146;


		public static final int rc_ic_location=0x7f020147;


		public static final int rc_ic_location_hover=0x7f020148;


		public static final int rc_ic_location_item=0x7f020149;


		public static final int rc_ic_location_normal=0x7f02014a;


		public static final int rc_ic_message_block=0x7f02014b;


		public static final int rc_ic_notice=0x7f02014c;


		public static final int rc_ic_phone=0x7f02014d;


		public static final int rc_ic_phone_hover=0x7f02014e;


		public static final int rc_ic_phone_normal=0x7f02014f;


		public static final int rc_ic_pic=0x7f020150;


		public static final int rc_ic_pic_hover=0x7f020151;


		public static final int rc_ic_pic_normal=0x7f020152;


		public static final int rc_ic_portrait=0x7f020153;


		public static final int rc_ic_setting_friends_add=0x7f020154;


		public static final int rc_ic_setting_friends_delete=0x7f020155;


		public static final int rc_ic_warning=0x7f020156;


		public static final int rc_image_download_failure=0x7f020157;


		public static final int rc_mebmer_delete=0x7f020158;


		public static final int rc_message_bar_add=0x7f020159;


		public static final int rc_message_bar_keyboard=0x7f02015a;


		public static final int rc_message_bar_vioce_icon=0x7f02015b;


		public static final int rc_multi_choice_disable=0x7f02015c;


		public static final int rc_multi_choice_hover=0x7f02015d;


		public static final int rc_multi_choice_normal=0x7f02015e;


		public static final int rc_new_message=0x7f02015f;


		public static final int rc_progress_rotate=0x7f020160;


		public static final int rc_progress_round=0x7f020161;


		public static final int rc_radio_button_off=0x7f020162;


		public static final int rc_radio_button_on=0x7f020163;


		public static final int rc_receive_voice_anim=0x7f020164;


		public static final int rc_select_friend_disable=0x7f020165;


		public static final int rc_select_friend_hover=0x7f020166;


		public static final int rc_select_friend_normal=0x7f020167;


		public static final int rc_select_friends_selector=0x7f020168;


		public static final int rc_send_hover=0x7f020169;


		public static final int rc_send_normal=0x7f02016a;


		public static final int rc_send_selector=0x7f02016b;


		public static final int rc_send_voice_anim=0x7f02016c;


		public static final int rc_setting_selector=0x7f02016d;


		public static final int rc_smiley_hover=0x7f02016e;


		public static final int rc_smiley_normal=0x7f02016f;


		public static final int rc_smiley_selector=0x7f020170;


		public static final int rc_sound_off=0x7f020171;


		public static final int rc_sound_off_disable=0x7f020172;


		public static final int rc_sound_off_down=0x7f020173;


		public static final int rc_switch_btn=0x7f020174;


		public static final int rc_to_play_voice_one=0x7f020175;


		public static final int rc_to_play_voice_three=0x7f020176;


		public static final int rc_to_play_voice_two=0x7f020177;


		public static final int rc_vioce_hover=0x7f020178;


		public static final int rc_vioce_normal=0x7f020179;


		public static final int rc_voice_icon_left=0x7f02017a;


		public static final int rc_voice_icon_right=0x7f02017b;


		public static final int rc_voice_message_unread=0x7f02017c;


		public static final int rc_voice_selector=0x7f02017d;


		public static final int rc_volume_four=0x7f02017e;


		public static final int rc_volume_one=0x7f02017f;


		public static final int rc_volume_three=0x7f020180;


		public static final int rc_volume_two=0x7f020181;


		public static final int rc_volume_zero=0x7f020182;


		public static final int rediobtn_backgroud_selecter=0x7f020183;


		public static final int register_btn=0x7f020184;


		public static final int renzheng_checkpatt=0x7f020185;


		public static final int renzheng_dialog_bgcorners=0x7f020186;


		public static final int renzheng_editor=0x7f020187;


		public static final int renzheng_rbtnselect=0x7f020188;


		public static final int renzheng_unclick=0x7f020189;


		public static final int renzhengclick=0x7f02018a;


		public static final int renzhengdemo=0x7f02018b;


		public static final int renzhengkuang=0x7f02018c;


		public static final int renzhengpattern_image=0x7f02018d;


		public static final int resetbg_corner=0x7f02018e;


		public static final int resetpwd_btnbg=0x7f02018f;


		public static final int rili_icon=0x7f020190;


		public static final int rounded_stroke_1dp_grey=0x7f020191;


		public static final int roundimageloading=0x7f020192;


		public static final int search=0x7f020193;


		public static final int search_bg=0x7f020194;


		public static final int search_btn=0x7f020195;


		public static final int search_clear_normal=0x7f020196;


		public static final int search_clear_pressed=0x7f020197;


		public static final int search_detail_cust_title_right=0x7f020198;


		public static final int search_detail_order=0x7f020199;


		public static final int search_fragment_line=0x7f02019a;


		public static final int search_fragment_textcolor=0x7f02019b;


		public static final int search_home_cust_title_left=0x7f02019c;


		public static final int search_order_haopin=0x7f02019d;


		public static final int search_order_juli=0x7f02019e;


		public static final int search_order_shoucang=0x7f02019f;


		public static final int search_order_suiji=0x7f0201a0;


		public static final int search_shaixuan=0x7f0201a1;


		public static final int search_shaixuan1=0x7f0201a2;


		public static final int search_shaixuan2=0x7f0201a3;


		public static final int select=0x7f0201a4;


		public static final int serch_friends=0x7f0201a5;


		public static final int sex_dui=0x7f0201a6;


		public static final int shaixuan_btn=0x7f0201a7;


		public static final int shaixuan_icon=0x7f0201a8;


		public static final int shaixuanbiaoqian=0x7f0201a9;


		public static final int shaixuanbiaoqian_hui=0x7f0201aa;


		public static final int shanchu_s2x=0x7f0201ab;


		public static final int shanchulianxiren1=0x7f0201ac;


		public static final int shanchulianxiren2=0x7f0201ad;


		public static final int shexiangji_2=0x7f0201ae;


		public static final int shexiangshi=0x7f0201af;


		public static final int sheyingshi=0x7f0201b0;


		public static final int shijian_icon=0x7f0201b1;


		public static final int shijianzhou_bgline=0x7f0201b2;


		public static final int shipin_2x=0x7f0201b3;


		public static final int shipinbofang=0x7f0201b4;


		public static final int shoucang=0x7f0201b5;


		public static final int shoucang1=0x7f0201b6;


		public static final int shoucang_normal=0x7f0201b7;


		public static final int shoucang_selected=0x7f0201b8;


		public static final int shoumoney=0x7f0201b9;


		public static final int shouqi=0x7f0201ba;


		public static final int show_shoucang2=0x7f0201bb;


		public static final int sosuo=0x7f0201bc;


		public static final int sucaibiaoqian_bg=0x7f0201bd;


		public static final int sucaibiaoqian_kong=0x7f0201be;


		public static final int sucaidialog_corners=0x7f0201bf;


		public static final int sucaishouqijiantou=0x7f0201c0;


		public static final int suiji_normal=0x7f0201c1;


		public static final int suiji_selected=0x7f0201c2;


		public static final int switching_bai=0x7f0201c3;


		public static final int switching_bg=0x7f0201c4;


		public static final int switching_hong=0x7f0201c5;


		public static final int sy_fenlei_butt=0x7f0201c6;


		public static final int sy_fenlei_butt_s=0x7f0201c7;


		public static final int sy_goutong_butt=0x7f0201c8;


		public static final int sy_goutong_butt_s=0x7f0201c9;


		public static final int sy_me_butt=0x7f0201ca;


		public static final int sy_me_butt_s=0x7f0201cb;


		public static final int sy_zhuye_butt=0x7f0201cc;


		public static final int sy_zhuye_butt_s=0x7f0201cd;


		public static final int t_loading_bg=0x7f0201ce;


		public static final int tb_munion_icon=0x7f0201cf;


		public static final int tb_munion_item_selector=0x7f0201d0;


		public static final int tianjiafriend=0x7f0201d1;


		public static final int tianjialianxiren1=0x7f0201d2;


		public static final int tianjialianxiren1wu=0x7f0201d3;


		public static final int tianjialianxiren2=0x7f0201d4;


		public static final int tianjialianxiren2wu=0x7f0201d5;


		public static final int tianpinshi=0x7f0201d6;


		public static final int tixing_check=0x7f0201d7;


		public static final int tixing_check_s=0x7f0201d8;


		public static final int toast_bg=0x7f0201d9;


		public static final int touming_banyuan=0x7f0201da;


		public static final int touming_bg=0x7f0201db;


		public static final int touxiang=0x7f0201dc;


		public static final int touxiang_transparent=0x7f0201dd;


		public static final int tupian_2x=0x7f0201de;


		public static final int u1f004=0x7f0201df;


		public static final int u1f30f=0x7f0201e0;


		public static final int u1f319=0x7f0201e1;


		public static final int u1f332=0x7f0201e2;


		public static final int u1f339=0x7f0201e3;


		public static final int u1f33b=0x7f0201e4;


		public static final int u1f349=0x7f0201e5;


		public static final int u1f356=0x7f0201e6;


		public static final int u1f35a=0x7f0201e7;


		public static final int u1f366=0x7f0201e8;


		public static final int u1f36b=0x7f0201e9;


		public static final int u1f377=0x7f0201ea;


		public static final int u1f37b=0x7f0201eb;


		public static final int u1f381=0x7f0201ec;


		public static final int u1f382=0x7f0201ed;


		public static final int u1f384=0x7f0201ee;


		public static final int u1f389=0x7f0201ef;


		public static final int u1f393=0x7f0201f0;


		public static final int u1f3a4=0x7f0201f1;


		public static final int u1f3b2=0x7f0201f2;


		public static final int u1f3b5=0x7f0201f3;


		public static final int u1f3c0=0x7f0201f4;


		public static final int u1f3c2=0x7f0201f5;


		public static final int u1f3e1=0x7f0201f6;


		public static final int u1f434=0x7f0201f7;


		public static final int u1f436=0x7f0201f8;


		public static final int u1f437=0x7f0201f9;


		public static final int u1f44a=0x7f0201fa;


		public static final int u1f44c=0x7f0201fb;


		public static final int u1f44d=0x7f0201fc;


		public static final int u1f44e=0x7f0201fd;


		public static final int u1f44f=0x7f0201fe;


		public static final int u1f451=0x7f0201ff;


		public static final int u1f46a=0x7f020200;


		public static final int u1f46b=0x7f020201;


		public static final int u1f47b=0x7f020202;


		public static final int u1f47c=0x7f020203;


		public static final int u1f47d=0x7f020204;


		public static final int u1f47f=0x7f020205;


		public static final int u1f484=0x7f020206;


		public static final int u1f48a=0x7f020207;


		public static final int u1f48b=0x7f020208;


		public static final int u1f48d=0x7f020209;


		public static final int u1f494=0x7f02020a;


		public static final int u1f4a1=0x7f02020b;


		public static final int u1f4a2=0x7f02020c;


		public static final int u1f4a3=0x7f02020d;


		public static final int u1f4a4=0x7f02020e;


		public static final int u1f4a9=0x7f02020f;


		public static final int u1f4aa=0x7f020210;


		public static final int u1f4b0=0x7f020211;


		public static final int u1f4da=0x7f020212;


		public static final int u1f4de=0x7f020213;


		public static final int u1f4e2=0x7f020214;


		public static final int u1f525=0x7f020215;


		public static final int u1f52b=0x7f020216;


		public static final int u1f556=0x7f020217;


		public static final int u1f600=0x7f020218;


		public static final int u1f601=0x7f020219;


		public static final int u1f602=0x7f02021a;


		public static final int u1f603=0x7f02021b;


		public static final int u1f605=0x7f02021c;


		public static final int u1f606=0x7f02021d;


		public static final int u1f607=0x7f02021e;


		public static final int u1f608=0x7f02021f;


		public static final int u1f609=0x7f020220;


		public static final int u1f60a=0x7f020221;


		public static final int u1f60b=0x7f020222;


		public static final int u1f60c=0x7f020223;


		public static final int u1f60d=0x7f020224;


		public static final int u1f60e=0x7f020225;


		public static final int u1f60f=0x7f020226;


		public static final int u1f611=0x7f020227;


		public static final int u1f612=0x7f020228;


		public static final int u1f613=0x7f020229;


		public static final int u1f614=0x7f02022a;


		public static final int u1f615=0x7f02022b;


		public static final int u1f616=0x7f02022c;


		public static final int u1f618=0x7f02022d;


		public static final int u1f61a=0x7f02022e;


		public static final int u1f61c=0x7f02022f;


		public static final int u1f61d=0x7f020230;


		public static final int u1f61e=0x7f020231;


		public static final int u1f61f=0x7f020232;


		public static final int u1f621=0x7f020233;


		public static final int u1f622=0x7f020234;


		public static final int u1f623=0x7f020235;


		public static final int u1f624=0x7f020236;


		public static final int u1f628=0x7f020237;


		public static final int u1f629=0x7f020238;


		public static final int u1f62a=0x7f020239;


		public static final int u1f62b=0x7f02023a;


		public static final int u1f62c=0x7f02023b;


		public static final int u1f62d=0x7f02023c;


		public static final int u1f62e=0x7f02023d;


		public static final int u1f62f=0x7f02023e;


		public static final int u1f630=0x7f02023f;


		public static final int u1f631=0x7f020240;


		public static final int u1f632=0x7f020241;


		public static final int u1f633=0x7f020242;


		public static final int u1f634=0x7f020243;


		public static final int u1f635=0x7f020244;


		public static final int u1f636=0x7f020245;


		public static final int u1f637=0x7f020246;


		public static final int u1f648=0x7f020247;


		public static final int u1f649=0x7f020248;


		public static final int u1f64a=0x7f020249;


		public static final int u1f64f=0x7f02024a;


		public static final int u1f680=0x7f02024b;


		public static final int u1f6ab=0x7f02024c;


		public static final int u1f6b2=0x7f02024d;


		public static final int u1f6bf=0x7f02024e;


		public static final int u23f0=0x7f02024f;


		public static final int u23f3=0x7f020250;


		public static final int u2600=0x7f020251;


		public static final int u2601=0x7f020252;


		public static final int u2614=0x7f020253;


		public static final int u2615=0x7f020254;


		public static final int u261d=0x7f020255;


		public static final int u263a=0x7f020256;


		public static final int u26a1=0x7f020257;


		public static final int u26bd=0x7f020258;


		public static final int u26c4=0x7f020259;


		public static final int u26c5=0x7f02025a;


		public static final int u270a=0x7f02025b;


		public static final int u270b=0x7f02025c;


		public static final int u270c=0x7f02025d;


		public static final int u270f=0x7f02025e;


		public static final int u2744=0x7f02025f;


		public static final int u2b50=0x7f020260;


		public static final int ugc_showeditor_itembg=0x7f020261;


		public static final int umeng_common_gradient_green=0x7f020262;


		public static final int umeng_common_gradient_orange=0x7f020263;


		public static final int umeng_common_gradient_red=0x7f020264;


		public static final int umeng_socialize_action_back=0x7f020265;


		public static final int umeng_socialize_action_back_normal=0x7f020266;


		public static final int umeng_socialize_action_back_selected=0x7f020267;


		public static final int umeng_socialize_at_button=0x7f020268;


		public static final int umeng_socialize_at_normal=0x7f020269;


		public static final int umeng_socialize_at_selected=0x7f02026a;


		public static final int umeng_socialize_bind_bg=0x7f02026b;


		public static final int umeng_socialize_button_blue=0x7f02026c;


		public static final int umeng_socialize_button_grey=0x7f02026d;


		public static final int umeng_socialize_button_grey_blue=0x7f02026e;


		public static final int umeng_socialize_button_login=0x7f02026f;


		public static final int umeng_socialize_button_login_normal=0x7f020270;


		public static final int umeng_socialize_button_login_pressed=0x7f020271;


		public static final int umeng_socialize_button_red=0x7f020272;


		public static final int umeng_socialize_button_red_blue=0x7f020273;


		public static final int umeng_socialize_button_white=0x7f020274;


		public static final int umeng_socialize_button_white_blue=0x7f020275;


		public static final int umeng_socialize_default_avatar=0x7f020276;


		public static final int umeng_socialize_douban_off=0x7f020277;


		public static final int umeng_socialize_douban_on=0x7f020278;


		public static final int umeng_socialize_facebook=0x7f020279;


		public static final int umeng_socialize_fade_in=0x7f02027a;


		public static final int umeng_socialize_fade_out=0x7f02027b;


		public static final int umeng_socialize_fetch_image=0x7f02027c;


		public static final int umeng_socialize_follow_check=0x7f02027d;


		public static final int umeng_socialize_follow_off=0x7f02027e;


		public static final int umeng_socialize_follow_on=0x7f02027f;


		public static final int umeng_socialize_google=0x7f020280;


		public static final int umeng_socialize_light_bar_bg=0x7f020281;


		public static final int umeng_socialize_light_bar_bg_pad=0x7f020282;


		public static final int umeng_socialize_location_ic=0x7f020283;


		public static final int umeng_socialize_location_off=0x7f020284;


		public static final int umeng_socialize_location_on=0x7f020285;


		public static final int umeng_socialize_nav_bar_bg=0x7f020286;


		public static final int umeng_socialize_nav_bar_bg_pad=0x7f020287;


		public static final int umeng_socialize_oauth_check=0x7f020288;


		public static final int umeng_socialize_oauth_check_off=0x7f020289;


		public static final int umeng_socialize_oauth_check_on=0x7f02028a;


		public static final int umeng_socialize_qq_off=0x7f02028b;


		public static final int umeng_socialize_qq_on=0x7f02028c;


		public static final int umeng_socialize_qzone_off=0x7f02028d;


		public static final int umeng_socialize_qzone_on=0x7f02028e;


		public static final int umeng_socialize_refersh=0x7f02028f;


		public static final int umeng_socialize_renren_off=0x7f020290;


		public static final int umeng_socialize_renren_on=0x7f020291;


		public static final int umeng_socialize_search_icon=0x7f020292;


		public static final int umeng_socialize_shape_solid_black=0x7f020293;


		public static final int umeng_socialize_shape_solid_grey=0x7f020294;


		public static final int umeng_socialize_share_music=0x7f020295;


		public static final int umeng_socialize_share_pic=0x7f020296;


		public static final int umeng_socialize_share_to_button=0x7f020297;


		public static final int umeng_socialize_share_transparent_corner=0x7f020298;


		public static final int umeng_socialize_share_video=0x7f020299;


		public static final int umeng_socialize_shareboard_animation_in=0x7f02029a;


		public static final int umeng_socialize_shareboard_animation_out=0x7f02029b;


		public static final int umeng_socialize_shareboard_item_background=0x7f02029c;


		public static final int umeng_socialize_sidebar_normal=0x7f02029d;


		public static final int umeng_socialize_sidebar_selected=0x7f02029e;


		public static final int umeng_socialize_sidebar_selector=0x7f02029f;


		public static final int umeng_socialize_sina_off=0x7f0202a0;


		public static final int umeng_socialize_sina_on=0x7f0202a1;


		public static final int umeng_socialize_slide_in_from_bottom=0x7f0202a2;


		public static final int umeng_socialize_slide_out_from_bottom=0x7f0202a3;


		public static final int umeng_socialize_title_back_bt=0x7f0202a4;


		public static final int umeng_socialize_title_back_bt_normal=0x7f0202a5;


		public static final int umeng_socialize_title_back_bt_selected=0x7f0202a6;


		public static final int umeng_socialize_title_right_bt=0x7f0202a7;


		public static final int umeng_socialize_title_right_bt_normal=0x7f0202a8;


		public static final int umeng_socialize_title_right_bt_selected=0x7f0202a9;


		public static final int umeng_socialize_title_tab_button_left=0x7f0202aa;


		public static final int umeng_socialize_title_tab_button_right=0x7f0202ab;


		public static final int umeng_socialize_title_tab_left_normal=0x7f0202ac;


		public static final int umeng_socialize_title_tab_left_pressed=0x7f0202ad;


		public static final int umeng_socialize_title_tab_right_normal=0x7f0202ae;


		public static final int umeng_socialize_title_tab_right_pressed=0x7f0202af;


		public static final int umeng_socialize_twitter=0x7f0202b0;


		public static final int umeng_socialize_tx_off=0x7f0202b1;


		public static final int umeng_socialize_tx_on=0x7f0202b2;


		public static final int umeng_socialize_wechat=0x7f0202b3;


		public static final int umeng_socialize_wechat_gray=0x7f0202b4;


		public static final int umeng_socialize_window_shadow_pad=0x7f0202b5;


		public static final int umeng_socialize_wxcircle=0x7f0202b6;


		public static final int umeng_socialize_wxcircle_gray=0x7f0202b7;


		public static final int umeng_socialize_x_button=0x7f0202b8;


		public static final int umeng_update_btn_check_off_focused_holo_light=0x7f0202b9;


		public static final int umeng_update_btn_check_off_holo_light=0x7f0202ba;


		public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f0202bb;


		public static final int umeng_update_btn_check_on_focused_holo_light=0x7f0202bc;


		public static final int umeng_update_btn_check_on_holo_light=0x7f0202bd;
	}
}
