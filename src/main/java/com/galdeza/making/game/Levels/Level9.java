/*
 * Runs a level of green balloons with rarer power balloons; popping a power balloon starts a Rain
 * effect. The owning screen calls update and draw each frame. draw advances stateTimer, which
 * gates spawning, and draws the Rain effect after the balloons. update handles taps, spawns greens
 * up to 150, and drops in at most two power balloons while Rain is off, then steps every balloon
 * and the Rain. The level ends when all greens are spawned and cleared, or when a green escapes;
 * it turns Rain off, unlocks the next level and switches to the intermission screen.
 */
package com.galdeza.making.game.Levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.galdeza.making.game.Balloons.BalloonGreen;
import com.galdeza.making.game.Balloons.BalloonPower;
import com.galdeza.making.game.Powers.Rain;
import com.galdeza.making.game.Screens.IntersecScreen;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Stage.Hud;

public class Level9
{
    //Classes
    private PlayScreen playScreen;
    private Hud hud;
    /**
     * Passed to IntersecScreen and used to unlock the level after it.
     */
    private final int this_level = 9;
    //Settings
    private float stateTimer;
    private int balloon_count;
    private int balloon_count_green;
    /**
     * Counts power balloons spawned, not popped; the spawn checks in update compare it against 1
     * and 2.
     */
    private int balloon_count_power;
    /**
     * Extra tap margin from PlayScreen, added to the radius in the hit test.
     */
    private float k;
    //Cursor
    private float x0, y0;
    //Message
    private Texture message_texture;
    private Array<TextureRegion> message_object;
    //vertical speed
    private final float minVelocity = 2.0f, maxVelocity = 2.35f;
    private float velocity;

    //Setting to next level
    private int total_for_spawn = 150;

    //Rain class
    private Rain powerRain;

    //Balloons
    private Array<BalloonGreen> balloonsGreen;
    /**
     * Power balloons are kept apart from greens, so they neither block spawning nor hold back the
     * end of the level.
     */
    private Array<BalloonPower> balloonsPower;
    private Vector3 mouseWorld;

    public Level9(PlayScreen playScreen)
    {
        this.playScreen = playScreen;
        this.hud = playScreen.getGame().hud;
        balloon_count = 0;
        balloon_count_green = 0;
        k = playScreen.getK();

        //Message
        message_texture = new Texture(Gdx.files.internal("burst_message.png"));
        message_object = new Array<TextureRegion>();
        // A single banner, so the intro lasts 2.1 * 1 + 4.5 = 6.6 seconds.
        message_object.add(new TextureRegion(message_texture, 0, 192, message_texture.getWidth() / 2, message_texture.getHeight() / 5));

        //Rain power
        powerRain = new Rain(playScreen);
        //Initializing Arrays
        balloonsGreen = new Array<BalloonGreen>();
        balloonsPower = new Array<BalloonPower>();
        //Cursor
        mouseWorld = new Vector3();
        mouseWorld.z = 0;
    }

    public void draw(float deltaTime)
    {
        // Only this method moves the timer, so update's spawn gate depends on draw running each
        // frame.
        stateTimer += deltaTime;
        for (int i = 0; i < balloonsPower.size; i++)
        {
                balloonsPower.get(i).draw(playScreen.getGame().spriteBatch);
        }

        for (int i = 0; i < balloonsGreen.size; i++)
        {
            balloonsGreen.get(i).draw(playScreen.getGame().spriteBatch);
        }
        if (stateTimer < 2.1f * message_object.size + 4.5F)
        {
            for (int i = 0; i < message_object.size; i++)
            {
                //Scroll burst_message to right side of screen
                playScreen.getGame().spriteBatch.draw(message_object.get(i), (110 * stateTimer - message_object.get(i).getRegionWidth() * (i + 1)) / 100, (800 - message_object.get(i).getRegionHeight() * i) / 100f / 2f, 0, 0, message_object.get(i).getRegionWidth() / 100f, message_object.get(i).getRegionHeight() / 100f, 1, 1, MathUtils.random(-1, 1));
            }
        }
        // Drawn after the balloons and the banner, so the Rain effect appears on top.
        powerRain.draw(deltaTime);
    }

    public void update(float deltaTime)
    {
        handleInput(deltaTime);

        //Adding Balloons
        if (stateTimer > 2.1f * message_object.size + 4.5F)
        {
            // Up to five greens are alive at once, and one is added each frame until the cap is
            // reached.
            if (balloonsGreen.size < 5 && balloon_count < total_for_spawn)
            {
                addBalloonGreen();
            }
            else if (balloon_count >= total_for_spawn && balloonsGreen.size == 0)
            {
                // Power balloons still on screen do not delay this.
                setToNextLevel();
            }
        }
        // The first power balloon appears once more than 45 greens (150 * 0.3) have spawned, and
        // only while Rain is off. balloon_count_power counts spawns, so at most two ever appear.
        if (!(powerRain.getBooleanPower()) && balloon_count > total_for_spawn * 0.3f && balloon_count_power < 1)
        {
            addBalloonPower();
            // setPower targets the last element, which is the balloon just added.
            balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Rain);
        }
        if (!(powerRain.getBooleanPower()) && balloon_count > total_for_spawn * 0.7f && balloon_count_power < 2)
        {
            addBalloonPower();
            balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Rain);
        }


        for (int i = 0; i < balloonsGreen.size; i++)
        {
            balloonsGreen.get(i).update(deltaTime);
        }
        for (int i = 0; i < balloonsPower.size; i++)
        {
            balloonsPower.get(i).update(deltaTime);
        }

        // Rain is stepped every frame, whether or not it is active.
        powerRain.update(deltaTime);
    }

    public void handleInput(float deltaTime)
    {
        //GreenBalloons
        for (int i = 0; i < balloonsGreen.size; i++)
        {
            colisor(balloonsGreen.get(i));
            if (balloonsGreen.get(i).onSplash())
            {
                balloonsGreen.removeIndex(i);
                i--;
                // Popping a green balloon adds 100 points.
                hud.plusScore(100);
            }
            else if (balloonsGreen.get(i).getPositionBalloon().y * 100 - 100 > 800)
            {
                balloonsGreen.get(i).habilitySound(false);
                balloonsGreen.get(i).destroy();
                balloonsGreen.removeIndex(i);
                i--;
                // One green escaping past y = 9 world units ends the level at once. The screen
                // check in setToNextLevel makes any repeat calls do nothing.
                setToNextLevel();
            }
        }

        //PowerBalloons
        for (int i = 0; i < balloonsPower.size; i++)
        {
            colisor(balloonsPower.get(i));
            if (balloonsPower.get(i).onSplash())
            {
                if (balloonsPower.get(i).getPower() == BalloonPower.Power.Rain)
                {
                    // Switching Rain on also blocks any further power spawns for as long as it
                    // stays on.
                    powerRain.setBooleanPower(true);
                }
                balloonsPower.removeIndex(i);
                i--;
                }
            else if (balloonsPower.get(i).getPositionBalloon().y * 100 - 100 > 800)
            {
                // An escaped power balloon is dropped with no effect and no score.
                balloonsPower.get(i).habilitySound(false);
                balloonsPower.get(i).destroy();
                balloonsPower.removeIndex(i);
                i--;
            }
        }
    }

    public void dispose()
    {
        for (int i = 0; i < balloonsPower.size; i++)
        {
            balloonsPower.get(i).dispose();
        }
        for (int i = 0; i < balloonsGreen.size; i++)
        {
            balloonsGreen.get(i).dispose();
        }
        message_texture.dispose();
        powerRain.dispose();
    }

    private void colisor(BalloonPower balloonPower)
    {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y1 = balloonPower.getPositionBalloon().y;
        float x1 = balloonPower.getPositionBalloon().x;

        if (Gdx.input.justTouched() && balloonsPower.size > 0)
        {
            if (distCalc(x0, y0, x1, y1) <= (balloonPower.getRadius() + k) / 100)
            {
                balloonPower.destroy();
            }
        }
    }

    private void colisor(BalloonGreen balloonGreen)
    {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y1 = balloonGreen.getPositionBalloon().y;
        float x1 = balloonGreen.getPositionBalloon().x;

        if (Gdx.input.justTouched() && balloonsGreen.size > 0)
        {
            if (distCalc(x0, y0, x1, y1) <= (balloonGreen.getRadius() + k) / 100)
            {
                balloonGreen.destroy();
            }
        }
    }

    //Add new balloons to arrays
    private void addBalloonGreen()
    {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity += velocity * 0.2f;
        // Speed is 2.0 to 2.35 plus 20%, for example 2.2 becomes 2.64. The random -0.3 to 0.3
        // argument, which is 0 in Level8, gives greens a varied start.
        balloonsGreen.add(new BalloonGreen(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.3f, 0.3f), velocity, 100, 0));
        balloon_count++;
        balloon_count_green++;
    }

    private void addBalloonPower()
    {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity += velocity * 0.2f;
        balloonsPower.add(new BalloonPower(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.3f, 0.3f), velocity, 0, 0));
        // Only the power counter goes up, so greens still need all 150 spawns.
        balloon_count_power++;
    }

    //Calc distance between two point using Pitagoras
    private double distCalc(float xCursor, float yCursor, float xTouch, float yTouch)
    {
        // Euclidean distance in world units between the tap and the balloon centre.
        return Math.sqrt((xCursor - xTouch) * (xCursor - xTouch) + (yCursor - yTouch) * (yCursor - yTouch));
    }

    private void setToNextLevel()
    {
        // Another balloon in this pass may have ended the level already.
        if(playScreen.getGame().getScreen() != playScreen)
            return;
        // Evaluates to 150 * 100 = 15000, which always passes the 70 check below.
        hud.setPercent(total_for_spawn * 100);

        // Rain is turned off before leaving the level.
        powerRain.setBooleanPower(false);

        if (hud.getPercent() >= 70)
        {
            if (hud.getLevel() < this_level + 1)
            {hud.setLevel(this_level + 1);}
        }
        // After this switch, the guard at the top turns any later calls into no-ops.
        playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(), this_level));
        }
}
