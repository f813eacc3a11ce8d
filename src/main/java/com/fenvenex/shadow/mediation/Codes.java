package com.fenvenex.shadow.mediation;

/**
 * Each name spells its value. The fields are static but not final, so an assignment anywhere
 * changes them for every reader.
 */
public class Codes {
    public static int NONE = -1;
    public static int TWO = 2;
    public static int FOUR = 4;
    public static int THREE = 3;
    public static int SIXTEEN = 0x10;
    public static int FIVE = 5;
    public static int FIFTEEN = 0xf;
    public static int SEVEN = 7;
    public static int NINE = 9;
    public static int EIGHT = 8;
}
