/*
 * Tests the help desk list of complaints and the fetching of their answers. Rows are written to
 * DKrishiDb first and then listed by ViewAnswerActivity. A fetch started from a row's get link or
 * by an item click saves the answer to the table and installs a new adapter, and the tests detect
 * that a fetch is over from this change in adapter identity. A complaint with no answer and a
 * failed fetch both keep "Not Updated". A complaint whose project id has no project still shows,
 * with a blank project.
 */
package com.org.nic.dkrishi.bio;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewAnswerActivityTest {

	/**
	 * Opened on the Robolectric application, so the rows written here are the ones the activity
	 * lists.
	 */
	private final DKrishiDb db = new DKrishiDb(RuntimeEnvironment.getApplication(), null, null, 0);

	/** A complaint kept as the help desk keeps one: inserted, then given its server id. */
	private void keepComplaint(String id, String problem) {
		db.openDB();
		db.inserttableProject("1", "7", "Seed distribution");
		db.insertintodetails("Ravi", "ravi@example.in", "9876543210", "7", "Issue", problem, null,
				"2024-06-01", "t" + id, "0", "Not Updated");
		// The temporary key "t1" is replaced by the id "1", mirroring what the help desk does once
		// a complaint is kept.
		db.updateIDno("t" + id, id, "1");
	}

	private String storedAnswer() {
		Cursor cur = db.getAllData();
		cur.moveToFirst();
		String answer = cur.getString(12);
		cur.close();
		return answer;
	}

	private static ListView list(ViewAnswerActivity answers) {
		ListView list = (ListView) answers.findViewById(R.id.listView1_list);
		// The adapter is set after the complaints load, so the list is returned only once one
		// exists.
		Screens.waitUntil("complaints", () -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void helpDeskFetchesAndStoresTheAnswerOfAComplaint() {
		keepComplaint("1", "RD service not found");
		MenuActivity menu = Screens.login("mao1101", "Mao@1101");
		ComplaintFormMenuPage desk = Screens.open(menu, R.id.btn_help_desk, ComplaintFormMenuPage.class);
		ViewAnswerActivity answers = Screens.open(desk, R.id.btn_view_answers, ViewAnswerActivity.class);
		ListView list = list(answers);
		ListAdapter first = list.getAdapter();
		View row = first.getView(0, null, list);
		assertEquals("RD service not found", ((TextView) row.findViewById(R.id.txt_list_problem)).getText().toString());
		assertEquals("Seed distribution", ((TextView) row.findViewById(R.id.txt_list_project)).getText().toString());
		row.findViewById(R.id.txt_list_problem_get).performClick();

		Screens.waitUntil("answer stored", () -> list.getAdapter() != first);
		String answer = "Restart the RD service app, connect the device again and retry the authentication.";
		assertEquals(answer, storedAnswer());
		// The row is built again from the new adapter, because the earlier view belongs to the
		// replaced one.
		row = list.getAdapter().getView(0, null, list);
		assertEquals(answer, ((TextView) row.findViewById(R.id.txt_list_problem_answer)).getText().toString());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.txt_list_problem_get).getVisibility());
	}

	/** Opens the answers and fetches the first complaint's answer; returns the list. */
	private static ListView firstFetched() {
		ListView list = list(Robolectric.buildActivity(ViewAnswerActivity.class).setup().get());
		ListAdapter first = list.getAdapter();
		// An item click with no view takes the list's own click path instead of the link in the
		// row, so both ways of fetching are exercised.
		list.performItemClick(null, 0, 0);
		Screens.waitUntil("answer stored", () -> list.getAdapter() != first);
		return list;
	}

	@Test
	public void aComplaintWithoutAnswerStaysNotUpdated() {
		keepComplaint("3", "Bags short");
		ListView list = firstFetched();
		assertEquals("Not Updated", storedAnswer());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.txt_list_problem_get).getVisibility());
	}

	@Test
	public void aFailedFetchStoresNoEarlierAnswer() {
		keepComplaint("1", "RD service not found");
		keepComplaint("3", "Bags short");
		ListView list = firstFetched();
		ListAdapter second = list.getAdapter();
		Screens.withServerDown(() -> {
			// Either a toast or a new adapter ends the wait, so the test finishes however the
			// failed fetch is reported.
			list.performItemClick(null, 1, 1);
			Screens.waitUntil("fetch over", () -> ShadowToast.getTextOfLatestToast() != null
					|| list.getAdapter() != second);
		});
		Cursor cur = db.getAllData();
		cur.moveToPosition(1);
		assertEquals("Not Updated", cur.getString(12));
	}

	@Test
	public void aComplaintOfAnUnknownProjectIsListed() {
		db.openDB();
		db.insertintodetails("Ravi", "ravi@example.in", "9876543210", "9", "Issue", "Bags short", null,
				"2024-06-01", "t9", "0", "Not Updated");
		ViewAnswerActivity answers = Robolectric.buildActivity(ViewAnswerActivity.class).setup().get();
		ListView list = list(answers);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Bags short", ((TextView) row.findViewById(R.id.txt_list_problem)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.txt_list_project)).getText().toString());
	}
}
