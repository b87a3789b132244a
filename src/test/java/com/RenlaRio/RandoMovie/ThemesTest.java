/*
 * Robolectric tests of choosing a theme through the options menu, whose items are the theme names.
 * pickTheme clicks an item by its title. The tests check that the chosen theme's images become the
 * backgrounds of the shake screen or the film screen, and that the choice still holds for a new
 * activity after the first one is destroyed.
 */
package com.RenlaRio.RandoMovie;

import static com.RenlaRio.RandoMovie.ShakeActivityTest.assertBackground;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

	/** The options menu that the activity fills for the action bar. */
	static Menu optionsMenu(ShakeActivity activity) {
		// onCreateOptionsMenu is called directly on a RoboMenu so that the items can be read
		// without an action bar.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	/** Picks the theme of that name from the activity's options menu. */
	static void pickTheme(ShakeActivity activity, String name) {
		Menu menu = optionsMenu(activity);
		// A name with no matching item does nothing; a match is clicked by its id, which reaches
		// the activity's item handler.
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).getTitle().toString().equals(name))
				shadowOf(activity).clickMenuItem(menu.getItem(i).getItemId());
	}

	@Test
	public void pickedThemeRepaintsTheShakeScreenAndIsRestoredAtTheNextStart() throws Exception {
		ActivityController<ShakeActivity> controller = ShakeActivityTest.start();
		ShakeActivity activity = controller.get();
		Menu menu = optionsMenu(activity);
		assertEquals(2, menu.size());
		assertEquals("Green Sea", menu.getItem(0).getTitle().toString());
		assertEquals("Midnight Blue", menu.getItem(1).getTitle().toString());

		pickTheme(activity, "Midnight Blue");
		assertBackground("themes/Midnight Blue/splash_back.png", activity.splash_back);

		controller.pause().stop().destroy();
		// start() builds a new activity, so the theme must outlive the destroyed instance.
		ShakeActivity restarted = ShakeActivityTest.start().get();
		assertEquals("Midnight Blue", restarted.defaultTheme.name);
		assertBackground("themes/Midnight Blue/splash_back.png", restarted.splash_back);
	}

	@Test
	public void pickedThemeRepaintsTheFilmScreen() throws Exception {
		ShakeActivity activity = ShakeActivityTest.shakeForFilm();
		pickTheme(activity, "Midnight Blue");

		assertBackground("themes/Midnight Blue/layout1.png", activity.layout1);
		assertBackground("themes/Midnight Blue/layout2.png", activity.layout2);
		assertBackground("themes/Midnight Blue/layout3.png", activity.layout3);
		assertBackground("themes/Midnight Blue/layout4.png", activity.layout4);
		assertBackground("themes/Midnight Blue/layout5.png", activity.layout5);
		// The scroll view and the share layout take the layout5 image, just as layout5 does.
		assertBackground("themes/Midnight Blue/layout5.png", activity.scroll_view);
		assertBackground("themes/Midnight Blue/layout5.png", activity.shareLayout);
	}
}
