/*
 * Robolectric tests that drive ShakeActivity with simulated accelerometer events and check each
 * screen. start adds an accelerometer before setup, move sends one x-axis event after a real-time
 * wait, shake pairs a resting event with a large one, and awaitLoad idles the main looper until
 * the progress bar goes. Film details on screen are matched against rows of
 * stubs/filmsite/films.tsv, so the loading tests need the stubs/filmsite server to be reachable
 * through the JVM's proxy settings.
 */
package com.RenlaRio.RandoMovie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest {

	/** Starts ShakeActivity as Android does, with an accelerometer on the device. */
	static ActivityController<ShakeActivity> start() {
		// The sensor is added before setup so that a default accelerometer exists when setup
		// resumes the activity.
		SensorManager sensors = (SensorManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return Robolectric.buildActivity(ShakeActivity.class).setup();
	}

	/** One accelerometer event, a little over the app's 100 ms between updates after the last one. */
	static void move(ShakeActivity activity, float x) throws InterruptedException {
		// Waiting before the event keeps the two events of shake at least 120 ms apart.
		Thread.sleep(120);
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// Only x carries the move, while y and z stay 0.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { x, 0, 0 }).build());
	}

	/** Runs the main looper until the loading screen is gone (or a few seconds have gone by). */
	static void awaitLoad(ShakeActivity activity) throws InterruptedException {
		// Gives up after 200 rounds of 50 ms, about 10 s, without failing, so callers check the
		// resulting state themselves.
		for (int i = 0; i < 200 && activity.findViewById(R.id.progressBar) != null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void awaitFilmScreen(ShakeActivity activity) throws InterruptedException {
		// Fails if loading ended on another screen, such as the internet-problem text.
		awaitLoad(activity);
		assertEquals(ShakeActivity.STATE.FILM, activity.currentState);
	}

	/** A shake from rest: the first event of a run never counts, the second is far over the threshold. */
	static void shake(ShakeActivity activity) throws InterruptedException {
		// The jump of 60 makes a shake, while gentleMoveLoadsNothing jumps only 1.
		move(activity, 0);
		move(activity, 60);
	}

	/** Shakes a freshly started activity and waits for the film it draws. */
	static ShakeActivity shakeForFilm() throws InterruptedException {
		ShakeActivity activity = start().get();
		shake(activity);
		// This is checked before any looper idle, so loading must start within the sensor callback
		// itself.
		assertNotNull(activity.findViewById(R.id.progressBar));
		awaitFilmScreen(activity);
		return activity;
	}

	static String text(ShakeActivity activity, int id) {
		View view = activity.findViewById(id);
		// A TextSwitcher's current child holds the text on screen.
		if (view instanceof TextSwitcher)
			view = ((TextSwitcher) view).getCurrentView();
		return ((TextView) view).getText().toString();
	}

	/** The film-site stand-in's row for a film name: number, name, year, rating, genres, director, stars, description. */
	static String[] row(String name) throws Exception {
		// The path is relative to the working directory, so tests must run from the project root;
		// lines with fewer than two tab-separated columns are skipped.
		for (String line : Files.readAllLines(Paths.get("stubs/filmsite/films.tsv"))) {
			String[] row = line.split("\t");
			if (row.length > 1 && row[1].equals(name))
				return row;
		}
		throw new AssertionError("no film " + name);
	}

	/** The view's background is the given asset image (told apart by colour). */
	static void assertBackground(String asset, View view) throws Exception {
		// Only the pixel at (1, 1) is compared, and the background must be a BitmapDrawable or the
		// cast throws.
		int expected = BitmapFactory.decodeStream(view.getContext().getAssets().open(asset)).getPixel(1, 1);
		assertEquals(asset, expected, ((BitmapDrawable) view.getBackground()).getBitmap().getPixel(1, 1));
	}

	static void assertListShown(String shown, String list) {
		// Items 0 to 2 must appear and later ones must not, so Action,Crime,Drama,Thriller passes
		// only if Thriller is absent.
		String[] items = list.split(",");
		for (int i = 0; i < items.length; i++)
			assertEquals(items[i], i < 3, shown.contains(items[i]));
	}

	@Test
	public void startShowsTheShakeScreen() throws Exception {
		// The field is static, so it keeps its value from earlier tests in the same JVM.
		ShakeActivity.index = 0;
		ShakeActivity activity = start().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Green Sea", activity.defaultTheme.name);
		assertBackground("themes/Green Sea/splash_back.png", activity.splash_back);
		ImageView image = activity.findViewById(R.id.image);
		assertTrue(((AnimationDrawable) image.getBackground()).isRunning());
		assertTrue(((TextView) ShakeActivity.mSwitcher.getCurrentView()).getText().toString()
				.startsWith("You don't know what movie to watch?\n"));
		assertEquals(5, activity.ImdbBase.getCountOfFilms());
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		assertTrue(shadowOf(sensors).hasListener(activity));
	}

	@Test
	public void shakeShowsARandomFilmFromTheFilmSite() throws Exception {
		ShakeActivity activity = shakeForFilm();

		// row() fails for a name that is not in the table, which proves the film came from the
		// stubs/filmsite server.
		String[] film = row(text(activity, R.id.film_name));
		assertEquals(film[2], text(activity, R.id.film_year));
		assertEquals(film[3], text(activity, R.id.film_rate));
		assertEquals(film[5], text(activity, R.id.film_director));
		assertListShown(text(activity, R.id.film_genres), film[4]);
		assertListShown(text(activity, R.id.film_stars), film[6]);
		assertEquals(film[7], text(activity, R.id.film_description).trim());
		assertBackground("themes/Green Sea/layout1.png", activity.layout1);
		assertBackground("themes/Green Sea/layout5.png", activity.scroll_view);

		// The last event was 60, so a lone 0 is again a jump of 60.
		move(activity, 0); // a second shake, from the film screen
		assertNotNull(activity.findViewById(R.id.progressBar));
		awaitFilmScreen(activity);
		// row() is the check here: it throws when the new name is not in the table.
		row(text(activity, R.id.film_name));
	}

	@Test
	public void gentleMoveLoadsNothing() throws Exception {
		ShakeActivity activity = start().get();
		move(activity, 0);
		move(activity, 1);
		assertNull(activity.findViewById(R.id.progressBar));
		assertEquals(ShakeActivity.STATE.SPLASH, activity.currentState);
	}

	@Test
	public void shakeWithoutNetworkShowsTheInternetProblem() throws Exception {
		ShakeActivity activity = start().get();
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		shake(activity);
		// The internet-problem text must show at once and still be there, with the state SPLASH,
		// after 500 ms and an idle looper.
		assertNotNull(activity.findViewById(R.id.textView));
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(activity.findViewById(R.id.textView));
		assertEquals(ShakeActivity.STATE.SPLASH, activity.currentState);
	}

	@Test
	public void filmPageThatDoesNotLoadShowsTheInternetProblem() throws Exception {
		ShakeActivity activity = start().get();
		String port = System.getProperty("http.proxyPort");
		// Nothing listens on port 1, so the connection is refused; the finally block restores the
		// port so later tests can reach the server.
		System.setProperty("http.proxyPort", "1"); // the film site doesn't answer
		try {
			shake(activity);
			awaitLoad(activity);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertNotNull(activity.findViewById(R.id.textView));
	}

	@Test
	public void filmAtTheAdsIntervalIsFollowedByAnAd() throws Exception {
		ShakeActivity activity = start().get();
		// With an interval of 1, the first film should bring up the stub interstitial; afterwards
		// the counter must be 0 and the interval changed.
		activity.ADS_INTERVAL = 1;
		shake(activity);
		awaitFilmScreen(activity);

		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("Advertisement", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(0, activity.SHOWING_FILM_COUNTER);
		assertFalse(activity.ADS_INTERVAL == 1);
	}
}
