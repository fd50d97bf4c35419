/*
 * Defines a meteor hazard that starts at a random height and moves on a circular Box2D body that
 * meets balloons and other meteors. The constructor sets the spawn point and velocity before
 * defineColiser builds the body. Each update then centres the sprite on the body and writes the
 * stored velocity back to it. destroy raises a flag that update turns into a single body removal,
 * after which draw stops painting and sets onSplash.
 */
package com.galdeza.making.game.Colisor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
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

public class Meteors extends Colisers{
    private float stateTimer;
    private float radius;
    private boolean destroy;
    private boolean onSplash;
    private boolean setToDestroy;
    private Texture texture = new Texture(Gdx.files.internal("burst_power.png"));
    private Array<TextureRegion> frames = new Array<TextureRegion>();
    private Animation<TextureRegion> animation;
    private TextureRegion region_point;

    public Meteors(PlayScreen play, float x, float xVel, float yVel) {
        super(play, x, xVel, yVel);

        for (int i = 0; i < 6; i++) {
            // Uses the sheet row at y=196, six 98-pixel frames across, from the same image the
            // clouds use.
            frames.add(new TextureRegion(texture, i * 98, 196, 98, 98));
        }
        animation = new Animation<TextureRegion>(0.1F, frames, Animation.PlayMode.LOOP);

        radius = 35;
        stateTimer = 0;
        destroy = false;
        onSplash = false;
        setToDestroy = false;
        // MathUtils.random with ints includes both ends, so y is 800 to 1600 pixels, which is a
        // body height of 8.0 to 16.0 units.
        position = new Vector2(x, MathUtils.random(800, 1600));
        velocity = new Vector2(xVel, yVel);
        defineColiser();
        setPosition(position.x, position.y);
        // Sized 0.98 units square to match a 98-pixel frame, and the corner set here is replaced
        // by update.
        setBounds(x, -20, 0.98f, 0.98f);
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
        // A spawn x of 300 pixels, for example, places the body at 3.0 units.
        bodyDef.position.set(position.x / 100f, position.y / 100f);
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bodyDef);

        FixtureDef fixtureDef = new FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(radius / 100f);

        // Meteor category, collides with balloons and other meteors
        fixtureDef.filter.categoryBits = GameMain.BIT_COLISOR;
        fixtureDef.filter.maskBits = GameMain.BIT_BALLOONS | GameMain.BIT_COLISOR;

        fixtureDef.shape = shape;
        // The user data lets the contact listener cast this fixture back to Meteors.
        body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
        body.setLinearVelocity(velocity);
    }

    @Override
    public void update(float delta) {
        stateTimer += delta;

        // Body removal happens here and not in destroy, and the destroy flag stops a second
        // removal.
        if(setToDestroy && !destroy){
            world.destroyBody(body);
            destroy = true;
            stateTimer = 0;
        }else if(!destroy) {
            setRegion(animation.getKeyFrame(stateTimer, true));
            position.set(body.getPosition().x, body.getPosition().y);
            setPosition(body.getPosition().x - getWidth() / 2, body.getPosition().y - getHeight() / 2);
            // Reapplied each frame so the meteor keeps the stored speed after contacts.
            body.setLinearVelocity(velocity);
        }
    }

    @Override
    public void dispose() {
        texture.dispose();
    }

    @Override
    public void setVelocity(float x, float y) {
        body.setLinearVelocity(x, y);
    }

    @Override
    public void destroy() {
        // Only flags the meteor; update carries out the removal.
        if(!destroy) {
            setToDestroy = true;
        }
    }

    @Override
    public void draw(Batch batch) {
        if(!destroy) {
            super.draw(batch);
        }else {
            // onSplash becomes true on the first draw after the body is removed.
            onSplash = true;
        }
    }
    /**
     * Returns the live vector that update overwrites with body coordinates.
     */
    public Vector2 getPositionMeteor(){
        return position;
    }
}
