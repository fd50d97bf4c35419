/*
 * Runs one timed balloon-popping level. A three-piece banner scrolls across for the first 10.8
 * seconds, and then hero, green and pink balloons spawn at random: 300 in all, 100 per type, at
 * most five on screen. The owning screen calls update and draw each frame, and draw advances
 * stateTimer, which update reads to decide when spawning starts. update first runs handleInput,
 * which hit-tests the touch point against every balloon through the colisor overloads, scores and
 * removes popped balloons, and ends the level when one rises off the top. update then moves the
 * balloons, spawns new ones and adds up to three power balloons at set progress points. Popping a
 * power balloon turns on PowerShock or FallFire, and setToNextLevel closes the level, may unlock
 * level 30 in the Hud, and moves to an IntersecScreen.
 */
package com.galdeza.making.game.Levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.galdeza.making.game.Balloons.BalloonGreen;
import com.galdeza.making.game.Balloons.BalloonHero;
import com.galdeza.making.game.Balloons.BalloonPink;
import com.galdeza.making.game.Balloons.BalloonPower;
import com.galdeza.making.game.Powers.FallFire;
import com.galdeza.making.game.Powers.PowerShock;
import com.galdeza.making.game.Screens.IntersecScreen;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Stage.Hud;

public class Level29 {
    /**
     * Scratch value shared by the four add methods; each overwrites it before use, so it carries
     * nothing from one spawn to the next.
     */
    private float velocity;
    /**
     * World coordinates of the touch point, rewritten by every colisor call from the latest
     * unprojection.
     */
    private float x0, y0;
    private final float minVelocity = 2.75f;
    private final float maxVelocity = 3.35f;
    private PlayScreen playScreen;
    private Hud hud;
    /**
     * Used both to unlock the next level (this_level + 1) and to tell the IntersecScreen which
     * level has just ended.
     */
    private final int this_level;
    /**
     * balloon_count totals hero, green and pink spawns only, and it drives both the end of
     * spawning and the power-balloon thresholds; balloon_count_power counts power balloons ever
     * added. All five only ever grow.
     */
    private int balloon_count, balloon_count_hero, balloon_count_pink, balloon_count_green, balloon_count_power;
    /**
     * Seconds since the level started, advanced only in draw; update only reads it, so spawning
     * waits on draw being called.
     */
    private float stateTimer;
    /**
     * Total regular balloons for the level; it also sets the per-type cap and the power thresholds
     * at 10%, 40% and 90%, which means more than 30, 120 and 270 spawns.
     */
    private int total_for_spawn;
    /**
     * Added to every balloon's radius in the hit test; read once from the screen at construction.
     */
    private float radiusBonus;
    private Texture message_texture;
    private Array<TextureRegion> message_object;
    private Array<BalloonGreen> balloonsGreen;
    private Array<BalloonPink> balloonsPink;
    private Array<BalloonPower> balloonsPower;
    private Array<BalloonHero> balloonsHero;
    private PowerShock powerShock;
    private FallFire fallFire;
    /**
     * Reused for every unprojection, so colisor creates no vector per call; z stays 0.
     */
    private Vector3 mouseWorld;

    public Level29(PlayScreen playScreen) {
        this.playScreen = playScreen;
        hud = playScreen.getGame().hud;
        this_level = 29;
        balloon_count = 0;
        balloon_count_hero = 0;
        stateTimer = 0;
        total_for_spawn = 300;
        radiusBonus = playScreen.getK();
        message_texture = new Texture(Gdx.files.internal("burst_message.png"));
        message_object = new Array<>();
        // Three banner pieces, each half the texture's width and a fifth of its height, cut at
        // fixed pixel offsets; draw shows them in list order.
        message_object.add(new TextureRegion(message_texture, 238, 192, message_texture.getWidth() / 2, message_texture.getHeight() / 5));
        message_object.add(new TextureRegion(message_texture, 0, 192, message_texture.getWidth() / 2, message_texture.getHeight() / 5));
        message_object.add(new TextureRegion(message_texture, 238, 288, message_texture.getWidth() / 2, message_texture.getHeight() / 5));

        balloonsGreen = new Array<>();
        balloonsPink = new Array<>();
        balloonsPower = new Array<>();
        balloonsHero = new Array<>();
        powerShock = new PowerShock(1, playScreen);
        fallFire = new FallFire(playScreen);
        mouseWorld = new Vector3();
        mouseWorld.z = 0;
    }


    public void draw(float delta) {
        stateTimer += delta;
        // With three pieces the banner phase lasts 3 * 2.1 + 4.5 = 10.8 seconds; update uses the
        // same expression, so spawning begins as the banner ends.
        if (stateTimer < message_object.size * 2.1f + 4.5f) {
            // Positions are pixels divided by 100 to give world units. Each piece moves right at
            // 110 pixels per second and starts one, two or three region widths to the left, so
            // they enter one after another. The random int rotation of -1, 0 or 1 degree makes
            // them shake.
            playScreen.getGame().spriteBatch.draw(message_object.get(0), ((stateTimer * 110) - message_object.get(0).getRegionWidth()) / 100, 4, 0, 0, message_object.get(0).getRegionWidth() / 100f, message_object.get(0).getRegionHeight() / 100f, 1, 1, MathUtils.random(-1, 1));
            // y is the 800-pixel height minus the region height, halved; the next piece subtracts
            // twice its height, which places it half a region height lower.
            playScreen.getGame().spriteBatch.draw(message_object.get(1), ((stateTimer * 110) - (message_object.get(1).getRegionWidth() * 2)) / 100, ((800 - message_object.get(1).getRegionHeight()) / 100f) / 2, 0, 0, message_object.get(1).getRegionWidth() / 100f, message_object.get(1).getRegionHeight() / 100f, 1, 1, MathUtils.random(-1, 1));
            playScreen.getGame().spriteBatch.draw(message_object.get(2), ((stateTimer * 110) - (message_object.get(2).getRegionWidth() * 3)) / 100, ((800 - (message_object.get(2).getRegionHeight() * 2)) / 100f) / 2, 0, 0, message_object.get(2).getRegionWidth() / 100f, message_object.get(2).getRegionHeight() / 100f, 1, 1, MathUtils.random(-1, 1));
        }
        // Power balloons are drawn first and the two powers last, so later layers cover earlier
        // ones.
        for (int i = 0; i < balloonsPower.size; i++) {
            balloonsPower.get(i).draw(playScreen.getGame().spriteBatch);
        }
        for (int i = 0; i < balloonsHero.size; i++) {
            balloonsHero.get(i).draw(playScreen.getGame().spriteBatch);
        }
        for (int i = 0; i < balloonsGreen.size; i++) {
            balloonsGreen.get(i).draw(playScreen.getGame().spriteBatch);
        }
        for (int i = 0; i < balloonsPink.size; i++) {
            balloonsPink.get(i).draw(playScreen.getGame().spriteBatch);
        }
        powerShock.draw(delta);
        fallFire.draw(delta);

    }

    public void update(float delta) {
        // Input runs first, so balloons that were popped or escaped are removed before the rest
        // are moved.
        handleInput(delta);
        for (int i = 0; i < balloonsHero.size; i++) {
            balloonsHero.get(i).update(delta);
        }
        for (int i = 0; i < balloonsPower.size; i++) {
            balloonsPower.get(i).update(delta);
        }
        for (int i = 0; i < balloonsGreen.size; i++) {
            balloonsGreen.get(i).update(delta);
        }
        for (int i = 0; i < balloonsPink.size; i++) {
            balloonsPink.get(i).update(delta);
        }
        // Strictly greater, so nothing spawns until the full banner time has passed.
        if (stateTimer > message_object.size * 2.1f + 4.5f) {
            // Power balloons don't count toward the on-screen limit of 5.
            if ((balloonsHero.size + balloonsGreen.size + balloonsPink.size < 5) && (balloon_count < total_for_spawn)) {
                // Each type is drawn with chance one in three per frame. Once two types are
                // capped, only one draw in three spawns, so the last balloons arrive more slowly.
                switch (MathUtils.random(1, 3)) {
                    case 1:
                        // The cap per type is 300 / 3 = 100. When the drawn type is capped,
                        // nothing spawns this frame.
                        if (balloon_count_hero < total_for_spawn / 3) {
                            addBalloonHero();
                            break;
                        }
                        break;
                    case 2:
                        if (balloon_count_green >= total_for_spawn / 3) {
                            break;
                        }
                        addBalloonGreen();
                        break;
                    case 3:
                        if (balloon_count_pink >= total_for_spawn / 3) {
                            break;
                        }
                        addBalloonPink();

                        break;
                }
            } else if (balloon_count >= total_for_spawn && (balloonsHero.size + balloonsGreen.size + balloonsPink.size) == 0) {
                setToNextLevel();
            }
        }
        // These checks run every frame, not only when a balloon spawns. Since balloon_count_power
        // only grows and the limits are 1, 2 and 3, at most three power balloons appear in the
        // level. Each check is held back while its own power is active.
        if (!powerShock.getBooleanPower()) {
            if (balloon_count > total_for_spawn * 0.1f && balloon_count_power < 1) {
                addBalloonPower();
                // The new balloon is the last element, so its power is set right after it is
                // added.
                balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Shock);
            }
        }
        if (!fallFire.getBooleanPower()) {
            if (balloon_count > total_for_spawn * 0.4f && balloon_count_power < 2) {
                addBalloonPower();
                balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.FallFire);
            }
        }
        if (!powerShock.getBooleanPower()) {
            if (balloon_count > total_for_spawn * 0.9f && balloon_count_power < 3) {
                addBalloonPower();
                balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Shock);
            }
        }
        fallFire.update(delta);
        powerShock.update(delta);
    }

    /**
     * Hit-tests and then clears each list in turn. Removing at i and stepping i back keeps the
     * next balloon from being skipped. A regular balloon counts as escaped when y * 100 - 100 >
     * 800, that is y above 9 world units; for example y = 9.05 gives 805. One escape ends the
     * level at once, while each popped regular balloon adds 100 points.
     */
    public void handleInput(float delta) {

        for (int i = 0; i < balloonsHero.size; i++) {
            colisor(balloonsHero.get(i));
            if (balloonsHero.get(i).onSplash()) {
                balloonsHero.removeIndex(i);
                i--;
                hud.plusScore(100);
            } else if ((balloonsHero.get(i).getPositionBalloon().y * 100 - 100) > 800) {
                balloonsHero.get(i).habilitySound(false);
                balloonsHero.get(i).destroy();
                balloonsHero.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }
        for (int i = 0; i < balloonsGreen.size; i++) {
            colisor(balloonsGreen.get(i));
            if (balloonsGreen.get(i).onSplash()) {
                balloonsGreen.removeIndex(i);
                i--;
                hud.plusScore(100);
            } else if ((balloonsGreen.get(i).getPositionBalloon().y * 100 - 100) > 800) {
                balloonsGreen.get(i).habilitySound(false);
                balloonsGreen.get(i).destroy();
                balloonsGreen.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }
        for (int i = 0; i < balloonsPink.size; i++) {
            colisor(balloonsPink.get(i));
            if (balloonsPink.get(i).onSplash()) {
                balloonsPink.removeIndex(i);
                i--;
                hud.plusScore(100);
            } else if ((balloonsPink.get(i).getPositionBalloon().y * 100 - 100) > 800) {
                balloonsPink.get(i).habilitySound(false);
                balloonsPink.get(i).destroy();
                balloonsPink.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }
        // Power balloons give no score and may float away without ending the level; popping one
        // turns on the matching power.
        for (int i = 0; i < balloonsPower.size; i++) {
            colisor(balloonsPower.get(i));
            if (balloonsPower.get(i).onSplash()) {
                if (balloonsPower.get(i).getPower() == BalloonPower.Power.Shock)
                    powerShock.setBooleanPower(true);
                if (balloonsPower.get(i).getPower() == BalloonPower.Power.FallFire)
                    fallFire.setBooleanPower(true);
                balloonsPower.removeIndex(i);
                i--;
            } else if (balloonsPower.get(i).getPositionBalloon().y * 100 - 100 > 800) {
                balloonsPower.get(i).habilitySound(false);
                balloonsPower.get(i).destroy();
                balloonsPower.removeIndex(i);
                i--;
            }
        }
    }

    /**
     * Releases the balloons still held in the lists, both powers and the banner texture.
     */
    public void dispose() {
        for (int i = 0; i < balloonsHero.size; i++) {
            balloonsHero.get(i).dispose();
        }
        for (int i = 0; i < balloonsGreen.size; i++) {
            balloonsGreen.get(i).dispose();
        }
        for (int i = 0; i < balloonsPink.size; i++) {
            balloonsPink.get(i).dispose();
        }
        for (int i = 0; i < balloonsPower.size; i++) {
            balloonsPower.get(i).dispose();
        }
        powerShock.dispose();
        message_texture.dispose();
        fallFire.dispose();
    }

    /**
     * Converts the touch point from screen pixels to world units with the camera, then destroys
     * the balloon if the point lies within its hit radius. Without the shock power only the frame
     * of a new touch counts; with it any held touch does, so dragging pops balloons. The radius is
     * powerShock.scale() * (radius + radiusBonus) / 100; with scale 1, radius 50 and bonus 10 it
     * is 0.6. The method runs once per balloon per frame and reads input afresh each time.
     */
    private void colisor(BalloonHero balloon) {

        mouseWorld.x = (Gdx.input.getX());
        mouseWorld.y = (Gdx.input.getY());
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float balloonY = balloon.getPositionBalloon().y;
        float balloonX = balloon.getPositionBalloon().x;

        if (!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched()) {
                if (balloonsHero.size > 0) {
                    if ((distCalc(x0, y0, balloonX, balloonY)) <= (         //x0 e y0 coordenadas do mouse.
                            (powerShock.scale() * (balloon.getRadius() + radiusBonus)) / 100)) {

                        balloon.destroy();
                    }
                }
            }
        } else {
            if (Gdx.input.isTouched()) {
                if (balloonsHero.size > 0) {
                    if ((distCalc(x0, y0, balloonX, balloonY)) <= (         //x0 e y0 coordenadas do mouse.
                            (powerShock.scale() * (balloon.getRadius() + radiusBonus)) / 100)) {

                        balloon.destroy();
                    }
                }
            }
        }
    }

    /**
     * Same touch and radius test as the hero overload, applied to a power balloon.
     */
    private void colisor(BalloonPower balloon) {

        mouseWorld.x = (Gdx.input.getX());
        mouseWorld.y = (Gdx.input.getY());
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;
        float balloonY = balloon.getPositionBalloon().y;
        float balloonX = balloon.getPositionBalloon().x;

        if (!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched()) {
                if (balloonsPower.size > 0) {
                    if ((distCalc(x0, y0, balloonX, balloonY)) <= (         //x0 e y0 coordenadas do mouse.
                            (powerShock.scale() * (balloon.getRadius() + radiusBonus)) / 100)) {

                        balloon.destroy();
                    }
                }
            }
        } else {
            if (Gdx.input.isTouched()) {
                if (balloonsPower.size > 0) {
                    if ((distCalc(x0, y0, balloonX, balloonY)) <= (         //x0 e y0 coordenadas do mouse.
                            (powerShock.scale() * (balloon.getRadius() + radiusBonus)) / 100)) {

                        balloon.destroy();
                    }
                }
            }
        }
    }

    /**
     * Same touch and radius test as the hero overload, applied to a green balloon.
     */
    private void colisor(BalloonGreen balloon) {

        mouseWorld.x = (Gdx.input.getX());
        mouseWorld.y = (Gdx.input.getY());
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float balloonY = balloon.getPositionBalloon().y;
        float balloonX = balloon.getPositionBalloon().x;

        if (!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched()) {
                if (balloonsGreen.size > 0) {
                    if ((distCalc(x0, y0, balloonX, balloonY)) <= (         //x0 e y0 coordenadas do mouse.
                            (powerShock.scale() * (balloon.getRadius() + radiusBonus)) / 100)) {

                        balloon.destroy();
                    }
                }
            }
        } else {
            if (Gdx.input.isTouched()) {
                if (balloonsGreen.size > 0) {
                    if ((distCalc(x0, y0, balloonX, balloonY)) <= (         //x0 e y0 coordenadas do mouse.
                            (powerShock.scale() * (balloon.getRadius() + radiusBonus)) / 100)) {

                        balloon.destroy();
                    }
                }
            }
        }
    }

    /**
     * Same touch and radius test as the hero overload, applied to a pink balloon.
     */
    private void colisor(BalloonPink balloon) {

        mouseWorld.x = (Gdx.input.getX());
        mouseWorld.y = (Gdx.input.getY());
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float balloonY = balloon.getPositionBalloon().y;
        float balloonX = balloon.getPositionBalloon().x;

        if (!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched()) {
                if (balloonsPink.size > 0) {
                    if ((distCalc(x0, y0, balloonX, balloonY)) <= (         //x0 e y0 coordenadas do mouse.
                            (powerShock.scale() * (balloon.getRadius() + radiusBonus)) / 100)) {

                        balloon.destroy();
                    }
                }
            }
        } else {
            if (Gdx.input.isTouched()) {
                if (balloonsPink.size > 0) {
                    if ((distCalc(x0, y0, balloonX, balloonY)) <= (         //x0 e y0 coordenadas do mouse.
                            (powerShock.scale() * (balloon.getRadius() + radiusBonus)) / 100)) {

                        balloon.destroy();
                    }
                }
            }
        }
    }

    /**
     * Speed is drawn from 2.75 to 3.35 and raised by 20%, so it lies between 3.3 and 4.02; for
     * example 3.0 becomes 3.6. The first argument is an int from 40 to 440. Both the level total
     * and the hero count go up.
     */
    private void addBalloonHero() {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + (velocity * 0.2f);
        balloonsHero.add(new BalloonHero(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.8f, 0.8f), velocity, 100, 0));
        balloon_count += 1;
        balloon_count_hero += 1;
    }

    /**
     * Same speed rule as addBalloonHero; counts toward the total and the green cap.
     */
    private void addBalloonGreen() {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + (velocity * 0.2f);
        balloonsGreen.add(new BalloonGreen(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.8f, 0.8f), velocity, 100, 0));
        balloon_count += 1;
        balloon_count_green += 1;
    }

    /**
     * Same speed rule as addBalloonHero; counts toward the total and the pink cap.
     */
    private void addBalloonPink() {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + (velocity * 0.2f);
        balloonsPink.add(new BalloonPink(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.8f, 0.8f), velocity, 100, 0));
        balloon_count += 1;
        balloon_count_pink += 1;
    }

    /**
     * Leaves balloon_count alone, so power balloons neither bring spawning to its end nor move the
     * power thresholds.
     */
    private void addBalloonPower() {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + (velocity * 0.2f);
        balloonsPower.add(new BalloonPower(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.8f, 0.8f), velocity, 100, 0));
        balloon_count_power += 1;
    }

    /**
     * Plain Euclidean distance, in world units when given the unprojected touch point and balloon
     * positions.
     */
    private double distCalc(float x1, float y1, float x2, float y2) {
        return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    private void setToNextLevel() {
        // Another balloon in this pass may have ended the level already.
        if(playScreen.getGame().getScreen() != playScreen)
            return;
        // setPercent gets total_for_spawn * 100, here 30000; the unlock test below then reads back
        // getPercent and needs at least 70.
        hud.setPercent(total_for_spawn * 100);
        // Both power flags are cleared before the screen changes.
        powerShock.setBooleanPower(false);
        fallFire.setBooleanPower(false);
        if (hud.getPercent() >= 70) {
            // Only raises the stored level, so finishing this level never lowers progress; for
            // example a stored 35 stays 35.
            if (hud.getLevel() < this_level + 1) {
                hud.setLevel(this_level + 1);
            }

        }
        playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(), this_level));
    }
}
