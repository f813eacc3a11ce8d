package com.fenvenex.dsp.loader;

import com.fenvenex.dsp.action.AdItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdResponseParser {

    /**
     * Throws JSONException when data is not a JSON object.
     */
    public static AdResponse parse(String data) throws JSONException {
        AdResponse response = new AdResponse();
        response.setRawResponse(data);
        JSONObject json = new JSONObject(data);
        if (json.has("callback_params")) {
            response.setCallbackParams(json.optString("callback_params"));
        }
        if (json.has("data")) {
            JSONArray array = json.optJSONArray("data");
            int length = array.length();
            List<AdItem> ads = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                // Items that fromJson turns into null are skipped, so the list can be shorter than
                // the array, or empty.
                AdItem ad = AdItem.fromJson(array.optJSONObject(i));
                if (ad != null) {
                    ads.add(ad);
                }
            }
            response.setAds(ads);
        }
        return response;
    }
}
