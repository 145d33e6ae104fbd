/*
 * Declares a class with no fields, methods or constructors beyond the default one.
 */
package com.garvovel.yamahdi.utility;

public class ParseTxtUtility {
}
