/*
 * Keeps app settings and local chat storage behind static methods. Most methods open a
 * SharedPreferences file by name and read or write one key, committing synchronously; those that
 * return boolean pass on commit's result. Getters supply a fixed default when nothing is stored.
 * Several files hold more than one key: login_info holds account, password, tip and third-party
 * profile, and ENCODE_PREFERENCE holds encoding and resolution. The database half uses generated
 * DAOs kept in static fields, so initDao must run before any chat, index or group method, which
 * otherwise throw NullPointerException.
 */
package com.elririo.cydarex20.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.cydarex.clientsdk.ClientSdk;
import com.elririo.cydarex20.GlobalVar;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.dao.ChatMsg;
import com.elririo.cydarex20.dao.ChatMsgDao;
import com.elririo.cydarex20.dao.DaoMaster;
import com.elririo.cydarex20.dao.DaoSession;
import com.elririo.cydarex20.dao.GroupInfo;
import com.elririo.cydarex20.dao.GroupInfoDao;
import com.elririo.cydarex20.dao.IndexChatRecord;
import com.elririo.cydarex20.dao.IndexChatRecordDao;
import com.elririo.cydarex20.dao.MultiChatMsg;
import com.elririo.cydarex20.dao.MultiChatMsgDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigureManagerUtil {
    private static final String ISREMIND = "ISREMIND";
    /**
     * The device UID is appended when the class loads, so the recording flag lives in a file named
     * for this device; the UID is read only once per process.
     */
    private static final String UUID_RECORDING_PREFERENCE = "UUID_RECORDING_PREFERENCE"+ ClientSdk.getDeviceUID();
    private static final String UUID_RECORDING = "UUID_RECORDING";
    /**
     * Built the same way, giving a per-device file for the video stream type.
     */
    private static final String DEVICE_STANDAR_PREFERENCE = "DEVICE_STANDAR_PREFERENCE" + ClientSdk.getDeviceUID();
    private static final String VIDEO_STREAM_TYPE = "VIDEO_STREAM_TYPE";
    private static final String UUID_SD_PATH = "UUID_SD_PATH";
    private static final String UUID_SD_CARD = "UUID_SD_CARD";
    private static final String UUID_SD_FREESIZE = "UUID_SD_FREESIZE";

    private static final String RECORD_TIME_LONG = "RECORD_TIME_LONG";
    private static final String RECORD_TIME_DATE = "RECORD_TIME_DATE";
    private static final String ENCODE_PREFERENCE = "ENCODE_PREFERENCE";
    private static final String VIDEO_ENCODE = "VIDEO_ENCODE";
    private static final String RESOLUTION = "RESOLUTION";
    private static final String LIVE_SCREEN_ORIENTATION = "LIVE_SCREEN_ORIENTATION";
    private static final String MESSAGE_SWITCH="MESSAGE_SWITCH";
    public static boolean isFirstStartup(Context context) {
        SharedPreferences spf = context.getSharedPreferences("first_startup", Context.MODE_PRIVATE);
        // Defaults to true, so the very first call sees true and immediately stores false; every
        // later call then returns false.
        boolean result = spf.getBoolean("is_first_startup", true);
        if (result) {
            setFirstStartup(context);
        }

        return result;
    }

    public static void setFirstStartup(Context context) {
        SharedPreferences spf = context.getSharedPreferences("first_startup", Context.MODE_PRIVATE);
        spf.edit().putBoolean("is_first_startup", false).commit();
    }

    public static boolean saveLoginInfo(Context context, String account, String pwd) {
        SharedPreferences spf = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
        // Both values go in one commit, so they are saved together or not at all.
        return spf.edit().putString("account", account).putString("pwd", pwd).commit();
    }

    public static boolean clearPwd(Context context) {
        SharedPreferences spf = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
        // Keeps the account. Afterwards getLoginPwd returns an empty string, the same value it
        // gives when nothing was ever saved.
        return spf.edit().putString("pwd","").commit();
    }

    public static String getLoginAccount(Context context) {
        SharedPreferences spf = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
        return spf.getString("account", "");
    }

    public static String getLoginPwd(Context context) {
        SharedPreferences spf = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
        return spf.getString("pwd", "");
    }

    public static boolean isLogin(Context context) {
        getLoginAccount(context);
        getLoginPwd(context);
        // The result depends only on whether GlobalVar holds a user; the two reads above do not
        // affect it.
        return GlobalVar.getInstance().getUser() != null ? true : false;
    }

    public static void saveLoginTip(Context context,String tip){
        SharedPreferences spf = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
        // Shares the login_info file with account and password but uses its own key, so clearPwd
        // leaves the tip in place.
        spf.edit().putString("login_tip", tip).commit();
    }

    public static String getLoginTip(Context context){
        SharedPreferences spf = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
        return spf.getString("login_tip","");
    }

    public static void saveThirdUserInfo(Context context, String id, String name, String headUrl,
                                         String gender, String unionid, String type) {
        // All six third-party fields go into login_info in one commit. A null argument removes
        // that key, so getThirdUserInfo then reports it as an empty string.
        SharedPreferences spf = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
        spf.edit().putString("id", id).putString("name",name)
                .putString("headUrl",headUrl).putString("gender",gender)
                .putString("unionid",unionid).putString("type",type).commit();
    }

    public static Map<String,String> getThirdUserInfo(Context context) {
        SharedPreferences spf = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
        // The map always has the same six keys; a field that was never saved comes back as an
        // empty string rather than being absent.
        Map<String,String> map = new HashMap<>();
        map.put("id",spf.getString("id",""));
        map.put("name",spf.getString("name",""));
        map.put("headUrl",spf.getString("headUrl",""));
        map.put("gender",spf.getString("gender",""));
        map.put("unionid",spf.getString("unionid",""));
        map.put("type",spf.getString("type",""));
        return map;
    }

    public static boolean saveActivityType(Context context,String type) {
        // Uses its own activity_info file, so this type key does not collide with the type field
        // stored in login_info.
        SharedPreferences spf = context.getSharedPreferences("activity_info", Context.MODE_PRIVATE);
        return spf.edit().putString("type",type).commit();
    }

    public static String getActivityType(Context context) {
        SharedPreferences spf = context.getSharedPreferences("activity_info", Context.MODE_PRIVATE);
        return spf.getString("type","");
    }
    public static boolean putSDCardPath(Context context,String sSdPath){
        SharedPreferences shared = context.getSharedPreferences(UUID_SD_PATH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(UUID_SD_CARD,sSdPath);
       return   editor.commit();
    }
    public static String getSdCardPath(Context context){

        SharedPreferences shared = context.getSharedPreferences(UUID_SD_PATH, Context.MODE_PRIVATE);
        // When no path was saved, falls back to the primary external storage directory as reported
        // at the time of the call.
        return  shared.getString(UUID_SD_CARD, Environment.getExternalStorageDirectory().getPath());
    }
    public static boolean putSDFreeSize(Context context,String freeSize){
        SharedPreferences shared = context.getSharedPreferences(UUID_SD_PATH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(UUID_SD_FREESIZE,freeSize);
        return   editor.commit();
    }
    public static String getSDFreeSize(Context context){

        SharedPreferences shared = context.getSharedPreferences(UUID_SD_PATH, Context.MODE_PRIVATE);
        // The free size is kept as text, exactly as the caller passed it; an empty string means
        // none was saved.
        return  shared.getString(UUID_SD_FREESIZE, "");
    }

    public static boolean putRecordTimeLength(Context context,String uuid, String timeLong){
        // The uuid itself is the preferences file name, so each uuid gets a separate file holding
        // its own length and date.
        SharedPreferences shared = context.getSharedPreferences(uuid, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(RECORD_TIME_LONG,timeLong);
        return  editor.commit();
    }
    public static boolean putRecordTimeDate(Context context,String uuid, String timeDate){
        SharedPreferences shared = context.getSharedPreferences(uuid, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(RECORD_TIME_DATE,timeDate);
        return  editor.commit();
    }
    public static String getRecordTimeLength(Context context,String uuid){
        SharedPreferences shared = context.getSharedPreferences(uuid, Context.MODE_PRIVATE);
        return  shared.getString(RECORD_TIME_LONG,"");
    }

    public static String getRecordTimeDate(Context context,String uuid){
        SharedPreferences shared = context.getSharedPreferences(uuid, Context.MODE_PRIVATE);
        return  shared.getString(RECORD_TIME_DATE,"");
    }

    public static boolean removeRecordKey(Context context,String key){
        SharedPreferences shared = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // Removes both record keys from the file named by key, which matches the uuid the record
        // setters use; the file itself stays on disk.
        editor.remove(RECORD_TIME_LONG);
        editor.remove(RECORD_TIME_DATE);
        return  editor.commit();
    }

    public  static boolean putVideoEncoding(Context context,boolean bEncoding){
        // The application context resolves to the same named file as a plain context, so this flag
        // and the resolution below share ENCODE_PREFERENCE.
        SharedPreferences shared = context.getApplicationContext().getSharedPreferences(ENCODE_PREFERENCE,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(VIDEO_ENCODE, bEncoding);
        return   editor.commit();
    }
    public static boolean getVideoEncoding(Context context){
        SharedPreferences shared = context.getApplicationContext().getSharedPreferences(ENCODE_PREFERENCE,Context.MODE_PRIVATE);
        return shared.getBoolean(VIDEO_ENCODE, false);
    }
    public static boolean putResolution(Context context, String resolution){
        SharedPreferences shared = context.getSharedPreferences(ENCODE_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(RESOLUTION, resolution);
        return   editor.commit();
    }
    public static String getResolution(Context context){
        SharedPreferences shared = context.getSharedPreferences(ENCODE_PREFERENCE, Context.MODE_PRIVATE);
        return shared.getString(RESOLUTION, "");
    }

    public static boolean putVideoStreamType(Context context,int  bVideoStandar){
        Context app_ctx = context.getApplicationContext();
        SharedPreferences shared = app_ctx.getSharedPreferences(DEVICE_STANDAR_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putInt(VIDEO_STREAM_TYPE,bVideoStandar);
        return   editor.commit();
    }
    public static int getVideoStreamType(Context context){
        Context app_ctx = context.getApplicationContext();
        SharedPreferences shared = app_ctx.getSharedPreferences(DEVICE_STANDAR_PREFERENCE, Context.MODE_PRIVATE);
        // Returns 2 when no type has been stored in this device's file.
        return  shared.getInt(VIDEO_STREAM_TYPE,2);
    }
    public static boolean putRecordingFlag(Context context,boolean bRecordingFlag){
        SharedPreferences shared = context.getSharedPreferences(UUID_RECORDING_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(UUID_RECORDING,bRecordingFlag);
        return   editor.commit();
    }
    public static boolean getRecordingFlag(Context context){

        SharedPreferences shared = context.getSharedPreferences(UUID_RECORDING_PREFERENCE, Context.MODE_PRIVATE);
        // Defaults to false when nothing is stored in the device-specific file.
        return  shared.getBoolean(UUID_RECORDING, false);
    }
    public static boolean putLiveScreenOrientation(Context context,boolean value){
    	 SharedPreferences shared = context.getSharedPreferences(LIVE_SCREEN_ORIENTATION, Context.MODE_PRIVATE);
         SharedPreferences.Editor editor = shared.edit();
         // The value is stored under the ISREMIND key inside the LIVE_SCREEN_ORIENTATION file; the
         // getter reads the same pair and defaults to true.
         editor.putBoolean(ISREMIND,value);
         return   editor.commit();
    }
    public static boolean getLiveScreenOrientation(Context context){
    	 SharedPreferences shared = context.getSharedPreferences(LIVE_SCREEN_ORIENTATION, Context.MODE_PRIVATE);
         return  shared.getBoolean(ISREMIND, true);
    }
    public static boolean putFrameRate(Context context,int  value){
        // getFrameRate returns 10 when nothing is stored.
        SharedPreferences shared = context.getSharedPreferences("live_framerate", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putInt("framerate", value);
       return  editor.commit();
    }
    public static int getFrameRate(Context context){

        SharedPreferences shared = context.getSharedPreferences("live_framerate", Context.MODE_PRIVATE);
       return  shared.getInt("framerate", 10);
    }
    /*
     * 
     * 消息开关  私信开关
     */
    public static boolean putPrivateMessageSwitch(Context context, boolean value) {
        SharedPreferences shared = context.getSharedPreferences(MESSAGE_SWITCH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // The private and system switches are two keys in one MESSAGE_SWITCH file. Each defaults
        // to true, so both read as on until set to false.
        editor.putBoolean("private_message_switch", value);
        return editor.commit();
    }

    public static boolean getPrivateMessageSwitch(Context context) {
        SharedPreferences shared = context.getSharedPreferences(MESSAGE_SWITCH, Context.MODE_PRIVATE);
        return shared.getBoolean("private_message_switch", true);
    }

    public static boolean putSystemMessageSwitch(Context context, boolean value) {
        SharedPreferences shared = context.getSharedPreferences(MESSAGE_SWITCH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean("system_message_switch", value);
        return editor.commit();
    }

    public static boolean getSystemMessageSwitch(Context context) {
        SharedPreferences shared = context.getSharedPreferences(MESSAGE_SWITCH, Context.MODE_PRIVATE);
        return shared.getBoolean("system_message_switch", true);
    }
    
    /**
     * 时间戳
     * context 
     * @return
     */
    public static boolean putTimeStamp(Context context, long timestamp) {
    	 SharedPreferences shared = context.getSharedPreferences("timestamp", Context.MODE_PRIVATE);
    	 SharedPreferences.Editor editor = shared.edit();
    	 editor.putLong("timestamp", timestamp);
    	 return editor.commit();
	}
    public static long getTimeStamp(Context context) {
    	 SharedPreferences shared = context.getSharedPreferences("timestamp", Context.MODE_PRIVATE);
		// Returns 0 when nothing has been stored.
		return shared.getLong("timestamp", 0);
	}
    /**
     * 
     * 群组及好友删除引导提示
     * 
     * return true：已显示  false：未显示
     */
    public static boolean showLongClickDelTip(Context context,String key){
        // Each caller-supplied key has its own flag in long_c_del_tip; an unknown key reads as
        // false until putLongClickDelTip marks it.
        SharedPreferences shared = context.getSharedPreferences("long_c_del_tip", Context.MODE_PRIVATE);

        return shared.getBoolean(key,false);
    }
    
    public static boolean putLongClickDelTip(Context context,String key) {
    	SharedPreferences shared = context.getSharedPreferences("long_c_del_tip", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = shared.edit();
	    // Only ever writes true, so once a key is set it stays true; no method here resets it.
	    editor.putBoolean(key, true);
	    return editor.commit();
	}

    /**
     * Every DAO field below is null until initDao assigns it. Calling initDao again replaces them
     * all with a new helper and session.
     */
    private static SQLiteDatabase db;
    private static DaoMaster daoMaster;
    private static DaoMaster.DevOpenHelper helper;
    private static DaoSession daoSession;
    private static ChatMsgDao chatMsgDao;
    private static MultiChatMsgDao multiChatMsgDao;
    private static IndexChatRecordDao indexChatRecordDao;
    private static GroupInfoDao groupInfoDao;

    /**
     * Must run before any DAO method below, since they all use these static fields. Opens the
     * writable database "cydarex-db".
     */
    public static void initDao(Context context) {
        helper = new DaoMaster.DevOpenHelper(context, "cydarex-db",null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        chatMsgDao = daoSession.getChatMsgDao();
        multiChatMsgDao = daoSession.getMultiChatMsgDao();
        indexChatRecordDao = daoSession.getIndexChatRecordDao();
        groupInfoDao = daoSession.getGroupInfoDao();
    }

    /**
     * 一对一聊天
     * @param chatId 好友id
     * @param meId   本人id
     * @return
     */
    public static List<ChatMsg> getChatRecord(int chatId,int meId) {
        // Both conditions must hold, so only rows with this friend id and this owner id are
        // returned.
        return chatMsgDao.queryBuilder().where(ChatMsgDao.Properties.ChatId.eq(chatId),
                ChatMsgDao.Properties.MeId.eq(meId)).list();
    }

    public static void saveChatRecord(ChatMsg chatMsg) {
        User user = GlobalVar.getInstance().getUser();
        // With no logged-in user the message is dropped without notice. Otherwise its MeId is
        // overwritten with the current user's id, so getChatRecord for that user finds it.
        if(user != null) {
            chatMsg.setMeId(user.getId());
            try {
                // Any insert exception is swallowed, so the caller cannot tell whether the row was
                // saved.
                chatMsgDao.insert(chatMsg);
            }catch (Exception e) {

            }
        }
    }

    public static void saveMultiChatRecord(MultiChatMsg chatMsg) {
        try {
            // Stored as given with no owner id set, unlike saveChatRecord; exceptions are ignored.
            multiChatMsgDao.insert(chatMsg);
        }catch (Exception e) {

        }
    }

    /**
     * Upsert keyed on UseId and ChatId. The existing row's id is copied so that update overwrites that
     * row. Returns the new row id only after an insert. An update, a failed insert or a null
     * record gives 0.
     */
    public static long saveIndexChatRecord(IndexChatRecord chatRecord) {
        long id=0;
        if (chatRecord != null) {
            // unique() throws when more than one row shares this UseId and ChatId, and that path is
            // outside the try.
            IndexChatRecord record = indexChatRecordDao.queryBuilder().where(IndexChatRecordDao.Properties.UseId.
                    eq(chatRecord.getUseId()),IndexChatRecordDao.Properties.ChatId.eq(chatRecord.getChatId())).unique();
            if (record != null) {
                chatRecord.setId(record.getId());
                indexChatRecordDao.update(chatRecord);
            }else {
                try {
                    id = indexChatRecordDao.insert(chatRecord);
                }catch (Exception e) {

                }
            }
        }
        return id;
    }

    /**
     * 获取单独好友聊天者记录
     * @param userId 好友id
     * @return
     */
    public static IndexChatRecord getIndexChatRecord(int userId) {
        IndexChatRecord record = null;
        User me = GlobalVar.getInstance().getUser();
        // With no logged-in user this returns null without querying.
        if (me != null) {
            // Matches UseId against the friend id and ChatId against the current user's id, the
            // same pair saveIndexChatRecord keys on; unique throws if more than one row matches.
            record=indexChatRecordDao.queryBuilder().where(IndexChatRecordDao.Properties.UseId.eq
                    (userId),IndexChatRecordDao.Properties.ChatId.eq(me.getId())).unique();
        }
        return record;
    }

    public static void deleteIndexChatRecord(IndexChatRecord chatRecord) {
        // Deletes the row identified by this entity's id.
        indexChatRecordDao.delete(chatRecord);
    }

    /**
     * 获取所有的聊天者记录
     * @param chatId 聊天者ID(meId)
     * @return
     */
    public static List<IndexChatRecord> getIndexChatRecords(int chatId) {
        // Returns every record whose ChatId equals the given id, across all UseId values.
        return indexChatRecordDao.queryBuilder().
                where(IndexChatRecordDao.Properties.ChatId.eq(chatId)).list();
    }

    public static void saveGroupInfo(GroupInfo groupInfo) {
        // A null groupInfo throws here before any query. When a row with the same GroupId already
        // exists nothing is written, so new field values in groupInfo do not replace the stored
        // ones.
        GroupInfo info = groupInfoDao.queryBuilder().where(GroupInfoDao.Properties.GroupId.eq(groupInfo.getGroupId())).unique();
        if (info == null) {
            try {
                groupInfoDao.insert(groupInfo);
            }catch (Exception e) {

            }
        }
    }

    public static void deleteGroupInfo(long groupId) {
        // No row for groupId makes this a no-op; more than one row makes unique throw.
        GroupInfo info = groupInfoDao.queryBuilder().where(GroupInfoDao.Properties.GroupId.eq(groupId)).unique();
        if (info != null) {
            groupInfoDao.delete(info);
        }
    }

    public static void updateGroupInfoTimeStamp(long groupId,long timestamp) {
        GroupInfo info = groupInfoDao.queryBuilder().where(GroupInfoDao.Properties.GroupId.eq
                (groupId)).unique();
        if (info != null) {
            // The argument is added to the current time as an offset. For example, at 1,000,000 ms
            // with timestamp 5,000, the stored value is 1,005,000.
            info.setTimestamp(System.currentTimeMillis()+timestamp);
            groupInfoDao.update(info);
        }
    }

    public static void saveGroupInfoList(List<GroupInfo> groupList) {

    }

    public static List<GroupInfo> getGroupInfoList(int chatId){
        // Returns every group row whose ChatId matches, which may be an empty list.
        return groupInfoDao.queryBuilder().where(GroupInfoDao.Properties.ChatId.eq(chatId)).list();
    }
}
