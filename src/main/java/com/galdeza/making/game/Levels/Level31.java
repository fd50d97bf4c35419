/*
 * Runs one level of a balloon-popping game. A timed intro message slides across the screen, then
 * five kinds of regular balloon are spawned a few at a time until 500 have appeared, with up to
 * three power balloons mixed in. The owning PlayScreen drives it through update(delta) and
 * draw(delta): update resolves touches with handleInput, spawns, then advances every balloon and
 * power, while draw renders them and is the only place the level clock stateTimer advances. Popped
 * balloons add score through the shared Hud. A balloon drifting off the top, or the last balloon
 * clearing, ends the level via setToNextLevel, which moves the game to an IntersecScreen.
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
import com.galdeza.making.game.Powers.FallFire;
import com.galdeza.making.game.Powers.PowerShock;
import com.galdeza.making.game.Powers.PowerTurtle;
import com.galdeza.making.game.Screens.IntersecScreen;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Stage.Hud;

//.:  Level31  :.\\

/* Level 31 = up to 100 Balloons Green
             + up to 100 Balloons Blue
             + up to 100 Balloons Red
             + up to 100 Balloons Yellow.
             + up to 100 Balloons Hero.
             + Power balloons: Turtle, Shock and FallFire.
*/
public class Level31 {
    //.: Velocity variables :.\\
    private float velocity;
    /**
     * Bounds for the random rise speed drawn in each add method before its 20% boost.
     */
    private final float velocityMin = 2.75f, velocityMax = 3.35f;

    //.: Colisor variables :.\\
    private float touchX;
    /**
     * World coordinates of the touch from the latest colisor call, overwritten on every hit test.
     */
    private float touchY;

    //.: Attributes :.\\
    private PlayScreen playScreen;
    /**
     * Shared Hud taken from the game, used for scoring, the level percent and the unlocked level.
     */
    private Hud hud; //.: create a Hud object :.\\
    /**
     * This level's number, used to unlock the next level (32) and passed to the IntersecScreen.
     */
    private final int this_level;
    /**
     * Extra hit radius added to every balloon's own radius in colisor, read once from
     * playScreen.getK().
     */
    private float radiusOffset;
    /**
     * Time since the level started, accumulated only in draw(). It shows the intro message while
     * below 15 and allows spawning once above 15.
     */
    private float stateTimer;
    /**
     * Total regular balloons this level spawns; each of the five kinds gets a fifth of it, 100.
     */
    private int total_for_spawn;

    //.: create a message :.\\
    private Texture message_texture;
    /**
     * Five slices of the message texture, drawn together as the sliding intro.
     */
    private Array<TextureRegion> message_object;

    //.: create Power :.\\
    private PowerTurtle powerTurtle;
    /**
     * While its power is on, colisor pops balloons on a held touch. Its scale() multiplies every
     * hit radius whether or not the power is on.
     */
    private PowerShock powerShock;
    private FallFire fallFire;

    //.: create Balloons Array :.\\
    private Array<BalloonGreen> balloonsGreen;
    private Array<BalloonYellow> balloonsYellow;
    private Array<BalloonRed> balloonsRed;
    private Array<BalloonBlue> balloonsBlue;
    private Array<BalloonPink> balloonsPink;
    /**
     * Power balloons are kept apart from the five regular arrays, so they never count toward the
     * on-screen cap or the end-of-level check.
     */
    private Array<BalloonPower> balloonsPower;
    private Array<BalloonGray> balloonsGray;
    private Array<BalloonHero> balloonsHero;

    //.: Controller variables :.\\
    private Vector3 mouseWorld;

    //.: Spawn balloon quantity :.\\
    private int balloon_count;
    /**
     * These per-kind counts never decrease, and each caps its kind at total_for_spawn / 5 = 100.
     * balloon_count is their sum, so it reaches 500 exactly when every kind is full.
     */
    private int balloon_count_green;
    private int balloon_count_blue;
    private int balloon_count_red;
    /**
     * Counts power balloons ever spawned. The three spawn checks in update need it below 1, 2 and
     * 3, so at most three appear, and it is not part of balloon_count.
     */
    private int balloon_count_power;
    private int balloon_count_yellow;
    private int balloon_count_hero;

    /**
     * Builds the level for the given screen. Nothing spawns here; the first balloon waits until
     * stateTimer passes the intro length.
     */
    public Level31(PlayScreen playScreen) {
        this.playScreen = playScreen;
        this.hud = this.playScreen.getGame().hud;
        this_level = 31;
        this.radiusOffset = this.playScreen.getK();
        stateTimer = 0;
        total_for_spawn = 500;

        //.: load a message :.\\
        message_texture = new Texture(Gdx.files.internal("burst_message.png"));
        message_object = new Array<>();
        // Each region is half the texture's width by a fifth of its height, taken from its own
        // offset. The list order is the order in which the slices trail one another in draw().
        message_object.add(new TextureRegion(message_texture,238,192, message_texture.getWidth()/2, message_texture.getHeight()/5 ));
        message_object.add(new TextureRegion(message_texture,0,288, message_texture.getWidth()/2, message_texture.getHeight()/5 ));
        message_object.add(new TextureRegion(message_texture,0,96, message_texture.getWidth()/2, message_texture.getHeight()/5 ));
        message_object.add(new TextureRegion(message_texture,0,192, message_texture.getWidth()/2, message_texture.getHeight()/5 ));
        message_object.add(new TextureRegion(message_texture,0,384, message_texture.getWidth()/2, message_texture.getHeight()/5 ));

        //.: create Power :.\\
        powerTurtle = new PowerTurtle(playScreen);
        powerShock = new PowerShock(1,playScreen);
        fallFire = new FallFire(playScreen);

        //.: create a Balloons Array :.\\
        balloonsGreen = new Array<>();
        balloonsYellow = new Array<>();
        balloonsRed = new Array<>();
        balloonsBlue = new Array<>();
        balloonsPink = new Array<>();
        balloonsPower = new Array<>();
        balloonsGray = new Array<>();
        balloonsHero = new Array<>();


        //.: config Controller variables :.\\
        mouseWorld = new Vector3();
        // With z at 0, unproject in colisor maps each touch onto the camera's near plane. This one
        // vector is reused for every hit test rather than allocated per call.
        mouseWorld.z = 0;
    }

    /**
     * Renders one frame and adds delta to stateTimer, so the level clock runs only while draw is
     * called. Balloons are drawn kind by kind, so later kinds appear over earlier ones. The
     * message is drawn over all balloons, and the powers over everything.
     */
    public void draw(float delta){
        stateTimer = stateTimer + delta*1;

        //.: draw the balloons :.\\
        for (int i = 0; i < balloonsHero.size; i++) {
            balloonsHero.get(i).draw(this.playScreen.getGame().spriteBatch);
        }
        for (int i = 0; i < balloonsPower.size; i++){
            balloonsPower.get(i).draw(this.playScreen.getGame().spriteBatch);
        }

        for (int i = 0; i < balloonsGreen.size; i++){
            balloonsGreen.get(i).draw(this.playScreen.getGame().spriteBatch);
        }

        for (int i = 0; i < balloonsRed.size; i++){
            balloonsRed.get(i).draw(this.playScreen.getGame().spriteBatch);
        }

        for (int i = 0; i < balloonsYellow.size; i++){
            balloonsYellow.get(i).draw(this.playScreen.getGame().spriteBatch);
        }

        for (int i = 0; i < balloonsBlue.size; i++){
            balloonsBlue.get(i).draw(this.playScreen.getGame().spriteBatch);
        }

        //.: Show a message :.\\
        if (stateTimer < message_object.size*2.1f + 4.5f) {
            // Each slice slides right at 110 / 100 = 1.1 world units per unit of stateTimer. Slice
            // k (1 to 5) starts k region widths left of 0, so the slices enter one after another.
            // Dividing by 100 turns pixel sizes into world units. The int random rotation of -1, 0
            // or 1 degree, redrawn each frame, makes the text shake.
            this.playScreen.getGame().spriteBatch.draw(message_object.get(0), (((stateTimer * 110) - message_object.get(0).getRegionWidth() * 1)) / 100, 4.0f, 0, 0, message_object.get(0).getRegionWidth() / 100.0f, message_object.get(0).getRegionHeight() / 100.0f, 1.0f, 1.0f, MathUtils.random(-1, 1));
            // Slice index i sits at y = 4 - i * h / 200, where 4.0 is 800 / 100 / 2. Each slice is
            // therefore half a region height (h / 100 / 2 world units) below the one before.
            this.playScreen.getGame().spriteBatch.draw(message_object.get(1), (((stateTimer * 110) - message_object.get(1).getRegionWidth() * 2)) / 100, (800 - message_object.get(1).getRegionHeight()) / 100.0f / 2.0f, 0, 0, message_object.get(1).getRegionWidth() / 100.0f, message_object.get(1).getRegionHeight() / 100.0f, 1.0f, 1.0f, MathUtils.random(-1, 1));
            this.playScreen.getGame().spriteBatch.draw(message_object.get(2), (((stateTimer * 110) - message_object.get(2).getRegionWidth() * 3)) / 100, (800 - message_object.get(2).getRegionHeight() * 2) / 100.0f / 2.0f, 0, 0, message_object.get(2).getRegionWidth() / 100.0f, message_object.get(2).getRegionHeight() / 100.0f, 1.0f, 1.0f, MathUtils.random(-1, 1));
            this.playScreen.getGame().spriteBatch.draw(message_object.get(3), (((stateTimer * 110) - message_object.get(3).getRegionWidth() * 4)) / 100, (800 - message_object.get(3).getRegionHeight() * 3) / 100.0f / 2.0f, 0, 0, message_object.get(3).getRegionWidth() / 100.0f, message_object.get(1).getRegionHeight() / 100.0f, 1.0f, 1.0f, MathUtils.random(-1, 1));
            this.playScreen.getGame().spriteBatch.draw(message_object.get(4), (((stateTimer * 110) - message_object.get(4).getRegionWidth() * 5)) / 100, (800 - message_object.get(4).getRegionHeight() * 4) / 100.0f / 2.0f, 0, 0, message_object.get(4).getRegionWidth() / 100.0f, message_object.get(4).getRegionHeight() / 100.0f, 1.0f, 1.0f, MathUtils.random(-1, 1));
        }

        //.: draw the power :.\\
        powerTurtle.draw(delta, balloonsYellow, balloonsPink, balloonsGreen, balloonsRed, balloonsBlue, balloonsPower, balloonsHero, balloonsGray);
        powerShock.draw(delta);
        fallFire.draw(delta);
    }

    /**
     * Advances one frame. Touches are resolved first, so balloons removed there are not updated,
     * and a balloon spawned this frame is first hit-tested on the next call. Spawning and power
     * balloons wait for the intro to end, but existing balloons and the powers always update.
     */
    public void update(float delta){
        handleInput(delta);

        //.: wait for the message :.\\
        if (stateTimer > message_object.size*2.1f + 4.5f) {
            // At most five regular balloons are on screen at once; power balloons don't count. For
            // example, with 4 on screen and 320 spawned, one more is tried this frame. Once all
            // 500 are spawned, control falls to the else branch.
            if (((balloonsYellow.size + balloonsHero.size + balloonsGreen.size + balloonsRed.size + balloonsBlue.size) < 5) && (balloon_count < total_for_spawn)) { //.: spawn a new balloon of a random color :.\\
                // MathUtils.random(int, int) includes both ends, so each of the five cases is
                // equally likely. A full quota makes the case spawn nothing this frame.
                switch (MathUtils.random(1, 5)) {
                    case 1:
                        // Each kind's quota is 500 / 5 = 100. Once every quota is full,
                        // balloon_count is 500 and this switch is no longer reached.
                        if (balloon_count_yellow < total_for_spawn / 5) {
                            addBallooYellow();
                        }
                        break;

                    case 2:
                        if (balloon_count_green < total_for_spawn / 5) {
                            addBalloonGreen();
                        }
                        break;

                    case 3:
                        if (balloon_count_hero < total_for_spawn / 5) {
                            addBalloonHero();
                        }
                        break;

                    case 4:
                        if (balloon_count_blue < total_for_spawn / 5) {
                            addBalloonBlue();
                        }
                        break;

                    case 5:
                        if (balloon_count_red < total_for_spawn / 5) {
                            addBalloonRed();
                        }
                        break;
                }

            } else if ((balloon_count >= total_for_spawn) && (balloonsYellow.size+balloonsHero.size+balloonsGreen.size+balloonsBlue.size+balloonsRed.size == 0)){ //.:up fase here :.\\
                setToNextLevel();
            }

            // .: Add balloons Power :. \\
            if (!powerTurtle.getBooleanPower() && ( balloon_count > (total_for_spawn * (0.3f)) ) && (balloon_count_power < 1)) {//.: add count for a new target for turttle power :.\\
                addBalloonPower();
                // The new balloon is the last element, so setPower tags the one just added.
                balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Turtle);//.: Set the object power 'TURTLE' :.\\
            }

            // Once the turtle balloon has spawned, the power count is 1. This check then passes
            // once and fails afterwards.
            if (!powerShock.getBooleanPower() && (balloon_count > (total_for_spawn * (0.6f)) ) && (balloon_count_power < 2)) {//.: add count for a new target for shock power :.\\
                addBalloonPower();
                balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Shock);//.: Set the object power 'SHOCK' :.\\
            }

            // Needs more than 450 regular balloons spawned and fewer than three power balloons so
            // far.
            if (!fallFire.getBooleanPower() && (balloon_count > (total_for_spawn * (0.9f)) ) && (balloon_count_power < 3)) {//.: add count for a new target for fallFire power :.\\
                addBalloonPower();
                balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.FallFire);//.: Set the object power 'FALLFIRE' :.\\
            }
        }

        //.: update the balloon :.\\
        for (int i = 0; i < balloonsPower.size; i++){
            balloonsPower.get(i).update(delta);
        }

        for (int i = 0; i < balloonsYellow.size; i++) {
            balloonsYellow.get(i).update(delta);
        }

        for (int i = 0; i < balloonsHero.size; i++) {
            balloonsHero.get(i).update(delta);
        }

        for (int i = 0; i < balloonsGreen.size; i++) {
            balloonsGreen.get(i).update(delta);
        }

        for (int i = 0; i < balloonsRed.size; i++) {
            balloonsRed.get(i).update(delta);
        }

        for (int i = 0; i < balloonsBlue.size; i++) {
            balloonsBlue.get(i).update(delta);
        }

        //.: update the power :.\\
        fallFire.update(delta);
        powerTurtle.update(delta);
        powerShock.update(delta);
    }

    /**
     * Hit-tests each live balloon against the current touch with colisor, then checks it. A
     * balloon is removed when onSplash() reports true, scoring 100 for regular kinds, or when it
     * has risen past the top. colisor only calls destroy(); the array entry is removed here, once
     * onSplash() is true.
     */
    public void handleInput(float delta){
        //.: Collision system here :.\\
        for (int i = 0; i < balloonsYellow.size; i++) {
            colisor(balloonsYellow.get(i));
            // Removing at i shifts the rest down in this ordered Array. i-- makes the next pass
            // read the element that moved into slot i.
            if (balloonsYellow.get(i).onSplash()){
                balloonsYellow.removeIndex(i);
                i--;
                hud.plusScore(100);
            } else  if (((balloonsYellow.get(i).getPositionBalloon().y * 100.0f) - 100.0f) > 800.0f){ //.: When a balloon is escaping :.\\
                balloonsYellow.get(i).habilitySound(false);
                balloonsYellow.get(i).destroy();
                balloonsYellow.removeIndex(i);
                i--;
                // One escaped regular balloon ends the level at once. The remaining loops still
                // run afterwards, and setToNextLevel's screen check stops a second switch.
                setToNextLevel();
            }
        }

        for (int i = 0; i < balloonsHero.size; i++) {
            colisor(balloonsHero.get(i));
            if (balloonsHero.get(i).onSplash()){
                balloonsHero.removeIndex(i);
                i--;
                hud.plusScore(100);
            } else if (((balloonsHero.get(i).getPositionBalloon().y * 100.0f) - 100.0f) > 800.0f) { //.: When a balloon is escaping :.\\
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
            } else if (((balloonsGreen.get(i).getPositionBalloon().y * 100.0f) - 100.0f) > 800.0f){ //.: When a balloon is escaping :.\\
                balloonsGreen.get(i).habilitySound(false);
                balloonsGreen.get(i).destroy();
                balloonsGreen.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }

        for (int i = 0; i < balloonsRed.size; i++){
            colisor(balloonsRed.get(i));
            if (balloonsRed.get(i).onSplash()){
                balloonsRed.removeIndex(i);
                i--;
                hud.plusScore(100);
            } else if (((balloonsRed.get(i).getPositionBalloon().y * 100.0f) - 100.0f) > 800.0f){ //.: When a balloon is escaping :.\\
                balloonsRed.get(i).habilitySound(false);
                balloonsRed.get(i).destroy();
                balloonsRed.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }

        for (int i = 0; i < balloonsBlue.size; i++){
            colisor(balloonsBlue.get(i));
            if (balloonsBlue.get(i).onSplash()){
                balloonsBlue.removeIndex(i);
                i--;
                hud.plusScore(100);
            } else if (((balloonsBlue.get(i).getPositionBalloon().y * 100.0f) - 100.0f) > 800.0f){ //.: When a balloon is escaping :.\\
                balloonsBlue.get(i).habilitySound(false);
                balloonsBlue.get(i).destroy();
                balloonsBlue.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }

        // A popped power balloon scores nothing; instead the power named by getPower() is switched
        // on. An escaping power balloon is simply removed and does not end the level.
        for (int i = 0; i < balloonsPower.size; i++){
            colisor(balloonsPower.get(i));
            if (balloonsPower.get(i).onSplash()){
                if (balloonsPower.get(i).getPower() == BalloonPower.Power.Turtle){
                    powerTurtle.setBooleanPower(true);
                }

                if (balloonsPower.get(i).getPower() == BalloonPower.Power.Shock){
                    powerShock.setBooleanPower(true);
                }

                if (balloonsPower.get(i).getPower() == BalloonPower.Power.FallFire){
                    fallFire.setBooleanPower(true);
                }

                balloonsPower.removeIndex(i);
                i--;
            } else if (((balloonsPower.get(i).getPositionBalloon().y * 100.0f) - 100.0f) > 800.0f){ //.: When a balloon is escaping :.\\
                balloonsPower.get(i).habilitySound(false);
                balloonsPower.get(i).destroy();
                balloonsPower.removeIndex(i);
                i--;
            }
        }

    }

    /**
     * Frees what the level still holds: balloons left in the hero, green, yellow, red, blue and
     * power arrays, the three powers and the message texture. The message regions share that
     * texture, so draw must not run after this.
     */
    public void dispose(){
        for (int i = 0; i < balloonsHero.size; i++) {
            balloonsHero.get(i).dispose();
        }

        for (int i = 0; i < balloonsGreen.size; i++){
            balloonsGreen.get(i).dispose();
        }

        for (int i = 0; i < balloonsYellow.size; i++){
            balloonsYellow.get(i).dispose();
        }

        for (int i = 0; i < balloonsRed.size; i++){
            balloonsRed.get(i).dispose();
        }

        for (int i = 0; i < balloonsBlue.size; i++){
            balloonsBlue.get(i).dispose();
        }

        for (int i = 0; i < balloonsPower.size; i++){
            balloonsPower.get(i).dispose();
        }

        powerTurtle.dispose();
        powerShock.dispose();
        fallFire.dispose();

        message_texture.dispose();
    }

    //.: find of collision :.\\
    private void colisor(BalloonPower e){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        // unproject flips the screen's downward y axis and applies the camera, leaving world units
        // in mouseWorld.
        playScreen.getCamera().unproject(mouseWorld);
        touchX = mouseWorld.x;
        touchY = mouseWorld.y;
        float cy = e.getPositionBalloon().y;
        float cx = e.getPositionBalloon().x;

        if (powerShock.getBooleanPower()) {
            if (Gdx.input.isTouched() && balloonsPower.size > 0)
                if (distCalc(touchX, touchY, cx, cy) <= powerShock.scale() * (e.getRadius() + radiusOffset) / 100.0f) { //.: touch inside the balloon radius plus the offset :.\\
                    e.destroy();
                }
        } else {
            if (Gdx.input.justTouched() && balloonsPower.size > 0)
                if (distCalc(touchX, touchY, cx, cy) <= powerShock.scale() * (e.getRadius() + radiusOffset) / 100.0f) { //.: touch inside the balloon radius plus the offset :.\\
                    e.destroy();
                }
        }
    }

    /**
     * Same screen-to-world conversion and hit test as the power overload, applied to a green
     * balloon.
     */
    private void colisor(BalloonGreen e){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        touchX = mouseWorld.x;
        touchY = mouseWorld.y;
        float cy = e.getPositionBalloon().y;
        float cx = e.getPositionBalloon().x;

        if (powerShock.getBooleanPower()){
            if (Gdx.input.isTouched() && balloonsGreen.size > 0)
                if (distCalc(touchX, touchY, cx, cy) <= powerShock.scale() * (e.getRadius() + radiusOffset) / 100.0f) { //.: touch inside the balloon radius plus the offset :.\\
                    e.destroy();
                }
        } else {
            if (Gdx.input.justTouched() && balloonsGreen.size > 0)
                if (distCalc(touchX, touchY, cx, cy) <= powerShock.scale() * (e.getRadius() + radiusOffset) / 100.0f) { //.: touch inside the balloon radius plus the offset :.\\
                    e.destroy();
                }
        }
    }

    /**
     * Same hit test for a hero balloon, with the same held-touch rule while shock is on.
     */
    private void colisor(BalloonHero e){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        touchX = mouseWorld.x;
        touchY = mouseWorld.y;
        float cy = e.getPositionBalloon().y;
        float cx = e.getPositionBalloon().x;

        if (powerShock.getBooleanPower()){
            if (Gdx.input.isTouched() && balloonsHero.size > 0)
                if (distCalc(touchX, touchY, cx, cy) <= powerShock.scale() * (e.getRadius() + radiusOffset) / 100.0f) { //.: touch inside the balloon radius plus the offset :.\\
                    e.destroy();
                }
        } else {
            if (Gdx.input.justTouched() && balloonsHero.size > 0)
                if (distCalc(touchX, touchY, cx, cy) <= powerShock.scale() * (e.getRadius() + radiusOffset) / 100.0f) { //.: touch inside the balloon radius plus the offset :.\\
                    e.destroy();
                }
        }
    }

    /**
     * Same hit test for a yellow balloon.
     */
    private void colisor(BalloonYellow e) { //.: Yellow Colisor detect :.\\
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        touchX = mouseWorld.x;
        touchY = mouseWorld.y;
        float cy = e.getPositionBalloon().y;
        float cx = e.getPositionBalloon().x;

        if (powerShock.getBooleanPower()) {
            if (Gdx.input.isTouched() && balloonsYellow.size > 0)
                if (distCalc(touchX, touchY, cx, cy) <= powerShock.scale() * (e.getRadius() + radiusOffset) / 100.0f) { //.: touch inside the balloon radius plus the offset :.\\
                    e.destroy();
                }
        } else {
            if (Gdx.input.justTouched() && balloonsYellow.size > 0)
                if (distCalc(touchX, touchY, cx, cy) <= powerShock.scale() * (e.getRadius() + radiusOffset) / 100.0f) { //.: touch inside the balloon radius plus the offset :.\\
                    e.destroy();
                }
        }
    }

    /**
     * Same hit test for a blue balloon.
     */
    private void colisor(BalloonBlue e) { //.: Blue Colisor detect :.\\
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        touchX = mouseWorld.x;
        touchY = mouseWorld.y;
        float cy = e.getPositionBalloon().y;
        float cx = e.getPositionBalloon().x;

        if (powerShock.getBooleanPower()) {
            if (Gdx.input.isTouched() && balloonsBlue.size > 0)
                if (distCalc(touchX, touchY, cx, cy) <= powerShock.scale() * (e.getRadius() + radiusOffset) / 100.0f) {//.: touch inside the balloon radius plus the offset :.\\
                    e.destroy();
                }
        } else {
            if (Gdx.input.justTouched() && balloonsBlue.size > 0)
                if (distCalc(touchX, touchY, cx, cy) <= powerShock.scale() * (e.getRadius() + radiusOffset) / 100.0f) {//.: touch inside the balloon radius plus the offset :.\\
                    e.destroy();
                }
        }
    }

    /**
     * Same hit test for a red balloon.
     */
    private void colisor(BalloonRed e) {  //.: Red Colisor detect :.\\
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        touchX = mouseWorld.x;
        touchY = mouseWorld.y;
        float cy = e.getPositionBalloon().y;
        float cx = e.getPositionBalloon().x;

        if (powerShock.getBooleanPower()) {
            if (Gdx.input.isTouched() && balloonsRed.size > 0)
                if (distCalc(touchX, touchY, cx, cy) <= powerShock.scale() * (e.getRadius() + radiusOffset) / 100.0f) { //.: touch inside the balloon radius plus the offset :.\\
                    e.destroy();
                }
        } else {
            if (Gdx.input.justTouched() && balloonsRed.size > 0)
                if (distCalc(touchX, touchY, cx, cy) <= powerShock.scale() * (e.getRadius() + radiusOffset) / 100.0f) { //.: touch inside the balloon radius plus the offset :.\\
                    e.destroy();
                }
        }
    }

    // .: Add balloons :. \\

    private void addBallooYellow() {
        // Speed is drawn from 2.75 to 3.35 and then raised by 20%, giving 3.3 to 4.02. For
        // example, 3.0 becomes 3.0 + 0.6 = 3.6. The velocity field is shared, so each add method
        // overwrites the last value.
        this.velocity = (MathUtils.random(velocityMin, velocityMax));
        float aux = 0.2f * velocity;
        this.velocity = velocity + aux;
        // x is a random integer from 40 to 440 inclusive. The second argument is drawn from 1 to
        // 10 here, while green, blue and red pass a fixed 1.
        balloonsYellow.add(new BalloonYellow(playScreen,
                MathUtils.random(40, 440),
                MathUtils.random(1, 10),
                MathUtils.random(-1f, 1f),
                this.velocity,
                100,
                0));
        // Both counters rise together, so balloon_count stays the sum of the per-kind counts.
        balloon_count++;
        balloon_count_yellow++;
    }

    /**
     * Same speed rule and arguments as the yellow spawn, counted against the hero quota.
     */
    private void addBalloonHero() {
        this.velocity = (MathUtils.random(velocityMin, velocityMax));
        float aux = 0.2f * velocity;
        this.velocity = velocity + aux;
        balloonsHero.add(new BalloonHero(playScreen,
                MathUtils.random(40, 440),
                MathUtils.random(1, 10),
                MathUtils.random(-1f, 1f),
                this.velocity,
                100,
                0));
        balloon_count++;
        balloon_count_hero++;
    }

    /**
     * Adds an untagged power balloon, which the caller tags with setPower right after. It passes 0
     * where the regular kinds pass 100. It raises only balloon_count_power, so power balloons
     * never count toward the 500.
     */
    private void addBalloonPower() {
        this.velocity = (MathUtils.random(velocityMin, velocityMax));
        float aux = 0.2f * velocity;
        this.velocity = velocity + aux;
        balloonsPower.add(new BalloonPower(playScreen,
                MathUtils.random(40, 440),
                MathUtils.random(1, 10),
                MathUtils.random(-1f, 1f),
                this.velocity,
                0,
                0));
        balloon_count_power++;
    }

    /**
     * Green, blue and red share this shape: same speed rule, a fixed 1 as second argument, and a
     * raise of both their own count and balloon_count.
     */
    private void addBalloonGreen() {
        this.velocity = (MathUtils.random(velocityMin, velocityMax));
        float aux = 0.2f * velocity;
        this.velocity = velocity + aux;
        balloonsGreen.add(new BalloonGreen(playScreen,
                MathUtils.random(40, 440),
                1,
                MathUtils.random(-1f, 1f),
                this.velocity,
                100,
                0));
        balloon_count_green++;
        balloon_count++;
    }

    private void addBalloonBlue() {
        this.velocity = (MathUtils.random(velocityMin, velocityMax));
        float aux = 0.2f * velocity;
        this.velocity = velocity + aux;
        balloonsBlue.add(new BalloonBlue(playScreen,
                MathUtils.random(40, 440),
                1,
                MathUtils.random(-1f, 1f),
                this.velocity,
                100,
                0));
        balloon_count_blue++;
        balloon_count++;
    }

    private void addBalloonRed() {
        this.velocity = (MathUtils.random(velocityMin, velocityMax));
        float aux = 0.2f * velocity;
        this.velocity = velocity + aux;
        balloonsRed.add(new BalloonRed(playScreen,
                MathUtils.random(40, 440),
                1,
                MathUtils.random(-1f, 1f),
                this.velocity,
                100,
                0));
        balloon_count_red++;
        balloon_count++;
    }

    //.: Calculations :.\\
    private double distCalc(float x1, float y1, float x2, float y2) {
        float delX = x1 - x2;
        float delY = y1 - y2;
        return Math.sqrt(delX * delX + delY * delY);
    }

    /**
     * Ends the level. It records the level's percent in the Hud, switches all three powers off,
     * unlocks level 32 if the percent is at least 70, and moves the game to the IntersecScreen for
     * this level.
     */
    private void setToNextLevel(){
        // Another balloon in this pass may have ended the level already.
        if(playScreen.getGame().getScreen() != playScreen)
            return;
        //.: Hud updates end config here :.\\
        this.hud.setPercent(total_for_spawn * 100);
        // All three powers are switched off before leaving, so none stays on when the screen
        // changes.
        powerShock.setBooleanPower(false);
        powerTurtle.setBooleanPower(false);
        fallFire.setBooleanPower(false);

        //.: unlock the next level when the percent is high enough :.\\
        if (this.hud.getPercent() >= 70.0f) {
            // Only ever raises the unlocked level. If a higher level is already unlocked, it is
            // left as is.
            if (this.hud.getLevel() < this_level + 1) {
                this.hud.setLevel(this_level + 1);
            }
        }
        // After this call getScreen() no longer returns playScreen, which is what the guard at the
        // top checks.
        this.playScreen.getGame().setScreen(new IntersecScreen(this.playScreen.getGame(),this_level));
    }
}
