/*
 * Shows a list of categories in which each row carries the category name, a "more" link and a
 * nested grid of that category's goods. The outer getView binds a row, gives its grid a fresh
 * CateAgoods built from the row's goods maps, and sets two click handlers. The "more" link opens
 * HpMoreActivity with a goods URL for the category, and tapping a goods cell opens
 * ClassificationGoodsCart with that item's id. CateAgoods fills each grid cell with a thumbnail,
 * badges, a chosen price and a struck-through market price. Both adapters share the one ViewHolder
 * class, and each fills only its own fields.
 */
package com.ht.xiaoshile.page.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.ImageLoaderImg;
import com.ht.xiaoshile.httpdate.ImageUtil;
import com.ht.xiaoshile.page.Bean.HpCategoodsBean;
import com.ht.xiaoshile.page.ClassificationGoodsCart;
import com.ht.xiaoshile.page.HpMoreActivity;

import java.util.List;
import java.util.Map;

// 分类商品 适配器

@SuppressLint("InflateParams")
public class HpCateGoodsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<HpCategoodsBean> mlist;
	/**
	 * Replaced on every outer getView call, so it refers only to the most recently bound row's
	 * grid adapter; each grid keeps its own adapter through setAdapter.
	 */
	CateAgoods cateAgoods;
	/**
	 * Passed unchanged into the "more" URL and intent; they are set once here and never updated.
	 */
	private String uid,cityid;
	private Context mContext;

	/**
	 * The list is stored by reference, so the caller's later changes show up after
	 * notifyDataSetChanged.
	 */
	public HpCateGoodsAdapter(Context context, List<HpCategoodsBean> list,
			 String uid,String cityid) {
		mInflater = LayoutInflater.from(context);
		this.mlist = list;
		this.mContext = context;
		this.uid = uid;
		this.cityid=cityid;
	}

	@Override
	public int getCount() {
		// Requires a non-null list; unlike CateAgoods.getCount there is no null guard here.
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list is reordered.
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 自定义视图
		final int rowPosition=position;
		ViewHolder viewHolder;
		// Views are looked up once on inflation and cached in the tag; recycled rows only rebind
		// data.
		if (convertView == null) {
			viewHolder=new ViewHolder();
	        convertView = mInflater.inflate(R.layout.categoods_item, null);
	        viewHolder.catename = (TextView)convertView.findViewById(R.id.catename);
			viewHolder.catemore=(TextView)convertView.findViewById(R.id.catemore);
			// 分类对象里面的 商品展示
			viewHolder.categrid=(GridView)convertView.findViewById(R.id.categrid);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// 获得category对象的数据集合
		HpCategoodsBean bean = mlist.get(position);
		// 分类的对象名称
		String catename = bean.catename;
		viewHolder.catename.setText(catename);

		// 创建grid商品的adapter
		cateAgoods = new CateAgoods(mContext, bean.categoods);
		// A new inner adapter is set on every bind, so a recycled row's grid shows the goods of
		// its new position, not the row it was first built for.
		viewHolder.categrid.setAdapter(cateAgoods);
		///////////////////////////////////////////////分类更多////////////////////////////////////////////////
		viewHolder.catemore.setOnClickListener(new View.OnClickListener() {
			
			// The listener is reset on each bind, and it reads mlist at click time with the
			// captured rowPosition, so it uses whatever entry sits at that index when tapped.
			@Override
			public void onClick(View v) {
				String cateid=mlist.get(rowPosition).cate_id;
				String catename = mlist.get(rowPosition).catename;
				
				// Values are concatenated without URL encoding; with cate_id "5", cityid "2" and
				// uid "9" the result is URLhead +
				// "index.php?c=index&a=get_goods&cat_id=5&cityid=2&uid=9&identity=0".
				String url=AddressData.URLhead+"index.php?c=index&a=get_goods&cat_id="+cateid+"&cityid="+cityid+"&uid="+uid+"&identity=0";
				
				// HpMoreActivity receives the fixed type "cate", the category name as "typet", the
				// built URL as "tyurl" and the uid as "tyuid".
				Intent intent=new Intent();
				intent.putExtra("type","cate");
				intent.putExtra("typet", catename);
				intent.putExtra("tyurl",url);
				intent.putExtra("tyuid",uid);
			    intent.setClass(mContext, HpMoreActivity.class);
			    mContext.startActivity(intent);
			}
		});
		
		//////////////////////////////////////////////进入商品///////////////////////////////
		viewHolder.categrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

					
					// Here position is the tapped grid cell, while rowPosition is the category row captured
					// outside. The goods' "id" entry is sent to ClassificationGoodsCart under the
					// key "id".
					Intent in = new Intent();
					// 得到id
					String gid = mlist.get(rowPosition).categoods.get(position).get("id").toString();
					
					in.putExtra("id", gid);
					in.setClass(mContext, ClassificationGoodsCart.class);
					mContext.startActivity(in);

				
			}
		});
		return convertView;
	}
	
	/////////////分类商品的内部适配器
	private class CateAgoods extends BaseAdapter{
		private LayoutInflater nInflater;
		/**
		 * One category's goods, each map read by key: "id", "thumb", "name", "promote_price",
		 * "shop_price", "market_price", "volume", "packages" and "favourable".
		 */
		private List<Map<String, Object>> nlist;
		private Context nContext;
		
		public CateAgoods(Context context, List<Map<String, Object>> list) {
			nInflater = LayoutInflater.from(context);
			this.nlist = list;
			this.nContext = context;
		}
		@Override
		public int getCount() {
			// A null goods list counts as zero items, so a category without goods gets an empty
			// grid; getView and getItem are then never called.
			int a=0;
			try{
				a = nlist.size();
			}catch(NullPointerException en){
				
			}
			return a;
		}

		@Override
		public Object getItem(int position) {
			return nlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Reuses the outer ViewHolder class but fills only the grid-cell fields; the category
			// fields stay null.
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = nInflater.inflate(R.layout.griditem, null);
				viewHolder.gridItemImage = (ImageView) convertView.findViewById(R.id.gridItemImage);
				viewHolder.actionimg = (ImageView)convertView.findViewById(R.id.actionimg);
				viewHolder.actionimg1 = (ImageView)convertView.findViewById(R.id.actionimg1);
				viewHolder.actionimg2 = (ImageView)convertView.findViewById(R.id.actionimg2);
				viewHolder.actionimg3 = (ImageView)convertView.findViewById(R.id.actionimg3);
				viewHolder.gridItemName = (TextView) convertView.findViewById(R.id.gridItemName);
				viewHolder.gridItemShopprice = (TextView) convertView.findViewById(R.id.gridItemShopprice);
				viewHolder.gridItemMarketprice = (TextView) convertView.findViewById(R.id.gridItemMarketprice);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			

			// 获得list集合中的对象
			Map<String, Object> bean = nlist.get(position);
			// 获得图片的网址
			final String url = bean.get("thumb").toString();

			
			// 得到image的大小
			ViewGroup.LayoutParams params = viewHolder.gridItemImage.getLayoutParams();
			// 设置图片
			if (params.width != 0 && params.height != 0 && url != null) {
				// 替换发生变化的图片
				viewHolder.gridItemImage.setTag(url);
				// The load runs only when neither layout dimension is exactly 0; MATCH_PARENT (-1)
				// and WRAP_CONTENT (-2) are non-zero and pass. The callback writes into the holder
				// captured at request time.
				final ViewHolder holder=viewHolder;
				ImageUtil.img.imgBitmap( viewHolder.gridItemImage, url, params.width, params.height,
						new ImageLoaderImg.imageInterface() {
							public void imageload(Bitmap bitmap) {
								// A null bitmap falls back to the launcher icon instead of leaving
								// the cell blank.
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
			viewHolder.gridItemName.setText(bean.get("name").toString());

			// An empty promote_price means no promotion; every value here is converted with
			// toString, so each key must be present and non-null.
			String promotePrice = bean.get("promote_price").toString();
			
			String volume = bean.get("volume").toString();
			String packages = bean.get("packages").toString();
			String favourable = bean.get("favourable").toString();
			
			// Each flag equal to "0" hides its badge and any other value shows it; both branches
			// set visibility so a recycled cell never keeps the previous item's badges.
			if(volume.equals("0")){
				viewHolder.actionimg3.setVisibility(View.GONE);
			}else{
				viewHolder.actionimg3.setVisibility(View.VISIBLE);
			}
			if(packages.equals("0")){
				viewHolder.actionimg2.setVisibility(View.GONE);
			}else{
				viewHolder.actionimg2.setVisibility(View.VISIBLE);
			}
			if(favourable.equals("0")){
				viewHolder.actionimg1.setVisibility(View.GONE);
			}else{
				viewHolder.actionimg1.setVisibility(View.VISIBLE);
			}
			
			// For example, promote_price "" with shop_price "12.00" shows 12.00 and hides the
			// promotion badge, while promote_price "9.90" shows 9.90 and shows the badge.
			if(promotePrice.equals("")){
				viewHolder.gridItemShopprice.setText(bean.get("shop_price").toString());
				viewHolder.actionimg.setVisibility(View.GONE);
			}else{
				viewHolder.gridItemShopprice.setText(promotePrice);
				viewHolder.actionimg.setVisibility(View.VISIBLE);
			}
			
			viewHolder.gridItemMarketprice.setText(bean.get("market_price").toString());
			// Strikes through the market price, keeping the paint's other flags.
			viewHolder.gridItemMarketprice.getPaint().setFlags(viewHolder.gridItemMarketprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			
			return convertView;
		}
		
	}
	/**
	 * Shared by both adapters: catename, catemore and categrid belong to category rows, and the
	 * rest to goods cells.
	 */
	static class ViewHolder {		
	    public TextView catename;
	    public TextView catemore;
	    public GridView categrid;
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
