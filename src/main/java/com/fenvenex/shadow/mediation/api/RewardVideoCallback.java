/*
 * Declares the outcomes of a reward video: an IntFlag on reward or a RewardVideoError.
 */
package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.source.IntFlag;
import com.fenvenex.shadow.mediation.source.RewardVideoError;

public interface RewardVideoCallback {

    void onReward(IntFlag flag);

    void onError(RewardVideoError error);
}
