/*
 * Maps 64 letter-based names to fixed integer identifiers. Every field is a public static final
 * int, so javac inlines its value into each class that reads it, and a changed value has no effect
 * there until that class is recompiled. The class holds no state and has no methods.
 */
package com.talvator.sideproject;

/**
 * Named attribute identifiers.
 */
public final class AttrIds {


    /**
     * The 64 values are distinct and fill 0x7f010000 through 0x7f01003f with no gap, but they do
     * not follow name order: attrLowerA has the top value 0x7f01003f, while attrLowerM has the
     * bottom one, 0x7f010000.
     */
    public static final int attrLowerA = 0x7f01003f;
    public static final int attrLowerAa = 0x7f010009;
    public static final int attrLowerAb = 0x7f01002b;
    public static final int attrLowerAc = 0x7f010029;
    public static final int attrLowerAd = 0x7f01002a;
    public static final int attrLowerAe = 0x7f010010;
    public static final int attrLowerAf = 0x7f01003a;
    public static final int attrLowerAg = 0x7f01003d;
    public static final int attrLowerAh = 0x7f01003b;
    public static final int attrLowerAi = 0x7f010006;
    public static final int attrLowerAj = 0x7f010007;
    public static final int attrLowerAk = 0x7f010001;
    public static final int attrLowerAl = 0x7f010002;
    public static final int attrLowerB = 0x7f010003;
    public static final int attrLowerC = 0x7f010005;
    public static final int attrLowerD = 0x7f010004;
    public static final int attrLowerE = 0x7f01000f;
    public static final int attrLowerF = 0x7f01000e;
    public static final int attrLowerG = 0x7f010028;
    public static final int attrLowerH = 0x7f010027;
    public static final int attrLowerI = 0x7f01000b;
    public static final int attrLowerJ = 0x7f01000a;
    public static final int attrLowerK = 0x7f010011;
    public static final int attrLowerL = 0x7f01003c;
    public static final int attrLowerM = 0x7f010000;
    public static final int attrLowerN = 0x7f010013;
    public static final int attrLowerO = 0x7f010012;
    public static final int attrLowerP = 0x7f01002e;
    public static final int attrLowerQ = 0x7f010031;
    public static final int attrLowerR = 0x7f01002c;
    public static final int attrLowerS = 0x7f01002f;
    public static final int attrLowerT = 0x7f010033;
    public static final int attrLowerU = 0x7f010035;
    public static final int attrLowerV = 0x7f010034;
    public static final int attrLowerW = 0x7f010032;
    public static final int attrLowerX = 0x7f010036;
    public static final int attrLowerY = 0x7f01002d;
    public static final int attrLowerZ = 0x7f010030;
    /**
     * Upper-case names are not a separate block after the lower-case ones but take values inside
     * the same range; for example, attrUpperZ is 0x7f010008, just below attrLowerAa at 0x7f010009.
     */
    public static final int attrUpperA = 0x7f010024;
    public static final int attrUpperB = 0x7f010020;
    public static final int attrUpperC = 0x7f01001a;
    public static final int attrUpperD = 0x7f010026;
    public static final int attrUpperE = 0x7f01001c;
    public static final int attrUpperF = 0x7f01001b;
    public static final int attrUpperG = 0x7f010025;
    public static final int attrUpperH = 0x7f010015;
    public static final int attrUpperI = 0x7f010017;
    public static final int attrUpperJ = 0x7f01001e;
    public static final int attrUpperK = 0x7f010016;
    public static final int attrUpperL = 0x7f010022;
    public static final int attrUpperM = 0x7f010018;
    public static final int attrUpperN = 0x7f01001d;
    public static final int attrUpperO = 0x7f010014;
    public static final int attrUpperP = 0x7f010023;
    public static final int attrUpperQ = 0x7f010021;
    public static final int attrUpperR = 0x7f010019;
    public static final int attrUpperS = 0x7f01001f;
    public static final int attrUpperT = 0x7f010037;
    public static final int attrUpperU = 0x7f010038;
    public static final int attrUpperV = 0x7f010039;
    public static final int attrUpperW = 0x7f01003e;
    public static final int attrUpperX = 0x7f01000d;
    public static final int attrUpperY = 0x7f01000c;
    /**
     * Every value from 0x7f010000 to 0x7f01003f is already taken, so a new constant given a value
     * in that range would duplicate an existing one.
     */
    public static final int attrUpperZ = 0x7f010008;
}
