/*
 * Declares an empty public class with no fields or methods.
 */
package com.talvator.sideproject.ui.dynamic;

public class DynamicPlaceholder 
{
}
