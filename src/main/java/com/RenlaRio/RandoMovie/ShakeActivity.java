/*
 * Shakes of the device pick a random movie and show it: onCreate reads screen size, loads an
 * interstitial ad, sends an analytics view, loads fonts, shows the shake layout with the saved
 * theme, starts the hint texts, registers the accelerometer and opens the movie list from a raw
 * resource. Each accelerometer event that counts as a shake, while no loader is running, draws a
 * number in getLottery, turns it into a page link through DatabaseController and runs a new
 * AsyncLoader on it. initFilmLayout swaps in the film layout and showFilmInfo fills it and wires
 * the share button. The chosen theme name goes to private preferences on pause and stop and comes
 * back in onCreate.
 */
package com.RenlaRio.RandoMovie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.RenlaRio.RandoMovie.film.AsyncLoader;
import com.RenlaRio.RandoMovie.film.DatabaseController;
import com.RenlaRio.RandoMovie.film.Film;
import com.RenlaRio.RandoMovie.theme.Theme;
import com.RenlaRio.RandoMovie.theme.ThemeController;
import com.RenlaRio.RandoMovie.theme.ThemeFactory;
import com.RenlaRio.RandoMovie.theme.ThemesLoader;
import com.facebook.UiLifecycleHelper;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class ShakeActivity extends Activity implements ViewSwitcher.ViewFactory,
		SensorEventListener {

	/**
	 * Compared with the scaled speed from onSensorChanged; a larger value needs a harder shake.
	 */
	private static final int SHAKE_THRESHOLD = 900;
	/**
	 * Facebook login listener.
	 * 
	 */
	private class LoginDialogListener implements Facebook.DialogListener {
		@Override
		public void onComplete(Bundle values) {
		}

		@Override
		public void onFacebookError(FacebookError e) {
		}

		@Override
		public void onError(DialogError e) {
		}

		@Override
		public void onCancel() {
		}
	}

	ThemeController themeController;
	public Theme defaultTheme;

	public enum STATE {
		SPLASH, FILM
	}

	public STATE currentState = STATE.SPLASH;

	/**
	 * Public counters with no rule kept here; resetFilmCounter sets the counter back to zero.
	 */
	public int SHOWING_FILM_COUNTER = 0;
	public int ADS_INTERVAL;

	public void resetFilmCounter() {
		this.SHOWING_FILM_COUNTER = 0;
	}

	public void generateAdsInterval() {
		Random r = new Random();
		// nextInt(4) yields 0 to 3, so the interval is one of 400000000 to 400000003.
		ADS_INTERVAL = r.nextInt(4) + 400000000;
	}

	/**
	 * Both branches request a fresh ad, so after a show the next one starts loading; when nothing
	 * is loaded yet the call only starts a load and shows nothing.
	 */
	public void showADS() {

		if (interstitial.isLoaded()) {
			interstitial.show();
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
		} else {
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
		}
	}

	public int screenHeight, screenWidth;
	public float density;
	private InterstitialAd interstitial;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Get screen params, reciving them to further calculations
		DisplayMetrics metrics = new DisplayMetrics();
		// Metrics are read before any layout exists because textSwitcherSet, makeView and
		// initFilmLayout choose text sizes from screenHeight and screenWidth.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// densityDpi is an int such as 320, stored here as a float.
		this.density = metrics.densityDpi;
		this.screenHeight = metrics.heightPixels;
		this.screenWidth = metrics.widthPixels;

		// Now we bulding our activity
		super.onCreate(savedInstanceState);

		// The helper has to receive every lifecycle call (create, resume, pause, save, result,
		// destroy) so Facebook dialogs started from this activity can report back.
		uiHelper = new UiLifecycleHelper(this, null);
		uiHelper.onCreate(savedInstanceState);

		// Create the interstitial AdMOB.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);
		generateAdsInterval();

		// GOOGLE ANALYTIC
		Context application = this.getApplicationContext();
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(application);
		// The tracker is kept in a field because onStart and onStop send screen views through it,
		// and onStart runs after onCreate.
		tracker = analytics.newTracker(R.xml.app_tracker);
		tracker.setScreenName("ShakeScreen");
		tracker.send(new HitBuilders.AppViewBuilder().build());
		// END OF GOOGLE ANALYTIC

		// LOAD NON-theme resources to Memory/
		FONT = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");
		LABEL_FONT = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
		FILM_NAME_FONT = Typeface.createFromAsset(getAssets(),
				"LeagueGothic-Regular.otf");

		// LOAD RESOURCES TO MEMORY AND SHOW shake layout
		setContentView(R.layout.shake);
		splash_back = (LinearLayout) findViewById(R.id.splash_back);
		// LOAD TRHEMES:
		ThemesLoader themesLoader = new ThemesLoader(this);
		this.themesFactory = new ThemeFactory(themesLoader.getThemesNames());

		themeController = new ThemeController(this);

		// RESTORE USER THEME CHOOSE:
		sPref = getPreferences(MODE_PRIVATE);
		// Without a saved key the field keeps its initial "Green Sea", so the empty-string default
		// in loadThemeName is never used on this path.
		if (sPref.contains(SAVED_THEME_NAME))
			defaultThemeName = loadThemeName();
		defaultTheme = themesFactory.getThemeByName(defaultThemeName);
		themeController.setTheme(defaultTheme);

		ImageView image = (ImageView) findViewById(R.id.image);
		image.setBackgroundResource(R.drawable.shake_anim);

		AnimationDrawable frameAnimation = (AnimationDrawable) image
				.getBackground();
		frameAnimation.start();

		// Must run after setContentView, since it looks up the switcher in the shake layout, and
		// before startShakeAnimation, whose thread writes to that switcher.
		textSwitcherSet();
		startShakeAnimation();
		setSensors();
		// Opened last, yet getLottery needs ImdbBase, so a shake event arriving before this call
		// would find it null.
		openDatabase();

	}

	private SensorManager senSensorManager;
	private Sensor senAccelerometer;
	private UiLifecycleHelper uiHelper;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result lets the helper match it to the share dialog tracked in
		// showFilmInfo; the callback only logs the outcome.
		uiHelper.onActivityResult(requestCode, resultCode, data,
				new FacebookDialog.Callback() {
					@Override
					public void onError(FacebookDialog.PendingCall pendingCall, Exception error,
							Bundle data) {
						Log.e("Activity",
								String.format("Error: %s", error.toString()));
					}

					@Override
					public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
						Log.i("Activity", "Success!");
					}
				});
	}

	/**
	 * Static, so the last drawn number is shared by every instance of this activity.
	 */
	private static int cinemaRandomNumber;
	public LinearLayout shareLayout;
	final String SAVED_THEME_NAME = "saved_theme";
	SharedPreferences sPref;
	public String defaultThemeName = "Green Sea";

	/**
	 * Called from both onPause and onStop; commit writes synchronously, so the current theme name
	 * is stored before the activity can be killed.
	 */
	private void saveThemeName() {
		sPref = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor ed = sPref.edit();
		ed.putString(SAVED_THEME_NAME, defaultThemeName);
		ed.commit();
	}

	private String loadThemeName() {
		sPref = getPreferences(MODE_PRIVATE);
		return sPref.getString(SAVED_THEME_NAME, "");
	}

	ThemeFactory themesFactory;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Each menu item id equals the theme's position in getThemesNames, which is what
		// changeTheme later passes to getThemeByIndex; both must use the same order.
		int counter = 0;
		ArrayList<String> names = this.themesFactory.getThemesNames();
		for (String item : names) {
			menu.add(Menu.NONE, counter, Menu.NONE, item);
			counter++;
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every selection is treated as a theme choice because the menu holds only theme entries.
		changeTheme(item.getItemId());
		return true;
	}

	/**
	 * Only the name is kept here; it reaches preferences on the next onPause or onStop.
	 */
	void changeTheme(int ThemeId) {
		Theme newTheme = themesFactory.getThemeByIndex(ThemeId);
		defaultThemeName = newTheme.name;
		themeController.setTheme(newTheme);
	}

	// Working with Database
	DatabaseController ImdbBase;

	private void openDatabase() {
		InputStream inputStream = this.getResources().openRawResource(
				R.raw.top_1000);
		// The raw resource stream is handed over whole; counting and link building for a random
		// number are done by DatabaseController.
		ImdbBase = DatabaseController.getInstance(inputStream);
	}

	/**
	 * lastUpdate starts at 0, so the first event always passes the 100 ms gate and its speed
	 * compares against zero last values.
	 */
	private long lastUpdate = 0;
	private float last_x;
	private float last_y;
	private float last_z;

	public static TextSwitcher mSwitcher;
	public static int index = 0;
	/**
	 * Each hint repeats the previous one and adds a line, so the text grows over the three steps.
	 */
	private final String[] TextToSwitched = {
			"You don't know what movie to watch?\n",
			"You don't know what movie to watch?\nJust shake your phone!\n",
			"You don't know what movie to watch?\nJust shake your phone!\nShake until you find something interesting!" };

	private void setSensors() {
		senSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		senAccelerometer = senSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// SENSOR_DELAY_NORMAL is enough here since events are thinned to one per 100 ms anyway.
		senSensorManager.registerListener(this, senAccelerometer,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	private void textSwitcherSet() {
		mSwitcher = (TextSwitcher) findViewById(R.id.textSwitcher1);
		// setFactory calls makeView twice to build the switcher's two children, which is why
		// getChildAt(0) and getChildAt(1) exist below.
		mSwitcher.setFactory(this);
		Animation in = AnimationUtils
				.loadAnimation(this, android.R.anim.fade_in);
		Animation out = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out);

		mSwitcher.setInAnimation(in);
		mSwitcher.setOutAnimation(out);

		TextView elem1 = (TextView) mSwitcher.getChildAt(0);
		elem1.setTypeface(FILM_NAME_FONT);
		elem1.setTextSize(32);
		// The small-screen rule is in pixels: 320x480 gets 20, while 480x800 stays at 32 because
		// its width is over 400.
		if ((this.screenHeight <= 800) && (this.screenWidth <= 400))
			elem1.setTextSize(20);
		elem1.setTextColor(Color.WHITE);
		TextView elem2 = (TextView) mSwitcher.getChildAt(1);
		elem2.setTypeface(FILM_NAME_FONT);
		elem2.setTextSize(32);
		if ((this.screenHeight <= 800) && (this.screenWidth <= 400))
			elem2.setTextSize(20);
		elem2.setTextColor(Color.WHITE);
	}

	private void startShakeAnimation() // Void starts our animation
	{
		// Shows the three hint texts one after another, 4 seconds each
		Thread hintsThread = new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < 3; i++) {
					try {
						// Views can only change on the UI thread, so the background thread posts
						// each text and does only the sleeping itself.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								mSwitcher.setText(TextToSwitched[index]);
							}
						});

						// Three passes of 4000 ms each, so the hints run for about 12 seconds;
						// index wraps from 3 back to 0, and being static it carries over to a
						// later run.
						Thread.sleep(4000);
						index++;
						if (index == 3)
							index = 0;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		hintsThread.start();
	}

	// MAKE FONT, SIZE, COLOR ETC.
	public View makeView() {
		// Used for the shake hints and the film switchers; the callers then override font, color
		// and size on both children.
		TextView t = new TextView(this);
		t.setGravity(Gravity.CENTER);
		t.setTextSize(28);
		if ((this.screenHeight <= 800) && (this.screenWidth <= 400))
			t.setTextSize(20);
		t.setTextColor(Color.BLACK);

		return t;
	}

	// When you shaked device
	public void onSensorChanged(SensorEvent sensorEvent) {

		Sensor mySensor = sensorEvent.sensor;
		if (mySensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			float x = sensorEvent.values[0];
			float y = sensorEvent.values[1];
			float z = sensorEvent.values[2];

			long curTime = System.currentTimeMillis();
			// only allow one update every 100ms.
			if ((curTime - lastUpdate) > 100) {
				long diffTime = (curTime - lastUpdate);
				lastUpdate = curTime;

				// Speed is the change in the sum of the three axes per millisecond, times 10000;
				// for example a sum rising from 9.8 to 20.8 over 110 ms gives 11 / 110 * 10000 =
				// 1000, above 900, so it counts as a shake.
				float speed = Math.abs(x + y + z - last_x - last_y - last_z)
						/ diffTime * 10000;
				// Determine if we are DEFINITLY shake our phone
				if (filmLoader != null)
					asyncStat = filmLoader.getStatus();
				// asyncStat starts as PENDING and is refreshed only once a loader exists, so the
				// first shake is allowed and later ones are ignored while a load is RUNNING.
				if ((speed > SHAKE_THRESHOLD)
						&& (asyncStat != AsyncTask.Status.RUNNING)) {
					//Lottery it and show film
					cinemaRandomNumber = getLottery();
					String filmPageUrl = ImdbBase
							.createLinkFromRandomNumber(cinemaRandomNumber);

					// An AsyncTask can run only once, so each shake makes a new loader.
					filmLoader = new AsyncLoader(this);
					filmLoader.execute(filmPageUrl);
				}
				// Updated for every accepted event, shake or not, so the next speed is measured
				// against this reading.
				last_x = x;
				last_y = y;
				last_z = z;
			}
		}

	}

	public ImageView poster;

	public LinearLayout layout1;
	public LinearLayout layout2;
	public LinearLayout layout3;
	public LinearLayout layout4;
	public LinearLayout layout5;

	public LinearLayout splash_back;

	// ////FilmContext
	public ScrollView scroll_view;

	// application fields.
	Typeface FONT;
	Typeface FILM_NAME_FONT;
	Typeface LABEL_FONT;

	TextView starsLabel;
	TextView directorLabel;
	TextView filmName;
	TextView filmYear;
	TextView filmRate;
	TextSwitcher filmGenres;
	TextSwitcher filmDirector;
	TextSwitcher filmStars;
	TextSwitcher filmDescription;
	Button facebookShare;
	private AsyncLoader filmLoader = null;

	private AsyncTask.Status asyncStat = AsyncTask.Status.PENDING;

	/**
	 * Switch to the film layout and set up its views.
	 */
	public void initFilmLayout() {
		// Replacing the content view drops the shake layout, so every film view is looked up again
		// here after the switch.
		setContentView(R.layout.film);

		// initialize font's:
		starsLabel = (TextView) findViewById(R.id.labl_star);
		starsLabel.setTypeface(LABEL_FONT);
		directorLabel = (TextView) findViewById(R.id.labl_dir);
		directorLabel.setTypeface(LABEL_FONT);
		filmName = (TextView) findViewById(R.id.film_name);
		filmName.setTypeface(FILM_NAME_FONT);
		filmName.setTextSize(40);
		if ((this.screenHeight <= 800) && (this.screenWidth <= 400))
			filmName.setTextSize(25);

		filmYear = (TextView) findViewById(R.id.film_year);
		filmYear.setTypeface(FILM_NAME_FONT);
		filmYear.setTextSize(40);
		if ((this.screenHeight <= 800) && (this.screenWidth <= 400))
			filmYear.setTextSize(25);
		filmRate = (TextView) findViewById(R.id.film_rate);
		filmRate.setTypeface(LABEL_FONT);
		filmGenres = (TextSwitcher) findViewById(R.id.film_genres);
		setSwitcherTextTheme(filmGenres);
		filmDirector = (TextSwitcher) findViewById(R.id.film_director);
		setSwitcherTextTheme(filmDirector);
		filmStars = (TextSwitcher) findViewById(R.id.film_stars);
		setSwitcherTextTheme(filmStars);
		filmDescription = (TextSwitcher) findViewById(R.id.film_description);
		setSwitcherTextTheme(filmDescription);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		layout3 = (LinearLayout) findViewById(R.id.layout3);
		layout4 = (LinearLayout) findViewById(R.id.layout4);
		layout5 = (LinearLayout) findViewById(R.id.layout5);

		shareLayout = (LinearLayout) findViewById(R.id.button_facebook_layout);
		this.scroll_view = (ScrollView) findViewById(R.id.scroll_view);
		
		// Set after all views are found; the theme controller is then asked for the film
		// backgrounds.
		this.currentState = STATE.FILM;
		themeController.setFilmBackgrounds();

	}

	public void showFilmInfo(Film film) {
	
		// Requires initFilmLayout to have run first, otherwise these view fields are still null.
		filmName.setText(film.name);
		filmYear.setText(String.valueOf(film.year));
		filmRate.setText(film.rating);
		filmDirector.setText(film.director);
		filmGenres.setText(film.getGenres());
		filmStars.setText(film.getActors());
		filmDescription.setText(film.shortDescription);

		// Copied to a final local so the click listener below can use this film after the method
		// returns.
		final Film filmForShare = film;
		facebookShare = (Button)findViewById(R.id.facebook_share);
		
		facebookShare.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		            // When the Facebook app can show the native share dialog that is used;
		            // otherwise the web feed dialog posts the same text and picture.
		            if (FacebookDialog.canPresentShareDialog(ShakeActivity.this,
		                    FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
		                FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(
		                		ShakeActivity.this)
		                        .setApplicationName("RandoMovie")
		                        .setDescription("RandoMovie recommends me to watch " + filmForShare.name+ " IMDB: " + filmForShare.link)
		                        .setPicture(filmForShare.posterImgUrl)
		                        .build();
		                // Tracking the pending call lets onActivityResult deliver its success or
		                // error callback.
		                uiHelper.trackPendingDialogCall(shareDialog.present());
		                
		            } else {
		                // Fallback: publish the post using the Feed Dialog
		                WebDialog feedDialog = new WebDialog.FeedDialogBuilder(ShakeActivity.this)
		                        .setDescription("RandoMovie recommends me to watch " + filmForShare.name + " IMDB: " + filmForShare.link)
		                        .setPicture(filmForShare.posterImgUrl)
		                        .build();
		                feedDialog.show();
		                
		            }
		        }
		    });
	}

	private void setSwitcherTextTheme(TextSwitcher switcher) {
		// Same setup as textSwitcherSet but with the light font, 22 or 15 size and slide
		// animations.
		switcher.setFactory(this);
		TextView elem1 = (TextView) switcher.getChildAt(0);
		elem1.setTypeface(FONT);
		elem1.setTextColor(Color.WHITE);
		elem1.setTextSize(22);
		if ((this.screenHeight <= 800) && (this.screenWidth <= 400))
			elem1.setTextSize(15);

		TextView elem2 = (TextView) switcher.getChildAt(1);
		elem2.setTypeface(FONT);
		elem2.setTextColor(Color.WHITE);
		elem2.setTextSize(22);
		if ((this.screenHeight <= 800) && (this.screenWidth <= 400))
			elem2.setTextSize(15);

		Animation in = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_in_left);
		Animation out = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_out_right);

		switcher.setInAnimation(in);
		switcher.setOutAnimation(out);
	}

	// getLottery + vibro:
	private int getLottery() {
		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrate for 666 milliseconds
		v.vibrate(666);
		Random randNumber = new Random();
		// nextInt(n) gives 0 to n-1, so adding 1 yields 1 to n; with 1000 films the range is 1 to
		// 1000, and a count of zero makes nextInt throw.
		return randNumber.nextInt(this.ImdbBase.getCountOfFilms()) + 1;
	}

	// Accuracy of our sensors doesn't matter
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	// When our app enters onPause()
	@Override
	protected void onPause() {
		super.onPause();
		uiHelper.onPause();
		// Stops sensor events while the activity is not in front; onResume registers the listener
		// again.
		senSensorManager.unregisterListener(this);
		saveThemeName();
	}

	// when onResume() called(back)
	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.onResume();
		senSensorManager.registerListener(this, senAccelerometer,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	Tracker tracker;
	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		
		tracker.setScreenName("ShakeScreen");
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		tracker.setScreenName("ShakeScreen");
		tracker.send(new HitBuilders.AppViewBuilder().build());
		// Saved again here as well as in onPause, so the choice is stored on both paths.
		saveThemeName();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

}
