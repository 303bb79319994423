/*
 * Records a seed stock receipt against the user's district, mandal, village and godown, which are
 * read from shared preferences. On start the screen loads the crop list, then the agency list,
 * then the transaction types, each task starting the next from its onPostExecute. Picking a crop
 * loads its sub-products, and picking a sub-product loads its varieties; each pick stores its
 * spinner position and code in fields. Submit checks the form in a fixed order and sends one
 * insert request. The SOAP tasks share progressDialog, request, resultas and errorTimeoutStr, so
 * they depend on running one after another rather than side by side.
 */
package com.org.nic.dkrishi.bio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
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
import java.util.Date;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * This Class is Used For Insert DaTa for Stock entry
 * 
 */
public class StockEntry extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener{

	/**
	 * Each task's onPreExecute replaces this with a new dialog, so every later dismiss call
	 * reaches whichever dialog was created last.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Date held by the picker, seeded with today in initializeViews. month is zero-based as in
	 * Calendar, so it is formatted as month + 1.
	 */
	int year, month, day;
	/**
	 * Selected spinner positions. Row 0 of every spinner is a placeholder, and
	 * validateStockEntryDetails treats position 0 as "not chosen".
	 */
	int transaction_pstn = 0, crop_pstn = 0, variety_pstn = 0, sub_variey_pstn = 0, spin_agency_namePtn = 0;
	/**
	 * Agency code at the chosen position of agencyCodeList, sent as SupplyAgency.
	 */
	String selected_spin_agency_name_code = "";
	/**
	 * Set once in initializeViews as "yyyy-MM-dd HH:mm:ss" and sent as InsertedDate, so it records
	 * when the screen opened, not when Submit was pressed.
	 */
	String dateTime ;
	
	/**
	 * Device id when Utils.permission is 1, otherwise the empty string; sent as imeno.
	 */
	String IMEI ; 
	
	Button btn_submit,btn_refresh, btn_date_of_seed_recieved ;
	Spinner spn_ptransactiontype,list_crop,list_variety,list_manufacture ;
	TextView txt_measuring_units;
	LinearLayout li_sub_variety ;
	EditText edt_commidity,edt_measingunits,edt_product_function,edt_qty_recd_in_bags_product_infor,edt_vehicle_no_product_infor;
	EditText edt_batch_no_product_infor,	edt_agency_name_infor_category,edt_packagesize  ;
	
	SharedPreferences pref; 
	
	/**
	 * Filled from the seedPref preferences in onCreate. _District is sent as the "Active"
	 * parameter of the product, sub-product and variety calls.
	 */
	String registered_username, Selected_mandal, selected_village, selected_district, selected_godown, _District ;
	
	/**
	 * Parallel lists: each code list lines up index for index with its name list. Index 0 holds
	 * the placeholder ("0" or " "), so a spinner position can be used directly as an index into
	 * the matching code list.
	 */
	ArrayList<String> product_list,sub_product_list,variety_id_list,variety_units_list;
	ArrayList<String> product_name_list,sub_product_name_list,variety_name_list;
	
	
	/**
	 * transaction_type_id lines up with transatio_name_list, with "0" at index 0 for the
	 * placeholder row.
	 */
	List<String> transaction_type_id;
	/**
	 * Raw response rows. Datalist_subproduct is filled by GetTransactionType, GetSubProduct and
	 * GetVariety alike, so it holds whichever of those finished last.
	 */
	List<SoapObject> Datalist_product,Datalist_subproduct;
	List<String> transatio_name_list;
	/**
	 * Form values read in validateStockEntryDetails and codes stored by onItemSelected.
	 * InsertProductInformation reads them all when it builds its request.
	 */
	String 	measuringunits_per_kg,
  date_of_recieved_str,Selected_variety_code,Selected_sub_variety,
  quantity_recoeved_str  ,Selected_crop_code,transactionTypeCodeStr, 
  vehicle_no_str,Date_insertion,
 Agencies_name_str,batch_no_str;
	/**
	 * request is rebuilt by each load task; soapRequest is used only by the insert.
	 */
	SoapObject request,soapRequest;
	/**
	 * resultas holds the body of the last load call and is read again in that task's
	 * onPostExecute. soapResult holds the insert reply and stays null if the call threw.
	 */
	Object resultas;
	Object soapResult;
	ArrayList<String>  agencyNameList,agencyCodeList;
	Spinner spin_agency_name,spi_product_sub_variety;
	/**
	 * Static and overwritten by every task just before its call, so each value belongs to the task
	 * that ran last.
	 */
	private static String SOAP_ACTION, OPERATION_NAME ;
	static final int DATE_DIALOG_ID = 1;
	/**
	 * Submit gate. 0 lets isNetworkConnectedProduct start an insert; it is set to 1 when an insert
	 * starts. Only the failure paths set it back to 0, and after a success the screen is
	 * restarted.
	 */
	int hitCounter = 0 ;
	String remainingStockDetailsStr = "0";
	/**
	 * errorTimeoutStr is set in the background catch blocks and read in onPostExecute. When it is
	 * empty, the generic "Server is updating" text is shown instead.
	 */
	String errorTimeoutStr = "", Errorstr = "" ;
	
	
	// Initializing the saved date details
		private DatePickerDialog.OnDateSetListener  mDateSetListenerid = new DatePickerDialog.OnDateSetListener() {
			// date1 is today at midnight. The same calendar, with its time still zeroed, then gets
			// the picked year, month and day, so an equal result means the same day. Today and
			// earlier days are accepted through updateid; later days raise an alert, and the
			// button text and Date_insertion keep their previous values.
			public void onDateSet(DatePicker view, int yearvalue,
					int monthOfYear, int dayOfMonth) {
				year = yearvalue;
				month = monthOfYear;
				day = dayOfMonth;
				Calendar cal=Calendar.getInstance();
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				Date date1 = cal.getTime();
				cal.getTimeInMillis();
				
				// Only the date fields change here, so date2 compares with date1 on the day alone.
				cal.set(Calendar.YEAR, year);
				cal.set(Calendar.MONTH, month);
				cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				
				Date date2= cal.getTime();
				// A past day is accepted as well as today. For example, picking yesterday gives
				// date2 before date1, so updateid runs.
				if(date2.before(date1))
				{
					updateid();
					System.err.println("Date specified ["+date2+"] is before today ["+date1+"]");
				}
				else 
				{
					if(date1.equals(date2)){
						updateid();
					}else{
						Utils.showAlertDialog(StockEntry.this, "Alert",
								"Selected Date is greater than todays date",
								false);
					}
					
				}
			}
		};
		
		/**
		 * Preferences are read before initializeViews because initializeViews starts GetProduct,
		 * which sends _District.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.stock_entry);
			
			 // Keys that are missing come back as "", and "" is then sent in the requests.
			 pref = getApplicationContext().getSharedPreferences("seedPref", Context.MODE_PRIVATE);
			registered_username = pref.getString("userid", "");
			Selected_mandal = pref.getString("mandal", "");
			selected_village = pref.getString("village", "");
			selected_district = pref.getString("district", "");
			selected_godown = pref.getString("godownid", "");
			_District = pref.getString("Login_Dist", "");
			
			initializeViews();
		}
		
		@SuppressLint("MissingPermission")
		private void initializeViews() {
			btn_submit = (Button) findViewById(R.id.btn_product_infor_submit);
			edt_commidity = (EditText) findViewById(R.id.edt_product_infor_commidity);
			edt_measingunits = (EditText) findViewById(R.id.edt_product_infor_units_quantity);
			edt_packagesize = (EditText) findViewById(R.id.edt_product_packagesize);
			edt_product_function = (EditText) findViewById(R.id.edt_product_function);

			list_crop = (Spinner) findViewById(R.id.lst_crop_product_infor);
			list_crop.setOnItemSelectedListener(this);

			list_variety = (Spinner) findViewById(R.id.lst_variety_product_infor);
			list_variety.setOnItemSelectedListener(this);

			list_manufacture = (Spinner) findViewById(R.id.lst_manufacture_product_infor);
			
			btn_date_of_seed_recieved = (Button) findViewById(R.id.btn_date_of_seed_recieved);
			edt_qty_recd_in_bags_product_infor = (EditText) findViewById(R.id.edt_qty_recd_in_bags_product_infor);
			edt_vehicle_no_product_infor = (EditText) findViewById(R.id.edt_vehicle_no_product_infor);
			edt_batch_no_product_infor = (EditText) findViewById(R.id.edt_batch_no_product_infor);
			edt_agency_name_infor_category = (EditText) findViewById(R.id.edt_agency_name_infor_category);
			li_sub_variety = (LinearLayout) findViewById(R.id.li_sub_variety);
			
			spn_ptransactiontype = (Spinner) findViewById(R.id.spn_transaction_type);
			spn_ptransactiontype.setOnItemSelectedListener(this);
			
			// The device id is read only when Utils.permission equals 1; otherwise an empty string
			// is sent as imeno.
			if (Utils.permission==1) {
				TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				 IMEI = mngr.getDeviceId();
			} else {
				IMEI="";
			}

			spi_product_sub_variety = (Spinner) findViewById(R.id.lst_variety__subproduct_infor);
			spi_product_sub_variety.setOnItemSelectedListener(this);
			
			spin_agency_name = (Spinner) findViewById(R.id.spin_agency_name);
			spin_agency_name.setOnItemSelectedListener(this);

		
			// Set hint text
			btn_date_of_seed_recieved.setHint(Html
					.fromHtml("<font color='#000000'>Change Date</font> "));
			// Date
			final Calendar newcal = Calendar.getInstance();
			// The picker values start at today, but the button text stays empty until a date is
			// confirmed in the picker.
			year = newcal.get(Calendar.YEAR);
			month = newcal.get(Calendar.MONTH);
			day = newcal.get(Calendar.DAY_OF_MONTH);

			//Time
			
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			Calendar c = Calendar.getInstance();
			String formattedDate = sdf.format(c.getTime());
			
				// For example, a zero-based month of 0 becomes pad(1), which is "01".
				dateTime = pad(year) + "-" + pad(month + 1) + "-" + pad(day)
					+ " "+ formattedDate;
			
			
			// Starts a fresh copy of this screen and finishes this one, so every list reloads and
			// every field and counter resets.
			btn_refresh = (Button) findViewById(R.id.btn_refresh);
			btn_refresh.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),
							StockEntry.class);
					startActivity(intent);
					finish();
				}
			});
			
			btn_submit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// All checks and the network call start here; nothing is sent unless every
					// check passes.
					validateStockEntryDetails();
				}
			});

			btn_date_of_seed_recieved.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// showDialog goes through onCreateDialog with this id.
					showDialog(DATE_DIALOG_ID);

				}
			});
			
			// Starts the chain: products, then agencies, then transaction types.
			isNetworkConnected_Product_mst();
			// Bound after the load chain starts. GetVariety's onPostExecute, which writes to it,
			// can only run on the UI thread after this method returns.
			txt_measuring_units = (TextView) findViewById(R.id.txt_measuring_units);
		}

		/**
		 * Reads the text fields, then runs the checks in order and shows a toast for the first one
		 * that fails. When all pass it hands over to isNetworkConnectedProduct. The received date
		 * is read from the button text, which only updateid fills, so passing that check also
		 * means Date_insertion is set.
		 */
		protected void validateStockEntryDetails() {
			date_of_recieved_str = btn_date_of_seed_recieved.getText().toString()
					.trim();
			measuringunits_per_kg = edt_measingunits.getText().toString()
					.trim();
			quantity_recoeved_str = edt_qty_recd_in_bags_product_infor.getText()
					.toString().trim();

			vehicle_no_str = edt_vehicle_no_product_infor.getText().toString()
					.trim();

			Agencies_name_str = edt_agency_name_infor_category.getText()
					.toString().trim();
			batch_no_str = edt_batch_no_product_infor.getText().toString()
					.trim();
			// The three cascading spinners are checked first, from crop down to variety.
			if (crop_pstn == 0) {
				Toast.makeText(getApplicationContext(),
						"Please Select Crop Type", Toast.LENGTH_LONG).show();
			} else if (variety_pstn == 0) {
				Toast.makeText(getApplicationContext(),
						"Please Select Seed Name", Toast.LENGTH_LONG).show();
			
			} else if (sub_variey_pstn == 0) {
				Toast.makeText(getApplicationContext(),
						"Please Select  Seed Variety ", Toast.LENGTH_LONG).show();
			} else if (date_of_recieved_str.length() == 0) {
				Toast.makeText(getApplicationContext(),
						"Please Enter Recieved date", Toast.LENGTH_LONG)
						.show();
			} else if (quantity_recoeved_str.length() == 0) {
				Toast.makeText(getApplicationContext(),
						"Please Enter Quantity Recieved", Toast.LENGTH_LONG)
						.show();
			} else if (vehicle_no_str.length() == 0) {
				Toast.makeText(getApplicationContext(),
						"Please Enter Vehicle Number", Toast.LENGTH_LONG).show();
			} else if (batch_no_str.length() == 0) {
				Toast.makeText(getApplicationContext(),
						"Please Enter Lot. No.", Toast.LENGTH_LONG).show();
			} else if (batch_no_str.equalsIgnoreCase("0")) {
				Toast.makeText(getApplicationContext(),
						"Please Enter valid Lot. No.", Toast.LENGTH_LONG)
						.show();
			} else if (spin_agency_namePtn == 0) {
				Toast.makeText(getApplicationContext(), "Select Agencies Name",
						Toast.LENGTH_LONG).show();
			} else if (transaction_pstn == 0) {
				Toast.makeText(getApplicationContext(),
						"Please Select Transaction Type", Toast.LENGTH_LONG)
						.show();
			} else {
				isNetworkConnectedProduct();
			}
		}
/**
 * Each spinner's position is kept in its own field, and a code is copied from the matching list
 * only for positions above 0. The checks are separate ifs, and each one matches only its own
 * spinner.
 */
@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
	long id) {

	
	if (parent == spin_agency_name) {
		spin_agency_namePtn = position;
		// The code is taken from agencyCodeList at the same index, which lines up because of the
		// "0" placeholder at index 0.
		if (spin_agency_namePtn > 0) {
			selected_spin_agency_name_code = agencyCodeList.get(position)
					.toString();

		} else {
			spin_agency_namePtn = 0;
		}
	}

	if (parent == list_crop) {
		crop_pstn = position;
		// Stores the crop code and reloads the sub-products. isNetworkConnected_SubProduct first
		// empties the lists for the lower two spinners.
		if (position > 0) {
			Selected_crop_code = product_list.get(position).toString();

			isNetworkConnected_SubProduct();
		}

	}
	if (parent == list_variety) {

    	variety_pstn = position;
		if (position > 0) {
			// The code comes from sub_product_list, which fills the list_variety spinner. It is
			// sent later as SeedVariety.
			Selected_variety_code = sub_product_list.get(position).toString();

			isNetworkConnected_Variety();
		}


	}
	if (parent == spi_product_sub_variety) {

		sub_variey_pstn = position;
		// variety_id_list and variety_units_list line up with the names. For example, picking the
		// row whose units are "Kg" gives the label "Measuring Units( in Kg)".
		if (position > 0) {
			Selected_sub_variety = variety_id_list.get(position).toString().trim();
			txt_measuring_units.setText("Measuring Units( in "+variety_units_list.get(position)+")");

		}

	}


	if (parent == spn_ptransactiontype) {
		transaction_pstn = position;
		// The code is trimmed here, although it was already trimmed when the list was built.
		if (position > 0) {
			transactionTypeCodeStr = transaction_type_id.get(position)
					.toString().trim();

		}

	}

}



/**
 * Required by View.OnClickListener. Each button has its own anonymous listener, so this is never
 * the handler for them.
 */
@Override
public void onClick(View v){}


@Override
public void onNothingSelected(AdapterView<?> parent) {

}

/**
 * Called once the activity is already being destroyed.
 */
@Override
protected void onDestroy() {
	super.onDestroy();
	finish();
}

/**
 * Builds the date picker for DATE_DIALOG_ID and wires it to mDateSetListenerid.
 */
@Override
protected Dialog onCreateDialog(int id) {
	switch (id) {
		case DATE_DIALOG_ID:
			// The dialog opens on the year, month and day fields, which
			// start at today in initializeViews.
			return new DatePickerDialog(this, mDateSetListenerid, year, month, day);
	}
	// No other dialog id is handled.
	return null;
}


/**
 * Last link of the start-up chain, started by GetAgencyList. It asks for the active transaction
 * types and fills the transaction spinner.
 */
private class GetTransactionType extends
AsyncTask<String, String, String> {

@Override
public void onPreExecute() {
	progressDialog = new ProgressDialog(StockEntry.this);
	progressDialog.setMessage("Loading..");
	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	progressDialog.setCancelable(false);
	progressDialog.show();
}

@Override
protected String doInBackground(String... args) {

	try {
		OPERATION_NAME = "gettransactiontype";
		SOAP_ACTION = "http://seedSolution" + OPERATION_NAME;
		request = new SoapObject("http://seedSolution", OPERATION_NAME);
		// The constant "Y" is sent here, not the district.
		request.addProperty("active", "Y");

		Log.i("my request", request.toString());
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// Sets the envelope to the .NET encoding style of ksoap2.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				"https://eseed.ap.gov.in/EseedServices/services/GetTransactionType?wsdl");
		androidHttpTransport.call(SOAP_ACTION, envelope);
		resultas = envelope.bodyIn;
		// Each top-level property of the body is one row. doInBackground runs off the UI thread,
		// so the toast is posted through runOnUiThread.
		if (((SoapObject) resultas).getPropertyCount() > 0) {
			Datalist_subproduct = new ArrayList<SoapObject>();
			for (int i = 0; i < ((SoapObject) resultas)
					.getPropertyCount(); i++) {
				SoapObject object = (SoapObject) ((SoapObject) resultas)
						.getProperty(i);
				Datalist_subproduct.add(object);

			}
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(StockEntry.this,
							"Data not available Please try again",
							Toast.LENGTH_LONG).show();
				}
			});
		}
	} catch (UnknownHostException e) {
		// Each failure only stores a message; the message is shown by onPostExecute, whose cast
		// then fails and reaches its catch.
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
public void onPostExecute(String result) {
	progressDialog.dismiss();
	try {
		// When the call threw, resultas may be null or not a SoapObject. The cast or call then
		// throws, and the catch shows errorTimeoutStr.
		if (((SoapObject) resultas)
				.getPropertyCount() > 0) {
			if (Datalist_subproduct != null) {
				// Placeholder rows go first so that spinner positions match list indexes.
				transatio_name_list = new ArrayList<String>();
				transatio_name_list.add("Select Transaction type");

				transaction_type_id = new ArrayList<String>();
				transaction_type_id.add("0");

				for (int i = 0; i < Datalist_subproduct.size(); i++) {

					String type, transatio_name;

					// A row without the property still adds " ", which keeps names and ids in
					// step.
					type = " ";
					transatio_name = " ";

					if (Datalist_subproduct.get(i).getProperty(
							"type") != null) {
						type = Datalist_subproduct.get(i).getProperty(
								"type").toString().trim();

					}
					if (Datalist_subproduct.get(i).getProperty(
							"transactionname") != null) {
						transatio_name = Datalist_subproduct.get(i)
								.getProperty("transactionname")
								.toString().trim();

					}
					transatio_name_list.add(transatio_name);
					transaction_type_id.add(type);

				}
				
				// Only called when rows were returned, so an empty reply leaves the spinner with
				// no adapter.
				addspinnertransaction();
			}
		}

	} catch (Exception e) {
		if (errorTimeoutStr.length() == 0) {
			Utils.showAlertDialog(StockEntry.this, "Info",
					"Server is updating please wait for sometime...", true);
		} else {
			Utils.showAlertDialog(StockEntry.this, "Info", errorTimeoutStr,
					true);
		}
	}
}
};
//from Product_MST
private class GetProduct extends
AsyncTask<String, String, String> {
/**
 * Loads the crop list when the screen starts and fills list_crop.
 */
@Override
public void onPreExecute() {
	progressDialog = new ProgressDialog(StockEntry.this);
	progressDialog.setMessage("Loading..");
	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	progressDialog.setCancelable(false);
	progressDialog.show();
}

@Override
protected String doInBackground(String... args) {

	try {
		OPERATION_NAME = "getproduct";
		SOAP_ACTION = "http://seedSolution" + OPERATION_NAME;
		request = new SoapObject("http://seedSolution", OPERATION_NAME);
		// Sends the login district under the "Active" name.
		request.addProperty("Active", _District);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				"https://eseed.ap.gov.in/EseedServices/services/GetProduct_new?wsdl");
		androidHttpTransport.call(SOAP_ACTION, envelope);
		resultas = envelope.bodyIn;
		if (((SoapObject) resultas).getPropertyCount() > 0) {
			Datalist_product = new ArrayList<SoapObject>();
			for (int i = 0; i < ((SoapObject) resultas)
					.getPropertyCount(); i++) {
				SoapObject object = (SoapObject) ((SoapObject) resultas)
						.getProperty(i);
				Datalist_product.add(object);

			}

		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(StockEntry.this,
							"Data not available Please try again",
							Toast.LENGTH_LONG).show();
				}
			});
		}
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
public void onPostExecute(String result) {
	progressDialog.dismiss();
	try {
		if (((SoapObject) resultas)
				.getPropertyCount() > 0) {
			if (Datalist_product != null) {
				product_list = new ArrayList<String>();
				// "0" and "Select" sit at index 0, and validateStockEntryDetails rejects that row.
				product_list.add("0");

				product_name_list = new ArrayList<String>();
				product_name_list.add("Select");

				for (int i = 0; i < Datalist_product.size(); i++) {

					String code, name;

					code = " ";
					name = " ";

					// A missing productcode or name stays " ", so the two lists still line up.
					if (Datalist_product.get(i).getProperty(
							"productcode") != null) {
						code = Datalist_product.get(i).getProperty(
								"productcode").toString().trim();

					}
					if (Datalist_product.get(i).getProperty("name") != null) {
						name = Datalist_product.get(i)
								.getProperty("name").toString()
								.trim();

					}
					product_list.add(code);
					product_name_list.add(name);

				}

			}

			// Shows the names; addspinner checks the list size again first.
			addspinner();
		}
		// The agency load starts after every reply that does not throw here, even one with no
		// products. An exception stops the chain at this point.
		new GetAgencyList().execute();
	} catch (Exception e) {
		if (errorTimeoutStr.length() == 0) {
			Utils.showAlertDialog(StockEntry.this, "Info",
					"Server is updating please wait for sometime...", true);
		} else {
			Utils.showAlertDialog(StockEntry.this, "Info", errorTimeoutStr,
					true);
		}
	}
}
	};	


private class GetAgencyList extends
AsyncTask<String, String, String> {
/**
 * This field shadows the activity field of the same name, so agency rows never replace the product
 * rows.
 */
List<SoapObject> Datalist_product;

@Override
public void onPreExecute() {
	progressDialog = new ProgressDialog(StockEntry.this);
	progressDialog.setMessage("Loading Agency Details...");
	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	progressDialog.setCancelable(false);
	progressDialog.show();
}

@Override
protected String doInBackground(String... args) {

	try {
		OPERATION_NAME = "getAgencyList";
		SOAP_ACTION = "http://seedSolution" + OPERATION_NAME;
		// No properties are added; the whole agency list is requested.
		request = new SoapObject("http://seedSolution", OPERATION_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
			
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				"https://eseed.ap.gov.in/EseedServices/services/GetAgencyList?wsdl");
		androidHttpTransport.call(SOAP_ACTION, envelope);
		resultas = envelope.bodyIn;
		if (((SoapObject) resultas)
				.getPropertyCount() > 0) {
			Datalist_product = new ArrayList<SoapObject>();
			for (int i = 0; i < ((SoapObject) resultas)
					.getPropertyCount(); i++) {
				SoapObject object = (SoapObject) ((SoapObject) resultas)
						.getProperty(i);
				Datalist_product.add(object);

			}

		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(StockEntry.this,
							"Data not available Please try again",
							Toast.LENGTH_LONG).show();
				}
			});
		}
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
public void onPostExecute(String result) {
	progressDialog.dismiss();
	try {
		if (((SoapObject) resultas)
				.getPropertyCount() > 0) {
			if (Datalist_product != null) {

				// "Select Agency" and code "0" fill index 0, which keeps the names and codes in
				// line with spinner positions.
				agencyNameList = new ArrayList<String>();
				agencyNameList.add("Select Agency");
				agencyCodeList = new ArrayList<String>();
				agencyCodeList.add("0");

				for (int i = 0; i < Datalist_product.size(); i++) {
					String code, name;

					code = " ";
					name = " ";
					if (Datalist_product.get(i).getProperty(
							"code") != null) {
						code = Datalist_product.get(i).getProperty(
								"code").toString().trim();

					}
					if (Datalist_product.get(i).getProperty(
							"name") != null) {
						name = Datalist_product.get(i).getProperty(
								"name").toString().trim();

					}
					agencyCodeList.add(code);
					agencyNameList.add(name);

				}

			}

			// The names go to spin_agency_name through Utils.assignArrayAdpToSpin.
			Utils.assignArrayAdpToSpin(StockEntry.this, agencyNameList,
					spin_agency_name);
			// Transaction types are loaded only when agencies were returned.
			isNetworkConnected_transaction();

		}

	} catch (Exception e) {
		if (errorTimeoutStr.length() == 0) {
			Utils.showAlertDialog(StockEntry.this, "Info",
					"Server is updating please wait for sometime...", true);
		} else {
			Utils.showAlertDialog(StockEntry.this, "Info", errorTimeoutStr,
					true);
		}
	}
}
};



//from subProduct
private class GetSubProduct extends
AsyncTask<String, String, String> {
/**
 * Runs after a crop is picked and fills list_variety with that crop's sub-products.
 */
@Override
public void onPreExecute() {

	progressDialog = new ProgressDialog(StockEntry.this);
	progressDialog.setMessage("Loading..");
	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	progressDialog.setCancelable(false);
	progressDialog.show();
}

@Override
protected String doInBackground(String... args) {

	try {
		OPERATION_NAME = "getsubproduct";
		SOAP_ACTION = "http://seedSolution" + OPERATION_NAME;
		request = new SoapObject("http://seedSolution", OPERATION_NAME);
		// Sends the crop code stored by onItemSelected and the district.
		request.addProperty("productcode",
				Selected_crop_code);
		request.addProperty("Active", _District);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				"https://eseed.ap.gov.in/EseedServices/services/GetSubProduct_new?wsdl");
		androidHttpTransport.call(SOAP_ACTION, envelope);
		resultas = envelope.bodyIn;
		if (((SoapObject) resultas).getPropertyCount() > 0) {
			Datalist_subproduct = new ArrayList<SoapObject>();
			for (int i = 0; i < ((SoapObject) resultas)
					.getPropertyCount(); i++) {
				SoapObject object = (SoapObject) ((SoapObject) resultas)
						.getProperty(i);
				Datalist_subproduct.add(object);

			}

		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(StockEntry.this,
							"Data not available Please try again",
							Toast.LENGTH_LONG).show();
				}
			});
		}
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
public void onPostExecute(String result) {
	progressDialog.dismiss();

	try {
		if (((SoapObject) resultas)
				.getPropertyCount() > 0) {
			if (Datalist_subproduct != null) {

				// Fresh lists with the "0" / "Select" placeholder at index 0.
				sub_product_list = new ArrayList<String>();
				sub_product_list.add("0");

				sub_product_name_list = new ArrayList<String>();
				sub_product_name_list.add("Select");
				for (int i = 0; i < Datalist_subproduct.size(); i++) {

					String subproductcode, name;

					subproductcode = " ";
					name = " ";

					if (Datalist_subproduct.get(i).getProperty(
							"subproductcode") != null) {
						subproductcode = Datalist_subproduct.get(i)
								.getProperty("subproductcode").toString()
								.trim();

					}
					if (Datalist_subproduct.get(i).getProperty("name") != null) {
						name = Datalist_subproduct.get(i)
								.getProperty("name").toString().trim();

					}

					sub_product_list.add(subproductcode);
					sub_product_name_list.add(name);
					// Called once per row, so the adapter is rebuilt on every pass; the last call
					// shows the complete list.
					addspinnersubprodut(1);

				}
			}

		}

	} catch (Exception e) {
		if (errorTimeoutStr.length() == 0) {
			Utils.showAlertDialog(StockEntry.this, "Info",
					"Server is updating please wait for sometime...", true);
		} else {
			Utils.showAlertDialog(StockEntry.this, "Info", errorTimeoutStr,
					true);
		}
	}
}
};
private class GetVariety extends
AsyncTask<String, String, String> {
/**
 * Runs after a sub-product is picked and fills spi_product_sub_variety with its varieties and
 * their units.
 */
@Override
public void onPreExecute() {

	progressDialog = new ProgressDialog(StockEntry.this);
	progressDialog.setMessage("Loading..");
	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	progressDialog.setCancelable(false);
	progressDialog.show();
}

@Override
protected String doInBackground(String... args) {

	try {
		OPERATION_NAME = "getvariety";
		SOAP_ACTION = "http://seedSolution" + OPERATION_NAME;
		request = new SoapObject("http://seedSolution", OPERATION_NAME);
		// Sends the chosen crop code, sub-product code and district.
		request.addProperty("productcode",
				Selected_crop_code);
		request.addProperty("subproductcode",
				Selected_variety_code);
		request.addProperty("Active", _District);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				"https://eseed.ap.gov.in/EseedServices/services/GetVariety_new?wsdl");
		androidHttpTransport.call(SOAP_ACTION, envelope);
		resultas = envelope.bodyIn;
		if (((SoapObject) resultas).getPropertyCount() > 0) {
			Datalist_subproduct = new ArrayList<SoapObject>();
			for (int i = 0; i < ((SoapObject) resultas)
					.getPropertyCount(); i++) {
				SoapObject object = (SoapObject) ((SoapObject) resultas)
						.getProperty(i);
				Datalist_subproduct.add(object);

			}

		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(StockEntry.this,
							"Data not available Please try again",
							Toast.LENGTH_LONG).show();
				}
			});
		}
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
public void onPostExecute(String result) {
	progressDialog.dismiss();

	try {
		if (((SoapObject) resultas)
				.getPropertyCount() > 0) {
			if (Datalist_subproduct != null) {

				variety_name_list = new ArrayList<String>();
				variety_name_list.add("Select");

				variety_id_list = new ArrayList<String>();
				variety_id_list.add("0");
				variety_units_list = new ArrayList<String>();
				// The units list also gets a placeholder, so it lines up with variety_id_list and
				// variety_name_list.
				variety_units_list.add(" ");
				for (int i = 0; i < Datalist_subproduct.size(); i++) {

					String varietycode, varietyname,units;

					varietycode = " ";
					varietyname = " ";
					units = " ";

					if (Datalist_subproduct.get(i).getProperty(
							"varietycode") != null) {
						varietycode = Datalist_subproduct.get(i).getProperty(
								"varietycode").toString().trim();

					}
					if (Datalist_subproduct.get(i).getProperty("name") != null) {
						varietyname = Datalist_subproduct.get(i).getProperty(
								"name").toString().trim();

					}
					if (Datalist_subproduct.get(i).getProperty("units") != null) {
						units = Datalist_subproduct.get(i).getProperty(
								"units").toString().trim();

					}
					// The label is rewritten on every row, so until a variety is chosen it shows the
					// units of the last variety returned; choosing one shows that variety's units.
					txt_measuring_units.setText("Measuring Units( in "+units+")");
					variety_units_list.add(units);
					
					variety_name_list.add(varietyname);

					variety_id_list.add(varietycode);
				
				
				}
				// Shows variety_name_list once all rows have been added.
				addspinnertovariety(1);
			}

		}

	} catch (Exception e) {
		if (errorTimeoutStr.length() == 0) {
			Utils.showAlertDialog(StockEntry.this, "Info",
					"Server is updating please wait for sometime...", true);
		} else {
			Utils.showAlertDialog(StockEntry.this, "Info", errorTimeoutStr,
					true);
		}
	}
}
};


//performing  insertion into database
private class InsertProductInformation extends
AsyncTask<String, String, String> {

/**
 * Sends the completed form as one product_Information call. The reply text "true" counts as
 * success.
 */
@Override
public void onPreExecute() {

	progressDialog = new ProgressDialog(StockEntry.this);
	progressDialog.setMessage("Loading..");
	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	progressDialog.setCancelable(false);
	progressDialog.show();
}

@Override
protected String doInBackground(String... args) {

	try {
		OPERATION_NAME = "product_Information";
		SOAP_ACTION = "http://seedSolution" + OPERATION_NAME;
		soapRequest = new SoapObject("http://seedSolution",
				OPERATION_NAME);

		soapRequest.addProperty("Dist", selected_district);
		soapRequest.addProperty("mandal", Selected_mandal);
		soapRequest.addProperty("Village", selected_village);
		// SeedVariety carries the code chosen in list_variety and SeedName the crop code; the code
		// chosen in spi_product_sub_variety goes as Crop_sub_variety.
		soapRequest.addProperty("SeedVariety", Selected_variety_code);
		soapRequest.addProperty("SeedName", Selected_crop_code);

		soapRequest.addProperty(
				"Crop_sub_variety",Selected_sub_variety);
		
	
		soapRequest.addProperty("VehicaleNo", vehicle_no_str);
		soapRequest.addProperty("SupplyAgency",
				selected_spin_agency_name_code);
		soapRequest.addProperty("GodownName", selected_godown);
		soapRequest.addProperty("Userid", registered_username);
		// Date_insertion is "yyyy-MM-dd" from updateid. It is always set by the time the form
		// passes validation.
		soapRequest.addProperty("ReceivedDate",
				Date_insertion);
		soapRequest.addProperty("InsertedDate",
				dateTime);
		soapRequest.addProperty("imeno",IMEI);
		soapRequest.addProperty("Quantity", quantity_recoeved_str);
		soapRequest.addProperty(
				"TypeOfTransaction", transactionTypeCodeStr );
		soapRequest.addProperty("batchno",batch_no_str);
		soapRequest.addProperty("measuringunits", measuringunits_per_kg);
		// The season is always sent as the constant "A".
		soapRequest.addProperty("season", "A");
		
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapRequest);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				"https://eseed.ap.gov.in/EseedServices/services/Product_Information?wsdl");
		androidHttpTransport.call(SOAP_ACTION, envelope);

		// getResponse returns the reply value, which is read as text in onPostExecute.
		soapResult = envelope.getResponse();

	} catch (UnknownHostException e) {
		// Every failure reopens the submit gate so the user can try again.
		hitCounter = 0;
		errorTimeoutStr = "Server is updating please wait for sometime...";
	} catch (SocketTimeoutException e) {
		hitCounter = 0;
		errorTimeoutStr = "Server not responding.\nPlease try after sometime...";
	} catch (ClassCastException e) {
		hitCounter = 0;
		errorTimeoutStr = "Sever updating please wait for sometime...";
	} catch (Exception e) {
		hitCounter = 0;
		errorTimeoutStr = e.toString();
	} finally {
		progressDialog.dismiss();
	}
	return null;
}

@Override
public void onPostExecute(String result) {
	progressDialog.dismiss();

	try {
		// soapResult stays null if the call threw, so toString() throws here and the catch shows
		// errorTimeoutStr. Any reply other than "true", in any letter case, counts as failure. An
		// empty reply shows the generic message and re-enables submit.
		if (soapResult.toString().length() > 0) {

			if (soapResult.toString().equalsIgnoreCase("true")) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						StockEntry.this);
				alertDialogBuilder.setTitle("Info");
				alertDialogBuilder.setIcon(R.drawable.success);
				alertDialogBuilder
						.setMessage("Success")
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// After success the screen restarts from scratch, which
										// clears the form and resets hitCounter.
										Intent i = new Intent(
												StockEntry.this,
												StockEntry.class);
										startActivity(i);
										finish();
										dialog.cancel();

									}

								});
				AlertDialog alertDialog = alertDialogBuilder.create();

				alertDialog.show();
				
			} else {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						StockEntry.this);
				alertDialogBuilder.setTitle("Failure");
				alertDialogBuilder.setIcon(R.drawable.fail);
				alertDialogBuilder
						.setMessage("Invalid Details")
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										// The failure dialog reopens the gate only when the user
										// presses OK.
										hitCounter = 0;

										dialog.cancel();

									}

								});
				AlertDialog alertDialog = alertDialogBuilder.create();

				alertDialog.show();

			}
		} else {
			// Reopens the gate and shows the generic message.
			hitCounter = 0;
			Utils.showAlertDialog(StockEntry.this, "Info",
					"Server is updating please wait for sometime...", true);
		}

	} catch (Exception e) {
		hitCounter = 0;
		if (errorTimeoutStr.length() == 0) {
			Utils.showAlertDialog(StockEntry.this, "Info",
					"Server is updating please wait for sometime...", true);
		} else {
			Utils.showAlertDialog(StockEntry.this, "Info", errorTimeoutStr,
					true);
		}
	}
}
};

/**
 * Starts the insert only when an active network exists and no insert is already under way. Returns
 * false when there is no network and true otherwise, even if the gate blocked the call.
 */
private boolean isNetworkConnectedProduct() {
	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

	if (cm.getActiveNetworkInfo() != null) {

		Utils.callHideKeyBoard(StockEntry.this);
		// hitCounter stops a second tap from sending a duplicate record while one insert is
		// running or after it succeeded.
		if(hitCounter==0){
			hitCounter = 1;
			new InsertProductInformation().execute();
		}

	} else {
		Toast.makeText(getApplicationContext(), "No Internet Connection",
				Toast.LENGTH_SHORT).show();
		return false;
	}
	return true;
}
/**
 * Zero-pads values below 10 to two digits, e.g. 7 gives "07", while 12 stays "12".
 */
private static String pad(int c) {
	if (c >= 10)
		return String.valueOf(c);
	else
		return "0" + String.valueOf(c);
}

/**
 * Starts GetProduct, the first link of the load chain, or shows a toast when no network is active.
 */
private boolean isNetworkConnected_Product_mst() {
	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

	if (cm.getActiveNetworkInfo() != null) {

		new GetProduct().execute();

	} else {
		Toast.makeText(getApplicationContext(), "No Internet Connection",
				Toast.LENGTH_SHORT).show();
		return false;
	}
	return true;
}

/**
 * Shows the crop names; positions line up with product_list.
 */
private void addspinner() {

	if (product_name_list.size() > 0) {
		ArrayAdapter<String> array_adapter = new ArrayAdapter<String>(
				StockEntry.this, android.R.layout.simple_spinner_item,
				product_name_list);
		array_adapter
				.setDropDownViewResource(R.layout.spinner_text);
		list_crop.setAdapter(array_adapter);
	}

}
/**
 * Empties the lower two spinners before the call, so sub-products and varieties of the previous
 * crop are never shown next to the new crop.
 */
private boolean isNetworkConnected_SubProduct() {
	addspinnersubprodut(0);
	addspinnertovariety(0);

	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	if (cm.getActiveNetworkInfo() != null) {

		new GetSubProduct().execute();

	} else {
		Toast.makeText(getApplicationContext(), "No Internet Connection",
				Toast.LENGTH_SHORT).show();
		return false;
	}
	return true;
}
private void addspinnersubprodut(int num) {

	// num 0 empties sub_product_name_list in place, shows the empty list in list_variety and
	// resets variety_pstn. It does nothing while the list is null or already empty, so the
	// first crop choice skips it. Any other num shows the current list.
	if (num == 0) {
		if (sub_product_name_list != null) {
			if (!sub_product_name_list.isEmpty()) {

				variety_pstn = 0;

				sub_product_name_list.clear();

				ArrayAdapter<String> array_adapter = new ArrayAdapter<String>(
						getApplicationContext(),
						android.R.layout.simple_spinner_item,
						sub_product_name_list);

				list_variety.setAdapter(array_adapter);

			}
		}
	} else {
		if (sub_product_name_list.size() > 0) {
			ArrayAdapter<String> array_adapter = new ArrayAdapter<String>(
					StockEntry.this, android.R.layout.simple_spinner_item,
					sub_product_name_list);
			array_adapter
					.setDropDownViewResource(R.layout.spinner_text);
			list_variety.setAdapter(array_adapter);
		}

	}
	
	 
}

/**
 * Empties only the variety spinner, then loads varieties for the chosen crop and sub-product.
 */
private boolean isNetworkConnected_Variety() {
	addspinnertovariety(0);

	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	if (cm.getActiveNetworkInfo() != null) {

		new GetVariety().execute();

	} else {
		Toast.makeText(getApplicationContext(), "No Internet Connection",
				Toast.LENGTH_SHORT).show();
		return false;
	}
	return true;
}
private void addspinnertovariety(int num) {

	// num 0 empties variety_name_list in place, shows it in spi_product_sub_variety and resets
	// sub_variey_pstn. It does nothing while the list is null or empty. The other branch checks
	// variety_id_list but displays variety_name_list; GetVariety fills both in step.
	if (num == 0) {
		if (variety_name_list != null) {
			if (!variety_name_list.isEmpty()) {

				sub_variey_pstn = 0;

				variety_name_list.clear();

				ArrayAdapter<String> array_adapter = new ArrayAdapter<String>(
						getApplicationContext(), R.layout.spinner_text,
						variety_name_list);

				spi_product_sub_variety.setAdapter(array_adapter);
				// Refreshes the adapter that now holds the cleared list.
				array_adapter.notifyDataSetChanged();

			}
		}
	} else {
		if (variety_id_list.size() > 0) {
			ArrayAdapter<String> array_adapter = new ArrayAdapter<String>(
					StockEntry.this, android.R.layout.simple_spinner_item,
					variety_name_list);
			array_adapter
					.setDropDownViewResource(R.layout.spinner_text);
			spi_product_sub_variety.setAdapter(array_adapter);
		}

	}
}


/**
 * Started from GetAgencyList after agencies load. It shows a toast instead when there is no
 * network.
 */
private boolean isNetworkConnected_transaction() {
	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	if (cm.getActiveNetworkInfo() != null) {

		new GetTransactionType().execute();

	} else {
		Toast.makeText(getApplicationContext(), "No Internet Connection",
				Toast.LENGTH_SHORT).show();
		return false;
	}
	return true;
}
/**
 * Checks transaction_type_id but shows transatio_name_list; GetTransactionType fills both lists
 * together.
 */
private void addspinnertransaction() {

	if (transaction_type_id.size() > 0) {
		ArrayAdapter<String> array_adapter = new ArrayAdapter<String>(
				StockEntry.this, android.R.layout.simple_spinner_item,
				transatio_name_list);
		array_adapter
				.setDropDownViewResource(R.layout.spinner_text);
		spn_ptransactiontype.setAdapter(array_adapter);
	}

}
/**
 * Publishes the accepted date in two forms: "dd-MM-yyyy" on the button and "yyyy-MM-dd" in
 * Date_insertion. For example, day 5 and month index 2 give "05-03-" followed by the year on the
 * button.
 */
private void updateid() {
	btn_date_of_seed_recieved.setText(new StringBuilder().append(pad(day))
			.append("-").append(pad(month + 1)).append("-").append(year));
	Date_insertion = year + "-" + pad(month + 1) + "-" + pad(day);

}
/**
 * Back and Home both open MenuActivity and close this screen. Every other key goes to the default
 * handling.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	switch (keyCode) {
	case KeyEvent.KEYCODE_BACK:
	case KeyEvent.KEYCODE_HOME:
		Intent i = new Intent(getApplicationContext(), MenuActivity.class);
		startActivity(i);
		finish();
		return true;
	}
	return super.onKeyDown(keyCode, event);
}
}
