/*
 * Runs level ten of a balloon-popping game. draw advances the level timer, renders every balloon
 * and, for the first 8.7 seconds, slides in a two-part level message; update starts spawning only
 * after that delay, so it depends on draw being called too. Each update reads touches first, then
 * spawns green and yellow balloons, capped at 250 in total, plus at most two power balloons. A
 * popped power balloon switches on the shock power, which lets a held touch pop balloons. The
 * level hands over to the intermission screen once every balloon is gone, or as soon as a green or
 * yellow one escapes off the top.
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
import com.galdeza.making.game.Balloons.BalloonYellow;
import com.galdeza.making.game.Powers.PowerShock;
import com.galdeza.making.game.Screens.IntersecScreen;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Stage.Hud;

public class Level10 {

    //----------velocidade dos baloes-----------
    private float velocity;
    /**
     * Read once from the play screen and added to each balloon's radius in every hit test.
     */
    private float k;
// ----------tempo---------
    private float stateTimer;
// ---------mensagem de level na tela--------------
    private Texture message_texture;
    private Array<TextureRegion> message_object;
// --------quantidade maxima de baloes esquantes-------------
    private final int total_for_spawn ;
// ----------colisor--------------
    private float touchX;
    private float touchY;
    /**
     * One vector reused by every hit test, so none is allocated per balloon per frame.
     */
    private Vector3 mouseWorld;
//--------------quantidade de balões por level------------------
    private int balloon_count;
    private int balloon_count_green;
    private int balloon_count_yellow;
    /**
     * Not set in the constructor, so it starts at Java's default 0; once it reaches 2 no more
     * power balloons spawn.
     */
    private int balloon_count_power;
// ---------LIMITES DE VELOCIDADE--------------------------
    final private float minVelocity ;
    final private float maxVelocity ;
    // =========================GRAPHICS==================================
    private PlayScreen playScreen;
    //==LEVEL
    private final int this_level;
    //=====================HUD=======================
    private Hud hud;
//    ----------------POWER---------------------
    private PowerShock powerShock;
//    ========================BALOON BAGS==========================
    private Array<BalloonGreen> balloonsGreen;
    private Array<BalloonYellow> balloonsYellow;
    private Array<BalloonPower> balloonsPower;

    public Level10(PlayScreen playScreen) {
        minVelocity = 2F;
        maxVelocity = 2.35F;
// ==========================BASIC==================================
        this.playScreen = playScreen;
        this.hud = playScreen.getGame().hud;
// ----------LEVEL-------------------
        this_level = 10;
// ---------QUANTIDADE DE BALOES-----------------
        balloon_count = 0;
        balloon_count_green = 0;
        balloon_count_yellow = 0;
//----------SPRITE BALOES-----------------------
        k = playScreen.getK();
// ---------TEMPO-------------------------
        stateTimer = 0;
// --------QUANTIDADE DE BALOES POR LEVEL-----------------
        total_for_spawn = 250;
// --------MENSAGEM DO LEVEL------------------
        message_texture = new Texture(Gdx.files.internal("burst_message.png"));
        message_object = new Array<TextureRegion>();
        //ADD IMAGES
        message_object.add(new TextureRegion(message_texture, 0, 192, message_texture.getWidth() / 2, message_texture.getHeight() / 5));
        message_object.add(new TextureRegion(message_texture, 0, 384, message_texture.getWidth() / 2, message_texture.getHeight() / 5));
// -------------POWER CIRCULO-----------------------
        powerShock = new PowerShock(1,playScreen);
//  ----------ARRAYBALOES----------------
        balloonsGreen = new Array<BalloonGreen>();
        balloonsYellow = new Array<BalloonYellow>();
        balloonsPower = new Array<BalloonPower>();
        mouseWorld = new Vector3();
        // unproject works on a full 3D vector, so z is kept at 0 for screen-space input.
        mouseWorld.z = 0;

    }

    public void draw(float delta) {
        int i;
        // The only place the timer advances, so update's spawn delay counts draw calls, not update
        // calls.
        stateTimer += delta;
        // ==================DRAW BALOONS==================
        i = 0;
        while (i < balloonsPower.size) {
            balloonsPower.get(i).draw(playScreen.getGame().spriteBatch);
            i++;
        }

        i = 0;
        while (i < balloonsGreen.size) {
            balloonsGreen.get(i).draw(playScreen.getGame().spriteBatch);
            i++;
        }

        i = 0;
        while (i < balloonsYellow.size) {
            balloonsYellow.get(i).draw(playScreen.getGame().spriteBatch);
            i++;
        }

        // Region i starts width * (i + 1) pixels left of the origin and moves right at 1.1 world
        // units per second. Region 0 sits at y = 800 / 200 = 4, and region 1 sits half its height
        // lower. The rotation comes from the int overload of random, so it is -1, 0 or 1 degrees,
        // which makes the text jitter.
        if (stateTimer < (2.1f * message_object.size) + 4.5f) {
            i = 0;
            while (i < message_object.size) {
                playScreen.getGame().spriteBatch.draw(message_object.get(i), //IMAGE
                        ((stateTimer * 110) - (message_object.get(i).getRegionWidth() * (i + 1))) / 100f,//X,
                        (800 - (message_object.get(i).getRegionHeight() * (i))) / 100f / 2f,//Y,
                        0,// ORIGIN X
                        0,// ORIGIN Y
                        message_object.get(i).getRegionWidth() / 100f, // WIDTH
                        message_object.get(i).getRegionHeight() / 100f, // HEIGHT
                        1, //SCALE X
                        1, //SCALE Y
                        MathUtils.random(-1, 1));
                i++;
            }
        }

        // Drawn after the balloons, so the power effect appears on top of them.
        powerShock.draw(delta);

    }

    public void update(float delta) {

        // Runs first, so balloons popped or escaped this frame leave the arrays before the spawn
        // checks count them.
        handleInput(delta);

        if (stateTimer > (2.1f * message_object.size) + 4.5f) {

            // At most one balloon spawns per frame, and only while fewer than five green or yellow
            // ones are alive.
            if ((balloonsGreen.size + balloonsYellow.size) < 5 && balloon_count < total_for_spawn) {

                // The colour is picked at random. Once a colour has used its half (125), picking
                // it spawns nothing. The other colour gets its turn on a later frame.
                switch (MathUtils.random(1, 2)) {
                    case 1:
                        if (balloon_count_green < total_for_spawn / 2) {
                            addBalloonGreen();
                        }
                        break;
                    case 2:
                        if (balloon_count_yellow < total_for_spawn / 2) {
                            addBalloonYellow();
                        }
                        break;
                }

            } else {

                // Also reached while five are alive; the level ends only when all 250 have spawned
                // and none is left. Power balloons still on screen don't hold it back.
                if (balloon_count >= total_for_spawn && (balloonsGreen.size + balloonsYellow.size) == 0) {
                    setToNextLevel();
                }
            }

//-------POSSIBILIDADE DE TER UM POWER -----------------------
            if (!powerShock.getBooleanPower() && balloon_count > (total_for_spawn) * 0.3f && balloon_count_power < 1) {
                addBalloonPower();
                // The new balloon is the last element, so this marks the one just added.
                balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Shock);
            }

            if (!powerShock.getBooleanPower() && balloon_count > (total_for_spawn) * 0.7f && balloon_count_power < 2) {
                addBalloonPower();
                balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Shock);
            }
        }
//    --------------------------UPDATE DE BOLHAS------------------------------

        for (int i = 0; i<balloonsYellow.size;i++){
            balloonsYellow.get(i).update(delta);
        }

        for (int i = 0; i<balloonsPower.size;i++){
            balloonsPower.get(i).update(delta);
        }

        for (int i = 0; i<balloonsGreen.size;i++){
            balloonsGreen.get(i).update(delta);
        }

        powerShock.update(delta);

    }

    /**
     * Each while loop steps back one index after a removal, so the element shifted into the freed
     * slot isn't skipped.
     */
    public void handleInput(float delta) {


        int i = 0;
        while (i < balloonsGreen.size) {
            colisor(balloonsGreen.get(i));
            // A balloon hit by colisor is removed only once it reports its splash, which scores
            // 100 points.
            if (balloonsGreen.get(i).onSplash()) {
                balloonsGreen.removeIndex(i);
                i--;
                hud.plusScore(100);
            } else if (balloonsGreen.get(i).getPositionBalloon().y * 100 - 100 > 800) {
                balloonsGreen.get(i).habilitySound(false);
                balloonsGreen.get(i).destroy();
                balloonsGreen.removeIndex(i);
                i--;
                setToNextLevel();
            }
            i++;
        }

        i = 0;
        while (i < balloonsYellow.size) {
            colisor(balloonsYellow.get(i));
            if (balloonsYellow.get(i).onSplash()) {
                balloonsYellow.removeIndex(i);
                i--;
                hud.plusScore(100);
            } else if (balloonsYellow.get(i).getPositionBalloon().y * 100 - 100 > 800) {
                balloonsYellow.get(i).habilitySound(false);
                balloonsYellow.get(i).destroy();
                balloonsYellow.removeIndex(i);
                i--;
                setToNextLevel();
            }
            i++;
        }

        i = 0;
        while (i < balloonsPower.size) {
            colisor(balloonsPower.get(i));
            if (balloonsPower.get(i).onSplash()) {
                // Only a Shock balloon turns the power on; popping one of another kind just
                // removes it.
                if (balloonsPower.get(i).getPower() == BalloonPower.Power.Shock) {
                    powerShock.setBooleanPower(true);
                }
                balloonsPower.removeIndex(i);
                i--;
            } else if (balloonsPower.get(i).getPositionBalloon().y * 100 - 100 > 800) {
                balloonsPower.get(i).habilitySound(false);
                balloonsPower.get(i).destroy();
                balloonsPower.removeIndex(i);
                i--;
            }
            i++;
        }
    }

    /**
     * Frees the surviving green and yellow balloons, the power effect and the message texture.
     */
    public void dispose() {
        int i;
        i = 0;
        while (i < balloonsGreen.size) {
            balloonsGreen.get(i).dispose();
            i++;
        }

        i = 0;
        while (i < balloonsYellow.size) {
            balloonsYellow.get(i).dispose();
            i++;
        }
        powerShock.dispose();
        message_texture.dispose();
    }

    /**
     * The touch is mapped from screen pixels to world units through the camera. Without the power,
     * only a fresh tap counts; with it, any held touch does. The reach is scale * (radius + k) /
     * 100, so radius 50, k 10 and scale 1 give 0.6 world units.
     */
    private void colisor(BalloonPower tempPower) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        touchX = mouseWorld.x;
        touchY = mouseWorld.y;

        final float objectY = tempPower.getPositionBalloon().y;
        final float objectX = tempPower.getPositionBalloon().x;

        if (!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched() && balloonsPower.size > 0 && distCalc(touchX, touchY, objectX, objectY) <=
                    powerShock.scale() * (tempPower.getRadius() + k) /100 ) {
                tempPower.destroy();
            }
        } else {
            if (Gdx.input.isTouched() && balloonsPower.size > 0 && distCalc(touchX, touchY, objectX, objectY) <=
                    powerShock.scale() * (tempPower.getRadius() + k) / 100) {
                tempPower.destroy();
            }
        }
    }

        /**
         * Same hit test for green balloons; destroy only flags the balloon, and handleInput
         * removes it after onSplash.
         */
        private void colisor(BalloonGreen tempGreen) {
            mouseWorld.x = Gdx.input.getX();
            mouseWorld.y = Gdx.input.getY();
            playScreen.getCamera().unproject(mouseWorld);
            touchX = mouseWorld.x;
            touchY = mouseWorld.y;

            final float objectY = tempGreen.getPositionBalloon().y;
            final float objectX = tempGreen.getPositionBalloon().x;

            if (!powerShock.getBooleanPower()) {
                if (Gdx.input.justTouched() && balloonsGreen.size > 0 && distCalc(touchX, touchY, objectX, objectY) <=
                        powerShock.scale() * (tempGreen.getRadius() + k) /100 ) {
                    tempGreen.destroy();
                }
            } else {
                if (Gdx.input.isTouched() && balloonsGreen.size > 0 && distCalc(touchX, touchY, objectX, objectY) <=
                        powerShock.scale() * (tempGreen.getRadius() + k) / 100) {
                    tempGreen.destroy();
                }
            }
    }

        /**
         * Same hit test for yellow balloons.
         */
        private void colisor(BalloonYellow tempYellow) {
            mouseWorld.x = Gdx.input.getX();
            mouseWorld.y = Gdx.input.getY();
            playScreen.getCamera().unproject(mouseWorld);
            touchX = mouseWorld.x;
            touchY = mouseWorld.y;

            final float objectY = tempYellow.getPositionBalloon().y;
            final float objectX = tempYellow.getPositionBalloon().x;

            if (!powerShock.getBooleanPower()) {
                if (Gdx.input.justTouched() && balloonsYellow.size > 0 && distCalc(touchX, touchY, objectX, objectY) <=
                        powerShock.scale() * (tempYellow.getRadius() + k) /100 ) {
                    tempYellow.destroy();
                }
            } else {
                if (Gdx.input.isTouched() && balloonsYellow.size > 0 && distCalc(touchX, touchY, objectX, objectY) <=
                        powerShock.scale() * (tempYellow.getRadius() + k) /100 ) {
                    tempYellow.destroy();
                }
            }
    }

        //    =======BALOES=======
        private void addBalloonGreen() {
            // With the 20% boost, speeds run from 2 * 1.2 = 2.4 up to 2.35 * 1.2 = 2.82.
            this.velocity = MathUtils.random(minVelocity, maxVelocity);
            this.velocity += (0.2f * velocity);
            balloonsGreen.add(new BalloonGreen(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.3f, 0.3f), velocity, 100,0));
            balloon_count++;
            balloon_count_green++;
        }

        private void addBalloonYellow() {
            this.velocity = MathUtils.random(minVelocity, maxVelocity);
            this.velocity += (0.2f * velocity);
            balloonsYellow.add(new BalloonYellow(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.3f, 0.3f), velocity, 100,0));
            balloon_count++;
            balloon_count_yellow++;
        }

        private void addBalloonPower() {
            this.velocity = MathUtils.random(minVelocity, maxVelocity);
            this.velocity += (0.2f * velocity);
            // balloon_count is not raised here, so power balloons never count toward the 250.
            balloonsPower.add(new BalloonPower(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.3f, 0.3f), velocity, 0,0));
            balloon_count_power++;
        }

        // =======CALCULO DIST==========
        private double distCalc ( float x1, float y1, float x2, float y2){
            float a = x1 - x2;
            float b = y1 - y2;
            return Math.sqrt(a * a + b * b);
        }

        // =======SET PROX LEVEL=========
        private void setToNextLevel () {
            // Another balloon in this pass may have ended the level already.
            if(playScreen.getGame().getScreen() != playScreen)
                return;
            // Passes 250 * 100 = 25000 to the HUD, and whatever percentage the HUD then reports
            // decides the unlock below.
            hud.setPercent(total_for_spawn*100);
            // Clears the power so it doesn't carry into the next screen's state.
            powerShock.setBooleanPower(false);
            if(hud.getPercent() >= 70) {
                // Only raises the unlocked level, so replaying an earlier level never lowers it.
                if (hud.getLevel() < this_level + 1) {
                    hud.setLevel(this_level + 1);
                }
            }
            // The intermission screen gets this level's number, 10.
            playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(),this_level));
        }


    }
