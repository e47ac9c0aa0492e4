/*
 * Opens a 700 by 700 OpenGL window and loops Live then draw at 60 ticks a second until closing is
 * requested. Construction loads the sprites into a Model, builds the menu's level selector and its
 * two mode buttons, and, when the save file exists, restores achievements and statistics from it.
 * Live branches on the model's screen state. In the menu a button starts a game; in play it reads
 * each player's keys and ticks the model; on the other screens it waits for Enter.
 */
package peli;

import GUI.ClickableBox;
import GUI.ClickableRangeBoxes;
import GUI.DrawingTools;
import campaign.Universe;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.lwjgl.LWJGLException;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.newdawn.slick.Color;
import org.newdawn.slick.TrueTypeFont;

/**
 * The start: opens the 700 x 700 window and runs the menu, the game and its screens at 60 ticks a second.
 */
public class Main {

	/** Each player's keys: up, down, left, right, dash, fire, tactical display, missiles, weapon charge, thruster charge, jump */
	static final int[][] KEYS = {
			{ Keyboard.KEY_UP, Keyboard.KEY_DOWN, Keyboard.KEY_LEFT, Keyboard.KEY_RIGHT, Keyboard.KEY_RSHIFT, Keyboard.KEY_SPACE,
					Keyboard.KEY_N, Keyboard.KEY_M, Keyboard.KEY_K, Keyboard.KEY_L, Keyboard.KEY_J },
			{ Keyboard.KEY_W, Keyboard.KEY_S, Keyboard.KEY_A, Keyboard.KEY_D, Keyboard.KEY_LSHIFT, Keyboard.KEY_Q,
					Keyboard.KEY_E, Keyboard.KEY_R, Keyboard.KEY_1, Keyboard.KEY_2, Keyboard.KEY_X } };

	Model model;
	GameView view;
	Gamestate gamestate;
	DrawingTools tools = new DrawingTools(700);
	TrueTypeFont font;
	ClickableRangeBoxes levelBox;
	ArrayList<ClickableBox> buttons = new ArrayList<ClickableBox>();
	/** The lines of the end-of-level and game-over screens */
	ArrayList<String> screen = new ArrayList<String>();
	private String playMode;
	/**
	 * Last state that edge saw for each key code; an entry is updated only when edge is asked
	 * about that key.
	 */
	private boolean[] wasDown = new boolean[Keyboard.KEYBOARD_SIZE];

	@SuppressWarnings("unchecked")
	Main(String saveFile) throws IOException, ClassNotFoundException {
		model = new Model("sprites");
		view = new GameView(700, model.getZoomLevel());
		view.labelReps = model.labelReps;
		view.setEntities(model.entities);
		view.setResidues(model.residues);
		ArrayList<Label> labels = new ArrayList<Label>();
		labels.add(new Label());
		labels.get(0).animations.add(model.animations.get("marker.png").copyMe());
		view.setLabels(labels);
		levelBox = new ClickableRangeBoxes(125, 80, 700, 3, "level", model.animations.get("arrowleft.png").getCurrent(),
				model.animations.get("arrowright.png").getCurrent(), model, "Menu", "level", model.labelReps, true);
		view.rangeButtons = new ArrayList<ClickableRangeBoxes>();
		view.rangeButtons.add(levelBox);
		buttons.add(new ClickableBox(140, 110, 700, 3, "Game", view.getStringInAtoms("one player", "Game", 0, 0).getRep(),
				model, "Menu", "Game"));
		buttons.add(new ClickableBox(143, 130, 700, 3, "twoPlayer", view.getStringInAtoms("two players", "twoPlayer", 0, 0)
				.getRep(), model, "Menu", "twoPlayer"));
		view.buttons = buttons;

		gamestate = new Gamestate(saveFile);
		// The save is read as an Object array with the achievements at index 0 and the global
		// statistics at index 1.
		if (new File(saveFile).exists()) {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(saveFile));
			Object[] saved = (Object[]) in.readObject();
			in.close();
			gamestate.setAchievements((ArrayList<Achievement>) saved[0]);
			gamestate.setGlobalStatistics((HashMap<String, Float>) saved[1]);
		}
		gamestate.setWorldAndMaailma(model, new Universe());
		gamestate.checkAllreadyAchievedAchievements();
		gamestate.checkForAchievements();
	}

	/**
	 * Replaces any earlier players and tactical displays. Player one is always made, and player
	 * two only in "twoPlayer" mode.
	 */
	void startGame(String mode, int level) {
		playMode = mode;
		model.players.clear();
		view.tds.clear();
		model.players.add(newPlayer(false));
		if (mode == "twoPlayer")
			model.players.add(newPlayer(true));
		startLevel(level);
	}

	private Player newPlayer(boolean second) {
		Player p = new Player(0, 0, model, second);
		for (String sprite : new String[] { "ship.png", "shipleft.png", "shipright.png" })
			p.animations.add(model.animations.get(sprite).copyMe());
		// The side-turn animations become type 3, so they run forward and back (see
		// Animation.Live) instead of looping.
		p.animations.get(1).type = 3;
		p.animations.get(2).type = 3;
		p.setCoordLimits(4, 4);
		Bullet shot = new Bullet("2", true, false, 1000, 3, model.animations.get("bullet2.png").copyMe(), p);
		shot.setCoordLimits(0, 1);
		p.setWeapon(1, new Weapon(p, model, shot, -1, 2, true));
		Bullet powerShot = new Bullet("3", true, false, 3000, 4, model.animations.get("bullet3.png").copyMe(), p);
		powerShot.setCoordLimits(1, 1);
		p.setWeapon(2, new Weapon(p, model, powerShot, 5, 2, false));
		p.hasMissiles = true;
		view.addToTDs(p.td);
		return p;
	}

	/** The level's enemies, or every bonusLevelInterval-th level the bonus stage */
	void startLevel(int level) {
		// Levels that are multiples of bonusLevelInterval (level 5 in the tests) are played in
		// "Special" mode; the others use the mode chosen at the start.
		model.startLevel(level, level % model.levels.bonusLevelInterval == 0 ? "Special" : playMode);
		for (Player p : model.players) {
			p.newLevel();
			p.resetGame();
			if (model.canHaveDrone) {
				Bullet drone = new Bullet("Drone", (int) p.xx, (int) p.yy, p);
				// The drone is a 3 by 3 block: i % 3 - 1 and i / 3 - 1 give x and y offsets from
				// -1 to 1. drone.rep must have room for nine atoms.
				for (int i = 0; i < 9; i++)
					drone.rep[i] = new Atom(i % 3 - 1, i / 3 - 1, 1, new byte[] { 100, 100, 127 });
				drone.shields = 1000;
				drone.deadlyToEnemies = true;
				drone.setCoordLimits(1, 1);
				p.setDrone(drone);
				model.AddToAdditions(drone);
			}
		}
	}

	void Live() {
		String v = model.getViews();
		if (v == "Menu") {
			levelBox.Live();
			for (ClickableBox b : buttons) {
				b.Live();
				// times is 1 only on the first tick the button is held, so holding it down starts
				// the game once.
				if (b.times == 1)
					startGame(b.action, Integer.parseInt(levelBox.getValue()));
			}
		} else if (v == "Playing") {
			for (Player p : model.players)
				controls(p, KEYS[p.getPlayerInt() - 1]);
			model.Live();
			// After the tick, Game Over builds the game-over text, and any other state that is not
			// Playing (the model sets Level Cleared itself) builds the level-end text.
			if (model.getViews() == "Game Over")
				gameOver();
			else if (model.getViews() != "Playing")
				levelCleared();
		} else if (edge(Keyboard.KEY_RETURN, true)) {
			if (v == "Game Over")
				model.setState("Menu");
			else
				startLevel(model.getLevel() + 1);
		}
	}

	void controls(Player p, int[] keys) {
		float x = 0, y = 0;
		if (isKeyDown(keys[0]))
			y--;
		if (isKeyDown(keys[1]))
			y++;
		if (isKeyDown(keys[2]))
			x--;
		if (isKeyDown(keys[3]))
			x++;
		p.setDirection(x, y);
		p.setDash(isKeyDown(keys[4]));
		p.setShoot(isKeyDown(keys[5]));
		p.setTacticalDisplay(isKeyDown(keys[6]));
		// Holding the missile key builds the lock, and releasing it fires, since edge with down
		// false reports the release tick.
		if (isKeyDown(keys[7]))
			p.setTargetting();
		if (edge(keys[7], false))
			p.setShootMissile();
		if (edge(keys[8], true))
			p.adjustWeaponCharge();
		if (edge(keys[9], true))
			p.adjustThrusterCharge();
		if (edge(keys[10], true))
			p.engageHyperspaceJump();
	}

	/**
	 * StartTest overrides this to supply keys without a window; every key read in this class goes
	 * through it.
	 */
	boolean isKeyDown(int key) {
		return Keyboard.isKeyDown(key);
	}

	/** True on the tick when the key went down (down true) or came up (down false) */
	private boolean edge(int key, boolean down) {
		boolean now = isKeyDown(key);
		// Example: the key was up on the last call and is down now, so now is true and wasDown
		// false. edge(key, true) is true once, then false on the following ticks while the key is
		// held.
		boolean edge = now != wasDown[key] && now == down;
		wasDown[key] = now;
		return edge;
	}

	/** A cleared level or the end of the bonus stage: medals, achievements and the weapons */
	void levelCleared() {
		model.setState("Level Cleared");
		screen.clear();
		screen.add("Level " + model.getLevel() + " cleared");
		for (Player p : model.players) {
			// Each player's medals are checked before their text is listed, so medals won on this
			// level appear.
			gamestate.checkForMedals(p);
			screen.add("Player " + p.getPlayerInt() + ": " + p.endOfLevelText);
			screen.addAll(p.getNewMedals());
			screen.add(p.firstWeapon.getDescription());
			screen.add(p.secondWeapon.getDescription());
		}
		for (String achievement : gamestate.checkForAchievements())
			screen.add("Achievement: " + achievement);
		screen.add("Press Enter");
	}

	/**
	 * The state is left as the model set it, so Enter on this screen returns to the menu.
	 */
	void gameOver() {
		screen.clear();
		screen.add("Game Over");
		for (Player p : model.players) {
			gamestate.updateGlobalStatisticsForPlayer(p);
			screen.add("Player " + p.getPlayerInt() + ": " + p.getScore());
			screen.addAll(p.getMedalsDigest());
		}
		gamestate.printStatistics();
		screen.add("Press Enter");
	}

	void draw() {
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
		String v = model.getViews();
		if (v == "Menu") {
			view.drawButtons();
			view.drawClickableRangeButtons();
			return;
		}
		if (v == "Playing")
			view.drawMe();
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		if (v == "Playing") {
			for (Player p : model.players) {
				// Player one's numbers go near the left edge at x 5, and player two's at x 605.
				int x = p.getPlayerInt() == 1 ? 5 : 605;
				DrawingTools.drawText(font, x, 20, "" + p.getScore(), Color.white);
				DrawingTools.drawText(font, x, 40, p.getNumberOfWarheadsinText(), Color.white);
				DrawingTools.drawText(font, x, 60, p.getMedalString(), Color.white);
			}
		} else
			tools.drawTextArray(font, screen, 0, 100, Color.white, true);
		// Texturing is on only for the text and is switched off again before the next frame draws.
		GL11.glDisable(GL11.GL_TEXTURE_2D);
	}

	public static void main(String[] args) throws LWJGLException, IOException, ClassNotFoundException {
		Display.setDisplayMode(new DisplayMode(700, 700));
		Display.setTitle("Peli");
		Display.create();
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		// Maps window pixels one to one with y 0 at the top, matching the flipped mouse y used by
		// the buttons.
		GL11.glOrtho(0, 700, 700, 0, 1, -1);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		Main main = new Main("gamestate.sav");
		// The font is made after Display.create, once an OpenGL context exists.
		main.font = new TrueTypeFont(new Font("SansSerif", Font.PLAIN, 16), true);
		while (!Display.isCloseRequested()) {
			main.Live();
			main.draw();
			Display.update();
			Display.sync(60);
		}
		Display.destroy();
	}
}
