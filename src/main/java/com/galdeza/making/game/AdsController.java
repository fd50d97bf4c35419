/*
 * Lets the game ask for an interstitial ad and check Wi-Fi.
 */
package com.galdeza.making.game;

public interface AdsController {
	public void showInterstitial(boolean isLoading);
	public boolean isWifiConnected();
}
