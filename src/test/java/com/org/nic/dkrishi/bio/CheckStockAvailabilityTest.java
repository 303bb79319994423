package com.org.nic.dkrishi.bio;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckStockAvailabilityTest {

	@Test
	public void maoSeesTheStockOfAVarietyPerAgency() {
		MenuActivity menu = Screens.login("mao1101", "Mao@1101");
		CheckStockAvailability stock = Screens.open(menu, R.id.btn_check_stock, CheckStockAvailability.class);
		Spinner seed = (Spinner) stock.findViewById(R.id.spin_product);
		Spinner variety = (Spinner) stock.findViewById(R.id.spin_seed_variety);
		Screens.waitUntil("seeds", () -> seed.getAdapter() != null);
		Screens.pick(seed, "Bengal gram");
		Screens.waitUntil("varieties", () -> variety.getAdapter() != null);
		assertEquals(2, variety.getCount());
		Screens.pick(variety, "JG-11");
		stock.findViewById(R.id.btn_checkdetails).performClick();
		View results = stock.findViewById(R.id.hiddencontent);
		Screens.waitUntil("stock", () -> results.getVisibility() == View.VISIBLE);

		ListView list = (ListView) stock.findViewById(R.id.stockdetails);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("2", ((TextView) row.findViewById(R.id.tv_sno)).getText().toString());
		assertEquals("National Seeds Corporation", ((TextView) row.findViewById(R.id.tv_agencyname)).getText().toString());
		assertEquals("150", ((TextView) row.findViewById(R.id.tv_stock)).getText().toString());
	}
}
