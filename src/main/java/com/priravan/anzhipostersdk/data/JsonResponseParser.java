/*
 * Turns the ad server's JSON reply into an ad list plus app configuration, returned together as a
 * two-element Object array. Index 0 is a List of Advert and index 1 a Map of config values. Null
 * input returns null, while malformed JSON or any missing required key raises JSONException to the
 * caller.
 */
package com.priravan.anzhipostersdk.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.priravan.anzhipostersdk.callback.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json格式 内容解析类
 */
public final class JsonResponseParser implements JsonParser {

	public JsonResponseParser() {
		
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public final Object parse(final String content) throws JSONException {
		if (content != null) {
			List<Advert> adList = new ArrayList<Advert>();
            Map<String, Object> appConf = new HashMap<String, Object>();
			JSONObject jsonObject = new JSONObject(content);
			// appConf is optional: when it is absent or holds the literal text null, it is skipped
			// and the map stays empty. When it is present, all six integer keys must exist or
			// getInt throws.
			if (jsonObject.has("appConf") && !"null".equalsIgnoreCase(jsonObject.getString("appConf"))) {
                JSONObject conf = jsonObject.getJSONObject("appConf");
                appConf.put("flushrate", conf.getInt("flushrate"));
                appConf.put("adnum", conf.getInt("adnum"));
                appConf.put("datatype", conf.getInt("datatype"));
                appConf.put("reqneton", conf.getInt("reqneton"));
                appConf.put("reqappon", conf.getInt("reqappon"));
                appConf.put("reqrate", conf.getInt("reqrate"));
            }
			
			// 获取广告列表
			JSONArray ads = jsonObject.getJSONArray("adlist");
			int i = 0;
			// isNull is true past the end of the array, which ends the loop. An explicit null
			// entry also ends it, so entries after such a null are not read.
			while (!ads.isNull(i)) {
				// Every field in the constructor call below must be present with the right type,
				// so a single malformed ad makes the whole parse fail.
				jsonObject = ads.getJSONObject(i);
				Advert ad = new Advert(
						jsonObject.getInt("id"),
						jsonObject.getString("adno"),
						jsonObject.getInt("adtype"),
						jsonObject.getInt("showmodel"),
						jsonObject.getString("adtitle"),
						jsonObject.getString("adcontent"),
						jsonObject.getString("logourl"),
						jsonObject.getString("img1"),
						jsonObject.getString("img2"),
						jsonObject.getString("img3"),
						jsonObject.getString("img4"),
						jsonObject.getInt("starttime"),
						jsonObject.getInt("endtime"),
						jsonObject.getString("displaytime"),
						jsonObject.getString("displaytimerange"),
						jsonObject.getString("operator"),
						jsonObject.getInt("platform"),
						jsonObject.getString("network"),
						jsonObject.getString("pkgname"),
						jsonObject.getString("staturl"),
						jsonObject.getString("softurl"));
				adList.add(ad);
				i++;
			}

			return new Object[]{adList, appConf};
		}
		return null;
	}

}
