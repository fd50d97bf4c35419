package com.galdeza.making.game.Colisor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.galdeza.making.game.Balloons.Balloon;

/**
 * Routes contacts by the OR of both fixtures' category bits.
 */
public class WorldContactListiner implements ContactListener {
    private int randomDirection;
    @Override
    public void beginContact(Contact contact) {
        // Box2D gives the two fixtures in either order, so each branch checks both orders.
        Fixture fixA = contact.getFixtureA();
        Fixture fixB = contact.getFixtureB();

        // Categories: 2 balloon, 4 meteor, 8 cloud, 16 bad balloon
        switch (fixA.getFilterData().categoryBits | fixB.getFilterData().categoryBits){
            // 2 | 4 = 6, a balloon meeting a meteor.
            case 6:
                // Each branch retests the exact categories, so a pair acts only in its own case
                // even when control falls through to the later ones.
                if(fixA.getFilterData().categoryBits ==  2 && fixB.getFilterData().categoryBits == 4){
                    ((Balloon) fixA.getUserData()).destroy();
                    ((Meteors) fixB.getUserData()).destroy();
                }else if (fixB.getFilterData().categoryBits == 2 && fixA.getFilterData().categoryBits == 4){
                    ((Balloon) fixB.getUserData()).destroy();
                    ((Meteors) fixA.getUserData()).destroy();
                }
            // 2 | 8 = 10, a balloon meeting a cloud.
            case 10:
                if(fixA.getFilterData().categoryBits ==  2 && fixB.getFilterData().categoryBits == 8){
                    ((Balloon) fixA.getUserData()).destroy();
                }else if (fixB.getFilterData().categoryBits == 2 && fixA.getFilterData().categoryBits == 8){
                    ((Balloon) fixB.getUserData()).destroy();
                }
            // 2 | 16 = 18, a balloon meeting a bad balloon.
            case 18:
                if(fixA.getFilterData().categoryBits ==  2 && fixB.getFilterData().categoryBits == 16){
                    ((Balloon) fixA.getUserData()).destroy();
                    ((Bad_Balloon) fixB.getUserData()).destroy();
                }else if (fixB.getFilterData().categoryBits == 2 && fixA.getFilterData().categoryBits == 16){
                    ((Balloon) fixB.getUserData()).destroy();
                    ((Bad_Balloon) fixA.getUserData()).destroy();
                }
            // 8 alone can only be 8 | 8, two clouds meeting.
            case 8:
                if(fixA.getFilterData().categoryBits == 8 && fixB.getFilterData().categoryBits == 8){
                    // The result is -1, 0 or 1. Both clouds get the same x of -2, 0 or 2 and
                    // opposite y of 3 and -3, so they move apart vertically.
                    randomDirection = MathUtils.random(-1, 1);
                    ((Cloud) fixA.getUserData()).setVelocity(randomDirection * 2.0F, 3.0F);
                    ((Cloud) fixB.getUserData()).setVelocity(randomDirection * 2.0F, -3.0F);
                }
        }
    }

    @Override
    public void endContact(Contact contact) {

    }

    @Override
    public void preSolve(Contact contact, Manifold manifold) {

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse contactImpulse) {

    }
}
