/*
 * Collects photos for a display-rack task, uploads each one as it is added, and then submits the
 * uploaded file names to the server. A tap on the grid's last cell opens a popup to take or pick a
 * picture. onActivityResult sends the chosen image to the system crop activity, and the crop
 * result is saved under imgName, added to the grid lists and posted to up.php on a worker thread.
 * The bitmaps bmpo, the name maps cdate and PhotoActivity.bitmap1 are kept in step by index, so
 * adding or deleting must touch all three. The submit button joins the cdate names with commas and
 * posts them either as a new application or as feedback on an existing check, chosen by check_id.
 */
package com.ht.xiaoshile.page.worker;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.AppClose;
import com.ht.xiaoshile.page.BaseActivity;
import com.ht.xiaoshile.page.CustomGridView;
import com.ht.xiaoshile.page.collarTask.CollarTaskDetailsActivity;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkerApplyActivity extends BaseActivity {

	/**
	 * A full-screen popup offering camera, gallery or cancel. The constructor shows it at the
	 * bottom of the parent, so creating an instance is enough to display it.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			// setOutsideTouchable only dismisses the popup on an outside touch when a background
			// drawable is set, so an empty one is supplied.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);

			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view
					.findViewById(R.id.item_popupwindows_camerass);
			Button bt2 = (Button) view
					.findViewById(R.id.item_popupwindows_Photos);
			Button bt3 = (Button) view
					.findViewById(R.id.item_popupwindows_cancels);

			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					photo();
					dismiss();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
					pickIntent.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					// The gallery answer comes back to onActivityResult under RESULT_LOAD_IMAGE,
					// with the chosen image's Uri in data.getData().
					startActivityForResult(pickIntent, RESULT_LOAD_IMAGE);
					dismiss();
				}
			});
			bt3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}
	}

	/**
	 * Request codes for startActivityForResult. They must stay distinct because onActivityResult
	 * switches on them.
	 */
	private static final int RESULT_LOAD_IMAGE = 1;
	private static final int CUT_PHOTO_REQUEST_CODE = 2;
	private static final int WCL_OK = 3;
	private static final int AB_OK = 4;
    private static final int AF_OK = 5;
    private static final int TAKE_PICTURE = 6;
    /**
     * There is one static dialog for the whole class. Each upload replaces it, and the upload
     * runnable dismisses whichever one is current.
     */
    private static ProgressDialog pd;
    /**
     * Only "idcard" and "certificate" lead to a crop branch. On this screen it is only ever set to
     * "certificate", in the grid click handler.
     */
    private static String picType ="";

	private Context mContext;
	private CustomGridView rw_gview3;
	private ImageButton rwback;
	private Button rwtext;
	private String dsid = "";
	String wlresult = "";
	/**
	 * bmp receives idcard crops. bmpo receives certificate crops and backs the grid, one cell per
	 * bitmap.
	 */
	public List<Bitmap> bmp = new ArrayList<Bitmap>();
	public List<Bitmap> bmpo = new ArrayList<Bitmap>();
	/**
	 * When true, the next crop result takes the logo branch, which clears the flag again. On this
	 * screen it is only ever assigned false.
	 */
	Boolean logoFlag = false;
	String imgName = "";

	private String imgUrl = AddressData.URLhead + "up.php";
	private String resultStr = "";
	String logoData = "";
	/**
	 * Each map holds one uploaded file name under "idname". Only cdate is read when submitting.
	 */
	List<Map<String, Object>> idate = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> cdate = new ArrayList<Map<String, Object>>();
	String sfid = "";
	String userId = "";

	private float dp;
    private Uri photoUri;
	/**
	 * check_id comes from the launching intent and is null when that extra is absent. A null value
	 * makes submit call applyPost, otherwise feedBackPost.
	 */
	private String check_id, display_rack_name, supplier_id;

	String subUrl = AddressData.URLhead+"index.php?c=shifu&a=shifu_insert";
	String subUrl1 = AddressData.URLhead+"index.php?c=shifu&a=shifu_review";
	String updateUrl = AddressData.URLhead+"index.php?c=shifu&a=update_shifu&shifu_id";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.collartask_apply);
		AppClose.getInstance().addActivity(this);
		// init must run first, because gridInit and the listener below use the views it looks up.
		init();
		mContext = WorkerApplyActivity.this;
		// Column width in dp, converted to pixels in gridInit. For example, at density 2.0 each
		// column is 160 px.
		dp = 80;

		gridInit();
		rwtext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				StringBuilder strb = new StringBuilder();
				// With no uploaded photos the button does nothing and shows no message.
				if(cdate.size()!=0){
					for (int i = 0; i < cdate.size(); i++) {
						if (i != 0) {
							strb.append(",");
						}
						// For example, two entries give "<name1>.jpg,<name2>.jpg", with no
						// trailing comma.
						strb.append(cdate.get(i).get("idname"));
					}
					if(check_id == null){
						applyPost(strb.toString());
					}else{
						feedBackPost(strb.toString());
					}
				}
			}
		});
	}

	/**
	 * 陈列反馈
	 * 
	 * @param img
	 */
	private void feedBackPost(String img) {
		// Posts the user id, check_id and the comma-joined image names as JSON. An errcode of "0"
		// counts as success and closes the screen.
		String url = AddressData.URLhead+"?c=displayrack&a=upload_xiangce";
		JSONObject object = new JSONObject();
		try {
			object.put("user_id", sp.getString("user_id", ""));
			object.put("check_id", check_id);
			object.put("imgs", img);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		System.out.println("反馈post：" + object);
		// Volley retry policy below: 20 s for the first try and one retry. With a backoff
		// multiplier of 1 the timeout doubles, so the retry waits 40 s.
		JsonObjectRequest mosResult = new JsonObjectRequest(Method.POST, url,
				object, new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject object) {
						System.out.println(object);
						try {
							// org.json getString also returns a numeric 0 as "0". A missing key
							// throws JSONException, which is only printed, so the user sees no
							// message.
							if (object.getString("errcode").equals("0")) {
								Toast.makeText(WorkerApplyActivity.this, "提交成功！",
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(WorkerApplyActivity.this,
										object.getString("errorMessage"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						dismiss();
						Toast.makeText(WorkerApplyActivity.this,
								"网络信号不好哦，商品信息数据加载失败..返回重新加载！",
								Toast.LENGTH_LONG).show();
					}
				});
		// 设置连接超时限制
		mosResult.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
		// 设置tag
		mosResult.setTag("feedBackPost");
		// 添加到请求队列
		Myapplication.getHttpQueues().add(mosResult);
	}

	/**
	 * 任务申请
	 * 
	 * @param img
	 */
	private void applyPost(String img) {
		// Same flow as feedBackPost, but it creates a new application with display_id, supplier,
		// rack name and user name taken from the intent and preferences.
		String url = AddressData.URLhead+"?c=displayrack&a=apply_display";
		JSONObject object = new JSONObject();
		try {
			object.put("user_id", sp.getString("user_id", ""));
			object.put("display_id", dsid);
			object.put("supplier_id", supplier_id);
			object.put("display_rack_name", display_rack_name);
			object.put("user_name", sp.getString("user_Name", ""));
			object.put("imgs", img);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		System.out.println("任务申请post：" + object);
		JsonObjectRequest mosResult = new JsonObjectRequest(Method.POST, url,
				object, new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject object) {
						System.out.println(object);
						try {
							if (object.getString("errcode").equals("0")) {
								// Relies on CollarTaskDetailsActivity having set its static
								// instances, so that screen reloads its data before this one
								// closes.
								CollarTaskDetailsActivity.instances.changeData();
								Toast.makeText(WorkerApplyActivity.this, "提交成功！",
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(WorkerApplyActivity.this,
										object.getString("errorMessage"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						dismiss();
						Toast.makeText(WorkerApplyActivity.this,
								"网络信号不好哦，商品信息数据加载失败..返回重新加载！",
								Toast.LENGTH_LONG).show();
					}
				});
		// 设置连接超时限制
		mosResult.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
		// 设置tag
		mosResult.setTag("applyPost");
		// 添加到请求队列
		Myapplication.getHttpQueues().add(mosResult);
	}

	private void gridInit() {
		// The adapter is rebuilt on every call. Callers run gridInit after each change to bmpo to
		// refresh the grid.
		adaptero = new GridAdaptero(this);
		adaptero.setSelectedPosition(0);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;

		LayoutParams params1 = rw_gview3.getLayoutParams();
		rw_gview3.setLayoutParams(params1);
		// Pixel width is dp × density, for example 80 × 3.0 = 240 px.
		rw_gview3.setColumnWidth((int) (dp * density));
		rw_gview3.setNumColumns(4);
		rw_gview3.setAdapter(adaptero);
		rw_gview3.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// picType is static and decides which crop branch stores the result. It must be set
				// before the picker opens, because the result arrives in a later callback.
				picType = "certificate";
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// A keyboard that was opened explicitly stays shown.
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// getCount adds one cell after the photos, and that cell is the "add" button. With
				// two photos, positions 0 and 1 are photos and position 2 opens the popup.
				if (position == bmpo.size()) {
					String sdcardState = Environment.getExternalStorageState();
					if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
						new PopupWindows(WorkerApplyActivity.this, rw_gview3);
					} else {
						Toast.makeText(getApplicationContext(),
								"sdcard已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
					}

				} else {
					Intent intent = new Intent(WorkerApplyActivity.this,
							PhotoActivity.class);
					// A photo cell opens PhotoActivity with the cell index as "ID".
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
	}

	public class GridAdaptero extends BaseAdapter {
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		private LayoutInflater listContainer;

		private int selectedPosition = -1;

		public GridAdaptero(Context context) {
			listContainer = LayoutInflater.from(context);
		}

		public int getCount() {
			// The extra cell is the add button, so an empty list still shows one cell.
			return (bmpo.size() + 1);
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@SuppressLint({ "InflateParams", "ViewHolder" })
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final int sign = position;
			ViewHoldero holder = null;

			if (convertView == null) {

				holder = new ViewHoldero();
				convertView = listContainer.inflate(
						R.layout.item_published_grida, null);
				holder.imageo = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				holder.bto = (Button) convertView
						.findViewById(R.id.item_grida_bt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHoldero) convertView.getTag();
			}

			// From position 3 onward the image is hidden. With three photos the add cell lands at
			// position 3, so its picture is not shown.
			if (position > 2) {
				holder.imageo.setVisibility(View.GONE);
			}

			if (position == bmpo.size()) {
				holder.imageo.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.ic_add_pic));
				// The add cell has no delete button.
				holder.bto.setVisibility(View.GONE);
			} else {
				holder.imageo.setImageBitmap(bmpo.get(position));

				holder.bto.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// The same index is removed from PhotoActivity.bitmap1, bmpo and cdate to
						// keep them aligned. The bitmap is recycled before removal to free its
						// pixels, then the grid is rebuilt. The server is not told.
						PhotoActivity.bitmap1.remove(sign);

						bmpo.get(sign).recycle();
							bmpo.remove(sign);

						cdate.remove(sign);

						gridInit();
					}
				});
			}
			return convertView;
		}

	}

	/**
	 * Holds the cell's views on the convertView tag, so reused cells skip findViewById.
	 */
	public class ViewHoldero {

		public ImageView imageo;
		public Button bto;

	}

	private GridAdaptero adaptero;
	SharedPreferences pref;

	@SuppressLint("SimpleDateFormat")
	public void photo() {
		try {
			// 启动MediaStore的拍照功能
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 根据系统时间为图片添加一个名字  
            String sdcardState = Environment.getExternalStorageState();
            String sdcardPathDir = Environment.getExternalStorageDirectory().getPath() + "/templmg/";
            File file = null;
            if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {  
                File fileDir = new File(sdcardPathDir);  
                if (!fileDir.exists()) {  
                    fileDir.mkdirs();  
                }  
                file = new File(sdcardPathDir + System.currentTimeMillis() + ".JPEG");  
            }  
            if (file != null) {  
                file.getPath();  
                photoUri = Uri.fromFile(file);  
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);  
                startActivityForResult(openCameraIntent, TAKE_PICTURE);  
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	

	/**
	 * Picker and camera results go to startPhotoZoom. The crop result is framed, saved, added to
	 * the lists and uploaded.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
            // The camera image is read from the saved photoUri, not from data, because it was
            // written to EXTRA_OUTPUT.
            if (resultCode == RESULT_OK) {
                // Every branch starts the same crop. A picType other than the two names listed
                // starts nothing.
                if (logoFlag) {
                    startPhotoZoom(photoUri);
                } else {
                    //裁剪照片
                    if (picType.equals("idcard")) {
                    	startPhotoZoom(photoUri);
                    } else if (picType.equals("certificate")) {
                    	startPhotoZoom(photoUri);
                    }
                }
            }
            break;
		case RESULT_LOAD_IMAGE:
			if (resultCode == RESULT_OK && null != data) {
				Uri selectedImage = data.getData();
				if (selectedImage != null) {
					if (logoFlag) {
						//裁剪照片
						startPhotoZoom(selectedImage);
					} else {
						//裁剪照片
						if (picType.equals("idcard")) {
							startPhotoZoom(selectedImage);
						} else if (picType.equals("certificate")) {
							startPhotoZoom(selectedImage);
						}
					}
				}
			}
			break;
			
		case CUT_PHOTO_REQUEST_CODE:
			if (resultCode == RESULT_OK && null != data) {
				if (logoFlag) {// 头像相关设置代码
					logoFlag = false;
					// The cropped bitmap arrives in the "data" extra because the crop was started
					// with return-data set to true.
					Bitmap photo = data.getExtras().getParcelable("data");
					// This branch runs only when logoFlag is true. It clears the flag first, so
					// the next crop result takes the picType-based path.
					PhotoActivity.bitmap1.add(photo);
					photo = Bimp.createFramedPhoto(160, 160, photo, 0);
					new BitmapDrawable(null, photo);
					// urlpath must be set before the upload thread starts, because the runnable
					// reads the file from it.
					urlpath = FileUtils.saveFile(mContext, imgName + ".jpg",
							photo);
					logoData = imgName + ".jpg";
					pd = ProgressDialog.show(mContext, null, "正在上传图片，请稍候...");
					new Thread(uploadImageRunnable).start();
				} else {
					if (picType.equals("idcard")) {
						Bitmap photo = data.getExtras().getParcelable("data");
						PhotoActivity.bitmap1.add(photo);
						photo = Bimp.createFramedPhoto(160, 160, photo, 0);
						urlpath = FileUtils.saveFile(mContext, imgName + ".jpg",
								photo);
						// The idcard branch fills bmp and idate and does not refresh the grid.
						bmp.add(photo);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("idname", imgName + ".jpg");
						idate.add(map);

						pd = ProgressDialog.show(mContext, null, "正在上传图片，请稍候...");
						new Thread(uploadImageRunnable).start();
					} else if (picType.equals("certificate")) {
						Bitmap photo = data.getExtras().getParcelable("data");
						PhotoActivity.bitmap1.add(photo);
						photo = Bimp.createFramedPhoto(160, 160, photo, 0);
						urlpath = FileUtils.saveFile(mContext, imgName + ".jpg",
								photo);
						// The bitmap and its name are added before the upload finishes, so the
						// cell appears at once. A failed upload removes the last entry again.
						bmpo.add(photo);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("idname", imgName + ".jpg");
						cdate.add(map);
						gridInit();
						// The modal dialog blocks further picks until the upload runnable
						// dismisses it.
						pd = ProgressDialog.show(mContext, null, "正在上传图片，请稍候...");
						new Thread(uploadImageRunnable).start();
					}
				}
			}
			break;
		case WCL_OK:
			try {
				// A result with no extras throws NullPointerException here, which is ignored and
				// leaves wlresult unchanged.
				wlresult = data.getExtras().getString("wlresult");
			} catch (NullPointerException e) {
			}
			break;

		default:
			break;
		}
	}
	/** 
     * 剪切照片 
     */  
    private void startPhotoZoom(Uri uri) {  
        // imgName is set before the crop starts, so the crop result is saved and named after it.
        // It is fourteen digits with no separators. It is also the "idname" later sent to the
        // server, so the uploaded file name and the submitted name must stay equal.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        imgName = sDateFormat.format(new Date());
        Intent intent = new Intent("com.android.camera.action.CROP");  
        intent.setDataAndType(uri, "image/*");  
        // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪  
        intent.putExtra("crop", "true");  
        // aspectX aspectY 是宽高的比例  
        intent.putExtra("aspectX", 1);  
        intent.putExtra("aspectY", 1);  
        // outputX outputY 是裁剪图片宽高  
        intent.putExtra("outputX", 160);  
        intent.putExtra("outputY", 160);  
        intent.putExtra("noFaceDetection", false);  
        intent.putExtra("return-data", true);  
        startActivityForResult(intent, CUT_PHOTO_REQUEST_CODE);  
    } 
	private String urlpath;
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int myyear, int monthOfYear,
				int dayOfMonth) {
			updateDate();
		}

		private void updateDate() {
		}
	};

	// 上传图片到服务器
	Runnable uploadImageRunnable = new Runnable() {
		// This runs on a plain worker thread, off the main thread, because HttpURLConnection
		// blocks. The only result kept is the response body in resultStr; a failed upload is told
		// to the user and takes its photo out of the grid.
		@Override
		public void run() {
			// imgUrl is set at construction from AddressData.URLhead, so this return happens only
			// if that yields an empty string.
			if (TextUtils.isEmpty(imgUrl)) {
				Toast.makeText(mContext, "还没有设置上传服务器的路径！", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// No text fields are sent. The only part is the file, under the form name "attach".
			Map<String, String> textParams = new HashMap<String, String>();
			Map<String, File> fileparams = new HashMap<String, File>();
			try {
				// 创建一个URL对象
				URL url = new URL(imgUrl);
				// 要上传的图片文件
				File file = new File(urlpath);
				fileparams.put("attach", file);

				// 利用HttpURLConnection对象向服务器上传数据
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// 设置连接超时为8秒
				conn.setConnectTimeout(8000);
				// 设置请求类型为POST类型
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setUseCaches(false);
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setRequestProperty("ser-Agent", "Fiddler");
				conn.setRequestProperty("Content-Type",
						"multipart/form-data; boundary=--my_boundary--");
				OutputStream os = conn.getOutputStream();
				DataOutputStream ds = new DataOutputStream(os);
				NetUtil.writeStringParams(textParams, ds);
				NetUtil.writeFileParams(fileparams, ds);
				NetUtil.paramsEnd(ds);
				// The body is fully written and the stream closed before getResponseCode sends the
				// request. Any status other than 200 becomes an IOException and takes the same
				// catch path as a network failure.
				os.close();
				// 判断状态吗是否是200
				if (conn.getResponseCode() == 200) {
					// 得到输入流
					InputStream is = conn.getInputStream();
					// 读取返回结果
					resultStr = NetUtil.readString(is);

				} else {
					// 请求失败，获取失败信息
					throw new IOException("请求URL失败！");
				}

			} catch (Exception e) {
				e.printStackTrace();
				// The photo was not uploaded, so it leaves the grid as its delete button takes it
				// out, and its name is not submitted; the dialog kept others from being added, so it
				// is the last one.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(mContext, "图片上传失败，请重新上传", Toast.LENGTH_SHORT).show();
						PhotoActivity.bitmap1.remove(bmpo.size() - 1);
						bmpo.remove(bmpo.size() - 1).recycle();
						cdate.remove(cdate.size() - 1);
						gridInit();
					}
				});
			}
			// Reached after both success and failure. It is skipped only by the empty-URL return
			// above.
			pd.dismiss();
		}
	};

	
	private void init() {
		// 实例化组件
		rwback = (ImageButton) findViewById(R.id.rwback);
		rwtext = (Button) findViewById(R.id.rwtext);
		rw_gview3 = (CustomGridView) findViewById(R.id.task_upPhoto1);

		// The user id and sfid come from the "User" preferences and default to an empty string
		// when absent.
		pref = getSharedPreferences("User", MODE_PRIVATE);
		userId = pref.getString("user_id", "");
		sfid = pref.getString("sfid", "");

		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date();
		mycalendar.setTime(mydate);

		Intent in = getIntent();
		// Every extra is null when the launching intent does not carry it.
		dsid = in.getStringExtra("dsid");
		supplier_id = in.getStringExtra("supplier_id");
		display_rack_name = in.getStringExtra("display_rack_name");
		check_id = in.getStringExtra("check_id");

		// 给一些组件添加监听事件
		rwback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
	}

	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	// 监听返回健
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish is called, then the key still goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// 清理临时文件夹
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {// SD卡处于挂载状态。
			// Deletes the templmg folder, where photo() wrote the camera files.
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/templmg");
			FileUtils.deleteDir(file);
		}
		for (int i = 0; i < bmp.size(); i++) {
			bmp.get(i).recycle();
		}
		for (int i = 0; i < bmpo.size(); i++) {
			bmpo.get(i).recycle();
		}
		// PhotoActivity.bitmap1 is static and would outlive this screen, so its bitmaps are
		// recycled and the list cleared before the next instance starts.
		for (int i = 0; i < PhotoActivity.bitmap1.size(); i++) {
			PhotoActivity.bitmap1.get(i).recycle();
		}
		PhotoActivity.bitmap1.clear();
		bmp.clear();
		bmpo.clear();

		// Listeners and the adapter are detached, and the fields are nulled to drop references to
		// this activity's views.
		if (rwback != null) {
			rwback.setOnClickListener(null);
			rwback = null;
		}
		if (rwtext != null) {
			rwtext.setOnClickListener(null);
			rwtext = null;
		}
		if (rw_gview3 != null) {
			rw_gview3.setOnItemClickListener(null);
			rw_gview3.setAdapter(null);
			rw_gview3 = null;
			
		}
		if (idate != null) {
			idate.clear();
			idate = null;
		}
		if (cdate != null) {
			cdate.clear();
			cdate = null;
		}
		rw_gview3 = null;
		super.onDestroy();

	}

}
