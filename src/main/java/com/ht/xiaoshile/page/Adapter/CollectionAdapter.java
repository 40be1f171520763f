/*
 * Binds CollectionBean items to uc_collectionitem rows, each showing a thumbnail, a name and a
 * price text. getView reuses the row's ViewHolder, resets the picture and starts an asynchronous
 * ImageUtil load that writes into the same holder. It then chooses the price text from three flag
 * fields. onDateChange swaps the list and triggers a refresh.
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
import com.ht.xiaoshile.page.Bean.CollectionBean;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {

	private List<CollectionBean> mlist;
	private LayoutInflater mInflater;
	private Context mContext;

	public CollectionAdapter(Context context, List<CollectionBean> objects) {
		this.mInflater = LayoutInflater.from(context);
		this.mlist = objects;
		this.mContext = context;
	}

	/**
	 * Takes the new list reference without copying it, then notifies so rows are rebuilt from the
	 * new data.
	 */
	public void onDateChange(List<CollectionBean> mlist) {
		this.mlist = mlist;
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
		// The position is the id, so ids follow the order of the current list.
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.uc_collectionitem, null);
			holder.collectionImgId = (ImageView) convertView
					.findViewById(R.id.collectionImgId);
			holder.collectionTextName = (TextView) convertView
					.findViewById(R.id.collectionTextName);
			holder.collectionTextPrice = (TextView) convertView
					.findViewById(R.id.collectionTextPrice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CollectionBean bean = mlist.get(position);

		String img = bean.goods_thumb;

		ViewGroup.LayoutParams params = holder.collectionImgId.getLayoutParams();

		// The tag is set to this row's URL even when no load starts, so a recycled view never
		// keeps the previous row's URL as its tag, and the placeholder is reset so it never keeps
		// the previous row's picture.
		holder.collectionImgId.setTag(img);
		holder.collectionImgId.setImageResource(R.drawable.ic_launcher);

		// The tag and placeholder above are set in every case, but the load also needs both layout
		// dimensions to be nonzero and a URL. The callback falls back to the launcher icon when
		// the bitmap is null.
		if (params.width != 0 && params.height != 0 && img != null) {
			final ViewHolder holder1 = holder;
			holder.collectionImgId.setTag(img);
			ImageUtil.img.imgBitmap(holder.collectionImgId,
					img, params.width, params.height, new ImageLoaderImg.imageInterface() {
						@Override
						public void imageload(Bitmap bitmap) {
							if (bitmap != null) {
								holder1.collectionImgId.setImageBitmap(bitmap);
							} else {
								holder1.collectionImgId
										.setImageResource(R.drawable.ic_launcher);
							}
						}
					});
		}

		holder.collectionTextName.setText(bean.goods_name);
		// is_on_price、isagency、isverifystatus 均为 0 时不显示代理价，提示签约后查看
		if (bean.is_on_price.equals("0")) {
			// For example, is_on_price "0" with isagency "1" skips the notice and shows
			// shop_price, as does any is_on_price other than "0".
			if (bean.isagency.equals("0")) {
				if (bean.isverifystatus.equals("0")) {
					holder.collectionTextPrice.setText("代理价签约后查看");
				} else {
					holder.collectionTextPrice.setText(bean.shop_price);
				}
			} else {
				holder.collectionTextPrice.setText(bean.shop_price);
			}
		} else {
			holder.collectionTextPrice.setText(bean.shop_price);
		}
		return convertView;
	}

	/**
	 * Holds the three child views found once at inflation, so reused rows skip findViewById.
	 */
	static class ViewHolder {
		public ImageView collectionImgId;// 图片
		public TextView collectionTextName;// 名称
		public TextView collectionTextPrice;// 价格
	}

}
