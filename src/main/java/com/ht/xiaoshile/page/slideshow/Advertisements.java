/*
 * Builds a ViewFlipper board from a JSON array of slides. Each slide's picture is loaded through
 * ImageLoaderUtil, a click opens the slide's topic page, and a sideways fling pages through the
 * slides. The flipper field is shared by initView, the fling listener and close. initView calls
 * close first, so rebuilding the board on the same instance stops the old flipper's timer before
 * the field points at a new one.
 */
package com.ht.xiaoshile.page.slideshow;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.page.ThemeWeb;

/**
 * The home page's slideshow: one picture per slide {"head_img", "ID"}, turning every interval
 * (when autoPlay is on) and by a sideways swipe. A slide opens its topic page in ThemeWeb and
 * marks "sx" so that its back key returns to the home page.
 */
public class Advertisements {

	private Context context;
	private boolean autoPlay;
	private LayoutInflater inflater;
	/**
	 * Passed to ViewFlipper.setFlipInterval, so it is in milliseconds.
	 */
	private int interval;
	/**
	 * Written and committed on each slide click.
	 */
	private SharedPreferences.Editor edit;
	private ViewFlipper flipper;

	public Advertisements(Context context, boolean autoPlay, LayoutInflater inflater,
			int interval, SharedPreferences.Editor edit) {
		this.context = context;
		this.autoPlay = autoPlay;
		this.inflater = inflater;
		this.interval = interval;
		this.edit = edit;
	}

	public View initView(JSONArray advertiseArray) {
		close();
		// Inflated without a parent; the caller attaches the returned view.
		View view = inflater.inflate(R.layout.advertisement_board, null);
		flipper = (ViewFlipper) view.findViewById(R.id.advertisement_flipper);
		for (int i = 0; i < advertiseArray.length(); i++) {
			try {
				JSONObject ad = advertiseArray.getJSONObject(i);
				// Final so each slide's click listener captures its own id.
				final String id = ad.getString("ID");
				String img = ad.getString("head_img");
				View slide = inflater.inflate(R.layout.advertisement_item, flipper, false);
				ImageView iv = (ImageView) slide.findViewById(R.id.advertisement_img);
				// The tag holds the URL so that ImageLoaderUtil applies a late result only if the
				// view still shows this URL.
				iv.setTag(img);
				// The launcher icon is both the placeholder and the error image; 0, 0 asks for the
				// full-size bitmap.
				ImageLoaderUtil.getImage(context, iv, img, R.drawable.ic_launcher,
						R.drawable.ic_launcher, 0, 0);
				slide.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openTopic(id);
					}
				});
				flipper.addView(slide);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		final GestureDetector detector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
						// e1 can be null when the down event was not seen. Flings that are more
						// vertical than horizontal are not handled: vx 200 with vy -900 returns
						// false.
						if (e1 == null || Math.abs(vx) < Math.abs(vy)) {
							return false;
						}
						// A leftward fling (negative vx) goes to the next slide and a rightward
						// one to the previous; ViewFlipper wraps around at either end.
						if (vx < 0) {
							flipper.showNext();
						} else {
							flipper.showPrevious();
						}
						return true;
					}
				});
		for (int i = 0; i < flipper.getChildCount(); i++) {
			// The detector returns false for the down event, so the slide's own touch handling
			// still runs and delivers clicks. A recognised fling returns true on the up event,
			// which stops that touch from also counting as a click.
			flipper.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return detector.onTouchEvent(event);
				}
			});
		}
		// Auto-play starts only with two or more slides, since flipping a single slide would
		// change nothing.
		if (autoPlay && flipper.getChildCount() > 1) {
			flipper.setFlipInterval(interval);
			flipper.startFlipping();
		}
		return view;
	}

	// 专题页
	private void openTopic(String id) {
		// The user id is read at click time, so the topic URL carries whoever is logged in then.
		String uid = context.getSharedPreferences("User", Context.MODE_PRIVATE)
				.getString("user_id", "");
		edit.putString("sx", "1");
		// commit writes the flag synchronously, so it is stored before ThemeWeb starts and reads
		// it.
		edit.commit();
		Intent intent = new Intent(context, ThemeWeb.class);
		intent.putExtra("webIdT", AddressData.URLheadInfo
				+ "index.php?m=default&c=topic&id=" + id + "&uid=" + uid);
		intent.putExtra("titleT", "专题活动");
		context.startActivity(intent);
	}

	/**
	 * Stops the auto-flip timer; before initView has run, flipper is null and nothing happens.
	 */
	public void close() {
		if (flipper != null) {
			flipper.stopFlipping();
		}
	}
}
