/*
 * Runs the login screen: on start it fetches a server alert for a scrolling banner and asks for
 * phone-state and location permissions, and on Login it checks the input, requires GPS to be on,
 * and sends the user id and a hashed password to a SOAP checklogin service in a background task. A
 * successful reply that carries a role list is saved into the "seedPref" preferences and opens a
 * device picker that cannot be cancelled. Picking a fingerprint reader first checks that the
 * matching RD service app is installed and asks it for device info. The reply comes back through
 * onActivityResult to callDeviceActivity, which opens the fingerprint or iris verification screen,
 * and a success there opens MenuActivity. Both AsyncTasks read and write the same activity fields
 * for the request, the result, the error text and the progress dialog.
 */
package com.org.nic.dkrishi.bio;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The activity handles its own button clicks, so onClick tells Login and Quit apart by comparing
 * the clicked view with the two button fields.
 */
public class LoginScreen extends Activity implements
		android.view.View.OnClickListener {
	Button btnLogin, btnquit;
	/**
	 * Request code for ActivityCompat.requestPermissions, checked in onRequestPermissionsResult;
	 * it has the same value as the RD service INFO request, but the two come back through
	 * different callbacks.
	 */
	private static final int PERMISSION_CALLBACK_CONSTANT = 100;
	/**
	 * Request code for the app-details settings screen; onActivityResult rechecks the first
	 * permission when this code returns.
	 */
	private static final int REQUEST_PERMISSION_SETTING = 101;
	/**
	 * Preferences file "permissionStatus", holding a flag keyed by the first permission name that
	 * records that a request has already been made.
	 */
	private SharedPreferences permissionStatus;
	/**
	 * Godown id from the login reply, or a single space when the service sent an empty element.
	 */
	String mappedGodownId;
	ScrollTextView txtFooter;
	public static final String login = "login";
	SharedPreferences sharedpreferences;
	SharedPreferences pref;
	/**
	 * These fields are static, and CheckLogin reads them again in the background, so the values
	 * sent to the server are whatever the fields hold when the task runs.
	 */
	public static EditText edtLoginId, edtLoginPwd;
	/**
	 * All diagnostic logging is guarded by showLogs == 0, so with the value 1 nothing is logged or
	 * printed.
	 */
	int showLogs = 1;
	private CheckLogin checkLogin;
	ProgressDialog progressDialog;
	SoapObject request;
	/**
	 * Static and shared by both tasks; each task sets these just before building its SOAP request.
	 */
	private static String OPERATION_NAME, SOAP_ACTION;
	String userId, userPwd;
	/**
	 * Raw SOAP result; GetServiceAlert stores the response value here and CheckLogin stores the
	 * body, so whichever task ran last owns it.
	 */
	Object resultAsObj;
	List<SoapObject> dataList;
	String _errorMsg = "";
	/**
	 * Set by the catch blocks of both tasks and never cleared, so it holds the text of the most
	 * recent recorded failure from either call.
	 */
	String errorTimeoutStr = "";
	SoapObject resultas;
	Object soapResult = null;
	/**
	 * Static list of role values split from the reply's rolesList; it is replaced only when a
	 * non-empty rolesList arrives, so otherwise the previous list stays.
	 */
	public static ArrayList<String> rolesListItemValues;
	RelativeLayout rel_scrol_text;
	String _MandalName = "";
	String _UserName = "";
	String _MROName = "";
	String _MROUID = "";
	String _MAOName = "";
	String _MAOUID = "";
	String _villageCode = "";
	String _GodownName = "";
	String _InchargeMobile = "";


	/**
	 * Which device the picker chose: 1 Mantra, 2 FM220, 3 iris, 4 Morpho; 0 means none and makes
	 * callDeviceActivity do nothing.
	 */
	int deviceSelection = 0;
	int irisDeviceSelection = 0, deviceBioOrIrisSelection = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginscreen);
		// Two preference files are used: "login" keeps the typed id and hashed password, and
		// "seedPref" keeps the session values that later screens read.
		sharedpreferences = getSharedPreferences(login, Context.MODE_PRIVATE);
		pref = getApplicationContext().getSharedPreferences("seedPref",
				MODE_PRIVATE);
		// The alert fetch starts before the views are looked up, but its result is only applied in
		// onPostExecute on the UI thread, after onCreate has finished assigning txtFooter and
		// rel_scrol_text.
		new GetServiceAlert().execute();
		checkpermissions();
		txtFooter = (ScrollTextView) findViewById(R.id.scrolltext);
		txtFooter.setSelected(true);
		rel_scrol_text = (RelativeLayout) findViewById(R.id.rel_scrol_text);
		// The banner stays hidden unless GetServiceAlert gets a non-null response.
		rel_scrol_text.setVisibility(View.GONE);
		edtLoginId = (EditText) findViewById(R.id.edt_login_loginId);
		edtLoginPwd = (EditText) findViewById(R.id.edt_login_pwd);
		btnLogin = (Button) findViewById(R.id.btn_user_login);
		btnLogin.setOnClickListener(this);
		btnquit = (Button) findViewById(R.id.btn_quit);
		btnquit.setOnClickListener(this);

	}



	/**
	 * Checks that both Mantra apps are present by asking the PackageManager for activities in each
	 * package; an empty list means the app is missing and the user is sent to its store page.
	 */
	private void Mantrardservice() {
		PackageManager pm = this.getPackageManager();
		Intent intent = new Intent();
		intent.setPackage("com.mantra.rdservice");
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);

		Intent intent1 = new Intent();
		intent1.setPackage("com.mantra.clientmanagement");
		List<ResolveInfo> resolveInfos1 = pm
				.queryIntentActivities(intent1, 0);
		// The RD service is checked first, so when both apps are missing only the RD service store
		// page opens.
		if (resolveInfos.size() <= 0) {
			Toast t = Toast.makeText(this,
					"Please install `Mantra Registered Device` Service.",
					Toast.LENGTH_LONG);
			t.setGravity(Gravity.TOP, 0, 0);
			t.show();
			Intent intent2 = new Intent(Intent.ACTION_VIEW);
			intent2.setData(Uri
					.parse("market://details?id=com.mantra.rdservice&hl=en"));
			startActivity(intent2);
		} else if (resolveInfos1.size() <= 0) {

			Toast t = Toast.makeText(this,
					"Please install `Mantra Client Management` Service.",
					Toast.LENGTH_LONG);
			t.setGravity(Gravity.TOP, 0, 0);
			t.show();
			Intent intent2 = new Intent(Intent.ACTION_VIEW);
			intent2.setData(Uri
					.parse("market://details?id=com.mantra.clientmanagement&hl=en"));
			startActivity(intent2);

		} else {
			try {
				Intent intent3 = new Intent(
						"in.gov.uidai.rdservice.fp.INFO", null);
				intent3.setPackage("com.mantra.rdservice");
				// Request code 100 routes the reply to the requestCode >= 100 branch of
				// onActivityResult, which reads RD_SERVICE_INFO and then calls callDeviceActivity
				// using the deviceSelection set by the picker.
				startActivityForResult(intent3, 100);
			} catch (Exception ex) {

			}

		}

	}

	/**
	 * Same flow as Mantrardservice for the Morpho RD service, with only one package to check.
	 */
	private void Morphordservice() {
		PackageManager pm = this.getPackageManager();
		Intent intent = new Intent();
		intent.setPackage("com.scl.rdservice");
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
		if (resolveInfos.size() <= 0) {

			Toast t = Toast
					.makeText(
							this,
							"Please install `Morpho SCL Registered Device` Service.",
							Toast.LENGTH_LONG);
			t.setGravity(Gravity.TOP, 0, 0);
			t.show();
			Intent intent2 = new Intent(Intent.ACTION_VIEW);
			intent2.setData(Uri
					.parse("market://details?id=com.scl.rdservice&hl=en"));
			startActivity(intent2);

		} else {
			try {
				Intent intent3 = new Intent(
						"in.gov.uidai.rdservice.fp.INFO", null);
				intent3.setPackage("com.scl.rdservice");
				startActivityForResult(intent3, 100);
			} catch (Exception ex) {

			}

		}

	}

	/**
	 * Same flow for the ACPL FM220 RD service; its store link has no language parameter.
	 */
	private void FM220rdservice() {
		PackageManager pm = this.getPackageManager();
		Intent intent = new Intent();
		intent.setPackage("com.acpl.registersdk");
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
		if (resolveInfos.size() <= 0) {

			Toast t = Toast
					.makeText(this,
							"Please install `ACPL FM220 Registered Device` Service.",
							Toast.LENGTH_LONG);
			t.setGravity(Gravity.TOP, 0, 0);
			t.show();
			Intent intent2 = new Intent(Intent.ACTION_VIEW);
			intent2.setData(Uri
					.parse("market://details?id=com.acpl.registersdk"));
			startActivity(intent2);

		} else {
			try {
				Intent intent3 = new Intent(
						"in.gov.uidai.rdservice.fp.INFO", null);
				intent3.setPackage("com.acpl.registersdk");
				startActivityForResult(intent3, 100);
			} catch (Exception ex) {

			}

		}
	}

	@Override
	public void onClick(View view) {
		if (view == btnLogin) {
			validateLoginDetails();
		}


		if (view == btnquit) {

			Utils.callSignOutAlert(LoginScreen.this);
		}
	}

	/**
	 * Input is checked in a fixed order (empty id, empty password, no network, GPS off), and only
	 * the first failing check is reported; CheckLogin runs only when every check passes.
	 */
	private void validateLoginDetails() {
		userId = edtLoginId.getText().toString().trim();
		userPwd = edtLoginPwd.getText().toString().trim();
		if (showLogs == 0)
			System.out.println("User pwd: " + userPwd);

		if (userId.length() == 0) {
			Utils.getAlertMsgEnter(LoginScreen.this, "User id");
		} else if (userPwd.length() == 0) {
			Utils.getAlertMsgEnter(LoginScreen.this, "Password");
		} else if (!Utils.isConnectingToInternet(LoginScreen.this)) {
			Utils.showAlertDialog(LoginScreen.this, "Message",
					"Please check your internet connection", false);
		} else {
			Utils.callHideKeyBoard(LoginScreen.this);
			final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

			// With GPS off the login stops here; the OK button opens location settings, and the
			// user must press Login again afterwards.
			if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setTitle("Gps Alert!!!");
				alertDialog.setIcon(R.drawable.fail);
				alertDialog.setMessage("Turn On Gps to proceed ")
						.setCancelable(false)
						.setPositiveButton("OK",

								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {

										Intent intent = new Intent(
												android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
										startActivity(intent);
										dialog.cancel();

									}
								});

				// create alert dialog
				AlertDialog alertDialogObj = alertDialog.create();

				// show alert
				alertDialogObj.show();
			} else {

				try {
					Editor editor = sharedpreferences.edit();
					editor.putString("main", edtLoginId.getText().toString()
							.trim());

					// The stored password is sha256(md5(md5(trimmed password))), the same digest
					// CheckLogin sends as "pswd".
					editor.putString("mainpass",
							Utils.sha256((Utils.md5(Utils.md5(edtLoginPwd.getText().toString().trim())))));

					editor.commit();
					checkLogin = new CheckLogin();
					// Any exception while saving or starting the task is swallowed, so the screen
					// then simply does nothing.
					checkLogin.execute();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Fetches the server alert text with a parameterless SOAP "GetAlert" call; errors only set
	 * errorTimeoutStr and are not shown to the user.
	 */
	class GetServiceAlert extends AsyncTask<String, String, String> {

		@Override
		public void onPreExecute() {
			// Assigns the shared progressDialog field, which CheckLogin later replaces with its
			// own dialog.
			progressDialog = Utils.callProgressDialog(LoginScreen.this,
					"Loading Please Wait...");
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				OPERATION_NAME = "GetAlert";
				SOAP_ACTION = "http://seedSolution" + OPERATION_NAME;
				request = new SoapObject("http://seedSolution", OPERATION_NAME);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransportSE = new HttpTransportSE(
						"https://eseed.ap.gov.in/EseedServices/services/UserAlert?wsdl");

				androidHttpTransportSE.call(SOAP_ACTION, envelope);

				if (showLogs == 0)
					Log.i("after call", "after call");

				// getResponse returns the first value in the SOAP body, and its string form
				// becomes the banner text.
				resultAsObj = envelope.getResponse();
				if (showLogs == 0)
					Log.i("request resultCrop", "" + resultAsObj);

			} catch (UnknownHostException e) {
				errorTimeoutStr = "Server is updating please wait for sometime...";
			} catch (SocketTimeoutException e) {
				errorTimeoutStr = "Server not responding.\nPlease try after sometime...";
			} catch (ClassCastException e) {
				errorTimeoutStr = "Sever updating please wait for sometime...";
			} catch (final Exception e) {
				errorTimeoutStr = e.toString();
				if (showLogs == 0)
					Log.i("do In exception-", e.toString());
			} finally {
				// The dialog is dismissed here in finally and again in onPostExecute, so it closes
				// whether or not the call succeeded.
				progressDialog.dismiss();
			}
			return null;
		}

		/* after completing background task Dismiss the progress dialog **/
		@Override
		public void onPostExecute(final String unused) {
			progressDialog.dismiss();
			try {
				// A failed call leaves resultAsObj unset by this task, so the banner stays hidden.
				if(resultAsObj != null) {
					String _resultValue = resultAsObj.toString().trim();

					txtFooter.setText(_resultValue);
					txtFooter.startScroll();
					rel_scrol_text.setVisibility(View.VISIBLE);

				}

			} catch (Exception e) {
				progressDialog.dismiss();
				Log.i("Exception..@@", e.toString());
				Utils.showAlertDialog(LoginScreen.this,
						"Exception", e.toString(), false);
			}
		}
	}

	/**
	 * Sends the login to the "checklogin" SOAP operation and turns each row of the reply into
	 * either a saved session plus the device picker, or an alert.
	 */
	private class CheckLogin extends AsyncTask<String, String, String> {
		@Override
		public void onPreExecute() {
			progressDialog = Utils.callProgressDialog(LoginScreen.this,
					"Please wait...");
		}

		@Override
		protected String doInBackground(String... params) {
			// A failed call leaves both null, so an earlier answer is never taken for this login.
			resultAsObj = null;
			dataList = null;
			try {
				OPERATION_NAME = "checklogin";
				SOAP_ACTION = "http://seedSolution" + OPERATION_NAME;
				request = new SoapObject("http://seedSolution", OPERATION_NAME);

				request.addProperty("User", edtLoginId.getText().toString()
						.trim());

				request.addProperty("pswd",
						Utils.sha256( (Utils.md5 (Utils.md5 (edtLoginPwd.getText().toString().trim())))));
				// The app version is sent with the credentials, so the server can judge the
				// version as well as the user.
				request.addProperty("version", Utils.getVersionNameCode(LoginScreen.this));

				if (showLogs == 0)
					Log.i("requestagfeaegfegeg", request.toString());

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// The dotNet flag changes how ksoap2 writes the envelope, so the request matches
				// what this service expects.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransportSE = new HttpTransportSE(
						"https://eseed.ap.gov.in/EseedServices/services/CheckLogin191?wsdl");
				androidHttpTransportSE.debug = true;

				androidHttpTransportSE.call(SOAP_ACTION, envelope);

				if (showLogs == 0)
					Log.i("after call", "after call");

				// bodyIn is used instead of getResponse so that every row of the body can be read;
				// if the body is not a SoapObject the cast below throws ClassCastException, which
				// maps to the "Sever updating" message.
				resultAsObj = envelope.bodyIn;
				if (showLogs == 0)
					Log.i("request resultCrop", ""
							+ resultAsObj.toString());

				if (((SoapObject) resultAsObj).getPropertyCount() > 0) {
					dataList = new ArrayList<SoapObject>();
					// Each top-level property must itself be a SoapObject row; a plain value here
					// also raises ClassCastException and leaves dataList partly filled.
					for (int i = 0; i < ((SoapObject) resultAsObj).getPropertyCount(); i++) {
						SoapObject object = (SoapObject) ((SoapObject) resultAsObj).getProperty(i);
						dataList.add(object);
					}
				}

			} catch (UnknownHostException e) {
				errorTimeoutStr = "Server is updating please wait for sometime...";
			} catch (SocketTimeoutException e) {
				errorTimeoutStr = "Server not responding.\nPlease try after sometime...";
			} catch (ClassCastException e) {
				errorTimeoutStr = "Sever updating please wait for sometime...";
			} catch (final Exception e) {
				errorTimeoutStr = e.toString();
				if (showLogs == 0)
					Log.i("do In exception", e.toString());
			} finally {
				progressDialog.dismiss();
			}
			return null;
		}

		/* after completing background task Dismiss the progress dialog **/
		@Override
		public void onPostExecute(final String unused) {
			progressDialog.dismiss();

			try {
				// When the call failed, resultAsObj is null (it was reset in doInBackground), so
				// this call throws, and the catch block shows errorTimeoutStr or the generic
				// message; an empty body instead shows the "Server is updating" alert.
				if (((SoapObject) resultAsObj).getPropertyCount() > 0) {
					if (dataList != null) {
						// Runs once for each row, so a reply with several successful rows writes
						// the preferences and opens a device picker once per row.
						for (int i = 0; i < dataList.size(); i++) {
							// Every field defaults to a single space when it is absent, and later
							// checks compare against that space.
							String _blockOrtehsil = " ";
							if (dataList.get(i).getProperty("blockorTehsil") != null) {
								_blockOrtehsil = dataList.get(i).getProperty("blockorTehsil").toString().trim();
							}
							String _distCode = " ";
							if (dataList.get(i).getProperty("district") != null) {
								_distCode = dataList.get(i).getProperty("district").toString().trim();
							}
							_villageCode = " ";
							if (dataList.get(i).getProperty("village") != null) {
								_villageCode = dataList.get(i).getProperty("village").toString().trim();
							}
                            String _godownId = " ";
							if (dataList.get(i).getProperty("godownid") != null) {
								_godownId = dataList.get(i).getProperty("godownid").toString().trim();
							}
                            String uid = " ";
                            if (dataList.get(i).getProperty("uid") != null) {
                                uid = dataList.get(i).getProperty("uid").toString().trim();
                            }
							if (showLogs == 0)
								Log.i("uid", uid);

                            String farmerTypeId = " ";
                            if (dataList.get(i).getProperty("farmertype") != null) {
                                farmerTypeId = dataList.get(i).getProperty("farmertype").toString().trim();
                            }
                            if (showLogs == 0)
                                Log.i("farmertype", farmerTypeId);

                            String loginUid = " ";
                            if (dataList.get(i).getProperty("loginuid") != null) {
                                loginUid = dataList.get(i).getProperty("loginuid").toString().trim();
                            }
                            if (showLogs == 0)
                                Log.i("maoname", loginUid);

                            String maoName = " ";
                            if (dataList.get(i).getProperty("maoname") != null) {
                                maoName = dataList.get(i).getProperty("maoname").toString().trim();
                            }
                            if (showLogs == 0)
                                Log.i("maoname", maoName);

							String _roleId = " ";
							if (dataList.get(i).getProperty("roleId") != null) {
								_roleId = dataList.get(i).getProperty("roleId").toString().trim();
							}
                            if (showLogs == 0)
                                Log.i("_roleId", _roleId);

                            String _rolesList=" ";
							if(dataList.get(i).getProperty("rolesList") != null) {
								_rolesList = dataList.get(i).getProperty("rolesList").toString().trim();
								// ksoap2 shows an empty element as the text "anyType{}", which
								// this check and the godown check treat as no value.
								if(!_rolesList.equalsIgnoreCase("anyType{}")) {
									rolesListItemValues = new ArrayList<String>();
									// The pattern splits on runs of commas, so "1,,2,3" gives
									// ["1","2","3"]; values are not trimmed here, only in the log.
									String[] arr = _rolesList.split("\\,+");
									rolesListItemValues.addAll(Arrays.asList(arr));
									if (showLogs == 0) {
										for (int m = 0; m < rolesListItemValues.size(); m++) {
											Log.i("rolesListItemValues", rolesListItemValues.get(m).trim());
										}
									}
								}
							}
							if(_godownId.equalsIgnoreCase("anyType{}")){
								mappedGodownId =" ";
							}
							else {
								mappedGodownId = _godownId;
							}
							String _status = " ";
							if (dataList.get(i).getProperty("status") != null) {
								_status = dataList.get(i).getProperty("status").toString().trim();
							}
							_errorMsg = " ";
							if (dataList.get(i).getProperty("errorMsg") != null) {
								_errorMsg = dataList.get(i).getProperty("errorMsg").toString().trim();
							}

							// Success needs status "1" and also a real rolesList; a missing list
							// (" ") or an empty element leads to the "Menu mapping not found"
							// alert.
							if (_status.equalsIgnoreCase("1")) {
								if(!_rolesList.equalsIgnoreCase(" ")&&_rolesList!=null&&!_rolesList.equalsIgnoreCase("anyType{}")){

								_UserName = edtLoginId.getText().toString().trim();
								// Some keys are written twice (Login_roleId, Login_UserName,
								// Login_villageCode), and the last write before commit wins; the
								// two writes of each hold equal values.
								Editor editor = pref.edit();
								editor.putString("Login_UserID", edtLoginId.getText()
										.toString().trim());
								editor.putString("Login_UserName", edtLoginId.getText()
										.toString().trim());

								editor.putString("Login_Dist", _distCode);
								editor.putString("Login_Mandal", _blockOrtehsil);
								editor.putString("Login_roleId",_roleId);
								editor.putString("Login_MandalName", _MandalName);
								editor.putString("Login_UserName", _UserName);
								editor.putString("Login_villageCode", _villageCode);
								editor.putString("Login_Godownmapped", mappedGodownId);
								editor.putString("Login_vCheck_MROName", _MROName);
								editor.putString("Login_vCheck_MROUID", _MROUID);
								editor.putString("Login_vCheck_MAOName", maoName);
								editor.putString("Login_vCheck_MAOUID", uid);
								editor.putString("Login_roleId",_roleId);

                                editor.putString("loginuid", loginUid);
                                editor.putString("farmertype", farmerTypeId);
                                editor.putString("village", _villageCode);
                                editor.putString("mandal", _blockOrtehsil);
                                editor.putString("district", _distCode);
                                editor.putString("userid", edtLoginId.getText()
                                        .toString().trim());
                                editor.putString("godownid", mappedGodownId);

								editor.putString("Login_Districtid", _distCode);
								editor.putString("Login_MandalId", _blockOrtehsil);
								editor.putString("Login_villageCode", _villageCode);
								editor.putString("Login__GodownName", _GodownName);
								editor.putString("Login__GodownInchargeName", maoName);
								editor.putString("Login_InchargeMobile", _InchargeMobile);
								editor.putString("Login_UserId", edtLoginId.getText()
										.toString().trim());


								editor.commit();
								// On success errorMsg carries the server's message, shown briefly
								// before the device picker opens.
								Toast.makeText(LoginScreen.this,
										_errorMsg, Toast.LENGTH_SHORT)
										.show();
									// The picker is not cancellable, so the user must choose a
									// device to continue.
									new DeviceSelectionViewDialog().showDialog(
										LoginScreen.this, "Select Device");

								}else{
									AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginScreen.this);
									alertDialog.setTitle("Info");
									alertDialog.setIcon(R.drawable.success);
									alertDialog.setMessage("Menu mapping not found").setCancelable(false)
											.setPositiveButton("OK",

													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int which) {
															dialog.cancel();
														}
													});
									// create alert dialog
									AlertDialog alertDialogObj = alertDialog.create();
									// show alert
									alertDialogObj.show();

								}
							} else {
								// Any status other than "1" shows the server's errorMsg, which is
								// a single space when the reply had none.
								AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginScreen.this);
								alertDialog.setTitle("Info");
								alertDialog.setIcon(R.drawable.success);
								alertDialog.setMessage(_errorMsg).setCancelable(false)
										.setPositiveButton("OK",

												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														dialog.cancel();
													}
												});
								// create alert dialog
								AlertDialog alertDialogObj = alertDialog
										.create();
								// show alert
								alertDialogObj.show();

							}
						}
					}
				} else {
					// The true flag is passed to Utils.showAlertDialog here and in the catch
					// below, while earlier calls pass false.
					Utils.showAlertDialog(LoginScreen.this,
							"Info",
							"Server is updating please wait for sometime...",
							true);

				}
			} catch (final Exception e) {
				progressDialog.dismiss();
				if (showLogs == 0)
					Log.i("Exception..@@", e.toString());
				// errorTimeoutStr is empty only if no failure has been recorded yet, for example
				// when the reply parsed but caused an error while its rows were being handled.
				if (errorTimeoutStr.length() == 0)
					Utils.showAlertDialog(LoginScreen.this,
							"Info",
							"Server is updating please wait for sometime...",
							true);
				else
					Utils.showAlertDialog(LoginScreen.this, "Info",
							errorTimeoutStr, true);

			}
		}
	}

	/**
	 * Maps deviceSelection to a verification screen, always using request code 1 so
	 * onActivityResult can read the "result" extra; fingerprint choices first store the reader
	 * name as "deviceId" for BiometricRDServiceLogin.
	 */
	private void callDeviceActivity() {

		if (deviceSelection == 1) {
			deviceBioOrIrisSelection = 0;
			Editor editor = pref.edit();
			editor.putString("deviceId", "Mantra");

			editor.commit();
			startActivityForResult(new Intent(LoginScreen.this,
					BiometricRDServiceLogin.class), 1);
		} else if (deviceSelection == 2) {
			deviceBioOrIrisSelection = 0;
			Editor editor = pref.edit();
			editor.putString("deviceId", "Fm220");

			editor.commit();
			startActivityForResult(new Intent(LoginScreen.this,
					BiometricRDServiceLogin.class), 1);
		}  else if (deviceSelection == 3) {
			// The iris path writes no "deviceId", so any value stored by an earlier fingerprint
			// choice stays in the preferences.
			deviceBioOrIrisSelection = 1;
			startActivityForResult(new Intent(LoginScreen.this,
					IrisLiveActivityLogin.class), 1);
		} else if (deviceSelection == 4) {
			deviceBioOrIrisSelection = 0;
			Editor editor = pref.edit();
			editor.putString("deviceId", "Morpho");

			editor.commit();
			startActivityForResult(new Intent(LoginScreen.this,
					BiometricRDServiceLogin.class), 1);
		}


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Code 1 is the verification screen; both "bio_success" and "iris_success" open
		// MenuActivity, and any other result keeps the user on this screen.
		if (requestCode == 1) {

			if (resultCode == Activity.RESULT_OK) {
				String result = data.getStringExtra("result");


					if (result.equalsIgnoreCase("bio_success")) {
						Utils.callNewActivity(LoginScreen.this,MenuActivity.class);
					} else if (result.equalsIgnoreCase("iris_success")) {
						Utils.callNewActivity(LoginScreen.this,MenuActivity.class);
					}


				if (showLogs == 0)
					Log.i("RESULT_OK ", result);
			}
			if (resultCode == Activity.RESULT_CANCELED) {

				if (showLogs == 0)
					Log.i("RESULT_CANCELED ", "canceled");
			}

		}
		// The range test matches the RD service INFO request (100), and on RESULT_OK it also
		// matches the settings request (101).
		if (resultCode == RESULT_OK && requestCode >= 100) {

			String pidData = data.getStringExtra("RD_SERVICE_INFO");

			if (pidData != null) {

				// The RD service reports its state as text, so known phrases are matched:
				// registration messages ask the user to register the device, and connection
				// messages ask them to plug it in; anything else, or no info at all, goes on to
				// verification.
				if (pidData
						.contains("Requested for Device Registeration!")
						|| pidData
						.contains("Device not registered. SafetyNet Integrity not passed so please refresh RD Service manually.")) {

					Toast t = Toast.makeText(getApplicationContext(),
							"Please Register Device in RDservice App",
							Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();

				} else if ((pidData.contains("Device is not connected."))
						|| pidData.contains("Device not connected")
						|| pidData.contains("NOTREADY")) {
					Toast t = Toast.makeText(getApplicationContext(),
							"Please Connect Device / Device Not Ready",
							Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();

				} else {

					callDeviceActivity();
				}

			} else
				callDeviceActivity();

		}

		if (requestCode == REQUEST_PERMISSION_SETTING) {
			// Only READ_PHONE_STATE is rechecked after returning from settings.
			if (ActivityCompat.checkSelfPermission(LoginScreen.this,
					permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
				Utils.permission = 1;
			}
		}

	}

	/**
	 * The order matters, since the permission code refers to these entries by index 0 to 2.
	 */
	String[] permissionsRequired = new String[] {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION, };

	/**
	 * Picks one of three paths when any permission is missing: explain and request again, send the
	 * user to app settings, or request directly.
	 */
	private void checkpermissions() {
		permissionStatus = getSharedPreferences("permissionStatus",
				MODE_PRIVATE);
		if (ActivityCompat.checkSelfPermission(LoginScreen.this,
				permissionsRequired[0]) != PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(LoginScreen.this,
				permissionsRequired[1]) != PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(LoginScreen.this,
				permissionsRequired[2]) != PackageManager.PERMISSION_GRANTED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale(LoginScreen.this, permissionsRequired[0])
					|| ActivityCompat.shouldShowRequestPermissionRationale(LoginScreen.this, permissionsRequired[1])
					|| ActivityCompat.shouldShowRequestPermissionRationale(LoginScreen.this, permissionsRequired[2])) {
				// Show Information about why you need the permission
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Need Multiple Permissions");
				builder.setMessage("This app needs phone state and Location permissions.");
				builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						ActivityCompat.requestPermissions(LoginScreen.this, permissionsRequired,PERMISSION_CALLBACK_CONSTANT);
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				builder.show();


			} else if (permissionStatus.getBoolean(permissionsRequired[0], false)) {
				//Previously Permission Request was cancelled with 'Dont Ask Again',
				// Redirect to Settings after showing Information about why you need the permission
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Need Multiple Permissions");
				builder.setMessage("This app needs phone state and Location permissions.");
				builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", getPackageName(), null);
						intent.setData(uri);
						startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
						Toast.makeText(getBaseContext(), "Go to Permissions to Grant Phone state and Location", Toast.LENGTH_LONG).show();
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				builder.show();

			} else {
				//just request the permission
				ActivityCompat.requestPermissions(LoginScreen.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
			}

			// This runs after any of the three paths, including when the user cancels the
			// explanation dialog.
			SharedPreferences.Editor editor = permissionStatus.edit();
			editor.putBoolean(permissionsRequired[0], true);
			editor.commit();
		} else {
			//You already have the permission, just go ahead.
			Utils.permission =1;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
			//check if all permissions are granted
			boolean allgranted = false;
			// The loop stops at the first denial; an empty grantResults, as from an interrupted
			// request, leaves allgranted false.
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					allgranted = true;
				} else {
					allgranted = false;
					break;
				}
			}

			if (allgranted) {
				Utils.permission =1;
			} else if (ActivityCompat.shouldShowRequestPermissionRationale(LoginScreen.this, permissionsRequired[0])
					|| ActivityCompat.shouldShowRequestPermissionRationale(LoginScreen.this, permissionsRequired[1])
					|| ActivityCompat.shouldShowRequestPermissionRationale(LoginScreen.this, permissionsRequired[2])) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Need Multiple Permissions");
				builder.setMessage("This app needs Phone State and Location permissions.");
				builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						ActivityCompat.requestPermissions(LoginScreen.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// Utils.permission is reset to 0 only when the user declines the second
						// explanation.
						Utils.permission =0;
					}
				});
				builder.show();
			} else {
				// With no rationale to show, the permission was denied permanently, so only a
				// toast is shown.
				Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
			}
		}
	}

	/***** Function used to manage back button when user clicks in BACK button ******/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back (and Home, when it is delivered) is consumed and opens the sign-out prompt instead
		// of closing the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)) {
			Utils.callSignOutAlert(LoginScreen.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Inner class, so the button handlers can set deviceSelection and call the activity's private
	 * methods.
	 */
	public class DeviceSelectionViewDialog {

		public void showDialog(Activity activity, String msg) {
			final Dialog dialog = new Dialog(activity);
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.allocation_device_select_view_dialog);
			dialog.setTitle("Select Device");
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);

			Button btn_bio_mantra = (Button) dialog
					.findViewById(R.id.btn_bio_mantra);
			Button btn_iris_talvador = (Button) dialog
					.findViewById(R.id.btn_iris_talvador);
			Button btn_bio_startek = (Button) dialog
					.findViewById(R.id.btn_bio_startek);

			Button btn_morpho = (Button) dialog
					.findViewById(R.id.btn_morpho);
			btn_iris_talvador
					.setOnClickListener(new View.OnClickListener() {
						// Iris needs no RD service check, so it goes straight to
						// callDeviceActivity; the fingerprint buttons only start their RD service
						// check, and callDeviceActivity runs later from onActivityResult.
						public void onClick(View v) {
							deviceSelection = 3;
							irisDeviceSelection = 1;
							callDeviceActivity();
							dialog.dismiss();
						}
					});

			btn_morpho
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// deviceSelection must be set before the RD service starts, because
							// onActivityResult relies on it to choose the screen.
							deviceSelection = 4;
							irisDeviceSelection = 0;
							Morphordservice();
							dialog.dismiss();
						}
					});

			btn_bio_mantra.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					deviceSelection = 1;
					irisDeviceSelection = 0;
					Mantrardservice();
					dialog.dismiss();
				}
			});

			btn_bio_startek.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					deviceSelection = 2;
					irisDeviceSelection = 0;
					FM220rdservice();
					dialog.dismiss();
				}
			});

			dialog.show();
		}
	}


};
