package com.ht.xiaoshile.page.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.Bean.ConsultingBean;

import java.util.List;

/**
 * 首页资讯列表
 */
public class ConsultingAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ConsultingBean> mlist;

	public ConsultingAdapter(Context context, List<ConsultingBean> list) {
		mInflater = LayoutInflater.from(context);
		mlist = list;
	}

	/** 数据源变换 **/
	public void onChage(List<ConsultingBean> list) {
		mlist = list;
		notifyDataSetChanged();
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
			convertView = mInflater.inflate(R.layout.consulting_item, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.consulting_title);
		title.setText(mlist.get(position).title);
		return convertView;
	}
}
