/*
 * Chooses the first screen after launch from locally stored account data and restores server
 * settings along the way. onCreate reads the stored phone number, and only when one exists does it
 * load the user's stored token. A token together with a positive uid also opens the per-user
 * database. Stored server URLs are copied into ServerConfig when a web URL is present.
 * initLanguage then picks a code from the device country, and jumpToNextPage opens login or main
 * depending on whether a token was found.
 */
package com.garsatro.im.module.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.garsatro.im.RioApplication;
import com.garsatro.im.module.login.LoginActivity;
import com.garsatro.im.module.main.MainActivity;

import java.util.Locale;
import java.util.Map;

import unnamed.AppPreferences;
import unnamed.IndexHolder;
import unnamed.LogUtil;
import unnamed.ServerConfig;
import unnamed.UserPrefs;

public class SplashActivity extends AndroidPopupActivity {

    /**
     * Set in onCreate only when a stored phone number exists and stays null otherwise, which
     * jumpToNextPage treats as no login.
     */
    public String token;

    /**
     * Reads the country code of the current locale and passes one of three codes to
     * ServerConfig.setAuthToken.
     */
    public final void initLanguage() {
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getCountry();
        LogUtil.warnWithTag("SplashActivity", " country  =  "+language);
        if (!TextUtils.isEmpty(language)){
            // These are substring checks in either case, so a country of "CN" gives "jianti" and
            // "TW" or "HK" gives "fanti". The China check runs first.
            if (language.indexOf("CN")>=0 || language.indexOf("cn")>=0){
                  ServerConfig.setAuthToken("jianti");
            }else if (language.indexOf("TW")>=0 || language.indexOf("tw")>=0 || language.indexOf("HK")>=0
                    || language.indexOf("hk")>=0){
                ServerConfig.setAuthToken("fanti");
            }else if ("US".equals(language) || "us".equals(language)){
                // Only an exact "US" or "us" gives "eng". Any other country, such as "GB", and an
                // empty country both fall back to "jianti".
                ServerConfig.setAuthToken("eng");
            }else{
                ServerConfig.setAuthToken("jianti");
            }
        }else {
            ServerConfig.setAuthToken("jianti");
        }
    }

    /**
     * A null or empty token leads to login, and any other token leads to main with a boolean extra
     * and a new-task flag. Both branches finish the splash, so back navigation does not return to
     * it.
     */
    public final void jumpToNextPage() {
        if (token==null || token.isEmpty()) {
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("data_key_from_splash", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so the value is in place before the base class's onCreate.
        IndexHolder.getInstance().setValue(2);
        super.onCreate(savedInstanceState);
        LogUtil.warnWithTag("SplashActivity", " onCreate() start ");
        // The token can only be read after UserPrefs is initialised for this phone number. With no
        // stored number the token stays null and the user is sent to login.
        String phoneNumber = AppPreferences.getInstance().getPhoneNumber();
        if (phoneNumber!=null && !phoneNumber.isEmpty()){
            UserPrefs.getInstance().init(RioApplication.getAppContext(), phoneNumber);
            token = UserPrefs.getToken();
        }
        if (token!=null && !token.isEmpty()){
            int uid = UserPrefs.getUid();
            // A token with a uid of zero or less skips database setup but still leads to the main
            // screen.
            if (uid>0){
                SQLiteOpenManager.getInstance().init(RioApplication.getAppContext(), uid);
            }
        }
        String url_web = AppPreferences.getInstance().getUrlWeb();
        // The other five URLs are copied only when the web URL is non-empty, and they are copied
        // even if they are themselves empty or null.
        if (url_web!=null && !url_web.isEmpty()){
            String url_socket = AppPreferences.getInstance().getUrlSocket();
            String url_oss = AppPreferences.getInstance().getUrlOss();
            String url_turn = AppPreferences.getInstance().getUrlTurn();
            String url_upload = AppPreferences.getInstance().getUrlUpload();
            String url_msgSync = AppPreferences.getInstance().getUrlMsgSync();

            LogUtil.warnWithTag("SplashActivity", " urlWeb = "+url_web
                    +" ; urlSocket = "+url_socket+" ; urlOss = "+url_oss+" ; urlUpload = "+url_upload);
            ServerConfig.setCdnUrl(url_oss);
            ServerConfig.setSocketUrl(url_socket);
            ServerConfig.setApiUrl(url_web);
            ServerConfig.setBaseHost(url_turn);
            ServerConfig.setUploadUrl(url_upload);
            ServerConfig.setDataUrl(url_msgSync);
        }
        // Runs before jumpToNextPage, so the next screen starts with the code already set.
        initLanguage();
        jumpToNextPage();
        LogUtil.warnWithTag("SplashActivity", " onCreate() end ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onSysNoticeOpened(String title, String content, Map<String, String> extras) {
        LogUtil.warnWithTag("SplashActivity", "OnMiPushSysNoticeOpened, title: " + title + ", content: " + content + ", extMap: " + extras);
    }


}
