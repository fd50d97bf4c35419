/*
 * Runs one level of a balloon-popping game, driven by its PlayScreen through update, draw and
 * dispose. draw advances the shared stateTimer and slides in an intro message. update waits until
 * that timer passes the intro length, then spawns at most one colored balloon per call up to a
 * fixed quota, plus up to two power balloons at set progress points. handleInput runs first inside
 * update: it tests the pointer against each balloon through the colisor overloads, removes popped
 * or escaped balloons and adds to the score. The level ends through setToNextLevel, either when
 * the quota is spawned and cleared or as soon as a colored balloon rises off the top, and control
 * then passes to an IntersecScreen.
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
import com.galdeza.making.game.Balloons.BalloonRed;
import com.galdeza.making.game.Balloons.BalloonYellow;
import com.galdeza.making.game.Powers.PowerShock;
import com.galdeza.making.game.Powers.Rain;
import com.galdeza.making.game.Screens.IntersecScreen;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Stage.Hud;

public class Level11 {

    /**
     * Shared scratch value that each add method overwrites before building a balloon, so it only
     * holds the most recently spawned balloon's speed.
     */
    private float velocity;
    /**
     * World-space pointer position, recomputed by every colisor call from the current input.
     */
    private float touchX, touchY;

    /**
     * Bounds for the random base speed; each add method then raises it by 20%, so balloons
     * actually get 2.4 to 2.82.
     */
    private final float minVelocity = 2f;
    private final float maxVelocity = 2.35f;

    private PlayScreen playScreen;
    private Hud hud;
    /**
     * Passed to IntersecScreen, and used to unlock this_level + 1 in setToNextLevel.
     */
    private final int this_level;
    /**
     * balloon_count counts colored balloons ever spawned, not those on screen, and drives both the
     * quota and the power-balloon thresholds; the per-color counters cap each color at a third of
     * the quota.
     */
    private int balloon_count, balloon_count_red, balloon_count_green;

    /**
     * Variáveis para montar a mensagem inicial
     * */
    //** k é uma variável que corrige a curvatura da área clicável do balão
    private float k;
    /**
     * Seconds since the level started; only draw advances it, so the spawn gate in update depends
     * on draw being called every frame.
     */
    private float stateTimer;
    /**
     * Quota of colored balloons: 300, split into 100 per color by the integer division in update.
     */
    private int total_for_spawn;
    private Texture message_texture;
    /**
     * Intro message pieces cut from message_texture in the constructor and drawn in list order.
     */
    private Array<TextureRegion> message_object;
    /**
     *  FIM HUD INICIAL
     * */

    private PowerShock powerShock;
    private Rain powerRain;
    /**
     * Counts power balloons spawned; update uses it as a gate, so the Shock balloon can appear at
     * most once and the Rain balloon only while fewer than two have spawned.
     */
    private int balloon_count_power;
    private int balloon_count_yellow;

    /**
     * Balloons currently alive, per kind; handleInput removes entries when they pop or leave the
     * top.
     */
    private Array<BalloonGreen> balloonsGreen;
    private Array<BalloonYellow> balloonsYellow;
    private Array<BalloonRed> balloonsRed;
    private Array<BalloonPower> balloonsPower;
    /**
     * Reused by every colisor call to turn the pointer from screen into world coordinates without
     * allocating.
     */
    private Vector3 mouseWorld;

    public Level11(PlayScreen playScreen) {
        this.playScreen = playScreen;
        this.hud = playScreen.getGame().hud;

        this_level = 11;
        balloon_count = 0;
        balloon_count_red = 0;
        balloon_count_green = 0;

        this.k = playScreen.getK();

        stateTimer = 0;
        total_for_spawn = 300;

        k = playScreen.getK();

        //Cria o hud com o texto inicial
        message_texture = new Texture(Gdx.files.internal("burst_message.png"));
        message_object = new Array<TextureRegion>();

        // Each region is half the texture wide and a fifth tall, taken at vertical offsets 192,
        // 384 and 288; array order, not offset order, decides which piece leads the slide-in.
        message_object.add(new TextureRegion(message_texture, 0, 192, message_texture.getWidth() / 2, message_texture.getHeight() / 5));
        message_object.add(new TextureRegion(message_texture, 0, 384, message_texture.getWidth() / 2, message_texture.getHeight() / 5));
        message_object.add(new TextureRegion(message_texture, 0, 288, message_texture.getWidth() / 2, message_texture.getHeight() / 5));

        // PowerShock's scale() also sizes the touch reach in every colisor overload.
        powerShock = new PowerShock(1, playScreen);
        powerRain = new Rain(playScreen);

        balloonsGreen = new Array<>();
        balloonsYellow = new Array<>();
        balloonsRed = new Array<>();
        balloonsPower = new Array<>();
        mouseWorld = new Vector3();

        mouseWorld.z = 0;
    }

    /**
     * Draws red, power, green and then yellow balloons, so later lists appear on top, followed by
     * the intro message and the two power effects.
     */
    public void draw(float delta) {
        stateTimer += delta;

        for (int i = 0; i < balloonsRed.size; i++) {
            balloonsRed.get(i).draw(playScreen.getGame().spriteBatch);
        }

        for (int i = 0; i < balloonsPower.size; i++) {
            balloonsPower.get(i).draw(playScreen.getGame().spriteBatch);
        }

        for (int i = 0; i < balloonsGreen.size; i++) {
            balloonsGreen.get(i).draw(playScreen.getGame().spriteBatch);
        }

        for (int i = 0; i < balloonsYellow.size; i++) {
            balloonsYellow.get(i).draw(playScreen.getGame().spriteBatch);
        }

        // With three message pieces the intro lasts 2.1 * 3 + 4.5 = 10.8 seconds; update uses the
        // same bound, so spawning starts as the message stops.
        if (stateTimer < (2.1f * (message_object.size)) + 4.5f) {
            for (int i = 0; i < message_object.size; i++) {
                // Sizes and positions are divided by 100 to convert pixels into world units. Piece
                // i starts (i+1) widths left of x = 0 and moves right at 1.1 units per second, so
                // the pieces trail one another. Its y is (800 - h*i)/200, so the first sits at 4.0
                // and each later one h/200 lower. The integer random rotation of -1, 0 or 1 degree
                // makes it jitter.
                playScreen.getGame().spriteBatch.draw(message_object.get(i),
                        ((stateTimer * 110) - (message_object.get(i).getRegionWidth() * (i + 1))) / 100,
                        ((800 - message_object.get(i).getRegionHeight() * i) / 100f) / 2f,
                        0, 0,
                        (message_object.get(i).getRegionWidth()) / 100f,
                        (message_object.get(i).getRegionHeight()) / 100f,
                        1, 1,
                        MathUtils.random(-1, 1));
            }
        }
        powerRain.draw(delta);
        powerShock.draw(delta);
    }

    /**
     * Input runs before spawning, so balloons popped or escaped this frame are already gone when
     * the on-screen count is checked.
     */
    public void update(float delta){
        handleInput(delta);

        if (stateTimer > (2.1f * (message_object.size)) + 4.5f) {

            // Spawns only while fewer than five colored balloons are alive and the quota is
            // unfinished. The else branch ends the level once all 300 have spawned and none remain
            // alive.
            if(balloonsGreen.size + balloonsYellow.size + balloonsRed.size < 5 && balloon_count < total_for_spawn) {
                // Picks one random color per call; if that color has already reached 100, nothing
                // spawns this frame and a later call tries again.
                switch (MathUtils.random(1, 3)) {
                    case 1:
                        if(balloon_count_green < total_for_spawn / 3)
                            addBalloonGreen();
                        else break;
                        break;
                    case 2:
                        if(balloon_count_red < total_for_spawn / 3)
                            addBalloonRed();
                        else break;
                        break;
                    case 3:
                        if(balloon_count_yellow < total_for_spawn / 3)
                            addBalloonYellow();
                        else break;
                        break;
                    default:
                        break;
                }
            } else if (balloon_count >= total_for_spawn && balloonsGreen.size + balloonsRed.size + balloonsYellow.size == 0)
                setToNextLevel();

            // Thresholds count spawned colored balloons: Shock can appear once more than 90 have
            // spawned, Rain once more than 210. After Shock spawns, balloon_count_power is 1, so
            // only the Rain check can still pass; after Rain it is 2, and neither can.
            if(!powerShock.getBooleanPower() && balloon_count > total_for_spawn * 0.3f && balloon_count_power < 1){
                addBalloonPower();
                // addBalloonPower appends to the list, so the last element is the balloon just
                // created.
                balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Shock);
            }
            if(!powerRain.getBooleanPower() && balloon_count > total_for_spawn * 0.7f && balloon_count_power < 2) {
                addBalloonPower();
                balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Rain);
            }
        }

        // Balloons spawned above get their first update in this same call.
        for( int i = 0; i < balloonsYellow.size; i++ ){
            balloonsYellow.get(i).update(delta);
        }
        for( int i = 0; i < balloonsRed.size; i++ ){
            balloonsRed.get(i).update(delta);
        }
        for(int i = 0; i < balloonsPower.size; i++){
            balloonsPower.get(i).update(delta);
        }
        for( int i = 0; i < balloonsGreen.size; i++ ){
            balloonsGreen.get(i).update(delta);
        }
        powerRain.update(delta);
        powerShock.update(delta);
    }

    /**
     * A balloon reporting onSplash is removed and scores 100; power balloons instead switch on
     * their power. A balloon whose y passes 9 world units is removed, and for colored balloons
     * this also ends the level at once.
     */
    public void handleInput(float delta){
        for(int i = 0; i < balloonsRed.size; i++){
            colisor(balloonsRed.get(i));

            if(balloonsRed.get(i).onSplash()){
                // Stepping i back after removeIndex stops the next element, which has shifted into
                // slot i, from being skipped.
                balloonsRed.removeIndex(i);
                i--;
                hud.plusScore(100);
            }
            else if (balloonsRed.get(i).getPositionBalloon().y * 100 - 100 > 800){
                // Reached when y * 100 - 100 > 800, that is, y above 9 world units (y = 9.05 gives
                // 805); habilitySound(false) is called before destroy on the escaped balloon.
                balloonsRed.get(i).habilitySound(false);
                balloonsRed.get(i).destroy();
                balloonsRed.removeIndex(i);
                i--;
                // An escaped colored balloon ends the level immediately. Later iterations in this
                // pass may call setToNextLevel again, and its screen check makes those calls
                // return early.
                setToNextLevel();
            }
        }

        for(int i = 0; i < balloonsGreen.size; i++){
            colisor(balloonsGreen.get(i));

            if(balloonsGreen.get(i).onSplash()){
                balloonsGreen.removeIndex(i);
                i--;
                hud.plusScore(100);
            }
            else if (balloonsGreen.get(i).getPositionBalloon().y * 100 - 100 > 800){
                balloonsGreen.get(i).habilitySound(false);
                balloonsGreen.get(i).destroy();
                balloonsGreen.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }

        for(int i = 0; i < balloonsYellow.size; i++){
            colisor(balloonsYellow.get(i));

            if(balloonsYellow.get(i).onSplash()) {
                balloonsYellow.removeIndex(i);
                i--;
                hud.plusScore(100);
            }
            else if (balloonsYellow.get(i).getPositionBalloon().y * 100 - 100 > 800){
                balloonsYellow.get(i).habilitySound(false);
                balloonsYellow.get(i).destroy();
                balloonsYellow.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }
        // Power balloons never score, and an escaping one does not end the level.
        for(int i = 0; i < balloonsPower.size; i++){
            colisor(balloonsPower.get(i));

            // Popping a power balloon turns on the matching power flag; for Shock this also
            // switches colisor to popping while the pointer is held.
            if(balloonsPower.get(i).onSplash()) {
                if(balloonsPower.get(i).getPower() == BalloonPower.Power.Shock)
                    powerShock.setBooleanPower(true);
                if(balloonsPower.get(i).getPower() == BalloonPower.Power.Rain)
                    powerRain.setBooleanPower(true);
                balloonsPower.removeIndex(i);
                i--;
            }
            else if (balloonsPower.get(i).getPositionBalloon().y * 100 - 100 > 800){
                balloonsPower.get(i).habilitySound(false);
                balloonsPower.get(i).destroy();
                balloonsPower.removeIndex(i);
                i--;
            }
        }
    }

    /**
     * Frees the colored balloons still in the lists, both powers and the message texture.
     */
    public void dispose() {
        for(int i = 0; i < balloonsRed.size; i++)
            balloonsRed.get(i).dispose();
        for(int i = 0; i < balloonsGreen.size; i++)
            balloonsGreen.get(i).dispose();
        for(int i = 0; i < balloonsYellow.size; i++)
            balloonsYellow.get(i).dispose();

        powerRain.dispose();
        powerShock.dispose();
        message_texture.dispose();
    }

    /**
     * All four overloads share one rule: unproject the current pointer to world units and destroy
     * the balloon if its distance to the balloon's position is within powerShock.scale() * (radius
     * + k) / 100. With radius 50, k 10 and scale 1, the reach is 0.6 units.
     */
    private void colisor(BalloonPower balloonPower){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        touchX = mouseWorld.x;
        touchY = mouseWorld.y;

        float balloon_position_y = balloonPower.getPositionBalloon().y;
        float balloon_position_x = balloonPower.getPositionBalloon().x;


        // Without the Shock power, only the frame of a new touch counts; with it, every frame the
        // pointer is held down can pop the balloons it passes over.
        if (!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched() && balloonsPower.size > 0) {
                if (distCalc(touchX , touchY, balloon_position_x, balloon_position_y) <= powerShock.scale() * (balloonPower.getRadius() + k) / 100)
                    balloonPower.destroy();
            }
        } else {
            if (Gdx.input.isTouched() && balloonsPower.size > 0) {
                if (distCalc(touchX , touchY, balloon_position_x, balloon_position_y) <= powerShock.scale() * (balloonPower.getRadius() + k) / 100)
                    balloonPower.destroy();
            }
        }
    }

    /**
     * Same touch rule as the BalloonPower overload, applied to a red balloon.
     */
    private void colisor(BalloonRed balloonRed){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        touchX = mouseWorld.x;
        touchY = mouseWorld.y;

        float balloon_position_y = balloonRed.getPositionBalloon().y;
        float balloon_position_x = balloonRed.getPositionBalloon().x;


        if (!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched() && balloonsRed.size > 0) {
                if (distCalc(touchX, touchY, balloon_position_x, balloon_position_y  ) <= powerShock.scale() * (balloonRed.getRadius() + k) / 100)
                    balloonRed.destroy();
            }
        } else {
            if (Gdx.input.isTouched() && balloonsRed.size > 0) {
                if (distCalc(touchX, touchY, balloon_position_x, balloon_position_y  ) <= powerShock.scale() * (balloonRed.getRadius() + k) / 100)
                    balloonRed.destroy();
            }
        }

    }

    /**
     * Same touch rule, applied to a green balloon.
     */
    private void colisor(BalloonGreen balloonGreen){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        touchX = mouseWorld.x;
        touchY = mouseWorld.y;

        float balloon_position_y = balloonGreen.getPositionBalloon().y;
        float balloon_position_x = balloonGreen.getPositionBalloon().x;


        if (!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched() && balloonsGreen.size > 0) {
                if (distCalc(touchX, touchY, balloon_position_x, balloon_position_y  ) <= powerShock.scale() * (balloonGreen.getRadius() + k) / 100)
                    balloonGreen.destroy();
            }
        } else {
            if (Gdx.input.isTouched()  && balloonsGreen.size > 0) {
                if (distCalc(touchX, touchY, balloon_position_x, balloon_position_y  ) <= powerShock.scale() * (balloonGreen.getRadius() + k) / 100)
                    balloonGreen.destroy();
            }
        }
    }

    /**
     * Same touch rule, applied to a yellow balloon.
     */
    private void colisor(BalloonYellow balloonYellow){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        touchX = mouseWorld.x;
        touchY = mouseWorld.y;

        float balloon_position_y = balloonYellow.getPositionBalloon().y;
        float balloon_position_x = balloonYellow.getPositionBalloon().x;


        if (!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched() && balloonsYellow.size > 0) {
                if (distCalc(touchX, touchY, balloon_position_x, balloon_position_y  ) <= powerShock.scale() * (balloonYellow.getRadius() + k) / 100)
                    balloonYellow.destroy();
            }
        } else {
            if (Gdx.input.isTouched()  && balloonsYellow.size > 0) {
                if (distCalc(touchX, touchY, balloon_position_x, balloon_position_y  ) <= powerShock.scale() * (balloonYellow.getRadius() + k) / 100)
                    balloonYellow.destroy();
            }
        }
    }

    /**
     * Speed is drawn in [2, 2.35] and raised by 20%, e.g. 2.0 becomes 2.4; the counters bumped
     * here feed the quota checks in update.
     */
    private void addBalloonGreen(){
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + 0.2f * velocity;
        balloonsGreen.add(new BalloonGreen(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.3f, 0.3f), velocity, 100, 0));
        balloon_count++;
        balloon_count_green++;
    }

    private void addBalloonRed(){
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + 0.2f * velocity;
        balloonsRed.add(new BalloonRed(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.3f, 0.3f), velocity, 100, 0));
        balloon_count++;
        balloon_count_red++;
    }

    private void addBalloonYellow(){
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + 0.2f * velocity;
        balloonsYellow.add(new BalloonYellow(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.3f, 0.3f), velocity, 100, 0));
        balloon_count++;
        balloon_count_yellow++;
    }
    private void addBalloonPower(){
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + 0.2f * velocity;
        // Unlike the colored balloons, the sixth argument here is 0, and neither balloon_count nor
        // any color counter changes, so power balloons do not count toward the quota.
        balloonsPower.add(new BalloonPower(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.3f, 0.3f), velocity, 0, 0));
        balloon_count_power++;
    }

    /**
     * Euclidean distance in world units, which colisor compares against the scaled radius.
     */
    private double distCalc(float x0, float y0, float x1, float y1) {
        return Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));
    }

    private void setToNextLevel() {
        // Another balloon in this pass may have ended the level already.
        if(playScreen.getGame().getScreen() != playScreen)
            return;
        // Passes total_for_spawn * 100 = 30000 to the hud; getPercent is then checked against 70
        // to decide the unlock.
        this.hud.setPercent((total_for_spawn * 100));
        powerRain.setBooleanPower(false);
        powerShock.setBooleanPower(false);

        // The unlock only raises the recorded level; if a later level is already recorded, it
        // stays.
        if (this.hud.getPercent() >= 70) {
            if(this.hud.getLevel() < this_level + 1)
                this.hud.setLevel(this_level + 1);
        }
        // IntersecScreen receives this_level, 11, whichever way the level ended.
        playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(), this_level));

    }
}
