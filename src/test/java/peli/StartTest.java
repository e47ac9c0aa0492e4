/*
 * Runs Main without a window: isKeyDown is overridden to read a set of held key codes, and Live is
 * called directly. TemporaryFolder gives each test its own folder, so the Main built in start
 * writes its first save there. The tests check the flow from menu to play, level end and game
 * over, along with medals, bonus stages, the save file and the drone, mostly by reading the
 * model's state.
 */
package peli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.input.Keyboard;

/** The start's wiring and the level flow, without a window: keys are pressed through isKeyDown. */
public class StartTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	String saveFile;
	HashSet<Integer> keys = new HashSet<Integer>();
	Main game;

	@Before
	public void start() throws Exception {
		saveFile = new File(folder.getRoot(), "gamestate.sav").getPath();
		game = newRun();
	}

	/**
	 * Building another Main on the same save file reads back what the earlier run saved.
	 */
	Main newRun() throws Exception {
		return new Main(saveFile) {
			@Override
			boolean isKeyDown(int key) {
				return keys.contains(key);
			}
		};
	}

	/**
	 * A press takes two ticks. The key is held for one Live, so edge reports the press, then
	 * released for one Live, which also lets release edges fire.
	 */
	void press(int key) {
		keys.add(key);
		game.Live();
		keys.remove(key);
		game.Live();
	}

	@Test
	public void menuChoiceStartsTheGameOfThatModeAndLevel() {
		assertEquals("Menu", game.model.getViews());
		game.levelBox.updateLabelValue("7");
		assertEquals("7", game.levelBox.labelValue.text);
		// Starts directly with the second button's action, "twoPlayer".
		game.startGame(game.buttons.get(1).action, 3);
		assertEquals("twoPlayer", game.model.getMode());
		assertEquals(3, game.model.getLevel());
		assertEquals(2, game.model.players.size());
		assertEquals(2, game.view.tds.size());
		assertTrue(game.model.getEnemies().size() > 0);
		assertEquals("Playing", game.model.getViews());
	}

	@Test
	public void keysGoToTheirOwnPlayer() {
		game.startGame("twoPlayer", 1);
		Player one = game.model.players.get(0), two = game.model.players.get(1);
		keys.add(Keyboard.KEY_LEFT);
		keys.add(Keyboard.KEY_D);
		game.Live();
		assertTrue(one.xVector < 0);
		assertTrue(two.xVector > 0);
		int charge = two.getWeaponRecharge();
		press(Keyboard.KEY_1);
		// charge % 3 + 1 expects the weapon charge to cycle 1, 2, 3, 1.
		assertEquals(charge % 3 + 1, two.getWeaponRecharge());
		press(Keyboard.KEY_J);
		assertEquals("Jump", one.td.letters.get(0).name);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void jumpEndsTheGameWithStatisticsSavedAndEnterGoesToTheMenu() throws Exception {
		game.startGame("Game", 1);
		press(Keyboard.KEY_J);
		// The bound of 400 ticks stops the test from hanging if the state never leaves Playing.
		for (int i = 0; i < 400 && game.model.getViews() == "Playing"; i++)
			game.Live();
		assertEquals("Game Over", game.model.getViews());
		assertEquals("Player 1: 0", game.screen.get(1));
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(saveFile));
		HashMap<String, Float> statistics = (HashMap<String, Float>) ((Object[]) in.readObject())[1];
		in.close();
		// One jump counts as one player death in the statistics read back from the save.
		assertEquals(1f, statistics.get("playerDeaths"), 0);
		press(Keyboard.KEY_RETURN);
		assertEquals("Menu", game.model.getViews());
	}

	@Test
	public void clearedLevelGivesMedalsAndThenTheNextLevel() {
		game.startGame("Game", 1);
		Player p = game.model.players.get(0);
		// Emptying the enemy list is enough for the next Live to clear the level, since the ship
		// is still Playing.
		game.model.getEnemies().clear();
		game.Live();
		assertEquals("Level Cleared", game.model.getViews());
		assertTrue(game.screen.contains("Quick trigger finger"));
		assertEquals("&", p.getMedalString());
		assertEquals(3, (int) p.firstWeapon.getAmountOfShots());
		press(Keyboard.KEY_RETURN);
		assertEquals(2, game.model.getLevel());
		assertEquals("Playing", game.model.getViews());
		assertTrue(game.model.getEnemies().size() > 0);
		assertEquals(2, p.td.incidents.size());
	}

	@Test
	public void accuracyMedalNeedsMostShotsToHit() {
		game.startGame("Game", 1);
		Player p = game.model.players.get(0);
		p.howManyFired = 10;
		p.howManyHits = 1;
		game.gamestate.checkForMedals(p);
		assertEquals(0, p.howManyMedals("Acceptable accuracy"));
		p.howManyHits = 9;
		game.gamestate.checkForMedals(p);
		assertEquals(1, p.howManyMedals("Acceptable accuracy"));
	}

	@Test
	public void lastEnemyGoneWhileTheShipIsDestroyedEndsTheGame() {
		game.startGame("Game", 1);
		Player p = game.model.players.get(0);
		p.state = "Destroyed";
		game.model.getEnemies().clear();
		game.Live();
		// The first tick leaves the state Playing. Pushing lastTime more than 5000 ms into the
		// past makes the next tick end the game.
		assertEquals("Playing", game.model.getViews());
		p.lastTime -= 5001;
		game.Live();
		assertEquals("Game Over", game.model.getViews());
	}

	@Test
	public void jumpInTheBonusStageLeadsToTheNextNormalLevel() {
		game.startGame("Game", 5);
		assertEquals("Special", game.model.getMode());
		// Level 5 is a bonus stage with 10 enemies.
		assertEquals(10, game.model.getEnemies().size());
		game.model.getEnemies().clear();
		game.model.entities.retainAll(game.model.players);
		game.model.players.get(0).engageHyperspaceJump();
		// This far, late enemy keeps the enemy list from being empty, so the level's end comes
		// from the jump and not from clearing the enemies.
		game.model.getEnemies().add(game.model.getCopyOfEnemy(1, 0, -300, 100000, false));
		for (int i = 0; i < 400 && game.model.getViews() == "Playing"; i++)
			game.Live();
		assertEquals("Level Cleared", game.model.getViews());
		press(Keyboard.KEY_RETURN);
		assertEquals(6, game.model.getLevel());
		assertEquals("Game", game.model.getMode());
		assertTrue(game.model.players.get(0).isAlive());
	}

	@Test
	public void achievementsAreSavedReadBackAndApplied() throws Exception {
		assertTrue(new File(saveFile).exists());
		game = newRun();
		// The first run's "Boot up!" achievement is read back, but this run still has no drone.
		assertTrue(game.gamestate.checkAchievement("Boot up!"));
		assertFalse(game.model.canHaveDrone);
		game.startGame("Game", 19);
		game.model.players.get(0).middleshots = 20;
		game.gamestate.checkForAchievements();
		assertTrue(game.gamestate.checkAchievement("Attain 20 bullseyes"));
		assertFalse(game.gamestate.checkAchievement("Reach level 20"));
		game.startLevel(20);
		game.gamestate.checkForAchievements();
		assertTrue(game.gamestate.checkAchievement("Reach level 20"));

		// A third run applies what was saved: the drone is allowed and escorts (type 4) are
		// available, so level 1 now brings escorts.
		game = newRun();
		assertTrue(game.model.canHaveDrone);
		assertTrue(game.model.isEnemyAvailable(4));
		game.startGame("Game", 1);
		boolean escorts = false;
		for (Enemy e : game.model.getEnemies())
			escorts |= e.type == "escort.png";
		assertTrue(escorts);
	}

	@Test
	public void droneCirclesTheShipAndStopsEnemyShots() {
		game.model.canHaveDrone = true;
		game.startGame("Game", 1);
		Model model = game.model;
		Player p = model.players.get(0);
		model.getEnemies().clear();
		model.entities.retainAll(model.players);
		model.Live();
		Bullet drone = (Bullet) model.entities.get(1);
		assertEquals("Drone", drone.type);
		// After one tick the drone is expected 25 units from its ship.
		assertEquals(25, Math.hypot(drone.xx - p.xx, drone.yy - p.yy), 0.01);
		Bullet shot = new Bullet("Enemy Bullet", false, true, 500, 0, model.animations.get("enemybullet.png").copyMe(),
				model.getCopyOfEnemy(1, 0, 0, 0, false));
		shot.xx = drone.xx;
		shot.yy = drone.yy;
		model.AddToAdditions(shot);
		model.Live();
		assertEquals("Destroyed", shot.state);
		// The shot is destroyed while the drone keeps its 1000 shields and the player takes no
		// damage.
		assertEquals(1000, drone.shields);
		assertEquals(0, p.damageTaken);
	}
}
