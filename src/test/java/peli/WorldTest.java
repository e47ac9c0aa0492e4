/*
 * Runs game-world behaviour through a real Main and its Model, with JUnit providing a fresh game
 * for each test. Setup starts a one-player game, then strips all enemies and every non-player
 * entity, so each test places only what it checks. Tests change fields directly and then call
 * model.Live() one step at a time through tick, asserting on scores, shields, states and entity
 * lists. Firing waits on the wall clock, so some tests sleep before pressing fire.
 */
package peli;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.Sys;

/** The world's jobs, run through the classes as the start joins them. */
public class WorldTest {

	/**
	 * JUnit creates the folder before each test and deletes it afterwards, so the save file below
	 * never outlives a test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	Main game;
	Model model;
	Player p;

	@Before
	public void startGame() throws Exception {
		// The save path points inside the temporary folder, so tests never share or keep saved
		// game state.
		game = new Main(new File(folder.getRoot(), "gamestate.sav").getPath());
		model = game.model;
		game.startGame("Game", 1);
		p = model.players.get(0);
		// Clearing both the enemy list and the entity list (keeping only players) leaves an empty
		// field; enemyAt must then add each enemy to both lists again.
		model.getEnemies().clear();
		model.entities.retainAll(model.players);
	}

	/**
	 * Places one enemy at (x, y), adding it to the enemy list and the entity list, since setup
	 * empties both.
	 */
	Enemy enemyAt(int type, float x, float y) {
		Enemy e = model.getCopyOfEnemy(type, x, y, 0, false);
		e.weaponType = 0;
		model.getEnemies().add(e);
		model.entities.add(e);
		return e;
	}

	/**
	 * Each call to Live advances the whole world by one step; tests count steps instead of time.
	 */
	void tick(int times) {
		for (int i = 0; i < times; i++)
			model.Live();
	}

	/**
	 * Sleeps 510 ms, presses and releases fire in one go, then runs one step so the press is
	 * handled.
	 */
	void tapFire() throws InterruptedException {
		Thread.sleep(510);
		p.setShoot(true);
		p.setShoot(false);
		tick(1);
	}

	@Test
	public void spritesAndPlayerWithBothWeaponsAreLoaded() {
		assertEquals(3, model.labelReps.get("gauge.png").length);
		assertEquals(15, model.animations.get("a.png").getCurrent().length);
		assertArrayEquals(new byte[] { 40, 80, 127 }, model.animations.get("ship.png").getCurrent()[0].getColor());
		assertEquals(3, p.animations.size());
		assertEquals(3, p.animations.get(1).type);
		assertEquals(5, p.getShot2Amount());
		assertEquals(-1, (int) p.firstWeapon.getQuantity());
	}

	/**
	 * Enemy type 1 starts at 2000 shields (see sameSideNeverCollides), so the first shot leaves
	 * 1000 and the second destroys it, scoring 100.
	 */
	@Test
	public void tappedShotsFlyUpHitAndDestroyAnEnemy() throws InterruptedException {
		Enemy e = enemyAt(1, p.xx, p.yy - 40);
		tapFire();
		tick(1);
		// The newest entity is taken as the fired bullet, because additions are appended to the
		// end of the list.
		Bullet b = (Bullet) model.entities.get(model.entities.size() - 1);
		assertEquals("2", b.type);
		float y = b.yy;
		tick(1);
		assertTrue(b.yy < y);
		tick(20);
		assertEquals(1000, e.shields);
		assertFalse(model.entities.contains(b));
		assertEquals(1, p.hitsWithFirstWeapon);
		tapFire();
		tick(20);
		assertFalse(model.getEnemies().contains(e));
		assertEquals(100, p.getScore());
		assertEquals(1, p.destroyedEnemies);
		assertEquals(2, p.shotsMade);
	}

	/**
	 * Holding fire with repeated presses is expected to use one power shot, taking the count from
	 * 5 to 4 and creating a type "3" bullet.
	 */
	@Test
	public void holdingFireSpendsPowerShots() throws InterruptedException {
		Thread.sleep(510);
		for (int i = 0; i < 17; i++)
			p.setShoot(true);
		tick(2);
		assertEquals(4, p.getShot2Amount());
		assertEquals("3", model.entities.get(model.entities.size() - 1).type);
	}

	@Test
	public void levelEnemiesWaitComeDownAndBossPartsStayOnThePowerPoint() {
		model.startLevel(1, "Game");
		Enemy first = model.getEnemies().get(0), later = model.getEnemies().get(1);
		float y = later.yy;
		tick(1);
		assertTrue(later.time > 0 && later.yy == y);
		assertEquals(-299, first.yy, 0.01);
		// Moving the level start time back by 100000 makes the later enemies due at once, so the
		// boss group appears in the next steps.
		model.levelStartTime -= 100000;
		Enemy powerPoint = null;
		for (Enemy e : model.getEnemies())
			if (e.type == "powerpoint.png")
				powerPoint = e;
		tick(2);
		// The second-to-last enemy is expected to be a boss part fixed to its parent; its offset
		// from the power point must not change over 30 steps.
		Enemy part = model.getEnemies().get(model.getEnemies().size() - 2);
		assertTrue(part.stickToParent);
		float dx = part.xx - powerPoint.xx, dy = part.yy - powerPoint.yy;
		tick(30);
		assertEquals(dx, part.xx - powerPoint.xx, 0.01);
		assertEquals(dy, part.yy - powerPoint.yy, 0.01);
		// Once the power point dies, the test expects no boss enemy left after three steps.
		powerPoint.setAlive(false);
		tick(3);
		for (Enemy e : model.getEnemies())
			assertFalse(e.isBoss);
	}

	@Test
	public void enemyLeavingAtTheBottomComesRoundAndClearsFirstPass() {
		// Starting 4 past the bottom edge, the enemy must wrap to above the top in one step, which
		// also clears firstPassOnly.
		Enemy e = enemyAt(1, 20, model.getYsize() + 4);
		assertTrue(model.firstPassOnly);
		tick(1);
		assertTrue(e.yy < 0);
		assertFalse(model.firstPassOnly);
	}

	@Test
	public void lockedEnemiesGetMissilesThatHomeInAndHit() {
		Enemy e = enemyAt(1, 20, 30);
		// Repeated targeting calls build up a lock; one step later the enemy must report being
		// targeted.
		for (int i = 0; i < 119; i++)
			p.setTargetting();
		tick(1);
		assertTrue(e.getTargeted() > 0);
		int warheads = p.getNumberOfWarheads();
		p.setShootMissile();
		tick(1);
		assertEquals(warheads - 1, p.getNumberOfWarheads());
		tick(200);
		assertEquals(1, p.hitsWithMissiles);
		assertFalse(model.getEnemies().contains(e));
		assertFalse(model.residues.isEmpty());
	}

	@Test
	public void missileWhoseTargetIsGoneSpendsNoWarheadsWhileTheEnemiesLeftWaitAbove() {
		Enemy gone = enemyAt(1, 20, 30);
		// A large time value keeps this second enemy waiting, so the world still holds a live
		// enemy while the missile's target is already destroyed.
		enemyAt(1, 20, -250).time = 100000;
		model.AddToAdditions(new Missile(p, gone, model));
		gone.state = "Destroyed";
		int warheads = p.getNumberOfWarheads();
		tick(60);
		assertEquals(warheads, p.getNumberOfWarheads());
	}

	/**
	 * With no enemy left, the missile must return its warhead exactly once (count plus 1) and
	 * switch its target to the player.
	 */
	@Test
	public void missileWithNothingLeftToHitGivesItsWarheadBackOnceAndEndsWithoutThrowing() {
		Enemy gone = enemyAt(1, 20, 30);
		Missile m = new Missile(p, gone, model);
		model.AddToAdditions(m);
		gone.state = "Destroyed";
		int warheads = p.getNumberOfWarheads();
		tick(60);
		assertEquals(warheads + 1, p.getNumberOfWarheads());
		assertEquals(p, m.getTarget());
		// Calling Live by hand on a destroyed missile whose player is dead must not throw.
		p.setAlive(false);
		m.state = "Destroyed";
		m.Live();
	}

	@Test
	public void upgradesBelowAThousandStillChangeTheWeapon() {
		float charge = p.firstWeapon.getTotalCurrentChargeLevel();
		p.firstWeapon.upgradeWeapon("Frequency", 500);
		// Worked case: a Frequency upgrade of 500 halves the total charge level, so a charge of 10
		// becomes 5.
		assertEquals(charge / 2, p.firstWeapon.getTotalCurrentChargeLevel(), 0.001);
		String description = p.firstWeapon.getDescription();
		p.firstWeapon.upgradeWeapon("Speed", 500);
		assertFalse(description.equals(p.firstWeapon.getDescription()));
	}

	/**
	 * The timeout fails the test if getEnemies loops forever when no type is unlocked.
	 */
	@Test(timeout = 10000)
	public void waveMakesOnlyUnlockedTypesAndStopsWhenNoneIs() {
		Wave w = new Wave(new int[] { 1, 4 }, new int[] { 8 }, new int[] { 0 }, new int[] { 0, 0 }, 1, 0, 1, 0, 0, model, 9);
		for (Enemy e : w.getEnemies(2, 0))
			assertEquals("enemy.png", e.type);
		w = new Wave(new int[] { 4 }, new int[0], new int[0], new int[] { 0 }, 1, 0, 1, 0, 0, model, 9);
		assertEquals(0, w.getEnemies(1, 0).size());
	}

	@Test
	public void fadedIncidentIsRemovedAndEmptyTextDrawsNothing() {
		Label l = new Label(0, 0, model.animations.get("quickkill.png").copyMe(), "quickkill.png", 0, 1000, true);
		// The label's clock is pushed back twice; after the second push it must flag itself for
		// removal.
		l.lastTime -= 1;
		l.Live();
		l.lastTime -= 3100;
		l.Live();
		assertTrue(l.removeMe);
		// new String gives a separate empty-string object rather than the literal, and drawing it
		// with a null last argument must not throw.
		game.view.drawText(new String(""), 0, 0, null);
		game.view.drawCenteredText(new String(""), 0, 0, null);
	}

	/**
	 * The test expects the 500-shield shot together with the laser to add 510 to damageTaken, and
	 * the shot itself to be destroyed.
	 */
	@Test
	public void enemyShotsCostShieldsAndAddToDamageTaken() {
		Enemy e = enemyAt(1, p.xx, 10);
		Bullet shot = new Bullet("Enemy Bullet", false, true, 500, 0, model.animations.get("enemybullet.png").copyMe(), e);
		shot.xx = p.xx;
		shot.yy = p.yy;
		model.AddToAdditions(shot);
		model.AddToAdditions(new Bullet("Enemy Laser", (int) e.xx, model.getYsize(), e));
		tick(1);
		assertEquals(510, p.damageTaken);
		assertEquals("Destroyed", shot.state);
	}

	@Test
	public void zeroShieldsBreakAThrusterThenDestroyTheShip() {
		p.shields = 0;
		tick(1);
		assertEquals(1, p.brokenThings);
		int stuck = 0;
		// With one thruster broken, exactly one of the four directions must leave both vectors at
		// zero.
		float[][] directions = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
		for (float[] d : directions) {
			p.xVector = 0;
			p.yVector = 0;
			p.setDirection(d[0], d[1]);
			if (p.xVector == 0 && p.yVector == 0)
				stuck++;
		}
		assertEquals(1, stuck);
		for (int i = 0; i < 100 && p.state == "Playing"; i++) {
			p.shields = 0;
			tick(1);
		}
		assertEquals("Destroyed", p.state);
		// Pushing lastTime back past the wait after destruction lets the next step switch the view
		// to "Game Over".
		p.lastTime = Sys.getTime() - 5001;
		tick(1);
		assertEquals("Game Over", model.getViews());
	}

	@Test(timeout = 10000)
	public void laterZeroShieldsHitsMayBreakMoreThingsUntilNoneIsLeft() {
		int secondBreaks = 0;
		// Restarts 100 times, because the test only requires that a second hit breaks a second
		// thing in at least one run.
		for (int run = 0; run < 100; run++) {
			game.startGame("Game", 1);
			p = model.players.get(0);
			model.getEnemies().clear();
			model.entities.retainAll(model.players);
			for (int hit = 1; hit < 100 && p.state == "Playing"; hit++) {
				p.shields = 0;
				tick(1);
				if (hit == 2 && p.brokenThings == 2)
					secondBreaks++;
			}
			assertEquals("Destroyed", p.state);
		}
		assertTrue(secondBreaks > 0);
	}

	@Test
	public void repairedThrusterGoesThroughWithoutThrowing() {
		p.shields = 0;
		tick(1);
		// Steps up to 30000 times until the broken thruster is repaired; no step may throw.
		for (int i = 0; i < 30000 && p.brokenThings > 0; i++)
			tick(1);
		assertEquals(0, p.brokenThings);
	}

	/**
	 * Bullets that share a side with the ship near them do no damage, so every shield value and
	 * damageTaken stay unchanged.
	 */
	@Test
	public void sameSideNeverCollides() {
		Enemy e = enemyAt(1, 20, 30);
		e.speed = 0;
		Bullet own = new Bullet("2", true, false, 1000, 0, model.animations.get("bullet2.png").copyMe(), p);
		Bullet theirs = new Bullet("Enemy Bullet", false, true, 500, 0, model.animations.get("enemybullet.png").copyMe(), e);
		model.AddToAdditions(own);
		model.AddToAdditions(theirs);
		tick(1);
		assertEquals(1000, own.shields);
		assertEquals(500, theirs.shields);
		assertEquals(2000, e.shields);
		assertEquals(0, p.damageTaken);
	}

	@Test
	public void eachLosesTheOthersShieldsAsTheyStoodBeforeTheHit() {
		Enemy e = enemyAt(1, 20, 30);
		e.shields = 500;
		Bullet own = new Bullet("2", true, false, 1000, 0, model.animations.get("bullet2.png").copyMe(), p);
		own.xx = 20;
		own.yy = 30;
		model.AddToAdditions(own);
		tick(1);
		// Worked case: the bullet (1000) and the enemy (500) each lose the other's starting
		// shields, so the bullet keeps 500 and the enemy falls below zero and is destroyed.
		assertEquals(500, own.shields);
		assertEquals("Destroyed", e.state);
		assertTrue(e.isHit);
		assertEquals(1, p.middleshots);
	}
}
