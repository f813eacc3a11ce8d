/*
 * Declares a single method that maps one string to another.
 */
package com.fenvenex.dsp.callback;

public interface TextProcessor {
    String process(String source);
}
