/*
 * Owns the game's shared resources and sound switches, all built once in create: sprite and shape
 * renderers, the Hud, two bitmap fonts, and an AssetManager whose sounds and music load
 * synchronously before the SplashScreen is shown. Screens receive this object and call the play
 * methods. Each play method checks the sound or music flag before starting a clip, and the looping
 * ones stop their clip otherwise. render forwards to the active screen and then updates the
 * manager. testConnection blocks its caller until an HTTP GET answers and stores the outcome in
 * the static internet flag.
 */
package com.galdeza.making.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.galdeza.making.game.Screens.SplashScreen;
import com.galdeza.making.game.Stage.Hud;

import java.util.concurrent.CountDownLatch;

public class GameMain extends Game {

	public static final String TITLE = "Burst Balloons";
	public static final int WIDTH = 480;
	public static final int HEIGHT = 800;
	public static final float scale = 1f;
	public static final float PPM = 100;

	/**
	 * These collision category bits are distinct powers of two, so they can be OR-ed together into
	 * masks.
	 */
	public static final short BIT_COLISOR = 4;
	public static final short BIT_COLISOR_CLOUD = 8;
	public static final short BIT_BALLOONS = 2;
	public static final short BIT_COLISOR_BAD = 16;

	public static int width;
	public static int height;

	/**
	 * Written by testConnection's response callbacks and returned as its result.
	 */
	public static boolean internet;

	public ShapeRenderer renderer;
	private BitmapFont font_little;
	private BitmapFont font_great;
	private Texture background;
	public SpriteBatch spriteBatch;
	/**
	 * Static, so it can be reached without a GameMain reference; it is null until create runs.
	 */
	public static AssetManager manager;
	public Hud hud;
	public boolean sound;
	public boolean music;

	/**
	 * Static, so the most recently constructed GameMain decides which controller is used.
	 */
	public static AdsController adsController;

	public GameMain(AdsController controller) { adsController = controller; }
	
	@Override
	public void create () {

		spriteBatch = new SpriteBatch();
		renderer = new ShapeRenderer();
		hud = new Hud();
		font_little = new BitmapFont(Gdx.files.internal("splashfont.fnt"), Gdx.files.internal("splashfont.png"), false);
		// Linear filtering smooths the glyph texture when the font is scaled.
		font_little.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		font_great = new BitmapFont(Gdx.files.internal("splashfont2.fnt"), Gdx.files.internal("splashfont2.png"), false);
		font_great.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		manager = new AssetManager();
		manager.load("sounds/click.wav", Sound.class);
		manager.load("sounds/estouro.wav", Sound.class);
		manager.load("sounds/heart_sound.wav", Sound.class);
		manager.load("sounds/powerShock.ogg", Music.class);
		manager.load("sounds/powerCloud.ogg", Music.class);
		manager.load("sounds/powerTurtle.ogg", Music.class);
		manager.load("sounds/powerMeteor.ogg", Music.class);
		manager.load("sounds/gamemusic.ogg", Music.class);
		manager.load("sounds/introBurst.ogg", Music.class);
		// Blocks until every queued asset is loaded, so the manager.get calls in the play methods
		// succeed from the first screen on.
		manager.finishLoading();
		sound = true;
		music = true;
		setScreen(new SplashScreen(this));
	}



	@Override
	public void render () {
		super.render();
		// Advances loading of any assets queued after create, and runs after the screen has
		// rendered.
		manager.update();
	}
	
	@Override
	public void dispose () {
		// super.dispose runs first, so the current screen is handled while its assets are still
		// loaded.
		super.dispose();
		manager.dispose();
	}

	public static boolean testConnection(){
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
		httpRequest.setUrl("http://libgdx.badlogicgames.com");
		// The answer comes on another thread; the method waits for it.
		final CountDownLatch answered = new CountDownLatch(1);

		// Each of the three callbacks sets internet before counting down, so the value is written
		// before await returns.
		Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				internet = true;
				answered.countDown();
			}

			@Override
			public void failed(Throwable t) {
				internet = false;
				answered.countDown();
			}

			@Override
			public void cancelled() {
				internet = false;
				answered.countDown();
			}
		});

		try {
			// Waits with no timeout, so the caller stays blocked until one callback fires.
			answered.await();
		} catch (InterruptedException e) {
			// Restores the interrupt flag; the method then returns whatever internet held, which
			// may be a value left from an earlier call.
			Thread.currentThread().interrupt();
		}

		return internet;
	}

	public BitmapFont getLittleFont(){ return font_little; }

	public BitmapFont getGreatFont(){ return font_great; }

	public boolean getIsSound(){ return sound; }

	public boolean getIsMusic() { return music; }

	/**
	 * Only the flags change here; clips that are already playing keep playing until their play
	 * method is called again.
	 */
	public void setEffects(boolean sound, boolean music){
		this.sound = sound;
		this.music = music;
	}
	//som click inicial
	public void playClick(){
		if (sound){
			manager.get("sounds/click.wav", Sound.class).play();
		}
	}

	//som de vida extra
	public void playLife(){
		if (sound) {
			manager.get("sounds/heart_sound.wav", Sound.class).play();
		}
	}
	//som de estouro do balão
	public void playBurst(){
		if (sound) {
			// 0.7f is the playback volume, on a scale from 0 to 1.
			manager.get("sounds/estouro.wav", Sound.class).play(0.7f);
		}
	}
	//som do poder choque
	public void playShock(boolean isShock){
		// When sound is off, a call with true also takes the stop branch, so calling again after
		// turning effects off silences the loop.
		if (sound && isShock) {
			manager.get("sounds/powerShock.ogg", Music.class).play();
			manager.get("sounds/powerShock.ogg", Music.class).setLooping(true);
		}
		else{
			manager.get("sounds/powerShock.ogg", Music.class).stop();
		}
	}
	//Som da tartaruga do poder gelo (timeStop)
	public void playTurtle(boolean isStoping){
		if (sound && isStoping) {
			manager.get("sounds/powerTurtle.ogg", Music.class).play();
			manager.get("sounds/powerTurtle.ogg", Music.class).setLooping(true);
		}
		else{
			manager.get("sounds/powerTurtle.ogg", Music.class).stop();
		}
	}
	//Som da nuvem de chuva (powerRain)
	public void playRain(boolean isRaining){
		if (sound && isRaining) {
			manager.get("sounds/powerCloud.ogg", Music.class).play();
			manager.get("sounds/powerCloud.ogg", Music.class).setLooping(true);
		}
		else{
			manager.get("sounds/powerCloud.ogg", Music.class).stop();
		}
	}
	//Som do poder fogo
	public void playFallFire(boolean isFalling){
		if (sound && isFalling) {
			manager.get("sounds/powerMeteor.ogg", Music.class).play();
			manager.get("sounds/powerMeteor.ogg", Music.class).setLooping(true);
		}
		else{
			manager.get("sounds/powerMeteor.ogg", Music.class).stop();
		}
	}
	//Música de fundo do jogo
	public void playBackMusic(boolean isPlaying){
		// Uses the music flag rather than sound, and sets the volume to 0.5f each time it starts.
		if (music && isPlaying) {
			manager.get("sounds/gamemusic.ogg", Music.class).play();
			manager.get("sounds/gamemusic.ogg", Music.class).setLooping(true);
			manager.get("sounds/gamemusic.ogg", Music.class).setVolume(0.5f);
		}
		else{
			manager.get("sounds/gamemusic.ogg", Music.class).stop();
		}
	}
	//Música de fundo da intro do jogo
	public void playIntroMusic(boolean isPlaying){
		// Follows the same pattern as playBackMusic, at volume 0.7f.
		if (music && isPlaying) {
			manager.get("sounds/introBurst.ogg", Music.class).play();
			manager.get("sounds/introBurst.ogg", Music.class).setLooping(true);
			manager.get("sounds/introBurst.ogg", Music.class).setVolume(0.7f);
		}
		else{
			manager.get("sounds/introBurst.ogg", Music.class).stop();
		}
	}

}
