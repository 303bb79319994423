/*
 * Collects a user registration form, fills its type-of-user, district and mandal spinners from
 * SOAP lookups, checks the entries and posts them to a SOAP registration service. Loading is a
 * chain: GetTypeOfUsers finishes in addTextToSpinnerUserType, which starts GetDistrictDataServer.
 * Its adapter and preset selection fire onItemSelected, which starts GetMandalDataServer. Every
 * task writes into shared fields (progressDialog, resultAsObj, errorTimeoutStr and the static
 * OPERATION_NAME/SOAP_ACTION) that its own onPostExecute reads back. Submission runs
 * validateRegDetails, then isNetworkConnectedProduct, then InsertRegDetails, with hitCounter
 * allowing one registration request in flight at a time.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * A single activity is the listener for all four spinners; onItemSelected tells them apart by
 * comparing the parent view, while its own onClick is empty because each button gets an anonymous
 * listener.
 */
public class UserRegistrationESeed extends Activity implements OnClickListener, OnItemSelectedListener
{
	/**
	 * Form inputs; validateRegDetails copies most of them into the *_str fields before the
	 * background upload, which reads those copies.
	 */
	EditText edt_name, edt_aadhar_id, edt_panid, edt_housenum, edt_street,
			edt_organization, edt_identity, edt_pin, edt_po, edt_bankacc,
			edt_bankname, edt_branch, edt_ifsc, edt_mobile,
			edt_alternative_moble, edt_land, edt_email, edt_uri, edt_username,
			edt_password, edt_re_pwd, edt_tin_number;
	/**
	 * Only the positions these spinners report are kept, in the spi_*_pstn fields, and validation
	 * treats position 0 as nothing chosen.
	 */
	Spinner spi_district, spi_mandal, spi_village,
			spi_typeuser;

	Button btn_submit, btn_back, btn_reset;

	/**
	 * request is rebuilt by each lookup task and soapRequest by the registration task.
	 */
	SoapObject request, soapRequest;
	/**
	 * resultAsObj is overwritten by whichever task last received a response body; each
	 * onPostExecute casts and inspects it.
	 */
	Object resultAsObj, soapResult;

	private static final String WSDL_TARGET_NAMESPACE = "http://seedSolution";
	private static String OPERATION_NAME = "";
	private static String SOAP_ACTION = "";

	SharedPreferences pref;
	/**
	 * Captured once when the views are set up, in yyyy-MM-dd HH:mm:ss form, and sent unchanged as
	 * "datetime" however long the form stays open.
	 */
	String dateTime;
	Cursor cur;
	TextView txt_state;
	private ProgressDialog progressDialog;
	/**
	 * Both sections are hidden at start; the bank values are sent as fixed placeholders rather
	 * than read from the bank fields.
	 */
	LinearLayout li_bank, li_village;
	/**
	 * Filled on the UI thread by validateRegDetails and read on the background thread by
	 * InsertRegDetails.
	 */
	String state_str, username_str, Password_str, Repassw_str,registered_user, aadhar_id_str,
			pan_id_str, name_str, street_str, identity_str, organization_str,
			house_no_str, Mobile_no_str, alternate_mbl_str;
	String email_str, uri_str, post_str, pin_str;

	/**
	 * Raw response rows, one SoapObject per child of each response body.
	 */
	List<SoapObject> Datalist_state, Datalist_district, Datalist_mandal,
			Datalist_village, dataRegList,Datalist_users, Datalist_panchayat;

	/**
	 * Code and name lists are parallel: index 0 holds a placeholder, so spinner position n maps to
	 * code list entry n.
	 */
	ArrayList<String> District_Names, District_code, Mandal_Names, Village_Names,
			Village_code,distCodesList, distNamesList, mandalCodesList, mandalNamesList, villageCodesList,
			villageNamesList, user_type_id,role_name_list;

	/**
	 * Stay "0" until a real (position > 0) choice is made in the matching spinner.
	 */
	String select_Dist_code = "0", select_MandalCode = "0",select_VillageCode = "0";
	String typeofuser_str;
	
	int spi_dist_pstn = 0, spi_manda_pstn = 0, spi_village_pstn = 0, spi_typeuser_pstn = 0;
	
	/**
	 * _msg and _status hold the last values parsed from the registration response.
	 */
	String districtCodePrefStr = null, mandalCodePrefStr = null, _msg="", _status="";
	/**
	 * Set only in the background catch blocks and read in onPostExecute catch blocks; it keeps its
	 * last value across tasks.
	 */
	String errorTimeoutStr = "";
	/**
	 * 0 means a registration may start; isNetworkConnectedProduct sets it to 1, and failure paths
	 * or the Ok button of a status "0" result set it back to 0.
	 */
	int hitCounter = 0;
	String roleIdPrefStr = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eseed_userregistration);
		// Preferences must be loaded before initializeViews, which reads the login district,
		// mandal and role id from them.
		pref = getApplicationContext().getSharedPreferences("seedPref", Context.MODE_PRIVATE);
		initializeViews();
	}

	private void initializeViews()
	{
		// Each value falls back to an empty string when the key is missing.
		districtCodePrefStr = pref.getString("Login_Dist", "");
		mandalCodePrefStr = pref.getString("Login_Mandal", "");
		roleIdPrefStr = pref.getString("Login_roleId", "");
		
		// The user-type task starts before the views are looked up; its onPostExecute runs later
		// on the UI thread, after this method has assigned the spinner fields.
		isNetworkConnected_Usertypes();

		edt_name = (EditText) findViewById(R.id.edt_registratioon_name);
		edt_aadhar_id = (EditText) findViewById(R.id.edt_registratioon_aadharid);
		edt_panid = (EditText) findViewById(R.id.edt_registratioon_panid);
		edt_housenum = (EditText) findViewById(R.id.edt_registratioon_housenum);
		edt_street = (EditText) findViewById(R.id.edt_registratioon_street);
		edt_organization = (EditText) findViewById(R.id.edt_registratioon_organization);
		edt_identity = (EditText) findViewById(R.id.edt_registratioon_identity_licence);
		edt_pin = (EditText) findViewById(R.id.edt_registratioon_pin);
		edt_po = (EditText) findViewById(R.id.edt_registratioon_po);
		edt_bankacc = (EditText) findViewById(R.id.edt_registratioon_bankaccount);
		edt_bankname = (EditText) findViewById(R.id.edt_registratioon_bankname);
		edt_branch = (EditText) findViewById(R.id.edt_registratioon_branch);
		edt_ifsc = (EditText) findViewById(R.id.edt_registratioon_ifsccode);
		edt_mobile = (EditText) findViewById(R.id.edt_registratioon_mobilenum);
		edt_alternative_moble = (EditText) findViewById(R.id.edt_registratioon_alternative_mobile);
		edt_land = (EditText) findViewById(R.id.edt_registratioon_landline);
		edt_email = (EditText) findViewById(R.id.edt_registratioon_emailid);
		edt_uri = (EditText) findViewById(R.id.edt_registratioon_uri);
		edt_username = (EditText) findViewById(R.id.edt_registratioon_userid);
		edt_password = (EditText) findViewById(R.id.edt_registratioon_password);
		edt_re_pwd = (EditText) findViewById(R.id.edt_registratioon_re_typep_assword);
		spi_district = (Spinner) findViewById(R.id.spi_registartion_district);
		spi_mandal = (Spinner) findViewById(R.id.spi_registartion_mandal);
		spi_village = (Spinner) findViewById(R.id.spi_registartion_village);
		spi_typeuser = (Spinner) findViewById(R.id.spi_registartion_typeofuser);
		spi_typeuser.setOnItemSelectedListener(this);
		btn_submit = (Button) findViewById(R.id.btn_registration_submit);
		btn_reset = (Button) findViewById(R.id.btn_registration_reset);
		btn_back = (Button) findViewById(R.id.btn_registratiojm_back);
		txt_state = (TextView) findViewById(R.id.edt_registratioonstate);
		edt_tin_number = (EditText) findViewById(R.id.edt_registratioon_tin_no);
		spi_district.setOnItemSelectedListener(this);

		li_bank = (LinearLayout) findViewById(R.id.Linear_bank);
		li_village = (LinearLayout) findViewById(R.id.li_village);
		// The village section starts hidden; addTextToSpinnerMandal hides it again when it locks
		// the mandal.
		li_bank.setVisibility(View.GONE);
		li_village.setVisibility(View.GONE);

		spi_mandal.setOnItemSelectedListener(this);
		spi_village.setOnItemSelectedListener(this);
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		txt_state.setText("Andhra Pradesh");
		dateTime = sdf.format(Calendar.getInstance().getTime());
		// Back returns to MenuActivity and closes this screen.
		btn_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(getApplicationContext(),MenuActivity.class);
				startActivity(intent);
				finish();
			}
		});
		// Reset relaunches this same activity and finishes the current one, which clears every
		// field and reloads all lookups.
		btn_reset.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(getApplicationContext(),UserRegistrationESeed.class);
				startActivity(intent);
				finish();
			}
		});
		btn_submit.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				validateRegDetails();
			}
		});
	}

	/**
	 * Copies the field texts first, then walks an else-if chain that stops at the first failed
	 * rule with a toast and usually focuses the bad field; only when every rule passes does it
	 * reach the network check and upload.
	 */
	protected void validateRegDetails()
	{

		state_str = txt_state.getText().toString().trim();
		username_str = edt_username.getText().toString().trim();
		Password_str = edt_password.getText().toString().trim();
		Repassw_str = edt_re_pwd.getText().toString().trim();
		aadhar_id_str = edt_aadhar_id.getText().toString().trim();
		pan_id_str = edt_panid.getText().toString().trim();

		name_str = edt_name.getText().toString().trim();
		identity_str = edt_identity.getText().toString().trim();
		organization_str = edt_organization.getText().toString().trim();
		house_no_str = edt_housenum.getText().toString().trim();
		street_str = edt_street.getText().toString().trim();
		pin_str = edt_pin.getText().toString().trim();
		post_str = edt_po.getText().toString().trim();
		Mobile_no_str = edt_mobile.getText().toString().trim();
		alternate_mbl_str = edt_alternative_moble.getText().toString().trim();
		email_str = edt_email.getText().toString().trim();
		uri_str = edt_uri.getText().toString().trim();

		if (edt_name.getText().toString().trim().length() == 0)
		{
			Toast.makeText(getApplicationContext(), "Please enter name", Toast.LENGTH_LONG).show();
			edt_name.requestFocus();
		}
		else 
			if (spi_typeuser_pstn == 0)
			{
				Toast.makeText(getApplicationContext(),"Please Select Type Of User",Toast.LENGTH_LONG).show();
			}
		else 
			if (spi_dist_pstn == 0)
			{
				Toast.makeText(getApplicationContext(), "Please Select District",Toast.LENGTH_LONG).show();
			}
		else 
			if (spi_manda_pstn == 0)
			{
				Toast.makeText(getApplicationContext(), "Please Select Mandal",Toast.LENGTH_LONG).show();
			}
		else if (aadhar_id_str.length() == 0)
		{
			Toast.makeText(getApplicationContext(), "Please Enter Aadhar",Toast.LENGTH_LONG).show();
			edt_aadhar_id.requestFocus();
		}
		else if (aadhar_id_str.length() > 0 && !Verhoeff.validateVerhoeff(aadhar_id_str))
		{
			edt_aadhar_id.requestFocus();
			Toast.makeText(getApplicationContext(), "Please Enter Valid Aadhar",Toast.LENGTH_LONG).show();
		}
		else if (pan_id_str.length() > 0 && !Utils.checkPanFormat(this, pan_id_str))
		{
			Toast.makeText(getApplicationContext(),"Please Enter Valid Pan Number",Toast.LENGTH_LONG).show();
		}
		else if (alternate_mbl_str.length() > 0 && alternate_mbl_str.length() != 10)
		{
			Toast.makeText(getApplicationContext(),"Please Enter Valid Mobile Number",Toast.LENGTH_LONG).show();
			edt_alternative_moble.requestFocus();
		}
		else if (organization_str.length() == 0)
		{
			Toast.makeText(getApplicationContext(), "please Enter Organisation",Toast.LENGTH_LONG).show();
			edt_organization.requestFocus();
		}
		else if (Mobile_no_str.length() == 0)
		{
			Toast.makeText(getApplicationContext(), "Please Enter Mobile Number",Toast.LENGTH_LONG).show();
			edt_mobile.requestFocus();
		}
		else if (edt_land.getText().length() != 0 && edt_land.getText().length() <= 9)
		{
			Toast.makeText(getApplicationContext(), "Please Enter Valid Landline Number",Toast.LENGTH_LONG).show();
			edt_land.requestFocus();
		}
		else if (Mobile_no_str.length() != 10)
		{
			Toast.makeText(getApplicationContext(), "Please Enter Valid Mobile Number",Toast.LENGTH_LONG).show();
			edt_mobile.requestFocus();
		}
		else if (email_str.length() == 0)
		{
			Toast.makeText(getApplicationContext(), "Please Enter Email",Toast.LENGTH_LONG).show();
			edt_email.requestFocus();
		}
		else if (!Utils.checkemailformat(this, email_str))
		{
			Toast.makeText(getApplicationContext(), "Please Enter Valid Email Address",Toast.LENGTH_LONG).show();
		}
		else if (username_str.length() == 0)
		{
			Toast.makeText(getApplicationContext(), "please Enter U serID",Toast.LENGTH_LONG).show();
			edt_username.requestFocus();
		}
		else if (Password_str.length() == 0)
		{
			Toast.makeText(getApplicationContext(), "please Enter Password",Toast.LENGTH_LONG).show();
			edt_password.requestFocus();
		}
		else if (!Password_str.equals(Repassw_str))
		{
			Toast.makeText(getApplicationContext(), "Password and Repassword Mismatch", Toast.LENGTH_LONG).show();
			edt_re_pwd.requestFocus();
		}
		else
		{
			// May start the upload; the result shows up later in a dialog.
			isNetworkConnectedProduct();
		}
	}

	/**
	 * Stores the new position, then, for a real choice, takes the code at the same index of the
	 * matching code list, e.g. district position 3 gives distCodesList.get(3).
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int pn, long id)
	{
		if (parent == spi_district)
		{
			spi_dist_pstn = pn;
			if (pn > 0)
			{
				select_Dist_code = distCodesList.get(pn);
				// Each district choice starts a fresh mandal load for the new select_Dist_code.
				isNetworkConnected_mandal();
			}
		}
		if (parent == spi_mandal)
		{
			spi_manda_pstn = pn;
			if (pn > 0)
			{
				select_MandalCode = mandalCodesList.get(pn);
				// For a role id other than "9" a connectivity check runs; role "9" skips it.
				if(!roleIdPrefStr.equalsIgnoreCase("9"))
				{
					isNetworkConnected_Panchayta();
				}
				
			}
		}
		if (parent == spi_village)
		{
			spi_village_pstn = pn;
			if (pn > 0)
			{
				// Village_code is filled only by GetVillageDataServer's onPostExecute.
				select_VillageCode = Village_code.get(pn);
			}
		}
		if (parent == spi_typeuser)
		{
			spi_typeuser_pstn = pn;
			if (pn > 0)
			{
				// The chosen id is sent as "Type_User" in the registration request.
				typeofuser_str = user_type_id.get(pn);
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		finish();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{
	}

	/**
	 * Show Result Alert
	 * */
	public void showResultAlert(String msg, Boolean status, String title,final String sucsess_status)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		if (status)
		{
			builder.setIcon(R.drawable.success);
		}
		else
		{
			builder.setIcon(R.drawable.fail);
		}
		builder.setMessage(msg).setCancelable(status)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
						if(sucsess_status.equalsIgnoreCase("0"))
						{
							hitCounter = 0;
						}
						else
						{
							Utils.callNewActivity(UserRegistrationESeed.this, UserRegistrationESeed.class);
							finish();
						}
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onClick(View v)
	{
	}

	/**
	 * Shows a toast and returns false when there is no active network. Otherwise it hides the
	 * keyboard and starts InsertRegDetails only if hitCounter is 0. It returns true even when a
	 * request already in flight stops a new one from starting.
	 */
	private boolean isNetworkConnectedProduct()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() == null)
		{
			Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
			return false;
		}
		else
		{
			Utils.callHideKeyBoard(UserRegistrationESeed.this);
			if(hitCounter == 0)
			{
				hitCounter = 1;
				new InsertRegDetails().execute();
			}
			return true;
		}

	}

	/**
	 * Starts the load chain; when offline neither user types nor districts load, since the
	 * district load is started from addTextToSpinnerUserType.
	 */
	private boolean isNetworkConnected_Usertypes()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() == null)
		{
			Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_SHORT).show();
			return false;
		}
		else
		{
			new GetTypeOfUsers().execute();
			return true;
		}

	}

	/**
	 * Posts the validated registration and shows the server's status and message in
	 * showResultAlert.
	 */
	class InsertRegDetails extends AsyncTask<String, String, String>
	{

		@Override
		public void onPreExecute()
		{
			// progressDialog is a shared field, so each task's dismiss calls reach whichever
			// dialog was created last.
			progressDialog = new ProgressDialog(UserRegistrationESeed.this);
			progressDialog.setMessage("Uploading...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		/**
		 * Builds the request from the strings validateRegDetails copied, with fixed values for
		 * state, village and the bank fields. It returns null, so the outcome reaches
		 * onPostExecute through resultAsObj, dataRegList and errorTimeoutStr.
		 */
		protected String doInBackground(String... params)
		{
			try
			{
				OPERATION_NAME = "registration";
				SOAP_ACTION = WSDL_TARGET_NAMESPACE + OPERATION_NAME;
				soapRequest = new SoapObject(WSDL_TARGET_NAMESPACE,
						OPERATION_NAME);

				soapRequest.addProperty("Name", name_str);
				soapRequest.addProperty("Aadhaar_ID", aadhar_id_str);
				soapRequest.addProperty("PAN_ID", pan_id_str);
				soapRequest.addProperty("Identity_LicenseNumber", identity_str);
				soapRequest.addProperty("Organisation", organization_str);
				soapRequest.addProperty("House_No", house_no_str);
				soapRequest.addProperty("Street_Locality", street_str);
				soapRequest.addProperty("State", "0");
				soapRequest.addProperty("District", select_Dist_code);
				soapRequest.addProperty("BlockorTehsil", select_MandalCode);
				soapRequest.addProperty("Village", "");
				soapRequest.addProperty("PO", post_str);
				soapRequest.addProperty("PIN", pin_str);
				soapRequest.addProperty("Bank_Account", "0");
				soapRequest.addProperty("Bank", "0");
				soapRequest.addProperty("Branch", "");
				soapRequest.addProperty("IFSC_Code", "0");
				soapRequest.addProperty("Type_User", typeofuser_str);
				soapRequest.addProperty("Mobile_Phone", Mobile_no_str);
				soapRequest.addProperty("Alternative_Mobile_Phone",alternate_mbl_str);
				// Landline is the one value read straight from its view here instead of from a
				// copied string.
				soapRequest.addProperty("Land_line",edt_land.getText().toString().trim());
				soapRequest.addProperty("emailid", email_str);
				soapRequest.addProperty("URI", uri_str);
				soapRequest.addProperty("Userid", username_str);
				// The password goes through Utils.md5 twice and then Utils.sha256; the retyped
				// password is sent through Utils.md5 once.
				soapRequest.addProperty("Password", Utils.sha256(Utils.md5(Utils.md5(Password_str))));
				soapRequest.addProperty("Retype_Password", Utils.md5(Repassw_str));
				soapRequest.addProperty("datetime", dateTime);
				soapRequest.addProperty("parameter1", "0");
				soapRequest.addProperty("parameter2", "0");
				soapRequest.addProperty("parameter3", "0");

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// The SOAP 1.1 envelope with the ksoap2 dotNet flag set is built the same way in
				// every task.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapRequest);

				HttpTransportSE androidHttpTransport = new HttpTransportSE("https://seedservice.example/EseedServices/services/RegNew?wsdl");
				// Blocks until the service answers; the response body is then read from
				// envelope.bodyIn.
				androidHttpTransport.call(SOAP_ACTION, envelope);

				resultAsObj = envelope.bodyIn;
				// Each child of the body is cast to SoapObject as one row; a child of another type
				// throws ClassCastException, which the catch below handles.
				if (((SoapObject) resultAsObj).getPropertyCount() > 0)
				{
					dataRegList = new ArrayList<SoapObject>();
					for (int i = 0; i < ((SoapObject) resultAsObj).getPropertyCount(); i++)
					{
						SoapObject rootElement = (SoapObject) ((SoapObject) resultAsObj).getProperty(i);
						dataRegList.add(rootElement);
					}
				}

			}

			catch (UnknownHostException e)
			{
				errorTimeoutStr = "Server is updating please wait for sometime...";
				hitCounter = 0;
			}
			catch (SocketTimeoutException e)
			{
				hitCounter = 0;
				errorTimeoutStr = "Server not responding.\nPlease try after sometime...";
			}
			catch (ClassCastException e)
			{
				errorTimeoutStr = "Sever updating please wait for sometime...";
				hitCounter = 0;
			}
			catch (Exception e)
			{
				errorTimeoutStr = e.toString();
				hitCounter = 0;
			}
			finally
			{
				progressDialog.dismiss();
			}
			return null;
		}

		/**
		 * If the call threw before assigning resultAsObj, the field holds an earlier task's body,
		 * or null on the first run, in which case the cast throws and the catch shows
		 * errorTimeoutStr or the generic message.
		 */
		@Override
		public void onPostExecute(String result)
		{
			progressDialog.dismiss();
			try
			{
				if (((SoapObject) resultAsObj).getPropertyCount() > 0)
				{
					// Rows are parsed only when the first one has a "status" property; the loop
					// keeps the last non-null status and msg, so rows with status "0" then "1"
					// leave _status as "1". "anyType{}" is how ksoap2 prints an empty element, so
					// it becomes "".
					if (dataRegList.get(0).getProperty("status") != null)
					{
						for (int i = 0; i < dataRegList.size(); i++)
						{
							if (dataRegList.get(i).getProperty("status") != null)
							{
								_status = dataRegList.get(i).getProperty("status").toString().trim();
								if (_status.equalsIgnoreCase("anyType{}")) {
									_status = "";
								}
							}
							if (dataRegList.get(i).getProperty("msg") != null) {
								_msg = dataRegList.get(i).getProperty("msg").toString().trim();
								if (_msg.equalsIgnoreCase("anyType{}")) {
									_msg = "";
								}
							}
						}
					}
					// Only "1" gets the success dialog; anything else, including "", gets the
					// failure icon, and _status still decides what Ok does.
					if (_status.equalsIgnoreCase("1"))
					{
						String msg = "Message:" + _msg;
						showResultAlert(msg, true, "Info", _status);
					}
					else
					{
						String msg = "Message:" + _msg;
						showResultAlert(msg, false, "Info", _status);
					}
				}
				else
				{
					hitCounter = 0;
					Utils.showAlertDialog(UserRegistrationESeed.this, "Info", "Server is updating please wait for sometime...", true);
				}
			}

			catch (Exception e)
			{
				progressDialog.dismiss();
				hitCounter = 0;
				if (errorTimeoutStr.length() == 0)
				{
					Utils.showAlertDialog(UserRegistrationESeed.this, "Info", "Server is updating please wait for sometime...", true);
				}
				else
				{
					Utils.showAlertDialog(UserRegistrationESeed.this, "Info", errorTimeoutStr, true);
				}
			}
		}
	}

	// Get Type Of Users
	private class GetTypeOfUsers extends AsyncTask<String, String, String>
	{

		@Override
		public void onPreExecute()
		{
			progressDialog = new ProgressDialog(UserRegistrationESeed.this);
			progressDialog.setMessage("Loading..");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();

		}

		/**
		 * Requests the user types allowed for the logged-in role id from preferences; the rows
		 * land in Datalist_users.
		 */
		@Override
		protected String doInBackground(String... params)
		{
			try
			{
				OPERATION_NAME = "getUsertype";
				SOAP_ACTION = WSDL_TARGET_NAMESPACE + OPERATION_NAME;
				request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);
				request.addProperty("roleid", roleIdPrefStr);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE("https://seedservice.example/EseedServices/services/GetUserType?wsdl");
				androidHttpTransport.call(SOAP_ACTION, envelope);

				resultAsObj = envelope.bodyIn;
				if (((SoapObject) resultAsObj).getPropertyCount() > 0)
				{
					Datalist_users = new ArrayList<SoapObject>();
					for (int i = 0; i < ((SoapObject) resultAsObj).getPropertyCount(); i++)
					{
						SoapObject rootElement = (SoapObject) ((SoapObject) resultAsObj).getProperty(i);
						Datalist_users.add(rootElement);
					}
				}
				else
				{
					// doInBackground runs off the main thread, so the empty-data toast is posted
					// with runOnUiThread.
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							Toast.makeText(UserRegistrationESeed.this,"Data not available Please try again",Toast.LENGTH_LONG).show();
						}
					});
				}
			}

			catch (UnknownHostException e)
			{
				errorTimeoutStr = "Server is updating please wait for sometime...";
			}
			catch (SocketTimeoutException e)
			{
				errorTimeoutStr = "Server not responding.\nPlease try after sometime...";
			}
			catch (ClassCastException e)
			{
				errorTimeoutStr = "Sever updating please wait for sometime...";
			}
			catch (Exception e)
			{
				errorTimeoutStr = e.toString();
			}
			finally
			{
				progressDialog.dismiss();
			}
			return null;

		}

		/**
		 * Builds user_type_id and role_name_list with "0"/"Select" at index 0, so rows (USERTYPE
		 * "3", name "A") and (USERTYPE "5", name "B") give ids [0,3,5] under names [Select,A,B]. A
		 * missing field becomes " ", which keeps the lists aligned.
		 */
		@Override
		public void onPostExecute(String result)
		{
			progressDialog.dismiss();
			try
			{
				if (((SoapObject) resultAsObj).getPropertyCount() > 0)
				{
					if (Datalist_users != null)
					{
						user_type_id = new ArrayList<String>();
						user_type_id.add("0");
						
						role_name_list = new ArrayList<String>();
						role_name_list.add("Select");
						
						for (int j = 0; j < Datalist_users.size(); j++)
						{
							String id = " ";
							
							if (Datalist_users.get(j).getProperty("USERTYPE") != null)
							{
								id = Datalist_users.get(j).getProperty("USERTYPE").toString().trim();
							}
							
							String name = " ";
							
							if (Datalist_users.get(j).getProperty("name") != null)
							{
								name = Datalist_users.get(j).getProperty("name").toString().trim();
							}
							user_type_id.add(id);
							role_name_list.add(name);
						}
					}
					// Reached only when the body had rows; it fills the spinner and moves the
					// chain on to districts.
					addTextToSpinnerUserType();
				}
			}
			catch (Exception e)
			{
				if (errorTimeoutStr.length() == 0)
				{
					Utils.showAlertDialog(UserRegistrationESeed.this, "Info", "Server is updating please wait for sometime...", true);
				}
				else
				{
					Utils.showAlertDialog(UserRegistrationESeed.this, "Info", errorTimeoutStr, true);
				}
			}
		}
	}

	/**
	 * Sets the type adapter when the id list is not empty, then starts the district load in either
	 * case.
	 */
	private void addTextToSpinnerUserType()
	{
		if (user_type_id.size() > 0)
		{
			ArrayAdapter<String> DataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,role_name_list);
			DataAdapter1.setDropDownViewResource(R.layout.spinner_text);
			spi_typeuser.setAdapter(DataAdapter1);
		}
		isNetworkConnected_District();
	}
	
	/**
	 * Same connectivity gate as the others; it starts GetDistrictDataServer only when a network is
	 * active.
	 */
	private boolean isNetworkConnected_District()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() == null)
		{
			Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_SHORT).show();
			return false;
		}
		else
		{
			new GetDistrictDataServer().execute();
			return true;
		}
	}

	// Get District Data
	private class GetDistrictDataServer extends AsyncTask<String, String, String>
	{
		@Override
		public void onPreExecute()
		{
			progressDialog = new ProgressDialog(UserRegistrationESeed.this);
			progressDialog.setMessage("Loading..");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		/**
		 * Requests the district list with a fixed id of "0" and keeps the rows in
		 * Datalist_district.
		 */
		@Override
		protected String doInBackground(String... params)
		{
			try
			{
				OPERATION_NAME = "getdist";
				SOAP_ACTION = WSDL_TARGET_NAMESPACE + OPERATION_NAME;
				request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);
				request.addProperty("id", "0");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE("https://seedservice.example/EseedServices/services/GetDistrict?wsdl");
				androidHttpTransport.call(SOAP_ACTION, envelope);

				resultAsObj = envelope.bodyIn;
				if (((SoapObject) resultAsObj).getPropertyCount() > 0)
				{
					Datalist_district = new ArrayList<SoapObject>();
					for (int i = 0; i < ((SoapObject) resultAsObj).getPropertyCount(); i++)
					{
						SoapObject rootElement = (SoapObject) ((SoapObject) resultAsObj).getProperty(i);
						Datalist_district.add(rootElement);
					}
				}
				else
				{
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							Toast.makeText(UserRegistrationESeed.this,"Data not available Please try again",Toast.LENGTH_LONG).show();
						}
					});
				}
			}

			catch (UnknownHostException e)
			{
				errorTimeoutStr = "Server is updating please wait for sometime...";
			}
			catch (SocketTimeoutException e)
			{
				errorTimeoutStr = "Server not responding.\nPlease try after sometime...";
			}
			catch (ClassCastException e)
			{
				errorTimeoutStr = "Sever updating please wait for sometime...";
			}
			catch (Exception e)
			{
				errorTimeoutStr = e.toString();
			}
			finally
			{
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
				// The district code list uses "Select" rather than "0" as its placeholder;
				// onItemSelected skips position 0, so the placeholder is never sent as a code.
				if (((SoapObject) resultAsObj).getPropertyCount() > 0 && Datalist_district != null)
				{
					distCodesList = new ArrayList<String>();
					distCodesList.add("Select");
					
					distNamesList = new ArrayList<String>();
					distNamesList.add("Select");
					
					for (int j = 0; j < Datalist_district.size(); j++)
					{
						String id = " ";
						if (Datalist_district.get(j).getProperty("dcode") != null)
						{
							id = Datalist_district.get(j).getProperty("dcode").toString().trim();
						}
						
						String name = " ";
						if (Datalist_district.get(j).getProperty("dname") != null) {
							name = Datalist_district.get(j).getProperty("dname").toString().trim();
						}
						distCodesList.add(id);
						distNamesList.add(name);
					}
					addTextToSpinnerDistrict();
				}
			}
			catch (Exception e)
			{
				if (errorTimeoutStr.length() == 0)
				{
					Utils.showAlertDialog(UserRegistrationESeed.this, "Info", "Server is updating please wait for sometime...", true);
				}
				else
				{
					Utils.showAlertDialog(UserRegistrationESeed.this, "Info", errorTimeoutStr, true);
				}
			}
		}
	}

	/**
	 * Fills the district spinner and, when roleIdPrefStr is non-null, selects the login district
	 * and disables the spinner. That selection fires onItemSelected, which sets select_Dist_code
	 * and loads the mandals. When the login code is not in the list, indexOf returns -1 and that
	 * value is passed to setSelection.
	 */
	private void addTextToSpinnerDistrict()
	{
		if(distCodesList.size() > 0 )
		{
			ArrayAdapter<String> DataAdapter1 = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_text, distNamesList);
			spi_district.setAdapter(DataAdapter1);
			if(roleIdPrefStr != null)
			{
				int pstn = distCodesList.indexOf(districtCodePrefStr);
				spi_district.setSelection(pstn);
				spi_district.setClickable(false);
				spi_district.setFocusable(false);
				spi_district.setEnabled(false);
			}
		}
	}
	
	/**
	 * Starts GetMandalDataServer only when a network is active, using the current
	 * select_Dist_code.
	 */
	private boolean isNetworkConnected_mandal()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() == null)
		{
			Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_SHORT).show();
			return false;
		}
		else
		{
			new GetMandalDataServer().execute();
			return true;
		}
	}

	// Get Mandal Data
	private class GetMandalDataServer extends AsyncTask<String, String, String>
	{
		@Override
		public void onPreExecute()
		{
			progressDialog = new ProgressDialog(UserRegistrationESeed.this);
			progressDialog.setMessage("Loading..");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		/**
		 * Asks for the mandals of select_Dist_code and stores the rows in Datalist_mandal.
		 */
		@Override
		protected String doInBackground(String... params)
		{
			try
			{
				OPERATION_NAME = "getmandal";
				SOAP_ACTION = WSDL_TARGET_NAMESPACE + OPERATION_NAME;
				request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);
				request.addProperty("district", select_Dist_code);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE("https://seedservice.example/EseedServices/services/GetMandal?wsdl");
				androidHttpTransport.call(SOAP_ACTION, envelope);

				resultAsObj = envelope.bodyIn;
				if (((SoapObject) resultAsObj).getPropertyCount() > 0)
				{
					Datalist_mandal = new ArrayList<SoapObject>();
					for (int i = 0; i < ((SoapObject) resultAsObj).getPropertyCount(); i++)
					{
						SoapObject rootElement = (SoapObject) ((SoapObject) resultAsObj).getProperty(i);
						Datalist_mandal.add(rootElement);
					}
				}
				else
				{
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							Toast.makeText(UserRegistrationESeed.this,"Data not available Please try again",Toast.LENGTH_LONG).show();
						}
					});
				}
			}

			catch (UnknownHostException e)
			{
				errorTimeoutStr = "Server is updating please wait for sometime...";
			}
			catch (SocketTimeoutException e)
			{
				errorTimeoutStr = "Server not responding.\nPlease try after sometime...";
			}
			catch (ClassCastException e)
			{
				errorTimeoutStr = "Sever updating please wait for sometime...";
			}
			catch (Exception e)
			{
				errorTimeoutStr = e.toString();
			}
			finally
			{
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
				// The non-short-circuit & evaluates both sides, which is harmless here since the
				// right side is only a null check.
				if (((SoapObject) resultAsObj).getPropertyCount() > 0& Datalist_mandal != null)
				{
					if (Datalist_mandal != null)
					{
						// The code list gets "0" as its placeholder at index 0 and the name list
						// "Select", keeping both aligned with spinner positions.
						mandalCodesList = new ArrayList<String>();
						mandalCodesList.add("0");
						
						mandalNamesList = new ArrayList<String>();
						mandalNamesList.add("Select");
						
						for (int j = 0; j < Datalist_mandal.size(); j++)
						{
							String id = " ";
							if (Datalist_mandal.get(j).getProperty("MCODE") != null)
							{
								id = Datalist_mandal.get(j).getProperty("MCODE").toString().trim();
							}
							
							String name = " ";
							if (Datalist_mandal.get(j).getProperty("MNAME") != null) {
								name = Datalist_mandal.get(j).getProperty("MNAME").toString().trim();
							}
							mandalCodesList.add(id);
							mandalNamesList.add(name);
						}
					}
					addTextToSpinnerMandal();
				}
			}
			catch (Exception e)
			{
				if (errorTimeoutStr.length() == 0)
				{
					Utils.showAlertDialog(UserRegistrationESeed.this, "Info", "Server is updating please wait for sometime...", true);
				}
				else
				{
					Utils.showAlertDialog(UserRegistrationESeed.this, "Info", errorTimeoutStr, true);
				}
			}
		}
	}

	/**
	 * Fills the mandal spinner; for any role id other than "9" it selects the login mandal,
	 * disables the spinner and hides the village section. Role "9" leaves the mandal free to
	 * choose, and each choice sets select_MandalCode through onItemSelected.
	 */
	private void addTextToSpinnerMandal()
	{
		if(mandalNamesList.size() > 0)
		{
			ArrayAdapter<String> DataAdapter2 = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_text, mandalNamesList);
			spi_mandal.setAdapter(DataAdapter2);
			if(roleIdPrefStr != null && !roleIdPrefStr.equalsIgnoreCase("9"))
			{
				int pstn = mandalCodesList.indexOf(mandalCodePrefStr);
				spi_mandal.setSelection(pstn);
				spi_mandal.setClickable(false);
				spi_mandal.setFocusable(false);
				spi_mandal.setEnabled(false);
				li_village.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Only reports connectivity, with a toast when offline; it does not start any task.
	 */
	private boolean isNetworkConnected_Panchayta()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() == null)
		{
			Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_SHORT).show();
			return false;
		}
		else
		{
			return true;
		}

	}
	
	/**
	 * Loads the villages for the chosen district and mandal into Village_code and
	 * villageNamesList, the lists onItemSelected reads for spi_village.
	 */
	@SuppressWarnings("unused")
	private class GetVillageDataServer extends AsyncTask<String, String, String>
	{

		@Override
		public void onPreExecute()
		{
			progressDialog = new ProgressDialog(UserRegistrationESeed.this);
			progressDialog.setMessage("Loading..");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();

		}

		@Override
		protected String doInBackground(String... params)
		{
			try
			{
				OPERATION_NAME = "getvillage";
				SOAP_ACTION = WSDL_TARGET_NAMESPACE + OPERATION_NAME;
				request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

				request.addProperty("distcode", select_Dist_code);
				request.addProperty("mandalcode", select_MandalCode);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE("https://seedservice.example/EseedServices/services/GetVillage?wsdl");
				androidHttpTransport.call(SOAP_ACTION, envelope);

				resultAsObj = envelope.bodyIn;
				if (((SoapObject) resultAsObj).getPropertyCount() > 0)
				{
					Datalist_panchayat = new ArrayList<SoapObject>();
					for (int i = 0; i < ((SoapObject) resultAsObj).getPropertyCount(); i++)
					{
						SoapObject rootElement = (SoapObject) ((SoapObject) resultAsObj).getProperty(i);
						Datalist_panchayat.add(rootElement);
					}
				}
				else
				{
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							Toast.makeText(UserRegistrationESeed.this,"Data not available Please try again",Toast.LENGTH_LONG).show();
						}
					});
				}
			}

			catch (UnknownHostException e)
			{
				errorTimeoutStr = "Server is updating please wait for sometime...";
			}
			catch (SocketTimeoutException e)
			{
				errorTimeoutStr = "Server not responding.\nPlease try after sometime...";
			}
			catch (ClassCastException e)
			{
				errorTimeoutStr = "Sever updating please wait for sometime...";
			}
			catch (Exception e)
			{
				errorTimeoutStr = e.toString();
			}
			finally
			{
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
				// Like the mandal task, it builds parallel lists with placeholder index 0 before
				// filling the spinner.
				if (((SoapObject) resultAsObj).getPropertyCount() > 0
						& Datalist_panchayat != null)
				{
					if (Datalist_panchayat != null)
					{
						Village_code = new ArrayList<String>();
						Village_code.add("0");
						
						villageNamesList = new ArrayList<String>();
						villageNamesList.add("Select");
						
						for (int j = 0; j < Datalist_panchayat.size(); j++)
						{
							String id = " ";
							if (Datalist_panchayat.get(j).getProperty("VCODE") != null)
							{
								id = Datalist_panchayat.get(j).getProperty("VCODE").toString().trim();
							}
							
							String name = " ";
							if (Datalist_panchayat.get(j).getProperty("VNAME") != null) {
								name = Datalist_panchayat.get(j).getProperty("VNAME").toString().trim();
							}
							Village_code.add(id);
							villageNamesList.add(name);
						}
					}
					addTextToSpinnerVillage();
				}
			}
			catch (Exception e)
			{
				if (errorTimeoutStr.length() == 0)
				{
					Utils.showAlertDialog(UserRegistrationESeed.this, "Info", "Server is updating please wait for sometime...", true);
				}
				else
				{
					Utils.showAlertDialog(UserRegistrationESeed.this,"Info", errorTimeoutStr, true);
				}
			}

		}
	}

	/**
	 * Sets the adapter when the code list has entries; notifyDataSetChanged refreshes the new
	 * adapter's views.
	 */
	private void addTextToSpinnerVillage()
	{
		if (Village_code.size() > 0)
		{
			ArrayAdapter<String> DataAdapter3 = new ArrayAdapter<String>(
					getApplicationContext(), R.layout.spinner_text, villageNamesList);
			spi_village.setAdapter(DataAdapter3);
			DataAdapter3.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back and home key codes both open MenuActivity and close this screen; returning true
		// stops the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)|| (keyCode == KeyEvent.KEYCODE_HOME))
		{
			startActivity(new Intent(getApplicationContext(),MenuActivity.class));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
