/*
 * Shows office-management records, with the row layout chosen by the type fixed at construction.
 * Type 1 inflates officesing_record and fills sign-in and sign-out fields. Types 2 and 3 both
 * inflate office_myapply and fill application fields. One ViewHolder class serves both layouts,
 * and only the fields of the chosen layout are looked up. The type test therefore runs twice, once
 * when building the holder and once when binding, and both tests must pick the same branch.
 * onChage swaps in a new list and triggers a redraw.
 */
package com.ht.xiaoshile.page.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.Bean.OfficeManageBean;

import java.util.List;

/**
 * @显示办公管理适配器
 */
public class OfficeManageAdapter extends BaseAdapter {
	private List<OfficeManageBean> mlist;
	private LayoutInflater mInflater;
	/**
	 * Read on every getView and never changed after construction. It decides both which layout is
	 * inflated and which fields are bound.
	 */
	private int type;
	/**
	 * @初始化签到记录
	 * @param context
	 * @param list
	 * @param type
	 */
	public OfficeManageAdapter(Context context, List<OfficeManageBean> list, int type) {
		mInflater = LayoutInflater.from(context);
		mlist = list;
		this.type = type;
	}

	/**
	 * Replaces the list reference, so the old list is no longer read, then asks the AdapterView to
	 * redraw.
	 */
	public void onChage(List<OfficeManageBean> list) {
		mlist = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when onChage supplies a different list.
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and lookups happen only for a fresh row. A recycled row reuses the holder from
		// its tag, which was built for the same type.
		if (convertView == null) {
			holder = new ViewHolder();
	
			if (type == 1) {
				convertView = mInflater.inflate(R.layout.officesing_record,
						null);
				holder.office_time = (TextView) convertView
						.findViewById(R.id.officesing_record_time);
				holder.office_singAddress = (TextView) convertView
						.findViewById(R.id.officesing_record_singAddress);
				holder.office_singstaus = (TextView) convertView
						.findViewById(R.id.officesing_record_singStaus);
				holder.office_singTime = (TextView) convertView
						.findViewById(R.id.officesing_record_singTime);
				holder.office_singExplain = (TextView) convertView
						.findViewById(R.id.officesing_record_singExplain);
				holder.office_singExplains = (TextView) convertView
						.findViewById(R.id.officesing_record_singExplains);
				holder.office_singOutAddress = (TextView) convertView
						.findViewById(R.id.officesing_record_singOutAddress);
				holder.office_singOutstaus = (TextView) convertView
						.findViewById(R.id.officesing_record_singOutStaus);
				holder.office_singOutTime = (TextView) convertView
						.findViewById(R.id.officesing_record_singOutTime);
				holder.office_singOutExplain = (TextView) convertView
						.findViewById(R.id.officesing_record_singOutExplain);
				holder.office_singOutExplains = (TextView) convertView
						.findViewById(R.id.officesing_record_singOutExplains);
			}
			// Types 2 and 3 share the application layout here and are bound the same way.
			if (type == 2 || type == 3) {
				convertView = mInflater
						.inflate(R.layout.office_myapply, null);
				holder.office_applyTime = (TextView) convertView.findViewById(R.id.officemanage_applyItem_time);
				holder.office_applyTimeAdd = (TextView) convertView.findViewById(R.id.officemanage_applyItem_applytime);
				holder.office_applyReason = (TextView) convertView.findViewById(R.id.officemanage_applyItem_reason);
				holder.office_applyStaus = (TextView) convertView.findViewById(R.id.officemanage_applyItem_staus);
				holder.office_applyDayNum = (TextView) convertView.findViewById(R.id.officemanage_applyItem_dayNum);
				holder.office_applyReasonName = (TextView) convertView.findViewById(R.id.officemanage_applyItem_reasonName);
			}
			// type must be 1, 2 or 3 so that one of the branches above has inflated convertView
			// before it is tagged.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OfficeManageBean bean = mlist.get(position);
		if (type == 1) {
			holder.office_time.setText(bean.year_months_day);//年月日
			// The sign-in address counts as missing when it is null, empty or the literal text
			// "null". For example, daka_address "null" shows just "签到：" instead of "签到：null".
			if(!"null".equals(bean.daka_address)&& !"".equals(bean.daka_address)&&bean.daka_address!=null){
				holder.office_singAddress.setText("签到："+bean.daka_address);//签到地址
			}else{
				holder.office_singAddress.setText("签到：");//签到地址
			}
			holder.office_singstaus.setText(bean.daka_status);//签到状态
			holder.office_singTime.setText(bean.daka_time);//签到时间
			holder.office_singExplain.setText(bean.instruction1);//签到说明
			// The same missing-address rule applies to the sign-out address, with the "签退：" label.
			if(!"null".equals(bean.daka_address_out)&& !"".equals(bean.daka_address_out)&&bean.daka_address_out!=null){
				holder.office_singOutAddress.setText("签退："+bean.daka_address_out);//签退地址
			}else{
				holder.office_singOutAddress.setText("签退：");//签退地址
			}
			holder.office_singOutstaus.setText(bean.daka_status_out);//签退状态
			holder.office_singOutTime.setText(bean.daka_time_out);//签退时间
			holder.office_singOutExplain.setText(bean.instruction1_out);//签退说明
		}
		if (type == 2 || type == 3) {
			// The two ends are joined with "至" by string concatenation, so a null end shows as the
			// text "null".
			holder.office_applyTime.setText(bean.start_time+"至"+bean.end_time);//请假时间
			holder.office_applyTimeAdd.setText(bean.apply_for_time);//申请时间
			holder.office_applyReason.setText(bean.apply_for_content);//申请理由
			holder.office_applyStaus.setText(bean.check_status);//状态
			// Concatenation appends "天", so apply_for_day "3" becomes "3天".
			holder.office_applyDayNum.setText(bean.apply_for_day+"天");//天数
			holder.office_applyReasonName.setText(bean.leave_type_name);//请假名称
		}
		return convertView;
	}


	/**
	 * Both groups live in one holder, and only the group matching type is assigned; the other
	 * group stays null.
	 */
	static class ViewHolder {
		public TextView office_time,office_singAddress,
	                    office_singstaus,office_singTime,
	                    office_singExplain,office_singExplains,
	                    office_singOutAddress,office_singOutstaus,
	                    office_singOutTime,office_singOutExplain,
	                    office_singOutExplains;
		public TextView office_applyTime,office_applyTimeAdd,
		                office_applyReason,office_applyStaus,
		                office_applyDayNum,office_applyReasonName;
	}

}
