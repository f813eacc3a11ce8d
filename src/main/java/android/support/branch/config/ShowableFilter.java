/*
 * Decides whether an ad may be shown purely from clientType: types 2, 3 and 5 are rejected and
 * every other value passes. The slot id, os and xns are ignored.
 */
package android.support.branch.config;

import com.fenvenex.shadow.mediation.api.Validator;

/**
 * 广告的显示控制的
 */
public class ShowableFilter implements Validator {

    @Override
    public boolean validate(final String slotId, int clientType, int os, String xns) {
        if (clientType == 3) {
            return false;
        } else if (clientType == 2) {
            return false;
        } else if (clientType == 5) {
            return false;
        }
        return true;
    }
}
