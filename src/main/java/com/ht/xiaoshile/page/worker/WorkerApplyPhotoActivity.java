/*
 * Screen where a worker applicant fills four photo slots, each with a picture taken by the camera
 * or picked from the gallery, then cropped, shown as a thumbnail and uploaded. Tapping a thumbnail
 * opens a popup with camera, gallery and cancel buttons and records the tapped slot in slot.
 * Tapping one of the two sample rows opens a popup that shows one sample image. onActivityResult
 * sends camera and gallery results through ShopPhotoUpload's crop step, which stores the crop file
 * name in imagePathName, and the crop result calls setBimt to fill the recorded slot. saveRemoves
 * writes or clears the stored names in the "User" preferences, and onDestroy detaches listeners
 * and bitmaps.
 */
package com.ht.xiaoshile.page.worker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.AppClose;
import com.ht.xiaoshile.page.BaseActivity;
import com.ht.xiaoshile.page.applyInto.ShopPhotoUpload;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class WorkerApplyPhotoActivity extends BaseActivity {
	private ImageButton workerApply_backbtn;
	private ImageView workerApply_01;
	private ImageView workerApply_02;
	private ImageView workerApply_03;
	private ImageView workerApply_04;
	private ImageView workerApply_sample1;
	private ImageView workerApply_sample2;
	private LinearLayout workerApply_sample1LL;
	private LinearLayout workerApply_sample2LL;
	private LinearLayout workerApply_returns;
	private LinearLayout workerApply_next;
	/**
	 * File names of the cropped images shown in slots 1 to 4. setBimt sets them and saveRemoves
	 * writes them; each stays null until its slot is filled.
	 */
	private String workerApply_01Name;
	private String workerApply_02Name;
	private String workerApply_03Name;
	private String workerApply_04Name;
	private SharedPreferences sp;
	/**
	 * One editor is created in init and reused, so each saveRemoves call commits through the same
	 * editor.
	 */
	private SharedPreferences.Editor edit;
	private PopupWindow popupWindow;
	private View view;
	private ImageView Rshop_photo_sample01;
	private ImageView Rshop_photo_sample02;
	private TextView apply_Bank_save_close;
	private TextView apply_Bank_save_save;
	/**
	 * The camera file URI from newPhoto is kept across the camera launch, because the code-0
	 * result has to pass it on to the crop step.
	 */
	private Uri photoUri;
	/**
	 * The last file setBimt looked up, which onDestroy passes to FileUtils.deleteDir.
	 */
	private File fileImg;
	/**
	 * Starts empty, so setBimt does nothing until a camera or gallery result has gone through
	 * startPhotoZoom.
	 */
	private String imagePathName ="";
	/**
	 * A single Toast is reused, so repeated notices replace each other instead of queueing.
	 */
	private Toast toast;
	/**
	 * Holds 0 until a thumbnail is tapped, then 1 to 4. setBimt reads it much later, when the crop
	 * result arrives.
	 */
	private int slot;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.workerapplyphoto);
		AppClose.getInstance().addActivity(this);
		init();
	}

	private void init() {
		// The "User" preferences file holds the stored slot names that saveRemoves writes or
		// removes.
		sp = getSharedPreferences("User", MODE_PRIVATE);
		edit = sp.edit();
		workerApply_backbtn = (ImageButton) findViewById(R.id.workerApply_backbtn);
		workerApply_returns = (LinearLayout) findViewById(R.id.workerApply_returns);
		workerApply_next = (LinearLayout) findViewById(R.id.workerApply_next);
		workerApply_01 = (ImageView) findViewById(R.id.workerApply_01);
		workerApply_02 = (ImageView) findViewById(R.id.workerApply_02);
		workerApply_03 = (ImageView) findViewById(R.id.workerApply_03);
		workerApply_04 = (ImageView) findViewById(R.id.workerApply_04);
		workerApply_sample1 = (ImageView) findViewById(R.id.workerApply_sample1);
		workerApply_sample2 = (ImageView) findViewById(R.id.workerApply_sample2);
		workerApply_sample1LL = (LinearLayout) findViewById(R.id.workerApply_sample1LL);
		workerApply_sample2LL = (LinearLayout) findViewById(R.id.workerApply_sample2LL);
		
		workerApply_backbtn.setOnClickListener(listener);
		workerApply_returns.setOnClickListener(listener);
		workerApply_next.setOnClickListener(listener);
		workerApply_01.setOnClickListener(listener);
		workerApply_02.setOnClickListener(listener);
		workerApply_03.setOnClickListener(listener);
		workerApply_04.setOnClickListener(listener);
		workerApply_sample1LL.setOnClickListener(listener);
		workerApply_sample2LL.setOnClickListener(listener);
 	}
	@Override
	public void onBackPressed() {
		finish();
	}
	
	/**
	 * Both back controls finish the screen. Each sample row opens popup mode 1 or 2, and each
	 * thumbnail opens picker mode 4.
	 */
	private OnClickListener listener = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.workerApply_backbtn:
				finish();
				break;
			case R.id.workerApply_returns:
				finish();
				break;
			case R.id.workerApply_sample1LL:
				showWindow(v,1);
				break;
			case R.id.workerApply_sample2LL:
				showWindow(v,2);
				break;
			case R.id.workerApply_next:
				shopPhotoNext();
				break;
			case R.id.workerApply_01:
				// slot is set after the popup opens, but nothing reads it until a crop result
				// comes back, so it is already in place when setBimt runs.
				showWindow(v,4);
				slot =1;
				break;
			case R.id.workerApply_02:
				showWindow(v,4);
				slot =2;
				break;
			case R.id.workerApply_03:
				showWindow(v,4);
				slot =3;
				break;
			case R.id.workerApply_04:
				showWindow(v,4);
				slot =4;
				break;

			default:
				break;
			}

		}
	};
	
	private void shopPhotoNext() {

	}

	//保存或清空
	private void saveRemoves(int type){
		if(type==1){
			edit.putString("workerApply_01", workerApply_01Name);
			edit.putString("workerApply_02", workerApply_02Name);
			edit.putString("workerApply_03", workerApply_03Name);
			edit.putString("workerApply_04", workerApply_04Name);
		}else{
			edit.remove("workerApply_no");
			edit.remove("workerApply_scope");
			edit.remove("workerApply_01");
			edit.remove("workerApply_02");
			edit.remove("workerApply_03");
			edit.remove("workerApply_04");
		}
		// commit writes synchronously, so the stored values are updated before this method
		// returns.
		edit.commit();
	}


	
	//显示弹框
		private void showWindow(final View parent,int i){
			WindowManager wm;
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);  
			if(i == 4){
				//显示对话框
				view = LayoutInflater.from(WorkerApplyPhotoActivity.this).inflate(R.layout.item_popupwindows, null);  
				Button camera = (Button) view.findViewById(R.id.item_popupwindows_camerass);    
				Button Photo = (Button) view.findViewById(R.id.item_popupwindows_Photos);    
				Button cancel = (Button) view.findViewById(R.id.item_popupwindows_cancels);
				//监听
				camera.setOnClickListener(Clistener);    
				Photo.setOnClickListener(Clistener);    
				cancel.setOnClickListener(Clistener);    
			}else{
				//显示对话框
				view= inflater.inflate(R.layout.apply_company_type_popupw, null);  
				LinearLayout apply_popup_ll = (LinearLayout) view.findViewById(R.id.apply_popup_ll);
				LinearLayout ll = (LinearLayout) view.findViewById(R.id.apply_Bank_save_all);
				apply_Bank_save_close = (TextView) view.findViewById(R.id.apply_Bank_save_close);
				apply_Bank_save_save = (TextView) view.findViewById(R.id.apply_Bank_save_save);
				Rshop_photo_sample01 = (ImageView) view.findViewById(R.id.workerApply_photo_sample01);
				Rshop_photo_sample02 = (ImageView) view.findViewById(R.id.workerApply_photo_sample02);
				apply_popup_ll.setVisibility(View.GONE);
				if(i == 1){
					Rshop_photo_sample01.setVisibility(View.VISIBLE);
					Rshop_photo_sample02.setVisibility(View.GONE);
				}
				if(i == 2){
					Rshop_photo_sample01.setVisibility(View.GONE);
					Rshop_photo_sample02.setVisibility(View.VISIBLE);
				}
			}
			wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		    // A new full-screen, focusable popup is created on each call and replaces the field,
		    // so Clistener always dismisses the most recent one.
		    popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
		    		LayoutParams.FILL_PARENT, true);
		    // The picker and the sample view use different animation styles.
		    if(i == 4){
		    	popupWindow.setAnimationStyle(R.style.ApplyShopPhoto);
		    }else{
		    	popupWindow.setAnimationStyle(R.style.ThemeActivity2);
		    }
		    popupWindow.setFocusable(true);
		    popupWindow.setOutsideTouchable(true);
		    // Giving the popup a background drawable lets outside touches and the back key dismiss
		    // it.
		    popupWindow.setBackgroundDrawable(new BitmapDrawable());
		    view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);  
		    int measuredWidth = view.getMeasuredWidth();
			int measuredHeight = view.getMeasuredHeight();

			//0: 距离左边多少, 1:距离头部多少
			int[] location = new int[2];  
		    parent.getLocationOnScreen(location);  
		    // The popup is placed at the tapped view's screen position, moved down by the height
		    // of workerApply_sample1 whichever view was tapped. For example, a view at (40, 300)
		    // with a sample height of 120 gives an origin of (40, 420).
		    popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1]+workerApply_sample1.getHeight());  
		   
		}
	
	//点击之后的监听
	private OnClickListener Clistener = new OnClickListener() {
		
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.item_popupwindows_camerass:
				// The returned URI is where the camera writes its picture. The camera result
				// arrives as request code 0.
				photoUri = new ShopPhotoUpload(WorkerApplyPhotoActivity.this).newPhoto();
				popupWindow.dismiss();
				break;
			case R.id.item_popupwindows_Photos:
				// The gallery result arrives as request code 1, carrying the chosen URI in the
				// intent data.
				new ShopPhotoUpload(WorkerApplyPhotoActivity.this).photo();
				popupWindow.dismiss();
				break;
				
			case R.id.item_popupwindows_cancels:
				popupWindow.dismiss();
				break;

			default:
				break;
			}

		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 0 returns from the camera, 1 from the gallery picker and 2 from the crop
		// step. A result other than RESULT_OK leaves the current state
		// untouched.
		switch (requestCode) {
		case 0:
			Log.v("shopPhoto", "店铺logo 拍照"+"-"+resultCode);
			if (resultCode != RESULT_OK) {
				return;
			}
			// startPhotoZoom starts cropping and returns the output file name. The crop result
			// comes back as request code 2.
			imagePathName = new ShopPhotoUpload(WorkerApplyPhotoActivity.this).startPhotoZoom(photoUri);
			break;

		case 1:
			Log.v("shopPhoto", "店铺logo 选择照片"+"-");
        	// 没有选择照片
			if (resultCode != RESULT_OK || data == null) {
				return;
			}
			Uri uri = data.getData();
			
			if(uri == null ){
				return;
			}
			// The gallery URI goes through the same crop step as a camera photo.
			imagePathName = new ShopPhotoUpload(WorkerApplyPhotoActivity.this).startPhotoZoom(uri);
			break;
			
		case 2:
			Log.v("shopPhoto", "店铺logo 剪切后"+"-"+resultCode);
			if (resultCode != RESULT_OK ) {
				return;
			}
			if (data == null) {
				return;
			}
			// The null check only gates this call. setBimt reads the cropped image from the file
			// on disk, not from the intent.
			setBimt();
			break;
			default:break;
		}
	}
	
	/**
	 * Loads the last cropped file into the picked slot (1 to 4), frames it to 150 by 150
	 * and uploads it. If slot is still 0, no slot is updated. An empty imagePathName does nothing,
	 * and a missing file shows a notice instead.
	 */
	private void setBimt(){
		try {
				// The cropped files live under this fixed folder on external storage, joined with
				// imagePathName.
				String imageDir = Environment.getExternalStorageDirectory() + "/Android/data/com.ht.xiaoshile/htdzmImg/";
				if(!imagePathName.equals("")){
					fileImg = new File(imageDir+imagePathName);
					if(fileImg.exists()){
						FileInputStream in = new FileInputStream(imageDir + imagePathName);
						// The stream is closed right after decoding, before framing. An
						// IOException from opening or closing it skips the slot update.
						Bitmap bitmap = BitmapFactory.decodeStream(in);
						in.close();
						// The image is reduced to a 150 by 150 framed bitmap for the thumbnail,
						// while the full file path is what gets uploaded.
						bitmap = ShopPhotoUpload.createFramedPhoto(150, 150, bitmap, 0.0F);
						// Only the branch that matches slot runs: it sets that thumbnail, stores
						// the name and uploads the file.
						if(slot == 1){
							workerApply_01.setImageBitmap(bitmap);
							workerApply_01Name = imagePathName;
							new ShopPhotoUpload(this).photoUpload(imageDir+imagePathName);
						}
						if(slot == 2){
							workerApply_02.setImageBitmap(bitmap);
							workerApply_02Name = imagePathName;
							new ShopPhotoUpload(this).photoUpload(imageDir+imagePathName);
						}
						if(slot == 3){
							workerApply_03.setImageBitmap(bitmap);
							workerApply_03Name = imagePathName;
							new ShopPhotoUpload(this).photoUpload(imageDir+imagePathName);
						}
						if(slot == 4){
							workerApply_04.setImageBitmap(bitmap);
							workerApply_04Name = imagePathName;
							new ShopPhotoUpload(this).photoUpload(imageDir+imagePathName);
							
						}
					}else{
						// The file was expected but is missing, so a notice is shown and every
						// slot is left as it was.
						String text ="提示：保存的照片已清除！";
						if (toast == null) {
							toast = Toast.makeText(this, text, Toast.LENGTH_LONG); 
						} else {
							toast.setText(text);
							toast.setDuration(Toast.LENGTH_LONG);
						}
						toast.show();
					}
				}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// The content view is swapped before the fields below are cleared.
		setContentView(R.layout.a);
		// The last looked-up file is handed to FileUtils.deleteDir only while external storage is
		// mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			//删除临时文件
			if(fileImg!=null){
				FileUtils.deleteDir(fileImg);
			}
		}
		if(apply_Bank_save_close!=null){
			apply_Bank_save_close.setOnClickListener(null);
			apply_Bank_save_close=null;
		}
		if(apply_Bank_save_save!=null){
			apply_Bank_save_save.setOnClickListener(null);
			apply_Bank_save_save=null;
		}
		if(Rshop_photo_sample01!=null){
			// The sample views from the last popup are cleared too, because they are fields kept
			// from showWindow.
			Rshop_photo_sample01.setBackgroundDrawable(null);
			Rshop_photo_sample01.setVisibility(View.VISIBLE);
			Rshop_photo_sample01=null;
		}
		if(Rshop_photo_sample02!=null){
			Rshop_photo_sample02.setBackgroundDrawable(null);
			Rshop_photo_sample02.setVisibility(View.VISIBLE);
			Rshop_photo_sample02=null;
		}
		if(popupWindow!=null){
			popupWindow.setBackgroundDrawable(null);
			popupWindow=null;
		}
		
		if(workerApply_backbtn!=null){
			workerApply_backbtn.setImageBitmap(null);
			workerApply_backbtn.setOnClickListener(null);
			workerApply_backbtn = null;
		}
	
	    if(workerApply_01 != null){
	    	workerApply_01.setImageBitmap(null);
	    	workerApply_01.setOnClickListener(null); 
			workerApply_01 = null;
	    }
		if(workerApply_02 != null){
			workerApply_02.setImageBitmap(null);
			workerApply_02.setOnClickListener(null);
			workerApply_02 = null;
		}
	    if(workerApply_03 != null){
	    	workerApply_03.setImageBitmap(null);
	    	workerApply_03.setOnClickListener(null); 
	    	workerApply_03 = null;
	    }
		if(workerApply_04 != null){
			workerApply_04.setImageBitmap(null);
			workerApply_04.setOnClickListener(null);
			workerApply_04 = null;
		}
		// The sample row and its image are cleared together, under the row's null check only.
		if(workerApply_sample1LL!= null){
			workerApply_sample1LL.setOnClickListener(null);
			workerApply_sample1.setImageBitmap(null);
			workerApply_sample1LL = null;
			workerApply_sample1 = null;
		}
        if(workerApply_sample2LL!= null){
        	workerApply_sample2LL.setOnClickListener(null);
			workerApply_sample2.setImageBitmap(null);
			workerApply_sample2LL = null;
			workerApply_sample2 = null;
		}
        if(workerApply_returns !=null){
        	workerApply_returns.setOnClickListener(null);
        	workerApply_returns =null;
        }
        if(workerApply_next !=null){
        	workerApply_next.setOnClickListener(null);
        	workerApply_next =null;
        }
		// super.onDestroy is called last, after every view reference has been released.
		super.onDestroy();
	}
}
