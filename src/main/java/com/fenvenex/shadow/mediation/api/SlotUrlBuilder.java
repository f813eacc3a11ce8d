/*
 * Declares building a URL string from a slot id, a type code, a width and a height.
 */
package com.fenvenex.shadow.mediation.api;

public interface SlotUrlBuilder {
    String buildUrl(String slotId, int type, int width, int height);
}
