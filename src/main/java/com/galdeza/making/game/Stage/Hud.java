/*
 * Keeps the game's score state in static fields that every Hud instance shares: the running score,
 * the last computed percent, the current level, and per-level maps of saved high scores and
 * percents. Constructing a Hud loads the saved data, rebuilds both maps with keys starting at 1,
 * and resets the running score and lastFreeModeScore to zero.
 */
package com.galdeza.making.game.Stage;

import com.badlogic.gdx.utils.ArrayMap;
import com.galdeza.making.game.GameData.Save;

public class Hud {

    private static Integer level;
    private static float actual_percent;

    /**
     * FreeMode_Stage reads this value, shows it once in a dialog and resets it to zero.
     */
    public static int lastFreeModeScore;

    private static ArrayMap<Integer, Integer> scores_levels;
    private static ArrayMap<Integer, Float> percent_levels;
    private static Integer score;

    private int[] highScore ;
    private float[] percentScore;

    public Hud(){
        scores_levels = new ArrayMap<Integer, Integer>();
        percent_levels = new ArrayMap<Integer, Float>();

        Save.load();
        highScore = Save.gameData.getHighScore();
        percentScore = Save.gameData.getPercentScore();
        // The loop runs over highScore's length, so percentScore must be at least as long or
        // indexing it throws.
        for (int countScore = 0; countScore < highScore.length; countScore ++){
            scores_levels.put(countScore + 1, highScore[countScore]);
            percent_levels.put(countScore + 1, percentScore[countScore]);
        }
        level = Save.gameData.getAct_level();

        score = 0;
        lastFreeModeScore = 0;
    }

    public void setScore(int nscore){
        score = nscore;
    }

    public int getScore(){
        return score;
    }

    /**
     * Float division: score 15 of a full score of 20 gives 75. With a full score of 0 the result is
     * Infinity, or NaN when score is also 0.
     */
    public void setPercent(float fullScore){
        actual_percent = (score / fullScore) * 100;
    }

    public float getPercent(){
        return actual_percent;
    }

    /**
     * Returns the shared map itself, so any change a caller makes is seen by every other user.
     */
    public ArrayMap<Integer, Integer> getListScore(){
        return scores_levels;
    }

    public void plusScore(int value){
        score += value;
    }

    public void lessScore(int value){
        score -= value;
    }

    public void setLevel(int nlevel){
        level = nlevel;
    }

    public Integer getLevel(){
        return level;
    }

    public ArrayMap<Integer, Float> getPercentScore(){
        return  percent_levels;
    }
}
