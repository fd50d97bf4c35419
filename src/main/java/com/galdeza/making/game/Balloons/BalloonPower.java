/*
 * Models a power-up balloon: a Box2D circle body with an animated sprite that carries one value of
 * the Power enum, set and read from outside. When the balloon has not burst, update copies the
 * body position to the sprite and pushes the body back between 0 and 480. destroy() only raises a
 * flag, and the next update removes the body and shows the burst frame. The score image then
 * appears after 0.4 seconds, and after one second draw stops drawing and sets onSplash.
 */
package com.galdeza.making.game.Balloons;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;
import com.galdeza.making.game.GameMain;
import com.galdeza.making.game.Screens.PlayScreen;

public class BalloonPower extends Balloon
{
    public enum Power {Turtle, Shock, Rain, FallFire, Null};
    /**
     * Starts as Null until setPower assigns one of the other values.
     */
    private Power actual_power = Power.Null;

    //region and state
    private String color = "Power";
    private TextureRegion region_point;
    private Array<TextureRegion> frames;
    private Animation<TextureRegion> animation;

    private float radius;
    /**
     * Reset to zero at the burst so the same timer measures both the animation and the burst
     * sequence.
     */
    private float stateTimer;
    /**
     * onSplash is set by draw, and only after the burst sequence has finished.
     */
    private boolean destroy, onSplash;
    private boolean setToDestroy;
    private boolean sound;

    /**
     * row sets the start height as row * -20 - 60, so row 0 starts at -60 and row 3 at -120.
     */
    public BalloonPower(PlayScreen screen, float x, int row, float xVel, float yVel, int plusPoints, int lessPoints)
    {
        super(screen, x,  xVel, yVel);

        // plusPoints and lessPoints are ignored here, so the score sprite is always column 594.
        region_point = new TextureRegion(screen.getTextureAtlas().findRegion("Point"), 594, 0, 99, 166);

        frames = new Array<TextureRegion>();

        // Builds six 99-pixel-wide frames from the "Power" region at x offsets 0 to 495.
        for(int i = 0; i < 6; i ++){
            frames.add (new TextureRegion(screen.getTextureAtlas().findRegion(color), i * 99, 0, 99, 166));

        }

        // The frame duration is drawn at random between 0.3 and 1.0 seconds for each balloon.
        animation = new Animation<TextureRegion>(MathUtils.random(0.3f, 1.0f), frames);

        radius = 48;
        stateTimer = 0;
        destroy = false;
        onSplash = false;
        setToDestroy = false;

        position = new Vector2(x, row * -20 - 60);
        velocity = new Vector2(xVel, yVel);
        setPosition(x, row * -20 - 60);
        defineBalloon();
        setBounds(x, row * -20 - 60, 1.0009999f, 1.66f);

        setRegion(new TextureRegion(screen.getTextureAtlas().findRegion(color), 0, 0, 99, 166));
        sound = true;
    }

    @Override
    public boolean onSplash() {
        return onSplash;
    }

    @Override
    public void defineBalloon(){
        BodyDef bdef = new BodyDef();
        // Start values are divided by 100 to get world units, so x 240 becomes 2.4.
        bdef.position.set(position.x / 100f, position.y / 100f );
        bdef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bdef);


        FixtureDef fdef = new FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(radius / 100f);

        fdef.filter.categoryBits = GameMain.BIT_BALLOONS;
        // It collides with other balloons too.
        fdef.filter.maskBits = GameMain.BIT_BALLOONS | GameMain.BIT_COLISOR | GameMain.BIT_COLISOR_CLOUD | GameMain.BIT_COLISOR_BAD;

        fdef.shape = shape;
        // Other code receives this balloon as the fixture's user data; disposing the shape
        // afterwards frees its native memory, since the fixture has already been created from it.
        body.createFixture(fdef).setUserData(this);
        shape.dispose();
        body.setLinearVelocity(velocity);
    }

    @Override
    public void update(float dt){
        stateTimer += dt;
        // destroy() only marks the request; the body is removed here, outside any world step, as
        // Box2D requires.
        if(setToDestroy && !destroy){

            world.destroyBody(body);
            destroy = true;
            setRegion(new TextureRegion(playScreen.getTextureAtlas().findRegion(color), 594, 0, 99, 166));
            stateTimer = 0;
        }
        else if (!destroy){
            // After this copy position is in world units, which is why the edge checks scale it by
            // 100.
            position.set(body.getPosition().x, body.getPosition().y);
            setPosition(body.getPosition().x - getWidth() / 2, body.getPosition().y - getHeight() * 0.69f );
            setRegion(animation.getKeyFrame(stateTimer, true));

            // push the balloon back inside the play area
            if(position.x * 100f - getRadius() < 0) {
                body.applyLinearImpulse(new Vector2(1f, 0f), new Vector2(1f, 0f), true);
            }else if (position.x * 100f + getRadius() > 480f){
                body.applyLinearImpulse(new Vector2(-1f, 0f), new Vector2(1f, 0f), true);
            }
        }
        // Because stateTimer restarts at the burst, the score image replaces the burst frame after
        // 0.4 seconds.
        if(destroy && stateTimer > 0.4f){
            setRegion(region_point);
        }
    }

    @Override
    public void setVelocity(float x, float y){
        // Skipped after the burst because the body no longer exists.
        if(!destroy)
            body.setLinearVelocity(x, y);
    }

    public Vector2 getPositionBalloon(){ return position; }

    public float getRadius() {
        return radius;
    }

    @Override
    public void draw(Batch batch){
        // Draws until one second after the burst, then marks onSplash instead.
        if(!destroy || stateTimer < 1){
            super.draw(batch);

        }
        else{
            onSplash = true;
        }

    }

    @Override
    public void destroy(){
        // The request flag and burst sound only apply while the body still exists.
        if(!destroy) {
            setToDestroy = true;
            if (sound) {
                playScreen.getGame().playBurst();
            }
        }
    }

    @Override
    public boolean habilitySound(boolean h) {
        sound = h;
        return sound;
    }

    public void setPower(Power power){
        actual_power = power;
    }

    public Power getPower(){
        return actual_power;
    }

    @Override
    public void dispose(){

    }
}
