/*
 * Drives a hero balloon sprite that moves as a Box2D circle and loops a six-frame animation. Once
 * popped, it shows a burst frame, then a score badge, then stops drawing. Its collision mask
 * leaves out the bad-balloon category. destroy only raises a flag; the next update removes the
 * body and restarts stateTimer, which update and draw then use to time the badge and the onSplash
 * signal.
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

public class BalloonHero extends Balloon {

    private String color = "Hero";

    private TextureRegion region_point;

    private Array<TextureRegion> frames;
    private Animation<TextureRegion> animation;

    private float radius;

    /**
     * Reset to 0 when the body is removed, so after that it counts seconds since the pop.
     */
    private float stateTimer;

    private boolean destroy;

    private boolean onSplash;
    /**
     * Public, so outside code can set it directly. That still removes the body on the next update
     * but skips the burst sound that destroy plays.
     */
    public boolean setToDestroy;

    private boolean sound;

    public BalloonHero(PlayScreen playScreen, float x, int row, float xVel, float yVel, int plusPoints, int lessPoints) {
        super(playScreen, x, xVel, yVel);

        // Point
        region_point = new TextureRegion(playScreen.getTextureAtlas().findRegion("Point"), 594, 0, 99, 166);
        // Example: lessPoints 200 with plusPoints 0 gives the cell at x=396, while plusPoints 100
        // gives x=0 whatever lessPoints is.
        switch (lessPoints) {
            case 500: region_point = new TextureRegion(playScreen.getTextureAtlas().findRegion("Point"), 495, 0, 99, 166); break;
            case 200: region_point = new TextureRegion(playScreen.getTextureAtlas().findRegion("Point"), 396, 0, 99, 166); break;
            case 100: region_point = new TextureRegion(playScreen.getTextureAtlas().findRegion("Point"), 297, 0, 99, 166); break;
        }

        // Runs after the lessPoints switch, so a matching plusPoints overrides it. Other values
        // leave the default cell at x=594.
        switch (plusPoints) {
            case 500: region_point = new TextureRegion(playScreen.getTextureAtlas().findRegion("Point"), 198, 0, 99, 166); break;
            case 200: region_point = new TextureRegion(playScreen.getTextureAtlas().findRegion("Point"), 99, 0, 99, 166); break;
            case 100: region_point = new TextureRegion(playScreen.getTextureAtlas().findRegion("Point"), 0, 0, 99, 166); break;
        }

        // Animation
        frames = new Array<TextureRegion>();
        // Frame i starts at x=i*99, so the six frames span 0 to 594, and the burst cell at 594
        // used in update follows them.
        for(int i = 0; i < 6; i++) {
            frames.add(new TextureRegion(playScreen.getTextureAtlas().findRegion(color), i * 99, 0, 99, 166));
        }
        animation = new Animation<TextureRegion>(MathUtils.random(0.3f, 1), frames);

        radius = 48f;

        stateTimer = 0;

        destroy = false;
        onSplash = false;
        setToDestroy = false;

        position = new Vector2(x, -20 * row - 60);
        velocity = new Vector2(xVel, yVel);
        setPosition(x, -20 * row - 60);
        defineBalloon();

        setBounds(x, -20 * row - 60, 1.0009999f, 1.66f);
        setRegion(new TextureRegion(playScreen.getTextureAtlas().findRegion(color), 0, 0, 99, 166));

        sound = true;
    }

    public boolean onSplash() {
        return onSplash;
    }

    @Override
    public void defineBalloon() {
        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(position.x / 100f, (position.y) / 100f);
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bodyDef);

        FixtureDef fixtureDef = new FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(radius / 100f);

        // Box2D pairs two fixtures only when each one's mask includes the other's category, so
        // this body never contacts fixtures whose category is BIT_COLISOR_BAD.
        fixtureDef.filter.categoryBits = GameMain.BIT_BALLOONS;
        // Unlike the other colours this balloon ignores the bad balloon.
        fixtureDef.filter.maskBits = GameMain.BIT_BALLOONS | GameMain.BIT_COLISOR | GameMain.BIT_COLISOR_CLOUD;

        fixtureDef.shape = shape;
        body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();

        body.setLinearVelocity(velocity);
    }

    @Override
    public void update(float deltaTime) {

        stateTimer += deltaTime;

        // The body is removed here rather than in destroy, which keeps world.destroyBody outside
        // any world step. Box2D forbids it during one, for example from a contact callback that
        // calls destroy.
        if(setToDestroy && !destroy) {
            world.destroyBody(body);
            destroy = true;
            setRegion(new TextureRegion(playScreen.getTextureAtlas().findRegion(color), 594, 0, 99, 166));
            stateTimer = 0;
        }
        else if(!destroy) {
            position.set(body.getPosition().x, body.getPosition().y);
            // Centres the sprite on the body horizontally and puts the body centre 69% of the way
            // up the sprite: with height 1.66, the sprite's bottom sits 1.1454 below the centre.
            setPosition(body.getPosition().x - getWidth() / 2, body.getPosition().y - getHeight() * 0.69f);
            setRegion(animation.getKeyFrame(stateTimer, true));

            // push back inside the horizontal screen bounds
            if(position.x * 100f - getRadius() < 0) {
                // Example: a body x of 0.3 gives 30 - 48 = -18 < 0, so an impulse of 1 pushes
                // right. It is applied on every update until the circle's edge is back inside 0 to
                // 480.
                body.applyLinearImpulse(1f, 0f, 1f, 0f, true);
            }
            else if(position.x * 100f + getRadius() > 480f) {
                body.applyLinearImpulse(-1f, 0f, 1f, 0f, true);
            }
        }

        if(destroy && stateTimer > 0.4f) {
            setRegion(region_point);
        }
    }

    @Override
    public void setVelocity(float xVel, float yVel){
        if(!destroy)
            body.setLinearVelocity(xVel, yVel);
    }

    public Vector2 getPositionBalloon() {
        return position;
    }

    public float getRadius() { return radius; }

    public void draw(Batch batch) {
        // The sprite draws while the balloon is alive or in the first second after the pop. After
        // that it draws nothing and sets onSplash, which never goes back to false.
        if (!destroy || stateTimer < 1) {
            super.draw(batch);
        }
        else {
            onSplash = true;
        }
    }

    @Override
    public void destroy() {
        if(!destroy) {
            setToDestroy = true;
            if(sound) playScreen.getGame().playBurst();
        }
    }

    @Override
    public boolean habilitySound(boolean sound) {
        this.sound = sound;
        return sound;
    }

    @Override
    public void dispose() {

    }

}
