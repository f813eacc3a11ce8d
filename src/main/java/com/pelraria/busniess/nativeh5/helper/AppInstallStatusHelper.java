package com.pelraria.busniess.nativeh5.helper;

import android.content.Context;

import com.pelraria.business.AppContext;
import com.pelraria.business.share.ShareSender;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5 查询应用安装状态：{"params":{"packageNames":["包名",...]}} → {"包名":1 已安装 / 0 未安装}
 */
public class AppInstallStatusHelper {

    public String getInstallStatus(JSONObject object) {
        JSONObject result = new JSONObject();
        JSONObject params = object.optJSONObject("params");
        JSONArray names = params != null ? params.optJSONArray("packageNames") : null;
        if (names == null) {
            return result.toString();
        }
        Context context = AppContext.getContext();
        for (int i = 0; i < names.length(); i++) {
            String name = names.optString(i);
            try {
                result.put(name, ShareSender.isInstalled(context, name) ? 1 : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }
}
