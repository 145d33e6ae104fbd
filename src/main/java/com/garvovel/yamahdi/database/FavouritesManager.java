/*
 * Stores favourites in a SQLite table keyed by item id, created at version 1 on first open. The
 * list screens call checkIsFavourite for each item and call insert or delete as a star is toggled.
 * getValues supplies the shared columns, so insert adds only the key. Each call gets its database
 * through the helper, which caches the connection.
 */
package com.garvovel.yamahdi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvovel.yamahdi.object.FavouritesInfo;

/**
 * The favourite items, one row per item id.
 */
public class FavouritesManager extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "favourites.db";
	private static final String TABLE_FAVOURITES = "favourites";

	public FavouritesManager(Context context) {
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// getFavouritesById reads these columns by index 0 to 3, so reordering them breaks it.
		db.execSQL("CREATE TABLE " + TABLE_FAVOURITES + " (id TEXT PRIMARY KEY, name TEXT, description TEXT, isArabic INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public boolean checkIsFavourite(String id) {
		// Costs one query per call, and SubMenuScreenActivity makes one per row.
		return getFavouritesById(id) != null;
	}

	/** Returns null when the id is not stored. */
	public FavouritesInfo getFavouritesById(String id) {
		Cursor cursor = getReadableDatabase().query(TABLE_FAVOURITES, null, "id = ?", new String[] { id }, null, null, null);
		FavouritesInfo info = null;
		if (cursor.moveToFirst()) {
			info = new FavouritesInfo();
			info.setId(cursor.getString(0));
			info.setName(cursor.getString(1));
			info.setDescription(cursor.getString(2));
			info.setIsArabic(cursor.getInt(3));
		}
		cursor.close();
		return info;
	}

	public void InsertFavourites(FavouritesInfo info) {
		ContentValues values = getValues(info);
		values.put("id", info.getId());
		// Because id is the primary key, insert returns -1 instead of throwing when the id already
		// exists, and the stored row stays unchanged.
		getWritableDatabase().insert(TABLE_FAVOURITES, null, values);
	}

	public void UpdateFavourites(FavouritesInfo info) {
		// The id only selects the row; it is not among the updated values.
		getWritableDatabase().update(TABLE_FAVOURITES, getValues(info), "id = ?", new String[] { info.getId() });
	}

	public void DeleteFavourites(FavouritesInfo info) {
		// Only the id is used, and deleting an id that is not stored changes nothing.
		getWritableDatabase().delete(TABLE_FAVOURITES, "id = ?", new String[] { info.getId() });
	}

	private ContentValues getValues(FavouritesInfo info) {
		ContentValues values = new ContentValues();
		values.put("name", info.getName());
		values.put("description", info.getDescription());
		values.put("isArabic", info.getIsArabic());
		return values;
	}
}
