/*
 * Draws sub menu rows from row_sub_menu and reports star taps to its UpdateFavourites callback.
 * The callback is responsible for persisting the change and calling notifyDataSetChanged.
 */
package com.garvovel.yamahdi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvovel.yamahdi.R;
import com.garvovel.yamahdi.object.SubMenuScreenInfo;

import java.util.ArrayList;

/**
 * A row shows the item's name, its description when it has one, and a favourite star. Tapping
 * the star flips the item's flag and hands it to UpdateFavourites; the rest of the row reaches
 * the ListView's item click.
 */
public class SubMenuScreenAdapter extends ArrayAdapter<SubMenuScreenInfo> {

	/**
	 * Receives the new flag and the row position; the item itself has already been updated.
	 */
	public interface UpdateFavourites {
		void onUpdate(boolean isFavourite, int index);
	}

	private UpdateFavourites updateFavourites;

	public SubMenuScreenAdapter(Context context, ArrayList<SubMenuScreenInfo> list, UpdateFavourites updateFavourites) {
		super(context, R.layout.row_sub_menu, list);
		this.updateFavourites = updateFavourites;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their old views, so every field below is reset on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_sub_menu, parent, false);
		}
		final SubMenuScreenInfo item = getItem(position);
		((TextView) convertView.findViewById(R.id.lblName)).setText(item.getName());
		TextView lblDescription = (TextView) convertView.findViewById(R.id.lblDescription);
		lblDescription.setText(item.getDescription());
		// The description must be non-null. The parser gives "" when it is missing, and that hides
		// the line.
		lblDescription.setVisibility(item.getDescription().equals("") ? View.GONE : View.VISIBLE);
		ImageView imgFavourite = (ImageView) convertView.findViewById(R.id.imgFavourite);
		imgFavourite.setImageResource(item.isIsFavourites() ? R.drawable.star_on : R.drawable.star_off);
		// Each bind sets a new listener that captures this row's item and position, replacing the
		// one a recycled row carried.
		imgFavourite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag flips before the callback, which reads it as the new state.
				item.setIsFavourites(!item.isIsFavourites());
				updateFavourites.onUpdate(item.isIsFavourites(), position);
			}
		});
		return convertView;
	}
}
