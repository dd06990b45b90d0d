/*
 * Loads a picture whose path the main activity supplies, scales it down to about screen size and
 * shows it in a crop view; on request it reads a barcode from the cropped region. onCreate stores
 * the screen size, and onCreateView hides an activity view, takes the path, wires the buttons and
 * then loads the bitmap. A decoded result goes to the handler given through setDecodeHander, while
 * cancel and decode failures ask the activity's static handler to switch back to the scan
 * fragment. The loaded bitmap is kept until onDestroy recycles it and clears the crop view.
 */
package com.lorrivex.sp.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.google.zxing.Result;
import com.pritadex.api.TPCScanner;
import com.lorrivex.sp.MainActivity;
import com.lorrivex.sp.R;
import com.lorrivex.sp.base.BaseFragment;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.Lg;
import com.lorrivex.sp.view.CropImageView;

@SuppressLint({ "NewApi", "ValidFragment" })
public class CutImageFragment extends BaseFragment implements View.OnClickListener {
	private MainActivity mActivity;
	private static final String TAG = ScanFragment.class.getSimpleName();
	private Button bt_cancel;
	private Button bt_decode;
	private int mScreenWidth;
	private int mScreenHeight;
	private String imagepath;
	private CropImageView cutimageview;
	// Stays null until setDecodeHander is called; while null, a successful decode only shows the
	// error toast.
	private Handler decodeHander;
	private Bitmap decodeBitmap;

	public CutImageFragment() {
	}

	// onCreate overwrites mActivity with getActivity(), so the argument matters only before
	// onCreate runs.
	public CutImageFragment(MainActivity mActiviy) {
		super();
		mActivity = mActiviy;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (MainActivity) this.getActivity();
		// Needs mActivity from the line above; the stored screen size is the target that
		// getSmallBitmap scales towards.
		initScreen();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Lg.d(TAG, " ====CutImageFragment  onCreateView");
		View view = inflater.inflate(R.layout.fragment_cut_image, container,
				false);
		mActivity.findViewById(R.id.buttom_rg).setVisibility(View.GONE);
		imagepath = mActivity.getselectFileDir();
		initView(view);
		Lg.d(TAG, " ====CutImageFragment  initview");
		// Must come after initView, because initBitmap hands the bitmap to cutimageview.
		initBitmap();
		return view;
	}

	
	private void initBitmap() {
		
		// A null or empty path leaves the crop view empty without any message.
		if (imagepath != null && imagepath.length() > 0) {
			decodeBitmap = getSmallBitmap(imagepath);
			// A file that decodes to no picture is refused and left the way a picture without a
			// code is.
			if (decodeBitmap == null) {
				Toast.makeText(mActivity, R.string.ERR006, Toast.LENGTH_SHORT).show();
				fragmentCallActivity();
				return;
			}

			Lg.d(TAG, "DecodeLocalImageActiviry___" + imagepath
					+ "-- smallBitmap " + decodeBitmap.getWidth() + " " + decodeBitmap.getHeight());
			cutimageview.setDrawable(new BitmapDrawable(decodeBitmap), 300, 300);
		}
	}

	
	// Decodes twice: the first pass only fills outWidth and outHeight without loading pixels, the
	// second loads pixels with the computed sample size; the result is null if the file cannot be
	// decoded.
	public Bitmap getSmallBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, mScreenWidth,
				mScreenHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	// Takes the smaller of the two rounded ratios so the image is not shrunk more than the less
	// constrained side needs. Example: 4000x3000 against 1080x1920 gives heightRatio round(1.56)=2
	// and widthRatio round(3.70)=4, so 2 is returned. If the bounds pass failed, outWidth and
	// outHeight are -1, so 1 is returned.
	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		Lg.d(TAG, "calculateInSampleSize duqu:" + width + " " + height + " "
				+ inSampleSize);
		return inSampleSize;
	}

	private void initScreen() {
		WindowManager wm = (WindowManager) mActivity
				.getSystemService(Context.WINDOW_SERVICE);
		mScreenWidth = wm.getDefaultDisplay().getWidth();
		mScreenHeight = wm.getDefaultDisplay().getHeight();
		Lg.d(TAG, "initScreen w : " + mScreenWidth + " -- h : " + mScreenHeight);
	}
	private void initView(View view) {
		bt_cancel = (Button) view.findViewById(R.id.bt_decode_local_cancel);
		bt_decode = (Button) view.findViewById(R.id.bt_decode_local_decode);
		// Re-enabled here because a click disables its button and nothing else turns it back on.
		bt_cancel.setEnabled(true);
		bt_decode.setEnabled(true);
		cutimageview = (CropImageView) view.findViewById(R.id.cut_image_view);

		bt_cancel.setOnClickListener(this);
		bt_decode.setOnClickListener(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		int key = v.getId();

		switch (key) {
		case R.id.bt_decode_local_cancel:
			// Disabling stops a second tap from sending the navigation message twice.
			bt_cancel.setEnabled(false);
			fragmentCallActivity();
			break;
		case R.id.bt_decode_local_decode:
			bt_decode.setEnabled(false);
			
			cutimageview.setFocusable(false);
			cutimageview.setFocusableInTouchMode(false);
			
			Bitmap newBitmap = cutimageview.getCropImage();
			// A null crop does nothing, and the decode button stays disabled.
			if(newBitmap!=null)
			{
			Result decodeCodeBitmap = TPCScanner.decodeCodeBitmap(newBitmap);
			if (decodeCodeBitmap != null) {
				String code = decodeCodeBitmap.getText();
				String strType = decodeCodeBitmap.getBarcodeFormat().toString();
				Message msg = new Message();
				// The receiver gets the activity in obj and the result under the TPCScanner keys.
				msg.obj = mActivity;
				msg.what = TPCScanner.DECODE_SUCCESS;
				Bundle b = new Bundle();
				b.putString(TPCScanner.RESULT_TYPE, strType);
				b.putString(TPCScanner.RESULT_CODE, code);
				msg.setData(b);
				Lg.d(TAG, " --decodeHander--"+(decodeHander == null));
				
				// On success the fragment does not itself return to the scan fragment.
				if(decodeHander!=null)
					decodeHander.sendMessage(msg);
				else
					Toast.makeText(mActivity, R.string.ERR006, Toast.LENGTH_SHORT).show();
				Lg.d(TAG,
						 "--decodeCodeBitmap---------" + code + " " + strType);
			} else {
				// A crop with no readable code shows the toast and returns to the scan fragment.
				Lg.d(TAG, "--decodeCodeBitmap--解析失败----------");
				Toast.makeText(mActivity, R.string.ERR006, Toast.LENGTH_SHORT).show();
				fragmentCallActivity();				
			}
		}
			break;

		default:
			break;
		}

	}
	
	/**
	 * 释放图片空间
	 */
	public void releaseBitmap() {
		// The null check lets this be called more than once, and clearing the field keeps a
		// recycled bitmap from being used again.
		if (decodeBitmap != null) {
			decodeBitmap.recycle();
			decodeBitmap = null;
		}
	}
	
	
	private void fragmentCallActivity() {
		// The static handler may be null, in which case no navigation happens.
		MainActivity.ControHandler handler = MainActivity.getHandler();
		if (handler != null) {
			handler.sendEmptyMessage(FinalConstant.handler_toScanFragMent);
		}
	}
	
	
	public void setDecodeHander(Handler decodeHander) {
		this.decodeHander = decodeHander;
		Lg.d(TAG, "--setDecodeHander--"+(decodeHander == null));
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseBitmap();//释放图片资源
		// cutimageview is null when onCreateView never ran.
		if(cutimageview!=null)
		{
		cutimageview.clear();  
		}
	}
}
