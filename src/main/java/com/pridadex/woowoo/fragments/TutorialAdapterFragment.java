/*
 * One tutorial page: the static factory stores a layout resource id in the arguments, and
 * onCreateView inflates that layout. The page can therefore be rebuilt from its arguments alone.
 */
package com.pridadex.woowoo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TutorialAdapterFragment extends Fragment {

	private static final String ARG_LAYOUT_ID = "layout_id";

	public static TutorialAdapterFragment newInstance(int layoutId) {
		TutorialAdapterFragment tutorialFragment = new TutorialAdapterFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_LAYOUT_ID, layoutId);
		tutorialFragment.setArguments(args);
		return tutorialFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Get layout resource passed in as argument
		int layoutId = getArguments().getInt(ARG_LAYOUT_ID, 0);
		// If inflation throws, for example for the default id 0, the stack trace is printed and
		// the container passed in is returned instead.
		View v = container;
		// Load resource identified by layoutId
		try {
			v = inflater.inflate(layoutId, container, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return v;
	}
}
