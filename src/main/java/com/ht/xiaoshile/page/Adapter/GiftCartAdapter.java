package com.ht.xiaoshile.page.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.Bean.GiftCartBean;

import java.util.List;

/**
 * 提交订单页的赠品活动列表（活动名称），点击进入赠品选择。
 */
public class GiftCartAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<GiftCartBean> mlist;

	public GiftCartAdapter(Context context, List<GiftCartBean> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mlist = list;
	}

	public void onDataChage(List<GiftCartBean> list) {
		this.mlist = list;
		notifyDataSetChanged();
	}

	public void close() {
		if (mlist != null) {
			mlist.clear();
		}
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
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView giftcartName;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.giftcart_item, null);
		}
		giftcartName = (TextView) convertView.findViewById(R.id.giftcartName);
		giftcartName.setText(mlist.get(position).act_name);
		return convertView;
	}
}
