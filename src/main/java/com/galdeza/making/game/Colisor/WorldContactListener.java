/*
 * Handles Box2D contact starts between balloons and the three hazard kinds. beginContact keys a
 * switch on the OR of both fixtures' category bits, then checks which fixture holds the balloon.
 * It calls destroy on the balloon and, for meteors and bad balloons, on the hazard as well. When
 * two clouds meet they get new vertical velocities in opposite directions instead. The other three
 * callbacks do nothing.
 */
package com.galdeza.making.game.Colisor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.galdeza.making.game.Balloons.Balloon;
import com.galdeza.making.game.GameMain;

public class WorldContactListener implements ContactListener {
    /**
     * Set and read within one cloud contact, so it carries nothing from one contact to the next.
     */
    private int randomDirection;
    @Override
    public void beginContact(Contact contact) {
        Fixture fixA = contact.getFixtureA();
        Fixture fixB = contact.getFixtureB();

        // ORing the two categories gives the same key whichever fixture Box2D reports as A, so
        // each case then tests both orders.
        switch (fixA.getFilterData().categoryBits | fixB.getFilterData().categoryBits){
            // A balloon meeting a meteor.
            case GameMain.BIT_BALLOONS | GameMain.BIT_COLISOR:
                // The casts rely on each collider storing itself as fixture user data through
                // setUserData.
                if(fixA.getFilterData().categoryBits == GameMain.BIT_BALLOONS && fixB.getFilterData().categoryBits == GameMain.BIT_COLISOR){
                    ((Balloon) fixA.getUserData()).destroy();
                    ((Meteors) fixB.getUserData()).destroy();
                }else if (fixB.getFilterData().categoryBits == GameMain.BIT_BALLOONS && fixA.getFilterData().categoryBits == GameMain.BIT_COLISOR){
                    ((Balloon) fixB.getUserData()).destroy();
                    ((Meteors) fixA.getUserData()).destroy();
                }
            // A balloon meeting a cloud.
            case GameMain.BIT_BALLOONS | GameMain.BIT_COLISOR_CLOUD:
                // Only the balloon is destroyed, and the cloud keeps moving.
                if(fixA.getFilterData().categoryBits == GameMain.BIT_BALLOONS && fixB.getFilterData().categoryBits == GameMain.BIT_COLISOR_CLOUD){
                    ((Balloon) fixA.getUserData()).destroy();
                }else if (fixB.getFilterData().categoryBits == GameMain.BIT_BALLOONS && fixA.getFilterData().categoryBits == GameMain.BIT_COLISOR_CLOUD){
                    ((Balloon) fixB.getUserData()).destroy();
                }
            // A balloon meeting a bad balloon.
            case GameMain.BIT_BALLOONS | GameMain.BIT_COLISOR_BAD:
                if(fixA.getFilterData().categoryBits == GameMain.BIT_BALLOONS && fixB.getFilterData().categoryBits == GameMain.BIT_COLISOR_BAD){
                    ((Balloon) fixA.getUserData()).destroy();
                    ((Bad_Balloon) fixB.getUserData()).destroy();
                }else if (fixB.getFilterData().categoryBits == GameMain.BIT_BALLOONS && fixA.getFilterData().categoryBits == GameMain.BIT_COLISOR_BAD){
                    ((Balloon) fixB.getUserData()).destroy();
                    ((Bad_Balloon) fixA.getUserData()).destroy();
                }
            // A cloud alone can only be two clouds meeting.
            case GameMain.BIT_COLISOR_CLOUD:
                if(fixA.getFilterData().categoryBits == GameMain.BIT_COLISOR_CLOUD && fixB.getFilterData().categoryBits == GameMain.BIT_COLISOR_CLOUD){
                    // random(-1, 1) on ints yields -1, 0 or 1, so both clouds share an x speed of
                    // -2, 0 or 2, while fixture A's cloud moves up at 3 and fixture B's moves down
                    // at -3.
                    randomDirection = MathUtils.random(-1, 1);
                    ((Cloud) fixA.getUserData()).setVelocity(randomDirection * 2.0F, 3.0F);
                    ((Cloud) fixB.getUserData()).setVelocity(randomDirection * 2.0F, -3.0F);
                }
        }
    }

    /**
     * No action is taken when contacts end, nor before or after solving.
     */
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
