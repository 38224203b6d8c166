package net.velvovik.wed;

public final class R {

	public static final class id {
		public static final int underline = 2131296297;

		public static final int vertical = 2131296287;

		public static final int videoPlay = 2131296504;

		public static final int view = 2131296709;

		public static final int viewpage_pictures = 2131296856;

		public static final int viewpager = 2131296259;

		public static final int vioce_control_container = 2131297053;

		public static final int voipRichIcon = 2131297064;

		public static final int volume_animation = 2131297293;

		public static final int web_page = 2131297292;

		public static final int webView = 2131296456;

		public static final int webview = 2131296257;

		public static final int wheelview = 2131296633;

		public static final int wheelviewDay = 2131296622;

		public static final int wheelviewMonth = 2131296621;

		public static final int wheelviewYear = 2131296620;

		public static final int withBlueBounds = 2131296289;

		public static final int zaoxingshi = 2131296823;

		public static final int zhuchiren = 2131296816;

		public static final int umeng_socialize_bind_qzone = 2131297238;

		public static final int umeng_socialize_bind_renren = 2131297241;

		public static final int umeng_socialize_bind_sina = 2131297240;

		public static final int umeng_socialize_bind_tel = 2131297239;

		public static final int umeng_socialize_first_area = 2131297248;

		public static final int umeng_socialize_first_area_title = 2131297247;

		public static final int umeng_socialize_follow = 2131297253;

		public static final int umeng_socialize_follow_check = 2131297254;

		public static final int umeng_socialize_follow_layout = 2131297259;

		public static final int umeng_socialize_full_alert_dialog_divider = 2131297251;

		public static final int umeng_socialize_full_alert_dialog_item_icon = 2131297214;

		public static final int umeng_socialize_full_alert_dialog_item_status = 2131297216;

		public static final int umeng_socialize_full_alert_dialog_item_text = 2131297215;

		public static final int umeng_socialize_line_serach = 2131297230;

		public static final int umeng_socialize_list_fds = 2131297209;

		public static final int umeng_socialize_list_fds_root = 2131297211;

		public static final int umeng_socialize_list_progress = 2131297210;

		public static final int umeng_socialize_list_recently_fds_root = 2131297208;

		public static final int umeng_socialize_location_ic = 2131297261;

		public static final int umeng_socialize_location_progressbar = 2131297262;

		public static final int umeng_socialize_platforms_lv = 2131297219;

		public static final int umeng_socialize_platforms_lv_second = 2131297220;

		public static final int umeng_socialize_post_fetch_image = 2131297269;

		public static final int umeng_socialize_progress = 2131297233;

		public static final int umeng_socialize_second_area = 2131297250;

		public static final int umeng_socialize_second_area_title = 2131297249;

		public static final int umeng_socialize_share_at = 2131297263;

		public static final int umeng_socialize_share_bottom_area = 2131297258;

		public static final int umeng_socialize_share_edittext = 2131297267;

		public static final int umeng_socialize_share_info = 2131297218;

		public static final int umeng_socialize_share_location = 2131297260;

		public static final int umeng_socialize_share_previewImg = 2131297264;

		public static final int umeng_socialize_share_previewImg_progressbar = 2131297266;

		public static final int umeng_socialize_share_previewImg_remove = 2131297265;

		public static final int umeng_socialize_share_root = 2131297256;

		public static final int umeng_socialize_share_titlebar = 2131297257;

		public static final int umeng_socialize_share_word_num = 2131297268;

		public static final int umeng_socialize_shareboard_image = 2131297270;

		public static final int umeng_socialize_shareboard_pltform_name = 2131297271;

		public static final int umeng_socialize_spinner_img = 2131297272;

		public static final int umeng_socialize_spinner_txt = 2131297273;

		public static final int umeng_socialize_switcher = 2131297207;

		public static final int umeng_socialize_text_view = 2131297213;

		public static final int umeng_socialize_tipinfo = 2131297234;

		public static final int umeng_socialize_title = 2131297217;

		public static final int umeng_socialize_title_bar_leftBt = 2131297274;

		public static final int umeng_socialize_title_bar_middleTv = 2131297275;

		public static final int umeng_socialize_title_bar_middle_tab = 2131297276;

		public static final int umeng_socialize_title_bar_rightBt = 2131297279;

		public static final int umeng_socialize_title_bar_rightBt_progress = 2131297280;

		public static final int umeng_socialize_title_middle_left = 2131297277;

		public static final int umeng_socialize_title_middle_right = 2131297278;

		public static final int umeng_socialize_titlebar = 2131297252;

		public static final int umeng_update_content = 2131297284;

		public static final int umeng_update_frame = 2131297281;

		public static final int umeng_update_id_cancel = 2131297287;

		public static final int umeng_update_id_check = 2131297285;

		public static final int umeng_update_id_close = 2131297283;

		public static final int umeng_update_id_ignore = 2131297288;

		public static final int umeng_update_id_ok = 2131297286;

		public static final int umeng_update_wifi_indicator = 2131297282;

		public static final int umeng_xp_ScrollView = 2131297246;

		public static final int user_layout = 2131297080;

		public static final int user_name = 2131296894;

		public static final int user_name_tv = 2131297289;

		public static final int user_photo = 2131297051;

		public static final int user_photo_container = 2131297050;

		public static final int user_protocal = 2131297017;

		public static final int user_select = 2131296893;

		public static final int vBg = 2131296895;

		public static final int version_num = 2131297013;
	}
	
	public static final class drawable {
		public static final int a1 = 2130837504;

		public static final int action_bar_icon = 2130837505;

		public static final int add_edit_order = 2130837506;

		public static final int addimage_button = 2130837507;

		public static final int addimage_delbutton = 2130837508;

		public static final int address_icon = 2130837509;

		public static final int adv_entry = 2130837510;

		public static final int back = 2130837511;

		public static final int back_btn_s = 2130837512;

		public static final int back_icon = 2130837513;

		public static final int back_icon2 = 2130837514;

		public static final int back_while_image = 2130837515;

		public static final int bad_comment = 2130837516;

		public static final int bad_comment_2 = 2130837517;

		public static final int banner_loading = 2130837518;

		public static final int banner_loading_failure = 2130837519;

		public static final int banner_placeholder = 2130837520;

		public static final int bc_card_bg = 2130837521;

		public static final int bc_qianmingbg = 2130837522;

		public static final int bcc_quxiaoshoucang = 2130837523;

		public static final int bcc_shoucang = 2130837524;

		public static final int bcdata_close = 2130837525;

		public static final int bcdata_queding = 2130837526;

		public static final int bcshow_addblacklist_bg = 2130837527;

		public static final int bcshow_addperson_bg = 2130837528;

		public static final int bcshow_coll_bg = 2130837529;

		public static final int bcshow_collection_bg = 2130837530;

		public static final int bcshow_delblacklist_bg = 2130837531;

		public static final int bcshow_delperson_bg = 2130837532;

		public static final int bcshow_dingwei = 2130837533;

		public static final int bcshow_edit_addressbg = 2130837534;

		public static final int bcshow_faqihuihua_bg = 2130837535;

		public static final int bcshow_goutong_bg = 2130837536;

		public static final int bcshow_info_bg = 2130837537;

		public static final int bcshow_info_shoucang = 2130837538;

		public static final int bcshow_info_unshoucang = 2130837539;

		public static final int bcshow_info_zhankai = 2130837540;

		public static final int bcshow_menu_bg = 2130837541;

		public static final int bcshow_mystoryeditor_edittextbg = 2130837542;

		public static final int bcshow_order_bg = 2130837543;

		public static final int bcshow_pdatatextcolor_bg = 2130837544;

		public static final int bcshow_photoeditor_edtextbg = 2130837545;

		public static final int bcshow_share_bg = 2130837546;

		public static final int bcshow_story_indicator = 2130837547;

		public static final int bcshow_tujiqiehuan = 2130837548;

		public static final int bcshow_zhuye_bg = 2130837549;

		public static final int bcshowheadimage = 2130837550;

		public static final int bg_cc_list_header_left = 2130837551;

		public static final int bg_cc_list_header_middle = 2130837552;

		public static final int bg_cc_list_header_right = 2130837553;

		public static final int bg_item_dialog = 2130837554;

		public static final int bg_main_homepage_radio_btn = 2130837555;

		public static final int bg_tag_blue = 2130837556;

		public static final int bg_tag_newblue = 2130837557;

		public static final int bg_tag_red = 2130837558;

		public static final int biaoqianlan_bg = 2130837559;

		public static final int biaoqianlan_btn = 2130837560;

		public static final int biaoqianlan_btn_s = 2130837561;

		public static final int bigimg_bg = 2130837562;

		public static final int boy = 2130837563;

		public static final int bt_calendar_last = 2130837564;

		public static final int bt_calendar_next = 2130837565;

		public static final int bt_nobgd = 2130837566;

		public static final int btn_background_conmunicate = 2130837567;

		public static final int btn_font_style = 2130837568;

		public static final int btn_select_conmunicate = 2130837569;

		public static final int btn_white = 2130837570;

		public static final int button_nopress = 2130837571;

		public static final int button_press = 2130837572;

		public static final int button_press_state = 2130837573;

		public static final int calendar_bg_tag = 2130837574;

		public static final int calendar_date_focused = 2130837575;

		public static final int calendar_day_bg = 2130837576;

		public static final int calendar_last_focused = 2130837577;

		public static final int calendar_last_unfocused = 2130837578;

		public static final int calendar_next_focused = 2130837579;

		public static final int calendar_next_unfocused = 2130837580;

		public static final int cancel = 2130837581;

		public static final int card_show = 2130837582;

		public static final int cc_entry = 2130837583;

		public static final int cc_header_bg = 2130837584;

		public static final int cc_show_gushizhezhao = 2130837585;

		public static final int cehuashi = 2130837586;

		public static final int chakanzhuye1 = 2130837587;

		public static final int chakanzhuye1wu = 2130837588;

		public static final int chakanzhuye2 = 2130837589;

		public static final int chakanzhuye2wu = 2130837590;

		public static final int changdi = 2130837591;

		public static final int changdigongchengshi = 2130837592;

		public static final int changdituijianshi = 2130837593;

		public static final int chat_tab = 2130837594;

		public static final int checkbox_select = 2130837595;

		public static final int choose_normal = 2130837596;

		public static final int choose_selected = 2130837597;

		public static final int collectioin1 = 2130837598;

		public static final int collectioin2 = 2130837599;

		public static final int commnication_sure_button_bg = 2130837600;

		public static final int contact_list_icon = 2130837601;

		public static final int contact_tab = 2130837602;

		public static final int conversation_list_msg_sending = 2130837603;

		public static final int de_tencent = 2130837604;

		public static final int default_ptr_flip = 2130837605;

		public static final int default_ptr_rotate = 2130837606;

		public static final int defaultlogin = 2130837607;

		public static final int dialogbg = 2130837608;

		public static final int dingwei_juli = 2130837609;

		public static final int diver_line_grey = 2130837610;

		public static final int duihuakuang = 2130837611;

		public static final int edit_bg = 2130837612;

		public static final int edittext_delete_selector = 2130837613;

		public static final int fanhui = 2130837614;

		public static final int faqiduihua2wu = 2130837615;

		public static final int faqiduihua_butt = 2130837616;

		public static final int faqiduihuawu = 2130837617;

		public static final int fenxiang = 2130837618;

		public static final int fenxiang1 = 2130837619;

		public static final int fenxiang2 = 2130837620;

		public static final int finish = 2130837621;

		public static final int forgot_password = 2130837622;

		public static final int forgot_password2 = 2130837623;

		public static final int forgot_password2_press = 2130837624;

		public static final int fragment_search = 2130837625;

		public static final int fuqiimage = 2130837626;

		public static final int fuzhuangshi = 2130837627;

		public static final int gengduoyouxuan = 2130837628;

		public static final int girl = 2130837629;

		public static final int gongtong_back = 2130837630;

		public static final int good_comment = 2130837631;

		public static final int good_comment_2 = 2130837632;

		public static final int goutong1 = 2130837633;

		public static final int goutong2 = 2130837634;

		public static final int goutong_friendslist_1 = 2130837635;

		public static final int goutong_friendslist_2 = 2130837636;

		public static final int goutong_friendslist_3 = 2130837637;

		public static final int goutong_friendslist_4 = 2130837638;

		public static final int goutong_icon1 = 2130837639;

		public static final int goutong_icon2 = 2130837640;

		public static final int goutong_icon3 = 2130837641;

		public static final int goutong_icon4 = 2130837642;

		public static final int goutong_icon5 = 2130837643;

		public static final int guanggaoyu_1 = 2130837644;

		public static final int gushizhezhao = 2130837645;

		public static final int haopin_normal = 2130837646;

		public static final int haopin_selected = 2130837647;

		public static final int homepage_sucaiku = 2130837648;

		public static final int hometitle_remenshangpu = 2130837649;

		public static final int hometitle_sucaiku = 2130837650;

		public static final int hometitle_xinrenxiu = 2130837651;

		public static final int huayi = 2130837652;

		public static final int huayishi = 2130837653;

		public static final int huazhuang = 2130837654;

		public static final int hunche = 2130837655;

		public static final int hunchezulinshi = 2130837656;

		public static final int hunliguanjia = 2130837657;

		public static final int hunlirenqianmingbg = 2130837658;

		public static final int huodong = 2130837659;

		public static final int ic_confirm_disabled = 2130837660;

		public static final int ic_confirm_enabled = 2130837661;

		public static final int ic_confirm_selected = 2130837662;

		public static final int ic_edit = 2130837663;

		public static final int ic_launcher = 2130837664;

		public static final int ic_login = 2130837665;

		public static final int ic_product_detail_count_dec = 2130837666;

		public static final int ic_product_detail_count_inc = 2130837667;

		public static final int ic_register = 2130837668;

		public static final int icon_transparent = 2130837669;

		public static final int image_round_bg = 2130837670;

		public static final int image_round_bg_80 = 2130837671;

		public static final int indicator_arrow = 2130837672;

		public static final int indicator_bg_bottom = 2130837673;

		public static final int indicator_bg_top = 2130837674;

		public static final int info = 2130837675;

		public static final int ios7_btn = 2130837676;

		public static final int ios7_switch_off = 2130837677;

		public static final int ios7_switch_on = 2130837678;

		public static final int jiahao_2x = 2130837679;

		public static final int jiantou_1 = 2130837680;

		public static final int jiantou_2 = 2130837681;

		public static final int jiantou_2x = 2130837682;

		public static final int jiantou_icon = 2130837683;

		public static final int jiantou_you_bigima = 2130837684;

		public static final int jiantou_zuo_bigima = 2130837685;

		public static final int jiantoushaixuan = 2130837686;

		public static final int jiantoushaixuanxia = 2130837687;

		public static final int jiaruheimingdan1 = 2130837688;

		public static final int jiaruheimingdan1wu = 2130837689;

		public static final int jiaruheimingdan2 = 2130837690;

		public static final int jiaruheimingdan2wu = 2130837691;

		public static final int juli_normal = 2130837692;

		public static final int juli_selected = 2130837693;

		public static final int liebiaoyuanjiao = 2130837694;

		public static final int lifu = 2130837695;

		public static final int like = 2130837696;

		public static final int line = 2130837697;

		public static final int linebottom = 2130837698;

		public static final int list_item_bg = 2130837699;

		public static final int loadingfail = 2130837700;

		public static final int loadingimage = 2130837701;

		public static final int login_bg = 2130837702;

		public static final int login_btn = 2130837703;

		public static final int login_pwd_bg = 2130837704;

		public static final int login_register_btn = 2130837705;

		public static final int login_username_bg = 2130837706;

		public static final int logo = 2130837707;

		public static final int logo_demo = 2130837708;

		public static final int main_classification_check = 2130837709;

		public static final int main_classification_ischeck = 2130837710;

		public static final int main_classification_ischeck_text = 2130837711;

		public static final int main_classification_nocheck = 2130837712;

		public static final int main_communcation_ischeck = 2130837713;

		public static final int main_communication_check = 2130837714;

		public static final int main_communication_nocheck = 2130837715;

		public static final int main_downjiantou = 2130837716;

		public static final int main_homepage_check = 2130837717;

		public static final int main_homepage_ischeck = 2130837718;

		public static final int main_homepage_nocheck = 2130837719;

		public static final int main_kuang = 2130837720;

		public static final int main_mine_check = 2130837721;

		public static final int main_mine_ischeck = 2130837722;

		public static final int main_mine_nocheck = 2130837723;

		public static final int me_icon = 2130837724;

		public static final int medium_comment = 2130837725;

		public static final int medium_comment_2 = 2130837726;

		public static final int mimakuang = 2130837727;

		public static final int mine_bigkuang = 2130837728;

		public static final int mine_button_notify_pwd_bg = 2130837729;

		public static final int mine_forgot_password_bg = 2130837730;

		public static final int mine_icon1 = 2130837731;

		public static final int mine_icon2 = 2130837732;

		public static final int mine_icon3 = 2130837733;

		public static final int mine_icon4 = 2130837734;

		public static final int mine_icon5 = 2130837735;

		public static final int mine_icon6 = 2130837736;

		public static final int mine_icon7 = 2130837737;

		public static final int mine_icon8 = 2130837738;

		public static final int mine_login_button_bg = 2130837739;

		public static final int mine_no = 2130837740;

		public static final int mine_push = 2130837741;

		public static final int mine_redxin = 2130837742;

		public static final int mine_setup_aboutus_bottom = 2130837743;

		public static final int mine_setup_aboutus_logo = 2130837744;

		public static final int mine_shoucang_bg = 2130837745;

		public static final int mine_show = 2130837746;

		public static final int mine_tishi = 2130837747;

		public static final int mine_whitexing = 2130837748;

		public static final int mine_xin = 2130837749;

		public static final int mine_yellowxing = 2130837750;

		public static final int mine_yuanjiao = 2130837751;

		public static final int more_btn_s = 2130837752;

		public static final int more_s = 2130837753;

		public static final int morebutton = 2130837754;

		public static final int myphoto_tianjia = 2130837755;

		public static final int neirong_bg = 2130837756;

		public static final int notfindimage = 2130837757;

		public static final int notification_dialog_bg2 = 2130837758;

		public static final int password_edit_icon = 2130837759;

		public static final int payicon = 2130837760;

		public static final int penson_mask = 2130837761;

		public static final int person_mask = 2130837762;

		public static final int person_mask1 = 2130837763;

		public static final int photoeditor_namebg = 2130837764;

		public static final int pic_1 = 2130837765;

		public static final int pop_addfriend = 2130837766;

		public static final int pop_backgroud = 2130837767;

		public static final int pop_groupchat = 2130837768;

		public static final int pop_setting = 2130837769;

		public static final int popuwindow = 2130837770;

		public static final int pwd_visibleandgone_select = 2130837771;

		public static final int qiehuandianxuanzhong = 2130837772;

		public static final int qiehuandianxweiuanzhong = 2130837773;

		public static final int qunliaoqueding = 2130837774;

		public static final int qunliaoqueding1 = 2130837775;

		public static final int quxiao = 2130837776;

		public static final int radio_button_selector = 2130837777;

		public static final int rbtn_false = 2130837778;

		public static final int rbtn_true = 2130837779;

		public static final int rc_add_people = 2130837780;

		public static final int rc_bar_back = 2130837781;

		public static final int rc_bar_logo = 2130837782;

		public static final int rc_bar_more = 2130837783;

		public static final int rc_bg_atfriend = 2130837784;

		public static final int rc_bg_select_dialog = 2130837785;

		public static final int rc_bg_toast = 2130837786;

		public static final int rc_btn_answer_selector = 2130837787;

		public static final int rc_btn_finish_selector = 2130837788;

		public static final int rc_btn_hands_free_selector = 2130837789;

		public static final int rc_btn_over_selector = 2130837790;

		public static final int rc_btn_refuse_selector = 2130837791;

		public static final int rc_btn_show_image = 2130837792;

		public static final int rc_btn_sound_off_selector = 2130837793;

		public static final int rc_call_answer = 2130837794;

		public static final int rc_call_answer_down = 2130837795;

		public static final int rc_call_over = 2130837796;

		public static final int rc_call_over_down = 2130837797;

		public static final int rc_call_photo_bg = 2130837798;

		public static final int rc_call_refuse = 2130837799;

		public static final int rc_call_refuse_down = 2130837800;

		public static final int rc_cancel_send_voice = 2130837801;

		public static final int rc_checkbox_selector = 2130837802;

		public static final int rc_co_select_selector = 2130837803;

		public static final int rc_collect_voice_short = 2130837804;

		public static final int rc_conversation_bubble_blue = 2130837805;

		public static final int rc_conversation_bubble_white = 2130837806;

		public static final int rc_conversation_image_text_bubble_blue = 2130837807;

		public static final int rc_conversation_list_msg_send_failure = 2130837808;

		public static final int rc_conversation_list_msg_sending = 2130837809;

		public static final int rc_custom_service_default_portrait = 2130837810;
	}
}
