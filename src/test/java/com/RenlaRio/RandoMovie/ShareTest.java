/*
 * Robolectric tests of the share button on the film screen, one for each path the FacebookDialog
 * stub allows. Without the Facebook app, a feed dialog shows the post as text. With the app
 * installed, its share activity is started for a result, and a RESULT_OK result must be logged as
 * success. post builds the expected text from the shown name and its table number.
 */
package com.RenlaRio.RandoMovie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/** The post that the share button makes for the film on screen. */
	static String post(ShakeActivity activity) throws Exception {
		String name = ShakeActivityTest.text(activity, R.id.film_name);
		// Column 0 holds the seven-digit number that follows tt in the link.
		return "RandoMovie recommends me to watch " + name + " IMDB: http://www.imdb.com/title/tt"
				+ ShakeActivityTest.row(name)[0] + "/";
	}

	@Test
	public void withoutTheFacebookAppShareShowsTheFeedDialog() throws Exception {
		ShakeActivity activity = ShakeActivityTest.shakeForFilm();
		activity.findViewById(R.id.facebook_share).performClick();

		Dialog feed = ShadowDialog.getLatestDialog();
		assertTrue(feed.isShowing());
		ViewGroup content = feed.findViewById(android.R.id.content);
		String text = ((TextView) content.getChildAt(0)).getText().toString();
		assertTrue(text, text.contains(post(activity)));
	}

	@Test
	public void withTheFacebookAppShareStartsItsDialogAndTakesTheResult() throws Exception {
		ShakeActivity activity = ShakeActivityTest.shakeForFilm();
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		// Installing this package is what makes canPresentShareDialog return true.
		shadowOf(activity.getPackageManager()).installPackage(facebook);
		activity.findViewById(R.id.facebook_share).performClick();

		Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.facebook.katana", share.getPackage());
		assertEquals(post(activity), share.getStringExtra("description"));

		// The result goes back with the started intent, so its request code matches the call that
		// the stub UiLifecycleHelper tracked.
		shadowOf(activity).receiveResult(share, Activity.RESULT_OK, new Intent());
		assertEquals("Success!", ShadowLog.getLogsForTag("Activity").get(0).msg);
	}
}
