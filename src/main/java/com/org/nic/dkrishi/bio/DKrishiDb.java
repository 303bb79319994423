/*
 * Keeps the app's local SQLite store: five tables made in onCreate hold login responses, issued
 * coupon numbers with an upload flag, complaints with an optional image blob, project master rows
 * and state names. Callers run openDB first, which fills the shared sqliteDBInstance that the
 * insert, query, check and update methods use; the delete methods fetch a writable database
 * themselves. Query methods hand back open Cursors that the caller must close, while the two check
 * methods close their own. A complaint row is first stored under its tab_id, then given its id and
 * flag by updateIDno, and only after that can updateanswer find it by id.
 */
package com.org.nic.dkrishi.bio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Extends SQLiteOpenHelper, so onCreate builds the tables the first time getWritableDatabase runs
 * on a device that has no DKRISHI database yet.
 */
public class DKrishiDb extends SQLiteOpenHelper
{
	private static final String DB_NAME = "DKRISHI";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade instead of onCreate on devices
	 * that already hold the database.
	 */
	private static final int DB_VERSION = 1;
	
	/**
	 * The one connection that the insert, query, update and check methods use; it stays null until
	 * openDB or a delete method assigns it, so calling those other methods first throws a
	 * NullPointerException.
	 */
	public SQLiteDatabase sqliteDBInstance = null;
	
	/*
	  // .::database table names  starts >::.
	*/
	private static final String LoginResp_TABLE_NAME="LoginResp";
	private static final String IssuingBags_TABLE_NAME="IssuingBags";
	private static final String complaint = "complaint"; 
	private static final String projectmst = "projectmst"; 
	private static final String STATE_MASTER_TABLE= "state_name";
	
	// .::LoginResp columns names starts >::.
		private static final String COL1_UserId = "UserId" ;
		private static final String COL2_UserPassword = "UserPassword" ;
		private static final String COL3_GodownId = "GodownId" ;
		private static final String COL4_Districtid = "Districtid" ;
		private static final String COL5_MandalId = "MandalId" ;
		private static final String COL6_GodownName = "GodownName" ;
		private static final String COL7_GodownInchargeName = "GodownInchargeName" ;
		private static final String COL8_InchargeMobile = "InchargeMobile" ;
		
	// .::Issu columns names starts >::.
		private static final String Issu_COL1_CouponNo = "CouponNo" ;
		private static final String Issu_COL2_UserId = "UserId" ;
		private static final String Issu_COL3_DateAndTime = "DateAndTime" ;
		private static final String Issu_COL4_UploadFlag = "UploadFlag" ;
		/**
		 * These two columns belong to the state_name table, not IssuingBags, even though they are
		 * declared in this group.
		 */
		private static final String DB_COL_0_STATE_CODE = "statecode" ;
		private static final String DB_COL_1_STATE_NAME = "stateName" ;
		
		// .::table Problems columns names starts >::.
			private static final String DB_COL_0_Problems_id = "id";
			private static final String DB_COL_1_Problems_name = "name";
			private static final String DB_COL_2_Problems_email = "email";
			private static final String DB_COL_3_Problems_mobile = "mobile";
			private static final String DB_COL_4_Problems_project = "project";
			private static final String DB_COL_5_Problems_modulenm = "modulenm";
			private static final String DB_COL_6_Problems_problem = "problem";
			private static final String DB_COL_7_Problems_problemimg = "problemimg";
			private static final String DB_COL_8_Problems_ts = "ts";
			private static final String DB_COL_9_Problems_ip = "ip";
			/**
			 * Key that updateIDno matches on, so a complaint can be found before it has an id.
			 */
			private static final String DB_COL_10_Problems_tab_id = "tab_id";
			private static final String DB_COL_11_Problems_flag = "flag";
			private static final String DB_COL_12_Problems_Answer = "answers";
		// .:: table Problems columns names ends.::.
			
		// .:: table projectdetails columns names starts>::.
			private static final String DB_COL_0_projectmst_id = "projectid";
			private static final String DB_COL_1_projectmst_projectname = "projectname";
			private static final String DB_COL_2_projectmst_projstatus = "projstatus";
			private static final String DB_COL_3_projectmst_ts = "ts";
		// .:: table projectdetails columns names ends>::.
			
	//database table names end>::.//		

	// .::constructor is used for to create a db connect starts  >::.
	public DKrishiDb(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		// Opens DB_NAME at DB_VERSION with the given factory; the name and version that callers
		// pass do not reach SQLiteOpenHelper.
		super(context, DB_NAME, factory, DB_VERSION);
	}

	/**
	 * Runs once, for a database with no tables yet; no table has a primary key or unique column,
	 * so the same row can be stored more than once, and every column is text except the problemimg
	 * blob.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		// Columns in the order of the constants; ViewAnswerActivity reads complaint and
		// projectmst by column position.
		database.execSQL("create table " + LoginResp_TABLE_NAME + " (" + COL1_UserId + " text, "
				+ COL2_UserPassword + " text, " + COL3_GodownId + " text, " + COL4_Districtid
				+ " text, " + COL5_MandalId + " text, " + COL6_GodownName + " text, "
				+ COL7_GodownInchargeName + " text, " + COL8_InchargeMobile + " text)");
		database.execSQL("create table " + IssuingBags_TABLE_NAME + " (" + Issu_COL1_CouponNo
				+ " text, " + Issu_COL2_UserId + " text, " + Issu_COL3_DateAndTime + " text, "
				+ Issu_COL4_UploadFlag + " text)");
		database.execSQL("create table " + complaint + " (" + DB_COL_0_Problems_id + " text, "
				+ DB_COL_1_Problems_name + " text, " + DB_COL_2_Problems_email + " text, "
				+ DB_COL_3_Problems_mobile + " text, " + DB_COL_4_Problems_project + " text, "
				+ DB_COL_5_Problems_modulenm + " text, " + DB_COL_6_Problems_problem + " text, "
				+ DB_COL_7_Problems_problemimg + " blob, " + DB_COL_8_Problems_ts + " text, "
				+ DB_COL_9_Problems_ip + " text, " + DB_COL_10_Problems_tab_id + " text, "
				+ DB_COL_11_Problems_flag + " text, " + DB_COL_12_Problems_Answer + " text)");
		database.execSQL("create table " + projectmst + " (" + DB_COL_0_projectmst_id + " text, "
				+ DB_COL_1_projectmst_projectname + " text, " + DB_COL_2_projectmst_projstatus
				+ " text, " + DB_COL_3_projectmst_ts + " text)");
		database.execSQL("create table " + STATE_MASTER_TABLE + " (" + DB_COL_0_STATE_CODE
				+ " text, " + DB_COL_1_STATE_NAME + " text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		
	}
	
	// .::constructor is used for to create a db connect ends >::.
	
	//.::  open a db connection starts.::.
	public void openDB() throws SQLException {
		
		// Reuses the open connection and reopens it after closeDB, so repeated calls do not stack
		// connections.
		if(sqliteDBInstance==null || !sqliteDBInstance.isOpen()){
			sqliteDBInstance = this.getWritableDatabase();
		}
	}
	// .::open a db connection end.::.
	
	//.::method  to close a db connection starts.::. 
	public void closeDB() {
		// Does nothing when openDB was never called or the connection is already closed, so
		// calling it twice has no effect.
		if ((sqliteDBInstance != null)&&sqliteDBInstance.isOpen() ) {
			sqliteDBInstance.close();
		}
	}
	// .::method  to close a db connection end.::.
	
	
	//   *******************Login response methods*******************//
	
	public long insertLoginResp(String UserId,String UserPassword,String GodownId,String Districtid,String MandalId,String GodownName,String GodownInchargeName,String InchargeMobile) 
	{
		// Stores the values exactly as given, password included, and returns the new row id, or -1
		// when SQLiteDatabase.insert fails.
		ContentValues  values = new  ContentValues();
		
		values.put(COL1_UserId, UserId);
		values.put(COL2_UserPassword, UserPassword);
		values.put(COL3_GodownId, GodownId);
		values.put(COL4_Districtid, Districtid);
		values.put(COL5_MandalId, MandalId);
		values.put(COL6_GodownName, GodownName);
		values.put(COL7_GodownInchargeName, GodownInchargeName);
		values.put(COL8_InchargeMobile, InchargeMobile);
		
		Log.i("insertLoginResp", LoginResp_TABLE_NAME);
		return sqliteDBInstance.insert(LoginResp_TABLE_NAME, null, values);
	}
		
	public Cursor getAllLoginResp() {
			
		// Every column of every LoginResp row; the caller must close the Cursor.
		return sqliteDBInstance.query(LoginResp_TABLE_NAME,
					null, null, null, null, null, null);

	}
		
	public void deleteAllLoginRespg() {
		// Fetches a writable database itself, so it works even before openDB and leaves
		// sqliteDBInstance set for the calls that follow.
		sqliteDBInstance = this.getWritableDatabase();
		sqliteDBInstance.delete(LoginResp_TABLE_NAME, null, null);
	} 
	
	
	
	//   *******************Issuing coupon methods*******************//
	
	// .::insert issuing coupon number method starts::..
			public long insertIssuingCouponNos(String CouponNo,String UserId,String DateAndTime,String UploadFlag) {
				
				// No constraint stops a coupon from being stored twice, so
				// CheckIsDataAlreadyInDBorNot is the test to run before inserting.
				ContentValues initialValues = new ContentValues();
				initialValues.put(Issu_COL1_CouponNo, CouponNo);	
				initialValues.put(Issu_COL2_UserId, UserId);
				initialValues.put(Issu_COL3_DateAndTime, DateAndTime);
				initialValues.put(Issu_COL4_UploadFlag, UploadFlag);
				
				Log.i("insertIssuingBags", IssuingBags_TABLE_NAME);
				return sqliteDBInstance.insert(IssuingBags_TABLE_NAME, null,
						initialValues);
			}
			 
			//Method to check the coupon number exists in database or not
			
			public boolean CheckIsDataAlreadyInDBorNot(String CouponNo) 
			{
					// Matches the coupon for any user; a null CouponNo becomes the text "null"
					// through String.valueOf, so it matches only rows holding that text.
					String Query = "Select * from " + IssuingBags_TABLE_NAME + " where "
							+ Issu_COL1_CouponNo + "=?";
					Cursor cursor = sqliteDBInstance.rawQuery(Query, new String[] { String.valueOf(CouponNo) });
					// A single matching row is enough; the cursor is closed on both paths before
					// returning.
					if (cursor.getCount() > 0) {
						cursor.close();
						return true;
					}
					cursor.close();
					return false;
				}		
			
			
			
			public Cursor getAllIssuingCouponNosBasedOnFlag(String UploadFlag) {
		        
				
				// Exact text match on UploadFlag, so "1" and "Y" count as different flags; the
				// caller closes the Cursor.
				String Query="select * from "+IssuingBags_TABLE_NAME+" where "+Issu_COL4_UploadFlag+"=?";
				
				
				return sqliteDBInstance.rawQuery(Query, new String[] { String.valueOf(UploadFlag) });

			}
		
			public Cursor getAllIssuingCouponNos(String UserId) {
		        
				
				// All coupons of one user, whatever their flag.
				String Query="select * from "+IssuingBags_TABLE_NAME+" where "+Issu_COL2_UserId+"=?";
				
				
				return sqliteDBInstance.rawQuery(Query, new String[] { String.valueOf(UserId) });

			}
		// .::delete all IssuingBags method starts::.
		public void deleteAllIssuingCouponNos() {
			// Empties IssuingBags for every user, on a writable database fetched here.
			sqliteDBInstance = this.getWritableDatabase();
			sqliteDBInstance.delete(IssuingBags_TABLE_NAME, null, null);
		} 
		// .::delete all IssuingBags method ends::.
		
		
		public void deleteUploadedIssuingCouponNo(String UserId,String CouponNo) {
			sqliteDBInstance = this.getWritableDatabase();
			// Both the user and the coupon must match, so when a coupon was stored twice for that
			// user, both rows go.
			sqliteDBInstance.delete(IssuingBags_TABLE_NAME, Issu_COL2_UserId + "=?"+" AND "+ Issu_COL1_CouponNo + "=?",
					new String[] { String.valueOf(UserId), String.valueOf(CouponNo) });
			
			
			Log.i("Deleted IssuingBags_TABLE_NAME record of userId ,couponNo : ", UserId+","+CouponNo);
		} 
		
		
		
		//  .::Update Uploaded UploadFlag method start ::.
		
		public boolean updateUploadedIssuingCouponNoFlag(String UserId,String CouponNo, String UploadFlag) {
			ContentValues args = new ContentValues();
			args.put(Issu_COL4_UploadFlag, UploadFlag);
			
			Log.i("Updated Issu_COL4_UploadFlag", UploadFlag);
			
			// True when at least one row changed; false when no row has that user and coupon pair.
			return sqliteDBInstance.update(IssuingBags_TABLE_NAME, args, Issu_COL2_UserId + "=?"+" AND "+ Issu_COL1_CouponNo + "=?",
					new String[] { String.valueOf(UserId), String.valueOf(CouponNo) }) > 0;
		}
		
//  .::Update Uploaded UploadFlag method end ::.
		
		
//  .::Login user id check method start ::.

		public boolean checkLoginUserId(String UserId) 
		{
				// Returns true only when exactly one row has this UserId: a user stored twice
				// gives a count of 2 and is reported as not found.
				String Query = "select "+COL1_UserId+" from " + LoginResp_TABLE_NAME + " where "
						+ COL1_UserId + "=?";
				Cursor cursor = sqliteDBInstance.rawQuery(Query, new String[] { String.valueOf(UserId) });
				if (cursor.getCount() == 1) {
					cursor.close();
					return true;
				}
				cursor.close();
				return false;
			}	
//  .::Login user id check method end ::.
		
		public Cursor getLoginUserPassword(String UserId) {
			
			// A Cursor with only the UserPassword column, one row per stored copy of the user, for
			// the caller to compare and close.
			String Query="select "+COL2_UserPassword+" from "+LoginResp_TABLE_NAME+" where "+COL1_UserId+"=?";
			
			return sqliteDBInstance.rawQuery(Query, new String[] { String.valueOf(UserId) });
		}
		
//   *******************Complaint and project methods******************************************//
		
		public Cursor getAllData() {
	        
			// Every complaint row, all columns, in the order set by the table's constants; the
			// caller closes the Cursor.
			return sqliteDBInstance.query(complaint,
					null, null, null, null, null, null ,null);

		}
		
		public Cursor getprojectDetails() {
	        
			// Every projectmst row; the caller closes the Cursor.
			return sqliteDBInstance.query(projectmst,
					null, null, null, null, null, null ,null);

		}
		
		/**
		 * Inserts a complaint and returns its row id, or -1 when the insert fails; problemimg may
		 * hold the image bytes.
		 */
		public long insertintodetails(String name,String email,String mobile,String project,String modulenm,String problem,byte[] problemimg,String ts,String tab_id,String flag,String answers) 
		{
			ContentValues  values = new  ContentValues();

			values.put(DB_COL_1_Problems_name, name);
			values.put(DB_COL_2_Problems_email, email);
			values.put(DB_COL_3_Problems_mobile, mobile);
			values.put(DB_COL_4_Problems_project, project);
			values.put(DB_COL_5_Problems_modulenm, modulenm);
			values.put(DB_COL_6_Problems_problem, problem);
			values.put(DB_COL_7_Problems_problemimg, problemimg);
			values.put(DB_COL_8_Problems_ts, ts);
			// The id and ip columns are not set here, so they stay NULL until updateIDno fills id.
			values.put(DB_COL_10_Problems_tab_id, tab_id);
			values.put(DB_COL_11_Problems_flag, flag);
			values.put(DB_COL_12_Problems_Answer,answers);
			Log.i("insert", "dbdata");
			return sqliteDBInstance.insert(complaint, null, values);
		}
	 
		/**
		 * The value passed as ts is matched against the tab_id column; each row with that tab_id
		 * gets the id and flag, and the result is true when any row changed.
		 */
		public boolean updateIDno(String ts,String id,String flag) 
		{
			ContentValues args = new ContentValues();
			
			args.put(DB_COL_0_Problems_id, id);
			args.put(DB_COL_11_Problems_flag, flag);
			return sqliteDBInstance.update(complaint, args, DB_COL_10_Problems_tab_id + "=?",
					new String[] { String.valueOf(ts) }) > 0;
		}
		
		public long inserttableProject(String projstatus,String projectid,String projectname) 
		{
			ContentValues  values = new  ContentValues();

			// The ts column is not set, so it stays NULL for project rows.
			values.put(DB_COL_0_projectmst_id, projectid);
			values.put(DB_COL_1_projectmst_projectname, projectname);
			values.put(DB_COL_2_projectmst_projstatus, projstatus);
				
			Log.i("insert", "dbdata");
			return sqliteDBInstance.insert(projectmst, null, values);
		}
		
		/**
		 * Finds the complaint by id, so it only reaches rows that updateIDno has already given an
		 * id; returns false otherwise.
		 */
		public boolean updateanswer(String id,String answers) 
		{
			ContentValues args = new ContentValues();
			args.put(DB_COL_12_Problems_Answer, answers);
			return sqliteDBInstance.update(complaint, args, DB_COL_0_Problems_id + "=?",
					new String[] { String.valueOf(id) }) > 0;
		}
		
		public Cursor getProjectName(String proj_id) {

		 	// Every column of the projectmst rows whose projectid equals proj_id; the caller
		 	// closes the Cursor.
		 	return sqliteDBInstance.query(projectmst,
		 			null, DB_COL_0_projectmst_id + "=?", new String[] { String.valueOf(proj_id) }, null, null, null);
		 	
		}
		
		public Cursor getState_Details() {

		 	// Every row of state_name, as statecode and stateName.
		 	return sqliteDBInstance.query(STATE_MASTER_TABLE,
		 			null, null, null, null, null, null ,null);
		 	
		}
		
}
