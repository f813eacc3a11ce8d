// Stand-in for the CSJ (Pangle) ad SDK's TTAdDislike (com.bytedance.sdk.openadsdk): the answer of
// the "not interested" dialog an express ad's close button opens.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
