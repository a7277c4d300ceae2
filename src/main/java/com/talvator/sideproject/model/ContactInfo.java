/*
 * Plain holder for one contact's text fields, created empty and filled directly.
 */
package com.talvator.sideproject.model;

public class ContactInfo {
	
	public String name;
	public String phone;
	public String address;
	public String email;
	public String website;
	public String remark;
	
	public ContactInfo(){}
}
