/*
 * Holds per-level high scores and completion percentages plus the current level in one
 * Serializable object, which Save writes and reads whole.
 */
package com.galdeza.making.game.GameData;

import java.io.Serializable;

public class GameData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both arrays have slots 0 to 32; a setter given any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[] highScore = new int[33];
	private float[] percentScore = new float[33];
	private int act_level, life;

	public void init(){
		this.highScore[0] = 0;
		this.act_level = 1;
	}

	public int[] getHighScore() {
		return highScore;
	}

	public float[] getPercentScore() {
		return percentScore;
	}

	public int getAct_level() {
		return act_level;
	}

	public void setHighScore(int level, int score) {
		this.highScore[level] = score;

	}

	public void setPercentScore(int level, float percent) {
		this.percentScore[level] = percent;
	}

	public void setAct_level(int act_level) {
		this.act_level = act_level;

	}

}
