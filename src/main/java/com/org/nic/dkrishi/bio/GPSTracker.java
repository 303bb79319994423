package com.org.nic.dkrishi.bio;

import android.content.Context;

/**
 * Location helper of the help desk. ViewAnswerActivity only creates it and calls no member.
 */
public class GPSTracker {

	private final Context mContext;

	public GPSTracker(Context context) {
		this.mContext = context;
	}
}
