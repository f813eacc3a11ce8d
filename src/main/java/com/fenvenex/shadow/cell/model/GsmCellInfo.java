/*
 * Holds one GSM cell snapshot; mcc and mnc stay null unless set.
 */
package com.fenvenex.shadow.cell.model;

public class GsmCellInfo implements CellInfo {
    public int lac;
    public int cid;
    public String mcc;
    public String mnc;

    @Override
    public int getType() {
        return TYPE_GSM;
    }
}
