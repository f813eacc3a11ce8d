/*
 * Holds one CDMA cell snapshot; numeric fields default to 0 and mcc and mnc to empty strings.
 */
package com.fenvenex.shadow.cell.model;

public class CdmaCellInfo implements CellInfo {
    public int systemId;
    public int networkId;
    public int stationId;
    public double longitude;
    public double latitude;

    public String mcc = "";
    public String mnc = "";

    @Override
    public int getType() {
        return TYPE_CDMA;
    }
}
