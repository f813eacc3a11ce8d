/*
 * An ad check that accepts every request: check returns true whatever the context, ad type or slot
 * id.
 */
package android.support.branch.config;

import android.content.Context;

import com.fenvenex.dsp.callback.Checker;

/**
 * 广告过滤
 */
public class AlwaysAllowFilter implements Checker {

    @Override
    public boolean check(Context context, int advType, String slotId){
        return true;
    }

}
