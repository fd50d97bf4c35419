/*
 * Runs an endless balloon-popping round in which balloons rise until the player taps them or one
 * escapes off the top, which ends the run. update reads touch input through handleInput and the
 * colisor overloads, scales difficulty in defineValues, spawns balloons and occasionally a power
 * balloon, then advances every balloon and power. draw renders everything into the game's
 * spriteBatch and is the only place stateTimer advances, so the intro delay that gates spawning in
 * update only runs out while draw is also being called. setToNextLevel saves a new high score,
 * resets the HUD and swaps to a FreeModeScreen; dispose frees every balloon, power and the message
 * texture.
 */
package com.galdeza.making.game.Levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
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
import com.galdeza.making.game.GameData.Save;
import com.galdeza.making.game.Powers.FallFire;
import com.galdeza.making.game.Powers.PowerShock;
import com.galdeza.making.game.Powers.PowerTurtle;
import com.galdeza.making.game.Powers.Rain;
import com.galdeza.making.game.Screens.FreeModeScreen;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Stage.Hud;

public class FreeMode {

    /**
     * Shared HUD taken from the game; it collects the score and is reset when the run ends.
     */
    private Hud hud;

    private PlayScreen playScreen;
    /**
     * Scale factor from the play screen, added to each balloon's radius when testing hits, so it
     * widens the tap target.
     */
    private float scale;

    /**
     * Seconds of drawing so far; compared with the intro duration to show the banner first and
     * start spawning after it.
     */
    private float stateTimer;

    private Texture message_texture;
    /**
     * Holds a single region, so message_object.size is 1 and the intro lasts 1 * 2.1 + 4.5 = 6.6
     * seconds.
     */
    private Array<TextureRegion> message_object;

    /**
     * One list per balloon type; every list goes through the same draw, update, input and dispose
     * passes, and only the power list is left out of the spawn cap and never ends the run.
     */
    private Array<BalloonGreen> balloonsGreen;
    private Array<BalloonYellow> balloonsYellow;
    private Array<BalloonRed> balloonsRed;
    private Array<BalloonBlue> balloonsBlue;
    private Array<BalloonPink> balloonsPink;
    private Array<BalloonPower> balloonsPower;
    private Array<BalloonGray> balloonsGray;
    private Array<BalloonHero> balloonsHero;

    /**
     * Reused on every colisor call to unproject the touch point, so no vector is allocated per
     * balloon per frame; z stays 0.
     */
    private Vector3 mouseWorld;

    /**
     * World-space touch coordinates from the latest colisor call.
     */
    private float x0, y0;

    private PowerTurtle powerTurtle;
    private PowerShock powerShock;
    private FallFire fallFire;
    private Rain powerRain;

    /**
     * Key of this mode's entry in the HUD score maps; the saved high score arrays are indexed by
     * this_level - 1, i.e. 32.
     */
    private final int this_level;
    private int balloon_count_power, balloon_count;

    /**
     * Upper bound on how many regular balloons (all but power balloons) may be on screen before
     * another is spawned; it starts at 4 and grows in defineValues.
     */
    private int count;

    /**
     * Spawn velocity shared by every new balloon: x is the bound of a symmetric random horizontal
     * speed, y the rise speed.
     */
    private Vector2 vel;
    /**
     * Number of balloons spawned since the last difficulty step, power balloons included;
     * defineValues resets it at 150.
     */
    private int countValue;

    public FreeMode(PlayScreen playScreen)
    {
        // Kept so balloons, powers and the camera can reach the screen and the game that owns the
        // spriteBatch and HUD.
        this.playScreen = playScreen;

        hud = playScreen.getGame().hud;

        // Starting values: at most 4 regular balloons at once and no spawns counted yet.
        this_level = 33;
        count = 4;
        countValue = 0;

        scale = playScreen.getK();

        Gdx.app.log("K = ", scale + "");

        stateTimer = 0;

        message_texture = new Texture(Gdx.files.internal("burst_message.png"));

        message_object = new Array<TextureRegion>();

        // Banner cut from the texture at pixel (238, 384), half the texture wide and a fifth of it
        // tall.
        message_object.add(new TextureRegion(message_texture,238,384,message_texture.getWidth()/2,message_texture.getHeight()/5));

        powerTurtle = new PowerTurtle(playScreen);
        // powerShock also supplies scale(), which multiplies every hit radius in the colisor
        // methods.
        powerShock = new PowerShock(1, playScreen);
        fallFire = new FallFire(playScreen);
        powerRain = new Rain(playScreen);

        balloonsGreen = new Array<BalloonGreen>();
        balloonsYellow = new Array<BalloonYellow>();
        balloonsRed = new Array<BalloonRed>();
        balloonsBlue = new Array<BalloonBlue>();
        balloonsPink = new Array<BalloonPink>();
        balloonsPower = new Array<BalloonPower>();
        balloonsGray = new Array<BalloonGray>();
        balloonsHero = new Array<BalloonHero>();

        mouseWorld = new Vector3();
        mouseWorld.z = 0;

        // vel.x is set to 0 and never changed here, so MathUtils.random(-vel.x, vel.x) always
        // gives zero horizontal speed and balloons rise straight up.
        vel = new Vector2();
        vel.x = 0;
        vel.y = 2;
        // Rise speed starts 20% above 2: 2 + 2 * 0.2 = 2.4; defineValues then adds 0.3 per step.
        vel.y = vel.y + (vel.y * 0.2f);
    }

    /**
     * Draw order sets layering: hero balloons are drawn first and end up behind, gray balloons
     * last of the balloon lists and so on top, and the power effects over all balloons.
     */
    public void draw(float dt)
    {
        // stateTimer is advanced only here, so the intro timing in update and the banner's slide
        // both depend on draw being called each frame.
        stateTimer += dt;

        for(int i=0;i < balloonsHero.size; i++)
        {
            balloonsHero.get(i).draw(playScreen.getGame().spriteBatch);
        }

        for(int i=0;i < balloonsPower.size; i++)
        {
            balloonsPower.get(i).draw(playScreen.getGame().spriteBatch);
        }

        for(int i=0;i < balloonsGreen.size; i++)
        {
            balloonsGreen.get(i).draw(playScreen.getGame().spriteBatch);
        }

        for(int i=0;i < balloonsRed.size; i++)
        {
            balloonsRed.get(i).draw(playScreen.getGame().spriteBatch);
        }

        for(int i=0;i < balloonsYellow.size; i++)
        {
            balloonsYellow.get(i).draw(playScreen.getGame().spriteBatch);
        }

        for(int i=0;i < balloonsBlue.size; i++)
        {
            balloonsBlue.get(i).draw(playScreen.getGame().spriteBatch);
        }

        for(int i=0;i < balloonsPink.size; i++)
        {
            balloonsPink.get(i).draw(playScreen.getGame().spriteBatch);
        }

        for(int i=0;i < balloonsGray.size; i++)
        {
            balloonsGray.get(i).draw(playScreen.getGame().spriteBatch);
        }


        // The banner shows for the same 6.6 s that update waits before spawning.
        if(stateTimer < message_object.size * 2.1f + 4.5f ) {
            // Sizes are pixels divided by 100 to get world units; x starts one region width left
            // of zero and slides right at 1.1 units per second, y is fixed at 4, and a random
            // whole rotation from -2 to 2 degrees each frame makes the banner shake.
            playScreen.getGame().spriteBatch.draw(message_object.get(0),(stateTimer * 110 - message_object.get(0).getRegionWidth()) / 100, 4, 0, 0, message_object.get(0).getRegionWidth() / 100.0f, message_object.get(0).getRegionHeight() / 100.0f, 1, 1, MathUtils.random(-2, 2));
        }

        // The turtle power receives every balloon list so its effect can reach all balloons on
        // screen.
        powerTurtle.draw(dt, balloonsYellow, balloonsPink, balloonsGreen, balloonsRed, balloonsBlue, balloonsPower,balloonsHero,balloonsGray);
        powerShock.draw(dt);
        fallFire.draw(dt);
        powerRain.draw(dt);
    }

    /**
     * Input runs first, so balloons popped or escaped this frame are already out of the lists when
     * the spawn cap is checked and when the rest are advanced.
     */
    public void update(float dt)
    {
        handleInput(dt);
        // May raise the rise speed and spawn cap before this frame's spawn.
        defineValues();

        // Spawning only begins once the 6.6 s intro has passed.
        if(stateTimer > message_object.size * 2.1f + 4.5f ) {
            // Power balloons are left out of this total, so they never count against the cap; at
            // most one balloon is added per update call.
            if((balloonsYellow.size+ balloonsHero.size+ balloonsGreen.size+balloonsRed.size+balloonsBlue.size+balloonsPink.size+ balloonsGray.size) < count)
            {
                // Each of the seven regular types is picked with equal chance, 1 in 7.
                switch (MathUtils.random(1,7)) {
                    case 1:
                        addBalloonYellow();
                        break;
                    case 2:
                        addBalloonGreen();
                        break;
                    case 3:
                        addBalloonHero();
                        break;
                    case 4:
                        addBalloonBlue();
                        break;
                    case 5:
                        addBalloonRed();
                        break;
                    case 6:
                        addBalloonPink();
                        break;
                    case 7:
                        addBalloonGray();
                        break;
                }
            }

            // Rolled once per frame after the intro, whether or not the cap allowed a regular
            // spawn.
            powerPossibility();
        }

        for(int i=0;i < balloonsPower.size; i++) {
            balloonsPower.get(i).update(dt);
        }

        for(int i=0;i < balloonsYellow.size; i++) {
            balloonsYellow.get(i).update(dt);
        }

        for(int i=0;i < balloonsHero.size; i++) {
            balloonsHero.get(i).update(dt);
        }

        for(int i=0;i < balloonsGreen.size; i++) {
            balloonsGreen.get(i).update(dt);
        }

        for(int i=0;i < balloonsRed.size; i++) {
            balloonsRed.get(i).update(dt);
        }

        for(int i=0;i < balloonsBlue.size; i++) {
            balloonsBlue.get(i).update(dt);
        }

        for(int i=0;i < balloonsPink.size; i++) {
            balloonsPink.get(i).update(dt);
        }

        for(int i=0;i < balloonsGray.size; i++) {
            balloonsGray.get(i).update(dt);
        }

        fallFire.update(dt);
        powerTurtle.update(dt);
        powerShock.update(dt);
        powerRain.update(dt);
    }

    /**
     * For each list the index is stepped back after removeIndex so the element that slid into slot
     * i is not skipped. A balloon reporting onSplash is removed and scores 100; otherwise one
     * whose y exceeds 9 (y * 100 - 100 > 800) is muted, destroyed and removed, and for all types
     * but power balloons that escape ends the run via setToNextLevel.
     */
    public void handleInput(float dt)
    {
        for (int i = 0; i < balloonsYellow.size; i++)
        {
            // colisor only triggers destroy; the popped balloon is picked up by onSplash here in a
            // later or the same frame, depending on how the balloon reports its state.
            colisor(balloonsYellow.get(i));

            if(balloonsYellow.get(i).onSplash())
            {
                balloonsYellow.removeIndex(i);
                i--;

                hud.plusScore(100);
            }else if(balloonsYellow.get(i).getPositionBalloon().y * 100 - 100 > 800)
            {
                balloonsYellow.get(i).habilitySound(false);

                balloonsYellow.get(i).destroy();

                balloonsYellow.removeIndex(i);
                i--;

                // setToNextLevel ignores later calls in the same pass once the screen has changed,
                // so several escapes in one frame end the run only once.
                setToNextLevel();
            }
        }

        for (int i = 0; i < balloonsHero.size; i++)
        {
            colisor(balloonsHero.get(i));

            if(balloonsHero.get(i).onSplash())
            {
                balloonsHero.removeIndex(i);
                i--;

                hud.plusScore(100);
            }else if(balloonsHero.get(i).getPositionBalloon().y * 100 - 100 > 800)
            {
                balloonsHero.get(i).habilitySound(false);

                balloonsHero.get(i).destroy();

                balloonsHero.removeIndex(i);
                i--;

                setToNextLevel();
            }
        }

        for (int i = 0; i < balloonsGreen.size; i++)
        {
            colisor(balloonsGreen.get(i));

            if(balloonsGreen.get(i).onSplash())
            {
                balloonsGreen.removeIndex(i);
                i--;

                hud.plusScore(100);
            }else if(balloonsGreen.get(i).getPositionBalloon().y * 100 - 100 > 800)
            {
                balloonsGreen.get(i).habilitySound(false);

                balloonsGreen.get(i).destroy();

                balloonsGreen.removeIndex(i);
                i--;

                setToNextLevel();
            }
        }

        for (int i = 0; i < balloonsRed.size; i++)
        {
            colisor(balloonsRed.get(i));

            if(balloonsRed.get(i).onSplash())
            {
                balloonsRed.removeIndex(i);
                i--;

                hud.plusScore(100);
            }else if(balloonsRed.get(i).getPositionBalloon().y * 100 - 100 > 800)
            {
                balloonsRed.get(i).habilitySound(false);

                balloonsRed.get(i).destroy();

                balloonsRed.removeIndex(i);
                i--;

                setToNextLevel();
            }
        }

        for (int i = 0; i < balloonsBlue.size; i++)
        {
            colisor(balloonsBlue.get(i));

            if(balloonsBlue.get(i).onSplash())
            {
                balloonsBlue.removeIndex(i);
                i--;

                hud.plusScore(100);
            }else if(balloonsBlue.get(i).getPositionBalloon().y * 100 - 100 > 800)
            {
                balloonsBlue.get(i).habilitySound(false);

                balloonsBlue.get(i).destroy();

                balloonsBlue.removeIndex(i);
                i--;

                setToNextLevel();
            }
        }
        for (int i = 0; i < balloonsGray.size; i++)
        {
            colisor(balloonsGray.get(i));

            if(balloonsGray.get(i).onSplash())
            {
                balloonsGray.removeIndex(i);
                i--;

                hud.plusScore(100);
            }else if(balloonsGray.get(i).getPositionBalloon().y * 100 - 100 > 800)
            {
                balloonsGray.get(i).habilitySound(false);

                balloonsGray.get(i).destroy();

                balloonsGray.removeIndex(i);
                i--;

                setToNextLevel();
            }
        }

        for (int i = 0; i < balloonsPink.size; i++)
        {
            colisor(balloonsPink.get(i));

            if(balloonsPink.get(i).onSplash())
            {
                balloonsPink.removeIndex(i);
                i--;

                hud.plusScore(100);
            }else if(balloonsPink.get(i).getPositionBalloon().y * 100 - 100 > 800)
            {
                balloonsPink.get(i).habilitySound(false);

                balloonsPink.get(i).destroy();

                balloonsPink.removeIndex(i);
                i--;

                setToNextLevel();
            }
        }

        // Power balloons score nothing when popped; instead the matching power is switched on, and
        // an escaped power balloon is simply dropped without ending the run.
        for (int i = 0; i < balloonsPower.size; i++)
        {
            colisor(balloonsPower.get(i));

            if(balloonsPower.get(i).onSplash())
            {
                // getPower() is compared with each of the four kinds; the kind was set right after
                // creation in powerPossibility.
                if(balloonsPower.get(i).getPower() == BalloonPower.Power.Turtle) powerTurtle.setBooleanPower(true);
                if(balloonsPower.get(i).getPower() == BalloonPower.Power.Shock) powerShock.setBooleanPower(true);
                if(balloonsPower.get(i).getPower() == BalloonPower.Power.FallFire) fallFire.setBooleanPower(true);
                if(balloonsPower.get(i).getPower() == BalloonPower.Power.Rain) powerRain.setBooleanPower(true);

                balloonsPower.removeIndex(i);
                i--;
            }else if(balloonsPower.get(i).getPositionBalloon().y * 100 - 100 > 800)
            {
                balloonsPower.get(i).habilitySound(false);

                balloonsPower.get(i).destroy();

                balloonsPower.removeIndex(i);
                i--;
            }
        }
    }

    /**
     * Frees every balloon still in the lists, all four powers and the banner texture; the object
     * should not be drawn or updated afterwards.
     */
    public void dispose()
    {
        for (int i = 0; i < balloonsHero.size; i++)
        {
            balloonsHero.get(i).dispose();
        }

        for (int i = 0; i < balloonsGreen.size; i++)
        {
            balloonsGreen.get(i).dispose();
        }

        for (int i = 0; i < balloonsYellow.size; i++)
        {
            balloonsYellow.get(i).dispose();
        }

        for (int i = 0; i < balloonsRed.size; i++)
        {
            balloonsRed.get(i).dispose();
        }

        for (int i = 0; i < balloonsBlue.size; i++)
        {
            balloonsBlue.get(i).dispose();
        }

        for (int i = 0; i < balloonsPower.size; i++)
        {
            balloonsPower.get(i).dispose();
        }

        for (int i = 0; i < balloonsPink.size; i++)
        {
            balloonsPink.get(i).dispose();
        }

        for (int i = 0; i < balloonsGray.size; i++)
        {
            balloonsGray.get(i).dispose();
        }

        powerTurtle.dispose();
        powerShock.dispose();
        fallFire.dispose();
        powerRain.dispose();
        message_texture.dispose();
    }

    /**
     * Tests the current touch against one balloon and destroys it on a hit. Without the shock
     * power only a fresh tap (justTouched) counts; while shock is on, a held touch (isTouched)
     * counts, so dragging across balloons pops each one touched. The hit radius is
     * powerShock.scale() * (radius + scale) / 100 in world units; e.g. scale() 1, radius 40 and
     * scale 10 give 0.5.
     */
    private void colisor(BalloonPower balloonPower)
    {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        // Converts screen pixels, whose y grows downward, into world coordinates matching the
        // balloon positions.
        playScreen.getCamera().unproject(mouseWorld);

        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y = balloonPower.getPositionBalloon().y;
        float x = balloonPower.getPositionBalloon().x;

        if(!powerShock.getBooleanPower())
        {
            if((Gdx.input.justTouched()))
            {
                if(balloonsPower.size > 0)
                {
                    if(distCalc(x0, y0, x, y) <= (powerShock.scale() * (balloonPower.getRadius() + scale)) / 100.0f)
                    {
                        balloonPower.destroy();
                    }
                }
            }
        }else {
            if((Gdx.input.isTouched()))
            {
                if(balloonsPower.size > 0) {

                    if(distCalc(x0, y0, x, y) <= (powerShock.scale() * (balloonPower.getRadius() + scale)) / 100.0f)
                    {
                        balloonPower.destroy();
                    }
                }
            }
        }
    }

    /**
     * Same hit test as the power-balloon overload, applied to a green balloon.
     */
    private void colisor(BalloonGreen greenBalloon)
    {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);

        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y = greenBalloon.getPositionBalloon().y;
        float x = greenBalloon.getPositionBalloon().x;


        if(!powerShock.getBooleanPower())
        {
            if((Gdx.input.justTouched()))
            {
                if(balloonsGreen.size > 0)
                {
                    if(distCalc(x0, y0, x, y) <= (powerShock.scale() * (greenBalloon.getRadius() + scale)) / 100.0f)
                    {
                        greenBalloon.destroy();
                    }
                }
            }
        }else {
            if((Gdx.input.isTouched()))
            {
                if(balloonsGreen.size > 0) {

                    if(distCalc(x0, y0, x, y) <= (powerShock.scale() * (greenBalloon.getRadius() + scale)) / 100.0f)
                    {
                        greenBalloon.destroy();
                    }
                }
            }
        }
    }

    /**
     * Same hit test, applied to a hero balloon.
     */
    private void colisor(BalloonHero balloonHero)
    {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);

        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y = balloonHero.getPositionBalloon().y;
        float x = balloonHero.getPositionBalloon().x;


        if(!powerShock.getBooleanPower())
        {
            if((Gdx.input.justTouched()))
            {
                if(balloonsHero.size > 0)
                {
                    if(distCalc(x0, y0, x, y) <= (powerShock.scale() * (balloonHero.getRadius() + scale)) / 100.0f)
                    {
                        balloonHero.destroy();
                    }
                }
            }
        }else {
            if((Gdx.input.isTouched()))
            {
                if(balloonsHero.size > 0) {

                    if(distCalc(x0, y0, x, y) <= (powerShock.scale() * (balloonHero.getRadius() + scale)) / 100.0f)
                    {
                        balloonHero.destroy();
                    }
                }
            }
        }
    }

    /**
     * Same hit test, applied to a yellow balloon.
     */
    private void colisor(BalloonYellow yellowBalloon)
    {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);

        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y = yellowBalloon.getPositionBalloon().y;
        float x = yellowBalloon.getPositionBalloon().x;


        if(!powerShock.getBooleanPower())
        {
            if((Gdx.input.justTouched()))
            {
                if(balloonsYellow.size > 0)
                {
                    if(distCalc(x0, y0, x, y) <= (powerShock.scale() * (yellowBalloon.getRadius() + scale)) / 100.0f)
                    {
                        yellowBalloon.destroy();
                    }
                }
            }
        }else {
            if((Gdx.input.isTouched()))
            {
                if(balloonsYellow.size > 0) {

                    if(distCalc(x0, y0, x, y) <= (powerShock.scale() * (yellowBalloon.getRadius() + scale)) / 100.0f)
                    {
                        yellowBalloon.destroy();
                    }
                }
            }
        }

    }

    /**
     * Same hit test, applied to a blue balloon.
     */
    private void colisor(BalloonBlue blueBalloon)
    {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);

        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y = blueBalloon.getPositionBalloon().y;
        float x = blueBalloon.getPositionBalloon().x;


        if(!powerShock.getBooleanPower())
        {
            if((Gdx.input.justTouched()))
            {
                if(balloonsBlue.size > 0)
                {
                    if(distCalc(x0, y0, x, y) <= (powerShock.scale() * (blueBalloon.getRadius() + scale)) / 100.0f)
                    {
                        blueBalloon.destroy();
                    }
                }
            }
        }else {
            if((Gdx.input.isTouched()))
            {
                if(balloonsBlue.size > 0) {

                    if(distCalc(x0, y0, x, y) <= (powerShock.scale() * (blueBalloon.getRadius() + scale)) / 100.0f)
                    {
                        blueBalloon.destroy();
                    }
                }
            }
        }
    }

    /**
     * Same hit test, applied to a red balloon.
     */
    private void colisor(BalloonRed redBalloon)
    {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);

        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y = redBalloon.getPositionBalloon().y;
        float x = redBalloon.getPositionBalloon().x;


        if(!powerShock.getBooleanPower())
        {
            if((Gdx.input.justTouched()))
            {
                if(balloonsRed.size > 0)
                {
                    if(distCalc(x0, y0, x, y) <= (powerShock.scale() * (redBalloon.getRadius() + scale)) / 100.0f)
                    {
                        redBalloon.destroy();
                    }
                }
            }
        }else {
            if((Gdx.input.isTouched()))
            {
                if(balloonsRed.size > 0) {

                    if(distCalc(x0, y0, x, y) <= (powerShock.scale() * (redBalloon.getRadius() + scale)) / 100.0f)
                    {
                        redBalloon.destroy();
                    }
                }
            }
        }
    }

    /**
     * Same hit test, applied to a pink balloon.
     */
    private void colisor(BalloonPink pinkBalloon)
    {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);

        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y = pinkBalloon.getPositionBalloon().y;
        float x = pinkBalloon.getPositionBalloon().x;


        if(!powerShock.getBooleanPower())
        {
            if((Gdx.input.justTouched()))
            {
                if(balloonsPink.size > 0)
                {
                    if(distCalc(x0, y0, x, y) <= (powerShock.scale() * (pinkBalloon.getRadius() + scale)) / 100.0f)
                    {
                        pinkBalloon.destroy();
                    }
                }
            }
        }else {
            if((Gdx.input.isTouched()))
            {
                if(balloonsPink.size > 0) {

                    if(distCalc(x0, y0, x, y) <= (powerShock.scale() * (pinkBalloon.getRadius() + scale)) / 100.0f)
                    {
                        pinkBalloon.destroy();
                    }
                }
            }
        }
    }

    /**
     * Same hit test as the other overloads, except the gray balloon is flagged with
     * setPointIsTrue(true) before it is destroyed.
     */
    private void colisor(BalloonGray grayBalloon)
    {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);

        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y = grayBalloon.getPositionBalloon().y;
        float x = grayBalloon.getPositionBalloon().x;


        if(!powerShock.getBooleanPower())
        {
            if((Gdx.input.justTouched()))
            {
                if(balloonsGray.size > 0)
                {
                    if(distCalc(x0, y0, x, y) <= (powerShock.scale() * (grayBalloon.getRadius() + scale)) / 100.0f)
                    {
                        // The flag is set before destroy, so it is already in place when the
                        // balloon handles its own destruction.
                        grayBalloon.setPointIsTrue(true);
                        grayBalloon.destroy();
                    }
                }
            }
        }else {
            if((Gdx.input.isTouched()))
            {
                if(balloonsGray.size > 0) {

                    if(distCalc(x0, y0, x, y) <= (powerShock.scale() * (grayBalloon.getRadius() + scale)) / 100.0f)
                    {
                        grayBalloon.setPointIsTrue(true);

                        grayBalloon.destroy();
                    }
                }
            }
        }
    }

    /**
     * Yellow and hero balloons start at a random height from 1 to 10; the other regular types
     * always start at 1. Every spawn picks x from 40 to 440 and uses the current vel.y.
     */
    private void addBalloonYellow()
    {
        balloonsYellow.add(new BalloonYellow(playScreen, MathUtils.random(40,440), MathUtils.random(1,10), MathUtils.random(-vel.x, vel.x), vel.y, 100, 0 ));

        // Each spawn also bumps countValue, which drives the difficulty steps in defineValues.
        balloon_count++;

        countValue++;
    }

    private void addBalloonHero()
    {
        balloonsHero.add(new BalloonHero(playScreen, MathUtils.random(40,440), MathUtils.random(1,10), MathUtils.random(-vel.x, vel.x), vel.y, 100, 0 ));

        balloon_count++;

        countValue++;
    }

    /**
     * Power balloons pass 0 where regular ones pass 100 as the fifth argument, and are counted in
     * balloon_count_power rather than balloon_count; countValue still advances.
     */
    private void addBalloonPower()
    {
        balloonsPower.add(new BalloonPower(playScreen, MathUtils.random(40,440), MathUtils.random(1,10), MathUtils.random(-vel.x, vel.x), vel.y, 0, 0 ));

        balloon_count_power++;

        countValue++;
    }

    private void addBalloonGreen()
    {
        balloonsGreen.add(new BalloonGreen(playScreen, MathUtils.random(40,440),1, MathUtils.random(-vel.x, vel.x), vel.y, 100, 0 ));

        balloon_count++;

        countValue++;
    }

    private void addBalloonBlue()
    {
        balloonsBlue.add(new BalloonBlue(playScreen, MathUtils.random(40,440),1, MathUtils.random(-vel.x, vel.x), vel.y, 100, 0 ));

        balloon_count++;

        countValue++;
    }

    private void addBalloonRed()
    {
        balloonsRed.add(new BalloonRed(playScreen, MathUtils.random(40,440),1, MathUtils.random(-vel.x, vel.x), vel.y, 100, 0 ));

        balloon_count++;

        countValue++;
    }

    private void addBalloonPink()
    {
        balloonsPink.add(new BalloonPink(playScreen, MathUtils.random(40,440),1, MathUtils.random(-vel.x, vel.x), vel.y, 100, 0 ));

        balloon_count++;

        countValue++;
    }

    private void addBalloonGray()
    {
        balloonsGray.add(new BalloonGray(playScreen, MathUtils.random(40,440),1, MathUtils.random(-vel.x, vel.x), vel.y, 100, 0 ));

        balloon_count++;

        countValue++;
    }

    /**
     * Euclidean distance between two points; e.g. (0, 0) and (3, 4) give sqrt(9 + 16) = 5.
     */
    private double distCalc(float x1, float y1, float x2, float y2)
    {
        return Math.sqrt(((x1 - x2) * (x1 - x2)) + ((y1 - y2) * (y1- y2)));
    }

    private void setToNextLevel()
    {
        // A second balloon escaping in the same pass finds the run already ended; ending it again
        // would replace the menu, and its score dialog, with one for a score of 0.
        if(playScreen.getGame().getScreen() != playScreen)
            return;

        // All powers are switched off so none carries over into the next screen.
        powerShock.setBooleanPower(false);
        powerTurtle.setBooleanPower(false);
        fallFire.setBooleanPower(false);
        powerRain.setBooleanPower(false);

        // Percent is cleared before the comparison below, so the percent stored with a new high
        // score is 0.
        hud.setPercent(0);

        // A score is saved only when it beats the stored high score for index 32; an equal score
        // leaves the save as it was.
        if(Save.gameData.getHighScore()[this_level - 1] < hud.getScore())
        {
            // The score goes into the HUD maps first and is then copied from them into the save
            // data, so both hold the same value.
            hud.getListScore().put(this_level, hud.getScore());
            hud.getPercentScore().put(this_level, hud.getPercent());
            Save.gameData.setHighScore(this_level - 1, hud.getListScore().get(this_level));
            Save.gameData.setPercentScore(this_level - 1, hud.getPercentScore().get(this_level));
            Save.gameData.setAct_level(hud.getLevel());
        }


        // Called on every ending, whether or not a new high score was recorded.
        Save.save();

        // The finished run's score is kept in the static lastFreeModeScore before the HUD score is
        // cleared, so the next screen can still read it.
        Hud.lastFreeModeScore = hud.getScore();
        hud.setPercent(0);
        hud.setScore(0);

        // Swapping screens here is what makes the guard at the top of this method return early on
        // any later call.
        playScreen.getGame().setScreen(new FreeModeScreen(playScreen.getGame()));
    }

    /**
     * Each call has a 1 in 1000 chance (a roll of exactly 500) of releasing a power balloon, and
     * only while no power is active, so at most one power runs at a time.
     */
    private void powerPossibility()
    {
        if((MathUtils.random(1, 1000) == 500))
        {
            if(!powerRain.getBooleanPower() && !powerShock.getBooleanPower() && !powerTurtle.getBooleanPower() && !fallFire.getBooleanPower())
            {
                // Each of the four powers has an equal 1 in 4 chance; the outer check already
                // ensures every power is off, so the inner checks always pass.
                switch (MathUtils.random(1,4)) {
                    case 1:
                        if(!powerTurtle.getBooleanPower())
                        {
                            addBalloonPower();
                            balloonsPower.get(balloonsPower.size-1).setPower(BalloonPower.Power.Turtle);
                        }
                        break;
                    case 2:
                        if(!powerShock.getBooleanPower())
                        {
                            addBalloonPower();
                            balloonsPower.get(balloonsPower.size-1).setPower(BalloonPower.Power.Shock);
                        }
                        break;
                    case 3:
                        // The rain case also spawns a hero balloon along with the power balloon.
                        addBalloonHero();
                        if(!powerRain.getBooleanPower())
                        {
                            addBalloonPower();
                            balloonsPower.get(balloonsPower.size-1).setPower(BalloonPower.Power.Rain);
                        }
                        break;
                    case 4:
                        if(!fallFire.getBooleanPower())
                        {
                            addBalloonPower();
                            balloonsPower.get(balloonsPower.size-1).setPower(BalloonPower.Power.FallFire);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Every 150 spawns raises the rise speed by 0.3 and the spawn cap by one; e.g. after the first
     * 150 spawns vel.y goes from 2.4 to 2.7 and count from 4 to 5.
     */
    private void defineValues()
    {
        if(countValue >= 150)
        {
            vel.y += 0.3f;
            // countValue restarts at zero, so each step takes another full 150 spawns.
            countValue = 0;
            count++;
        }
    }
}
