/*
 * Sends SDK requests to the ad server as HTTP POST and returns either a parsed result or a raw
 * download stream. executePost and downloadPost build the same envelope: the header from
 * buildHeader and the caller's body become request.header and request.body. That text is
 * DES-encrypted with the secret stored in preferences and sent as data, with its MD5 as sign.
 * executePost retries up to three times and unwraps the reply's status, body and desc before
 * calling the request's parser. downloadPost tries once and returns the open stream with its
 * length; isNetworkAvailable gates both.
 */
package com.priravan.anzhipostersdk.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.util.Log;

import com.priravan.anzhipostersdk.cache.AdvertLog;
import com.priravan.anzhipostersdk.cache.CommonUtil;
import com.priravan.anzhipostersdk.cache.DesCipher;
import com.priravan.anzhipostersdk.data.DeviceInfo;
import com.priravan.anzhipostersdk.data.RequestVo;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 包含网络数据交换的工具类
 * 包含网络请求，及数据交换<br>
 * 方法摘要<br>
 * public static Object executePost http数据交换 <br>
 * public static Object downloadPost 下载(文件http交换) <br>
 * private static String buildHeader 请求Header,header封装 <br>
 */
public final class HttpUtil {
    /**
     * 运行所有请求,对Header、提请求。并对包体加密
     * @param rvo 请求类
     * @return response中的解析结果
     */
    public static synchronized Object executePost(final RequestVo rvo) {
        // The method is synchronized on the class, so only one executePost runs at a time across
        // threads; downloadPost has no such lock.
        if (isNetworkAvailable(rvo.context)) {
            // i counts the attempts left. Each of these uses one: an exception from execute, a
            // missing status line, a non-200 HTTP code, or an exception while reading or parsing
            // the reply. So at most three posts are made before null is returned.
            int i = 3;
            while (i > 0) {
                HttpResponse response = null;
                HttpPost post = new HttpPost(rvo.requestUrl);
                AdvertLog.logMessage("executePost:" + rvo.requestUrl);

                // null if nothing has been stored under secret in the config preferences; it is
                // passed to DesCipher as is.
                String secret = rvo.context.getSharedPreferences("config",
                        Context.MODE_PRIVATE).getString("secret",
                        null);
                // requestContent is inserted without quoting, so it must already be JSON text such
                // as an object; the result looks like {'request':{'header':{...},'body':{...}}}.
                StringBuilder content = new StringBuilder();
                content.append("{'").append("request")
                        .append("':{'").append("header")
                        .append("':{").append(buildHeader(rvo.requestHeader))
                        .append("},'").append("body").append("':")
                        .append(rvo.requestContent).append("}}");
                StringBuffer result = new StringBuffer();
                result.append("'").append("data").append("':'")
                        .append(DesCipher.encryptDes(content.toString(),
                                secret)).append("'");
                // The signature is the MD5 of the plain envelope, not of the ciphertext.
                result.append(String.format(",'sign':'%s'",
                        DesCipher.md5(content.toString())));
                AdvertLog.logMessage("executePost request(加密前):" + content);
                StringBuilder request = new StringBuilder();
                request.append("{").append(result).append("}");
                
                StringEntity entity;
                try {
                    // If the entity cannot be built, null is returned at once without using the
                    // remaining attempts.
                    entity = new StringEntity(request.toString(), "UTF-8");
                    AdvertLog.logMessage("executePost request(加密后):" + request);
                } catch (Exception e) {
                    Log.e("Anzhi_Advert", "executePost error!", e);
                    return null;
                }
                post.setEntity(entity);

                HttpParams params = new BasicHttpParams();
                // Connect and socket-read waits are each capped at 15000 ms; stale checking is
                // off, and each attempt builds a new client anyway.
                HttpConnectionParams.setStaleCheckingEnabled(params, false);
                HttpConnectionParams
                        .setConnectionTimeout(params, 15000);
                HttpConnectionParams.setSoTimeout(params,
                        15000);

                ConnectivityManager cm = (ConnectivityManager) rvo.context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();
                // Only on a mobile connection is the system default proxy, if one is set, applied
                // as the route proxy; on other network types requests go direct.
                if (ni != null && ni.isAvailable()
                        && ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                    String host = Proxy.getDefaultHost();
                    int port = Proxy.getDefaultPort();
                    if (host != null) {
                        HttpHost httphost = new HttpHost(host, port);
                        params.setParameter(
                                "http.route.default-proxy", httphost);
                        AdvertLog.logMessage("Use proxy host= " + host
                                + " port= " + port);
                        Log.e("Anzhi_Advert", "Use proxy host= " + host
                                + " port= " + port);
                    }
                }
                DefaultHttpClient httpClient = new DefaultHttpClient(
                        params);
                int code = 0;
                try {
                    // If execute throws, for example on a timeout, one attempt is used and the
                    // loop starts over, rebuilding the post, entity and client.
                    response = httpClient.execute(post);
                } catch (Exception e) {
                    i--; // 重发次数 -1
                    AdvertLog.logMessage("connect fail retry to request:"
                            + e.toString());
                    continue;
                }
                if (response != null && response.getStatusLine() != null) {
                    code = response.getStatusLine().getStatusCode();

                    Log.e("Anzhi_Advert", "httpCode = " + code);
                    // Only HTTP 200 is read; the client is shut down after the entity has been
                    // consumed, which releases its connection.
                    if (code == 200) {
                        try {
                            String entityStr = EntityUtils.toString(response
                                    .getEntity());
                            httpClient.getConnectionManager().shutdown();
                            Object ret = entityStr;
                            AdvertLog.logMessage("response(解密前):" + entityStr);
                            // The reply is JSON with a status field, and only the string 200
                            // counts as success. body takes priority over desc; if neither is
                            // present, the whole reply text goes to the parser.
                            JSONObject json = new JSONObject(entityStr);
                            String status = json.getString("status");
                            if ("200".equals(status)) {
                                if (json.has("body")) {
                                    entityStr = json.getString("body");
                                    ret = entityStr;
                                } else if (json.has("desc")) {
                                    entityStr = json.getString("desc");
                                    ret = entityStr;
                                }
                                // Without a parser the unwrapped text is returned.
                                // JsonResponseParser turns it into the two-element adList and
                                // appConf array, while StringParser leaves it a string.
                                if (rvo.jsonParser != null) {
                                    ret = rvo.jsonParser.parse(entityStr);
                                }
                                return ret;
                            } else {
                                // A reply whose status is not 200 is final: null is returned
                                // without retrying.
                                AdvertLog.logMessage("status:" + status);
                                return null;
                            }
                        } catch (Exception e) {
                            // Read or parse failures, including a missing status key or a parser
                            // exception, use one attempt and the same request is sent again.
                            i--; // 重发次数 -1
                            Log.e("Anzhi_Advert", null, e);
                        }
                    } else {
                        AdvertLog.logMessage("Retry to request!");
                        // Any other HTTP code shuts down the client and uses one attempt.
                        httpClient.getConnectionManager().shutdown();
                        i--; // 重发次数 -1
                    }
                } else {
                    i--; // 重发次数 -1
                    Log.e("Anzhi_Advert", "response/getStatusLine() is null");
                }
            }
            // Reached only when all three attempts have failed.
            return null;
        } else {
            AdvertLog.logMessage("net is unavailable!");
            return null;
        }
    }
    /**
     * 请求Headers
     * @param deviceInfo 封装请求Headers信息
     * @return 请求Headers文本信息
     * @see DeviceInfo
     */
    private static String buildHeader(final DeviceInfo deviceInfo) {
        // Writes the inside of the header object as single-quoted pairs in a fixed order, with
        // some fields renamed (appId becomes appkey, netServer becomes net_server), e.g.
        // 'appkey':'abc','ver':'1.0',...,'screen':'1080X1920'. String.format writes a null field
        // as the text null.
        StringBuilder build = new StringBuilder();
        build.append(String.format("'appkey':'%s',", deviceInfo.appId));
        build.append(String.format("'ver':'%s',", deviceInfo.version));
        build.append(String.format("'deviceid':'%s',", deviceInfo.deviceId));
        build.append(String.format("'ip':'%s',", deviceInfo.ip));
        build.append(String.format("'os':'%s',", deviceInfo.os));
        build.append(String.format("'os_ver':'%s',", deviceInfo.osVersion));
        build.append(String.format("'sdk_ver':'%s',", deviceInfo.sdkVersion));
        build.append(String.format("'tel':'%s',", deviceInfo.tel));
        build.append(String.format("'device_type':'%s',", deviceInfo.deviceType));
        build.append(String.format("'net_server':'%s',", deviceInfo.netServer));
        build.append(String.format("'net_type':'%s',", deviceInfo.netType));
        build.append(String.format("'mac':'%s',", deviceInfo.mac));
        build.append(String.format("'channel':'%s',", deviceInfo.channel));
        build.append(String.format("'screen':'%s'", deviceInfo.screen));
        return build.toString();
    }

    /**
     * 判断是否有网络
     * @param context 上下文
     * @return 是否有网络，true有，false无
     */
    public static boolean isNetworkAvailable(final Context context) {
        // Both permissions are checked before ConnectivityManager is queried, because reading
        // network state without ACCESS_NETWORK_STATE throws; missing either permission counts as
        // no network.
        if (!CommonUtil.hasPermission(context, "android.permission.INTERNET")) {
            Log.e("Permission Denial", "android.permission.INTERNET");
            return false;
        }
        if (!CommonUtil
                .hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            Log.e("Permission Denial", "android.permission.ACCESS_NETWORK_STATE");
            return false;
        }
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Only the active network's availability is checked; reaching the server is not tested.
        if ((info == null) || (!info.isAvailable())) {
            AdvertLog.logMessage("hasNetwork 网络异常");
            return false;
        } else {
            AdvertLog.logMessage("hasNetwork 网络良好");
            return true;
        }
    }

    /**
     * 下载(文件http交换)
     * @param rvo 请求Request类
     * @return 下载返回的数据,存放在一个Object[inputstream,contentlength]
     * @throws IOException 请求失败
     */
    public static Object[] downloadPost(final RequestVo rvo) throws IOException {
        AdvertLog.logMessage("downloadPost url:" + rvo.requestUrl);
        // Unlike executePost, a download is attempted once, with no retry and no proxy handling.
        if (!isNetworkAvailable(rvo.context)) {
            AdvertLog.logMessage("downloadPost net is unavailable!");
            return null;
        }

        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost post = new HttpPost(rvo.requestUrl);

        String secret = rvo.context.getSharedPreferences("config",
                Context.MODE_PRIVATE).getString("secret", null);
        StringBuilder content = new StringBuilder();
        content.append("{'").append("request").append("':{'")
                .append("header").append("':{")
                .append(buildHeader(rvo.requestHeader)).append("},'")
                .append("body").append("':")
                .append(rvo.requestContent).append("}}");
        StringBuffer result = new StringBuffer();
        result.append("'").append("data").append("':'")
                .append(DesCipher.encryptDes(content.toString(), secret))
                .append("'");
        result.append(String.format(",'sign':'%s'",
                DesCipher.md5(content.toString())));
        AdvertLog.logMessage("downloadPost request(加密前):" + content);
        StringBuilder request = new StringBuilder();
        request.append("{").append(result).append("}");

        StringEntity entity = new StringEntity(request.toString(), "UTF-8");
        AdvertLog.logMessage("downloadPost request(加密后):" + request);
        post.setEntity(entity);

        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
        HttpConnectionParams.setSoTimeout(httpParameters, 15000);
        // The client is built with default parameters and then given the same 15000 ms connect and
        // read timeouts as executePost.
        httpClient.setParams(httpParameters);
        // An IOException from execute propagates to the caller; in DownloadTask.run it lands in
        // the outer catch.
        HttpResponse httpResponse = httpClient.execute(post);
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            // On 200 the client is left open because the returned stream still reads from its
            // connection, so the caller must close the stream. contentLen is -1 when the length is
            // unknown.
            InputStream is = httpResponse.getEntity().getContent();
            long contentLen = httpResponse.getEntity().getContentLength();
            AdvertLog.logMessage("download -->response  len:" + contentLen);
            return new Object[] {is, contentLen};
        } else {
            AdvertLog.logMessage("download -->response  code"
                    + httpResponse.getStatusLine().getStatusCode());
            // Any other code releases the connection and returns null, which DownloadTask turns
            // into its failure path.
            httpClient.getConnectionManager().shutdown();
            return null;
        }
    }
}
