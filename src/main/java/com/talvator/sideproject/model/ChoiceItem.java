/*
 * Holds one selectable option's name, code and value, with a selection flag that starts false.
 */
package com.talvator.sideproject.model;

public class ChoiceItem {
    public String name;
    public boolean selected = false;
    public String code;
    public String value;
}
