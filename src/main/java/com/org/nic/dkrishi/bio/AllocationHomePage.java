/*
 * Runs a home screen for seed allocation whose buttons either open the seed-issuing activity or
 * show a resend-OTP dialog. In the dialog the user picks a product, then a seed sub-product, then
 * a variety, from three cascaded spinners. Each spinner is filled by a ksoap2 SOAP call in an
 * AsyncTask, and each selection starts the next load. After a 12-digit farmer Aadhaar number
 * passes validation, a resend-OTP request sends the chosen variety code and that number, and the
 * reply is shown in an alert that restarts this activity. All tasks share activity fields for the
 * request, the raw response, the progress dialog and the error text, and each onPostExecute reads
 * what its doInBackground left in them.
 */
package com.org.nic.dkrishi.bio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
 * Activity plus click listener for the three home buttons; the nested tasks and the dialog class
 * write into its fields rather than passing values as parameters or results.
 */
public class AllocationHomePage extends Activity implements View.OnClickListener {
    /**
     * Session values read from the "seedPref" preferences in onCreate; _District goes out as the
     * "Active" property of every catalogue request and _UserNameStr as the "UserName" of the
     * logout request.
     */
    String _LoginStatus = "", _UserID = "", _MandalId = "", _MandalName = "",
            _UserName = "", _Godownmapped = "", _CounterId = "", _CounterNo = "",
            _Qualification = "", _UserNameStr = "", _District = "";


    /**
     * Private preferences store from which the login values are loaded once, in onCreate.
     */
    SharedPreferences pref;
    /**
     * Endpoint used only by CallUserLogout; the catalogue and OTP tasks build their own transports
     * with their own endpoints.
     */
    private static final String SOAP_ADDRESS_seed_ws = "http://203.0.113.10/seeddistributionws/SeedDistributionWS.asmx";
    /**
     * Namespace for the logout request; its SOAP action is this namespace with the operation name
     * appended.
     */
    private static final String WSDL_TARGET_NAMESPACE_seed_ws = "http://tempuri.org/";
    /**
     * Static and shared by every task here, each of which assigns both values right before
     * building its request.
     */
    private static String OPERATION_NAME, SOAP_ACTION;
    SoapObject photoreq, request;
    /**
     * Replaced by each task's onPreExecute and dismissed both at the end of doInBackground and
     * again in onPostExecute.
     */
    private ProgressDialog progressDialog;
    /**
     * Filled by the catch blocks of doInBackground with a message chosen by exception type;
     * onPostExecute shows it only when parsing the response throws, and falls back to a generic
     * text while it is empty.
     */
    String errorTimeoutStr = "";
    Button btn_coupon_entry, btn_seed_issuing, btn_resend_otp;
    Spinner spinSeed;
    List<SoapObject> datalistProduct, Datalist_users;
    /**
     * Body of the most recent SOAP response, shared by all catalogue and OTP tasks; each
     * onPostExecute casts it to SoapObject and checks its property count again, so a null or
     * non-SoapObject value ends in that method's catch block.
     */
    Object resultAsObj;
    SoapObject resultas;
    /**
     * Each of these lists holds one SoapObject per child property of a response body, in server
     * order, and is rebuilt only when that response had at least one child.
     */
    List<SoapObject> datalistSeedVariety;
    List<SoapObject> datalistSeedSubProduct, dataResendOtpList;

    Spinner spin_product, spin_seed_variety;
    /**
     * Id and name lists run in parallel: index 0 holds the placeholder ("0" and a "Select ..."
     * text), and row i of the response sits at index i+1 of both, so a spinner position indexes
     * the id list directly.
     */
    ArrayList<String> productIdList;
    ArrayList<String> productNameList;

    ArrayList<String> seedVarietyIdList, seedVarietyNameList;
    ArrayList<String> seedSubPoductIdList, seedSubPoductNameList;
    /**
     * Chosen codes carried between tasks: the product code feeds the sub-product request, the seed
     * code feeds the variety request, and the variety code feeds the resend-OTP request.
     */
    String selectedspinSeedStr = null, selectedspinSeedCodeStr = "";
    String selectedspinProductCodeStr = "";
    String selectedspinProductStr = "";
    String selectedspin_social_statusStr = null;
    String selectedspin_seed_varietyStr = null, selectedspin_seed_varietyCodeStr = "";
    String selectedspin_agency_nameStr = null, selectedspin_agency_codeStr = null;
    /**
     * Spinner positions where 0 means the placeholder is selected; the submit button refuses to
     * continue while any of the three cascade positions is 0.
     */
    int spinSeed_Pstn = 0, distPstn = 0, mandalPstn = 0, spin_social_status_ArrayPosition = 0;
    int spin_seed_varietyPosition = 0, spin_seed_ProductPosition = 0, spin_agency_namePosition = 0;
    /**
     * Log.i calls run only when this equals 0, so with the initial value 1 every logging block is
     * skipped.
     */
    int showLogs = 1;
    /**
     * Starts as an empty string so onPostExecute of CallUserLogout has a non-null value to call
     * toString on even if the call failed.
     */
    Object responce = "";
    String Errorstr = "";
    Object soapResult = null;
    /**
     * Values parsed from the resend-OTP reply; uidFarmerStr holds the number typed in the dialog
     * and is what the request sends.
     */
    String uidFarmerStr = "", _status, _msg, masked_farmerUid, _otpId, _otp, _CellNo, _farmerUid, _CouponsTo;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allocation_home_page);

        // Preferences are read before any task can start, because the dialog and its requests
        // depend on _District and the other login values.
        pref = getApplicationContext().getSharedPreferences("seedPref", MODE_PRIVATE);
        // Created up front so the list exists before any sub-product response replaces it.
        seedSubPoductIdList = new ArrayList<String>();
        _UserID = pref.getString("Login_UserID", "");
        _UserNameStr = pref.getString("Login_UserName", "");
        _MandalId = pref.getString("Login_Mandal", "");
        _MandalName = pref.getString("Login_MandalName", "");

        _Godownmapped = pref.getString("Login_Godownmapped", "");
        _District = pref.getString("Login_Dist", "");
        if (showLogs == 0) {
            Log.i("User,Mand,MandName,Godo",
                    _UserID + "," + _MandalId + "," + _MandalName + ","
                            + _Godownmapped);
        }
        // Looks up the three buttons in allocation_home_page; all of them report to onClick below
        // through this activity.
        btn_coupon_entry = (Button) findViewById(R.id.btn_coupon_entry);
        btn_seed_issuing = (Button) findViewById(R.id.btn_seed_issuing);
        btn_resend_otp = (Button) findViewById(R.id.btn_resend_otp);


        btn_coupon_entry.setOnClickListener(this);
        btn_seed_issuing.setOnClickListener(this);
        btn_resend_otp.setOnClickListener(this);

    }

    @Override
    public void onClick(View v){
        // Buttons are matched by reference against the fields bound in onCreate.
        if (v == btn_seed_issuing) {
            // Opens SeedToFarmers through the shared Utils helper.
            Utils.callNewActivity(this, SeedToFarmers.class);
        }
        if (v == btn_resend_otp) {
            // Builds a new dialog on each click, which rebinds the spinner fields and starts a
            // fresh product load.
            new UidNoEntryViewDialog().showDialog(this, " ");
        }
    }

    @SuppressWarnings("deprecation")
    private void showResult(String msg){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Info!");
        alert.setIcon(R.drawable.success);
        alert.setMessage(msg).setCancelable(false)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id){
                        dialog.dismiss();
                        Utils.callNewActivity(AllocationHomePage.this, AllocationHomePage.class);
                        finish();

                    }
                });
        alert.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            // When offline, an alert is shown and the user stays on this screen; otherwise
            // MenuActivity is opened.
            if (!Utils.isConnectingToInternet(this)) {
                Utils.showAlertDialog(this, "Message",
                        "Please check your internet connection...", false);
            } else {
                Utils.callNewActivity(this,MenuActivity.class);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Wraps the names in an ArrayAdapter with the platform item layout and the app's spinner_text
     * drop-down layout; index 0 of the list is the placeholder, which the selection listeners
     * treat as no choice.
     */
    private void addListToSpinner(Spinner spinner, final List<String> list){
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);

        adapter
                .setDropDownViewResource(R.layout.spinner_text);
        spinner.setAdapter(adapter);

        if (spinner == spinSeed) {

        }

    }

    public static void spin_productcliclked(int pn){

    }

    /**
     * Loads the seed sub-products for the chosen product code into spinSeed, which the product
     * spinner's listener triggers.
     */
    private class GetSeedSubProduct extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute(){
            progressDialog = Utils.callProgressDialog(AllocationHomePage.this,
                    "Loading seed data...");
        }

        @Override
        protected String doInBackground(String... params){

            try {
                OPERATION_NAME = "getsubproduct";
                // The operation name is appended straight onto the namespace string with no
                // separator to form the SOAP action.
                SOAP_ACTION = "http://seedSolution" + OPERATION_NAME;
                request = new SoapObject("http://seedSolution",
                        OPERATION_NAME);
                // Sends the product code picked in the product spinner along with the district
                // stored at login.
                request.addProperty("productcode", selectedspinProductCodeStr);
                request.addProperty("Active", _District);
                if (showLogs == 0) {
                    Log.i("my request", request.toString());
                }
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                // Tells ksoap2 to encode the request the way .NET services expect, with
                // namespace-qualified parameters.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE objHTTP = new HttpTransportSE("https://eseed.example/EseedServices/services/GetSubProduct_new?wsdl");
                if (showLogs == 0) {
                    Log.i("before call", "before call");
                }
                objHTTP.call(SOAP_ACTION, envelope);
                if (showLogs == 0) {
                    Log.i("after call", "after call");
                }
                // If bodyIn is not a SoapObject, for example a fault body, the cast below throws
                // ClassCastException and the matching catch sets the message.
                resultAsObj = envelope.bodyIn;
                if (showLogs == 0) {
                    Log.i("request result", "" + resultAsObj.toString());
                }
                // Every child property is treated as one row; a row that is not itself a
                // SoapObject makes the cast throw and ends in the ClassCastException branch.
                if (((SoapObject) resultAsObj).getPropertyCount() > 0) {
                    datalistSeedSubProduct = new ArrayList<>();
                    for (int i = 0; i < ((SoapObject) resultAsObj).getPropertyCount(); i++) {
                        SoapObject item = (SoapObject) ((SoapObject) resultAsObj)
                                .getProperty(i);
                        datalistSeedSubProduct.add(item);
                    }
                } else {
                    // The Toast must be shown from the UI thread because doInBackground runs on a
                    // worker thread.
                    runOnUiThread(new Runnable() {
                        public void run(){
                            Toast.makeText(AllocationHomePage.this,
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

            // The result is not used; onPostExecute reads the shared fields instead.
            return null;
        }

        @Override
        public void onPostExecute(String result){
            progressDialog.dismiss();
            try {
                // The count check is repeated here because doInBackground cannot return the parsed
                // data and only leaves it in fields.
                if (((SoapObject) resultAsObj).getPropertyCount() > 0) {
                    if (datalistSeedSubProduct != null) {
                        seedSubPoductIdList = new ArrayList<String>();
                        seedSubPoductIdList.add("0");
                        seedSubPoductNameList = new ArrayList<String>();
                        seedSubPoductNameList.add("Select seed");
                        for (int i = 0; i < datalistSeedSubProduct.size(); i++) {
                            // A missing property falls back to a single space so the id and name
                            // lists stay the same length; with 3 rows each list ends with 4
                            // entries, placeholder included.
                            String subproductcode = " ", name = " ";
                            if (datalistSeedSubProduct.get(i).getProperty("subproductcode") != null) {
                                subproductcode = datalistSeedSubProduct.get(i).
                                        getProperty("subproductcode").toString()
                                        .trim();
                            }
                            if (datalistSeedSubProduct.get(i).getProperty("name") != null) {
                                name = datalistSeedSubProduct.get(i).
                                        getProperty("name").toString()
                                        .trim();
                            }
                            seedSubPoductIdList.add(subproductcode);
                            seedSubPoductNameList.add(name);
                        }
                        if (seedSubPoductNameList.size() > 0) {
                            addListToSpinner(spinSeed, seedSubPoductNameList);
                        }
                    }
                } else {
                    // A response with no rows gives an informational alert instead of a spinner
                    // update.
                    Utils.showAlertDialog(AllocationHomePage.this, "Info (Seed)",
                            "Server is updating please wait for sometime...",
                            true);
                }
            } catch (Exception e) {
                if (showLogs == 0) {
                    Log.i("exp@@@@@ post", e.toString());
                }
                // An empty errorTimeoutStr means doInBackground recorded no failure, so a generic
                // text is shown; otherwise the recorded message is shown.
                if (errorTimeoutStr.length() == 0) {
                    Utils.showAlertDialog(AllocationHomePage.this, "Info (Seed)",
                            "Server is updating please wait for sometime...",
                            true);
                } else {
                    Utils.showAlertDialog(AllocationHomePage.this, "Info (Seed)",
                            errorTimeoutStr, true);
                }
            }
        }
    }

    /**
     * Loads the varieties for the chosen product and sub-product into spin_seed_variety, and is
     * triggered by the seed spinner's listener.
     */
    private class GetSeedVarietyProduct extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute(){

            // Builds its own non-cancellable spinner dialog here instead of using the Utils helper
            // that the other tasks use.
            progressDialog = new ProgressDialog(AllocationHomePage.this);
            progressDialog.setMessage("Loading seed variety data...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params){

            try {
                OPERATION_NAME = "getvariety";
                SOAP_ACTION = "http://seedSolution" + OPERATION_NAME;
                request = new SoapObject("http://seedSolution",
                        OPERATION_NAME);
                // Sends both codes chosen so far plus the district, so the variety list matches
                // the whole selection path.
                request.addProperty("productcode", selectedspinProductCodeStr);
                request.addProperty("subproductcode", selectedspinSeedCodeStr);
                request.addProperty("Active", _District);
                if (showLogs == 0) {
                    Log.i("my request", request.toString());
                }
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE objHTTP = new HttpTransportSE("https://eseed.example/EseedServices/services/GetVariety_new?wsdl");
                if (showLogs == 0) {
                    Log.i("before call", "before call");
                }
                objHTTP.call(SOAP_ACTION, envelope);
                if (showLogs == 0) {
                    Log.i("after call", "after call");
                }
                resultAsObj = envelope.bodyIn;
                if (showLogs == 0) {
                    Log.i("request result", "" + resultAsObj.toString());
                }
                // Unlike the sub-product task there is no Toast for zero rows; that case is
                // reported by onPostExecute.
                if (((SoapObject) resultAsObj).getPropertyCount() > 0) {
                    datalistSeedVariety = new ArrayList<SoapObject>();
                    for (int i = 0; i < ((SoapObject) resultAsObj).getPropertyCount(); i++) {
                        SoapObject item = (SoapObject) ((SoapObject) resultAsObj)
                                .getProperty(i);
                        datalistSeedVariety.add(item);
                    }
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
        public void onPostExecute(String result){
            progressDialog.dismiss();
            try {
                if (((SoapObject) resultAsObj).getPropertyCount() > 0) {
                    if (datalistSeedVariety != null) {
                        seedVarietyNameList = new ArrayList<String>();
                        seedVarietyNameList.add("Select seed variety");
                        seedVarietyIdList = new ArrayList<String>();
                        seedVarietyIdList.add("0");
                        for (int i = 0; i < datalistSeedVariety.size(); i++) {
                            // Units are read from each row, but only the name and variety code are
                            // added to the spinner lists.
                            String varietycode = " ", name = " ", units = " ";
                            if (datalistSeedVariety.get(i).getProperty("varietycode") != null) {
                                varietycode = datalistSeedVariety.get(i).
                                        getProperty("varietycode").toString()
                                        .trim();
                            }
                            if (datalistSeedVariety.get(i).getProperty("name") != null) {
                                name = datalistSeedVariety.get(i).
                                        getProperty("name").toString()
                                        .trim();
                            }
                            if (datalistSeedVariety.get(i).getProperty("units") != null) {
                                units = datalistSeedVariety.get(i).
                                        getProperty("units").toString()
                                        .trim();
                            }
                            seedVarietyNameList.add(name);
                            seedVarietyIdList.add(varietycode);
                        }
                        // The placeholder added above makes the name list hold at least one entry
                        // here.
                        if (seedVarietyNameList.size() > 0) {
                            addListToSpinner(spin_seed_variety, seedVarietyNameList);
                        }
                    }
                } else {
                    Utils.showAlertDialog(AllocationHomePage.this, "Info  (Seed Variety)",
                            "Server is updating please wait for sometime...",
                            true);
                }
            } catch (Exception e) {
                if (showLogs == 0) {
                    Log.i("exp@@@@@ post", e.toString());
                }
                if (errorTimeoutStr.length() == 0) {
                    Utils.showAlertDialog(AllocationHomePage.this, "Info  (Seed Variety)",
                            "Server is updating please wait for sometime...",
                            true);
                } else {
                    Utils.showAlertDialog(AllocationHomePage.this, "Info  (Seed Variety)",
                            errorTimeoutStr, true);
                }
            }
        }
    }

    /**
     * Loads the product list into spin_product; the dialog starts this task once its three spinner
     * listeners are attached.
     */
    private class GetProduct extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute(){
            progressDialog = Utils.callProgressDialog(AllocationHomePage.this,
                    "Loading product details...");
        }

        @Override
        protected String doInBackground(String... params){

            try {
                OPERATION_NAME = "getproduct";
                SOAP_ACTION = "http://seedSolution" + OPERATION_NAME;
                request = new SoapObject("http://seedSolution",
                        OPERATION_NAME);
                // The only parameter is the district, so the product list depends only on the
                // login session.
                request.addProperty("Active", _District);
                if (showLogs == 0) {
                    Log.i("my request", request.toString());
                }
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE objHTTP = new HttpTransportSE("https://eseed.example/EseedServices/services/GetProduct_new?wsdl");
                if (showLogs == 0) {
                    Log.i("before call", "before call");
                }
                objHTTP.call(SOAP_ACTION, envelope);
                if (showLogs == 0) {
                    Log.i("after call", "after call");
                }
                resultAsObj = envelope.bodyIn;
                if (showLogs == 0) {
                    Log.i("request result", "" + resultAsObj.toString());
                }
                if (((SoapObject) resultAsObj).getPropertyCount() > 0) {
                    datalistProduct = new ArrayList<SoapObject>();
                    for (int i = 0; i < ((SoapObject) resultAsObj).getPropertyCount(); i++) {
                        SoapObject item = (SoapObject) ((SoapObject) resultAsObj)
                                .getProperty(i);
                        datalistProduct.add(item);
                    }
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
        public void onPostExecute(String result){
            progressDialog.dismiss();
            try {
                if (((SoapObject) resultAsObj).getPropertyCount() > 0) {
                    if (datalistProduct != null) {
                        // Lists are rebuilt from scratch on each successful load, with "0" and
                        // "Select Crop type" at index 0.
                        productIdList = new ArrayList<String>();
                        productNameList = new ArrayList<String>();
                        productIdList.add("0");
                        productNameList.add("Select Crop type");
                        for (int i = 0; i < datalistProduct.size(); i++) {
                            String productcode = " ", name = " ";
                            if (datalistProduct.get(i).getProperty("productcode") != null) {
                                productcode = datalistProduct.get(i).
                                        getProperty("productcode").toString()
                                        .trim();
                            }
                            if (datalistProduct.get(i).getProperty("name") != null) {
                                name = datalistProduct.get(i).
                                        getProperty("name").toString()
                                        .trim();
                            }
                            productIdList.add(productcode);
                            productNameList.add(name);
                        }
                    }
                    if (productNameList.size() > 0) {
                        addListToSpinner(spin_product, productNameList);
                    }
                } else {
                    Utils.showAlertDialog(AllocationHomePage.this, "Info (Product)",
                            "Server is updating please wait for sometime...",
                            true);
                }
            } catch (Exception e) {
                if (showLogs == 0) {
                    Log.i("exp@@@@@ post", e.toString());
                }
                if (errorTimeoutStr.length() == 0) {
                    Utils.showAlertDialog(AllocationHomePage.this, "Info (Product)",
                            "Server is updating please wait for sometime...",
                            true);
                } else {
                    Utils.showAlertDialog(AllocationHomePage.this, "Info (Product)",
                            errorTimeoutStr, true);
                }
            }
        }
    }

    /**
     * Sends the chosen variety code and the validated farmer number to the resend-OTP service and
     * shows the parsed reply through showResult.
     */
    class ResentOtp extends AsyncTask<String, String, String>{

        @Override
        public void onPreExecute(){
            progressDialog = Utils.callProgressDialog(AllocationHomePage.this, "Please wait...");
        }

        @Override
        protected String doInBackground(String... params){
            try {
                OPERATION_NAME = "resendOtp";
                SOAP_ACTION = "http://seedSolution" + OPERATION_NAME;
                request = new SoapObject("http://seedSolution",
                        OPERATION_NAME);
                // Both values come from the dialog: the variety spinner and the edit field checked
                // by the submit button.
                request.addProperty("seedvariety", selectedspin_seed_varietyCodeStr);
                request.addProperty("aadharNo", uidFarmerStr);
                if (showLogs == 0) {
                    Log.i("request", request.toString());
                }
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE objHTTP = new HttpTransportSE(
                        "https://eseed.example/EseedServices/services/ResendOtp?wsdl");
                // With debug set, the ksoap2 transport keeps text dumps of the request and
                // response after the call.
                objHTTP.debug = true;
                objHTTP.call(SOAP_ACTION, envelope);
                if (showLogs == 0) {
                    Log.i("after call", "after call");
                }
                resultAsObj = envelope.bodyIn;
                if (showLogs == 0) {
                    Log.i("request resultCrop", "" + resultAsObj.toString());
                }
                if (((SoapObject) resultAsObj).getPropertyCount() > 0) {
                    dataResendOtpList = new ArrayList<SoapObject>();
                    for (int i = 0; i < ((SoapObject) resultAsObj).getPropertyCount(); i++) {
                        SoapObject item = (SoapObject) ((SoapObject) resultAsObj)
                                .getProperty(i);
                        dataResendOtpList.add(item);
                    }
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
        public void onPostExecute(String result){
            try {

                progressDialog.dismiss();

                if (((SoapObject) resultAsObj).getPropertyCount() > 0) {
                    // Rows are parsed only when the first row has a status property; each later
                    // row with a given property overwrites the value taken from earlier rows, so
                    // with two rows the second row's values win.
                    if (dataResendOtpList.get(0).getProperty("status") != null) {
                        for (int i = 0; i < dataResendOtpList.size(); i++) {

                            if (dataResendOtpList.get(i).getProperty("status") != null) {
                                _status = dataResendOtpList.get(i).getProperty("status").toString().trim();
                                // ksoap2 renders an empty element as "anyType{}" through toString,
                                // so that text is mapped to an empty string before display.
                                if (_status.equalsIgnoreCase("anyType{}")) {
                                    _status = "";
                                }
                            }
                            if (dataResendOtpList.get(i).getProperty("farmerUid") != null) {
                                _farmerUid = dataResendOtpList.get(i).getProperty("farmerUid").toString().trim();
                                if (_farmerUid.equalsIgnoreCase("anyType{}")) {
                                    _farmerUid = "";
                                }
                            }
                            if (dataResendOtpList.get(i).getProperty("msg") != null) {
                                _msg = dataResendOtpList.get(i).getProperty("msg").toString().trim();
                                if (_msg.equalsIgnoreCase("anyType{}")) {
                                    _msg = "";
                                }
                            }
                            if (dataResendOtpList.get(i).getProperty("otp") != null) {
                                _otp = dataResendOtpList.get(i).getProperty("otp").toString().trim();
                                if (_otp.equalsIgnoreCase("anyType{}")) {
                                    _otp = "";
                                }
                            }
                            if (dataResendOtpList.get(i).getProperty("otpId") != null) {
                                _otpId = dataResendOtpList.get(i).getProperty("otpId").toString().trim();
                                if (_otpId.equalsIgnoreCase("anyType{}")) {
                                    _otpId = "";
                                }
                            }
                        }
                    }
                    // The farmer number from the reply is masked through Utils.adhaarMask before
                    // it is shown; with no number the text is left empty.
                    if (!_farmerUid.isEmpty()) {
                        masked_farmerUid = Utils.adhaarMask(_farmerUid);
                    } else {
                        masked_farmerUid = "";
                    }

                    // Status "1" adds the OTP id and the OTP to the message; any other status
                    // shows only the farmer number and the server message.
                    if (_status.equalsIgnoreCase("1")) {
                        showResult("Farmer UID:" + masked_farmerUid + "\n" + "Message:" + _msg + "\n" + "OTP Id:" + _otpId + "\n" + "OTP:" + _otp);
                    } else {
                        showResult("Farmer UID:" + masked_farmerUid + "\n" + "Message:" + _msg);
                    }
                } else {
                    // A reply with no rows gets the generic server-updating alert instead of a
                    // result.
                    Utils.showAlertDialog(AllocationHomePage.this, "Info",
                            "Server is updating please wait for sometime...", true);
                }
            } catch (Exception e) {
                progressDialog.dismiss();
                if (showLogs == 0) {
                    Log.i("Exception..@@", e.toString());
                }
                if (errorTimeoutStr.length() == 0) {
                    Utils.showAlertDialog(AllocationHomePage.this, "Info",
                            "Server is updating please wait for sometime...",
                            true);
                } else {
                    Utils.showAlertDialog(AllocationHomePage.this, "Info",
                            errorTimeoutStr, true);
                }
            }
        }
    }


    /**
     * Builds the resend-OTP dialog and links its spinners into a cascade: product selection loads
     * sub-products, sub-product selection loads varieties, and variety selection stores the code
     * that the OTP request sends.
     */
    public class UidNoEntryViewDialog {
        public void showDialog(Activity activity, String msg){
            final Dialog dialog = new Dialog(activity);
            // Not cancelable, so it closes only through Cancel or a submit that passes every
            // check.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.allocation_resent_otp_view_dialog);
            dialog.setTitle("Enter Aadhaar Number (farmer)");
            // The width is set after setContentView so the dialog spans the screen and wraps its
            // content height.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Assigns the activity's spinner fields, which the tasks' onPostExecute methods fill,
            // so this binding must happen before GetProduct starts.
            spinSeed = (Spinner) dialog.findViewById(R.id.spin_seeds);
            spin_seed_variety = (Spinner) dialog.findViewById(R.id.spin_seed_variety);
            spin_product = (Spinner) dialog.findViewById(R.id.spin_product);

            spin_product.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id){
                    spin_seed_ProductPosition = position;
                    // Position 0 is the placeholder and clears the product fields; any other
                    // position reads the id at the same index, so position 2 gives
                    // productIdList.get(2), the code of the second server row.
                    if (spin_seed_ProductPosition > 0) {
                        selectedspinProductStr = spin_product.getSelectedItem().toString().trim();
                        selectedspinProductCodeStr = productIdList.get(spin_product.getSelectedItemPosition());
                        if (showLogs == 0) {
                            Log.i("selectedspinProductStr", selectedspinProductStr);
                            Log.i("selectedspinProductCode", selectedspinProductCodeStr);
                        }
                        // Each real product selection starts a new sub-product load for that code.
                        new GetSeedSubProduct().execute();
                    } else {
                        selectedspinProductStr = "";
                        selectedspinProductCodeStr = "";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent){

                }

            });

            spinSeed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id){
                    spinSeed_Pstn = position;
                    // Only a real seed selection stores the code and starts the variety load;
                    // reselecting the placeholder starts nothing.
                    if (spinSeed_Pstn > 0) {
                        selectedspinSeedStr = spinSeed.getSelectedItem().toString().trim();
                        selectedspinSeedCodeStr = seedSubPoductIdList.get(spinSeed.getSelectedItemPosition());
                        if (showLogs == 0) {
                            Log.i("selectedspinSeedStr", selectedspinSeedStr);
                            Log.i("selectedspinSeedCodeStr", selectedspinSeedCodeStr);
                        }
                        new GetSeedVarietyProduct().execute();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent){

                }

            });
            spin_seed_variety.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id){
                    spin_seed_varietyPosition = position;
                    // A real variety selection stores the code that ResentOtp later sends; no
                    // request starts here.
                    if (spin_seed_varietyPosition > 0) {
                        selectedspin_seed_varietyStr = spin_seed_variety.getSelectedItem().toString().trim();
                        selectedspin_seed_varietyCodeStr = seedVarietyIdList.get(spin_seed_variety.getSelectedItemPosition());
                        if (showLogs == 0) {
                            Log.i("selectedvarietyStr", selectedspin_seed_varietyStr);
                            Log.i("selectedvarietyCodeStr", selectedspin_seed_varietyCodeStr);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent){
                }
            });
            // Products are loaded only after the listeners are attached, so the first adapter set
            // on spin_product reaches the product listener.
            new GetProduct().execute();
            TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
            txt_title.setText("Aadhaar Number (farmer)");

            final EditText edt_farmer_uid = (EditText) dialog.findViewById(R.id.edt_user);
            InputFilter[] filters = new InputFilter[1];
            // Caps input at 12 characters, so together with the length check below only exactly 12
            // characters get through.
            filters[0] = new InputFilter.LengthFilter(12);
            edt_farmer_uid.setFilters(filters);

            Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel),
                    btn_use_submit = (Button) dialog.findViewById(R.id.btn_use_submit);

            btn_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v){
                    edt_farmer_uid.setText("");
                    dialog.dismiss();
                }
            });

            btn_use_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    // Checks run in order of product, seed, variety, then the farmer number; the
                    // first failure shows its message and leaves the dialog open.
                    if (spin_seed_ProductPosition == 0) {
                        Utils.getAlertMsgSelect(AllocationHomePage.this, "Product");
                    } else if (spinSeed_Pstn == 0) {
                        Utils.getAlertMsgSelect(AllocationHomePage.this, "Seed");
                    } else if (spin_seed_varietyPosition == 0) {
                        Utils.getAlertMsgSelect(AllocationHomePage.this, "Seed Variety");
                    } else {

                        uidFarmerStr = edt_farmer_uid.getText().toString().trim();
                        // The checksum result is computed up front but only acts after the empty
                        // and length checks have passed.
                        boolean validChecksum = Verhoeff.validateVerhoeff(uidFarmerStr);
                        if (uidFarmerStr.length() == 0) {
                            Utils.showAlertDialog(AllocationHomePage.this, "Message",
                                    "Please enter farmer aadhaar number", false);
                        } else if (uidFarmerStr.length() < 12) {
                            Utils.showAlertDialog(AllocationHomePage.this, "Message",
                                    "Please enter 12 digit farmer aadhaar number", false);
                        } else if (!validChecksum) {
                            Utils.showAlertDialog(AllocationHomePage.this, "Message",
                                    "Please enter valid farmer aadhaar number", false);
                        } else {
                            // Connectivity is checked last, just before the network call.
                            if (!Utils.isConnectingToInternet(getApplicationContext())) {
                                Utils.showAlertDialog(AllocationHomePage.this, "Message",
                                        "Please check your internet connection", false);
                            } else {
                                // The dialog closes before the request starts; the outcome appears
                                // later through showResult.
                                dialog.dismiss();
                                new ResentOtp().execute();
                            }
                        }
                    }
                }

            });

            dialog.show();
        }
    }

    /**
     * Sends the stored user name to the logout operation of the other service and shows the
     * sign-out alert through Utils when the reply text is "ok".
     */
    class CallUserLogout extends AsyncTask<String, String, String>{

        @Override
        public void onPreExecute(){
            progressDialog = Utils.callProgressDialog(AllocationHomePage.this, "Please wait...");
        }

        @Override
        protected String doInBackground(String... params){

            OPERATION_NAME = "UserLogout";
            // The action is this namespace with the operation name appended, matching the
            // namespace given to the request object.
            SOAP_ACTION = WSDL_TARGET_NAMESPACE_seed_ws + OPERATION_NAME;

            request = new SoapObject(WSDL_TARGET_NAMESPACE_seed_ws, OPERATION_NAME);
            request.addProperty("UserName", _UserNameStr);

            if (showLogs == 0) {
                Log.i("request", request.toString());
            }
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    SOAP_ADDRESS_seed_ws);

            try {
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // getResponse yields the single value of the response body, which is compared as
                // text in onPostExecute.
                responce = envelope.getResponse();
                if (showLogs == 0) {
                    Log.i("UserLogout responce:", responce.toString());
                }
            } catch (Exception exception) {
                // On failure the exception text is kept in Errorstr and responce keeps its earlier
                // value, so no sign-out alert follows unless that value was already "ok".
                Errorstr = exception.toString();
                if (showLogs == 0) {
                    Log.i("do In exception rc", exception.toString());
                }
            }
            progressDialog.dismiss();

            return null;
        }

        @Override
        public void onPostExecute(String result){
            progressDialog.dismiss();
            try {
                if (responce.toString() != null) {

                    // Only a reply equal to "ok", ignoring case, leads to the sign-out alert; any
                    // other reply shows nothing.
                    if (responce.toString().equalsIgnoreCase("ok")) {
                        Utils.callSignOutAlert(AllocationHomePage.this);
                    }
                } else {
                    Toast.makeText(AllocationHomePage.this, "Error", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                progressDialog.dismiss();
                if (showLogs == 0) {
                    Log.i("Exception..@@", e.toString());
                }
                // Any exception while reading the reply is shown as a long Toast with the
                // exception text.
                Toast.makeText(AllocationHomePage.this, "Exception" + e.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
