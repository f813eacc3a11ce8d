/*
 * Supplies native ad views to the AdViewFactory caller, returning a new ClientXMVideoView for the
 * given context on every createView call.
 */
package android.support.branch.view;

import android.content.Context;
import android.support.branch.widgets.ClientXMVideoView;

import com.fenvenex.dsp.AdViewFactory;
import com.fenvenex.dsp.NativeAdView;

public class ViewFactory implements AdViewFactory {
    @Override
    public NativeAdView createView(Context context) {
        return new ClientXMVideoView(context);
    }
}
