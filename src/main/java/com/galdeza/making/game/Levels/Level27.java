/*
 * Runs level 27 of a balloon-popping game. draw slides in a three-part message for about 10.8
 * seconds, and update then keeps up to five hero, blue and yellow balloons in the air until 300
 * have spawned, 100 of each colour. Each update first calls handleInput, which tests the pointer
 * against every balloon through the colisor overloads. It removes popped balloons for 100 points
 * each and ends the level as soon as a coloured balloon leaves the top of the screen. Power
 * balloons appear after 30%, 60% and 90% of the spawns and, when popped, switch on the shock or
 * turtle power for later hit tests and drawing.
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

public class Level27 {
    private PlayScreen playScreen;
    private Hud hud;

    /**
     * Fixed at 27; passed to IntersecScreen, and this_level + 1 is the level unlocked on a good
     * result.
     */
    private final int this_level;
    /**
     * Counts only hero, blue and yellow spawns; power balloons do not add to it. Because each
     * colour is capped at 100, it reaches total_for_spawn only after all three quotas are spent.
     */
    private int balloon_count;
    private int balloon_count_hero;
    private int balloon_count_yellow;
    private int balloon_count_blue;
    /**
     * Only ever grows, and every power check needs it below 3, so at most three power balloons
     * spawn per level.
     */
    private int balloon_count_power;

    /**
     * k is added to every balloon radius in the hit tests; stateTimer is the seconds since the
     * level started, advanced in draw and read by update to end the intro.
     */
    private float k, stateTimer;
    private int total_for_spawn;

    /**
     * Reused by every colisor call; z stays 0 so unproject maps the touch onto the balloon plane.
     */
    private Vector3 mouseWorld;

    /**
     * Scratch values overwritten by each spawn or hit test; they carry nothing between calls.
     */
    private float velocity, x0, y0;

    /**
     * The add methods raise the drawn speed by 20%, so spawn speeds end up between 3.0 and 3.6.
     */
    private final float minVelocity = 2.5f, maxVelocity = 3.0f;

    private Texture message_texture;
    /**
     * Three regions of burst_message.png, each half the texture wide and a fifth of it high, cut
     * at fixed pixel offsets that must match the image layout.
     */
    private Array<TextureRegion> message_object;

    /**
     * Green, red, pink and gray stay empty in this level, but powerTurtle.draw still takes all
     * eight lists.
     */
    private Array<BalloonGreen> balloonsGreen;
    private Array<BalloonYellow> balloonsYellow;
    private Array<BalloonRed> balloonsRed;
    private Array<BalloonBlue> balloonsBlue;
    private Array<BalloonPink> balloonsPink;
    private Array<BalloonPower> balloonsPower;
    private Array<BalloonGray> balloonsGray;
    private Array<BalloonHero> balloonsHero;

    private PowerTurtle powerTurtle;
    private PowerShock powerShock;

    public Level27 (PlayScreen playScreen) {
        this.playScreen = playScreen;
        this.hud = playScreen.getGame().hud;
        this.this_level = 27;
        this.balloon_count = 0;
        this.balloon_count_hero = 0;
        this.k = playScreen.getK();
        this.stateTimer = 0;

        this.total_for_spawn = 300;

        this.message_texture = new Texture(Gdx.files.internal("burst_message.png"));
        this.message_object = new Array<>();

        // The list order sets the draw order: index 0 is the top piece, 1 the middle one and 2 the
        // lowest.
        message_object.add(new TextureRegion(message_texture,238, 192, message_texture.getWidth() / 2, message_texture.getHeight() / 5));
        message_object.add(new TextureRegion(message_texture,0, 96, message_texture.getWidth() / 2, message_texture.getHeight() / 5));
        message_object.add(new TextureRegion(message_texture,0, 384, message_texture.getWidth() / 2, message_texture.getHeight() / 5));

        balloonsGreen = new Array<>();
        balloonsYellow = new Array<>();
        balloonsRed = new Array<>();
        balloonsBlue = new Array<>();
        balloonsPink = new Array<>();
        balloonsPower = new Array<>();
        balloonsGray = new Array<>();
        balloonsHero = new Array<>();

        powerTurtle = new PowerTurtle(playScreen);
        powerShock = new PowerShock(1, playScreen);

        mouseWorld = new Vector3(); mouseWorld.z = 0;
    }

    /**
     * Advances stateTimer, so both the intro and the start of spawning in update follow the frame
     * deltas passed here.
     */
    public void draw(float delta) {
        stateTimer += delta;

        // The intro lasts 3 * 2.1 + 4.5 = 10.8 s. Each piece moves right at 110 pixels per second,
        // divided by 100 into world units. MathUtils.random(-1, 1) is the int overload, so each
        // frame the rotation jitters between -1, 0 and 1 degrees.
        if (stateTimer < (message_object.size * 2.1f + 4.5f)) {
            playScreen.getGame().spriteBatch.draw(message_object.get(0),
                    (stateTimer * 110 - message_object.get(0).getRegionWidth()) / 100,
                    400 / 100f, 0, 0, message_object.get(0).getRegionWidth() / 100f, message_object.get(0).getRegionHeight() / 100f,
                    1, 1, MathUtils.random(-1, 1));

            // Starts two region widths to the left so it trails the first piece; its bottom sits
            // at (800 - h) / 2 pixels, centring it in an 800-pixel height.
            playScreen.getGame().spriteBatch.draw(message_object.get(1),
                    (stateTimer * 110 - message_object.get(1).getRegionWidth() * 2) / 100,
                    ((800 - message_object.get(1).getRegionHeight()) / 100f) / 2, 0, 0,
                    message_object.get(1).getRegionWidth() / 100f, message_object.get(1).getRegionHeight() / 100f,
                    1, 1, MathUtils.random(-1, 1));

            // Starts three widths back and sits at 400 - h pixels, so its top edge meets the first
            // piece's bottom at 400 pixels.
            playScreen.getGame().spriteBatch.draw(message_object.get(2),
                    (stateTimer * 110 - message_object.get(2).getRegionWidth() * 3) / 100,
                    ((800 - message_object.get(2).getRegionHeight() * 2) / 100f) / 2, 0, 0,
                    message_object.get(2).getRegionWidth() / 100f, message_object.get(2).getRegionHeight() / 100f,
                    1, 1, MathUtils.random(-1, 1));
        }

        // Power balloons are drawn first, so coloured balloons and the power effects cover them.
        for (int i = 0; i < balloonsPower.size; i++) {
            balloonsPower.get(i).draw(playScreen.getGame().spriteBatch);
        }

        for (int i = 0; i < balloonsHero.size; i++) {
            balloonsHero.get(i).draw(playScreen.getGame().spriteBatch);
        }

        for (int i = 0; i < balloonsBlue.size; i++) {
            balloonsBlue.get(i).draw(playScreen.getGame().spriteBatch);
        }

        for (int i = 0; i < balloonsYellow.size; i++) {
            balloonsYellow.get(i).draw(playScreen.getGame().spriteBatch);
        }

        //POWERS
        powerTurtle.draw(delta, balloonsYellow, balloonsPink, balloonsGreen, balloonsRed, balloonsBlue, balloonsPower, balloonsHero, balloonsGray);
        powerShock.draw(delta);
    }

    public void update(float delta) {
        // Input runs before the balloon updates, so popped or escaped balloons are removed before
        // they move this frame.
        handleInput(delta);

        for (int i = 0; i < balloonsHero.size; i++) {
            balloonsHero.get(i).update(delta);
        }

        for (int i = 0; i < balloonsPower.size; i++) {
            balloonsPower.get(i).update(delta);
        }

        for (int i = 0; i < balloonsBlue.size; i++) {
            balloonsBlue.get(i).update(delta);
        }

        for (int i = 0; i < balloonsYellow.size; i++) {
            balloonsYellow.get(i).update(delta);
        }

        // No spawning until the 10.8-second intro has ended.
        if (stateTimer > (message_object.size * 2.1f + 4.5f)) {
            // At most one balloon spawns per update, so the field refills one per frame while
            // fewer than five coloured balloons are alive.
            if ((balloonsHero.size + balloonsBlue.size + balloonsYellow.size) < 5) {

                if (balloon_count < total_for_spawn) {
                    // a colour whose quota is used up spawns nothing this update
                    switch (MathUtils.random(1, 3)) {
                        case 1:
                            // Each colour's quota is 300 / 3 = 100 by integer division.
                            if (balloon_count_hero < total_for_spawn / 3) {
                                addBalloonHero();
                            }
                            break;

                        case 2:
                            if (balloon_count_blue < total_for_spawn / 3) {
                                addBalloonBlue();
                            }
                            break;

                        case 3:
                            if (balloon_count_yellow < total_for_spawn / 3) {
                                addBalloonYellow();
                            }
                            break;

                        default:
                            break;
                    }
                } else if ((balloon_count >= total_for_spawn) && (balloonsHero.size + balloonsYellow.size + balloonsBlue.size == 0)) {
                    setToNextLevel();
                }
            }
        }

        // The thresholds are 90, 180 and 270 spawns, so the strict > fires on the 91st, 181st and
        // 271st. The new balloon is the last entry in balloonsPower, which is why setPower is
        // applied to size - 1.
        if (!powerShock.getBooleanPower() && (balloon_count > total_for_spawn * 0.3f) && (balloon_count_power < 1)) {
            addBalloonPower();
            balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Shock);
        }

        // Needs the turtle power to be off and exactly one power balloon already spawned.
        if (!powerTurtle.getBooleanPower() && (balloon_count > total_for_spawn * 0.6f) && (balloon_count_power < 2)) {
            addBalloonPower();
            balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Turtle);
        }

        // The second shock balloon checks the shock power again, so it waits while an earlier
        // shock is still active.
        if (!powerShock.getBooleanPower() && (balloon_count > total_for_spawn * 0.9f) && (balloon_count_power < 3)) {
            addBalloonPower();
            balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Shock);
        }

        powerTurtle.update(delta);
        powerShock.update(delta);
    }

    /**
     * For each list, the balloon is hit-tested first and then checked for removal. The i-- after
     * removeIndex keeps the loop on the element that shifted into slot i.
     */
    public void handleInput(float delta) {
        for (int i = 0; i < balloonsHero.size; i++) {
            colisor(balloonsHero.get(i));
            if (balloonsHero.get(i).onSplash()) {
                balloonsHero.removeIndex(i);
                i--;

                hud.plusScore(100);
            } else {
                // Positions are in world units, so y * 100 is pixels; a balloon counts as escaped
                // once it is 100 pixels past the 800-pixel top. For example, y = 9.1 gives 910 -
                // 100 = 810 > 800.
                if (balloonsHero.get(i).getPositionBalloon().y * 100 - 100 > 800) {

                    balloonsHero.get(i).habilitySound(false);
                    balloonsHero.get(i).destroy();
                    balloonsHero.removeIndex(i);
                    i--;

                    // One escaped coloured balloon ends the level. The loop keeps running, but the
                    // screen check in setToNextLevel makes any later call in this pass return.
                    setToNextLevel();
                }
            }
        }

        for (int i = 0; i < balloonsBlue.size; i++) {
            colisor(balloonsBlue.get(i));
            if (balloonsBlue.get(i).onSplash()) {
                balloonsBlue.removeIndex(i);
                i--;

                hud.plusScore(100);
            } else {
                if (balloonsBlue.get(i).getPositionBalloon().y * 100 - 100 > 800) {

                    balloonsBlue.get(i).habilitySound(false);
                    balloonsBlue.get(i).destroy();
                    balloonsBlue.removeIndex(i);
                    i--;

                    setToNextLevel();
                }
            }
        }

        for (int i = 0; i < balloonsYellow.size; i++) {
            colisor(balloonsYellow.get(i));
            if (balloonsYellow.get(i).onSplash()) {
                balloonsYellow.removeIndex(i);
                i--;

                hud.plusScore(100);
            } else {
                if (balloonsYellow.get(i).getPositionBalloon().y * 100 - 100 > 800) {

                    balloonsYellow.get(i).habilitySound(false);
                    balloonsYellow.get(i).destroy();
                    balloonsYellow.removeIndex(i);
                    i--;

                    setToNextLevel();
                }
            }
        }

        // Popping a power balloon turns on its power; unlike coloured balloons, an escaped power
        // balloon does not end the level.
        for (int i = 0; i < balloonsPower.size; i++) {
            colisor(balloonsPower.get(i));
            if (balloonsPower.get(i).onSplash()) {

                if (balloonsPower.get(i).getPower() == BalloonPower.Power.Turtle) powerTurtle.setBooleanPower(true);
                if (balloonsPower.get(i).getPower() == BalloonPower.Power.Shock) powerShock.setBooleanPower(true);

                balloonsPower.removeIndex(i);
                i--;
            } else {
                if (balloonsPower.get(i).getPositionBalloon().y * 100 - 100 > 800) {

                    balloonsPower.get(i).habilitySound(false);
                    balloonsPower.get(i).destroy();
                    balloonsPower.removeIndex(i);
                    i--;
                }
            }
        }
    }

    /**
     * Releases the balloons still in the lists, both powers and the message texture created in the
     * constructor.
     */
    public void dispose() {
        for (int i = 0; i < balloonsHero.size; i++) {
            balloonsHero.get(i).dispose();
        }

        for (int i = 0; i < balloonsBlue.size; i++) {
            balloonsBlue.get(i).dispose();
        }

        for (int i = 0; i < balloonsYellow.size; i++) {
            balloonsYellow.get(i).dispose();
        }

        for (int i = 0; i < balloonsPower.size; i++) {
            balloonsPower.get(i).dispose();
        }

        powerTurtle.dispose();
        message_texture.dispose();
        powerShock.dispose();
    }

    /**
     * unproject turns the screen pixel position into camera world coordinates. Without shock, only
     * a fresh tap (justTouched) hits; with shock, a held touch pops every balloon it passes over.
     * The hit radius is scaled by powerShock.scale(). For example, with radius 50, k 10 and scale
     * 1, a touch within 0.6 world units hits. Every balloon is tested against the same touch, so
     * one tap can pop overlapping balloons.
     */
    private void colisor(BalloonHero balloonHero) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;
        float y0b = balloonHero.getPositionBalloon().y;
        float x0b = balloonHero.getPositionBalloon().x;

        if (!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched()) {
                if (balloonsHero.size > 0 && (distCalc(x0, y0, x0b, y0b) <= (powerShock.scale() * (balloonHero.getRadius() + k)) / 100)) {
                    balloonHero.destroy();
                }
            }
        } else {
            if (Gdx.input.isTouched()) {
                if (balloonsHero.size > 0 && (distCalc(x0, y0, x0b, y0b) <= (powerShock.scale() * (balloonHero.getRadius() + k)) / 100)) {
                    balloonHero.destroy();
                }
            }
        }
    }

    /**
     * The same test as the BalloonHero overload, applied to a power balloon.
     */
    private void colisor(BalloonPower balloonPower) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;
        float y0b = balloonPower.getPositionBalloon().y;
        float x0b = balloonPower.getPositionBalloon().x;

        if (!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched()) {
                if (balloonsPower.size > 0 && (distCalc(x0, y0, x0b, y0b) <= (powerShock.scale() * (balloonPower.getRadius() + k)) / 100)) {
                    balloonPower.destroy();
                }
            }
        } else {
            if (Gdx.input.isTouched()) {
                if (balloonsPower.size > 0 && (distCalc(x0, y0, x0b, y0b) <= (powerShock.scale() * (balloonPower.getRadius() + k)) / 100)) {
                    balloonPower.destroy();
                }
            }
        }
    }

    /**
     * The same test as the BalloonHero overload, applied to a blue balloon.
     */
    private void colisor(BalloonBlue balloonBlue) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;
        float y0b = balloonBlue.getPositionBalloon().y;
        float x0b = balloonBlue.getPositionBalloon().x;

        if (!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched()) {
                if (balloonsBlue.size > 0 && (distCalc(x0, y0, x0b, y0b) <= (powerShock.scale() * (balloonBlue.getRadius() + k)) / 100)) {
                    balloonBlue.destroy();
                }
            }
        } else {
            if (Gdx.input.isTouched()) {
                if (balloonsBlue.size > 0 && (distCalc(x0, y0, x0b, y0b) <= (powerShock.scale() * (balloonBlue.getRadius() + k)) / 100)) {
                    balloonBlue.destroy();
                }
            }
        }
    }

    /**
     * The same test as the BalloonHero overload, applied to a yellow balloon.
     */
    private void colisor(BalloonYellow balloonYellow) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;
        float y0b = balloonYellow.getPositionBalloon().y;
        float x0b = balloonYellow.getPositionBalloon().x;

        if (!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched()) {
                if (balloonsYellow.size > 0 && (distCalc(x0, y0, x0b, y0b) <= (powerShock.scale() * (balloonYellow.getRadius() + k)) / 100)) {
                    balloonYellow.destroy();
                }
            }
        } else {
            if (Gdx.input.isTouched()) {
                if (balloonsYellow.size > 0 && (distCalc(x0, y0, x0b, y0b) <= (powerShock.scale() * (balloonYellow.getRadius() + k)) / 100)) {
                    balloonYellow.destroy();
                }
            }
        }
    }

    /**
     * The speed is drawn from 2.5 to 3.0 and raised by 20%; for example, 2.75 becomes 3.3. Both
     * the total count and this colour's count grow by one.
     */
    private void addBalloonHero() {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity += 0.2f * velocity;

        balloonsHero.add(new BalloonHero(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.6f, 0.6f), velocity, 100, 0));
        balloon_count++;
        balloon_count_hero++;
    }

    /**
     * Works like addBalloonHero but adds to balloonsBlue and balloon_count_blue.
     */
    private void addBalloonBlue() {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity += 0.2f * velocity;

        balloonsBlue.add(new BalloonBlue(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.6f, 0.6f), velocity, 100, 0));
        balloon_count++;
        balloon_count_blue++;
    }

    /**
     * Works like addBalloonHero but adds to balloonsYellow and balloon_count_yellow.
     */
    private void addBalloonYellow() {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity += 0.2f * velocity;

        balloonsYellow.add(new BalloonYellow(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.6f, 0.6f), velocity, 100, 0));
        balloon_count++;
        balloon_count_yellow++;
    }

    /**
     * The third argument's range is half that of the coloured balloons. balloon_count is left
     * alone, so power balloons neither use up a colour quota nor delay the end of the level.
     */
    private void addBalloonPower() {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity += 0.2f * velocity;

        balloonsPower.add(new BalloonPower(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.3f, 0.3f), velocity, 100, 0));
        balloon_count_power++;
    }

    /**
     * Plain Euclidean distance in world units; colisor compares it with the scaled radius.
     */
    private double distCalc(float x1, float y1, float x2, float y2) {
        return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    /**
     * Both the pass-through of a balloon top and the last pop call this, possibly several times in
     * one handleInput pass.
     */
    private void setToNextLevel() {
        // Another balloon in this pass may have ended the level already.
        if(playScreen.getGame().getScreen() != playScreen)
            return;
        // Passes total_for_spawn * 100 = 30000 to the Hud; the result is read back through
        // getPercent below.
        hud.setPercent(total_for_spawn * 100);

        // Turns off both powers on these instances before the screen changes.
        powerShock.setBooleanPower(false);
        powerTurtle.setBooleanPower(false);

        if (hud.getPercent() >= 70) {
            // Only raises the stored level, never lowers it, so replaying level 27 keeps any later
            // progress.
            if (hud.getLevel() < (this_level + 1)) {
                hud.setLevel(this_level + 1);
            }
        }

        // The IntersecScreen is given this level's number.
        playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(), this_level));
    }
}
