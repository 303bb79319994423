/*
 * Runs the godown screen where an operator checks a farmer's OTP, picks a supplying agency and
 * records how many seed bags were issued and what cash was collected, using ksoap2 SOAP calls run
 * in AsyncTasks. The Get Details button starts CheckOTP. Its reply fills fields with the farmer
 * name, eligible bags, payable amount, seed variety code and transaction id. Accepting the reply
 * locks the OTP inputs and starts GetStockAgencyList, which fills the agency spinner. The price
 * button then either confirms the full eligible amount at once or, when fewer bags are taken, runs
 * GetPrice first to get a server price. Both paths end in callCollectMoney, whose Ok starts
 * UpdateBagsIssuedStatusAtServer. The tasks share state only through instance fields, the static
 * operation name and action, and one progressDialog field, so the later calls need CheckOTP to
 * have succeeded first.
 */
package com.org.nic.dkrishi.bio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Element;

/**
 * Implements View.OnClickListener so the OTP check, price and quit buttons all register this
 * activity as their listener; onClick tells them apart by comparing the clicked view with each
 * button field.
 */
public class GodownIssuingBags extends Activity implements View.OnClickListener
{
 
	String _CellNo,_Experience;
	TextView txt_no_of_bags,txt_coupon_no,txt_name,txt_farmer_uid;
	Button btn_get_coupon_no,btn_issue_bags,btn_get_price,btn_seed_quit;
	EditText edt_eligible_bags,edt_enter_willing_bags;
	EditText  edt_enter_otp_id,edt_enter_otp_no;
	private ProgressDialog progressDialog;
	/**
	 * Login user id read from the seedPref preferences in onCreate; UpdateBagsIssuedStatusAtServer
	 * sends it as issuedUsername, and it is an empty string when no login was stored.
	 */
	String _UserIdStr = "";
	String _DateAndTimeStr = "";
	SharedPreferences pref;
	private static final String SOAP_ADDRESS_seed_ws = "http://203.0.113.10/seeddistributionws/SeedDistributionWS.asmx";
	private static final String WSDL_TARGET_NAMESPACE_seed_ws = "http://tempuri.org/";
	/**
	 * Static, and shared by every task in this class: each doInBackground assigns its own
	 * operation name and SOAP action just before its call, so these hold whatever the most recent
	 * task set.
	 */
	private static String OPERATION_NAME,SOAP_ACTION;
	static final String KEY_NODE = "offline_coupons_detailsResponse";
	static final String KEY_NODE_CheckCouponResult = "CheckCouponResult";
	/**
	 * Mandal id from the login preferences; GetStockAgencyList sends it as mcode to ask for this
	 * mandal's agencies.
	 */
	String mandalIdStr = "";

	/**
	 * Set by the spinner listener when a real agency row is picked; the code is what
	 * UpdateBagsIssuedStatusAtServer sends as agencyCode.
	 */
	String selectedspin_agency_codeStr = "",selectedspin_agency_nameStr = "";
	Spinner spin_agency_name;
	ArrayList<String> agencyCodeList;
	ArrayList<String> agencyNameList;
	RelativeLayout rel_layout_agency_name_selection,rel_get_price,rel_hide_btn_get_details;
	/**
	 * Current spinner index; 0 is the Select Agency placeholder that GetStockAgencyList puts
	 * first, and callGetPriceFlow refuses to go on while it is 0.
	 */
	int spin_agency_namePosition = 0;
	/**
	 * Seed variety code from the CheckOTP reply; GetStockAgencyList sends it as seedVerity and the
	 * final update sends it as seedVariety, so both calls depend on CheckOTP having run first.
	 */
	String seed_varietyCodeFmServiceStr = "";
	
	String msgStr = "";	
	/**
	 * Set to "1" by each OTP check in onClick; insertCouponNosIntoDb shows its issued-coupon
	 * message only when the value is "0".
	 */
	String uploadFlagStr = "";	
	int validCouponNo = 0;
	String bagsCountStr = ""; 
	
	String _GodownId = "",_Districtid = "",_MandalId = "",_IMEINo = "",_GodownInchargeName = "",_InchargeMobile = "";
	/**
	 * Copies of the trimmed OTP id and number, taken on the UI thread in onClick so
	 * CheckOTP.doInBackground can send them without reading the EditText views.
	 */
	String _otpId = "",_otp = ""; 
	
	Object soapResultObj = null;
	String Errorstr = "";
	String strXML = null;
	String errOnBackStr = null;
	String _LoginStatus = "";
	static final String  COL1_offline_coupons_detailsResult = "offline_coupons_detailsResult";
	static final String  COL2_dist = "dist";
	static final String  COL3_Mandal = "mand";
	static final String  COL4_Village = "vill";
	static final String  COL5_name = "name";
	static final String  COL6_mobile = "mobile";
	static final String  COL7_uid = "uid";
	static final String  COL8_imie = "imie";
	String _dist = "";
	String _Mandal = "";
	String _Village = "";
	String _name = "";
	String _mobile = "";
	String _uid = "";
	String _imie = "";
	String _Qualification = "";
	
	/***** For MVK CheckOTP Global Variable  ******/
	String _statusUpdateStr = "";
	String _msgUpdateStr = "";
	String mvkStatusAlertMsgStr = "";
	String MVK_StatusStr = "";
	String _FarmerNameStr = "";
	String _EligibleQuantityofBagsStr = "";
	String seedVarietyStr = "";
	String _WillingQuantityofBagsStr = "";
	String _PayableAmtStr = "";
	String MVK_UIDStr = "";
	String MVK_CreatedDateStr = "";
	String MVK_ResponseStr = "";
	
	/**
	 * Filled by the catch blocks of each doInBackground with a readable text for the failure; each
	 * onPostExecute shows it when it is not empty and a generic server message when it is.
	 */
	String errorTimeoutStr = "";
	String _status = "";
	/**
	 * Transaction id from the CheckOTP reply; GetPrice and UpdateBagsIssuedStatusAtServer both
	 * send it, which ties the price query and the issue record to the checked OTP.
	 */
	String _transactionIdStr = "",_response = "";
	
	/**
	 * 0 when the farmer takes all eligible bags, 1 when fewer; set by the CheckOTP confirmation
	 * buttons and read by callGetPriceFlow, callCollectMoney, GetStockAgencyList and the update
	 * task to choose amounts and visible fields.
	 */
	int lessBagsCounter = 0;
	
	String amtInWords = ""; 
	
	/**
	 * Parsed with Integer.valueOf by getNoOfBagsCount and insertCouponNosIntoDb, so it must hold a
	 * decimal integer before either runs or a NumberFormatException is thrown.
	 */
	String couponNoSubStr = ""; 
	
	String otpIdStr = "";
	String otpNoStr = "";
	String noOfBagsStr = ""; 
	LinearLayout linear_hide_edt_eligible_bags, linear_hide_edt_enter_willing_bags;
	
	String collectMoneyMsgStr = "";
	static final String MVK_COL1_Status = "Status";
	static final String MVK_COL2_FarmerName = "FarmerName";
	static final String MVK_COL3_QuantityofBags = "QuantityofBags";
	static final String MVK_COL4_PayableAmt = "PayableAmt";
	static final String MVK_COL5_CreatedDate = "CreatedDate";
	static final String MVK_COL6_UID = "UID";
	static final String MVK_COL7_Response = "Response";
	LinearLayout linear_hide_coupon_details,linear_hide_eligible_bags;
	
	/***** For MVK Price And Bags Calculation Global Variable  ******/
	double 	pricePerKgJG_11Sale = 98.66, pricePerKgJG_11Sub = 39.46, pricePerKgJG_11Pay = 59.20;
	double 	pricePerKgKAK_2Sale = 98.66, pricePerKgKAK_2Sub = 39.46, pricePerKgKAK_2Pay = 59.20;
	
	/**
	 * Total weights in kilograms for one to five bags, 25 kg per bag; calculatePrice picks one
	 * from the bag count string.
	 */
	double kgs25 = 25.00, kgs50 = 50.00, kgs75 = 75.00, kgs100 = 100.00, kgs125 = 125.00;
	
	/**
	 * The pattern #####.## prints at most two decimals and drops trailing zeros, so 986.5 prints
	 * as 986.5 and 2960.0 prints as 2960.
	 */
	DecimalFormat priceDf = new DecimalFormat("#####.##");
	String willingBagsPayablePriceStr = "";
	String willingBagsSubPriceStr = "";
	
	/*********** QR Code Section *****/
	String contents;
	/**
	 * Intent action answered by the external barcode scanner app; scanBar and scanQR both start
	 * it.
	 */
	static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN"; 
	private static final int TAKE_PICTURE_ONE = 0;
	
	SoapObject request;
	Object resultAsObj;
	/**
	 * Raw response bodies of the update and price calls, stored as Object and cast to SoapObject
	 * where they are read, so a null or non-SoapObject body makes the cast throw into the task's
	 * catch block.
	 */
	Object resultAsUpdateObj,resultPriceAsObj;
	/**
	 * Rows of each response body: each child SoapObject of the body is copied in order so
	 * onPostExecute can read named properties row by row.
	 */
	List<SoapObject>dataList,dataUpdateStatusList,datalistBagsAndPrice;
	Element elementMVKStatus;
	SoapObject resultas;
	
	/**
	 * Values from the last GetPrice reply. paybleAmount_price_bags is the amount shown and sent as
	 * collectedAmnt when fewer bags are taken; the others decide whether the cash dialog opens or
	 * give the message shown.
	 */
	String status_price_bags = "";
	String allowedBags_price_bags = "";
	String issueBags_price_bags = "";
	String paybleAmount_price_bags = "";
	String subsidyAmount_price_bags = "";
	String totAmount_price_bags = "";
	String msg_price_bags = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.godown_issuing_bags);

		// The private seedPref preferences hold the login data; missing keys fall back to empty
		// strings, which later calls send unchanged.
		pref = getApplicationContext().getSharedPreferences("seedPref", MODE_PRIVATE);
		_UserIdStr = pref.getString("Login_UserId", "");
		mandalIdStr = pref.getString("Login_MandalId", ""); // Godown mandalIdStr.
		
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// Binds the views and sets the starting state: the agency, price and bag-count sections
		// start hidden and are shown by GetStockAgencyList after a successful OTP check.
		initializeViews();
	}
	
	private void getLoginDetails() 
	{
	}

	// create a method in which we bind the views.
	private void initializeViews() 
	{
		/*********** QR Code Section *****/
		edt_enter_otp_id = (EditText) findViewById(R.id.edt_enter_coupon_no);
		edt_eligible_bags = (EditText) findViewById(R.id.edt_eligible_bags);
		edt_enter_willing_bags = (EditText) findViewById(R.id.edt_enter_willing_bags);
		// Not focusable, so the eligible bag count written from the CheckOTP reply cannot be
		// edited; callGetPriceFlow compares the typed willing count against it.
		edt_eligible_bags.setFocusable(false);
		edt_enter_otp_no = (EditText) findViewById(R.id.edt_enter_otp_no);
		linear_hide_coupon_details = (LinearLayout) findViewById(R.id.linear_hide_coupon_details);
		linear_hide_eligible_bags = (LinearLayout) findViewById(R.id.linear_hide_eligible_bags);
		linear_hide_edt_eligible_bags = (LinearLayout) findViewById(R.id.linear_hide_edt_eligible_bags);
		linear_hide_edt_enter_willing_bags = (LinearLayout) findViewById(R.id.linear_hide_edt_enter_willing_bags);
		// The willing and eligible bag inputs stay hidden until GetStockAgencyList runs with
		// lessBagsCounter set to 1.
		linear_hide_edt_enter_willing_bags.setVisibility(View.GONE);
		linear_hide_edt_eligible_bags.setVisibility(View.GONE);
		rel_hide_btn_get_details = (RelativeLayout) findViewById(R.id.rel_hide_btn_get_details);
		
		rel_get_price = (RelativeLayout) findViewById(R.id.rel_get_price);
		// Hidden here and made visible only by GetStockAgencyList once its agency list has loaded.
		rel_get_price.setVisibility(View.GONE);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_farmer_uid = (TextView) findViewById(R.id.txt_farmer_uid);
		txt_no_of_bags = (TextView) findViewById(R.id.txt_no_of_bags);
		txt_coupon_no = (TextView) findViewById(R.id.txt_coupon_no);
		
		btn_get_coupon_no = (Button) findViewById(R.id.btn_get_coupon_no);
		btn_get_coupon_no.setOnClickListener(this);
		btn_issue_bags = (Button) findViewById(R.id.btn_issue_bags);
		btn_issue_bags.setOnClickListener(this);
		btn_get_price = (Button) findViewById(R.id.btn_get_price);
		btn_get_price.setOnClickListener(this);
		
		btn_seed_quit = (Button) findViewById(R.id.btn_seed_quit);
		btn_seed_quit.setOnClickListener(this);
		
		/* Select Agency Details */
		rel_layout_agency_name_selection = (RelativeLayout) findViewById(R.id.layout_agency_name_selection);
		// The agency picker is hidden until GetStockAgencyList fills it, and that task hides it
		// again if its call fails.
		rel_layout_agency_name_selection.setVisibility(View.GONE);
		spin_agency_name = (Spinner) findViewById(R.id.spin_agency_name);

		// Index 0 is the placeholder row, so only positions above 0 update the selected name and
		// code; moving back to 0 keeps the old strings, but callGetPriceFlow still refuses on the
		// position.
		spin_agency_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
			{
				spin_agency_namePosition = position;
				if (spin_agency_namePosition > 0) 
				{
					selectedspin_agency_nameStr = spin_agency_name.getSelectedItem().toString().trim();	
					// agencyCodeList is built in step with the name list given to the adapter, so
					// the same index gives the code of the chosen name.
					selectedspin_agency_codeStr = agencyCodeList.get(spin_agency_namePosition);
				} // close if
			} // close onItemSelected

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			} // close onNothingSelected
		}); // close spin_agency_name.setOnItemSelectedListener			
	} // close initializeViews
	
	/**
	 * Backs the spinner with a new ArrayAdapter over the given list; the closed spinner uses the
	 * platform item layout and the open list uses the app's spinner_text layout.
	 */
	private void addListToSpinner(Spinner spin_location, List<String> locationNameArray) 
	{
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, locationNameArray);
		dataAdapter.setDropDownViewResource(R.layout.spinner_text);

		spin_location.setAdapter(dataAdapter);
	} //close addListToSpinner
	
	/**
	 * Dispatches by identity against the bound button fields; the checks are separate ifs, and one
	 * click matches at most one button.
	 */
	public void onClick(View src) 
	{
		if (src == btn_get_coupon_no) 
		{
			Calendar c = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Time of the request in yyyy-MM-dd HH:mm:ss form, kept in _DateAndTimeStr.
			_DateAndTimeStr = df.format(c.getTime());
			
			/*** For MVK OTP Changes  ****/
			if (edt_enter_otp_no.getText().toString().trim().length() == 0) {
				// The OTP number is checked before the OTP id, then connectivity, so the user sees
				// the first problem and no network call is made until all three checks pass.
				Utils.showAlertDialog(GodownIssuingBags.this, "Error", "Please enter otp number", false);
			}  else if (edt_enter_otp_id.getText().toString().trim().length() == 0) {
				Utils.showAlertDialog(GodownIssuingBags.this, "Error", "Please enter otp id", false);				
			}  else if (!Utils.isConnectingToInternet(GodownIssuingBags.this)) {
				Utils.showAlertDialog(GodownIssuingBags.this, "Message", "Please check your internet connection",false);
			}  else {
				Utils.callHideKeyBoard(GodownIssuingBags.this);
				
				otpIdStr = edt_enter_otp_id.getText().toString().trim();
				otpNoStr = edt_enter_otp_no.getText().toString().trim();
				
				uploadFlagStr = "1";	
				_otpId = otpIdStr;
				_otp = otpNoStr;
				// CheckOTP runs the server check off the UI thread; its reply decides whether the
				// agency list is loaded next.
				new CheckOTP().execute();
			 } // close else
		} // CLOSE IF 

		if (src == btn_get_price) 
		{
			callGetPriceFlow();
		} // close if 	
			
		if (src == btn_seed_quit) 
		{
			// Quit starts a new instance of this same activity and finishes the current one, which
			// discards all field state of the current transaction.
			Intent returnIntent = new Intent(GodownIssuingBags.this,GodownIssuingBags.class);
			startActivity(returnIntent);
			finish();
		} // close if 	
	} // close onClick
	
	/**
	 * Second step after a successful OTP check. With all eligible bags the amount from CheckOTP is
	 * already known, so it goes straight to the confirmation; with fewer bags the typed count is
	 * checked and the price is fetched from the server first.
	 */
	private void callGetPriceFlow() 
	{
		if (lessBagsCounter == 0) 
		{
			if (spin_agency_namePosition == 0) {
				Utils.showAlertDialog(GodownIssuingBags.this, "Message", "Select Agency", false);
			} else if (!Utils.isConnectingToInternet(GodownIssuingBags.this)) {
				Utils.showAlertDialog(GodownIssuingBags.this, "Message", "Please check your internet connection", false);
			} else {
				Utils.callHideKeyBoard(GodownIssuingBags.this);
				// No server price is needed on this path: callCollectMoney uses _PayableAmtStr
				// from the CheckOTP reply.
				callCollectMoney();
			} // close else
		} else { // we know person wants less bags
			// The order of checks matters. The empty check must come before the parse. Both fields
			// must hold integers by the time the zero test and calculateEligibilityWillingBags run,
			// because Integer.valueOf throws NumberFormatException otherwise, and nothing here catches
			// it. The zero test is on the number, so "00" is refused like "0".
			if (edt_enter_willing_bags.getText().toString().trim().length() == 0) {
				Utils.showAlertDialog(GodownIssuingBags.this, "Error", "Please enter no. of bags willing to take",false);
			} else if (Integer.valueOf(edt_enter_willing_bags.getText().toString().trim()) == 0) {
				Utils.showAlertDialog(GodownIssuingBags.this, "Message","Please enter valid no. of bags (eg. 1,2,3,4,5)", false);		
			} else if (calculateEligibilityWillingBags(edt_enter_willing_bags.getText().toString().trim(), edt_eligible_bags.getText().toString().trim())) {
				Utils.showAlertDialog(GodownIssuingBags.this,"Message", "You cannot take more than eligible no. of bags.\nEnter no. of "
						+ "bags want to take less than or equal to eligibility of bags",false);
			} else if (spin_agency_namePosition == 0) {
				Utils.showAlertDialog(GodownIssuingBags.this, "Message", "Select Agency", false);
			} else if (!Utils.isConnectingToInternet(GodownIssuingBags.this)) {
				Utils.showAlertDialog(GodownIssuingBags.this, "Message", "Please check your internet connection", false);
			} else {
				// Call Service to Get Price and Bags Which is going to issued to user.
				Utils.callHideKeyBoard(GodownIssuingBags.this);
				// GetPrice sends the transaction id and typed bag count; callCollectMoney runs
				// from its onPostExecute only if the reply passes its checks.
				new GetPrice().execute();
			} // close else
		} // close else
	} //close callGetPriceFlow
	
	/**
	 * 0 locks both OTP inputs once an OTP is accepted, so the id and number cannot be edited
	 * during the transaction; 1 unlocks them after failures. Any other value changes nothing.
	 */
	private void setFocusableEdittext(int focus) 
	{
		switch (focus) 
		{
			case 0:
				edt_enter_otp_id.setFocusable(false);
				edt_enter_otp_no.setFocusable(false);
			break;

			case 1:
				edt_enter_otp_id.setFocusable(true);
				edt_enter_otp_no.setFocusable(true);
			break;			
		} // close switch
	} // close setFocusableEdittext
	
	/**
	 * Both strings are parsed with Integer.valueOf, so an empty or non-numeric eligible count
	 * throws NumberFormatException to the caller. Equal counts give false, so taking exactly the
	 * eligible number is allowed.
	 */
	private boolean calculateEligibilityWillingBags(String willingBagsStr, String eligibleBagsStr) 
	{
		boolean eligibilityStatus = false;
		int eligibilityBags = Integer.valueOf(eligibleBagsStr);
		int willingToTakeBags = Integer.valueOf(willingBagsStr);	
		
		if (willingToTakeBags > eligibilityBags) {
			eligibilityStatus = true;
		} else {
			eligibilityStatus = false;
		} // close else
		return eligibilityStatus;
	} // close calculateEligibilityWillingBags
	
	/**
	 * Shows a custom alert based on the coupon number in couponNoSubStr: below 550000 an info
	 * message, but only when uploadFlagStr is "0"; 550000 and above a warning that the coupon is
	 * not valid.
	 */
	private void insertCouponNosIntoDb() 
	{
		validCouponNo = Integer.valueOf(couponNoSubStr);

		if (validCouponNo < 550000)
		{
			if(uploadFlagStr.equalsIgnoreCase("0"))
			{
				msgStr = "Issued Coupon No: "+otpIdStr + "\nIssued bag/s: "+validCouponNo;
				Utils.callAlertDialogCustom(GodownIssuingBags.this, "Info", msgStr, GodownIssuingBags.class);
			}				
		} // close if
		else // we don't have give this coupon no to farmer.
		{
			Utils.callAlertDialogCustom(GodownIssuingBags.this,"Warning", "Coupon No: "+otpIdStr+" is not a valid coupon number!",GodownIssuingBags.class);
		} // close else
	} // close insertCouponNosIntoDb
	
	/**
	 * The count is also stored in bagsCountStr; e.g. coupon 500000 falls in the middle range and
	 * returns "2".
	 */
	private String getNoOfBagsCount() 
	{
		int couponNo = Integer.valueOf(couponNoSubStr);
		
		/** Range 525001 To 550000 For ** 1 Bag.
			Range 475001 To 525000 For ** 2 Bags	
			Range 001 To 475000 For ** 3 Bags			
		**/
		if (couponNo >= 525001 && couponNo <= 550000) {
			bagsCountStr = "1";
		} 
		
		if (couponNo >= 475001 && couponNo <= 525000) {
			bagsCountStr = "2";
		}
		
		if (couponNo >= 1 && couponNo <= 475000) {
			bagsCountStr = "3";
		}		
		// A number outside 1 to 550000, such as 0 or 600000, matches no range and returns whatever
		// bagsCountStr already held, which starts as an empty string.
		return bagsCountStr;
	} // close getNoOfBagsCount
	
	/**
	 * Confirmation step for cash collection. The dialog cannot be cancelled and has only an Ok
	 * button, so the only way forward is recording the issue at the server.
	 */
	private void callCollectMoney() 
	{
		// show an dialog box once when user clicks on Submit Button which contains messages Eg. (Price, No. of Bags Willing etc)
		Log.i("MVK_PayableAmtStr", _PayableAmtStr);
		AlertDialog.Builder builder = new AlertDialog.Builder(GodownIssuingBags.this);
		builder.setTitle("Confirm Cash Collection");
		builder.setIcon(R.drawable.success);
		// All bags: the amount is the CheckOTP payable amount and both bag lines show the eligible
		// count. Fewer bags: the amount is the GetPrice payable amount and the willing line shows
		// the typed count.
		if (lessBagsCounter == 0) { 
			collectMoneyMsgStr = "Collectable: Rs" + _PayableAmtStr + "\nEligible No. of Bags: "+ _EligibleQuantityofBagsStr + "\nWilling No. of Bags: "+ _EligibleQuantityofBagsStr
								 + "\nOTP Id: "+otpIdStr+"\nFarmer Name: "+_FarmerNameStr;
		} else {
			String willingBags_price_bags = edt_enter_willing_bags.getText().toString().trim();
			collectMoneyMsgStr = "Collectable: Rs" + paybleAmount_price_bags + "\nEligible No. of Bags: "+ _EligibleQuantityofBagsStr + "\nWilling No. of Bags: "+ willingBags_price_bags
								 + "\nOTP Id: "+otpIdStr+"\nFarmer Name: "+_FarmerNameStr;
		} // close else
		
		builder
		.setMessage(collectMoneyMsgStr)
		.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								// The update task reads lessBagsCounter again and so sends the
								// same bags and amount this dialog showed.
								dialog.cancel();

								// Call Web Service here to make Collected ==
								// true.
								new UpdateBagsIssuedStatusAtServer().execute();

							} // close onClick
						}); // close builder.setPositiveButton	

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	} // close callCollectMoney

	/***** For QR Code **/
	
	public void scanBar(View v) {
		// Starts the external scanner by intent action; if no installed app handles it, the catch
		// offers to search the store for one.
		try {
			// start the scanner
			Intent intent = new Intent(ACTION_SCAN);
			// PRODUCT_MODE asks the scanner for product barcodes; scanQR sends no mode.
			intent.putExtra("SCAN_MODE", "PRODUCT_MODE");
			// Request code 0 is the one onActivityResult checks.
			startActivityForResult(intent, 0);
		} catch (ActivityNotFoundException anfe) {
			showDialog(GodownIssuingBags.this, "No Scanner Found",
					"Download a scanner code activity?", "Yes", "No")
					.show();
		} // close catch

	} // close scanBar

	/**
	 * Same as scanBar but without a scan mode extra, so the scanner chooses the format.
	 */
	public void scanQR(View v) {
		try {
			Intent intent = new Intent(ACTION_SCAN);
			startActivityForResult(intent, 0);
		} catch (ActivityNotFoundException anfe) {
			showDialog(GodownIssuingBags.this, "No Scanner Found",
					"Download a scanner code activity?", "Yes", "No").show();
		} // close catch
	} // close scanQR

	/**
	 * Only request code 0 is handled. On success the scanned text replaces the OTP id field; a
	 * cancel only logs.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				contents = intent.getStringExtra("SCAN_RESULT");
				Log.i("first img111", contents);

				edt_enter_otp_id.setText(contents);				
			} // close if
			else if (resultCode == RESULT_CANCELED) {
				Log.i("CANCELED", "RESULT_CANCELED");
			} // close else
		} // close if
	} // close onActivityResult
	
	/**** Get Price for the Bags issued
	 * 
	 * **/
	private void calculatePrice(String bagsCountStr)
	{
		// Chooses the total weight for one to five bags and prices it with the same JG_11 per-kg
		// rates; any other string does nothing.
		if (bagsCountStr.equalsIgnoreCase("1"))
		{
			setPriceValues(kgs25,pricePerKgJG_11Sale,pricePerKgJG_11Sub,pricePerKgJG_11Pay);
		} // close if
		else if (bagsCountStr.equalsIgnoreCase("2"))
		{
			setPriceValues(kgs50,pricePerKgJG_11Sale,pricePerKgJG_11Sub,pricePerKgJG_11Pay);			
		} // close else if
		else if (bagsCountStr.equalsIgnoreCase("3"))
		{
			setPriceValues(kgs75,pricePerKgJG_11Sale,pricePerKgJG_11Sub,pricePerKgJG_11Pay);			
		} // close else if
		else if (bagsCountStr.equalsIgnoreCase("4"))
		{
			setPriceValues(kgs100,pricePerKgJG_11Sale,pricePerKgJG_11Sub,pricePerKgJG_11Pay);			
		} // close else if	
		else if (bagsCountStr.equalsIgnoreCase("5"))
		{
			setPriceValues(kgs125,pricePerKgJG_11Sale,pricePerKgJG_11Sub,pricePerKgJG_11Pay);	
		} // close else if	
	} // close calculatePrice
	
	// setPriceValues
	private void setPriceValues(double bagsWeight, double pricePerKgJG_11Sale, double pricePerKgJG_11Sub, double pricePerKgJG_11Pay)
	{
		try 
		{
			 // Multiplies the per-kg rate by the total weight and formats it; e.g. one bag gives
			 // 59.20 times 25 = 1480 payable and 39.46 times 25 = 986.5 subsidy. The parameters
			 // share names with the rate fields and hide them in this method; an exception skips
			 // the dialog and is only printed.
			 willingBagsPayablePriceStr = ""+priceDf.format(pricePerKgJG_11Pay * bagsWeight);		
			 
			 willingBagsSubPriceStr = ""+priceDf.format(pricePerKgJG_11Sub * bagsWeight);			
				
			// Call Alert Dialog Box to continue or not.
			 callCollectMoney();
		} // close try
		catch (Exception e)
		{
			e.printStackTrace();
		} // close catch
	} // close setPriceValues
	
	/**
	 * Builds and shows a two-button dialog for the given activity and returns it. Yes opens a
	 * store search for the scanner app and does nothing if no store app can open it; No just
	 * closes the dialog.
	 */
	private static AlertDialog showDialog(final Activity act, CharSequence title,CharSequence message, CharSequence buttonYes, CharSequence buttonNo) 
	{
		AlertDialog.Builder downloadDialog = new AlertDialog.Builder(act);
		downloadDialog.setTitle(title);
		downloadDialog.setMessage(message);
		downloadDialog.setPositiveButton(buttonYes,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						Uri uri = Uri.parse("market://search?q=pname:com.google.zxing.client.android");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						try {
							act.startActivity(intent);
						} // close try
						catch (ActivityNotFoundException anfe) {
						}
					} // close onClick
				});
		downloadDialog.setNegativeButton(buttonNo,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
					}
				});
		return downloadDialog.show();
	} // close showDialog

	/**
	 * Shows a non-cancellable notice that the godown has no stock; Ok moves to SeedToFarmers and
	 * finishes this activity.
	 */
	private void stockAtGodownZero() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(GodownIssuingBags.this);
		builder.setTitle("Stock at godown!");
		builder.setIcon(R.drawable.fail);
		builder.setMessage("As there is no stock at godown, you cannot move next.").setCancelable(false)
		.setNegativeButton("Ok",new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog,int id) 
			{
				dialog.dismiss();
				Utils.callNewActivity(GodownIssuingBags.this,SeedToFarmers.class);
				finish();
			} // close onClick											
		}); // close builder.setNegativeButton			
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	} // close stockAtGodownZero

	/**
	 * Asks the server for the price of the typed bag count under the current transaction, then
	 * decides from the reply whether to open the cash confirmation.
	 */
	private class GetPrice extends AsyncTask<String, String, String> 
	{
		protected void onPreExecute() 
		{
			// Stored in the shared progressDialog field, which this task's doInBackground and
			// onPostExecute then dismiss.
			progressDialog = Utils.callProgressDialog(GodownIssuingBags.this,"Please wait getting bags and price...");
		} // close onPreExecute

		protected String doInBackground(String... params) 
		{
			try 
			{
				 resultPriceAsObj = null;
				 OPERATION_NAME = "getPriceForIssuedBag";
					SOAP_ACTION = "http://seedSolution"+ OPERATION_NAME;
					request = new SoapObject("http://seedSolution",OPERATION_NAME);
					
					// issuedBags is read from the EditText here; callGetPriceFlow has already
					// checked it is a non-zero whole number not above eligibility.
					request.addProperty("transactionId", _transactionIdStr);
					request.addProperty("issuedBags", edt_enter_willing_bags.getText().toString().trim());
									
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
					String getPriceForIssuedBag = "https://agri-portal.example/EseedServices/services/IssuedBagsAmountCalculation?wsdl";			
					HttpTransportSE androidHttpTranport = new HttpTransportSE(getPriceForIssuedBag);
					// Blocking call on the background thread; a body that is not a SoapObject
					// makes the cast below throw ClassCastException, which gets its own message.
					androidHttpTranport.call(SOAP_ACTION, envelope);
					resultPriceAsObj = envelope.bodyIn;
					
					// Each child of the body is taken as one row; a child that is not a SoapObject
					// also raises ClassCastException.
					if(((SoapObject) resultPriceAsObj).getPropertyCount() > 0) 
					{
						datalistBagsAndPrice = new ArrayList<SoapObject>();
						for (int jj = 0; jj < ((SoapObject) resultPriceAsObj).getPropertyCount(); jj++)
						{
							 SoapObject result_dd = (SoapObject) ((SoapObject) resultPriceAsObj).getProperty(jj);
							 datalistBagsAndPrice.add(result_dd);		
						} // close for loop 
					} // close if 	
					
			} catch (UnknownHostException e) {
				// UnknownHostException and SocketTimeoutException get fixed user texts; any other
				// exception's own text is stored for display.
				errorTimeoutStr = "Server is updating please wait for sometime...";
			} catch (SocketTimeoutException e) {
				errorTimeoutStr = "Server not responding.\nPlease try after sometime...";
			} catch (ClassCastException e) {
				errorTimeoutStr = "Sever updating please wait for sometime...";
			} catch (Exception e) {
				errorTimeoutStr = e.toString();
			} finally {
				progressDialog.dismiss();
			} // close finally
			// The return value is not used; onPostExecute reads the fields set above.
			return null;
		} // close doInBackground

		@Override
		public void onPostExecute(String result) {
			progressDialog.dismiss();
			try {
				// resultPriceAsObj is cleared before each call, so if the call failed it is null and
				// this cast throws. The catch block then shows errorTimeoutStr, or a generic text
				// when errorTimeoutStr is empty.
				if (((SoapObject) resultPriceAsObj).getPropertyCount() > 0) {
					/**
					 * 	- If status is 1 as then show message as Go for Issue the bags
					 * 	- If status is 2 then show alert message as alert msg
					 **/		

					if(datalistBagsAndPrice.get(0).getProperty("status") != null) {
						// status and the first msg come from the first row only, before the loop
						// reads every row.
						status_price_bags = datalistBagsAndPrice.get(0).getProperty("status").toString().trim();
					}
					if(datalistBagsAndPrice.get(0).getProperty("msg") != null) {
						msg_price_bags = datalistBagsAndPrice.get(0).getProperty("msg").toString().trim();
						// ksoap2 renders an empty element as the text anyType{}, so such values
						// are turned into empty strings here and in the loop below.
						if (msg_price_bags.equalsIgnoreCase("anyType{}")) {
							msg_price_bags = "";
						}
					} // close if
					
					/**** status == 1 then collect money or else no money is collected                .
					 */
					
					if(status_price_bags.equalsIgnoreCase("1"))
					{					
						// Every row is read in order and a later row with a property overwrites
						// the earlier value, so with several rows the last non-null value of each
						// name is kept.
						for (int jj = 0; jj < datalistBagsAndPrice.size(); jj++)
						{
							if(datalistBagsAndPrice.get(jj).getProperty("allowedBags") != null) {
								allowedBags_price_bags = datalistBagsAndPrice.get(jj).getProperty("allowedBags").toString().trim();
								if (allowedBags_price_bags.equalsIgnoreCase("anyType{}")) {
									allowedBags_price_bags = "";
								}
							} // close if
							
							if(datalistBagsAndPrice.get(jj).getProperty("issueBags") != null) {
								issueBags_price_bags = datalistBagsAndPrice.get(jj).getProperty("issueBags").toString().trim();
								if (issueBags_price_bags.equalsIgnoreCase("anyType{}")) {
									issueBags_price_bags = "";
								}
							} // close if
							
							if(datalistBagsAndPrice.get(jj).getProperty("paybleAmount") != null) {
								paybleAmount_price_bags = datalistBagsAndPrice.get(jj).getProperty("paybleAmount").toString().trim();
								if (paybleAmount_price_bags.equalsIgnoreCase("anyType{}")) {
									paybleAmount_price_bags = "";
								}
							} // close if
							if(datalistBagsAndPrice.get(jj).getProperty("subsidyAmount") != null) {
								subsidyAmount_price_bags = datalistBagsAndPrice.get(jj).getProperty("subsidyAmount").toString().trim();
								if (subsidyAmount_price_bags.equalsIgnoreCase("anyType{}")) {
									subsidyAmount_price_bags = "";
								}
							} // close if
							if(datalistBagsAndPrice.get(jj).getProperty("totAmount") != null) {
								totAmount_price_bags = datalistBagsAndPrice.get(jj).getProperty("totAmount").toString().trim();
								if (totAmount_price_bags.equalsIgnoreCase("anyType{}")) {
									totAmount_price_bags = "";
								}
							} // close if
							if(datalistBagsAndPrice.get(jj).getProperty("msg") != null) {
								msg_price_bags = datalistBagsAndPrice.get(jj).getProperty("msg").toString().trim();
								if (msg_price_bags.equalsIgnoreCase("anyType{}")) {
									msg_price_bags = "";
								}
							} // close if						
						} // close for 
						
						/**** Call Payment method if all of the below fields are not empty or zero
						 **/
						if (!issueBags_price_bags.equalsIgnoreCase("") && !issueBags_price_bags.equalsIgnoreCase("0") 
							&& !paybleAmount_price_bags.equalsIgnoreCase("") && !paybleAmount_price_bags.equalsIgnoreCase("0") 
							&& !subsidyAmount_price_bags.equalsIgnoreCase("") && !subsidyAmount_price_bags.equalsIgnoreCase("0") 
							&& !totAmount_price_bags.equalsIgnoreCase("") && !totAmount_price_bags.equalsIgnoreCase("0")) 
						{						
							// Reached only when issue bags, payable, subsidy and total amounts are
							// all non-empty and not the literal "0"; e.g. a payable of "0" shows
							// the server-updating notice instead of the cash dialog.
							callCollectMoney();
						} // close if
						else {
							Utils.showAlertDialog(GodownIssuingBags.this, "Info", "Server is updating please wait for sometime...", true);
						} // close else
					} // close if
					else // means we have to show message as msg_price_bags
					{
						// Any status other than "1" shows the server msg, which may be empty after
						// the anyType{} cleanup.
						Utils.showAlertDialog(GodownIssuingBags.this, "Info",msg_price_bags, true);						
					} // close else					
				} // close if				
			} catch (Exception e) { 	
				progressDialog.dismiss();
				if (errorTimeoutStr.length() == 0) {					
					Utils.showAlertDialog(GodownIssuingBags.this,"Info (Seed Allocation)","Server is updating please wait for sometime...",true);
				} else {
					Utils.showAlertDialog(GodownIssuingBags.this,"Info (Seed Allocation)",errorTimeoutStr,true);
				}
			} // close catch 
		} // close onPostExecute
	} // close GetPrice	
		
	/**
	 * Checks the OTP id and number at the server and, on a valid reply, stores the farmer and
	 * transaction details that every later step sends or shows.
	 */
	private class CheckOTP extends AsyncTask<String, String, String> 
	{
		protected void onPreExecute() 
		{
			progressDialog = Utils.callProgressDialog(GodownIssuingBags.this,"Please wait...");
		} // close onPreExecute

		protected String doInBackground(String... params) 
		{
			try 
			{
				 OPERATION_NAME = "godownDetCheck";
					SOAP_ACTION = "http://seedSolution"+ OPERATION_NAME;
					request = new SoapObject("http://seedSolution",OPERATION_NAME);
					// Sent from the copies made in onClick rather than read from the views on this
					// thread.
					request.addProperty("otpId", _otpId);
					request.addProperty("otp", _otp);
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
					String couponDetailsFromId = "https://agri-portal.example/EseedServices/services/GodownCheck?wsdl";			
					HttpTransportSE androidHttpTranport = new HttpTransportSE(couponDetailsFromId);
					// debug on the ksoap2 transport keeps the raw request and response text on the
					// transport object.
					androidHttpTranport.debug = true;
					androidHttpTranport.call(SOAP_ACTION, envelope);
					resultAsObj = envelope.bodyIn;
					if(((SoapObject) resultAsObj).getPropertyCount() > 0) 
					{
						dataList = new ArrayList<SoapObject>();
						for (int ii = 0; ii < ((SoapObject) resultAsObj).getPropertyCount(); ii++)
						{
							 SoapObject result_dd = (SoapObject) ((SoapObject) resultAsObj).getProperty(ii);
							 dataList.add(result_dd);		
						} // close for loop 
					} // close if 					
			} catch (UnknownHostException e) {
				errorTimeoutStr = "Server is updating please wait for sometime...";
			} catch (SocketTimeoutException e) {
				errorTimeoutStr = "Server not responding.\nPlease try after sometime...";
			} catch (ClassCastException e) {
				errorTimeoutStr = "Sever updating please wait for sometime...";
			} catch (Exception e) {
				errorTimeoutStr = e.toString();
			} finally {
				progressDialog.dismiss();
			} // close finally
			return null;
		} // close doInBackground

		@Override
		public void onPostExecute(String result) {
			progressDialog.dismiss();
			try {
				// A failed first call leaves resultAsObj null, so this cast throws and the catch
				// unlocks the OTP fields and shows the error text.
				if (((SoapObject) resultAsObj).getPropertyCount() > 0) {

					if(dataList != null) 
					{
						// Each row's non-null properties overwrite the fields, so with several
						// rows the last value for each name is kept.
						for (int jj = 0; jj < dataList.size(); jj++) 
						{
							if(dataList.get(jj).getProperty("farmerName") != null) {
								_FarmerNameStr = dataList.get(jj).getProperty("farmerName").toString().trim();
							}
							if(dataList.get(jj).getProperty("paybleAmt") != null) {
								_PayableAmtStr = dataList.get(jj).getProperty("paybleAmt").toString().trim();
							}
							if(dataList.get(jj).getProperty("quntityBags") != null) {
								_EligibleQuantityofBagsStr = dataList.get(jj).getProperty("quntityBags").toString().trim();
							}
							if(dataList.get(jj).getProperty("createDate") != null) {
								MVK_CreatedDateStr = dataList.get(jj).getProperty("createDate").toString().trim();
							}
							if(dataList.get(jj).getProperty("uId") != null) {
								MVK_UIDStr = dataList.get(jj).getProperty("uId").toString().trim();
							}
							if(dataList.get(jj).getProperty("response") != null) {
								MVK_ResponseStr = dataList.get(jj).getProperty("response").toString().trim();
							}
							if(dataList.get(jj).getProperty("seedVariety") != null) {
								seedVarietyStr = dataList.get(jj).getProperty("seedVariety").toString().trim();
							}
							if(dataList.get(jj).getProperty("seedVarietyCode") != null) {
								seed_varietyCodeFmServiceStr = dataList.get(jj).getProperty("seedVarietyCode").toString().trim();
							}
							if(dataList.get(jj).getProperty("status") != null) {
								_status = dataList.get(jj).getProperty("status").toString().trim();
							}
							if(dataList.get(jj).getProperty("transactionId") != null) {
								_transactionIdStr = dataList.get(jj).getProperty("transactionId").toString().trim();
							}
						} // close for loop					
					
					/**
					 * 	- If status is 1 as then show message as Go for Issue the bags
					 * 	- If status is 2 then show alert message as alert msg
					 **/		
					if(_status.equalsIgnoreCase("1")) 
					{
						// The UID is passed through Utils.adhaarMask before it is shown.
						String adhaarMaskUid = Utils.adhaarMask(MVK_UIDStr);
											
						// The details shown come from the reply fields just read and the OTP
						// inputs as typed.
						mvkStatusAlertMsgStr = "OTP id: "+edt_enter_otp_id.getText().toString().trim()+
											   "\nOTP No.: "+edt_enter_otp_no.getText().toString().trim()+
											   "\nFarmer Name: "+_FarmerNameStr+
							   "\nQuantity of Eligible Bags: "+_EligibleQuantityofBagsStr
							   +"\nSeed variety: "+seedVarietyStr
							   +"\nPayable Amt: "+_PayableAmtStr
							   +"\nFarmer UID: "+adhaarMaskUid
							   +"\nCreated Date: "+MVK_CreatedDateStr
							   +"\nMessage: "+MVK_ResponseStr;			
						
						AlertDialog.Builder builder = new AlertDialog.Builder(GodownIssuingBags.this);
				        builder.setTitle("Info");
				        builder.setIcon(R.drawable.success);
				        builder.setMessage(mvkStatusAlertMsgStr).setCancelable(false)
				               .setPositiveButton("Issue all eligible bags", new DialogInterface.OnClickListener() {					
				                   public void onClick(DialogInterface dialog, int id) {
				                	   // The counter is set before the agency list loads because
				                	   // GetStockAgencyList uses it to decide which bag inputs to
				                	   // show.
				                	   lessBagsCounter = 0;
				                       dialog.cancel();						       
				                       // Call Godown Stock Service here
				                       setFocusableEdittext(0);
				                       new GetStockAgencyList().execute();
				                   } // close onClick
				               }).setNegativeButton("Does beneficiary want to take less bags? Yes", new DialogInterface.OnClickListener() {					
				                   public void onClick(DialogInterface dialog, int id) {		
				                	   // The eligible count is copied into the read-only field so
				                	   // callGetPriceFlow can compare the typed willing count
				                	   // against it.
				                	   lessBagsCounter = 1;
				                	   edt_eligible_bags.setText(_EligibleQuantityofBagsStr);
				                	   
				                	   // Both choices lock the OTP inputs and load agencies for
				                	   // this mandal and seed variety.
				                	   setFocusableEdittext(0);
				                	   new GetStockAgencyList().execute();
				                       dialog.cancel();
				                   } // close onClick
				               }); // close builder.setNegativeButton
				        AlertDialog alert = builder.create();
				        alert.show();  	
					} // close if 
					else if (_status.equalsIgnoreCase("2")) 
					{
						// Status "2" shows the variety, OTP and server message; Ok restarts this
						// activity and discards the check.
						mvkStatusAlertMsgStr = "Seed variety: "+seedVarietyStr+
								 "\nOTP id: "+edt_enter_otp_id.getText().toString().trim()+
								 "\nOTP No.: "+edt_enter_otp_no.getText().toString().trim() +
								"\nMessage: "+MVK_ResponseStr;	
						
						AlertDialog.Builder builder = new AlertDialog.Builder(GodownIssuingBags.this);
				        builder.setTitle("Warning...");
				        builder.setIcon(R.drawable.fail);
				        builder.setMessage(mvkStatusAlertMsgStr).setCancelable(false)
				               .setPositiveButton("Ok", new DialogInterface.OnClickListener() {					
				                   public void onClick(DialogInterface dialog, int id) {
				                       dialog.cancel();
				                       Utils.callNewActivity(GodownIssuingBags.this,GodownIssuingBags.class);								
										finish();
				                   } // close onClick
				               }); // close builder.setPositiveButton	
				        AlertDialog alert = builder.create();
				        alert.show(); 		
					} // close else if
					else // means we have to show message as MVK_ResponseStr msg's
					{
						// Any other status shows only the server response and also restarts the
						// activity on Ok.
						AlertDialog.Builder builder = new AlertDialog.Builder(GodownIssuingBags.this);
				        builder.setTitle("Warning...");
				        builder.setIcon(R.drawable.fail);
				        builder.setMessage(MVK_ResponseStr).setCancelable(false)
				               .setPositiveButton("Ok", new DialogInterface.OnClickListener() {					
				                   public void onClick(DialogInterface dialog, int id) {
				                       dialog.cancel();
				                       Utils.callNewActivity(GodownIssuingBags.this,GodownIssuingBags.class);								
										finish();
				                   } // close onClick
				               }); // close builder.setPositiveButton	
				        AlertDialog alert = builder.create();
				        alert.show(); 		
					} // close else				
					} // close if						
				} // close if	
				else 
				{
					// An empty body keeps the OTP inputs editable so the operator can retry with
					// the same or new values.
					setFocusableEdittext(1);
					Utils.showAlertDialog(GodownIssuingBags.this, "Info","Server is updating please wait for sometime...", true);									
				} // close else				
			} catch (Exception e) {
				progressDialog.dismiss();
				setFocusableEdittext(1);
				if (errorTimeoutStr.length() == 0) {					
					Utils.showAlertDialog(GodownIssuingBags.this,"Info (Seed Distribution)","Server is updating please wait for sometime...",true);
				} else {
					Utils.showAlertDialog(GodownIssuingBags.this,"Info (Seed Distribution)",errorTimeoutStr,true);
				}
			} // close catch 
		} // close onPostExecute
	} // close CheckOTP

	// UpdateBagsIssuedStatusAtServer
	private class UpdateBagsIssuedStatusAtServer extends AsyncTask<String, String, String> 
	{
		/**
		 * Builds its own spinner dialog with setCancelable(false), so the back key cannot dismiss
		 * it during the upload.
		 */
		protected void onPreExecute() 
		{
			progressDialog = new ProgressDialog(GodownIssuingBags.this);
			progressDialog.setMessage("Uploading data to server...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
		} //close onPreExecute

		protected String doInBackground(String... params) 
		{
			try 
			{	
				 OPERATION_NAME = "updateStat";
					SOAP_ACTION = "http://seedSolution"+ OPERATION_NAME;
					request = new SoapObject("http://seedSolution",OPERATION_NAME);
							
					// Transaction id and user id identify what is being recorded and who recorded
					// it.
					request.addProperty("transactionId", _transactionIdStr);
					request.addProperty("issuedUsername",_UserIdStr);
										
					// Bags and amount match what callCollectMoney showed: eligible count and
					// CheckOTP amount for all bags, typed count and GetPrice amount for fewer.
					if (lessBagsCounter == 0) // It is eligible bags as collected amount is also eligible paymnet amout.
					{
						request.addProperty("issuedBags",_EligibleQuantityofBagsStr);		
						request.addProperty("collectedAmnt", _PayableAmtStr);
					} // close if
					else
					{
						request.addProperty("issuedBags",edt_enter_willing_bags.getText().toString().trim());		
						request.addProperty("collectedAmnt", paybleAmount_price_bags);
					}				

					// Check permission to access IMEI NO.
					if (Utils.permission == 1) {
						// The IMEI is read only when Utils.permission is 1; otherwise an empty
						// string is sent.
						request.addProperty("imeiNum", Utils.GetIMEINO(GodownIssuingBags.this));
					} else {
						request.addProperty("imeiNum", "");
					}		 
					
					// The agency code from the spinner and the variety code from CheckOTP complete
					// the record.
					request.addProperty("agencyCode", selectedspin_agency_codeStr);
					request.addProperty("seedVariety",seed_varietyCodeFmServiceStr);
				    
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
					String updateStatusGodown = "https://agri-portal.example/EseedServices/services/UpdateStatusNew?wsdl";			
					HttpTransportSE androidHttpTranport = new HttpTransportSE(updateStatusGodown);
					androidHttpTranport.debug = true;
					androidHttpTranport.call(SOAP_ACTION, envelope);
					resultAsUpdateObj = envelope.bodyIn;
					
					if(((SoapObject) resultAsUpdateObj).getPropertyCount() > 0) 
					{
						dataUpdateStatusList = new ArrayList<SoapObject>();
						for (int jj = 0; jj < ((SoapObject) resultAsUpdateObj).getPropertyCount(); jj++)
						{
							 SoapObject result_dd = (SoapObject) ((SoapObject) resultAsUpdateObj).getProperty(jj);
							 dataUpdateStatusList.add(result_dd);		
						} // close for loop 
					} // close if 						
			} catch (UnknownHostException e) {
				errorTimeoutStr = "Server is updating please wait for sometime...";
			} catch (SocketTimeoutException e) {
				errorTimeoutStr = "Server not responding.\nPlease try after sometime...";
			} catch (ClassCastException e) {
				errorTimeoutStr = "Sever updating please wait for sometime...";
			} catch (Exception e) {
				errorTimeoutStr = e.toString();
			} finally {
				progressDialog.dismiss();
			} // close finally
			return null;
		} // close doInBackground

		@Override
		public void onPostExecute(String result) {
			progressDialog.dismiss();
			try {
				// An empty body, or one whose rows were not listed, shows the generic server
				// notice and leaves the screen as it is.
				if (((SoapObject) resultAsUpdateObj).getPropertyCount() > 0) {
					if(dataUpdateStatusList != null) 
					{
						for (int jj = 0; jj < dataUpdateStatusList.size(); jj++) 
						{
							if(dataUpdateStatusList.get(jj).getProperty("msg") != null) {
								_msgUpdateStr = dataUpdateStatusList.get(jj).getProperty("msg").toString().trim();
							}
							if(dataUpdateStatusList.get(jj).getProperty("status") != null) {
								_statusUpdateStr = dataUpdateStatusList.get(jj).getProperty("status").toString().trim();
							}
						} // close for loop	
						
						// Status "1" is success; Ok restarts this activity so the next OTP starts
						// from a clean screen.
						if(_statusUpdateStr.equalsIgnoreCase("1")) 
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(GodownIssuingBags.this);
					        builder.setTitle("Info");
					        builder.setIcon(R.drawable.success);
					        builder.setMessage(_msgUpdateStr).setCancelable(false)
					               .setPositiveButton("Ok", new DialogInterface.OnClickListener() {					
					                   public void onClick(DialogInterface dialog, int id) {
					                       dialog.cancel();
					                       Utils.callNewActivity(GodownIssuingBags.this,GodownIssuingBags.class);								
											finish();
					                   } // close onClick
					               }); // close builder.setPositiveButton	
					        AlertDialog alert = builder.create();
					        alert.show(); 																																					
						} // close if
						else if (_statusUpdateStr.equalsIgnoreCase("2")) 
						{
							// Status "2" unlocks the OTP inputs and shows the message as a
							// warning; Ok also restarts the activity.
							setFocusableEdittext(1);							
							AlertDialog.Builder builder = new AlertDialog.Builder(GodownIssuingBags.this);
					        builder.setTitle("Warning...");
					        builder.setIcon(R.drawable.fail);
					        builder.setMessage(_msgUpdateStr).setCancelable(false)
					               .setPositiveButton("Ok", new DialogInterface.OnClickListener() {					
					                   public void onClick(DialogInterface dialog, int id) {
					                       dialog.cancel();
					                       Utils.callNewActivity(GodownIssuingBags.this,GodownIssuingBags.class);								
											finish();
					                   } // close onClick
					               }); // close builder.setPositiveButton	
					        AlertDialog alert = builder.create();
					        alert.show(); 															
						} // close else if
						else
						{
							// Any other status is shown as info and handled like success.
							AlertDialog.Builder builder = new AlertDialog.Builder(GodownIssuingBags.this);
					        builder.setTitle("Info");
					        builder.setIcon(R.drawable.success);
					        builder.setMessage(_msgUpdateStr).setCancelable(false)
					               .setPositiveButton("Ok", new DialogInterface.OnClickListener() {					
					                   public void onClick(DialogInterface dialog, int id) {
					                       dialog.cancel();
					                       Utils.callNewActivity(GodownIssuingBags.this,GodownIssuingBags.class);								
											finish();
					                   } // close onClick
					               }); // close builder.setPositiveButton	
					        AlertDialog alert = builder.create();
					        alert.show(); 		
						} // close else
					} // close if
					else {				
						Utils.showAlertDialog(GodownIssuingBags.this, "Info", "Server is updating please wait for sometime...", true);									
					} // close else		
				} // close if
				else 
				{
					Utils.showAlertDialog(GodownIssuingBags.this, "Info", "Server is updating please wait for sometime...", true);									
				} // close else						
			} catch (Exception e) {
				progressDialog.dismiss();
				setFocusableEdittext(1);
				if (errorTimeoutStr.length() == 0) {					
					Utils.showAlertDialog(GodownIssuingBags.this,"Info","Server is updating please wait for sometime...",true);
				} else {
					Utils.showAlertDialog(GodownIssuingBags.this,"Info",errorTimeoutStr,true);
				}
			} // close catch 
		} // close onPostExecute
	} // close UpdateBagsIssuedStatusAtServer	
	
	/* *******
	 * - Get Stock for Agency for selected Commodity.
	 * ****/
	private class GetStockAgencyList extends
	AsyncTask<String, String, String> 
	{
		/**
		 * Task-local list and body, separate from the activity's resultAsObj, so this call does
		 * not overwrite the CheckOTP reply.
		 */
		ArrayList<SoapObject> datalistProduct;
		Object resultAsObj;

		protected void onPreExecute() 
		{
			progressDialog = Utils.callProgressDialog(GodownIssuingBags.this,"Loading Agency Details...");
		}

		protected String doInBackground(String... params) 
		{
			try 
			{
				OPERATION_NAME = "getAgencyList";
				SOAP_ACTION = "http://seedSolution" + OPERATION_NAME;
				request = new SoapObject("http://seedSolution",OPERATION_NAME);
				// Agencies are requested for this godown's mandal and the seed variety from
				// CheckOTP.
				request.addProperty("mcode", mandalIdStr);
				request.addProperty("seedVerity",seed_varietyCodeFmServiceStr);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				String stockAgencyListUrl = "https://agri-portal.example/EseedServices/services/StockAgencyList?wsdl";
				HttpTransportSE androidHttpTranport = new HttpTransportSE(stockAgencyListUrl);
				androidHttpTranport.call(SOAP_ACTION, envelope);
				resultAsObj = envelope.bodyIn;

				if (((SoapObject) resultAsObj).getPropertyCount() > 0) 
				{
					datalistProduct = new ArrayList<SoapObject>();
					for (int jj = 0; jj < ((SoapObject) resultAsObj).getPropertyCount(); jj++) 
					{
						SoapObject result_dd = (SoapObject) ((SoapObject) resultAsObj).getProperty(jj);
						datalistProduct.add(result_dd);
					} // close for loop
				} // close if 
			} catch (UnknownHostException e) {
				errorTimeoutStr = "Server is updating please wait for sometime...";
			} catch (SocketTimeoutException e) {
				errorTimeoutStr = "Server not responding.\nPlease try after sometime...";
			} catch (ClassCastException e) {
				errorTimeoutStr = "Sever updating please wait for sometime...";
			} catch (Exception e) {
				errorTimeoutStr = e.toString();
			} finally {
				progressDialog.dismiss();
			}
			return null;
		}

		@Override
		public void onPostExecute(String result) 
		{
			progressDialog.dismiss();
			try 
			{
				if (((SoapObject) resultAsObj).getPropertyCount() > 0)
				{
					if (datalistProduct != null) 
					{
						agencyCodeList = new ArrayList<String>();
						agencyNameList = new ArrayList<String>();

						// The placeholder goes first, so spinner index i maps to agencyCodeList
						// index i and position 0 means nothing chosen.
						agencyCodeList.add("0");
						agencyNameList.add("Select Agency");

						for (int kk = 0; kk < datalistProduct.size(); kk++) 
						{
							// A missing code or name becomes a single space, so both lists stay
							// the same length.
							String strCode = " ";
							if (datalistProduct.get(kk).getProperty("code") != null) {
								strCode = datalistProduct.get(kk).getProperty("code").toString().trim();
							}
							String strName = " ";
							if (datalistProduct.get(kk).getProperty("name") != null) {
								strName = datalistProduct.get(kk).getProperty("name").toString().trim();
							}
							String strQty_Stock = " ";
							if (datalistProduct.get(kk).getProperty("qty_stock") != null) {
								strQty_Stock = datalistProduct.get(kk).getProperty("qty_stock").toString().trim();
							}
							agencyCodeList.add(strCode);
							agencyNameList.add(strName);
						} // close for loop					
					} // close if

					if (agencyNameList.size() > 0) 
					{
						// All bags: hide the count inputs and label the button Submit. Fewer bags:
						// show the eligible and willing inputs that callGetPriceFlow reads.
						if (lessBagsCounter == 0) { //hide	
							linear_hide_edt_enter_willing_bags.setVisibility(View.GONE);
							linear_hide_edt_eligible_bags.setVisibility(View.GONE);
							btn_get_price.setText("Submit");
						} // close if
						else {
							linear_hide_edt_enter_willing_bags.setVisibility(View.VISIBLE);
							linear_hide_edt_eligible_bags.setVisibility(View.VISIBLE);
						} // close else
						
						// Shows the agency and price sections and hides the
						// rel_hide_btn_get_details area, which the failure paths below bring back.
						rel_layout_agency_name_selection.setVisibility(View.VISIBLE);
						rel_get_price.setVisibility(View.VISIBLE);
						rel_hide_btn_get_details.setVisibility(View.GONE);							
						addListToSpinner(spin_agency_name, agencyNameList);
					} // close if 
				} // close if				
				else {
					// An empty body shows the notice, hides the bag inputs and agency picker, and
					// shows the rel_hide_btn_get_details area again so the operator can check
					// again.
					Utils.showAlertDialog(GodownIssuingBags.this,"Info (Seed Distribution)","Server is updating please wait for sometime...",true);
					linear_hide_edt_enter_willing_bags.setVisibility(View.GONE);
					linear_hide_edt_eligible_bags.setVisibility(View.GONE);
					rel_layout_agency_name_selection.setVisibility(View.GONE);	
					rel_hide_btn_get_details.setVisibility(View.VISIBLE);																			
				} // close else
			} catch (Exception e) {
				// Any failure, including a null body, hides the agency and bag inputs and shows
				// the rel_hide_btn_get_details area again before showing the error text.
				linear_hide_edt_enter_willing_bags.setVisibility(View.GONE);
				linear_hide_edt_eligible_bags.setVisibility(View.GONE);
				rel_layout_agency_name_selection.setVisibility(View.GONE);	
				rel_hide_btn_get_details.setVisibility(View.VISIBLE);	
				if (errorTimeoutStr.length() == 0) {					
					Utils.showAlertDialog(GodownIssuingBags.this,"Info (Seed Distribution)","Server is updating please wait for sometime...",true);
				} else {
					Utils.showAlertDialog(GodownIssuingBags.this,"Info (Seed Distribution)",errorTimeoutStr,true);
				} // close else
			} // close catch
		} // close onPostExecute	
	} // close GetStockAgencyList	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back and Home both open GodownHomePage and consume the key; this method does not call
		// finish().
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) 
		{
			Utils.callNewActivity(GodownIssuingBags.this,GodownHomePage.class);
			return true;
		} // close if
		// Other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	} // close onKeyDown

} // close GodownIssuingBags
