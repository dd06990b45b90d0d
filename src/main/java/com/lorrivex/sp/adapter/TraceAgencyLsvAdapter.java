/*
 * Binds a list of Company entries to the rows of a ListView, showing each entry's name, purchase
 * and shipping dates and profile text, and opening a detail screen on click. The constructor
 * counts the entries with status "105" once, and that count (size) drives getCount, getView and
 * allotOutTime. Level "000" rows hide both date blocks. Level "006" rows relabel the out date and
 * take it from other entries chosen by status code. Clicks send a CompanyDetailRequest to
 * MainActivity's handler as a Message.
 */
package com.lorrivex.sp.adapter;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrivex.sp.MainActivity;
import com.lorrivex.sp.R;
import com.lorrivex.sp.bean.Company;
import com.lorrivex.sp.bean.CompanyDetailRequest;
import com.lorrivex.sp.common.constant.FinalConstant;

import java.util.List;

public class TraceAgencyLsvAdapter extends BaseAdapter {
	/**
	 * Read only by View.inflate and for resource strings in getView.
	 */
	private MainActivity context = null;
	private List<Company> lists = null;
	/**
	 * Number of entries whose status is "105", counted once in the constructor, so it does not
	 * follow later changes to the list.
	 */
	private int size =0;

	/**
	 * The list must be non-null and every entry must have a non-null status, since the loop below
	 * calls equals on each status.
	 */
	public TraceAgencyLsvAdapter(MainActivity context,
			List<Company> list) {
		super();
		this.context = context;
		this.lists = list;
		
		for(int i = 0 ;i<lists.size();i++ ){
			if(lists.get(i).getCcStatus().equals("105")){
				size++;
			}
		} 
	}

	@Override
	public int getCount() {
		// If the first entry's level is "006" and any entry has status "102", one row fewer is
		// reported. With 4 entries that gives 3, so the entry at position 3 is never bound.
		if (lists != null && lists.size() != 0) {
			if (lists.get(0).getLevelNo().equals("006")) {
				for (int i = 0; i < lists.size(); i++) {
					if (lists.get(i).getCcStatus().equals("102")) {
						return lists.size() -1;
					}
				}
			}
			return lists.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Company at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder timeHoler = null;
		
		if (convertView == null) {
			timeHoler = new ViewHolder();
			convertView = View.inflate(context, R.layout.trace_agency_lsv_item,
					null);
			timeHoler.arrow = (ImageView) convertView.findViewById(R.id.guide_arrow);
			timeHoler.name = (TextView) convertView.findViewById(R.id.item_name);
			timeHoler.date_in = (TextView) convertView
					.findViewById(R.id.item_date_in);
			timeHoler.date_out = (TextView) convertView
					.findViewById(R.id.item_date_out);
			timeHoler.desc = (TextView) convertView
					.findViewById(R.id.item_desc);
			timeHoler.data_out_name = (TextView) convertView.findViewById(R.id.date_out_name);
			timeHoler.date_in_ll = (LinearLayout) convertView.findViewById(R.id.date_in_ll);
			timeHoler.date_out_ll = (LinearLayout) convertView.findViewById(R.id.date_out_ll);
			
			convertView.setTag(timeHoler);
		} else {
			timeHoler = (ViewHolder) convertView.getTag();
		}

		// Reset on every bind, because a recycled row may still be hidden from an earlier "000"
		// entry, or wholly hidden from an earlier "102" entry.
		convertView.setVisibility(View.VISIBLE);
		timeHoler.date_in_ll.setVisibility(View.VISIBLE);
		timeHoler.date_out_ll.setVisibility(View.VISIBLE);
		// Captured as final so the click listener below acts on the entry bound here, even if the
		// row is recycled later.
		final Company agency = lists.get(position);
		timeHoler.name.setText(agency.getName());
		timeHoler.date_in.setText(agency.getPurchaseDate());
		timeHoler.date_out.setText(agency.getShippingDate());
		// A null or empty profile shows the placeholder string instead.
		if("".equals(agency.getProfile()) || agency.getProfile() == null){
			timeHoler.desc.setText(R.string.not_company_info);
		}else{
			timeHoler.desc.setText(agency.getProfile());
		}
		if(agency.getLevelNo().equals("000")){
			Log.d("wyy","---上游企业----");
			timeHoler.date_in_ll.setVisibility(View.GONE);
			timeHoler.date_out_ll.setVisibility(View.GONE);
		}
		if(agency.getLevelNo().equals("006")){
			Log.d("wyy","---零售终端-----");
			timeHoler.data_out_name.setText(context.getResources().getString(R.string.selling_time));
			
			// For "101" the out date is replaced by displayOutTime's result, not this entry's own
			// shipping date.
			if (agency.getCcStatus().equals("101")) {
				timeHoler.date_out.setText(displayOutTime());
			} else if (agency.getCcStatus().equals("105")) {
				timeHoler.name.setText(context.getResources().getString(R.string.the_drawing_into_the_Treasury)+agency.getName());
				// count is this row's place among the "105" rows. Only the last of them (count
				// equals size) gets the "102" shipping date; the others show "-".
				int count = 0;
				// Example: statuses [105, 101, 105] give size 2. Position 0 gets count 1 and shows
				// "-". Position 2 gets count 2 and shows the first "102" entry's shipping date, or
				// "-" if there is none.
				for (int j = 0; j <= position; j++) {
					if (lists.get(j).getCcStatus().equals("105")) {
						count++;
					}
				}
				timeHoler.date_out.setText(allotOutTime(count));
			} else if (agency.getCcStatus().equals("102")) {
				// A "102" row is hidden only when some "105" entry exists. Otherwise it stays
				// visible.
				if (size > 0) {
					convertView.setVisibility(View.GONE);
				}
			}
		}
		// Only the first row gets the guide_arrow_f image. Every row is set here, because recycled
		// rows keep their old image.
		if (position == 0) {
			timeHoler.arrow.setImageResource(R.drawable.guide_arrow_f);
		} else {
			timeHoler.arrow.setImageResource(R.drawable.guide_arrow);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CompanyDetailRequest companyDetailRequest = new CompanyDetailRequest();
				companyDetailRequest.setId(agency.getId());
				// Level "000" entries go to a different handler target than all other entries.
				if(agency.getLevelNo().equals("000")){
					fragmentCallActivity(FinalConstant.handler_traceToUpstreamFragment1, companyDetailRequest);
				}else{
					fragmentCallActivity(FinalConstant.handler_EnterpriseMessageFragMent, companyDetailRequest);
				}
			}
		});
		return convertView;
	}
	
	public void fragmentCallActivity(int handlerType,
			CompanyDetailRequest companyDetailRequest1) {
		// If MainActivity has no handler, the click is dropped without any message. The Message
		// carries handlerType as its what and the request as its obj.
		MainActivity.ControHandler handler = MainActivity.getHandler();
		if (handler != null) {
			Message message = Message.obtain(handler, handlerType,
					companyDetailRequest1);
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Only the last "105" row (count equal to size) gets a real date, taken from the first "102"
	 * entry. With no "102" entry the result is "-".
	 */
	private String allotOutTime(int count) {
		String shippingDate = "-";
		if (count == size) {
			for (int j = 0; j < lists.size(); j++) {
				if (lists.get(j).getCcStatus().equals("102")) {
					shippingDate = lists.get(j).getShippingDate();
					break;
				}
			}
		}
		return shippingDate;
	}

	/**
	 * Gives "-" whenever any "105" entry exists. Otherwise it gives the first "102" entry's
	 * shipping date, or "-" if no entry has status "102".
	 */
	private String displayOutTime() {
		String shippingDate = "-";
		for (int j = 0; j < lists.size(); j++) {
			if (lists.get(j).getCcStatus().equals("105")) {
				return shippingDate;
			}
		}

		for (int j = 0; j < lists.size(); j++) {
			if (lists.get(j).getCcStatus().equals("102")) {
				shippingDate = lists.get(j).getShippingDate();
				break;
			}
		}

		return shippingDate;
	}
	
	/**
	 * Holds the views looked up once when a row is inflated, stored as the row's tag and reused on
	 * each rebind.
	 */
	static class ViewHolder {
		ImageView arrow;
		TextView name;
		TextView date_in;
		TextView date_out;
		TextView desc;

		LinearLayout date_in_ll;
		LinearLayout date_out_ll;

		TextView data_out_name;
	}

}
