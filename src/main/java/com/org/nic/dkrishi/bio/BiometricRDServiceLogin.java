/*
 * Starts one RD-service fingerprint capture and reports the outcome to the calling screen.
 * onCreate loads seedPref and shows captureMsg(), which a subclass may override. It calls
 * capture() only on a fresh start, so a recreated activity does not launch a second capture. The
 * answer comes back in onActivityResult, which reads the first Resp element of the PID_DATA.
 * Success finishes with RESULT_OK; every other outcome goes through showError and finishes only
 * when the dialog's OK is pressed.
 */
package com.org.nic.dkrishi.bio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Fingerprint capture through the RD service app of the device that seedPref's "deviceId" names
 * (Mantra, Fm220 or Morpho). Finishes with RESULT_OK and result "bio_success" when the PID data's
 * Resp has errCode 0; otherwise shows the RD service's errInfo and finishes with RESULT_CANCELED.
 */
public class BiometricRDServiceLogin extends Activity {
	static final String PID_OPTIONS = "<?xml version=\"1.0\"?><PidOptions ver=\"1.0\">"
			+ "<Opts fCount=\"1\" fType=\"2\" iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\""
			+ " timeout=\"10000\" posh=\"UNKNOWN\" env=\"P\" /></PidOptions>";
	SharedPreferences pref;
	TextView txtStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biometric_capture);
		pref = getApplicationContext().getSharedPreferences("seedPref",
				MODE_PRIVATE);
		txtStatus = (TextView) findViewById(R.id.txt_bio_status);
		txtStatus.setText(captureMsg());
		if (savedInstanceState == null)
			capture();
	}

	String captureMsg() {
		return "Place the finger on the device";
	}

	private void capture() {
		String deviceId = pref.getString("deviceId", "");
		String pkg = "com.mantra.rdservice";
		// Any deviceId other than Fm220 or Morpho keeps the Mantra package, including an empty or
		// missing one; the match ignores case.
		if (deviceId.equalsIgnoreCase("Fm220"))
			pkg = "com.acpl.registersdk";
		else if (deviceId.equalsIgnoreCase("Morpho"))
			pkg = "com.scl.rdservice";
		Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
		intent.setPackage(pkg);
		intent.putExtra("PID_OPTIONS", PID_OPTIONS);
		// If no app answers the intent, startActivityForResult throws, and showError shows the
		// exception text with the result cancelled.
		try {
			startActivityForResult(intent, 2);
		} catch (Exception e) {
			showError(e.toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String pidData = data == null ? null : data.getStringExtra("PID_DATA");
		// These defaults cover a null intent or missing PID_DATA: errCode stays empty, so "Capture
		// cancelled" is shown. Neither requestCode nor resultCode is checked.
		String errCode = "", errInfo = "Capture cancelled";
		if (pidData != null) {
			try {
				// PID_DATA without a Resp element makes item(0) null, so the attribute read
				// throws; the catch turns that, and any XML parse error, into the text shown.
				Element resp = (Element) DocumentBuilderFactory.newInstance()
						.newDocumentBuilder()
						.parse(new InputSource(new StringReader(pidData)))
						.getElementsByTagName("Resp").item(0);
				errCode = resp.getAttribute("errCode");
				errInfo = resp.getAttribute("errInfo");
			} catch (Exception e) {
				errInfo = e.toString();
			}
		}
		// Only the exact text "0" counts as success; a missing errCode attribute reads as empty
		// and fails.
		if (errCode.equals("0")) {
			setResult(RESULT_OK, new Intent().putExtra("result", "bio_success"));
			finish();
		} else {
			showError(errInfo);
		}
	}

	private void showError(String errInfo) {
		txtStatus.setText(errInfo);
		setResult(RESULT_CANCELED);
		new AlertDialog.Builder(this).setTitle("Info")
				.setIcon(R.drawable.fail).setMessage(errInfo)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						finish();
					}
				}).show();
	}
}
