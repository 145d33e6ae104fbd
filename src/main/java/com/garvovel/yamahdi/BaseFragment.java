/*
 * Fragments that extend this reach their host as a MainActivity, and any other host makes
 * getMainActivity throw ClassCastException.
 */
package com.garvovel.yamahdi;

import android.support.v4.app.Fragment;

import com.garvovel.yamahdi.activity.MainActivity;

public class BaseFragment extends Fragment {

	public MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}
}
