/*
 * Gathers device, app, network and screen facts through Android system services and /proc/cpuinfo,
 * all from the one Context held by the instance. Most getters catch failures and return a
 * placeholder instead of throwing: null, -1 or "Unknown". getTest is the one place that combines
 * them. It calls the other getters plus DisplayManagerCollector and the private getInfo, and
 * builds one labelled multi-line text report.
 */
package net.velvovik.wed.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * 类描述： 设备信息工具类
 */
public class EnvironmentUtil {

    /**
     * Used for every system-service lookup and permission check here; getAccesstype takes its own
     * Context for the connectivity lookup but still checks the permission through this one.
     */
    private final Context context;

    public EnvironmentUtil(Context context) {
        this.context = context;
    }

    /**
     * Returns false both when the permission is denied and when checkPermission throws, so a
     * caller cannot tell the two cases apart.
     */
    public boolean hasPermission(final String permissionPhone) {
        PackageManager pm = context.getPackageManager();
        boolean hasPermission;
        try {
            hasPermission = PackageManager.PERMISSION_GRANTED ==
                            pm.checkPermission(permissionPhone, context.getPackageName());
        } catch (Exception e) {
            hasPermission = false;
        }
        return hasPermission;
    }

    /**
     * Flags 0 asks for no optional package details; any lookup failure leaves the result null,
     * which the version getters below turn into their own placeholders.
     */
    public PackageInfo getPackageInfo() {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
        }
        return packageInfo;
    }

    /**
     * 获取App版本号
     */
    public String getAppVersionName() {
        PackageInfo packageInfo = getPackageInfo();
        return packageInfo == null ? null : packageInfo.versionName;
    }

    /**
     * -1 marks "unknown" when package info could not be read.
     */
    public int getAppVersionCode() {
        PackageInfo packageInfo = getPackageInfo();
        return packageInfo == null ? -1 : packageInfo.versionCode;
    }

    /**
     * Reads only the first line of /proc/cpuinfo and keeps the trimmed text after its first colon,
     * e.g. "Processor : ARMv7 rev 1" gives "ARMv7 rev 1". With no colon, indexOf gives -1, so +1
     * makes the start 0 and the whole trimmed line is returned. Returns null if the file cannot be
     * opened or is empty.
     */
    public String getCpuInfo() {
        String str = null;
        String str2 = null;
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            if (fr != null) {
                br = new BufferedReader(fr, 1024);
                str = br.readLine();
                br.close();
                fr.close();
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }

        if (str != null) {
            int beginIndex = str.indexOf(':') + 1;
            str2 = str.substring(beginIndex).trim();
        }
        return str2;
    }

    /**
     * Returns null when the Wi-Fi service is unavailable, there is no connection info, or any call
     * throws.
     */
    public String getMac() {
        String macAddress = null;
        try {
            WifiManager wifiMgr = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr
                    .getConnectionInfo());
            if (null != wifiInfo) {
                macAddress = wifiInfo.getMacAddress();
            }
        } catch (Exception e) {
        }
        return macAddress;
    }

    /**
     * get IMEI num
     */
    public String getIMEI() {
        // The preset literal is what gets returned when READ_PHONE_STATE is not granted or
        // getDeviceId throws; null is returned only when there is no TelephonyManager.
        String szImei = "011472001975695";
        TelephonyManager mManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (mManager == null) {
            szImei = null;
        } else {
            try {
                if (hasPermission("android.permission.READ_PHONE_STATE"))
                    szImei = mManager.getDeviceId();
            } catch (Exception e) {
            }
        }
        return szImei;
    }

    /**
     * Index 0 holds the access type: "Wi-Fi", "2G/3G" or "Unknown". Index 1 holds the mobile
     * subtype name and stays "Unknown" unless mobile is connected. Wi-Fi is checked first, so a
     * device connected on both reports Wi-Fi.
     */
    public String[] getAccesstype(Context mContext) {
        String[] result = { "Unknown", "Unknown" };
        PackageManager pm = mContext.getPackageManager();
        boolean hasPermissionNetwork = hasPermission("android.permission.ACCESS_NETWORK_STATE");
        if (!hasPermissionNetwork) {
            result[0] = "Unknown";
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                result[0] = "Unknown";
            } else {
                NetworkInfo wifiNetworkInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiNetworkInfo != null && wifiNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    result[0] = "Wi-Fi";
                } else {
                    NetworkInfo mobileNetworkInfo = connectivityManager
                            .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (mobileNetworkInfo != null && mobileNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        result[0] = "2G/3G";
                        // The subtype name comes straight from NetworkInfo and may be null, which
                        // would replace the "Unknown" default.
                        String subType = mobileNetworkInfo.getSubtypeName();
                        result[1] = subType;
                    }
                }
            }
        }
        return result;
    }

    public Display getDisplay() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display;
    }

    /**
     * The size and density getters below each fill a fresh DisplayMetrics from the default
     * display. They return -1 when getDisplay yields null.
     */
    public int getScreenWidth() {
        int width = -1;
        Display display = getDisplay();
        if (display != null) {
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            width = dm.widthPixels;
        }
        return width;
    }

    public int getScreenHeight() {
        int height = -1;
        Display display = getDisplay();
        if (display != null) {
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            height = dm.heightPixels;
        }
        return height;
    }

    public float getScreenDensity() {
        float density = -1;
        Display display = getDisplay();
        if (display != null) {
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            density = dm.density;
        }
        return density;
    }

    /**
     * densityDpi is an int widened to the float return, e.g. 480 becomes 480.0 and the placeholder
     * -1 becomes -1.0.
     */
    public float getScreenDensityDpi() {
        int densityDpi = -1;
        Display display = getDisplay();
        if (display != null) {
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            densityDpi = dm.densityDpi;
        }
        return densityDpi;
    }

    /**
     * Builds the Wi-Fi section of getTest as label lines ending in "\n\r". wifiState stays an
     * empty string unless the state is exactly WIFI_STATE_ENABLED.
     */
    private String getInfo() {
        // 获取wifi服务
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String macAddress = wifiInfo.getMacAddress();
        String ipAddress = intToIp(wifiInfo.getIpAddress());
        String wifiState = "";
        int state = wifiManager.getWifiState();
        if (state == WifiManager.WIFI_STATE_ENABLED) {
            wifiState = "WIFI_STATE_ENABLED";
        }
        String ssid = wifiInfo.getSSID();
        int networkId = wifiInfo.getNetworkId();
        int linkSpeed = wifiInfo.getLinkSpeed();
        String result = "mac：" + macAddress + "\n\r" + "ip：" + ipAddress
                        + "\n\r" + "wifi status :"
                        + wifiState + "\n\r" + "ssid :" + ssid
                        + "\n\r" + "net work id :" + networkId
                        + "\n\r" + "connection speed:" + linkSpeed
                        + "\n\r";
        return result;
    }

    private String intToIp(int ip) {
        return (ip & 0xFF) + "." +
               ((ip >> 8) & 0xFF) + "." +
               ((ip >> 16) & 0xFF) + "." +
               (ip >> 24 & 0xFF);
    }

    /**
     * Each label is always appended; a text value follows only when it is non-empty, so missing
     * data shows as a bare label. The version code and both permission flags are appended
     * unconditionally, so -1 or false appear as-is.
     */
    public String getTest() {
        StringBuilder sb = new StringBuilder();
        String acctype = getAccesstype(context)[0];
        sb.append("网路类型：");
        if (!TextUtils.isEmpty(acctype)) {
            sb.append(acctype);
        }
        sb.append("\n IMEI:");
        String imei = getIMEI();
        if (!TextUtils.isEmpty(imei)) {
            sb.append(imei);
        }
        sb.append("\n Mac 地址:");
        String mac = getMac();
        if (!TextUtils.isEmpty(mac)) {
            sb.append(mac);
        }
        sb.append("\n cpuInfo:");
        String cpuInfo = getCpuInfo();
        if (!TextUtils.isEmpty(cpuInfo)) {
            sb.append(cpuInfo);
        }
        sb.append("\n version Name:");
        String packageInfo = getAppVersionName();
        if (!TextUtils.isEmpty(packageInfo)) {
            sb.append(packageInfo);
        }
        sb.append("\n version Code:");
        int versionCode = getAppVersionCode();
        sb.append(versionCode);
        String permissionPhone = "android.permission.READ_PHONE_STATE";
        sb.append("\n has permissionPhone:");
        boolean hasPhone = hasPermission(permissionPhone);
        sb.append(hasPhone);

        String ACCESS_NETWORK_STATE = "android.permission.ACCESS_NETWORK_STATE";
        sb.append("\n has ACCESS_NETWORK_STATE:");
        boolean hasnet = hasPermission(ACCESS_NETWORK_STATE);
        sb.append(hasnet);
        sb.append("\n display:");
        String display = DisplayManagerCollector.collectDisplays(context);
        if (!TextUtils.isEmpty(display)) {
            sb.append(display);
        }
        sb.append("\n wifi info:");
        String info = getInfo();
        if (!TextUtils.isEmpty(info)) {
            sb.append(info);
        }

        return sb.toString();
    }
}
