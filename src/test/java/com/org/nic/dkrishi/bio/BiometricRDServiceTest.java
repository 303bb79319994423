/*
 * Robolectric tests of the RD-service fingerprint screens, which answer the capture intent with
 * made-up PID_DATA through Screens.answerCapture. pid() builds the XML whose Resp errCode and
 * errInfo decide the outcome. pref() writes straight into seedPref, the preferences the screens
 * read.
 */
package com.org.nic.dkrishi.bio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BiometricRDServiceTest {

	private static String pid(String code, String info) {
		return "<?xml version=\"1.0\"?><PidData><Resp errCode=\"" + code + "\" errInfo=\"" + info
				+ "\" fCount=\"1\" fType=\"2\" nmPoints=\"30\" qScore=\"70\"/><Data type=\"X\">x</Data></PidData>";
	}

	private static void pref(String key, String value) {
		RuntimeEnvironment.getApplication().getSharedPreferences("seedPref", Context.MODE_PRIVATE)
				.edit().putString(key, value).commit();
	}

	@Test
	public void captureOkSendsEachDevicesRequestAndReturnsBioSuccess() {
		String[][] devices = { { "Mantra", "com.mantra.rdservice" }, { "Fm220", "com.acpl.registersdk" },
				{ "Morpho", "com.scl.rdservice" } };
		// Each pass writes one device name and builds a new activity that reads it, checking
		// capture()'s mapping: Mantra to com.mantra.rdservice, Fm220 to com.acpl.registersdk,
		// Morpho to com.scl.rdservice.
		for (String[] d : devices) {
			pref("deviceId", d[0]);
			Activity a = Robolectric.buildActivity(BiometricRDServiceLogin.class).setup().get();
			Intent sent = Screens.answerCapture(a, pid("0", "Capture Success")).intent;
			assertEquals("in.gov.uidai.rdservice.fp.CAPTURE", sent.getAction());
			assertEquals(d[1], sent.getPackage());
			assertTrue(sent.getStringExtra("PID_OPTIONS").contains("<Opts fCount=\"1\""));
			assertTrue(a.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
			assertEquals("bio_success", shadowOf(a).getResultIntent().getStringExtra("result"));
		}
	}

	@Test
	public void failedCaptureShowsErrInfoAndCancels() {
		pref("deviceId", "Morpho");
		Activity a = Robolectric.buildActivity(BiometricRDServiceLogin.class).setup().get();
		Screens.answerCapture(a, pid("720", "Device not ready"));
		// errCode 720 is not "0", so the screen stays open behind the alert. It finishes,
		// cancelled, only after OK is pressed and the main looper has run the click's finish().
		assertFalse(a.isFinishing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Device not ready", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
	}

	@Test
	public void seedIssueCaptureShowsMaskedUidOfWhoseFinger() {
		pref("deviceId", "Fm220");
		pref("Uid_name_self_or_family", "Ramaiah");
		pref("Uid_self_or_family", "499118665246");
		Activity a = Robolectric.buildActivity(BiometricRDService.class).setup().get();
		String shown = ((TextView) a.findViewById(R.id.txt_bio_status)).getText().toString();
		// Utils.adhaarMask turns 499118665246 into XXXXXXXX5246, so the name and the masked form
		// must appear and the full number must not.
		assertTrue(shown.contains("Ramaiah") && shown.contains(Utils.adhaarMask("499118665246")));
		assertFalse(shown.contains("499118665246"));
		// The subclass changes only the message; the parent's result handling still yields
		// "bio_success".
		Screens.answerCapture(a, pid("0", "Capture Success"));
		assertEquals("bio_success", shadowOf(a).getResultIntent().getStringExtra("result"));
	}
}
