package com.fenvenex.dsp.loader;

import com.fenvenex.dsp.action.AdItem;

import java.util.List;

/**
 * Parsed reply. ads stays null without a "data" key, and callbackParams stays null without a
 * "callback_params" key.
 */
public class AdResponse {

    private String rawResponse;
    private String callbackParams;
    private List<AdItem> ads;

    public void setRawResponse(String val) {
        rawResponse = val;
    }

    public void setCallbackParams(String val) {
        callbackParams = val;
    }

    public String getCallbackParams() {
        return callbackParams;
    }

    public void setAds(List<AdItem> val) {
        ads = val;
    }

    public List<AdItem> getAds() {
        return ads;
    }

}
