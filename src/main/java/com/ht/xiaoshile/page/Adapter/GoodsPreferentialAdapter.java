/*
 * Backs a grid of discounted goods. getView inflates a shop_griditem cell only when no recycled
 * cell is given, caches its child views in a ViewHolder stored as the cell's tag, and then fills
 * them from the GoodsPreferentialBean at that position. The uid field chooses between two
 * renderings: a guest one, where every price reads as a sign-in prompt, and a member one, where
 * flag strings on the bean pick the agent badge, its click action and which prices show. The
 * promotion icons and the discount icon are set for every row whatever the uid. setChanges swaps
 * the list and the uid together and redraws.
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
import com.ht.xiaoshile.page.Bean.GoodsPreferentialBean;
import com.ht.xiaoshile.page.HomePageActivity;
import com.ht.xiaoshile.page.slideshow.ImageLoaderUtil;

import java.util.List;

public class GoodsPreferentialAdapter extends BaseAdapter{
	/** 上下文 **/
	private Context mContext;
	/** 布局管理器 **/
	private LayoutInflater mInflater;
	/** 数据列表 **/
	private List<GoodsPreferentialBean> mlist;
	/** 用户标示 **/
	private String uid;

	/**
	 * Only the caller's list reference is kept, so the adapter reads its current contents on each
	 * getCount and getView; the list and uid must be non-null because both methods dereference
	 * them.
	 */
	public GoodsPreferentialAdapter(Context context,List<GoodsPreferentialBean> list, String uid) {
		mInflater = LayoutInflater.from(context);
		mlist = list;
		mContext = context;
		this.uid = uid;
	}
	
	/** 数据源变换 **/
	public void setChanges(List<GoodsPreferentialBean> list, String uid) {
		mlist = list;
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
		// The position doubles as the id, so an id does not follow its goods when the list is
		// replaced.
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// A null convertView means there is no recycled cell; the holder is built once here, so
		// later reuse of the cell skips every findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.shop_griditem, null);
			viewHolder.gridItemImage = (ImageView) convertView .findViewById(R.id.shop_gridItemImage);
			viewHolder.shop_dl = (ImageView) convertView .findViewById(R.id.shop_dl);
			viewHolder.actionimg = (ImageView) convertView .findViewById(R.id.actionimg);
			viewHolder.actionimg1 = (ImageView) convertView .findViewById(R.id.actionimg1);
			viewHolder.actionimg2 = (ImageView) convertView .findViewById(R.id.actionimg2);
			viewHolder.actionimg3 = (ImageView) convertView .findViewById(R.id.actionimg3);
			viewHolder.actionimg4 = (ImageView) convertView .findViewById(R.id.actionimg4);
			viewHolder.gridItemName = (TextView) convertView .findViewById(R.id.shop_gridItemName);
			viewHolder.gridItemShopprice = (TextView) convertView .findViewById(R.id.shop_gridItemShopprice);
			viewHolder.gridItemMarketprice = (TextView) convertView .findViewById(R.id.shop_gridItemMarketprice);
			viewHolder.shop_suggested_price =(TextView) convertView. findViewById(R.id.shop_suggested_price);
			viewHolder.shop_profit_price =(TextView) convertView .findViewById(R.id.shop_profit_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// This is final because the apply-badge click listener captures it to read the goods id
		// and supplier id.
		final GoodsPreferentialBean goodsPreferentialBean = mlist.get(position);
		String image = goodsPreferentialBean.image;
		viewHolder.gridItemImage.setTag(image);
		// 加载图片
		ImageLoaderUtil.getImage(mContext, viewHolder.gridItemImage, image, R.drawable.ic_launcher, R.drawable.ic_launcher, 0, 0);
		// 名字
		viewHolder.gridItemName.setText(goodsPreferentialBean.name);
		// The badge is hidden first so that a recycled member cell cannot show it in a guest row;
		// the member branch turns it back on.
		viewHolder.shop_dl.setVisibility(View.GONE);
		// A uid of "0" is the guest case: every price field gets a sign-in prompt and no bean
		// price is read.
		if (uid.equals("0")) {
			// 游客代理价
			viewHolder.gridItemShopprice.setText("代理价登录后查看");// 代理价
			viewHolder.shop_suggested_price.setText("建议售价:登录后查看"); //建议售价
			//市场采购价
			viewHolder.gridItemMarketprice.setText("市场采购价:登录后查看");
			viewHolder.shop_profit_price.setText("登录后查看");
		}
		else {
			viewHolder.shop_dl.setVisibility(View.VISIBLE);
			viewHolder.gridItemMarketprice.setText("市场采购价:"+goodsPreferentialBean.market_price);// 市场采购价
			viewHolder.shop_profit_price.setText(goodsPreferentialBean.profit_price); //利润
			
			// When isapplyagency is "0", the apply badge calls
			// HomePageActivity.instance.agentSumbit with "HomePageActivity" and this goods' id and
			// supplier_id; any other value shows agent_sq_y.
			if (goodsPreferentialBean.isapplyagency.equals("0")) // 代理商申请
			{
				viewHolder.shop_dl.setBackgroundResource(R.drawable.agent_sq);
				viewHolder.shop_dl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HomePageActivity.instance .agentSumbit("HomePageActivity",goodsPreferentialBean.id, null, "0",goodsPreferentialBean.supplier_id);					
					}
				});
			} else {
				viewHolder.shop_dl.setBackgroundResource(R.drawable.agent_sq_y);
				// Clearing the listener stops a recycled cell from submitting the application of
				// the goods it showed before.
				viewHolder.shop_dl.setOnClickListener(null);
			}
			
			// With is_on_price "0", isagency "0" and isverifystatus "0", the agent and suggested
			// prices stay behind a signing prompt; a different isverifystatus switches the badge
			// to agent_examin and shows the prices; a different isagency shows agent_y and the
			// prices. Any is_on_price other than "0" shows the prices and keeps the badge set
			// above.
			if (goodsPreferentialBean.is_on_price.equals("0")) // 用户是否可以购买
			{
				if (goodsPreferentialBean.isagency.equals("0")) {
					if (goodsPreferentialBean.isverifystatus.equals("0")) {
						//我的代理价格
						viewHolder.gridItemShopprice.setText("代理价签约后查看");
						viewHolder.shop_suggested_price.setText("建议售价:签约后查看"); // 建议售价
					}
					else {
						viewHolder.shop_dl.setBackgroundResource(R.drawable.agent_examin);
						// An empty promote_price falls back to shop_price: promote_price "" with
						// shop_price "99" shows "99", while promote_price "79" shows "79".
						if (goodsPreferentialBean.promote_price.equals("")) {
							//我的代理价格
							viewHolder.gridItemShopprice.setText(goodsPreferentialBean.shop_price);// 店铺价格
						}
						else {
							viewHolder.gridItemShopprice.setText(goodsPreferentialBean.promote_price);
						}
						viewHolder.shop_suggested_price.setText("建议售价:"+goodsPreferentialBean.suggested_price); //建议售价						
					}

				} else {
					viewHolder.shop_dl.setBackgroundResource(R.drawable.agent_y);
					if (goodsPreferentialBean.promote_price.equals("")) {
						//我的代理价格
						viewHolder.gridItemShopprice.setText(goodsPreferentialBean.shop_price);// 店铺价格
					}
					else {
						viewHolder.gridItemShopprice.setText(goodsPreferentialBean.promote_price);
					}
					viewHolder.shop_suggested_price.setText("建议售价:"+goodsPreferentialBean.suggested_price); //建议售价
					
				}
			}
			// 用户不可购买
			else {
				if (goodsPreferentialBean.promote_price.equals("")) {
					//我的代理价格
					viewHolder.gridItemShopprice.setText(goodsPreferentialBean.shop_price);// 店铺价格
				}
				else {
					viewHolder.gridItemShopprice.setText(goodsPreferentialBean.promote_price);
				}
				viewHolder.shop_suggested_price.setText("建议售价:"+goodsPreferentialBean.suggested_price); //建议售价
				
			}
		}
		
		// Each promotion flag that equals "0" hides its icon, and any other string, including an
		// empty one, shows it; both branches set the visibility, so a recycled cell is always
		// reset.
		if (goodsPreferentialBean.bonus.equals("0")) {
			viewHolder.actionimg4.setVisibility(View.GONE);
		}
		else {
			viewHolder.actionimg4.setVisibility(View.VISIBLE);
		}

		if (goodsPreferentialBean.volume.equals("0")) {
			viewHolder.actionimg3.setVisibility(View.GONE);
		}
		else {
			viewHolder.actionimg3.setVisibility(View.VISIBLE);
		}

		if (goodsPreferentialBean.packages.equals("0")) {
			viewHolder.actionimg2.setVisibility(View.GONE);
		}
		else {
			viewHolder.actionimg2.setVisibility(View.VISIBLE);
		}

		if (goodsPreferentialBean.favourable.equals("0")) {
			viewHolder.actionimg1.setVisibility(View.GONE);
		}
		else {
			viewHolder.actionimg1.setVisibility(View.VISIBLE);
		}

		// The discount icon uses the same empty-string test on promote_price that chose the
		// displayed price.
		if (goodsPreferentialBean.promote_price.equals("")) {
			viewHolder.actionimg.setVisibility(View.GONE);
		} else {
			viewHolder.actionimg.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Holds the cached child views of one shop_griditem cell; it is stored as that cell's tag.
	 */
	static class ViewHolder 
	{
		public ImageView gridItemImage,actionimg, actionimg1, actionimg2, actionimg3, actionimg4, shop_dl;
		public TextView gridItemName, gridItemShopprice, gridItemMarketprice,shop_suggested_price,shop_profit_price;
	}
}
