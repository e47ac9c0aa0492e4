package campaign;

import java.util.ArrayList;

/**
 * The campaign's universe: keeps the campaign achievements it is given.
 */
public class Universe {

	public ArrayList<String> achievements = new ArrayList<String>();

	/**
	 * Duplicates are kept: each call adds one entry.
	 */
	public void makeAchievementChanges(String achievement) {
		achievements.add(achievement);
	}
}
