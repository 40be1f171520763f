/*
 * Lists the goods of one paid order in uc_paidinfoitem rows, with a return button per item. The
 * order-level strings passed to the constructor apply to every row. They decide whether the button
 * shows and are copied into the Intent it sends. A tap puts every item of the order into
 * AddressData.slaseList, then starts AfReturnActivity with the order id, date, serial number, the
 * tapped goods_id and afterType as extras. The item list is fixed at construction, since no method
 * replaces it.
 */
package com.ht.xiaoshile.page.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.ImageLoaderImg;
import com.ht.xiaoshile.httpdate.ImageUtil;
import com.ht.xiaoshile.page.Bean.PaidInfoBean;
import com.ht.xiaoshile.page.usercenter.AfReturnActivity;

import java.util.ArrayList;
import java.util.List;

public class PaidInfoAdapter extends BaseAdapter {
private List<PaidInfoBean> mlist;
private LayoutInflater mInflater;
/**
 * Needed to start AfReturnActivity from the row click.
 */
private Context mContext;
/**
 * These order-level strings are shared by all rows. They are read by the return-button condition
 * and the click listener, so each must be non-null.
 */
String orHdId;
String orderdate;
String ordersn;
String orderId;
String order_status;
String sfid;
String afterType;

public PaidInfoAdapter(Context context, List<PaidInfoBean> list,String orHdId,String orderdate,String ordersn,String orderId,String order_status,String sfid,String afterType) {
	mInflater = LayoutInflater.from(context);
	mlist = list;
	mContext=context;
	this.orHdId=orHdId;
	this.orderdate=orderdate;
	this.ordersn=ordersn;
	this.orderId=orderId;
	this.order_status=order_status;
	this.sfid=sfid;
	this.afterType=afterType;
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
	if(convertView == null){
		holder = new ViewHolder();
		convertView = mInflater.inflate(R.layout.uc_paidinfoitem,
				null);
		holder.piImg = (ImageView) convertView.findViewById(R.id.piImg);
		holder.piname = (TextView) convertView.findViewById(R.id.piname);
		holder.piprice = (TextView) convertView.findViewById(R.id.piprice);
		holder.pinum = (TextView) convertView.findViewById(R.id.pinum);
		holder.pisub = (TextView) convertView.findViewById(R.id.pisub);
		holder.pireturn = (TextView) convertView.findViewById(R.id.pireturn);
		holder.pibfll = (LinearLayout) convertView.findViewById(R.id.pibfll);
		holder.piab = (TextView) convertView.findViewById(R.id.piab);
		holder.piaf = (TextView) convertView.findViewById(R.id.piaf);
		convertView.setTag(holder);
	}else{
		holder = (ViewHolder)convertView.getTag();
	}
	final PaidInfoBean bean = mlist.get(position);
	// The placeholder is set first so a recycled row does not show the previous item's picture
	// while the new one loads.
	holder.piImg.setImageResource(R.drawable.ic_launcher);
	String url=bean.goods_thumb;
	ViewGroup.LayoutParams param=holder.piImg.getLayoutParams();
	// goods_thumb must be non-null here. An empty URL or a zero layout width skips loading and
	// keeps the placeholder, and the height is passed on unchecked.
	if (param.width != 0 && !url.equals("")) {
		holder.piImg.setTag(url);
		final ViewHolder holders = holder;
		ImageUtil.img.imgBitmap(holder.piImg, url, param.width, param.height, new ImageLoaderImg.imageInterface() {
			@Override
			public void imageload(Bitmap bitmap) {
				if (bitmap != null) {
					holders.piImg.setImageBitmap(bitmap);
				}
				else {
					holders.piImg.setImageResource(R.drawable.ic_launcher);
				}
			}
		});
	}
	holder.piname.setText(bean.goods_name);//名称
	holder.piprice.setText(bean.goods_price);//价格
	holder.pinum.setText(bean.goods_number);//数量
	holder.pisub.setText(bean.subtotal);//小计
	// field_id must be non-null. An empty value hides pibfll; otherwise its two texts show
	// brand_name and field_id.
	if(bean.field_id.equals("")){//查看bf_name
		holder.pibfll.setVisibility(View.GONE);
	}else{
		holder.pibfll.setVisibility(View.VISIBLE);
		holder.piab.setText(bean.brand_name);
		holder.piaf.setText(bean.field_id);
	}
	
	// The button is made visible only when orHdId is "5", sfid is "0", and order_status is neither
	// "退货处理中" nor "退货成功".
	if(orHdId.equals("5")&&!order_status.equals("退货处理中")&&!order_status.equals("退货成功")&&sfid.equals("0")){
		holder.pireturn.setVisibility(View.VISIBLE);
	}
	// A new listener is attached on every bind and replaces the one from the row's previous item,
	// so the captured bean always matches the row as currently shown.
	holder.pireturn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.putExtra("orderId", orderId);
			intent.putExtra("orderDate", orderdate);
			intent.putExtra("orderSn", ordersn);
			intent.putExtra("goodsId", bean.goods_id);
			intent.putExtra("afterType", afterType);
			// The static field gets a fresh list filled with all items of this order, not just the
			// tapped one, before the activity starts.
			AddressData.slaseList = new ArrayList<PaidInfoBean>();
			AddressData.slaseList.clear();
			AddressData.slaseList.addAll(mlist);
			intent.setClass(mContext, AfReturnActivity.class);
			mContext.startActivity(intent);
		}
	});
	return convertView;
}
static class ViewHolder {
		public TextView pisub;
		public TextView piab;
		public TextView piaf;
		public TextView pireturn;
		public LinearLayout pibfll;
		public TextView piname;
		public TextView piprice;
		public TextView pinum;
        public ImageView piImg;
    }
}
