package com.talvator.sideproject;

/**
 * Named resource identifiers.
 */
public final class LayoutIds {

    /**
     * Type byte 0x0b with entry index 0, the only entry in this class.
     */
    public static final int layoutMain = 0x7f0b0000;
}
