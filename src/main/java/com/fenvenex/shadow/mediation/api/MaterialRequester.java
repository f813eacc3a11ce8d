/*
 * Declares the request call whose async and strict flags MediationManager's load methods pass
 * along.
 */
package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.source.MaterialInfo;

public interface MaterialRequester<T extends AdMaterial> {

    void request(boolean async, boolean strict, MaterialInfo materialInfo, MaterialCallback<T> callback);
}
