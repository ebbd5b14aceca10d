/*
 * Static helpers that read device, network and app details from Android system services. Most
 * methods check a permission first and fall back to a fixed value when it is missing. Catch-all
 * Throwable handlers turn service failures into that same fallback instead of passing them on. The
 * methods share no state and can be called in any order.
 */
package com.priravan.anzhipostersdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.priravan.anzhipostersdk.cache.AdvertLog;
import com.priravan.anzhipostersdk.cache.CommonUtil;

public final class DeviceUtils {
    /**
     * Builds a dotted IPv4 string from the Wi-Fi connection info.
     */
    public static String getWifiIpAddress(Context context) {
        WifiManager mgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        String wifiIpAddress = "";
        // In any state but enabled the result is an empty string.
        if(mgr.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
            return wifiIpAddress;
        } else {
            WifiInfo wifiInfo = mgr.getConnectionInfo();
            if(wifiInfo == null) {
                return wifiIpAddress;
            } else {
                int ipAddress = wifiInfo.getIpAddress();
                // The int holds the address low byte first, so 0x0100A8C0 becomes 192.168.0.1. The
                // &255 after each shift also drops the sign bits that >> copies in when the top
                // byte is 128 or more.
                wifiIpAddress = (ipAddress & 255) + "." + (ipAddress >> 8 & 255) + "." + (ipAddress >> 16 & 255) + "." + (ipAddress >> 24 & 255);
                return wifiIpAddress;
            }
        }
    }

    /**
     * Returns the device id padded with '0' to at least 15 characters. Denial, a missing service
     * or any throw returns fifteen zeros instead.
     */
    public static String getImei(Context context) {
        String imei = "000000000000000";
        try {
            if(!CommonUtil.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                Log.e("Permission Denial", "Permission Denial:android.permission.READ_PHONE_STATE");
                return imei;
            } else {
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                if(telephonyManager == null) {
                    return imei;
                } else {
                    StringBuffer imeiSB = new StringBuffer();
                    // Appending a null id produces the text "null", which the next line turns into
                    // "0000" before padding, so a null id ends as fifteen zeros.
                    imeiSB.append(telephonyManager.getDeviceId());
                    imeiSB = new StringBuffer(imeiSB.toString().replace("null", "0000"));
                    
                    // This only pads; an id longer than 15 characters is returned unchanged.
                    while(imeiSB.length() < 15) {
                        imeiSB.append("0");
                    }
                    return imeiSB.toString();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return imei;
        }
    }

    /**
     * Unlike the other readers, this one still builds a result when permission is missing: the
     * buffer stays empty and is padded to fifteen zeros.
     */
    public static String getImsi(Context context) {
        StringBuffer imsiSB = new StringBuffer();

        try {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            boolean permission = CommonUtil.hasPermission(context, "android.permission.READ_PHONE_STATE");
            if(permission) {
                // A null subscriber id appends nothing, so it also ends as fifteen zeros.
                imsiSB.append(telephonyManager.getSubscriberId() == null?"":telephonyManager.getSubscriberId());
            }

            while(imsiSB.length() < 15) {
                imsiSB.append("0");
            }
        } catch (Throwable t) {
            AdvertLog.logMessage(t.toString());
            // Nothing has been appended by the time any of these calls can throw, so the result
            // here is exactly fifteen zeros.
            imsiSB.append("000000000000000");
        }

        return imsiSB.toString();
    }

    /**
     * Returns the line-1 number as the service reports it, which may itself be null. Denial, a
     * missing service or a throw returns an empty string.
     */
    public static String getPhoneNumber(Context context) {
        String phoneNumber = "";
        try {
            boolean granted = CommonUtil.hasPermission(context, "android.permission.READ_PHONE_STATE");
            if(!granted) {
                Log.e("Permission Denial", "Permission Denial:android.permission.READ_PHONE_STATE");
                return phoneNumber;
            } else {
                TelephonyManager telephoneManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                phoneNumber = telephoneManager == null?"":telephoneManager.getLine1Number();
                return phoneNumber;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return phoneNumber;
        }
    }

    /**
     * Maps the subscriber id prefix to a code: 46000 or 46002 gives 1, 46001 gives 2, 46003 gives
     * 3, and anything else, including denial or failure, gives 4.
     */
    public static int getOperatorType(Context context) {
        int operatorType = 4;
        try {
            boolean granted = CommonUtil.hasPermission(context, "android.permission.READ_PHONE_STATE");
            if(!granted) {
                Log.e("Permission Denial", "Permission Denial:android.permission.READ_PHONE_STATE");
                return operatorType;
            } else {
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                if(telephonyManager == null) {
                    return operatorType;
                } else {
                    String imsi = telephonyManager.getSubscriberId();
                    if(TextUtils.isEmpty(imsi)) {
                        operatorType = 4;
                    } else if(!imsi.startsWith("46000") && !imsi.startsWith("46002")) {
                        if(imsi.startsWith("46001")) {
                            operatorType = 2;
                        } else if(imsi.startsWith("46003")) {
                            operatorType = 3;
                        }
                    } else {
                        operatorType = 1;
                    }

                    return operatorType;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return operatorType;
        }
    }

    /**
     * Returns the active network's type name, or "unknow" on denial, a missing service or a throw.
     */
    public static String getNetworkType(Context context) {
        String networkTypeName = "unknow";
        try {
            boolean granted = CommonUtil.hasPermission(context, "android.permission.READ_PHONE_STATE");
            if(!granted) {
                Log.e("Permission Denial", "Permission Denial:android.permission.READ_PHONE_STATE");
                return networkTypeName;
            } else {
                ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if(connectivityManager == null) {
                    return networkTypeName;
                } else {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    // The name is used only when the network reports itself available; otherwise
                    // the default remains.
                    if(networkInfo != null && networkInfo.isAvailable()) {
                        networkTypeName = networkInfo.getTypeName();
                    }

                    return networkTypeName;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return networkTypeName;
        }
    }

    /**
     * The numeric versionCode is returned as text, so 12 becomes "12"; if the lookup throws, "1.0"
     * is returned instead.
     */
    public static String getAppVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        String versionCode;

        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = String.valueOf(packageInfo.versionCode);
        } catch (Throwable t) {
            t.printStackTrace();
            versionCode = "1.0";
        }

        return versionCode;
    }

    /**
     * Has three outcomes: null when ACCESS_WIFI_STATE is missing; an empty string when Wi-Fi is
     * not enabled or a call throws; otherwise the MAC address the connection reports.
     */
    public static String getWifiMacAddress(Context context) {
        String wifiMacAddress = "";
        try {
            boolean granted = CommonUtil.hasPermission(context, "android.permission.ACCESS_WIFI_STATE");
            if(!granted) {
                Log.e("Permission Denial", "Permission Denial:android.permission.ACCESS_WIFI_STATE!");
                wifiMacAddress = null;
            } else {
                WifiManager mgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                if(mgr.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                    wifiMacAddress = mgr.getConnectionInfo().getMacAddress();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return wifiMacAddress;
    }

    /**
     * Reads the "channel" string from the app's manifest meta-data, and logs any exception and
     * returns empty.
     */
    public static String getChannel(Context context) {
        String channel = "";

        try {
            // Without GET_META_DATA metaData is null.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // A bundle without this key makes getString return null, so callers can receive null
            // as well as an empty string.
            channel = metaData.getString("channel");
        } catch (Exception e) {
            Log.e("Anzhi_Advert", "Not find channel from AndroidManifest.xml");
        }

        return channel;
    }
}
