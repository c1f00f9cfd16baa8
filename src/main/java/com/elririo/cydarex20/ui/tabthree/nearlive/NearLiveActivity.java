/*
 * Hosts the nearby-people screen with a list fragment and a map fragment, switched by two radio
 * buttons with a sliding indicator under them. The device position is read once in initView from
 * QKApplication. Each onResume asks UserService for nearby users at that position. onGetLoNear
 * gives the reply to the list, drops users already seen and hands the rest to the map fragment.
 * Tab clicks are logged under EVT_TAB_ANIMATION and animated when that event is received. A
 * CommonEvent.EVT_JUBAO event opens a NearJubaoPupwindow for the reported user. The activity also
 * holds state that the map fragment reads and writes: the coordinates, the last user list and the
 * shared user popup.
 */
package com.elririo.cydarex20.ui.tabthree.nearlive;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.ui.common.CommonEvent.Jubao_param;
import com.elririo.cydarex20.ui.common.CommonUserTipPupwindow;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.MapUser;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectFragment;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class NearLiveActivity extends BaseActivity {
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(click = true, id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(click = true, id = R.id.rb_map)
	private RadioButton rbMap;
	@InjectView(click = true, id = R.id.rb_quke)
	private RadioButton rbQuke;
	@InjectView(click = true, id = R.id.tv_tab)
	private TextView tvTab;
	@InjectFragment(id = R.id.fm_nearMap)
	private NearLiveMapFragment fmNearMap;
	@InjectFragment(id = R.id.fm_nearQuke)
	private NearQukeFragment fmNearQuke;

	public static final String EVT_TAB_ANIMATION = "NearLiveActivity.EVT_TAB_ANIMATION";
	public static final int TAB_TYPE_QUKE = 0;
	public static final int TAB_TYPE_MAP = 1;
	public static final String EVT_TAB_JUBAO = "NearLiveActivity.EVT_TAB_JUBAO";

	private double latitude, longitude;
	private int tabWidth;
	/**
	 * Written by the map fragment's fillData with the list it last drew.
	 */
	public List<MapUser> mMapUsers;
	/**
	 * The inflated root kept from onPreInject; popups opened later anchor to it through getInflate
	 * and rootView.
	 */
	private View rootView;

	/**
	 * Maps user id to user for every user received since initView. Entries are only ever added
	 * here, so it is used to tell first-time users from repeats.
	 */
	public HashMap<Integer, MapUser> mMapMapUser;
	AnimationSet slideRightAnim, slideLeftAnim;
	String tag = NearLiveActivity.class.toString();
	public final int MOVE_RIGHT = 1;
	public final int MOVE_LEFT = 0;
	/**
	 * Created lazily by the map fragment on the first marker tap and reused for later taps.
	 */
	private CommonUserTipPupwindow personPupwindow;

	public NearQukeFragment getFmNearQuke() {
		return fmNearQuke;
	}

	public NearLiveMapFragment getFmNearMap() {
		return fmNearMap;
	}

	public double getMlat() {
		return latitude;
	}

	public double getMlng() {
		return longitude;
	}
	
	public void setMMapUsers(List<MapUser> mMapUsers) {
		this.mMapUsers = mMapUsers;
	}

	public List<MapUser> getMMapUsers() {
		return mMapUsers;
	}
	
	public CommonUserTipPupwindow getNearPersonPupwindow() {
		return personPupwindow;
	}

	public void setNearPersonPupwindow(CommonUserTipPupwindow pupwindow) {
		this.personPupwindow = pupwindow;
	}
	
	
	public View getInflate(){
		return rootView;
	}

	@Override
	public void onPreInject() {
		// The root is inflated by hand instead of by resource id so this instance can keep a
		// reference for anchoring popups.
		rootView = LayoutInflater.from(this).inflate(R.layout.activity_near_live, null);
		super.setContentView(rootView);
	}

	@Override
	protected void initView() {
		tvTitle.setText("附近的人");
		switchTab(TAB_TYPE_QUKE);
		// Each tab gets half the screen width; for example, a 1080 px screen gives tabWidth 540,
		// which is both the indicator width and its slide distance.
		tabWidth = CommonUtils.getScreenMetrics(this).widthPixels / 2;
		tvTab.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		latitude = QKApplication.latitude;
		longitude = QKApplication.longitude;
		// A zero latitude is taken as no location fix and only prompts the user; onResume still
		// queries with these values.
		if(latitude == 0){
			ToastUtils.showToast(this, "请检查手机定位设置");
		}
		slideRightAnim = new AnimationSet(true);
		slideLeftAnim = new AnimationSet(true);
		// setDirMove(0, …) slides right by one tab width, and setDirMove(1, …) slides back to the
		// left.
		slideRightAnim = setDirMove(0, tabWidth);
		slideLeftAnim = setDirMove(1, tabWidth);
		mMapMapUser = new HashMap<Integer, MapUser>();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Uses the coordinates captured in initView, so returning to the screen does not pick up a
		// newer fix. The map fragment sends its own queries for the map center.
		UserService.findNearUsers(longitude, latitude);
	}
	
	@ReceiveEvents(name = "UserService.EVT_USER_LOCATION_NEAR")
	private void onGetLoNear(String evtMsg, Object obj) {
		LogMessage lmsg = (LogMessage) obj;
		if (lmsg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, lmsg.getCategory());
		} else {
			Result res = (Result) lmsg.getData();
			String result = res.getResult();
			if (!"RESULT_OK".equals(result)) {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(result));
			} else {
				List<MapUser> mapUsers = (List<MapUser>) (res.getValue());
				if(mapUsers == null){
					L.d("mapUsers == null");
				}else{
					// The list fragment receives the reply before the pruning below.
					getFmNearQuke().getLoadingUI().loadingResult("ok");
					getFmNearQuke().adapter.reFreshData(mapUsers);
					// Users whose id is already in mMapMapUser are removed from the reply in place
					// through the iterator, which avoids a ConcurrentModificationException, and
					// new ids are recorded. For example, if ids 5 and 7 were seen earlier and the
					// reply holds 5, 7 and 9, only 9 reaches the map.
					Iterator<MapUser> it = mapUsers.iterator();
					while(it.hasNext()){
						MapUser mapUser = it.next();
						if(mMapMapUser.containsKey(mapUser.getId())){
							it.remove();
						}else{
							mMapMapUser.put(mapUser.getId(), mapUser);
						}
					}
					// If every user was seen before, the list is now empty and the map fragment's
					// fillData only logs.
					getFmNearMap().fillData(mapUsers);
				}
			}
		}
	}
	
	/**
	 * Move 0 builds a slide from x=0 to x=width, and any other value builds a slide from width
	 * back to 0, each lasting 300 ms.
	 */
	public AnimationSet setDirMove(int move, int width) {
		AnimationSet animationSet = new AnimationSet(true);
		if (move == 0) {
			// 向右移动
			TranslateAnimation translateAnimation = new TranslateAnimation(0f, width, 0f, 0f);
			translateAnimation.setDuration(300);
			animationSet.addAnimation(translateAnimation);
		} else {
			// 向左移动
			TranslateAnimation translateAnimation = new TranslateAnimation(width, 0f, 0f, 0f);
			translateAnimation.setDuration(300);
			animationSet.addAnimation(translateAnimation);
		}
		// Without fillAfter the indicator would jump back to its layout position once the
		// animation ends.
		animationSet.setFillAfter(true);// True:图片停在动画结束位置
		return animationSet;
	}

	/**
	 * Tab types other than the two constants change nothing.
	 */
	private void switchTab(int tabType) {
		switch (tabType) {
		case TAB_TYPE_QUKE:
			rbQuke.setChecked(true);
			setFragmentVisible(true, fmNearQuke);
			setFragmentVisible(false, fmNearMap);
			break;
		case TAB_TYPE_MAP:
			rbMap.setChecked(true);
			setFragmentVisible(true, fmNearMap);
			setFragmentVisible(false, fmNearQuke);
			break;
		default:
			break;
		}
	}

	@Override
	public void onHandleClick(View view) {
		if (view == btnBack) {
			close();
		} else if (view == rbMap) {
			// The click does not animate directly. It logs tagged data under EVT_TAB_ANIMATION,
			// the same name onReceiveAnimation listens for, and that handler starts the slide.
			Logger.logTaggedData(EVT_TAB_ANIMATION, TAB_TYPE_MAP);
			switchTab(TAB_TYPE_MAP);
		} else if (view == rbQuke) {
			Logger.logTaggedData(EVT_TAB_ANIMATION, TAB_TYPE_QUKE);
			switchTab(TAB_TYPE_QUKE);
		} else {
			L.w("unknown view,%s", view.toString());
		}
	}

	@ReceiveEvents(name = EVT_TAB_ANIMATION)
	private void onReceiveAnimation(String evtMsg, Object obj) {
		LogMessage logMessage = (LogMessage) obj;
		// The data must be an Integer tab type; any other type fails this cast with a
		// ClassCastException.
		int object = (Integer) logMessage.getData();
		if (object == TAB_TYPE_MAP) {
			tvTab.startAnimation(slideRightAnim);
		} else if (object == TAB_TYPE_QUKE) {
			tvTab.startAnimation(slideLeftAnim);
		} else {
			L.d("unkown OBJECT:" + logMessage.getData().toString());
		}
	}
	
	@ReceiveEvents(name = "CommonEvent.EVT_JUBAO")
	private void onReceiveJubao(String evtMsg, Object obj) {
		LogMessage logMessage = (LogMessage) obj;
		int id = ((Jubao_param) logMessage.getData()).userid;
		// An id of 0 is treated as no user, and no report window opens.
		if(id == 0){
			L.d("id == 0");
		}else{
			NearJubaoPupwindow jubao = new NearJubaoPupwindow(this);
			// The window is shown first and filled afterwards, so the reason labels and target id
			// are set while it is already visible.
			jubao.showAtLocation(rootView, Gravity.CENTER, 0, 0);
			jubao.fillData(id);
		}
	}

}
