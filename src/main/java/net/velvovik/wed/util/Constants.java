/*
 * Holds the app's fixed values as public static finals: flag codes for the read and edit modes,
 * the output image size, the service host, endpoint addresses for login, materials, shows,
 * stories, friends, payment, orders and collections, and a few plain keys and code values. Most
 * endpoints are complete addresses that are used as they stand. A few hold only a path and must be
 * joined to BASE_URL, as CC_AD_LIST_URL does. Every field is a compile-time constant, so its value
 * is inlined into callers at build time and a change here needs those callers rebuilt.
 */
package net.velvovik.wed.util;

/**
 * 项目中固定不变的参数
 *
 */
public class Constants {
    // 看阅时候的标记
    public static final int FLAGTYPE_READ = 1;
    // 编辑时候的标记
    public static final int FLAGTYPE_EDITOR = 6;
    // 输出图片的宽高值
    public final static int OUTPUTX = 360;
    /**
     * Equal to OUTPUTX, so output images come out square at 360 by 360 pixels.
     */
    public final static int OUTPUTY = 360;
    // 接口前缀
    public static final String ORDER_URL = "https://api.wedding.example";
    /**
     * Holds the same host as ORDER_URL, with no trailing slash; the path-only constants such as
     * VIEWPAGER_URL, LOGIN and HOMEPAGE_SUCAI begin with a slash, so plain concatenation gives a
     * full address.
     */
    public static final String BASE_URL = "https://api.wedding.example";
    // 顶部广告栏接口
    public static final String VIEWPAGER_URL = "/adv/advList";
    // 登录接口
    public static final String LOGIN = "/appUser/login";
    // 用户注册接口
    public static final String REGISTER = "http://api.wedding.example/appUser/register";
    // 用户忘记密码
    public static final String FORGETPWD = "http://api.wedding.example/appUser/forgetPwd";
    // 发送验证码接口
    public static final String SENDCODE = "http://api.wedding.example/identifyCode/pushIdentifyCode";
    // 校验验证码接口
    public static final String CHECKCODE = "http://api.wedding.example/identifyCode/checkIdentifyCode";
    // 修改密码接口
    public static final String UPDATEPWD = "https://api.wedding.example/appUser/updatePwd";
    // 提交用户位置
    public static final String SAVELALO = "http://api.wedding.example/userPosition/save";
    // 软件更新
    public static final String SETUP_URL = "http://api.wedding.example/appUser/setUp";
    // 获取个人信息
    public static final String GETBCINFORMATION = "http://api.wedding.example/appUser/personalInfo";
    // 获取首页四个选项
    public static final String HOMEPAGE_SUCAI = "/firstMaterial/firstMaterialList";
    // 获取首页设计展示
    public static final String HOMEPAGE_BCCSHOW = "/index/getCcBcShow";
    // 获取素材一级菜单数据
    public static final String SUCAIERJITOP = "http://api.wedding.example/firstMaterial/clickFirstMaterial";
    // 获取素材二级以后数据
    public static final String SUCAIERJIBOTTOM = "http://api.wedding.example/secondMaterial/getThirdMaterialBySecondMaterial";
    // 职业介绍页面
    public static final String JOB_INTRO_URL = "http://api.wedding.example/H5/job";
    // 获取阵营信息
    public static final String GETJOBLIST_URL = "http://api.wedding.example/job/list";
    // 选择阵营
    public static final String GETJOBSELECT_URL = "http://api.wedding.example/job/selectJob";
    // 获取bc展示的数据
    public static final String GETBCSHOW_URL = "http://api.wedding.example/bcShow/getBcShow";
    // 获取cc分享bc_show
    public static final String GETBCSHOWBYSHARE = "http://api.wedding.example/bcShow/getBcShowByShare";
    // 获取展示图片
    public static final String GETBCSHOWPHOTOS_URL = "http://api.wedding.example/bcShow/getBcShowImgs";
    // 保存展示图片
    public static final String ADDPHOTO_URL = "http://api.wedding.example/bcShow/saveBcShowImgs";
    // 保存展示图片 编辑
    public static final String EDITORPHOTO_URL = "http://api.wedding.example/bcShow/editBcShowImgs";
    // 删除展示图片
    public static final String DELBCSHOWPHOTO_URL = "http://api.wedding.example/bcShow/deleteImg";
    // 删除整个展示
    public static final String DELPHOTOSET_URL = "http://api.wedding.example/bcShow/delete";
    // 获取首页 bc show 和 cc show
    public static final String GETCCSHOW_URL = "http://api.wedding.example/index/getCcBcShow";
    // 保存单个故事
    public static final String ADDONESTORYITEM_URL = "http://api.wedding.example/bcShow/saveOneStory";
    // 保存多图文故事
    public static final String ADDMYSTORYITEM_URL = "http://api.wedding.example/bcShow/saveMyStory";
    // 更新多图文故事
    public static final String UPDATAMYSTORYITEM_URL = "http://api.wedding.example/bcShow/editMyStory";
    // 获取作品
    public static final String GETUGC_URL = "http://api.wedding.example/ccShow/getUgc";
    /**
     * cc分享跳转的
     */
    public static final String GETUGCBYCCSHARE = "http://api.wedding.example/ccShow/getUgcByCCShare";
    /**
     * A plain key string rather than an endpoint; it holds no host and is never joined to
     * BASE_URL.
     */
    public static final String SECDATE_KEY = "_secdata";
    // 数据持久化使用
    public static final String DATAHISTORY = "tvdata";
    // 获取上传图片的信息
    public static final String GETTOKEN_URL = "http://api.wedding.example/common/getUptoken";
    // 男士值
    public static final String NAN = "0";
    // 女士值
    public static final String NV = "1";
    /**
     * Full address for saving edited personal info; GETBCINFORMATION is the matching read endpoint
     * under the same appUser path.
     */
    public static final String SAVEINFORMATION = "http://api.wedding.example/appUser/updatePersonalInfo";
    // 客服固定ID
    public static final String CUSTOMER_SERVICEID = "KEFU1431396396940";
    // 资格认证
    public static final String GETBCRENZHENG_URL = "http://api.wedding.example/authentication/findAuthentication";
    // 资格认证修改提交
    public static final String RENZHENG = "http://api.wedding.example/authentication/save";
    // 查找好友
    public static final String SEARCHAPPUSER = "/appUser/searchAppUser";
    // 融云查找好友
    public static final String SERCHFRIENDLIST = "http://api.wedding.example/rongCloud/findUserForAdd";
    // 添加好友
    public static final String ADDFRIEND = "http://api.wedding.example/rongCloud/addFriends";
    // 获取处理中的好友信息
    public static final String PROCESSING_FRIEND = "http://api.wedding.example/rongCloud/reRequest";
    // 获取好友列表
    public static final String GETFRIENDLIST = "http://api.wedding.example/rongCloud/friendsList";
    // 获取黑名单
    public static final String BLACKLIST = "http://api.wedding.example/rongCloud/blackList";
    // 拉黑
    public static final String ADDBLACK = "http://api.wedding.example/rongCloud/addBlack";
    // 黑名单恢复
    public static final String DELBLACK = "http://api.wedding.example/rongCloud/delBlack";
    // 删除好友
    public static final String DELFRIEND = "http://api.wedding.example/rongCloud/delFriend";
    // 获取cc展示列表
    public static final String GET_CC_ENTRY_LIST_URL = "http://api.wedding.example/appUser/getCcShowList";
    /**
     * 关注状态标记
     * 0未关注 1已经关注
     */
    public static final int WEI_GUAN_ZHU = 0;
    /**
     * Paired with WEI_GUAN_ZHU as the only two follow states, 0 and 1.
     */
    public static final int YI_GUAN_ZHU = 1;
    /**
     * 关注的类型:
     * 1专家 2医院
     */
    public static final int GZ_EXPERT = 1;
    /**
     * Together with GZ_EXPERT these are the two follow-target codes, 1 and 2; they are separate
     * from the follow-state values above even though both use small integers.
     */
    public static final int GZ_HOSPITAL = 2;
    /**
     * Holds exactly the same address as GETJOBSELECT_URL; the two are separate constants, so
     * editing one leaves the other unchanged.
     */
    public static final String SELECTJOB = "http://api.wedding.example/job/selectJob";
    /**
     * Service contract page under the protocol path, next to the service protocol and about-us
     * pages.
     */
    public static final String SERVICECONTRACT = "http://api.wedding.example/protocol/serviceContract";
    public static final String SERVICEPROTOCOL = "http://api.wedding.example/protocol/serviceProtocol";
    /**
     * 我的
     */
    public static final String MINE_GETNUM = "http://api.wedding.example/appUser/clickMy";// 我的
    /**
     * A protocol-path page like SERVICECONTRACT, placed here among the "my" section endpoints.
     */
    public static final String ABOUTUS = "http://api.wedding.example/protocol/aboutUs";
    public static final String MYCURCASH = "http://api.wedding.example/appUser/myCurCash";// 我的余额
    public static final String SELMYALIPAYORPWD = "http://api.wedding.example/appUser/selMyalipayorPwd";// 查询支付宝账号和姓名
    /**
     * Same address as SELMYALIPAYORPWD; callers may use either name, so a change must be made to
     * both.
     */
    public static final String QURRY_PSWD = "http://api.wedding.example/appUser/selMyalipayorPwd";
    /**
     * Read from the orders path, while setting the payment password goes through the appUser
     * endpoint SETMYALIPAYORPWD.
     */
    public static final String GETPAYPWD = "http://api.wedding.example/orders/getPaypwd";
    //设置支付密码
    public static final String SETMYALIPAYORPWD = "https://api.wedding.example/appUser/setMyalipayorPwd";
    /**
     * Payment detail list in the same appUser group as the balance endpoint MYCURCASH.
     */
    public static final String MYPAYMENTDETAILLIST = "http://api.wedding.example/appUser/myPaymentDetailList";
    /**
     * Withdrawal explanation page, served from the protocol path rather than appUser.
     */
    public static final String APPLYEXPLAIN = "http://api.wedding.example/protocol/withdrawDepositExplain";
    /**
     * Cash withdrawal request endpoint; its explanation page is APPLYEXPLAIN.
     */
    public static final String MYAPPLYCASH = "http://api.wedding.example/appUser/myApplyCash";
    /**
     * Audit endpoint for the stored alipay account and password, beside the query and set
     * endpoints above.
     */
    public static final String AUDITMYALIPAYORPWD = "http://api.wedding.example/appUser/auditMyalipayorPwd";
    // 点击滚动条获取id
    public static final String GETBCID_URL = "http://api.wedding.example/adv/jumpAdv";
    //生成订单
    public static final String ORDERSAVE_CC = "http://api.wedding.example/orders/orderSave";
    //修改订单
    public static final String EDIT_ORDER_BY_BC = "http://api.wedding.example/orders/editOrderByBC";
    //全额支付订单
    public static final String FULLPAYORDER = "http://api.wedding.example/orders/fullPayOrderBycc";
    /**
     * Path only, like LOGIN; it needs BASE_URL in front before use.
     */
    public static final String GET_LOGIN_ADV_URL = "/adv/loginAdv";
    /**
     * Path only; CC_AD_LIST_URL below is its full form.
     */
    public static final String CC_AD_LIST = "/adv/ccAdvList";
    /**
     * A concatenation of two constants, so it is itself a compile-time constant equal to BASE_URL
     * followed by the CC_AD_LIST path.
     */
    public static final String CC_AD_LIST_URL = BASE_URL + CC_AD_LIST;
    /**
     * cc show
     * 获取列表
     */
    public static final String CC_SHOW_STORY_LIST_URL = "http://api.wedding.example/ccShow/getStoryList";
    // 保存单个故事到cc show
    public static final String CC_SHOW_ADD_ONE_STORY_ITEM_URL = "http://api.wedding.example/ccShow/saveOneStory";
    // 保存多图文故事到cc show
    public static final String CC_SHOW_ADD_MY_STORY_ITEM_URL = "http://api.wedding.example/ccShow/saveMyStory";
    // 删除cc展示图片
    public static final String DELCCSHOWPHOTO_URL = "http://api.wedding.example/ccShow/delete";
    //获取cc的展示图片
    public static final String GETCCSHOWPHOTO_URL = "http://api.wedding.example/ccShow/find";
    //保存cc的展示图片
    public static final String SAVECCSHOWPHOTO_URL = "http://api.wedding.example/ccShow/save";
    /**
     * Same address as DELCCSHOWPHOTO_URL, so deleting a story item and deleting a show photo call
     * one endpoint.
     */
    public static final String CC_SHOW_DEL_MY_STORY_ITEM_URL = "http://api.wedding.example/ccShow/delete";
    /**
     * 收藏列表
     */
    public static final String GECOLLECTION_URL = "http://api.wedding.example/collect/collectList";

    /**
     * 取消收藏
     */
    public static final String CANCELCOLLECT = "http://api.wedding.example/collect/cancelCollect";
    /**
     * 收藏
     */
    public static final String CONFIRMCOLLECT = "http://api.wedding.example/collect/confirmCollect";


}
