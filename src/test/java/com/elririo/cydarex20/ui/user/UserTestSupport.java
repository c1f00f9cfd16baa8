package com.elririo.cydarex20.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.StartApp;
import com.elririo.cydarex20.ui.main.TabMainActivity;
import com.elririo.cydarex20.custom.QKNGridView;
import com.elririo.cydarex20.ui.common.PickPicturePopu;
import com.elririo.cydarex20.ui.live.LiveTestSupport;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;


/** What the account tests share: a signed-up user on the replacement server, the server's view, popups and toasts. */
final class UserTestSupport {

	private UserTestSupport() {
	}

	/** The value of the signed-in user's own profile on the server. */
	static JSONObject myInfo(LocalServer server) throws Exception {
		return LiveTestSupport.post(server, "/services/5/my/info/v2");
	}

	/** A user with tags whose phone keeps the account: signs them up and in, starts the app on its tabs and taps 我. */
	static Activity openMeTab(LiveTestSupport.ServerAndApp app, String telephone) throws Exception {
		LiveTestSupport.signIn(app.server, telephone, "secret1");
		LiveTestSupport.post(app.server, "/services/5/user/updateTags", "tags", "movie");
		StartApp.saveAccount(app.runner.app, telephone, "secret1");
		assertEquals(TabMainActivity.class, app.runner.launch().getClass());
		return app.runner.click(R.id.ll_mine);
	}

	/** Clicks the view of the popup shown last. */
	static void clickInPopup(int id) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View v = popup.getContentView().findViewById(id);
		v.performClick();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Picks the avatar as a user does with the camera: the popup's camera entry, a photo taken, the upload. */
	static void pickAvatar(AppRunner runner, Activity a) throws Exception {
		a.findViewById(R.id.ci_profile).performClick();
		runner.follow();
		clickInPopup(R.id.btn_camera);
		runner.follow();
		Intent capture = runner.otherIntents().get(runner.otherIntents().size() - 1);
		File photo = new File(PickPicturePopu.photoPath);
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
		runner.follow();
	}

	/** Clicks the view of the first cell of a pull-to-refresh grid, as a tap on it does. */
	static void clickFirstCell(Activity a, int gridId, int viewId) {
		GridView grid = ((QKNGridView) a.findViewById(gridId)).getRefreshableView();
		View cell = grid.getAdapter().getView(0, null, grid);
		cell.findViewById(viewId).performClick();
	}
}
