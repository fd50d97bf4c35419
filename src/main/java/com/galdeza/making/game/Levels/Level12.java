/*
 * Runs one stage of a balloon-popping level: after a timed intro banner, it spawns up to 300 blue,
 * green and yellow balloons, lets the player pop them by touch, and scores each pop. The owning
 * screen must call draw every frame as well as update, because only draw advances the timer that
 * ends the intro and starts spawning. Each frame, update first runs handleInput, which hit-tests
 * and removes popped or escaped balloons, then spawns, then moves the survivors. The level ends
 * through setToNextLevel once every balloon has spawned and the screen is empty, or at once when a
 * blue or yellow balloon escapes.
 */
package com.galdeza.making.game.Levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.galdeza.making.game.Balloons.BalloonBlue;
import com.galdeza.making.game.Balloons.BalloonGreen;
import com.galdeza.making.game.Balloons.BalloonYellow;
import com.galdeza.making.game.Screens.IntersecScreen;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Stage.Hud;

public class Level12 {

	private int balloon_count_blue;
	private int balloon_count_green;
	private int balloon_count_yellow;
	/**
	 * Total spawned across all colours; it is never decremented, so it counts spawns, not balloons
	 * on screen.
	 */
	private int balloon_count;
	private int total_for_spawn;

	private final int this_level;
	private PlayScreen playScreen;
	private Hud hud;

	private float velocity;
	/**
	 * Extra hit margin from the play screen, added to each balloon's radius before scaling to
	 * world units.
	 */
	private float ratio;
	/**
	 * Seconds since the level started; only draw adds to it, and update reads it to gate spawning.
	 */
	private float stateTimer;
	//mouse location for hit balloons
	private float x0, y0;

	//objects for drawing the intro message
	private Texture message_texture;
	/**
	 * Intro banner pieces; their count sets the intro length, 2 * 2.1 + 4.5 = 8.7 seconds for two
	 * pieces.
	 */
	private Array<TextureRegion> message_object;


	//balloons on screen
	private Array<BalloonGreen> balloonsGreen;
	private Array<BalloonBlue> balloonsBlue;
	private Array<BalloonYellow> balloonsYellow;


	//mouse location
	private Vector3 mouseWorld;


	/**
	 * Base speed range; every spawn adds 20%, so the actual speed is 2.4 to 2.82.
	 */
	private final float minVelocity = 2.0f;
	private final float maxVelocity = 2.35f;



	public Level12(PlayScreen playScreen) {
		this.playScreen = playScreen;
		hud = playScreen.getGame().hud;

		this_level = 12;

		balloon_count = 0;
		balloon_count_blue = 0;
		balloon_count_green = 0;
		balloon_count_yellow = 0;
		stateTimer = 0.0f;
		// With three colours, each capped at a third of this, the per-colour limits add up to
		// exactly this total.
		total_for_spawn = 300;
		ratio = playScreen.getK();

		message_texture = new Texture(Gdx.files.internal("burst_message.png"));
		message_object = new Array<TextureRegion>();
		// Each region is half the sheet wide and a fifth tall; the y offset picks which band of
		// the sheet is shown.
		message_object.add(new TextureRegion(message_texture, 0, 384, message_texture.getWidth()/2, message_texture.getHeight()/5));
		message_object.add(new TextureRegion(message_texture, 0, 96, message_texture.getWidth()/2, message_texture.getHeight()/5));

		balloonsGreen = new Array<BalloonGreen>();
		balloonsBlue = new Array<BalloonBlue>();
		balloonsYellow = new Array<BalloonYellow>();

		mouseWorld = new Vector3();
		// Unproject reads z as well, so it is fixed at 0 for a plain 2D screen point.
		mouseWorld.z = 0;
	}


	public void draw(float dt){
		// Advancing the timer here rather than in update means spawning waits on frames actually
		// being drawn.
		stateTimer += dt;

		for(int i = 0; i < balloonsBlue.size; i++)
			balloonsBlue.get(i).draw(playScreen.getGame().spriteBatch);

		for(int i = 0; i < balloonsGreen.size; i++)
			balloonsGreen.get(i).draw(playScreen.getGame().spriteBatch);

		for(int i = 0; i < balloonsYellow.size; i++)
			balloonsYellow.get(i).draw(playScreen.getGame().spriteBatch);

		//intro message sliding across the screen
		if(stateTimer < message_object.size * 2.1f  + 4.5f){
			// Piece i slides right at 1.1 world units per second and starts (i+1) region widths
			// off the left edge, so the pieces trail each other; the random rotation of -1, 0 or 1
			// degree makes them shake.
			for(int i = 0; i < message_object.size; i++)
				playScreen.getGame().spriteBatch.draw(message_object.get(i),
						(stateTimer*110 - message_object.get(i).getRegionWidth()*(i+1))/100.0f,
						(800 - message_object.get(i).getRegionHeight()*i)/100.0f/2.0f, 0.0f, 0.0f,
						message_object.get(i).getRegionWidth()/100.0f, message_object.get(i).getRegionHeight()/100.0f,
						1.0f, 1.0f, MathUtils.random(-1, 1));
		}
	}

	public void update(float dt){
		// Input runs first so popped and escaped balloons leave the arrays before the on-screen
		// count below is checked.
		handleInput(dt);

		//spawn balloons once the intro message is over
		if(stateTimer > message_object.size * 2.1f  + 4.5f){
			// At most one balloon spawns per frame, and never while five are already on screen.
			if(balloonsGreen.size + balloonsYellow.size + balloonsBlue.size < 5 && balloon_count < total_for_spawn){
				switch (MathUtils.random(1, 3)){
					case 1:
					{
						// Each colour is capped at 300/3 = 100. A capped colour spawns nothing;
						// the next frame rolls again.
						if(balloon_count_green < total_for_spawn/3)
							addBalloonGreen();
						else
							break;
						break;
					}
					case 2:
					{
						if(balloon_count_blue < total_for_spawn/3)
							addBalloonBlue();
						else
							break;
						break;
					}
					case 3:
					{
						if(balloon_count_yellow < total_for_spawn/3)
							addBalloonYellow();
						else
							break;
						break;
					}
				}
			}
			else if(balloon_count >= total_for_spawn &&  balloonsGreen.size + balloonsBlue.size + balloonsYellow.size == 0){
				setToNextLevel();
			}
		}

		//update all yellow balloons
		for(int i = 0; i < balloonsYellow.size; i++){
			balloonsYellow.get(i).update(dt);
		}


		//update all blue balloons
		for(int i = 0; i < balloonsBlue.size; i++){
			balloonsBlue.get(i).update(dt);
		}

		//update all green balloons
		for(int i = 0; i < balloonsGreen.size; i++){
			balloonsGreen.get(i).update(dt);
		}
	}

	public void handleInput(float dt) {
		for(int i = 0; i < balloonsBlue.size; i++){
			colisor(balloonsBlue.get(i));
			// Removal shifts later elements down, so i is stepped back to avoid skipping the next
			// balloon.
			if(balloonsBlue.get(i).onSplash()){
				balloonsBlue.removeIndex(i);
				i--;
				// Blue and yellow pops add 100 points, while green pops below take 100 away.
				hud.plusScore(100);
			}
			else {
				// Converted to pixels, the balloon has escaped when its y passes 9.0 world units,
				// e.g. y = 9.05 gives 905 - 100 = 805 > 800.
				if(balloonsBlue.get(i).getPositionBalloon().y*100.0f - 100.0f > 800.0f){
					// Sound is turned off before destroy, so an escaped balloon is removed
					// silently.
					balloonsBlue.get(i).habilitySound(false);
					balloonsBlue.get(i).destroy();
					balloonsBlue.removeIndex(i);
					i--;
					// An escaped blue balloon ends the level immediately; escaped green balloons
					// below are just dropped.
					setToNextLevel();
				}
			}
		}
		for(int i = 0; i < balloonsGreen.size; i++){
			colisor(balloonsGreen.get(i));
			if(balloonsGreen.get(i).onSplash()){
				balloonsGreen.removeIndex(i);
				i--;
				hud.lessScore(100);
			}
			else {
				if(balloonsGreen.get(i).getPositionBalloon().y*100.0f - 100.0f > 800.0f){
					balloonsGreen.get(i).habilitySound(false);
					balloonsGreen.get(i).destroy();
					balloonsGreen.removeIndex(i);
					i--;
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
	}

	/**
	 * Releases the balloons still on screen and the shared banner texture.
	 */
	public void dispose(){
		for(int i = 0; i < balloonsBlue.size; i++){
			balloonsBlue.get(i).dispose();
		}
		for(int i = 0; i < balloonsGreen.size; i++){
			balloonsGreen.get(i).dispose();
		}
		for(int i = 0; i < balloonsYellow.size; i++){
			balloonsYellow.get(i).dispose();
		}
		message_texture.dispose();
	}



	/**
	 * The pointer is reread and unprojected from screen pixels to world coordinates on each call,
	 * so every balloon is tested against the current touch.
	 */
	private void colisor(BalloonBlue balloon){
		mouseWorld.x = Gdx.input.getX();
		mouseWorld.y =  Gdx.input.getY();
		playScreen.getCamera().unproject(mouseWorld);
		x0 = mouseWorld.x;
		y0 = mouseWorld.y;

		float y = balloon.getPositionBalloon().y;
		float x = balloon.getPositionBalloon().x;

		if(Gdx.input.justTouched() && balloonsBlue.size > 0){
			double dist = distCalc(x0, y0, x, y);
			// The touch counts as a hit within (radius + ratio) / 100 world units of the centre,
			// e.g. radius 50 and ratio 10 give 0.6.
			if(dist <= (balloon.getRadius() + ratio)/100.0f)
				balloon.destroy();
		}
	}
	private void colisor(BalloonGreen balloon){
		mouseWorld.x = Gdx.input.getX();
		mouseWorld.y =  Gdx.input.getY();
		playScreen.getCamera().unproject(mouseWorld);
		x0 = mouseWorld.x;
		y0 = mouseWorld.y;

		float y = balloon.getPositionBalloon().y;
		float x = balloon.getPositionBalloon().x;

		if(Gdx.input.justTouched() && balloonsGreen.size > 0){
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
	private void addBalloonGreen(){
		velocity = MathUtils.random(minVelocity, maxVelocity);
		velocity += velocity*0.2f;
		balloonsGreen.add(new BalloonGreen(playScreen,
				MathUtils.random(40, 440),
				MathUtils.random(1, 10),
				0.0f,
				velocity, 0, 100));
		// Both the total and the per-colour counter rise, feeding the level cap and the colour cap
		// in update.
		balloon_count++;
		balloon_count_green++;
	}

	private void addBalloonBlue(){
		velocity = MathUtils.random(minVelocity, maxVelocity);
		velocity += velocity*0.2f;
		balloonsBlue.add(new BalloonBlue(playScreen,
				MathUtils.random(40, 440),
				MathUtils.random(1, 10),
				0.0f,
				velocity, 100, 0));
		balloon_count++;
		balloon_count_blue++;
	}

	private void addBalloonYellow(){
		velocity = MathUtils.random(minVelocity, maxVelocity);
		velocity += velocity*0.2f;
		balloonsYellow.add(new BalloonYellow(playScreen,
				MathUtils.random(40, 440),
				MathUtils.random(1, 10),
				0.0f,
				velocity, 100, 0));
		balloon_count++;
		balloon_count_yellow++;
	}

	//distance between two points
	private double distCalc(float x1, float y1, float x2, float y2){
		// Plain Euclidean distance, with the squares computed in float before the square root.
		float dx = x1 - x2;
		float dy = y1 - y2;
		return Math.sqrt(dx*dx + dy*dy);
	}


	//goes to the intersection screen and unlocks the next level
	private void setToNextLevel(){
		// Another balloon in this pass may have ended the level already.
		if(playScreen.getGame().getScreen() != playScreen)
			return;
		// Integer arithmetic from left to right: 300 * 2 = 600, / 3 = 200, * 100 = 20000.
		hud.setPercent(total_for_spawn*2/3*100);

		// Raises the unlocked level to 13 only if the player has not already reached it.
		if(hud.getPercent() >= 70.0f && hud.getLevel() < this_level + 1)
			hud.setLevel(this_level+1);

		// The intersection screen receives this level's number.
		playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(), this_level));
	}

}
