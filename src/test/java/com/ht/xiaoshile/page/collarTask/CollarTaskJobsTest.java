/*
 * Walks the display-rack task flow behind the home page's homeImg1: a guest is sent to log in
 * first, and after that come the task list, a task's details, the application form with two photo
 * grids, the feedback form and the settlement list. Photos enter through addPhoto, which answers
 * the gallery pick and the crop with a made-up bitmap. addPhotoOffline runs the same path while
 * Host.offline cuts the server. The grids' photos live in PhotoActivity's static bitmap1 and
 * bitmap2, so counts build up across addPhoto calls until the form's onDestroy empties them.
 * Results are read back from the stub store and Store.uploads().
 */
package com.ht.xiaoshile.page.collarTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.LoginActivity;
import com.ht.xiaoshile.page.worker.PhotoActivity;
import com.ht.xiaoshile.page.worker.WorkerApplyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

import host.Host;
import stubserver.Store;

/** The display-rack tasks, from the home page: list, details, apply, feedback, settlement. */
@RunWith(RobolectricTestRunner.class)
public class CollarTaskJobsTest {

	@Before
	public void sdcard() {
		// Before each test, reports external storage as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** From the launcher: 带拍任务 sends a guest to the login; after it, it opens the task list. */
	static CollarTaskIndexActivity openTasks(String user) {
		Activity home = Host.start();
		Host.click(home, R.id.homeImg1);
		LoginActivity login = (LoginActivity) Host.next();
		((EditText) login.findViewById(R.id.uc_loginusername)).setText(user);
		((EditText) login.findViewById(R.id.uc_loginpsd)).setText("123456");
		Host.click(login, R.id.uc_loginloginbtns);
		// Drains every intent the login started, so that after the second homeImg1 click Host.next
		// returns the task list and not a leftover screen.
		while (Host.nextIntent() != null) {
		}
		// The first click of homeImg1 went to the login; logged in, the same button opens
		// CollarTaskIndexActivity.
		Host.click(home, R.id.homeImg1);
		return (CollarTaskIndexActivity) Host.next();
	}

	static Activity item(Activity a, int listId, int position) {
		// Clicks the row at that position through its shadow, then idles and returns the activity
		// it started.
		shadowOf((AbsListView) a.findViewById(listId)).performItemClick(position);
		Host.idle();
		return Host.next();
	}

	/** Taps the grid's cell, and in the popup 从相册中选择; the gallery and the crop answer. */
	static void addPhoto(Activity a, int gridId) {
		AbsListView grid = (AbsListView) a.findViewById(gridId);
		// the form's layout holds the focus (Robolectric keeps an activity's focus apart)
		shadowOf(a).setCurrentFocus(((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
		// The last cell is the add cell. The adapter holds one cell more than there are photos,
		// which is why a grid with no photo counts 1 in addPhotoOffline.
		shadowOf(grid).performItemClick(grid.getAdapter().getCount() - 1);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.item_popupwindows_Photos).performClick();
		ShadowActivity sa = shadowOf(a);
		// The two answers follow the order of the requests. The pick gets a content Uri, and the
		// crop requested after it gets a 240 by 320 bitmap in its data extra.
		Intent pick = sa.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = sa.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		sa.receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888)));
		Host.idle();
	}

	/** With the server out of reach the photo is not uploaded: the user is told, and it leaves the grid. */
	static void addPhotoOffline(Activity a, int gridId) {
		// The upload ends later than the click, so the loop idles up to 30 times until the failure
		// toast appears. The assertions after the block read that toast again once the server is
		// back.
		Host.offline(() -> {
			addPhoto(a, gridId);
			for (int i = 0; i < 30 && !"图片上传失败，请重新上传".equals(Host.toast()); i++) {
				Host.idle();
			}
		});
		assertEquals("图片上传失败，请重新上传", Host.toast());
		// The failed photo is gone, and only the add cell remains.
		assertEquals(1, ((AbsListView) a.findViewById(gridId)).getAdapter().getCount());
	}

	@Test
	public void applyForATaskWithPhotosOfBothKinds() throws Exception {
		CollarTaskIndexActivity index = openTasks("customer");
		String list = Host.text(index);
		// The list shows both open tasks, but not the ended one.
		assertTrue(list, list.contains("华光灯箱门店陈列") && list.contains("恒亮模组橱窗陈列"));
		assertTrue(list, !list.contains("已结束的秋季陈列"));

		CollarTaskDetailsActivity details = (CollarTaskDetailsActivity) item(index, R.id.collartask_index_list, 0);
		assertTrue(Host.text(details).contains("未领取"));
		Host.click(details, R.id.ctd_apply);
		Intent in = Host.nextIntent();
		assertEquals("1", in.getStringExtra("dsid"));
		assertEquals("华光灯箱门店陈列", in.getStringExtra("display_rack_name"));
		// Launches the form with the very intent the details screen built, which carries dsid 1
		// and the task name.
		CollarTaskApplyActivity apply = Host.launch(in);

		// a sample picture opens full screen
		Host.click(apply, R.id.taskApply_sample2LL);
		// Tapping the second sample shows only the second sample image in the popup.
		View sample = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(View.GONE, sample.findViewById(R.id.workerApply_photo_sample01).getVisibility());
		assertEquals(View.VISIBLE, sample.findViewById(R.id.workerApply_photo_sample02).getVisibility());

		// without photos nothing is sent
		Host.click(apply, R.id.rwtext);
		Store store = Host.server().store;
		// User 4 is the customer who opened the list. No application is stored for that user while
		// both grids are empty.
		assertEquals(0, store.where("display_applies", "user_id", "4").size());

		// One failed upload on grid 2, then two photos on grid 1 and one on grid 2. The failed
		// photo is not kept, which gives sizes 2 and 1.
		addPhotoOffline(apply, R.id.task_upPhoto2);
		addPhoto(apply, R.id.task_upPhoto1);
		addPhoto(apply, R.id.task_upPhoto1);
		addPhoto(apply, R.id.task_upPhoto2);
		assertEquals(2, PhotoActivity.bitmap1.size());
		assertEquals(1, PhotoActivity.bitmap2.size());

		// preview the second photo of the first grid, then delete the first one
		shadowOf(apply).setCurrentFocus(apply.findViewById(R.id.rwtext));
		shadowOf((AbsListView) apply.findViewById(R.id.task_upPhoto1)).performItemClick(1);
		PhotoActivity preview = (PhotoActivity) Host.next();
		Bitmap shown = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.photo_img)).getDrawable()).getBitmap();
		// The preview shows the very Bitmap object held at index 1 of bitmap1.
		assertSame(PhotoActivity.bitmap1.get(1), shown);
		AbsListView grid1 = (AbsListView) apply.findViewById(R.id.task_upPhoto1);
		// Clicks the delete button of cell 0. The former second photo shifts to index 0, as
		// assertSame shows.
		grid1.getAdapter().getView(0, null, grid1).findViewById(R.id.item_grida_bt).performClick();
		assertEquals(1, PhotoActivity.bitmap1.size());
		assertSame(shown, PhotoActivity.bitmap1.get(0));

		Host.click(apply, R.id.rwtext);
		assertEquals("领取成功，请等待审核", Host.toast());
		assertTrue(apply.isFinishing());
		List<JsonObject> applied = store.where("display_applies", "user_id", "4");
		assertEquals(1, applied.size());
		String imgs = applied.get(0).get("imgs").getAsString(), imgs1 = applied.get(0).get("imgs1").getAsString();
		// imgs must be fourteen digits followed by .jpg, and both names must exist as files in the
		// upload folder.
		assertTrue(imgs, imgs.matches("\\d{14}\\.jpg"));
		assertTrue(new File(Store.uploads(), imgs).isFile());
		assertTrue(new File(Store.uploads(), imgs1).isFile());
		// the details were reloaded
		assertTrue(Host.text(details).contains("待审核"));
		assertEquals(View.GONE, details.findViewById(R.id.ctd_apply).getVisibility());

		// closing the form empties the preview lists
		apply.onDestroy();
		assertEquals(0, PhotoActivity.bitmap1.size());
		assertEquals(0, PhotoActivity.bitmap2.size());
	}

	@Test
	public void feedbackForAnApprovedTask() {
		CollarTaskIndexActivity index = openTasks("buyer");
		// Row 1 is the buyer's approved task, whose apply button is hidden.
		CollarTaskDetailsActivity details = (CollarTaskDetailsActivity) item(index, R.id.collartask_index_list, 1);
		assertTrue(Host.text(details).contains("已通过"));
		assertEquals(View.GONE, details.findViewById(R.id.ctd_apply).getVisibility());
		Host.click(details, R.id.ctd_feedback);
		WorkerApplyActivity feedback = (WorkerApplyActivity) Host.next();
		// The feedback form receives the check_id of the approved application.
		assertEquals("1", feedback.getIntent().getStringExtra("check_id"));

		addPhotoOffline(feedback, R.id.task_upPhoto1);
		addPhoto(feedback, R.id.task_upPhoto1);
		// the preview without sID shows the first list
		shadowOf(feedback).setCurrentFocus(feedback.findViewById(R.id.rwtext));
		shadowOf((AbsListView) feedback.findViewById(R.id.task_upPhoto1)).performItemClick(0);
		PhotoActivity preview = (PhotoActivity) Host.next();
		assertSame(PhotoActivity.bitmap1.get(0),
				((BitmapDrawable) ((ImageView) preview.findViewById(R.id.photo_img)).getDrawable()).getBitmap());

		Host.click(feedback, R.id.rwtext);
		assertEquals("提交成功！", Host.toast());
		assertTrue(feedback.isFinishing());
		Store store = Host.server().store;
		String imgs = store.find("display_feedbacks", "check_id", "1").get("imgs").getAsString();
		assertTrue(new File(Store.uploads(), imgs).isFile());
		// After the feedback, the store holds three settlement rows for user 1.
		assertEquals(3, store.where("display_settlements", "user_id", "1").size());
	}

	@Test
	public void settleAConfirmedReward() {
		CollarTaskIndexActivity index = openTasks("buyer");
		Host.click(index, R.id.collartask_index_settlement);
		CollarTaskCenterSettlement settlement = (CollarTaskCenterSettlement) Host.next();
		String text = Host.text(settlement);
		assertTrue(text, text.contains("已确认") && text.contains("已结算") && text.contains("100.00元"));

		AbsListView list = (AbsListView) settlement.findViewById(R.id.collartask_settlement_list);
		// Builds row 0's view with no recycled view and clicks its settle text. Exchange 1's
		// settlement field becomes 5, and the row shows 待收款 in place of 已确认.
		list.getAdapter().getView(0, null, list).findViewById(R.id.collartasklistSettlement_tv).performClick();
		Host.idle();
		assertEquals("已申请结算，请等待收款", Host.toast());
		text = Host.text(settlement);
		assertTrue(text, text.contains("待收款") && !text.contains("已确认"));
		assertEquals("5", Host.server().store.find("display_settlements", "exchange_id", "1").get("settlement").getAsString());

		// a settled entry cannot be settled again
		settlement.settlementGo("2");
		Host.idle();
		assertEquals("该记录暂不能结算", Host.toast());
	}
}
