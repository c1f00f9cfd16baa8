/*
 * Keeps one shared session object for the whole app: the logged-in user, the login tip, the
 * session token, the keep-alive interval and the time of the last login, beside screen data such
 * as init data, gifts, location text, the current group and activity. The login fields and several
 * others are read and written under one read-write lock, so readers run side by side while a
 * writer swaps user, tip, token and interval in one step. applyLogin and applyLoginKeepTime fill
 * or clear the login state, and setLoginResponse, save, clearLoginInfo and clear all end in
 * applyLogin.
 */
package com.elririo.cydarex20;

import com.elririo.cydarex20.bean.activity.ActivityInfo;
import com.elririo.cydarex20.bean.common.AppVersion;
import com.elririo.cydarex20.bean.common.InitData;
import com.elririo.cydarex20.bean.gift.GiftNew;
import com.elririo.cydarex20.bean.live.ShareGetResponse;
import com.elririo.cydarex20.bean.shop.UserAddress;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.user.LoginResponse;
import com.elririo.cydarex20.bean.user.LoginResponse5;
import com.elririo.cydarex20.bean.user.User;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AppSession {
	
	/**
	 * Built when the class loads, so getInstance never returns null and needs no locking of its
	 * own.
	 */
	private static AppSession instance = new AppSession();
	private boolean ready;
	private User user;
	private String tip;
	private InitData initData;
	private AppVersion appVersion;
	private List<GiftNew>giftList;
	
	private UserAddress userAddress;
	
	private String locationText;
	
	/**
	 * One lock covers all guarded fields, so a writer holds out readers of every guarded field,
	 * not only the one it changes.
	 */
	private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
	private final Lock readLock = rwLock.readLock();
	private final Lock writeLock = rwLock.writeLock();

	/**
	 * Milliseconds of the last non-null applyLogin; 0 after start, after resetRefreshTime and
	 * after a cleared login.
	 */
	private AtomicLong lastRefreshTime = new AtomicLong();
	
	//在什么时候更新
	private AtomicInteger keepaliveInterval = new AtomicInteger(10);
	//session_token
	private volatile String sessionToken = "";
	
	/**
	 * Repeats the defaults the field initializers already give; giftList starts empty so
	 * getGiftList returns a list rather than null until setGiftList stores something else.
	 */
	private AppSession(){
		lastRefreshTime.set(0);
		keepaliveInterval.set(10);
		sessionToken = "";
		giftList = new ArrayList<GiftNew>();
	}
	
	public static AppSession getInstance(){
		return instance;
	}
	
	public long getLastRefreshTime() {
		return lastRefreshTime.get();
	}
	
	/**
	 * Puts the time back to 0 while leaving user and token as they are, the same value a cleared
	 * session reports.
	 */
	public void resetRefreshTime(){
		lastRefreshTime.set(0);
	}
	
	public int getKeepaliveInterval() {
		return keepaliveInterval.get();
	}
	
	/**
	 * A null location comes back as an empty string, so callers can show or compare it without a
	 * null check.
	 */
	public String getLocationText() {
		try {readLock.lock();
			if(locationText == null){
				return "";
			}
			return locationText;
		} finally { readLock.unlock(); }
	}
	
	public void setLocationText(String locationText) {
		try {writeLock.lock();
			this.locationText = locationText;
		} finally { writeLock.unlock(); }
	}
	
	public void setUserAddress(UserAddress userAddress){
		try {writeLock.lock();
			this.userAddress = userAddress;
		}finally {writeLock.unlock();}
	}
	
	/**
	 * Starts as an empty string, but applyLogin(null) makes it null, so callers must handle both
	 * an empty and a missing token.
	 */
	public String getSessionToken() {
		try {readLock.lock();
			return sessionToken;
		} finally { readLock.unlock(); }
	}
	
	public void setSessionToken(String sessionToken) {
		try {writeLock.lock();
			this.sessionToken = sessionToken;
		} finally {writeLock.unlock(); }
	}
	
	public User getUser() {
		try { readLock.lock();
			return user;
		} finally { readLock.unlock(); }
	}
	
	/**
	 * Hands back the stored list itself, so one caller's changes reach every other caller until
	 * setGiftList puts a different list in place.
	 */
	public List<GiftNew> getGiftList() {
		try { readLock.lock();
			return giftList;
		} finally { readLock.unlock(); }
	}
	
	public void setGiftList(List<GiftNew> giftList) {
		try { writeLock.lock();
			this.giftList = giftList;
		} finally { writeLock.unlock(); }
	}
	
	public InitData getInitData() {
		try { readLock.lock();
			return initData;
		} finally { readLock.unlock(); }
	}
	
	public void setInitData(InitData initData) {
		try { writeLock.lock();
			this.initData = initData;
		} finally {writeLock.unlock(); }
	}
	
	
	/**
	 * 这个是登录的方法
	 * @param loginResponse5
	 */
	public void applyLogin(LoginResponse5 loginResponse5){
		try {
			writeLock.lock();
			// A null answer clears the session: user, tip and token become null, the interval
			// returns to its default 10 and the refresh time to 0.
			if(loginResponse5 == null){
				this.user = null;
				this.tip = null;
				keepaliveInterval.set(10);
				this.sessionToken = null;
				lastRefreshTime.set(0);
			}else{
				this.user = loginResponse5.getUser();
				this.tip = loginResponse5.getTip();
				keepaliveInterval.set(loginResponse5.getKeepalive_interval());
				this.sessionToken = loginResponse5.getSession_token();
				// Only this branch stamps the current time; applyLoginKeepTime below does the same
				// work without it.
				lastRefreshTime.set(System.currentTimeMillis());
			}
		} finally {
			writeLock.unlock();
		}
	}
	/**
	 * Same as applyLogin except that a non-null answer leaves lastRefreshTime untouched, so
	 * updating user and token here does not move the time getLastRefreshTime reports; a null
	 * answer still resets it to 0.
	 */
	public void applyLoginKeepTime(LoginResponse5 loginResponse5) {
		try {
			writeLock.lock();
			if(loginResponse5 == null){
				this.user = null;
				this.tip = null;
				keepaliveInterval.set(10);
				this.sessionToken = null;
				lastRefreshTime.set(0);
			}else{
				this.user = loginResponse5.getUser();
				this.tip = loginResponse5.getTip();
				keepaliveInterval.set(loginResponse5.getKeepalive_interval());
				this.sessionToken = loginResponse5.getSession_token();
			}
		} finally {
			writeLock.unlock();
		}
		
	}
	
	public boolean isReady() {
		try {
			readLock.lock();
			return ready;
		} finally { readLock.unlock(); }
	}
	public void setReady(boolean ready) {
		try {writeLock.lock();
			this.ready = ready;
		} finally { writeLock.unlock(); }
	}
	
	public User getCurrentUser() {
		try {
			readLock.lock();
			return user;
		} finally {
			readLock.unlock();
		}
	}
	
	public String getTip() {
		try {
			readLock.lock();
			return tip;
		} finally {
			readLock.unlock();
		}
	}
	
	public void setAppVersion(AppVersion appVersion) {
		this.appVersion = appVersion;
	}
	
	public AppVersion getAppVersion() {
		return appVersion;
	}
	
	/**
	 * Goes through applyLogin, so it also records the login time.
	 */
	public void setLoginResponse(LoginResponse5 loginResponse5) {
		applyLogin(loginResponse5);
	}

	/** The older login answer holds the same user, tip, keep-alive and session. */
	public void save(LoginResponse loginResponse) {
		// loginResponse must not be null, since its getters are called at once; to clear the
		// session use clearLoginInfo instead.
		LoginResponse5 loginResponse5 = new LoginResponse5();
		loginResponse5.setUser(loginResponse.getUser());
		loginResponse5.setTip(loginResponse.getTip());
		loginResponse5.setKeepalive_interval(loginResponse.getKeepalive_interval());
		loginResponse5.setSession_token(loginResponse.getSession_token());
		applyLogin(loginResponse5);
	}
	
	public String getLoginTip() {
		return getTip();
	}
	
	public User getLoginUser() {
		return getUser();
	}
	
	public User getUserInfo() {
		return getUser();
	}
	
	public void setUser(User user) {
		try {writeLock.lock();
			this.user = user;
		} finally { writeLock.unlock(); }
	}
	
	/**
	 * 退出登录时清除登录信息
	 */
	public void clearLoginInfo() {
		// Null sends applyLogin into its clearing branch, which resets token, interval and refresh
		// time as well as the user.
		applyLogin(null);
	}
	
	public void clear() {
		clearLoginInfo();
	}
	
	/**
	 * Volatile, so a flag set on one thread is seen by others without taking the lock.
	 */
	private volatile boolean hasNewTelContact;
	
	public void setHasNewContact(boolean hasNewTelContact) {
		this.hasNewTelContact = hasNewTelContact;
	}
	
	public boolean hasNewTelContact() {
		return hasNewTelContact;
	}
	
	private ActivityInfo currentActivityInfo;
	
	public void updateActivityInfo(ActivityInfo activityInfo) {
		this.currentActivityInfo = activityInfo;
	}
	
	public ActivityInfo getCurrentActivityInfo() {
		return currentActivityInfo;
	}
	
	public ActivityInfo getCurrentActivity() {
		return currentActivityInfo;
	}
	
	private Group group;
	//当前群里被删除的成员
	private List<Integer> memberIds = new ArrayList<Integer>();
	
	/**
	 * Clears the removed-member ids whenever the group changes, so they only describe the group
	 * set last; the same list object is kept, so a list got from getMemberIds stays current.
	 */
	public void setCurrentGroup(Group group) {
		this.group = group;
		memberIds.clear();
	}
	
	public Group getGroup() {
		return group;
	}
	
	/**
	 * Adds without a duplicate check; removing the same member twice stores its id twice.
	 */
	public void removeGroupMember(int userId) {
		memberIds.add(userId);
	}
	
	public List<Integer> getMemberIds() {
		return memberIds;
	}
	
	private boolean unusedFlag = false;
	
	private double[]coordinates = new double[2];

	/** The share live the server handed out last (LiveTypePopu), read by the share-live screens. */
	private ShareGetResponse shareGetResponse;

	public ShareGetResponse getShareGetResponse() {
		return shareGetResponse;
	}

	public void setShareGetResponse(ShareGetResponse shareGetResponse) {
		this.shareGetResponse = shareGetResponse;
	}

	/** The live-square version last synced; CacheUtil.save(getCacheData()) keeps it as seen. */
	private long liveSquareVersionNo;

	public void setLiveSquareVersionNo(long liveSquareVersionNo) {
		this.liveSquareVersionNo = liveSquareVersionNo;
	}

	/**
	 * Boxes the version as a Long, which is Serializable; it is 0 until setLiveSquareVersionNo is
	 * called.
	 */
	public java.io.Serializable getCacheData() {
		return Long.valueOf(liveSquareVersionNo);
	}
}
