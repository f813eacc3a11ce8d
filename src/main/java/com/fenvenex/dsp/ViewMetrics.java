/*
 * Mutable holder of a view's x and y position, width, height, and left and top margins, all as
 * ints.
 */
package com.fenvenex.dsp;

public class ViewMetrics {

    public int x;
    public int y;
    public int width;
    public int height;
    public int marginLeft;
    public int marginTop;

}
