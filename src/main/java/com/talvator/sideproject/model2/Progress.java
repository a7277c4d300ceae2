/*
 * Holds a current and total count under a string tag.
 */
package com.talvator.sideproject.model2;

public class Progress {
	
	public int total;
	public int current;
	public String tag;
	
}
