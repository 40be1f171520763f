package com.ht.xiaoshile.page.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.ImageLoaderImg;
import com.ht.xiaoshile.httpdate.ImageUtil;
import com.ht.xiaoshile.page.Bean.HisGoodsBean;

import java.util.List;

/**
 * 足迹：浏览过的商品
 */
public class FootPrintAdapter extends BaseAdapter {
	private List<HisGoodsBean> mlist;
	private LayoutInflater mInflater;

	public FootPrintAdapter(Context context, List<HisGoodsBean> list) {
		mInflater = LayoutInflater.from(context);
		mlist = list;
	}

	public void onDateChange(List<HisGoodsBean> list) {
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
			convertView = mInflater.inflate(R.layout.uc_footprintitem, null);
			holder.fpImg = (ImageView) convertView.findViewById(R.id.fpImg);
			holder.fpName = (TextView) convertView.findViewById(R.id.fpName);
			holder.fpPrice = (TextView) convertView.findViewById(R.id.fpPrice);
			holder.fpMarket = (TextView) convertView.findViewById(R.id.fpMarket);
			holder.fpMarket.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HisGoodsBean bean = mlist.get(position);
		holder.fpImg.setImageResource(R.drawable.ic_launcher);
		String url = bean.thumb;
		holder.fpImg.setTag(url);
		ViewGroup.LayoutParams params = holder.fpImg.getLayoutParams();
		if (params.width != 0 && params.height != 0 && !url.equals("")) {
			final ViewHolder holders = holder;
			ImageUtil.img.imgBitmap(holder.fpImg, url, params.width, params.height,
					new ImageLoaderImg.imageInterface() {
						@Override
						public void imageload(Bitmap bitmap) {
							if (bitmap != null) {
								holders.fpImg.setImageBitmap(bitmap);
							}
						}
					});
		}
		holder.fpName.setText(bean.name);
		// 有促销价显示促销价
		if (bean.promote_price.equals("")) {
			holder.fpPrice.setText(bean.shop_price);
		} else {
			holder.fpPrice.setText(bean.promote_price);
		}
		holder.fpMarket.setText(bean.market_price);
		return convertView;
	}

	static class ViewHolder {
		public ImageView fpImg;
		public TextView fpName;
		public TextView fpPrice;
		public TextView fpMarket;
	}
}
