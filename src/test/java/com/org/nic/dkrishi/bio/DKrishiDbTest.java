/*
 * Robolectric tests of DKrishiDb on the application's database. A complaint and its project must
 * read back at fixed cursor columns, and the login, coupon and state tables must answer. A stored
 * login must survive a repeated openDB and a close and reopen.
 */
package com.org.nic.dkrishi.bio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DKrishiDbTest {

	@Test
	public void aComplaintReadsBackAtTheColumnsViewAnswerActivityUses() {
		DKrishiDb db = new DKrishiDb(RuntimeEnvironment.getApplication(), null, null, 0);
		db.openDB();
		db.inserttableProject("1", "7", "Seed distribution");
		db.insertintodetails("Ravi", "ravi@example.in", "9876543210", "7", "Issue",
				"Bags short", null, "2024-06-01", "t1", "0", "Not Updated");
		// updateIDno finds the complaint by its "t1" key and sets its id to "101"; updateanswer
		// then finds the row by that id.
		assertTrue(db.updateIDno("t1", "101", "1"));
		assertTrue(db.updateanswer("101", "Bags sent"));

		Cursor cur = db.getAllData();
		assertTrue(cur.moveToFirst());
		// These indexes are fixed by the test: 0 id, 1 name, 3 mobile, 6 description, 8 date and
		// 12 answer.
		assertEquals("101", cur.getString(0));
		assertEquals("Ravi", cur.getString(1));
		assertEquals("9876543210", cur.getString(3));
		assertEquals("Bags short", cur.getString(6));
		assertEquals("2024-06-01", cur.getString(8));
		assertEquals("Bags sent", cur.getString(12));
		// Column 4 carries the project key "7", which must find the project row inserted first and
		// its name at index 1.
		Cursor project = db.getProjectName(cur.getString(4));
		assertTrue(project.moveToFirst());
		assertEquals("Seed distribution", project.getString(1));
		db.closeDB();
	}

	@Test
	public void loginCouponAndStateTablesExist() {
		DKrishiDb db = new DKrishiDb(RuntimeEnvironment.getApplication(), null, null, 0);
		db.openDB();
		db.insertLoginResp("u1", "pw", "g1", "d1", "m1", "Godown", "Incharge", "9000000000");
		assertTrue(db.checkLoginUserId("u1"));
		db.insertIssuingCouponNos("C1", "u1", "2024-06-01", "0");
		// The coupon's flag moves from "0" to "1", so exactly one row has flag "1"; no state rows
		// were inserted, so that query is empty.
		assertTrue(db.updateUploadedIssuingCouponNoFlag("u1", "C1", "1"));
		assertEquals(1, db.getAllIssuingCouponNosBasedOnFlag("1").getCount());
		assertEquals(0, db.getState_Details().getCount());
		db.closeDB();
	}

	@Test
	public void storedLoginOutlastsOpeningAgain() {
		DKrishiDb db = new DKrishiDb(RuntimeEnvironment.getApplication(), null, null, 0);
		db.openDB();
		db.insertLoginResp("u1", "pw", "g1", "d1", "m1", "Godown", "Incharge", "9000000000");
		// A second openDB while the database is already open must not lose the stored login.
		db.openDB();
		assertTrue(db.checkLoginUserId("u1"));
		db.closeDB();
		db.openDB();
		assertTrue(db.checkLoginUserId("u1"));
		db.closeDB();
	}
}
