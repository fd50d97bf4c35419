/*
 * Picks one content object by a numeric level and forwards draw, update and dispose calls to it.
 * The constructor builds only the object matching the level: 0 for the intro, 1 to 32 for the
 * numbered levels and 33 for free mode. Every other field stays null. drawLevel, updateLevel and
 * disposeLevel switch on the same stored level, so each one reaches exactly the object the
 * constructor built. A level outside 0 to 33 creates nothing and makes all three calls do nothing.
 */
package com.galdeza.making.game.Levels;

import com.galdeza.making.game.Screens.PlayScreen;

/**
 * Each method below is a switch over the same 34 cases, so adding a level means adding a field
 * plus a matching case in the constructor and in all three methods, with the numbers kept aligned.
 */
public class GameLevelManagement {

	/**
	 * Set once by the constructor and never changed; it decides which single field is non-null and
	 * which branch every method takes.
	 */
	private int level;

	/**
	 * Only the field matching level is ever assigned; all the others stay null for the life of the
	 * instance.
	 */
	private IntroGame introGame;
	private Level1 level1;
	private Level2 level2;
	private Level3 level3;
	private Level4 level4;
	private Level5 level5;
	private Level6 level6;
	private Level7 level7;
	private Level8 level8;
	private Level9 level9;
	private Level10 level10;
	private Level11 level11;
	private Level12 level12;
	private Level13 level13;
	private Level14 level14;
	private Level15 level15;
	private Level16 level16;
	private Level17 level17;
	private Level18 level18;
	private Level19 level19;
	private Level20 level20;
	private Level21 level21;
	private Level22 level22;
	private Level23 level23;
	private Level24 level24;
	private Level25 level25;
	private Level26 level26;
	private Level27 level27;
	private Level28 level28;
	private Level29 level29;
	private Level30 level30;
	private Level31 level31;
	private Level32 level32;
	private FreeMode freeMode;

	/**
	 * screen is handed unchanged to the chosen level's constructor. For example, level 5 builds
	 * only a Level5, and drawLevel, updateLevel and disposeLevel then each call into that same
	 * object.
	 */
	public GameLevelManagement(int level, PlayScreen screen) {
		this.level = level;

		switch (level) {
		case 0:
			// Level 0 is the intro rather than a numbered level, so the numbered levels run from 1
			// to 32.
			introGame = new IntroGame(screen);
			break;
		case 1:
			level1 = new Level1(screen);
			break;
		case 2:
			level2 = new Level2(screen);
			break;
		case 3:
			level3 = new Level3(screen);
			break;
		case 4:
			level4 = new Level4(screen);
			break;
		case 5:
			level5 = new Level5(screen);
			break;
		case 6:
			level6 = new Level6(screen);
			break;
		case 7:
			level7 = new Level7(screen);
			break;
		case 8:
			level8 = new Level8(screen);
			break;
		case 9:
			level9 = new Level9(screen);
			break;
		case 10:
			level10 = new Level10(screen);
			break;
		case 11:
			level11 = new Level11(screen);
			break;
		case 12:
			level12 = new Level12(screen);
			break;
		case 13:
			level13 = new Level13(screen);
			break;
		case 14:
			level14 = new Level14(screen);
			break;
		case 15:
			level15 = new Level15(screen);
			break;
		case 16:
			level16 = new Level16(screen);
			break;
		case 17:
			level17 = new Level17(screen);
			break;
		case 18:
			level18 = new Level18(screen);
			break;
		case 19:
			level19 = new Level19(screen);
			break;
		case 20:
			level20 = new Level20(screen);
			break;
		case 21:
			level21 = new Level21(screen);
			break;
		case 22:
			level22 = new Level22(screen);
			break;
		case 23:
			level23 = new Level23(screen);
			break;
		case 24:
			level24 = new Level24(screen);
			break;
		case 25:
			level25 = new Level25(screen);
			break;
		case 26:
			level26 = new Level26(screen);
			break;
		case 27:
			level27 = new Level27(screen);
			break;
		case 28:
			level28 = new Level28(screen);
			break;
		case 29:
			level29 = new Level29(screen);
			break;
		case 30:
			level30 = new Level30(screen);
			break;
		case 31:
			level31 = new Level31(screen);
			break;
		case 32:
			level32 = new Level32(screen);
			break;
		case 33:
			// 33, one past the last numbered level, selects free mode.
			freeMode = new FreeMode(screen);
			break;
		// Out-of-range levels build nothing; the other methods then reach their own default
		// branch, so no null field is dereferenced.
		default:
			break;
		}
	}

	/**
	 * Forwards delta unchanged to the draw method of the object the constructor built; the case
	 * numbers must match the constructor's, or the call would hit a null field.
	 */
	public void drawLevel(float delta) {
		// Reads the stored level, not a parameter, so the object drawn is always the one created
		// at construction.
		switch (level) {
		case 0:
			introGame.draw(delta);
			break;
		case 1:
			level1.draw(delta);
			break;
		case 2:
			level2.draw(delta);
			break;
		case 3:
			level3.draw(delta);
			break;
		case 4:
			level4.draw(delta);
			break;
		case 5:
			level5.draw(delta);
			break;
		case 6:
			level6.draw(delta);
			break;
		case 7:
			level7.draw(delta);
			break;
		case 8:
			level8.draw(delta);
			break;
		case 9:
			level9.draw(delta);
			break;
		case 10:
			level10.draw(delta);
			break;
		case 11:
			level11.draw(delta);
			break;
		case 12:
			level12.draw(delta);
			break;
		case 13:
			level13.draw(delta);
			break;
		case 14:
			level14.draw(delta);
			break;
		case 15:
			level15.draw(delta);
			break;
		case 16:
			level16.draw(delta);
			break;
		case 17:
			level17.draw(delta);
			break;
		case 18:
			level18.draw(delta);
			break;
		case 19:
			level19.draw(delta);
			break;
		case 20:
			level20.draw(delta);
			break;
		case 21:
			level21.draw(delta);
			break;
		case 22:
			level22.draw(delta);
			break;
		case 23:
			level23.draw(delta);
			break;
		case 24:
			level24.draw(delta);
			break;
		case 25:
			level25.draw(delta);
			break;
		case 26:
			level26.draw(delta);
			break;
		case 27:
			level27.draw(delta);
			break;
		case 28:
			level28.draw(delta);
			break;
		case 29:
			level29.draw(delta);
			break;
		case 30:
			level30.draw(delta);
			break;
		case 31:
			level31.draw(delta);
			break;
		case 32:
			level32.draw(delta);
			break;
		case 33:
			freeMode.draw(delta);
			break;
		// There is nothing to draw for levels outside 0 to 33.
		default:
			break;
		}
	}

	/**
	 * Same dispatch as drawLevel but forwards delta to update; the order of the update and draw
	 * calls is left to the caller.
	 */
	public void updateLevel(float delta) {
		switch (level) {
		case 0:
			introGame.update(delta);
			break;
		case 1:
			level1.update(delta);
			break;
		case 2:
			level2.update(delta);
			break;
		case 3:
			level3.update(delta);
			break;
		case 4:
			level4.update(delta);
			break;
		case 5:
			level5.update(delta);
			break;
		case 6:
			level6.update(delta);
			break;
		case 7:
			level7.update(delta);
			break;
		case 8:
			level8.update(delta);
			break;
		case 9:
			level9.update(delta);
			break;
		case 10:
			level10.update(delta);
			break;
		case 11:
			level11.update(delta);
			break;
		case 12:
			level12.update(delta);
			break;
		case 13:
			level13.update(delta);
			break;
		case 14:
			level14.update(delta);
			break;
		case 15:
			level15.update(delta);
			break;
		case 16:
			level16.update(delta);
			break;
		case 17:
			level17.update(delta);
			break;
		case 18:
			level18.update(delta);
			break;
		case 19:
			level19.update(delta);
			break;
		case 20:
			level20.update(delta);
			break;
		case 21:
			level21.update(delta);
			break;
		case 22:
			level22.update(delta);
			break;
		case 23:
			level23.update(delta);
			break;
		case 24:
			level24.update(delta);
			break;
		case 25:
			level25.update(delta);
			break;
		case 26:
			level26.update(delta);
			break;
		case 27:
			level27.update(delta);
			break;
		case 28:
			level28.update(delta);
			break;
		case 29:
			level29.update(delta);
			break;
		case 30:
			level30.update(delta);
			break;
		case 31:
			level31.update(delta);
			break;
		case 32:
			level32.update(delta);
			break;
		case 33:
			freeMode.update(delta);
			break;
		default:
			break;
		}
	}

	/**
	 * Calls dispose on the single level object; the field is not cleared, so the object stays
	 * referenced afterwards.
	 */
	public void disposeLevel() {
		switch (level) {
		case 0:
			introGame.dispose();
			break;
		case 1:
			level1.dispose();
			break;
		case 2:
			level2.dispose();
			break;
		case 3:
			level3.dispose();
			break;
		case 4:
			level4.dispose();
			break;
		case 5:
			level5.dispose();
			break;
		case 6:
			level6.dispose();
			break;
		case 7:
			level7.dispose();
			break;
		case 8:
			level8.dispose();
			break;
		case 9:
			level9.dispose();
			break;
		case 10:
			level10.dispose();
			break;
		case 11:
			level11.dispose();
			break;
		case 12:
			level12.dispose();
			break;
		case 13:
			level13.dispose();
			break;
		case 14:
			level14.dispose();
			break;
		case 15:
			level15.dispose();
			break;
		case 16:
			level16.dispose();
			break;
		case 17:
			level17.dispose();
			break;
		case 18:
			level18.dispose();
			break;
		case 19:
			level19.dispose();
			break;
		case 20:
			level20.dispose();
			break;
		case 21:
			level21.dispose();
			break;
		case 22:
			level22.dispose();
			break;
		case 23:
			level23.dispose();
			break;
		case 24:
			level24.dispose();
			break;
		case 25:
			level25.dispose();
			break;
		case 26:
			level26.dispose();
			break;
		case 27:
			level27.dispose();
			break;
		case 28:
			level28.dispose();
			break;
		case 29:
			level29.dispose();
			break;
		case 30:
			level30.dispose();
			break;
		case 31:
			level31.dispose();
			break;
		case 32:
			level32.dispose();
			break;
		case 33:
			freeMode.dispose();
			break;
		// Out-of-range levels own nothing, so there is nothing to release.
		default:
			break;
		}
	}
}
