/*
 * Keeps one shared GameData in a static field and moves it to and from the local file hud.sav with
 * Java object serialization. load reads that file, or, when it is absent, calls init, which builds
 * fresh defaults and writes them at once. save overwrites the file with the current object. Any
 * failure in save or load prints the stack trace and exits the app.
 */
package com.galdeza.making.game.GameData;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Base64Coder;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Save {

	private static final String FILENAME = "data.sav";
	private static final String FILEPATH = "/tmp/";

	public static GameData gameData;

	private static Base64Coder base64Coder;

	public static void save() {
		Gdx.app.log("Save", "Salvando");
		ObjectOutputStream outputStream = null;
		try {
			// write(false) replaces the file rather than appending, so the file holds exactly one
			// serialized object after each save.
			outputStream = new ObjectOutputStream(Gdx.files.local("hud.sav").write(false));
			outputStream.writeObject(gameData);
			outputStream.close();
			Gdx.app.log("Save", "Salvo");
		} catch (IOException e) {
			e.printStackTrace();
			Gdx.app.exit();
		} catch (Exception e) {
			e.printStackTrace();
			Gdx.app.exit();
		}
	}

	public static void load() {
		ObjectInputStream objectInputStream = null;
		try {
			if (!saveFileExists()) {
				Save.init();
				Gdx.app.log("Save", "Criando file");
				return;
			}
			objectInputStream = new ObjectInputStream(Gdx.files.local("hud.sav").read());
			// The cast needs the stored object to be a GameData; anything else lands in the
			// generic catch and exits the app.
			gameData = (GameData) objectInputStream.readObject();
			objectInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			Gdx.app.exit();
		} catch (Exception e) {
			e.printStackTrace();
			Gdx.app.exit();
		}
	}

	public static boolean saveFileExists() {
		FileHandle f = Gdx.files.local("hud.sav");
		Gdx.app.log("SAVE", "f: "+ f.exists());
		return f.exists();
	}

	public static void init() {
		gameData = new GameData();
		gameData.init();
		Gdx.app.log("Save", "Iniciando");
		save();
	}
}
