/*
 * Backs a product grid on the griditem layout, using the same recycle-and-tag ViewHolder pattern.
 * Images are fetched through ImageUtil.img.imgBitmap at the image view's layout-param size. When
 * uid is "0", the raw shop price is shown in small text and the market price is hidden. Otherwise
 * the shown price and the market price each lose their last character, and the market price is
 * struck through. The promotion icons follow the bean's flag strings, and setChanges replaces the
 * list and the uid together before redrawing.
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
import com.ht.xiaoshile.page.Bean.GoodsProductBean;

import java.util.List;

public class GoodsProductAdapter extends BaseAdapter 
{
	/** 上下文 **/
	private Context mContext;
	/** 布局管理器 **/
	private LayoutInflater mInflater;
	/** 数据列表 **/
	private List<GoodsProductBean> mlist; 
	/** 用户标示 **/
	private String uid; 
	

	public GoodsProductAdapter(Context context, List<GoodsProductBean> list,String uid) 
	{
		mInflater = LayoutInflater.from(context);
		mlist = list;
		this.mContext = context;
		this.uid=uid;
	}

	/** 数据源变换 **/
	public void setChanges(List<GoodsProductBean> list,String uid) 
	{
		mlist = list;
		this.uid=uid;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() 
	{
		return mlist.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{

		// This is final so that the asynchronous image callback can reach the holder bound in this
		// call.
		final ViewHolder viewHolder;

		if (convertView == null) 
		{
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.griditem, null);
			viewHolder.gridItemImage = (ImageView) convertView.findViewById(R.id.gridItemImage);
			viewHolder.actionimg = (ImageView) convertView.findViewById(R.id.actionimg);
			viewHolder.actionimg1 = (ImageView) convertView.findViewById(R.id.actionimg1);
			viewHolder.actionimg2 = (ImageView) convertView.findViewById(R.id.actionimg2);
			viewHolder.actionimg3 = (ImageView) convertView.findViewById(R.id.actionimg3);
			viewHolder.actionimg4 = (ImageView) convertView.findViewById(R.id.actionimg4);
			viewHolder.gridItemName = (TextView) convertView.findViewById(R.id.gridItemName);
			viewHolder.gridItemShopprice = (TextView) convertView.findViewById(R.id.gridItemShopprice);
			viewHolder.gridItemMarketprice = (TextView) convertView.findViewById(R.id.gridItemMarketprice);
			convertView.setTag(viewHolder);
		} 
		else 
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GoodsProductBean bean=mlist.get(position);

		String image = bean.image;

		viewHolder.gridItemImage.setTag(image);
		ViewGroup.LayoutParams layoutPrams = viewHolder.gridItemImage.getLayoutParams();
		// Loading runs only when both layout dimensions are non-zero and the URL is non-null, and
		// those dimensions are the requested bitmap size; if any check fails, the view keeps its
		// current drawable.
		if((layoutPrams.width !=0) &&(layoutPrams.height !=0) &&(image !=null))
		{
			viewHolder.gridItemImage.setTag(image);
			ImageUtil.img.imgBitmap(viewHolder.gridItemImage,image, layoutPrams.width,layoutPrams.height, new ImageLoaderImg.imageInterface() 
			{	
				@Override
				public void imageload(Bitmap bitmap) 
				{
					// A null bitmap from the loader falls back to the launcher icon.
					if(bitmap!=null)
						viewHolder.gridItemImage.setImageBitmap(bitmap);
					else
						viewHolder.gridItemImage.setImageResource(R.drawable.ic_launcher);
				}
			});
		}
		viewHolder.gridItemName.setText(bean.name);

		if(bean.bonus.equals("0"))
		{
			viewHolder.actionimg4.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.actionimg4.setVisibility(View.VISIBLE);
		}

		if(bean.volume.equals("0"))
		{
			viewHolder.actionimg3.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.actionimg3.setVisibility(View.VISIBLE);
		}

		if(bean.packages.equals("0"))
		{
			viewHolder.actionimg2.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.actionimg2.setVisibility(View.VISIBLE);
		}

		if(bean.favourable.equals("0"))
		{
			viewHolder.actionimg1.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.actionimg1.setVisibility(View.VISIBLE);
		}
		// A guest uid of "0" shows shop_price untrimmed and hides the market price.
		if(uid.equals("0"))
		{
			viewHolder.gridItemShopprice.setText(bean.shop_price);//店铺价格
			// The one-argument setTextSize takes scaled pixels, so this is 10sp.
			viewHolder.gridItemShopprice.setTextSize(10);
			viewHolder.gridItemMarketprice.setVisibility(View.GONE);	
		}
		else
		{
			if(bean.promote_price.equals(""))
			{
				String price=bean.shop_price;
				// This drops the final character, so a 6-character price keeps its first 5;
				// shop_price must be non-empty here, since substring with an end of -1 throws.
				price=price.substring(0, price.length()-1);
				viewHolder.gridItemShopprice.setText(price);//店铺价格
				viewHolder.actionimg.setVisibility(View.GONE);
			}
			else
			{
				String price=bean.promote_price;
				price=price.substring(0, price.length()-1);
				viewHolder.gridItemShopprice.setText(price);//优惠价格	
				viewHolder.actionimg.setVisibility(View.VISIBLE);
			}
			// Both price views are made visible again because a guest rendering may have hidden
			// the market price on this recycled cell.
			viewHolder.gridItemShopprice.setVisibility(View.VISIBLE);
			viewHolder.gridItemMarketprice.setVisibility(View.VISIBLE);
			String marketPrice=bean.market_price;
			// The market price shows "0元" when the bean value is empty; otherwise it is trimmed by
			// one character like the other prices.
			viewHolder.gridItemMarketprice.setText("0元");
			if(!marketPrice.equals(""))
			{
				marketPrice=marketPrice.substring(0, marketPrice.length()-1);
				viewHolder.gridItemMarketprice.setText(marketPrice);//市场价格
			}
			// OR-ing keeps the paint's existing flags and adds strike-through.
			viewHolder.gridItemMarketprice.getPaint().setFlags(viewHolder.gridItemMarketprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
		}
		return convertView;
	}

	/**
	 * Holds the cached child views of one griditem cell; it is stored as that cell's tag.
	 */
	static class ViewHolder 
	{
		public ImageView gridItemImage,actionimg,actionimg1,actionimg2,actionimg3,actionimg4;
		public TextView gridItemName,gridItemShopprice,gridItemMarketprice;
	}
}
