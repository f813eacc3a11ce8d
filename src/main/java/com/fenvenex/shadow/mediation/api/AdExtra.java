/*
 * Declares extra ad data as a JSON object plus a timestamp.
 */
package com.fenvenex.shadow.mediation.api;

import org.json.JSONObject;

public interface AdExtra {

    JSONObject getExtraJson();

    long getTimestamp();
}
