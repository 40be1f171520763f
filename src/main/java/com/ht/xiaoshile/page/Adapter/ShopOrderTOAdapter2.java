package com.ht.xiaoshile.page.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.Bean.ShopOrderTOBean2;
import com.ht.xiaoshile.shop.ShopOrderTO;

import java.util.List;

/**
 * 商铺订单可指派的代理商列表
 */
public class ShopOrderTOAdapter2 extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ShopOrderTOBean2> mlist;

	public ShopOrderTOAdapter2(ShopOrderTO context, List<ShopOrderTOBean2> list) {
		mInflater = LayoutInflater.from(context);
		this.mlist = list;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.shop_go_who_item, null);
		((TextView) convertView.findViewById(R.id.shop_goWho_item_name)).setText(mlist.get(position).agency_name);
		return convertView;
	}
}
