/*
 * Gives each hazard sprite the Box2D world of its play screen, plus public body, position and
 * velocity fields that subclasses fill in their constructors and in defineColiser.
 */
package com.galdeza.making.game.Colisor;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.galdeza.making.game.Screens.PlayScreen;

public abstract class Colisers extends Sprite {
    protected World world;
    protected PlayScreen playScreen;
    public Body body;
    public Vector2 velocity;
    public Vector2 position;

    public Colisers(PlayScreen playScreen, float x, float xVel, float yVel){
        // Taken from the screen before any subclass constructor body runs, since their
        // defineColiser calls create bodies in this world.
        world = playScreen.getWorld();
        this.playScreen = playScreen;
    }

    public abstract void update(float delta);
    public abstract void defineColiser();
    public abstract void dispose();
    public abstract void setVelocity(float x, float y);
    public abstract void destroy();
    public abstract boolean onSplash();
}
