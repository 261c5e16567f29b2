package com.pridadex.woowoo.utils;

import android.app.Activity;
import android.content.Intent;

import com.pridadex.woowoo.R;

public class ShareUtils {

	// Sends the message as plain text through the share chooser.
	public static void sendShare(Activity activity, String message) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, message);
		activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share_with)));
	}
}
