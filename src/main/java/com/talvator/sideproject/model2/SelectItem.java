/*
 * A labelled id carrying a selected flag, settable directly or via setSelected.
 */
package com.talvator.sideproject.model2;

public class SelectItem {

	public String id;
	public String label;
	public boolean selected;
	
	public void setSelected(boolean selected){
		this.selected = selected;
	}
}
