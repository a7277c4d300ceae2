/*
 * Empty final class with no fields or methods; it cannot be subclassed.
 */
package com.talvator.sideproject;

public final class UnusedConstantsB {
}
