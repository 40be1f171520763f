/*
 * Backs a grid of goods from HisGoodsBean items on the shop_griditem layout, with the
 * recycle-and-tag ViewHolder pattern, and loads bean.thumb through ImageLoaderUtil. A uid of "0"
 * gives sign-in prompts and no agent badge. Any other uid shows the market and profit prices and
 * lets isapplyagency, is_on_price, isagency and isverifystatus choose the badge and which prices
 * appear. The apply badge calls HomePageActivity.instance.agentSumbit with "ShoppingCartActivity"
 * as its source string. OnChage replaces the list and the uid together and redraws.
 */
package com.ht.xiaoshile.page.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.Bean.HisGoodsBean;
import com.ht.xiaoshile.page.HomePageActivity;
import com.ht.xiaoshile.page.slideshow.ImageLoaderUtil;

import java.util.List;

public class HisGoodsAdapter  extends BaseAdapter{
	/** 上下文 **/
	private Context mContext;
	/** 布局管理器 **/
	private LayoutInflater mInflater;
	/** 数据列表 **/
	private List<HisGoodsBean> mlist;
	/** 用户标示 **/
	private String uid;

	/**
	 * Only the caller's list reference is kept, and the list and uid must be non-null because
	 * getCount and getView dereference them.
	 */
	public HisGoodsAdapter(Context context,List<HisGoodsBean> list, String uid) {
		this.mInflater = LayoutInflater.from(context);
		this.mlist = list;
		this.mContext = context;
		this.uid = uid;
	}

	/** 数据源变换 **/
	public void OnChage(List<HisGoodsBean> list, String uid) {
		// Both values are replaced before notifyDataSetChanged, so the redraw applies the new uid
		// to every visible row.
		this.mlist = list;
		this.uid = uid;
		notifyDataSetChanged();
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
		// The position doubles as the id, so ids shift whenever the list is replaced.
		return position;
	}

	@SuppressLint({ "InflateParams", "ViewHolder" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// The holder is built only for a freshly inflated cell; a recycled cell returns it from
		// its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.shop_griditem, null);
			viewHolder.gridItemImage = (ImageView) convertView.findViewById(R.id.shop_gridItemImage);
			viewHolder.shop_dl = (ImageView) convertView.findViewById(R.id.shop_dl);
			viewHolder.gridItemName = (TextView) convertView.findViewById(R.id.shop_gridItemName);
			viewHolder.gridItemShopprice = (TextView) convertView.findViewById(R.id.shop_gridItemShopprice);
			viewHolder.gridItemMarketprice = (TextView) convertView.findViewById(R.id.shop_gridItemMarketprice);
			viewHolder.shop_suggested_price = (TextView) convertView.findViewById(R.id.shop_suggested_price);
			viewHolder.shop_profit_price=(TextView)convertView.findViewById(R.id.shop_profit_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// This is final because the apply-badge click listener captures it.
		final HisGoodsBean bean=mlist.get(position);
		String image = bean.thumb;
		viewHolder.gridItemImage.setTag(image);
		//加载图片
		ImageLoaderUtil.getImage(mContext, viewHolder.gridItemImage, image, R.drawable.ic_launcher, R.drawable.ic_launcher, 0, 0);
		//名字
		viewHolder.gridItemName.setText(bean.name);
		// A guest uid of "0" fills every price with a sign-in prompt and hides the badge.
		if (uid.equals("0"))
		{
			//代理价登录后查看
			viewHolder.gridItemShopprice.setText("代理价登录后查看");
			viewHolder.shop_suggested_price.setText("建议售价:登录后查看");
			//市场采购价
			viewHolder.gridItemMarketprice.setText("市场采购价:登录后查看");
			viewHolder.shop_profit_price.setText("登录后查看");
			viewHolder.shop_dl.setVisibility(View.GONE);
		}
		else
		{	
			// The badge is shown again because a recycled guest cell left it hidden.
			viewHolder.shop_dl.setVisibility(View.VISIBLE);
			//市场采价
			viewHolder.gridItemMarketprice.setText("市场采购价:"+bean.market_price);
			//利润
			viewHolder.shop_profit_price.setText(bean.profit_price);
			// When isapplyagency is "0", the apply badge submits this goods' id and supplier_id;
			// otherwise it shows agent_sq_y.
			if (bean.isapplyagency.equals("0")) {// 代理商申请
				viewHolder.shop_dl.setBackgroundResource(R.drawable.agent_sq);
				viewHolder.shop_dl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HomePageActivity.instance.agentSumbit("ShoppingCartActivity", bean.id, null, "0", bean.supplier_id);
					}
				});
			} else {
				viewHolder.shop_dl.setBackgroundResource(R.drawable.agent_sq_y);
				// 复用的视图不保留其他商品的申请点击
				viewHolder.shop_dl.setOnClickListener(null);
			}
			//用户是否可以购买
			if (bean.is_on_price .equals("0")) {
				// With isagency "0", the outcome depends on isverifystatus; any other value shows
				// agent_y together with the prices.
				if (bean.isagency .equals("0")) {
					if (bean.isverifystatus.equals("0")) {// 0未提交签约								
						//我的代理价格
					viewHolder.gridItemShopprice.setText("代理价签约后查看");
					viewHolder.shop_suggested_price.setText("建议售价:签约后查看");
				} else {
					// After a signing is submitted, the badge switches to agent_examin and the
					// prices are shown.
					viewHolder.shop_dl.setBackgroundResource(R.drawable.agent_examin);
					
						// An empty promote_price falls back to shop_price: "" with shop_price "50"
						// shows "50".
						if (bean.promote_price .equals("")) {
							//我的代理价格
							viewHolder.gridItemShopprice.setText(bean.shop_price);
						} else {
							viewHolder.gridItemShopprice.setText(bean.promote_price);
						}
						viewHolder.shop_suggested_price.setText("建议售价:"+bean.suggested_price);
					}
				} else {
					viewHolder.shop_dl.setBackgroundResource(R.drawable.agent_y);
						
						if (bean.promote_price .equals("")) {
							//我的代理价格
							viewHolder.gridItemShopprice.setText(bean.shop_price);
						} else {
							viewHolder.gridItemShopprice.setText(bean.promote_price);
						}
						viewHolder.shop_suggested_price.setText("建议售价:"+bean.suggested_price);
					}
			}
			else
			{
				// 用户不可购买
					if (bean.promote_price .equals("")) {
						//我的代理价格
						viewHolder.gridItemShopprice.setText(bean.shop_price);
					} else {
						// Goods the user cannot buy still show a price and a suggested price, and
						// the badge chosen above is kept.
						viewHolder.gridItemShopprice.setText(bean.promote_price);
					}
					viewHolder.shop_suggested_price.setText("建议售价:"+bean.suggested_price);
				}	
		}
		return convertView;
	}

	/**
	 * Holds only the seven views this adapter fills; no promotion icons are bound here.
	 */
	static class ViewHolder {
		public ImageView gridItemImage, shop_dl;
		public TextView gridItemName, gridItemShopprice, gridItemMarketprice,shop_suggested_price, shop_profit_price ;
	}
}
