/*
 * Declares one callback, doBack, taking and returning nothing, for back presses.
 */
package com.garvovel.yamahdi.fragment;

public interface OnBackPressedListener {
	public void doBack();
}
