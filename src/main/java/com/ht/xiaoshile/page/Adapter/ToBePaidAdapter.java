package com.ht.xiaoshile.page.Adapter;

import android.annotation.SuppressLint;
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
import com.ht.xiaoshile.page.Bean.ToBePaidBean;

import java.util.List;

/**
 * 待付款、待收货 订单列表
 */
public class ToBePaidAdapter extends BaseAdapter {
	private List<ToBePaidBean> mlist;
	private LayoutInflater mInflater;

	public ToBePaidAdapter(Context context, List<ToBePaidBean> list) {
		mInflater = LayoutInflater.from(context);
		mlist = list;
	}

	public void onDateChange(List<ToBePaidBean> list) {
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
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.uc_tobepaiditem, null);
			holder.tbpImg = (ImageView) convertView.findViewById(R.id.tbpImg);
			holder.tbpSn = (TextView) convertView.findViewById(R.id.tbpSn);
			holder.tbpTime = (TextView) convertView.findViewById(R.id.tbpTime);
			holder.tbpStatus = (TextView) convertView.findViewById(R.id.tbpStatus);
			holder.tbpFee = (TextView) convertView.findViewById(R.id.tbpFee);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ToBePaidBean bean = mlist.get(position);
		holder.tbpImg.setImageResource(R.drawable.ic_launcher);
		String url = bean.goods_thumb;
		holder.tbpImg.setTag(url);
		ViewGroup.LayoutParams params = holder.tbpImg.getLayoutParams();
		if (params.width != 0 && params.height != 0 && !url.equals("")) {
			final ViewHolder holders = holder;
			ImageUtil.img.imgBitmap(holder.tbpImg, url, params.width, params.height,
					new ImageLoaderImg.imageInterface() {
						@Override
						public void imageload(Bitmap bitmap) {
							if (bitmap != null) {
								holders.tbpImg.setImageBitmap(bitmap);
							}
						}
					});
		}
		holder.tbpSn.setText("订单号：" + bean.order_sn);
		holder.tbpTime.setText(bean.order_time);
		holder.tbpStatus.setText(bean.order_status);
		holder.tbpFee.setText(bean.total_fee);
		return convertView;
	}

	static class ViewHolder {
		public ImageView tbpImg;
		public TextView tbpSn;
		public TextView tbpTime;
		public TextView tbpStatus;
		public TextView tbpFee;
	}
}
