/*
 * Runs level 24 of a balloon-popping game. draw renders a sliding intro message, the balloons and
 * the power effects. update resolves touches, moves balloons and, once the intro window has
 * passed, spawns new ones. stateTimer is advanced only in draw but is read by both methods, so
 * draw must run for spawning to start. The level ends through setToNextLevel when all 400 colored
 * balloons have been spawned and cleared, or as soon as any colored balloon rises off the top. The
 * level then switches to IntersecScreen. Power balloons turn on the shock and turtle effects, and
 * dispose releases the texture, the balloons and both powers.
 */
package com.galdeza.making.game.Levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.galdeza.making.game.Balloons.BalloonBlue;
import com.galdeza.making.game.Balloons.BalloonGray;
import com.galdeza.making.game.Balloons.BalloonGreen;
import com.galdeza.making.game.Balloons.BalloonHero;
import com.galdeza.making.game.Balloons.BalloonPink;
import com.galdeza.making.game.Balloons.BalloonPower;
import com.galdeza.making.game.Balloons.BalloonRed;
import com.galdeza.making.game.Balloons.BalloonYellow;
import com.galdeza.making.game.Powers.PowerShock;
import com.galdeza.making.game.Powers.PowerTurtle;
import com.galdeza.making.game.Screens.IntersecScreen;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Stage.Hud;

/**
 * Holds the balloon lists, the spawn counters and the two power objects that draw, update and
 * handleInput share each frame.
 */
public class Level24 {

    //Properties
    private PlayScreen playScreen;
    private Hud hud;

    /**
     * Counts colored balloons spawned so far; power balloons are not included. It is compared with
     * total_for_spawn to stop spawning and to end the level.
     */
    private int balloon_count;
    /**
     * Each per-color counter stops its color at total_for_spawn / 4, which is 100 of each for 400.
     */
    private int balloon_count_green;
    private int balloon_count_yellow;
    private int balloon_count_red;
    private int balloon_count_blue;
    /**
     * Counts power balloons spawned; the thresholds in update read it to allow at most three.
     */
    private int balloon_count_power;
    /**
     * Scratch value, overwritten by every add method before it is used.
     */
    private float velocity;
    /**
     * Added to each balloon's radius in the hit test. It is read once from the play screen when
     * the level is built.
     */
    private float radiusBonus;
    /**
     * Seconds since the first draw; both the message window and the spawn gate compare against it.
     */
    private float stateTimer;
    /**
     * Last touch point in world units, rewritten by every colisor call.
     */
    private float pointerX, pointerY;
    private int total_for_spawn;

    private final int this_level;
    /**
     * After the 20% boost in the add methods, speeds fall between 3.0 and 3.3.
     */
    private final float minVelocity = 2.5f;
    private final float maxVelocity  = 2.75f;

    /**
     * Owned by this level and released in dispose.
     */
    private Texture message_texture;
    /**
     * Four regions, drawn in list order as four staggered lines of the intro message.
     */
    private Array<TextureRegion> message_object;

    private Array<BalloonGreen> balloonsGreen;
    private Array<BalloonYellow> balloonsYellow;
    private Array<BalloonRed> balloonsRed;
    private Array<BalloonBlue> balloonsBlue;
    private Array<BalloonPink> balloonsPink;
    private Array<BalloonPower> balloonsPower;
    private Array<BalloonGray> balloonsGray;
    private Array<BalloonHero> balloonsHero;

    private PowerShock powerShock;
    private PowerTurtle powerTurtle;

    /**
     * Reused for every unprojection so the per-balloon hit tests allocate nothing.
     */
    private Vector3 mouseWorld;

    //Constructor
    public Level24(PlayScreen play){

        this.playScreen = play;
        this.hud = play.getGame().hud;

        //Int inital values
        this_level = 24;
        balloon_count = 0;
        balloon_count_green = 0;
        balloon_count_yellow = 0;
        balloon_count_red = 0;
        balloon_count_blue = 0;

        radiusBonus = play.getK();
        stateTimer = 0;
        total_for_spawn = 400;

        message_texture = new Texture(Gdx.files.internal("burst_message.png"));
        message_object = new Array<>();
        // Each region takes half the texture's width and a fifth of its height, starting at x 0.
        message_object.add(new TextureRegion(message_texture, 0,96 * 3, message_texture.getWidth() / 2,message_texture.getHeight()/ 5));
        message_object.add(new TextureRegion(message_texture, 0, (96 * 4), message_texture.getWidth() / 2,message_texture.getHeight()/ 5));
        message_object.add(new TextureRegion(message_texture, 0,96, message_texture.getWidth() / 2,message_texture.getHeight()/ 5));
        message_object.add(new TextureRegion(message_texture, 0, (96 * 2), message_texture.getWidth() / 2,message_texture.getHeight()/ 5));

        //Balloon lists
        balloonsGreen = new Array<>();
        balloonsYellow = new Array<>();
        balloonsRed = new Array<>();
        balloonsBlue = new Array<>();
        balloonsPink = new Array<>();
        balloonsPower = new Array<>();
        balloonsGray = new Array<>();
        balloonsHero = new Array<>();

        powerShock = new PowerShock(1, play);
        powerTurtle = new PowerTurtle(play);

        // unproject reads and rewrites all three components of the vector.
        mouseWorld = new Vector3();
        mouseWorld.z = 0;

    }

    //Draw's events
    public void draw(float delta){

        // Accumulated here rather than in update, so the spawn gate in update depends on draw
        // being called.
        stateTimer += delta;

        //Messages
        if(stateTimer < ((message_object.size * 2.1f) + 4.5f)){
            // Pixel sizes are divided by 100 to get world units. Region k (counting from 1) starts
            // k widths left of the origin and moves right at 110 pixels per second, so the lines
            // enter one after another. The integer random rotation of -1, 0 or 1 degrees shakes
            // them every frame. With four regions, the window lasts 4 * 2.1 + 4.5 = 12.9 seconds.
            playScreen.getGame().spriteBatch.draw(message_object.get(0), ((stateTimer*110) - message_object.get(0).getRegionWidth()) / 100, 4,0,0, message_object.get(0).getRegionWidth() / 100f, message_object.get(0).getRegionHeight() / 100f, 1, 1, MathUtils.random(-1, 1));
            playScreen.getGame().spriteBatch.draw(message_object.get(1), ((stateTimer*110) - (message_object.get(1).getRegionWidth() * 2)) / 100, (800 - message_object.get(1).getRegionHeight()) / 100f / 2,0,0, message_object.get(1).getRegionWidth() / 100f, message_object.get(1).getRegionHeight() / 100f, 1, 1, MathUtils.random(-1, 1));
            playScreen.getGame().spriteBatch.draw(message_object.get(2), ((stateTimer*110) - (message_object.get(2).getRegionWidth() * 3)) / 100, (800 - (message_object.get(2).getRegionHeight() * 2)) / 100f / 2,0,0, message_object.get(2).getRegionWidth() / 100f, message_object.get(2).getRegionHeight() / 100f, 1, 1, MathUtils.random(-1, 1));
            playScreen.getGame().spriteBatch.draw(message_object.get(3), ((stateTimer*110) - (message_object.get(3).getRegionWidth() * 4)) / 100, (800 - (message_object.get(3).getRegionHeight() * 3)) / 100f / 2,0,0, message_object.get(3).getRegionWidth() / 100f, message_object.get(3).getRegionHeight() / 100f, 1, 1, MathUtils.random(-1, 1));

        }

        //Balloons
        for(int i = 0; i < balloonsGreen.size; i++)
            balloonsGreen.get(i).draw(playScreen.getGame().spriteBatch);

        // SpriteBatch paints in call order, so later lists appear on top of earlier ones.
        for(int i = 0; i < balloonsRed.size; i++)
            balloonsRed.get(i).draw(playScreen.getGame().spriteBatch);

        for(int i = 0; i < balloonsBlue.size; i++)
            balloonsBlue.get(i).draw(playScreen.getGame().spriteBatch);

        for(int i = 0; i < balloonsYellow.size; i++)
            balloonsYellow.get(i).draw(playScreen.getGame().spriteBatch);

        for(int i = 0; i < balloonsPower.size; i++)
            balloonsPower.get(i).draw(playScreen.getGame().spriteBatch);

        // Drawn after every balloon so the power visuals sit above them; the turtle power receives
        // all eight balloon lists.
        powerTurtle.draw(delta, balloonsYellow, balloonsPink, balloonsGreen, balloonsRed, balloonsBlue, balloonsPower, balloonsHero, balloonsGray);

        powerShock.draw(delta);

    }

    //Responsible for handling the update's of a screen
    public void update(float delta){

        // Runs first, so popped and escaped balloons are removed before the rest are moved.
        handleInput(delta);

        for (int i = 0; i < balloonsYellow.size; i++){
            balloonsYellow.get(i).update(delta);
        }

        for (int i = 0; i < balloonsBlue.size; i++){
            balloonsBlue.get(i).update(delta);
        }

        for (int i = 0; i < balloonsGreen.size; i++){
            balloonsGreen.get(i).update(delta);
        }

        for (int i = 0; i < balloonsRed.size; i++){
            balloonsRed.get(i).update(delta);
        }

        for (int i = 0; i < balloonsPower.size; i++){
            balloonsPower.get(i).update(delta);
        }

        // Uses the same 12.9 second threshold as the message window, so balloons start only after
        // the intro has scrolled.
        if(stateTimer > ((message_object.size * 2.1f) + 4.5f)) {
            // Keeps at most five colored balloons on screen. Each update adds no more than one,
            // and spawning stops after 400.
            if ((balloonsYellow.size + balloonsGreen.size + balloonsRed.size + balloonsBlue.size) < 5 && balloon_count < total_for_spawn) {
                // A color that already reached its quota spawns nothing this update
                switch (MathUtils.random(1, 4)) {
                    case 1:
                        // A roll of 1 with yellow already at 100 adds nothing, even if other
                        // colors still have room.
                        if(balloon_count_yellow < total_for_spawn/4) {
                            addBalloonYellow();
                            break;
                        }
                        // The next frame draws a new color.
                        break;
                    case 2:
                        if(balloon_count_green < total_for_spawn/4) {
                            addBalloonGreen();
                            break;
                        }
                        break;
                    case 3:
                        if(balloon_count_red < total_for_spawn/4) {
                            addBalloonRed();
                            break;
                        }
                        break;
                    case 4:
                        if(balloon_count_blue < total_for_spawn/4) {
                            addBalloonBlue();
                            break;
                        }
                        break;
                    default:
                        break;
                }
            } else if (balloon_count >= total_for_spawn && ((balloonsGreen.size + balloonsYellow.size + balloonsRed.size + balloonsBlue.size) == 0)) {
                // Reached only when spawning is over and no colored balloon is left on screen.
                setToNextLevel();
            }
            // Power balloons appear after more than 120, 240 and 360 colored spawns (30%, 60% and
            // 90% of 400). balloon_count_power caps them at three, in the order Turtle, Shock,
            // Turtle, and each is held back while the checked power is active.
            if (!powerShock.getBooleanPower() && balloon_count > total_for_spawn * 0.30f && balloon_count_power < 1) {
                addBalloonPower();
                // addBalloonPower appends, so the last element is the one just created.
                balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Turtle);
            }
            if (!powerTurtle.getBooleanPower() && balloon_count > total_for_spawn * 0.60f && balloon_count_power < 2) {
                addBalloonPower();
                balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Shock);
            }
            if (!powerTurtle.getBooleanPower() && balloon_count > total_for_spawn * 0.90f && balloon_count_power < 3) {
                addBalloonPower();
                balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Turtle);
            }
        }

        // The power objects advance their own state after the balloons have moved and spawned.
        powerShock.update(delta);
        powerTurtle.update(delta);

    }

    //It will monitor the game events
    public void handleInput(float delta){

        // removeIndex shifts the later balloons down, so i is decremented to avoid skipping the
        // next one.
        for (int i = 0; i < balloonsRed.size; i++){
            // The hit test runs before onSplash is checked, so the code reads each balloon's state
            // after this frame's touch.
            colisor(balloonsRed.get(i));
            if(balloonsRed.get(i).onSplash()){
                balloonsRed.removeIndex(i);
                i--;
                // Each popped colored balloon adds 100 to the score.
                hud.plusScore(100);
            } else if( (balloonsRed.get(i).getPositionBalloon().y * 100) - 100 > 800 ){
                // The escape test y * 100 - 100 > 800 means y is above 9 world units. For example,
                // y = 9.05 gives 905 - 100 = 805. The sound is turned off before the balloon is
                // destroyed and removed, and any escaped colored balloon ends the level at once.
                balloonsRed.get(i).habilitySound(false);
                balloonsRed.get(i).destroy();
                balloonsRed.removeIndex(i);
                i--;
                // Later escapes in the same pass return early thanks to the screen check in
                // setToNextLevel.
                setToNextLevel();
            }
        }

        for (int i = 0; i < balloonsGreen.size; i++){
            colisor(balloonsGreen.get(i));
            if(balloonsGreen.get(i).onSplash()){
                balloonsGreen.removeIndex(i);
                i--;
                hud.plusScore(100);
            } else if( (balloonsGreen.get(i).getPositionBalloon().y * 100) - 100 > 800 ){
                balloonsGreen.get(i).habilitySound(false);
                balloonsGreen.get(i).destroy();
                balloonsGreen.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }

        for (int i = 0; i < balloonsBlue.size; i++){
            colisor(balloonsBlue.get(i));
            if(balloonsBlue.get(i).onSplash()){
                balloonsBlue.removeIndex(i);
                i--;
                hud.plusScore(100);
            } else if( (balloonsBlue.get(i).getPositionBalloon().y * 100) - 100 > 800 ){
                balloonsBlue.get(i).habilitySound(false);
                balloonsBlue.get(i).destroy();
                balloonsBlue.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }

        for (int i = 0; i < balloonsYellow.size; i++){
            colisor(balloonsYellow.get(i));
            if(balloonsYellow.get(i).onSplash()) {
                balloonsYellow.removeIndex(i);
                i--;
                hud.plusScore(100);
            } else if( (balloonsYellow.get(i).getPositionBalloon().y * 100) - 100 > 800 ){
                balloonsYellow.get(i).habilitySound(false);
                balloonsYellow.get(i).destroy();
                balloonsYellow.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }

        for (int i = 0; i < balloonsPower.size; i++){
            colisor(balloonsPower.get(i));
            if(balloonsPower.get(i).onSplash()) {
                // The popped balloon's power type selects which effect flag is set; a power
                // balloon gives no score.
                if(balloonsPower.get(i).getPower() == BalloonPower.Power.Shock){
                    powerShock.setBooleanPower(true);
                }
                if(balloonsPower.get(i).getPower() == BalloonPower.Power.Turtle){
                    powerTurtle.setBooleanPower(true);
                }
                balloonsPower.removeIndex(i);
                i--;
            } else if( (balloonsPower.get(i).getPositionBalloon().y * 100) - 100 > 800 ){
                // An escaped power balloon is only removed; unlike colored balloons, it does not
                // end the level.
                balloonsPower.get(i).habilitySound(false);
                balloonsPower.get(i).destroy();
                balloonsPower.removeIndex(i);
                i--;
            }
        }

    }

    //In the moment to change the screen or out the screen should be realized the dispose
    public void dispose(){

        // Only balloons still in the lists are disposed here; removed ones are not visited.
        for(int i = 0; i < balloonsRed.size; i++){
            balloonsRed.get(i).dispose();
        }

        for(int i = 0; i < balloonsGreen.size; i++){
            balloonsGreen.get(i).dispose();
        }

        for(int i = 0; i < balloonsBlue.size; i++){
            balloonsBlue.get(i).dispose();
        }

        for(int i = 0; i < balloonsYellow.size; i++){
            balloonsYellow.get(i).dispose();
        }

        for(int i = 0; i < balloonsPower.size; i++){
            balloonsPower.get(i).dispose();
        }

        // A libGDX Texture holds native resources that must be released explicitly.
        message_texture.dispose();

        powerTurtle.dispose();
        powerShock.dispose();

    }

    /**
     * Every colisor overload repeats this logic for its own balloon type and list. Each call
     * unprojects the current pointer again.
     */
    private void colisor(BalloonRed p){

        // Gdx.input gives screen pixels with y pointing down; the camera's unproject turns them
        // into world coordinates.
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);

        pointerX = mouseWorld.x;
        pointerY = mouseWorld.y;

        float ypos = p.getPositionBalloon().y;
        float xpos = p.getPositionBalloon().x;

        // Without the shock power, only the frame of a new tap counts. With it, isTouched is true
        // on every frame the finger stays down, so dragging pops every balloon it reaches.
        if(!powerShock.getBooleanPower()){
            if (Gdx.input.justTouched() && balloonsRed.size > 0) {
                // The pixel radius plus the bonus is scaled by the shock factor and divided by
                // 100. For example, if scale() returned 1, a radius of 50 and a bonus of 10 would
                // give a reach of 0.6 world units.
                if (distCalc(pointerX, pointerY, xpos, ypos) <= powerShock.scale() * (p.getRadius() + radiusBonus) / 100) {
                    p.destroy();
                }
            }
        } else {
            if (Gdx.input.isTouched() && balloonsRed.size > 0) {
                if (distCalc(pointerX, pointerY, xpos, ypos) <= powerShock.scale() * (p.getRadius() + radiusBonus) / 100) {
                    p.destroy();
                }
            }
        }
    }

    private void colisor(BalloonGreen p){

        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);

        pointerX = mouseWorld.x;
        pointerY = mouseWorld.y;

        float ypos = p.getPositionBalloon().y;
        float xpos = p.getPositionBalloon().x;

        if(!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched() && balloonsGreen.size > 0) {
                if (distCalc(pointerX, pointerY, xpos, ypos) <= powerShock.scale() * (p.getRadius() + radiusBonus) / 100) {
                    p.destroy();
                }
            }
        } else {
            if (Gdx.input.isTouched() && balloonsGreen.size > 0) {
                if (distCalc(pointerX, pointerY, xpos, ypos) <= powerShock.scale() * (p.getRadius() + radiusBonus) / 100) {
                    p.destroy();
                }
            }
        }
    }

    private void colisor(BalloonYellow p){

        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);

        pointerX = mouseWorld.x;
        pointerY = mouseWorld.y;

        float ypos = p.getPositionBalloon().y;
        float xpos = p.getPositionBalloon().x;

        if(!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched() &&  balloonsYellow.size > 0) {
                if (distCalc(pointerX, pointerY, xpos, ypos) <= powerShock.scale() * (p.getRadius() + radiusBonus) / 100) {
                    p.destroy();
                }
            }
        } else {
            if (Gdx.input.isTouched() &&  balloonsYellow.size > 0) {
                if (distCalc(pointerX, pointerY, xpos, ypos) <= powerShock.scale() * (p.getRadius() + radiusBonus) / 100) {
                    p.destroy();
                }
            }
        }
    }

    private void colisor(BalloonBlue p){

        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);

        pointerX = mouseWorld.x;
        pointerY = mouseWorld.y;

        float ypos = p.getPositionBalloon().y;
        float xpos = p.getPositionBalloon().x;

        if(!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched() && balloonsBlue.size > 0) {
                if (distCalc(pointerX, pointerY, xpos, ypos) <= powerShock.scale() * (p.getRadius() + radiusBonus) / 100) {
                    p.destroy();
                }
            }
        } else {
            if (Gdx.input.isTouched() && balloonsBlue.size > 0) {
                if (distCalc(pointerX, pointerY, xpos, ypos) <= powerShock.scale() * (p.getRadius() + radiusBonus) / 100) {
                    p.destroy();
                }
            }
        }
    }

    private void colisor(BalloonPower p){

        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);

        pointerX = mouseWorld.x;
        pointerY = mouseWorld.y;

        float ypos = p.getPositionBalloon().y;
        float xpos = p.getPositionBalloon().x;

        if(!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched() && balloonsPower.size > 0) {
                if (distCalc(pointerX, pointerY, xpos, ypos) <= powerShock.scale() * (p.getRadius() + radiusBonus) / 100) {
                    p.destroy();
                }
            }
        } else {
            if (Gdx.input.isTouched() && balloonsPower.size > 0) {
                if (distCalc(pointerX, pointerY, xpos, ypos) <= powerShock.scale() * (p.getRadius() + radiusBonus) / 100) {
                    p.destroy();
                }
            }
        }
    }

    /**
     * All five add methods share this pattern and differ only in the list and counters they touch.
     */
    private void addBalloonRed(){

        velocity = MathUtils.random(minVelocity, maxVelocity);
        // Raises the speed by 20%, so a draw of 2.6 becomes 3.12.
        velocity = velocity + velocity * 0.20f;

        // The random arguments are drawn from 40..440 (integer), 1..10 (integer) and -0.3..0.3
        // (float), followed by the boosted speed.
        balloonsRed.add(new BalloonRed(playScreen, MathUtils.random(+40,440), MathUtils.random(1, 10), MathUtils.random(-0.3f, 0.3f), velocity, 100, 0));

        // The total and the per-color counters advance together, so the total reaches 400 only
        // when all four colors reach 100.
        balloon_count++;
        balloon_count_red++;
    }

    private void addBalloonBlue(){
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + velocity * 0.20f;

        balloonsBlue.add(new BalloonBlue( playScreen,MathUtils.random(+40,440), MathUtils.random(1, 10), MathUtils.random(-0.3f, 0.3f), velocity, 100, 0));
        balloon_count++;
        balloon_count_blue++;
    }

    private void addBalloonGreen(){
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + velocity * 0.20f;

        balloonsGreen.add(new BalloonGreen( playScreen,MathUtils.random(+40,440), MathUtils.random(1, 10), MathUtils.random(-0.3f, 0.3f), velocity, 100, 0));
        balloon_count++;
        balloon_count_green++;
    }

    private void addBalloonYellow(){
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + velocity * 0.20f;

        balloonsYellow.add(new BalloonYellow(   playScreen,MathUtils.random(+40,440), MathUtils.random(1, 10), MathUtils.random(-0.3f, 0.3f), velocity, 100, 0));
        balloon_count++;
        balloon_count_yellow++;
    }

    private void addBalloonPower(){
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + velocity * 0.20f;

        balloonsPower.add(new BalloonPower( playScreen,MathUtils.random(+40,440), MathUtils.random(1, 10), MathUtils.random(-0.3f, 0.3f), velocity, 100, 0));
        // balloon_count is not touched, so power balloons count neither toward the 400 nor toward
        // the five-on-screen cap.
        balloon_count_power++;
    }

    /**
     * Euclidean distance, compared in world units against the scaled radius.
     */
    private double distCalc(float x1, float y1, float x2, float y2) {
        return Math.sqrt( (x1 - x2) * (x1 - x2) +
                (y1 - y2) * (y1 - y2)
        );
    }

    /**
     * Called from both the normal end of the level and an escaped balloon, possibly several times
     * in the same frame.
     */
    private void setToNextLevel(){
        // Another balloon in this pass may have ended the level already.
        if(playScreen.getGame().getScreen() != playScreen)
            return;

        // Passes 400 * 100 = 40000 to the HUD before its percent is read back below.
        hud.setPercent(total_for_spawn * 100);

        // Clears both power flags before the level leaves the screen.
        powerTurtle.setBooleanPower(false);
        powerShock.setBooleanPower(false);

        // Level 25 is unlocked only when the percent is at least 70, and the stored level is never
        // lowered if it is already higher.
        if(hud.getPercent() >= 70f) {
            if(hud.getLevel() < this_level + 1)
                hud.setLevel(this_level + 1);
        }

        // IntersecScreen receives this level's number together with the game.
        playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(), this_level));
    }

}
