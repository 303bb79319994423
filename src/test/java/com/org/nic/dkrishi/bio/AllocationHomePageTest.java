/*
 * Robolectric tests of the allocation home page: the seed-issue button starts SeedToFarmers, and
 * the resend-OTP dialog either resends an OTP or refuses. resend() opens the dialog, picks
 * product, seed and variety with SeedToFarmersTest's helper and types the Aadhaar number. Each
 * test then presses submit itself.
 */
package com.org.nic.dkrishi.bio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AllocationHomePageTest {

	/** Opens the resend dialog, picks the variety and types the farmer's Aadhaar. */
	private static Dialog resend(AllocationHomePage home, String product, String seed, String variety, String uid) {
		home.findViewById(R.id.btn_resend_otp).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		SeedToFarmersTest.pickVariety(d.getWindow().getDecorView(), product, seed, variety);
		((EditText) d.findViewById(R.id.edt_user)).setText(uid);
		return d;
	}

	@Test
	public void opensSeedIssueAndResendsTheOtpOfAnOpenAllocation() {
		AllocationHomePage home = SeedToFarmersTest.home();
		home.findViewById(R.id.btn_seed_issuing).performClick();
		assertEquals(SeedToFarmers.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		resend(home, "Pulses", "Red gram", "LRG-41", "987654321012").findViewById(R.id.btn_use_submit).performClick();
		Screens.waitForAlert("OTP");
		String shown = Screens.latestAlertText();
		// The mask hides the first 8 of 12 digits, so 987654321012 shows as XXXXXXXX1012. The OTP
		// id must be six digits starting with 5, and the OTP must be six digits.
		assertTrue(shown, shown.matches("Info!: Farmer UID:XXXXXXXX1012\nMessage:OTP sent again to mobile number XXXXXX6666"
				+ "\nOTP Id:5\\d{5}\nOTP:\\d{6}"));
	}

	@Test
	public void resendRefusesAnInvalidAadhaarAndShowsNoOtpWithoutAnAllocation() {
		AllocationHomePage home = SeedToFarmersTest.home();
		Dialog d = resend(home, "Pulses", "Bengal gram", "KAK-2", "234567890125");
		d.findViewById(R.id.btn_use_submit).performClick();
		// 234567890125 has twelve digits yet is refused as invalid, and the alert is read at once
		// without waiting.
		assertEquals("Message: Please enter valid farmer aadhaar number", Screens.latestAlertText());

		((EditText) d.findViewById(R.id.edt_user)).setText("876543210988");
		d.findViewById(R.id.btn_use_submit).performClick();
		Screens.waitForAlert("Info!");
		// 876543210988 is accepted, but with no allocation for it the answer says so and carries
		// no OTP.
		assertTrue(Screens.latestAlertText().endsWith("Message:No allocation of this seed variety for this Aadhaar number"));
		assertFalse(Screens.latestAlertText().contains("OTP"));
	}
}
