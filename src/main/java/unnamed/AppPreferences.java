/*
 * Keeps app-wide settings (server URLs, phone number and country code, the notification flag,
 * app-lock options, timestamps and soft keyboard height) in one private SharedPreferences file
 * named "persistent". getInstance lazily creates one shared object, while the SharedPreferences
 * handle is a static field filled only by init, so init must run once with a Context first. The
 * lock, notification, timestamp, country-code, keyboard-height and push-id accessors test for a
 * missing handle and fall back to a default or do nothing. The URL and phone-number accessors use
 * the handle directly and need init to have run. Every write uses apply, which queues the change
 * asynchronously and returns at once.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {


    /**
     * The single shared object, created on the first getInstance call.
     */
    public static  AppPreferences instance = null;
    /**
     * Static, so one init call configures the store for every caller of getInstance; it stays null
     * until then, which isUninitialized reports.
     */
    public static SharedPreferences preferences = null;
    
    /**
     * Double-checked creation: the outer test skips locking once the object exists, and the inner
     * test stops two threads that both saw null from each creating one. The lock is taken on
     * UserPrefs.class, so it is shared with any other code that locks that class.
     */
    public static AppPreferences getInstance(){
        if(instance == null){
            synchronized (UserPrefs.class){
                if(instance == null){
                    instance = new AppPreferences();
                }
            }
        }
        return instance;
    }

    public  static boolean isUninitialized(){
        return preferences == null;
    }
    
    /**
     * Opens the private "persistent" file; calling it again replaces the static handle for all
     * callers. It must come before the setters and URL getters that do no null check.
     */
    public void init(Context context) {
    	preferences = context.getSharedPreferences("persistent", Context.MODE_PRIVATE);
    	
    }
    

    
    
    /**
     * Returns an empty string both before init and when the key was never stored, so callers
     * cannot tell these two cases apart.
     */
    public  String getPushRegisterId() {
        if(preferences == null){
            return  "";
        }
    	return preferences.getString( "jg_push_register_id", "");
    }
    
    
    
    /**
     * Like the other URL and phone setters below, it writes without a null check, so init must
     * already have run.
     */
    public  void setUrlMsgSync(String newUrlMsgSync) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("urlMsgSync", newUrlMsgSync);
        editor.apply();
    }
    
    public  void setUrlOss(String newUrlOss) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("urlOSS", newUrlOss);
        editor.apply();
    }
    
    public  void setUrlSocket(String newUrlSocket) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("urlSocket", newUrlSocket);
        editor.apply();
    }
    
    public  void setUrlTurn(String newUrlTurn) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("urlTurn", newUrlTurn);
        editor.apply();
    }
    
    public  void setUrlUpload(String newUrlUpload) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("urlUpload", newUrlUpload);
        editor.apply();
    }
    
    public  void setUrlWeb(String newUrlWeb) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("urlWeb", newUrlWeb);
        editor.apply();
    }
    
    public  void setPhoneNumber(String newPhoneNumber) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("phoneNumber", newPhoneNumber);
        editor.apply();
    }
    

    
    
    public  String getUrlSocket() {
        return preferences.getString("urlSocket", "");
    }
    
    public  String getUrlTurn() {
        return preferences.getString("urlTurn", "");
    }

    /**
     * Alias of getUrlTurn that reads the same urlTurn key.
     */
    public  String getTurnUrl() {
        return getUrlTurn();
    }

    /**
     * Stores the account under the phoneNumber key, so getPhoneNumber returns it afterwards.
     */
    public  void setLastAccount(String account) {
        setPhoneNumber(account);
    }
    
    public  String getUrlUpload() {
        return preferences.getString("urlUpload", "");
    }
    
    public  String getUrlWeb() {
        return preferences.getString("urlWeb", "");
    }
    
    public  String getPhoneNumber() {
        return preferences.getString("phoneNumber", "");
    }
    
    /**
     * False before init and until enableNotification stores true; nothing in this class writes
     * false back.
     */
    public boolean isNotificationShow() {
        if(preferences == null){
            return  false;
        }
    	return preferences.getBoolean("notificationShow", false);
    }

    /**
     * 是否开启应用锁
     */
    public  boolean isAppLocked() {
        if(preferences == null){
            return  false;
        }
        return preferences.getBoolean("securityIsAppLock", false);
    }
    
        /**
     * 锁屏后是否需要清退账号
     */
    public  boolean isLockClear() {
        if(preferences == null){
            return  false;
        }
        return preferences.getBoolean("securityLockClear", false);
    }
    
        /**
     * 锁屏同时退出登录
     */
    public  boolean isLockLogout() {
        if(preferences == null){
            return  false;
        }
        return preferences.getBoolean("securityLockLogout", false);
    }
    

    
    
    /**
     * Only ever writes true, and silently does nothing before init.
     */
    public void enableNotification() {
        if(preferences == null){
            return ;
        }
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("notificationShow", true);
        editor.apply();
    }

    public  void setSoftInputHeight(int height) {
        if(preferences == null){
            return ;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("soft_input_height", height);
        editor.apply();
    }

    /**
     * Stored as given; getSecurityLockPwd reads it back.
     */
    public  void setSecurityLockPwd(String lockpwd) {
        if(preferences == null){
            return ;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("securityLockPwd", lockpwd);
        editor.apply();
    }

    public  String getPhoneCountryCode() {
        if(preferences == null){
            return  "";
        }
    	return preferences.getString("phoneCountryCode", "");
    }
    
    /**
     * Returns 0 both before init and when nothing was stored.
     */
    public  long getSecurityLockTime() {
        if(preferences == null){
            return  0;
        }
    	return preferences.getLong("securityLockTime", 0);
    }
    
    public  long getSecurityLockInputErrorStartTime() {
        if(preferences == null){
            return  0;
        }
    	return preferences.getLong("securityLockInputErrorStartTime", 0);
    }

    /**
     * Unlike the other string getters, the default here is null rather than an empty string, so
     * callers must check for null.
     */
    public  String getSecurityLockPwd() {
        if(preferences == null){
            return  null;
        }
        return preferences.getString("securityLockPwd", null);
    }

    /**
     * 软键盘的高度
     */
    public  int getSoftInputHeight() {
        if(preferences == null){
            return  0;
        }
        return preferences.getInt("soft_input_height", 0);
    }

    /**
     * 获取消息同步服务器地址
     */
    public  String getUrlMsgSync() {
        return preferences.getString("urlMsgSync", "");
    }

        /**
     * 获取oss地址
     */
    public  String getUrlOss() {
        return preferences.getString("urlOSS", "");
    }


    
    public  void setPhoneCountryCode(String newCountryCode) {
        if(preferences == null){
            return ;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("phoneCountryCode", newCountryCode);
        editor.apply();
    }


    
    public  void setSecurityLockLogout(boolean newState) {
        if(preferences == null){
            return ;
        }
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("securityLockLogout", newState);
        editor.apply();
    }
    
        public  void setSecurityLockClear(boolean newState) {
            if(preferences == null){
                return ;
            }
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("securityLockClear", newState);
        editor.apply();
    }
    
    
    
    /**
     * Stored as a long; getExitBackgroundTime reads it back with a default of 0.
     */
    public  void setExitBackgroundTime(long time) {
        if(preferences == null){
            return ;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("exitBackgroundTime", time);
        editor.apply();
    }
    
        /**
     * 密码输入错误时间
     */
    public  void setSecurityLockInputErrorStartTime(long time) {
        if(preferences == null){
            return ;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("securityLockInputErrorStartTime", time);
        editor.apply();
    }
    
        public  void setSecurityLockTime(long time) {
            if(preferences == null){
                return ;
            }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("securityLockTime", time);
        editor.apply();
    }
    
    
        public  long getExitBackgroundTime() {
            if(preferences == null){
                return 0;
            }
        return preferences.getLong("exitBackgroundTime", 0);
    }
    

    
    

    
    
    /**
     * Writes the securityIsAppLock key that isAppLocked reads; the parameter is the new lock
     * state.
     */
    public void setAppLock(boolean logged) {
        if(preferences == null){
            return ;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("securityIsAppLock", logged);
        editor.apply();
    }

}
