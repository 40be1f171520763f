package com.ht.xiaoshile.page.worker;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片预览: the photo at "ID" of the first grid (bitmap1; "sID" 1 or absent) or the second (bitmap2;
 * "sID" 2). The photo screens fill both lists.
 */
public class PhotoActivity extends BaseActivity {

	public static List<Bitmap> bitmap1 = new ArrayList<Bitmap>();
	public static List<Bitmap> bitmap2 = new ArrayList<Bitmap>();
	public static PhotoActivity instance;

	private ImageView photo_img;
	private ImageButton photo_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.worker_photo);
		instance = this;
		photo_img = (ImageView) findViewById(R.id.photo_img);
		photo_back = (ImageButton) findViewById(R.id.photo_back);
		int id = getIntent().getIntExtra("ID", 0);
		int sID = getIntent().getIntExtra("sID", 1);
		List<Bitmap> list = sID == 2 ? bitmap2 : bitmap1;
		if (id < list.size()) {
			photo_img.setImageBitmap(list.get(id));
		}
		photo_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** Closes the preview (its photo screen is closing). */
	public void close() {
		finish();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
