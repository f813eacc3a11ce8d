package cn.com.chinatelecom.account.sdk;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the China Telecom account SDK's one-tap login page config: each setting is kept
 * under its setter's name.
 */
public class AuthViewConfig {
    private final Map<String, Object[]> mValues;

    private AuthViewConfig(Map<String, Object[]> values) {
        mValues = Collections.unmodifiableMap(values);
    }

    public Map<String, Object[]> getValues() {
        return mValues;
    }

    public static class Builder {
        private final Map<String, Object[]> mValues = new LinkedHashMap<>();

        public AuthViewConfig build() {
            return new AuthViewConfig(new LinkedHashMap<>(mValues));
        }

        private Builder put(String name, Object... args) {
            mValues.put(name, args);
            return this;
        }

        public Builder setNavParentView(int p0, int p1) {
            return put("setNavParentView", p0, p1);
        }

        public Builder setNavGoBackView(int p0, int p1) {
            return put("setNavGoBackView", p0, p1);
        }

        public Builder setNavTitleView(int p0, String p1, int p2, int p3) {
            return put("setNavTitleView", p0, p1, p2, p3);
        }

        public Builder setLogoView(int p0, int p1, int p2, int p3, boolean p4, int p5) {
            return put("setLogoView", p0, p1, p2, p3, p4, p5);
        }

        public Builder setDesinNumberView(int p0, int p1, int p2, int p3) {
            return put("setDesinNumberView", p0, p1, p2, p3);
        }

        public Builder setBrandView(int p0, int p1) {
            return put("setBrandView", p0, p1);
        }

        public Builder setLoginParentView(int p0, int p1, int p2, int p3, int p4, int p5) {
            return put("setLoginParentView", p0, p1, p2, p3, p4, p5);
        }

        public Builder setLoginBtnView(int p0, String p1, int p2, int p3) {
            return put("setLoginBtnView", p0, p1, p2, p3);
        }

        public Builder setLoginLoadingView(int p0, int p1) {
            return put("setLoginLoadingView", p0, p1);
        }

        public Builder setOtherLoginView(int p0, int p1, String p2, int p3, int p4, boolean p5) {
            return put("setOtherLoginView", p0, p1, p2, p3, p4, p5);
        }

        public Builder setPrivacyParentView(int p0, int p1) {
            return put("setPrivacyParentView", p0, p1);
        }

        public Builder setPrivacyCheckBox(int p0, int p1, int p2) {
            return put("setPrivacyCheckBox", p0, p1, p2);
        }

        public Builder setPrivacyTextView(int p0, String p1, int p2, int p3) {
            return put("setPrivacyTextView", p0, p1, p2, p3);
        }

        public Builder setCtAccountPrivacyProtocolLink(int p0, int p1, int p2) {
            return put("setCtAccountPrivacyProtocolLink", p0, p1, p2);
        }

        public Builder setCustomPrivacyProtocolLink(int p0, int p1, int p2, String p3, String p4) {
            return put("setCustomPrivacyProtocolLink", p0, p1, p2, p3, p4);
        }

        public Builder setDialogView(int p0, int p1, int p2, int p3) {
            return put("setDialogView", p0, p1, p2, p3);
        }

        public Builder setDialogPrivacyText(int p0, String p1, int p2, int p3) {
            return put("setDialogPrivacyText", p0, p1, p2, p3);
        }

        public Builder setDialogCtAccountPrivacyProtocolLink(int p0, int p1, int p2) {
            return put("setDialogCtAccountPrivacyProtocolLink", p0, p1, p2);
        }

        public Builder setDialogCustomPrivacyProtocolLink(int p0, int p1, int p2, String p3, String p4) {
            return put("setDialogCustomPrivacyProtocolLink", p0, p1, p2, p3, p4);
        }

        public Builder setPrivacyWebviewActivity(int p0, int p1) {
            return put("setPrivacyWebviewActivity", p0, p1);
        }
    }
}
