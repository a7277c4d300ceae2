/*
 * Declares integer codes as compile-time constants whose values equal the number in their names.
 * As static final ints they can serve as switch case labels, and the compiler copies their values
 * into the code that uses them, so changing one requires recompiling every user.
 */
package com.talvator.sideproject.config;

/**
 * The values cover 100 to 140, 150 to 165, 1000 to 1008 and 1100, with no value declared twice.
 * The declaration order does not follow numeric order, so check the whole list before adding a
 * code.
 */
public class EventCodes {
    public static final int code126 = 126;
    public static final int code127 = 127;
    public static final int code128 = 128;
    public static final int code129 = 129;
    public static final int code130 = 130;
    public static final int code131 = 131;
    public static final int code132 = 132;
    public static final int code133 = 133;
    public static final int code134 = 134;
    public static final int code135 = 135;
    public static final int code136 = 136;
    public static final int code137 = 137;
    public static final int code138 = 138;
    public static final int code139 = 139;
    public static final int code140 = 140;
    /**
     * Numbering jumps from 140 to 150 here; no value from 141 to 149 is declared.
     */
    public static final int code150 = 150;
    public static final int code151 = 151;
    public static final int code152 = 152;


    public static final int code153 = 153;
    public static final int code154 = 154;
    public static final int code155 = 155;
    public static final int code156 = 156;
    public static final int code157 = 157;
    public static final int code158 = 158;
    public static final int code159 = 159;
    public static final int code160 = 160;
    public static final int code100 = 100;

    public static final int code161 = 161;

    public static final int code162 = 162;
    public static final int code163 = 163;
    public static final int code165 = 165;
    public static final int code1000 = 1000;
    public static final int code1001 = 1001;
    public static final int code1002 = 1002;
    public static final int code1003 = 1003;
    public static final int code1004 = 1004;
    public static final int code1005 = 1005;
    public static final int code1006 = 1006;
    public static final int code1007 = 1007;
    public static final int code1008 = 1008;

    public static final int code1100 = 1100;

    /**
     * Declared apart from its neighbours: 163 and 165 sit earlier in the list.
     */
    public static final int code164 = 164;

    public static final int code101 = 101;
    public static final int code102 = 102;
    public static final int code103 = 103;
    public static final int code104 = 104;
    public static final int code105 = 105;
    public static final int code106 = 106;
    public static final int code107 = 107;
    public static final int code108 = 108;
    public static final int code109 = 109;
    public static final int code110 = 110;
    public static final int code111 = 111;
    public static final int code112 = 112;

    public static final int code113 = 113;
    public static final int code114 = 114;
    public static final int code115 = 115;
    public static final int code116 = 116;
    public static final int code117 = 117;
    public static final int code118 = 118;
    public static final int code119 = 119;
    public static final int code120 = 120;
    public static final int code121 = 121;
    public static final int code122 = 122;
    public static final int code123 = 123;
    public static final int code124 = 124;
    public static final int code125 = 125;
}
