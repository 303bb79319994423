package com.org.nic.dkrishi.bio;

import android.content.Context;

/**
 * Tells LoadingScreen whether a network is connected.
 */
public class ConnectionDetector {

	private Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	public boolean isConnectingToInternet() {
		return Utils.isConnectingToInternet(_context);
	}
}
