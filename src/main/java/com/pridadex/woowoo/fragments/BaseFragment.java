/*
 * Sound-playing fragment base that keeps its instance across configuration changes and loads the
 * title typeface into tf1 once, when the fragment is created.
 */
package com.pridadex.woowoo.fragments;

import android.graphics.Typeface;
import android.os.Bundle;

public class BaseFragment extends SoundFragment {

	protected Typeface tf1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		
		tf1 = Typeface.createFromAsset(getActivity().getAssets(),"fonts/MoonFlowerBold.ttf");

	}
	
}
