/*
 * Runs a task application screen where the user fills two photo grids and then submits one request
 * with both sets of photo names. A photo is taken with the camera or picked from the gallery, then
 * cropped, saved under a timestamp name and uploaded on its own worker thread. The name is
 * recorded in cdate or cdate2 in step with bmpo or bmpo2 and PhotoActivity.bitmap1 or bitmap2.
 * Fields carry the flow across activity results in order: picType and toFirstGrid from the grid
 * click, photoUri from photo(), imgName from startPhotoZoom, then urlpath for the upload thread.
 * Submitting posts the joined names, the display data from the intent and the stored address and
 * time with Volley; errcode "0" refreshes CollarTaskDetailsActivity and closes this screen.
 */
package com.ht.xiaoshile.page.collarTask;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.AppClose;
import com.ht.xiaoshile.page.BaseActivity;
import com.ht.xiaoshile.page.CustomGridView;
import com.ht.xiaoshile.page.MainActivityLoading;
import com.ht.xiaoshile.page.worker.Bimp;
import com.ht.xiaoshile.page.worker.FileUtils;
import com.ht.xiaoshile.page.worker.NetUtil;
import com.ht.xiaoshile.page.worker.PhotoActivity;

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

/**
 * 领取任务
 */

public class CollarTaskApplyActivity extends BaseActivity {
    /**
     * Layout inflated by showWindow; each call replaces it with a new inflation.
     */
    private View view;


    /**
     * Request codes: TAKE_PICTURE, RESULT_LOAD_IMAGE and CUT_PHOTO_REQUEST_CODE drive the photo
     * chain in onActivityResult, WCL_OK reads wlresult, and AB_OK is compared with showWindow's
     * num to pick an animation style.
     */
    private static final int RESULT_LOAD_IMAGE = 1;
    private static final int CUT_PHOTO_REQUEST_CODE = 2;
    private static final int WCL_OK = 3;
    private static final int AB_OK = 4;
    private static final int AF_OK = 5;
    private static final int TAKE_PICTURE = 6;
    /**
     * Display id from the intent extra "dsid"; applyPost sends it as display_id.
     */
    private String dsid = "";
    private CustomGridView rw_gview1, rw_gview2;
    private GridAdaptero adaptero;
    private GridAdaptero2 adaptero2;
    String wlresult = "";
    /**
     * Grid column width in dp, set to 80 in onCreate; gridInit multiplies it by screen density, so
     * on a density of 2.0 each column is 160 px wide.
     */
    private float dp;

    private ImageButton rwback;
    private Button rwtext;
    private Uri photoUri;
    private ImageView Rshop_photo_sample01, Rshop_photo_sample02, workerApply_sample1, workerApply_sample2;
    private LinearLayout workerApply_sample1LL, workerApply_sample2LL;
    /**
     * bmp holds idcard-branch bitmaps; bmpo and bmpo2 hold the first and second grid's bitmaps.
     * Each grid list stays index-aligned with cdate or cdate2 and with PhotoActivity.bitmap1 or
     * bitmap2, because adds and removes touch all of them together.
     */
    public List<Bitmap> bmp = new ArrayList<Bitmap>();
    public List<Bitmap> bmpo = new ArrayList<Bitmap>();
    public List<Bitmap> bmpo2 = new ArrayList<Bitmap>();
    /**
     * When true, a crop result takes the logo branch, which records only a name in logoData before
     * uploading.
     */
    Boolean isLogo = false;
    /**
     * Chooses which grid the next crop result, and any upload rollback, applies to; set by the two
     * grid click listeners.
     */
    public Boolean toFirstGrid = true;
    /**
     * Timestamp base name set in startPhotoZoom; the crop branch adds ".jpg" for both the saved
     * file and the recorded idname.
     */
    public String imgName = "";
    private String imgUrl = AddressData.URLhead + "up.php";
    private Context mContext;
    /**
     * Response body of the last upload, filled only on HTTP 200.
     */
    private String resultStr = "";
    String logoData = "";
    /**
     * Dialog shown when an upload thread starts and dismissed at the end of that thread; it is
     * static, so it is shared with every instance of this class.
     */
    private static ProgressDialog pd;
    /**
     * Each map holds the single key "idname" with a saved file name; cdate and cdate2 are joined
     * with commas into imgs and imgs1 on submit.
     */
    List<Map<String, Object>> idate = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> cdate = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> cdate2 = new ArrayList<Map<String, Object>>();

    /**
     * Photo kind, "idcard" or "certificate"; both grid listeners set "certificate". It is static,
     * so its value outlives this activity instance.
     */
    private static String picType = "";
    /**
     * Local path from FileUtils.saveFile for the latest crop; it has to be set before
     * uploadImageRunnable starts, because the thread opens this file.
     */
    private String urlpath;
    private TextView photoAddress, photoTime;
    SharedPreferences pref;
    /**
     * Sent as imgs_address and imgs_time; both are fixed once in init, when the screen opens.
     */
    private String mAddress;
    private String mTime;
    private PopupWindow popupWindow;
    /**
     * supplier_id, check_id and display_rack_name come from intent extras read in init.
     */
    private String supplier_id;
    private String check_id;
    private String display_rack_name;
    /**
     * Read in init from the "User" shared preferences.
     */
    String sfid = "";
    String userId = "";

    String subUrl = AddressData.URLhead + "index.php?c=shifu&a=shifu_insert";
    String subUrl1 = AddressData.URLhead + "index.php?c=shifu&a=shifu_review";
    String updateUrl = AddressData.URLhead + "index.php?c=shifu&a=update_shifu&shifu_id";

    /**
     * init must run before gridInit and gridInit2 because it looks up rw_gview1, rw_gview2 and
     * rwtext, and dp is set before them because the column width is computed from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        setContentView(R.layout.collartask_apply);
        AppClose.getInstance().addActivity(CollarTaskApplyActivity.this);
        init();
        mContext = this;
        dp = 80f;
        gridInit();
        gridInit2();
        rwtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against double submission: applyPost clears it, and any response or a
                // network error sets it again.
                if (click) {
                    // Names are joined in grid order, so idnames a.jpg and b.jpg give
                    // "a.jpg,b.jpg". Nothing is sent, and no message is shown, unless both grids
                    // hold at least one uploaded photo.
                    StringBuilder strb = new StringBuilder();
                    StringBuilder strb2 = new StringBuilder();
                    if (cdate.size() != 0 && cdate2.size() != 0) {
                        for (int i = 0; i < cdate.size(); i++) {
                            if (i != 0) {
                                strb.append(",");
                            }
                            strb.append(cdate.get(i).get("idname"));
                        }
                        for (int i = 0; i < cdate2.size(); i++) {
                            if (i != 0) {
                                strb2.append(",");
                            }
                            strb2.append(cdate2.get(i).get("idname"));
                        }

                        applyPost(strb.toString(), strb2.toString());
                    }
                }
            }
        });
    }

    /**
     * Submission guard; see the note in onCreate's click listener.
     */
    private boolean click = true;

    /**
     * Builds the JSON body from shared preferences, intent extras, the joined names and the
     * address and time fixed in init, then queues a Volley POST. If put throws, the request still
     * goes out with the fields added before the failure.
     */
    private void applyPost(String img, String img2) {
        click = false;
        // The action query "?c=displayrack&a=apply_display" is appended directly to URLhead.
        String url = AddressData.URLhead
                + "?c=displayrack&a=apply_display";
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", sp.getString("user_id", ""));
            object.put("display_id", dsid);
            object.put("supplier_id", supplier_id);
            object.put("display_rack_name", display_rack_name);
            object.put("user_name", sp.getString("user_Name", ""));
            object.put("imgs", img);
            object.put("imgs1", img2);
            object.put("imgs_time", mTime);
            object.put("imgs_address", mAddress);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        System.out.println("任务申请post：" + object);
        JsonObjectRequest mosResult = new JsonObjectRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                System.out.println(object);
                try {
                    Toast.makeText(CollarTaskApplyActivity.this,
                            object.getString("errorMessage"), Toast.LENGTH_SHORT).show();
                    // errcode is compared as the string "0". A missing errorMessage or errcode
                    // makes getString throw, and the catch below restores click without finishing.
                    if (object.getString("errcode").equals(
                            "0")) {
                        CollarTaskDetailsActivity.instances
                                .changeData();
                        finish();
                    }
                    // click is restored whatever the errcode, so a rejected application can be
                    // sent again.
                    click = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                    click = true;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                click = true;
                dismiss();
                Toast.makeText(CollarTaskApplyActivity.this, "网络信号不好哦，请重新提交！", Toast.LENGTH_LONG).show();
            }
        });
        // Volley timeout of 20000 ms with one retry; with a backoff multiplier of 1.0 the retry
        // gets 20000 + 20000 × 1.0 = 40000 ms.
        mosResult.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        // Tagging lets the request be cancelled by the "applyPost" tag from the queue.
        mosResult.setTag("applyPost");
        Myapplication.getHttpQueues().add(mosResult);
    }

    /**
     * Rebuilds the first grid with a new adapter; it is called again after every add or remove so
     * that the count of bmpo.size() + 1 cells is recomputed.
     */
    private void gridInit() {
        adaptero = new GridAdaptero(this);
        adaptero.setSelectedPosition(0);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        android.view.ViewGroup.LayoutParams params = rw_gview1.getLayoutParams();
        // Setting the same params again asks the grid to lay itself out afresh.
        rw_gview1.setLayoutParams(params);
        rw_gview1.setColumnWidth((int) (dp * density));
        rw_gview1.setNumColumns(4);
        rw_gview1.setAdapter(adaptero);
        rw_gview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Both grids use "certificate" so the crop result takes that branch; toFirstGrid picks
                // the target grid.
                picType = "certificate";
                toFirstGrid = true;
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The cell at bmpo.size() is the trailing add tile; any other position opens
                // PhotoActivity with that index and sID 1, while gridInit2 passes 2.
                if ((position) == bmpo.size()) {
                    // Photos are only offered while external storage is mounted, since the camera
                    // output goes to /templmg.
                    String sdcardState = Environment.getExternalStorageState();
                    if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
                        new PopupWindows(CollarTaskApplyActivity.this, rw_gview1);
                    } else {
                        Toast.makeText(getApplicationContext(), "sdcard已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(CollarTaskApplyActivity.this, PhotoActivity.class);
                    intent.putExtra("ID", position);
                    intent.putExtra("sID", 1);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Second grid, built like gridInit but backed by bmpo2 and cdate2, with toFirstGrid set to
     * false on click.
     */
    private void gridInit2() {
        adaptero2 = new GridAdaptero2(this);
        adaptero2.setSelectedPosition(0);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        android.view.ViewGroup.LayoutParams params = rw_gview2.getLayoutParams();
        rw_gview2.setLayoutParams(params);
        rw_gview2.setColumnWidth((int) (dp * density));
        rw_gview2.setNumColumns(4);
        rw_gview2.setAdapter(adaptero2);
        rw_gview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                picType = "certificate";
                toFirstGrid = false;
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if ((position) == bmpo2.size()) {
                    String sdcardState = Environment.getExternalStorageState();
                    if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
                        new PopupWindows(CollarTaskApplyActivity.this, rw_gview2);
                    } else {
                        Toast.makeText(getApplicationContext(), "sdcard已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(CollarTaskApplyActivity.this, PhotoActivity.class);
                    intent.putExtra("ID", position);
                    intent.putExtra("sID", 2);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Camera output is written to a file named by currentTimeMillis under /templmg, and photoUri
     * keeps its address so that the TAKE_PICTURE result can crop it without reading the returned
     * intent. When storage is not mounted, file stays null and the camera is not started.
     */
    public void photo() {
        try {
            String sdcardState;
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            sdcardState = Environment.getExternalStorageState();
            File file = null;
            String sdcardPathDir = Environment.getExternalStorageDirectory().getPath() + "/templmg/";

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
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        photoUri);
                startActivityForResult(openCameraIntent, TAKE_PICTURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // The camera branch uses the stored photoUri because the image was written to
                // EXTRA_OUTPUT.
                if (Activity.RESULT_OK == resultCode) {
                    if (isLogo == true) {
                        startPhotoZoom(photoUri);
                    } else if (picType.equals("idcard")) {
                        startPhotoZoom(photoUri);
                    } else if (picType.equals("certificate")) {
                        startPhotoZoom(photoUri);
                    }
                }
                break;
            case RESULT_LOAD_IMAGE:
                // Gallery results carry the chosen image's Uri in data; a null intent or Uri is
                // ignored.
                if (resultCode == RESULT_OK && null != data) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        if (isLogo == true) {
                            startPhotoZoom(uri);
                        } else if (picType.equals("idcard")) {
                            startPhotoZoom(uri);

                        } else if (picType.equals("certificate")) {
                            startPhotoZoom(uri);
                        }
                    }
                }
                break;
            case CUT_PHOTO_REQUEST_CODE:
                // Because the crop asked for return-data, the cropped bitmap arrives in the extras
                // under "data".
                if (resultCode == RESULT_OK && null != data) {
                    if (isLogo == true) {
                        // Logo branch: only logoData is set, and the upload sends whatever file
                        // urlpath already holds.
                        logoData = imgName + ".jpg";
                        pd = ProgressDialog.show(mContext, null, "正在上传图片，请稍候...");
                        new Thread(uploadImageRunnable).start();
                    } else if (picType.equals("idcard")) {
                        // idcard branch: the photo is framed to 160 by 160 by Bimp, saved and
                        // listed in bmp and idate before the upload.
                        Bundle extras = data.getExtras();
                        Bitmap photo = extras.getParcelable("data");
                        Bitmap photo2 = Bimp.createFramedPhoto(160, 160, photo, 0);
                        urlpath = FileUtils.saveFile(mContext, imgName + ".jpg",
                                photo2);
                        bmp.add(photo2);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("idname", imgName + ".jpg");
                        idate.add(map);
                        pd = ProgressDialog.show(mContext, null, "正在上传图片，请稍候...");
                        new Thread(uploadImageRunnable).start();
                    } else if (picType.equals("certificate")) {
                        // The photo joins the three grid structures before the upload starts, so a
                        // failed upload can roll back by removing the last element of each.
                        Bundle extras = data.getExtras();
                        Bitmap photo = extras.getParcelable("data");
                        if (toFirstGrid) {
                            PhotoActivity.bitmap1.add(photo);
                            urlpath = FileUtils.saveFile(mContext, imgName + ".jpg",
                                    photo);
                            bmpo.add(photo);
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("idname", imgName + ".jpg");
                            cdate.add(map);
                            // Rebuilds the grid so that the new thumbnail shows and the add tile
                            // moves one cell right.
                            gridInit();
                        } else {
                            PhotoActivity.bitmap2.add(photo);
                            urlpath = FileUtils.saveFile(mContext, imgName + ".jpg",
                                    photo);
                            bmpo2.add(photo);
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("idname", imgName + ".jpg");
                            cdate2.add(map);
                            gridInit2();
                        }
                        // The progress dialog goes up before the thread starts and is taken down
                        // by the thread itself.
                        pd = ProgressDialog.show(mContext, null, "正在上传图片，请稍候...");
                        new Thread(uploadImageRunnable).start();
                    }
                }
                break;
            case WCL_OK:
                // With no result intent or extras, the NullPointerException is caught and wlresult
                // keeps its earlier value.
                try {
                    wlresult = data.getExtras().getString("wlresult");
                } catch (NullPointerException e) {

                }
                break;
            default:
                break;

        }
    }

    /**
     * Launches the system crop activity with a 2:3 aspect ratio and a 240 by 320 output, returning
     * the bitmap in the result.
     */
    @SuppressLint("SimpleDateFormat")
    private void startPhotoZoom(Uri uri) {
        // Gives a 14-digit name with one-second resolution; HH is the 24-hour field, so 15:05:09
        // is written as 150509.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // imgName is fixed here before the crop result arrives, so two crops started within the
        // same second get the same name.
        imgName = sDateFormat.format(new Date());

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", 240);
        intent.putExtra("outputY", 320);
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CUT_PHOTO_REQUEST_CODE);
    }

    /**
     * Each sample layout opens a popup showing its matching sample image: 1 for the first layout,
     * 2 for the second.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.taskApply_sample1LL:
                    showWindow(v, 1);
                    break;
                case R.id.taskApply_sample2LL:
                    showWindow(v, 2);
                    break;
            }
        }
    };

    @SuppressLint("SimpleDateFormat")
    private void init() {
        // 获取Intent对象
        Intent in = getIntent();
        dsid = in.getStringExtra("dsid");
        supplier_id = in.getStringExtra("supplier_id");
        display_rack_name = in.getStringExtra("display_rack_name");
        rwback = (ImageButton) findViewById(R.id.rwback);
        rwtext = (Button) findViewById(R.id.rwtext);
        rw_gview1 = (CustomGridView) findViewById(R.id.task_upPhoto1);
        rw_gview2 = (CustomGridView) findViewById(R.id.task_upPhoto2);

        workerApply_sample1 = (ImageView) findViewById(R.id.taskApply_sample1);
        workerApply_sample2 = (ImageView) findViewById(R.id.taskApply_sample2);
        workerApply_sample1LL = (LinearLayout) findViewById(R.id.taskApply_sample1LL);
        workerApply_sample2LL = (LinearLayout) findViewById(R.id.taskApply_sample2LL);
        workerApply_sample1LL.setOnClickListener(mListener);
        workerApply_sample2LL.setOnClickListener(mListener);

        photoAddress = (TextView) findViewById(R.id.taskApply_photo_address);
        photoTime = (TextView) findViewById(R.id.taskApply_photo_time);

        try {
            // If MainActivityLoading.instance is null, the NullPointerException is raised here and
            // caught below, so the address lookups are skipped and mAddress stays null.
            MainActivityLoading.instance.init();
            String sadd = "";
            mAddress = prefCityId.getString("homepage_taskApply_automatic_address_s", "");
            sadd = prefCityId.getString("homepage_taskApply_automatic_address", "");
            photoAddress.setText(mAddress);


            // When the automatic address key is empty, the manual address replaces the shown text
            // and mAddress.
            if (sadd.equals("")) {
                String sadds = prefCityId.getString("homepage_taskApply_manual_address", "");
                photoAddress.setText(sadds);
                mAddress = sadds;
            }
            if (MainActivityLoading.instance.mLocationClient != null) {

                // The location client is stopped once the address has been read.
                MainActivityLoading.instance.mLocationClient.stop();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Time to the minute in 24-hour form, so 2:05 pm is shown as 14:05; it is taken once when
        // the screen opens.
        SimpleDateFormat sData = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String std = sData.format(new Date());
        photoTime.setText(std);
        mTime = std;

        pref = getSharedPreferences("User", MODE_PRIVATE);
        userId = pref.getString("user_id", "");
        sfid = pref.getString("sfid", "");

        Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
        Date mydate = new Date(); // 获取当前日期Date对象
        mycalendar.setTime(mydate);// 为Calendar对象设置时间为当前日期

        check_id = in.getStringExtra("check_id");

        rwback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Builds a full-screen popup that shows one sample image: num 1 shows the first and num 2 the
     * second. It is anchored at the parent's screen x, and at its y plus the height of
     * workerApply_sample1.
     */
    @SuppressLint("InflateParams")
    private void showWindow(View parent, int num) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.apply_company_type_popupw, null);
        LinearLayout apply_popup_ll = (LinearLayout) view.findViewById(R.id.apply_popup_ll);
        Rshop_photo_sample01 = (ImageView) view.findViewById(R.id.workerApply_photo_sample01);
        Rshop_photo_sample02 = (ImageView) view.findViewById(R.id.workerApply_photo_sample02);
        apply_popup_ll.setVisibility(View.GONE);
        if (num == 1) {
            Rshop_photo_sample01.setVisibility(View.VISIBLE);
            Rshop_photo_sample02.setVisibility(View.GONE);
        }
        if (num == 2) {
            Rshop_photo_sample01.setVisibility(View.GONE);
            Rshop_photo_sample02.setVisibility(View.VISIBLE);
        }

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // mListener only passes 1 or 2, so for these callers the ThemeActivity2 animation is used.
        if (num == AB_OK) {
            popupWindow.setAnimationStyle(R.style.ApplyShopPhoto);
        } else {
            popupWindow.setAnimationStyle(R.style.ThemeActivity2);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable lets the focusable popup close on outside touches and on back.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1] + workerApply_sample1.getHeight());
    }


    /**
     * Runs on a worker thread and sends the file at urlpath as a multipart POST under the field
     * "attach". resultStr is set only on HTTP 200, and pd is dismissed at the end even after an
     * exception. A failed upload is told to the user and takes its photo out of the grid.
     */
    Runnable uploadImageRunnable = new Runnable() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(imgUrl)) {
                Toast.makeText(mContext, "还没有设置上传服务器的路径！", Toast.LENGTH_SHORT).show();
                return;
            }

            Map<String, String> params = new HashMap<String, String>();
            Map<String, File> files = new HashMap<String, File>();

            try {

                URL url = new URL(imgUrl);
                // textparams stays empty, so the body holds only the "attach" file part.
                Map<String, String> textparams = new HashMap<String, String>();
                Map<String, File> fileparams = new HashMap<String, File>();
                File file = new File(urlpath);
                fileparams.put("attach", file);
                // 创建一个URL连接
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Only the connect timeout, 8000 ms, is set on the connection.
                conn.setConnectTimeout(8000);
                conn.setDoOutput(true);// 使用 URL 连接进行输出
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);// 忽略缓存
                conn.setRequestProperty("Charset", "UTF-8");// 设置编码
                conn.setRequestProperty("ser-Agent", "Fiddler");// 设置用户代理
                conn.setRequestProperty("Content-Type",
                        "multipart/form-data; boundary=--my_boundary--");

                OutputStream os = conn.getOutputStream();
                DataOutputStream ds = new DataOutputStream(os);
                // Parts are written in a fixed order: text fields, then files, then the closing
                // boundary from paramsEnd.
                NetUtil.writeStringParams(textparams, ds);
                NetUtil.writeFileParams(fileparams, ds);
                NetUtil.paramsEnd(ds);
                // 对文件流操作完,要记得及时关闭
                os.close();
                // 服务器返回的响应码
                int code = conn.getResponseCode(); // 从Internet获取网页,发送请求,将网页以流的形式读回来
                if (code == 200) {// 返回200 表示请求成功
                    InputStream is = conn.getInputStream();
                    resultStr = NetUtil.readString(is);
                } else {
                    // Any status other than 200 is turned into an IOException, so it takes the
                    // same rollback path as a network failure.
                    throw new IOException("请求URL失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The photo was not uploaded, so it leaves its grid as its delete button takes it
                // out, and its name is not submitted; the dialog kept others from being added, so
                // it is the last one.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "图片上传失败，请重新上传", Toast.LENGTH_SHORT).show();
                        if (toFirstGrid) {
                            PhotoActivity.bitmap1.remove(bmpo.size() - 1);
                            bmpo.remove(bmpo.size() - 1).recycle();
                            cdate.remove(cdate.size() - 1);
                            gridInit();
                        } else {
                            PhotoActivity.bitmap2.remove(bmpo2.size() - 1);
                            bmpo2.remove(bmpo2.size() - 1).recycle();
                            cdate2.remove(cdate2.size() - 1);
                            gridInit2();
                        }
                    }
                });
            }
            pd.dismiss();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 照片适配器
     */
    @SuppressLint("InflateParams")
    public class GridAdaptero extends BaseAdapter {
        private LayoutInflater listContainer;
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdaptero(Context context) {
            listContainer = LayoutInflater.from(context);
        }

        public int getCount() {
            return (bmpo.size() + 1);
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        private int selectedPosition = -1;// 选中的位置

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Cells reuse their inflated view through the ViewHoldero kept in the tag. Each photo cell
         * shows its bitmap and wires its delete button, and the last cell shows the add icon.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Final copy of the position, captured by the delete listener.
            final int sign = position;
            ViewHoldero holder = null;
            if (convertView == null) {
                holder = new ViewHoldero();

                convertView = listContainer.inflate(R.layout.item_published_grida,
                        null);
                holder.imageo = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                holder.bto = (Button) convertView.findViewById(R.id.item_grida_bt);

                convertView.setTag(holder);
            } else {
                holder = (ViewHoldero) convertView.getTag();
            }
            // Cells from position 3 on hide their image; with three photos the add tile is at
            // position 3, so it is drawn without its icon.
            if (position > 2) {
                holder.imageo.setVisibility(View.GONE);
            }
            if (position == bmpo.size()) {
                holder.imageo.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.ic_add_pic));
                // The add tile has nothing to delete, so its button is hidden.
                holder.bto.setVisibility(View.GONE);
            } else {
                holder.imageo.setImageBitmap(bmpo.get(position));
                // Delete takes index sign out of PhotoActivity.bitmap1, bmpo and cdate together so
                // the three stay aligned, recycling the bitmap before removing it, then rebuilds
                // the grid.
                holder.bto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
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
     * Per-cell holder caching the image and delete button found in item_published_grida.
     */
    public class ViewHoldero {
        public ImageView imageo;
        public Button bto;
    }

    @SuppressLint("InflateParams")
    public class GridAdaptero2 extends BaseAdapter {
        private LayoutInflater listContainer;
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdaptero2(Context context) {
            listContainer = LayoutInflater.from(context);
        }

        public int getCount() {
            return (bmpo2.size() + 1);
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        private int selectedPosition = -1;// 选中的位置

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final int sign = position;
            ViewHoldero holder = null;
            if (convertView == null) {
                holder = new ViewHoldero();

                convertView = listContainer.inflate(R.layout.item_published_grida,
                        null);
                holder.imageo = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                holder.bto = (Button) convertView.findViewById(R.id.item_grida_bt);

                convertView.setTag(holder);
            } else {
                holder = (ViewHoldero) convertView.getTag();
            }
            if (position > 2) {
                holder.imageo.setVisibility(View.GONE);
            }
            if (position == bmpo2.size()) {
                holder.imageo.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.ic_add_pic));
                holder.bto.setVisibility(View.GONE);
            } else {
                holder.imageo.setImageBitmap(bmpo2.get(position));
                holder.bto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        // Removal keeps bitmap2, bmpo2 and cdate2 aligned at index sign.
                        PhotoActivity.bitmap2.remove(sign);
                        bmpo2.get(sign).recycle();
                        bmpo2.remove(sign);
                        cdate2.remove(sign);
                        gridInit2();
                    }
                });
            }

            return convertView;
        }
    }

    /**
     * Bottom popup that offers camera, gallery or cancel; the constructor shows it at once over
     * the given parent, and each button dismisses it.
     */
    public class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext, View parent) {

            View view = View
                    .inflate(mContext, R.layout.item_popupwindows, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.fade_ins));
            setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            setHeight(ViewGroup.LayoutParams.FILL_PARENT);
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
            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The camera path goes through photo(), whose result comes back as
                    // TAKE_PICTURE.
                    photo();
                    dismiss();
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // The gallery path picks from external images, and its result comes back as
                    // RESULT_LOAD_IMAGE.
                    Intent pickIntent = new Intent(
                            Intent.ACTION_PICK, null);
                    pickIntent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(pickIntent,
                            RESULT_LOAD_IMAGE);
                    dismiss();
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
    }

    /**
     * Deletes the camera files under /templmg while storage is mounted, recycles the bmp, bmpo and
     * bmpo2 bitmaps, empties PhotoActivity's lists, detaches listeners and closes PhotoActivity if
     * it is open.
     */
    @Override
    protected void onDestroy() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory() + "/templmg");
            FileUtils.deleteDir(file);
        }

        // Bitmaps are recycled before the lists are cleared, while the references are still
        // reachable.
        for (int i = 0; i < bmp.size(); i++) {
            Bitmap bm = bmp.get(i);
            bm.recycle();
        }
        for (int i = 0; i < bmpo.size(); i++) {
            Bitmap bm = bmpo.get(i);
            bm.recycle();
        }
        for (int i = 0; i < bmpo2.size(); i++) {
            bmpo2.get(i).recycle();
        }
        bmp.clear();
        bmpo.clear();
        bmpo2.clear();
        // PhotoActivity's static lists are emptied too, as they hold the same grid bitmaps that
        // were just recycled.
        PhotoActivity.bitmap1.clear();
        PhotoActivity.bitmap2.clear();

        if (rwback != null) {
            rwback.setOnClickListener(null);
            rwback = null;
        }
        if (rwtext != null) {
            rwtext.setOnClickListener(null);
            rwtext = null;
        }
        if (rw_gview1 != null) {
            rw_gview1.setOnItemClickListener(null);
            rw_gview1.setAdapter(null);
            rw_gview1 = null;
        }
        if (rw_gview2 != null) {
            rw_gview2.setOnItemClickListener(null);
            rw_gview2.setAdapter(null);
            rw_gview2 = null;
        }
        if (idate != null) {
            idate.clear();
            idate = null;
        }
        if (cdate != null) {
            cdate.clear();
            cdate = null;
        }

        adaptero = null;
        adaptero2 = null;

        if (workerApply_sample1LL != null) {
            workerApply_sample1LL.setOnClickListener(null);
            workerApply_sample1.setImageBitmap(null);
            workerApply_sample1LL = null;
            workerApply_sample1 = null;
        }
        if (workerApply_sample2LL != null) {
            workerApply_sample2LL.setOnClickListener(null);
            workerApply_sample2.setImageBitmap(null);
            workerApply_sample2LL = null;
            workerApply_sample2 = null;
        }
        if (Rshop_photo_sample01 != null) {
            Rshop_photo_sample01.setBackgroundDrawable(null);
            Rshop_photo_sample01.setVisibility(View.VISIBLE);
            Rshop_photo_sample01 = null;
        }
        if (Rshop_photo_sample02 != null) {
            Rshop_photo_sample02.setBackgroundDrawable(null);
            Rshop_photo_sample02.setVisibility(View.VISIBLE);
            Rshop_photo_sample02 = null;
        }

        // An open PhotoActivity is closed as well, since the lists it reads were just emptied.
        if (PhotoActivity.instance != null) {
            PhotoActivity.instance.close();
        }
        super.onDestroy();
    }

    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
}
