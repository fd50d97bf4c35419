package com.galdeza.making.game;

import static org.junit.Assert.assertTrue;

import com.galdeza.making.game.Screens.Menu;

import java.lang.reflect.Field;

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

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen x, y of level n's button on the level-select page that starts after first. */
    static float[] levelButton(int n, int first) {
        int slot = n - 1 - first;
        return new float[] {64.8f + 88.888885f * (slot % 4) + 42, 278 + 88.888885f * (slot / 4)};
    }
}
