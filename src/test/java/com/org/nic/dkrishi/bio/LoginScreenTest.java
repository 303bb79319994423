/*
 * Tests the splash screen, the login screen and the menu a login opens. The splash starts the
 * login screen after about three seconds, and does not start it at all without a network. Login
 * checks its empty fields on the click and only then asks the server. A login the server accepts
 * shows a fingerprint or iris device choice, and that device's result opens the menu.
 * Screens.login performs a whole fingerprint login, and the buttons the menu shows depend on the
 * user's roles.
 */
package com.org.nic.dkrishi.bio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

	@Test
	public void splashOpensLoginAfterThreeSeconds() {
		LoadingScreen splash = Robolectric.buildActivity(LoadingScreen.class).setup().get();
		// The clock moves in two steps, 2900 ms and then 200 ms more, which pins the start of the
		// login screen between them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginScreen.class.getName(), next.getComponent().getClassName());
		LoginScreen login = Robolectric.buildActivity(LoginScreen.class, next).setup().get();
		assertNotNull(login.findViewById(R.id.edt_login_loginId));
		assertNotNull(login.findViewById(R.id.edt_login_pwd));
	}

	@Test
	public void splashWithoutNetworkShowsTheSnackbarAndStays() {
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment
				.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// A null active network makes the splash see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		LoadingScreen splash = Robolectric.buildActivity(LoadingScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		// The snackbar has no id to look it up by, so the helper below searches the view tree for
		// its text.
		assertTrue(shows(splash.getWindow().getDecorView(), "connected to the internet"));
	}

	/**
	 * Searches depth first. The first TextView containing the text answers with its isShown value.
	 * A hidden match returns false for that branch, so the loop carries on through the sibling
	 * views.
	 */
	private static boolean shows(View v, String text) {
		if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text))
			return v.isShown();
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				if (shows(((android.view.ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	@Test
	public void fingerprintLoginShowsTheMenuOfTheUsersRoles() {
		// The mao account's roles show allocation and stock check but hide registration and
		// distribution.
		MenuActivity menu = Screens.login("mao1101", "Mao@1101");
		assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_input_allocation).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_check_stock).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.btn_reg).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.btn_input_distribution).getVisibility());
	}

	@Test
	@org.robolectric.annotation.Config(shadows = com.talvador.Api.ShadowPixelBitmap.class)
	public void irisLoginOpensTheMenu() {
		LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
		// The iris button starts IrisLiveActivityLogin for a result. The test runs that screen,
		// waits for its capture, and hands the result back, and only then does the login screen
		// start the menu.
		Screens.loginToDeviceChoice(login, "mao1101", "Mao@1101").findViewById(R.id.btn_iris_talvador).performClick();
		IrisLiveActivityLogin iris = Screens.runForResult(login, IrisLiveActivityLogin.class);
		Screens.waitForCapture(iris);
		Screens.returnResult(login, iris);
		assertEquals(MenuActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void footerScrollsTheServiceAlert() {
		LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
		// The footer becomes visible only after its alert text has loaded, so the text is read
		// after this wait.
		Screens.waitUntil("alert text", () -> login.findViewById(R.id.rel_scrol_text).getVisibility() == View.VISIBLE);
		assertTrue(Screens.text(login, R.id.scrolltext).length() > 0);
	}

	@Test
	public void loginIsCheckedBeforeTheDeviceChoice() {
		LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
		// The checks run in order on each click, first user id and then password, and their alerts
		// appear without any wait. A wrong password goes to the server and returns as an alert.
		login.findViewById(R.id.btn_user_login).performClick();
		assertTrue(Screens.latestAlertText(), Screens.latestAlertText().contains("User id"));
		Screens.type(login, R.id.edt_login_loginId, "mao1101");
		login.findViewById(R.id.btn_user_login).performClick();
		assertTrue(Screens.latestAlertText(), Screens.latestAlertText().contains("Password"));
		Screens.submitLogin(login, "mao1101", "wrong");
		Screens.waitForAlert("Invalid password");
	}

	@Test
	public void userWithoutMenuIsToldSo() {
		LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
		Screens.submitLogin(login, "nomenu", "Nomenu@1");
		Screens.waitForAlert("Menu mapping not found");
	}

	@Test
	public void quitAsksFirst() {
		LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
		login.findViewById(R.id.btn_quit).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(Screens.latestAlertText().contains("quit"));
		assertTrue(!login.isFinishing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(login.isFinishing());
	}

	@Test
	public void menuButtonsOpenTheirScreens() {
		// The admin account sees all six buttons. The two arrays pair each button with the screen
		// it must start, index by index, so they must keep the same order and length.
		MenuActivity menu = Screens.login("admin", "Admin@123");
		int[] buttons = { R.id.btn_reg, R.id.btn_stock_entry, R.id.btn_input_allocation,
				R.id.btn_input_distribution, R.id.btn_help_desk, R.id.btn_check_stock };
		Class<?>[] screens = { UserRegistrationESeed.class, StockEntry.class, AllocationHomePage.class,
				GodownHomePage.class, ComplaintFormMenuPage.class, CheckStockAvailability.class };
		for (int i = 0; i < buttons.length; i++) {
			assertEquals(View.VISIBLE, menu.findViewById(buttons[i]).getVisibility());
			menu.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aLoginThatFailsOnTheNetworkTakesNothingFromTheLastOne() {
		LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
		// The first login reaches the device choice, which is then dismissed. withServerDown
		// points seed.server at port 1 for the step and restores the old value in a finally block,
		// so the second login must end in a ConnectException alert.
		Screens.loginToDeviceChoice(login, "mao1101", "Mao@1101").dismiss();
		Screens.withServerDown(() -> {
			Screens.submitLogin(login, "godown1101", "Godown@1101");
			Screens.waitForAlert("ConnectException");
		});
	}
}
