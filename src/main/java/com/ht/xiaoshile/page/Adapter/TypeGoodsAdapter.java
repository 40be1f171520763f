/*
 * Binds a List of TypegoodsBean items to grid cells inflated from R.layout.griditem, reusing cells
 * through a ViewHolder stored in the view tag. getView sets the name and asks ImageUtil.img for
 * the thumbnail at the image view's declared layout size. It shows or hides three badge images
 * from string flags. Unless the uid given at construction is "0", it also shows the shop and
 * market prices with their last character trimmed. The list is kept by reference, so later changes
 * to it show up through getCount and getView.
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
import com.ht.xiaoshile.page.Bean.TypegoodsBean;

import java.util.List;

public class TypeGoodsAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private List<TypegoodsBean> mlist;
	private Context mContext;
	/**
	 * Compared with "0" in getView, where "0" hides both price fields.
	 */
	private String uid;
	
	public TypeGoodsAdapter(Context context,List<TypegoodsBean> list,String uid){
		this.mInflater=LayoutInflater.from(context);
		this.mlist=list;
		this.mContext=context;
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
		// The row id is the position itself, so ids follow position rather than item identity.
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no recycled cell, so one is inflated and its child
		// lookups are cached in a ViewHolder tag; later calls skip findViewById.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.griditem, null);
			viewHolder.gridItemImage=(ImageView) convertView.findViewById(R.id.gridItemImage);
			viewHolder.actionimg=(ImageView) convertView.findViewById(R.id.actionimg);
			viewHolder.actionimg1=(ImageView) convertView.findViewById(R.id.actionimg1);
			viewHolder.actionimg2=(ImageView) convertView.findViewById(R.id.actionimg2);
			viewHolder.actionimg3=(ImageView) convertView.findViewById(R.id.actionimg3);
			viewHolder.gridItemName=(TextView) convertView.findViewById(R.id.gridItemName);
			viewHolder.gridItemShopprice=(TextView) convertView.findViewById(R.id.gridItemShopprice);
			viewHolder.gridItemMarketprice=(TextView) convertView.findViewById(R.id.gridItemMarketprice);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		
		final TypegoodsBean bean=mlist.get(position);
		// This final copy lets the anonymous image callback capture the holder.
		final ViewHolder holder=viewHolder;
		String url=bean.thumb;
		
		ViewGroup.LayoutParams params=viewHolder.gridItemImage.getLayoutParams();
		int width=params.width;
		int height=params.height;
		
		
        // Loading needs a non-zero layout width and height and a non-null url. Negative
        // MATCH_PARENT or WRAP_CONTENT values still pass this test and reach the loader. The url
        // is set as the view tag before the request.
        if(width!=0&&height!=0&&url!=null){
        	viewHolder.gridItemImage.setTag(url);
        	ImageUtil.img.imgBitmap(viewHolder.gridItemImage, url, width, height, new ImageLoaderImg.imageInterface() {
				
				@Override
				public void imageload(Bitmap bitmap) {
					// A null bitmap falls back to the ic_launcher drawable.
					if(bitmap!=null){
						holder.gridItemImage.setImageBitmap(bitmap);
					}else{
						holder.gridItemImage.setImageResource(R.drawable.ic_launcher);
					}
				}
			});
        } 
		viewHolder.gridItemName.setText(bean.name);
		
		
		// Each badge is set to GONE or VISIBLE on every call, so a recycled cell does not keep the
		// previous item's state. Only the exact string "0" hides a badge.
		if(bean.volume.equals("0")){
			viewHolder.actionimg3.setVisibility(View.GONE);
		}else{
			viewHolder.actionimg3.setVisibility(View.VISIBLE);
		}
		
		if(bean.packages.equals("0")){
			viewHolder.actionimg2.setVisibility(View.GONE);
		}else{
			viewHolder.actionimg2.setVisibility(View.VISIBLE);
		}
		
		if(bean.favourable.equals("0")){
			viewHolder.actionimg1.setVisibility(View.GONE);
		}else{
			viewHolder.actionimg1.setVisibility(View.VISIBLE);
		}
		
		if(uid.equals("0")){
			viewHolder.gridItemShopprice.setVisibility(View.GONE);
			viewHolder.gridItemMarketprice.setVisibility(View.GONE);
		}else{
			// An empty promote_price selects shop_price and hides actionimg; otherwise the promote
			// price is shown and actionimg is visible. Either value loses its last character, so
			// "12.50x" becomes "12.50".
			if(bean.promote_price.equals("")){
				String price=bean.shop_price;
				price=price.substring(0, price.length()-1);
				viewHolder.gridItemShopprice.setText(price);
				viewHolder.actionimg.setVisibility(View.GONE);
			}else{
				String price=bean.promote_price;
				price=price.substring(0, price.length()-1);
				viewHolder.gridItemShopprice.setText(price);
				viewHolder.actionimg.setVisibility(View.VISIBLE);
			}
			viewHolder.gridItemShopprice.setVisibility(View.VISIBLE);
			viewHolder.gridItemMarketprice.setVisibility(View.VISIBLE);
			String marketPrice=bean.market_price;
			// The text defaults to "0元". A non-empty market_price replaces it after its final
			// character is dropped, and the field is drawn struck through.
			viewHolder.gridItemMarketprice.setText("0元");
			if(!marketPrice.equals("")){
				marketPrice=marketPrice.substring(0, marketPrice.length()-1);
				viewHolder.gridItemMarketprice.setText(marketPrice);
			}
			viewHolder.gridItemMarketprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
		return convertView;
	}

	static class ViewHolder{
		public ImageView gridItemImage;
		public ImageView actionimg;
		public ImageView actionimg1;
		public ImageView actionimg2;
		public ImageView actionimg3;
		public TextView gridItemName;
		public TextView gridItemShopprice;
		public TextView gridItemMarketprice;
	}
}
