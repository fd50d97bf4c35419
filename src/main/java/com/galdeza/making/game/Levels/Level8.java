/*
 * Runs one level of the balloon-popping game: blue, red and yellow balloons rise from the bottom,
 * and tapping blue or yellow adds score while tapping red takes it away. The owning screen calls
 * update and draw each frame. draw advances the shared stateTimer, and update reads that timer to
 * hold back spawning until the scrolling intro message has finished. Taps are turned into world
 * coordinates and checked against each balloon's radius. The level ends when all 300 balloons have
 * spawned and none are left alive, or as soon as a blue or yellow balloon escapes past the top;
 * either way it unlocks the next level and switches to the intermission screen.
 */
package com.galdeza.making.game.Levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.galdeza.making.game.Balloons.BalloonBlue;
import com.galdeza.making.game.Balloons.BalloonRed;
import com.galdeza.making.game.Balloons.BalloonYellow;
import com.galdeza.making.game.Screens.IntersecScreen;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Stage.Hud;

public class Level8
{
    //Class
    private PlayScreen playScreen;
    private Hud hud;
    /**
     * Used both to unlock the following level and to tell IntersecScreen which level just ended.
     */
    private final int this_level = 8;
    //Settings
    private int balloon_count;
    private int balloon_count_blue;
    private int balloon_count_red;
    private int balloon_count_yellow;
    /**
     * Extra hit margin taken from PlayScreen and added to each balloon's radius before the tap
     * distance test.
     */
    private float k;
    /**
     * Seconds since the level began. Only draw advances it, so spawning in update depends on draw
     * being called each frame.
     */
    private float stateTimer;
    //Cursor
    private float x0, y0;
    //Message
    private Texture message_texture;
    /**
     * Two intro banners cut from one sheet, each half the sheet's width and a fifth of its height.
     */
    private Array<TextureRegion> message_object;
    //vertical speed
    private final float minVelocity = 1.7f, maxVelocity = 2.0f;
    /**
     * Scratch value reused by every add method; it holds the last spawned balloon's rise speed.
     */
    private float velocity;

    //Setting to next level
    private int total_for_spawn = 300;

    //Balloons
    private Array<BalloonYellow> balloonsYellow;
    private Array<BalloonRed> balloonsRed;
    private Array<BalloonBlue> balloonsBlue;
    private Vector3 mouseWorld;


    public Level8(PlayScreen playScreen)
    {
        this.playScreen = playScreen;
        this.hud = playScreen.getGame().hud;
        balloon_count = 0;
        balloon_count_red = 0;
        balloon_count_blue = 0;

        k = playScreen.getK();
        stateTimer = 0;

        //Message
        message_texture = new Texture(Gdx.files.internal("burst_message.png"));
        message_object = new Array<TextureRegion>();
        message_object.add(new TextureRegion(message_texture, 0, 384, message_texture.getWidth() / 2, message_texture.getHeight() / 5));
        message_object.add(new TextureRegion(message_texture, 0, 96, message_texture.getWidth() / 2, message_texture.getHeight() / 5));

        //Balloons
        balloonsYellow = new Array<BalloonYellow>();
        balloonsRed = new Array<BalloonRed>();
        balloonsBlue = new Array<BalloonBlue>();
        //Cursor
        mouseWorld = new Vector3();
        mouseWorld.z = 0;
    }

    public void draw(float deltaTime)
    {
        // The timer advances before the intro check below, so the banner and the spawn gate in
        // update both see the current frame's time.
        stateTimer += deltaTime;
        for (int i = 0; i < balloonsRed.size; i++)
        {
            balloonsRed.get(i).draw(playScreen.getGame().spriteBatch);
        }
        for (int i = 0; i < balloonsBlue.size; i++)
        {
            balloonsBlue.get(i).draw(playScreen.getGame().spriteBatch);
        }
        for (int i = 0; i < balloonsYellow.size; i++)
        {
            balloonsYellow.get(i).draw(playScreen.getGame().spriteBatch);
        }


        // With two banners the intro lasts 2.1 * 2 + 4.5 = 8.7 seconds. Each banner starts
        // off-screen to the left (x = -width * (i + 1) / 100) and moves right at 1.1 world units
        // per second. The second banner sits lower by its own height. The integer rotation of -1,
        // 0 or 1 degrees is picked anew each frame, which makes the text shake.
        if (stateTimer < 2.1f * message_object.size + 4.5F)
        {
            for (int i = 0; i < message_object.size; i++)
            {
                //Scroll burst_message to right side of screen
                playScreen.getGame().spriteBatch.draw(message_object.get(i), (110 * stateTimer - message_object.get(i).getRegionWidth() * (i + 1)) / 100, (800 - message_object.get(i).getRegionHeight() * i) / 100f / 2f, 0, 0, message_object.get(i).getRegionWidth() / 100f, message_object.get(i).getRegionHeight() / 100f, 1, 1, MathUtils.random(-1, 1));
            }
        }
    }

    public void update(float deltaTime)
    {
        // Input runs first, so balloons that were popped or escaped are removed before the live
        // count is checked for spawning.
        handleInput(deltaTime);

        //Adicionando balões
        if (stateTimer > 2.1f * message_object.size + 4.5F)
        {
            // No more than five balloons are alive at once.
            if (balloonsBlue.size + balloonsYellow.size + balloonsRed.size < 5 && balloon_count < total_for_spawn)
            {
                // When the chosen colour has already reached 100 (300 / 3), nothing spawns that
                // frame.
                switch (MathUtils.random(1, 3))
                {
                    case 1:
                        if (balloon_count_blue < total_for_spawn / 3)
                        {
                            addBalloonBlue();
                            break;
                        }
                        else
                            break;
                    case 2:
                        if (balloon_count_red < total_for_spawn / 3)
                        {
                            addBalloonRed();
                            break;
                        }
                        else
                            break;
                    case 3:
                        if (balloon_count_yellow < total_for_spawn / 3)
                        {
                            addBalloonYellow();
                            break;
                        }
                        else
                            break;
                }
            }
            else if (balloon_count >= total_for_spawn && balloonsBlue.size + balloonsRed.size + balloonsYellow.size == 0)
            {
                // Reached only after all 300 have spawned and the screen is clear, because a
                // colour that hits its quota spawns nothing.
                setToNextLevel();
            }
        }

        // Each balloon advances its own movement; the level only removes balloons and keeps score.
        for (int i = 0; i < balloonsYellow.size; i++)
        {
            balloonsYellow.get(i).update(deltaTime);
        }
        for (int i = 0; i < balloonsRed.size; i++)
        {
            balloonsRed.get(i).update(deltaTime);
        }
        for (int i = 0; i < balloonsBlue.size; i++)
        {
            balloonsBlue.get(i).update(deltaTime);
        }
    }

    public void handleInput(float deltaTime)
    {
        // After removeIndex, i-- makes the next pass look at the element that has moved into slot
        // i, so no balloon is skipped.
        for (int i = 0; i < balloonsRed.size; i++)
        {
            colisor(balloonsRed.get(i));
            if (balloonsRed.get(i).onSplash())
            {
                // Popping a red balloon costs 100 points, where blue and yellow add 100.
                balloonsRed.removeIndex(i);
                i--;
                hud.lessScore(100);
            }
            else if (balloonsRed.get(i).getPositionBalloon().y * 100 - 100 > 800)
            {
                // A balloon counts as escaped once y * 100 - 100 > 800, that is, once y in world
                // units goes past 9. An escaped red balloon is removed with no change to the
                // score.
                balloonsRed.get(i).habilitySound(false);
                balloonsRed.get(i).destroy();
                balloonsRed.removeIndex(i);
                i--;
            }
        }
        //BlueBalloons
        for (int i = 0; i < balloonsBlue.size; i++)
        {
            colisor(balloonsBlue.get(i));
            if (balloonsBlue.get(i).onSplash())
            {
                balloonsBlue.removeIndex(i);
                i--;
                hud.plusScore(100);
            }
            else if (balloonsBlue.get(i).getPositionBalloon().y * 100 - 100 > 800)
            {
                balloonsBlue.get(i).habilitySound(false);
                balloonsBlue.get(i).destroy();
                balloonsBlue.removeIndex(i);
                i--;
                // Letting one blue balloon escape ends the level at once. The guard inside
                // setToNextLevel stops later escapes in the same pass from switching screens
                // again.
                setToNextLevel();
            }
        }
        //YellowBalloons
        for (int i = 0; i < balloonsYellow.size; i++)
        {
            colisor(balloonsYellow.get(i));
            if (balloonsYellow.get(i).onSplash())
            {
                balloonsYellow.removeIndex(i);
                i--;
                hud.plusScore(100);
            }
            else if (balloonsYellow.get(i).getPositionBalloon().y * 100 - 100 > 800)
            {
                balloonsYellow.get(i).habilitySound(false);
                balloonsYellow.get(i).destroy();
                balloonsYellow.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }
    }

    public void dispose()
    {
        for (int i = 0; i < balloonsRed.size; i++)
        {
            balloonsRed.get(i).dispose();
        }
        for (int i = 0; i < balloonsBlue.size; i++)
        {
            balloonsBlue.get(i).dispose();
        }
        for (int i = 0; i < balloonsYellow.size; i++)
        {
            balloonsYellow.get(i).dispose();
        }
        message_texture.dispose();
    }

    /**
     * Reads the current pointer position fresh for each balloon and stores it in x0 and y0.
     */
    private void colisor(BalloonRed balloonRed)
    {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        // unproject turns pixel coordinates, with y pointing down, into the camera's world
        // coordinates, where balloon positions live.
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y1 = balloonRed.getPositionBalloon().y;
        float x1 = balloonRed.getPositionBalloon().x;

        // justTouched is true only on the frame the tap begins. The same tap is tested against
        // every balloon, so overlapping balloons can all be hit by one tap.
        if (Gdx.input.justTouched() && balloonsRed.size > 0)
        {
            // The hit circle grows by k and is divided by 100 to match world units. For example, a
            // radius of 40 and k of 10 give a reach of 0.5.
            if (distCalc(x0, y0, x1, y1) <= (balloonRed.getRadius() + k) / 100)
            {
                balloonRed.destroy();
            }
        }
    }

    private void colisor(BalloonBlue balloonBlue)
    {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y1 = balloonBlue.getPositionBalloon().y;
        float x1 = balloonBlue.getPositionBalloon().x;

        if (Gdx.input.justTouched() && balloonsBlue.size > 0)
        {
            if (distCalc(x0, y0, x1, y1) <= (balloonBlue.getRadius() + k) / 100)
            {
                balloonBlue.destroy();
            }
        }
    }

    private void colisor(BalloonYellow balloonYellow)
    {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y1 = balloonYellow.getPositionBalloon().y;
        float x1 = balloonYellow.getPositionBalloon().x;

        if (Gdx.input.justTouched() && balloonsYellow.size > 0)
        {
            if (distCalc(x0, y0, x1, y1) <= (balloonYellow.getRadius() + k) / 100)
            {
                balloonYellow.destroy();
            }
        }
    }


    //Add new balloons to arrays
    private void addBalloonBlue()
    {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        // Speed falls between 1.7 and 2.0. Blue is sped up by 20% only on screens taller than 640
        // pixels, for example 1.8 becomes 2.16.
        if (Gdx.graphics.getHeight() > 640)
        {
            velocity += velocity * 0.2f;
        }
        balloonsBlue.add(new BalloonBlue(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), 0, velocity, 100, 0));
        balloon_count++;
        balloon_count_blue++;
    }

    private void addBalloonRed()
    {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        // Red and yellow always get the 20% boost, whatever the screen height.
        velocity += velocity * 0.2f;
        balloonsRed.add(new BalloonRed(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), 0, velocity, 0, 100));
        balloon_count++;
        balloon_count_red++;
    }

    private void addBalloonYellow()
    {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity += velocity * 0.2f;
        balloonsYellow.add(new BalloonYellow(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), 0, velocity, 100, 0));
        balloon_count++;
        balloon_count_yellow++;
    }

    //Calc distance between two point using Pitagoras
    private double distCalc(float x0, float y0, float x1, float y1)
    {
        // Straight-line distance between the tap and the balloon centre, both in world units.
        return Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));
    }

    private void setToNextLevel()
    {
        // Another balloon in this pass may have ended the level already.
        if(playScreen.getGame().getScreen() != playScreen)
            return;
        // Evaluates to (300 * 2 / 3) * 100 = 20000, so the check below always passes.
        hud.setPercent((total_for_spawn * 2 / 3) * 100);
        if (hud.getPercent() >= 70)
        {
            // The saved level is only raised, never lowered, so replaying an earlier level keeps
            // later progress.
            if (hud.getLevel() < this_level + 1)
            {hud.setLevel(this_level + 1);}
        }
        // Any later call sees a different active screen and returns at the guard.
        playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(), this_level));    }
}
