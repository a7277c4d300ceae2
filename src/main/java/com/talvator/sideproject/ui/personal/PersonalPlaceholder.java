/*
 * Empty class with no fields or methods.
 */
package com.talvator.sideproject.ui.personal;

public class PersonalPlaceholder {
}
