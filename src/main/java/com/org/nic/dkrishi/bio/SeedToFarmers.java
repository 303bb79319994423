/*
 * Walks an officer through issuing subsidised seed bags to one farmer, with each step unlocked by
 * a SOAP web-service call run in an AsyncTask. Loading products starts a chain: product, seed and
 * variety spinners each fetch the next list, and the variety choice checks godown stock. An
 * aadhaar lookup then fills land rows and bag and price figures. The officer picks a social
 * status, self or a ration-card family member as drawer, and ticks survey rows. Verification then
 * runs through device selection, a fingerprint or iris screen and a mobile-number dialog that
 * sends the issue record; most outcomes restart this screen.
 */
package com.org.nic.dkrishi.bio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Handles its own clicks and spinner selections: onClick serves the aadhaar lookup and quit
 * buttons, and onItemSelected serves every spinner given this as listener. Server results land in
 * the fields below, and later steps read them from there, so the steps share state only through
 * these fields and the seedPref preferences.
 */
public class SeedToFarmers extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Result sections hidden by initializeViews, shown step by step as lookups succeed, and hidden
     * again by hideAllOtherView.
     */
    LinearLayout liner_list_view, linear_hide_farmer_details_list, linear_hide_farmer_details_from_webland_get_qty;
    LinearLayout linear_hide_farmer_family_details_list, linear_hide_farmer_details_from_webland_layout, linear_hide_drawby;
    LinearLayout linear_hide_social_status, linear_hide_mob_no, linear_hide_farmer_details_calcu, header;
    RelativeLayout rel_hide_farmer_geo_details, rel_aadhaar, rel_scrol_text, layout_agency_name_selection, layout_seed_selection;
    TextView txtName, txtDistrict, txtMandal, txtVillage, txtExtent, txtRabhiSelected, txtKhariffSelected, txtQty, txt_calculate, txt_verify;
    TextView txt_expand, txt_seed_details, txt_qty_issued;
    TextView txt_seed_name, txt_seed_quantity, txt_tot_amt, txt_subsidy_amt, txt_payable_amt;
    RecyclerView listViewFarmers;
    LinearLayout linear_hide_allocation;
    /**
     * 1 while the land-row list is expanded and 0 while it is collapsed; txt_expand flips it and
     * swaps the arrow, and hideAllOtherView sets it back to 1.
     */
    int counterValue = 1;
    Drawable drawbleRightImg;

    Typeface face;
    TextView txt_pattadhar_name;
    Button btn_get_aadhaar, btnquit;
    EditText edtAadhaar, edtQty, edt_mob;
    RadioGroup radio_group, radio_group_draw_by;
    RadioButton radioBtnRabhi, radioBtnKhariff, radio_self, radio_family_mem;
    CheckBox chk_aadhaar;
    /**
     * Index 0 is a prompt, not a status: callGetQtyOfBags refuses to go on while the spinner sits
     * at position 0, and onItemSelected copies the label only for positions above 0.
     */
    String[] spin_social_status_Array = {"Select farmer social status", "General", "BC", "SC", "ST", "Minorities"};

    /**
     * Land-row adapter, created fresh by displayListView on each lookup; callInsertSubsidyService
     * reads the ticked rows from it, so a lookup must have run before a record is sent.
     */
    MyAdapter adapter;
    RecyclerView listViewFarmersRC;
    TextView txt_expand_family_rc;
    /**
     * Same expand flag as counterValue, for the ration-card family list.
     */
    int counterValueFamilyRC = 1;
    Button btnSubmit;
    RCCustomeAdapter dataAdapterRC;
    /**
     * Preferences file seedPref: onCreate reads the login values from it, and callDeviceSelection
     * and callDeviceActivity write the person and device to authenticate into it before starting
     * the capture screens.
     */
    SharedPreferences pref;
    /**
     * Login values copied from preferences in onCreate. distCodePrefStr and _District both come
     * from Login_Dist; the first is sent as dcode by the lookup and insert requests, the second as
     * Active by the product, seed and variety requests.
     */
    String userIdStr = null, distCodePrefStr = "", _MandalId, _viiilageCode = "", _District = "";

    String _MandalNameStr, qtybyofficer;
    String _Godownmapped, farmertype;
    /**
     * The aadhaar text watcher clears the shown results only while this is 1; hideAllOtherView
     * puts it back to 0.
     */
    int getDetailsBtnFlag = 0;
    String qtyBagsStr, subAmtStr, payAmtStr, totAmtStr, rationCardNoStr, familyPersonUidStr = "";
    private ProgressDialog progressDialog;
    /**
     * Logging switch: every Log.i guarded by showLogs == 0 runs only when this is 0, so the value
     * 1 leaves that logging off.
     */
    int showLogs = 1;
    int RadioButtonFlag = 0;
    /**
     * Starts as a fixed label and is replaced by the checked season button's text each time the
     * season radio group changes.
     */
    String seasonText = "ఖరీఫ్";
    /**
     * Set to 1 by callVerifyFlow once it opens the device chooser; callGetQtyOfBags reads it right
     * after that call to decide whether to enable txt_calculate again, and hideAllOtherView resets
     * it.
     */
    int verifyFlag = 0;
    /**
     * deviceSelection codes the chosen device: 1, 2 and 4 start BiometricRDService with different
     * deviceId values, 3 starts IrisLiveActivity. deviceBioOrIrisSelection is 0 for fingerprint
     * and 1 for iris and picks the authenticatedCode sent on insert. While familyMemDrawBySelected
     * is 1 the draw-by listener skips its checks.
     */
    int deviceSelection = 0, irisDeviceSelection = 0, deviceBioOrIrisSelection = 0, familyMemDrawBySelected = 0;
    /**
     * Set to 1 on the first submit; both branches of callInsertSubsidyService still disable the
     * button and send the record.
     */
    int btnSubmitClicked = 0;
    private Button btn_morpho;

    /**
     * Shared by all tasks: each doInBackground builds a new request before its call, so no task
     * sends another's properties. resultAsObj holds the reply for the tasks that do not declare
     * their own field of that name.
     */
    SoapObject request;
    Object resultAsObj;
    Object soapResultAsObj;
    /**
     * stateWiseSearchOnUidBeansList holds every land row from the lookup and backs the row list;
     * resultStateWiseList keeps the first row for each survey number and feeds the name and
     * location labels.
     */
    List<StateWiseSearchOnUidBean> stateWiseSearchOnUidBeansList, resultStateWiseList;
    /**
     * Ticked rows turned into beans by MyAdapter.getCheckedSurveyNosDetails and joined into
     * stringBufferSurveyDetails, which the insert request sends as surveydetails.
     */
    List<SurveyNoDetailsBean> surveyNoDetailsBeansList;
    StringBuffer stringBufferSurveyDetails;
    List<FamilyMemberDetailsBean> familyMemberDetailsBeansList;
    /**
     * radioBtnSelfOrFamilyStr holds the label of the chosen draw-by button and is empty until one
     * is chosen; callVerifyFlow, callDeviceSelection and the insert compare it with Self.
     * farmerMobNoStr starts with a preset number and takes the mobile dialog's entry before each
     * insert.
     */
    String radioBtnSelfOrFamilyStr = "", familyPersonNameStr, radioBtnStr = null, txtQtyStr = "", farmerNameStr, totExtStr, aadharNoStr, farmerMobNoStr = "9000000000";
    /**
     * Parallel id and name lists for the spinners: each is built with a placeholder at index 0 (id
     * 0), so a spinner position indexes the matching id list directly.
     */
    ArrayList<String> seedSubPoductIdList, seedSubPoductNameList, seedVarietyIdList, seedVarietyNameList, productIdList, productNameList;
    String selectedspinSeedStr = null, selectedspinSeedCodeStr = "", selectedspinProductCodeStr = "", selectedspinProductStr = "", selectedspin_social_statusStr = null;
    String selectedspin_seed_varietyStr = null, selectedspin_seed_varietyCodeStr = "", remainingStockDetailsStr = "0";
    /**
     * Last positions chosen in the spinners; 0 means the placeholder is showing, and
     * callAadhaarValidation checks the product, seed and variety positions in that order.
     */
    int spinSeed_Pstn = 0, distPstn = 0, mandalPstn = 0, spin_social_status_ArrayPosition = 0, spin_seed_varietyPosition = 0, spin_seed_ProductPosition = 0;
    Spinner spinDist, spinMandal, spinSeed, spin_seed_variety, spin_product, spin_social_status, spin_agency_name;
    /**
     * Figures from the beneficiary lookup, kept as the server's text and empty until a lookup sets
     * them. eligibleBags is the cap the edtQty watcher applies to the officer's quantity.
     */
    String _pattadhar_Name, subsidyAmount_price_bags = "", allowedBags_price_bags = "", paybleAmount_price_bags = "", totAmount_price_bags = "", issueBags = "", eligibleBags = "";
    List<SoapObject> datalistProduct, datalistSeedSubProduct, datalistSeedVariety, dataList, Datalist_users;
    /**
     * Reply of the family service, empty text until GetRcDetailsFromService stores the response.
     */
    Object responceRCFamily = "";
    String _memberId, _memberName, seedDetails = "";
    String farmerRCNo = null;
    /**
     * landDetailsStatusAllList has one _Status per land row in row order and
     * landDetailsStatusTrueList only the T ones; MyAdapter indexes the first by row position.
     */
    List<String> landDetailsStatusAllList, landDetailsStatusTrueList, noDuplicatesfarmerNamesList;
    /**
     * _status, _otpId, _farmerUid and _msgServiceStr are filled from the insert reply; a key
     * missing from the reply leaves the previous value in place.
     */
    String totextentFromServiceStr = "", bagCountStr = "0", _status = "", _farmerUid = "", _otpId = "", _msgServiceStr = "";
    /**
     * Text of the last exception caught in a background call; the onPostExecute catch blocks show
     * it instead of the generic message when it is not empty.
     */
    String errorTimeoutStr = "";
    /**
     * True while at least one land-row checkbox is ticked; set by MyAdapter clicks and reset to
     * false on each new lookup.
     */
    boolean checkBoxFlag = false;
    String msg = null, strXML = null;
    Boolean checkFarmerNameFlag = false;
    String _uid, _memberNameT = "";
    private static String OPERATION_NAME = "";
    private static String SOAP_ACTION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Login values are read before initializeViews so the listeners find them in place, then
        // GetProduct starts, and its completion starts GetSeason.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allocation_seed_to_farmers);

        // Typeface applied in bold to the name and location labels that the lookup fills.
        face = Typeface.createFromAsset(getAssets(), "fonts/gautami.ttf");
        // Private preferences shared with the login and capture screens through the same file name
        // seedPref.
        pref = getApplicationContext().getSharedPreferences("seedPref", Context.MODE_PRIVATE);
        userIdStr = pref.getString("Login_UserID", "");
        _MandalId = pref.getString("Login_Mandal", "");
        _viiilageCode = pref.getString("Login_villageCode", "");

        _MandalNameStr = pref.getString("Login_MandalName", "");
        _Godownmapped = pref.getString("Login_Godownmapped", "");
        _District = pref.getString("Login_Dist", "");
        farmertype = pref.getString("farmertype", "");

        if (showLogs == 0)
            Log.i("_MAOName, _MAOUID ", pref.getString("Login_vCheck_MAOName", "") + ", " + pref.getString("Login_vCheck_MAOUID", ""));
        distCodePrefStr = pref.getString("Login_Dist", "");
        if (showLogs == 0)
            Log.i("_data", userIdStr + "," + _MandalId + "," + _MandalNameStr + "," + _Godownmapped + "," + distCodePrefStr);
        // Views must be found and listeners attached before any task runs, since the tasks write
        // straight into these views when they finish.
        initializeViews();

        // Without a connection only an alert shows and the product spinner stays empty, so nothing
        // later in the flow can be chosen until the screen is reopened.
        if (!Utils.isConnectingToInternet(SeedToFarmers.this)) {
            Utils.showAlertDialog(SeedToFarmers.this, "Message", "Please check your internet connection", false);
        } else {
            new GetProduct().execute();
        }
    }

    /**
     * Looks up every view, hides every section that depends on a lookup, and attaches all
     * listeners; it must run after setContentView. GetBeneficiaryFullDetails,
     * assignPriceAndOtherValues and the draw-by listener show the sections again.
     */
    private void initializeViews() {

        // The agency selection area is hidden at start and not shown again by the code here.
        layout_agency_name_selection = (RelativeLayout) findViewById(R.id.layout_agency_name_selection);
        layout_agency_name_selection.setVisibility(View.GONE);

        listViewFarmers = (RecyclerView) findViewById(R.id.recycler_view_land);
        txtName = (TextView) findViewById(R.id.txt_name);

        txtExtent = (TextView) findViewById(R.id.txt_extent);
        txtQty = (TextView) findViewById(R.id.txt_qty);
        txt_qty_issued = (TextView) findViewById(R.id.txt_qty_issued);
        txt_expand = (TextView) findViewById(R.id.txt_expand);
        txt_calculate = (TextView) findViewById(R.id.txt_calculate);
        edtQty = (EditText) findViewById(R.id.edt_qty_alloted);
        edtQty.requestFocus();
        txt_pattadhar_name = (TextView) findViewById(R.id.txt_pattadhar_name);
        txt_pattadhar_name.setTypeface(face, Typeface.BOLD);
        txt_pattadhar_name.setVisibility(View.GONE);
        txtName.setVisibility(View.GONE);
        txtExtent.setVisibility(View.INVISIBLE);
        txtQty.setVisibility(View.INVISIBLE);
        edtQty.setVisibility(View.INVISIBLE);

        // Keeps the officer's bag count between 1 and eligibleBags. Example with eligibleBags 3:
        // typing 5 gives 5 > 3 and the text becomes 3; typing 0 puts back allowedBags_price_bags.
        // The setText calls fire this watcher again, which passes unless the new value is itself
        // out of range. Before a lookup eligibleBags is empty, Double.valueOf throws and the catch
        // ignores the entry.
        edtQty.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    if (edtQty.getText().toString().trim().length() > 0) {
                        if (Double.valueOf(edtQty.getText().toString().trim()) == 0) {
                            edtQty.setText(allowedBags_price_bags);
                            Utils.showAlertDialog(SeedToFarmers.this, "Info (Quantity Details)", "Enter Valid Quantity of Bags", true);
                        } else if (Double.valueOf(edtQty.getText().toString().trim()) > Double.valueOf(eligibleBags)) {
                            edtQty.setText(eligibleBags);
                            Utils.showAlertDialog(SeedToFarmers.this, "Info (Quantity Details)", "Officer Allocated Bags should be less than or equal to Present Eligible Bags", true);
                        }
                    }
                } catch (Exception e) {

                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        // Location and row sections stay hidden until GetBeneficiaryFullDetails has land rows to
        // show.
        rel_hide_farmer_geo_details = (RelativeLayout) findViewById(R.id.rel_hide_farmer_geo_details);
        rel_hide_farmer_geo_details.setVisibility(View.GONE);

        layout_seed_selection = (RelativeLayout) findViewById(R.id.layout_seed_selection);

        liner_list_view = (LinearLayout) findViewById(R.id.liner_list_view);
        liner_list_view.setVisibility(View.GONE);
        linear_hide_farmer_details_list = (LinearLayout) findViewById(R.id.linear_hide_farmer_details_list);

        linear_hide_farmer_family_details_list = (LinearLayout) findViewById(R.id.linear_hide_farmer_family_details_list);
        linear_hide_farmer_family_details_list.setVisibility(View.GONE);
        linear_hide_farmer_details_from_webland_get_qty = (LinearLayout) findViewById(R.id.linear_hide_farmer_details_from_webland);
        linear_hide_farmer_details_from_webland_get_qty.setVisibility(View.GONE);
        linear_hide_farmer_details_from_webland_layout = (LinearLayout) findViewById(R.id.linear_hide_farmer_details_from_webland_layout);
        linear_hide_farmer_details_from_webland_layout.setVisibility(View.GONE);
        linear_hide_drawby = (LinearLayout) findViewById(R.id.linear_hide_drawby);
        linear_hide_drawby.setVisibility(View.GONE);
        linear_hide_social_status = (LinearLayout) findViewById(R.id.linear_hide_social_status);
        linear_hide_social_status.setVisibility(View.GONE);
        linear_hide_mob_no = (LinearLayout) findViewById(R.id.linear_hide_mob_no);
        linear_hide_mob_no.setVisibility(View.GONE);
        linear_hide_farmer_details_calcu = (LinearLayout) findViewById(R.id.linear_hide_farmer_details_calcu);
        linear_hide_farmer_details_calcu.setVisibility(View.GONE);
        linear_hide_allocation = (LinearLayout) findViewById(R.id.linear_hide_allocation);
        linear_hide_allocation.setVisibility(View.GONE);
        header = (LinearLayout) findViewById(R.id.header);

        edtAadhaar = (EditText) findViewById(R.id.edt_aadhaar);

        // Clears the shown lookup results when the aadhaar text changes, but only while
        // getDetailsBtnFlag is 1.
        edtAadhaar.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (getDetailsBtnFlag == 1) {
                    hideAllOtherView();
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        // Consent checkbox: the aadhaar entry area is visible only while it is ticked.
        chk_aadhaar = (CheckBox) findViewById(R.id.chk_aadhaar);
        rel_aadhaar = (RelativeLayout) findViewById(R.id.rel_aadhaar);
        rel_aadhaar.setVisibility(View.GONE);
        // Unticking hides the entry area again and reminds the officer to get the farmer's
        // permission.
        chk_aadhaar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    rel_aadhaar.setVisibility(View.VISIBLE);
                } else {
                    rel_aadhaar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Get farmer permission to proceed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        edt_mob = (EditText) findViewById(R.id.edt_mob);
        // The submit button starts hidden; the record is normally sent from the mobile number
        // dialog, which calls the same callInsertSubsidyService.
        btnSubmit = (Button) findViewById(R.id.btn_seed_submit);
        btnSubmit.setVisibility(View.GONE);
        // Season and draw-by groups are wired here, once, before any lookup can fill txtQty.
        addListenerRadioGroup();
        addListenerRadioGroupForDrawBy();

        btnquit = (Button) findViewById(R.id.btn_seed_quit);
        btnquit.setOnClickListener(this);

        btn_get_aadhaar = (Button) findViewById(R.id.btn_get_aadhaar);
        btn_get_aadhaar.setOnClickListener(this);

        // All five spinners report to onItemSelected, which tells them apart by the parent view.
        spin_product = (Spinner) findViewById(R.id.spin_product);
        spin_product.setOnItemSelectedListener(this);

        spinSeed = (Spinner) findViewById(R.id.spin_seeds);
        spinSeed.setOnItemSelectedListener(this);

        spin_seed_variety = (Spinner) findViewById(R.id.spin_seed_variety);
        spin_seed_variety.setOnItemSelectedListener(this);

        spin_social_status = (Spinner) findViewById(R.id.spin_social_status);
        spin_social_status.setOnItemSelectedListener(this);

        spin_agency_name = (Spinner) findViewById(R.id.spin_agency_name);
        spin_agency_name.setOnItemSelectedListener(this);

        // This local ArrayAdapter is not the adapter field, which displayListView sets to the
        // land-row MyAdapter.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spin_social_status_Array);
        spin_social_status.setAdapter(adapter);

        txt_verify = (TextView) findViewById(R.id.txt_verify);
        // Verify path: requires the GPS provider to be on before calling callGetQtyOfBags. With
        // GPS off, the alert's only button opens the location settings and the verify step does
        // not run; the officer taps again after coming back.
        txt_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.callHideKeyBoard(SeedToFarmers.this);

                LocationManager lManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                boolean enabled = lManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (!enabled) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SeedToFarmers.this);
                    builder.setTitle("Gps Alert!!!");
                    builder.setIcon(R.drawable.fail);
                    builder.setMessage("Turn On Gps to proceed ")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    callGetQtyOfBags();
                }
            }
        });

        // Same step as txt_verify but without the GPS check.
        txt_calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.callHideKeyBoard(SeedToFarmers.this);
                callGetQtyOfBags();
            }
        });

        // Toggles the land-row list and its arrow; counterValue records the state so
        // hideAllOtherView can reopen a collapsed list.
        txt_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (counterValue == 0) {
                    Utils.callHideKeyBoard(SeedToFarmers.this);
                    drawbleRightImg = getApplicationContext().getResources().getDrawable(R.drawable.list_up_arrow);
                    txt_expand.setCompoundDrawablesWithIntrinsicBounds(null, null, drawbleRightImg, null);
                    listViewFarmers.setVisibility(View.VISIBLE);
                    counterValue = 1;
                } else {
                    Utils.callHideKeyBoard(SeedToFarmers.this);
                    drawbleRightImg = getApplicationContext().getResources().getDrawable(R.drawable.list_down_arrow);
                    txt_expand.setCompoundDrawablesWithIntrinsicBounds(null, null, drawbleRightImg, null);
                    listViewFarmers.setVisibility(View.GONE);
                    counterValue = 0;
                }
            }
        });

        txtDistrict = (TextView) findViewById(R.id.txt_dist);
        txtDistrict.setTypeface(face, Typeface.BOLD);
        txtMandal = (TextView) findViewById(R.id.txt_mandal);
        txtMandal.setTypeface(face, Typeface.BOLD);
        txtVillage = (TextView) findViewById(R.id.txt_Village);
        txtVillage.setTypeface(face, Typeface.BOLD);
        txt_seed_details = (TextView) findViewById(R.id.txt_seed_details);

        // Attaches the submit listener; the button itself was found above.
        checkButtonClick();

        /** RC family details code started here **/
        listViewFarmersRC = (RecyclerView) findViewById(R.id.listView_family_details);

        txt_seed_name = (TextView) findViewById(R.id.txt_seed_name);
        txt_seed_quantity = (TextView) findViewById(R.id.txt_seed_quantity);
        txt_tot_amt = (TextView) findViewById(R.id.txt_tot_amt);
        txt_subsidy_amt = (TextView) findViewById(R.id.txt_subsidy_amt);
        txt_payable_amt = (TextView) findViewById(R.id.txt_payable_amt);

        txt_expand_family_rc = (TextView) findViewById(R.id.txt_expand_family_rc);
        // Toggles the family list in the same way, tracked by counterValueFamilyRC.
        txt_expand_family_rc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (counterValueFamilyRC == 0) {
                    Utils.callHideKeyBoard(SeedToFarmers.this);
                    drawbleRightImg = getApplicationContext().getResources().getDrawable(R.drawable.list_up_arrow);
                    txt_expand_family_rc.setCompoundDrawablesWithIntrinsicBounds(null, null, drawbleRightImg, null);
                    listViewFarmersRC.setVisibility(View.VISIBLE);
                    counterValueFamilyRC = 1;
                } else {
                    Utils.callHideKeyBoard(SeedToFarmers.this);
                    drawbleRightImg = getApplicationContext().getResources().getDrawable(R.drawable.list_down_arrow);
                    txt_expand_family_rc.setCompoundDrawablesWithIntrinsicBounds(null, null, drawbleRightImg, null);
                    listViewFarmersRC.setVisibility(View.GONE);
                    counterValueFamilyRC = 0;
                }
            }
        });
        /** RC family details code ended here **/
    }

    /**
     * Gate before verification: needs a social status, then either every land row has status T or
     * at least one row is ticked. Only on the ticking path is txt_calculate disabled around
     * callVerifyFlow.
     */
    private void callGetQtyOfBags() {
        verifyFlag = 0;
        // Position 0 is the prompt row of spin_social_status_Array, so this means no status
        // chosen.
        if (spin_social_status_ArrayPosition == 0) {
            Utils.getAlertMsgSelect(SeedToFarmers.this, "Farmer social status");
        } else {
            // Compares the number of "T"-status rows with the number of all survey rows.
            // Example: 3 rows all marked "T" give 3 == 3, and no box needs ticking. If any row is
            // not "T", at least one box must be ticked. Both lists are built by
            // GetBeneficiaryFullDetails, so this expects a completed lookup.
            if (landDetailsStatusAllList.size() == landDetailsStatusTrueList.size()) {
                // With every row marked T there is no checkbox to tick, so the flow goes on
                // without the ticking check.
                callVerifyFlow();
            } else if (checkBoxFlag) {
                Utils.callHideKeyBoard(SeedToFarmers.this);
                // Disabled so another tap cannot start a second verify flow. It is enabled again
                // when the flow stops at an alert or the device screen cancels, and by
                // hideAllOtherView.
                txt_calculate.setEnabled(false);
                txt_calculate.setClickable(false);
                callVerifyFlow();
                // verifyFlag still 0 means callVerifyFlow stopped at an alert and no device
                // chooser is open, so the button becomes usable again.
                if (verifyFlag == 0) {
                    txt_calculate.setEnabled(true);
                    txt_calculate.setClickable(true);
                }
            } else {
                // Some rows need ticking and none is ticked, so the flow stops here.
                Utils.showAlertDialog(SeedToFarmers.this, "Error", "Please check atleast one survey number", false);
            }
        }
    }

    /**
     * Checks that a draw-by option is chosen and, for a family draw, that a member's aadhaar was
     * picked in the family list, then that the device is online. Only then does it set verifyFlag
     * and open the device chooser.
     */
    private void callVerifyFlow() {
        if (radioBtnSelfOrFamilyStr.length() == 0) {
            Utils.showAlertDialog(SeedToFarmers.this, "Error", "Please select draw by self or family member?", false);
        } else {

            // Any label other than Self, compared ignoring case, takes the family branch.
            if (radioBtnSelfOrFamilyStr.equalsIgnoreCase("Self")) {
                if (!Utils.isConnectingToInternet(getApplicationContext())) {
                    Utils.showAlertDialog(SeedToFarmers.this, "Message", "Please check your internet connection", false);
                } else {
                    verifyFlag = 1;
                    new DeviceSelectionViewDialog().showDialog(SeedToFarmers.this, "Select Device");
                }
            } else {
                // familyPersonUidStr is filled only by a click in the family list, so an empty
                // value means no member was picked.
                if (familyPersonUidStr.length() == 0) {
                    Utils.showAlertDialog(SeedToFarmers.this, "Error", "Please select family member aadhaar number", false);
                } else {
                    if (!Utils.isConnectingToInternet(getApplicationContext())) {
                        Utils.showAlertDialog(SeedToFarmers.this, "Message", "Please check your internet connection", false);
                    } else {
                        verifyFlag = 1;
                        new DeviceSelectionViewDialog().showDialog(SeedToFarmers.this, "Select Device");
                    }
                }
            }
        }
    }

    /**
     * Returns the screen to its state before a lookup: clears labels, selections and lists and
     * hides every result section. Each list is cleared only when it exists and has items, so
     * calling this before any lookup does not throw on them.
     */
    private void hideAllOtherView() {
        try {
            getDetailsBtnFlag = 0;
            // Raised before the draw-by clearCheck below so the draw-by listener skips its checks
            // while the group is cleared, and lowered right after it.
            familyMemDrawBySelected = 1;
            txt_pattadhar_name.setText("");
            txtDistrict.setText("");
            txtMandal.setText("");
            selectedspin_social_statusStr = "";
            selectedspin_seed_varietyStr = "";
            selectedspin_seed_varietyCodeStr = "";
            // The spinners go back to position 0 and the stored positions are reset below, so
            // callGetQtyOfBags and callAadhaarValidation see nothing chosen.
            spin_seed_variety.setSelection(0);
            spin_social_status.setSelection(0);
            spin_seed_varietyPosition = 0;
            spin_social_status_ArrayPosition = 0;
            // Dropping the stored family reply and its text keeps an earlier farmer's family data
            // from being reused.
            soapResultAsObj = "";
            strXML = "";
            if (stateWiseSearchOnUidBeansList != null && !stateWiseSearchOnUidBeansList.isEmpty()) {
                stateWiseSearchOnUidBeansList.clear();
            }

            if (resultStateWiseList != null && !resultStateWiseList.isEmpty()) {
                resultStateWiseList.clear();
            }

            if (surveyNoDetailsBeansList != null && !surveyNoDetailsBeansList.isEmpty()) {
                surveyNoDetailsBeansList.clear();
            }

            // A collapsed list is reopened so the next lookup shows its rows without a tap.
            if (counterValue == 0) {
                drawbleRightImg = getApplicationContext().getResources().getDrawable(R.drawable.list_up_arrow);
                txt_expand.setCompoundDrawablesWithIntrinsicBounds(null, null, drawbleRightImg, null);
                listViewFarmers.setVisibility(View.VISIBLE);
                counterValue = 1;
            }
            txtExtent.setText("");
            txtQty.setText("");

            // The family members of the previous farmer are dropped; a new list is built only by
            // GetRcDetailsFromService.
            if (familyMemberDetailsBeansList != null && !familyMemberDetailsBeansList.isEmpty()) {
                familyMemberDetailsBeansList.clear();
            }

            if (counterValueFamilyRC == 0) {
                drawbleRightImg = getApplicationContext().getResources().getDrawable(R.drawable.list_up_arrow);
                txt_expand_family_rc.setCompoundDrawablesWithIntrinsicBounds(null, null, drawbleRightImg, null);
                listViewFarmersRC.setVisibility(View.VISIBLE);
                counterValueFamilyRC = 1;
            }

            // Found again here so the clear works on the same group that
            // addListenerRadioGroupForDrawBy wired.
            radio_group_draw_by = (RadioGroup) findViewById(R.id.radio_group_draw_by);
            radio_group_draw_by.clearCheck();
            familyMemDrawBySelected = 0;

            txt_seed_name.setText("");
            txt_seed_quantity.setText("");
            txt_tot_amt.setText("");
            txt_subsidy_amt.setText("");
            txt_payable_amt.setText("");
            rel_hide_farmer_geo_details.setVisibility(View.GONE);

            liner_list_view.setVisibility(View.GONE);
            linear_hide_farmer_details_from_webland_get_qty.setVisibility(View.GONE);
            linear_hide_farmer_details_from_webland_layout.setVisibility(View.GONE);
            txt_pattadhar_name.setVisibility(View.GONE);
            linear_hide_social_status.setVisibility(View.GONE);
            linear_hide_mob_no.setVisibility(View.GONE);
            linear_hide_farmer_family_details_list.setVisibility(View.GONE);
            linear_hide_farmer_details_calcu.setVisibility(View.GONE);
            linear_hide_drawby.setVisibility(View.GONE);

            // Ends any pending verify state so txt_calculate can start a new one.
            verifyFlag = 0;
            txt_calculate.setEnabled(true);
            txt_calculate.setClickable(true);
        } catch (Exception e) {

        }
    }

    /**
     * Stores whose aadhaar and name the capture screens should use: the farmer's own for a self
     * draw, the picked family member's otherwise. commit writes synchronously, so the values are
     * saved before callDeviceActivity starts the next screen.
     */
    private void callDeviceSelection() {
        // Same Self test as callVerifyFlow, so the person stored matches the branch that was
        // checked there.
        if (radioBtnSelfOrFamilyStr.equalsIgnoreCase("Self")) {
            SharedPreferences.Editor editor1 = pref.edit();
            editor1.putString("Uid_self_or_family", edtAadhaar.getText().toString().trim());
            editor1.putString("Uid_name_self_or_family", txtName.getText().toString().trim());
            editor1.putString("MRO_auth_enabled", "0");
            editor1.commit();
            callDeviceActivity();
        } else {
            SharedPreferences.Editor editor1 = pref.edit();
            editor1.putString("Uid_self_or_family", familyPersonUidStr);
            editor1.putString("Uid_name_self_or_family", familyPersonNameStr);
            editor1.putString("MRO_auth_enabled", "0");
            editor1.commit();
            callDeviceActivity();
        }
    }

    /**
     * Starts the capture screen for deviceSelection with request code 1, whose result comes back
     * in onActivityResult. Codes 1, 2 and 4 store a device name under deviceId and open
     * BiometricRDService; code 3 opens IrisLiveActivity. Any other value starts nothing.
     */
    private void callDeviceActivity() {
        // Each fingerprint code sets deviceBioOrIrisSelection to 0 so the insert later reports a
        // fingerprint check.
        if (deviceSelection == 1) {
            deviceBioOrIrisSelection = 0;
            SharedPreferences.Editor editor1 = pref.edit();
            editor1.putString("deviceId", "Mantra");
            editor1.commit();
            Intent go = new Intent(SeedToFarmers.this, BiometricRDService.class);
            startActivityForResult(go, 1);
        } else if (deviceSelection == 2) {
            deviceBioOrIrisSelection = 0;
            SharedPreferences.Editor editor1 = pref.edit();
            editor1.putString("deviceId", "Fm220");
            editor1.commit();
            Intent go = new Intent(SeedToFarmers.this, BiometricRDService.class);
            startActivityForResult(go, 1);
        } else if (deviceSelection == 3) {
            // The iris code sets deviceBioOrIrisSelection to 1 and, unlike the fingerprint codes,
            // stores no deviceId.
            deviceBioOrIrisSelection = 1;
            Intent go = new Intent(SeedToFarmers.this, IrisLiveActivity.class);
            startActivityForResult(go, 1);
        } else if (deviceSelection == 4) {
            deviceBioOrIrisSelection = 0;
            SharedPreferences.Editor editor1 = pref.edit();
            editor1.putString("deviceId", "Morpho");
            editor1.commit();
            Intent go = new Intent(SeedToFarmers.this, BiometricRDService.class);
            startActivityForResult(go, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // Any other OK result text opens nothing, leaving the officer on this screen.
                String result = data.getStringExtra("result");
                if (result.equalsIgnoreCase("bio_success")) {
                    new MobileNoEntryViewDialog().showDialog(SeedToFarmers.this, "Enter farmer mobile number");
                } else if (result.equalsIgnoreCase("iris_success")) {
                    new MobileNoEntryViewDialog().showDialog(SeedToFarmers.this, "Enter farmer mobile number");
                }
                if (showLogs == 0)
                    Log.i("RESULT_OK ", result);
            }
            // A cancel with iris_device_selection reopens the iris chooser. getStringExtra throws
            // if the cancel carries no data, and a null text throws on equalsIgnoreCase; the catch
            // lets the reset below still run.
            if (resultCode == Activity.RESULT_CANCELED) {
                try {
                    String reslt = data.getStringExtra("result");
                    if (reslt.equalsIgnoreCase("iris_device_selection")) {
                        new IrisDeviceSelectionViewDialog().showDialog(SeedToFarmers.this, "Select Device");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Every cancel hides the submit button and enables txt_calculate again so the
                // officer can retry verification.
                btnSubmit.setVisibility(View.GONE);
                txt_calculate.setEnabled(true);
                txt_calculate.setClickable(true);
                if (showLogs == 0)
                    Log.i("RESULT_CANCELED ", "canceled");

            }
        }

        // The device info text is searched for known phrases: a registration phrase or a
        // not-connected or not-ready phrase only shows a toast and stops the flow.
        if (requestCode >= 100) {
            if (resultCode == Activity.RESULT_OK) {
                String uidSecurityResponse = data.getStringExtra("RD_SERVICE_INFO");
                if (uidSecurityResponse != null) {
                    if (uidSecurityResponse.contains("Requested for Device Registeration!") || uidSecurityResponse.contains("Device not registered. SafetyNet Integrity not passed so please refresh RD Service manually.")) {
                        Toast toast = Toast.makeText(getApplicationContext(), "Please Register Device in RDservice App", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    } else if (uidSecurityResponse.contains("Device is not connected.") || uidSecurityResponse.contains("Device not connected") || uidSecurityResponse.contains("NOTREADY")) {
                        Toast toast = Toast.makeText(getApplicationContext(), "Please Connect Device / Device Not Ready", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    } else {
                        callDeviceSelection();
                    }
                } else {
                    // No info text at all is also treated as ready and goes on to capture.
                    callDeviceSelection();
                }
            }
        }
    }

    /**
     * Only the deviceSelection 1 button calls this; it checks the device service before capture
     * instead of going straight to callDeviceSelection as the other buttons do.
     */
    private void rdserviceinfo(String packageName) {
        try {
            // Standard RD service fingerprint INFO action, limited to the given package. If no
            // activity in that package handles it, startActivityForResult throws
            // ActivityNotFoundException. No result arrives then, and the user is told to install it.
            Intent act_intent = new Intent("in.gov.uidai.rdservice.fp.INFO", null);
            act_intent.setPackage(packageName);
            startActivityForResult(act_intent, 100);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Please install the RD service app " + packageName, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Wires the season radio group; radioBtnStr later decides the season code sent with the
     * record.
     */
    private void addListenerRadioGroup() {

        radio_group = (RadioGroup) findViewById(R.id.btn_radio_group);
        radioBtnRabhi = (RadioButton) findViewById(R.id.btn_radio_rabhi);
        radioBtnKhariff = (RadioButton) findViewById(R.id.btn_radio_khariff);
        // Rabi is checked at start and radioBtnStr is set from its label, because this setChecked runs
        // before the listener is attached and does not fire it.
        radioBtnRabhi.setChecked(true);
        radioBtnStr = radioBtnRabhi.getText().toString().trim();
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads getCheckedRadioButtonId instead of checkedId; both name the same button
                // when a choice is made. An id matching neither case, as after a clear, leaves
                // both strings unchanged.
                switch (radio_group.getCheckedRadioButtonId()) {
                    case R.id.btn_radio_khariff:
                        seasonText = radioBtnKhariff.getText().toString().trim();
                        radioBtnStr = radioBtnKhariff.getText().toString().trim();
                        if (showLogs == 0) {
                            Log.i("radioBtnKhariff text", seasonText);
                            Log.i("radioBtnKhariff", radioBtnStr);
                        }
                        break;
                    case R.id.btn_radio_rabhi:
                        seasonText = radioBtnRabhi.getText().toString().trim();
                        radioBtnStr = radioBtnRabhi.getText().toString().trim();
                        if (showLogs == 0) {
                            Log.i("radioBtnRabhi text", seasonText);
                            Log.i("radioBtnRabhi", radioBtnStr);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Wires the self or family draw choice. Either choice first needs a nonzero bag quantity in
     * txtQty, which assignPriceAndOtherValues fills after a lookup, and a connection. Self shows
     * the calculation section; family fetches the ration-card members. A failed check unchecks the
     * button.
     */
    private void addListenerRadioGroupForDrawBy() {

        radio_group_draw_by = (RadioGroup) findViewById(R.id.radio_group_draw_by);
        radio_self = (RadioButton) findViewById(R.id.radio_self);
        radio_family_mem = (RadioButton) findViewById(R.id.radio_family_mem);

        radio_group_draw_by.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (radio_group_draw_by.getCheckedRadioButtonId()) {
                    case R.id.radio_self:
                        radioBtnSelfOrFamilyStr = radio_self.getText().toString().trim();

                        // Skipped while the flag is 1, which hideAllOtherView and the family
                        // failure path set around their own changes to the group.
                        if (familyMemDrawBySelected != 1) {
                            if (txtQty.getText().toString().trim().length() == 0) {
                                Utils.showAlertDialog(SeedToFarmers.this, "Error", "Please get quatity of bag/s", false);
                                radio_self.setChecked(false);
                            } else {
                                // The text is compared as a string, so only a quantity written
                                // exactly as 0 blocks the draw here.
                                if (txtQty.getText().toString().trim().equalsIgnoreCase("0")) {
                                    Utils.showAlertDialog(SeedToFarmers.this, "Error", "Quatity of bags is zero", false);
                                    radio_self.setChecked(false);
                                } else {
                                    if (!Utils.isConnectingToInternet(getApplicationContext())) {
                                        Utils.showAlertDialog(SeedToFarmers.this, "Message", "Please check your internet connection", false);
                                    } else {
                                        txtQtyStr = txtQty.getText().toString().trim();
                                        if (familyMemDrawBySelected != 1) {
                                            radio_self.setChecked(true);
                                            linear_hide_farmer_family_details_list.setVisibility(View.GONE);
                                            linear_hide_farmer_details_calcu.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case R.id.radio_family_mem:
                        radioBtnSelfOrFamilyStr = radio_family_mem.getText().toString().trim();
                        // Same checks as the self branch; on success the family list is fetched
                        // instead of showing the calculation section at once.
                        if (familyMemDrawBySelected != 1) {
                            if (txtQty.getText().toString().trim().length() == 0) {
                                Utils.showAlertDialog(SeedToFarmers.this, "Error", "Please get quatity of bag/s", false);

                                radio_family_mem.setChecked(false);
                            } else {
                                if (txtQty.getText().toString().trim().equalsIgnoreCase("0")) {
                                    Utils.showAlertDialog(SeedToFarmers.this, "Error", "Quatity of bags is zero", false);
                                    radio_family_mem.setChecked(false);
                                } else {
                                    if (!Utils.isConnectingToInternet(getApplicationContext())) {
                                        Utils.showAlertDialog(SeedToFarmers.this, "Message", "Please check your internet connection", false);
                                    } else {
                                        txtQtyStr = txtQty.getText().toString().trim();
                                        if (familyMemDrawBySelected != 1) {
                                            radio_family_mem.setChecked(true);
                                            // The family list and calculation section appear only
                                            // if the service returns members other than the
                                            // farmer.
                                            new GetRcDetailsFromService().execute();
                                        }

                                    }
                                }
                            }
                        }
                        break;
                }
            }
        });
    }

    private void checkButtonClick() {

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the record with whatever is on screen now; verification is not checked on
                // this path.
                callInsertSubsidyService();
            }
        });
    }

    /**
     * Copies the figures shown on screen into fields before the background insert reads them, then
     * builds the survey string from the ticked rows. adapter is set by displayListView, so a
     * lookup must have run first.
     */
    private void callInsertSubsidyService() {
        aadharNoStr = edtAadhaar.getText().toString().trim();
        farmerNameStr = txtName.getText().toString().trim();
        totExtStr = txtExtent.getText().toString().trim();
        qtyBagsStr = txtQty.getText().toString().trim();
        qtybyofficer = edtQty.getText().toString().trim();
        subAmtStr = txt_subsidy_amt.getText().toString().trim();
        payAmtStr = txt_payable_amt.getText().toString().trim();
        totAmtStr = txt_tot_amt.getText().toString().trim();
        // farmerRCNo is set only by a successful family lookup; for a self draw it holds whatever
        // that lookup left.
        rationCardNoStr = farmerRCNo;
        // Must run before the task starts, since doInBackground sends the string this builds.
        adapter.getCheckedSurveyNosDetails();

        // The button is disabled before the task starts so a second tap cannot queue another
        // insert while it runs.
        if (btnSubmitClicked == 0) {
            btnSubmitClicked = 1;
            btnSubmit.setEnabled(false);
            btnSubmit.setClickable(false);
            new InsertSubsidyEntryDetails().execute();
        } else {
            btnSubmit.setEnabled(false);
            btnSubmit.setClickable(false);
            new InsertSubsidyEntryDetails().execute();
        }
    }

    @Override
    public void onClick(View v) {

        if (v == btn_get_aadhaar) {
            callAadhaarValidation();
        }
        if (v == btnquit) {
            // Quit starts a fresh copy of this activity and finishes the current one, dropping
            // every field.
            startActivity(new Intent(SeedToFarmers.this, SeedToFarmers.class));
            finish();
        }
    }

    /**
     * Checks run in order: product, seed and variety picked, then the aadhaar is non-empty, at
     * least 12 characters and passes the Verhoeff check digit test. Example: an 11-digit entry
     * stops at the length alert. Passing every check starts GetBeneficiaryFullDetails.
     */
    private void callAadhaarValidation() {
        if (spin_seed_ProductPosition == 0) {
            Utils.getAlertMsgSelect(SeedToFarmers.this, "Product");
        } else if (spinSeed_Pstn == 0) {
            Utils.getAlertMsgSelect(SeedToFarmers.this, "Seed");
        } else if (spin_seed_varietyPosition == 0) {
            Utils.getAlertMsgSelect(SeedToFarmers.this, "Seed Variety");
        } else {
            // Computed for every entry but consulted only after both length checks have passed.
            boolean validVerhoeff = Verhoeff.validateVerhoeff(edtAadhaar.getText().toString().trim());
            if (edtAadhaar.getText().toString().trim().length() == 0) {
                Utils.showAlertDialog(SeedToFarmers.this, "Message", "Please enter aadhaar number", false);

            } else if (edtAadhaar.getText().toString().trim().length() < 12) {
                Utils.showAlertDialog(SeedToFarmers.this, "Message", "Please enter 12 digit aadhaar number", false);

            } else if (!validVerhoeff) {
                Utils.showAlertDialog(SeedToFarmers.this, "Message", "Please enter valid aadhaar number", false);

            } else {
                // aadharNoStr is set here, before the lookup, and the family request later sends
                // it as uid.
                if (!Utils.isConnectingToInternet(getApplicationContext())) {
                    Utils.showAlertDialog(SeedToFarmers.this, "Message", "Please check your internet connection", false);
                } else {
                    aadharNoStr = edtAadhaar.getText().toString().trim();
                    Utils.callHideKeyBoard(SeedToFarmers.this);
                    new GetBeneficiaryFullDetails().execute();
                }
            }
        }
    }

    /**
     * Chains the catalogue lookups: a real product fetches seeds, a real seed fetches varieties
     * and a real variety checks stock. Example: choosing the second product row, position 2, takes
     * productIdList.get(2), since names and ids share the placeholder at index 0.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (spinDist == parent) {
            distPstn = position;
        }
        if (spinMandal == parent) {
            mandalPstn = position;
        }
        if (spin_product == parent) {
            spin_seed_ProductPosition = position;
            if (spin_seed_ProductPosition > 0) {
                selectedspinProductStr = spin_product.getSelectedItem().toString().trim();
                selectedspinProductCodeStr = productIdList.get(spin_product.getSelectedItemPosition());
                if (showLogs == 0) {
                    Log.i("selectedspinProductStr", selectedspinProductStr);
                    Log.i("selectedProductCode", selectedspinProductCodeStr);
                }
                new GetSeedSubProduct().execute();
            } else {
                // Position 0 clears the product codes; the seed and variety branches have no such
                // else and keep their previous codes.
                selectedspinProductStr = "";
                selectedspinProductCodeStr = "";
            }
        }
        // Seed codes come from seedSubPoductIdList, which GetSeedSubProduct rebuilds for the
        // current product.
        if (spinSeed == parent) {
            spinSeed_Pstn = position;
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
        // Variety codes come from seedVarietyIdList; a real choice triggers the stock check, which
        // can end the flow.
        if (spin_seed_variety == parent) {
            spin_seed_varietyPosition = position;
            if (spin_seed_varietyPosition > 0) {
                selectedspin_seed_varietyStr = spin_seed_variety.getSelectedItem().toString().trim();
                selectedspin_seed_varietyCodeStr = seedVarietyIdList.get(spin_seed_variety.getSelectedItemPosition());

                if (showLogs == 0) {
                    Log.i("seed_varietyStr", selectedspin_seed_varietyStr);
                    Log.i("seed_varietyCodeStr", selectedspin_seed_varietyCodeStr);
                }

                new GetStockDetails().execute();
            }
        }
        // Only the label is kept; the insert sends it as SocialStatus.
        if (parent == spin_social_status) {
            spin_social_status_ArrayPosition = position;
            if (spin_social_status_ArrayPosition > 0) {
                selectedspin_social_statusStr = spin_social_status.getSelectedItem().toString().trim();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Maps an extent to a bag count from 1 to 5, one bag per started unit: 0.5 gives 1, 2.5 gives
     * 3 and 7 gives 5. A non-numeric string makes Float.valueOf throw. The result is also kept in
     * bagCountStr, so NaN, which matches no branch, returns the previous value.
     */
    private String getBagsCount(String totOccupantExt) {
        Float totExt = Float.valueOf(totOccupantExt);
        if (showLogs == 0)
            Log.i("totExt: ", "" + totExt);
        // Zero and negative extents fall in this first branch and still give one bag.
        if (totExt <= 1) {
            bagCountStr = "1";
        } else if (totExt > 1 && totExt <= 2) {
            bagCountStr = "2";
        } else if (totExt > 2 && totExt <= 3) {
            bagCountStr = "3";
        } else if (totExt > 3 && totExt <= 4) {
            bagCountStr = "4";
        } else if (totExt > 4) {
            bagCountStr = "5";
        }
        return bagCountStr;
    }

    /**
     * Shows the lookup figures and the draw-by choice, then locks the product, seed, variety and
     * aadhaar inputs so they cannot change under figures already fetched. Must run after the
     * figure fields are set from the lookup reply.
     */
    private void assignPriceAndOtherValues() {
        txt_seed_name.setText(selectedspin_seed_varietyStr);
        txt_seed_quantity.setText(eligibleBags);
        txt_tot_amt.setText(totAmount_price_bags);
        txt_subsidy_amt.setText(subsidyAmount_price_bags);
        txt_payable_amt.setText(paybleAmount_price_bags);

        // Setting eligibleBags here passes through the edtQty watcher, which accepts it unless it
        // is 0.
        edtQty.setText(eligibleBags);
        txtQty.setText(eligibleBags);
        txt_qty_issued.setText(issueBags);

        txtExtent.setText(totextentFromServiceStr);
        // txtQty now holds eligibleBags, which the draw-by listener requires to be non-empty and
        // not 0.
        txtName.setVisibility(View.VISIBLE);

        txtExtent.setVisibility(View.VISIBLE);
        txtQty.setVisibility(View.VISIBLE);
        edtQty.setVisibility(View.VISIBLE);
        edtQty.requestFocus();
        linear_hide_drawby.setVisibility(View.VISIBLE);

        // Changing these now would not refetch the figures, so the inputs stay locked until the
        // screen restarts.
        spin_product.setEnabled(false);
        spin_seed_variety.setEnabled(false);
        spinSeed.setEnabled(false);
        edtAadhaar.setEnabled(false);
        header.setVisibility(View.GONE);
    }

    private void displayListView() {
        // Binds all land rows, duplicates included, to a new MyAdapter; its constructor sizes the
        // tick flags from this list.
        adapter = new MyAdapter(stateWiseSearchOnUidBeansList);
        listViewFarmers.setHasFixedSize(true);
        final LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        listViewFarmers.setLayoutManager(manager);
        listViewFarmers.addItemDecoration(new DividerItemDecoration(SeedToFarmers.this, DividerItemDecoration.VERTICAL));
        listViewFarmers.setItemAnimator(new DefaultItemAnimator());
        listViewFarmers.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        txtName.setVisibility(View.VISIBLE);
        // The name comes from the first deduplicated row; resultStateWiseList is non-empty here
        // because GetBeneficiaryFullDetails calls this only after filling it.
        txtName.setText(resultStateWiseList.get(0).get_Pattadar_Name());
        txt_pattadhar_name.setVisibility(View.VISIBLE);
        txt_pattadhar_name.setText("పేరు : " +  resultStateWiseList.get(0).get_Pattadar_Name());
    }

    /**
     * Joins each ticked row's uid, survey, khata, extent, village code and name with | and
     * separates rows with #, with no # after the last. Example with two rows:
     * u|1|k|2.0|v|n#u|3|k|1.5|v|n. An empty list leaves an empty string.
     */
    private void getSurveyNosDetails() {
        stringBufferSurveyDetails = new StringBuffer();
        String uid, surveyNo, khataNo, extent, villageCode, pattadarName;
        uid = "";
        surveyNo = "";
        khataNo = "";
        extent = "";
        villageCode = "";
        pattadarName = "";
        String joinString;
        for (int i = 0; i < surveyNoDetailsBeansList.size(); i++) {

            uid = surveyNoDetailsBeansList.get(i).get_FarmerUid();
            surveyNo = surveyNoDetailsBeansList.get(i).get_SurveyNo();
            khataNo = surveyNoDetailsBeansList.get(i).get_KhataNo();
            extent = surveyNoDetailsBeansList.get(i).get_Extent();
            villageCode = surveyNoDetailsBeansList.get(i).get_pVillage_Code();
            pattadarName = surveyNoDetailsBeansList.get(i).get_Pattadar_Name();

            joinString = uid + "|" + surveyNo + "|" + khataNo + "|" + extent + "|" + villageCode + "|" + pattadarName;
            // The last row skips the separator, so the server sees exactly one # between each pair
            // of rows.
            if (i == surveyNoDetailsBeansList.size() - 1)
                stringBufferSurveyDetails.append(joinString);
            else
                stringBufferSurveyDetails.append(joinString + "#");
        }

        if (showLogs == 0)
            Log.i("SurveyDetails: ", stringBufferSurveyDetails.toString());
    }

    /**
     * Lists each distinct owner name once, numbered from 1, in first-seen order. Example: names A,
     * B, A give 1.A and 2.B. The dialog only informs; its Ok button just closes it.
     */
    public void callFarmerNameNotSameAlert(List<StateWiseSearchOnUidBean> farmerList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SeedToFarmers.this);
        noDuplicatesfarmerNamesList = new ArrayList<>();
        for (int i = 0; i < farmerList.size(); i++) {
            noDuplicatesfarmerNamesList.add(farmerList.get(i).get_Pattadar_Name().trim());
        }
        // drop repeated names, keeping their first-seen order
        noDuplicatesfarmerNamesList = new ArrayList<>(new LinkedHashSet<>(noDuplicatesfarmerNamesList));
        builder.setTitle("Multiple farmer names found!");
        builder.setIcon(R.drawable.fail);
        String alertMsg = "More than one farmer found aadhar:" + edtAadhaar.getText().toString().trim();
        for (int i = 0; i < noDuplicatesfarmerNamesList.size(); i++) {
            if (i == 0) {
                alertMsg = alertMsg + "\nSelect genuine farmer.\nFarmer Names:\n" + (i + 1) + "." + noDuplicatesfarmerNamesList.get(i);
            } else {
                alertMsg = alertMsg + "\n" + (i + 1) + "." + noDuplicatesfarmerNamesList.get(i);
            }
        }
        builder.setMessage(alertMsg)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Compares each name, trimmed and ignoring case, with the first and stops at the first
     * difference. Example: A, a and B give true, true, then false at index 2. An empty list
     * returns the previous checkFarmerNameFlag value.
     */
    public Boolean checkFarmerNameSameOrNot(List<StateWiseSearchOnUidBean> farmerList) {
        for (int i = 0; i < farmerList.size(); i++) {
            if (farmerList.get(i).get_Pattadar_Name().trim()
                    .equalsIgnoreCase(farmerList.get(0).get_Pattadar_Name().trim())) {
                checkFarmerNameFlag = true;
            } else {
                checkFarmerNameFlag = false;
                break;
            }
        }
        return checkFarmerNameFlag;
    }

    /**
     * Shows the family list and the calculation section; GetRcDetailsFromService calls it only
     * when the family list is non-empty.
     */
    private void displayRCDetailsListView() {
        dataAdapterRC = new RCCustomeAdapter(familyMemberDetailsBeansList);
        listViewFarmersRC.setAdapter(dataAdapterRC);
        listViewFarmersRC.setHasFixedSize(true);
        final LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        listViewFarmersRC.setLayoutManager(manager);
        listViewFarmersRC.addItemDecoration(new DividerItemDecoration(SeedToFarmers.this, DividerItemDecoration.VERTICAL));
        listViewFarmersRC.setItemAnimator(new DefaultItemAnimator());
        listViewFarmersRC.setAdapter(dataAdapterRC);
        dataAdapterRC.notifyDataSetChanged();
        linear_hide_farmer_family_details_list.setVisibility(View.VISIBLE);
        linear_hide_farmer_details_calcu.setVisibility(View.VISIBLE);
    }

    /**
     * Land-row adapter. positionArray keeps one tick flag per row, all false at start, and
     * checkBoxFlag follows whether any is true. counterVal counts binds so the owner-name check
     * runs once the count reaches the last index.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        private List<StateWiseSearchOnUidBean> weblandlist = null;
        private int counterVal = 0;
        private int checkedCounterVal = 0;
        ArrayList<Boolean> positionArray;


        /**
         * Sizes positionArray to the row count with every row unticked, so the indexes used in the
         * click listener exist.
         */
        public MyAdapter(List<StateWiseSearchOnUidBean> arraylist) {
            weblandlist = arraylist;
            positionArray = new ArrayList<>(arraylist.size());

            for (int i = 0; i < arraylist.size(); i++) {
                positionArray.add(false);
            }

        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView sno;
            TextView txt_farmer_name;
            TextView surveyNo;
            TextView khathaNo;
            TextView extent;
            TextView txt_mandal_village;
            TextView txt_owner;
            CheckBox attendence;

            public ViewHolder(View itemView) {
                super(itemView);
                sno = (TextView) itemView.findViewById(R.id.txt_sno);
                txt_farmer_name = (TextView) itemView.findViewById(R.id.txt_farmer_name);
                surveyNo = (TextView) itemView.findViewById(R.id.txt_survey_no);
                khathaNo = (TextView) itemView.findViewById(R.id.txt_khatha_no);
                extent = (TextView) itemView.findViewById(R.id.txt_extent);
                txt_mandal_village = (TextView) itemView.findViewById(R.id.txt_mandal_village);
                txt_owner = (TextView) itemView.findViewById(R.id.txt_owner);
                attendence = (CheckBox) itemView.findViewById(R.id.row_checkBox_attendence);
            }
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.allocation_farmer_details_list_row_names, parent, false);
            return new MyAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final MyAdapter.ViewHolder holder, final int position) {
            // The listener uses the bound position. It records the tick in positionArray and in
            // the row bean; the bean flag is what getCheckedSurveyNosDetails reads.
            holder.attendence.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    CheckBox ch = (CheckBox) v;
                    StateWiseSearchOnUidBean state = weblandlist.get(position);

                    // Only while checkedCounterVal is 0 does a click update positionArray;
                    // otherwise it clears checkBoxFlag.
                    if (checkedCounterVal == 0) {
                        if (ch.isChecked()) {

                            System.out.println(position + "--- :)");
                            positionArray.set(position, true);

                        }else {
                            positionArray.set(position, false);
                        }
                        if (positionArray.contains(true)){
                            checkBoxFlag = true;
                        }else {
                            checkBoxFlag = false;
                        }
                    } else {
                        checkBoxFlag = false;
                    }
                    // The bean keeps the tick so a recycled row shows it again when rebound below.
                    state.setSelected(ch.isChecked());
                }
            });

            StateWiseSearchOnUidBean bean_search = weblandlist.get(position);
            if (bean_search != null) {

                // Each pass sets the same backgrounds, so only the parity of position matters: odd
                // positions get the even-row selector, even positions the odd-row selector.
                for (int i = 0; i <= position; i++) {

                    if (position % 2 == 1) {
                        holder.attendence.setBackgroundResource(R.drawable.edt_border);
                        holder.sno.setBackgroundResource(R.drawable.rowbtns_even_selector);
                        holder.surveyNo.setBackgroundResource(R.drawable.rowbtns_even_selector);
                        holder.khathaNo.setBackgroundResource(R.drawable.rowbtns_even_selector);
                        holder.extent.setBackgroundResource(R.drawable.rowbtns_even_selector);
                        holder.txt_mandal_village.setBackgroundResource(R.drawable.rowbtns_even_selector);
                        holder.txt_farmer_name.setBackgroundResource(R.drawable.rowbtns_even_selector);
                        holder.txt_owner.setBackgroundResource(R.drawable.rowbtns_even_selector);
                    } else {
                        holder.attendence.setBackgroundResource(R.drawable.edt_border);
                        holder.sno.setBackgroundResource(R.drawable.row_btns_odd_selector);
                        holder.surveyNo.setBackgroundResource(R.drawable.row_btns_odd_selector);
                        holder.khathaNo.setBackgroundResource(R.drawable.row_btns_odd_selector);
                        holder.extent.setBackgroundResource(R.drawable.row_btns_odd_selector);
                        holder.txt_mandal_village.setBackgroundResource(R.drawable.row_btns_odd_selector);
                        holder.txt_farmer_name.setBackgroundResource(R.drawable.row_btns_odd_selector);
                        holder.txt_owner.setBackgroundResource(R.drawable.row_btns_odd_selector);
                    }
                }
            }
            try {
                // Rows whose status is T show no checkbox. landDetailsStatusAllList was built in
                // the same loop as the row list, so the same position names the same row.
                if (landDetailsStatusAllList.get(position).equals("T")) {
                    holder.attendence.setVisibility(View.INVISIBLE);
                } else {
                    holder.attendence.setVisibility(View.VISIBLE);
                    holder.attendence.setChecked(bean_search.isSelected());
                }

                holder.sno.setText("" + (position + 1));
                holder.surveyNo.setText(bean_search.get_Survey_No());
                // Fields holding the text anyType{} are shown as NA instead.
                if (bean_search.get_Khata_No().contains("anyType{}")) {
                    holder.khathaNo.setText("NA");
                } else {
                    holder.khathaNo.setText(bean_search.get_Khata_No());
                }
                holder.extent.setText(bean_search.get_Occupant_Extent());

                if (bean_search.get_mand_name().contains("anyType{}")) {
                    holder.txt_mandal_village.setText("NA");
                } else {
                    holder.txt_mandal_village.setText(bean_search.get_mand_name());     // mandal name

                }
                holder.txt_farmer_name.setText(bean_search.get_Pattadar_Name());
                // Owner type comes from the ownertype field of the lookup reply.
                holder.txt_owner.setText(bean_search.getOwenrtype());

                // Example with 3 rows: the third bind has counterVal 2, so the name check runs
                // then. Later rebinds push the counter past that index and the check does not run
                // again for this adapter.
                if (counterVal == weblandlist.size() - 1) {

                    if (!checkFarmerNameSameOrNot(weblandlist)) {
                        callFarmerNameNotSameAlert(weblandlist);
                    }
                }
                counterVal++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return weblandlist.size();
        }

        /**
         * Collects a bean for each row whose selected flag is set, using the aadharNoStr set by
         * callInsertSubsidyService, then serialises them with getSurveyNosDetails. A fresh list is
         * made on each call, so rows unticked since an earlier call are left out.
         */
        public void getCheckedSurveyNosDetails() {
            surveyNoDetailsBeansList = new ArrayList<SurveyNoDetailsBean>();
            for (int i = 0; i < weblandlist.size(); i++) {
                if (weblandlist.get(i).isSelected()) {
                    SurveyNoDetailsBean bean = new SurveyNoDetailsBean(aadharNoStr, weblandlist.get(i)
                            .get_Survey_No().trim(), weblandlist.get(i).get_Khata_No().trim(), weblandlist.get(i)
                            .get_Occupant_Extent().trim(), weblandlist.get(i).get_Village_Code(), weblandlist.get(i).get_Pattadar_Name());
                    surveyNoDetailsBeansList.add(bean);
                }
            }

            getSurveyNosDetails();
        }
    }

    /**
     * Fetches the current season name and puts it on the first season radio button. Its own
     * resultAsObj field is used, not the activity's.
     */
    class GetSeason extends AsyncTask<String, String, String> {
        Object resultAsObj;

        /**
         * Runs after GetProduct has finished, so the progress dialog field is not replaced while
         * the product dialog is showing.
         */
        @Override
        public void onPreExecute() {
            progressDialog = Utils.callProgressDialog(SeedToFarmers.this, "Please wait getting season details...");
        }

        @Override
        protected String doInBackground(String... sh) {
            try {
                OPERATION_NAME = "getSeason";
                SOAP_ACTION = "http://seedSolution" + OPERATION_NAME;
                request = new SoapObject("http://seedSolution", OPERATION_NAME);
                if (showLogs == 0)
                    Log.i("request", request.toString());
                // VER11 builds a SOAP 1.1 envelope; unlike the product, seed and variety tasks,
                // this one leaves dotNet unset.
                SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope1.setOutputSoapObject(request);

                HttpTransportSE ht = new HttpTransportSE(
                        "https://eseed.example/EseedServices/services/GetSeason?wsdl");
                // debug keeps the raw request and response text on the transport object.
                ht.debug = true;
                ht.call(SOAP_ACTION, envelope1);
                if (showLogs == 0)
                    Log.i("after call", "after call");

                // getResponse returns the single reply value, read in onPostExecute as plain text.
                resultAsObj = envelope1.getResponse();
                if (showLogs == 0)
                    Log.i("request resultCrop", "" + resultAsObj.toString());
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
            // A null result, as after any failed call, shows the generic message; errorTimeoutStr
            // is shown only when this update itself throws.
            progressDialog.dismiss();
            try {
                if (resultAsObj != null) {
                    if (showLogs == 0)
                        Log.i("resultAsObj", "" + resultAsObj.toString());

                    if (resultAsObj != null) {
                        String season = resultAsObj.toString().trim();
                        // The server's season name replaces the label; radioBtnStr follows it only
                        // while that button is checked, as it is from the start.
                        radioBtnRabhi.setText(season);
                        if (radioBtnRabhi.isChecked())
                            radioBtnStr = season;
                        if (showLogs == 0)
                            Log.i("season== ", season);
                    } else {
                        Utils.showAlertDialog(SeedToFarmers.this, "Info (Seed Allocation)", "Server is updating please wait for sometime...", true);
                    }
                } else {
                    Utils.showAlertDialog(SeedToFarmers.this, "Info (Seed Allocation)", "Server is updating please wait for sometime...", true);
                }
            } catch (Exception e) {
                progressDialog.dismiss();
                if (showLogs == 0)
                    Log.i("Exception..@@", e.toString());
                if (errorTimeoutStr.length() == 0) {
                    Utils.showAlertDialog(SeedToFarmers.this, "Info (Seed Allocation)", "Server is updating please wait for sometime...", true);
                } else {
                    Utils.showAlertDialog(SeedToFarmers.this, "Info (Seed Allocation)", errorTimeoutStr, true);
                }
            }
        }
    }

    /**
     * Fetches the varieties for the chosen product and seed, filtered by district (sent as Active)
     * and farmer type, and fills the variety spinner. The seed spinner's selection starts it.
     */
    private class GetSeedVarietyProduct extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(SeedToFarmers.this);
            progressDialog.setMessage("Loading seed variety data...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... sh) {
            try {
                OPERATION_NAME = "getvarietyFarmertype";
                SOAP_ACTION = "http://seedSolution" + OPERATION_NAME;
                request = new SoapObject("http://seedSolution", OPERATION_NAME);
                // Product and seed codes come from the id lists at the chosen spinner positions.
                request.addProperty("productcode", selectedspinProductCodeStr);
                request.addProperty("subproductcode", selectedspinSeedCodeStr);
                request.addProperty("Active", _District);
                request.addProperty("farmertype", farmertype);

                if (showLogs == 0)
                    Log.i("my request", request.toString());

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                // dotNet is set for this service, as for the other list services.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(
                        "https://eseed.example/EseedServices/services/GetVariety_new?wsdl");


                if (showLogs == 0)
                    Log.i("before call", "before call");
                androidHttpTransport.call(SOAP_ACTION, envelope);
                if (showLogs == 0)
                    Log.i("after call", "after call");
                // bodyIn is the whole response object; each child is one variety record.
                resultAsObj = envelope.bodyIn;
                if (showLogs == 0)
                    Log.i("request result", "" + resultAsObj.toString());

                // An empty reply leaves datalistSeedVariety as it was, and onPostExecute shows the
                // server-updating alert.
                if (((SoapObject) resultAsObj).getPropertyCount() > 0) {
                    datalistSeedVariety = new ArrayList<SoapObject>();
                    for (int i = 0; i < ((SoapObject) resultAsObj)
                            .getPropertyCount(); i++) {
                        SoapObject responceObj = (SoapObject) ((SoapObject) resultAsObj)
                                .getProperty(i);

                        datalistSeedVariety.add(responceObj);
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
        public void onPostExecute(String result) {
            progressDialog.dismiss();
            try {
                // The same child count as in doInBackground decides between filling the spinner
                // and the alert.
                if (((SoapObject) resultAsObj).getPropertyCount() > 0) {
                    if (datalistSeedVariety != null) {
                        // Placeholder pair first (name prompt, id 0) so spinner positions and id
                        // positions line up.
                        seedVarietyNameList = new ArrayList<String>();
                        seedVarietyNameList.add("Select seed variety");
                        seedVarietyIdList = new ArrayList<String>();
                        seedVarietyIdList.add("0");
                        for (int i = 0; i < datalistSeedVariety.size(); i++) {
                            // Missing fields become a single space rather than null, so a record
                            // without a code still keeps its place in both lists.
                            String seedVarietyId = " ";
                            String varietyName = " ";
                            String units;
                            if (datalistSeedVariety.get(i).getProperty("varietycode") != null) {
                                seedVarietyId = datalistSeedVariety.get(i).getProperty("varietycode").toString().trim();
                            }
                            if (datalistSeedVariety.get(i).getProperty("name") != null) {
                                varietyName = datalistSeedVariety.get(i).getProperty("name").toString().trim();
                            }
                            if (datalistSeedVariety.get(i).getProperty("units") != null) {
                                units = datalistSeedVariety.get(i).getProperty("units").toString().trim();
                            }
                            seedVarietyNameList.add(varietyName);
                            seedVarietyIdList.add(seedVarietyId);
                        }

                        // Always true once built, since the placeholder is in the list.
                        if (seedVarietyNameList.size() > 0) {
                            addListToSpinner(spin_seed_variety, seedVarietyNameList);
                        }
                    }
                } else {
                    Utils.showAlertDialog(SeedToFarmers.this, "Info  (Seed Variety)", "Server is updating please wait for sometime...", true);
                }

            } catch (Exception e) {
                if (showLogs == 0)
                    Log.i("exp@@@@@ post", e.toString());

                if (errorTimeoutStr.length() == 0) {
                    Utils.showAlertDialog(SeedToFarmers.this, "Info  (Seed Variety)", "Server is updating please wait for sometime...", true);
                } else {
                    Utils.showAlertDialog(SeedToFarmers.this, "Info  (Seed Variety)", errorTimeoutStr, true);
                }

            }
        }
    }

    /**
     * Fetches the seeds (sub-products) for the chosen product, district and farmer type and fills
     * the seed spinner; the product spinner's selection starts it.
     */
    private class GetSeedSubProduct extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            progressDialog = Utils.callProgressDialog(SeedToFarmers.this, "Loading seed data...");
        }

        @Override
        protected String doInBackground(String... sh) {
            try {
                OPERATION_NAME = "getsubproductFarmertype";
                SOAP_ACTION = "http://seedSolution" + OPERATION_NAME;
                request = new SoapObject("http://seedSolution", OPERATION_NAME);
                request.addProperty("productcode", selectedspinProductCodeStr);
                request.addProperty("Active", _District);
                request.addProperty("farmertype", farmertype);

                if (showLogs == 0)
                    Log.i("my request", request.toString());

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(
                        "https://eseed.example/EseedServices/services/GetSubProduct_new?wsdl");
                if (showLogs == 0)
                    Log.i("before call", "before call");
                androidHttpTransport.call(SOAP_ACTION, envelope);
                if (showLogs == 0)
                    Log.i("after call", "after call");
                resultAsObj = envelope.bodyIn;
                if (showLogs == 0)
                    Log.i("request result", "" + resultAsObj.toString());

                // Each child of the reply is one seed record, copied into datalistSeedSubProduct
                // for onPostExecute.
                if (((SoapObject) resultAsObj).getPropertyCount() > 0) {
                    datalistSeedSubProduct = new ArrayList<SoapObject>();
                    for (int i = 0; i < ((SoapObject) resultAsObj)
                            .getPropertyCount(); i++) {
                        SoapObject responceObj = (SoapObject) ((SoapObject) resultAsObj)
                                .getProperty(i);

                        datalistSeedSubProduct.add(responceObj);
                    }
                } else {
                    // doInBackground runs off the main thread and a Toast must be shown on it,
                    // hence runOnUiThread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(SeedToFarmers.this, "Data not available Please try again", Toast.LENGTH_LONG).show();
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
                // Records are turned into the parallel seed id and name lists, with the
                // placeholder pair at index 0.
                if (((SoapObject) resultAsObj).getPropertyCount() > 0) {
                    if (datalistSeedSubProduct != null) {
                        seedSubPoductIdList = new ArrayList<String>();
                        seedSubPoductIdList.add("0");
                        seedSubPoductNameList = new ArrayList<String>();
                        seedSubPoductNameList.add("Select seed");
                        for (int i = 0; i < datalistSeedSubProduct.size(); i++) {
                            String seedId = " ";
                            String seedName = " ";
                            if (datalistSeedSubProduct.get(i).getProperty("subproductcode") != null) {
                                seedId = datalistSeedSubProduct.get(i).getProperty("subproductcode").toString().trim();
                            }
                            if (datalistSeedSubProduct.get(i).getProperty("name") != null) {
                                seedName = datalistSeedSubProduct.get(i).getProperty("name").toString().trim();
                            }
                            seedSubPoductIdList.add(seedId);
                            seedSubPoductNameList.add(seedName);
                        }

                        if (seedSubPoductNameList.size() > 0) {
                            addListToSpinner(spinSeed, seedSubPoductNameList);
                        }
                    }
                } else {
                    Utils.showAlertDialog(SeedToFarmers.this, "Info (Seed)", "Server is updating please wait for sometime...", true);
                }

            } catch (Exception e) {
                if (showLogs == 0)
                    Log.i("exp@@@@@ post", e.toString());

                if (errorTimeoutStr.length() == 0) {
                    Utils.showAlertDialog(SeedToFarmers.this, "Info (Seed)", "Server is updating please wait for sometime...", true);
                } else {
                    Utils.showAlertDialog(SeedToFarmers.this, "Info (Seed)", errorTimeoutStr, true);
                }
            }
        }
    }

    /**
     * Fetches the product list for the district and farmer type and fills the first spinner;
     * onCreate starts it.
     */
    private class GetProduct extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            progressDialog = Utils.callProgressDialog(SeedToFarmers.this, "Loading product details...");
        }

        @Override
        protected String doInBackground(String... sh) {
            try {
                OPERATION_NAME = "getproductFarmertype";
                SOAP_ACTION = "http://seedSolution" + OPERATION_NAME;
                request = new SoapObject("http://seedSolution", OPERATION_NAME);
                request.addProperty("Active", _District);
                request.addProperty("farmertype", farmertype);

                if (showLogs == 0)
                    Log.i("my request", request.toString());

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(
                        "https://eseed.example/EseedServices/services/GetProduct_new?wsdl");
                if (showLogs == 0)
                    Log.i("before call", "before call");
                androidHttpTransport.call(SOAP_ACTION, envelope);
                if (showLogs == 0)
                    Log.i("after call", "after call");
                // Each child of bodyIn is one product record holding productcode and name.
                resultAsObj = envelope.bodyIn;
                if (showLogs == 0)
                    Log.i("request result", "" + resultAsObj.toString());

                if (((SoapObject) resultAsObj).getPropertyCount() > 0) {
                    datalistProduct = new ArrayList<SoapObject>();
                    for (int i = 0; i < ((SoapObject) resultAsObj)
                            .getPropertyCount(); i++) {
                        SoapObject responceObj = (SoapObject) ((SoapObject) resultAsObj)
                                .getProperty(i);

                        datalistProduct.add(responceObj);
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
        public void onPostExecute(String result) {
            progressDialog.dismiss();
            try {
                // An empty reply shows the server-updating alert, and the season fetch still runs
                // below.
                if (((SoapObject) resultAsObj).getPropertyCount() > 0) {
                    if (datalistProduct != null) {
                        productIdList = new ArrayList<String>();
                        productNameList = new ArrayList<String>();

                        // Placeholder pair at index 0, matching the position 0 test in
                        // onItemSelected.
                        productIdList.add("0");
                        productNameList.add("Select Crop type");
                        for (int i = 0; i < datalistProduct.size(); i++) {
                            String productId = " ";
                            String productName = " ";
                            if (datalistProduct.get(i).getProperty("productcode") != null) {
                                productId = datalistProduct.get(i).getProperty("productcode").toString().trim();
                            }
                            if (datalistProduct.get(i).getProperty("name") != null) {
                                productName = datalistProduct.get(i).getProperty("name").toString().trim();
                            }
                            productIdList.add(productId);
                            productNameList.add(productName);
                        }
                    }
                    if (productNameList.size() > 0) {
                        addListToSpinner(spin_product, productNameList);
                    }
                } else {
                    Utils.showAlertDialog(SeedToFarmers.this, "Info (Product)", "Server is updating please wait for sometime...", true);
                }
            } catch (Exception e) {
                if (showLogs == 0)
                    Log.i("exp@@@@@ post", e.toString());

                if (errorTimeoutStr.length() == 0) {
                    Utils.showAlertDialog(SeedToFarmers.this, "Info (Product)", "Server is updating please wait for sometime...", true);
                } else {
                    Utils.showAlertDialog(SeedToFarmers.this, "Info (Product)", errorTimeoutStr, true);
                }
            }
            // The season is fetched after the products, so the two progress dialogs never overlap.
            new GetSeason().execute();
        }
    }

    /**
     * Fetches the ration-card family of the farmer's aadhaar as JSON text inside the SOAP reply
     * and lists the members who may draw for the farmer.
     */
    class GetRcDetailsFromService extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            progressDialog = Utils.callProgressDialog(SeedToFarmers.this, "Please wait...");
        }

        @Override
        protected String doInBackground(String... sh) {

            OPERATION_NAME = "GetFamilyDetails";
            SOAP_ACTION = "http://seedSolution" + OPERATION_NAME;
            request = new SoapObject("http://seedSolution", OPERATION_NAME);
            // uid is aadharNoStr, set by callAadhaarValidation when the lookup started.
            request.addProperty("uid", aadharNoStr);

            if (showLogs == 0)
                Log.i("request", request.toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE("https://eseed.example/EseedServices/services/RationCard?wsdl");
            try {
                androidHttpTransport.call(SOAP_ACTION, envelope);

                responceRCFamily = envelope.getResponse();
                if (showLogs == 0)
                    Log.i("request result", "" + responceRCFamily.toString());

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
                if (responceRCFamily.toString() != null) {
                    strXML = responceRCFamily.toString();
                    // The reply is JSON with msg, rationcardNumber and a memberdetails array. Its
                    // member keys carry a leading space, so the lookups below keep that space to
                    // match.
                    JSONObject jsonObject = new JSONObject(strXML);
                    Log.i("reading", "response");
                    msg = jsonObject.getString("msg");
                    // Only an exact Success continues; any other msg is shown and the family
                    // choice is undone.
                    if (msg.contentEquals("Success")) {
                        // The ration card number is kept in farmerRCNo and sent with the record as
                        // RationCardNo.
                        farmerRCNo = jsonObject.getString("rationcardNumber");
                        Log.i("ration card number", farmerRCNo);
                        familyMemberDetailsBeansList = new ArrayList<FamilyMemberDetailsBean>();
                        // A fresh member list is built for each reply, so members of an earlier
                        // lookup are not carried over.
                        JSONArray jsonArray = jsonObject.getJSONArray("memberdetails");
                        for (int index = 0; index < jsonArray.length(); index++) {
                            if (showLogs == 0)
                                Log.i("memberdetails", jsonArray + "  " + jsonArray.length());
                            JSONObject innerObj = jsonArray.getJSONObject(index);
                            _uid = innerObj.getString(" uid");

                            // skip members without an aadhaar and the farmer himself
                            if (!_uid.isEmpty() && !_uid.equalsIgnoreCase(aadharNoStr)) {
                                // Serial number and name are read only for members kept by the
                                // test above.
                                _memberId = innerObj.getString(" slNo");
                                _memberName = innerObj.getString(" memberName");
                                _uid = innerObj.getString(" uid");

                                // _memberNameT goes in as the bean's third value; it is an empty
                                // string here.
                                FamilyMemberDetailsBean bean = new FamilyMemberDetailsBean(_memberId, _memberName, _memberNameT, _uid);
                                familyMemberDetailsBeansList.add(bean);
                            }
                        }

                        // With no other members the list stays hidden, familyPersonUidStr stays
                        // empty and callVerifyFlow stops at its family alert.
                        if (familyMemberDetailsBeansList != null && !familyMemberDetailsBeansList.isEmpty()) {
                            displayRCDetailsListView();
                        }
                    } else {
                        // The flag is raised around the uncheck so the draw-by listener skips its
                        // checks, and the draw-by choice is cleared.
                        familyMemDrawBySelected = 1;
                        radio_family_mem.setChecked(false);
                        radioBtnSelfOrFamilyStr = "";
                        Utils.showAlertDialog(SeedToFarmers.this, "Info", msg, true);
                        familyMemDrawBySelected = 0;
                    }
                } else {
                    Utils.showAlertDialog(SeedToFarmers.this, "Info  (Ration Card Family)", "No response from service...", true);
                }

            } catch (Exception e) {
                progressDialog.dismiss();

                if (showLogs == 0)
                    Log.i("Exception..@@", e.toString());

                if (errorTimeoutStr.length() == 0) {
                    Utils.showAlertDialog(SeedToFarmers.this, "Info  (Ration Card Family)", "No response from service...", true);

                } else {

                    Utils.showAlertDialog(SeedToFarmers.this, "Info  (Ration Card Family)", errorTimeoutStr, true);
                }

            }
        }
    }

    /**
     * Family-member adapter that behaves like one radio group across rows: listRadioButton is the
     * last checked button, unchecked when another is clicked. The clicked row's uid and name go
     * into familyPersonUidStr and familyPersonNameStr for callDeviceSelection and the insert.
     */
    private class RCCustomeAdapter extends RecyclerView.Adapter<RCCustomeAdapter.ViewHolder> {

        /**
         * Last checked radio button across all rows, null while none is checked.
         */
        private RadioButton listRadioButton = null;
        /**
         * Index of the selected row view within its parent, -1 while nothing is selected.
         */
        int listIndex = -1;
        private List<FamilyMemberDetailsBean> FamilyList;

        /**
         * Keeps the list it is given; GetRcDetailsFromService builds a new list before each new
         * adapter.
         */
        public RCCustomeAdapter(List<FamilyMemberDetailsBean> FamilyDataList) {
            this.FamilyList = FamilyDataList;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView sno;
            TextView txt_membername;
            TextView txt_aadhaar;
            RadioButton radio_btn_family;

            public ViewHolder(View itemView) {
                super(itemView);
                sno = (TextView) itemView.findViewById(R.id.txt_sno);
                txt_membername = (TextView) itemView.findViewById(R.id.txt_membername);
                txt_aadhaar = (TextView) itemView.findViewById(R.id.txt_aadhaar);
                radio_btn_family = (RadioButton) itemView.findViewById(R.id.radio_btn_family);
            }
        }

        @Override
        public RCCustomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.allocation_farmer_family_details_list_row_names, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.radio_btn_family.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    View tempview = (View) v.getParent();
                    // Unchecking the previous button first keeps at most one member checked.
                    if (listRadioButton != null) {
                        listRadioButton.setChecked(false);
                    }
                    listRadioButton = (RadioButton) v;
                    // When checked, the row's view index is stored and the member's uid and name
                    // become the draw-by person.
                    if (listRadioButton.isChecked()) {
                        listIndex = ((ViewGroup) tempview.getParent()).indexOfChild(tempview);
                        // Read from the bound position, so the data matches the row that was
                        // clicked.
                        familyPersonUidStr = FamilyList.get(position).getCOL4_uid();
                        familyPersonNameStr = FamilyList.get(position).getCOL2_memberName();
                        if (showLogs == 0) {
                            Log.i("radio btn uid: ", familyPersonUidStr);
                            Log.i("family member name: ", familyPersonNameStr);
                        }

                    } else {
                        listRadioButton = null;
                        listIndex = -1;
                    }
                }
            });

            FamilyMemberDetailsBean bean_search = FamilyList.get(position);
            if (bean_search != null) {

                for (int i = 0; i <= position; i++) {

                    if (position % 2 == 1) {
                        holder.sno.setBackgroundResource(R.drawable.rowbtns_even_selector);
                        holder.txt_membername.setBackgroundResource(R.drawable.rowbtns_even_selector);
                        holder.txt_aadhaar.setBackgroundResource(R.drawable.rowbtns_even_selector);
                        holder.radio_btn_family.setBackgroundResource(R.drawable.rowbtns_even_selector);
                    } else {
                        holder.sno.setBackgroundResource(R.drawable.row_btns_odd_selector);
                        holder.txt_membername.setBackgroundResource(R.drawable.row_btns_odd_selector);
                        holder.txt_aadhaar.setBackgroundResource(R.drawable.row_btns_odd_selector);
                        holder.radio_btn_family.setBackgroundResource(R.drawable.row_btns_odd_selector);
                    }
                }
            }

            holder.sno.setText("" + (position + 1));
            holder.txt_membername.setText(bean_search.getCOL2_memberName());

            // Only a masked aadhaar is displayed; the full uid stays in the bean for the
            // selection.
            String maskedAadhaar = Utils.adhaarMask(bean_search.getCOL4_uid());
            holder.txt_aadhaar.setText(maskedAadhaar);
        }


        @Override
        public int getItemCount() {
            return FamilyList.size();
        }

    }

    /**
     * Looks up the farmer by aadhaar for the chosen variety and district, then fills land rows,
     * labels and the bag and price figures. A status other than 1 shows the server message, and
     * its Ok restarts this screen.
     */
    private class GetBeneficiaryFullDetails extends AsyncTask<String, String, String> {
        Object resultAsObj, landDetailsObj;
        List<SoapObject> datalistProduct;
        List<SoapObject> landDetailsList;

        @Override
        public void onPreExecute() {
            // Non-cancelable spinner dialog, so the officer cannot use the form while the lookup
            // runs.
            progressDialog = new ProgressDialog(SeedToFarmers.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @SuppressLint("MissingPermission")
        @Override
        protected String doInBackground(String... sh) {
            try {
                String deviceId = "";
                // The device id is read only when Utils.permission is 1; otherwise an empty string
                // is sent as imeno.
                if (Utils.permission == 1){
                    TelephonyManager telephonyManager = ((TelephonyManager) SeedToFarmers.this.getSystemService(Context.TELEPHONY_SERVICE));
                    deviceId = telephonyManager.getDeviceId();
                }

                OPERATION_NAME = "seedDistributionFarmertypeNew";
                SOAP_ACTION = "http://seedSolution" + OPERATION_NAME;
                request = new SoapObject("http://seedSolution", OPERATION_NAME);
                // The aadhaar is read from the field itself, the same text callAadhaarValidation
                // checked.
                request.addProperty("farmerUID", edtAadhaar.getText().toString().trim());
                request.addProperty("seedVariety", selectedspin_seed_varietyCodeStr);
                request.addProperty("dcode", distCodePrefStr);
                request.addProperty("farmertype", farmertype);
                request.addProperty("imeno", deviceId);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet is set for this service, as for the list services.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(
                        "https://eseed.example/EseedServices/services/CheckFarmerDetails1?wsdl");
                androidHttpTransport.call(SOAP_ACTION, envelope);
                resultAsObj = envelope.bodyIn;

                if (((SoapObject) resultAsObj).getPropertyCount() > 0) {
                    datalistProduct = new ArrayList<SoapObject>();
                    for (int i = 0; i < ((SoapObject) resultAsObj).getPropertyCount(); i++) {
                        SoapObject responceObj = (SoapObject) ((SoapObject) resultAsObj).getProperty(i);
                        datalistProduct.add(responceObj);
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
        public void onPostExecute(String result) {
            progressDialog.dismiss();
            try {
                if (((SoapObject) resultAsObj).getPropertyCount() > 0) {
                    if (datalistProduct != null) {
                        // Only the first record of the reply is read; status and msg decide the
                        // branch below.
                        String status = datalistProduct.get(0).getProperty("status").toString().trim();
                        String msg = datalistProduct.get(0).getProperty("msg").toString().trim();

                        // Status 1 means the farmer may draw; any other value shows msg and
                        // restarts this screen.
                        if (status.equalsIgnoreCase("1")) {

                            String dispalystatus = datalistProduct.get(0).getProperty("dispalystatus").toString().trim();
                            String dispalymsg = datalistProduct.get(0).getProperty("dispalymsg").toString().trim();

                            // A display message with dispalystatus 1 is shown as an alert, and
                            // processing continues.
                            if (dispalystatus.equalsIgnoreCase("1")) {

                                Utils.showAlertDialog(SeedToFarmers.this, "Info (Product)", dispalymsg, false);
                            }

                            landDetailsObj = datalistProduct.get(0).getProperty("landDetails");

                            // landDetails holds one child per land row.
                            if (((SoapObject) landDetailsObj).getPropertyCount() > 0) {

                                landDetailsList = new ArrayList<SoapObject>();
                                for (int i = 0; i < ((SoapObject) landDetailsObj).getPropertyCount(); i++) {
                                    SoapObject property = (SoapObject) ((SoapObject) landDetailsObj).getProperty(i);
                                    landDetailsList.add(property);

                                }
                            }
                            // The row lists below are rebuilt only when land rows came back.
                            if (landDetailsList.size() > 0) {
                                stateWiseSearchOnUidBeansList = new ArrayList<StateWiseSearchOnUidBean>();

                                // Both status lists are rebuilt together so their sizes match the
                                // rows of this lookup.
                                landDetailsStatusAllList = new ArrayList<>();
                                landDetailsStatusTrueList = new ArrayList<>();

                                // Owner name of the first land row, kept in _pattadhar_Name.
                                _pattadhar_Name = landDetailsList.get(0).getProperty("_Pattadar_Name").toString().trim();

                                for (int i = 0; i < landDetailsList.size(); i++) {

                                    //Status
                                    String survey_status = landDetailsList.get(i).getProperty("_Status").toString().trim();
                                    // "T" rows are also counted on their own. callGetQtyOfBags
                                    // drops the checkbox requirement when this count equals the
                                    // number of all rows, and MyAdapter hides the checkbox on
                                    // these rows.
                                    if (survey_status.equalsIgnoreCase("T")) {
                                        landDetailsStatusAllList.add(survey_status);
                                        landDetailsStatusTrueList.add(survey_status);
                                    } else {
                                        landDetailsStatusAllList.add(survey_status);
                                    }
                                    // Fourteen values in the numbered order shown; slot 5 is
                                    // always empty and ownertype comes last.
                                    StateWiseSearchOnUidBean bean = new StateWiseSearchOnUidBean(
                                            landDetailsList.get(i).getProperty("_Survey_No").toString().trim(), //0
                                            landDetailsList.get(i).getProperty("_Khata_No").toString().trim(), //1
                                            landDetailsList.get(i).getProperty("_Pattadar_Name").toString().trim(), //2
                                            landDetailsList.get(i).getProperty("_Pattadar_Father_Name").toString().trim(), //3
                                            landDetailsList.get(i).getProperty("_Occupant_Name").toString().trim(), //4
                                            "",  //5
                                            landDetailsList.get(i).getProperty("_Occupant_Extent").toString().trim(), //6
                                            landDetailsList.get(i).getProperty("_dist_cod").toString().trim(), //7
                                            landDetailsList.get(i).getProperty("_dist_name").toString().trim(), //8
                                            landDetailsList.get(i).getProperty("_mand_code").toString().trim(), //9
                                            landDetailsList.get(i).getProperty("_mand_name").toString().trim(), //10
                                            landDetailsList.get(i).getProperty("_Village_Name").toString().trim(), //11

                                            landDetailsList.get(i).getProperty("_Village_Code").toString().trim(),  //12
                                            landDetailsList.get(i).getProperty("ownertype").toString().trim());  //13
                                    stateWiseSearchOnUidBeansList.add(bean);
                                }
                            }

                            if (stateWiseSearchOnUidBeansList.size() > 0) {
                                // Keeps the first row per survey number, since LinkedHashSet.add
                                // returns false for a repeat. Example: survey numbers 12, 12, 15
                                // give rows 12 and 15 here, while the row list still shows all
                                // three.
                                resultStateWiseList = new ArrayList<StateWiseSearchOnUidBean>();
                                Set<String> seenSurveyNos = new LinkedHashSet<String>();
                                for (StateWiseSearchOnUidBean land : stateWiseSearchOnUidBeansList) {
                                    if (seenSurveyNos.add(land.get_Survey_No())) {
                                        resultStateWiseList.add(land);
                                    }
                                }

                                // The location labels come from the first deduplicated row.
                                txtDistrict.setText("జి : " + resultStateWiseList.get(0).get_dist_name());
                                txtMandal.setText("మ : " + resultStateWiseList.get(0).get_mand_name());
                                txtVillage.setText("గ్రా : " + resultStateWiseList.get(0).get_Village_Name());
                                // These sections are hidden again only by hideAllOtherView or a
                                // restart of this screen.
                                rel_hide_farmer_geo_details.setVisibility(View.VISIBLE);
                                liner_list_view.setVisibility(View.VISIBLE);
                                linear_hide_farmer_details_from_webland_get_qty.setVisibility(View.VISIBLE);
                                linear_hide_farmer_details_from_webland_layout.setVisibility(View.VISIBLE);
                                linear_hide_social_status.setVisibility(View.VISIBLE);
                                linear_hide_allocation.setVisibility(View.VISIBLE);
                                // The new adapter starts with nothing ticked, so the flag is reset
                                // to match.
                                checkBoxFlag = false;
                                displayListView();
                            }

                            // Each figure is copied only when its key is present; absent ones keep
                            // their previous values.
                            if (datalistProduct.get(0).getProperty("totextent") != null)
                                totextentFromServiceStr = datalistProduct.get(0).getProperty("totextent").toString().trim();
                            if (datalistProduct.get(0).getProperty("allowedBags") != null)
                                allowedBags_price_bags = datalistProduct.get(0).getProperty("allowedBags").toString().trim();
                            if (datalistProduct.get(0).getProperty("eligibleBags") != null)
                                eligibleBags = datalistProduct.get(0).getProperty("eligibleBags").toString().trim();
                            if (datalistProduct.get(0).getProperty("totAmount") != null)
                                totAmount_price_bags = datalistProduct.get(0).getProperty("totAmount").toString().trim();
                            if (datalistProduct.get(0).getProperty("subsidyAmount") != null)
                                subsidyAmount_price_bags = datalistProduct.get(0).getProperty("subsidyAmount").toString().trim();
                            if (datalistProduct.get(0).getProperty("paybleAmount") != null)
                                paybleAmount_price_bags = datalistProduct.get(0).getProperty("paybleAmount").toString().trim();
                            if (datalistProduct.get(0).getProperty("issueBags") != null)
                                issueBags = datalistProduct.get(0).getProperty("issueBags").toString().trim();
                            if (datalistProduct.get(0).getProperty("seedDetails") != null) {
                                seedDetails = datalistProduct.get(0).getProperty("seedDetails").toString().trim();
                                txt_seed_details.setText(seedDetails);
                            }

                            // Runs last so the figures copied just above are the ones shown.
                            assignPriceAndOtherValues();

                        } else {
                            // An empty message, or one reading anyType{}, becomes No data
                            // Available; either alert's Ok restarts this screen.
                            if (msg.contains("anyType{}") || msg.length() == 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(SeedToFarmers.this);
                                builder.setTitle("Info (Input Allocation)");
                                builder.setIcon(R.drawable.success);
                                builder.setMessage("No data Available ")
                                        .setCancelable(false)
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                Utils.callNewActivity(SeedToFarmers.this, SeedToFarmers.class);
                                                finish();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(SeedToFarmers.this);
                                builder.setTitle("Info (Input Allocation)");
                                builder.setIcon(R.drawable.success);
                                builder.setMessage(msg)
                                        .setCancelable(false)
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                Utils.callNewActivity(SeedToFarmers.this, SeedToFarmers.class);
                                                finish();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        }
                    }
                } else {
                    String msg = datalistProduct.get(0).getProperty("msg").toString().trim();
                    Utils.showAlertDialog(SeedToFarmers.this, "Info (Product)", msg, true);
                }
            } catch (Exception e) {
                if (errorTimeoutStr.length() == 0) {
                    Utils.showAlertDialog(SeedToFarmers.this, "Info (Product)", "Server is updating please wait for sometime...", true);
                } else {
                    Utils.showAlertDialog(SeedToFarmers.this, "Info (Product)", errorTimeoutStr, true);
                }
            }
        }
    }

    /**
     * Asks the godown stock for the chosen variety in the login mandal. A count of 0 blocks the
     * flow with an alert that restarts this screen; any other count lets the officer go on.
     */
    private class GetStockDetails extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            progressDialog = Utils.callProgressDialog(SeedToFarmers.this, "Please wait while getting stock details for selected seed variety...");
        }

        @Override
        protected String doInBackground(String... sh) {
            try {
                OPERATION_NAME = "stockDetails";
                SOAP_ACTION = "http://seedSolution" + OPERATION_NAME;
                request = new SoapObject("http://seedSolution", OPERATION_NAME);
                // The login mandal code picks the godown whose stock is checked.
                request.addProperty("mCode", _MandalId);
                request.addProperty("seedVariety", selectedspin_seed_varietyCodeStr);

                if (showLogs == 0)
                    Log.i("request", request.toString());
                SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope1.setOutputSoapObject(request);

                HttpTransportSE ht = new HttpTransportSE(
                        "https://eseed.example/EseedServices/services/StockDetails?wsdl");
                ht.debug = true;
                ht.call(SOAP_ACTION, envelope1);
                if (showLogs == 0)
                    Log.i("after call", "after call");

                // The reply is one value read as text; the exact string 0 is treated as no stock.
                resultAsObj = envelope1.getResponse();
                if (showLogs == 0)
                    Log.i("request resultCrop", "" + resultAsObj.toString());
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
                // A null result, as after a failed call, shows the generic alert without ending
                // the flow.
                if (resultAsObj != null) {
                    if (showLogs == 0)
                        Log.i("resultAsObj", "" + resultAsObj.toString());

                    if (resultAsObj != null) {
                        String totalStock = resultAsObj.toString().trim();
                        if (totalStock.equalsIgnoreCase("0")) {
                            String msg = "As there is no stock at godown, for selected seed variety:" + selectedspin_seed_varietyStr + ", you cannot move next.";
                            stockAtGodownZero(msg);
                        }
                    } else {
                        String msg = "Server is updating please wait for sometime...";
                        stockAtGodownZero(msg);
                    }
                } else {
                    Utils.showAlertDialog(SeedToFarmers.this, "Info", "Server is updating please wait for sometime...", true);
                }
            } catch (Exception e) {
                progressDialog.dismiss();
                if (showLogs == 0)
                    Log.i("Exception..@@", e.toString());
                if (errorTimeoutStr.length() == 0) {
                    Utils.showAlertDialog(SeedToFarmers.this, "Info", "Server is updating please wait for sometime...", true);
                } else {
                    Utils.showAlertDialog(SeedToFarmers.this, "Info", errorTimeoutStr, true);
                }
            }
        }
    }

    /**
     * Sends the issue record: farmer, land, quantities, money figures, draw-by person, ration
     * card, social status, mobile, survey string, season and authentication type. The reply status
     * picks the outcome: 1 shows the OTP dialog, 0 shows the message, 2 shows the message and
     * restarts this screen, anything else a generic alert.
     */
    private class InsertSubsidyEntryDetails extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            progressDialog = Utils.callProgressDialog(SeedToFarmers.this, "Please wait while submiting Data...");
        }

        @Override
        protected String doInBackground(String... sh) {
            try {
                OPERATION_NAME = "landDetailsinsertNew";
                SOAP_ACTION = "http://seedSolution" + OPERATION_NAME;
                request = new SoapObject("http://seedSolution", OPERATION_NAME);
                request.addProperty("Userid", userIdStr);
                // A fixed counter id is sent with every record.
                request.addProperty("Counterid", "101");
                request.addProperty("UID", aadharNoStr);
                // Device identifier from Utils.GetIMEINO, read on the background thread.
                String deviceId = Utils.GetIMEINO(SeedToFarmers.this);
                request.addProperty("IMENo", deviceId);
                request.addProperty("FarmerName", farmerNameStr);
                request.addProperty("TotalExtent", totExtStr);
                request.addProperty("SeedName", selectedspinSeedCodeStr);
                request.addProperty("SeedVariety", selectedspin_seed_varietyCodeStr);
                request.addProperty("QuantityofBags", qtyBagsStr);
                request.addProperty("SubsidyAmt", subAmtStr);
                request.addProperty("PayableAmt", payAmtStr);
                request.addProperty("TotalAmt", totAmtStr);
                request.addProperty("DrawnBy", radioBtnSelfOrFamilyStr);
                // For a self draw these family fields hold whatever the last family selection
                // left, empty if there was none.
                request.addProperty("FamilyPersonName", familyPersonNameStr);
                request.addProperty("FamilyPersonUID", familyPersonUidStr);
                request.addProperty("RationCardNo", rationCardNoStr);
                request.addProperty("SocialStatus", selectedspin_social_statusStr);
                request.addProperty("MobileNo", farmerMobNoStr);
                // Built by getSurveyNosDetails from the rows ticked when the record was sent.
                request.addProperty("surveydetails", stringBufferSurveyDetails.toString());
                request.addProperty("status", "0");
                request.addProperty("color", "#ffffff");
                request.addProperty("GodownMappd", _Godownmapped);
                // remainingStockDetailsStr is not updated by the stock check here, so this sends
                // its initial value.
                request.addProperty("remaincoupon", remainingStockDetailsStr);
                request.addProperty("mcode", _MandalId);

                request.addProperty("dcode", distCodePrefStr);

                // The officer's quantity from edtQty, kept within eligibleBags by its watcher,
                // goes alongside the eligible quantity from txtQty.
                request.addProperty("QtyOfficer", qtybyofficer);

                // Season code from radioBtnStr: exactly Rabi in any case gives R, any other text
                // K. Since GetSeason replaces the Rabi button's label, the server's season name
                // then decides the code.
                if (radioBtnStr.equalsIgnoreCase("Rabi")) {
                    request.addProperty("season", "R");
                } else {
                    request.addProperty("season", "K");
                }
                // clientip carries the same device identifier as IMENo.
                request.addProperty("clientip", Utils.GetIMEINO(SeedToFarmers.this));
                // authenticatedCode combines who was checked with the device type: with
                // Mro_autho_status true it is 3 or 4, otherwise 1 or 2 for a self draw and 5 or 6
                // for a family draw, the lower number of each pair for fingerprint
                // (deviceBioOrIrisSelection 0).
                if (pref.getBoolean("Mro_autho_status", false)) {
                    if (deviceBioOrIrisSelection == 0)
                        request.addProperty("authenticatedCode", "3");  // MRO Fingerprint
                    else
                        request.addProperty("authenticatedCode", "4");  // MRO Iris
                } else {
                    if (radioBtnSelfOrFamilyStr.equalsIgnoreCase("Self")) {
                        if (deviceBioOrIrisSelection == 0)
                            request.addProperty("authenticatedCode", "1");  // Fingerprint
                        else
                            request.addProperty("authenticatedCode", "2");  // Iris
                    } else {
                        if (deviceBioOrIrisSelection == 0)
                            request.addProperty("authenticatedCode", "5");  // Family person Fingerprint
                        else
                            request.addProperty("authenticatedCode", "6");  // Family person Iris
                    }
                }
                if (showLogs == 0)
                    Log.i("request", request.toString());

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                // dotNet is set for this service, as for the lookup.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(
                        "https://eseed.example/EseedServices/services/InsertBenDistNew1?wsdl");
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION, envelope);
                if (showLogs == 0)
                    Log.i("after call", "after call");
                resultAsObj = envelope.bodyIn;
                if (showLogs == 0)
                    Log.i("resultCrop", "" + resultAsObj.toString());

                // Each child of the reply is one result record, copied into dataList for
                // onPostExecute.
                if (((SoapObject) resultAsObj).getPropertyCount() > 0) {
                    dataList = new ArrayList<SoapObject>();
                    for (int i = 0; i < ((SoapObject) resultAsObj).getPropertyCount(); i++) {

                        SoapObject responceObj = (SoapObject) ((SoapObject) resultAsObj).getProperty(i);
                        dataList.add(responceObj);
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
        public void onPostExecute(String result) {
            progressDialog.dismiss();
            try {
                // An empty reply shows the insertion alert and no status is read.
                if (((SoapObject) resultAsObj).getPropertyCount() > 0) {
                    if (dataList != null) {
                        // Every reply record is read in turn, so when several are present the last
                        // one holding a key decides that value.
                        for (int i = 0; i < dataList.size(); i++) {
                            if (showLogs == 0)
                                Log.i("dataList", "" + dataList);
                            // Records whose text is anyType{} are skipped.
                            if (!dataList.get(i).toString().equalsIgnoreCase("anyType{}")) {

                                if (dataList.get(i).getProperty("status") != null) {
                                    _status = dataList.get(i).getProperty("status").toString().trim();
                                    if (showLogs == 0)
                                        Log.i("status\t", _status);
                                }

                                if (dataList.get(i).getProperty("otpId") != null) {
                                    _otpId = dataList.get(i).getProperty("otpId").toString().trim();
                                    if (showLogs == 0)
                                        Log.i("_otpId\t", _otpId);
                                }

                                if (dataList.get(i).getProperty("farmerUid") != null) {
                                    _farmerUid = dataList.get(i).getProperty("farmerUid").toString().trim();
                                    if (showLogs == 0)
                                        Log.i("farmerUid\t", _farmerUid);
                                }

                                if (dataList.get(i).getProperty("msg") != null) {
                                    _msgServiceStr = dataList.get(i).getProperty("msg").toString().trim();
                                    if (showLogs == 0)
                                        Log.i("_msgServiceStr\t", _msgServiceStr);
                                }
                            }
                        }

                        if (_status.equalsIgnoreCase("1")) {
                            callOTPDialog();
                        } else if (_status.equalsIgnoreCase("0")) {
                            Utils.showAlertDialog(SeedToFarmers.this, "Info", _msgServiceStr, true);
                        } else if (_status.equalsIgnoreCase("2")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SeedToFarmers.this);
                            builder.setTitle("Info");
                            builder.setIcon(R.drawable.success);
                            builder.setMessage(_msgServiceStr)
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            startActivity(new Intent(SeedToFarmers.this, SeedToFarmers.class));
                                            finish();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        } else {
                            // Any other status, including a value left from an earlier reply, ends
                            // here with a generic alert.
                            Utils.showAlertDialog(SeedToFarmers.this, "Info", "No response from service...", true);
                        }
                    }
                } else {
                    Utils.showAlertDialog(SeedToFarmers.this, "Info (Insertion)", "Server is updating please wait for sometime...", true);
                }
            } catch (Exception e) {
                progressDialog.dismiss();
                if (showLogs == 0)
                    Log.i("Exception..@@", e.toString());
                if (errorTimeoutStr.length() == 0) {
                    Utils.showAlertDialog(SeedToFarmers.this, "Info (Insertion)", "Server is updating please wait for sometime...", true);
                } else {
                    Utils.showAlertDialog(SeedToFarmers.this, "Info (Insertion)", errorTimeoutStr, true);
                }
            }
        }
    }

    /**
     * Device chooser opened by callVerifyFlow. Each button stores its deviceSelection code and
     * closes the dialog; code 1 first checks the device service through rdserviceinfo, the others
     * go straight to callDeviceSelection. The dialog cannot be cancelled, so a device must be
     * chosen.
     */
    public class DeviceSelectionViewDialog {
        public void showDialog(Activity activity, String msg) {
            final Dialog dialog = new Dialog(activity);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.allocation_device_select_view_dialog);
            dialog.setTitle("Select Device");
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            Button bio_mantra, btn_iris_talvador, bio_startek;
            bio_mantra = (Button) dialog.findViewById(R.id.btn_bio_mantra);
            btn_iris_talvador = (Button) dialog.findViewById(R.id.btn_iris_talvador);
            bio_startek = (Button) dialog.findViewById(R.id.btn_bio_startek);
            // btn_morpho is kept in a field of the activity rather than a local.
            btn_morpho = (Button) dialog.findViewById(R.id.btn_morpho);

            // Iris button: code 3 makes callDeviceActivity open IrisLiveActivity.
            btn_iris_talvador.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deviceSelection = 3;
                    irisDeviceSelection = 1;
                    callDeviceSelection();
                    dialog.dismiss();
                }
            });

            // Code 4 opens the fingerprint screen with the third device name stored under
            // deviceId.
            btn_morpho.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deviceSelection = 4;
                    irisDeviceSelection = 0;
                    callDeviceSelection();
                    dialog.dismiss();
                }
            });

            // Code 1 goes through rdserviceinfo, so capture starts only after the device info
            // result in onActivityResult.
            bio_mantra.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deviceSelection = 1;
                    irisDeviceSelection = 0;
                    rdserviceinfo("com.mantra.rdservice");
                    dialog.dismiss();
                }
            });

            // Code 2 opens the fingerprint screen with the second device name stored under
            // deviceId.
            bio_startek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deviceSelection = 2;
                    irisDeviceSelection = 0;
                    callDeviceSelection();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Iris chooser reopened when an iris capture is cancelled with iris_device_selection. Both
     * buttons use deviceSelection 3, so callDeviceActivity opens the same iris screen; they differ
     * only in irisDeviceSelection.
     */
    public class IrisDeviceSelectionViewDialog {
        public void showDialog(Activity activity, String msg) {
            final Dialog dialog = new Dialog(activity);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.allocation_iris_device_select_view_dialog);
            dialog.setTitle("Select Device");
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            Button btn_iris_talvador, btn_iris_irisheild;
            btn_iris_talvador = (Button) dialog.findViewById(R.id.btn_iris_talvador);
            btn_iris_irisheild = (Button) dialog.findViewById(R.id.btn_iris_irisheild);
            btn_iris_talvador.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deviceSelection = 3;
                    irisDeviceSelection = 1;
                    callDeviceSelection();
                    dialog.dismiss();
                }
            });
            btn_iris_irisheild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deviceSelection = 3;
                    irisDeviceSelection = 2;
                    callDeviceSelection();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Asks for the farmer's mobile after a successful capture. At least 10 characters and a
     * connection are needed; then the record is sent through callInsertSubsidyService and the
     * dialog closes. Example: 98765 has 5 characters and only shows a toast.
     */
    public class MobileNoEntryViewDialog {
        public void showDialog(Activity activity, String msg) {
            final Dialog dialog = new Dialog(activity);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.allocation_mobile_no_view_dialog);
            dialog.setTitle("Enter Mobile Number (farmer)");
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            final EditText edt_log_username = (EditText) dialog.findViewById(R.id.edt_user);
            Button btn_use_submit = (Button) dialog.findViewById(R.id.btn_use_submit);

            btn_use_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("WrongConstant")
                public void onClick(View v) {
                    // farmerMobNoStr takes the entry before validation, so it always holds the
                    // last text typed.
                    farmerMobNoStr = edt_log_username.getText().toString().trim();
                    if (farmerMobNoStr.length() == 0) {
                        // The lint suppression above covers this raw 300 passed as the toast
                        // duration.
                        Toast.makeText(getApplicationContext(), "Enter mobile no (farmer)", 300).show();
                    } else if (farmerMobNoStr.length() < 10) {
                        Toast.makeText(getApplicationContext(), "Enter 10 digit mobile no", 300).show();
                    } else {
                        // Without a connection the dialog stays open so the number does not have
                        // to be typed again.
                        if (!Utils.isConnectingToInternet(getApplicationContext())) {
                            Toast.makeText(getApplicationContext(), "Please check your internet connection", 300).show();
                        } else {
                            Utils.callHideKeyBoard(SeedToFarmers.this);
                            // The record is started before the dialog closes; the button is
                            // disabled inside callInsertSubsidyService.
                            callInsertSubsidyService();
                            dialog.dismiss();
                        }
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Shows the OTP id, the masked farmer uid and the mobile the OTP went to; Ok clears the
     * aadhaar field and restarts this screen for the next farmer.
     */
    private void callOTPDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SeedToFarmers.this);
        builder.setTitle("Info");
        builder.setIcon(R.drawable.success);
        // Only the masked uid appears in the message.
        String maskedUid = Utils.adhaarMask(_farmerUid);
        builder.setMessage("OTP Id: " + _otpId + "\nFarmer Uid: " + maskedUid + "\nOTP details are sent successfully to mobile number:" + farmerMobNoStr)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        edtAadhaar.setText("");

                        Utils.callNewActivity(SeedToFarmers.this, SeedToFarmers.class);
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Dead-end alert for the stock and server-updating cases: it cannot be cancelled, and Ok
     * restarts this screen.
     */
    private void stockAtGodownZero(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SeedToFarmers.this);
        builder.setTitle("Stock at godown!");
        builder.setIcon(R.drawable.fail);
        builder.setMessage(msg)
                .setCancelable(false)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        Utils.callNewActivity(SeedToFarmers.this, SeedToFarmers.class);
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Back and home open AllocationHomePage instead of finishing; returning true consumes the key,
     * so the default back action does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                // This activity is not finished here, only covered by the home page.
                Utils.callNewActivity(SeedToFarmers.this, AllocationHomePage.class);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Binds a name list to a spinner with its own drop-down row layout; the new adapter shows
     * position 0 first, the placeholder that every list here begins with.
     */
    private void addListToSpinner(Spinner spinner, List<String> listValues) {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                SeedToFarmers.this, android.R.layout.simple_spinner_item,
                listValues);
        dataAdapter
                .setDropDownViewResource(R.layout.spinner_text);
        spinner.setAdapter(dataAdapter);
    }

}
