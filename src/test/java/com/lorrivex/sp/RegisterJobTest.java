/*
 * Runs the register screen end to end against the test server, using the ServerJobTest helpers to
 * pump the main looper until server answers arrive. The phone test opens registration from the
 * login screen and checks the code button's countdown and the password length rule. It then
 * registers, which stores a member card number and closes both screens, and finally tries the same
 * phone again. The e-mail test checks the agreement link, a wrong and a right copy of the
 * displayed code, and the agreement checkbox. Each test builds its own activities; they share only
 * what the server and the saved member_cardno value keep.
 */
package com.lorrivex.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.Cfg;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

/** Register by phone code (login screen closes too), the duplicate phone, the e-mail DES code, the agreement. */
public class RegisterJobTest extends ServerJobTest {

	@Test
	public void registerByPhoneCodeLogsInAndDuplicateIsRefused() throws Exception {
		// The eight random digits are zero-padded by %08d (42 gives 13900000042), so a run is
		// unlikely to reuse a phone the server already knows and the new-member path is taken.
		final String phone = "139" + String.format("%08d", new Random().nextInt(100000000));
		ActivityController<LoginActivity> loginController = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = loginController.get();
		login.findViewById(R.id.immediately_register).performClick();
		// RegisterActivity is built from the intent the login screen started, so it starts as that
		// screen launched it.
		final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		final Button getCode = (Button) register.findViewById(R.id.get_phone_check_code);
		((EditText) register.findViewById(R.id.userName)).setText(phone);
		// The tap asks the server for a code; the button's label becomes the countdown checked
		// below.
		getCode.performClick();
		// the button is locked and counts down from 120 seconds
		assertTrue(waitFor(() -> getCode.getText().toString().endsWith(register.getString(R.string.to_obtain))));
		assertFalse(getCode.isEnabled());
		// Every non-digit is stripped from the label, leaving the seconds left. The count must
		// already be below 120 because it has ticked at least once, and the next wait proves it
		// keeps falling.
		int first = Integer.parseInt(getCode.getText().toString().replaceAll("\\D", ""));
		assertTrue(first < 120);
		assertTrue(waitFor(() -> Integer.parseInt(getCode.getText().toString().replaceAll("\\D", "")) < first));

		// Five characters break the 6 to 16 length rule. That check happens on the click itself,
		// so the toast is read without waiting.
		fill(register, "12345", authCode(phone));
		register.findViewById(R.id.registerandlogin).performClick();
		assertEquals(register.getString(R.string.please_input_six_sixteen_password), ShadowToast.getTextOfLatestToast());
		fill(register, "abc123", authCode(phone));
		register.findViewById(R.id.registerandlogin).performClick();
		// The screen finishes only once the server accepts the registration.
		assertTrue(waitFor(() -> register.isFinishing()));
		assertEquals(register.getString(R.string.register_success_login), ShadowToast.getTextOfLatestToast());
		assertFalse(Cfg.loadStr(register, "member_cardno", "").isEmpty());
		// Answering the login screen's pending request with result code 2 must make it finish as
		// well.
		shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, 2, null);
		assertTrue(login.isFinishing());

		// A fresh register screen with the now-registered phone gets the already-registered toast
		// instead of a countdown.
		final RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) again.findViewById(R.id.userName)).setText(phone);
		again.findViewById(R.id.get_phone_check_code).performClick();
		assertTrue(waitFor(() -> again.getString(R.string.mobile_phone_no_registered).equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void emailModeShowsTheDesCodeToTypeAgain() throws Exception {
		final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.zsa_agreement).performClick();
		// The agreement link opens a page whose "url" extra is the protocol address.
		assertEquals(FinalConstant.ZSA_USER_PROTOCOL, shadowOf(register).getNextStartedActivity().getStringExtra("url"));
		register.findViewById(R.id.radio_email_button).performClick();
		final TextView shown = (TextView) register.findViewById(R.id.get_check_code);
		assertTrue(waitFor(() -> shown.getText().toString().matches("\\d{6}")));
		((EditText) register.findViewById(R.id.userName)).setText("u" + System.nanoTime() + "@mail.example");
		// The wrong code is chosen to differ from the shown one: if the screen shows 000000 it
		// types 111111, otherwise 000000.
		fill(register, "abc123", "000000".equals(shown.getText().toString()) ? "111111" : "000000");
		register.findViewById(R.id.registerandlogin).performClick();
		// The mismatch is refused on the click, with no server call, so the toast is checked at
		// once.
		assertEquals(register.getString(R.string.please_input_correct_verification_code), ShadowToast.getTextOfLatestToast());
		fill(register, "abc123", shown.getText().toString());
		// One tap unchecks the agreement box, which starts checked since a refusal follows; the
		// tap right after checks it again.
		tap(register, R.id.checkbox);
		tap(register, R.id.registerandlogin);
		assertEquals(register.getString(R.string.please_agreed_to_user_agreement), ShadowToast.getTextOfLatestToast());
		tap(register, R.id.checkbox);
		register.findViewById(R.id.registerandlogin).performClick();
		assertTrue(waitFor(() -> register.isFinishing()));
		assertFalse(Cfg.loadStr(register, "member_cardno", "").isEmpty());
	}

	/**
	 * Sets only the password and code fields; each caller sets the user name itself.
	 */
	private static void fill(Activity register, String password, String code) {
		((EditText) register.findViewById(R.id.userpwd)).setText(password);
		((EditText) register.findViewById(R.id.check_code)).setText(code);
	}
}
