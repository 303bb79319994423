/*
 * Drives the godown bag-issuing screen end to end under Robolectric. A real fingerprint login
 * through Screens opens the menu, then the godown home page, then the issuing screen. Each test
 * gives an OTP id, scanned or typed, and an OTP number, then follows the alerts the screen raises.
 * Those alerts come back from server calls on background threads, so Screens.waitForAlert idles
 * the main looper until the text appears. Buttons are always pressed on the latest alert dialog,
 * so each press acts on whichever alert was shown last.
 */
package com.org.nic.dkrishi.bio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GodownIssuingBagsTest {

	/**
	 * Screens.open fails the test if the click does not start the expected screen, so a menu
	 * without the distribution button fails at this point.
	 */
	private static GodownIssuingBags openFromLogin() {
		MenuActivity menu = Screens.login("godown1101", "Godown@1101");
		GodownHomePage home = Screens.open(menu, R.id.btn_input_distribution, GodownHomePage.class);
		return Screens.open(home, R.id.btn_issuing_bag, GodownIssuingBags.class);
	}

	/** Presses a scan button and answers the scanner app's intent with the scanned OTP id. */
	private static Intent scan(Activity bags, String button, String otpId) {
		ArrayList<View> found = new ArrayList<View>();
		bags.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		ShadowActivity.IntentForResult scanner = shadowOf(bags).getNextStartedActivityForResult();
		assertEquals("com.google.zxing.client.android.SCAN", scanner.intent.getAction());
		// The scanned id goes back in SCAN_RESULT, and the screen copies it into the coupon number
		// field.
		shadowOf(bags).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", otpId));
		return scanner.intent;
	}

	private static void send(Activity bags, String otp) {
		Screens.type(bags, R.id.edt_enter_otp_no, otp);
		bags.findViewById(R.id.btn_get_coupon_no).performClick();
	}

	/**
	 * Idling after the click runs whatever the dialog's listener queued on the main looper before
	 * the test checks the next state.
	 */
	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void chooseAgency(Activity bags) {
		Spinner agency = (Spinner) bags.findViewById(R.id.spin_agency_name);
		// The agency spinner has no adapter until its list loads, so Screens.pick would find no
		// items if it ran earlier.
		Screens.waitUntil("agencies", () -> agency.getAdapter() != null);
		Screens.pick(agency, "AP State Seeds Development Corporation");
	}

	@Test
	public void godownIssuesAllEligibleBagsOfAScannedQrOtp() {
		GodownIssuingBags bags = openFromLogin();
		scan(bags, "Scan QR", "500001");
		assertEquals("500001", Screens.text(bags, R.id.edt_enter_coupon_no));
		send(bags, "482913");
		Screens.waitForAlert("Quantity of Eligible Bags: 2");
		press(AlertDialog.BUTTON_POSITIVE);
		chooseAgency(bags);
		assertEquals("Submit", Screens.text(bags, R.id.btn_get_price));
		bags.findViewById(R.id.btn_get_price).performClick();
		Screens.waitForAlert("Collectable: Rs2960");
		press(AlertDialog.BUTTON_POSITIVE);
		Screens.waitForAlert("2 bag(s) issued to Bandi Venkata Rao; Rs 2960 collected");
	}

	@Test
	public void fewerBagsArePricedAndMoreThanEligibleAreRefused() {
		GodownIssuingBags bags = openFromLogin();
		assertEquals("PRODUCT_MODE", scan(bags, "Scan Barcode", "500003").getStringExtra("SCAN_MODE"));
		send(bags, "731264");
		Screens.waitForAlert("Quantity of Eligible Bags: 3");
		// Negative lets a smaller count be entered. The eligible field shows 3, asking for 4 is
		// refused, and asking for 2 is priced at Rs2960, the same as the 2 bags in the first test.
		press(AlertDialog.BUTTON_NEGATIVE);
		chooseAgency(bags);
		assertEquals("3", Screens.text(bags, R.id.edt_eligible_bags));
		Screens.type(bags, R.id.edt_enter_willing_bags, "4");
		bags.findViewById(R.id.btn_get_price).performClick();
		// The refusal is read straight after the click with no wait, so it comes from the screen's
		// own check and not from a server reply.
		assertEquals(true, Screens.latestAlertText().contains("You cannot take more than eligible no. of bags"));
		Screens.type(bags, R.id.edt_enter_willing_bags, "2");
		bags.findViewById(R.id.btn_get_price).performClick();
		Screens.waitForAlert("Collectable: Rs2960\nEligible No. of Bags: 3\nWilling No. of Bags: 2");
		press(AlertDialog.BUTTON_POSITIVE);
		Screens.waitForAlert("2 bag(s) issued to Mekala Padma; Rs 2960 collected");
	}

	@Test
	public void missingWrongAndAlreadyLiftedOtpsAreRefused() {
		// The screen is built directly because only the OTP checks are used here. Sending with
		// both fields empty raises the enter-OTP error.
		GodownIssuingBags bags = Robolectric.buildActivity(GodownIssuingBags.class).setup().get();
		bags.findViewById(R.id.btn_get_coupon_no).performClick();
		assertEquals("Error: Please enter otp number", Screens.latestAlertText());
		Screens.type(bags, R.id.edt_enter_coupon_no, "500002");
		send(bags, "111111");
		Screens.waitForAlert("Message: Invalid OTP");
		send(bags, "275604");
		Screens.waitForAlert("Message: Seed already issued on 2024-11-03 11:05:00");
		// OK on the already-issued alert restarts the issuing screen, as the next started activity
		// shows.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(GodownIssuingBags.class.getName(),
				shadowOf(bags).getNextStartedActivity().getComponent().getClassName());
	}
}
