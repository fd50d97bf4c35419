/*
 * Runs level six of a balloon-popping game: an intro message scrolls for a fixed time, then yellow
 * and red balloons spawn, at most five on screen at once, until 200 have been made, and each one
 * is popped by a touch within its radius. draw() advances the shared stateTimer and update() reads
 * it, so spawning only starts if draw() is also called every frame. update() calls handleInput()
 * first, which runs the hit tests and removes popped or escaped balloons before the rest move.
 * Past halfway one power balloon may appear, and popping it turns on PowerShock, which widens hit
 * radii and lets a held touch pop balloons.
 */
package com.galdeza.making.game.Levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.galdeza.making.game.Balloons.BalloonPower;
import com.galdeza.making.game.Balloons.BalloonRed;
import com.galdeza.making.game.Balloons.BalloonYellow;
import com.galdeza.making.game.Powers.PowerShock;
import com.galdeza.making.game.Screens.IntersecScreen;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Stage.Hud;

public class Level6 {

    //Atributos

    //----- Elementos de acção -----
    private PlayScreen playScreen;
    private Hud hud;
    /**
     * Fixed at 6; it is passed to IntersecScreen and used to unlock level 7.
     */
    private final int this_level;

    //----- Controles de variáveis -----
    private float k,stateTimer,velocity,x0,y0;
    /**
     * balloon_count counts every colour balloon spawned and drives both the end of spawning and
     * the halfway trigger for the power balloon; balloon_count_power can only reach 1, because a
     * power balloon is added only while it is 0.
     */
    private int balloon_count,balloon_count_yellow,balloon_count_red,total_for_spawn,balloon_count_power;
    /**
     * Base rise speeds; each add method rolls a speed within this range.
     */
    private final float minVelocity = 1.35f, maxVelocity = 2.0f; //Intervalo de velocidade
    //----- Elementos das mensagens -----
    private Texture message_texture;
    private Array<TextureRegion> message_object;

    //----- Elementos dos objectos -----
    private Array<BalloonYellow> balloonYellow;
    private Array<BalloonRed> balloonsRed;
    //power
    private PowerShock powerShock;
    private Array<BalloonPower> balloonsPower;

    //----- Elementos extra -----
    private Vector3 mouseWorld;

    //Construtor
    public Level6(PlayScreen playScreen){

        this.playScreen = playScreen;
        this.hud = playScreen.getGame().hud;
        this_level = 6;
        balloon_count = 0;
        balloon_count_yellow = 0;
        balloon_count_red = 0;

        k = playScreen.getK();
        stateTimer = 0;
        total_for_spawn = 200;

        //Elementos das mensagens
        message_texture = new Texture(Gdx.files.internal("burst_message.png"));
        message_object = new Array<>();
        // Two regions are cut from the same sheet, at y 384 and 288, each half the texture width
        // and a fifth of its height; the number of regions sets how long the intro lasts.
        message_object.add(new TextureRegion(message_texture,0,384,message_texture.getWidth()/2,message_texture.getHeight()/5));
        message_object.add(new TextureRegion(message_texture,0,288,message_texture.getWidth()/2,message_texture.getHeight()/5));

        //Elementos dos objectos
        balloonYellow = new Array<>();
        balloonsRed = new Array<>();
        //power
        balloonsPower = new Array<>();
        powerShock = new PowerShock(1,playScreen);

        //Elementos extra
        mouseWorld = new Vector3();
        // Reused by every colisor call, so unprojecting the touch allocates no new vector per
        // check.
        mouseWorld.z = 0;

    }

    //Métodos
    public void draw(float dt){
        // stateTimer advances only here, so update() sees intro time pass only while draw() keeps
        // being called.
        stateTimer += dt;

        for(int i = 0; i < balloonYellow.size; i++)
            balloonYellow.get(i).draw(playScreen.getGame().spriteBatch);

        for(int i = 0; i < balloonsRed.size; i++)
            balloonsRed.get(i).draw(playScreen.getGame().spriteBatch);
        //Poderes
        for(int i = 0; i < balloonsPower.size; i++)
            balloonsPower.get(i).draw(playScreen.getGame().spriteBatch);

        // The intro lasts size*2.1+4.5 seconds: with two regions that is 2*2.1+4.5 = 8.7 s, the
        // same bound update() uses to start spawning.
        if(stateTimer < message_object.size*2.1f+4.5f) {
            // Each region slides right at 1.1 world units per second, starting (i+1) region widths
            // to the left. Each later region sits one region height lower, and each is drawn with
            // a random rotation of -1, 0 or 1 degree every frame, so it jitters.
            for (int i = 0; i < message_object.size; i++)
                playScreen.getGame().spriteBatch.draw(message_object.get(i), (stateTimer * 110 - message_object.get(i).getRegionWidth() * (i + 1)) / 100, (800 - message_object.get(i).getRegionHeight() * i) / 100f / 2, 0, 0, message_object.get(i).getRegionWidth() / 100f, message_object.get(i).getRegionHeight() / 100f, 1, 1, MathUtils.random(-1, 1));
        }

        powerShock.draw(dt);
    }
    public void update(float dt){
        handleInput(dt);

        // Nothing spawns, ends the level or offers a power until the intro is over, but the
        // balloon updates below still run every frame.
        if(stateTimer > message_object.size*2.1f+4.5f) {

            //spawn
            if ((balloonYellow.size+balloonsRed.size) < 5 && balloon_count < total_for_spawn) {
                // Each colour is capped at total_for_spawn/2 = 100. A roll that lands on a full
                // colour spawns nothing, and the next frame rolls again.
                switch (MathUtils.random(1, 2)) {
                    case 1:
                        if(balloon_count_yellow < total_for_spawn/2)
                            addBalloonYellow();
                        else
                            break;
                        break;
                    case 2:
                        if (balloon_count_red < total_for_spawn/2)
                            addBalloonRed();
                        else
                            break;
                        break;
                }
            }
            else{
                //Acabou o spawn
                //Esperar que todos já foram salgados ou que tenham ido embora
                if(balloon_count >= total_for_spawn && (balloonsRed.size+balloonYellow.size) == 0)
                    setToNextLevel();
            }

            //Poderes
            if(!powerShock.getBooleanPower() && balloon_count > total_for_spawn * 0.5f && balloon_count_power < 1) {
                // Offered once, after more than 100 of the 200 balloons have spawned and only
                // while shock is off; balloon_count_power then blocks a second one, even if the
                // first escapes unpopped.
                addBalloonPower();
                // The power type is set on the last entry, which is the balloon just added.
                balloonsPower.get(balloonsPower.size-1).setPower(BalloonPower.Power.Shock);
            }
        }

        //balloons
        for(int i = 0; i < balloonYellow.size; i++)
            balloonYellow.get(i).update(dt);
        for(int i = 0; i < balloonsRed.size; i++)
            balloonsRed.get(i).update(dt);

        //Poderes
        for(int i = 0; i < balloonsPower.size; i++)
            balloonsPower.get(i).update(dt);

        // The power updates after the balloons; colisor reads its state on the next handleInput().
        powerShock.update(dt);

    }
    public void handleInput(float dt){
        // The index steps back after each removeIndex, so the element that shifts into slot i is
        // not skipped.
        for(int i = 0; i < balloonYellow.size; i++){
            colisor(balloonYellow.get(i));
            // colisor only destroys a touched balloon; it stays in the list until onSplash()
            // reports true, and only then is it removed and worth 100 points.
            if(balloonYellow.get(i).onSplash()) {
                balloonYellow.removeIndex(i);
                i--;
                hud.plusScore(100);
            }
            else if(balloonYellow.get(i).getPositionBalloon().y*100 - 100 > 800) {
                // Reached when y*100-100 > 800, that is y above 9 world units: y = 9.01 gives 801.
                // The sound is muted before destroy(), and any escape ends the level at once.
                balloonYellow.get(i).habilitySound(false);
                balloonYellow.get(i).destroy();
                balloonYellow.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }
        //----- Red -----
        for(int i = 0; i < balloonsRed.size; i++){
            // Red balloons follow the same pop, score and escape rules as yellow ones.
            colisor(balloonsRed.get(i));
            if(balloonsRed.get(i).onSplash()) {
                balloonsRed.removeIndex(i);
                i--;
                hud.plusScore(100);
            }
            else if(balloonsRed.get(i).getPositionBalloon().y*100 - 100 > 800) {
                balloonsRed.get(i).habilitySound(false);
                balloonsRed.get(i).destroy();
                balloonsRed.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }

        //Poderes
        for(int i = 0; i < balloonsPower.size; i++){
            colisor(balloonsPower.get(i));
            if(balloonsPower.get(i).onSplash()) {
                // Only a Shock power balloon turns the shock on, and popping it scores nothing.
                if(balloonsPower.get(i).getPower() == BalloonPower.Power.Shock)
                    powerShock.setBooleanPower(true);
                balloonsPower.removeIndex(i);
                i--;
            }
            else if(balloonsPower.get(i).getPositionBalloon().y*100 - 100 > 800) {
                // An escaped power balloon is dropped without ending the level.
                balloonsPower.get(i).habilitySound(false);
                balloonsPower.get(i).destroy();
                balloonsPower.removeIndex(i);
                i--;
            }
        }
    }
    public void dispose(){
        for(int i = 0; i < balloonYellow.size; i++)
            balloonYellow.get(i).dispose();
        for(int i = 0; i < balloonsRed.size; i++)
            balloonsRed.get(i).dispose();

        //Poderes
        for(int i = 0; i < balloonsPower.size; i++)
            balloonsPower.get(i).dispose();

        message_texture.dispose();

        powerShock.dispose();
    }

    /**
     * Hit test for one balloon: the touch point is unprojected into world units and compared with
     * (radius + k)/100, scaled by powerShock.scale(). With shock off, only the frame of a new
     * touch counts; with shock on, a held touch pops any balloon it passes over.
     */
    private void colisor(BalloonYellow balloonYellow){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y1 = balloonYellow.getPositionBalloon().y;
        float x1 = balloonYellow.getPositionBalloon().x;

        if(!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched() && this.balloonYellow.size > 0) {
                // Example: radius 40, k 10 and scale 1 give a hit within 0.5 world units of the
                // centre.
                if (distCalc(x0, y0, x1, y1) <= powerShock.scale() * (balloonYellow.getRadius() + k) / 100)
                    balloonYellow.destroy();
            }
        }
        else{
            if (Gdx.input.isTouched() && this.balloonYellow.size > 0) {
                if (distCalc(x0, y0, x1, y1) <= powerShock.scale() * (balloonYellow.getRadius() + k) / 100)
                    balloonYellow.destroy();
            }
        }
    }
    /**
     * Power balloons use the same test, also scaled by the shock power.
     */
    private void colisor(BalloonPower balloonPower){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y1 = balloonPower.getPositionBalloon().y;
        float x1 = balloonPower.getPositionBalloon().x;

        if(!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched() && balloonsPower.size > 0) {
                if (distCalc(x0, y0, x1, y1) <= powerShock.scale() * (balloonPower.getRadius() + k) / 100)
                    balloonPower.destroy();
            }
        }
        else{
            if (Gdx.input.isTouched() && balloonsPower.size > 0) {
                if (distCalc(x0, y0, x1, y1) <= powerShock.scale() * (balloonPower.getRadius() + k) / 100)
                    balloonPower.destroy();
            }
        }
    }
    private void colisor(BalloonRed balloonRed){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y1 = balloonRed.getPositionBalloon().y;
        float x1 = balloonRed.getPositionBalloon().x;

        if(!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched() && balloonsRed.size > 0) {
                if (distCalc(x0, y0, x1, y1) <= powerShock.scale() * (balloonRed.getRadius() + k) / 100)
                    balloonRed.destroy();
            }
        }
        else{
            if (Gdx.input.isTouched() && balloonsRed.size > 0) {
                if (distCalc(x0, y0, x1, y1) <= powerShock.scale() * (balloonRed.getRadius() + k) / 100)
                    balloonRed.destroy();
            }
        }
    }

    private void addBalloonYellow(){
        velocity = MathUtils.random(minVelocity, maxVelocity);
        // On screens taller than 640 pixels the speed rises by a fifth: a roll of 1.5 becomes 1.8.
        if(Gdx.graphics.getHeight() >640)
            velocity = velocity + 0.2f*velocity;
        // x is rolled in 40..440, the next argument in 1..10 and the next in -0.3..0.3; the
        // counters below feed the per-colour spawn caps.
        balloonYellow.add(new BalloonYellow(playScreen,MathUtils.random(40,440),MathUtils.random(1,10),MathUtils.random(-0.3f,0.3f),velocity,100,0));
        this.balloon_count++;
        this.balloon_count_yellow++;
    }
    private void addBalloonRed(){
        velocity = MathUtils.random(minVelocity, maxVelocity);
        if(Gdx.graphics.getHeight() >640)
            velocity = velocity + 0.2f*velocity;
        balloonsRed.add(new BalloonRed(playScreen,MathUtils.random(40,440),MathUtils.random(1,10),MathUtils.random(-0.3f,0.3f),velocity,100,0));
        this.balloon_count++;
        this.balloon_count_red++;
    }

    //Poderes
    private void addBalloonPower(){
        velocity = MathUtils.random(minVelocity, maxVelocity);
        if(Gdx.graphics.getHeight() >640)
            velocity = velocity + 0.2f*velocity;
        // Unlike colour balloons, the power balloon gets 0 where they get the -0.3..0.3 roll and
        // the 100, and it is not counted in balloon_count.
        balloonsPower.add(new BalloonPower(playScreen,MathUtils.random(40,440),MathUtils.random(1,10),0,velocity,0,0));
        balloon_count_power++;
    }

    /**
     * Straight-line distance between the touch point and the balloon centre, in world units.
     */
    private double distCalc(float x1,float y1,float x2,float y2){return Math.sqrt(((x1-x2)*(x1-x2)+((y1-y2)*(y1-y2))));}
    private void setToNextLevel(){
        // Another balloon in this pass may have ended the level already.
        if(playScreen.getGame().getScreen() != playScreen)
            return;
        // Runs both for a full clear and for an escape. At 70 or more the HUD percent unlocks
        // level 7, and the stored level is only ever raised.
        hud.setPercent(total_for_spawn * 100);
        // Shock is switched off before the screen changes.
        powerShock.setBooleanPower(false);
        if(hud.getPercent() >= 70)
            if(hud.getLevel()<this_level+1)
                hud.setLevel(this_level+1);
        // The intermission screen receives this level's number.
        playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(),this_level));
    }
}
