package peli;

import java.util.Random;

import org.lwjgl.Sys;

/**
 * One coloured point of a sprite. Colour channels are 0..127 (glColor3b).
 */
public class Atom {

	private static Random rand = new Random();

	public float x_coord, y_coord;
	public int material;
	public byte[] color;
	public boolean sparkle = false;
	float xSpeed, ySpeed;
	int timeToLive;
	long born;

	public Atom(float x, float y, int material, byte[] color) {
		x_coord = x;
		y_coord = y;
		this.material = material;
		this.color = color;
	}

	/** The colour comes from the material */
	public Atom(float x, float y, int material) {
		this(x, y, material, getMaterialColor(material));
	}

	/** A residue atom: drifts by its speed each tick and is gone after timeToLive ms */
	public Atom(float x, float y, int material, float xSpeed, float ySpeed, int timeToLive) {
		this(x, y, material);
		this.xSpeed = xSpeed;
		this.ySpeed = ySpeed;
		this.timeToLive = timeToLive;
		born = Sys.getTime();
	}

	/**
	 * Materials other than 4 and 7 are white.
	 */
	private static byte[] getMaterialColor(int material) {
		if (material == 4)
			return new byte[] { 127, 127, 63 };
		if (material == 7)
			return new byte[] { 70, 50, 30 };
		return new byte[] { 127, 127, 127 };
	}

	/** Moves a residue atom; false when its time is up */
	public boolean Live() {
		x_coord += xSpeed;
		y_coord += ySpeed;
		// Atoms made by the other constructors have born and timeToLive at 0, so this is false for
		// them at once.
		return Sys.getTime() - born < timeToLive;
	}

	public byte[] getColor() {
		if (!sparkle)
			return color;
		// A sparkling atom dims to a random 50..100% on each call, in a new array. With 0.75, a
		// channel of 127 gives 95. The stored colour never changes.
		float f = 0.5f + rand.nextFloat() / 2;
		return new byte[] { (byte) (color[0] * f), (byte) (color[1] * f), (byte) (color[2] * f) };
	}

	public float getX() {
		return x_coord;
	}

	public void setX(float x) {
		x_coord = x;
	}

	public float getY() {
		return y_coord;
	}

	public void setY(float y) {
		y_coord = y;
	}

	public Atom copyMe() {
		// The colour is cloned so the copy can be recoloured on its own. The speed and lifetime
		// fields are not copied.
		Atom a = new Atom(x_coord, y_coord, material, color.clone());
		a.sparkle = sparkle;
		return a;
	}
}
