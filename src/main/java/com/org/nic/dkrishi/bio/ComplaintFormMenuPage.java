package com.org.nic.dkrishi.bio;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Help desk menu. Opens the answers screen, or NoNetworkdisplay when there is no network; both
 * come back by starting this screen anew, so it closes as it opens them.
 */
public class ComplaintFormMenuPage extends Activity implements View.OnClickListener {

	Button btn_view_answers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complaint_form_menu_page);
		btn_view_answers = (Button) findViewById(R.id.btn_view_answers);
		btn_view_answers.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (Utils.isConnectingToInternet(this)) {
			Utils.callNewActivity(this, ViewAnswerActivity.class);
		} else {
			Utils.callNewActivity(this, NoNetworkdisplay.class);
		}
		finish();
	}
}
