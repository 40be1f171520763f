package com.ht.xiaoshile.page.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.ImageLoaderImg;
import com.ht.xiaoshile.httpdate.ImageUtil;
import com.ht.xiaoshile.page.Bean.ShopStreetBean;

import java.util.List;

/**
 * 商家街列表
 */
public class ShopStreetAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ShopStreetBean> mlist;

	public ShopStreetAdapter(Context context, List<ShopStreetBean> list) {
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.shopstreet_item, null);
			viewHolder.shop_logo = (ImageView) convertView.findViewById(R.id.shopstreet_logo);
			viewHolder.shop_name = (TextView) convertView.findViewById(R.id.shopstreet_name);
			viewHolder.service_phone = (TextView) convertView.findViewById(R.id.shopstreet_phone);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ShopStreetBean bean = mlist.get(position);
		final ViewHolder holder = viewHolder;
		viewHolder.shop_name.setText(bean.shop_name);
		viewHolder.service_phone.setText(bean.service_phone);
		viewHolder.shop_logo.setTag(bean.shop_logo);
		ImageUtil.img.imgBitmap(viewHolder.shop_logo, bean.shop_logo, 0, 0, new ImageLoaderImg.imageInterface() {
			@Override
			public void imageload(Bitmap bitmap) {
				if (bitmap != null) {
					holder.shop_logo.setImageBitmap(bitmap);
				} else {
					holder.shop_logo.setImageResource(R.drawable.ic_launcher);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView shop_logo;
		TextView shop_name, service_phone;
	}
}
