/*
 * Builds the main menu from the role codes that LoginScreen stores in its static
 * rolesListItemValues list. Every role-gated button is hidden first, then each code reveals its
 * own button. Clicks open the matching screen through Utils.callNewActivity. The check-stock
 * screen opens only when ConnectivityManager reports a connected active network; otherwise a toast
 * is shown. Back and home key presses show a yes/no quit dialog through Utils instead of closing
 * the activity directly.
 */
package com.org.nic.dkrishi.bio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.ArrayList;

public class MenuActivity extends Activity implements View.OnClickListener {

	Button btn_reg, btn_stock_entry, btn_input_allocation,
			btn_input_distribution, btn_help_desk,btn_quit,btn_check_stock
			,btn_next_stock_entry;
     SharedPreferences pref;
     String roleIdStr="";
     ArrayList<String> arraylist, rolesList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_main);
		this.pref = getApplicationContext().getSharedPreferences("seedPref",
				Context.MODE_PRIVATE);
		// Returns an empty string when the Login_roleId key is absent from seedPref.
		this.roleIdStr = this.pref.getString("Login_roleId", "");
		btn_reg = (Button) findViewById(R.id.btn_reg);
		btn_stock_entry = (Button) findViewById(R.id.btn_stock_entry);
		btn_next_stock_entry = (Button) findViewById(R.id.btn_next_stock_entry);
		btn_input_allocation = (Button) findViewById(R.id.btn_input_allocation);
		btn_input_distribution = (Button) findViewById(R.id.btn_input_distribution);
		btn_help_desk = (Button) findViewById(R.id.btn_help_desk);
		btn_quit =(Button)findViewById(R.id.btn_quit);
		btn_check_stock=(Button)findViewById(R.id.btn_check_stock);

		btn_reg.setOnClickListener(this);
		btn_stock_entry.setOnClickListener(this);
		btn_input_allocation.setOnClickListener(this);
		btn_input_distribution.setOnClickListener(this);
		btn_help_desk.setOnClickListener(this);
		btn_quit.setOnClickListener(this);
		btn_check_stock.setOnClickListener(this);
		btn_next_stock_entry.setOnClickListener(this);
		// All role-gated buttons start hidden and showButtonFor reveals them. btn_quit is never
		// hidden, so with an empty role list only quit shows.
		btn_reg.setVisibility(View.GONE);
		btn_stock_entry.setVisibility(View.GONE);
		btn_next_stock_entry.setVisibility(View.GONE);
		btn_input_allocation.setVisibility(View.GONE);
		btn_input_distribution.setVisibility(View.GONE);
		btn_help_desk.setVisibility(View.GONE);
		btn_check_stock.setVisibility(View.GONE);
		rolesList = new ArrayList<String>();
		// This replaces the list created on the line above, so rolesList refers to the same list
		// object as LoginScreen.rolesListItemValues and reflects whatever LoginScreen stored there
		// last.
		rolesList = LoginScreen.rolesListItemValues;
		
		// Example: a role list of "1" and "6" leaves only registration, check stock and quit
		// visible.
		for (int k = 0; k < rolesList.size(); k++) {
			showButtonFor(rolesList.get(k));
		}
	}
	/**
	 * Makes the button of one option code visible. Codes: "1" registration, "2"
	 * distribution, "3" allocation, "4" stock entry, "5" help desk, "6" check stock. No code
	 * reveals btn_next_stock_entry. Unknown codes change nothing, and repeated codes have no
	 * further effect.
	 */
	private void showButtonFor(String itemOption) {
		if (itemOption.equalsIgnoreCase("1")) {
			btn_reg.setVisibility(View.VISIBLE);
		} 
		if (itemOption.equalsIgnoreCase("4")) {
			btn_stock_entry.setVisibility(View.VISIBLE);
		}
		if (itemOption.equalsIgnoreCase("3")) {
			btn_input_allocation.setVisibility(View.VISIBLE);
		}
		if (itemOption.equalsIgnoreCase("2")) {
			btn_input_distribution.setVisibility(View.VISIBLE);
		}
		if (itemOption.equalsIgnoreCase("5")) {
			btn_help_desk.setVisibility(View.VISIBLE);
		}
		if (itemOption.equalsIgnoreCase("6")) {
			btn_check_stock.setVisibility(View.VISIBLE);
		}
	

	}
	/**
	 * Compares the clicked view by reference against each button field. The checks are separate
	 * ifs, but a view equals at most one field, so a click runs at most one action.
	 */
	@Override
	public void onClick(View view) {
		if (view == btn_reg) {
			Utils.callNewActivity(this, UserRegistrationESeed.class);
		}
		if(view == btn_stock_entry){
			Utils.callNewActivity(this, StockEntry.class);
		}
		if (view == btn_input_allocation) {
			Utils.callNewActivity(this, AllocationHomePage.class);
		}
		if (view == btn_input_distribution) {
			Utils.callNewActivity(this, GodownHomePage.class);
		}
		if (view == btn_help_desk) {
			Utils.callNewActivity(this, ComplaintFormMenuPage.class);
		}
		if (view == btn_quit) {
			Utils.callSignOutAlert(this);
		}
		if(view == btn_check_stock){ 
			boolean isNetworkAvailable = false;
			// The connectivity state is read on every click, so a network lost after the menu
			// opened is still caught here.
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			// A null active network means no network at all. A network that is present but not
			// connected is handled the same way, and both lead to the toast.
			if (activeNetworkInfo != null
					&& activeNetworkInfo.isConnected()) {
				isNetworkAvailable = true;
			} else {
				isNetworkAvailable = false;
			}
			if (isNetworkAvailable) {
		    Utils.callNewActivity(this, CheckStockAvailability.class);	
			
			}
			else
			{
				Toast.makeText(getApplicationContext(),"Network Not Available", Toast.LENGTH_LONG).show();
			}
		}
		
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the default back handling that would close this
		// activity never runs. LoginScreen.class and the button labels are passed to the Utils
		// dialog helper.
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
			final String title = "Confirmation";
			final String msg = "Do you want to quit?";
			final String pbtn = "Yes";
			final String nbtn = "No";
			Utils.callAlertDialogCustomVTwoBtns(this, title, msg,LoginScreen.class , pbtn, nbtn);
		
			return true;
		}
		// Other keys keep the default Activity handling.
		return super.onKeyDown(keyCode, event);
	}

}
