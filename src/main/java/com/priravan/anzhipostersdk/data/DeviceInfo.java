/*
 * Holds the device and app description sent as the header of every server request, built once and
 * then reused. The first call to getInstance fills every field from preferences, Build properties,
 * DeviceUtils helpers and the window manager. Later calls return the same object unchanged, even
 * if the network, IP or stored appid has changed since.
 */
package com.priravan.anzhipostersdk.data;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import com.priravan.anzhipostersdk.DeviceUtils;

/**
 * 请求类<p>
 * 请求的数据Header<br>
 * 元素<br>
 * appid 应用Id<br>
 * version 版本号<br>
 * deviceid 设备Id<br>
 * ip IP<br>
 * os 操作系统<br>
 * osVersion 操作系统版本号<br>
 * sdkVersion sdk 版本号<br>
 * tel 设备电话<br>
 * deviceType 设备类型<br>
 * mac Mac地址<br>
 * channel 渠道<br>
 * screen 屏幕 X:H<br>
 * netType 网络类型<br>
 * netServer 网络运营商<br>
 */
public final class DeviceInfo {
    /**appid 应用Id*/
    public String appId;
    /**version 版本号*/
    public  String version;
    /**deviceid 设备Id*/
    public  String deviceId;
    /**ip IP*/
    public  String ip;
    /**os 操作系统*/
    public  String os;
    /**osVersion 操作系统版本号*/
    public  String osVersion;
    /**sdkVersion sdk 版本号*/
    public  String sdkVersion;
    /**tel 设备电话*/
    public  String tel;
    /**deviceType 设备类型*/
    public  String deviceType;
    /**mac Mac地址*/
    public  String mac;
    /**channel 渠道*/
    public  String channel;
    /**screen 屏幕 X:H*/
    public  String screen;
    /**netType 网络类型*/
    public  String netType;
    /**netServer 网络运营商*/
    public  String netServer;

    private static DeviceInfo instance;
    /**
     * 初始化设备赋值
     * @param context 应用程序上下文
     * @return 设备对象
     */
    public static DeviceInfo getInstance(final Context context) {
        if (instance == null) {
        	instance = new DeviceInfo();
        	// Read from the private config preferences under appid; it is null if nothing has been
        	// stored there yet, and because the instance is cached, a value stored later is not
        	// picked up.
        	instance.appId = context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("appid", null);
			instance.version = "1.0";
			instance.deviceId = DeviceUtils.getImei(context);
			instance.ip = DeviceUtils.getWifiIpAddress(context);
			instance.os = "1";
			instance.osVersion = Build.VERSION.SDK;
			instance.sdkVersion = DeviceUtils.getAppVersionCode(context);
			instance.tel = DeviceUtils.getPhoneNumber(context);
			instance.deviceType = Build.MODEL;
			instance.netServer = DeviceUtils.getOperatorType(context) + "";
			instance.netType = DeviceUtils.getNetworkType(context);
			// 屏幕分辨率：短边X长边
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			int width = windowManager.getDefaultDisplay().getWidth();
			int height = windowManager.getDefaultDisplay().getHeight();
			// The short side is written first so orientation does not matter: 1920 by 1080 in
			// landscape and 1080 by 1920 in portrait both give 1080X1920.
			instance.screen = Math.min(width, height) + "X" + Math.max(width, height);
			instance.mac = DeviceUtils.getWifiMacAddress(context);
			instance.channel = DeviceUtils.getChannel(context);
        }
		
		
        return instance;
    }
}
