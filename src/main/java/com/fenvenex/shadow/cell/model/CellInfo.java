/*
 * Lets GSM and CDMA snapshots be told apart before downcasting.
 */
package com.fenvenex.shadow.cell.model;

public interface CellInfo {
    int TYPE_GSM = 0;
    int TYPE_CDMA = 1;
    int getType();
}
