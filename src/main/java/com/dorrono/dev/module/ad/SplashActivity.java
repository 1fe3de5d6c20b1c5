/*
 * Shows a launch screen that checks two permissions, then either shows a splash ad in
 * splash_container or waits 1.5 seconds, and finally opens MainActivity and finishes itself.
 * onCreate inflates the layout and checks permissions, which may start the ad at once. It then
 * asks SettingApi for settings, which are saved to SettingPrefs for loadSplashAd to read. The
 * activity is its own SplashADListener, and both dismissal and a failed load lead to onAdFinished.
 * The resumed flag is shared by onPause, onResume and onAdFinished, and it holds back the switch
 * to MainActivity until the activity is in front.
 */
package com.dorrono.dev.module.ad;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.analytics.agent.AnalyticsAgent;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.dorrono.ads.SplashAdHelper;
import com.dorrono.dev.R;
import com.dorrono.dev.module.main.MainActivity;
import com.dorrono.library.bean.HongbaoInfo;
import com.dorrono.library.config.SettingPrefs;
import com.dorrono.library.net.api.SettingApi;

public class SplashActivity extends Activity implements SplashADListener {

    private final String className;
    private ViewGroup splashContainer;
    public boolean resumed = false;
    private Context context;
    public SplashActivity() {
        className = getClass().getName();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    startMainActivity();
                    break;
                default:
                    break;
            }
        }
    };

    private void fetchSettings() {
        SettingApi.getSetting(context, new SettingApi.SettingCallback() {
            @Override
            public void onResult(boolean visible, HongbaoInfo hongbao) {
                // SETTING_SHOW_AD is the switch that loadSplashAd reads. The hongbao keys are
                // written only when the response carries one, so otherwise the stored values stay.
                SettingPrefs.getInstance().put("SETTING_SHOW_AD", visible);
                if (hongbao != null) {
                    SettingPrefs.getInstance().put("HONGBAO_VALUE", hongbao.getValue());
                    SettingPrefs.getInstance().put("HONGBAO_PKG", hongbao.getPkg());
                    SettingPrefs.getInstance().put("HONGBAO_STATE", hongbao.getState());
                }
            }
        });
    }

    private void loadSplashAd() {
        // Defaults to false, so with nothing stored no ad is requested. When both permissions are
        // already granted, this runs inside initViews before onCreate calls fetchSettings, so that
        // launch uses what an earlier fetch stored.
        boolean isShowAd = SettingPrefs.getInstance().getBoolean("SETTING_SHOW_AD", false);
        if (isShowAd) {
            // This activity is passed as the listener, so onADDismissed or onNoAD later calls
            // onAdFinished. The 2000 is handed to the helper unchanged.
            SplashAdHelper.getInstance(this).fetchSplashAd(this, splashContainer, null, this, 2000);
        } else {
            // Without an ad, message 1 opens the main screen 1500 ms later, and this path does not
            // check resumed.
            handler.sendEmptyMessageDelayed(1, 1500L);
        }
    }

    private void startMainActivity() {
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        // finish takes the splash off the back stack, so pressing back in MainActivity does not
        // return here.
        finish();
    }

    // Only moves on to the main screen while the activity is in the foreground.
    private void onAdFinished() {
        // Example: the ad closes while another app is in front. onPause had set resumed to false,
        // so this sets it to true. The next onResume sees true and calls back here, and this time
        // MainActivity starts.
        if (resumed) {
            startMainActivity();
        } else {
            resumed = true;
        }
    }
    private void checkPermissions() {
        int readPhoneState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int writeStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only when both are granted does the ad load straight away. Otherwise both are requested
        // with code 10001, which is answered in onRequestPermissionsResult.
        if (readPhoneState == PackageManager.PERMISSION_GRANTED &&
                writeStorage == PackageManager.PERMISSION_GRANTED) {
            loadSplashAd();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10001);
        }
    }

    protected void initViews() {
        splashContainer = findViewById(R.id.splash_container);
        checkPermissions();
    }

    @Override
    public void onADClicked() {
        Log.i("AD_DEMO", "SplashADClicked");

    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        onAdFinished();
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        initViews();
        fetchSettings();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so the default handling never runs and back does not
        // close the splash.
        if ((keyCode== KeyEvent.KEYCODE_BACK)||(keyCode== KeyEvent.KEYCODE_HOME)) {
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onNoAD(AdError error) {
        // A failed load still leads on to the main screen through onAdFinished.
        Log.i("AD_DEMO", "LoadSplashADFail,ecode=" + error.getErrorMsg());
        onAdFinished();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here so that onAdFinished knows the activity is no longer in front.
        resumed = false;
        AnalyticsAgent.onPageEnd("SplashScreen");
        AnalyticsAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 10001:
                if (grantResults != null && grantResults.length > 0) {
                    // Only the first entry, READ_PHONE_STATE, decides. An empty array, from an
                    // interrupted request, goes on as a denial.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        loadSplashAd();
                    } else if(grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        onAdFinished();
                    } else {
                        onAdFinished();
                    }
                } else {
                    onAdFinished();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("SplashScreen");
        AnalyticsAgent.onResume(this);
        // resumed is true on entry only when onAdFinished set it while the activity was paused,
        // because onPause always clears it. The pending switch to MainActivity happens now.
        if (resumed) {
            onAdFinished();
        }
        // Set after the check, so the first onResume, which starts with the flag false, does not
        // leave the splash.
        resumed = true;
    }
}
