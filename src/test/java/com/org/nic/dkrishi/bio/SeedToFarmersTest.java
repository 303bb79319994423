/*
 * Tests the seed allocation screen for farmers, reached through a fingerprint login with the mao
 * account and the allocation home page. The helpers pick product, seed and variety as each spinner
 * loads, then look the farmer up by Aadhaar number. They wait for the land records and pick a
 * social status. Each test then authenticates the farmer or a family member by fingerprint or iris
 * and hands the capture screen's result back. Entering a mobile number then saves the allocation,
 * which is reported with an OTP id. The screen's request field shows what was sent, including the
 * authenticatedCode: 1 for the farmer's fingerprint, 2 for iris, 5 in the family-member test.
 */
package com.org.nic.dkrishi.bio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.talvador.Api.ShadowPixelBitmap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SeedToFarmersTest {

	/**
	 * The no-camera property must not outlive the test that set it.
	 */
	@After
	public void back() {
		System.clearProperty("iris.nocamera");
	}

	static AllocationHomePage home() {
		return Screens.open(Screens.login("mao1101", "Mao@1101"), R.id.btn_input_allocation, AllocationHomePage.class);
	}

	/** True once no loading dialog covers the screen (they cannot be cancelled: the user waits). */
	static boolean loaded() {
		// Only a ProgressDialog that is still showing counts as loading. Any other latest dialog,
		// or no dialog at all, counts as loaded.
		Dialog d = ShadowDialog.getLatestDialog();
		return !(d instanceof ProgressDialog) || !d.isShowing();
	}

	/** Picks product, seed and variety in the screen or dialog as they load. */
	static void pickVariety(View root, String product, String seed, String variety) {
		int[] ids = { R.id.spin_product, R.id.spin_seeds, R.id.spin_seed_variety };
		String[] labels = { product, seed, variety };
		for (int i = 0; i < ids.length; i++) {
			Spinner spinner = (Spinner) root.findViewById(ids[i]);
			// The count must be above one, so a list that holds only its first entry is not taken
			// as loaded. The progress dialog must also be gone.
			Screens.waitUntil(labels[i], () -> spinner.getCount() > 1 && loaded());
			Screens.pick(spinner, labels[i]);
		}
	}

	/** Picks product, seed and variety as they load, and looks the farmer up. */
	private static SeedToFarmers lookup(SeedToFarmers s, String product, String seed, String variety, String uid) {
		pickVariety(s.getWindow().getDecorView(), product, seed, variety);
		// Waits for the loading dialog that follows the variety choice to close before the Aadhaar
		// box is ticked.
		Screens.waitUntil("stock check", SeedToFarmersTest::loaded);
		s.findViewById(R.id.chk_aadhaar).performClick();
		Screens.type(s, R.id.edt_aadhaar, uid);
		s.findViewById(R.id.btn_get_aadhaar).performClick();
		return s;
	}

	/** The seed issue screen with the farmer's land records shown. */
	private static SeedToFarmers farmer(String product, String seed, String variety, String uid) {
		SeedToFarmers s = lookup(Screens.open(home(), R.id.btn_seed_issuing, SeedToFarmers.class), product, seed,
				variety, uid);
		RecyclerView lands = (RecyclerView) s.findViewById(R.id.recycler_view_land);
		// The land records arrive from the server, and the recycler view has children only once
		// they are bound.
		Screens.waitUntil("land records", () -> lands.getChildCount() > 0);
		Screens.pick((Spinner) s.findViewById(R.id.spin_social_status), "BC");
		return s;
	}

	/** Verify opens the device choice; Mantra's RD service answers ready; returns the capture screen. */
	private static BiometricRDService mantra(SeedToFarmers s) {
		// Verify opens the device choice. The fingerprint button makes the screen ask the RD
		// service for its info, which Screens.mantraReady answers as ready, and only then is the
		// capture screen started for a result.
		s.findViewById(R.id.txt_verify).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_bio_mantra).performClick();
		Screens.mantraReady(s);
		return Screens.runForResult(s, BiometricRDService.class);
	}

	/** The farmer's mobile number in the dialog the authentication opens; the saved allocation's OTP. */
	private static void save(SeedToFarmers s) {
		// After authentication the latest dialog is the mobile number one. Submitting it must give
		// an Info alert with a six-digit OTP id starting with 5 and a Uid masked to its last four
		// digits.
		Dialog mobile = ShadowDialog.getLatestDialog();
		((EditText) mobile.findViewById(R.id.edt_user)).setText("9848012345");
		mobile.findViewById(R.id.btn_use_submit).performClick();
		Screens.waitForAlert("OTP Id");
		assertTrue(Screens.latestAlertText().matches("Info: OTP Id: 5\\d{5}\nFarmer Uid: XXXXXXXX\\d{4}\n"
				+ "OTP details are sent successfully to mobile number:9848012345"));
	}

	@Test
	public void fingerprintOfTheFarmerSavesTheAllocationForTheCheckedSeason() {
		SeedToFarmers s = farmer("Pulses", "Bengal gram", "JG-11", "234567890124");
		assertEquals("Kotha Ramaiah", Screens.text(s, R.id.txt_name));
		assertEquals("2", Screens.text(s, R.id.txt_qty));
		RecyclerView lands = (RecyclerView) s.findViewById(R.id.recycler_view_land);
		// Ticks the first land row. Because Rabi is the season checked, the request must carry R.
		lands.getChildAt(0).findViewById(R.id.row_checkBox_attendence).performClick();
		s.findViewById(R.id.radio_self).performClick();
		BiometricRDService bio = mantra(s);
		Screens.answerCapture(bio, Screens.PID_OK);
		Screens.returnResult(s, bio);
		save(s);
		// Rabi checked and untouched
		assertEquals("R", s.request.getProperty("season"));
		assertEquals("1", s.request.getProperty("authenticatedCode"));
	}

	@Test
	@Config(shadows = ShadowPixelBitmap.class)
	public void irisOfTheFarmerSavesTheAllocationAfterTheIrisDeviceChoice() {
		SeedToFarmers s = farmer("Pulses", "Red gram", "LRG-41", "456789012341");
		s.findViewById(R.id.radio_self).performClick();
		s.findViewById(R.id.txt_verify).performClick();
		// The property is set after Verify, so it affects only the iris screen started next.
		System.setProperty("iris.nocamera", "true");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_iris_talvador).performClick();
		Screens.returnResult(s, Screens.runForResult(s, IrisLiveActivity.class));
		// no camera: the iris screen cancels and the iris device choice shows
		Dialog irisChoice = ShadowDialog.getLatestDialog();
		assertNotNull(irisChoice.findViewById(R.id.btn_iris_irisheild));
		// IriShield opens the iris screen as well, which cancels again with no camera
		irisChoice.findViewById(R.id.btn_iris_irisheild).performClick();
		Screens.returnResult(s, Screens.runForResult(s, IrisLiveActivity.class));
		irisChoice = ShadowDialog.getLatestDialog();
		System.clearProperty("iris.nocamera");
		irisChoice.findViewById(R.id.btn_iris_talvador).performClick();
		ShadowActivity.IntentForResult again = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(IrisLiveActivity.class.getName(), again.intent.getComponent().getClassName());
		ActivityController<IrisLiveActivity> iris = Robolectric.buildActivity(IrisLiveActivity.class, again.intent)
				.setup();
		Screens.waitForCapture(iris.get());
		Screens.returnResult(s, iris.get());
		// The screen is destroyed only after its result has been handed back.
		iris.destroy(); // the camera stops
		save(s);
		assertEquals("2", s.request.getProperty("authenticatedCode"));
	}

	@Test
	public void familyMemberFromTheRationCardIsAuthenticatedAndSaved() {
		SeedToFarmers s = farmer("Pulses", "Bengal gram", "JG-11", "456789012341");
		// Choosing a family member loads the ration card members, and exactly one is expected. The
		// capture screen names that member with a masked Uid, and the saved request carries the
		// member's Uid and ration card number.
		s.findViewById(R.id.radio_family_mem).performClick();
		RecyclerView family = (RecyclerView) s.findViewById(R.id.listView_family_details);
		Screens.waitUntil("family", () -> family.getChildCount() > 0);
		assertEquals(1, family.getChildCount());
		family.getChildAt(0).findViewById(R.id.radio_btn_family).performClick();
		s.findViewById(R.id.txt_verify).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_bio_startek).performClick();
		BiometricRDService bio = Screens.runForResult(s, BiometricRDService.class);
		assertEquals("Place the finger of Gudivada Subba Rao (XXXXXXXX3458) on the device",
				Screens.text(bio, R.id.txt_bio_status));
		Screens.answerCapture(bio, Screens.PID_OK);
		Screens.returnResult(s, bio);
		save(s);
		assertEquals("567890123458", s.request.getProperty("FamilyPersonUID"));
		assertEquals("RC1101002", s.request.getProperty("RationCardNo"));
		assertEquals("5", s.request.getProperty("authenticatedCode"));
	}

	@Test
	public void failedFingerprintGoesNoFurther() {
		SeedToFarmers s = farmer("Groundnut", "Groundnut", "K-6", "456789012341");
		s.findViewById(R.id.radio_self).performClick();
		BiometricRDService bio = mantra(s);
		Screens.answerCapture(bio, "<PidData><Resp errCode=\"720\" errInfo=\"Device not ready\"/></PidData>");
		// Counting the shown dialogs before and after the failed result is handed back proves no
		// mobile number dialog opened.
		int dialogs = ShadowDialog.getShownDialogs().size();
		Screens.returnResult(s, bio);
		assertEquals("no mobile number dialog", dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void surveyRowNotMarkedTNeedsATickThoughTRowsShareASurveyNumber() {
		SeedToFarmers s = farmer("Pulses", "Bengal gram", "JG-11", "912345678909");
		s.findViewById(R.id.radio_self).performClick();
		// With no land row ticked, Calculate refuses at once, before any authentication.
		s.findViewById(R.id.txt_calculate).performClick();
		assertEquals("Error: Please check atleast one survey number", Screens.latestAlertText());
	}

	@Test
	public void farmerWithoutLandOrAlreadyAllocatedIsRefused() {
		SeedToFarmers s = lookup(Screens.open(home(), R.id.btn_seed_issuing, SeedToFarmers.class), "Pulses",
				"Bengal gram", "JG-11", "876543210988");
		Screens.waitForAlert("Input Allocation");
		// The first Aadhaar number has no land. OK on that alert starts a fresh SeedToFarmers,
		// built from the started intent. The second number is already allocated, so the land list
		// stays hidden.
		assertEquals("Info (Input Allocation): No land details found for this Aadhaar number", Screens.latestAlertText());
		// OK starts a clean screen for the next farmer
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		s = Robolectric.buildActivity(SeedToFarmers.class, shadowOf(s).getNextStartedActivity()).setup().get();
		lookup(s, "Pulses", "Bengal gram", "JG-11", "789012345671");
		Screens.waitForAlert("already allocated");
		assertEquals(View.GONE, s.findViewById(R.id.liner_list_view).getVisibility());
	}

	@Test
	public void seasonRadioCarriesTheServersSeason() {
		AllocationHomePage home = home();
		home.findViewById(R.id.btn_seed_issuing).performClick();
		// Only create runs at first, so the radio text can be cleared before start and resume. Any
		// text it shows after that must come from the season the screen loads.
		ActivityController<SeedToFarmers> c = Robolectric.buildActivity(SeedToFarmers.class,
				shadowOf(home).getNextStartedActivity()).create();
		RadioButton first = (RadioButton) c.get().findViewById(R.id.btn_radio_rabhi);
		first.setText(""); // so that only the season loaded can fill it
		c.start().resume().visible();
		Screens.waitUntil("season", () -> first.getText().length() > 0);
		assertEquals("Rabi", first.getText().toString());
	}
}
