package net.velvovik.wed;

public final class R {
	public static final class style {
        public static final int AnimationPreview = 0x7f070015;
        public static final int AppBaseTheme = 0x7f070000;
        public static final int AppTheme = 0x7f070001;
        public static final int LanbeliaAppBaseTheme = 0x7f070002;
        public static final int LanbeliaTheme = 0x7f070003;
        public static final int LanbeliaTheme_Dialog = 0x7f070004;
        public static final int LanbeliaTheme_Dialog_Loading = 0x7f070005;
        public static final int RcDialog = 0x7f070007;
        public static final int RcTheme = 0x7f070006;
        public static final int RcTheme_ActionBar = 0x7f070008;
        public static final int RcTheme_ActionBar_Back = 0x7f07000c;
        public static final int RcTheme_ActionBar_Button = 0x7f070009;
        public static final int RcTheme_ActionBar_Logo = 0x7f07000b;
        public static final int RcTheme_ActionBar_Title = 0x7f07000a;
        public static final int RcTheme_Setting = 0x7f07000d;
        public static final int RcTheme_Setting_HighLight = 0x7f07000f;
        public static final int RcTheme_Setting_Submit = 0x7f07000e;
        public static final int RcTheme_Toolbar = 0x7f070010;
        public static final int Theme_UMDefault = 0x7f070020;
        public static final int Theme_UMDialog = 0x7f07001f;
        public static final int WinDialog = 0x7f070014;
        public static final int bcdata_dialog_theme = 0x7f070016;
        public static final int myDialogTheme = 0x7f070011;
        public static final int myDialogThemeSex = 0x7f070013;
        public static final int myDialogThemeblack = 0x7f070012;
        public static final int umeng_socialize_action_bar_item_im = 0x7f070018;
        public static final int umeng_socialize_action_bar_item_tv = 0x7f070019;
        public static final int umeng_socialize_action_bar_itemlayout = 0x7f070017;
        public static final int umeng_socialize_popup_dialog = 0x7f07001b;
        public static final int umeng_socialize_popup_dialog_anim = 0x7f07001a;
        public static final int umeng_socialize_shareboard_animation = 0x7f07001e;
        public static final int umeng_socialize_dialog_animations = 0x7f07001c;
        public static final int umeng_socialize_dialog_anim_fade = 0x7f07001d;
        public static final int umeng_socialize_divider = 0x7f070021;
        public static final int umeng_socialize_list_item = 0x7f070022;
        public static final int umeng_socialize_edit_padding = 0x7f070023;
    }
    public static final class styleable {
        public static final int[] AsyncImageView = {
            0x7f01002d, 0x7f01002e
        };
        public static final int AsyncImageView_shape = 0;
        public static final int AsyncImageView_defDrawable = 1;
        public static final int[] YanOptionItem = {
            0x7f010023, 0x7f010024, 0x7f010025
        };
        public static final int YanOptionItem_icon_yoi = 0;
        public static final int YanOptionItem_tv_chinese = 1;
        public static final int YanOptionItem_tv_english = 2;
        public static final int[] SwitchGroup = {
            0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029
        };
        public static final int SwitchGroup_orientation = 0;
        public static final int SwitchGroup_pinned_view = 1;
        public static final int SwitchGroup_pinned_item = 2;
        public static final int SwitchGroup_pinned_item_array = 3;
        public static final int[] PullLayout = {
            0x7f01002a, 0x7f01002b, 0x7f01002c
        };
        public static final int PullLayout_pull_limit = 0;
        public static final int PullLayout_support_over = 1;
        public static final int PullLayout_hold_adjust_type = 2;
        public static final int[] MaskImage = {
            0x7f010022
        };
        public static final int MaskImage_maskType = 0;
        public static final int[] FlowLayout = {
            0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e
        };
        public static final int FlowLayout_horizontalSpacing = 0;
        public static final int FlowLayout_verticalSpacing = 1;
        public static final int FlowLayout_orientation2 = 2;
        public static final int FlowLayout_debugDraw = 3;
        public static final int[] FlowLayout_LayoutParams = {
            0x7f01001f, 0x7f010020, 0x7f010021
        };
        public static final int FlowLayout_LayoutParams_layout_newLine = 0;
        public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;
        public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 2;
        public static final int[] WheelView = {
            0x7f010013, 0x7f010014
        };
        public static final int WheelView_line1 = 0;
        public static final int WheelView_line2 = 1;
        public static final int[] DTitleBar = {
            0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a
        };
        public static final int DTitleBar_left_icon = 0;
        public static final int DTitleBar_right_icon = 1;
        public static final int DTitleBar_name = 2;
        public static final int DTitleBar_is_show_left = 3;
        public static final int DTitleBar_is_show_right = 4;
        public static final int DTitleBar_is_show_logo = 5;
        public static final int[] PullToRefresh = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
            0x7f010012
        };
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int[] ViewPagerIndicator = {
            0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a
        };
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
        public static final int[] SlipButton = {
            0x7f01002f, 0x7f010030, 0x7f010031
        };
        public static final int SlipButton_slipButtonBG = 0;
        public static final int SlipButton_slipButtonOff = 1;
        public static final int SlipButton_slipButtonOn = 2;
        public static final int[] CirclePageIndicator = {
            0x010100c4, 0x010100d4, 0x7f01003b, 0x7f01003d, 0x7f01003f, 0x7f010040,
            0x7f010041, 0x7f010042, 0x7f010043
        };
        public static final int CirclePageIndicator_android_background = 0x00000001;
        public static final int CirclePageIndicator_android_orientation = 0x00000000;
        public static final int CirclePageIndicator_centered_ = 0x00000002;
        public static final int CirclePageIndicator_strokeWidth_ = 0x00000003;
        public static final int CirclePageIndicator_fillColor = 0x00000004;
        public static final int CirclePageIndicator_pageColor = 0x00000005;
        public static final int CirclePageIndicator_radius_ = 0x00000006;
        public static final int CirclePageIndicator_snap = 0x00000007;
        public static final int CirclePageIndicator_strokeColor = 0x00000008;
        public static final int[] CoverFrameLayout = {
            0x7f010032, 0x7f010033, 0x7f010034
        };
        public static final int CoverFrameLayout_coverView = 0;
        public static final int CoverFrameLayout_triggerView = 1;
        public static final int CoverFrameLayout_triggerLimit = 2;
        public static final int[] TitlePageIndicator = {
            0x01010095, 0x01010098, 0x010100d4, 0x7f01003c, 0x7f010046, 0x7f010047,
            0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c, 0x7f01004d,
            0x7f01004e, 0x7f01004f, 0x7f010050
        };
        public static final int TitlePageIndicator_android_textSize = 0;
        public static final int TitlePageIndicator_android_textColor = 1;
        public static final int TitlePageIndicator_android_background = 2;
        public static final int TitlePageIndicator_selectedColor_ = 3;
        public static final int TitlePageIndicator_clipPadding = 4;
        public static final int TitlePageIndicator_footerColor = 5;
        public static final int TitlePageIndicator_footerLineHeight = 6;
        public static final int TitlePageIndicator_footerIndicatorStyle = 7;
        public static final int TitlePageIndicator_footerIndicatorHeight = 8;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
        public static final int TitlePageIndicator_footerPadding = 10;
        public static final int TitlePageIndicator_linePosition = 11;
        public static final int TitlePageIndicator_selectedBold = 12;
        public static final int TitlePageIndicator_titlePadding = 13;
        public static final int TitlePageIndicator_topPadding = 14;
        public static final int[] LinePageIndicator = {
            0x010100d4, 0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f010044,
            0x7f010045
        };
        public static final int LinePageIndicator_android_background = 0x00000000;
        public static final int LinePageIndicator_centered_ = 0x00000001;
        public static final int LinePageIndicator_selectedColor_ = 0x00000002;
        public static final int LinePageIndicator_strokeWidth_ = 0x00000003;
        public static final int LinePageIndicator_unselectedColor_ = 0x00000004;
        public static final int LinePageIndicator_lineWidth = 0x00000005;
        public static final int LinePageIndicator_gapWidth = 0x00000006;
        public static final int[] UnderlinePageIndicator = {
            0x010100d4, 0x7f01003c, 0x7f010051, 0x7f010052, 0x7f010053
        };
        public static final int UnderlinePageIndicator_android_background = 0x00000000;
        public static final int UnderlinePageIndicator_selectedColor_ = 0x00000001;
        public static final int UnderlinePageIndicator_fades = 0x00000002;
        public static final int UnderlinePageIndicator_fadeDelay = 0x00000003;
        public static final int UnderlinePageIndicator_fadeLength = 0x00000004;
    };
}
