/*
 * Maps 48 letter names to integer identifier constants. Each is a public static final int, so its
 * value is copied into every reading class at compile time, and editing one here requires
 * recompiling those readers. The class has no state or behaviour of its own.
 */
package com.talvator.sideproject;

/**
 * Named resource identifiers.
 */
public final class DimenIds {

    /**
     * The 48 values are distinct and fill 0x7f070000 through 0x7f07002f without gaps, but not in
     * name order: dimenUpperV is the lowest, 0x7f070000, and dimenUpperU is the highest,
     * 0x7f07002f.
     */
    public static final int dimenLowerA = 0x7f07001d;
    public static final int dimenLowerB = 0x7f07001e;
    public static final int dimenLowerC = 0x7f07002d;
    public static final int dimenLowerD = 0x7f070003;
    public static final int dimenLowerE = 0x7f070026;
    public static final int dimenLowerF = 0x7f070027;
    public static final int dimenLowerG = 0x7f07000f;
    public static final int dimenLowerH = 0x7f070017;
    public static final int dimenLowerI = 0x7f070011;
    public static final int dimenLowerJ = 0x7f070018;
    public static final int dimenLowerK = 0x7f070015;
    public static final int dimenLowerL = 0x7f070016;
    public static final int dimenLowerM = 0x7f070012;
    public static final int dimenLowerN = 0x7f070013;
    public static final int dimenLowerO = 0x7f070014;
    public static final int dimenLowerP = 0x7f070010;
    public static final int dimenLowerQ = 0x7f07002b;
    public static final int dimenLowerR = 0x7f07002c;
    public static final int dimenLowerS = 0x7f070029;
    public static final int dimenLowerT = 0x7f07002a;
    public static final int dimenLowerU = 0x7f070028;
    public static final int dimenLowerV = 0x7f070004;
    public static final int dimenLowerW = 0x7f070001;
    public static final int dimenLowerX = 0x7f07001a;
    public static final int dimenLowerY = 0x7f07001b;
    public static final int dimenLowerZ = 0x7f07001c;
    /**
     * Upper- and lower-case names interleave by value: dimenUpperA, 0x7f070002, sits between
     * dimenLowerW at 0x7f070001 and dimenLowerD at 0x7f070003.
     */
    public static final int dimenUpperA = 0x7f070002;
    public static final int dimenUpperB = 0x7f070020;
    public static final int dimenUpperC = 0x7f070005;
    public static final int dimenUpperD = 0x7f07000d;
    public static final int dimenUpperE = 0x7f070019;
    public static final int dimenUpperF = 0x7f070007;
    public static final int dimenUpperG = 0x7f07000e;
    public static final int dimenUpperH = 0x7f07000b;
    public static final int dimenUpperI = 0x7f07000c;
    public static final int dimenUpperJ = 0x7f070008;
    public static final int dimenUpperK = 0x7f070009;
    public static final int dimenUpperL = 0x7f07000a;
    public static final int dimenUpperM = 0x7f070006;
    public static final int dimenUpperN = 0x7f07001f;
    public static final int dimenUpperO = 0x7f070021;
    public static final int dimenUpperP = 0x7f070022;
    public static final int dimenUpperQ = 0x7f070023;
    public static final int dimenUpperR = 0x7f070024;
    public static final int dimenUpperS = 0x7f070025;
    public static final int dimenUpperT = 0x7f07002e;
    public static final int dimenUpperU = 0x7f07002f;
    /**
     * Although declared last, dimenUpperV holds the lowest value, and every value in the range is
     * taken, so a new constant inside it would duplicate one already here.
     */
    public static final int dimenUpperV = 0x7f070000;
}
