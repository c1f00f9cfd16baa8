/*
 * Keeps one static XMPP connection that every method here shares, and wraps chat work around it:
 * connecting, login, single and group chats, offline messages, stanza parsing and record building.
 * openConnection (or getConnection) builds the connection from InitData and registers the
 * extension parsers. login then authenticates and reports the outcome through
 * EVT_CONNECT_OPENFIRE. After that, getOffLineMessage drains stored messages before announcing
 * presence and posts them through EVT_GETOFFLINE_MESSAGE. Chat creation relies on domain and
 * groupChatDomain, which only openConnection fills, so those calls return null until a connection
 * exists. The parse methods turn stanzas into ReceiveMsg objects, which saveReceiveMsg and
 * packageIndexChatRecord turn into stored and list records.
 */
package com.elririo.cydarex20.business.message;

import android.util.Log;

import com.elririo.cydarex20.GlobalVar;
import com.elririo.cydarex20.bean.common.InitData;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.chat.GroupMsgIQProvider;
import com.elririo.cydarex20.custom.chat.IMMessage;
import com.elririo.cydarex20.custom.chat.IMMessageExtensionProvider;
import com.elririo.cydarex20.custom.chat.TimeIQProvider;
import com.elririo.cydarex20.dao.ChatMsg;
import com.elririo.cydarex20.dao.IndexChatRecord;
import com.elririo.cydarex20.evenbus.EventHelper;
import com.elririo.cydarex20.ui.live.share.LiveShareMsg;
import com.elririo.cydarex20.ui.social.chat.ReceiveMsg;
import com.elririo.cydarex20.utils.ConfigureManagerUtil;
import com.elririo.cydarex20.util.JsonUtils;
import com.elririo.cydarex20.utils.PublicUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.QName;
import org.dom4j.io.SAXReader;
import org.droidparts.util.Strings;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.OfflineMessageManager;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.jivesoftware.smackx.provider.DelayInformationProvider;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 对message模块所有Openfire业务的处理
 */
public class ChatBisunes {
	/**
	 * Settings for the latest connection attempt; rebuilt each time openConnection actually
	 * connects.
	 */
	private static ConnectionConfiguration config;
	public static final String EVT_GETOFFLINE_MESSAGE="ChatBisunes.EVT_GETOFFLINE_MESSAGE";
	public static final String EVT_CONNECT_OPENFIRE="ChatBisunes.EVT_CONNECT_OPENFIRE";
	/**
	 * Connection shared by every method here; it is null before the first connect, after a failed
	 * connect and after closeConnection. Most methods check that it is non-null and connected, and
	 * do nothing otherwise.
	 */
	private static XMPPConnection conn;
	/**
	 * Server domain appended to user names to form chat JIDs; it stays empty until openConnection
	 * runs with InitData present.
	 */
	private static String domain="";
	private static String groupChatDomain = "";
	/**
	 * Created on first use while connected, then reused by later calls.
	 */
	private static OfflineMessageManager offlineMessageManager;
	public static XMPPConnection getConn(){
		return conn;
	}
	/**
	 * 建立一个connection
	 */
	public static void openConnection(){
        InitData init = GlobalVar.getInstance().getInitData();
        // Does nothing when no InitData is loaded or a live connection already exists, so repeated
        // calls don't open a second socket; when InitData is missing, conn keeps its old value.
        if (init != null && (conn == null || !conn.isConnected())) {
            domain = init.getOpenfireDomain();
            groupChatDomain = init.getOpenfireGroupDomain();
            try {
                // 配置连接属性
                XMPPConnection.DEBUG_ENABLED = false;
                // The port comes from InitData as text; a non-numeric value throws
                // NumberFormatException, which the catch below (XMPPException only) does not take.
                config = new ConnectionConfiguration(init.getOpenfireDomain(),
                        Integer.parseInt(init.getOpenfirePort()));
                // 把当前用户状态设置为离线
                config.setSendPresence(false);
                config.setReconnectionAllowed(true);
                // TLS is used when the server offers it, checked against the system trust store
                // set below.
                config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
                config.setSASLAuthenticationEnabled(false);
                config.setDebuggerEnabled(false);
                config.setTruststorePath("/system/etc/security/cacerts.bks");
                config.setTruststorePassword("changeit");
                config.setTruststoreType("bks");
                conn = new XMPPConnection(config);
                // 建立到服务器的网络连接，建立会话，安全验证
                conn.connect();
                // Parsers are registered only after a successful connect.
                configure();
            } catch (XMPPException e) {
            	// On failure conn is reset to null, so getConnection returns null and login
            	// reports false.
            	conn = null;
            	EventHelper.sendMessage(EVT_CONNECT_OPENFIRE, false);
            }
        }
    }

    /**
     * 配置扩展
     */
    private static void configure() {
    	ProviderManager.getInstance().addExtensionProvider("x","jabber:x:delay", new DelayInformationProvider());
    	// Lets getExtension("x","jabber:x:userinfo") return an IMMessage, which every parse method
    	// below casts to; registering again on reconnect overwrites the same element and namespace
    	// entry.
    	ProviderManager.getInstance().addExtensionProvider("x","jabber:x:userinfo", new IMMessageExtensionProvider());
    	ProviderManager.getInstance().addIQProvider("query","jabber:iq:group:unread", new GroupMsgIQProvider());
    	ProviderManager.getInstance().addIQProvider("query","jabber:iq:time", new TimeIQProvider());
    }
    
    /**
	 * 创建一个connection
	 */
	public synchronized static XMPPConnection getConnection() {
		// Synchronized so two callers can't both find the connection down and build two
		// connections; openConnection on its own is not synchronized.
		if (conn == null || !conn.isConnected()) {
			openConnection();
		}
		return conn;
	}
	/**
	 * 关闭connection
	 */
	public static void closeConnection(){
		if(conn!=null){
			conn.disconnect();
			// Clearing the field makes the next getConnection build a new connection.
			conn=null;
		}
	}
	
	/**
	 * 用户登入
	 * @param account
	 * @param pwd
	 * @return 
	 * msg:连接是否成功登入openfire
	 */
	public static boolean login(String account,String pwd){
        boolean loggedIn = false;
        try {
            // getConnection reconnects when needed; null means InitData was missing or connecting
            // failed, and in the failed case openConnection has already posted false once.
            if (getConnection() == null) {
            	EventHelper.sendMessage(EVT_CONNECT_OPENFIRE, false);
            } else {
                // Registers PLAIN at preference index 0 before logging in.
                SASLAuthentication.supportSASLMechanism("PLAIN", 0);
                // 登录信息
                conn.login(account,pwd);
                // true is posted only here, after login returns without throwing; every failure
                // path posts false.
                EventHelper.sendMessage(EVT_CONNECT_OPENFIRE, true);
                loggedIn = true;
            }

        } catch (XMPPException e) {
        	EventHelper.sendMessage(EVT_CONNECT_OPENFIRE, false);
            Log.e("Xmpp",e.getMessage());
        }
        return loggedIn;
    }
	
	/**
	 * 单聊，相互好友间的聊天，创建Chat对象
	 * @param username
	 * @return
	 */
    public static Chat CreateChat(String username){
    	Chat chat = null;
    	if (conn!=null&&conn.isConnected()){
    		ChatManager chatmanager = conn.getChatManager(); 
    		// For example, user name 1024 becomes 1024@ plus the loaded domain; no message
    		// listener is attached to the Chat.
    		chat = chatmanager.createChat(username+"@"+domain, null);
    	}
    	return chat;
    }
    
	/**
	 * 多人聊天，群聊，创建MultiUserChat
	 * @param groupId		群编号
	 * @return
	 */
	public static MultiUserChat createMultiUserChat(String groupId){
		MultiUserChat muc = null;
		// Returns null when offline, when no group domain is loaded, or when construction throws;
		// the room is only referenced here, not joined.
		if(conn!=null&&conn.isConnected()&&!Strings.isEmpty(groupChatDomain)){
			try {
				muc = new MultiUserChat(conn, groupId+"@"+groupChatDomain);
			} catch (Exception e) {
			}
		}
		return muc;
	}
     
	/**
	 * 默认群设置
	 * @param muc
	 * @param userName
	 */
	private static void setConfig(MultiUserChat muc,String userName){
		Form form;
		try {
			// Asks the server for the room's configuration form; any XMPPException is printed and
			// swallowed.
			form = muc.getConfigurationForm();
			// 根据原始表单创建一个要提交的新表单。  
			Form submitForm = form.createAnswerForm();   
			// 向要提交的表单添加默认答复  
			for (Iterator<FormField> fields = submitForm.getFields(); fields  
					.hasNext();) {   
				FormField field = fields.next();   
				// Hidden fields and fields without a variable name are skipped; every other field
				// is answered with its default.
				if (!"hidden".equals(field.getType()) && field.getVariable() != null) {   
					// 设置默认值作为答复   
					submitForm.setDefaultAnswer(field.getVariable());   
				}   
			}   
			// 设置聊天室的新拥有者  
			List<String> owners;
			owners = new ArrayList<String>();
			owners.add("abc@@conference.jaber.org");
			submitForm.setAnswer("muc#roomconfig_roomowners", owners);   
			// 设置聊天室名称、公开，并设为持久聊天室，即将要被保存下来   
			submitForm.setAnswer("muc#roomconfig_roomname", userName);  
			// Public and persistent mark the room as listed and kept after its last occupant
			// leaves.
			submitForm.setAnswer("muc#roomconfig_publicroom", true);   
			submitForm.setAnswer("muc#roomconfig_persistentroom", true);   
		
			// 发送已完成的表单（有默认值）到服务器来配置聊天室   
			muc.sendConfigurationForm(submitForm);   
		} catch (XMPPException e) {
			e.printStackTrace();
		}   
	}
	
	/**
	 * 用户加入群聊房间
	 * @param muc
	 */
	public static boolean joinMultiUserChatRoom(long groupId,String userId,MultiUserChat muc){
		// 用户加入聊天室   
		DiscussionHistory h = new DiscussionHistory();   
		// Asks the server to replay at most the last 100 room messages on join.
		h.setMaxStanzas(100);//设置一次性最多从服务器上获得的消息条数
		try {
			// The nickname is the user id, with an empty password; parseXMLMultiMessage later
			// reads the sender id back from the text after the last slash. The call waits up to
			// Smack's packet reply timeout.
			muc.join(userId, "", h, SmackConfiguration.getPacketReplyTimeout());
		} catch (XMPPException e) {
			Log.e("Xmpp", e.getMessage());
		}  
		// The result comes from the room's state, so a caught join failure returns false and a
		// room already joined returns true.
		return muc.isJoined();
	}
	
	

	/**
	 * 单聊，聊天，发送消息
	 * @param msg
	 * @param chat
	 * @return				返回发送给服务器的是否成功（是否成功发送出去或不成功）
	 */
    public static boolean sendMsg(String msg,Chat chat){
    	boolean msgSend=false;
    	if (conn!=null&&conn.isConnected()){
			try {
				chat.sendMessage(msg);
				// true only means sendMessage returned without throwing, not that the peer
				// received it; when offline nothing is sent and false is returned.
				msgSend=true;
			} catch (Exception e) {
				Log.e("Xmpp", e.getMessage());
			}
    	}
    	return msgSend;
    }
    
    /**
	 * 群聊，发送消息
	 * @param muc
	 * @param message
	 */
	public static void sendMultiChatMsg(String message,MultiUserChat muc){
		// Unlike sendMsg, it reports nothing back; a failure is only logged.
		if (conn!=null&&conn.isConnected()){
			try {
				muc.sendMessage(message);
			} catch (XMPPException e) {
				Log.e("Xmpp", e.getMessage());
			}
		}
	}
    

    // 获取离线消息管理者
    public static OfflineMessageManager getOffLineMessageManager() {
        if (conn != null && conn.isConnected()) {
            // Built once against the connection of that moment and reused afterwards.
            if (offlineMessageManager == null) {
                offlineMessageManager = new OfflineMessageManager(conn);
            }

            return offlineMessageManager;
        }
        return null;

    }
    
    /**
     * 离线消息
     */
    public static void getOffLineMessage(){
    	OfflineMessageManager offlineMessageManager = getOffLineMessageManager();
    	if (offlineMessageManager != null) {
    		Presence presence;
			List<org.jivesoftware.smack.packet.Message> msgList = new ArrayList<org.jivesoftware.smack.packet.Message>();
			boolean fetched = false;
            try {
                // Messages are copied into a list while presence is still unsent, because the
                // connection was opened with presence off and offline retrieval has to happen
                // before the client announces itself.
                Iterator<org.jivesoftware.smack.packet.Message> it = offlineMessageManager
                        .getMessages();
                while(it.hasNext()){
                	msgList.add(it.next());
                }
                fetched = true;
            }
            catch (XMPPException e) {
			    Log.e("Xmpp", e.getMessage());
			}  finally{
            	// Presence is sent whether or not fetching worked, so the user becomes available
            	// in either case.
            	presence = new Presence(Presence.Type.available);
                conn.sendPacket(presence);
                try {
					// Stored messages are deleted only after a complete fetch, so a failed fetch
					// leaves them on the server for the next attempt; the fresh
					// getOffLineMessageManager call returns the same cached manager.
					if (fetched) getOffLineMessageManager().deleteMessages();
				} catch (XMPPException e) {
					// A failed delete drops the shared connection.
					closeConnection();
					Log.e("Xmpp", e.getMessage());
				}
            }
            // Posted even when fetching failed, in which case the list is empty.
            EventHelper.sendMessage(EVT_GETOFFLINE_MESSAGE, msgList);
    	}    	
    }

    /**
     * 解析XML文本，不加载外部实体
     * @param xml
     * @return
     */
    private static Document parseXml(String xml) throws DocumentException {
    	SAXReader reader = new SAXReader();
    	// Every external entity is resolved to empty input, so DTDs and entities referenced in the
    	// text are never fetched.
    	reader.setEntityResolver(new EntityResolver() {
    		@Override
    		public InputSource resolveEntity(String publicId, String systemId) {
    			return new InputSource(new StringReader(""));
    		}
    	});
    	return reader.read(new StringReader(xml));
    }

    /**
     * 解析XML离线消息中的日期
     * @param xml
     * @return 毫秒数
     */
    public static long parseXMLDate(String xml){
    	// Returns 0 when the text is not well-formed XML; only DocumentException is caught.
    	long date=0;
    	Document doc;
		try {
			doc = parseXml(xml);
			String dateString="";
			Element root = doc.getRootElement();
			// Expects a delay child with a stamp attribute, which PublicUtils converts to
			// milliseconds.
			Element child = root.element("delay");
			dateString=child.attributeValue("stamp");
			date=PublicUtils.getStringToCal(dateString);
		} catch (DocumentException e) {
			Log.e("Xmpp", e.getMessage());
		}
    	return date;
    }
    
    /**
     * 解析XML消息
     * @param xml
     * @return
     */
    public static ReceiveMsg parseXMLMessage(String xml){
    	Document doc;
    	ReceiveMsg message=null;
    	String body="";
    	int fromId=0;
    	String name="";
    	String logo="";
    	try {
			doc = parseXml(xml);
			Element root = doc.getRootElement();
			body = root.element("body").getText();
			Element child = root.element(QName.get("x", "jabber:x:userinfo"));
			Log.d("parseXMLMessage", "x");
			String from= root.attributeValue("from");
			Log.d("parseXMLMessage", from);
			// The sender id is the part before '@': from 1024@host/res it takes 1024. A
			// non-numeric local part throws NumberFormatException.
			fromId = Integer.parseInt(from.substring(0,from.indexOf("@")));
			name=child.element("alias").getText();
			logo=child.element("logo").getText();
			// Receive time is stamped as now, not read from the stanza.
			message=new ReceiveMsg(fromId, body, name, logo,System.currentTimeMillis());
		} catch (DocumentException e) {
			Log.e("parseXMLMessage", e.getMessage());
		}
    	return message;
    }
    
    /**
     * 解析单发消息
     * @param msg
     * @return
     */
    public static ReceiveMsg parseXMLMessage(Message msg){
    	// Needs the userinfo provider registered in configure; the alias and logo reads assume the
    	// extension is present.
    	IMMessage imMsg=(IMMessage) msg.getExtension("x", "jabber:x:userinfo");
    	int fromId=0;
    	String from=msg.getFrom();
		fromId = Integer.parseInt(from.substring(0,from.indexOf("@")));
		ReceiveMsg rMessage=new ReceiveMsg(fromId, msg.getBody(), imMsg.getAlias(), imMsg.getLogo(), System.currentTimeMillis());
    	return rMessage;
    }
    
    /**
     * 解析离线消息
     * @param msg	
     * @return		返回时间根据离线消息时间进行更改
     */
    public static ReceiveMsg parseOffLineMessage(Message msg){
    	IMMessage imMsg=(IMMessage) msg.getExtension("x", "jabber:x:userinfo");
    	int fromId=0;
    	String from=msg.getFrom();
		fromId = Integer.parseInt(from.substring(0,from.indexOf("@")));
		// Offline messages can carry a delay stamp with the original send time; when present it
		// replaces the current time.
		DelayInformation inf=(DelayInformation) msg.getExtension("x","jabber:x:delay"); 
    	ReceiveMsg rMessage=null;
    	if(inf!=null){
    		Date sendDate=inf.getStamp();
    		rMessage=new ReceiveMsg(fromId, msg.getBody(), imMsg.getAlias(), imMsg.getLogo(), sendDate.getTime());
    	}else{
    		rMessage=new ReceiveMsg(fromId, msg.getBody(), imMsg.getAlias(), imMsg.getLogo(), System.currentTimeMillis());
    	}
    	return rMessage;
    }
    
    /**
     * 解析群消息，群消息发送时，需要把用户的userId加在从服务器来的jid后面
     * @param msg
     * @return
     */
    public static ReceiveMsg parseXMLMultiMessage(Message msg){
    	IMMessage imMsg=(IMMessage) msg.getExtension("x", "jabber:x:userinfo");
    	int fromId=0;
    	String from=msg.getFrom();
		// Group stanzas come from room@service/nickname, and the nickname is the sender's user id
		// (see joinMultiUserChatRoom); for example 7@ plus the group domain followed by /1024
		// gives 1024.
		fromId = Integer.parseInt(from.substring(from.lastIndexOf("/")+1));
		DelayInformation inf=(DelayInformation) msg.getExtension("x","jabber:x:delay"); 
    	ReceiveMsg rMessage=null;
    	if(inf!=null){
    		Date sendDate=inf.getStamp();
    		rMessage=new ReceiveMsg(fromId, msg.getBody(), imMsg.getAlias(), imMsg.getLogo(), sendDate.getTime());
    	}else{
    		rMessage=new ReceiveMsg(fromId, msg.getBody(), imMsg.getAlias(), imMsg.getLogo(), System.currentTimeMillis());
    	}
    	return rMessage;
    }
   
    /**
     * 保存接受的新消息
     * @param msg
     * 
     * @return 接受消息
     */
    public static String saveReceiveMsg(ReceiveMsg msg){
    	ChatMsg saveMsg = new ChatMsg();
    	// The stored date is the save time, not the ReceiveMsg time.
    	saveMsg.setDate(System.currentTimeMillis());
    	saveMsg.setIsComMeg(true);
    	// The chat id is the sender, so the record is filed under that conversation.
    	saveMsg.setChatId(msg.getUserId());
    	saveMsg.setUserId(msg.getUserId());
    	String message = msg.getBody();
    	if(message.startsWith("qk://share@")){
    		String msgJson = message.substring(message.indexOf("@")+1);
    		LiveShareMsg lsm = JsonUtils.fromJson(msgJson, LiveShareMsg.class);
    		saveMsg.setShareUrl(lsm.getShareUrl());
    		saveMsg.setShareTitle(lsm.getShareTitle());
    		saveMsg.setShareContent(lsm.getShareContent());
    		saveMsg.setShareLogo(lsm.getShareLogo());
    		// For shares the user id comes from the JSON payload, while the chat id stays the
    		// sender.
    		saveMsg.setUserId(lsm.getUserId());
    		saveMsg.setMessage(lsm.getShareTitle());
    		saveMsg.setShareId(lsm.getShareId());
    		// The returned text is the share title for shares and the body otherwise, matching
    		// what was stored as the message.
    		message = lsm.getShareTitle();
    	}else{
    		saveMsg.setMessage(message);
    	}
    	saveMsg.setName(msg.getUserName());
    	saveMsg.setProfile(msg.getUserLogo());
    	// Persists the record through ConfigureManagerUtil.
    	ConfigureManagerUtil.saveChatRecord(saveMsg);
    	return message;
    }
    
    /**
     * 聊天记录封装
     * @param userId
     * @param name
     * @param logo
     * @param date
     * @param latestMsg
     * @param signalNum
     * @param isRead
     * @return
     */
    public static IndexChatRecord packageIndexChatRecord(int userId,String name,String logo,long date,String latestMsg,int signalNum,boolean isRead){
    	User user = GlobalVar.getInstance().getUser();
    	IndexChatRecord iChatRecord = new IndexChatRecord();
	    	// With no logged-in user the record comes back empty rather than null.
	    	if(user!=null){
	        	iChatRecord.setAlias(name);
	        	// The chat id is the current user and useId is the other party, so each record
	        	// belongs to one owner and one contact.
	        	iChatRecord.setChatId(user.getId());
	        	iChatRecord.setUseId(userId);
	        	iChatRecord.setLogo(logo);
	        	iChatRecord.setDate(date);
	        	iChatRecord.setLastestMsg(latestMsg);
	        	iChatRecord.setNoReadNum(signalNum);
	        	iChatRecord.setIsRead(isRead);
	    	}
	    	return iChatRecord;
    }
}
