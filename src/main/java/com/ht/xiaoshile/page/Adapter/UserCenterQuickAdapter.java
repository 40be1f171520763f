package com.ht.xiaoshile.page.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.Bean.userBean;

import java.util.List;

/**
 * 我的 页面快捷功能按钮
 */
public class UserCenterQuickAdapter extends BaseAdapter {
	private List<userBean> mlist;
	private LayoutInflater mInflater;

	public UserCenterQuickAdapter(Context context, List<userBean> list) {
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

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.uc_quickitem, null);
			holder.img = (ImageView) convertView.findViewById(R.id.uc_quickImg);
			holder.name = (TextView) convertView.findViewById(R.id.uc_quickName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		userBean bean = mlist.get(position);
		holder.img.setImageResource(bean.image);
		holder.name.setText(bean.name);
		return convertView;
	}

	static class ViewHolder {
		public ImageView img;
		public TextView name;
	}
}
