/*
 * Lists companies in a ListView, each row showing the company name and the date, mode, form change
 * and environment of that company's first processing record. A row's views are found once and
 * cached in a ViewHolder tag. A click posts a detail request for that row's company to
 * MainActivity's handler.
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
import com.lorrivex.sp.bean.ProcessesInfo;
import com.lorrivex.sp.common.constant.FinalConstant;

import java.util.ArrayList;
import java.util.List;

public class TraceProcessLsvAdapter2 extends BaseAdapter {
	private MainActivity mContext;
	/**
	 * The empty list set here is replaced by the constructor argument, which may be null. getCount
	 * treats null as zero rows.
	 */
	private List<Company> mCompanyList = new ArrayList<Company>();

	public TraceProcessLsvAdapter2(MainActivity context, List<Company> companyList) {
		mContext = context;
		mCompanyList = companyList;
	}

	@Override
	public int getCount() {
		return mCompanyList == null || mCompanyList.isEmpty() ? 0 : mCompanyList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = View.inflate(mContext, R.layout.fragment_process_information_item, null);
			holder = new ViewHolder();
			holder.companyname = (TextView) convertView.findViewById(R.id.companyname);
			holder.arrow = (ImageView) convertView.findViewById(R.id.guide_arrow);
			holder.processed_date = (TextView) convertView.findViewById(R.id.process_information_processed_date);
			holder.description = (TextView) convertView.findViewById(R.id.process_information_description);
			holder.form_change = (TextView) convertView.findViewById(R.id.process_information_form_change);
			holder.environment = (TextView) convertView.findViewById(R.id.process_information_environment);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the first ProcessesInfo is shown, so each company's process list must hold at least
		// one record.
		ProcessesInfo processBean = mCompanyList.get(position).getLstProcessesInfo().get(0);
		holder.companyname.setText(mCompanyList.get(position).getName());
		holder.processed_date.setText(processBean.getProcessDate());
		holder.description.setText(processBean.getProcessMode());
		holder.form_change.setText(processBean.getFormChange());
		holder.environment.setText(processBean.getProcessEnvironment());

		if (position == 0) {
			holder.arrow.setImageResource(R.drawable.guide_arrow_f);
		} else {
			holder.arrow.setImageResource(R.drawable.guide_arrow);
		}
		// The listener reads mCompanyList at click time through the captured position. If the list
		// changed after binding, the id can come from a different company.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CompanyDetailRequest companyDetailRequest = new CompanyDetailRequest();
				companyDetailRequest.setId(mCompanyList.get(position).getId());
				fragmentCallActivity(FinalConstant.handler_EnterpriseMessageFragMent, companyDetailRequest);
			}
		});

		return convertView;
	}
	
	/**
	 * Posts a Message with handlerType as its what and the request as its obj. Nothing is sent
	 * when MainActivity has no handler.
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
	 * Caches one row's views so that rebinding a recycled row skips findViewById.
	 */
	public static class ViewHolder {
		ImageView arrow;
		TextView companyname;
		TextView processed_date;
		TextView description;
		TextView form_change;
		TextView environment;
	}

}
