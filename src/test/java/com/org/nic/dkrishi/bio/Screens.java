package com.org.nic.dkrishi.bio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the screen tests: a real login, and waiting for the tasks that call the server. */
final class Screens {

	static final String PID_OK = "<PidData><Resp errCode=\"0\" errInfo=\"Success\" fCount=\"1\"/></PidData>";

	/** Idles the main looper until done holds; the SOAP tasks run on real background threads. */
	static void waitUntil(String what, BooleanSupplier done) {
		waitUntil(what, 20, done);
	}

	/** An iris capture on the stand-in camera can take up to a minute. */
	static void waitForCapture(Activity iris) {
		waitUntil("iris capture", 60, iris::isFinishing);
	}

	static void waitUntil(String what, int seconds, BooleanSupplier done) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static String latestAlertText() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d == null)
			return "";
		ShadowAlertDialog s = shadowOf(d);
		return s.getTitle() + ": " + s.getMessage();
	}

	/** Waits for an alert whose title or message contains text. */
	static void waitForAlert(String text) {
		waitUntil("alert " + text, () -> latestAlertText().contains(text));
	}

	static void pick(Spinner spinner, String label) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (label.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
				spinner.setSelection(i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError(label + " not in spinner");
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Makes an RD service app visible to the package manager, as installing it would. */
	static void installApp(String pkg) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".Main";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent().setPackage(pkg), info);
	}

	/** Runs the started screen the way Android would, and hands its result back to the caller. */
	static <T extends Activity> T runForResult(Activity caller, Class<T> screen) {
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		if (started == null || !started.intent.getComponent().getClassName().equals(screen.getName()))
			throw new AssertionError(screen.getSimpleName() + " not started");
		return Robolectric.buildActivity(screen, started.intent).setup().get();
	}

	static void returnResult(Activity caller, Activity screen) {
		ShadowActivity s = shadowOf(screen);
		shadowOf(caller).receiveResult(new Intent(caller, screen.getClass()), s.getResultCode(),
				s.getResultIntent());
	}

	/** The RD service app answers the capture request with PID data; returns the request. */
	static ShadowActivity.IntentForResult answerCapture(Activity bio, String pidData) {
		ShadowActivity.IntentForResult capture = shadowOf(bio).getNextStartedActivityForResult();
		shadowOf(bio).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("PID_DATA", pidData));
		return capture;
	}

	/** Mantra's RD service answers the info request: ready. */
	static void mantraReady(Activity caller) {
		ShadowActivity.IntentForResult info = shadowOf(caller).getNextStartedActivityForResult();
		shadowOf(caller).receiveResult(info.intent, Activity.RESULT_OK,
				new Intent().putExtra("RD_SERVICE_INFO", "<RDService status=\"READY\" info=\"Mantra\"/>"));
	}

	/** Types the login with the GPS on, and sends it. */
	static void submitLogin(LoginScreen login, String user, String password) {
		LocationManager lm = (LocationManager) login.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		type(login, R.id.edt_login_loginId, user);
		type(login, R.id.edt_login_pwd, password);
		login.findViewById(R.id.btn_user_login).performClick();
	}

	/** Types the login, waits for the device choice and returns the dialog. */
	static Dialog loginToDeviceChoice(LoginScreen login, String user, String password) {
		submitLogin(login, user, password);
		waitUntil("device choice", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_bio_mantra) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** A real login from LoginScreen with a Mantra fingerprint; returns the menu it opens. */
	static MenuActivity login(String user, String password) {
		LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
		installApp("com.mantra.rdservice");
		installApp("com.mantra.clientmanagement");
		loginToDeviceChoice(login, user, password).findViewById(R.id.btn_bio_mantra).performClick();
		mantraReady(login);
		BiometricRDServiceLogin bio = runForResult(login, BiometricRDServiceLogin.class);
		answerCapture(bio, PID_OK);
		returnResult(login, bio);
		Intent menu = shadowOf(login).getNextStartedActivity();
		return Robolectric.buildActivity(MenuActivity.class, menu).setup().get();
	}

	/** Clicks a button and builds the screen it opens. */
	static <T extends Activity> T open(Activity from, int buttonId, Class<T> screen) {
		from.findViewById(buttonId).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().equals(screen.getName()))
			throw new AssertionError(screen.getSimpleName() + " not opened");
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** Runs step with every SOAP call sent to a closed port, as when the network fails. */
	static void withServerDown(Runnable step) {
		String server = System.getProperty("seed.server", "http://127.0.0.1:8089");
		System.setProperty("seed.server", "http://127.0.0.1:1");
		try {
			step.run();
		} finally {
			System.setProperty("seed.server", server);
		}
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private Screens() {
	}
}
