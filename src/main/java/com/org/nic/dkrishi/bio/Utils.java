package com.org.nic.dkrishi.bio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;

/**
 * Helpers shared by the screens: alerts, screen changes, the network check, password hashes,
 * the Aadhaar mask and the device id.
 */
public class Utils {

	/** LoginScreen sets 1 once the phone state and location permissions are granted. */
	public static int permission = 0;

	/** An alert with an OK button and the success or the fail icon. */
	public static void showAlertDialog(Context context, String title, String msg, Boolean status) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setIcon(status ? R.drawable.success : R.drawable.fail)
				.setPositiveButton("OK", null).show();
	}

	public static void callNewActivity(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}

	public static void callHideKeyBoard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	public static boolean isConnectingToInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static ProgressDialog callProgressDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	public static String md5(String text) {
		return hexDigest("MD5", text);
	}

	public static String sha256(String text) {
		return hexDigest("SHA-256", text);
	}

	private static String hexDigest(String algorithm, String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance(algorithm).digest(
					text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void getAlertMsgSelect(Activity activity, String field) {
		showAlertDialog(activity, "Message", "Please select " + field, false);
	}

	public static void getAlertMsgEnter(Activity activity, String field) {
		showAlertDialog(activity, "Message", "Please enter " + field, false);
	}

	/** Asks before quitting; Yes closes every screen of the app. */
	public static void callSignOutAlert(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("Confirmation")
				.setMessage("Do you want to quit?").setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finishAffinity();
					}
				}).setNegativeButton("No", null).show();
	}

	/** An alert whose OK opens cls in place of the activity. */
	public static void callAlertDialogCustom(Activity activity, String title, String msg,
			Class<?> cls) {
		callAlertDialogCustomVTwoBtns(activity, title, msg, cls, "OK", null);
	}

	/** A Yes/No alert: Yes opens cls in place of the activity, No closes the alert. */
	public static void callAlertDialogCustomVTwoBtns(final Activity activity, String title,
			String msg, final Class<?> cls, String yes, String no) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(false)
				.setPositiveButton(yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callNewActivity(activity, cls);
						activity.finish();
					}
				}).setNegativeButton(no, null).show();
	}

	/** All but the last four characters shown as X. */
	public static String adhaarMask(String uid) {
		int hidden = Math.max(0, uid.length() - 4);
		return uid.substring(0, hidden).replaceAll(".", "X") + uid.substring(hidden);
	}

	/** The device id; the Android id where the phone refuses it (no permission). */
	public static String GetIMEINO(Context context) {
		try {
			String id = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			if (id != null) {
				return id;
			}
		} catch (Exception e) {
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return androidId == null ? "" : androidId;
	}

	public static String getVersionNameCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean checkemailformat(Context context, String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/** PAN: five letters, four digits, one letter. */
	public static boolean checkPanFormat(Context context, String pan) {
		return pan.matches("[A-Z]{5}[0-9]{4}[A-Z]");
	}

	public static void assignArrayAdpToSpin(Activity activity, ArrayList<String> list,
			Spinner spinner) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}
}
