/*
 * Drives the e-seed user registration screen under Robolectric in three ways. A district officer
 * registers a godown user who can then log in and sees that role's menu. Entries that fail a check
 * raise a toast and no dialog. A user id already in use is refused with an alert that leaves the
 * screen open for another submission. fill runs only after the activity exists, since it waits for
 * the spinners to load. openAsDao stores the login values before the activity is built so that
 * setup reads them.
 */
package com.org.nic.dkrishi.bio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserRegistrationESeedTest {

	/** Waits for the user types and the login's district and mandal, then fills a valid godown user. */
	private static void fill(UserRegistrationESeed reg, String userId) {
		Spinner mandal = (Spinner) reg.findViewById(R.id.spi_registartion_mandal);
		// Both parts must hold before anything is picked or typed: the mandal spinner shows
		// Tenali, and spi_manda_pstn is above zero, so a position past the first is selected.
		Screens.waitUntil("district and mandal", () -> "Tenali".equals(mandal.getSelectedItem())
				&& reg.spi_manda_pstn > 0);
		Screens.pick((Spinner) reg.findViewById(R.id.spi_registartion_typeofuser), "Godown Incharge");
		Screens.type(reg, R.id.edt_registratioon_name, "Y. Kumari");
		Screens.type(reg, R.id.edt_registratioon_aadharid, "234567890124");
		Screens.type(reg, R.id.edt_registratioon_panid, "ABCDE1234F");
		Screens.type(reg, R.id.edt_registratioon_organization, "Tenali godown");
		Screens.type(reg, R.id.edt_registratioon_mobilenum, "9876543210");
		Screens.type(reg, R.id.edt_registratioon_emailid, "kumari@example.org");
		Screens.type(reg, R.id.edt_registratioon_userid, userId);
		Screens.type(reg, R.id.edt_registratioon_password, "Kumari@1");
		Screens.type(reg, R.id.edt_registratioon_re_typep_assword, "Kumari@1");
	}

	/** The registration screen as a district officer (role 5) of Guntur, Tenali reaches it. */
	private static UserRegistrationESeed openAsDao() {
		// commit writes synchronously, so the district, mandal and role are stored before setup on
		// the next line reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences("seedPref", 0).edit()
				.putString("Login_Dist", "11").putString("Login_Mandal", "1101").putString("Login_roleId", "5")
				.commit();
		return Robolectric.buildActivity(UserRegistrationESeed.class).setup().get();
	}

	@Test
	public void registeredGodownUserCanLogIn() {
		MenuActivity menu = Screens.login("dao11", "Dao@11");
		UserRegistrationESeed reg = Screens.open(menu, R.id.btn_reg, UserRegistrationESeed.class);
		// A time-based id keeps each run from reusing an id registered earlier, which the third
		// test shows the server refuses.
		String userId = "gd" + System.currentTimeMillis();
		fill(reg, userId);
		reg.findViewById(R.id.btn_registration_submit).performClick();
		Screens.waitForAlert("registered");
		assertEquals("Info: Message:User " + userId + " registered as Godown Incharge", Screens.latestAlertText());

		MenuActivity godown = Screens.login(userId, "Kumari@1");
		// The godown user's menu shows input distribution and hides registration, the reverse of
		// what the officer who opened btn_reg saw.
		assertEquals(View.VISIBLE, godown.findViewById(R.id.btn_input_distribution).getVisibility());
		assertEquals(View.GONE, godown.findViewById(R.id.btn_reg).getVisibility());
	}

	@Test
	public void invalidEntriesAreRefusedBeforeSending() {
		UserRegistrationESeed reg = openAsDao();
		fill(reg, "gdinvalid");
		int[] ids = { R.id.edt_registratioon_aadharid, R.id.edt_registratioon_panid,
				R.id.edt_registratioon_emailid, R.id.edt_registratioon_re_typep_assword };
		// Each bad value breaks one check: the Aadhaar differs from the valid one only in its last
		// digit (see UtilsTest), the PAN ends in a digit instead of a letter, the email has no
		// domain, and the retyped password differs.
		String[] bad = { "234567890123", "ABCDE12345", "kumari@", "Kumari@2" };
		String[] toast = { "Please Enter Valid Aadhar", "Please Enter Valid Pan Number",
				"Please Enter Valid Email Address", "Password and Repassword Mismatch" };
		int dialogs = ShadowDialog.getShownDialogs().size();
		for (int i = 0; i < ids.length; i++) {
			String good = Screens.text(reg, ids[i]);
			Screens.type(reg, ids[i], bad[i]);
			reg.findViewById(R.id.btn_registration_submit).performClick();
			assertEquals(toast[i], ShadowToast.getTextOfLatestToast());
			// The good value goes back in, so each submit has exactly one bad field and the toast
			// can only come from that field's check.
			Screens.type(reg, ids[i], good);
		}
		assertEquals("nothing sent", dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void takenUserIdIsRefusedAndTheFormCanBeSentAgain() {
		UserRegistrationESeed reg = openAsDao();
		fill(reg, "dao11");
		reg.findViewById(R.id.btn_registration_submit).performClick();
		Screens.waitForAlert("already exists");
		assertEquals("Info: Message:User id dao11 already exists", Screens.latestAlertText());
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		// Dismissing the refusal must not move on: after the main looper runs what the click
		// posted, no activity has been started.
		refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(reg).getNextStartedActivity());

		reg.findViewById(R.id.btn_registration_submit).performClick();
		// Checking for an alert other than the dismissed one proves that the second click raised a
		// fresh server answer, not the old dialog.
		Screens.waitUntil("second answer", () -> ShadowAlertDialog.getLatestAlertDialog() != refused
				&& Screens.latestAlertText().contains("already exists"));
	}
}
