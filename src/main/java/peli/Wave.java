/*
 * Creates enemies for one wave. The short constructor sets only the world, the random source and
 * level 1, and the boss methods need nothing more. The long constructor takes a formation pattern:
 * enemy type ids, x/y offsets between consecutive members, parent indices, a level range and a
 * count formula. populateEnemies fills the shared enemies list with whole formations and links
 * their parents, while getEnemies returns a list of up to t enemies by cycling the pattern.
 * getEndOfLevelBoss builds a boss from a power point with platforms and weapons attached, and each
 * part gets a Brain from getBrain.
 */
package peli;

import java.util.ArrayList;
import java.util.Random;

public class Wave {
	protected ArrayList<Enemy> enemies;
	protected ArrayList<Enemy> enemyReps;
	protected ArrayList<String> enemyNames;
	protected int level;
	protected Model world;
	protected int type;
	int xborder;
	int yborder;
	protected Random r;
	protected int timeBetween;
	protected int[] enemys;
	protected int[] xDif;
	protected int[] yDif;
	protected int[] enemyParents;
	protected int minLevel;
	protected int maxLevel;
	protected int initialAmount;
	protected float increaseAmount;
	protected int skipLevelsDivisable;
	protected boolean compoundEnemy = false;
	
	Wave(Model w, int type){
		r = new Random();
		world = w;
		this.type = type;
		enemies = new ArrayList<Enemy>();
		xborder = world.getXsize();
		yborder = world.getYsize();
		level = 1;
	}
	Wave(int[] enemys, int[] xDifferences, int[] yDifferences, int[] parents, 
	int minLevel, int maxLevel, int initialAmount, float increaseAmount, int skipLevelsDivisable, Model w, int type){
		enemies = new ArrayList<Enemy>();
		this.enemys = enemys;
		this.type = type;
		xDif = xDifferences;
		yDif = yDifferences;
		enemyParents = parents;
		this.minLevel = minLevel;
		this.maxLevel = maxLevel;
		this.initialAmount = initialAmount;
		this.increaseAmount = increaseAmount;
		this.skipLevelsDivisable = skipLevelsDivisable;
		world = w;
		xborder = world.getXsize();
		yborder = world.getYsize();
		r = new Random();
	}
	
	/**
	 * Example: initialAmount 3, increaseAmount 0.5 and level 5 give 3 + 2 = 5 enemies.
	 */
	public int getEnemyAmount(int level){
		return initialAmount + (int)(increaseAmount * level);
	}
	public ArrayList<Enemy> getEndOfLevelBoss(float level, int time){
		ArrayList<Enemy> palautus = new ArrayList<Enemy>();
		float numberOfPlatforms = level;
		// For level ≥ 1, level/(1+level)*2 lies in [1, 2), so nextInt(1) returns 0 and each
		// platform gets one weapon. Below level 1 the bound truncates to 0 and nextInt throws.
		int numberOfWeaponsPerPlatform = 1+r.nextInt((int)(level/(1+level)*2));
		int thirdLevelPowerPoints = 1;
		// The bound is 3 at level 1 and reaches 5 at level 5 and above, so weaponType ranges from
		// 0 to 4 at most.
		int weaponType = r.nextInt((int)(level/(1+level)*6));
		int secondLevelPowerPoints = 1;
		int firstLevelPowerPoints = 1;
		int xpaikka = 100;
		int ypaikka = -270;
		// With secondLevelPowerPoints equal to 1, this loop runs once and places a single power
		// point at y -270 - 22 = -292.
		for(int powerPoint = 1;powerPoint<secondLevelPowerPoints+1;powerPoint++){
			palautus.addAll(onePowerPoint(time, level, numberOfPlatforms, numberOfWeaponsPerPlatform, 
					weaponType, xpaikka, ypaikka-22*powerPoint, null));
		}
		return palautus;
	}
	public ArrayList<Enemy> onePowerPoint(int time, float level, float numberOfPlatforms, float 
	numberOfWeaponsPerPlatform, int weaponType, int xpaikka, int ypaikka, Enemy parent){
		ArrayList<Enemy> palautus = new ArrayList<Enemy>();
		Enemy ep1 = world.getCopyOfEnemy(2, xpaikka, ypaikka, time, true);
		if(parent != null){
			ep1.setParent(parent);
			ep1.stickToParent = true;
			ep1.setBrain(getBrain(""));
		}
		else{
			ep1.setBrain(getBrain("powerpoint"));
		}
		ypaikka = (int) ep1.yy;
		xpaikka = (int) ep1.xx;
		
		ep1.speed = 0.5f;
		ep1.shields = 10000;
		boolean lowerTailEnd = r.nextBoolean(); //If tail end should be lowered
		for(int j =0; j<numberOfPlatforms; j++){ //Mount platforms
			// Platforms are 22 apart and centred on the power point: three platforms at x 100 land
			// at 78, 100 and 122.
			float xpaikka2 = xpaikka - (numberOfPlatforms-1)*11+j*22;
			// With an odd count above one and lowerTailEnd set, the two end platforms sit 22
			// further toward negative y.
			if(numberOfPlatforms%2!=0&&numberOfPlatforms>1&&lowerTailEnd&&(j==0||j==numberOfPlatforms-1)){
				ypaikka -=22;
			}
			Enemy e2 = world.getCopyOfEnemy(0, xpaikka2, 
					ypaikka  , time, true);
			palautus.add(getPlatform(e2, ep1));
			float numberOfWeaponsThisPlatform = numberOfWeaponsPerPlatform;
			// An odd weapon count mounts one weapon 5 above the platform with wtype 12, which
			// selects the laser brain. The remaining weapons are spread 10 apart, starting 5 to
			// the left.
			if(numberOfWeaponsThisPlatform%2!=0){ //Mount one weapon if odd 
				Enemy e3 = world.getCopyOfEnemy(3, xpaikka2, 
						ypaikka  -5, time, true);
				palautus.add(getWeapon( e3, ep1, 12, level));
				numberOfWeaponsThisPlatform--;
			}
			for(int k = 0;k<numberOfWeaponsThisPlatform;k++){ //Mount rest
				Enemy e3 = world.getCopyOfEnemy(3, xpaikka2-5+k*10, 
						ypaikka  , time, true);
				palautus.add(getWeapon(e3, ep1, weaponType, level));
			}
			if(numberOfPlatforms%2!=0&&lowerTailEnd&&(j==0||j==numberOfPlatforms-1)){
				ypaikka +=22;
			}
		}
		palautus.add(ep1);
		return palautus;
	}
	/**
	 * weaponType starts as the wave's type, and a non-laser wtype overwrites it. shot_freq lies
	 * between 9000 and 10000, for example 9500 at level 1.
	 */
	public Enemy getWeapon(Enemy e, Enemy parent, float wtype, float level){
		e.speed = 0;
		e.shields = 3000;
		e.weaponType = type;
		e.shot_freq = (int) (9000+level/(1+level)*1000);
		if(wtype==12){
			e.setBrain(getBrain("laser"));
		}
		else{
			e.setBrain(getBrain(""));
			e.weaponType = (int) wtype;
		}
		e.setParent(parent);
		e.stickToParent = true;
		return e;
	}
	public Enemy getPlatform(Enemy e, Enemy parent){
		e.setBrain(getBrain("platform"));
		e.speed = 0;
		e.shields = 1;
		e.isBoss = true;
		e.checkCollisions = false;
		e.setParent(parent);
		e.stickToParent = true;
		return e;
	}
	public Brain getBrain(String type){
		Brain aivo = new Brain();
		// matches tests the whole string as a regex, so these plain words only match exactly. Any
		// other type gets a lone Wait order.
		if(type.matches("powerpoint")){
			aivo.addOrder(new Idea("Move to first place", new float[]{100,20}));
			aivo.addOrder(new Idea("Move", new float[]{10,0}));
			aivo.addOrder(new Idea("Move", new float[]{-10,0}));
		}
		else if(type.matches("laser")){
			aivo.addOrder(new Idea("Wait", 1000));
			aivo.addOrder(new Idea("Shoot laser", 1000));
		}
		else{
			aivo.addOrder(new Idea("Wait", 1000));
		}
		return aivo;
	}
	/**
	 * Cycles through the pattern from a random start, skipping unavailable types, and each offset
	 * accumulates on the previous position. The loop stops once t is reached or a full pass adds
	 * nothing, so the result can be shorter than t. Spawn times grow as size*time*50, with time
	 * rising per enemy.
	 */
	public ArrayList<Enemy> getEnemies(int t, int time){
		ArrayList<Enemy> palautus = new ArrayList<Enemy>();
		if(t>0){
			while(palautus.size()<t){
				int xpaikka = r.nextInt(xborder-40)+20;
				int ypaikka = -250;
				int added = palautus.size();
				for(int f = 0; f<enemys.length; f++){
					if(world.isEnemyAvailable(enemys[f])){
					//First enemy uses set parameters, others are relative
						if(f>0){
							xpaikka +=xDif[f-1];
							ypaikka +=yDif[f-1];
						}
						Enemy e = world.getCopyOfEnemy(enemys[f], xpaikka, 
							ypaikka, palautus.size()*time*50, false);
						time++;
						palautus.add(e);
						if(palautus.size()==t){
							break;
						}
					}
				}
				if(palautus.size()==added)
					break;
				
			}
			return palautus;
		}
		return palautus;
	}
	/**
	 * Returns 0 and leaves enemies untouched if any pattern type is unavailable. Otherwise it
	 * clears enemies and returns the last spawn timer, with a maxLevel of 0 meaning no upper level
	 * bound. Formation j spawns 300*j after timeDifference, and every member stacked at zero
	 * offset with a parent adds 200 more, cumulatively across formations.
	 */
	public int populateEnemies(int level, int timeDifference){
		for(int t : enemys){
			if(!world.isEnemyAvailable(t)){
				return 0;
			}
		}
		this.level = level;
		enemies.clear();
		int timer = 0;
		int timerAdd = 0;
		float enemyAmount = initialAmount + (float)(increaseAmount * level);
		
		if(level>=minLevel && (level<maxLevel||maxLevel == 0)){
			for(int j = 0; j<enemyAmount; j++){
				// x is 10 plus a multiple of 9, taken from 0 up to xborder/10 - 1 steps.
				int xpaikka = (r.nextInt(xborder/10)*9)+10;
				int ypaikka = -300;
				for(int f = 0; f<enemys.length; f++){
					Enemy e;
					if(f>0){
						if(xDif[f-1]==0&&yDif[f-1]==0&&enemyParents[f]!=0){
							timerAdd +=200;
						}
						timer = (300*j)+timeDifference+timerAdd;
						e = world.getCopyOfEnemy(enemys[f], xpaikka+xDif[f-1], 
						ypaikka+yDif[f-1], timer, false);
					}
					else{
						timer = (300*j)+timeDifference+timerAdd;
						e = world.getCopyOfEnemy(enemys[f], 
						xpaikka, ypaikka, timer, false);
					}
					enemies.add(e);
				}
			}
			
			int j = 0;

			// Each enemyParents entry is a 1-based index within its own formation, and kierros
			// counts finished formations. With a pattern length of 3, parent 1 in the second
			// formation resolves to index 1 + 3 - 1 = 3. This relies on enemyParents having the
			// same length as enemys.
			int kierros = 0;
			for(Enemy e: enemies){
				if(enemyParents[j] > 0){
					e.setParent(enemies.get(enemyParents[j]+kierros*enemyParents.length-1));
				}
				
				else if(e.stickToParent){
					e.stickToParent = true;
				}
				j++;
				if(j==enemyParents.length){
					j = 0;
					kierros++;
				}
			}
			return timer;
		}
		return timer;
	}
	
}
