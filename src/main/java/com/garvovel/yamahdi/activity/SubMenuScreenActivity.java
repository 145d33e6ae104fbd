/*
 * Lists the children of one menu node and opens whichever row is tapped. onCreate calls initData
 * first, which subclasses override to fill listSubMenu, and then marks each item's star from the
 * favourites database before the adapter sees it. Star taps come back through UpdateFavourites,
 * which writes or deletes the row and redraws the list. Row taps look the item up in
 * GlobalValue.listAllData to choose the next screen.
 */
package com.garvovel.yamahdi.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.garvovel.yamahdi.adapter.SubMenuScreenAdapter;
import com.garvovel.yamahdi.database.FavouritesManager;
import com.garvovel.yamahdi.info.GlobalValue;
import com.garvovel.yamahdi.object.AllDataInfo;
import com.garvovel.yamahdi.object.AllDataWithChildScreenInfo;
import com.garvovel.yamahdi.object.FavouritesInfo;
import com.garvovel.yamahdi.object.HtmlScreenInfo;
import com.garvovel.yamahdi.object.SubMenuScreenInfo;

import java.util.ArrayList;

/**
 * Lists the children of the node idHome with their favourite stars; a tapped row opens as on the
 * home screen.
 */
public class SubMenuScreenActivity extends ListActivity {

	/**
	 * Protected so a subclass's initData can fill it. An empty list, as when idHome matches no
	 * node, shows an empty screen.
	 */
	protected ArrayList<SubMenuScreenInfo> listSubMenu = new ArrayList<>();
	private SubMenuScreenAdapter subMenuAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		// One helper serves both the initial flag checks and the later star callbacks.
		final FavouritesManager favouritesManager = new FavouritesManager(this);
		for (SubMenuScreenInfo item : listSubMenu) {
			item.setIsFavourites(favouritesManager.checkIsFavourite(item.getIdSub()));
		}
		subMenuAdapter = new SubMenuScreenAdapter(this, listSubMenu, new SubMenuScreenAdapter.UpdateFavourites() {
			@Override
			public void onUpdate(boolean isFavourite, int index) {
				// index is the adapter position, and it matches listSubMenu because the adapter
				// was built from this same list.
				SubMenuScreenInfo item = listSubMenu.get(index);
				FavouritesInfo favouritesInfo = new FavouritesInfo();
				favouritesInfo.setId(item.getIdSub());
				favouritesInfo.setName(item.getName());
				favouritesInfo.setDescription(item.getDescription());
				favouritesInfo.setIsArabic(item.getIsArabic());
				if (isFavourite) {
					favouritesManager.InsertFavourites(favouritesInfo);
				} else {
					favouritesManager.DeleteFavourites(favouritesInfo);
				}
				// The adapter has already flipped the item's flag, so redrawing only swaps the
				// star image.
				subMenuAdapter.notifyDataSetChanged();
			}
		});
		setListAdapter(subMenuAdapter);
	}

	protected void initData() {
		for (AllDataWithChildScreenInfo item : GlobalValue.listAllDataWithChildScreen) {
			// Only nodes with children are searched, so an idHome that names a page leaves the
			// list empty.
			if (item.getId().equals(getIntent().getStringExtra("idHome"))) {
				listSubMenu = item.getListSubMenu();
				break;
			}
		}
	}

	/**
	 * A node with children opens this screen again; a page opens HtmlViewPageActivity when it is
	 * translated, else HtmlPageActivity. An id that listAllData lacks opens nothing.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		SubMenuScreenInfo subMenu = listSubMenu.get(position);
		for (AllDataInfo item : GlobalValue.listAllData) {
			if (item.getItemId().equals(subMenu.getIdSub())) {
				Bundle bundle = new Bundle();
				Class<?> targetActivity = SubMenuScreenActivity.class;
				if (item.getListSubMenu().size() > 0) {
					bundle.putString("idHome", item.getItemId());
				} else {
					bundle.putString("idHtml", subMenu.getIdSub());
					bundle.putString("position", String.valueOf(0));
					// Puts the sibling list in a static field for the next screen; it stays there
					// until another page is opened from a list.
					GlobalValue.listSubMenuScreen = listSubMenu;
					bundle.putString("name", subMenu.getName());
					bundle.putString("description", subMenu.getDescription());
					bundle.putString("idHome", getIntent().getStringExtra("idHome"));
					targetActivity = HtmlPageActivity.class;
					// The loop has no break, so any translated entry with this id selects the
					// tabbed screen. For example, two entries share one id and only the second is
					// translated: the result is still HtmlViewPageActivity.
					for (HtmlScreenInfo html : GlobalValue.listHtmlScreenInfo) {
						if (html.getIdHtml().equals(subMenu.getIdSub()) && html.isTranslate()) {
							targetActivity = HtmlViewPageActivity.class;
						}
					}
				}
				// The bundle holds only idHome for a node, or the page fields for a page.
				startActivity(new Intent(this, targetActivity).putExtras(bundle));
				break;
			}
		}
	}
}
