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
import com.ht.xiaoshile.page.Bean.ReturngoodsActivityBean;

import java.util.List;

/**
 * Lists ReturngoodsActivityBean records. Row views are inflated once and reused through the
 * ViewHolder tag.
 */
public class ReturngoodsActivityAdapter extends BaseAdapter {
	private List<ReturngoodsActivityBean> mlist;// 数据源
	private LayoutInflater mInflater;

	public ReturngoodsActivityAdapter(Context context,List<ReturngoodsActivityBean> list) {
		mInflater = LayoutInflater.from(context);
		mlist = list;
	}
	/**
	 * Swaps in the caller's list as is, without copying it, and refreshes.
	 */
	public void onDateChange(List<ReturngoodsActivityBean> list){
		mlist = list;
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
		// Ids are positions and are not stable across onDateChange.
		return position;
	}

	@SuppressLint({ "InflateParams", "ViewHolder" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.uc_returngoods_list,
					null);
			holder.goods_name = (TextView) convertView.findViewById(R.id.uc_returngoods_tv1);
			holder.time = (TextView) convertView.findViewById(R.id.uc_returngoods_tv2);
			holder.return_status = (TextView) convertView.findViewById(R.id.uc_returngoods_tv3);
			holder.goods_thumb = (ImageView) convertView.findViewById(R.id.uc_returngoods_iv);
			holder.return_content = (TextView) convertView.findViewById(R.id.uc_returngoods_tv5);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		ReturngoodsActivityBean bean = mlist.get(position);
		// goods_thumb must be non-null at this point. The literal text "null" skips loading, clears
		// the image and sets ic_launcher as the background instead.
		if(!bean.goods_thumb.equals("null")){
			String goods_thumb = bean.goods_thumb;
			holder.goods_thumb.setTag(goods_thumb);
			ViewGroup.LayoutParams params = holder.goods_thumb.getLayoutParams();
			// Width and height are the target size passed to the loader, so a zero in either one
			// skips the load.
			if (params.width != 0 && params.height != 0 && goods_thumb != null) {
				holder.goods_thumb.setTag(goods_thumb);
				final ViewHolder holders = holder;
				ImageUtil.img.imgBitmap(holder.goods_thumb, goods_thumb, params.width,
						params.height, new ImageLoaderImg.imageInterface() {
							@Override
							public void imageload(Bitmap bitmap) {
								// A null bitmap from the loader shows ic_launcher.
								if (bitmap != null) {
									holders.goods_thumb.setImageBitmap(bitmap);
								} else {
									holders.goods_thumb.setImageResource(R.drawable.ic_launcher);
								}

							}
						});
			}
		}else{
			holder.goods_thumb.setImageBitmap(null);
			holder.goods_thumb.setBackgroundResource(R.drawable.ic_launcher);
		}
		holder.goods_name.setText(bean.goods_name);//商品名
		holder.time.setText(bean.time);//时间
		holder.return_status.setText(bean.return_status);//返回状态
		holder.return_content.setText(bean.return_content);//内容
		return convertView;
	}

	static class ViewHolder {
        public TextView goods_name;
        public TextView time;
        public ImageView goods_thumb;
        public TextView return_status;
        public TextView return_sn;
        public TextView return_content;
    }

}
