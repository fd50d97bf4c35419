package com.galdeza.making.game;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.galdeza.making.game.Balloons.Balloon;
import com.galdeza.making.game.Screens.Menu;
import com.galdeza.making.game.Screens.PlayScreen;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import phone.Phone;

/** Reaches the game's parts as the tests need them. */
final class Games {
    private Games() {
    }

    /** Launches the app and waits through the splash for the main menu. */
    static Phone atMenu() {
        Phone phone = new Phone(false);
        assertTrue(phone.runUntil(Menu.class, 6));
        return phone;
    }

    static GameMain game(Phone phone) {
        return (GameMain) phone.game();
    }

    private static Field declared(Object owner, String name) throws NoSuchFieldException {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            return (T) declared(owner, name).get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object owner, String name, Object value) {
        try {
            declared(owner, name).set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Opens level key as the game does and returns the level object that plays it. The menu's
     * buttons leave with it, as they do when one of them opens a level.
     */
    static <T> T openLevel(Phone phone, int key) {
        GameMain game = game(phone);
        Gdx.input.setInputProcessor(new InputAdapter());
        game.setScreen(new PlayScreen(game, key));
        return field(field(phone.screen(), "gms_level"), key == 0 ? "introGame" : key == 33 ? "freeMode" : "level" + key);
    }

    /** The balloon, cloud or meteor that a body belongs to. */
    static Object owner(Body body) {
        return body.getFixtureList().first().getUserData();
    }

    /** The bodies in the play screen's world whose owner is of the given class. */
    static List<Body> bodies(Phone phone, Class<?> owner) {
        Array<Body> all = new Array<>();
        ((PlayScreen) phone.screen()).getWorld().getBodies(all);
        List<Body> found = new ArrayList<>();
        for (Body body : all) {
            if (owner.isInstance(owner(body))) {
                found.add(body);
            }
        }
        return found;
    }

    /**
     * Runs frames until a body of the owner's class is between the heights (world units), at most
     * the given seconds, and returns it (null if none came). Meanwhile a player taps each balloon
     * of the guard's class that is about to escape (none if guard is null).
     */
    static Body waitForBody(Phone phone, Class<?> owner, float low, float high, float seconds, Class<?> guard) {
        for (int i = 0; phone.screen() instanceof PlayScreen; i++) {
            for (Body body : bodies(phone, owner)) {
                if (body.getPosition().y >= low && body.getPosition().y <= high) {
                    return body;
                }
            }
            if (i >= seconds * 60) {
                break;
            }
            Body escaping = guard == null ? null : waitForBody(phone, guard, 6.3f, 8.5f, 0, null);
            if (escaping != null) {
                tap(phone, escaping);
                i += 2;
            }
            phone.frame();
        }
        return null;
    }

    /**
     * Waits for a body of the class in the height range whose owner the test accepts and that no
     * balloon but itself or except comes within room of.
     */
    static Body waitForClearBody(Phone phone, Class<?> owner, float low, float high, float room, Body except,
                                 Predicate<Object> accept, float seconds) {
        for (int i = 0; phone.screen() instanceof PlayScreen; i++) {
            for (Body body : bodies(phone, owner)) {
                boolean clear = body.getPosition().y >= low && body.getPosition().y <= high && accept.test(owner(body));
                for (Body other : bodies(phone, Balloon.class)) {
                    clear &= other == body || other == except || other.getPosition().dst(body.getPosition()) > room;
                }
                if (clear) {
                    return body;
                }
            }
            if (i >= seconds * 60) {
                break;
            }
            phone.frame();
        }
        return null;
    }

    static Body waitForBody(Phone phone, Class<?> owner, float low, float high, float seconds) {
        return waitForBody(phone, owner, low, high, seconds, null);
    }

    /** Runs the game for the given seconds while a player taps each balloon of the class about to escape. */
    static void keepAlive(Phone phone, Class<?> guard, float seconds) {
        waitForBody(phone, Void.class, 0, 0, seconds, guard);
    }

    /** Waits for two balloons, sets the score, and moves both past the top so they escape in one pass. */
    static void escapeTwo(Phone phone, int score) {
        for (int i = 0; i < 900 && bodies(phone, Balloon.class).size() < 2; i++) {
            phone.frame();
        }
        game(phone).hud.setScore(score);
        bodies(phone, Balloon.class).get(0).setTransform(1, 9.5f, 0);
        bodies(phone, Balloon.class).get(1).setTransform(3, 9.5f, 0);
    }

    static void tap(Phone phone, Body body) {
        phone.tap(body.getPosition().x * 100, Phone.HEIGHT - body.getPosition().y * 100);
    }

    /** Plays as a player who taps the highest balloon of the given class every few frames. */
    static void tapHighest(Phone phone, Class<?> owner, float seconds) {
        Object screen = phone.screen();
        for (int i = 0; i < seconds * 20 && phone.screen() == screen; i++) {
            Body highest = null;
            for (Body body : bodies(phone, owner)) {
                if (body.getPosition().y > 0.5f && body.getPosition().y < 8.5f && (highest == null || body.getPosition().y > highest.getPosition().y)) {
                    highest = body;
                }
            }
            if (highest != null) {
                tap(phone, highest);
            } else {
                phone.run(2 / 60f);
            }
            phone.frame();
        }
    }

    /** The screen x, y of level n's button on the level-select page that starts after first. */
    static float[] levelButton(int n, int first) {
        int slot = n - 1 - first;
        return new float[] {64.8f + 88.888885f * (slot % 4) + 42, 278 + 88.888885f * (slot / 4)};
    }
}
