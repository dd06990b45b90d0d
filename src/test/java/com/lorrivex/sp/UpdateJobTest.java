/*
 * Tests the update check and cache clearing. On start, MainActivity shows a notice titled
 * version_update when a newer version is offered. Accepting the notice shows a ProgressDialog
 * while the APK is written to UpdateManager.saveFileName, then starts an install intent for that
 * file. The about screen instead reports is_the_latest_version when the installed versionCode is
 * not lower. The settings screen empties the image folder, the news cache and the read-news table
 * after a confirm. updateNotice picks the notice out of all shown dialogs by its title.
 */
package com.lorrivex.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.widget.TextView;

import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.ACache;
import com.lorrivex.sp.common.utils.UpdateManager;
import com.lorrivex.sp.db.adapter.DbAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The update check (silent at start, asked in about and settings), the APK download and install offer; clear cache. */
public class UpdateJobTest extends ServerJobTest {

	@Test
	public void startOffersNewerVersionDownloadsAndOffersInstall() throws Exception {
		// The installed package and the downloaded archive get the same signature, so the
		// downloaded APK appears signed like the app itself.
		Signature key = new Signature("0102030405");
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).getInternalMutablePackageInfo("com.lorrivex.sp").signatures = new Signature[] { key };
		PackageInfo archive = new PackageInfo();
		archive.packageName = "com.lorrivex.sp";
		archive.signatures = new Signature[] { key };
		// setPackageArchiveInfo ties this info to the save path, so reading the saved file as an
		// archive yields it.
		shadowOf(pm).setPackageArchiveInfo(UpdateManager.saveFileName, archive);

		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(waitFor(() -> updateNotice() != null));
		AlertDialog notice = updateNotice();
		// The message starts with the new version and ends with its release notes.
		assertTrue(shadowOf(notice).getMessage().toString().startsWith("2.0.0"));
		assertTrue(shadowOf(notice).getMessage().toString().endsWith("Faster scanning; new trace screens."));
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		final ProgressDialog download = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Progress is shown as a percentage, with a maximum of 100.
		assertEquals(100, download.getMax());
		assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(UpdateManager.saveFileName, install.getData().getPath());
		// The saved file holds exactly the bytes served for the download.
		assertEquals("APK 2.0.0", new String(Files.readAllBytes(new File(UpdateManager.saveFileName).toPath()), "UTF-8"));
		// The download dialog is gone by the time the install intent has started.
		assertFalse(download.isShowing());
	}

	@Test
	public void downloadThatCannotBeStoredClosesItsDialogAndSaysSo() throws Exception {
		// a folder stands where the APK is to be saved
		File taken = new File(UpdateManager.saveFileName, "taken");
		// Opening a directory as a file for writing fails, which drives the error path: the dialog
		// closes and ERR001 is toasted.
		taken.mkdirs();
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			assertTrue(waitFor(() -> updateNotice() != null));
			updateNotice().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog));
			final ProgressDialog download = (ProgressDialog) ShadowDialog.getLatestDialog();
			assertTrue(waitFor(() -> !download.isShowing()));
			assertEquals(main.getString(R.string.ERR001), ShadowToast.getTextOfLatestToast());
		} finally {
			// The inner folder is removed first because a directory must be empty before it can be
			// deleted.
			taken.delete();
			taken.getParentFile().delete();
		}
	}

	@Test
	public void notOfferedWhenTheAppIsNotOlder() throws Exception {
		// versionCode 200 makes the installed app count as not older, so no notice may appear.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.lorrivex.sp").versionCode = 200;
		Robolectric.buildActivity(MainActivity.class).setup();
		final SelfAboutActivity about = Robolectric.buildActivity(SelfAboutActivity.class).setup().get();
		assertTrue(((TextView) about.findViewById(R.id.version_number_detail)).getText().toString().startsWith("Version 1.0"));
		about.findViewById(R.id.self_about_checkupdate).performClick();
		assertTrue(waitFor(() -> about.getString(R.string.is_the_latest_version).equals(ShadowToast.getTextOfLatestToast())));
		// The sleep and one trivially true wait give a delayed notice time to show before the
		// check that none did.
		Thread.sleep(1500);
		waitFor(() -> true);
		assertEquals(null, updateNotice());
		about.findViewById(R.id.helpcenter).performClick();
		// The help centre opens a web screen whose url extra starts with ZSA_USER_HELPER.
		assertTrue(shadowOf(about).getNextStartedActivity().getStringExtra("url").startsWith(FinalConstant.ZSA_USER_HELPER));
	}

	@Test
	public void clearCacheAsksThenEmptiesImageAndDataCaches() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.self_rb).performClick();
		waitFor(() -> main.findViewById(R.id.self_setting) != null);
		main.findViewById(R.id.self_setting).performClick();
		// The settings activity is built from the intent started by tapping self_setting.
		final SelfSetttingActivity settings = Robolectric.buildActivity(SelfSetttingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		File image = new File(FinalConstant.APK_IMG, "a.png");
		image.getParentFile().mkdirs();
		// An image file, a news cache entry and a read-news row are created so that each store can
		// be seen emptied.
		Files.write(image.toPath(), new byte[] { 1 });
		ACache.get(main, FinalConstant.NEWS_CACHE_PATH).put("news", "cached");
		DbAdapter.getInstance(main).insertNewsRead("1001");

		settings.findViewById(R.id.setting_clear_cache).performClick();
		// Nothing is removed until the confirm dialog's positive button is pressed.
		assertTrue(image.exists());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> settings.getString(R.string.clear_cache_success).equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(image.exists());
		assertEquals(null, ACache.get(main, FinalConstant.NEWS_CACHE_PATH).getAsString("news"));
		assertTrue(DbAdapter.getInstance(main).findAllNewsReadData().isEmpty());
	}

	/** The shown update notice (titled version_update), or null. */
	private static AlertDialog updateNotice() {
		// Scans every dialog ever shown and keeps only a showing AlertDialog titled
		// version_update. ProgressDialog extends AlertDialog, so it is excluded explicitly.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()
					&& d.getContext().getString(R.string.version_update).equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				return (AlertDialog) d;
			}
		}
		return null;
	}
}
