/*
 * Fills a goods grid from LetteringBean items with an image, name, shop price and struck-through
 * market price. Cells reuse cached views through a ViewHolder. Each bind resets the image to the
 * launcher icon and then asks ImageUtil for the bitmap at the view's layout size, with a callback
 * that places the result into the cached holder.
 */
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
import com.ht.xiaoshile.page.Bean.LetteringBean;

import java.util.List;

public class LetteringAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<LetteringBean> mlist;
	private Context mContext;

	/**
	 * The list is stored by reference; the caller must pass a non-null list, because getCount has
	 * no guard.
	 */
	public LetteringAdapter(Context context, List<LetteringBean> list) {
		mInflater = LayoutInflater.from(context);
		this.mlist = list;
		this.mContext = context;
		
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 自定义视图
		ViewHolder viewHolder;
		// Views are looked up once on inflation and reused through the tag.
		if (convertView == null) {
			viewHolder=new ViewHolder();
	        convertView = mInflater.inflate(R.layout.griditem, null);
	        viewHolder.gridItemImage = (ImageView) convertView.findViewById(R.id.gridItemImage);
			viewHolder.gridItemName = (TextView) convertView.findViewById(R.id.gridItemName);
			viewHolder.gridItemShopprice = (TextView) convertView.findViewById(R.id.gridItemShopprice);
			viewHolder.gridItemMarketprice = (TextView) convertView.findViewById(R.id.gridItemMarketprice);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// 获得list集合中的对象
		LetteringBean bean = mlist.get(position);
		// A null image url skips the load, leaving the placeholder set below.
		String url = bean.image;
		// The tag is set before the size check, so a recycled view's tag always holds the current
		// row's url even when no load starts, and the placeholder is reset so it never keeps the
		// previous row's picture.
		viewHolder.gridItemImage.setTag(url);
		viewHolder.gridItemImage.setImageResource(R.drawable.ic_launcher);
		// 得到image的大小
		ViewGroup.LayoutParams params = viewHolder.gridItemImage.getLayoutParams();
		// 设置图片
		if (params.width != 0 && params.height != 0 && url != null) {
			// 替换发生变化的图片
			viewHolder.gridItemImage.setTag(url);
			// The load runs only when neither dimension is exactly 0; MATCH_PARENT (-1) and
			// WRAP_CONTENT (-2) both pass the check.
			final ViewHolder holder=viewHolder;
			ImageUtil.img.imgBitmap( viewHolder.gridItemImage, url, params.width, params.height,
					new ImageLoaderImg.imageInterface() {
						public void imageload(Bitmap bitmap) {
							// A null bitmap falls back to the same launcher icon used as the
							// placeholder.
							if (bitmap != null) {
								// 放置图片
								holder.gridItemImage.setImageBitmap(bitmap);
							} else {
								// 放置默认图片
								holder.gridItemImage
										.setImageResource(R.drawable.ic_launcher);
							}
						}
					});
		}
		// 设置名称
		viewHolder.gridItemName.setText(bean.name);
		
		// shop_price is shown as given, with no promotion check.
		viewHolder.gridItemShopprice.setText(bean.shop_price);
		
		viewHolder.gridItemMarketprice.setText(bean.market_price);
		// Adds strike-through to the paint's other flags.
		viewHolder.gridItemMarketprice.getPaint().setFlags(viewHolder.gridItemMarketprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		return convertView;
	}
	
	/**
	 * Holds only the four grid-cell views this adapter binds.
	 */
	static class ViewHolder {		
			    public ImageView gridItemImage;
			    public TextView gridItemName;
			    public TextView gridItemShopprice;
			    public TextView gridItemMarketprice;
			}

}
