/*
 * Shows the splash layout and checks connectivity through ConnectionDetector. When connected, it
 * posts a delayed task that opens LoginScreen after _splashTime milliseconds and finishes the
 * splash. When offline, it stays on the splash and shows a long Snackbar asking the user to
 * restart. The handler field is assigned only on the connected path, which is why onDestroy checks
 * it for null.
 */
package com.org.nic.dkrishi.bio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.widget.RelativeLayout;

/**
 * This Class is Used to Show Splash Screen with 3 Sec Time out
 */
public class LoadingScreen extends Activity {
	/**
	 * Delay in milliseconds before LoginScreen opens; 3000 gives three seconds.
	 */
	protected int _splashTime = 3000;
	private Handler handler;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.splashscreen);
		final RelativeLayout containerLayout = (RelativeLayout) findViewById(R.id.container);
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		Boolean isInternetPresent = cd.isConnectingToInternet();
		if (!(isInternetPresent)) {
			// setDuration(15000) replaces the LENGTH_LONG duration, so the message stays about 15
			// seconds. The action has a null listener, so tapping it only dismisses the bar.
			Snackbar snackbar = Snackbar.make(
					containerLayout,
					"Please make sure you are connected to the internet and restart app",
					Snackbar.LENGTH_LONG).setDuration(15000)
					.setAction("Action", null);
			snackbar.show();

		} else {

			handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					Intent mainIntent = new Intent(getApplicationContext(),
							LoginScreen.class);
					startActivity(mainIntent);
					// Finishing removes the splash from the back stack, so Back from the login
					// screen does not return here.
					finish();

				}
			}, _splashTime);

		}

	}

	@Override
	protected void onDestroy() {
		// Leaving the splash before the delay ends drops the pending login screen.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
}
