/*
 * Fills griditem cells for hot-selling goods with a thumbnail, a name, badge icons and prices.
 * Three badges follow flag strings on the bean, where "0" hides the badge. The uid given at
 * construction decides whether prices show at all. When they do, the promotion price is preferred
 * over the shop price, and the market price is struck through. Each price has its last character
 * removed before display. The list is fixed at construction, with no method to replace it.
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
import com.ht.xiaoshile.page.Bean.ShopAgoodsBeanHot;

import java.util.List;

/**
 * @设置商品热卖适配器
 * 
 */
public class ShopAgoodsHotAdapter extends BaseAdapter {
	private List<ShopAgoodsBeanHot> mlist;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Compared with "0" on every bind, so it must be non-null.
	 */
	private String uid;

	public ShopAgoodsHotAdapter(Context context, List<ShopAgoodsBeanHot> list,String uid) {
		mInflater = LayoutInflater.from(context);
		mlist = list;
		mContext=context;
		this.uid=uid;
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
		// Inflation and the eight lookups happen only for a fresh cell. A recycled cell reuses its
		// tagged holder.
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
		final ShopAgoodsBeanHot bean=mlist.get(position);
		String thumb=bean.thumb;
		ViewGroup.LayoutParams params = holder.gridItemImage.getLayoutParams();
		// The image loads only when the layout params give a non-zero width and height and thumb
		// is non-null; otherwise no request is made.
		if (params.width != 0 && params.height != 0 && thumb!=null) {
			holder.gridItemImage.setTag(thumb);
			final ViewHolder holders = holder;

			ImageUtil.img.imgBitmap(holder.gridItemImage, thumb,
					params.width, params.height, new ImageLoaderImg.imageInterface() {
						@Override
						public void imageload(Bitmap bitmap) {
							// A null bitmap falls back to ic_launcher.
							if (bitmap != null) {
								holders.gridItemImage.setImageBitmap(bitmap);
							} else {
								holders.gridItemImage
										.setImageResource(R.drawable.ic_launcher);
							}

						}
					});
		}
		holder.gridItemName.setText(bean.name);//名称
		/**
		 * 广告图标
		 */
		if(bean.volume.equals("0")){
			// A badge is hidden when its flag is "0": volume drives actionimg3, packages drives
			// actionimg2 and favourable drives actionimg1. All three flags must be non-null.
			holder.actionimg3.setVisibility(View.GONE);
		}else{
			holder.actionimg3.setVisibility(View.VISIBLE);
		}
		if(bean.packages.equals("0")){
			holder.actionimg2.setVisibility(View.GONE);
		}else{
			holder.actionimg2.setVisibility(View.VISIBLE);
		}
		if(bean.favourable.equals("0")){
			holder.actionimg1.setVisibility(View.GONE);
		}else{
			holder.actionimg1.setVisibility(View.VISIBLE);
		}
		/**
		 * 价格处理
		 */
		if(uid.equals("0")){
			// With uid "0" both price texts are hidden and no price string is read.
			holder.gridItemShopprice.setVisibility(View.GONE);
			holder.gridItemMarketprice.setVisibility(View.GONE);
		}else{
			// An empty promote_price shows the shop price and hides the actionimg badge. Otherwise
			// the promotion price is shown and the badge is visible.
			if(bean.promote_price.equals("")){
				String shop_price=bean.shop_price;
				// Drops the last character, so "12.345" becomes "12.34". shop_price must be
				// non-empty here, or substring gets an end index of -1.
				shop_price=shop_price.substring(0, shop_price.length()-1);
				holder.gridItemShopprice.setText(shop_price);
				holder.actionimg.setVisibility(View.GONE);
			}else{
				String promote_price=bean.promote_price;
				promote_price=promote_price.substring(0, promote_price.length()-1);
				holder.gridItemShopprice.setText(promote_price);
				holder.actionimg.setVisibility(View.VISIBLE);
			}
			// Visibility is restored explicitly because a recycled cell may have been hidden by a
			// uid "0" bind.
			holder.gridItemShopprice.setVisibility(View.VISIBLE);
			holder.gridItemMarketprice.setVisibility(View.VISIBLE);
			String market_price=bean.market_price;
			// An empty market_price skips trimming, so it stays empty instead of reaching
			// substring with -1.
			if(!market_price.equals("")){
				market_price=market_price.substring(0, market_price.length()-1);
			}
			holder.gridItemMarketprice.setText(market_price);	
			// Adds strike-through to the paint's flags, which crosses out the market price.
			holder.gridItemMarketprice.getPaint().setFlags(
					holder.gridItemMarketprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
	
		return convertView;
	}
	/**
	 * Caches the five images and three texts looked up once per inflated cell.
	 */
	static class ViewHolder {
		public ImageView gridItemImage,actionimg,actionimg1,actionimg2,actionimg3;
		public TextView gridItemName,gridItemShopprice,gridItemMarketprice;
	}
}
