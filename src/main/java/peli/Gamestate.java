/*
 * Tracks achievements, unlock triggers and running statistics, and saves achievements and
 * statistics with Java serialization to the file named by nimi. setWorldAndMaailma must supply
 * model and universe before checkForAchievements or checkAllreadyAchievedAchievements run, since
 * both apply effects through them. checkForAchievements refreshes triggers from the model, applies
 * effects for each newly met achievement and saves if any were met. checkForMedals works apart
 * from that, reading Player counters and granting medals and upgrades directly on the Player.
 * updateGlobalStatisticsForPlayer adds one run's counters to the totals and saves.
 */
package peli;

import campaign.Universe;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class Gamestate implements Serializable {

	private static final long serialVersionUID = 2283288071025319715L;
	private ArrayList<Achievement> achievements;
	private ArrayList<Achievement> medals;
	
	/**
	 * Running totals by stat name; six keys start at zero, and "middleshots" and "playerDeaths"
	 * are created on their first update.
	 */
	private HashMap<String, Float> globalStatistics;
	private HashMap<String, Float> globalThresholds;
	
	private HashMap<String, Float> conditions;
	/**
	 * Flags matched against achievement conditions; "Start up" is true from the start, so "Boot
	 * up!" is met on the first check.
	 */
	private HashMap<String, Boolean> triggers;
	private HashMap<String, Boolean> medalTriggers;
	Model model;
	Universe universe;
	private String nimi;
	private ObjectOutputStream obj_out;

	Gamestate(String nimi) {
		achievements = new ArrayList<Achievement>();
		globalStatistics = new HashMap<String, Float>();
		medalTriggers = new HashMap<String, Boolean>();
		prepareConditions();
		prepareAchievements();
		prepareStatistics();
		this.nimi = nimi;
	}
	
	private void prepareStatistics(){
		globalStatistics.put("damagetaken", 0f);
		globalStatistics.put("shotsMade", 0f);
		globalStatistics.put("hitsWithFirstWeapon", 0f);
		globalStatistics.put("hitsWithSecondWeapon", 0f);
		globalStatistics.put("hitsWithMissiles", 0f);
		globalStatistics.put("destroyedEnemies", 0f);
	}
	public void setGlobalStatistics(HashMap<String, Float> stats){
		globalStatistics = stats;
	}

	public void setAchievements(ArrayList<Achievement> a) {
		achievements = a;
	}

	/**
	 * Flags are only ever set to true, never reset; "> 19" means 20 or more.
	 */
	public void updateConditions() {

		if (model.getLevel() > 19) {
			triggers.put("Reach level 20", true);
		}
		if (model.getNumberOfMiddleShotsInPlay() > 19) {
			triggers.put("Attain 20 bullseyes", true);
		}
		if (model.getNumberOfMiddleShotsInPlay() > 19) {
			triggers.put("Over 10000 damage", true);
		}

	}

	private void prepareConditions() {


		triggers = new HashMap<String, Boolean>();
		triggers.put("Start up", true);
		triggers.put("Attain 20 bullseyes", false);
		triggers.put("Reach level 20", false);
		triggers.put("Over 10000 damage", false);

	}

	public HashMap<String, Boolean> getHashMapOfConditions(String s) {

		// Each default achievement needs only its own trigger name to be true.
		HashMap<String, Boolean> palautus = new HashMap<String, Boolean>();
		palautus.put(s, true);

		return palautus;
	}
	

	/**
	 * Each default is added only if no achievement of that name exists, so after setAchievements
	 * loads a list this adds just the missing ones.
	 */
	public void prepareAchievements() {
		if (!achievementExists("Boot up!")) {
			achievements.add(new Achievement("Boot up!", "Start the Game!", "Game Started!", getHashMapOfConditions("Start up"), false,
					false));
		}

		if (!achievementExists("Attain 20 bullseyes")) {
			achievements.add(new Achievement("Attain 20 bullseyes", "Score 20 bullseyes", "20 bullseyes scored!",
					getHashMapOfConditions("Attain 20 bullseyes"), true, false));
		}

		if (!achievementExists("Collect over 1000 powershots")) {
			achievements.add(new Achievement("Collect over 1000 powershots", "Collect over 1000 powershots", "Get a special message!",
					getHashMapOfConditions("Collect over 1000 powershots"), true, false));
		}

		if (!achievementExists("Reach level 20")) {
			achievements.add(new Achievement("Reach level 20", "Reach level 20", "Escort ships unlocked!",
					getHashMapOfConditions("Reach level 20"), true, false));
		}

	}

	private boolean achievementExists(String ach) {

		for (Achievement a : achievements) {
			if (a.nimi.equals(ach))
				return true;
		}

		return false;
	}

	/**
	 * Applies the effects of achievements already marked achieved, such as ones loaded from a
	 * save; model and universe must be set first.
	 */
	public void checkAllreadyAchievedAchievements() {
		for (Achievement a : achievements) {
			if (a.achieved) {
				makeProperChanges(a);
			}
		}
	}

	public void checkForMedals(Player p) {
		// Cleared first so newMedals holds only the medals granted by this call.
		p.newMedals.clear();
		if (p.getWorld().getLevel() == 20)
			p.AddMedal("Level 20 reached!");


		p.getShot2Amount();
		// The howManyMedals checks cap "Excellent accuracy" and "Excellent resilience" at one
		// grant and the other two at ten; the level-20 medal has no cap and is added on every call
		// at level 20.
		if (p.middleshots > 20 && p.howManyMedals("Excellent accuracy") < 1) {
			p.AddMedal("Excellent accuracy");
			p.AddMedal("Powershots have been upgraded.");
			p.secondWeapon.upgradeWeapon("Power", 1000);
		}

		if (p.damageTaken > 1000 && p.howManyMedals("Excellent resilience") < 1) {
			p.AddMedal("Excellent resilience");
			p.AddMedal("Shields have been upgraded");
			p.maxShields += 1000;
		}

		if (p.getWorld().firstPassOnly && p.howManyMedals("Quick trigger finger") < 10) {
			p.AddMedal("Quick trigger finger");
			p.AddMedal("Now there are more of shots.");
			p.firstWeapon.upgradeWeapon("Quantity", 1);
		}

		// The 0.1 terms avoid dividing by zero: 9 hits of 10 fired give 9.1 / 10.1, about 0.90,
		// and 0 of 0 gives 1.0, both above 0.8.
		if ((p.howManyHits + 0.1) / (p.howManyFired + 0.1) > 0.8 && p.howManyMedals("Acceptable accuracy") < 10) {
			p.AddMedal("Acceptable accuracy");
			p.AddMedal("First weapon spread increased.");
			p.firstWeapon.upgradeWeapon("Quantity", 1);
		}
		

	}

	/**
	 * Returns the names of achievements newly met in this call and writes the file only when there
	 * is at least one.
	 */
	public ArrayList<String> checkForAchievements() {

		updateConditions();

		ArrayList<String> palautus = new ArrayList<String>();
		boolean wasAnythingChanged = false;

		for (Achievement a : achievements) {
			if (!a.achieved) {
				if (a.areConditionsMet(triggers)) {
					makeProperChanges(a);
					wasAnythingChanged = true;
					palautus.add(a.nimi);
				}

			}

		}
		if (wasAnythingChanged)
			save();
		return palautus;
	}

	/**
	 * Arcade effects are chosen by name; campaign effects go to universe, and an achievement with
	 * both flags gets both.
	 */
	private void makeProperChanges(Achievement a) {
		if (a.arcade) {

			if (a.nimi.equals("Attain 20 bullseyes"))
				model.canHaveDrone = true;
			if (a.nimi.equals("Collect over 1000 powershots"))
				System.out.println("Well, aren't you the special one!");
			if (a.nimi.equals("Reach level 20"))
				model.unLockEnemyType("Escort");
		}

		if (a.campaign) {
			universe.makeAchievementChanges(a.nimi);
		}
	}

	public void save() {

		try {
			FileOutputStream f_out = new FileOutputStream(nimi);

			obj_out = new ObjectOutputStream(f_out);

			// Only achievements and statistics are written, so triggers come back from
			// prepareConditions on the next construction; the file is overwritten each time and IO
			// errors are only printed.
			Object[] state = { achievements, globalStatistics};

			obj_out.writeObject(state);

		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

	}

	/**
	 * An unknown name gives false.
	 */
	public boolean checkAchievement(String s) {
		for (Achievement a : achievements)
			if (a.nimi.equals(s))
				return a.achieved;

		return false;
	}

	public ArrayList<Achievement> getAchievements() {
		return achievements;
	}

	public void setWorldAndMaailma(Model world, Universe maailma) {
		model = world;
		universe = maailma;

	}
	public void checkAndUpdateStat(String s, float f){
		// Adds f to an existing total or starts a new one at f.
		if (globalStatistics.containsKey(s))
		globalStatistics.put(s, globalStatistics.get(s)+f);
	else
		globalStatistics.put(s,f);
	}
	public void updateGlobalStatisticsForPlayer(Player p){
		checkAndUpdateStat("damagetaken", p.damageTaken);
		checkAndUpdateStat("shotsMade", p.shotsMade);
		checkAndUpdateStat("hitsWithFirstWeapon", p.hitsWithFirstWeapon);
		checkAndUpdateStat("hitsWithSecondWeapon",p.hitsWithSecondWeapon);
		checkAndUpdateStat("hitsWithMissiles",p.hitsWithMissiles);
		checkAndUpdateStat("destroyedEnemies",p.destroyedEnemies);
		checkAndUpdateStat("middleshots",p.middleshots);
		// Each call counts one player death and then saves.
		checkAndUpdateStat("playerDeaths",1);
		save();		
	}
	public void printStatistics(){
		for (String s:globalStatistics.keySet()){
			System.out.println(s+"\t : "+globalStatistics.get(s));
		}
	}
}
