/*
 * Uploads locally cached ad event logs to the server and records app installs, reacting to boot,
 * connectivity-change, package-added and a repeating custom alarm broadcast. onReceive reads the
 * "datatype" preference to decide which trigger may upload: 0 uploads at boot, 2 uploads when
 * Wi-Fi is connected, and 1 uploads on each alarm tick whose "flag" extra is "service".
 * uploadCachedLogs loads per-category log lists from LogStore and drops the empty ones. It
 * serializes the rest with buildLogJson, builds a URL carrying a DES-encrypted time and IMSI
 * token, and passes the RequestVo to TaskDispatcher through sendRequest. ReceiverCallback receives
 * the response and reads the context field that onReceive stored.
 */
package com.priravan.anzhipostersdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.priravan.anzhipostersdk.DeviceUtils;
import com.priravan.anzhipostersdk.cache.AdvertDao;
import com.priravan.anzhipostersdk.cache.AdvertLog;
import com.priravan.anzhipostersdk.cache.CommonUtil;
import com.priravan.anzhipostersdk.cache.ConfigPrefs;
import com.priravan.anzhipostersdk.cache.DesCipher;
import com.priravan.anzhipostersdk.callback.AdCallback;
import com.priravan.anzhipostersdk.data.DeviceInfo;
import com.priravan.anzhipostersdk.data.LogRecord;
import com.priravan.anzhipostersdk.data.LogStore;
import com.priravan.anzhipostersdk.data.RequestVo;
import com.priravan.anzhipostersdk.data.StringParser;
import com.priravan.anzhipostersdk.download.TaskDispatcher;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * <br>类描述 处理定时的广播接收器
 */
public class ProcessAlarmReceiver extends BroadcastReceiver
{
    /**
     * 上下文
     */
    Context        context;
    /**
     * 请求对象
     */
    private static RequestVo requestVo = null;

    /**
     * 发送请求
     * 
     * @param reqVo 请求对象
     */
    private synchronized void sendRequest(RequestVo reqVo)
    {
        // The task runs on TaskDispatcher's workers, so onReceive returns before the upload
        // finishes; the outcome arrives through the RequestVo's responseCallback, not through this
        // method.
        LogUploadTask task = new LogUploadTask(reqVo);
        TaskDispatcher.getInstance().submit(task);
    }

    /**
     * 结果回调
     */
    private AdCallback resultCallback = new ReceiverCallback(this);

    /**
     * 构建日志对象
     * 
     * @param logMap 日志对象
     * @return 返回日志信息
     */
    private static String buildLogJson(Map logMap)
    {
        // Turns the category-to-list map into quoted-key text. For example, a "view" list holding
        // records (id 7, time 100) and (id 9, time 200) becomes
        // {'view':[{'adid':7,'time':100},{'adid':9,'time':200}]}. Null records and records with a
        // null id are skipped, and eventType is only logged, never written.
        StringBuilder logStrBuilder = new StringBuilder();
        logStrBuilder.append("{");
        for (Map.Entry entry : (Set<Map.Entry>) logMap.entrySet())
        {
            logStrBuilder.append("'" + entry.getKey() + "':[");
            for (@SuppressWarnings("rawtypes")
            Iterator iter = ((List) logMap.get(entry.getKey())).iterator(); iter.hasNext();)
            {
                LogRecord logBean = (LogRecord) iter.next();
                if (null != logBean && null != logBean.id)
                {

                    AdvertLog.logMessage("logBean:" + logBean.id + ";" + logBean.eventType + ";" + logBean.time);

                    logStrBuilder.append("{");
                    logStrBuilder.append("'adid':" + logBean.id + "," + "'time':" + logBean.time);
                    logStrBuilder.append("},");
                }

            }

            // Strips the comma left by the last appended record; if no record was appended, the
            // builder ends with '[' and nothing is removed.
            if (logStrBuilder.toString().endsWith(","))
            {
                logStrBuilder.deleteCharAt(logStrBuilder.length() - 1);
            }
            logStrBuilder.append("],");
        }
        // The only caller passes a non-empty map, so the last character here is the ',' after the
        // final ']', which is replaced by the closing brace.
        logStrBuilder.deleteCharAt(logStrBuilder.length() - 1).append("}");
        AdvertLog.logMessage("log2json:" + logStrBuilder.toString());
        return logStrBuilder.toString();
    }

    /**
     * 上传已经缓存的日志
     */
    private void uploadCachedLogs()
    {
        // The loop below expects all four category keys to be present, each holding a List.
        Map logMap = LogStore.getInstance(this.context).loadLogCounts();
        String[] array = { "view", "click", "down", "install" };
        // Removes categories whose list is empty, so only categories that have records are sent
        // and an all-empty store sends nothing.
        for (int i = array.length - 1; i >= 0; i--)
        {
            if (((List) logMap.get(array[i])).size() == 0)
            {
                logMap.remove(array[i]);
            }
        }
        if (logMap.size() > 0)
        {
            // requestVo is static, so each upload replaces the request object held by any earlier
            // receiver instance.
            requestVo = new RequestVo();
            String appid = ConfigPrefs.getString(this.context, "appid");
            String secret = ConfigPrefs.getString(this.context, "secret");
            long currentTimestamp = CommonUtil.getCurrentTime();
            String imsi = DeviceUtils.getImsi(this.context);
            // Pairs the current time from CommonUtil with the IMSI. The text is DES-encrypted with
            // the stored secret, and every '/' is replaced by "**" so the cipher text stays a
            // single path segment, giving <server>/web/ad/upload/<appid>/<token>.
            String unHashCode = String.format("{'unixtime':%s,'deviceid':'%s'}", currentTimestamp, imsi);
            AdvertLog.logMessage("initUpload-->hashcode:" + unHashCode);
            String hashCode = DesCipher.encryptDes(unHashCode, secret).replace("/", "**");
            requestVo.requestUrl = String.format("%s/web/ad/%s/%s/%s", ConfigPrefs.getServer(this.context), "upload", appid,
                    hashCode);
            requestVo.context = this.context;
            requestVo.jsonParser = new StringParser();
            requestVo.requestHeader = DeviceInfo.getInstance(this.context);
            // On a non-empty response, ReceiverCallback clears the whole local log store.
            requestVo.responseCallback = resultCallback;
            requestVo.requestContent = buildLogJson(logMap);
            AdvertLog.logMessage("reqVo.requestContent:" + requestVo.requestContent);
            sendRequest(requestVo);
        }
        else
        {
            AdvertLog.logMessage("本地无缓存日志!");
        }
    }

    /**
     * 广播接收处理
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            // Stored in a field because uploadCachedLogs and ReceiverCallback read it later rather
            // than receiving it as a parameter.
            this.context = context;
            action = intent.getAction();
            if (!TextUtils.isEmpty(action))
            {
                // Defaults to 1, so with no stored preference only the alarm tick triggers
                // uploads.
                datatype = ConfigPrefs.getInt(context, "datatype", 1);
                AdvertLog.logMessage("日志提交类型（0 开机时提交数据 1 实时提交 2 wifi开通时提交）：" + datatype);
                if (Intent.ACTION_BOOT_COMPLETED.equals(action))
                {
                    if (datatype == 0)
                    {
                        uploadCachedLogs();
                    }
                }

                else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action))
                {
                    ConnectivityManager manager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mobNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    boolean netStatus = false;
                    // Only an available and connected Wi-Fi network sets netStatus; the mobile
                    // network's state does not affect the decision.
                    if (wifiNetInfo.isAvailable() && wifiNetInfo.isConnected())
                    {
                        netStatus = true;
                    }
                    if (netStatus && datatype == 2)
                    {
                        uploadCachedLogs();
                    }
                }

                else if (Intent.ACTION_PACKAGE_ADDED.equals(action))
                {
                    String dataString = intent.getDataString();
                    String packageName = "";
                    if (!TextUtils.isEmpty(dataString))
                    {
                        // A data string such as "package:com.example.app" becomes
                        // "com.example.app". AdvertDao returns -1 when that package is not linked
                        // to a known ad.
                        packageName = dataString.replaceAll("package:", "");
                        int adID = AdvertDao.getAdvertId(context, packageName);
                        if (adID != -1)
                        {
                            // Stores event code 24 with the ad id and current time; it waits in
                            // LogStore until the next upload.
                            LogStore.getInstance(context).insertLog(adID, 24,
                                    CommonUtil.getCurrentTime());
                            AdvertLog.logMessage("检测到安装了Banner_SDK广告平台下载的应用！");
                        }
                        else
                        {
                            AdvertLog.logMessage("无安装包历史！");
                        }
                    }
                }

                else if ("android.xiao.alarm.receiver".equals(action))
                {
                    // Only alarms whose flag extra is "service", as SystemService sends, reach the
                    // realtime upload path.
                    actionFlag = intent.getStringExtra("flag");
                    if ("service".equals(actionFlag))
                    {
                        Format formatter = new SimpleDateFormat("yyyy年MM月dd日\tHH:mm");
                        AdvertLog.logMessage(formatter.format(new Date()));
                        if (datatype == 1)
                        {
                            uploadCachedLogs();
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // An exception from any branch is printed and dropped; nothing is retried until the
            // next matching broadcast.
            e.printStackTrace();
        }
    }

    /**
     * 提交日志方式
     */
    private int    datatype;

    /**
     * 动作
     */
    private String action;

    /**
     * 标记
     */
    private String actionFlag;
}
