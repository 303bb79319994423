/*
 * Shows a no-network help screen and, every 10 seconds, toasts whether a connected active network
 * exists, until the screen is destroyed. A background thread sleeps, then posts displayData to
 * mHandler. mHandler is created during construction on the main thread, so the toast runs on the
 * UI thread. isRunning is volatile, so the thread sees the false value written in onDestroy.
 */
package com.org.nic.dkrishi.bio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

public class NoNetworkdisplay extends Activity{

	  Handler mHandler = new Handler();
	  volatile boolean isRunning = true;
	 
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.helpdesk_nonetwork);
	  
	   new Thread(new Runnable() {
		   
	      public void run() {
	        // The flag is read once per loop, before each 10-second sleep, so a stop request takes
	        // effect within about one interval.
	        while (isRunning) {
	          try {
	            Thread.sleep(10000);  // Run task every 10 sec
	            mHandler.post(new Runnable() { 
	               public void run() {
	            	   displayData(); 
	               }
	            });
	          }
	          catch (Exception e) {
	          }
	        }
	      }
}).start();
	   
	  }
	  
	  
	  private void displayData() 
	  {
		  boolean isNetworkAvailable = false;
			// Connectivity is read fresh on each call, so each toast reports the state at that
			// moment.
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetworkInfo != null
					&& activeNetworkInfo.isConnected()) {
				isNetworkAvailable = true;
			} else {
				isNetworkAvailable = false;
			}
			if (isNetworkAvailable) {
				Toast.makeText(NoNetworkdisplay.this,"Network Available", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(NoNetworkdisplay.this,"Network Not Available", Toast.LENGTH_SHORT).show();
			}
		
	  
	  }
 	
	@Override
	 public void onBackPressed()
	 {
		 // Opens ComplaintFormMenuPage explicitly instead of returning to whichever screen opened
		 // this one.
		 this.startActivity(new Intent(this.getApplicationContext(),ComplaintFormMenuPage.class));
		finish(); 
	  } 

	@Override
	protected void onDestroy() {
		// Stop the polling thread once the screen is gone
		isRunning = false;
		super.onDestroy();
	}
	 

}
