/*
 * Abstract base for the game's balloon sprites. The constructor only captures the play screen and
 * its Box2D world. Each subclass builds its own body, animation and pop sequence around the public
 * position, velocity and body fields.
 */
package com.galdeza.making.game.Balloons;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.galdeza.making.game.Screens.PlayScreen;

public abstract class Balloon extends Sprite {

    protected World world;
    public Vector2 position;
    public Vector2 velocity;

    public Body body;

    protected PlayScreen playScreen;

    public abstract void defineBalloon();
    public abstract void update(float deltaTime);
    /**
     * Does nothing once the balloon is destroyed, since its body is gone from the world.
     */
    public abstract void setVelocity(float xVel, float yVel);

    public abstract void destroy();

    public abstract void dispose();

    /**
     * In the subclasses shown, this turns true once a popped balloon has stopped drawing.
     */
    public abstract boolean onSplash();

    public abstract boolean habilitySound(boolean sound);

    public Balloon(PlayScreen playScreen, float x, float xVel, float yVel) {
        this.world = playScreen.getWorld();
        this.playScreen = playScreen;
    }
}
