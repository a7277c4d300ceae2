/*
 * Holds a single permission name string, prefixed with the app's own package name.
 */
package com.talvator.sideproject;

/**
 * Named permission identifiers.
 */
public final class PermissionConstants {

    public static final String MAPS_RECEIVE_PERMISSION =
            "com.talvator.sideproject.permission.MAPS_RECEIVE";

}
