/*
 * Maps 21 letter names to integer identifier constants, which javac inlines into every class that
 * reads them, so a changed value needs those readers recompiled.
 */
package com.talvator.sideproject;

/**
 * Named resource identifiers.
 */
public final class ColorIds {

    /**
     * The 21 values are distinct and fill 0x7f060000 to 0x7f060014 without gaps, out of name
     * order: colorF is the lowest and colorE the highest.
     */
    public static final int colorA = 0x7f060012;
    public static final int colorB = 0x7f060003;
    public static final int colorC = 0x7f060001;
    public static final int colorD = 0x7f060013;
    public static final int colorE = 0x7f060014;
    public static final int colorF = 0x7f060000;
    public static final int colorG = 0x7f060006;
    public static final int colorH = 0x7f060005;
    public static final int colorI = 0x7f060009;
    public static final int colorJ = 0x7f060010;
    public static final int colorK = 0x7f060011;
    public static final int colorL = 0x7f060008;
    public static final int colorM = 0x7f060007;
    public static final int colorN = 0x7f06000c;
    public static final int colorO = 0x7f06000d;
    public static final int colorP = 0x7f06000a;
    public static final int colorQ = 0x7f06000b;
    public static final int colorR = 0x7f06000f;
    public static final int colorS = 0x7f06000e;
    public static final int colorT = 0x7f060002;
    public static final int colorU = 0x7f060004;
}
