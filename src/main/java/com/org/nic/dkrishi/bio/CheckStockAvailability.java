/*
 * Lets the user pick a product and then one of its seed varieties, and lists per-agency stock for
 * that variety in the district and mandal saved in shared preferences. Three background tasks call
 * operations of one SOAP service: the product list loads on start, the variety list loads when a
 * product is chosen, and stock loads when the check button is pressed. Each task shows the shared
 * progress dialog, stores the response body in resultas and an error text in errorTimeoutStr, and
 * its onPostExecute reads them back to fill a spinner or the stock list. The product and stock
 * tasks both write Datalist_product.
 */
package com.org.nic.dkrishi.bio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Receives selection events from both the product and the variety spinner through onItemSelected.
 */
public class CheckStockAvailability extends Activity implements AdapterView.OnItemSelectedListener{
	
	/**
	 * Replaced with a new adapter each time a stock call returns rows.
	 */
	CheckStockDetailsAdapter checkStockadapter;
	
	/**
	 * Shared by all three tasks; each onPreExecute replaces it, so every dismiss call acts on the
	 * dialog of the most recently started task.
	 */
	private ProgressDialog progressDialog;
	
	String Errorstr="";
	Button btn_checkdetails,btn_refresh;
	LinearLayout hiddencontent;
	/**
	 * Set by a task's background catch blocks. It is shown only when that task's onPostExecute
	 * throws while reading the result. An empty value there means the generic "Server is updating"
	 * message is shown instead.
	 */
	String errorTimeoutStr = "";
	
	ListView stockdetails;
	
	SharedPreferences pref;
	Spinner spi_seed_variety,spi_product;
	String Selected_sub_variety,Selected_crop_code;
	
	/**
	 * Both statics are rewritten by each task before its call, so they always describe the last
	 * request sent.
	 */
	private static String SOAP_ACTION="";
	private static String OPERATION_NAME="";
	/**
	 * Rebuilt by every task, with the district and mandal codes plus the code that call needs.
	 */
	SoapObject request;
	SoapObject soapRequest;
	
	/**
	 * Holds the body of whichever call finished last. onPostExecute of each task reads it back, so
	 * results depend on the tasks not overlapping. The stock and variety tasks clear it before their
	 * call, so a failed call leaves it null instead of holding the previous call's body.
	 */
	Object resultas,soapResult;
	/**
	 * Read once in onCreate; either becomes "" when the preference is missing, and that value is
	 * still sent as dcode or mcode.
	 */
	String mandal,_District;
	/**
	 * Written by GetProduct for products and by GetStock for stock rows. It is replaced only when
	 * a response has at least one property, so an empty response leaves the earlier list in place.
	 */
	List<SoapObject> Datalist_product;
	List<SoapObject> Datalist_subproduct;
	
	/**
	 * Parallel name and code lists for the variety spinner; index 0 holds the "Select"/"0"
	 * placeholder so spinner position and list index match.
	 */
	ArrayList<String> variety_name_list;
	ArrayList<String> variety_id_list;
	/**
	 * Same layout as the variety lists: product code and name at the same index, with the
	 * placeholder at 0.
	 */
	ArrayList<String> product_id_list;
	ArrayList<String> product_name_list;

	/**
	 * One entry per stock row, kept in step so index i in all four lists describes the same
	 * agency.
	 */
	ArrayList<String> agency_list;
	ArrayList<String> stock_list;
	ArrayList<String> recieved_list;
	ArrayList<String> allocated_list;
	
	/**
	 * Spinner positions; 0 means the placeholder is selected.
	 */
	int crop_pstn=0,sub_variey_pstn=0;

	
	/* Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkstockavailability);
		
	     	// Shared preferences written elsewhere under the "seedPref" name supply the login
	     	// district and mandal used by every call.
	     	pref = getApplicationContext().getSharedPreferences("seedPref",Context.MODE_PRIVATE);
			mandal=pref.getString("mandal", "");
			_District=pref.getString("Login_Dist", "");
			
		
		stockdetails=(ListView) findViewById(R.id.stockdetails);

		spi_product=(Spinner) findViewById(R.id.spin_product);
		spi_product.setOnItemSelectedListener(this);
		
		spi_seed_variety=(Spinner) findViewById(R.id.spin_seed_variety);
		spi_seed_variety.setOnItemSelectedListener(this);
		

		btn_refresh=(Button) findViewById(R.id.btn_refresh);
		// Refresh starts a fresh copy of this activity and finishes the current one, so all
		// fields, spinners and results reset and the product list is fetched again.
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
				if (activeNetwork != null && activeNetwork.isConnected()) {
					Intent intent=new Intent(CheckStockAvailability.this,CheckStockAvailability.class);
					startActivity(intent);
					finish();
				}else {
					Toast toast=Toast.makeText(getApplicationContext(), "Network Not Available", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
		
		
		btn_checkdetails=(Button) findViewById(R.id.btn_checkdetails);
		btn_checkdetails.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
				if (activeNetwork != null && activeNetwork.isConnected()) {
					// Sends whatever Selected_sub_variety holds at this moment, including null
					// when no variety has been chosen yet.
					new GetStock().execute();
					
				}else {
					Toast toast=Toast.makeText(getApplicationContext(), "Network Not Available", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
		
			}
		});
		
		hiddencontent=(LinearLayout) findViewById(R.id.hiddencontent);

        // The results area stays hidden until a stock call returns at least one row.
        hiddencontent.setVisibility(View.GONE);
        
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		// Products load only when online at start; otherwise the spinners stay empty until Refresh
		// succeeds.
		if (activeNetwork != null && activeNetwork.isConnected()) {
			new GetProduct().execute();
			
		}else {
			Toast toast=Toast.makeText(getApplicationContext(), "Network Not Available", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
        
	}
	
	/**
	 * Fetches stock for Selected_sub_variety. That field is null until a variety other than
	 * "Select" has been chosen, and again after each new product choice.
	 */
	private class GetStock extends AsyncTask<String, String, String> {
		
		@Override
		protected void onPreExecute() {

			// A new non-cancelable dialog blocks the screen until the task dismisses it.
			progressDialog = new ProgressDialog(CheckStockAvailability.this);
    		progressDialog.setMessage("Loading..");
    		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    		progressDialog.setCancelable(false);
    		progressDialog.show();
		}

		
		@Override
		protected String doInBackground(
				String... arg0) {

			try 
			{
				//Get Stock
				resultas = null;
				// Reset so a message left by an earlier failed call is not shown for this one.
				errorTimeoutStr = "";
				
				String NAMESPACE = "http://seedSolution";
				String URL = "https://seedstock.example/StockServices/services/GetStock?wsdl";
				OPERATION_NAME ="getStock";
				// The SOAP action is the namespace and the operation name joined with no
				// separator.
				SOAP_ACTION = NAMESPACE + OPERATION_NAME;
				request = new SoapObject(NAMESPACE, OPERATION_NAME);
				request.addProperty("dcode",_District);
				request.addProperty("mcode",mandal);
				request.addProperty("varietycode",Selected_sub_variety);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				httpTransport.call(SOAP_ACTION, envelope);
				// If the body is not a SoapObject, the casts below throw ClassCastException, which
				// is mapped to a message in the catch blocks.
				resultas = envelope.bodyIn;
				// Each top-level property of the response is one agency row, and each is cast to
				// SoapObject before it is kept.
				if (((SoapObject) resultas).getPropertyCount() > 0) {
					Datalist_product = new ArrayList<SoapObject>();
					for (int i = 0; i < ((SoapObject) resultas).getPropertyCount(); i++) {
						
						SoapObject soapObj = (SoapObject) ((SoapObject) resultas).getProperty(i);
						Datalist_product.add(soapObj);
					}

				}


			
		} catch (UnknownHostException e) {
			// Each catch only records a message; nothing is thrown out of the task, and
			// onPostExecute decides what to show.
			errorTimeoutStr = "Server is updating please wait for sometime...";
			
		} catch (SocketTimeoutException ste) {
			errorTimeoutStr = "Server not responding.\nPlease try after sometime...";
			
		} catch (ClassCastException ce) {
			errorTimeoutStr = "Sever updating please wait for sometime...";
		} catch (Exception e) {
					errorTimeoutStr = e.toString();

		
		} 

			finally{
				// The dialog is dismissed here before onPostExecute dismisses it again.
				progressDialog.dismiss();
					
				}
			return null;
		}

		@Override
		public void onPostExecute(String NetworkCallStatus) {
			progressDialog.dismiss();
			try {
				// After a failed call resultas is still null, so this cast throws
				// NullPointerException. The catch below then shows errorTimeoutStr, for example
				// the "Server not responding" text after a timeout.
				if (((SoapObject) resultas).getPropertyCount() > 0) {
					if (Datalist_product != null) {

						// All four lists are rebuilt together so their sizes always match the
						// number of response rows.
						agency_list = new ArrayList<String>();
						stock_list = new ArrayList<String>();
						recieved_list = new ArrayList<String>();
						allocated_list = new ArrayList<String>();
						
						
						for (int i = 0; i < Datalist_product.size(); i++) {
							// Each field defaults to a single space when the row lacks that
							// property, so the row still shows in the list.
							String agencyName =" ";
							String total_Qty =" ";
							String qty_Stock =" ";
							String distributed =" ";
							
							if (Datalist_product.get(i).getProperty("agencyName") != null) {
								agencyName = Datalist_product.get(i).getProperty("agencyName").toString().trim();
							}
							
							if (Datalist_product.get(i).getProperty("total_Qty") != null) {
								total_Qty = Datalist_product.get(i).getProperty("total_Qty").toString().trim();
							}
							
							if (Datalist_product.get(i).getProperty("qty_Stock") != null) {
								qty_Stock = Datalist_product.get(i).getProperty("qty_Stock").toString().trim();
							}
							
							if (Datalist_product.get(i).getProperty("distributed") != null) {
								distributed = Datalist_product.get(i).getProperty("distributed").toString().trim();
							}
							
							
							agency_list.add(agencyName);
							stock_list.add(total_Qty);
							recieved_list.add(qty_Stock);
							allocated_list.add(distributed);
						}
					}
					
					// The results are revealed only here, after at least one row has been read.
					hiddencontent.setVisibility(View.VISIBLE);
					checkStockadapter = new CheckStockDetailsAdapter(CheckStockAvailability.this,agency_list,stock_list,recieved_list,allocated_list);
					stockdetails.setAdapter(checkStockadapter);
					checkStockadapter.notifyDataSetChanged();
				} 
				else
				{
					// Reached when the response has no properties, meaning no stock rows for this
					// variety.
					Toast toast=Toast.makeText(CheckStockAvailability.this, "Data not available Please try again", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}catch (Exception e) {
				// An empty errorTimeoutStr means the call itself did not fail but reading the
				// result did.
				if (errorTimeoutStr.length() == 0) {
					
					Utils.showAlertDialog(CheckStockAvailability.this,
							"Info",
							"Server is updating please wait for sometime...",
							true);
					
				} else {
					Utils.showAlertDialog(CheckStockAvailability.this, "Info",
							errorTimeoutStr, true);
				}
			}
			
		}
	}
	
	
	/**
	 * Fetches the varieties of Selected_crop_code and loads them into the variety spinner. It is
	 * started only from isNetworkConnected_Variety after a product is chosen.
	 */
	private class GetVariety extends AsyncTask<String, String, String> {
		
	    @Override
		protected void onPreExecute() {

	    	progressDialog = new ProgressDialog(CheckStockAvailability.this);
	    	progressDialog.setMessage("Loading..");
	    	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    	progressDialog.setCancelable(false);
	    	progressDialog.show();
		}

		@Override
		protected String doInBackground(
				String... arg0) {

			try 
			{
				// Cleared before the call so a failed call leaves null instead of the product
				// response.
				resultas = null;
				errorTimeoutStr = "";
				String NAMESPACE = "http://seedSolution";
				String URL = "https://seedstock.example/StockServices/services/GetStock?wsdl";
				OPERATION_NAME ="getVarietyCodeList";
				SOAP_ACTION = NAMESPACE + OPERATION_NAME;
				request = new SoapObject(NAMESPACE, OPERATION_NAME);
				request.addProperty("dcode",_District);
				request.addProperty("mcode",mandal);
				// The product code chosen in the product spinner selects which varieties are
				// returned.
				request.addProperty("subProductcode",Selected_crop_code);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				httpTransport.call(SOAP_ACTION, envelope);
				resultas = envelope.bodyIn;
				if (((SoapObject) resultas).getPropertyCount() > 0) {
					// Kept in its own list so the product rows in Datalist_product stay untouched.
					Datalist_subproduct = new ArrayList<SoapObject>();
					for (int i = 0; i < ((SoapObject) resultas).getPropertyCount(); i++) {
						
						SoapObject soapObj = (SoapObject) ((SoapObject) resultas).getProperty(i);
						Datalist_subproduct.add(soapObj);
					}

				}


			
		} catch (UnknownHostException e) {
			errorTimeoutStr = "Server is updating please wait for sometime...";
			
		} catch (SocketTimeoutException ste) {
			errorTimeoutStr = "Server not responding.\nPlease try after sometime...";
			
		} catch (ClassCastException ce) {
			errorTimeoutStr = "Sever updating please wait for sometime...";
		} catch (Exception e) {
					errorTimeoutStr = e.toString();

		
		} 

			finally{
		progressDialog.dismiss();
					
				}
			return null;
		}

		@Override
		public void onPostExecute(String NetworkCallStatus) {
			progressDialog.dismiss();
			try {
				if (((SoapObject) resultas).getPropertyCount() > 0) {
					if (Datalist_subproduct != null) {

						// The placeholder goes first, so choosing spinner position 2 reads
						// variety_id_list.get(2), which is the second variety in the response.
						variety_name_list = new ArrayList<String>();
						variety_name_list.add("Select");
						variety_id_list= new ArrayList<String>();
						variety_id_list.add("0");
						
						for (int d = 0; d < Datalist_subproduct.size(); d++) {
							String variety_id =" ";
							String variety_name=" ";
							// Missing code or name properties leave a single space in place.
							if (Datalist_subproduct.get(d).getProperty("varietycode") != null) {
								variety_id = Datalist_subproduct.get(d).getProperty("varietycode").toString().trim();
							}
							if (Datalist_subproduct.get(d).getProperty("name") != null) {
								variety_name = Datalist_subproduct.get(d).getProperty("name").toString().trim();
							}
							variety_name_list.add(variety_name);
							variety_id_list.add(variety_id);
						
						}
					// The spinner is refilled only when the response had rows; an empty response
					// shows a toast and leaves the spinner cleared.
					addspinnertovariety();
					}
					
				} 
				else
				{
					
					Toast toast=Toast.makeText(CheckStockAvailability.this, "Data not available Please try again", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} catch (Exception e) {
				if (errorTimeoutStr.length() == 0) {
					
					Utils.showAlertDialog(CheckStockAvailability.this,
							"Info",
							"Server is updating please wait for sometime...",
							true);
					
				} else {
					Utils.showAlertDialog(CheckStockAvailability.this, "Info",
							errorTimeoutStr, true);
				}
			}
			
		}
	}
	
	
	/**
	 * Loads the product list once per activity instance, started from onCreate. Unlike the other
	 * two tasks it does not clear resultas or errorTimeoutStr before its call.
	 */
	private class GetProduct extends AsyncTask<String, String, String> {
		
	    @Override
		protected void onPreExecute() {
	    	
	    	progressDialog = new ProgressDialog(CheckStockAvailability.this);
	    	progressDialog.setMessage("Loading..");
	    	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    	progressDialog.setCancelable(false);
	    	progressDialog.show();
		}

		@Override
		protected String doInBackground(
				String... arg0) {

			try 
			{
				String NAMESPACE = "http://seedSolution";
				String URL = "https://seedstock.example/StockServices/services/GetStock?wsdl";
				OPERATION_NAME ="getSubProductCodeList";
				SOAP_ACTION = NAMESPACE + OPERATION_NAME;
				request = new SoapObject(NAMESPACE, OPERATION_NAME);
				request.addProperty("dcode",_District);
				request.addProperty("mcode",mandal);
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				
				envelope.dotNet = true;

				envelope.setOutputSoapObject(request);
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				httpTransport.call(SOAP_ACTION, envelope);
				resultas = envelope.bodyIn;
				// Fills the same Datalist_product list that GetStock later reuses for stock rows.
				if (((SoapObject) resultas).getPropertyCount() > 0) {
					Datalist_product = new ArrayList<SoapObject>();
					for (int i = 0; i < ((SoapObject) resultas).getPropertyCount(); i++) {
						
						SoapObject soapObj = (SoapObject) ((SoapObject) resultas).getProperty(i);
						Datalist_product.add(soapObj);
					}

				}


			
		} catch (UnknownHostException e) {
			errorTimeoutStr = "Server is updating please wait for sometime...";
			
		} catch (SocketTimeoutException ste) {
			errorTimeoutStr = "Server not responding.\nPlease try after sometime...";
			
		} catch (ClassCastException ce) {
			errorTimeoutStr = "Sever updating please wait for sometime...";
		} catch (Exception e) {
					errorTimeoutStr = e.toString();

		
		} 

			finally{
		progressDialog.dismiss();
					
				}
			return null;
		}

		@Override
		public void onPostExecute(String NetworkCallStatus) {
			progressDialog.dismiss();
			try {
				if (((SoapObject) resultas).getPropertyCount() > 0) {
					if (Datalist_product != null) {

						// Codes and names are added in step after the placeholder, so a spinner
						// position indexes both lists directly.
						product_id_list = new ArrayList<String>();
						product_id_list.add("0");
						product_name_list= new ArrayList<String>();
						product_name_list.add("Select");
						
						for (int d = 0; d < Datalist_product.size(); d++) {
							String product_code =" ";
							String product_name=" ";
							if (Datalist_product.get(d).getProperty("subproductcode") != null) {
								product_code = Datalist_product.get(d).getProperty("subproductcode").toString().trim();
							}
							if (Datalist_product.get(d).getProperty("name") != null) {
								product_name = Datalist_product.get(d).getProperty("name").toString().trim();
							}
							product_id_list.add(product_code);
							product_name_list.add(product_name);
						
						}
					// Setting the adapter makes the spinner select position 0, which
					// onItemSelected treats as the placeholder.
					addspinner();
					}
					
				} 
				else
				{
					
					Toast toast=Toast.makeText(CheckStockAvailability.this, "Data not available Please try again", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} catch (Exception e) {
				if (errorTimeoutStr.length() == 0) {
					
					Utils.showAlertDialog(CheckStockAvailability.this,
							"Info",
							"Server is updating please wait for sometime...",
							true);
					
				} else {
					Utils.showAlertDialog(CheckStockAvailability.this, "Info",
							errorTimeoutStr, true);
				}
			}
			
		}
	}

	/**
	 * Fills the product spinner from product_name_list. The size check passes whenever GetProduct
	 * built the list, since the placeholder alone makes it 1.
	 */
	private void addspinner() {
		if (product_name_list.size()>0) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, product_name_list);
			adapter.setDropDownViewResource(R.layout.spinner_text);
			spi_product.setAdapter(adapter);
		}	
	}
	
	 /**
	  * Shows one row per agency. getCount follows agency_list, so the other three lists must be at
	  * least as long; GetStock builds all four to the same size.
	  */
	 public class CheckStockDetailsAdapter extends BaseAdapter {
			
		
		Activity activity;
		LayoutInflater inflter;
		
		ArrayList<String> agency_list;
		ArrayList<String> stock_list;
		ArrayList<String> recieved_list;
		ArrayList<String> allocated_list;
		Context context;
		
		public CheckStockDetailsAdapter(Activity activity,ArrayList<String> agency_list,
				ArrayList<String> stock_list,ArrayList<String> recieved_list,ArrayList<String> allocated_list) {
			super();
			this.activity=activity;
			this.agency_list=agency_list;
			this.stock_list=stock_list;
			this.recieved_list=recieved_list;
			this.allocated_list=allocated_list;
			inflter = (LayoutInflater.from(activity));
		}

		@Override
		public int getCount() {
			return agency_list.size();
		}
		
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return agency_list.size();
		}

		/**
		 * A new row view is inflated on every call; convertView is not reused.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			
			convertView = inflter.inflate(R.layout.checkstockavailability_list_row_names, null);
			

			TextView tv_agencyName = (TextView) convertView.findViewById(R.id.tv_agencyname);
			TextView tv_total_Qty = (TextView) convertView.findViewById(R.id.tv_stock);
			TextView tv_SNO = (TextView) convertView.findViewById(R.id.tv_sno);
			TextView tv_distributed = (TextView) convertView.findViewById(R.id.tv_allocated);
			TextView tv_qty_stock = (TextView) convertView.findViewById(R.id.tv_recieved);
			
			
			// The serial number is position plus one, so the first row shows 1.
			tv_SNO.setText(Integer.toString(position + 1));
			
			
			tv_agencyName.setText(agency_list.get(position));
			// Rows map total_Qty to the stock column, qty_Stock to the received column and
			// distributed to the allocated column.
			tv_total_Qty.setText(stock_list.get(position));
			tv_distributed.setText(allocated_list.get(position));
			tv_qty_stock.setText(recieved_list.get(position));
			
			
			
			return convertView;
		}

		 
	 }

	


	/**
	 * Fills the variety spinner from variety_name_list; variety_id_list has the same length, so
	 * the check applies to both.
	 */
	private void addspinnertovariety() {
		if (variety_id_list.size()>0) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, variety_name_list);
			adapter.setDropDownViewResource(R.layout.spinner_text);
			spi_seed_variety.setAdapter(adapter);
		}
	
	}


	/**
	 * Starts GetVariety when any active network info exists; unlike the other checks it does not
	 * also test isConnected. With no network it shows a toast and returns false.
	 */
	private boolean isNetworkConnected_Variety() {

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    if (ni == null) {
	    	Toast toast=Toast.makeText(getApplicationContext(), "Network Not Available", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		    return false;
	    }
	    new GetVariety().execute();
		return true;
	}


	 /**
	  * Handles both spinners. Position 0 is the "Select" placeholder, and selecting it leaves the
	  * previously chosen codes in place; choosing a product drops the chosen variety's code.
	  */
	 public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The spinner is identified by reference, so each branch runs only for its own
			// spinner.
			if (parent==spi_product) {
				crop_pstn = position;
				if (crop_pstn > 0) {
					// Position indexes product_id_list directly because both lists start with the
					// placeholder.
					Selected_crop_code  = product_id_list.get(crop_pstn);
					sub_variey_pstn = 0;
					Selected_sub_variety = null;
					// Clears the varieties, the chosen variety and the results of the previous
					// product before the new varieties are fetched.
					spi_seed_variety.setAdapter(null);
					hiddencontent.setVisibility(View.GONE);
					isNetworkConnected_Variety();
				}
				else
				{
					// Choosing the placeholder resets the positions but keeps Selected_crop_code
					// and the loaded varieties.
					crop_pstn = 0;
					sub_variey_pstn = 0;
					
				}
				}
			if (parent==spi_seed_variety) {
				sub_variey_pstn = position;
				if (sub_variey_pstn > 0) {
					// Because of the "0" placeholder at index 0, position 1 maps to the first
					// variety code in the response.
					Selected_sub_variety  = variety_id_list.get(sub_variey_pstn).trim();
					// Hides the previous variety's results until the check button is pressed
					// again.
					hiddencontent.setVisibility(View.GONE);
				}
				}
		  }

		  /**
		   * Required by the listener interface; no action is taken when a spinner loses its
		   * selection.
		   */
		  public void onNothingSelected(AdapterView<?> parent) {

		  }

		  
		  @Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_HOME:
				case KeyEvent.KEYCODE_BACK:
					Intent intent=new Intent(getApplicationContext(), MenuActivity.class);
					startActivity(intent);
					finish();
					return true;
				}
				return super.onKeyDown(keyCode, event);
			}
  

}
