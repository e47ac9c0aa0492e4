/*
 * Holds the world: sprites loaded from PNG files as named animations, the players and enemies,
 * pending bullets, drifting residue atoms, and the screen state that Main reads through getViews.
 * startLevel refills the entity list for a level. Each Live tick then drops dead non-players,
 * merges new bullets, tests collisions, lets every entity act, and ages the residues. It declares
 * the level cleared when no enemies remain and a ship still plays.
 */
package peli;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;

import javax.imageio.ImageIO;

import org.lwjgl.Sys;

/**
 * The world: sprites, enemies, the level and the tick that moves them all.
 */
public class Model implements View {

	public HashMap<String, Animation> animations = new HashMap<String, Animation>();
	public HashMap<String, Atom[][]> labelReps = new HashMap<String, Atom[][]>();
	public boolean canHaveDrone = false;
	public boolean firstPassOnly = true;

	/**
	 * startLevel copies the players into entities, so both lists hold the same Player objects.
	 */
	ArrayList<Player> players = new ArrayList<Player>();
	ArrayList<GameEntity> entities = new ArrayList<GameEntity>();
	ArrayList<Atom> residues = new ArrayList<Atom>();
	private ArrayList<Enemy> enemies = new ArrayList<Enemy>();
	/**
	 * Bullets made during a tick wait here and join entities only at the start of the next Live.
	 */
	private ArrayList<Bullet> additions = new ArrayList<Bullet>();
	Level levels;
	long levelStartTime;
	Random rand = new Random();

	private int xsize = 166, ysize = 233, zoomlevel = 3;
	private int level = 0;
	private String mode = "Game";
	private String state = "Menu";

	/**
	 * Indexed by getCopyOfEnemy's type number: 0 platform, 1 enemy, 2 power point, 3 turret, 4
	 * escort. Escorts start locked.
	 */
	private static final String[] enemyTypeNames = { "Platform", "Enemy", "Power point", "Turret", "Escort" };
	private HashSet<String> lockedEnemyTypes = new HashSet<String>(Arrays.asList("Escort"));

	public Model(String spriteFolder) throws IOException {
		File[] files = new File(spriteFolder).listFiles();
		for (File f : files) {
			if (f.getName().endsWith(".png"))
				loadSprite(f);
		}
		ArrayList<Wave> waves = new ArrayList<Wave>();
		waves.add(new Wave(new int[] { 1 }, new int[0], new int[0], new int[] { 0 }, 1, 0, 3, 1, 0, this, 0));
		waves.add(new Wave(new int[] { 1, 1 }, new int[] { 14 }, new int[] { 0 }, new int[] { 0, 0 }, 2, 0, 1, 0.5f, 0, this, 1));
		waves.add(new Wave(new int[] { 1, 1, 1 }, new int[] { -12, 12 }, new int[] { -12, -12 }, new int[] { 0, 0, 0 }, 3, 0, 0, 0.3f, 0, this, 2));
		waves.add(new Wave(new int[] { 1, 4, 4 }, new int[] { -8, 8 }, new int[] { -8, -8 }, new int[] { 0, 1, 1 }, 1, 0, 1, 0.2f, 0, this, 3));
		levels = new Level(waves, 5);
	}

	/** Every pixel that is not transparent is an Atom; a wide image holds square frames side by side */
	private void loadSprite(File f) throws IOException {
		BufferedImage image = ImageIO.read(f);
		int h = image.getHeight();
		// A 48 by 16 image gives 3 frames of 16 by 16; a square or tall image is one frame of its
		// full width.
		int numberOfFrames = image.getWidth() > h ? image.getWidth() / h : 1;
		int w = image.getWidth() / numberOfFrames;
		Animation anim = new Animation();
		for (int frame = 0; frame < numberOfFrames; frame++) {
			ArrayList<Atom> atoms = new ArrayList<Atom>();
			for (int x = 0; x < w; x++) {
				for (int y = 0; y < h; y++) {
					int argb = image.getRGB(frame * w + x, y);
					if ((argb >>> 24) == 0)
						continue;
					// Each 8-bit channel is halved into 0..127 by shifting one bit further and
					// keeping 7 bits, so red 255 becomes 127 and 128 becomes 64.
					byte[] color = { (byte) ((argb >> 17) & 127), (byte) ((argb >> 9) & 127), (byte) ((argb >> 1) & 127) };
					// Coordinates are centred on the frame: in a frame 16 wide, x runs from -8 to
					// 7.
					atoms.add(new Atom(x - w / 2, y - h / 2, 1, color));
				}
			}
			anim.frames.add(atoms.toArray(new Atom[atoms.size()]));
		}
		animations.put(f.getName(), anim);
		labelReps.put(f.getName(), anim.frames.toArray(new Atom[numberOfFrames][]));
	}

	/** Starts a level: its enemies come in, everything else but the players goes */
	public void startLevel(int level, String mode) {
		this.level = level;
		this.mode = mode;
		entities.clear();
		entities.addAll(players);
		additions.clear();
		residues.clear();
		enemies.clear();
		firstPassOnly = true;
		enemies.addAll(mode == "Special" ? levels.getSpecial(level) : levels.getEnemies(level));
		entities.addAll(enemies);
		// Each enemy compares its own time with this to decide when it starts acting.
		levelStartTime = Sys.getTime();
		state = "Playing";
	}

	public void Live() {
		Iterator<GameEntity> it = entities.iterator();
		while (it.hasNext()) {
			GameEntity e = it.next();
			if (e instanceof Enemy)
				e.isHit = false;
			// Only non-players are removed, so a dead or destroyed player stays in entities.
			if (!e.isPlayer && (!e.isAlive() || e.state == "Destroyed")) {
				e.setAlive(false);
				it.remove();
				enemies.remove(e);
			}
		}
		entities.addAll(additions);
		additions.clear();
		for (GameEntity a : entities) {
			if (!a.deadlyToEnemies)
				continue;
			// Every entity deadly to enemies is tested against every entity deadly to players.
			// They collide when the centre distance on each axis is at most the sum of the half
			// sizes, so half widths 4 and 1 collide up to 5 apart.
			for (GameEntity b : entities) {
				if (b.deadlyToPlayer && a.checkCollisions && b.checkCollisions && a.isAlive() && b.isAlive()
						&& Math.abs(a.xx - b.xx) <= a.xPlus + b.xPlus && Math.abs(a.yy - b.yy) <= a.yPlus + b.yPlus)
					collide(a, b);
			}
		}
		for (int i = 0; i < entities.size(); i++)
			entities.get(i).Live();
		// Entities marked during this tick become Destroyed here and are removed by the first loop
		// of the next tick, so they are still drawn once.
		for (GameEntity e : entities) {
			if (e.state == "About to be destroyed")
				e.state = "Destroyed";
		}
		Iterator<Atom> residue = residues.iterator();
		while (residue.hasNext()) {
			if (!residue.next().Live())
				residue.remove();
		}
		boolean shipInPlay = false;
		for (Player p : players)
			shipInPlay |= p.state == "Playing";
		// A ship must still be Playing, so losing the last enemy while every ship is destroyed
		// does not clear the level.
		if (enemies.isEmpty() && state == "Playing" && shipInPlay)
			state = "Level Cleared";
	}

	/** Both are hit, and each loses the other's shields as they stood before the hit */
	private void collide(GameEntity a, GameEntity b) {
		// Example: a has 3000 shields and b has 2000. a drops to 1000, a's 3000 is restored so
		// that b loses 3000, and then a gets its 1000 back.
		int shieldsOfA = a.shields, shieldsOfB = b.shields;
		a.youWereHit(b, false);
		int shieldsAfterHit = a.shields;
		a.shields = shieldsOfA;
		b.youWereHit(a, false);
		a.shields = shieldsAfterHit;
		if (a.isPlayer)
			((Player) a).damageTaken += shieldsOfA - a.shields;
		if (b.isPlayer)
			((Player) b).damageTaken += shieldsOfB - b.shields;
	}

	public ArrayList<Enemy> getEnemies() {
		return enemies;
	}

	public void AddToAdditions(Bullet b) {
		additions.add(b);
	}

	public void addToResidue(Atom a) {
		residues.add(a);
	}

	public Enemy getCopyOfEnemy(int type, float x, float y, int time, boolean bossPart) {
		Enemy e;
		if (type == 0)
			e = new Enemy(this, "platform.png", 1, 0, 0, 4, 4);
		else if (type == 2)
			e = new Enemy(this, "powerpoint.png", 10000, 0.5f, 0, 5, 5);
		else if (type == 3)
			e = new Enemy(this, "turret.png", 3000, 0, 0, 2, 2);
		else if (type == 4) {
			e = new Enemy(this, "escort.png", 1000, 1, 0, 2, 2);
			e.stickToParent = true;
		} else
			e = new Enemy(this, "enemy.png", 2000, 1, 1, 4, 4);
		e.xx = x;
		e.yy = y;
		e.time = time;
		e.isBoss = bossPart;
		return e;
	}

	public boolean isEnemyAvailable(int type) {
		// type must be 0 to 4; any other value throws ArrayIndexOutOfBoundsException.
		return !lockedEnemyTypes.contains(enemyTypeNames[type]);
	}

	public void unLockEnemyType(String name) {
		lockedEnemyTypes.remove(name);
	}

	/** A missile at each of up to n enemies locked on; returns the warheads spent x 1000 */
	public int createMissile(Player p, int n) {
		// Only locked, living enemies that still check collisions get a missile, at most n. With n
		// 2 and three such enemies it fires 2 and returns 2000.
		int fired = 0;
		for (Enemy e : enemies) {
			if (fired < n && e.getTargeted() > 0 && e.isAlive() && e.checkCollisions) {
				additions.add(new Missile(p, e, this));
				fired++;
			}
		}
		return fired * 1000;
	}

	/** The enemy a missile flies at next, one on the field first; null when none that it can hit is left */
	public Enemy pickTarget(Player p) {
		Enemy waiting = null;
		for (Enemy e : enemies) {
			if (e.isAlive() && e.checkCollisions && !e.indestructable) {
				if (e.yy > 0)
					return e;
				if (waiting == null)
					waiting = e;
			}
		}
		return waiting;
	}

	public int getNumberOfMiddleShotsInPlay() {
		int middleshots = 0;
		for (Player p : players)
			middleshots += p.middleshots;
		return middleshots;
	}

	public int getXsize() {
		return xsize;
	}

	public int getYsize() {
		return ysize;
	}

	public int getZoomLevel() {
		return zoomlevel;
	}

	public int getLevel() {
		return level;
	}

	public String getMode() {
		return mode;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Override
	public String getViews() {
		return state;
	}
}
