package peli;

/**
 * One order of an enemy's brain.
 */
public class Idea {

	String order;
	float[] values;
	int time;

	/**
	 * Moves read values[0] and values[1] as x and y. Timed orders use time in ms.
	 */
	public Idea(String order, float[] values) {
		this.order = order;
		this.values = values;
	}

	public Idea(String order, int time) {
		this.order = order;
		this.time = time;
	}
}
