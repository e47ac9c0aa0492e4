package peli;

/**
 * Compared against screen names such as "Menu", "Playing", "Level Cleared" and "Game Over".
 */
public interface View {

	/** The screen showing now */
	String getViews();
}
