/*
 * Maps 33 letter names to integer identifier constants that javac inlines into each class reading
 * them, so a changed value only takes effect after those classes are recompiled. Unlike the other
 * identifier tables, here the values follow declaration order.
 */
package com.talvator.sideproject;

/**
 * Named resource identifiers.
 */
public final class DrawableIds {

    /**
     * The values rise by exactly one per field from this first one: drawableLowerZ, the 26th
     * field, is 0x7f040000 plus 25, that is, 0x7f040019.
     */
    public static final int drawableLowerA = 0x7f040000;
    public static final int drawableLowerB = 0x7f040001;
    public static final int drawableLowerC = 0x7f040002;
    public static final int drawableLowerD = 0x7f040003;
    public static final int drawableLowerE = 0x7f040004;
    public static final int drawableLowerF = 0x7f040005;
    public static final int drawableLowerG = 0x7f040006;
    public static final int drawableLowerH = 0x7f040007;
    public static final int drawableLowerI = 0x7f040008;
    public static final int drawableLowerJ = 0x7f040009;
    public static final int drawableLowerK = 0x7f04000a;
    public static final int drawableLowerL = 0x7f04000b;
    public static final int drawableLowerM = 0x7f04000c;
    public static final int drawableLowerN = 0x7f04000d;
    public static final int drawableLowerO = 0x7f04000e;
    public static final int drawableLowerP = 0x7f04000f;
    public static final int drawableLowerQ = 0x7f040010;
    public static final int drawableLowerR = 0x7f040011;
    public static final int drawableLowerS = 0x7f040012;
    public static final int drawableLowerT = 0x7f040013;
    public static final int drawableLowerU = 0x7f040014;
    public static final int drawableLowerV = 0x7f040015;
    public static final int drawableLowerW = 0x7f040016;
    public static final int drawableLowerX = 0x7f040017;
    public static final int drawableLowerY = 0x7f040018;
    public static final int drawableLowerZ = 0x7f040019;
    /**
     * Upper-case names continue the same run directly after drawableLowerZ, so drawableUpperA is
     * 0x7f04001a.
     */
    public static final int drawableUpperA = 0x7f04001a;
    public static final int drawableUpperB = 0x7f04001b;
    public static final int drawableUpperC = 0x7f04001c;
    public static final int drawableUpperD = 0x7f04001d;
    public static final int drawableUpperE = 0x7f04001e;
    public static final int drawableUpperF = 0x7f04001f;
    /**
     * drawableUpperG, the 33rd field, closes the run at 0x7f040020, and all 33 values are
     * distinct.
     */
    public static final int drawableUpperG = 0x7f040020;
}
