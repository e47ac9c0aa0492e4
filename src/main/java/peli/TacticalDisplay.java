/*
 * Builds and refreshes the overlay drawn around a Player: a radar of nearby enemies, gauges,
 * missile and power-shot counters, thruster and weapon hints, a score text, and lists of enemy
 * coordinates. The constructor stores the player and then calls initializeTacticalDisplay, which
 * has to run before Live because Live reads onPlayer by position. On each tick, Live regenerates
 * the radar and counter animations, drifts the incident labels, and rebuilds the tracked, safe and
 * dangerous coordinate lists. Once the display has been on for 120 ticks, Live also shows the info
 * labels. Counter digits are built by getStringInAtoms from per-character atom sprites.
 */
package peli;

import java.util.ArrayList;

public class TacticalDisplay {
	Player owner;
	ArrayList<String> labelNames;
	boolean drawLeftPane = false;
	boolean hasNewIncidents = false;
	boolean targetting = false;
	ArrayList<Label> leftPane;
	ArrayList<Label> onPlayer;
	ArrayList<Label> info;
	ArrayList<Label> incidents;
	ArrayList<Label> letters;
	ArrayList<float[]> trackedEnemyCoords;
	ArrayList<float[]> safeEnemyCoords;
	ArrayList<float[]> dangerousEnemyCoords;
	public Label radar;
	private int newIncidentTimer;
	private int extraInfoTimer;
	
	
	/**
	 * The order of the onPlayer adds fixes the indices used elsewhere: 0 is the radar, 2 missiles,
	 * 3 power shots, 5 the targetting marker, and 6 to 10 the thruster and weapon hints.
	 * Reordering these adds breaks Live, setInfoVisible and updatePowerShotsAndShow.
	 */
	public void initializeTacticalDisplay(){
		letters = new ArrayList<Label>();
		leftPane = new ArrayList<Label>();
		onPlayer = new ArrayList<Label>();
		info = new ArrayList<Label>();
		incidents = new ArrayList<Label>();
		trackedEnemyCoords = new ArrayList<float[]>();
		safeEnemyCoords = new ArrayList<float[]>();
		dangerousEnemyCoords = new ArrayList<float[]>();
		radar = new Label(0, -10, owner.getWorld().animations.get("radar.png").copyMe(),"Radar", owner);
		onPlayer.add(new Label(0, -10, getRadar(radar),"Jeehaa", owner));
		onPlayer.add(new Label(0, 9, owner.getWorld().animations.get("gauge.png").copyMe(),"gauge", owner));
		onPlayer.add(new Label(5, -8, getStringInAtoms(""+owner.getNumberOfWarheads(), true),"missiles", owner));
		onPlayer.add(new Label(-5, -8, getStringInAtoms(""+owner.getShot2Amount(), false),"powershots", owner));
		onPlayer.add(new Label(0, 9, owner.getWorld().animations.get("shieldgauge.png").copyMe(),"shields", owner));
		onPlayer.add(new Label(26, -10, owner.getWorld().animations.get("targetting.png").copyMe(),"t", owner));
		onPlayer.add(new Label(-12, 3, owner.getWorld().animations.get("leftthrusters.png").copyMe(),"1", owner));
		onPlayer.add(new Label(12, 3, owner.getWorld().animations.get("rightthrusters.png").copyMe(),"1", owner));
		onPlayer.add(new Label(0, -16, owner.getWorld().animations.get("frontthrusters.png").copyMe(),"1", owner));
		onPlayer.add(new Label(1, 14, owner.getWorld().animations.get("backthrusters.png").copyMe(),"1", owner));
		onPlayer.add(new Label(12, -3, owner.getWorld().animations.get("firstweapon.png").copyMe(),"1", owner));
		letters.add(new Label(owner.xsize/2, 10f, "0", "Score"));
	}
	TacticalDisplay(Player player){
		this.owner = player;
		initializeTacticalDisplay();
	}
	/**
	 * Flips rather than sets the flag, and affects every label with that name, so the five labels
	 * named "1" toggle together.
	 */
	public void updateOnPlayerLabel(String name){
		for(Label l:onPlayer){
			if(l.name.equals(name)){
				l.willBeDrawn = !l.willBeDrawn;
			}
		}
	}
	
	/**
	 * Shifts the radar label sideways by the player's share of the world width: at x 0 it sits 20
	 * to the right, and near the right edge about 20 to the left. Only enemies with y between -250
	 * and 0 are plotted, at a quarter scale relative to the player's x. For example, an enemy at y
	 * -200 gets dy = -50 - 20 = -70.
	 */
	public Animation getRadar(Label radar){
		ArrayList<Atom> apu = new ArrayList<Atom>();
		float ap = (owner.xx/(owner.getWorld().getXsize()+1));
		radar.xx = owner.xx+(20-40*ap);
		radar.yy = owner.yy-60;
		for(Enemy e:owner.getWorld().getEnemies()){
			if(e.yy>-250&&e.yy<0){
				float dx = (e.xx/4) - owner.xx/4;
				float dy = (e.yy/4) - 20;
				byte[] color = {127,0,50};
				apu.add(new Atom(dx, dy, 1, color));
			}
		}
		Animation palautus = new Animation();
		palautus.frames.add(apu.toArray(new Atom[apu.size()]));
		return palautus;
	}
	public boolean isThisOn(){
		return owner.getTacticalDisplay();
	}
	public void updateLabel(String upd, String name){
		for(Label l:letters){
			if(l.name.equals(name)){
				l.setText(upd);
			}
		}
		for(Label l:incidents){
			if(l.name.equals(name)){
				l.setText(upd);
			}
		}
		for(Label l:onPlayer){
			if(l.name.equals(name)){
				l.setText(upd);
			}
		}		
	}
	/**
	 * Each character uses the first frame of its labelReps sprite, with a space mapped to '_'.
	 * Before each character is appended, every earlier atom moves 5 left, and at the end all atoms
	 * shift by pit. For "12" with side true, pit is 5, so '1' ends at 0 and '2' at +5. With side
	 * false, pit is -5, so they end at -10 and -5.
	 */
	public Animation getStringInAtoms(String s, boolean side){
		ArrayList<Atom> aa = new ArrayList<Atom>();
		float pit;
		if(side){
			pit = s.length()*2.5f;
		}
		else{
			pit = -s.length()*2.5f;
		}
		for(char c:s.toCharArray()){
			if(c==' '){
				c='_';
			}
			Atom[][] apu = owner.getWorld().labelReps.get(c+".png");
			for(Atom a:aa){
				a.x_coord = a.x_coord - 5;
			}
			for(Atom a:apu[0]){
				aa.add(new Atom(a.x_coord, a.y_coord, a.material, a.color));
			}
		}
		Atom[] atomit = new Atom[aa.size()];
		for(int i = 0; i<aa.size(); i++){
			aa.get(i).x_coord += pit;
			atomit[i] = aa.get(i);
		}
		Animation palautus = new Animation();
		palautus.frames.add(atomit);
		return palautus;
	}
	
	/**
	 * Indices 6 to 10 are the four thruster labels and the first-weapon label.
	 */
	public void setInfoVisible(boolean visible){
		onPlayer.get(6).willBeDrawn = visible;
		onPlayer.get(7).willBeDrawn = visible;
		onPlayer.get(8).willBeDrawn = visible;
		onPlayer.get(9).willBeDrawn = visible;
		onPlayer.get(10).willBeDrawn = visible;
	}
	
	public void Live(){
		if(newIncidentTimer>0){
			newIncidentTimer--;
		}
		radar.Live();
		onPlayer.get(0).animations.set(0, getRadar(radar));
		for(Label l:leftPane){
			l.Live();
		}
		for(Label l:onPlayer){
			l.Live();
		}
		for(Label l:incidents){
			// Incident labels drift down 0.1 per tick only while newIncidentTimer is positive.
			if(newIncidentTimer>0){
				l.yy += 0.1;
			}
			l.Live();
		}
		//NewTarget stuff
		if(targetting){
			onPlayer.get(5).willBeDrawn = true;
			trackedEnemyCoords.clear();
			for(Enemy e:owner.getWorld().getEnemies()){
				// Only enemies with a positive targeted value are kept, which also keeps the
				// divisor in 100/getTargeted() nonzero.
				if(e.getTargeted() > 0){
					trackedEnemyCoords.add(new float[]{e.xx, e.yy, e.xPlus+100/e.getTargeted(), e.yPlus+100/e.getTargeted()});
				}
			}
		}
		else{
			onPlayer.get(5).willBeDrawn = false;
		}
		if(owner.getTacticalDisplay()){
			// The timer climbs to 120 and stays there. Switching the display off resets it to 0
			// and hides the info, so the delay starts over next time.
			if(extraInfoTimer<120){
				extraInfoTimer++;
			}
			if(extraInfoTimer>=120){
				setInfoVisible(true);
			}
			
			safeEnemyCoords.clear();
			dangerousEnemyCoords.clear();
			for(Enemy e:owner.getWorld().getEnemies()){
				if(e.hasEnteredPlayfield && e.isAlive()){
					// An enemy whose shields equal the player's counts as dangerous; only strictly
					// weaker ones are safe.
					if(e.shields<owner.shields){
						safeEnemyCoords.add(new float[]{e.xx+e.xPlus+13,e.yy});
					}
					else{
						dangerousEnemyCoords.add(new float[]{e.xx+e.xPlus+13,e.yy});
					}
				}
			}
			
			onPlayer.get(2).animations.set(0, getStringInAtoms(""+owner.getNumberOfWarheads(), true));
			onPlayer.get(3).animations.set(0, getStringInAtoms(""+owner.getShot2Amount(), false));
		}
		else{
			extraInfoTimer = 0;
			setInfoVisible(false);
		}
	}
	public int getExtraInfoTimer(){
		return extraInfoTimer;
	}
	/**
	 * Rebuilds the power-shot counter immediately instead of waiting for Live, and sets its
	 * timeToLive to 200.
	 */
	public void updatePowerShotsAndShow(){
		onPlayer.get(3).animations.set(0, getStringInAtoms(""+owner.getShot2Amount(), false));	
		onPlayer.get(3).timeToLive = 200;
	}
}
