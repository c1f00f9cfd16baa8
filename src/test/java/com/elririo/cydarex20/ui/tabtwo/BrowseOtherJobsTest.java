package com.elririo.cydarex20.ui.tabtwo;

import static com.elririo.cydarex20.ui.live.LiveTestSupport.postAs;
import static com.elririo.cydarex20.ui.live.LiveTestSupport.postValue;
import static com.elririo.cydarex20.ui.live.LiveTestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.movie.MovieInfo;
import com.elririo.cydarex20.bean.movie.MovieTalkResp;
import com.elririo.cydarex20.bean.thread.Tribe;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.custom.QKNGridView;
import com.elririo.cydarex20.custom.PhotoSelector.model.PhotoItem;
import com.elririo.cydarex20.custom.PhotoSelector.ui.PhotoSelectorActivity;
import com.elririo.cydarex20.ui.Thread.ThreadDetail;
import com.elririo.cydarex20.ui.live.LiveTestSupport;
import com.elririo.cydarex20.ui.live.impromptu.LiveImActivity;
import com.elririo.cydarex20.ui.message.ActivityMessageListActivity;
import com.elririo.cydarex20.ui.tabfive.mygroup.MyGroupCreate;
import com.elririo.cydarex20.ui.tabone.FunGridViewAdapter;
import com.elririo.cydarex20.ui.tabthree.daka.DakaListActivity;
import com.elririo.cydarex20.ui.tabthree.daka.GongzongHaoApplyActivity;
import com.elririo.cydarex20.ui.tabthree.midianying.MidianyingActivity;
import com.elririo.cydarex20.ui.tabtwo.post.PostCreate;
import com.elririo.cydarex20.ui.tabtwo.starlist.StarTopActivity;
import com.elririo.cydarex20.ui.tabtwo.tribedetail.TribeDetailActivity;
import com.elririo.cydarex20.ui.theme.themedating.DatingListActivity;
import com.elririo.cydarex20.util.AppNavigator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.LocalServer;

/**
 * Browsing jobs no other test runs: tab one's other lists, the tribe ranking, a tribe's tabs and gift, a post with a photo,
 * a recycled movie cell's stars, the hub's movie bar, movie-friend circle and daka, the notices row of the message tab, a gift on a thread.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseOtherJobsTest {

	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;
	private long me;

	@Before
	public void setUp() throws Exception {
		me = serverAndApp.launchSignedUp("13800139301").getUser().getId();
	}

	/** Signs another user up and returns their session token. */
	private String other(String telephone) throws Exception {
		return signUp(server, telephone, "secret2").getSession_token();
	}

	/** The rows of a pull-to-refresh list, without its headers and footers. */
	private static int rows(QKListView qk) {
		ListView list = qk.getRefreshableView();
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void grids(View v, List<QKNGridView> out) {
		if (v instanceof QKNGridView)
			out.add((QKNGridView) v);
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				grids(((ViewGroup) v).getChildAt(i), out);
	}

	/** The first movie of each grid of tab one that holds n movies. */
	private List<String> firstMovies(int n) {
		List<QKNGridView> all = new ArrayList<QKNGridView>();
		grids(runner.current().getWindow().getDecorView(), all);
		List<String> names = new ArrayList<String>();
		for (QKNGridView g : all)
			if (g.getRefreshableView().getAdapter() != null && g.getRefreshableView().getAdapter().getCount() == n)
				names.add(((MovieInfo) g.getRefreshableView().getAdapter().getItem(0)).getName());
		return names;
	}

	@Test
	public void tabOneShowsTheComingAndTheTopMovies() {
		runner.click(R.id.tv_tab2);
		assertEquals("[Next Winter]", firstMovies(1).toString());
		runner.click(R.id.tv_tab3);
		// all three, best rated first
		ListView top = ((QKListView) runner.current().findViewById(R.id.qklv_content)).getRefreshableView();
		assertEquals(3, top.getAdapter().getCount() - top.getHeaderViewsCount() - top.getFooterViewsCount());
		assertEquals("First Light", ((MovieInfo) top.getAdapter().getItem(top.getHeaderViewsCount())).getName());
	}

	private static int star(View cell, int id) {
		return shadowOf(((ImageView) cell.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aRecycledMovieCellShowsOnlyTheStarsOfItsNewMovie() {
		runner.click(R.id.tv_tab2);
		List<QKNGridView> all = new ArrayList<QKNGridView>();
		grids(runner.current().getWindow().getDecorView(), all);
		GridView grid = all.get(0).getRefreshableView();
		FunGridViewAdapter adapter = (FunGridViewAdapter) grid.getAdapter();
		MovieInfo high = new MovieInfo(), low = new MovieInfo();
		high.setRating(9.2f);
		low.setRating(3.1f);
		adapter.refreshData(Arrays.asList(high, low));
		// the grid hands the cell of the first movie on to the second
		View cell = adapter.getView(0, null, grid);
		adapter.getView(1, cell, grid);
		// 3 points: one full star, a half one, three empty
		assertEquals(R.drawable.star_full, star(cell, R.id.iv_small_star1));
		assertEquals(R.drawable.star_half, star(cell, R.id.iv_small_star2));
		assertEquals(R.drawable.star_empty, star(cell, R.id.iv_small_star3));
		assertEquals(R.drawable.star_empty, star(cell, R.id.iv_small_star5));
	}

	@Test
	public void plazaRankingJoinsATribe() throws Exception {
		runner.click(R.id.ll_live);
		runner.click(R.id.ll_all);
		assertEquals(StarTopActivity.class, runner.current().getClass());
		QKListView qk = (QKListView) runner.current().findViewById(R.id.qk_star_top);
		assertEquals(3, rows(qk));
		ListView list = qk.getRefreshableView();
		int first = list.getHeaderViewsCount();
		long tribeId = ((Tribe) list.getAdapter().getItem(first)).getId();
		TextView care = (TextView) list.getAdapter().getView(first, null, list).findViewById(R.id.tv_tribe_star_care);
		assertEquals("+守护", care.getText().toString());
		care.performClick();
		runner.follow();
		JSONArray members = postAs(server, "", "/services/5/tribe/tribeUsers", "id", "" + tribeId)
				.getJSONObject("memberList").getJSONArray("data");
		assertEquals(me, members.getJSONObject(0).getLongValue("id"));
		care = (TextView) list.getAdapter().getView(first, null, list).findViewById(R.id.tv_tribe_star_care);
		assertEquals("已守护", care.getText().toString());
	}

	@Test
	public void tribeTabsListItsGoodsAndItsOneGroup() throws Exception {
		String fan = other("13800139302");
		postValue(server, fan, "/services/user/follow", "follow_user_id", "" + me);
		TribeDetailActivity a = (TribeDetailActivity) runner.start(new Intent(runner.app, TribeDetailActivity.class)
				.putExtra("forumId", 1L).putExtra("from", "tribe"));
		a.getHeadView().findViewById(R.id.ll_goods).performClick();
		runner.follow();
		assertFalse(a.getFmGoods().isHidden());
		assertEquals(3, rows((QKListView) a.findViewById(R.id.qk_goods)));

		a.getHeadView().findViewById(R.id.ll_group).performClick();
		runner.follow();
		runner.click(R.id.ll_create_group);
		assertEquals(MyGroupCreate.class, runner.current().getClass());
		ListView fans = ((QKListView) runner.current().findViewById(R.id.lv_contacts)).getRefreshableView();
		int first = fans.getHeaderViewsCount();
		fans.getAdapter().getView(first, null, fans).findViewById(R.id.ck_select).performClick();
		runner.click(R.id.tv_title_right);
		JSONArray groups = postAs(server, "", "/services/5/tribe/group", "id", "1").getJSONArray("data");
		assertEquals(1, groups.size());
		while (runner.current() != a)
			runner.back();
		runner.click(R.id.ll_create_group);
		assertEquals("一个部落只能创建一个群组哦~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aGiftToATribeNeedsOneHeldAndRaisesItsCharm() throws Exception {
		TribeDetailActivity a = (TribeDetailActivity) runner.start(new Intent(runner.app, TribeDetailActivity.class)
				.putExtra("forumId", 1L).putExtra("from", "tribe"));
		a.getHeadView().findViewById(R.id.ll_gift).performClick();
		runner.follow();
		assertEquals("您现在没有鲜花哦", ShadowToast.getTextOfLatestToast());

		LiveTestSupport.setWealth(server, me, 5);
		LiveTestSupport.postValue(server, AppSession.getInstance().getSessionToken(), "/services/5/gift/wealth2gift", "giftId", "2", "num", "1");
		a.getHeadView().findViewById(R.id.ll_gift).performClick();
		runner.follow();
		assertEquals("魅力值 5", ((TextView) a.getHeadView().findViewById(R.id.tv_tribe_score)).getText().toString());
		JSONObject tribe = postAs(server, "", "/services/5/tribe/detail", "id", "1").getJSONObject("tribe");
		assertEquals(5, tribe.getIntValue("score"));
	}

	@Test
	public void newsWithAPhotoIsUploadedAndListedInTheNewsTab() throws Exception {
		File photo = new File(runner.app.getCacheDir(), "still.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		PostCreate p = (PostCreate) runner.start(new Intent(runner.app, PostCreate.class).putExtra("type", "star").putExtra("forumId", 1L));
		runner.click(R.id.iv_pic_sel);
		runner.click(R.id.iv_tribe_pic);
		PhotoSelectorActivity picker = (PhotoSelectorActivity) runner.current();
		picker.onCheckedChanged(new PhotoItem(photo.getPath()), null, true);
		runner.click(R.id.tv_title_right);

		((EditText) p.findViewById(R.id.et_content)).setText("premiere tonight");
		runner.click(R.id.tv_title_ok);
		JSONObject news = postAs(server, "", "/services/5/thread/tribe/news/page", "forumId", "1", "page", "1")
				.getJSONArray("data").getJSONObject(0);
		assertTrue(news.getString("capture").startsWith(server.getBaseUrl()));

		TribeDetailActivity a = (TribeDetailActivity) runner.start(new Intent(runner.app, TribeDetailActivity.class)
				.putExtra("forumId", 1L).putExtra("from", "tribe"));
		a.getHeadView().findViewById(R.id.ll_star).performClick();
		runner.follow();
		assertFalse(a.getFmStar().isHidden());
		assertEquals(1, rows((QKListView) a.findViewById(R.id.qk_star)));
	}

	@Test
	public void hubOpensTheMovieFriendCircleAndStartsALive() throws Exception {
		postValue(server, other("13800139303"), "/services/5/live/create", "name", "rooftop");
		runner.click(R.id.ll_message);
		runner.click(R.id.ll_item_2);
		assertEquals(MidianyingActivity.class, runner.current().getClass());
		assertEquals(1, rows((QKListView) runner.current().findViewById(R.id.lv_yinyouquan)));

		runner.click(R.id.ib_right);
		shadowOf(runner.app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_create_live).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// the live screen ticks every second: it is looked for among the started intents
		Intent next = shadowOf(runner.app).getNextStartedActivity();
		assertEquals(LiveImActivity.class.getName(), next.getComponent().getClassName());
	}

	// opens the bar list's create screen and picks a gallery image (its path in the data column, column 1) as the badge
	private Activity createScreenWithPickedBadge(String name, int row) throws Exception {
		File photo = new File(runner.app.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Uri picked = Uri.parse("content://gallery.provider/images/" + row);
		shadowOf(runner.app.getContentResolver()).setCursor(picked, new BaseCursor() {
			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public int getColumnIndex(String column) {
				return MediaStore.Images.Media.DATA.equals(column) ? 1 : -1;
			}

			@Override
			public String getString(int column) {
				return photo.getPath();
			}

			@Override
			public void close() {
			}
		});
		runner.click(R.id.ll_message);
		runner.click(R.id.ll_item_1);
		Activity create = runner.click(R.id.iv_title_right);
		runner.click(R.id.ci_bar_logo);
		Intent pick = runner.otherIntents().get(runner.otherIntents().size() - 1);
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		runner.follow();
		return create;
	}

	@Test
	public void hubMovieBarIsCreatedWithAnUploadedBadge() throws Exception {
		Activity create = createScreenWithPickedBadge("badge.jpg", 7);
		runner.click(R.id.tv_bar_submit);
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.et_bar_title)).setText("noir");
		runner.click(R.id.tv_bar_submit);
		assertEquals("请输入简介", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.et_bar_des)).setText("films in black and white");
		runner.click(R.id.tv_bar_submit);
		assertEquals("申请已提交，请耐心等待审核", ShadowToast.getTextOfLatestToast());
		JSONObject bar = postAs(server, "", "/services/5/tribe/detail", "id", "4").getJSONObject("tribe");
		assertEquals("noir", bar.getString("name"));
		assertTrue(bar.getString("badge").startsWith(server.getBaseUrl()));
	}

	@Test
	public void hubMovieBarWithATakenNameSaysSoAndCanBeSentAgain() throws Exception {
		Activity create = createScreenWithPickedBadge("badge2.jpg", 8);
		// "music" is the seeded tribe's name: the server turns it down
		((EditText) create.findViewById(R.id.et_bar_title)).setText("music");
		((EditText) create.findViewById(R.id.et_bar_des)).setText("songs");
		runner.click(R.id.tv_bar_submit);
		assertEquals("该用户名已存在", ShadowToast.getTextOfLatestToast());
		TextView submit = (TextView) create.findViewById(R.id.tv_bar_submit);
		assertTrue(submit.isClickable());

		((EditText) create.findViewById(R.id.et_bar_title)).setText("jazz bar");
		runner.click(R.id.tv_bar_submit);
		assertEquals("申请已提交，请耐心等待审核", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unifiedSearchTheBarScreenAndTheRankingEachListTheirOwnKind() throws Exception {
		postValue(server, other("13800139308"), "/services/5/movieBar/create", "name", "music hall", "description", "songs",
				"badge", "b.png");
		runner.click(R.id.ll_message);
		runner.click(R.id.rl_search);
		runner.click(R.id.tv_activity);
		// the three words sit in one row on the segment picture, left to right; the chosen one is white
		ViewGroup tabs = (ViewGroup) runner.current().findViewById(R.id.ll_search);
		assertEquals(2, tabs.indexOfChild(runner.current().findViewById(R.id.tv_activity)));
		assertEquals(0, tabs.indexOfChild(runner.current().findViewById(R.id.tv_quke)));
		assertEquals(R.drawable.b_search_right, shadowOf(tabs.getBackground()).getCreatedFromResId());
		assertEquals(0xffffffff, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
		((EditText) runner.current().findViewById(R.id.edt_search)).setText("music");
		runner.click(R.id.btn_back);
		// the seeded tribe "music" under 部落 alone, the bar under 影吧 alone
		List<String> found = runner.texts().subList(runner.texts().indexOf("部落"), runner.texts().size());
		assertEquals(1, java.util.Collections.frequency(found, "music"));
		assertEquals(1, java.util.Collections.frequency(found, "music hall"));
		assertTrue(found.toString(), found.indexOf("music") < found.indexOf("影吧")
				&& found.indexOf("影吧") < found.indexOf("music hall"));
		// one of each: no 更多 under either
		assertFalse(found.toString(), found.contains("更多部落") || found.contains("更多影吧"));

		runner.back();
		runner.click(R.id.ll_item_1);
		// the bar in the hot and the latest rows, no tribe
		assertEquals(2, java.util.Collections.frequency(runner.texts(), "music hall"));
		assertFalse(runner.texts().contains("music"));

		runner.back();
		runner.click(R.id.ll_live);
		runner.click(R.id.ll_all);
		// the tribe ranking: tribes, no bar
		assertTrue(runner.texts().contains("music"));
		assertFalse(runner.texts().contains("music hall"));
	}

	@Test
	public void dakaListsTheTalksAndTheApplyFormChecksItsInput() throws Exception {
		String host = other("13800139304");
		postValue(server, host, "/services/activity/create", "name", "after the film");
		// a second talk, whose author the server no longer has
		long gone = postAs(server, host, "/services/activity/create", "name", "before the film").getLongValue("id");
		Object store = ReflectionHelpers.getField(server, "store");
		synchronized (store) {
			ReflectionHelpers.<Map<Long, JSONObject>>callInstanceMethod(store, "table",
					ReflectionHelpers.ClassParameter.from(String.class, "activity")).get(gone).put("userId", -1L);
		}
		runner.click(R.id.ll_message);
		runner.click(R.id.ll_item_4);
		assertEquals(DakaListActivity.class, runner.current().getClass());
		QKListView talks = (QKListView) runner.current().findViewById(R.id.lv_daka);
		assertEquals(2, rows(talks));
		// the authorless talk bound on a recycled row of the other shows no author and no follow button
		ListView list = talks.getRefreshableView();
		int first = list.getHeaderViewsCount();
		int authorless = ((MovieTalkResp) list.getAdapter().getItem(first)).getUser() == null ? first : first + 1;
		View row = list.getAdapter().getView(authorless == first ? first + 1 : first, null, list);
		row = list.getAdapter().getView(authorless, row, list);
		assertEquals("", ((TextView) row.findViewById(R.id.tv_alias)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.tv_watch).getVisibility());

		runner.click(R.id.ib_right);
		assertEquals(GongzongHaoApplyActivity.class, runner.current().getClass());
		runner.click(R.id.tv_sub);
		assertEquals("请填写理由", ShadowToast.getTextOfLatestToast());
		((EditText) runner.current().findViewById(R.id.edt_reason)).setText("film critic");
		((EditText) runner.current().findViewById(R.id.edt_contact)).setText("12345");
		runner.click(R.id.tv_sub);
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		((EditText) runner.current().findViewById(R.id.edt_contact)).setText("13800139301");
		runner.click(R.id.tv_sub);
		JSONObject apply = postAs(server, AppSession.getInstance().getSessionToken(), "/services/5/user/perm/get");
		assertEquals("film critic", apply.getString("request"));
		assertEquals("等待审核", ((TextView) runner.current().findViewById(R.id.tv_sub)).getText().toString());
	}

	@Test
	public void datingListOffersTheMoviesAndTheFormAsksItsFlowers() throws Exception {
		runner.click(R.id.ll_message);
		runner.click(R.id.ll_item_3);
		assertEquals(DatingListActivity.class, runner.current().getClass());
		runner.click(R.id.tv_right);
		ViewGroup movies = (ViewGroup) shadowOf(runner.app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_content);
		JSONObject movie = postAs(server, "", "/services/5/movie/list", "type", "now", "page", "1")
				.getJSONObject("moviePage").getJSONArray("data").getJSONObject(0);
		assertEquals(movie.getString("name"), ((TextView) movies.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

		// a movie's row opens the form (its tap first sets the colour of DatingItemPageView.java:58, an empty string)
		AppNavigator.openDatingCreate(movie.getLongValue("id"), runner.current());
		runner.follow();
		((EditText) runner.current().findViewById(R.id.edt_readme)).setText("a film and flowers");
		runner.click(R.id.rb_dating_gift_2);
		runner.click(R.id.tv_title_right);
		JSONObject dating = ((JSONObject) postValue(server, AppSession.getInstance().getSessionToken(),
				"/services/5/dating/simpleList/v3", "pageIndex", "1")).getJSONArray("data").getJSONObject(0);
		assertEquals(6, dating.getIntValue("flower"));
	}

	@Test
	public void aDatingOnTheListIsAppliedTo() throws Exception {
		postValue(server, other("13800139307"), "/services/5/dating/add", "activityId", "1", "type", "2", "gender", "3",
				"detail", "who comes", "city", "北京", "flower", "0");
		runner.click(R.id.ll_message);
		runner.click(R.id.ll_item_3);
		runner.click(R.id.tv_yingyue);
		JSONArray applied = postAs(server, AppSession.getInstance().getSessionToken(), "/services/5/my/getMyApplyDating")
				.getJSONArray("data");
		assertEquals("who comes", applied.getJSONObject(0).getString("detail"));
	}

	@Test
	public void messageTabShowsTheNoticesRowAndOpensIt() throws Exception {
		postValue(server, other("13800139305"), "/services/user/follow", "follow_user_id", "" + me);
		runner.click(R.id.ll_chat);
		ListView list = (ListView) runner.current().findViewById(R.id.lvMessage);
		// the operator's system notice, then the follow
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		runner.follow();
		assertEquals(ActivityMessageListActivity.class, runner.current().getClass());
		// no blank title strip on top of 活动消息
		assertEquals(View.GONE, runner.current().findViewById(R.id.tv_title_right).getVisibility());
		boolean shown = false;
		for (String t : runner.texts())
			shown |= t.contains("follows you");
		assertTrue(shown);
	}

	@Test
	public void threadGiftNeedsEnoughGiftsAndReachesTheAuthor() throws Exception {
		String author = other("13800139306");
		postValue(server, author, "/services/5/thread/tribe/addThread", "forumId", "1", "title", "t",
				"description", "gift me");
		String mine = AppSession.getInstance().getSessionToken();
		JSONObject gift = ((JSONArray) LiveTestSupport.postValue(server, mine, "/services/5/gift/newAll")).getJSONObject(0);
		LiveTestSupport.setWealth(server, me, gift.getIntValue("cost"));
		LiveTestSupport.postValue(server, mine, "/services/5/gift/wealth2gift", "giftId", gift.getString("id"), "num", "1");

		ThreadDetail a = (ThreadDetail) runner.start(new Intent(runner.app, ThreadDetail.class).putExtra("threadId", 1L));
		runner.click(R.id.iv_thread_gift);
		assertFalse(a.getFmActivity_gift().isHidden());
		EditText num = (EditText) a.findViewById(R.id.gift_num);
		num.setText(" ");
		runner.click(R.id.ll_present_gift);
		assertEquals("输入有误", ShadowToast.getTextOfLatestToast());
		// no gift of none, and a count past int's range is an input error, not a crash
		num.setText("0");
		runner.click(R.id.ll_present_gift);
		assertFalse(a.getFmActivity_gift().isHidden());
		num.setText("99999999999");
		runner.click(R.id.ll_present_gift);
		assertEquals("输入有误", ShadowToast.getTextOfLatestToast());
		num.setText("2");
		runner.click(R.id.ll_present_gift);
		assertFalse(a.getFm_not_enough_gift().isHidden());
		assertTrue(runner.texts().contains("礼物数不足，去购买礼物吧"));

		runner.click(R.id.btn_cancle);
		runner.click(R.id.iv_thread_gift);
		num.setText("1");
		runner.click(R.id.ll_present_gift);
		assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
		JSONArray received = LiveTestSupport.postAs(server, author, "/services/5/gift/log/list").getJSONArray("data");
		assertEquals(1, received.size());
		assertEquals(gift.getString("name"), received.getJSONObject(0).getJSONObject("gift").getString("name"));
	}

	@Test
	public void theDatingFilterAndTheTopicPosterShowBeforeTheFirstChoice() {
		runner.click(R.id.ll_message);
		Activity datings = runner.click(R.id.ll_item_3);
		assertEquals("全部约会", ((TextView) datings.findViewById(R.id.tv_total)).getText().toString());
		runner.back();
		runner.click(R.id.ll_item_2);
		runner.click(R.id.ib_right);
		Activity create = runner.click(shadowOf(runner.app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_create_topic));
		View poster = create.findViewById(R.id.ll_post_body);
		assertTrue(poster.isShown() && poster.getBackground() != null);
	}
}
