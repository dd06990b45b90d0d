/*
 * Builds a banner carousel of news images with a caption and a row of dots. getView inflates the
 * layout and finds the pager, dot row and caption, so it must run before setData, which adds the
 * dots, builds a looping adapter and a page listener, and selects the first page. With more than
 * one item, landing on a padding page jumps without animation to the matching real page, so swipes
 * wrap. start and stop drive auto-advance through a Timer and a Handler, and tapping an image
 * opens that item's news URL in a detail page.
 */
package com.lorrivex.sp.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorrivex.sp.R;
import com.lorrivex.sp.TraceInfoActivity;
import com.lorrivex.sp.application.ExitAplication;
import com.lorrivex.sp.bean.NewsEntity;
import com.lorrivex.sp.common.constant.FinalConstant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CarouselPicture {

	private Context mContext;
	private ViewPager vp ;
	private LinearLayout mLLDot;
	private ArrayList<NewsEntity> mList ;
	/**
	 * Pages keyed by pager position, so destroyItem removes the view created for that position.
	 */
	private HashMap<Integer, View> mImageViews;
	/**
	 * One Timer per instance; once stop cancels it, it accepts no new tasks, so start cannot
	 * follow stop on the same instance.
	 */
	private Timer timer = new Timer();
	private TextView mTextView;
	private ListView lv;

	public CarouselPicture(Context context) {
		super();
		this.mContext = context;
		
	}
	public View getView(){
		
		View view = LayoutInflater.from(mContext).inflate(R.layout.carousel_picture, null);
		
		// A 2:1 banner: a 1080 px wide screen gives a height of 540 px.
		int height = mContext.getResources().getDisplayMetrics().widthPixels/2;
		
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		
		vp = (ViewPager) view.findViewById(R.id.carousel_vp);
		
		mLLDot = (LinearLayout) view.findViewById(R.id.carousel_dot);
		
		mTextView = (TextView) view.findViewById(R.id.carousel_content);
		
		return view;
		
	}
	
	
	/**
	 * The list must really be an ArrayList, or this cast throws ClassCastException.
	 */
	public void setData(List<NewsEntity> list){
		mList = (ArrayList<NewsEntity>) list;
		for (int i = 0; i < list.size(); i++) {
			
			ImageView mImageView = new ImageView(mContext);
			
			// One 15 by 15 px dot per item, 10 px apart, in list order, so dot i belongs to item
			// i.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
			params.rightMargin = 10;
			mImageView.setLayoutParams(params);
			
			mImageView.setBackgroundResource(R.drawable.dot);
			mLLDot.addView(mImageView);
			
		}
		mImageViews = new HashMap<Integer, View>();
		
		// The same placeholder shows while loading, for an empty URI and on failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.new_error_imgss) //加载图片时的图片
			.showImageForEmptyUri(R.drawable.new_error_imgss) //没有图片资源时的默认图片
			.showImageOnFail(R.drawable.new_error_imgss) //加载失败时的图片
			.cacheInMemory(true) //启用内存缓存
			.cacheOnDisc(true) //启用外存缓存
			.considerExifParams(true) //启用EXIF和JPEG图像格式
			.build();
		
		PagerAdapter adpater = new PagerAdapter() {
			
			private String url;

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				
				return arg0 == arg1;
			}
			
			@Override
			public int getCount() {
				
				// With more than one item, a copy of the last item goes in front and a copy of the
				// first goes at the end. 3 items give 5 pages: 0 shows item 2, 1 to 3 show items 0
				// to 2, and 4 shows item 0. No items give no pages.
				return mList.size() <= 1 ? mList.size() : mList.size()+2;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				
				ImageView iv = new ImageView(mContext);
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				iv.setLayoutParams(params);
				
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				
				// Page 0 shows the last item, page size+1 the first, and any other page item
				// position-1; with 3 items, page 2 shows item 1.
				if (position == 0) {
					ExitAplication.imageLoader.displayImage(mList.get(mList.size()-1).getImgOriginPath(), iv,options);
				} else {
					if (position == mList.size()+1) {
						ExitAplication.imageLoader.displayImage(mList.get(0).getImgOriginPath(), iv,options);
					} else{
						ExitAplication.imageLoader.displayImage(mList.get(position-1).getImgOriginPath(), iv,options);
					}
				}
			
				iv.setOnClickListener(new View.OnClickListener() {
					
					
					@Override
					public void onClick(View v) {
						// Resolves the URL with the same page-to-item mapping; a single item has
						// no padding, so it uses item 0 directly.
						if(mList.size() == 1){
							url = mList.get(0).getUrl();
						}else{
							
							if (position == 0) {
								url = mList.get(mList.size()-1).getUrl();
								
							} else {
								if (position == mList.size()+1) {
									url = mList.get(0).getUrl();
								} else{
									url = mList.get(position-1).getUrl();
								}
							}
						}
						try {
							// The item URL plus "&isback=1" is percent-encoded as one value and
							// appended to NEWS_DETAILS; an encoding failure only prints the trace
							// and opens nothing.
							TraceInfoActivity.actionStart(mContext,FinalConstant.NEWS_DETAILS +URLEncoder.encode(url + "&isback=1", "utf-8"), "新闻详情");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});
				
				container.addView(iv);
				mImageViews.put(position, iv);
				return iv;
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				
				container.removeView(mImageViews.get(position));
			}
		}; 
		
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				if (mList.size()==1) {
					mLLDot.getChildAt(position).setSelected(true);
					mTextView.setText(mList.get(position).getTitle());
				} else{
					// With 3 items, swiping from page 3 to 4 jumps to page 1 (item 0), and from
					// page 1 to 0 jumps to page 3 (item 2); the selection that follows the jump
					// updates the dot and caption.
					if (position == 0 || position == mList.size()+1) {
						if (position==mList.size()+1) {
							vp.setCurrentItem(1, false);
						} else {
							if (position==0) {
								vp.setCurrentItem(mList.size(), false);
							}
						} 
					} else{
						// Clears every dot, then marks the one for the real item.
						for (int i = 0; i < mList.size(); i++) {
							mLLDot.getChildAt(i).setSelected(false);
						}
						mLLDot.getChildAt(position-1).setSelected(true);
						mTextView.setText(mList.get(position-1).getTitle());
					}
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		// Asks the parent not to intercept touch events, so horizontal swipes reach the pager.
		vp.getParent().requestDisallowInterceptTouchEvent(true);
		vp.setAdapter(adpater);
		
		// A single item has no padding pages and needs no dot. Page 0 is already current, so no
		// page-selected call sets its title.
		if (mList.size() == 1) {
			vp.setCurrentItem(0);
			mTextView.setText(mList.get(0).getTitle());
			mLLDot.getChildAt(0).setVisibility(View.GONE);
		}else{
			// Page 1 is the first real item; its selection callback sets the first dot and
			// caption.
			vp.setCurrentItem(1);
		}
		
	}
	
	
	
	/**
	 * A delay of zero or less becomes 2000 ms. The Handler binds to the calling thread's Looper,
	 * so call this on the main thread; the timer thread only posts messages and never touches the
	 * pager.
	 */
	public void start(long delay){
		
		if (delay<=0) {
			delay=2000;
		}
		
		final Handler mHandler = new Handler(){
			
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what==1) {
					// From the last real page this reaches the end padding page, which the
					// listener turns into page 1, so auto-play loops.
					vp.setCurrentItem(vp.getCurrentItem()+1);
				}
			};
			
		};
		
		
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				mHandler.sendEmptyMessage(1);
			}
		}, delay, delay);
		
	}
	
	
	public void stop(){
		// Cancels the timer and its task; messages already queued to the handler still run.
		timer.cancel();
	}

}
