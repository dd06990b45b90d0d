/*
 * Lists companies in a ListView with a name, a profile line and a guide arrow whose image marks
 * the first row. Each row click sends a CompanyDetailRequest with that company's id to
 * MainActivity's handler, which opens the same detail target for every row. Row views are reused
 * through a ViewHolder stored as the tag.
 */
package com.lorrivex.sp.adapter;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrivex.sp.MainActivity;
import com.lorrivex.sp.R;
import com.lorrivex.sp.bean.Company;
import com.lorrivex.sp.bean.CompanyDetailRequest;
import com.lorrivex.sp.common.constant.FinalConstant;

import java.util.List;

public class TraceProducerLsvAdapter extends BaseAdapter {
	private MainActivity mContext = null;
	private List<Company> lists = null;

	public TraceProducerLsvAdapter(MainActivity context, List<Company> traces) {
		mContext = context;
		lists = traces;
	}

	@Override
	public int getCount() {
		// A null or empty list yields zero rows, so getView is never asked for an entry.
		return lists != null && lists.size() != 0 ? lists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holer = null;
		if (convertView == null) {
			holer = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.trace_producer_lsv_item, null);
			holer.arrow = (ImageView) convertView.findViewById(R.id.guide_arrow);
			holer.name = (TextView) convertView.findViewById(R.id.item_name);
			holer.desc = (TextView) convertView.findViewById(R.id.item_desc);
			convertView.setTag(holer);
		} else {
			holer = (ViewHolder) convertView.getTag();
		}
		// Captured as final, so a click reports the entry bound here, not the one at the position
		// when clicked.
		final Company agency = lists.get(position);
		if (position == 0) {
			holer.arrow.setImageResource(R.drawable.guide_arrow_f);

		} else {
			holer.arrow.setImageResource(R.drawable.guide_arrow);

		}
		holer.name.setText(agency.getName());
		// Shows a placeholder string when the profile is null or empty.
		if("".equals(agency.getProfile()) || agency.getProfile() == null){
			holer.desc.setText(R.string.not_company_info);
		}else{
			holer.desc.setText(agency.getProfile());
		}
		// A new listener is set on every bind, replacing the one left by the row's previous entry.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CompanyDetailRequest companyDetailRequest = new CompanyDetailRequest();
				companyDetailRequest.setId(agency.getId());
				fragmentCallActivity(FinalConstant.handler_EnterpriseMessageFragMent, companyDetailRequest);
			}
		});

		return convertView;
	}
	
	/**
	 * If MainActivity has no handler, nothing is sent and the click has no effect.
	 */
	public void fragmentCallActivity(int handlerType,
			CompanyDetailRequest companyDetailRequest1) {
		MainActivity.ControHandler handler = MainActivity.getHandler();
		if (handler != null) {
			Message message = Message.obtain(handler, handlerType,
					companyDetailRequest1);
			handler.sendMessage(message);
		}
	}

	/**
	 * Holds the arrow, name and profile views found once per inflated row.
	 */
	static class ViewHolder {
		ImageView arrow;
		TextView name;
		TextView desc;
	}

}
