/*
 * Turns the data file text into the lists kept in GlobalValue, and each public method parses the
 * whole text again. Menu nodes from both arrays pass through the generic parserNode, which fills
 * any AllDataInfo subtype, so the three menu lists hold separate objects for the same node. A
 * missing "main", "menu" or "html" array, or an element that is not an object, throws
 * JSONException.
 */
package com.garvovel.yamahdi.json.util;

import com.garvovel.yamahdi.object.AllDataInfo;
import com.garvovel.yamahdi.object.AllDataWithChildScreenInfo;
import com.garvovel.yamahdi.object.HtmlScreenInfo;
import com.garvovel.yamahdi.object.MainScreenInfo;
import com.garvovel.yamahdi.object.SubMenuScreenInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the data file: "main" holds the main screen's nodes, "menu" every other menu node (a
 * node is an id and its "subMenu" items, none for a page), and "html" one entry per page. A
 * missing text field reads as "".
 */
public class ParserUtility {

	public static ArrayList<HtmlScreenInfo> parserHtmlScreenResponse(String data) throws JSONException {
		ArrayList<HtmlScreenInfo> list = new ArrayList<>();
		JSONArray array = new JSONObject(data).getJSONArray("html");
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			HtmlScreenInfo info = new HtmlScreenInfo();
			// optString gives "" and optBoolean gives false when a key is absent, so a page
			// without isTranslate opens untabbed.
			info.setIdHtml(item.optString("idHtml"));
			info.setFileName(item.optString("fileName"));
			info.setTranslate(item.optBoolean("isTranslate"));
			info.setIsVisible(item.optString("isVisible"));
			info.setLocalAudio(item.optString("localAudio"));
			info.setOnlineAudio(item.optString("onlineAudio"));
			list.add(info);
		}
		return list;
	}

	public static ArrayList<MainScreenInfo> parserMainScreenResponse(String data) throws JSONException {
		ArrayList<MainScreenInfo> list = new ArrayList<>();
		JSONArray array = new JSONObject(data).getJSONArray("main");
		for (int i = 0; i < array.length(); i++) {
			list.add(parserNode(array.getJSONObject(i), new MainScreenInfo()));
		}
		return list;
	}

	/** Every menu node, those of the main screen first. */
	public static ArrayList<AllDataInfo> parserAllDataResponse(String data) throws JSONException {
		ArrayList<AllDataInfo> list = new ArrayList<>();
		// Follows getNodes' order and keeps every node whether or not it has children, so leaf
		// pages can also be found by id.
		for (JSONObject node : getNodes(data)) {
			list.add(parserNode(node, new AllDataInfo()));
		}
		return list;
	}

	/** The menu nodes that have children. */
	public static ArrayList<AllDataWithChildScreenInfo> parserAllDataWithChildScreenResponse(String data) throws JSONException {
		ArrayList<AllDataWithChildScreenInfo> list = new ArrayList<>();
		for (JSONObject node : getNodes(data)) {
			AllDataWithChildScreenInfo info = parserNode(node, new AllDataWithChildScreenInfo());
			// Pages have no children, so they are left out, and SubMenuScreenActivity searches
			// only among nodes it can list.
			if (info.getListSubMenu().size() > 0) {
				list.add(info);
			}
		}
		return list;
	}

	private static ArrayList<JSONObject> getNodes(String data) throws JSONException {
		ArrayList<JSONObject> nodes = new ArrayList<>();
		JSONObject json = new JSONObject(data);
		// main comes before menu, so a first-match lookup by id finds a node present in both from
		// main.
		for (String key : new String[] { "main", "menu" }) {
			JSONArray array = json.getJSONArray(key);
			for (int i = 0; i < array.length(); i++) {
				nodes.add(array.getJSONObject(i));
			}
		}
		return nodes;
	}

	/**
	 * Generic so one routine fills every subtype and returns the caller's new instance with its
	 * own type.
	 */
	private static <T extends AllDataInfo> T parserNode(JSONObject node, T info) throws JSONException {
		info.setItemId(node.optString("id"));
		ArrayList<SubMenuScreenInfo> listSubMenu = new ArrayList<>();
		// optJSONArray gives null for a missing or non-array subMenu. The loop guard then produces
		// an empty list, which marks the node as a page.
		JSONArray array = node.optJSONArray("subMenu");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			SubMenuScreenInfo subMenu = new SubMenuScreenInfo(item.optString("name"));
			subMenu.setIdSub(item.optString("idSub"));
			subMenu.setDescription(item.optString("description"));
			// optInt gives 0 when isArabic is missing.
			subMenu.setIsArabic(item.optInt("isArabic"));
			listSubMenu.add(subMenu);
		}
		info.setListSubMenu(listSubMenu);
		return info;
	}
}
