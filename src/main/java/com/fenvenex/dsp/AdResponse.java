/*
 * Result of an ad request: an AdData payload, an int error code and two texts. The fields have no
 * setters, so a response is assembled through the nested Builder.
 */
package com.fenvenex.dsp;

import android.text.TextUtils;

public class AdResponse {

    public AdData data;
    private int errorCode;
    private String message;

    private String detail;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        // An empty or null message comes back as the four-letter string "null", so callers never
        // get a null reference here; getDetail does the same with detail.
        return TextUtils.isEmpty(this.message) ? "null" : this.message;
    }

    public String getDetail() {
        return TextUtils.isEmpty(this.detail) ? "null" : this.detail;
    }

    public static class Builder {

        private AdData data;
        private int errorCode;
        private String message;
        private String detail;

        public Builder setData(AdData data) {
            this.data = data;
            return this;
        }

        public Builder setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setDetail(String detail) {
            this.detail = detail;
            return this;
        }

        /**
         * Each call makes a new AdResponse from the builder's current values, so one builder can
         * produce several responses. The AdData reference is shared between them, not duplicated,
         * and errorCode stays 0 if it was never set.
         */
        public AdResponse build() {
            AdResponse adResponse = new AdResponse();
            adResponse.data = this.data;
            adResponse.errorCode = this.errorCode;
            adResponse.message = this.message;
            adResponse.detail = this.detail;
            return adResponse;
        }
    }


}
