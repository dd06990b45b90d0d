/*
 * Shows point records as rows of outlet name, points gained and purchase time. It inflates
 * my_integral_item through the layoutInflater inherited from ZSABaseAdapter and reads each row
 * from that class's datas list.
 */
package com.lorrivex.sp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrivex.sp.R;
import com.lorrivex.sp.bean.OrderPointInfo;

import java.util.List;

public class MyIntegralAdapter extends ZSABaseAdapter<OrderPointInfo> {
	public MyIntegralAdapter(Activity c, List<OrderPointInfo> datas) {
		super(c, datas);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			// The holder caches the three TextViews so recycled rows skip findViewById.
			convertView = layoutInflater.inflate(R.layout.my_integral_item,null);
			
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.integral_number = (TextView) convertView.findViewById(R.id.integral_number);
			holder.buy_time = (TextView) convertView.findViewById(R.id.buy_time);
			
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag(); 
					
		}
		OrderPointInfo infoEntity = datas.get(position);
		holder.name.setText(infoEntity.getOutletName());
		// Every field is rewritten on each bind, since a recycled row still carries the previous
		// record's text.
		holder.integral_number.setText(infoEntity.getRealGainPoint());
		holder.buy_time.setText(infoEntity.getBuyTime());
		return convertView;
	}
	
	public static class ViewHolder{
		TextView name;
		TextView integral_number;
		TextView buy_time;
	}

}
