package peli;

/**
 * A part of a ship that lives with it.
 */
public abstract class Component {

	/**
	 * Not set in this class; code in the package assigns it.
	 */
	Model world;

	public abstract void Live();
}
