/*
 * Defines an enemy balloon that is drawn from a two-frame looping strip and moved by a circular
 * Box2D body. The constructor cuts the frames, builds the body through defineColiser and sizes the
 * sprite. After that, update runs each frame: it copies the body's position into the sprite and
 * reapplies the stored velocity. Once setToDestroy is true, update destroys the body and stops
 * moving the sprite, and from then on draw skips painting and sets onSplash.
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

public class Bad_Balloon extends Colisers{
    private float stateTimer;
    private float radius;
    private boolean destroy;
    private boolean onSplash;
    private int eated = 0;
    private boolean setToDestroy;
    private Texture texture = new Texture(Gdx.files.internal("bad_balloon.png"));
    private Array<TextureRegion> frames = new Array<TextureRegion>();
    private Animation<TextureRegion> animation;

    public Bad_Balloon(PlayScreen play, float x, float xVel, float yVel) {
        super(play, x, xVel, yVel);

        for (int i = 0; i < 2; i++) {
            // Frames sit side by side in the top row at 198 by 230 pixels, so frame 0 starts at
            // x=0 and frame 1 at x=198.
            frames.add(new TextureRegion(texture, i * 198, 0, 198, 230));
        }
        // At 0.1 s per frame over two frames, the loop repeats every 0.2 s.
        animation = new Animation<TextureRegion>(0.1F, frames, Animation.PlayMode.LOOP);

        // 99 pixels is half the 198-pixel frame width, and defineColiser turns it into a 0.99-unit
        // body radius.
        radius = 99;
        stateTimer = 0;
        destroy = false;
        onSplash = false;
        setToDestroy = false;

        // The spawn point is always 240,400 pixels, which is 2.4,4.0 in body units.
        position = new Vector2(240 ,400);
        velocity = new Vector2(xVel, yVel);
        // Must run after position and velocity are set, because defineColiser reads both.
        defineColiser();
        setPosition(position.x, position.y);
        // 1.98 by 2.3 units matches the 198 by 230 frame at 100 pixels per unit, and the first
        // update replaces this corner by recentring the sprite on the body.
        setBounds(x, -20, 1.98f, 2.3f);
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

        // Bad balloon category, collides only with balloons
        fixtureDef.filter.categoryBits = GameMain.BIT_COLISOR_BAD;
        // Box2D needs both fixtures' masks to accept each other, so this only meets balloons
        // whose mask includes the bad balloon.
        fixtureDef.filter.maskBits = GameMain.BIT_BALLOONS;

        fixtureDef.shape = shape;
        body.createFixture(fixtureDef).setUserData(this);
        // The fixture keeps its own copy of the shape, so the native shape can be freed here.
        shape.dispose();
        body.setLinearVelocity(velocity);
    }

    @Override
    public void update(float delta) {
        stateTimer += delta;

        // The body is removed here, once, and destroy is set in the same step so a later update
        // cannot remove it a second time.
        if(setToDestroy && !destroy){
            world.destroyBody(body);
            destroy = true;
            stateTimer = 0;
        }else if(!destroy) {
            setRegion(animation.getKeyFrame(stateTimer, true));
            position.set(body.getPosition().x, body.getPosition().y);
            // Centres the sprite on the body: with the body at (2.4, 4.0) and a 1.98 by 2.3
            // sprite, the corner lands at (1.41, 2.85).
            setPosition(body.getPosition().x - getWidth() / 2, body.getPosition().y - getHeight() / 2);
            // Writing the stored velocity every frame means a collision does not leave a lasting
            // change to speed or direction.
            body.setLinearVelocity(velocity);
        }
    }

    @Override
    public void dispose() {
        texture.dispose();
    }

    @Override
    public void setVelocity(float x, float y) {
        velocity.set(x, y);
    }

    @Override
    public void destroy() {
        // Each call adds one to the count that getEatedValue returns, and nothing else changes.
        ++eated;
    }

    @Override
    public void draw(Batch batch) {
        if(!destroy) {
            super.draw(batch);
        }else {
            // onSplash turns true only on a draw call made after the body was removed.
            onSplash = true;
        }
    }

    public Vector2 getPosition(){
        // Returns the field itself, so a caller that changes it changes the balloon's stored
        // position.
        return position;
    }

    public Vector2 getVelocity(){
        // Returns the same vector that update reapplies to the body, so changing it changes the
        // balloon's speed on the next update.
        return velocity;
    }

    public void setRadius(float r){
        radius = r;
    }

    public int getEatedValue(){
        return eated;
    }
}
