/*
 * Declares lookups of string values by key and of int values per slot.
 */
package com.fenvenex.shadow.mediation.api;

public interface ConfigReader {

    String getString(String key);

    int getInt(String slotId, String key);
}
