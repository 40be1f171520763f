/*
 * Tests worker screens that the tests start directly with Host.launch. Each test runs against the
 * stub server's store, which is reset before it. The tests check that the brand picker returns
 * checked rows even after scrolling, and that both pickers return empty lists when the server
 * cannot be reached. They also check that select-all in the field picker returns every field, that
 * the profile shows the worker and a rating (zero when the score is empty), and that a picked
 * photo is cropped, shown at half size and uploaded.
 */
package com.ht.xiaoshile.page.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.ht.xiaoshile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import host.Host;
import stubserver.Api;
import stubserver.Store;

/** The worker screens that nothing in the program starts: each shows its data when started. */
@RunWith(RobolectricTestRunner.class)
public class WorkerScreensTest {

	@Before
	public void seed() {
		// Gives each test a fresh store. The first call also starts the server and points the
		// app's address settings at it.
		Host.server().reset();
	}

	/** A checked row that has scrolled off the screen is still returned. */
	@Test
	public void brandPickerReturnsTheCheckedBrands() {
		// Adds 26 brands, ids 5 to 30, so the list runs past the screen and its last row is only
		// reached by scrolling.
		for (int i = 5; i <= 30; i++) {
			Host.server().store.table("brands").add(Api.obj("brand_id", String.valueOf(i), "brand_name", "品牌" + i));
		}
		AtBrandActivity a = Host.launch(AtBrandActivity.class);
		assertTrue(Host.text(a).contains("星辰"));
		ListView list = (ListView) a.findViewById(R.id.ablist);
		// Checks the row at position 1, which the asserts below expect to hold brand id 2, 星辰.
		list.getChildAt(1).findViewById(R.id.adropbox).performClick();
		// Scrolling and then idling lays the rows out again, so the first checked row's view is
		// reused, and the last child becomes the final row.
		list.setSelection(29);
		Host.idle();
		list.getChildAt(list.getChildCount() - 1).findViewById(R.id.adropbox).performClick();
		Host.click(a, R.id.abbtn);
		ShadowActivity sa = shadowOf(a);
		// This picker finishes with result code 4 and returns names and ids as parallel lists in
		// list order.
		assertEquals(4, sa.getResultCode());
		assertEquals(Arrays.asList("星辰", "品牌30"), sa.getResultIntent().getStringArrayListExtra("abresultName"));
		assertEquals(Arrays.asList("2", "30"), sa.getResultIntent().getStringArrayListExtra("abresultId"));
	}

	/** With the server out of reach, select-all and confirm return no picks. */
	@Test
	public void pickersWithoutTheirListReturnNone() {
		// Host.offline stops the server so the list request fails, and it restarts the server in a
		// finally block even when an assert fails here.
		Host.offline(() -> {
			AtBrandActivity b = Host.launch(AtBrandActivity.class);
			Host.click(b, R.id.abtext);
			Host.click(b, R.id.abbtn);
			assertEquals(4, shadowOf(b).getResultCode());
			assertTrue(shadowOf(b).getResultIntent().getStringArrayListExtra("abresultName").isEmpty());
			AtFieldActivity f = Host.launch(AtFieldActivity.class);
			Host.click(f, R.id.aftext);
			Host.click(f, R.id.afbtn);
			// The field picker finishes with result code 5, where the brand picker uses 4.
			assertEquals(5, shadowOf(f).getResultCode());
			assertTrue(shadowOf(f).getResultIntent().getStringArrayListExtra("afresultName").isEmpty());
		});
	}

	@Test
	public void fieldPickerReturnsAllFields() {
		// With the server up, select-all checks every seeded field, and confirm returns all four
		// names in list order.
		AtFieldActivity a = Host.launch(AtFieldActivity.class);
		Host.click(a, R.id.aftext);
		Host.click(a, R.id.afbtn);
		ShadowActivity sa = shadowOf(a);
		assertEquals(5, sa.getResultCode());
		assertEquals(Arrays.asList("灯箱维修", "LED模组更换", "电源检修", "招牌安装"),
				sa.getResultIntent().getStringArrayListExtra("afresultName"));
	}

	@Test
	public void workerProfileShowsTheWorker() {
		Host.server();
		// The sfid extra chooses which worker the screen loads; id 1 is a seeded worker with a
		// score of 4.5.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), PersonalDetails.class).putExtra("sfid", "1");
		PersonalDetails a = Host.launch(in);
		String text = Host.text(a);
		assertTrue(text, text.contains("王师傅") && text.contains("8年") && text.contains("加入购物车"));
		assertEquals(4.5f, ((RatingBar) a.findViewById(R.id.pd_good)).getRating(), 0.01);

		// a worker with no reviews yet has no rating
		Host.server().store.table("shifus").add(Api.obj("shifu_id", "2", "user_id", "4", "shifu_name", "李师傅",
				"tel", "13800000004", "pingfen", "", "date_num", "1", "user_head", "", "shenhe", "1"));
		// new Intent(in) copies the first intent, and putExtra then replaces sfid, so only the
		// worker changes.
		a = Host.launch(new Intent(in).putExtra("sfid", "2"));
		assertTrue(Host.text(a).contains("李师傅"));
		// The worker added above has an empty pingfen, and the bar shows 0 for it.
		assertEquals(0f, ((RatingBar) a.findViewById(R.id.pd_good)).getRating(), 0.01);
	}

	@Test
	public void workerPhotoIsPickedCroppedShownAndUploaded() throws Exception {
		// Marks external storage as mounted before the activity starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WorkerApplyPhotoActivity a = Host.launch(WorkerApplyPhotoActivity.class);
		Host.click(a, R.id.workerApply_01);
		// Taps the popup's Photos item, which starts a gallery pick for a result.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_Photos).performClick();
		ShadowActivity sa = shadowOf(a);
		Intent pick = sa.getNextStartedActivityForResult().intent;
		// Answers the pick with a content URI, and the activity then starts a crop for a result.
		sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
		Intent crop = sa.getNextStartedActivityForResult().intent;
		// the device's crop writes its output where it is asked to
		File out = new File(((Uri) crop.getParcelableExtra("output")).getPath());
		// Writes a 300×300 JPEG at the crop's output path, so that file exists when the crop
		// result arrives.
		try (FileOutputStream o = new FileOutputStream(out)) {
			Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		sa.receiveResult(crop, Activity.RESULT_OK, new Intent());
		Host.idle();
		// The image view shows a bitmap 150 wide, half of the 300 px crop.
		assertEquals(150, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.workerApply_01)).getDrawable())
				.getBitmap().getWidth());
		// The upload runs off the test thread, so this polls at most 50 times at 100 ms (5 s) for
		// a file in the uploads folder with the crop file's name.
		for (int i = 0; i < 50 && !new File(Store.uploads(), out.getName()).isFile(); i++) {
			Thread.sleep(100);
		}
		assertTrue(new File(Store.uploads(), out.getName()).isFile());
	}
}
