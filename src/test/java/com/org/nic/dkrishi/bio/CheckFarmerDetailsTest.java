/*
 * Robolectric tests of the lifting check. A godown user searches by Aadhaar and then by OTP id,
 * and the screen refuses bad or missing input. List rows are read through cell(), which asks the
 * adapter for a row view and reads one TextView from it.
 */
package com.org.nic.dkrishi.bio;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckFarmerDetailsTest {

	private static String cell(ListView list, int row, int id) {
		// A null convertView makes the adapter build a fresh row, so the read does not depend on
		// rows laid out on screen.
		View view = list.getAdapter().getView(row, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void godownChecksLiftingByAadhaarThenByOtpId() {
		MenuActivity menu = Screens.login("godown1101", "Godown@1101");
		GodownHomePage home = Screens.open(menu, R.id.btn_input_distribution, GodownHomePage.class);
		CheckFarmerDetails check = Screens.open(home, R.id.btn_check_dist, CheckFarmerDetails.class);
		ListView list = (ListView) check.findViewById(R.id.maindetails);

		Screens.type(check, R.id.edt_aadhaar, "789012345671");
		check.findViewById(R.id.btn_checkdetails).performClick();
		// The lookup answers after the click returns, so the test waits until an adapter is set
		// before reading.
		Screens.waitUntil("lifting details", () -> list.getAdapter() != null);
		assertEquals("Farmer Name : - Bandi Venkata Rao", Screens.text(check, R.id.farmername));
		assertEquals(2, list.getAdapter().getCount());

		// Keeping the Aadhaar adapter lets the next wait detect the OTP answer by identity, so the
		// screen must install a new adapter rather than refill the old one.
		ListAdapter byAadhaar = list.getAdapter();
		check.findViewById(R.id.otp).performClick();
		// Choosing the OTP mode hides the Aadhaar field.
		assertEquals(View.GONE, check.findViewById(R.id.edt_aadhaar).getVisibility());
		Screens.type(check, R.id.edt_otp, "500002");
		check.findViewById(R.id.btn_checkdetails).performClick();
		Screens.waitUntil("otp id details", () -> list.getAdapter() != byAadhaar);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("500002", cell(list, 0, R.id.tv_otpid));
		assertEquals("2024-11-03 11:05:00", cell(list, 0, R.id.tv_liftedatearray));
		assertEquals("BPT-5204", cell(list, 0, R.id.tv_seedvariety));
		assertEquals("Lifted", cell(list, 0, R.id.tv_statusarray));
	}

	@Test
	public void badAadhaarAndMissingInputAreRefused() {
		CheckFarmerDetails check = Robolectric.buildActivity(CheckFarmerDetails.class).setup().get();
		check.findViewById(R.id.btn_checkdetails).performClick();
		// The checks run in order: empty field, then length (the 11-digit 23456789012 fails), then
		// validity of a 12-digit number. Only then is there a lookup, whose not-found alert is
		// awaited because it arrives later.
		assertEquals("Message: Please enter aadhaar number", Screens.latestAlertText());
		Screens.type(check, R.id.edt_aadhaar, "23456789012");
		check.findViewById(R.id.btn_checkdetails).performClick();
		assertEquals("Message: Please enter 12 digit aadhaar number", Screens.latestAlertText());
		Screens.type(check, R.id.edt_aadhaar, "234567890125");
		check.findViewById(R.id.btn_checkdetails).performClick();
		assertEquals("Message: Please enter valid aadhaar number", Screens.latestAlertText());
		Screens.type(check, R.id.edt_aadhaar, "876543210988");
		check.findViewById(R.id.btn_checkdetails).performClick();
		Screens.waitForAlert("No seed allocation found for this Aadhaar number");

		check.findViewById(R.id.otp).performClick();
		check.findViewById(R.id.btn_checkdetails).performClick();
		// In OTP mode an empty OTP field is refused before any lookup.
		assertEquals("Message: Please enter OTP number", Screens.latestAlertText());
	}
}
