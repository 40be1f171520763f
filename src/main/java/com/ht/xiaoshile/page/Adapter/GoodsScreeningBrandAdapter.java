package com.ht.xiaoshile.page.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.Bean.ChooseBrandBean;

import java.util.List;

/**
 * 品牌选择列表
 */
public class GoodsScreeningBrandAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ChooseBrandBean> mlist;

	public GoodsScreeningBrandAdapter(Context context, List<ChooseBrandBean> list) {
		mInflater = LayoutInflater.from(context);
		mlist = list;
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.goodsscreeningbrande_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.brand_name);
		name.setText(mlist.get(position).brand_name);
		return convertView;
	}
}
