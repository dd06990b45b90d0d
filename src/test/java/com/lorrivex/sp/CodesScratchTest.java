package com.lorrivex.sp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.client.android.camera.CameraManager;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.ACache;
import com.lorrivex.sp.db.adapter.DbAdapter;
import com.pritadex.api.QrFrames;
import com.pritadex.api.TPCScanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class CodesScratchTest extends ServerJobTest {
	@Test
	public void dialogRetry() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		login("13800000001", "123456");
		MyDestoryCodeActivity hub = Robolectric.buildActivity(MyDestoryCodeActivity.class).setup().get();
		waitFor(() -> context.getString(R.string.WRR007).equals(ShadowToast.getTextOfLatestToast()));
		hub.findViewById(R.id.destory_code).performClick();
		DestoryCodeActivity screen = Robolectric.buildActivity(DestoryCodeActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
		TPCScanner scanner = (TPCScanner) screen.findViewById(R.id.destorycode_hcamera);
		scanner.surfaceCreated(((SurfaceView) scanner.getChildAt(0)).getHolder());
		Field field = CameraManager.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(scanner.getCameraManager());
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(QrFrames.nv21("00012345612", size.width, size.height));
		assertTrue(waitFor(() -> "1".equals(((TextView) screen.findViewById(R.id.destorycode_circletv)).getText().toString())));
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		screen.findViewById(R.id.destorycode_rl).performClick();
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String billsNo = DbAdapter.getInstance(context).selectVanishActivateHistory("DestoryCode_History", 1, "C006").get(0).getBillsNo();
		System.out.println("CACHE " + ACache.get(context, FinalConstant.FAIL_COLORCODE_PATH).getAsString(billsNo) + " at " + FinalConstant.FAIL_COLORCODE_PATH);
		shadowOf(connectivity).setActiveNetworkInfo(online);
		TextView again = (TextView) d.findViewById(R.id.dialog_destorycode_looketails);
		System.out.println("BUTTON " + again.getText());
		again.performClick();
		assertTrue(waitFor(() -> DbAdapter.getInstance(context).selectFailCount("DestoryCode_History", "C006") == 0));
		System.out.println("ROWS " + DbAdapter.getInstance(context).selectVanishActivateHistory("DestoryCode_History", 0, "C006").size()
			+ " CACHE " + ACache.get(context, FinalConstant.FAIL_COLORCODE_PATH).getAsString(billsNo) + " dlg " + ((TextView) d.findViewById(R.id.dialog_destorycode_message)).getText() + " showing " + d.isShowing());
		// back with list
		screen.findViewById(R.id.left).performClick();
		System.out.println("FINISHING " + screen.isFinishing());
	}
}
