/*
 * Models the player's ship once per game tick. Live reads the elapsed time, advances the tactical
 * display and any hyperspace jump countdown, and handles empty shields by breaking a thruster or
 * destroying the ship. It then locks missiles onto enemies, damps and applies velocity, and wraps
 * the ship around the world borders. Input methods only set flags or vectors; Chargings, called
 * from Live, consumes them each tick to fire, pick a speed and compute shield regeneration.
 * Component damage markers sit at fixed indices of the tactical display's onPlayer list.
 */
package peli;

import campaign.StellarLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.lwjgl.Sys;

public class Player extends GameEntity {

	/**
	 * Counts setTargetting calls and, while the tactical display is on, also elapsed timer ticks;
	 * setShootMissile resets it to zero.
	 */
	private long tacticalDisplayTimer = 0;
	/**
	 * shot and shot2 are one-tick requests: input sets them, and Chargings consumes and clears
	 * them.
	 */
	private boolean shot;
	private boolean shot2;
	private float amountOfFuel = 350f;
	boolean hasMissiles = false;
	private boolean missile = false;
	public int extraMissile = 0;
	
	public String endOfLevelText;
	
	/**
	 * Prints a diagnostic when no world is set, but still returns null.
	 */
	public Model getWorld() {
		if(world == null )System.out.println("Hjep!");
		return world;
	}

	/**
	 * Index into animations as chosen in getRep: 0 idle, 1 moving left, 2 moving right.
	 */
	int currentAnimation = 0;

	private Model world;
	
	/**
	 * 5000 means no jump is in progress; any other value makes Live call engageHyperspaceJump
	 * every tick.
	 */
	private int hyperspacejumptimer = 5000;
	protected int batteries;
	private GameEntity drone;
	private ArrayList<String> medals;
	public ArrayList<String> newMedals;
	
	public void AddComponent ( Component component ) {
		components.add(component);
	}
	
	private ArrayList<Component> components;

	private String medalString;

	/**
	 * Scaled by 1000, so 5000 means five missiles; Chargings adds one per tick while hasMissiles,
	 * which regrows one missile every 1000 ticks.
	 */
	int numberOfWarheads;

	public float targettingSpeed;
	
	public int bulletSpeedFactor;
	public Weapon firstWeapon;
	public Weapon secondWeapon;

	int howManyFired;

	int howManyHits;

	private int thrusterRecharge;

	private int weaponRecharge;

	private boolean weaponCharge;

	private boolean thrusterCharge;

	private int shieldRecharge;

	private boolean tacticalDisplay;

	private StellarLocation location;

	private float alphaTD = 1f;

	

	TacticalDisplay td;
	
	/**
	 * Number of disabled components; letsBreakSomething destroys the ship rather than exceed 4.
	 */
	int brokenThings = 0;
	
	private int score;

	/**
	 * Consecutive setShoot(true) calls while the fire input is held.
	 */
	private int ticks = 0;

	int acquiredTargets;

	private boolean start = true;
	
	/**
	 * Indices other than 1 and 2 are ignored; the stored weapon gets this ship as owner.
	 */
	public void setWeapon ( int index, Weapon weapon ) {
		if ( index == 1 ) {
			firstWeapon = weapon;
			firstWeapon.setOwner( this );
		}
		if ( index == 2 ) {
			secondWeapon = weapon;
			secondWeapon.setOwner( this );
		}
	}
	
	private int shot1type;

	private ArrayList<Integer> shots;

	private boolean dash;

	public void setDrone ( GameEntity entity ) {
		drone = entity;
	}

	private Random rand;

	public HashMap<String, Boolean> triggers;

	private boolean leftThrustersWork = true;

	private boolean rightThrustersWork = true;

	private boolean frontThrustersWork = true;

	private boolean backThrustersWork = true;

	private boolean firstWeaponWorks = true;

	private boolean moveLeft;

	private boolean moveRight;
	
	public int middleshots = 0;
	public int damageTaken = 0;
	public int shotsMade = 0;
	public int hitsWithFirstWeapon = 0;
	public int hitsWithSecondWeapon = 0;
	public int hitsWithMissiles = 0;
	public long accuracy = 0;
	public int destroyedEnemies = 0;
	public int maxShields = 6000;
	
	/**
	 * Component markers occupy onPlayer indices 6 to 10: left, right, front and back thrusters,
	 * then the first weapon.
	 */
	private int tdInfoIndex = 6;
	
	public int quickKillsOnLevel = 0;
	public int quickKillsInGame = 0;
	
	/**
	 * Each call lowers the countdown by 16 and shows the whole seconds left. From 5000 it turns
	 * negative on the 313th call (5000 - 313*16 = -8), and then the world state is set by game
	 * mode. The label is added only on the first call, while the timer still reads 5000.
	 */
	public void engageHyperspaceJump () {
		if ( hyperspacejumptimer == 5000 ) {
			System.out.println( "Hyperspacejump engaged" );
			td.letters.add( new Label( xsize / 2, 100, "5000" , "Jump" ) );
		}
		if ( hyperspacejumptimer > 0 ) {
			td.updateLabel( (hyperspacejumptimer/1000) + "", "Jump");
			hyperspacejumptimer -= 16;
		}
		if ( hyperspacejumptimer < 0 ) {
			if ( world.getMode() == "Game" || world.getMode() == "twoPlayer" || world.getMode() == "ninjaMode" ) { 
				world.setState( "Game Over" );
				setAlive( false );
			}
			if ( world.getMode() == "Special" ) {
				world.setState( "Special Over" );
			}if ( world.getMode() == "Campaign" ) {
				world.setState( "Campaign Over" );
			}
		}
	}

	/**
	 * The copy is a one-player ship in the same world with copies of every animation. It shares
	 * this ship's firstWeapon object; everything else keeps the constructor defaults.
	 */
	public Player copyMe () {
		Player p = new Player ( xx, yy, world, false );
		for ( Animation a:animations){
			p.animations.add(a.copyMe());
		}
		p.firstWeapon = firstWeapon;
		return p;
	}

	/**
	 * Borders equal the world size, so positions wrap on it; the ship starts at full shields with
	 * thruster level 2, which Chargings maps to speed 4.
	 */
	public Player ( float x, float y, Model model, boolean twoPlayer ) {

		endOfLevelText = new String();
		
		shot1type = 2;

		components = new ArrayList<Component>();
		
		triggers = new HashMap<String, Boolean>();

		world = model;

		speed = 3;
		xVector = 0;
		yVector = 0;

		targettingSpeed = 1;
		
		xsize = world.getXsize();
		ysize = world.getYsize();
		zoomlevel = world.getZoomLevel();

		xborder = xsize;
		yborder = ysize;

		td = new TacticalDisplay( this );

		howManyHits = 0;
		howManyFired = 0;

		medals = new ArrayList<String>();
		newMedals = new ArrayList<String>();
		
		shots = new ArrayList<Integer>();

		shots.add( shot1type );

		rand = new Random();

		medalString = new String();

		bulletSpeedFactor = 10;
		
		isPlayer = true;
		tacticalDisplay = false;

		deadlyToPlayer = false;
		deadlyToEnemies = true;
		willBeDrawn = true;
		checkCollisions = true;

		xx = x;
		yy = y;
		xVector = 0;
		yVector = 0;
		numberOfWarheads = 5000;

		if ( !twoPlayer ) {
			type = "Player1";
		} else
			type = "Player2";

		lastTime = Sys.getTime();

		shields = maxShields;
		thrusterCharge = false;
		weaponCharge = false;

		state = "Playing";

		thrusterRecharge = 2;
		weaponRecharge = 2;

	}

	public float getAmountOfFuel () {
		return amountOfFuel;
	}

	public void setAmountOfFuel ( float amountOfFuel ) {
		this.amountOfFuel = amountOfFuel;
	}

	public boolean getTacticalDisplay () {
		return tacticalDisplay;
	}

	/**
	 * Meant to be called repeatedly while an input is held: targetting flips only when the counter
	 * lands exactly on 119, and while targetting is off every enemy's lock is released.
	 */
	public void setTargetting () {
		tacticalDisplayTimer++;
		if ( tacticalDisplayTimer == 119 ) {
			td.targetting = !td.targetting;
		}
		if ( td.targetting == false ) {
			for ( Enemy e : world.getEnemies() ) {
				e.releaseTarget();
			}
		}

	}

	/**
	 * Queues a missile only when targetting is active and missiles are fitted; Live launches it on
	 * its next tick.
	 */
	public void setShootMissile () {
		tacticalDisplayTimer = 0;
		if ( td.targetting && hasMissiles )
			missile = true;
	}

	public void setTacticalDisplay ( boolean td ) {
		tacticalDisplay = td;

	}

	public float getTDAlpha () {
		return alphaTD;
	}

	/**
	 * delta keeps growing here because Live returns before refreshing lastTime. Each atom moves by
	 * at most one unit per axis per call, until 5000 timer ticks have passed since the last full
	 * tick; then the ship dies and the game ends.
	 */
	private void disperseAtoms () {
		if ( delta < 5000 ) {
			Random r = new Random();
			for ( Atom a : getRep() ) {
				if ( r.nextBoolean() )
					a.setX( a.getX() + r.nextInt( 2 ) );
				else
					a.setX( a.getX() - r.nextInt( 2 ) );
				if ( r.nextBoolean() )
					a.setY( a.getY() + r.nextInt( 2 ) );
				else
					a.setY( a.getY() - r.nextInt( 2 ) );
			}
		} else {
			setAlive( false );
			world.setState( "Game Over" );
		}
	}

	public long getTacticalDisplayTimer () {
		return tacticalDisplayTimer;
	}

	/**
	 * An animation of type 3 that has not rewound keeps playing with Live(false) even after the
	 * input changes. Only once it has rewound is it reset to frame 0 and the new one selected. The
	 * move flags are cleared on every call, so setDirection must run each frame to hold a turn
	 * animation.
	 */
	@Override
	public Atom[] getRep () {
		boolean t = true;
		int currentAnim = 0;
		if(moveLeft) currentAnim = 1;
		if(moveRight) currentAnim = 2;
		if(currentAnimation != currentAnim){
			if(animations.get(currentAnimation).type == 3 && !animations.get(currentAnimation).isRewound()){
				t = false;
				currentAnim = currentAnimation;
			}else{
				animations.get(currentAnimation).current = 0;
				currentAnimation = currentAnim;
			}
		}
		
		animations.get(currentAnim).Live(t);		
		moveLeft = false;
		moveRight = false;
		return animations.get(currentAnim).getCurrent();
	}

	@Override
	public void Live () {

		delta = Sys.getTime() - lastTime;

		alphaTD = 0.5f + rand.nextFloat() / 5;

		td.Live();

		if ( hyperspacejumptimer != 5000 )
			engageHyperspaceJump();
		
		if ( tacticalDisplay )
			tacticalDisplayTimer += delta;
		
		// A dead ship still updates its display and jump countdown above, but nothing below.
		if ( !isAlive() ) {
			return;
		}

		// Kilvet lopussa: jokin menee rikki tai pelaaja tuhoutuu
		if ( shields <= 0 && state == "Playing" ) {
			letsBreakSomething();
			// When the roll destroys the ship, the rest of the tick is skipped, so it neither
			// moves nor fires.
			if(state == "About to be destroyed") return;
		}
		
		// Repairs are tried only while something is broken, and the markers are refreshed before
		// each try.
		if ( brokenThings > 0 ) {
			setInfoOnBrokenComponents();
			checkAndFixBrokenThings();
		}
		
		if ( state == "Destroyed" ) {
			disperseAtoms();
			return;
		}

		
		

		// Locks each enemy that is on screen (yy > 0), destructible, collidable and at 4000
		// shields or less. The cap is whole missiles plus extraMissile, so with 5000 warheads and
		// no extras the first five qualifying enemies are locked.
		if ( td.targetting && hasMissiles ) {
			acquiredTargets = 0;
			for ( Enemy e : world.getEnemies() ) {
				if (
						acquiredTargets < (numberOfWarheads / 1000) + extraMissile &&
						e.yy > 0 && 
						e.shields <= 4000 && 
						!e.indestructable && 
						e.checkCollisions
					)  {
					e.beingTargeted( targettingSpeed );
					acquiredTargets++;
				}
				
			}
		}
		
		// A hit sets the timeToLive of onPlayer indicator 4 to 200; clearing the flag shows it
		// once per hit.
		if ( isHit ) {
			td.onPlayer.get(4).timeToLive = 200;
			isHit = false;
		}
		
		
		

		// createMissile gets the whole-missile count, and its return value is subtracted directly
		// from the scaled warhead count.
		if ( missile ) {
			// Pelaaja laukaisee ohjuksen
			numberOfWarheads -= world.createMissile( this, numberOfWarheads/1000 );
			missile = false;
		}

		// Velocity decays by 10% per tick: a push of 0.3 falls to about 0.105 after ten ticks.
		xVector *= 0.9;
		yVector *= 0.9;

		// Runs before moving, consuming this tick's charge and fire requests.
		Chargings();

		super.moveIt();

		// Pidetään pelaaja sisällä maailmassa

		if ( xx >= xborder )
			xx -= xborder;
		// Together with the line above, this wraps the ship: with a border of 800, x = 805 becomes
		// 5 and x = -3 becomes 797.
		if ( xx <= 0 )
			xx += xborder;
		if ( yy >= yborder )
			yy -= yborder;
		if ( yy <= 0 )
			yy += yborder;

		// Refreshed only at the end of a full tick, so early returns let delta build up.
		lastTime = Sys.getTime();
		
	}

	/**
	 * Draws one number in 0..999 per tick, and only 0 to 4 match a component. Each broken part
	 * thus has a 1 in 1000 repair chance per tick, with at most one repair per tick. The same
	 * number picks the marker at tdInfoIndex + ra whose frame steps back.
	 */
	private void checkAndFixBrokenThings () {
		
		int ra = rand.nextInt( 1000 );
		if ( ra == 0 && !leftThrustersWork ) { 
			leftThrustersWork = true;
			brokenThings--;
			createIncidentForBrokenThings( ra ); 
			td.onPlayer.get( tdInfoIndex + ra ).animations.get(0).retreatFrame();
		}
		if ( ra == 1  && !rightThrustersWork )  { 
			rightThrustersWork = true; 
			brokenThings --; 
			createIncidentForBrokenThings( ra );
			td.onPlayer.get( tdInfoIndex + ra ).animations.get(0).retreatFrame();
		}
		if ( ra == 2  && !frontThrustersWork )  { 
			frontThrustersWork = true; 
			brokenThings --; 
			createIncidentForBrokenThings( ra );
			td.onPlayer.get( tdInfoIndex + ra ).animations.get(0).retreatFrame();
		}
		if ( ra == 3  && !backThrustersWork )   { 
			backThrustersWork = true; 
			brokenThings --; 
			createIncidentForBrokenThings( ra );
			td.onPlayer.get( tdInfoIndex + ra ).animations.get(0).retreatFrame();
		}
		if ( ra == 4  && !firstWeaponWorks ) {
			firstWeaponWorks = true;  
			brokenThings --; 
			createIncidentForBrokenThings( ra );
			td.onPlayer.get( tdInfoIndex + ra ).animations.get(0).retreatFrame();
		}
	}


	/**
	 * Only turns markers on; no branch here switches one off.
	 */
	public void setInfoOnBrokenComponents () {
		if(!leftThrustersWork)td.onPlayer.get(tdInfoIndex).willBeDrawn = true;
		if(!rightThrustersWork)td.onPlayer.get(tdInfoIndex+1).willBeDrawn = true;
		if(!frontThrustersWork)td.onPlayer.get(tdInfoIndex+2).willBeDrawn = true;
		if(!backThrustersWork)td.onPlayer.get(tdInfoIndex+3).willBeDrawn = true;
		if(!firstWeaponWorks)td.onPlayer.get(tdInfoIndex+4).willBeDrawn = true;
	}

	/**
	 * Destruction grows likelier with damage: with 0 broken no roll exceeds 2/2 = 1, so the first
	 * depletion always breaks a part. With 1 broken the ship dies on a roll above 2/3, with 2
	 * above 1/2, and with 4 always. On survival the loop retries until it finds a working
	 * thruster, advances its marker, and sets shields to 3.
	 */
	private void letsBreakSomething () {
		float action = rand.nextFloat();
		if ( action > 2f/(2+brokenThings) || brokenThings == 4 ) {
			state = "About to be destroyed";
			checkCollisions = false;
			return;
		}
		else{
			brokenThings++;
		}
		boolean breakingThings = false;
		int ra = 0;
		while ( !breakingThings ) {
		
			ra = rand.nextInt( 4 );
			if ( ra == 0 && leftThrustersWork)  { leftThrustersWork = false;  breakingThings = true; }
			if ( ra == 1 && rightThrustersWork)   { rightThrustersWork = false;     breakingThings = true; }
			if ( ra == 2 && frontThrustersWork)   { frontThrustersWork = false;     breakingThings = true; }
			if ( ra == 3 && backThrustersWork)    { backThrustersWork = false;      breakingThings = true; }
			if ( ra == 4 && firstWeaponWorks)     { firstWeaponWorks = false;       breakingThings = true; }
		
		}
		
		td.onPlayer.get( tdInfoIndex + ra ).animations.get(0).advanceFrame();
		
		setInfoOnBrokenComponents();
		shields = 3;
	}

	private void createIncidentForBrokenThings ( int ra ) {
		td.updateOnPlayerLabel(ra+"");
	}

	/**
	 * Shifts an atom's offset by a full border when the ship plus the atom, padded by xPlus or
	 * yPlus, crosses an edge, so that part is placed on the opposite side.
	 */
	public void updateAtoms () {

		for ( Atom a : rep ) {
			if ( xx + a.x_coord + xPlus > xborder )
				a.x_coord -= xborder;
			if ( xx + a.x_coord - xPlus < 0 )
				a.x_coord += xborder;
			if ( yy + a.y_coord + yPlus > yborder )
				a.y_coord -= yborder;
			if ( yy + a.y_coord - yPlus < 0 )
				a.y_coord += yborder;
		}
	}

	private void runStart () {
		td.incidents.add( new Label( xsize/2, ysize/3, world.animations.get("jumpcomplete").copyMe(), "Jump", 0, 1000, true )  );
	}

	/**
	 * Clamps to 0..3 for display; the stored value can be negative, for example while dashing.
	 */
	public int getShieldRecharge () {
		if ( shieldRecharge < 0 )
			return 0;
		if ( shieldRecharge > 3 )
			return 3;
		return shieldRecharge;
	}

	@Override
	public double getSpeed () {
		return speed;
	}

	/**
	 * Tap versus hold: each true call counts a tick. Releasing before 15 ticks fires the first
	 * weapon if it works, and holding past 15 requests the second weapon on every later call. A
	 * release with no counted ticks is ignored, and a release after exactly 15 fires neither.
	 */
	public void setShoot ( boolean truth ) {

		if ( !truth && ticks == 0 ) return;		
		
		if ( !truth ) {
			if ( firstWeaponWorks && ticks < 15 ) shot = true;
			ticks = 0;
		} if ( truth ) ticks ++;
		
		if ( ticks > 15 )shot2 = true;
	}

	public int getWeaponRecharge () {
		return firstWeapon.getCurrentChargeLevel();
	}

	public int thrusterRecharge () {
		return thrusterRecharge;
	}

	/**
	 * Adds half a unit, so two calls raise getShot2Amount by one.
	 */
	public void addShot2Amount () {
		secondWeapon.addToQuantity( 0.5f );
	}

	public int getBatteries () {
		return batteries;
	}

	@Override
	public int getShields () {
		return shields;
	}

	/**
	 * The turn flags follow the input sign, for getRep. A broken thruster then zeroes the input it
	 * drives: left thrusters give x > 0, right give x < 0, front give y < 0, back give y > 0. What
	 * is left adds speed/10 times the input to the velocity.
	 */
	public void setDirection ( float x, float y ) {
		if ( x < 0 ) {moveLeft = true;moveRight = false;}
		if ( x > 0 ) {moveRight = true;moveLeft = false;}
		
		if ( !leftThrustersWork  && x > 0 ) x = 0;
		if ( !rightThrustersWork && x < 0 ) x = 0;
		if ( !frontThrustersWork && y < 0 ) y = 0;
		if ( !backThrustersWork  && y > 0 ) y = 0;
				
		xVector += (speed / 10) * x;
		yVector += (speed / 10) * y;
	}

	public void setShoot2 () {
		shot2 = true;
	}

	/**
	 * Zero when no second weapon is fitted; fractions are truncated.
	 */
	public int getShot2Amount () {
		if (secondWeapon == null ) return 0;
		return (int)secondWeapon.getQuantity();
	}

	/**
	 * Charge requests step both weapons' charge levels and cycle the thruster level 1, 2, 3, 1.
	 * Regeneration is 4 minus the thruster level minus the average weapon level, in integer
	 * division. For example, thruster 2 with weapon levels 1 and 2 gives 4 - (2 + 3/2) = 1.
	 */
	public void Chargings () {
		if ( weaponCharge ) {
			firstWeapon.updateCurrentChargeLevel( 1 );
			secondWeapon.updateCurrentChargeLevel( 1 );
			td.onPlayer.get(1).timeToLive = 200;
		}
		if ( thrusterCharge ){
			thrusterRecharge += 1;
			td.onPlayer.get(1).timeToLive = 200;
		}
		if ( thrusterRecharge > 3 ) 
			thrusterRecharge = 1;

		shieldRecharge = 4 - ( 
				thrusterRecharge + 
				(
						firstWeapon.getCurrentChargeLevel() + 
						secondWeapon.getCurrentChargeLevel() 
				) / 2 
				);

		// Requests last one tick and must be set again before the next call.
		thrusterCharge = false;
		weaponCharge = false;

		// Thruster levels 1, 2 and 3 give speeds 3, 4 and 6; a dash doubles the speed and costs 2
		// regeneration per tick.
		if ( thrusterRecharge == 1 ) {
			speed = 3;
		}
		if ( thrusterRecharge == 2 ) {
			speed = 4;
		}
		if ( thrusterRecharge == 3 ) {
			speed = 6;
		}
		if ( dash ) {
			speed *= 2;
			shieldRecharge -= 2;
		}
		if ( hasMissiles )
			numberOfWarheads ++;
		if ( shot ) { // Pelaaja ampuu eka aseella
			if ( firstWeapon.Shoot() ) {
				
				howManyFired +=firstWeapon.getAmountOfShots();
				shotsMade += firstWeapon.getAmountOfShots();
			}
			shot = false;
		}
		if ( shot2 ) { // Pelaaja ampuu toisella aseella
			secondWeapon.Shoot();
			td.updatePowerShotsAndShow();
			shot2 = false;
		}
		
		// A negative regeneration drains shields here, which can trigger Live's depletion check.
		shields += shieldRecharge;
		
		if ( shields > maxShields ) shields = maxShields;
		
		// Near-empty shields at thruster level 3 drop the thruster to 2, step each weapon's charge
		// twice and set shields to 1, which is still above Live's zero check.
		if (shields <= 2 && thrusterRecharge > 2 ) {
			thrusterRecharge = 2;
			firstWeapon.updateCurrentChargeLevel( 1 );
			secondWeapon.updateCurrentChargeLevel( 1 );
			firstWeapon.updateCurrentChargeLevel( 1 );
			secondWeapon.updateCurrentChargeLevel( 1 );
			shields = 1;
		}
		
	}

	/**
	 * Both adjusters set the same two flags, so either one advances weapon charge and thruster
	 * level together on the next Chargings.
	 */
	public void adjustWeaponCharge () {
		weaponCharge = true;
		thrusterCharge = true;
	}

	public void adjustThrusterCharge () {
		thrusterCharge = true;
		weaponCharge = true;
		
	}

	public int getThrusterRecharge () {
		return thrusterRecharge;
	}

	public int getScore () {
		return score;
	}

	/**
	 * Pelaaja saa pisteitä määrän verran
	 * 
	 * @param points
	 *            Pisteiden määrä
	 */
	public void AddScore ( int points ) {
		score += points;
		td.updateLabel(score + "", "Score");
	}

	/**
	 * Montako annettua protaa pelaajalla on
	 */
	public int howManyMedals ( String m ) {
		// Counts entries that are the same String object as m, since == compares references.
		int palautus = 0;
		for ( String s : medals ) {
			if ( s == m ) {
				palautus++;
			}
		}
		return palautus;
	}
	
	/**
	 * Shows a quick-kill animation at the killed entity's position.
	 */
	public void addQuickKill ( GameEntity e ){
		quickKillsOnLevel++;
				
		td.incidents.add( new Label( e.xx + e.xPlus, e.yy, world.animations.get( "quickkill.png" ).copyMe(), "quickkill.png", 1, 1000, true ) );
		
	}

	/**
	 * Pelaaja saa uuden protan
	 * 
	 * @param med
	 *            pelaajalle jaettava prota
	 */
	public void AddMedal ( String med ) {
		
		// newMedals records every award. A medal already held, matched by reference, is inserted
		// beside its first match and returns early, which keeps equal medals adjacent for
		// getMedalsDigest.
		newMedals.add(med);
		
		if ( !medals.isEmpty() ) {
			for ( int k = 0; k < medals.size(); k++ ) {
				if ( medals.get( k ) == med ) {
					medals.add( k, med );
					return;
				}
			}
		}
		medals.add( med );
		// Reached only for a first-of-its-kind medal; the text counts all medals awarded, repeats
		// included.
		if(newMedals.size()==0) endOfLevelText = "";
		if(newMedals.size()==1) endOfLevelText = "you have won a new medal!";
		if(newMedals.size()> 1) endOfLevelText = "you have won new medals!";
	}

	public ArrayList<String> getMedals () {
		return medals;
	}

	/**
	 * Rebuilds the string on each call, adding one symbol per known medal in list order; other
	 * names add nothing.
	 */
	public String getMedalString () {
		medalString = new String();
		for ( String s : medals ) {
			if ( s == "Quick trigger finger" )
				medalString += "&";
			if ( s == "Awesome Accuracy!" )
				medalString += "!";
			if ( s == "Bonus Clearance" )
				medalString += "#";
			if ( s == "Impossible Accuracy!" )
				medalString += "$";
			if ( s == "Consistent Awesome Accuracy!" )
				medalString += "+!";
			if ( s == "Consistent Impossible Accuracy!" )
				medalString += "+$";
			if ( s == "Consistent Quick Trigger Finger" )
				medalString += "+&";
		}
		return medalString;
	}

	/**
	 * Run-length summary that relies on equal medals being adjacent: [A, A, B] gives "A * 2", "B".
	 * A run closed by a different medal always shows its count, so [A, B] gives "A * 1", "B"; only
	 * the last run drops a count of 1.
	 */
	public ArrayList<String> getMedalsDigest () {
		ArrayList<String> palautus = new ArrayList<String>();
		String pal = new String();
		if ( medals.size() > 0 ) {
			String medal = medals.get( 0 );
			int k = 0;
			for ( String s : medals ) {
				if ( s == medal )
					k++;
				if ( s != medal ) {
					pal = medal + " * " + k;
					palautus.add( pal );
					medal = s;
					k = 1;
				}
			}
			if ( k > 1 )
				pal = ( medal + " * " + k );
			else
				pal = medal;
			palautus.add( pal );
			return palautus;
		}
		return palautus;
	}

	/**
	 * Whole missiles only: 5000 returns 5 and 4999 returns 4.
	 */
	public int getNumberOfWarheads () {
		return numberOfWarheads/1000;
	}
	
	public ArrayList<String> getNewMedals(){
		return newMedals;
	}

	/**
	 * Any type other than Player1 counts as player 2.
	 */
	public int getPlayerInt () {
		if ( type == "Player1" )
			return 1;
		else
			return 2;
	}

	public float getTargettingSpeed () {
		return targettingSpeed;
	}

	public void setTargettingSpeed ( int targettingSpeed ) {
		this.targettingSpeed = targettingSpeed;
	}

	public StellarLocation getLocation () {
		return location;
	}

	public void setLocation ( StellarLocation location ) {
		this.location = location;
	}
	
	public String getNumberOfWarheadsinText () {
		if ( hasMissiles )
		return "Msl: " + numberOfWarheads/1000;
		else 
		return "";
	}

	public void setDash ( boolean shift ) {
		dash = shift;
	}

	public boolean getDash () {
		return dash;
	}

	/**
	 * Adds the level's quick kills to the game total and clears pending incidents.
	 */
	public void newLevel () {
		quickKillsInGame += quickKillsOnLevel;
		quickKillsOnLevel = 0;
		td.incidents.clear();
	}

	/**
	 * Centres the ship horizontally, two thirds down the screen. It restores full shields and the
	 * idle jump timer, then queues the jump-complete and destination-reached animations as
	 * incidents.
	 */
	public void resetGame () {
		xx = xsize / 2;
		yy = ysize / 3 * 2;
		xUnitVector = 0;
		yUnitVector = 0;
		shields = maxShields;
		hyperspacejumptimer = 5000;
		world.setState( "Playing" );
		td.letters.clear();
		td.incidents.add( new Label( xsize / 2, ysize / 3, world.animations.get( "jumpcomplete.png" ).copyMe(), "Jump", 500, 1000, true ) );
		td.incidents.add( new Label( xsize / 2, ysize / 3 + 15, world.animations.get( "destinationreached.png" ).copyMe(), "Jump", 1000, 1000, true ) );
	}

}
