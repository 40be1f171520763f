/*
 * Binds a list of MyLack_recordBean rows into the mylack_record_list layout, one row per bean.
 * getView reuses a recycled row through the ViewHolder kept in its tag and resets the picture to
 * ic_launcher. It then asks ImageUtil.img to load goods_img at the image view's layout size and
 * copies five text fields straight from the bean. onDateChange swaps the whole backing list and
 * calls notifyDataSetChanged, which makes the attached view rebuild its rows.
 */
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
import com.ht.xiaoshile.page.Bean.MyLack_recordBean;

import java.util.List;

public class MyLack_recordAdapter extends BaseAdapter{
	/**
	 * Held by reference, not copied. getCount, getItem and getView all read it, so it must be
	 * non-null before the adapter is attached.
	 */
	private List<MyLack_recordBean> mlist;
	private LayoutInflater mInflater;

	public MyLack_recordAdapter(Context context,List<MyLack_recordBean> list) {
		mInflater = LayoutInflater.from(context);
		mlist = list;
	}
	/**
	 * Replaces the list instead of merging into it, then asks the attached view to redraw every
	 * row.
	 */
	public void onDateChange(List<MyLack_recordBean> list){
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
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row pays for inflation and the six findViewById lookups. A recycled row
		// gets its holder back from the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.mylack_record_list,
					null);
			holder.goods_img = (ImageView) convertView.findViewById(R.id.mylack_record_iv);
			holder.goods_name = (TextView) convertView.findViewById(R.id.mylack_record_tv1);
			holder.goods_number = (TextView) convertView.findViewById(R.id.mylack_record_tv2);
			holder.booking_time = (TextView) convertView.findViewById(R.id.mylack_record_tv3);
			holder.goods_desc = (TextView) convertView.findViewById(R.id.mylack_record_tv4);
			holder.is_dispose = (TextView) convertView.findViewById(R.id.mylack_record_tv5);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		MyLack_recordBean bean = mlist.get(position);
		String goods_img = bean.goods_img;
		// The tag always holds the URL most recently requested for this possibly recycled row, and
		// the placeholder is reset so the row never keeps the previous item's picture.
		holder.goods_img.setTag(goods_img);
		holder.goods_img.setImageResource(R.drawable.ic_launcher);

		ViewGroup.LayoutParams params = holder.goods_img
				.getLayoutParams();

		// Loading is skipped when the layout params give a zero width or height, or when the URL
		// is null. The row then keeps the ic_launcher placeholder set just above.
		if (params.width != 0 && params.height != 0 && goods_img != null) {

			holder.goods_img.setTag(goods_img);
			final ViewHolder holders = holder;
			ImageUtil.img.imgBitmap(holder.goods_img, goods_img,
					params.width, params.height, new ImageLoaderImg.imageInterface() {
						@Override
						public void imageload(Bitmap bitmap) {
							// A null bitmap falls back to the placeholder, so a failed load does
							// not leave the image empty.
							if (bitmap != null) {
								holders.goods_img.setImageBitmap(bitmap);
							} else {
								holders.goods_img
										.setImageResource(R.drawable.ic_launcher);
							}
						}
					});
		}
		holder.is_dispose.setText(bean.is_dispose);//状态
		holder.goods_name.setText(bean.goods_name);//名称
		holder.goods_number.setText(bean.goods_number);//数量
		holder.booking_time.setText(bean.booking_time);//缺货日期
		holder.goods_desc.setText(bean.goods_desc);//商品描述
		return convertView;
	}
	static class ViewHolder {
			public TextView goods_name;	
			public TextView goods_number;
			public TextView booking_time;
			public TextView goods_desc;
			public TextView is_dispose;
			public ImageView  goods_img;
	    }
	

}
