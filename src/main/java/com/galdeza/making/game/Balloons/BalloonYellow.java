/*
 * Drives a yellow balloon made of a Box2D dynamic circle body and a sprite that follows it. The
 * constructor builds a randomly paced six-frame animation and sets the score image from the point
 * values, then defineBalloon creates the body. update keeps the sprite on the body and pushes the
 * body back between 0 and 480. A call to destroy() is carried out on the next update, which
 * removes the body and shows the burst frame and later the score image. After one second draw
 * stops drawing and sets onSplash, which onSplash() reports.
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

public class BalloonYellow extends Balloon
{
    //region and state
    private String color = "Yellow";
    /**
     * Score sprite taken from the "Point" region, shown once 0.4 seconds have passed since the
     * burst.
     */
    private TextureRegion region_point;
    private Array<TextureRegion> frames;
    private Animation<TextureRegion> animation;

    private float radius;
    /**
     * Seconds since creation or since the burst, whichever is later.
     */
    private float stateTimer;
    /**
     * destroy is set once the body has been removed, and onSplash is set once the balloon is no
     * longer drawn.
     */
    private boolean destroy, onSplash;
    private boolean setToDestroy;
    private boolean sound;

    /**
     * The start height is row * -20 - 60, for example -140 for row 4.
     */
    public BalloonYellow(PlayScreen screen, float x, int row, float xVel, float yVel, int plusPoints, int lessPoints)
    {
        super(screen, x,  xVel, yVel);

        // Offset 594 stays unless a point value equals 100, 200 or 500.
        region_point = new TextureRegion(screen.getTextureAtlas().findRegion("Point"), 594, 0, 99, 166);

        switch(lessPoints){
            case 100:
                region_point = new TextureRegion(screen.getTextureAtlas().findRegion("Point"), 297, 0, 99, 166);
                break;
            case 200:
                region_point = new TextureRegion(screen.getTextureAtlas().findRegion("Point"), 396, 0, 99, 166);
                break;
            case 500:
                region_point = new TextureRegion(screen.getTextureAtlas().findRegion("Point"), 495, 0, 99, 166);
                break;
        }

        // the plus value overrides the less one when both are set
        switch(plusPoints){
            case 100:
                region_point = new TextureRegion(screen.getTextureAtlas().findRegion("Point"), 0, 0, 99, 166);
                break;
            case 200:
                region_point = new TextureRegion(screen.getTextureAtlas().findRegion("Point"), 99, 0, 99, 166);
                break;
            case 500:
                region_point = new TextureRegion(screen.getTextureAtlas().findRegion("Point"), 198, 0, 99, 166);
               break;
        }

        frames = new Array<TextureRegion>();

        // Six frames 99 pixels wide, cut at x offsets 0 through 495.
        for(int i = 0; i < 6; i ++){
            frames.add (new TextureRegion(screen.getTextureAtlas().findRegion(color), i * 99, 0, 99, 166));

        }

        // Each balloon has a random frame time between 0.3 and 1.0 seconds.
        animation = new Animation<TextureRegion>(MathUtils.random(0.3f, 1.0f), frames);

        radius = 48;
        stateTimer = 0;
        destroy = false;
        onSplash = false;
        setToDestroy = false;

        // Until the first update these are the start values; defineBalloon divides them by 100 for
        // the body.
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
        // Example: a start x of 120 places the body at 1.2.
        bdef.position.set(position.x / 100f, position.y / 100f );
        bdef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bdef);


        FixtureDef fdef = new FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(radius / 100f);

        fdef.filter.categoryBits = GameMain.BIT_BALLOONS;
        // Balloons also collide with each other.
        fdef.filter.maskBits = GameMain.BIT_BALLOONS | GameMain.BIT_COLISOR | GameMain.BIT_COLISOR_CLOUD | GameMain.BIT_COLISOR_BAD;

        fdef.shape = shape;
        // The user data lets code that receives the fixture reach this balloon; the shape can be
        // disposed because the fixture was already created from it.
        body.createFixture(fdef).setUserData(this);
        shape.dispose();
        body.setLinearVelocity(velocity);
    }

    @Override
    public void update(float dt){
        stateTimer += dt;
        // Removal is done here because Box2D forbids destroyBody while the world is stepping; the
        // timer then restarts for the burst sequence.
        if(setToDestroy && !destroy){

            world.destroyBody(body);
            destroy = true;
            setRegion(new TextureRegion(playScreen.getTextureAtlas().findRegion(color), 594, 0, 99, 166));
            stateTimer = 0;
        }
        else if (!destroy){
            // position now holds world units, so the edge test multiplies by 100.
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
        // Score image from 0.4 seconds after the burst onward.
        if(destroy && stateTimer > 0.4f){
            setRegion(region_point);
        }
    }

    @Override
    public void setVelocity(float x, float y){
        // Skipped after the burst, when no body remains.
        if(!destroy)
            body.setLinearVelocity(x, y);
    }

    public Vector2 getPositionBalloon(){ return position; }

    public float getRadius() {
        return radius;
    }

    @Override
    public void draw(Batch batch){
        // Draws until one second after the burst; after that it sets onSplash instead.
        if(!destroy || stateTimer < 1){
            super.draw(batch);

        }
        else{
            onSplash = true;
        }

    }

    @Override
    public void destroy(){
        // Requests removal and plays the burst sound only while the body still exists.
        if(!destroy) {
            setToDestroy = true;
            if (sound) {
                playScreen.getGame().playBurst();
            }
        }
    }

    @Override
    public boolean habilitySound(boolean h) {
        // Turns the burst sound on or off and returns the new setting.
        sound = h;
        return sound;
    }

    @Override
    public void dispose(){

    }
}
