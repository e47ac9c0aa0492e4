/*
 * Level holds an ordered list of waves and turns them into enemy lists for a level number.
 * getEnemies chains the waves in list order on a shared start-time total and then adds the boss
 * from the first wave. Other methods index waves 0 and 2 directly, so the list needs at least
 * three waves for them to work.
 */
package peli;

import java.util.ArrayList;

public class Level {
	
	protected ArrayList<Wave> waves= new ArrayList<Wave>() ;
	protected int bonusLevelInterval;
	Level(ArrayList<Wave> ww,int bonusLevel){
		this.waves=ww;
		this.bonusLevelInterval=bonusLevel;
	}
	


	public Wave getWave() {
		return this.waves.get(0);
	}
	
	
	public void addWave(Wave w){
		waves.add(w);
	}
	
	
	public ArrayList<Enemy> getEnemies(int level){
		ArrayList<Enemy> palautus=new ArrayList<Enemy>();
		int runningTotal=0;
		for(Wave w : this.waves){
			// Example: if the first wave returns 4000 and the second returns 0, the second starts
			// at 5000 and the boss is also at 5000.
			int timer=w.populateEnemies(level,runningTotal);
			if(timer>0)
				runningTotal+=timer+1000; // +1000 delay to pause between waves
		
			palautus.addAll(w.enemies);
		}
		palautus.addAll(this.waves.get(0).getEndOfLevelBoss(level,runningTotal));
		return palautus;
	}
	
	
	public ArrayList<Enemy> getBoss(int level){
		ArrayList<Enemy> palautus=new ArrayList<Enemy>();
		// The boss alone is scheduled at a fixed offset of 1000.
		palautus.addAll(this.waves.get(0).getEndOfLevelBoss(level,1000));
		return palautus;
	}

	public Wave getWaveByType(int type){
		for(Wave w : this.waves){
			if(w.type==type)
				return w;
		}
		return null;
	}
	/**
	 * The argument is ignored; this always asks the third wave for 10 enemies.
	 */
	public ArrayList<Enemy> getSpecial(int i) {
		return getEnemiesAmount(10);
	}


	public ArrayList<Enemy> getEnemiesAmount(int totalAmountOfEnemies){
		ArrayList<Enemy> palautus=new ArrayList<Enemy>();
		palautus.addAll(this.waves.get(2).getEnemies(totalAmountOfEnemies,0));
		return palautus;
	}
	
}
