/*
 * Finds the launcher activity through the package manager's launch intent and builds it through a
 * full lifecycle. Then it walks the view tree under fragment_container depth first, printing one
 * line per visible leaf view with an id: its resource entry name and class, then its text for
 * TextViews and an on or off mark for CompoundButtons.
 */
package com.pridadex.woowoo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host: Robolectric launches the manifest's launcher activity and this
 * prints what its screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage returns null when no launcher activity is declared, and the
		// next line would then throw.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Started " + launcher.getSimpleName() + ", showing:");
		print(activity.findViewById(R.id.fragment_container));
	}

	private static void print(View v) {
		// A view that is invisible or gone skips its whole subtree.
		if (v.getVisibility() != View.VISIBLE)
			return;
		// ViewGroups are walked but never printed themselves; leaf views without an id are left
		// out.
		if (v.getId() != View.NO_ID && !(v instanceof ViewGroup)) {
			String line = "  " + v.getResources().getResourceEntryName(v.getId()) + " (" + v.getClass().getSimpleName() + ")";
			if (v instanceof TextView)
				line += ": " + ((TextView) v).getText();
			// A CompoundButton is also a TextView, so it gets both its text and the mark.
			if (v instanceof CompoundButton)
				line += ((CompoundButton) v).isChecked() ? " [on]" : " [off]";
			System.out.println(line);
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
