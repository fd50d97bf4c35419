/*
 * Robolectric tests of the Android launcher and GameMain start-up: the save file on first and
 * later launches, the splash timing, interstitial ad handling, the connection test and the wifi
 * check. Results are read from the shadowed log and from fields reached by reflection.
 */
package com.galdeza.making.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import com.galdeza.making.game.Screens.Menu;
import com.galdeza.making.game.Screens.SplashScreen;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private Phone phone;

    @After
    public void close() {
        phone.close();
    }

    /**
     * True when any log line under the tag contains the text.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void firstLaunchCreatesSaveAndOpensMenuAfterSplash() {
        // No save file exists before the first Phone. Constructing it creates the file and logs
        // the creation message.
        assertFalse(Saves.file().exists());
        phone = new Phone(false);
        assertTrue(Saves.file().exists());
        assertTrue(logged("Save", "Criando file"));
        // After 4 seconds the splash still shows, and the menu must follow within 2 more, so the
        // splash lasts between 4 and 6 seconds.
        phone.run(4);
        assertTrue(phone.screen() instanceof SplashScreen);
        assertTrue(phone.runUntil(Menu.class, 2));
        assertEquals(1, (int) ((GameMain) phone.game()).hud.getLevel());
    }

    @Test
    public void nextLaunchReadsSavedProgress() throws Exception {
        // Reached level 7 with two scores. The assertions expect score list index 2 to hold the
        // second score, 500, and percent list index 1 to hold the first percent, 90.
        Saves.put(7, new int[] {900, 500}, new float[] {90, 50});
        phone = new Phone(false);
        GameMain game = (GameMain) phone.game();
        assertFalse(logged("Save", "Criando file"));
        assertEquals(7, (int) game.hud.getLevel());
        assertEquals(500, (int) game.hud.getListScore().get(2));
        assertEquals(90f, game.hud.getPercentScore().get(1), 0);
    }

    @Test
    public void shownAdIsReplacedByTheNextOne() throws Exception {
        phone = new Phone(false);
        // Showing an ad is handled on the next frame, which must log the show and leave a loaded
        // ad in the field.
        phone.activity.showInterstitial(true);
        phone.frame();
        assertTrue(logged("InterstitialAd", "ad shown"));
        assertTrue(ad().isLoaded());
    }

    @Test
    public void showWithoutLoadedAdLogsError() throws Exception {
        phone = new Phone(false);
        Field field = AndroidLauncher.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        // Swaps in a fresh ad that was never loaded. Passing false shows nothing and logs no
        // error, while true tries to show it and logs the error.
        field.set(phone.activity, new InterstitialAd(phone.activity));
        phone.activity.showInterstitial(false);
        phone.frame();
        assertFalse(logged("INTERSTITIAL", "ERROR"));
        phone.activity.showInterstitial(true);
        phone.frame();
        assertTrue(logged("INTERSTITIAL", "ERROR"));
        assertFalse(logged("InterstitialAd", "ad shown"));
    }

    private InterstitialAd ad() throws Exception {
        Field field = AndroidLauncher.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        return (InterstitialAd) field.get(phone.activity);
    }

    @Test
    public void connectionTestWaitsForTheAnswer() {
        phone = new Phone(false);
        Net net = Gdx.net;
        // Every Net call is answered by a new thread that waits 100 ms and then passes a null
        // response to the second argument as the listener, which is the listener parameter of
        // sendHttpRequest. testConnection must therefore wait for that late answer to return true.
        Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] {Net.class}, (proxy, method, args) -> {
            new Thread(() -> {
                SystemClock.sleep(100);
                ((Net.HttpResponseListener) args[1]).handleHttpResponse(null);
            }).start();
            return null;
        });
        try {
            assertTrue(GameMain.testConnection());
        } finally {
            // Restores the real Net even if the assertion fails, so the proxy does not leak into
            // later code.
            Gdx.net = net;
        }
    }

    @Test
    public void wifiCountsOnlyWhenConnected() {
        phone = new Phone(false);
        ConnectivityManager manager = (ConnectivityManager) phone.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wifi counts as connected only in the CONNECTED state. A disconnected or absent network
        // info both give false.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(phone.activity.isWifiConnected());
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(phone.activity.isWifiConnected());
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        assertFalse(phone.activity.isWifiConnected());
    }
}
