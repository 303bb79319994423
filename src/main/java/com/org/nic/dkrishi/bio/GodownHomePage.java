/*
 * Shows the godown user's home menu and routes button taps: the issuing bags button opens
 * GodownIssuingBags at once, while the check button opens CheckFarmerDetails only when
 * ConnectivityManager reports a connected network. Back and Home are consumed, and lead to
 * MenuActivity when Utils finds an internet connection; otherwise an alert is shown and the page
 * stays. Two AsyncTask inner classes send SOAP 1.1 calls to SOAP_ADDRESS_seed_ws and share the
 * static OPERATION_NAME and SOAP_ACTION, the request field and progressDialog, so each task sets
 * these in doInBackground right before its call. The coupon upload task starts itself again after
 * each Ok reply until the record counters meet.
 */
package com.org.nic.dkrishi.bio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GodownHomePage extends Activity implements View.OnClickListener{
	
	private static final String SOAP_ADDRESS_seed_ws = "https://203.0.113.10/seeddistributionws/SeedDistributionWS.asmx";
	 private static final String WSDL_TARGET_NAMESPACE_seed_ws ="http://tempuri.org/";
	 /**
	  * Static and shared by both tasks, so it holds the operation of whichever task ran last.
	  */
	 private static String OPERATION_NAME;
	 private static String SOAP_ACTION;
	 SharedPreferences pref;

	 Cursor cur;
	 Button btn_check_dist,btn_new_stock,btn_existing_stock,btn_issuing_bag,btn_sync;
	 
	 SoapObject request,resultas,photoreq,CropExistsRequest,myobjCropsEntry;
	 
	 String _Bag1FrmStr,_Bag1ToStr,_Bag2FrmStr,_Bag2ToStr,_Bag3FrmStr,_Bag3ToStr,_CellNo,_Experience;

	 Object resultCrop,CropExistsResult;
	// dialog box
		private ProgressDialog progressDialog;
		
	 String _UserId=""; String _GodownId=""; String _Districtid=""; String _MandalId="";
	 String _IMEINo=""; String _GodownInchargeName=""; String _InchargeMobile="";
	 
	 String _CouponNo=""; String _DateAndTime="";
	 
	 /**
	  * Counters for the upload chain: with totRecordsSavedValue 3, Ok replies move
	  * sendingRecordValue from 0 to 1 and then to 2, after which 2 < 2 fails and the success
	  * dialog shows, giving three calls in all.
	  */
	 int totRecordsSavedValue=0,sendingRecordValue=0;
	 Object soapResultObj=null;
		/**
		 * Errorstr keeps the exception text from doInBackground so that onPostExecute can show it
		 * on the UI thread.
		 */
		String Errorstr="",strXML=null,errOnBackStr=null;
		
	 static final String KEY_NODE="offline_coupons_detailsResponse",COL1_offline_coupons_detailsResult="offline_coupons_detailsResult"
	 ,COL2_dist="dist",COL3_Mandal="mand",COL4_Village="vill",COL5_name="name",COL6_mobile="mobile",COL7_uid="uid",COL8_imie="imie";
	
	 String _LoginStatus=""; String  _dist="",_Mandal="",_Village="",_name="",_mobile="",_uid="",_imie="";
	 String _Qualification="";
		/**
		 * Starts as an empty string, so if the logout call throws before a reply is stored,
		 * onPostExecute sees length 0 and shows "Error".
		 */
		Object responce="";
		Object soapResult=null;
		
		String _UserNameStr="";
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.godown_home_page);
		
		//..sharedpreference..//
			pref = getApplicationContext().getSharedPreferences("seedPref",
					Context.MODE_PRIVATE);
			// Gets an empty string when no login name was saved; it is the UserName sent by the
			// logout request.
			_UserNameStr = pref.getString("Login_UserName","");
			
		 btn_check_dist=(Button)findViewById(R.id.btn_check_dist);
		 btn_new_stock=(Button)findViewById(R.id.btn_new_stock);
		 btn_existing_stock=(Button)findViewById(R.id.btn_existing_stock);
		 btn_issuing_bag=(Button)findViewById(R.id.btn_issuing_bag);
		 btn_sync=(Button)findViewById(R.id.btn_sync);
		 
		 // All five buttons share this activity as listener, and onClick tells them apart by
		 // comparing the view reference.
		 btn_new_stock.setOnClickListener(this);
		 btn_existing_stock.setOnClickListener(this);
		 btn_issuing_bag.setOnClickListener(this);
		 btn_sync.setOnClickListener(this);
		 btn_check_dist.setOnClickListener(this);
		 
	}
	
	@Override
	public void onClick(View v) {
		if(v==btn_issuing_bag)
		{
			Utils.callNewActivity(this, GodownIssuingBags.class);
		}
		
		if(v==btn_check_dist)
		{
			// getActiveNetworkInfo returns null when no network is active, which the null check
			// covers before isConnected.
			NetworkInfo info = ((ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

			if(info!=null && info.isConnected())
			{
				Utils.callNewActivity(this, CheckFarmerDetails.class);
			}else
			{
				Toast.makeText(getApplicationContext(), "Network Not Available", Toast.LENGTH_LONG).show();
			}
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the activity is not closed by the default back
		// handling, even when the user must stay because there is no connection.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			

			if (!Utils.isConnectingToInternet(GodownHomePage.this)) {

				Utils.showAlertDialog(GodownHomePage.this, "Message", "Please check your internet connection",
						false);
				
			}else {
				Utils.callNewActivity(this, MenuActivity.class);
				
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void getDetailsToSync()
	{
		
	}
	
	//***** CallGodownUserLogout class*******//
	
		class CallGodownUserLogout extends AsyncTask<String, String, String> {

			@Override
			public void onPreExecute() {
				progressDialog = Utils.callProgressDialog(GodownHomePage.this,
						"Please wait...");

			}

			@Override
			protected String doInBackground(String... params) {

				OPERATION_NAME = "GodownUserLogout";
				SOAP_ACTION = "http://tempuri.org/" + OPERATION_NAME;
				request = new SoapObject("http://tempuri.org/",
						OPERATION_NAME);
				
				request.addProperty("UserName", _UserNameStr);
				
				Log.i("request", request.toString());
				// dotNet set to true makes ksoap2 encode the request the way a .NET ASMX service
				// expects.
				SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				soapEnvelope.dotNet = true;
				soapEnvelope.setOutputSoapObject(request);
				HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS_seed_ws);

				try {

					transport.call(SOAP_ACTION, soapEnvelope);

					// Stored in a field because onPostExecute reads it on the UI thread after the
					// background work ends.
					responce=soapEnvelope.getResponse();
					
					Log.i("UserLogout responce:",responce.toString());
					
				} catch (Exception e) {
					
					Errorstr=e.toString();
					Log.i("do In exception---getting rc", e.toString());
				}
				
				progressDialog.dismiss();
				
				return null;
			}

			@Override
			public void onPostExecute(String result) {
				progressDialog.dismiss();
				try {
					// Only a case-insensitive "ok" leads to Utils.callSignOutAlert; any other
					// non-empty reply ends with no message.
					if(responce.toString().length() > 0)
					{
						if(responce.toString().equalsIgnoreCase("ok"))
					{
						Utils.callSignOutAlert(GodownHomePage.this);
						}
					}	
					else
					{
						Toast.makeText(GodownHomePage.this, "Error", Toast.LENGTH_LONG).show();
						}
					
				} catch (Exception e) {
					progressDialog.dismiss();
					Log.i("Exception..@@", e.toString());
					Toast.makeText(GodownHomePage.this, "Exception" + e.toString(), Toast.LENGTH_LONG).show();
				}
			}
		}
		
		//***** CallGodownUserLogout class*******//
		
		//***** Insert offline coupons details class*******//
	
	class InsertOfflineCouponsDetails extends AsyncTask<String, String, String> {

		@Override
		public void onPreExecute() {
			// The spinner cannot be cancelled, so the user cannot leave it while the upload runs.
			progressDialog = new ProgressDialog(GodownHomePage.this);   
			progressDialog
					.setMessage("Uploading data to server..");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);   
			progressDialog.show();
		
		}

		@Override
		protected String doInBackground(String... params) {
		
			OPERATION_NAME = "offline_coupons_details";
			SOAP_ACTION = "http://tempuri.org/" + OPERATION_NAME;
			request = new SoapObject("http://tempuri.org/",
					OPERATION_NAME);
			Log.i("request", request.toString());
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(request);
			HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS_seed_ws);

			try {
				// ksoap2 fills responseDump only when debug is true, which the raw XML print below
				// relies on.
				transport.debug = true;   
				transport.call(SOAP_ACTION, soapEnvelope);

				soapResultObj=soapEnvelope.getResponse();
				
				strXML = transport.responseDump;
				// printing Response XML 
				System.out.println("strXML:"+strXML);
				
				Log.i("request result", "Result..." + soapResultObj.toString());
				
				
			} catch (Exception e) {
				Errorstr=e.toString();
				Log.i("doInecp", e.toString());
			}
			
			progressDialog.dismiss();
			
			return null;
		}

		@Override
		public void onPostExecute(String result) {
			progressDialog.dismiss();
			try {

				if (soapResultObj.toString() != null) {

					String _RCStr = soapResultObj.toString();
	                // Any reply other than a case-insensitive "Ok" stops the chain and is shown
	                // word for word by Utils.showAlertDialog.
	                if(_RCStr.equalsIgnoreCase("Ok")){
	                	
	            		if(sendingRecordValue < totRecordsSavedValue-1)
	        			{
	        				sendingRecordValue = sendingRecordValue+1;
	        				
	        				// A fresh task is needed for each step because an AsyncTask instance
	        				// can execute only once.
	        				InsertOfflineCouponsDetails InsertOfflineCouponsDetailsobj = new InsertOfflineCouponsDetails();
	        				InsertOfflineCouponsDetailsobj.execute();
	        				
	        				
	        			}
	                	else
	                	{
	                		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GodownHomePage.this);
	        				alertDialogBuilder.setTitle("Info");
	        				alertDialogBuilder.setIcon(R.drawable.success);
	        				alertDialogBuilder.setMessage("Successfully all coupon mnumbers are uploaded to server")
	        				.setCancelable(false)
	        				.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
	        					public void onClick(DialogInterface dialog,int id) {
	        						// Starts a new home page and finishes this one, so the menu
	        						// the user returns to is built again from scratch.
	        						startActivity(new Intent(GodownHomePage.this, GodownHomePage.class));
	        						
	        						GodownHomePage.this.finish();
	        									
	        					}
	        				});
	        				AlertDialog alertDialog = alertDialogBuilder.create();
	        				alertDialog.show();
	      	            	}

	                }
	                else
	                {
	                	Utils.showAlertDialog(GodownHomePage.this, "Info", _RCStr, false);
	                	
	                }
				
				}
			} catch (Exception e) {
				// Reached when the reply cannot be read, for example when soapResultObj is still
				// null after a failed call; Errorstr then holds the exception text from
				// doInBackground.
				progressDialog.dismiss();
				Log.i("errsss", e.toString());
				Utils.showAlertDialog(GodownHomePage.this, "Error", Errorstr, false);
			}
		}
	}
	
	//***** Insert offline coupons details class*******//

}
