/*
 * Robolectric tests of the help desk menu's button. With a network it starts ViewAnswerActivity;
 * without one it starts NoNetworkdisplay, whose back press must start the menu again.
 */
package com.org.nic.dkrishi.bio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComplaintFormMenuPageTest {

	private Intent viewAnswers() {
		ComplaintFormMenuPage page = Robolectric.setupActivity(ComplaintFormMenuPage.class);
		page.findViewById(R.id.btn_view_answers).performClick();
		// The start is read from the application's shadow, where the menu's startActivity shows as
		// the next started activity.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void viewAnswersOpensTheAnswersScreen() {
		assertEquals(ViewAnswerActivity.class.getName(), viewAnswers().getComponent().getClassName());
	}

	@Test
	public void withoutNetworkTheNoNetworkScreenOpensAndBackReturns() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes Utils.isConnectingToInternet return false, which takes the
		// NoNetworkdisplay branch.
		shadowOf(cm).setActiveNetworkInfo(null);
		Intent next = viewAnswers();
		assertEquals(NoNetworkdisplay.class.getName(), next.getComponent().getClassName());

		// Not created: its polling thread would post one more toast 10 s later, into a later test.
		NoNetworkdisplay noNetwork = Robolectric.buildActivity(NoNetworkdisplay.class, next).get();
		noNetwork.onBackPressed();
		assertEquals(ComplaintFormMenuPage.class.getName(), shadowOf(RuntimeEnvironment
				.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
