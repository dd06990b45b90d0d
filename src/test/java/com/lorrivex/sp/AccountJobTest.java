/*
 * Drives the account screens in Robolectric. Each test builds a screen, fills EditTexts directly,
 * clicks, and checks toasts, dialog titles, activity results or stored values. Checks made on the
 * device are asserted at once, while outcomes that need a server reply go through waitFor. Login
 * state is read from Cfg, and a key is cleared before a login so that its return proves the login
 * wrote it.
 */
package com.lorrivex.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrivex.sp.bean.Member;
import com.lorrivex.sp.common.utils.Cfg;
import com.lorrivex.sp.db.adapter.DbAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

/** Find password, the profile (nickname, gender, birthday) and change password, with their checks. */
public class AccountJobTest extends ServerJobTest {

	@Test
	public void findPasswordOnTwoPagesThenLoginWithTheNewOne() throws Exception {
		// Registers and logs in with abc123; the returned phone number is the account name from
		// here on.
		final String phone = newMember("abc123");
		final FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		type(find, R.id.userName, phone);
		tap(find, R.id.get_check_code);
		// The code is read through authCode once one exists for this phone, so the test needs no
		// message.
		assertTrue(waitFor(() -> authCode(phone) != null));
		type(find, R.id.check_code, authCode(phone));
		tap(find, R.id.next_step);
		// Page one hidden and the title switched show that the screen moved on to the new-password
		// step.
		assertFalse(find.findViewById(R.id.updatepwdOne).isShown());
		assertEquals(find.getString(R.string.setting_password), ((TextView) find.findViewById(R.id.title)).getText().toString());
		type(find, R.id.newpwd, "xyz789");
		// A confirmation that differs only in its last character is refused on the spot, so this
		// is asserted without waiting.
		type(find, R.id.confirmation_newpwd, "xyz780");
		tap(find, R.id.confirmation);
		assertEquals(find.getString(R.string.two_input_news_password_donot_agree), ShadowToast.getTextOfLatestToast());
		type(find, R.id.confirmation_newpwd, "xyz789");
		tap(find, R.id.confirmation);
		assertTrue(waitFor(() -> find.isFinishing()));
		assertEquals(find.getString(R.string.find_password_success), ShadowToast.getTextOfLatestToast());
		// Clearing the card number means the final non-empty check can pass only if the last login
		// writes it.
		Cfg.deleteStr(find, "member_cardno");
		LoginActivity refused = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(refused, R.id.userName, phone);
		type(refused, R.id.userpwd, "abc123");
		tap(refused, R.id.login);
		// The old password must now be refused; the test waits for this exact toast text.
		assertTrue(waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
		login(phone, "xyz789");
		assertFalse(Cfg.loadStr(find, "member_cardno", "").isEmpty());
	}

	@Test
	public void findPasswordRefusesUnknownAccountAndWrongCode() throws Exception {
		final FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		// A number with no account is refused as soon as a code is requested.
		type(find, R.id.userName, "13100000000");
		tap(find, R.id.get_check_code);
		assertTrue(waitFor(() -> find.getString(R.string.mobile_phone_no_unregistered).equals(ShadowToast.getTextOfLatestToast())));
		// A registered number with a code this test never requested gets through both pages. The
		// refusal comes only at confirmation, and the screen stays open.
		type(find, R.id.userName, "13800000001");
		type(find, R.id.check_code, "12345x");
		tap(find, R.id.next_step);
		type(find, R.id.newpwd, "xyz789");
		type(find, R.id.confirmation_newpwd, "xyz789");
		tap(find, R.id.confirmation);
		assertTrue(waitFor(() -> "验证码已失效，请重新获取".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(find.isFinishing());
	}

	@Test
	public void profileChangeIsStoredAndPasswordChangeChecked() throws Exception {
		final String phone = newMember("abc123");
		final SelfAccountManagerActivity account = Robolectric.buildActivity(SelfAccountManagerActivity.class).setup().get();
		// A random suffix makes the nickname differ from earlier runs, so the stored value proves
		// this change.
		String nick = "Nick" + new Random().nextInt(100000);
		account.findViewById(R.id.rl_setting_nickname).performClick();
		// The nickname screen is built from the exact intent started for result, and receiveResult
		// hands its result back as a return would.
		Intent toNick = shadowOf(account).getNextStartedActivityForResult().intent;
		SettingNickNameActivity nickScreen = Robolectric.buildActivity(SettingNickNameActivity.class, toNick).setup().get();
		type(nickScreen, R.id.et_nickname, nick);
		nickScreen.findViewById(R.id.changge_nickname_edit).performClick();
		shadowOf(account).receiveResult(toNick, shadowOf(nickScreen).getResultCode(), shadowOf(nickScreen).getResultIntent());
		account.findViewById(R.id.rel_setting_gender).performClick();
		Intent toGender = shadowOf(account).getNextStartedActivityForResult().intent;
		SettingGenderActivity genderScreen = Robolectric.buildActivity(SettingGenderActivity.class, toGender).setup().get();
		genderScreen.findViewById(R.id.rel_women).performClick();
		shadowOf(account).receiveResult(toGender, shadowOf(genderScreen).getResultCode(), shadowOf(genderScreen).getResultIntent());
		account.findViewById(R.id.rel_setting_birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 4 is stored as May: 1991-05-06.
		picker.updateDate(1991, 4, 6);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(account.getString(R.string.women), ((TextView) account.findViewById(R.id.gender_tv)).getText().toString());
		// Going back saves the edits; the wait covers the save before the screen finishes.
		account.findViewById(R.id.left).performClick();
		assertTrue(waitFor(() -> account.isFinishing()));
		Member stored = DbAdapter.getInstance(account).getUserListByVipCardNo(Cfg.loadStr(account, "member_cardno", ""));
		// Joining the three fields gives one assertion whose failure shows every mismatch.
		assertEquals(nick + " 1991-05-06 female", stored.getNickName() + " " + stored.getBirthdate() + " " + stored.getSex());
		// With the local nickname removed, only the next login can bring it back, which shows the
		// change reached the server.
		Cfg.deleteStr(account, "member_nickname");
		login(phone, "abc123");
		assertEquals(nick, Cfg.loadStr(account, "member_nickname", ""));

		final ChangePwActivity change = Robolectric.buildActivity(ChangePwActivity.class).setup().get();
		// Refused in order: "123" breaks the 6-to-16 length rule and a mismatch is caught on the
		// device, both asserted at once. A wrong old password is refused by the server, hence the
		// wait.
		changePassword(change, "abc124", "123", "123");
		assertEquals(change.getString(R.string.please_input_six_sixteen_password), ShadowToast.getTextOfLatestToast());
		changePassword(change, "abc124", "new456", "new457");
		assertEquals(change.getString(R.string.two_input_news_password_donot_agree), ShadowToast.getTextOfLatestToast());
		changePassword(change, "abc124", "new456", "new456");
		assertTrue(waitFor(() -> change.getString(R.string.original_password_input_error).equals(ShadowToast.getTextOfLatestToast())));
		changePassword(change, "abc123", "new456", "new456");
		assertTrue(waitFor(() -> change.isFinishing()));
		assertEquals(change.getString(R.string.password_upadte_success), ShadowToast.getTextOfLatestToast());
		Cfg.deleteStr(change, "member_cardno");
		login(phone, "new456");
		assertFalse(Cfg.loadStr(change, "member_cardno", "").isEmpty());
	}

	@Test
	public void backWithoutEditsLeavesAtOnce() throws Exception {
		newMember("abc123");
		SelfAccountManagerActivity account = Robolectric.buildActivity(SelfAccountManagerActivity.class).setup().get();
		assertEquals("", ((TextView) account.findViewById(R.id.gender_tv)).getText().toString());
		tap(account, R.id.left);
		// No wait here: with nothing changed, back finishes at once.
		assertTrue(account.isFinishing());
	}

	@Test
	public void nicknameRuleIsFourToTwentyLettersDigitsOrHanzi() throws Exception {
		SettingNickNameActivity screen = Robolectric.buildActivity(SettingNickNameActivity.class,
				new Intent().putExtra("nickname", "Store")).setup().get();
		// Each refused input is paired with the dialog title it must raise: 3 characters is too
		// short, a space and ! break the format, and 21 letters is too long.
		String[] refused = { "abc", "ab cd!", "abcdefghijklmnopqrstu" };
		int[] messages = { R.string.update_nickname_prompt, R.string.nickname_format_error, R.string.update_nickname_prompt };
		for (int i = 0; i < refused.length; i++) {
			type(screen, R.id.et_nickname, refused[i]);
			screen.findViewById(R.id.changge_nickname_edit).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(screen.getString(messages[i]), shadowOf(dialog).getTitle().toString());
			// The screen must stay open after each refusal before the next input is tried.
			dialog.dismiss();
			assertFalse(screen.isFinishing());
		}
		// Hanzi with an underscore and a digit pass; the screen finishes and returns the name in
		// its result.
		type(screen, R.id.et_nickname, "新昵称_1");
		screen.findViewById(R.id.changge_nickname_edit).performClick();
		assertTrue(screen.isFinishing());
		assertEquals("新昵称_1", shadowOf(screen).getResultIntent().getStringExtra("nickname"));
	}

	/** Registers a new phone member through the register screen; it is then the logged-in member. */
	private static String newMember(String password) throws Exception {
		return register(Robolectric.buildActivity(RegisterActivity.class).setup().get(), password);
	}

	private static void changePassword(Activity change, String old, String pw, String again) {
		// Fills the old, new and confirm fields and taps save without waiting; callers decide
		// whether the outcome needs waitFor.
		type(change, R.id.et_old_pw, old);
		type(change, R.id.et_new_pw, pw);
		type(change, R.id.et_confirm_pw, again);
		change.findViewById(R.id.save_new_pw).performClick();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
