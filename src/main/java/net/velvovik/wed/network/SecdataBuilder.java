/*
 * Assembles a fixed-order "_key=value&..." parameter string from this builder's fields, stamps it
 * with the request time in seconds, and returns it encrypted by XXTEA.encrypt64. Instances come
 * only from build(); getSign runs init() before reading the fields. Fields are appended as they
 * stand: a null String becomes the text "null" and the int network type defaults to 0.
 */
package net.velvovik.wed.network;

import android.content.Context;

import com.lanbelia.android.protocol.XXTEA;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.SPUtil;

/**
 * SECDATA 参数组装类
*/
public class SecdataBuilder {

    private EnvironmentUtil environment;

    private Context context;

    // APP ID
    private String mAppID;
    // appversion : 版本号，
    private String mAppVersion;
    private String mUserId;
    private String mDname;
    private String mLanguage;
    private String mDeviceVersion;
    private String mDid;
    private String mLongitude;
    private String mLatitude;
    private String mCity;
    private String mDevicetoken;
    private String mModel;
    private String mFrom;
    private int mNetType;
    // 业务 ID
    private String mAppType;

    private SPUtil spUtil;

    /**
     * 平台标记
     */
    private String PLATFORM;

    /**
     * The only way to get an instance, since the constructor is private; each call creates a new
     * builder with its own EnvironmentUtil.
     */
    public static SecdataBuilder build(Context context) {
        return new SecdataBuilder(context);
    }

    private SecdataBuilder(Context context) {
        this.context = context;
        environment = new EnvironmentUtil(context);
        spUtil = SPUtil.getInstance();
    }

    public void init() {
    }

    /**
     * init() runs before any field is read, so anything it sets appears in this string. Key order
     * is fixed by the append sequence.
     */
    public String getSign() {
        init();
        StringBuilder sb = new StringBuilder();
        // 用户 ID
        sb.append("_userid=").append(mUserId);
        // DID
        sb.append("&_did=").append(mDid);
        // DNAME
        sb.append("&_dname=").append(mDname);
        // 请求时间 , 当前系统时间/1000
        sb.append("&_requesttime=").append(System.currentTimeMillis() / 1000);
        // 系统语言
        sb.append("&_language=").append(mLanguage);
        // 系统版本
        sb.append("&_version=").append(mDeviceVersion);
        sb.append("&_appversion=").append(mAppVersion);
        sb.append("&_devicetoken=").append(mDevicetoken);
        // 设备型号
        sb.append("&_model=").append(mModel);
        // 来源
        sb.append("&_from=").append(mFrom);
        // 请求通道标识
        sb.append("&_network=").append(mNetType);
        // 平台标记
        sb.append("&_systemtype=").append(PLATFORM);
        // 业务 ID
        sb.append("&_apptype=").append(mAppType);
        // APPID
        sb.append("&_appid=").append(mAppID);
        // 经度
        sb.append("&_lon=").append(mLongitude);
        // 纬度
        sb.append("&_lat=").append(mLatitude);
        // 城市
        sb.append("&_city=").append(mCity);
        // The plain parameter string is logged before encryption and the encrypted form after, so
        // both appear in the log.
        LogUtil.i(sb.toString());
        String enCode = XXTEA.encrypt64(sb.toString());
        LogUtil.i(enCode);
        return enCode;
    }

    private static String getEncryptCode(String enCodestr) {
        return MD5Util.getMD5Str(enCodestr);
    }
}
