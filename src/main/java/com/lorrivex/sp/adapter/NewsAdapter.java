/*
 * Shows news rows with a thumbnail, title, summary and comment count, and dims the title of
 * articles already read. Read state comes from the DbAdapter singleton: each bind fetches every
 * stored read news id and compares it with the row's id. Images load through the shared
 * ExitAplication.imageLoader with fail_qua as the placeholder. More articles can be appended with
 * addNewsItem.
 */
package com.lorrivex.sp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorrivex.sp.R;
import com.lorrivex.sp.application.ExitAplication;
import com.lorrivex.sp.bean.NewsEntity;
import com.lorrivex.sp.db.adapter.DbAdapter;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

	private LayoutInflater mInflater; 
	private List<NewsEntity> mNews;
	private Context mContext;
	private DisplayImageOptions options;
	
	private DbAdapter mDbAdapter;

	public NewsAdapter(Context context, List<NewsEntity> news) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mNews = news;
		
		mDbAdapter = DbAdapter.getInstance(context);

		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.fail_qua)
		.showImageForEmptyUri(R.drawable.fail_qua)
		.showImageOnFail(R.drawable.fail_qua)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.build();
	}

	@Override
	public int getCount() {
		// Expects a non-null list, because size() is called on it directly.
		return mNews.size();
	}

	@Override
	public Object getItem(int position) {
		return mNews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fragment_news_list_item, null);
			holder = new ViewHolder();
			holder.mImageView = (ImageView) convertView.findViewById(R.id.news_img);
			holder.mTextTitel = (TextView) convertView.findViewById(R.id.news_title_text);
			holder.mTextData = (TextView) convertView.findViewById(R.id.news_data_text);
			holder.mTextContent = (TextView) convertView.findViewById(R.id.news_content_text);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
			// A recycled row may still carry the read color. The title is reset to the unread
			// color here so that the read check below decides the color again.
			holder.mTextTitel.setTextColor(mContext.getResources().getColor(R.color.list_item_title));
		}
		
		NewsEntity news = mNews.get(position);
		//显示图片
		ExitAplication.imageLoader.displayImage(news.getImgCompressPath(), holder.mImageView,options);
		holder.mTextTitel.setText(news.getTitle());
		holder.mTextContent.setText(news.getSummary());
		// The text is the comment count followed by the evaluation_of string, so 12 comments give
		// "12" with that suffix appended.
		holder.mTextData.setText(news.getCommentNum() + mContext.getResources().getString(R.string.evaluation_of));
		
		// 已读新闻的标题换色
		List<String> idList = mDbAdapter.findAllNewsReadData();
		String id = news.getId();
		// A null or empty id list leaves the title in the unread color. A matching id switches it
		// to list_item_content.
		if (idList != null && idList.size() !=0) {
			for (String string : idList) {
				if (id.equals(string)) {
					holder.mTextTitel.setTextColor(mContext.getResources().getColor(R.color.list_item_content));
				}
			}
		}
		return convertView;
	}
	
	/**
	 * Appends to the list given to the constructor. Call notifyDataSetChanged afterwards to show
	 * the new rows.
	 */
	public void addNewsItem(List<NewsEntity> entities) {
		mNews.addAll(entities);
	}
	
	public static class ViewHolder {
		ImageView mImageView;
		TextView mTextData;
		TextView mTextTitel;
		TextView mTextContent;
	}
	
	
}
