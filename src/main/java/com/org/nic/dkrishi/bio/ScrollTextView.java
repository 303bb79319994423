package com.org.nic.dkrishi.bio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * A one-line TextView whose text, once startScroll() is called, scrolls from the right edge
 * out past the left edge, over and over (the login footer's alert).
 */
public class ScrollTextView extends TextView {

	private Scroller mSlr;

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine();
		setEllipsize(null);
	}

	public void startScroll() {
		mSlr = new Scroller(getContext(), new LinearInterpolator());
		setScroller(mSlr);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int distance = width + (int) getPaint().measureText(getText().toString());
		mSlr.startScroll(-width, 0, distance, 0, distance * 20);
		invalidate();
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (mSlr != null && mSlr.isFinished()) {
			startScroll();
		}
	}
}
