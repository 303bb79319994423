/*
 * Looks up a farmer's seed-lifting records by Aadhaar number or OTP id through a SOAP service and
 * lists them on screen. The radio group sets otpChosen, and the button reads it to pick the
 * operation name and request parameter. It then runs that mode's validator, which stores the
 * trimmed input in value and starts GetFarmerFullDetails. That task reads the shared
 * OPERATION_NAME, parameter and value fields on a background thread, so all three must be set
 * before execute is called. It collects the response's child objects, and onPostExecute turns rows
 * with status "1" into six parallel lists shown through CheckFarmerDetailsAdapter.
 */
package com.org.nic.dkrishi.bio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CheckFarmerDetails extends Activity {

    EditText aadhar, otp;
    LinearLayout hiddencontent;
    Button getdetails;
    private RadioGroup selection;
    String WSDL_TARGET_NAMESPACE = "http://seedSolution";
    private static String SOAP_ACTION;
    private static String OPERATION_NAME = "";
    SoapObject request;
    ProgressDialog progressDialog;
    Boolean otpChosen = false;
    /**
     * The request carries exactly one property: parameter is its name ("aadhar" or "otpid") and
     * value is the trimmed text the validator accepted.
     */
    String parameter = "";
    String value;
    /**
     * These six lists are parallel: index i in each describes the same response row, because
     * onPostExecute appends to all six together.
     */
    ArrayList<String> otpid;
    ArrayList<String> quantity;
    ArrayList<String> seedvariety;
    ArrayList<String> allocation;
    ArrayList<String> statusarray;
    ArrayList<String> lifteddatearray;
    CheckFarmerDetailsAdapter checkfarmeradapter;
    ListView details;
    TextView Farmer_name, status,lifteddate, OTP, Season, SeedVariety, Quantity, Allocation, District, Seed_Name, Mandal, Official;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkfarmerdetails);
        aadhar =  (EditText)findViewById(R.id.edt_aadhaar);
        otp =  (EditText)findViewById(R.id.edt_otp);
        // Starting with the OTP field hidden matches otpChosen's initial false, so Aadhaar mode is
        // the default.
        otp.setVisibility(View.GONE);
        hiddencontent = (LinearLayout) findViewById(R.id.hiddencontent);
        getdetails = (Button)findViewById(R.id.btn_checkdetails);
        details = (ListView) findViewById(R.id.maindetails);
        selection = (RadioGroup) findViewById(R.id.radioGroup);
        Farmer_name = (TextView) findViewById(R.id.farmername);
        // The results panel stays hidden until a response contains at least one row with status
        // "1".
        hiddencontent.setVisibility(View.GONE);
        selection.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.aadhar:
                        // otpChosen decides which validation the button runs: false means Aadhaar and
                        // true means OTP. The field being switched to is cleared so stale input is
                        // not sent.
                        otpChosen = false;
                        aadhar.setText("");
                        otp.setVisibility(View.GONE);
                        aadhar.setVisibility(View.VISIBLE);
                        break;
                    case R.id.otp:
                        otpChosen = true;
                        otp.setText("");
                        aadhar.setVisibility(View.GONE);
                        otp.setVisibility(View.VISIBLE);
                        break;
                    // Any other id, such as -1 when the group is cleared, falls back to Aadhaar
                    // mode.
                    default:
                        otpChosen = false;
                        aadhar.setText("");
                        otp.setVisibility(View.GONE);
                        aadhar.setVisibility(View.VISIBLE);
                }
            }
        });

        getdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otpChosen == false) {
                    // Aadhaar click
                    OPERATION_NAME = "GetAadhar";
                    parameter = "aadhar";
                    callAadhaarValidation();
                } else {
                    // otp click
                    OPERATION_NAME = "GetOtpId";
                    parameter = "otpid";
                    callOTPValidation();
                }
            }
        });
    }

    private void callAadhaarValidation() {
        // The checks below run in order and the first failure decides the message; e.g. "12345"
        // stops at the 12-digit message before the checksum result is used. The input is not
        // rejected for being longer than 12 characters; such input moves on to the checksum check.
        boolean validChecksum = Verhoeff.validateVerhoeff(aadhar.getText().toString().trim());
        if (aadhar.getText().toString().trim().length() == 0) {
            Utils.showAlertDialog(this, "Message", "Please enter aadhaar number", false);
        } else if (aadhar.getText().toString().trim().length() < 12) {
            Utils.showAlertDialog(this, "Message", "Please enter 12 digit aadhaar number", false);
        } else if (validChecksum == false) {
            Utils.showAlertDialog(this, "Message", "Please enter valid aadhaar number", false);
        } else if (Utils.isConnectingToInternet(getApplicationContext()) == false) {
            Utils.showAlertDialog(this, "Message", "Please check your internet connection", false);
        } else {
            // value is assigned only after every check passes, so a rejected input never reaches
            // the request.
            this.value = aadhar.getText().toString().trim();
            Utils.callHideKeyBoard(this);
            new GetFarmerFullDetails().execute();
        }
    }

    /**
     * OTP input is checked only for being non-empty and for connectivity; its format is not
     * checked here.
     */
    private void callOTPValidation() {
        if (otp.getText().toString().trim().length() == 0) {
            Utils.showAlertDialog(this, "Message", "Please enter OTP number", false);
        } else if (Utils.isConnectingToInternet(getApplicationContext()) == false) {
            Utils.showAlertDialog(this, "Message", "Please check your internet connection", false);
        } else {
            this.value = otp.getText().toString().trim();
            Utils.callHideKeyBoard(this);
            new GetFarmerFullDetails().execute();
        }
    }

    // Fetches the farmer's seed lifting details from the SOAP service
    private class GetFarmerFullDetails extends AsyncTask<String, String, String> {
        /**
         * Stays null unless the response body has at least one property, which onPostExecute
         * relies on to reach its error alert.
         */
        List<SoapObject> datalistDetails ;
        /**
         * Set only by the catch blocks below; null after a successful call.
         */
        String errorTimeoutStr;
        Object resultAsObj;
        SoapObject item;

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(CheckFarmerDetails.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user cannot dismiss the spinner and press the button again
            // while the request is pending.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                SOAP_ACTION = WSDL_TARGET_NAMESPACE + "/" + OPERATION_NAME;
                request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);
                request.addProperty(parameter, value);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);


                HttpTransportSE androidHttpTransport = new HttpTransportSE("https://service.example/SeedServices/services/SearchResultBy?wsdl");
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // If bodyIn is not a SoapObject, the cast below raises ClassCastException, which
                // is turned into the "updating" message.
                resultAsObj = envelope.bodyIn;

                    // Each top-level property of the response body becomes one row. If there are
                    // none, datalistDetails stays null, and onPostExecute throws into its catch
                    // and shows the generic server alert.
                    if (((SoapObject) resultAsObj).getPropertyCount() > 0) {
                        datalistDetails = new ArrayList<SoapObject>();
                        for (int i = 0; i < ((SoapObject) resultAsObj).getPropertyCount(); i++) {
                            item = (SoapObject) ((SoapObject) resultAsObj).getProperty(i);
                            datalistDetails.add(item);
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
            // The result is unused; onPostExecute reads the task's fields instead of its argument.
            return null;
        }


        @Override
        public void onPostExecute(String res) {
            try {
                progressDialog.dismiss();
                // The lists are recreated for every response, so rows from an earlier search do
                // not accumulate.
                lifteddatearray = new ArrayList<String>();
                otpid = new ArrayList<String>();
                quantity  = new ArrayList<String>();
                seedvariety = new ArrayList<String>();
                allocation = new ArrayList<String>();
                statusarray  = new ArrayList<String>();
                for(int i=0;i<datalistDetails.size();i++){
                    // Only rows whose status is "1" are added to the lists. Any other row shows
                    // its own "msg" text in a dialog, so a response with several such rows opens
                    // one dialog per row.
                    if (datalistDetails.get(i).getProperty("status").toString().trim().equals("1")) {
                        String farmerName = " ";
                        if (datalistDetails.get(i).getProperty("status") != null) {
                            farmerName = datalistDetails.get(0).getProperty("farmername").toString().trim();
                            // Appending "" turns a missing property into the text "null", and
                            // ksoap2 renders an empty element as "anyType{}"; both cases are shown
                            // as "NA".
                            String date = datalistDetails.get(i).getProperty("lifted_date") + "";
                            if(!date.equals(null) && !date.contains("null") && !date.contains("anyType{}")) {
                              lifteddatearray.add(date);
                            } else {
                              lifteddatearray.add("NA");
                            }
                            otpid.add(datalistDetails.get(i).getProperty("otp_id").toString().trim());
                            quantity.add(datalistDetails.get(i).getProperty("quantity").toString().trim());
                            seedvariety.add(datalistDetails.get(i).getProperty("seedvariety").toString().trim());
                            allocation.add(datalistDetails.get(i).getProperty("dt_of_allocation").toString().trim());
                            // The displayed status comes from "status_", not from the "status"
                            // field used above to filter the rows.
                            statusarray.add(datalistDetails.get(i).getProperty("status_").toString().trim());
                        }
                    hiddencontent.setVisibility(View.VISIBLE);
                    Farmer_name.setText("Farmer Name : - "+farmerName);
                } else {
                    String msg = datalistDetails.get(i).getProperty("msg").toString().trim();
                    Utils.showAlertDialog(CheckFarmerDetails.this, "Info ", msg, true);
                }
            }
            // The adapter is rebuilt even when no row passed the filter, so an empty result clears
            // the previous list. When datalistDetails is null, the loop throws first and the old
            // list stays.
            checkfarmeradapter = new CheckFarmerDetailsAdapter(CheckFarmerDetails.this,lifteddatearray,otpid, quantity,seedvariety,allocation,statusarray);
            details.setAdapter(checkfarmeradapter);
            checkfarmeradapter.notifyDataSetChanged();
            } catch (Exception e) {
            // errorTimeoutStr is null when the network call succeeded but parsing failed, e.g. a
            // row lacking "status"; a default message is shown then.
            Utils.showAlertDialog(CheckFarmerDetails.this, "Info ", errorTimeoutStr == null
                    ? "Server is updating please wait for sometime..." : errorTimeoutStr, true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through Utils.callNewActivity to GodownHomePage instead of the default
        // back behaviour.
        Utils.callNewActivity(CheckFarmerDetails.this, GodownHomePage.class);
    }

    /**
     * Shows one row per index of the six lists passed in. getCount uses only lifteddatearray, so
     * the lists must stay the same length; onPostExecute keeps this true.
     */
    public class CheckFarmerDetailsAdapter extends BaseAdapter {

        Context context;
        LayoutInflater inflter;
        Activity activity;
        ArrayList<String> lifteddatearray;
        ArrayList<String> otpid;
        ArrayList<String> quantity;
        ArrayList<String> seedvariety;
        ArrayList<String> allocation;
        ArrayList<String> statusarray;

        /**
         * Stores the list references it is given; the activity's fields point to the same lists.
         */
        public CheckFarmerDetailsAdapter(Activity activity , ArrayList<String> lifteddatearray, ArrayList<String> otpid, ArrayList<String> quantity, ArrayList<String> seedvariety, ArrayList<String> allocation, ArrayList<String> statusarray) {
            super();
            this.activity = activity;
            this.lifteddatearray = lifteddatearray;
            this.otpid = otpid;
            this.quantity = quantity;
            this.seedvariety = seedvariety;
            this.allocation = allocation;
            this.statusarray = statusarray;
            inflter = (LayoutInflater.from(activity));
        }

        @Override
        public int getCount() {
            return lifteddatearray.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return lifteddatearray.size();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call inflates a fresh row from R.layout.details and fills its six text views
            // from index i of the lists.
            view = inflter.inflate(R.layout.details, null);
            TextView lifteddate = (TextView) view.findViewById(R.id.tv_liftedatearray);
            TextView  otpid = (TextView) view.findViewById(R.id.tv_otpid);
            TextView quantity = (TextView) view.findViewById(R.id.tv_quantity);
            TextView seedvariety = (TextView) view.findViewById(R.id.tv_seedvariety);
            TextView allocation = (TextView) view.findViewById(R.id.tv_allocation);
            TextView statusarray = (TextView) view.findViewById(R.id.tv_statusarray);
            lifteddate.setText(lifteddatearray.get(i));
            otpid.setText(this.otpid.get(i));
            quantity.setText(this.quantity.get(i));
            seedvariety.setText(this.seedvariety.get(i));
            allocation.setText(this.allocation.get(i));
            statusarray.setText(this.statusarray.get(i));
            return view;
        }
    }
}
