/*
 * Runs a scripted opening level that spawns one red balloon, then one shock power balloon, then
 * one blue balloon, and uses an animated hand sprite to guide the player. Its owner calls update
 * and draw. update reads input through handleInput and colisor, then spawns and steers balloons.
 * draw advances stateTimer and renders. Popping red adds score, popping blue subtracts it, and
 * popping the power balloon turns powerShock on, which lets a held touch pop balloons. The level
 * ends through setToNextLevel once the red and blue balloons are spawned and gone, or when one
 * escapes the top.
 */
package com.galdeza.making.game.Levels;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.galdeza.making.game.Balloons.BalloonBlue;
import com.galdeza.making.game.Balloons.BalloonPower;
import com.galdeza.making.game.Balloons.BalloonRed;
import com.galdeza.making.game.Powers.PowerShock;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Stage.Hud;

public class IntroGame {
    private PlayScreen playScreen;
    private Hud hud;
    private final int this_level;
    /**
     * Counts spawned red and blue balloons only; power balloons are tracked in
     * balloon_count_power, so a total_for_spawn of 2 means one red plus one blue.
     */
    private int balloon_count;
    private int balloon_count_power;
    private int balloon_count_red;
    private int balloon_count_blue;
    /**
     * Seconds since the level began, advanced in draw rather than update; the intro message and
     * the spawn gate both read it.
     */
    private float stateTimer;
    private int total_for_spawn;
    private float velocity;
    /**
     * Value from PlayScreen.getK, added to each balloon radius before the pixel-to-world division
     * in the hit tests.
     */
    private float radiusOffset;
    private Texture message_texture;
    private Texture hand;
    private Array<TextureRegion> message_object;
    private Array<TextureRegion> handRegion;

    private Array<BalloonRed> balloonRed;
    private Array<BalloonBlue> balloonsBlue;
    private Array<BalloonPower> balloonsPower;

    private PowerShock powerShock;
    /**
     * mouseWorld is reused for unprojecting the pointer; handPose holds the hand's world x and y,
     * and its z is passed to draw as rotation.
     */
    private Vector3 mouseWorld, handPose;
    private float x0,y0;
    /**
     * Index into the three hand frames: 1 while a blue balloon exists, 2 when the hand is on its
     * target or following the pointer, 0 while climbing.
     */
    private int handFrame;

    private BitmapFont font;

    public IntroGame(final PlayScreen playScreen){

        this.playScreen = playScreen;
        hud = playScreen.getGame().hud;

        this_level = 0;
        balloon_count = 0;
        balloon_count_red = 0;
        balloon_count_blue = 0;
        stateTimer = 0;
        total_for_spawn = 2;
        radiusOffset = playScreen.getK();
        message_texture = new Texture(Gdx.files.internal("burst_message.png"));
        hand = new Texture(Gdx.files.internal("handRegion.png"));

        handRegion = new Array<TextureRegion>();
        // Slices the hand sheet into three equal-width frames side by side; a 300 px wide sheet
        // gives regions starting at x 0, 100 and 200, each 100 px wide.
        for (int i =0; i<3; i++)
            handRegion.add(new TextureRegion(hand,(hand.getWidth()*i)/3,0,hand.getWidth()/3,hand.getHeight()));
        message_object = new Array<TextureRegion>();
        // One message region, cut at pixel y 288, half the sheet wide and a fifth of it tall;
        // message_object.size sets how long the message lasts.
        message_object.add(new TextureRegion(message_texture,0,288,message_texture.getWidth()/2,message_texture.getHeight()/5));
        balloonRed = new Array<BalloonRed>();
        balloonsBlue = new Array<BalloonBlue>();
        balloonsPower = new Array<BalloonPower>();
        powerShock = new PowerShock(1,playScreen);
        mouseWorld = new Vector3();
        mouseWorld.z = 0;
        handPose = new Vector3();
        // Rest position of the hand, restored in colisor after a normal tap pops a red or power
        // balloon.
        handPose.x = 3.8400002f;
        handPose.y = 0;
        handPose.z = 0;
        handFrame = 0;
    }

    public void draw(float deltaTime){
        // The clock advances here, so intro timing and spawning in update only progress while draw
        // is being called.
        stateTimer+=deltaTime;
         for(int i=0; i<balloonRed.size; i++)
             balloonRed.get(i).draw(playScreen.getGame().spriteBatch);
         for(int i=0; i<balloonsBlue.size; i++)
             balloonsBlue.get(i).draw(playScreen.getGame().spriteBatch);
         for(int i=0; i<balloonsPower.size; i++) {
             balloonsPower.get(i).draw(playScreen.getGame().spriteBatch);
         }
         // With one region the message lasts 2.1 + 4.5 = 6.6 seconds, the same limit update waits
         // for; x starts one region width left of zero and moves right at 1.1 units a second, and
         // y is 800 / 100 / 2 = 4.
         if (stateTimer < (2.1f*message_object.size + 4.5f))
        for (int i=0 ; i<message_object.size; i++)
            playScreen.getGame().spriteBatch.draw(message_object.get(i), ((stateTimer*110) - message_object.get(i).getRegionWidth()*(i+1)) /100, ((800 - message_object.get(i).getRegionHeight()*i))/100f / 2f, 0, 0, message_object.get(i).getRegionWidth()/100f, message_object.get(i).getRegionHeight()/100f, 1, 1, MathUtils.random(-1,1));
            // The for loop above covers only the message draw, so the hand is drawn every frame;
            // subtracting height / 500, its height at scale 0.2, puts the hand's top edge at
            // handPose.y.
            playScreen.getGame().spriteBatch.draw(handRegion.get(handFrame), handPose.x,handPose.y-handRegion.get(handFrame).getRegionHeight()/500f, 0, 0,handRegion.get(handFrame).getRegionWidth()/100f, handRegion.get(handFrame).getRegionHeight()/100f, 0.2f, 0.2f, handPose.z);
        powerShock.draw(deltaTime);
        // Set after the hand is drawn, so frame 1 shows from the next frame unless update changes
        // it.
        if(balloonsBlue.size>0)
            handFrame = 1;

    }

    public void  update(float deltaTime){
        // Input runs first so popped or escaped balloons are removed before the spawn checks below
        // read the list sizes.
        handleInput(deltaTime);

        if(stateTimer > (2.1f*message_object.size + 4.5f)) {
            // Spawning happens only when no red or blue balloon is on screen and fewer than
            // total_for_spawn have been made.
            if ((balloonRed.size) + (balloonsBlue.size) < 1 && balloon_count < total_for_spawn) {
                if(balloon_count == 0)
                    addBalloonRed();
                // In the call that spawns the red balloon balloonRed.size is 1, so the power
                // balloon appears only after the red one is gone, and balloon_count_power limits
                // it to one.
                if(!powerShock.getBooleanPower() && (balloonRed.size == 0) && (balloon_count_power < 1)) {
                    addBalloonPower();
                    balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Shock);
                }
                    // Blue waits until the power balloon is gone and powerShock is inactive; once
                    // it spawns, balloon_count reaches 2 and spawning stops.
                    if(!powerShock.getBooleanPower() && ((balloonsPower.size + balloonRed.size)==0))
                        addBalloonBlue();
            } else if (balloon_count >= total_for_spawn && (balloonsBlue.size + balloonRed.size) == 0) {
                // Reached after the blue balloon is removed, when balloon_count equals
                // total_for_spawn and the screen is empty.
                setToNextLevel();
            }
        }
        for (int i = 0; i < balloonRed.size; i++) {
            // A red balloon reaching y 4 is stopped; the hand climbs at 2 units a second to its
            // height, then moves left only until within 0.04 horizontally, then shows frame 2.
            if(balloonRed.get(i).getPositionBalloon().y>=4) {
                balloonRed.get(i).setVelocity(0,0);
                handFrame = 0;
                if(handPose.y < balloonRed.get(i).getPositionBalloon().y)
                    handPose.y+=(deltaTime * 2);
                else if(distCalc(balloonRed.get(i).getPositionBalloon().x,0,handPose.x,0) >=0.04f)
                    handPose.x-=(deltaTime * 2);
                else
                    handFrame =2;

            }

            balloonRed.get(i).update(deltaTime);
        }
        for (int i = 0; i < balloonsBlue.size; i++) {
            // While the blue balloon's y is at least 0 the hand snaps to its position, riding
            // along with it.
            if(balloonsBlue.get(i).getPositionBalloon().y>=0){
                handPose.y = balloonsBlue.get(i).getPositionBalloon().y;
                handPose.x = balloonsBlue.get(i).getPositionBalloon().x;
            }
                balloonsBlue.get(i).update(deltaTime);
        }
        for (int i = 0; i < balloonsPower.size; i++) {
            // Same guidance as for red balloons, except frame 0 is set only while climbing.
            if(balloonsPower.get(i).getPositionBalloon().y>=4) {
                balloonsPower.get(i).setVelocity(0,0);
                if(handPose.y < balloonsPower.get(i).getPositionBalloon().y) {
                    handPose.y += (deltaTime * 2);
                    handFrame = 0;
                }else if(distCalc(balloonsPower.get(i).getPositionBalloon().x,0,handPose.x,0) >=0.04f)
                    handPose.x-=(deltaTime * 2);

                else
                    handFrame =2;
            }
            balloonsPower.get(i).update(deltaTime);
        }
        if(powerShock.getBooleanPower()){
            // On desktop with the shock active the hand tracks the pointer; a pointer at (400,
            // 200) with a 100 px frame gives x = 4 - 0.1 = 3.9 and y = (800 - 200) / 100 = 6.
            if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
                handPose.x = (Gdx.input.getX() / 100f)-(handRegion.get(0).getRegionWidth()/1000f);
                handPose.y = (800 - Gdx.input.getY()) / 100f;
                handFrame =2;}
        }

        powerShock.update(deltaTime);
    }

    /**
     * Each balloon is hit-tested, then removed if onSplash reports it popped, or silenced,
     * destroyed and removed once y * 100 - 100 exceeds 800, meaning y above 9; i-- keeps the loop
     * on the element that shifted into the freed slot.
     */
    public void handleInput(float deltaTime){
        for(int i=0; i<balloonRed.size; i++) {
            colisor(balloonRed.get(i));
            if (balloonRed.get(i).onSplash()) {
                balloonRed.removeIndex(i);
                i--;
                hud.plusScore(100);
            } else if (((balloonRed.get(i).getPositionBalloon().y * 100) - 100) > 800) {
                balloonRed.get(i).habilitySound(false);
                balloonRed.get(i).destroy();
                balloonRed.removeIndex(i);
                i--;
                // A red balloon escaping the top ends the level at once.
                setToNextLevel();
            }
        }
        for(int i=0; i<balloonsBlue.size; i++){
            colisor(balloonsBlue.get(i));
            if(balloonsBlue.get(i).onSplash()) {
                balloonsBlue.removeIndex(i);
                i--;
                // Popping a blue balloon costs 100 points.
                hud.lessScore(100);
            }
            else if(((balloonsBlue.get(i).getPositionBalloon().y*100) - 100) > 800){
                balloonsBlue.get(i).habilitySound(false);
                balloonsBlue.get(i).destroy();
                balloonsBlue.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }
        for(int i=0; i<balloonsPower.size; i++){
            colisor(balloonsPower.get(i));
            if(balloonsPower.get(i).onSplash()) {
                // The shock turns on here, before update's spawn checks run in the same frame.
                if(balloonsPower.get(i).getPower() == BalloonPower.Power.Shock)
                    powerShock.setBooleanPower(true);
                balloonsPower.removeIndex(i);
                i--;
            }
            else if(((balloonsPower.get(i).getPositionBalloon().y*100) - 100) > 800){
                balloonsPower.get(i).habilitySound(false);
                balloonsPower.get(i).destroy();
                balloonsPower.removeIndex(i);
                i--;
            }
        }
    }

    public void dispose(){
        for(int i=0; i<balloonRed.size; i++)
            balloonRed.get(i).dispose();
        for(int i=0; i<balloonsBlue.size; i++)
            balloonsBlue.get(i).dispose();
        message_texture.dispose();
        hand.dispose();
        powerShock.dispose();
    }

    /**
     * Unprojects the pointer into world coordinates and pops the balloon if the pointer is within
     * powerShock.scale() * (radius + radiusOffset) / 100 of its centre; if scale() returns 1, a
     * radius of 50 and an offset of 10 give 0.6 units.
     */
    private void colisor(BalloonRed balloonRed) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y0_dest = balloonRed.getPositionBalloon().y;
        float x0_dest = balloonRed.getPositionBalloon().x;

        if(!powerShock.getBooleanPower()) {
            // Without the shock only a fresh tap counts, and a hit resets the hand;
            // this.balloonRed names the list because the parameter shadows the field.
            if (Gdx.input.justTouched() && this.balloonRed.size > 0) {
                if (distCalc(x0, y0, x0_dest, y0_dest) <= (powerShock.scale() * (balloonRed.getRadius() + radiusOffset) / 100)) {
                    balloonRed.destroy();
                    handPose.x = 3.8400002f;
                    handPose.y = 0;
                }
            }
        }else{
            // With the shock active, a held touch pops any balloon it passes over and leaves the
            // hand where it is.
            if (Gdx.input.isTouched() && this.balloonRed.size > 0) {
                if (distCalc(x0, y0, x0_dest, y0_dest) <= (powerShock.scale() * (balloonRed.getRadius() + radiusOffset) / 100)) {
                    balloonRed.destroy();

                }
            }
        }

    }

    /**
     * Same test as the red overload, but a hit does not move the hand, since update keeps it on
     * the blue balloon.
     */
    private void colisor(BalloonBlue balloonBlue) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y0_dest = balloonBlue.getPositionBalloon().y;
        float x0_dest = balloonBlue.getPositionBalloon().x;

        if(!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched() && balloonsBlue.size > 0) {
                if (distCalc(x0, y0, x0_dest, y0_dest) <= (powerShock.scale() * (balloonBlue.getRadius() + radiusOffset) / 100)) {
                    balloonBlue.destroy();
                }
            }
        }else{
            if (Gdx.input.isTouched() && balloonsBlue.size > 0) {
                if (distCalc(x0, y0, x0_dest, y0_dest) <= (powerShock.scale() * (balloonBlue.getRadius() + radiusOffset) / 100)) {
                    balloonBlue.destroy();
                }
            }
        }

    }

    private void colisor(BalloonPower balloonPower) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y0_dest = balloonPower.getPositionBalloon().y;
        float x0_dest = balloonPower.getPositionBalloon().x;

        if(!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched() && balloonsPower.size > 0) {
                if (distCalc(x0, y0, x0_dest, y0_dest) <= (powerShock.scale() * (balloonPower.getRadius() + radiusOffset) / 100)) {
                    balloonPower.destroy();
                    handPose.x = 3.8400002f;
                    handPose.y = 0;
                }
            }
        }else{
            if (Gdx.input.isTouched() && balloonsPower.size > 0) {
                if (distCalc(x0, y0, x0_dest, y0_dest) <= (powerShock.scale() * (balloonPower.getRadius() + radiusOffset) / 100)) {
                    balloonPower.destroy();

                }
            }
        }

    }

    private void addBalloonRed(){
        // 0.6 to 2.6 raised by 20% gives 0.72 to 3.12.
        velocity = MathUtils.random(0.6f,2.6f);
        velocity += (0.2f * velocity);
        balloonRed.add(new BalloonRed(playScreen, MathUtils.random(40, 380), MathUtils.random(1, 10), 0,velocity,100,0));
        balloon_count+=1;
        balloon_count_red+=1;
    }
    private void addBalloonBlue(){
        // 0.2 to 0.6 raised by 20% gives 0.24 to 0.72, the slowest of the three kinds.
        velocity = MathUtils.random(0.2f,0.6f);
        velocity += (0.2f * velocity);
        balloonsBlue.add(new BalloonBlue(playScreen, MathUtils.random(40, 380), MathUtils.random(1, 10), 0,velocity,0,100));
        balloon_count+=1;
        balloon_count_blue+=1;
    }
    private void addBalloonPower(){
        // 0.72 to 1.92 after the raise; only balloon_count_power grows, so this balloon does not
        // count toward total_for_spawn.
        velocity = MathUtils.random(0.6f,1.6f);
        velocity += (0.2f * velocity);
        balloonsPower.add(new BalloonPower(playScreen, MathUtils.random(40, 380), MathUtils.random(1, 10), 0,velocity,0,0));
        balloon_count_power+=1;
    }
    /**
     * Euclidean distance; callers pass 0 for both y values to get the horizontal gap alone.
     */
    private double distCalc(float x1,float y1, float x2, float y2) {
        return Math.sqrt(((x1 - x2) * (x1 - x2)) + ((y1 - y2) * (y1 - y2)));
    }

    /**
     * Clears the shock flag and resets the score to 0, then hands the game a new PlayScreen built
     * with 1.
     */
    private void setToNextLevel(){
       powerShock.setBooleanPower(false);
       hud.setScore(0);
       playScreen.getGame().setScreen(new PlayScreen(playScreen.getGame(),1));
    }
}
