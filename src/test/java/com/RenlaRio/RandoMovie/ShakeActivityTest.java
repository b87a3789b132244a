package com.RenlaRio.RandoMovie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest {

	/** Starts ShakeActivity as Android does, with an accelerometer on the device. */
	static ActivityController<ShakeActivity> start() {
		SensorManager sensors = (SensorManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return Robolectric.buildActivity(ShakeActivity.class).setup();
	}

	@Test
	public void startShowsTheShakeScreen() {
		ShakeActivity activity = start().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Green Sea", activity.defaultTheme.name);
		assertTrue(activity.splash_back.getBackground() instanceof BitmapDrawable);
		ImageView image = activity.findViewById(R.id.image);
		assertTrue(((AnimationDrawable) image.getBackground()).isRunning());
		assertEquals("You don't know what movie to watch?\n",
				((TextView) ShakeActivity.mSwitcher.getCurrentView()).getText().toString());
		assertEquals(5, activity.ImdbBase.getCountOfFilms());
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		assertTrue(shadowOf(sensors).hasListener(activity));
	}
}
