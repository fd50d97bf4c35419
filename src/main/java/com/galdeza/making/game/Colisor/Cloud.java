/*
 * Defines a drifting cloud hazard drawn from a six-frame looping strip and carried by a small
 * circular Box2D body that meets balloons and other clouds. The constructor builds the body
 * through defineColiser at the given x and a fixed height. Each update keeps the sprite centred on
 * the body and rewrites the body's velocity from the stored field, so a setVelocity call takes
 * effect on the next update. destroy only raises a flag; update removes the body once, and draw
 * afterwards stops painting and sets onSplash.
 */
package com.galdeza.making.game.Colisor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;
import com.galdeza.making.game.GameMain;
import com.galdeza.making.game.Screens.PlayScreen;

public class Cloud extends Colisers{
    private float stateTimer;
    private float radius;
    private boolean destroy;
    private boolean onSplash;
    private boolean setToDestroy;
    private Texture texture = new Texture(Gdx.files.internal("burst_power.png"));
    private Array<TextureRegion> frames = new Array<TextureRegion>();
    private Animation<TextureRegion> animation;
    private TextureRegion region_point;

    public Cloud(PlayScreen play, float x, float xVel, float yVel) {
        super(play, x, xVel, yVel);

        for (int i = 0; i < 6; i++) {
            // Six 98-pixel frames come from the row starting at y=294, where frame i starts at
            // x=i*98, so the last one is at x=490.
            frames.add(new TextureRegion(texture, i * 98, 294, 98, 98));
        }
        // At 0.1 s each, the six frames loop every 0.6 s.
        animation = new Animation<TextureRegion>(0.1F, frames, Animation.PlayMode.LOOP);

        // 35 pixels becomes a 0.35-unit radius, smaller than the sprite's 0.49-unit half width.
        radius = 35;
        stateTimer = 0;
        destroy = false;
        onSplash = false;
        setToDestroy = false;
        // y is fixed at 400 pixels, which is 4.0 body units.
        position = new Vector2(x, 400);
        velocity = new Vector2(xVel, yVel);
        defineColiser();
        setPosition(position.x, position.y);
        // 0.98 units square matches a 98-pixel frame at 100 pixels per unit.
        setBounds(x, 20, 0.98f, 0.98f);
        setRegion(frames.get(0));
    }

    @Override
    public boolean onSplash() {
        return onSplash;
    }

    @Override
    public void defineColiser() {
        // Pixels are converted to physics units at 100 pixels per unit
        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(position.x / 100f, position.y / 100f);
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bodyDef);

        FixtureDef fixtureDef = new FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(radius / 100f);

        // Cloud category, collides with balloons and other clouds
        fixtureDef.filter.categoryBits = GameMain.BIT_COLISOR_CLOUD;
        fixtureDef.filter.maskBits = GameMain.BIT_BALLOONS | GameMain.BIT_COLISOR_CLOUD;

        fixtureDef.shape = shape;
        // The user data lets the contact listener cast this fixture back to Cloud.
        body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
        body.setLinearVelocity(velocity);
    }

    @Override
    public void update(float delta) {
        stateTimer += delta;

        // The body is removed here rather than in destroy, and destroy is set in the same step so
        // it is removed only once.
        if(setToDestroy && !destroy){
            world.destroyBody(body);
            destroy = true;
            stateTimer = 0;
        }else if(!destroy) {
            setRegion(animation.getKeyFrame(stateTimer, true));
            position.set(body.getPosition().x, body.getPosition().y);
            // Moves the sprite's lower-left corner half a size back from the body centre, so a
            // body at (2.4, 4.0) gives (1.91, 3.51).
            setPosition(body.getPosition().x - getWidth() / 2, body.getPosition().y - getHeight() / 2);
            // Writing the stored velocity every frame keeps the cloud on the course last given to
            // setVelocity, even after collisions.
            body.setLinearVelocity(velocity);
        }
    }

    @Override
    public void dispose() {
        texture.dispose();
    }

    @Override
    public void setVelocity(float x, float y) {
        // Only the stored vector changes, and the body picks it up on the next update.
        velocity.set(x, y);
    }

    @Override
    public void destroy() {
        // Once the body is gone, calls change nothing.
        if(!destroy) {
            setToDestroy = true;
        }
    }

    @Override
    public void draw(Batch batch) {
        if(!destroy) {
            super.draw(batch);
        }else {
            onSplash = true;
        }
    }

    /**
     * Returns the live vector that update overwrites with body coordinates each frame.
     */
    public Vector2 getPositionCloud(){
        return position;
    }
}
