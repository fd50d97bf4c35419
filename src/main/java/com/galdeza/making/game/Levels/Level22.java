/*
 * Runs level 22 of a balloon-popping game: it spawns green, red and blue balloons, pops those the
 * player touches, and moves to the between-levels screen when the level ends. The owner calls draw
 * every frame, and draw alone advances the timer, so update must follow it. A three-part title
 * slides in first, and spawning waits until the title time has passed. Turtle and shock power
 * balloons appear once set shares of the 300 balloons have spawned. Touching a power balloon turns
 * on its power, which the level keeps passing its balloon lists to. The level ends when all
 * balloons are cleared or when one coloured balloon rises off the top.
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

public class Level22 {

    /**
     * Counts power balloons spawned; it starts at the default 0 and caps the turtle balloon at one
     * and the shock balloon at the second.
     */
    private int balloon_count_power;
    /**
     * Last touch point in world units, written by every colisor call; each colisor shadows these
     * names with the balloon's position.
     */
    private float x0, y0;
    /**
     * Speed of the most recently spawned balloon, reused as scratch by each add method.
     */
    private float velocity;
    /**
     * Spawn speeds are drawn from 2.5 to 2.75 and then raised by 20%, so balloons move at 3.0 to
     * 3.3.
     */
    private final float minVelocity = 2.5f;
    private final float maxVelocity = 2.75f;
    private PlayScreen playScreen;
    private Hud hud;
    private final int this_level;
    /**
     * Total coloured balloons spawned, never decremented, so it measures progress toward
     * total_for_spawn and not the balloons on screen.
     */
    private int balloon_count;
    private int balloon_count_blue, balloon_count_green, balloon_count_red;
    /**
     * radiusBonus widens every hit circle; stateTimer is the seconds since the level began and
     * gates the title and spawning.
     */
    private float radiusBonus, stateTimer;
    /**
     * 300 coloured balloons per level, split into at most 100 of each colour.
     */
    private int total_for_spawn;
    private Texture message_texture;
    /**
     * The three title regions, drawn left to right by index in draw.
     */
    private Array<TextureRegion> message_object;
    private PowerShock powerShock;
    private PowerTurtle powerTurtle;
    private Array<BalloonGreen> balloonsGreen;
    private Array<BalloonYellow> balloonsYellow;
    private Array<BalloonRed> balloonsRed;
    private Array<BalloonBlue> balloonsBlue;
    /**
     * The yellow, pink, gray and hero lists get no balloons from this class; they are kept only so
     * powerTurtle.draw gets its full set of lists.
     */
    private Array<BalloonPink> balloonsPink;
    private Array<BalloonPower> balloonsPower;
    private Array<BalloonGray> balloonsGray;
    private Array<BalloonHero> balloonsHero;
    /**
     * Reused for every touch unproject so that no vector is allocated per balloon per frame.
     */
    private Vector3 mouseWorld;

    public Level22(PlayScreen playScreen) {
        this.playScreen = playScreen;
        this.hud = this.playScreen.getGame().hud;
        this_level = 22;
        balloon_count = 0;
        balloon_count_blue = 0;
        balloon_count_green = 0;
        balloon_count_red = 0;
        radiusBonus = playScreen.getK();
        stateTimer = 0;
        total_for_spawn = 300;
        //add textures
        message_texture = new Texture(Gdx.files.internal("burst_message.png"));
        message_object = new Array<>();
        // Each region is half the sheet wide and a fifth tall, cut from set pixel offsets in the
        // sheet.
        message_object.add(new TextureRegion(message_texture, 0, 96, message_texture.getWidth() / 2, message_texture.getHeight() / 5));//1
        message_object.add(new TextureRegion(message_texture, 0, 288, message_texture.getWidth() / 2, message_texture.getHeight() / 5));//3
        message_object.add(new TextureRegion(message_texture, 0, 192, message_texture.getWidth() / 2, message_texture.getHeight() / 5));//2
        //add byllons Power
        powerShock = new PowerShock(1, this.playScreen);
        powerTurtle = new PowerTurtle(this.playScreen);
        balloonsGreen = new Array<>();
        balloonsYellow = new Array<>();
        balloonsRed = new Array<>();
        balloonsBlue = new Array<>();
        balloonsPink = new Array<>();
        balloonsPower = new Array<>();
        balloonsGray = new Array<>();
        balloonsHero = new Array<>();
        mouseWorld = new Vector3();
        mouseWorld.z = 0;
    }

    /**
     * Draws live balloons, then the title while it is showing, then the power effects on top.
     */
    public void draw(float delta) {
        // Only this method advances stateTimer, so update's gates depend on draw having run.
        stateTimer += delta;
        for (int i = 0; i < balloonsBlue.size; i++)
            balloonsBlue.get(i).draw(playScreen.getGame().spriteBatch);
        for (int i = 0; i < balloonsPower.size; i++)
            balloonsPower.get(i).draw(playScreen.getGame().spriteBatch);
        for (int i = 0; i < balloonsGreen.size; i++)
            balloonsGreen.get(i).draw(playScreen.getGame().spriteBatch);
        for (int i = 0; i < balloonsRed.size; i++)
            balloonsRed.get(i).draw(playScreen.getGame().spriteBatch);
        //Title
        if (stateTimer < (2.1f * message_object.size) + 4.5f) {
            // Each part slides right at 1.1 world units per second, starting one, two or three
            // region widths left of zero, so the parts enter in turn; the random rotation of -1, 0
            // or 1 degree makes them shake.
            playScreen.getGame().spriteBatch.draw(message_object.get(0), (stateTimer * 110 - message_object.get(0).getRegionWidth()) / 100, 4*1f, 0, 0,
                    message_object.get(0).getRegionWidth() / 100f, message_object.get(0).getRegionHeight() / 100f,
                    1f, 1f, MathUtils.random(-1, 1));
            playScreen.getGame().spriteBatch.draw(message_object.get(1), (stateTimer * 110 - message_object.get(1).getRegionWidth() * 2) / 100, (800 - message_object.get(1).getRegionHeight()) / 100f / 2f, 0, 0,
                    message_object.get(1).getRegionWidth() / 100f, message_object.get(1).getRegionHeight() / 100f,
                    1f, 1f, MathUtils.random(-1, 1));
            playScreen.getGame().spriteBatch.draw(message_object.get(2), (stateTimer * 110 - message_object.get(2).getRegionWidth() * 3) / 100, (800 - message_object.get(2).getRegionHeight() * 2) / 100f / 2f, 0, 0,
                    message_object.get(2).getRegionWidth() / 100f, message_object.get(1).getRegionHeight() / 100f,
                    1f, 1f, MathUtils.random(-1, 1));
        }
        //Power To Bollons
        powerTurtle.draw(delta, balloonsYellow,balloonsPink,balloonsGreen,balloonsRed,balloonsBlue,balloonsPower,balloonsHero,balloonsGray);
        // The shock effect is drawn last and so sits over everything else.
        powerShock.draw(delta);

    }

    /**
     * Processes touches and balloon exits first, then spawns, then moves balloons and advances the
     * powers.
     */
    public void update(float delta) {
        handleInput(delta);
        // With three title parts the wait is 2.1 × 3 + 4.5 = 10.8 seconds, the same span draw uses
        // for the title.
        if (stateTimer > (2.1f * message_object.size) + 4.5f) {
            // At most 5 coloured balloons at once; spawning stops for good after 300.
            if (balloonsGreen.size + balloonsBlue.size + balloonsRed.size < 5 && balloon_count < total_for_spawn) {
                // The colour is chosen evenly; a pick of a colour that has reached its cap wastes
                // the frame, so spawning slows near the end.
                switch (MathUtils.random(1, 3)) {
                    case 1:
                        // Each colour is capped at 300 / 3 = 100; a capped colour spawns nothing
                        // this frame.
                        if (balloon_count_green < total_for_spawn / 3)
                            addBalloonGreen();
                        else
                            break;
                        break;
                    case 2:
                        if (balloon_count_red < total_for_spawn / 3)
                            addBalloonRed();
                        else
                            break;
                        break;
                    case 3:
                        if (balloon_count_blue < total_for_spawn / 3)
                            addBalloonBlue();
                        else
                            break;
                        break;
                }
            } else if (balloon_count >= total_for_spawn && balloonsGreen.size + balloonsBlue.size + balloonsRed.size == 0) {
                // The level is only cleared here once every balloon has spawned and all three
                // lists are empty.
                setToNextLevel();
            }
            //add Bollon Power
            if (!powerShock.getBooleanPower() && balloon_count > total_for_spawn * 0.3f && balloon_count_power < 1) {
                addBalloonPower();
                balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Turtle);
            }
            // Spawns the shock balloon after 240 (80%), only as the second power balloon, and only
            // while turtle is not active.
            if (!powerTurtle.getBooleanPower() && balloon_count > total_for_spawn * 0.8f && balloon_count_power < 2) {
                addBalloonPower();
                balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Shock);
            }
        }
        //bollons
        for (int i = 0; i < balloonsRed.size; i++)
            balloonsRed.get(i).update(delta);
        // Balloons move after the touch checks, so a touch hits the positions that were drawn.
        for (int i = 0; i < balloonsPower.size; i++)
            balloonsPower.get(i).update(delta);
        for (int i = 0; i < balloonsGreen.size; i++)
            balloonsGreen.get(i).update(delta);
        for (int i = 0; i < balloonsBlue.size; i++)
            balloonsBlue.get(i).update(delta);

        // Powers update after the balloons, so a power set by a touch this frame takes effect in
        // the same update.
        powerShock.update(delta);
        powerTurtle.update(delta);
    }

    /**
     * For each list, tests the touch against every balloon, then removes balloons that have popped
     * or escaped.
     */
    public void handleInput(float delta) {
        //Bollons Red Interactive
        for (int i = 0; i < balloonsRed.size; i++) {
            // A destroy here can make onSplash true at once in the next line, so the pop is
            // removed in the same frame.
            colisor(balloonsRed.get(i));
            // After removeIndex(i) the next balloon shifts into index i, so i steps back to check it.
            if (balloonsRed.get(i).onSplash()) {
                balloonsRed.removeIndex(i);
                i--;
                hud.plusScore(100);
                //Destroy
            } else if (balloonsRed.get(i).getPositionBalloon().y * 100 - 100 > 800) {
                //GAME OVER
                balloonsRed.get(i).habilitySound(false);
                // Positions are in world units of 1/100 of a pixel, so y × 100 − 100 > 800 means
                // the balloon is above y = 9.0; for example y = 9.1 gives 810, and it counts as
                // escaped.
                balloonsRed.get(i).destroy();
                balloonsRed.removeIndex(i);
                i--;
                // An escape ends the level by the same path as clearing it.
                setToNextLevel();
            }
        }
        //Bollons Green Interactive
        for (int i = 0; i < balloonsGreen.size; i++) {
            colisor(balloonsGreen.get(i));
            if (balloonsGreen.get(i).onSplash()) {
                balloonsGreen.removeIndex(i);
                i--;
                hud.plusScore(100);
                //Destroy
            } else if (balloonsGreen.get(i).getPositionBalloon().y * 100 - 100 > 800) {
                //GAME OVER
                balloonsGreen.get(i).habilitySound(false);
                balloonsGreen.get(i).destroy();
                balloonsGreen.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }
        //Bollons Blue Interactive
        for (int i = 0; i < balloonsBlue.size; i++) {
            colisor(balloonsBlue.get(i));
            if (balloonsBlue.get(i).onSplash()) {
                balloonsBlue.removeIndex(i);
                i--;
                hud.plusScore(100);
                //Destroy
            } else if (balloonsBlue.get(i).getPositionBalloon().y * 100 - 100 > 800) {
                //GAME OVER
                balloonsBlue.get(i).habilitySound(false);
                balloonsBlue.get(i).destroy();
                balloonsBlue.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }
        // Power balloons are handled last; popping one turns on its power, and escaping simply
        // removes it without ending the level.
        for (int i = 0; i < balloonsPower.size; i++) {
            colisor(balloonsPower.get(i));
            if (balloonsPower.get(i).onSplash()) {
                //Power
                if (balloonsPower.get(i).getPower() == BalloonPower.Power.Shock)
                    powerShock.setBooleanPower(true);
                if (balloonsPower.get(i).getPower() == BalloonPower.Power.Turtle)
                    powerTurtle.setBooleanPower(true);
                //Destroy
                balloonsPower.removeIndex(i);
                i--;
            } else if (balloonsPower.get(i).getPositionBalloon().y * 100 - 100 > 800) {
                // Sound is muted before destroy so that an escaped balloon pops silently.
                balloonsPower.get(i).habilitySound(false);
                balloonsPower.get(i).destroy();
                balloonsPower.removeIndex(i);
                i--;
            }
        }
    }

    /**
     * Frees balloons still on screen, the title texture and both powers; the level is unusable
     * afterwards.
     */
    public void dispose() {
        for (int i = 0; i < balloonsBlue.size; i++)
            balloonsBlue.get(i).dispose();
        for (int i = 0; i < balloonsRed.size; i++)
            balloonsRed.get(i).dispose();
        for (int i = 0; i < balloonsGreen.size; i++)
            balloonsGreen.get(i).dispose();
        for (int i = 0; i < balloonsPower.size; i++)
            balloonsPower.get(i).dispose();
        message_texture.dispose();
        powerTurtle.dispose();
        powerShock.dispose();
    }

    //================================================Handle Colision================================================//
    private void colisor(BalloonPower balloon) {
        // Screen coordinates have y going down; unproject turns them into world coordinates using
        // the play camera.
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;
        // These locals hide the fields, so later this.x0/this.y0 is the touch and plain x0/y0 is
        // the balloon centre.
        float y0 = (balloon.getPositionBalloon().y);
        float x0 = (balloon.getPositionBalloon().x);
        //Elimination
        if (!powerShock.getBooleanPower()) {
            // Hit when the touch lies within scale × (radius + radiusBonus) / 100 of the centre;
            // with scale 1, radius 50 and bonus 10 that is 0.6 world units. Without shock a hit
            // needs a fresh tap.
            if (Gdx.input.justTouched() && balloonsPower.size > 0 && distCalc(this.x0, this.y0, x0, y0) <= powerShock.scale() * (balloon.getRadius() + radiusBonus) / 100f)
                balloon.destroy();
        } else {
            // With shock active, holding a finger down pops any balloon it passes over, because
            // isTouched stays true while the finger is down.
            if (Gdx.input.isTouched() && balloonsPower.size > 0 && distCalc(this.x0, this.y0, x0, y0) <= powerShock.scale() * (balloon.getRadius() + radiusBonus) / 100f)
                balloon.destroy();
        }
    }

    /**
     * Same hit test as for power balloons, checked against the red list.
     */
    private void colisor(BalloonRed balloon) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;
        float y0 = (balloon.getPositionBalloon().y);
        float x0 = (balloon.getPositionBalloon().x);
        //Elimination
        if (!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched() && balloonsRed.size > 0 && distCalc(this.x0, this.y0, x0, y0) <= powerShock.scale() * (balloon.getRadius() + radiusBonus) / 100f)
                balloon.destroy();
        } else {
            if (Gdx.input.isTouched() && balloonsRed.size > 0 && distCalc(this.x0, this.y0, x0, y0) <= powerShock.scale() * (balloon.getRadius() + radiusBonus) / 100f)
                balloon.destroy();
        }
    }

    /**
     * Same hit test, for blue balloons.
     */
    private void colisor(BalloonBlue balloon) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;
        float y0 = (balloon.getPositionBalloon().y);
        float x0 = (balloon.getPositionBalloon().x);
        //Elimination
        if (!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched() && balloonsBlue.size > 0 && distCalc(this.x0, this.y0, x0, y0) <= powerShock.scale() * (balloon.getRadius() + radiusBonus) / 100f)
                balloon.destroy();
        } else {
            if (Gdx.input.isTouched() && balloonsBlue.size > 0 && distCalc(this.x0, this.y0, x0, y0) <= powerShock.scale() * (balloon.getRadius() + radiusBonus) / 100f)
                balloon.destroy();
        }
    }

    /**
     * Same hit test, for green balloons.
     */
    private void colisor(BalloonGreen balloon) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;
        float y0 = (balloon.getPositionBalloon().y);
        float x0 = (balloon.getPositionBalloon().x);
        //Elimination
        if (!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched() && balloonsGreen.size > 0 && distCalc(this.x0, this.y0, x0, y0) <= powerShock.scale() * (balloon.getRadius() + radiusBonus) / 100f)
                balloon.destroy();
        } else {
            if (Gdx.input.isTouched() && balloonsGreen.size > 0 && distCalc(this.x0, this.y0, x0, y0) <= powerShock.scale() * (balloon.getRadius() + radiusBonus) / 100f)
                balloon.destroy();
        }
    }

    //==============================================Add Balloons============================================//
    private void addBalloonGreen() {
        // For example, a draw of 2.5 becomes 2.5 + 0.5 = 3.0.
        this.velocity = MathUtils.random(minVelocity, maxVelocity);
        this.velocity += 0.2f * this.velocity;
        balloonsGreen.add(new BalloonGreen(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.3f, 0.3f), this.velocity, 100, 0));
        // Both the total and the colour count rise at spawn time, so the caps count balloons that
        // were spawned, not popped.
        balloon_count++;
        balloon_count_green++;
    }

    private void addBalloonRed() {
        this.velocity = MathUtils.random(minVelocity, maxVelocity);
        this.velocity += 0.2f * this.velocity;
        balloonsRed.add(new BalloonRed(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.3f, 0.3f), this.velocity, 100, 0));
        balloon_count++;
        balloon_count_red++;
    }

    private void addBalloonBlue() {
        this.velocity = MathUtils.random(minVelocity, maxVelocity);
        this.velocity += 0.2f * this.velocity;
        balloonsBlue.add(new BalloonBlue(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.3f, 0.3f), this.velocity, 100, 0));
        balloon_count++;
        balloon_count_blue++;
    }

    private void addBalloonPower() {
        this.velocity = MathUtils.random(minVelocity, maxVelocity);
        this.velocity += 0.2f * this.velocity;
        // Uses the same speed rule as the coloured balloons but passes 0 where they pass 100.
        balloonsPower.add(new BalloonPower(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.3f, 0.3f), this.velocity, 0, 0));
        // Power balloons do not add to balloon_count, so they neither delay the level's end nor
        // count toward the 300.
        balloon_count_power++;
    }

    //==============================================Utilities===============================================//
    private double distCalc(float x1, float y1, float x2, float y2) {
        // Plain Euclidean distance, returned as a double to compare with the float hit radius.
        float dx = x1 - x2;
        float dy = y1 - y2;
        return Math.sqrt(dx * dx + dy * dy);
    }

    //========================================Level=========================================================//
    private void setToNextLevel() {
        // Another balloon in this pass may have ended the level already.
        if(playScreen.getGame().getScreen() != playScreen)
            return;
        // Stores 300 × 100 = 30000 as the percent before the unlock check reads it back.
        hud.setPercent(total_for_spawn * 100);
        // Both powers are switched off so that neither carries over to the next screen.
        powerShock.setBooleanPower(false);
        powerTurtle.setBooleanPower(false);
        // Raises the HUD level to 23 only when it is lower, so replaying this level never lowers
        // progress.
        if (hud.getPercent() >= 70 && hud.getLevel() < this_level + 1)
            hud.setLevel(this_level + 1);
        // Passes this level's number so the between-levels screen knows which level just ended.
        playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(), this_level));
    }
}
