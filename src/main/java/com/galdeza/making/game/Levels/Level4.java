/*
 * Runs a timed round of blue balloons: a banner slides across for the first 6.6 seconds of drawn
 * time, then one balloon is added per update while fewer than five are live, up to 150 in all.
 * Each update first resolves touches and escapes, then spawns and advances the balloons. A
 * finished splash scores 100, and any balloon reaching the top or the end of the supply sends the
 * game to IntersecScreen through setToNextLevel, which may also unlock level 5.
 */
package com.galdeza.making.game.Levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.galdeza.making.game.Balloons.BalloonBlue;
import com.galdeza.making.game.Screens.IntersecScreen;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Stage.Hud;

public class Level4 {

    private PlayScreen playScreen;
    private Hud hud;

    /**
     * After the 1.2 boost in addBalloonBlue, rise speeds range from 1.2 to 2.4.
     */
    private final float minVelocity = 1.0f;
    private final float maxVelocity = 2.0f;
    private float velocity;                           //balloons thrown
    private float stateTimer;
    private float k;
    private float x0, y0;
    private int balloon_count;                        //balloons spawned so far
    private int total_for_spawn;
    private final int this_level;

    private Texture message_texture;
    private Array<TextureRegion> message_object;
    private Array<BalloonBlue> balloonsBlue;
    private Vector3 mouseWorld;

    public Level4(PlayScreen playScreen) {
        this.playScreen = playScreen;
        this.hud = playScreen.getGame().hud;
        this_level = 4;
        balloon_count = 0;
        stateTimer = 0;
        this.k = playScreen.getK();
        // The whole supply for the round; update stops spawning once it is reached.
        total_for_spawn = 150;
        message_texture = new Texture(Gdx.files.internal("burst_message.png"));
        message_object = new Array<TextureRegion>();
        // Same size of banner region as other levels but cut from x 0 of the sheet.
        message_object.add(new TextureRegion(message_texture,  0 , 96, message_texture.getWidth() / 2, message_texture.getHeight() / 5));
        balloonsBlue = new Array<BalloonBlue>();
        mouseWorld = new Vector3();
        mouseWorld.z = 0;
    }

    public void draw(float delta) {
        // Advanced only here, so the spawn gate in update depends on draw being called.
        stateTimer += delta;
        for(int i = 0; i < balloonsBlue.size; i++)
            balloonsBlue.get(i).draw(playScreen.getGame().spriteBatch);
        // With one region, i is 0, so the banner sits at height 800/100/2 = 4.0 and scrolls right
        // at 1.1 units a second.
        if(stateTimer < message_object.size * 2.1F + 4.5F)
            for(int i = 0; i < message_object.size; i++)
                playScreen.getGame().spriteBatch.draw(message_object.get(i), (stateTimer * 110 - message_object.get(i).getRegionWidth() * (i+1))/100.0F, (800 - message_object.get(i).getRegionHeight() * i)/100.0F/2.0F, 0, 0,
                        message_object.get(i).getRegionWidth()/100.0F, message_object.get(i).getRegionHeight()/100.0F, 1, 1, MathUtils.random(-1,1));
    }

    public void update(float delta){
        handleInput(delta);
        // 1*2.1 + 4.5 = 6.6 s, matching the banner window in draw.
        if(stateTimer > message_object.size * 2.1F + 4.5F) {
            // Adds at most one balloon per update until 150 have spawned.
            if ((balloon_count < total_for_spawn) && (balloonsBlue.size < 5))
                addBalloonBlue();
            else if((balloon_count >= total_for_spawn) && (balloonsBlue.size == 0))
                setToNextLevel();
        }

        for(int i = 0; i < balloonsBlue.size; i++)
            balloonsBlue.get(i).update(delta);
    }

    public void handleInput(float delta) {
        for (int i = 0; i < balloonsBlue.size; i++) {
            // The touch is tested before the splash check, so a destroyed balloon stays listed
            // until onSplash reports true.
            colisor(balloonsBlue.get(i));
            if (balloonsBlue.get(i).onSplash()) {
                balloonsBlue.removeIndex(i);
                i--;
                // 100 points per completed splash.
                hud.plusScore(100);
            } else if (((balloonsBlue.get(i).getPositionBalloon().y) * 100) - 100 > 800) {
                balloonsBlue.get(i).habilitySound(false);
                balloonsBlue.get(i).destroy();
                balloonsBlue.removeIndex(i);
                i--;
                // Any balloon escaping ends the round.
                setToNextLevel();
            }
        }
    }

    public void dispose () {
        for(int i = 0; i < balloonsBlue.size; i++){
            balloonsBlue.get(i).dispose();
        }
        message_texture.dispose();
    }

    private void colisor(BalloonBlue balloon){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float balloon_y = balloon.getPositionBalloon().y;
        float balloon_x = balloon.getPositionBalloon().x;

        // A new touch within (radius + k)/100 world units counts; radius 40 and k 10 give 0.5.
        if((Gdx.input.justTouched() && balloonsBlue.size > 0) && distCalc(x0, y0, balloon_x, balloon_y) <= ((balloon.getRadius() + k) / 100.0F)) {
            balloon.destroy();
        }

    }

    private void addBalloonBlue() {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        // For example, a drawn 1.5 becomes 1.8.
        velocity += 0.2f*velocity;
        // Sideways drift is kept narrow, between -0.3 and 0.3.
        balloonsBlue.add(new BalloonBlue(playScreen, MathUtils.random(40, 440),MathUtils.random(1, 10), MathUtils.random(-0.3f, 0.3f), velocity, 100,0));
        balloon_count++;
    }

    private double distCalc(float x_mouse, float y_mouse, float x_balloon, float y_balloon){
        return Math.sqrt((x_mouse-x_balloon)*(x_mouse-x_balloon) + (y_mouse-y_balloon)*(y_mouse-y_balloon));
    }

    private void setToNextLevel() {
        // Another balloon in this pass may have ended the level already.
        if(playScreen.getGame().getScreen() != playScreen)
            return;
        // Always 150*100 = 15000, whatever was popped.
        hud.setPercent(total_for_spawn*100);
        // When the level is unlocked, it is set to 5 only if the stored level is lower.
        if(hud.getPercent() >= 70)
            if(hud.getLevel() < this_level + 1)
                hud.setLevel(this_level + 1);
        // Every ending here leads to IntersecScreen.
        playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(), this_level));
    }
}
