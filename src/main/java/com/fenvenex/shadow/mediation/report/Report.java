/*
 * ReportTask reads a report's target url, its fields and its type tag through these three methods.
 */
package com.fenvenex.shadow.mediation.report;

import java.util.Map;

public interface Report {
    String getUrl();

    Map<String, String> getParams();

    String getType();
}
