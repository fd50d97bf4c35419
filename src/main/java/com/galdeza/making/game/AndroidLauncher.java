/*
 * Starts the libGDX game on Android and also acts as its AdsController. onCreate creates one
 * interstitial ad, loads it, and reloads it each time it is closed, then passes itself to
 * GameMain. showInterstitial posts a message to a Handler, so the ad is shown on the thread that
 * created the Handler. isWifiConnected queries the Wi-Fi network state.
 */
package com.galdeza.making.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AndroidLauncher extends AndroidApplication implements AdsController {

	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Loading again on close keeps a fresh ad ready for the next
				// showInterstitial(true).
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});
		// the configuration is read by initialize, so it has to be complete before
		config.useImmersiveMode = true;
		initialize(new GameMain(this), config);
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Message 1 shows the ad only if it has finished loading; message 0 does nothing.
			switch (msg.what){
				case 0:
					break;
				case 1:
					if (mInterstitialAd.isLoaded()){
						mInterstitialAd.show();
					} else{
						Log.i("INTERSTITIAL", "ERROR");
					}
					break;
			}
		}
	};

	@Override
	public void showInterstitial(boolean isLoading) {
		// true becomes message 1 (show the ad) and false becomes message 0.
		handler.sendEmptyMessage(isLoading ? 1 : 0);
	}

	@Override
	public boolean isWifiConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A null NetworkInfo counts as not connected.
		return networkInfo != null && networkInfo.isConnected();
	}
}
