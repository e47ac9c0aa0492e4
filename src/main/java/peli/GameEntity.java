package peli;

import java.util.HashMap;
import java.util.Map;

/**
 * Everything that moves and collides.
 */
public abstract class GameEntity extends Entity {

	public boolean willBeDrawn, checkCollisions, isBullet, isPlayer, deadlyToEnemies, deadlyToPlayer,
			isHit, increasesPowershots, middleShot, alive = true;
	public int shields, xborder, yborder, xsize, ysize, zoomlevel, xPlus, yPlus;
	public float speed, xVector, yVector, length, xUnitVector, yUnitVector;
	public long lastTime, delta;
	public String type, state;

	/** Atoms moved to the other side of the screen for drawing, by how much */
	private HashMap<Atom, Float> overflow = new HashMap<Atom, Float>();

	/** Half width and height, for collisions */
	public void setCoordLimits(int xPlus, int yPlus) {
		this.xPlus = xPlus;
		this.yPlus = yPlus;
	}

	public int getxPlus() {
		return xPlus;
	}

	public int getyPlus() {
		return yPlus;
	}

	public void setAlive(boolean alive) {
		this.alive = alive;
	}

	public boolean isAlive() {
		return alive;
	}

	public void moveIt() {
		xx += xVector;
		yy += yVector;
	}

	public void youWereHit(GameEntity whatHitMe, boolean effectSeveralObjects) {
		isHit = true;
		// Damage equals the hitter's shields, and shields may go below zero.
		shields -= whatHitMe.shields;
	}

	public double getSpeed() {
		return speed;
	}

	public int getShields() {
		return shields;
	}

	public float getAlpha() {
		return 1f;
	}

	@Override
	public Atom[] getRep() {
		// Each call advances the first animation, so calling this twice in a tick steps it twice.
		if (animations.isEmpty())
			return rep;
		animations.get(0).Live(true);
		return animations.get(0).getCurrent();
	}

	/**
	 * With true, the atoms that stand past the left or right border move to the other side for the
	 * drawing; with false they move back.
	 */
	public void checkScreenOverflow(boolean before) {
		// Undo: each moved atom goes back by its recorded shift, then the record is emptied.
		if (!before) {
			for (Map.Entry<Atom, Float> e : overflow.entrySet())
				e.getKey().x_coord -= e.getValue();
			overflow.clear();
			return;
		}
		for (Animation a : animations)
			for (Atom[] frame : a.frames)
				wrapAtoms(frame);
		if (rep != null)
			wrapAtoms(rep);
	}

	private void wrapAtoms(Atom[] atoms) {
		for (Atom a : atoms) {
			float shift = 0;
			// With xborder 166, xx 2 and an atom at -5, the world x is -3, so the atom shifts by
			// 166 to 161.
			if (xx + a.x_coord < 0)
				shift = xborder;
			if (xx + a.x_coord >= xborder)
				shift = -xborder;
			// An atom already moved is skipped. Two true calls before a false, or an atom shared
			// by frames, shift it only once.
			if (shift != 0 && !overflow.containsKey(a)) {
				a.x_coord += shift;
				overflow.put(a, shift);
			}
		}
	}
}
