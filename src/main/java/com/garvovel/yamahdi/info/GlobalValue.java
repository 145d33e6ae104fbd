/*
 * Holds app-wide state in static fields. MainActivity fills them once at start and every screen
 * reads them, so a screen reached before MainActivity runs sees only the empty defaults.
 */
package com.garvovel.yamahdi.info;

import com.garvovel.yamahdi.object.AllDataInfo;
import com.garvovel.yamahdi.object.AllDataWithChildScreenInfo;
import com.garvovel.yamahdi.object.HtmlScreenInfo;
import com.garvovel.yamahdi.object.MainScreenInfo;
import com.garvovel.yamahdi.object.SubMenuScreenInfo;

import java.util.ArrayList;

/**
 * The data file's text and the lists MainActivity parses from it at start.
 */
public class GlobalValue {
	public static String data = "";
	public static ArrayList<MainScreenInfo> listMainScreen = new ArrayList<>();
	public static ArrayList<AllDataInfo> listAllData = new ArrayList<>();
	public static ArrayList<AllDataWithChildScreenInfo> listAllDataWithChildScreen = new ArrayList<>();
	public static ArrayList<HtmlScreenInfo> listHtmlScreenInfo = new ArrayList<>();
	/**
	 * Written by SubMenuScreenActivity when it opens a page: the list that page came from.
	 */
	public static ArrayList<SubMenuScreenInfo> listSubMenuScreen = new ArrayList<>();
}
