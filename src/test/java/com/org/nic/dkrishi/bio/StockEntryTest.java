/*
 * Tests saving a stock receipt after a real login with the stock account. A save is judged by its
 * effect. The bags received for a seed and variety are summed from a fresh stock check screen
 * before and after the save. The two totals must differ by the bags entered. The entry screen's
 * crop, seed name and variety spinners fill from the server in turn, so each choice waits until
 * its label appears.
 */
package com.org.nic.dkrishi.bio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StockEntryTest {

	/** Picks label once the spinner has loaded it from the server. */
	private static void choose(Spinner spinner, String label) {
		// Waits for this exact label rather than a count, which still works when the spinner
		// already holds items from an earlier choice.
		Screens.waitUntil(label, () -> {
			for (int i = 0; i < spinner.getCount(); i++)
				if (label.equals(spinner.getItemAtPosition(i)))
					return true;
			return false;
		});
		Screens.pick(spinner, label);
	}

	private static StockEntry openStockEntry() {
		MenuActivity menu = Screens.login("stock1101", "Stock@1101");
		StockEntry entry = Screens.open(menu, R.id.btn_stock_entry, StockEntry.class);
		// The transaction types come from the server, and a count above one means they have
		// arrived.
		Screens.waitUntil("transaction types", () -> entry.spn_ptransactiontype.getCount() > 1);
		return entry;
	}

	/** Agency, transaction type, today's date, bags, vehicle and lot; then save. */
	private static void fillAndSave(StockEntry entry, String agency, String bags) {
		Screens.pick(entry.spin_agency_name, agency);
		Screens.pick(entry.spn_ptransactiontype, "Receipt from supplying agency");
		entry.findViewById(R.id.btn_date_of_seed_recieved).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Screens.type(entry, R.id.edt_qty_recd_in_bags_product_infor, bags);
		Screens.type(entry, R.id.edt_vehicle_no_product_infor, "AP07TA1234");
		Screens.type(entry, R.id.edt_batch_no_product_infor, "LOT-7");
		entry.findViewById(R.id.btn_product_infor_submit).performClick();
	}

	/** Bags received in the login's mandal, all agencies, as the stock check screen lists them. */
	private static int received(String seed, String variety) {
		// Each row of the stock list has a tv_stock total, and these are parsed and summed. Text
		// that is not a number makes Integer.parseInt throw, which fails the test.
		CheckStockAvailability check = Robolectric.buildActivity(CheckStockAvailability.class).setup().get();
		choose((Spinner) check.findViewById(R.id.spin_product), seed);
		choose((Spinner) check.findViewById(R.id.spin_seed_variety), variety);
		check.findViewById(R.id.btn_checkdetails).performClick();
		ListView rows = (ListView) check.findViewById(R.id.stockdetails);
		Screens.waitUntil("stock", () -> rows.getAdapter() != null);
		int bags = 0;
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// Row views are built through the adapter's getView because the list is never laid
			// out.
			TextView total = (TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_stock);
			bags += Integer.parseInt(total.getText().toString());
		}
		return bags;
	}

	@Test
	public void savedEntryAddsToTheMandalStock() {
		StockEntry entry = openStockEntry();
		int before = received("Groundnut", "K-6");
		choose(entry.list_crop, "Groundnut");
		choose(entry.list_variety, "Groundnut");
		choose(entry.spi_product_sub_variety, "K-6");
		fillAndSave(entry, "National Seeds Corporation", "7");
		Screens.waitForAlert("Success");
		assertEquals("Info: Success", Screens.latestAlertText());
		// Seven bags are saved, so a total of 40 before must read 47 after.
		assertEquals(before + 7, received("Groundnut", "K-6"));
	}

	/** Emptying the variety list for a second seed name reset the seed name's position. */
	@Test
	public void secondSeedNameStaysSelected() {
		StockEntry entry = openStockEntry();
		choose(entry.list_crop, "Pulses");
		choose(entry.list_variety, "Bengal gram");
		choose(entry.spi_product_sub_variety, "JG-11");
		// Switching to a second seed name empties the variety list. The save must not then be
		// refused with the seed-name toast, which shows the second seed name kept its selection.
		Screens.pick(entry.list_variety, "Red gram");
		choose(entry.spi_product_sub_variety, "LRG-41");
		fillAndSave(entry, "AP State Seeds Development Corporation", "5");
		assertNotEquals("Please Select Seed Name", ShadowToast.getTextOfLatestToast());
		Screens.waitForAlert("Success");
	}
}
