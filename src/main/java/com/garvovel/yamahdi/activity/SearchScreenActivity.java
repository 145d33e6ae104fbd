/*
 * Reuses the sub menu screen's list, adapter, favourite stars and click handling, and replaces
 * only how the list is built: a case-insensitive name search over every node.
 */
package com.garvovel.yamahdi.activity;

import com.garvovel.yamahdi.info.GlobalValue;
import com.garvovel.yamahdi.object.AllDataInfo;
import com.garvovel.yamahdi.object.SubMenuScreenInfo;

import java.util.HashSet;

/**
 * Lists each item, once per id, whose name holds the key searchKey, ignoring case. Rows open as
 * in SubMenuScreenActivity.
 */
public class SearchScreenActivity extends SubMenuScreenActivity {

	@Override
	protected void initData() {
		String searchKey = getIntent().getStringExtra("searchKey").toLowerCase();
		HashSet<String> listId = new HashSet<>();
		for (AllDataInfo node : GlobalValue.listAllData) {
			for (SubMenuScreenInfo item : node.getListSubMenu()) {
				// The name test runs first, so only matching ids are recorded. An item listed
				// under two parents is added once, from the first parent in listAllData order.
				if (item.getName().toLowerCase().contains(searchKey) && listId.add(item.getIdSub())) {
					listSubMenu.add(item);
				}
			}
		}
	}
}
