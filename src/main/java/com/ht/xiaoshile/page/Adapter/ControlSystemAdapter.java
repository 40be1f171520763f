/*
 * Binds ControlSystemBean items to griditem cells showing an image, a name, three badges, a price
 * and a struck-through market price. getView reuses the cell's ViewHolder, resets the image and
 * starts an asynchronous ImageUtil load into it. It then sets badge visibility from the volume,
 * packages and favourable flags. Prices depend on the user id given at construction: "0" hides
 * both price views. Any other id shows promote_price with the actionimg marker when promote_price
 * is non-empty, and shop_price otherwise. The list is fixed at construction, since no method
 * replaces it.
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
import com.ht.xiaoshile.page.Bean.ControlSystemBean;

import java.util.List;

public class ControlSystemAdapter extends BaseAdapter {

	private List<ControlSystemBean> mlist;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Compared with "0" on every bind, so it must be non-null.
	 */
	private String uid;

	public ControlSystemAdapter(Context context,
			List<ControlSystemBean> objects, String user_id) {
		this.mInflater = LayoutInflater.from(context);
		this.mlist = objects;
		this.uid = user_id;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.griditem, null);
			holder.gridItemImage = (ImageView) convertView
					.findViewById(R.id.gridItemImage);
			holder.actionimg = (ImageView) convertView
					.findViewById(R.id.actionimg);
			holder.actionimg1 = (ImageView) convertView
					.findViewById(R.id.actionimg1);
			holder.actionimg2 = (ImageView) convertView
					.findViewById(R.id.actionimg2);
			holder.actionimg3 = (ImageView) convertView
					.findViewById(R.id.actionimg3);
			holder.gridItemName = (TextView) convertView
					.findViewById(R.id.gridItemName);
			holder.gridItemShopprice = (TextView) convertView
					.findViewById(R.id.gridItemShopprice);
			holder.gridItemMarketprice = (TextView) convertView
					.findViewById(R.id.gridItemMarketprice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ControlSystemBean bean = mlist.get(position);

		String img = bean.image;

		ViewGroup.LayoutParams params = holder.gridItemImage.getLayoutParams();

		// The tag always holds this cell's URL, even when the load below is skipped because a
		// dimension is 0 or the image is null; the placeholder is reset so a recycled cell does not
		// keep the earlier item's picture.
		holder.gridItemImage.setTag(img);
		holder.gridItemImage.setImageResource(R.drawable.ic_launcher);

		// A load needs both layout dimensions to be nonzero and a URL. A null bitmap in the
		// callback falls back to the launcher icon.
		if (params.width != 0 && params.height != 0 && img != null) {
			final ViewHolder holder1 = holder;
			holder.gridItemImage.setTag(img);
			ImageUtil.img.imgBitmap(holder.gridItemImage, img,
					params.width, params.height, new ImageLoaderImg.imageInterface() {
						@Override
						public void imageload(Bitmap bitmap) {
							if (bitmap != null) {
								holder1.gridItemImage.setImageBitmap(bitmap);
							} else {
								holder1.gridItemImage.setImageResource(R.drawable.ic_launcher);
							}
						}
					});
		}
		holder.gridItemName.setText(bean.name);
		// volume 展示 3
		if (bean.volume.equals("0")) {
			// Each badge is hidden only for the exact text "0" and shown for any other value. Both
			// branches set visibility, so a reused cell never keeps an earlier item's badges.
			holder.actionimg3.setVisibility(View.GONE);
		} else {
			holder.actionimg3.setVisibility(View.VISIBLE);
		}
		// packages 展示 2
		if (bean.packages.equals("0")) {
			holder.actionimg2.setVisibility(View.GONE);
		} else {
			holder.actionimg2.setVisibility(View.VISIBLE);
		}
		// favourable 展示 1
		if (bean.favourable.equals("0")) {
			holder.actionimg1.setVisibility(View.GONE);
		} else {
			holder.actionimg1.setVisibility(View.VISIBLE);
		}
		// 有promote_price显示价格和标注,没有 又显示shop_price没标注,
		if (uid.equals("0")) {
			holder.gridItemShopprice.setVisibility(View.GONE);
			holder.gridItemMarketprice.setVisibility(View.GONE);
		} else {
			// An empty promote_price means no promotion, so shop_price is shown and the marker
			// hidden. A promote_price of "9", for example, shows "9" with the marker.
			if (bean.promote_price.equals("")) {
				holder.gridItemShopprice.setText(bean.shop_price);
				holder.actionimg.setVisibility(View.GONE);
			} else {
				holder.gridItemShopprice.setText(bean.promote_price);
				holder.actionimg.setVisibility(View.VISIBLE);
			}
			// market_price is shown next to the chosen price whenever uid is not "0".
			holder.gridItemMarketprice.setText(bean.market_price);
			// Adds the strike-through flag to the paint's other flags.
			holder.gridItemMarketprice.getPaint().setFlags(
					holder.gridItemMarketprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		return convertView;
	}

	/**
	 * Holds the cell's child views, found once at inflation. actionimg marks a promotion price,
	 * while actionimg1 to actionimg3 follow the favourable, packages and volume flags.
	 */
	static class ViewHolder {
		public ImageView gridItemImage;// 图片
		public ImageView actionimg;
		public ImageView actionimg1; // 1
		public ImageView actionimg2; // 2
		public ImageView actionimg3; // 3

		public TextView gridItemName;
		public TextView gridItemShopprice;
		public TextView gridItemMarketprice;
	}

}
