/*
 * Builds the category screen as a list of titled sections, each holding a grid of subcategories.
 * The outer adapter binds each bean's type name to the section title and gives its grid a fresh
 * inner CateAgoods adapter over that bean's list of maps. Tapping a grid cell clears the stored
 * brand and search keys in the "User" shared preferences, stores the chosen type id as classId,
 * and opens Classificationgoods with the id as the "id" extra. The inner adapter reads
 * goodsTypeImgUrl and goodsTypeName from each map and loads the image asynchronously through
 * ImageUtil.
 */
package com.ht.xiaoshile.page.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.ImageLoaderImg;
import com.ht.xiaoshile.httpdate.ImageUtil;
import com.ht.xiaoshile.page.Bean.ClassificationcontentBean2a;
import com.ht.xiaoshile.page.Classificationgoods;
import com.ht.xiaoshile.page.CustomGridView;

import java.util.List;
import java.util.Map;

/**
 * 分类二级列表适配器
 */
public class ClassificationcontentAdapter extends BaseAdapter {
	CateAgoods cateAgoods;
	private Context mContext;
	private List<ClassificationcontentBean2a> mlist;
	private LayoutInflater mInflater;
	private SharedPreferences sp;
	private SharedPreferences.Editor edit;

	public ClassificationcontentAdapter(Context context,
			List<ClassificationcontentBean2a> list) {
		mInflater = LayoutInflater.from(context);
		mlist = list;
		mContext = context;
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
		// Copied into a final local because the click callback's own position parameter names the
		// grid cell, while rowPosition names the section row.
		final int rowPosition = position;
		// The preferences and editor are fetched again on every bind, and the click handler reads
		// the edit field at the moment it fires.
		sp = mContext.getSharedPreferences("User", Context.MODE_PRIVATE);
		edit = sp.edit();
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.classtentitem, null);
			viewHolder.class_title = (TextView) convertView
					.findViewById(R.id.class_title);
			viewHolder.class_grid = (CustomGridView) convertView
					.findViewById(R.id.class_grid);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ClassificationcontentBean2a bean = mlist.get(position);

		String catename = bean.goodsTypeName;
		viewHolder.class_title.setText(catename);
		// A new adapter and listener are attached on each bind, so a recycled section row always
		// shows the current bean's subcategories.
		viewHolder.class_grid.setAdapter(new CateAgoods(mContext, bean.goodsTypeList));

		viewHolder.class_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The brand and search keys are cleared so that no earlier selection stays stored
				// alongside the new classId. The first commit writes the removals before classId
				// is written and committed separately.
				edit.remove("brand_id");
				edit.remove("brand_name");
				edit.remove("searchName");
				edit.commit();
				Intent in = new Intent();
				// goodsTypeId is read with toString, so a map missing that key throws
				// NullPointerException on tap.
				String sid = mlist.get(rowPosition).goodsTypeList.get(position)
						.get("goodsTypeId").toString();
				in.putExtra("id", sid);
				edit.putString("classId", sid);
				edit.commit();
				in.setClass(mContext, Classificationgoods.class);
				mContext.startActivity(in);
			}
		});

		return convertView;
	}

	/**
	 * Shared by both adapters: the outer one uses the title and grid fields, and the inner
	 * CateAgoods uses the image and text fields.
	 */
	static class ViewHolder {
		public TextView class_title;
		public CustomGridView class_grid;
		public ImageView clagrid_img;
		public TextView clagrid_text;
	}

	private class CateAgoods extends BaseAdapter {
		private Context nContext;
		private List<Map<String, Object>> nlist;
		private LayoutInflater nInflater;

		public CateAgoods(Context context, List<Map<String, Object>> list) {
			nInflater = LayoutInflater.from(context);
			nlist = list;
			nContext = context;
		}

		@Override
		public int getCount() {
			// A null list throws NullPointerException, which is caught and reported as zero cells,
			// so a bean without subcategories gives an empty grid.
			int a = 0;
			try {
				a = nlist.size();
			} catch (NullPointerException e) {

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

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = nInflater.inflate(
						R.layout.classtentitem_item, null);
				viewHolder.clagrid_img = (ImageView) convertView
						.findViewById(R.id.clagrid_img);
				viewHolder.clagrid_text = (TextView) convertView
						.findViewById(R.id.clagrid_text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final Map<String, Object> bean = nlist.get(position);

			// goodsTypeImgUrl is a relative path joined to the web site base, and a missing key
			// throws NullPointerException.
			String url = AddressData.URLheadInfo
					+ bean.get("goodsTypeImgUrl").toString();
			viewHolder.clagrid_img.setTag(url);
			final ViewGroup.LayoutParams params = viewHolder.clagrid_img.getLayoutParams();
			// A load is requested only when the view's layout params have a nonzero width and
			// height, and those sizes are passed to the loader as the target size.
			if (params.width != 0 && params.height != 0 && url != null) {
				viewHolder.clagrid_img.setTag(url);
				final ViewHolder holder = viewHolder;
				ImageUtil.img.imgBitmap(viewHolder.clagrid_img, url, params.width,
						params.height, new ImageLoaderImg.imageInterface() {

							@Override
							public void imageload(Bitmap bitmap) {
								if (bitmap != null) {
									holder.clagrid_img.setImageBitmap(bitmap);
								} else {
									holder.clagrid_img
											.setImageResource(R.drawable.ic_launcher2);
								}
							}
						});
			}

			// As with the image path, a missing goodsTypeName key throws NullPointerException.
			viewHolder.clagrid_text
					.setText(bean.get("goodsTypeName").toString());

			return convertView;
		}

	}

}
