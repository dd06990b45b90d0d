/*
 * Full-screen pager that shows one image per entry of a list passed in the launching intent, with
 * a row of dots marking the current page. actionStart packs a start position, an image type and a
 * Serializable list. onCreate reads the type, and initData uses it to choose which of three typed
 * lists the extra is cast into and to set dotSize. initDots builds one dot per entry, and the
 * inner ImagePagerAdapter reads the same type and list to inflate each page, load its image
 * through ExitAplication.imageLoader and show the entry's name. The page listener enables every
 * dot and then disables the selected one, so the disabled dot marks the current page.
 */
package com.lorrivex.sp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.lorrivex.sp.application.ExitAplication;
import com.lorrivex.sp.bean.QualificationVO;
import com.lorrivex.sp.bean.QualityInfo;
import com.lorrivex.sp.bean.QuarantineInfo;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.Lg;
import com.lorrivex.sp.view.HackyViewPager;
import com.lorrivex.sp.view.photoview.PhotoView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends Activity {
	private final String TAG = "wyy";

	/**
	 * Bundle key for the current page; when onCreate runs with a saved state, this value replaces
	 * the intent's position.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";

	private ViewPager mPager;
	private TextView title_tv;
	private ImageView title_iv;
	private ArrayList<View> mImageViews;
	
	private LinearLayout mBackLL;
	private LinearLayout ll;

	private int pagerPosition;
	private AsyncHttpClient client;
	private DisplayImageOptions options;
	private float screenwidth, screenheight;

	/**
	 * Chooses which of the three lists holds the data by comparison with
	 * FinalConstant.image_pager_com, image_pager_good and upstreadmimage_pager_good; it is 207
	 * when the "imagetype" extra is missing.
	 */
	private int isComOrGood;

	/**
	 * Only the list matching isComOrGood is filled from the intent; the other two stay empty.
	 */
	private List<QualificationVO> comQua = new ArrayList<QualificationVO>();
	private List<QuarantineInfo> goodGet = new ArrayList<QuarantineInfo>();
	private List<QualityInfo> listUpstreamQualification = new ArrayList<QualityInfo>();
	private List<String> Comm = new ArrayList<String>();
	
	/**
	 * Entry count of the chosen list; it sets the number of dots, the bound of the dot loop in the
	 * page listener and the offscreen page limit. It stays 0 when the type matches none of the
	 * three constants.
	 */
	private int dotSize =0;
	private Resources resources;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ExitAplication.getInstance().add(this);
		
		super.onCreate(savedInstanceState);
		resources = getResources();
		setContentView(R.layout.activity_image_browse);

		// The same placeholder drawable is used while loading, for an empty URI and on failure;
		// images are cached on disc, decoded as ARGB_8888 with exact scaling, and faded in over
		// 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.new_error_imgss)
				.showImageForEmptyUri(R.drawable.new_error_imgss)
				.showImageOnFail(R.drawable.new_error_imgss)
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenwidth = metric.widthPixels;
		screenheight = metric.heightPixels;

		int position = getIntent().getIntExtra("position", 0);
		isComOrGood = getIntent().getIntExtra("imagetype", 207);

		// When the activity is re-created, the saved page index wins over the intent's position.
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt(STATE_POSITION);
		}
		// Order matters: isComOrGood must be set, and title_tv found, before initData chooses a
		// list and sets the title. initData must run before initDots, which reads dotSize. All of
		// this comes before setAdapter, so getCount sees the filled list.
		setIsComOrGood(isComOrGood);
		setPagerPosition(position);
		client = new AsyncHttpClient();

		mImageViews = new ArrayList<View>();
		title_tv = (TextView) findViewById(R.id.title);
		mBackLL = (LinearLayout) findViewById(R.id.left);
		
		title_tv.setVisibility(View.VISIBLE);
		mBackLL.setVisibility(View.VISIBLE);
		// Replaces the three lists with empty ones before finishing, the same steps onKeyDown
		// takes for the back key.
		mBackLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goodGet = new ArrayList<QuarantineInfo>();
				listUpstreamQualification = new ArrayList<QualityInfo>();
				comQua = new ArrayList<QualificationVO>();

				ImagePagerActivity.this.finish();
			}
		});
		initData();
		initDots();

		mPager = (HackyViewPager) findViewById(R.id.pager);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Relies on one dot per page at the same index. With 3 pages and page 2 selected,
				// dots 0 and 1 end enabled and dot 2 disabled.
				for (int i = 0; i < dotSize; i++) {
					ll.getChildAt(i).setEnabled(true);
				}
				ll.getChildAt(arg0).setEnabled(false);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		ImagePagerAdapter mAdapter = new ImagePagerAdapter();
		mPager.setAdapter(mAdapter);
		// With a limit equal to the page count, every created page stays alive; ViewPager raises a
		// limit below 1 to its default of 1.
		mPager.setOffscreenPageLimit(dotSize);
		// Gap of 15 pixels between neighbouring pages.
		mPager.setPageMargin(15);
		// Set after the adapter so that the index refers to an existing page.
		mPager.setCurrentItem(pagerPosition);
	}

	/**
	 * Configures the global ImageLoader singleton: thread priority 4, one cached size per image in
	 * memory, an MD5-named disc cache capped at 10 * 1024 * 1024 = 10,485,760 bytes, a
	 * weak-reference memory cache, and LIFO order so the most recent request loads first.
	 */
	public void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(4)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheSize(10 * 1024 * 1024)
				.memoryCache(new WeakMemoryCache())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves only the current page index, which onCreate reads back under STATE_POSITION.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	/**
	 * obj must be Serializable, or the cast throws ClassCastException. It should be a List whose
	 * element type matches imagetype, because initData casts it back to the list type chosen by
	 * that value.
	 */
	public static void actionStart(Activity mActivity, int position,
			int imagetype, Object obj) {
		Intent intent = new Intent();
		intent.setClass(mActivity, ImagePagerActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("imagetype", imagetype);
		intent.putExtra("obj", (Serializable) obj);

		mActivity.startActivity(intent);
	}

	/**
	 * Each branch sets the same title, casts the "obj" extra to its list type and copies the
	 * list's size into dotSize; an unmatched type leaves all lists empty and dotSize at 0.
	 */
	private void initData () {
		if (isComOrGood == FinalConstant.image_pager_com) {
			title_tv.setText(resources.getString(R.string.details_of_qualification));
			comQua = (List<QualificationVO>) getIntent().getSerializableExtra(
			"obj");
			dotSize = comQua.size();
		}
		if (isComOrGood == FinalConstant.image_pager_good) {
			title_tv.setText(resources.getString(R.string.details_of_qualification));
			goodGet = (List<QuarantineInfo>) getIntent().getSerializableExtra(
			"obj");
			dotSize = goodGet.size();
		}
		if (isComOrGood == FinalConstant.upstreadmimage_pager_good) {
			title_tv.setText(resources.getString(R.string.details_of_qualification));
			listUpstreamQualification = (List<QualityInfo>) getIntent().getSerializableExtra(
			"obj");
			dotSize = listUpstreamQualification.size();
		}
	}

	/**
	 * Adds a 15x15 pixel image_dot view with a 15 pixel right margin for each entry. All dots
	 * start enabled, and the first is disabled to mark page 0. With exactly one page the whole row
	 * is hidden.
	 */
	private void initDots() {
		Lg.d(TAG, "==" + dotSize);
		ll = (LinearLayout) findViewById(R.id.pager_dot);
		for (int i = 0; i < dotSize; i++) {
			ImageView iv = new ImageView(this);
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					15, 15);
			mParams.setMargins(0, 0, 15, 0);
			iv.setLayoutParams(mParams);
			iv.setBackgroundResource(R.drawable.image_dot);
			iv.setEnabled(true);
			ll.addView(iv);
		}
		if (dotSize > 0) {
			ll.getChildAt(0).setEnabled(false);
		}
		if (dotSize == 1) {
			ll.setVisibility(View.GONE);
		}
	}

	public int getPagerPosition() {
		return pagerPosition;
	}

	public void setPagerPosition(int pagerPosition) {
		this.pagerPosition = pagerPosition;
	}

	public int getIsComOrGood() {
		return isComOrGood;
	}

	public void setIsComOrGood(int isComOrGood) {
		this.isComOrGood = isComOrGood;
	}

	private class ImagePagerAdapter extends PagerAdapter {

		ImagePagerAdapter() {
		}

		/**
		 * Returns the size of the list chosen by isComOrGood, or 0 for a null list or an unmatched
		 * type, which leaves the pager empty.
		 */
		@Override
		public int getCount() {

			if (isComOrGood == FinalConstant.image_pager_com) {
				return comQua != null ? comQua.size() : 0;
			}
			if (isComOrGood == FinalConstant.image_pager_good) {
				return goodGet != null ? goodGet.size() : 0;
			}
			if (isComOrGood == FinalConstant.upstreadmimage_pager_good) {
				return listUpstreamQualification != null ? listUpstreamQualification.size() : 0;
			}
			return 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View imageLayout = getLayoutInflater().inflate(R.layout.item_pager_image,null);
			PhotoView mImageView = (PhotoView) imageLayout.findViewById(R.id.image_pager_image);
			TextView mTextView = (TextView) imageLayout.findViewById(R.id.image_pager_text);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.image_pager_wait_bar);
			// The three branches differ only in the list and its getters for the URL and name.
			// Each load shows the spinner when it starts and hides it on completion or failure; a
			// failure also shows a short toast.
			if (isComOrGood == FinalConstant.image_pager_com) {
				ExitAplication.imageLoader
						.displayImage(comQua.get(position).getImgFullUrlByOrigin(),
								mImageView, options, new SimpleImageLoadingListener() {
									@Override
									public void onLoadingStarted(String imageUri,
											View view) {
										spinner.setVisibility(View.VISIBLE);
									}

									@Override
									public void onLoadingFailed(String imageUri,
											View view, FailReason failReason) {
										String message = resources.getString(R.string.picture_load_failure);
										Toast.makeText(ImagePagerActivity.this,
												message, Toast.LENGTH_SHORT)
												.show();
										spinner.setVisibility(View.GONE);
									}

									@Override
									public void onLoadingComplete(String imageUri,
											View view, Bitmap loadedImage) {
										spinner.setVisibility(View.GONE);
									}
								});
				mTextView.setText(comQua.get(position).getName());
			} else if (isComOrGood == FinalConstant.image_pager_good) {
				ExitAplication.imageLoader
						.displayImage(goodGet.get(position).getQurntnImgURL(),
								mImageView, options, new SimpleImageLoadingListener() {
									@Override
									public void onLoadingStarted(String imageUri,
											View view) {
										spinner.setVisibility(View.VISIBLE);
									}

									@Override
									public void onLoadingFailed(String imageUri,
											View view, FailReason failReason) {
										String message = resources.getString(R.string.picture_load_failure);
										Toast.makeText(ImagePagerActivity.this,
												message, Toast.LENGTH_SHORT)
												.show();
										spinner.setVisibility(View.GONE);
									}

									@Override
									public void onLoadingComplete(String imageUri,
											View view, Bitmap loadedImage) {
										spinner.setVisibility(View.GONE);
									}
								});
				mTextView.setText(goodGet.get(position).getQuarantineName());
			} else if (isComOrGood == FinalConstant.upstreadmimage_pager_good) {
				ExitAplication.imageLoader
						.displayImage(listUpstreamQualification.get(position).getImgFullUrlByOrigin(),
								mImageView, options, new SimpleImageLoadingListener() {
									@Override
									public void onLoadingStarted(String imageUri,
											View view) {
										spinner.setVisibility(View.VISIBLE);
									}

									@Override
									public void onLoadingFailed(String imageUri,
											View view, FailReason failReason) {
										String message = resources.getString(R.string.picture_load_failure);
										Toast.makeText(ImagePagerActivity.this,
												message, Toast.LENGTH_SHORT)
												.show();
										spinner.setVisibility(View.GONE);
									}

									@Override
									public void onLoadingComplete(String imageUri,
											View view, Bitmap loadedImage) {
										spinner.setVisibility(View.GONE);
									}
								});
				mTextView.setText(listUpstreamQualification.get(position).getName());
			}			
			((ViewPager) container).addView(imageLayout, 0);
			// The same view is added to the container and returned as the key that
			// isViewFromObject compares and destroyItem removes.
			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);

		}
	}
	
	
	/**
	 * The back key clears the three lists and finishes, as the on-screen back button does; the
	 * method returns false for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goodGet = new ArrayList<QuarantineInfo>();
			listUpstreamQualification = new ArrayList<QualityInfo>();
			comQua = new ArrayList<QualificationVO>();
			this.finish();
		}
		return false;
	}
}
