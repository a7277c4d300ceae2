/*
 * Plain holder for one panel entry: a drawable id, the bracketed code it inserts, and its drawable
 * name. The delete entry sets only the id.
 */
package com.talvator.sideproject.ui.newview.face;

public class FaceItem {
	private int resId;
	private String code;
	private String name;

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
