package com.lanbelia.android;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class style {
        public static int AppBaseTheme=0x7f070000;
        public static int AppTheme=0x7f070001;
        public static int LanbeliaAppBaseTheme=0x7f070002;
        public static int LanbeliaTheme=0x7f070003;
        public static int LanbeliaTheme_Dialog=0x7f070004;
        public static int LanbeliaTheme_Dialog_Loading=0x7f070005;
    }
    public static final class string {
        public static int app_name=0x7f060000;
        public static int crash_dialog_comment_prompt=0x7f060011;
        public static int crash_dialog_ok_toast=0x7f060012;
        public static int crash_dialog_text=0x7f060010;
        public static int crash_dialog_title=0x7f06000f;
        public static int crash_toast_text=0x7f06000e;
        public static int fw_aginlogin_data=0x7f06000c;
        public static int fw_app_error=0x7f060008;
        public static int fw_app_name=0x7f060007;
        public static int fw_data_loading_done=0x7f06000a;
        public static int fw_no_data=0x7f06000b;
        public static int fw_no_net=0x7f06000d;
        public static int fw_return_data_error=0x7f060009;
    }
    public static final class layout {
        public static int loading_dialog=0x7f03007c;
    }
    public static final class id {
        public static int probLoading=0x7f090280;
        public static int tvShowText=0x7f090281;
        public static int vBg=0x7f09027f;
    }
    public static final class drawable {
        public static int banner_loading=0x7f02000e;
        public static int banner_loading_failure=0x7f02000f;
        public static int banner_placeholder=0x7f020010;
        public static int ic_launcher=0x7f0200a0;
        public static int t_loading_bg=0x7f0201ce;
    }
    public static final class dimen {
        public static int activity_horizontal_margin=0x7f080005;
        public static int activity_vertical_margin=0x7f080006;
        public static int icome_gv_horspace=0x7f080007;
    }
}
