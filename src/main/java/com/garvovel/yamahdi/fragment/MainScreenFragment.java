/*
 * Home screen whose categories are the sub menu of the "Tab_Home_Fix" entry in the global main
 * screen list. The selected category index is kept in shared preferences; if none is saved or it
 * is out of range, a non-cancelable dialog asks for one first. The chosen category's id drives
 * prepareSubMenuAdapter, which finds that category's children, marks each as favourite from the
 * database, and builds the list adapter whose callback inserts, updates or deletes favourites.
 * Tapping a row opens a sub menu or an HTML page activity, and the search button or the Enter key
 * opens the search screen.
 */
package com.garvovel.yamahdi.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.garvovel.yamahdi.BaseFragment;
import com.garvovel.yamahdi.R;
import com.garvovel.yamahdi.activity.HtmlPageActivity;
import com.garvovel.yamahdi.activity.HtmlViewPageActivity;
import com.garvovel.yamahdi.activity.SearchScreenActivity;
import com.garvovel.yamahdi.activity.SubMenuScreenActivity;
import com.garvovel.yamahdi.adapter.SelectSubMenuAdapter;
import com.garvovel.yamahdi.adapter.SubMenuScreenAdapter;
import com.garvovel.yamahdi.database.FavouritesManager;
import com.garvovel.yamahdi.info.GlobalValue;
import com.garvovel.yamahdi.info.MySharedPreferences;
import com.garvovel.yamahdi.object.AllDataInfo;
import com.garvovel.yamahdi.object.AllDataWithChildScreenInfo;
import com.garvovel.yamahdi.object.FavouritesInfo;
import com.garvovel.yamahdi.object.HtmlScreenInfo;
import com.garvovel.yamahdi.object.MainScreenInfo;
import com.garvovel.yamahdi.object.SubMenuScreenInfo;

import java.util.ArrayList;

public class MainScreenFragment extends BaseFragment implements View.OnClickListener{
	
	private FavouritesManager favouritesManager;
	private FavouritesInfo favouritesInfo;
	
	private ArrayList<MainScreenInfo> listMain;
	private ArrayList<SubMenuScreenInfo> listSubMenu;
	/**
	 * Only element 0 is read, by the adapter, its favourite callback and the row click listener;
	 * prepareSubMenuAdapter replaces the whole list.
	 */
	ArrayList<AllDataWithChildScreenInfo> listTempSubMenu = new ArrayList<>();
	private ListView lsvMainScreen;
	private SubMenuScreenAdapter subMenuAdapter;
	private ImageView imgHeader;
	private ImageView btnSelectLanguage;
	private MySharedPreferences myShare;
	
	private Button btnSearhNormal;
	private AutoCompleteTextView txtSearchKeyword;
	
	/**
	 * Position in listSubMenu; it is also passed to the dialog adapter as the current choice.
	 */
	private int indexSelectMenu = 0;
	/**
	 * Id of the chosen category; it selects children in prepareSubMenuAdapter and is sent on as
	 * "idHome".
	 */
	private String idSub;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_homescreen, container, false);
		// myShare must be set before initData, which reads the saved category.
		myShare = MySharedPreferences.getInstance(getActivity());
		initUI(view);
		initControl();
		initData();		
		return view;
	}
	
	private void initUI(View view) {
		imgHeader = (ImageView) view.findViewById(R.id.imgHeader);
		btnSelectLanguage = (ImageView) view.findViewById(R.id.btnSelectLanguage);
		lsvMainScreen = (ListView) view.findViewById(R.id.lsvMainScreen);
		btnSearhNormal=(Button) view.findViewById(R.id.btnSearhNormal);
		txtSearchKeyword=(AutoCompleteTextView)view.findViewById(R.id.txtSearchKeyword);
	}
	private void initControl() {
		btnSearhNormal.setOnClickListener(this);
		txtSearchKeyword.setOnKeyListener(onKeySearchPress);
		btnSelectLanguage.setOnClickListener(this);
	}
	
	@SuppressLint("NewApi")
	private void initData() {
		imgHeader.setBackgroundResource(R.drawable.common);
		
		listMain = GlobalValue.listMainScreen;
		ArrayList<MainScreenInfo>  listTempMain = new ArrayList<>();
		for (MainScreenInfo item : listMain) {
			if (item.getId().equals("Tab_Home_Fix") ) {
				listTempMain.add(item);
				// Always takes the first "Tab_Home_Fix" entry; if none exists, listSubMenu stays
				// null, the size check below throws, the catch swallows it, and no adapter or
				// click listener is set.
				listSubMenu = listTempMain.get(0).getSubMenu(); 
			}
		}
		
		try {
			// No category chosen yet, or the saved one is no longer in the list: ask the user first
			if (myShare.getSelectedCategory() == -1 || myShare.getSelectedCategory() >= listSubMenu.size()) {
				createChooseMenuDialog();
			} else {
				indexSelectMenu = myShare.getSelectedCategory();
				idSub = listSubMenu.get(indexSelectMenu).getIdSub();
				prepareSubMenuAdapter();
				lsvMainScreen.setAdapter(subMenuAdapter);
			} 
			// The listener is attached in both branches; until a category is picked from the
			// dialog, listTempSubMenu is empty.
			lsvMainScreen.setOnItemClickListener(onLsvMainClickListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
	}
	
	/**
	 * Uses the first entry in listAllDataWithChildScreen whose id equals idSub. The favourite
	 * flags are written onto the shared SubMenuScreenInfo objects, so they persist in global data.
	 * If no entry matches, get(0) throws IndexOutOfBoundsException.
	 */
	private void prepareSubMenuAdapter() {
		listTempSubMenu = new ArrayList<AllDataWithChildScreenInfo>();
		for (AllDataWithChildScreenInfo item : GlobalValue.listAllDataWithChildScreen) {
			if (item.getId().equals(idSub)) {
				listTempSubMenu.add(item);
				favouritesManager = new FavouritesManager(getActivity());
				
				for (SubMenuScreenInfo itemListSub : listTempSubMenu.get(0).getListSubMenu()) {
					// Each flag comes from the database, so favourites changed elsewhere show up
					// on rebuild.
					if (favouritesManager.checkIsFavourite(itemListSub.getIdSub())) {
						itemListSub.setIsFavourites(true);
					} else {
						itemListSub.setIsFavourites(false);
					}
				} 
			}
		}
		// The adapter reports a toggle with its index into this same child list, which the
		// callback reads through get(0).
		subMenuAdapter = new SubMenuScreenAdapter(getActivity(), listTempSubMenu.get(0).getListSubMenu(), new SubMenuScreenAdapter.UpdateFavourites() {
			
			@Override
			public void onUpdate(boolean isFavourite, int index) {
				if (isFavourite) {
					favouritesInfo = new FavouritesInfo();
					favouritesInfo.setId(listTempSubMenu.get(0).getListSubMenu().get(index).getIdSub());
					favouritesInfo.setName(listTempSubMenu.get(0).getListSubMenu().get(index).getName());
					favouritesInfo.setDescription(listTempSubMenu.get(0).getListSubMenu().get(index).getDescription());
					favouritesInfo.setIsArabic(listTempSubMenu.get(0).getListSubMenu().get(index).getIsArabic());
					
					favouritesManager = new FavouritesManager(getActivity());
					// A non-null record here means a row for this id already exists, so it is
					// updated with the current name, description and language flag; otherwise a
					// new row is inserted.
					favouritesInfo = favouritesManager.getFavouritesById(listTempSubMenu.get(0).getListSubMenu().get(index).getIdSub());
					
					if (favouritesInfo != null) {
						favouritesInfo = new FavouritesInfo();
						favouritesInfo.setId(listTempSubMenu.get(0).getListSubMenu().get(index).getIdSub());
						favouritesInfo.setName(listTempSubMenu.get(0).getListSubMenu().get(index).getName());
						favouritesInfo.setDescription(listTempSubMenu.get(0).getListSubMenu().get(index).getDescription());
						favouritesInfo.setIsArabic(listTempSubMenu.get(0).getListSubMenu().get(index).getIsArabic());
						
						favouritesManager.UpdateFavourites(favouritesInfo);
					} else {
						favouritesInfo = new FavouritesInfo();
						favouritesInfo.setId(listTempSubMenu.get(0).getListSubMenu().get(index).getIdSub());
						favouritesInfo.setName(listTempSubMenu.get(0).getListSubMenu().get(index).getName());
						favouritesInfo.setDescription(listTempSubMenu.get(0).getListSubMenu().get(index).getDescription());
						favouritesInfo.setIsArabic(listTempSubMenu.get(0).getListSubMenu().get(index).getIsArabic());
						
						favouritesManager = new FavouritesManager(getActivity());
						favouritesManager.InsertFavourites(favouritesInfo);
					}
				} else {
					// Turning a favourite off deletes by a record built from the tapped item.
					favouritesManager = new FavouritesManager(getActivity());
					favouritesInfo = new FavouritesInfo();
					favouritesInfo.setId(listTempSubMenu.get(0).getListSubMenu().get(index).getIdSub());
					favouritesInfo.setName(listTempSubMenu.get(0).getListSubMenu().get(index).getName());
					favouritesInfo.setDescription(listTempSubMenu.get(0).getListSubMenu().get(index).getDescription());
					favouritesInfo.setIsArabic(listTempSubMenu.get(0).getListSubMenu().get(index).getIsArabic());
					
					favouritesManager.DeleteFavourites(favouritesInfo);
				}
				// Redraws the rows so the new favourite state shows.
				subMenuAdapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * The dialog cannot be cancelled, so the user must pick a category before the list fills.
	 * Picking saves the index, recomputes idSub, rebuilds and attaches the adapter, then closes
	 * the dialog.
	 */
	private void createChooseMenuDialog() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_select_language);
		dialog.setCancelable(false); 
		
		ListView lsvLanguage = (ListView) dialog.findViewById(R.id.lsvChooseLanguage);
		SelectSubMenuAdapter adapter = new SelectSubMenuAdapter(getActivity(), listSubMenu, indexSelectMenu);
		lsvLanguage.setAdapter(adapter);
		lsvLanguage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				indexSelectMenu = pos;
				// It is saved before the rebuild, so the next start skips the dialog and opens
				// this category directly.
				myShare.setSelectedCategory(indexSelectMenu);
				idSub = listSubMenu.get(indexSelectMenu).getIdSub();
				prepareSubMenuAdapter();
				lsvMainScreen.setAdapter(subMenuAdapter);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSelectLanguage:
			createChooseMenuDialog();
			break;
		case R.id.btnSearhNormal:
			search();
			break;
		default:
			break;
		}
	}
	
	View.OnKeyListener onKeySearchPress = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the down event of Enter is handled. It hides the keyboard, searches and returns
			// true to consume the key; every other key returns false, so typing works normally.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
		                      Context.INPUT_METHOD_SERVICE); 

					inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
		                      InputMethodManager.HIDE_NOT_ALWAYS); 
					search();
					return true;

				}
			}
			return false;
		}

	};
	private void search() {
		// An empty keyword does nothing; otherwise the untrimmed text is passed under "searchKey".
		if(!"".equalsIgnoreCase(txtSearchKeyword.getText().toString())){
			Bundle bundle=new Bundle();
			bundle.putString("searchKey", txtSearchKeyword.getText().toString());
			Log.e("aaaaaaa search key :","aaaaa : "+txtSearchKeyword.getText().toString());
			getMainActivity().gotoActivity(getActivity(), SearchScreenActivity.class, bundle);
		}
	}
	
	/**
	 * pos indexes the current category's child list. The loop finds the all-data item with the
	 * same id, and the break stops after the first match, so the inner loop sees exactly one item.
	 */
	private AdapterView.OnItemClickListener onLsvMainClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> listView, View view, int pos, long arg3) {
			 ArrayList<AllDataInfo> listTempAllData = new ArrayList<>();
			for (AllDataInfo item : GlobalValue.listAllData) {
				if (item.getItemId().equals(listTempSubMenu.get(0).getListSubMenu().get(pos).getIdSub())) {
					listTempAllData.add(item); 
					for (int i = 0; i < listTempAllData.size(); i++) {
						// Items with children open a sub menu, others open the html page
						if (listTempAllData.get(i).getListSubMenu().size() > 0) {
							Bundle bundle = new Bundle();
							
							bundle.putString("idHome", listTempAllData.get(i).getItemId());
							getMainActivity().gotoActivity(getActivity(), SubMenuScreenActivity.class, bundle);
						} else {
							Bundle bundle = new Bundle();
							String idHtml = listTempSubMenu.get(0).getListSubMenu().get(pos).getIdSub();
							bundle.putString("idHtml", idHtml);
							bundle.putString("position", String.valueOf(0));
							// The full child list is stored globally for the page screen;
							// "position" is always "0" and "idHome" is the category id.
							GlobalValue.listSubMenuScreen = listTempSubMenu.get(0).getListSubMenu();
							bundle.putString("name", listTempSubMenu.get(0).getListSubMenu().get(pos).getName());
							bundle.putString("description", listTempSubMenu.get(0).getListSubMenu().get(pos).getDescription());
							bundle.putString("idHome", idSub);
							Class targetActivity = checkIsTranslate(idHtml) ? HtmlViewPageActivity.class : HtmlPageActivity.class; 
							getMainActivity().startActivity(targetActivity, bundle);
						}
					}
					break;
				}
			}
		}
	};
	
	/**
	 * Linear search for the first HTML entry with this id. If none matches, currentItem stays null
	 * and the return line throws NullPointerException.
	 */
	private boolean checkIsTranslate(String idHtml) {
		HtmlScreenInfo currentItem = null;
		for (HtmlScreenInfo item: GlobalValue.listHtmlScreenInfo) {
			if (item.getIdHtml().equals(idHtml)) {
				currentItem = item;
				break;
			}
		}
		return currentItem.isTranslate();
	}
}
