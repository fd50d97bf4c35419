/*
 * Runs one stage of a balloon-popping level that spawns 250 yellow and pink balloons after a timed
 * intro banner and adds up to two power balloons that start a rain effect when popped. The owning
 * screen must call draw as well as update each frame, since only draw advances the timer that
 * gates spawning. Each update runs handleInput to hit-test and remove balloons, then spawns, then
 * moves every balloon and the rain. The rain object is shared state: popping a rain power balloon
 * switches it on, power balloons spawn only while it is off, and setToNextLevel switches it off.
 * The level ends once all regular balloons have spawned and left the screen, or when any yellow or
 * pink balloon escapes.
 */
package com.galdeza.making.game.Levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.galdeza.making.game.Balloons.BalloonPink;
import com.galdeza.making.game.Balloons.BalloonPower;
import com.galdeza.making.game.Balloons.BalloonYellow;
import com.galdeza.making.game.Powers.Rain;
import com.galdeza.making.game.Screens.IntersecScreen;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Stage.Hud;

public class Level13{
	/**
	 * Counts spawned yellow and pink balloons only; power balloons are tracked separately and
	 * never count toward the level total.
	 */
	private int balloon_count;
	private int balloon_count_yellow;
	private int balloon_count_pink;
	/**
	 * Never assigned in the constructor, so it starts at Java's default of 0.
	 */
	private int balloon_count_power;
	private int total_for_spawn;

	private final int this_level;
	private PlayScreen playScreen;
	private Hud hud;

	/**
	 * Extra hit margin from the play screen, added to each balloon's radius before scaling to
	 * world units.
	 */
	private float ratio;
	private float velocity;
	/**
	 * Seconds since the level started; only draw adds to it, and update reads it to gate spawning.
	 */
	private float stateTimer;
	//mouse location for hit balloons
	private float x0, y0;

	//objects for drawing the intro message
	private Texture message_texture;
	/**
	 * Intro banner pieces; two pieces make the intro last 2 * 2.1 + 4.5 = 8.7 seconds.
	 */
	private Array<TextureRegion> message_object;

	//power rain
	private Rain powerRain;

	//balloons on screen
	private Array<BalloonPink> balloonsPink;
	private Array<BalloonYellow> balloonsYellow;
	private Array<BalloonPower> balloonsPower;

	//mouse location
	private Vector3 mouseWorld;



	private final float minVelocity = 2.0f;
	/**
	 * Every spawn adds 20% to a value drawn from this range, giving speeds from 2.4 to 3.0.
	 */
	private final float maxVelocity = 2.5f;



	public Level13(PlayScreen playScreen) {
		this.playScreen = playScreen;
		hud = playScreen.getGame().hud;

		this_level = 13;

		balloon_count = 0;
		balloon_count_pink = 0;
		balloon_count_yellow = 0;
		stateTimer = 0.0f;
		ratio = playScreen.getK();
		// Split over two colours, each capped at half, this gives 125 yellow and 125 pink.
		total_for_spawn = 250;

		message_texture = new Texture(Gdx.files.internal("burst_message.png"));
		message_object = new Array<TextureRegion>();
		// Each region is half the sheet wide and a fifth tall; the offsets pick which part of the
		// sheet is shown.
		message_object.add(new TextureRegion(message_texture, 238, 288, message_texture.getWidth()/2, message_texture.getHeight()/5));
		message_object.add(new TextureRegion(message_texture, 0, 384, message_texture.getWidth()/2, message_texture.getHeight()/5));

		powerRain = new Rain(playScreen);

		balloonsYellow = new Array<BalloonYellow>();
		balloonsPink = new Array<BalloonPink>();
		balloonsPower = new Array<BalloonPower>();

		mouseWorld = new Vector3();
		mouseWorld.z = 0;
	}


	public void draw(float dt){
		// Advancing the timer here means the intro and spawning depend on draw being called every
		// frame.
		stateTimer += dt;

		for(int i = 0; i < balloonsPink.size; i++)
			balloonsPink.get(i).draw(playScreen.getGame().spriteBatch);

		for(int i = 0; i < balloonsPower.size; i++)
			balloonsPower.get(i).draw(playScreen.getGame().spriteBatch);

		for(int i = 0; i < balloonsYellow.size; i++)
			balloonsYellow.get(i).draw(playScreen.getGame().spriteBatch);

		//intro message sliding across the screen
		if(stateTimer < message_object.size * 2.1f  + 4.5f){
			// Piece i slides right at 1.1 world units per second, starting (i+1) region widths off
			// the left edge; the random rotation of -1 to 1 degree makes it jitter.
			for(int i = 0; i < message_object.size; i++)
				playScreen.getGame().spriteBatch.draw(message_object.get(i),
						(stateTimer*110 - message_object.get(i).getRegionWidth()*(i+1))/100.0f,
						(800 - message_object.get(i).getRegionHeight()*i)/100.0f/2.0f, 0.0f, 0.0f,
						message_object.get(i).getRegionWidth()/100.0f, message_object.get(i).getRegionHeight()/100.0f,
						1.0f, 1.0f, MathUtils.random(-1, 1));
		}

		// Rain is drawn last, so it appears over the balloons and the banner.
		powerRain.draw(dt);
	}

	public void update(float dt){
		// Input runs first so removed balloons no longer count toward the on-screen limit below.
		handleInput(dt);

		//spawn balloons once the intro message is over
		if(stateTimer > message_object.size * 2.1f  + 4.5f){
			// Only yellow and pink count toward the five-balloon limit, so a power balloon on
			// screen never blocks spawning.
			if(balloonsYellow.size + balloonsPink.size < 5 && balloon_count < total_for_spawn){
				switch (MathUtils.random(1, 2)){
					case 1:
					{
						// Each colour is capped at 250/2 = 125. A capped colour spawns nothing
						// this frame.
						if(balloon_count_yellow < total_for_spawn/2)
							addBalloonYellow();
						else
							break;
						break;
					}
					case 2:
					{
						if(balloon_count_pink < total_for_spawn/2)
							addBalloonPink();
						else
							break;
						break;
					}
				}
			}
			else if(balloon_count >= total_for_spawn && balloonsYellow.size + balloonsPink.size == 0){
				setToNextLevel();
			}

			//init power
			if(!powerRain.getBooleanPower() && balloon_count > total_for_spawn*0.3f && balloon_count_power < 1) {
				addBalloonPower();
				// The balloon just added is last in the array, so this tags the new balloon with
				// the rain power.
				balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Rain);
			}

			// The second power balloon appears after 175 (250 * 0.7) spawns; the power counter
			// check keeps each threshold from firing more than once.
			if(!powerRain.getBooleanPower() && balloon_count > total_for_spawn*0.7f && balloon_count_power < 2) {
				addBalloonPower();
				balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Rain);
			}
		}
		//update all pink balloons
		for(int i = 0; i < balloonsPink.size; i++){
			balloonsPink.get(i).update(dt);
		}

		for(int i = 0; i < balloonsPower.size; i++)
			balloonsPower.get(i).update(dt);

		for(int i = 0; i < balloonsYellow.size; i++)
			balloonsYellow.get(i).update(dt);

		powerRain.update(dt);
	}

	public void handleInput(float dt) {
		for(int i = 0; i < balloonsPink.size; i++){
			colisor(balloonsPink.get(i));
			// Removing at i shifts later balloons down, so i is stepped back to avoid skipping
			// one.
			if(balloonsPink.get(i).onSplash()){
				balloonsPink.removeIndex(i);
				i--;
				hud.plusScore(100);
			}
			else {
				// An escape is a y past 9.0 world units, e.g. y = 9.05 gives 905 - 100 = 805 >
				// 800.
				if(balloonsPink.get(i).getPositionBalloon().y*100.0f - 100.0f > 800.0f){
					balloonsPink.get(i).habilitySound(false);
					balloonsPink.get(i).destroy();
					balloonsPink.removeIndex(i);
					i--;
					// An escaped pink or yellow balloon ends the level immediately.
					setToNextLevel();
				}
			}
		}

		for(int i = 0; i < balloonsYellow.size; i++){
			colisor(balloonsYellow.get(i));
			if(balloonsYellow.get(i).onSplash()){
				balloonsYellow.removeIndex(i);
				i--;
				hud.plusScore(100);
			}
			else {
				if(balloonsYellow.get(i).getPositionBalloon().y*100.0f - 100.0f > 800.0f){
					balloonsYellow.get(i).habilitySound(false);
					balloonsYellow.get(i).destroy();
					balloonsYellow.removeIndex(i);
					i--;
					setToNextLevel();
				}
			}
		}

		for(int i = 0; i < balloonsPower.size; i++){
			colisor(balloonsPower.get(i));
			if(balloonsPower.get(i).onSplash()){
				// Popping a power balloon scores nothing; a rain power balloon switches the shared
				// rain on instead.
				if(balloonsPower.get(i).getPower() == BalloonPower.Power.Rain)
					powerRain.setBooleanPower(true);

				balloonsPower.removeIndex(i);
				i--;
			}
			else {
				// An escaped power balloon is just dropped and does not end the level.
				if(balloonsPower.get(i).getPositionBalloon().y*100.0f - 100.0f > 800.0f){
					balloonsPower.get(i).habilitySound(false);
					balloonsPower.get(i).destroy();
					balloonsPower.removeIndex(i);
					i--;
				}
			}
		}
	}

	/**
	 * Releases the remaining balloons, the banner texture and the rain effect.
	 */
	public void dispose(){
		for(int i = 0; i < balloonsPink.size; i++)
			balloonsPink.get(i).dispose();

		for(int i = 0; i < balloonsYellow.size; i++)
			balloonsYellow.get(i).dispose();

		for(int i = 0; i < balloonsPower.size; i++)
			balloonsPower.get(i).dispose();

		message_texture.dispose();
		powerRain.dispose();
	}



	/**
	 * The touch point is reread and unprojected from screen pixels to world coordinates on every
	 * call.
	 */
	private void colisor(BalloonPower balloon){
		mouseWorld.x = Gdx.input.getX();
		mouseWorld.y =  Gdx.input.getY();
		playScreen.getCamera().unproject(mouseWorld);
		x0 = mouseWorld.x;
		y0 = mouseWorld.y;

		float y = balloon.getPositionBalloon().y;
		float x = balloon.getPositionBalloon().x;

		if(Gdx.input.justTouched() && balloonsPower.size > 0){
			double dist = distCalc(x0, y0, x, y);
			// It is a hit within (radius + ratio) / 100 world units of the centre, e.g. radius 50
			// and ratio 10 give 0.6.
			if(dist <= (balloon.getRadius() + ratio)/100.0f)
				balloon.destroy();
		}
	}

	private void colisor(BalloonPink balloon){
		mouseWorld.x = Gdx.input.getX();
		mouseWorld.y =  Gdx.input.getY();
		playScreen.getCamera().unproject(mouseWorld);
		x0 = mouseWorld.x;
		y0 = mouseWorld.y;

		float y = balloon.getPositionBalloon().y;
		float x = balloon.getPositionBalloon().x;

		if(Gdx.input.justTouched() && balloonsPink.size > 0){
			double dist = distCalc(x0, y0, x, y);
			if(dist <= (balloon.getRadius() + ratio)/100.0f)
				balloon.destroy();
		}
	}
	private void colisor(BalloonYellow balloon){
		mouseWorld.x = Gdx.input.getX();
		mouseWorld.y =  Gdx.input.getY();
		playScreen.getCamera().unproject(mouseWorld);
		x0 = mouseWorld.x;
		y0 = mouseWorld.y;

		float y = balloon.getPositionBalloon().y;
		float x = balloon.getPositionBalloon().x;

		if(Gdx.input.justTouched() && balloonsYellow.size > 0){
			double dist = distCalc(x0, y0, x, y);
			if(dist <= (balloon.getRadius() + ratio)/100.0f)
				balloon.destroy();
		}
	}


	//add - adds balloon
	private void addBalloonYellow(){
		velocity = MathUtils.random(minVelocity, maxVelocity);
		velocity += velocity*0.2f;
		balloonsYellow.add(new BalloonYellow(playScreen,
				MathUtils.random(40, 440),
				MathUtils.random(1, 10),
				0.0f,
				velocity, 100, 0));
		// Raises both the level total and this colour's cap counter checked in update.
		balloon_count++;
		balloon_count_yellow++;
	}

	private void addBalloonPink(){
		velocity = MathUtils.random(minVelocity, maxVelocity);
		velocity += velocity*0.2f;
		balloonsPink.add(new BalloonPink(playScreen,
				MathUtils.random(40, 440),
				MathUtils.random(1, 10),
				0.0f,
				velocity, 100, 0));
		balloon_count++;
		balloon_count_pink++;
	}

	private void addBalloonPower(){
		velocity = MathUtils.random(minVelocity, maxVelocity);
		velocity += velocity*0.2f;
		balloonsPower.add(new BalloonPower(playScreen,
				MathUtils.random(40, 440),
				MathUtils.random(1, 10),
				0.0f,
				velocity, 0, 0));
		// Only the power counter rises, which leaves the regular-balloon total untouched.
		balloon_count_power++;
	}


	//distance between two points
	private double distCalc(float x1, float y1, float x2, float y2){
		// Euclidean distance in world units, used by the hit tests.
		float dx = x1 - x2;
		float dy = y1 - y2;
		return Math.sqrt(dx*dx + dy*dy);
	}
	//goes to the intersection screen and unlocks the next level
	private void setToNextLevel(){
		// Another balloon in this pass may have ended the level already.
		if(playScreen.getGame().getScreen() != playScreen)
			return;
		// The integer product is 250 * 100 = 25000.
		hud.setPercent(total_for_spawn*100);
		// Rain is switched off before leaving, so it is not left active after the level ends.
		powerRain.setBooleanPower(false);

		// Unlocks level 14 only if the player has not already reached it.
		if(hud.getPercent() >= 70.0f && hud.getLevel() < this_level + 1)
			hud.setLevel(this_level+1);

		playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(), this_level));
	}

}
