/*
 * Renders UcAddressBean items as address rows from R.layout.uc_addressitem, reusing rows through a
 * ViewHolder tag. For each row, getView turns the bean's province, city and district codes into
 * display names by scanning the static tables ProviceData.Provice, AddressData.CITIES and
 * DistrictData.District. It then fills the remaining fields straight from the bean and toggles the
 * is_invalid label.
 */
package com.ht.xiaoshile.page.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.DistrictData;
import com.ht.xiaoshile.httpdate.ProviceData;
import com.ht.xiaoshile.page.Bean.UcAddressBean;

import java.util.List;

public class UcAddressAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private List<UcAddressBean> mlist;
	
	public UcAddressAdapter(Context context,List<UcAddressBean> list){
		this.mInflater=LayoutInflater.from(context);
		this.mlist=list;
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.uc_addressitem, null);
			viewHolder.adrTextP=(TextView) convertView.findViewById(R.id.ucadrTextP);
			viewHolder.adrTextC=(TextView) convertView.findViewById(R.id.ucadrTextC);
			viewHolder.adrTextA=(TextView) convertView.findViewById(R.id.ucadrTextA);
			viewHolder.ucadrTextV=(TextView) convertView.findViewById(R.id.ucadrTextV);
			viewHolder.adrTextD=(TextView) convertView.findViewById(R.id.ucadrTextD);
			viewHolder.adrTextName = (TextView) convertView.findViewById(R.id.ucadrTextName);
			viewHolder.adrTextNum=(TextView) convertView.findViewById(R.id.ucadrTextNum);
			viewHolder.is_invalid=(TextView) convertView.findViewById(R.id.is_invalid);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		UcAddressBean bean=mlist.get(position);
		String pName = "";
		String cName = "";
		String dName = "";
		

		// Each table row is read as a name and a code: column 1 is compared with the bean's code
		// and column 0 is taken as the name.
		String provice[][] = ProviceData.Provice;
		String city[][] = AddressData.CITIES;
		String district[][] = DistrictData.District;
		
		int pSize=provice.length;
		
		// The scan runs to the end without a break, so the last matching row wins; with no match
		// the name stays an empty string. For example, a row {"N", "C"} with bean.province "C"
		// gives pName "N". Every getView call repeats all three full scans.
		for(int i=0;i<pSize;i++){
			String code=provice[i][1];
			if(code.equals(bean.province)){
				pName=provice[i][0];
			}
		}
		int cSize=city.length;
		for(int i=0;i<cSize;i++){
			String code=city[i][1];
			if(code.equals(bean.city)){
				cName=city[i][0];
			}
		}
		int dSize=district.length;
		for(int i=0;i<dSize;i++){
			String code=district[i][1];
			if(code.equals(bean.district)){
				dName=district[i][0];
			}
		}
		// Only the exact value "1" shows the label; any other value hides it, which also resets
		// recycled rows.
		if(bean.is_invalid.equals("1")){
			viewHolder.is_invalid.setVisibility(View.VISIBLE);
		}else{
			viewHolder.is_invalid.setVisibility(View.GONE);
		}
		
		
		viewHolder.adrTextP.setText(pName);
		viewHolder.adrTextC.setText(cName);
		viewHolder.adrTextA.setText(dName);
		viewHolder.ucadrTextV.setText(bean.villagesname);
		viewHolder.adrTextD.setText(bean.address);
		viewHolder.adrTextName.setText(bean.consignee);
		viewHolder.adrTextNum.setText(bean.mobile);
		
		return convertView;
	}

	static class ViewHolder{
		public TextView adrTextP;
		public TextView adrTextC;
		public TextView adrTextA;
		public TextView ucadrTextV;
		public TextView adrTextD;
		public TextView adrTextName;
		public TextView adrTextNum;
		public TextView is_invalid;
	}
}
