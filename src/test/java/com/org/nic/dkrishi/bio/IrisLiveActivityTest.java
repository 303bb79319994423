/*
 * Runs the iris capture screen and its login variant with a bitmap shadow. A test with a camera
 * expects RESULT_OK with iris_success and a frame cropped narrower than 640. Setting the
 * iris.nocamera system property takes the camera away: the screen then cancels with
 * iris_device_selection and a toast. In that case the login variant stays open and shows the same
 * message in its status text.
 */
package com.org.nic.dkrishi.bio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvador.Api.ShadowPixelBitmap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPixelBitmap.class)
public class IrisLiveActivityTest {

	/**
	 * A system property outlives the test that set it, so without this clear every later iris
	 * screen would also have no camera.
	 */
	@After
	public void camera() {
		System.clearProperty("iris.nocamera");
	}

	@Test
	public void captureShowsTheIrisAndFinishesWithIrisSuccess() {
		ActivityController<IrisLiveActivity> screen = Robolectric.buildActivity(IrisLiveActivity.class).setup();
		Activity a = screen.get();
		// Idles the looper for up to a minute until the screen finishes itself.
		Screens.waitForCapture(a);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("iris_success", shadowOf(a).getResultIntent().getStringExtra("result"));
		// the captured iris, cropped from the 640x480 frame
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) a.findViewById(R.id.img_iris)).getDrawable();
		assertTrue(shown.getBitmap().getWidth() < 640);
		// Destroying the screen stops the camera, as the iris test in SeedToFarmersTest also
		// notes.
		screen.destroy();
	}

	@Test
	public void noCameraCancelsWithIrisDeviceSelection() {
		System.setProperty("iris.nocamera", "true");
		Activity a = Robolectric.buildActivity(IrisLiveActivity.class).setup().get();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		assertEquals("iris_device_selection", shadowOf(a).getResultIntent().getStringExtra("result"));
		assertEquals("Talvador Device Not Found", ShadowToast.getTextOfLatestToast());

		Activity login = Robolectric.buildActivity(IrisLiveActivityLogin.class).setup().get();
		assertFalse(login.isFinishing());
		assertEquals("Talvador Device Not Found",
				((TextView) login.findViewById(R.id.txt_iris_status)).getText().toString());
	}
}
