/*
 * Provides the current serving cell as a JSON string, reading it from TelephonyManager and caching
 * the parsed snapshot in static fields for ten seconds. getCellInfoJson decides whether the cache
 * is missing or stale and calls refreshCellInfo. That method checks coarse-location permission,
 * reads the CellLocation and the network operator code, and hands them to the GSM or CDMA builder.
 * A refresh that fails at any step leaves the previous snapshot and its timestamp in place, so
 * later calls keep retrying while still returning the old data. The JSON lists ten keys, holding
 * the string "null" where a network type has no value.
 */
package com.fenvenex.shadow.cell;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.fenvenex.shadow.cell.model.CdmaCellInfo;
import com.fenvenex.shadow.cell.model.CellInfo;
import com.fenvenex.shadow.cell.model.GsmCellInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CellInfoProvider {
    /**
     * Double-checked locking needs volatile so another thread cannot see a partly constructed
     * instance.
     */
    private static volatile CellInfoProvider instance;
    private Context context;

    /**
     * Static, so the service handle, the last snapshot and its time are shared by every instance
     * and live for the whole process; lastUpdateTime is set only when a snapshot is stored.
     */
    static TelephonyManager telephonyManager;
    static CellInfo cellInfo;
    static long lastUpdateTime;

    private CellInfoProvider(Context context) {
        // Keeping the application context stops the singleton from holding on to an Activity
        // passed by the first caller.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; contexts passed later are ignored.
     */
    public static CellInfoProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (CellInfoProvider.class) {
                if (instance == null) {
                    instance = new CellInfoProvider(context);
                }
            }
        }
        return instance;
    }

    public String getCellInfoJson() {
        // The threshold is in milliseconds: a snapshot stored at t=0 is reused until t=10000, when
        // the next call refreshes it.
        if (cellInfo == null || System.currentTimeMillis() - lastUpdateTime >= 10000l) {
            refreshCellInfo();
        }
        JSONObject json = null;
        if (cellInfo != null) {
            if (cellInfo.getType() == CellInfo.TYPE_CDMA) {
                // The coordinates and the three CDMA ids are stringified, while lac and cid get
                // the literal "null".
                CdmaCellInfo cicp = (CdmaCellInfo) cellInfo;
                json = toJsonObject("cdma", "null", "null", cicp.mcc, cicp.mnc,
                        cicp.latitude + "",
                        cicp.longitude + "",
                        cicp.systemId + "",
                        cicp.networkId + "",
                        cicp.stationId + "");
            } else if (cellInfo.getType() == CellInfo.TYPE_GSM) {
                GsmCellInfo cicp = (GsmCellInfo) cellInfo;
                // If the operator code was shorter than five characters, mcc and mnc are still
                // null, and JSONObject.put with a null value removes the key, so those two keys
                // are then absent from the GSM output.
                json = toJsonObject("gsm", cicp.lac + "", cicp.cid + "", cicp.mcc, cicp.mnc,
                        "null", "null", "null", "null", "null");
            }
        }
        // Reached when no snapshot has ever been read, or when its type matched neither branch.
        if (json == null) {
            json = toJsonObject("null", "null", "null", "null", "null", "null",
                    "null", "null", "null", "null");
        }

        return json.toString();
    }

    /**
     * Refreshes the cached snapshot; each early return keeps the old one, and getCellLocation is
     * only called after the coarse-location check passes.
     */
    @SuppressLint("MissingPermission")
    public void refreshCellInfo() {
        if (context == null) {
            return;
        }
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        if (telephonyManager == null) {
            return;
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        CellLocation cellLocation = telephonyManager.getCellLocation();
        if (cellLocation == null) {
            return;
        }

        // The operator code is the MCC followed by the MNC, for example "46011".
        String operator = telephonyManager.getNetworkOperator();

        CellInfo tempInfo = null;
        if (cellLocation instanceof GsmCellLocation) {
            tempInfo = buildGsmCellInfo((GsmCellLocation) cellLocation, operator);
        } else if (cellLocation instanceof CdmaCellLocation) {
            tempInfo = buildCdmaCellInfo((CdmaCellLocation) cellLocation, operator);
        }
        // Only a built snapshot replaces the cache; a CellLocation of any other subclass leaves it
        // unchanged.
        if (tempInfo != null) {
            cellInfo = tempInfo;
            lastUpdateTime = System.currentTimeMillis();
        }
    }

    GsmCellInfo buildGsmCellInfo(GsmCellLocation cellLocation, String operator) {
        GsmCellInfo cicp = new GsmCellInfo();
        cicp.lac = cellLocation.getLac();
        cicp.cid = cellLocation.getCid();
        // "46011" gives mcc "460" and mnc "11"; a null or shorter code leaves both fields at their
        // defaults.
        if (operator != null && operator.length() >= 5) {
            cicp.mcc = operator.substring(0, 3);
            cicp.mnc = operator.substring(3, 5);
        }
        return cicp;
    }

    CdmaCellInfo buildCdmaCellInfo(CdmaCellLocation cellLocation, String operator) {
        CdmaCellInfo cicp = new CdmaCellInfo();
        // A negative id keeps the field default of 0; the same holds for the two lines below.
        cicp.stationId = cellLocation.getBaseStationId() >= 0 ? cellLocation.getBaseStationId() : cicp.stationId;
        cicp.networkId = cellLocation.getNetworkId() >= 0 ? cellLocation.getNetworkId() : cicp.networkId;
        cicp.systemId = cellLocation.getSystemId() >= 0 ? cellLocation.getSystemId() : cicp.systemId;

        if (operator != null && operator.length() >= 5) {
            cicp.mcc = operator.substring(0, 3);
            cicp.mnc = operator.substring(3, 5);
        }

        // 基站经纬度以1/4角秒为单位，换算为度
        double latitude = cellLocation.getBaseStationLatitude() * 90.0 / 1296000;
        // 1296000 quarter-arcseconds make 90 degrees, so a raw value of 162000 becomes 162000 × 90
        // / 1296000 = 11.25 degrees.
        double longitude = cellLocation.getBaseStationLongitude() * 90.0 / 1296000;

        // 经纬度不能超出int范围
        if (cellLocation.getBaseStationLatitude() < Integer.MAX_VALUE
                && cellLocation.getBaseStationLongitude() < Integer.MAX_VALUE) {
            cicp.latitude = latitude;
            cicp.longitude = longitude;
        }

        return cicp;
    }

    /**
     * Every value is stored as a string, so numbers appear quoted in the JSON; a JSONException is
     * only logged and the partly filled object is still returned.
     */
    private JSONObject toJsonObject(String type, String lac, String cid, String mcc, String mnc,
                                    String lat, String lng, String systemId, String networkId,
                                    String stationId) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("lac", lac);
            json.put("cid", cid);
            json.put("mcc", mcc);
            json.put("mnc", mnc);
            json.put("lat", lat);
            json.put("lng", lng);
            json.put("systemId", systemId);
            json.put("networkId", networkId);
            json.put("stationId", stationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

}
