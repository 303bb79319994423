/*
 * Robolectric tests of the MAO's stock check. jg11Chosen logs in as the MAO, opens the screen,
 * picks Bengal gram and then its variety JG-11, waiting for each spinner's adapter because the
 * lists fill after a request. Each test starts from that state and clicks the details button.
 * Results are judged by the hiddencontent view: VISIBLE means stock rows were shown, GONE means
 * they were not.
 */
package com.org.nic.dkrishi.bio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckStockAvailabilityTest {

	/** The MAO's stock check with Bengal gram and its variety JG-11 chosen. */
	private static CheckStockAvailability jg11Chosen() {
		MenuActivity menu = Screens.login("mao1101", "Mao@1101");
		CheckStockAvailability stock = Screens.open(menu, R.id.btn_check_stock, CheckStockAvailability.class);
		Spinner seed = (Spinner) stock.findViewById(R.id.spin_product);
		Spinner variety = (Spinner) stock.findViewById(R.id.spin_seed_variety);
		Screens.waitUntil("seeds", () -> seed.getAdapter() != null);
		Screens.pick(seed, "Bengal gram");
		Screens.waitUntil("varieties", () -> variety.getAdapter() != null);
		Screens.pick(variety, "JG-11");
		return stock;
	}

	@Test
	public void maoSeesTheStockOfAVarietyPerAgency() {
		CheckStockAvailability stock = jg11Chosen();
		// With Bengal gram chosen, the variety spinner holds two entries.
		assertEquals(2, ((Spinner) stock.findViewById(R.id.spin_seed_variety)).getCount());
		stock.findViewById(R.id.btn_checkdetails).performClick();
		View results = stock.findViewById(R.id.hiddencontent);
		Screens.waitUntil("stock", () -> results.getVisibility() == View.VISIBLE);

		ListView list = (ListView) stock.findViewById(R.id.stockdetails);
		assertEquals(2, list.getAdapter().getCount());
		// Row index 1 is the second agency, so its serial number reads "2" and its stock reads
		// "150".
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("2", ((TextView) row.findViewById(R.id.tv_sno)).getText().toString());
		assertEquals("National Seeds Corporation", ((TextView) row.findViewById(R.id.tv_agencyname)).getText().toString());
		assertEquals("150", ((TextView) row.findViewById(R.id.tv_stock)).getText().toString());
	}

	/** A failed stock call showed the variety rows of the call before it as stock. */
	@Test
	public void failedStockCallShowsItsError() {
		CheckStockAvailability stock = jg11Chosen();
		View results = stock.findViewById(R.id.hiddencontent);
		Screens.withServerDown(() -> {
			stock.findViewById(R.id.btn_checkdetails).performClick();
			// The wait ends on either outcome, so a wrong result fails the asserts instead of
			// timing out. The alert must name the ConnectException and the results must stay
			// hidden.
			Screens.waitUntil("answer", () -> results.getVisibility() == View.VISIBLE || Screens.latestAlertText().startsWith("Info"));
		});
		assertEquals(View.GONE, results.getVisibility());
		assertTrue(Screens.latestAlertText(), Screens.latestAlertText().contains("ConnectException"));
	}

	/** After another seed was chosen, details fetched the stock of the old seed's variety. */
	@Test
	public void anotherSeedDropsTheChosenVariety() {
		CheckStockAvailability stock = jg11Chosen();
		Spinner variety = (Spinner) stock.findViewById(R.id.spin_seed_variety);
		Screens.pick((Spinner) stock.findViewById(R.id.spin_product), "Paddy");
		Screens.waitUntil("Paddy varieties", () -> variety.getAdapter() != null);
		stock.findViewById(R.id.btn_checkdetails).performClick();
		View results = stock.findViewById(R.id.hiddencontent);
		// A toast also ends the wait. Hidden results then show that choosing Paddy did not leave
		// the old JG-11 variety in use.
		Screens.waitUntil("answer", () -> results.getVisibility() == View.VISIBLE || ShadowToast.shownToastCount() > 0);
		assertEquals(View.GONE, results.getVisibility());
	}
}
