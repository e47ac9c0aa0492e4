/*
 * Base of every drawable thing: a position, an atom shape or its animations, and a per-tick Live
 * step.
 */
package peli;

import java.util.ArrayList;

/**
 * Everything that is drawn.
 */
public abstract class Entity {

	public float xx, yy;
	public Atom[] rep;
	public ArrayList<Animation> animations = new ArrayList<Animation>();

	public Atom[] getRep() {
		return rep;
	}

	public float getX() {
		return xx;
	}

	public float getY() {
		return yy;
	}

	public abstract void Live();
}
