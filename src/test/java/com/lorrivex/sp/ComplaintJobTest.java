/*
 * Drives a complaint from a scanned goods code through MainActivity's trace screen, LoginActivity
 * and ComplaintsActivity, checking each screen through Robolectric shadows and the base class's
 * helpers. loginFromTrace gives the login screen that the first and third tests start from, and
 * the form shows the scanned goods only when that intent chain is followed. The field complaint
 * holds the current form, and refused, type, text and pickPicture all read it, so it must be
 * assigned before any of them runs. Each refusal is read as the latest toast after tapping submit.
 */
package com.lorrivex.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrivex.sp.fragment.TraceFragment;
import com.pritadex.api.QrFrames;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** A complaint from the trace screen: login first, the form's checks, a picture, the server's answer. */
public class ComplaintJobTest extends ServerJobTest {

	/**
	 * Set by each test once the form is built; the helpers below act on whatever form it holds.
	 */
	private ComplaintsActivity complaint;

	@Test
	public void complaintIsRefusedUntilValidThenStored() throws Exception {
		// Types the member's number and password; tapping login then forwards to the complaint
		// form.
		Activity login = loginFromTrace();
		((EditText) login.findViewById(R.id.userName)).setText("13800000001");
		((EditText) login.findViewById(R.id.userpwd)).setText("123456");
		login.findViewById(R.id.login).performClick();
		ShadowActivity shadowLogin = shadowOf(login);
		// A one-element array lets the lambda keep the intent it dequeued, since a lambda can only
		// capture effectively final locals.
		final Intent[] started = new Intent[1];
		// getNextStartedActivity removes each intent it returns, so the polling skips past any
		// other started screen until the complaint form appears.
		assertTrue(waitFor(() -> (started[0] = shadowLogin.getNextStartedActivity()) != null
				&& started[0].getComponent().getClassName().equals(ComplaintsActivity.class.getName())));
		complaint = Robolectric.buildActivity(ComplaintsActivity.class, started[0]).setup().get();
		// The scanned goods' name and place reach the form through the login intent; a broken
		// chain leaves these fields empty.
		assertEquals("West Lake Green Tea 250g", text(R.id.probl_product_name));
		assertEquals("Hangzhou, Zhejiang", text(R.id.probl_product_local));

		// The refusals follow the form's order of checks: each field is filled just enough to pass
		// its own check and expose the next message.
		refused(R.string.please_input_buy_site);
		// Fifty characters, five runs of ten digits, already trip the length check.
		type(R.id.et_pro_buy_local, "01234567890123456789012345678901234567890123456789");
		refused(R.string.buy_site_length_50);
		type(R.id.et_pro_buy_local, "Green Basket Supermarket");
		refused(R.string.please_input_complaint_details);
		type(R.id.et_pro_info, "The seal was broken.");
		// A 14-character name is refused by the length-10 check; the 9-character one typed next
		// passes.
		type(R.id.et_pro_peop_name, "Zhang San Feng");
		refused(R.string.the_complainant_length_10);
		type(R.id.et_pro_peop_name, "Zhang San");
		refused(R.string.please_input_phone);
		// Eight digits are refused as a phone number; the 11-digit one typed next passes.
		type(R.id.et_pro_peop_teleph, "12345678");
		refused(R.string.please_input_correct_phone);
		type(R.id.et_pro_peop_teleph, "13800000001");
		// An address with nothing after the @ fails the format check.
		type(R.id.et_pro_peop_email, "zhang@");
		refused(R.string.please_input_correct_email_address);
		type(R.id.et_pro_peop_email, "zhang@mail.test");
		refused(R.string.please_input_verification_code);
		type(R.id.et_pro_random, "9999");
		refused(R.string.please_input_correct_verification_code);
		// The right code is whatever the form shows in tv_random_num, so it is copied rather than
		// fixed in the test.
		type(R.id.et_pro_random, text(R.id.tv_random_num));

		pickPicture();
		// The cast also checks that the shown picture is a BitmapDrawable; any other drawable
		// fails with ClassCastException.
		assertNotNull(((BitmapDrawable) ((ImageView) complaint.findViewById(R.id.tv_pro_select_iv)).getDrawable()));
		complaint.findViewById(R.id.bt_pro_submit).performClick();
		// The form finishes only once the submit is accepted, and the toast confirms the success.
		assertTrue(waitFor(() -> complaint.isFinishing()));
		assertEquals(complaint.getString(R.string.complaint_success), ShadowToast.getTextOfLatestToast());
	}

	/** A picked picture without a file (a download, a picture kept online) is left out of the form. */
	@Test
	public void pictureWithoutAFileIsLeftOut() throws Exception {
		ActivityController<ComplaintsActivity> controller = Robolectric.buildActivity(ComplaintsActivity.class).setup();
		complaint = controller.get();
		// Every URI is picked in turn on the same form, and the preview must stay empty after each
		// one.
		for (Uri picked : ScanJobTest.withoutFile(complaint)) {
			pick(controller, R.id.bt_pro_select, picked);
			assertNull(((ImageView) complaint.findViewById(R.id.tv_pro_select_iv)).getDrawable());
		}
	}

	/** Registering on the login screen that the complaint opened goes on to the complaint form. */
	@Test
	public void registerFromTheComplaintPathOpensTheForm() throws Exception {
		Activity login = loginFromTrace();
		tap(login, R.id.immediately_register);
		// Register is opened for a result, so its outcome has to be handed back to the login
		// screen.
		ShadowActivity.IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
		Activity register = Robolectric.buildActivity(RegisterActivity.class, toRegister.intent).setup().get();
		register(register, "abc123");
		// Robolectric does not return results by itself, so the register screen's result code and
		// intent are passed to login by hand.
		shadowOf(login).receiveResult(toRegister.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		Intent started = shadowOf(login).getNextStartedActivity();
		assertEquals(ComplaintsActivity.class.getName(), started.getComponent().getClassName());
		// Login forwards to the form and finishes in the same step.
		assertTrue(login.isFinishing());
		complaint = Robolectric.buildActivity(ComplaintsActivity.class, started).setup().get();
		// The product data survived the detour through register.
		assertEquals("West Lake Green Tea 250g", text(R.id.probl_product_name));
	}

	/** Scans a goods code and taps the trace screen's complaint button: the login screen opens. */
	private static Activity loginFromTrace() throws Exception {
		// A fresh MainActivity each call; the trace screen must hold a goods name before the
		// complaint button is tapped, since the form's product fields come from there.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		showCode(openScanner(main), "00012345678");
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.center_fragmnt) instanceof TraceFragment
				&& ((TextView) main.findViewById(R.id.goods_name)).length() > 0);
		tap(main, R.id.right1);
		// right1 is the trace screen's complaint button and opens login for a result.
		Intent toLogin = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		return Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
	}

	/** The picture button asks for a picture (request 15); the gallery gives a QR picture. */
	private void pickPicture() throws Exception {
		// The pixels come from QrFrames for the text "complaint", QrFrames.SIZE on each side, and
		// are saved as a PNG in a temp file.
		Bitmap bitmap = Bitmap.createBitmap(QrFrames.SIZE, QrFrames.SIZE, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(QrFrames.argb("complaint"), 0, QrFrames.SIZE, 0, 0, QrFrames.SIZE, QrFrames.SIZE);
		File file = File.createTempFile("complaint", ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Robolectric.setupContentProvider(ScanJobTest.Pictures.class, "pictures");
		ScanJobTest.Pictures.path = file.getAbsolutePath();

		complaint.findViewById(R.id.bt_pro_select).performClick();
		ShadowActivity.IntentForResult request = shadowOf(complaint).getNextStartedActivityForResult();
		// The form must ask with request code 15.
		assertEquals(15, request.requestCode);
		shadowOf(complaint).receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://pictures/1")));
	}

	/**
	 * Taps submit and checks that the latest toast is the given message.
	 */
	private void refused(int message) {
		complaint.findViewById(R.id.bt_pro_submit).performClick();
		assertEquals(complaint.getString(message), ShadowToast.getTextOfLatestToast());
	}

	private void type(int id, String text) {
		((EditText) complaint.findViewById(id)).setText(text);
	}

	/**
	 * Reads any TextView on the form as a plain string.
	 */
	private String text(int id) {
		return ((TextView) complaint.findViewById(id)).getText().toString();
	}
}
