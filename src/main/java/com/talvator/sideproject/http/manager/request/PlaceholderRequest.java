/*
 * Declares an empty public class with no fields or methods.
 */
package com.talvator.sideproject.http.manager.request;

public class PlaceholderRequest {}
