package com.galdeza.making.game;

import com.galdeza.making.game.GameData.GameData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import org.robolectric.RuntimeEnvironment;

/** Puts a saved game in the app's local storage before a launch, as an earlier run leaves it. */
final class Saves {
    private Saves() {
    }

    static File file() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "hud.sav");
    }

    /** scores and percents by level, from level 1 on. */
    static void put(int reached, int[] scores, float[] percents) throws IOException {
        GameData data = new GameData();
        data.init();
        data.setAct_level(reached);
        for (int i = 0; i < scores.length; i++) {
            data.setHighScore(i, scores[i]);
            data.setPercentScore(i, percents[i]);
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file()))) {
            out.writeObject(data);
        }
    }
}
