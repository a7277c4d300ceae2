/*
 * Wraps a mutable int, starting at zero, that callers can update through a shared reference.
 */
package com.talvator.sideproject.model;

public class Counter {
	public int count = 0;
}
