/*
 * Keeps one process-wide store of session and app state: the logged-in user and server settings,
 * session token, follow and fan counts, current group and chat, location, push and foreground
 * flags, and a few cached lists and responses. Callers reach it only through getInstance. Most
 * getters and setters take the read or write side of one shared ReentrantReadWriteLock, so readers
 * run together while a writer runs alone. setLoginResponse fills or resets the login-derived
 * fields in a single write-locked step, and the share response and focus-mode list are copied on
 * the way in and out.
 */
package com.elririo.cydarex20;

import android.content.Context;
import android.graphics.Bitmap;

import com.elririo.cydarex20.bean.activity.ActivityInfo;
import com.elririo.cydarex20.bean.common.InitData;
import com.elririo.cydarex20.bean.live.ShareGetResponse;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.user.LoginResponse;
import com.elririo.cydarex20.bean.user.P2PServerConfig;
import com.elririo.cydarex20.bean.user.User;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.droidparts.util.AppUtils;

public class GlobalVar {
	/**
	 * One lock guards most fields below: the locked getters take the read side and the locked
	 * setters the write side, and each releases it in a finally block so an exception inside does
	 * not leave it held.
	 */
	private final ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();
	private final Lock read_lock = rwl.readLock();
	private final Lock write_lock = rwl.writeLock();

	/**
	 * Created eagerly when the class loads, so getInstance needs no synchronization and never
	 * returns null.
	 */
	private static GlobalVar instance = new GlobalVar();
	private User user = null;
	private P2PServerConfig p2pServer = null;
	public Group group; // 当前所处群组
	private boolean running = false; // 是否正在直播，是否前台直播
	private String sessionToken = "";
	private String qrcode = "";
	private String cydarexLogo = "";
	private String helpUrl = "";
	private String user_protocol = "";
	private int followCount;
	private int fansCount;
	/**
	 * Default heartbeat interval, which setLoginResponse also restores when it receives null.
	 */
	private int keepaliveInterval = 10; // 心跳
	private String shareMessage = "";
	private Context applicationContext = null;
	private ShareGetResponse shareGetResponse = null;
	private boolean debuggable = true;
	private List<String> suppportFocusModes = null;
	/**
	 * A copy-on-write list lets callers iterate the list returned by getRemovedUserIds while
	 * another thread adds to it, without ConcurrentModificationException; adds also take the write
	 * lock.
	 */
	public List<Integer> removedUserIds = new CopyOnWriteArrayList<Integer>();// 记录当前会话中被删除的用户id
	/**
	 * Starts as two zeros; setLocation replaces the whole array and does not check its length.
	 */
	private double[] location = new double[2];
	private int chatId;// 正在聊天的私人聊天室id
	private InitData initData;
	private ActivityInfo currentActivityInfo;// 当前发现界面的活动详情
	private long XMPP_TIMESTAMP;// 标记openfire进行的超时监控
	public long sendIQTime;
	public long openFireTime;
	private boolean jumpFromPush = false;// 是否从推送信息点击而来
	private boolean appIsOpen = false;
	private String download_apk_url = "";
	private boolean isConnectP2pserver = false;// 是否联接p2p服务器

	/**
	 * Private, so the eagerly created instance is the only one.
	 */
	private GlobalVar() {
	}

	/**
	 * Unlike most setters here, this pair reads and writes the field without taking the lock.
	 */
	public void setDownload_apk_url(String download_apk_url) {
		this.download_apk_url = download_apk_url;
	}

	public String getDownload_apk_url() {
		return download_apk_url;
	}

	public InitData getInitData() {
		try {
			read_lock.lock();
			return initData;
		} finally {
			read_lock.unlock();
		}
	}

	public void setInitData(InitData data) {
		try {
			write_lock.lock();
			this.initData = data;
		} finally {
			write_lock.unlock();
		}

	}

	public void setConnectP2pserver(boolean isConnectP2pserver) {
		try {
			write_lock.lock();
			this.isConnectP2pserver = isConnectP2pserver;
		} finally {
			write_lock.unlock();
		}

	}

	public boolean isConnectP2pserver() {
		try {
			read_lock.lock();
			return isConnectP2pserver;
		} finally {
			read_lock.unlock();
		}
	}

	public long getXMPP_TIMESTAMP() {
		try {
			read_lock.lock();
			return XMPP_TIMESTAMP;
		} finally {
			read_lock.unlock();
		}
	}

	/**
	 * The field is also public, so other code can read or write it directly, outside this lock.
	 */
	public void setSendIQTime(long sendIQTime) {
		try {
			write_lock.lock();
			this.sendIQTime = sendIQTime;
		} finally {
			write_lock.unlock();
		}

	}

	public long getSendIQTime() {
		try {
			read_lock.lock();
			return sendIQTime;
		} finally {
			read_lock.unlock();
		}
	}

	public void setOpenFireTime(long openFireTime) {
		try {
			write_lock.lock();
			this.openFireTime = openFireTime;
		} finally {
			write_lock.unlock();
		}

	}

	public long getOpenFireTime() {
		try {
			read_lock.lock();
			return openFireTime;
		} finally {
			read_lock.unlock();
		}
	}

	public void setXMPP_TIMESTAMP(long timestamp) {
		try {
			write_lock.lock();
			this.XMPP_TIMESTAMP = timestamp;
		} finally {
			write_lock.unlock();
		}

	}

	public void setChatId(int chatId) {
		try {
			write_lock.lock();
			this.chatId = chatId;
		} finally {
			write_lock.unlock();
		}

	}

	public int getChatId() {
		try {
			read_lock.lock();
			return chatId;
		} finally {
			read_lock.unlock();
		}
	}

	public ActivityInfo getCurrentActivityInfo() {
		try {
			read_lock.lock();
			return currentActivityInfo;
		} finally {
			read_lock.unlock();
		}
	}

	public void setCurrentActivityInfo(ActivityInfo currentActivityInfo) {
		try {
			write_lock.lock();
			this.currentActivityInfo = currentActivityInfo;
		} finally {
			write_lock.unlock();
		}

	}

	public boolean isJumpFromPush() {
		try {
			read_lock.lock();
			return jumpFromPush;
		} finally {
			read_lock.unlock();
		}
	}

	public void setJumpFromPush(boolean jumpFromPush) {
		try {
			write_lock.lock();
			this.jumpFromPush = jumpFromPush;
		} finally {
			write_lock.unlock();
		}

	}

	public boolean isAppIsOpen() {
		try {
			read_lock.lock();
			return appIsOpen;
		} finally {
			read_lock.unlock();
		}
	}

	public void setAppIsOpen(boolean appIsOpen) {
		try {
			write_lock.lock();
			this.appIsOpen = appIsOpen;
		} finally {
			write_lock.unlock();
		}

	}

	/**
	 * Always returns the same object created when the class loaded.
	 */
	public static GlobalVar getInstance() {
		return instance;
	}

	/**
	 * A null response logs out: user and server config become null, token, QR code, help URL and
	 * logo become empty, both counts drop to 0 and the heartbeat returns to 10; user protocol,
	 * share data and the other fields are left as they are.
	 */
	public void setLoginResponse(LoginResponse loginResponse) {
		try {

			write_lock.lock();
			if (loginResponse == null) {
				user = null;
				p2pServer = null;
				sessionToken = "";
				qrcode = "";
				helpUrl = "";
				followCount = 0;
				fansCount = 0;
				keepaliveInterval = 10;
				cydarexLogo = "";
			} else {
				// Stores the objects returned by clone() rather than the response's own
				// references. If getUser or getP2p_server returns null this throws
				// NullPointerException; the lock is still released, but any field assigned before
				// the throw keeps its new value.
				user = loginResponse.getUser().clone();
				p2pServer = loginResponse.getP2p_server().clone();
				sessionToken = loginResponse.getSession_token();
				followCount = loginResponse.getFollowCount();
				fansCount = loginResponse.getFansCount();
				qrcode = loginResponse.getQrcode();
				helpUrl = loginResponse.getHelp_url();
				keepaliveInterval = loginResponse.getKeepalive_interval();
				cydarexLogo = loginResponse.getCydarex_logo();
			}

		} finally {
			write_lock.unlock();
		}
	}

	public P2PServerConfig getP2pServer() {
		try {
			read_lock.lock();
			return p2pServer;
		} finally {
			read_lock.unlock();
		}
	}

	public User getUser() {
		try {
			read_lock.lock();
			return user;
		} finally {
			read_lock.unlock();
		}
	}

	public void setUser(User user) {
		try {
			write_lock.lock();
			this.user = user;
		} finally {
			write_lock.unlock();
		}
	}

	public int getFollowCount() {
		try {
			read_lock.lock();
			return followCount;
		} finally {
			read_lock.unlock();
		}

	}

	/**
	 * Takes a change, not a count: 1 adds one, -1 subtracts one but never below zero, and any
	 * other value leaves the count unchanged. For example 3 with 1 gives 4, 0 with -1 stays 0, and
	 * 5 does nothing.
	 */
	public void setFollowCount(int follow) {
		try {
			write_lock.lock();
			if (follow == 1) {
				followCount++;
			} else if (follow == -1) {
				followCount = (followCount - 1 < 0) ? 0 : followCount - 1;
			}
		} finally {
			write_lock.unlock();
		}

	}

	public int getFansCount() {
		try {
			read_lock.lock();
			return fansCount;
		} finally {
			read_lock.unlock();
		}

	}

	/**
	 * Unlike setFollowCount, this stores the given value directly as the new count.
	 */
	public void setFansCount(int fansCount) {
		try {
			write_lock.lock();
			this.fansCount = fansCount;
		} finally {
			write_lock.unlock();
		}

	}

	public Group getCurrentGroup() {
		try {
			read_lock.lock();
			return group;
		} finally {
			read_lock.unlock();
		}

	}

	/**
	 * The group field is public, so code may also read or write it directly without this lock.
	 */
	public void setCurrentGroup(Group group) {
		try {
			write_lock.lock();
			this.group = group;
		} finally {
			write_lock.unlock();
		}

	}

	/**
	 * Returns the shared list itself, not a copy, so callers see later additions and can change
	 * it.
	 */
	public List<Integer> getRemovedUserIds() {
		try {
			read_lock.lock();
			return removedUserIds;
		} finally {
			read_lock.unlock();
		}

	}

	/**
	 * The id is boxed to Integer and appended; a repeated id is added again rather than merged.
	 */
	public void addRemovedUserId(int user_id) {
		try {
			write_lock.lock();
			this.removedUserIds.add(user_id);
		} finally {
			write_lock.unlock();
		}

	}

	/**
	 * Keeps the caller's array reference, so later writes to that array change the stored
	 * location.
	 */
	public void setLocation(double[] location) {
		try {
			write_lock.lock();
			this.location = location;
		} finally {
			write_lock.unlock();
		}

	}

	/**
	 * Returns the stored array rather than a copy, so callers share it with every other reader.
	 */
	public double[] getLocation() {
		try {
			read_lock.lock();
			return location;
		} finally {
			read_lock.unlock();
		}
	}

	public boolean isRunning() {
		try {
			read_lock.lock();
			return running;
		} finally {
			read_lock.unlock();
		}

	}

	public void setRunning(boolean running) {
		try {
			write_lock.lock();
			this.running = running;
		} finally {
			write_lock.unlock();
		}

	}

	/**
	 * @return the sessionToken
	 */
	public String getSessionToken() {
		try {
			read_lock.lock();
			return sessionToken;
		} finally {
			read_lock.unlock();
		}
	}

	/**
	 * @param sessionToken
	 *            the sessionToken to set
	 */
	public void setSessionToken(String sessionToken) {
		try {
			write_lock.lock();
			this.sessionToken = sessionToken;
		} finally {
			write_lock.unlock();
		}
	}

	/**
	 * @return the qrcode
	 */
	public String getQrcode() {
		try {
			read_lock.lock();
			return qrcode;
		} finally {
			read_lock.unlock();
		}
	}

	/**
	 * @param qrcode
	 *            the qrcode to set
	 */
	public void setQrcode(String qrcode) {
		try {
			write_lock.lock();
			this.qrcode = qrcode;
		} finally {
			write_lock.unlock();
		}
	}

	/**
	 * @return the cydarexLogo
	 */
	public String getCydarexLogo() {
		try {
			read_lock.lock();
			return cydarexLogo;
		} finally {
			read_lock.unlock();
		}
	}

	/**
	 * @param cydarexLogo
	 *            the cydarexLogo to set
	 */
	public void setCydarexLogo(String cydarexLogo) {
		try {
			write_lock.lock();
			this.cydarexLogo = cydarexLogo;
		} finally {
			write_lock.unlock();
		}
	}

	/**
	 * @return the user_protocol
	 */
	public String getUserProtocol() {
		try {
			read_lock.lock();
			return user_protocol;
		} finally {
			read_lock.unlock();
		}
	}

	/**
	 * @param user_protocol
	 *            the user_protocol to set
	 */
	public void setUserProtocol(String user_protocol) {
		try {
			write_lock.lock();
			this.user_protocol = user_protocol;
		} finally {
			write_lock.unlock();
		}
	}

	/**
	 * @return the helpUrl
	 */
	public String getHelpUrl() {
		try {
			read_lock.lock();
			return helpUrl;
		} finally {
			read_lock.unlock();
		}
	}

	/**
	 * @param helpUrl
	 *            the helpUrl to set
	 */
	public void setHelpUrl(String helpUrl) {
		try {
			write_lock.lock();
			this.helpUrl = helpUrl;
		} finally {
			write_lock.unlock();
		}
	}

	/**
	 * @return the keepaliveInterval
	 */
	public int getKeepaliveInterval() {
		try {
			read_lock.lock();
			return keepaliveInterval;
		} finally {
			read_lock.unlock();
		}
	}

	/**
	 * @param keepaliveInterval
	 *            the keepaliveInterval to set
	 */
	public void setKeepaliveInterval(int keepaliveInterval) {
		try {
			write_lock.lock();
			this.keepaliveInterval = keepaliveInterval;
		} finally {
			write_lock.unlock();
		}
	}

	/**
	 * @return the shareGetResponse
	 */
	public ShareGetResponse getShareGetResponse() {
		// Each caller gets the result of clone() rather than the stored object; a null field stays
		// null.
		try {
			read_lock.lock();
			if (shareGetResponse == null) {
				return null;
			} else {
				return shareGetResponse.clone();
			}
		} finally {
			read_lock.unlock();
		}
	}

	/**
	 * @param shareGetResponse
	 *            the shareGetResponse to set
	 */
	public void setShareGetResponse(ShareGetResponse shareGetResponse) {
		// Stores a clone() of the argument instead of the caller's object; null clears the field.
		try {
			write_lock.lock();
			if (shareGetResponse == null) {
				this.shareGetResponse = null;
			} else {
				this.shareGetResponse = shareGetResponse.clone();
			}
		} finally {
			write_lock.unlock();
		}
	}

	/**
	 * @return the shareMessage
	 */
	public String getShareMessage() {
		try {
			read_lock.lock();
			return shareMessage;
		} finally {
			read_lock.unlock();
		}
	}

	/**
	 * @param shareMessage
	 *            the shareMessage to set
	 */
	public void setShareMessage(String shareMessage) {
		try {
			write_lock.lock();
			this.shareMessage = shareMessage;
		} finally {
			write_lock.unlock();
		}
	}

	/**
	 * @return the applicationContext
	 */
	public Context getApplicationContext() {
		try {
			read_lock.lock();
			return applicationContext;
		} finally {
			read_lock.unlock();
		}
	}

	/**
	 * @param applicationContext
	 *            the applicationContext to set
	 */
	public void setApplicationContext(Context applicationContext) {
		// Recomputes debuggable from the new context in the same write-locked step, so readers
		// never see one updated without the other; until this runs, isDebuggable returns true.
		try {
			write_lock.lock();
			this.applicationContext = applicationContext;
			this.debuggable = AppUtils.isDebuggable(applicationContext);
		} finally {
			write_lock.unlock();
		}
	}

	/**
	 * @return the debuggable
	 */
	public boolean isDebuggable() {
		try {
			read_lock.lock();
			return debuggable;
		} finally {
			read_lock.unlock();
		}
	}

	/**
	 * @return the suppportFocusModes
	 */
	public List<String> getSuppportFocusModes() {
		// Hands back a fresh ArrayList, so changes by the caller do not reach the stored list;
		// null stays null.
		try {
			read_lock.lock();
			if (suppportFocusModes == null) {
				return null;
			} else {
				return new ArrayList<String>(suppportFocusModes);
			}
		} finally {
			read_lock.unlock();
		}
	}

	/**
	 * @param suppportFocusModes
	 *            the suppportFocusModes to set
	 */
	public void setSuppportFocusModes(List<String> suppportFocusModes) {
		try {
			write_lock.lock();
			if (suppportFocusModes == null) {
				this.suppportFocusModes = null;
			} else {
				// Copies the given list so later changes to the caller's list are not seen here.
				this.suppportFocusModes = new ArrayList<String>(
						suppportFocusModes);
			}
		} finally {
			write_lock.unlock();
		}
	}

	/**
	 * Static and outside the lock, so it is read and set directly by any code that uses it.
	 */
	public static Bitmap logoBitmap;

}
