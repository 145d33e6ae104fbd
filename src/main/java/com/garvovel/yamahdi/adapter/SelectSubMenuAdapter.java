/*
 * Feeds a single-choice list of categories. Each row shows the item's name, and only the row at
 * selectedIndex is checked, so -1 checks none.
 */
package com.garvovel.yamahdi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.garvovel.yamahdi.object.SubMenuScreenInfo;

import java.util.ArrayList;

/**
 * One row per category name; the row at selectedIndex is checked as the current one.
 */
public class SelectSubMenuAdapter extends ArrayAdapter<SubMenuScreenInfo> {

	private int selectedIndex;

	public SelectSubMenuAdapter(Context context, ArrayList<SubMenuScreenInfo> list, int selectedIndex) {
		super(context, android.R.layout.simple_list_item_single_choice, list);
		this.selectedIndex = selectedIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The platform single-choice row is a CheckedTextView, so the cast holds, and the base
		// adapter handles convertView reuse.
		CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
		// Replaces the base text, which would otherwise be the item's toString.
		row.setText(getItem(position).getName());
		row.setChecked(position == selectedIndex);
		return row;
	}
}
