/*
 * Label is an Entity drawn from a fixed atom array or from the current frame of its first
 * animation. Its per-frame Live call runs up to three behaviours, chosen by flags that the
 * constructors set: a side panel that slides in and out with the owner's tactical display, an
 * overlay that follows the owner and mirrors gauge or shield values, and a timed incident that
 * appears, lives and fades. Timing uses lastTime and delta from Sys.getTime(), and each phase
 * change resets lastTime so that delta starts again from zero.
 */
package peli;

import org.lwjgl.Sys;

public class Label extends Entity {
	
	/**
	 * In incidentLive these are compared with delta in Sys.getTime() ticks, but followsPlayerLive
	 * lowers timeToLive by one on each Live call instead.
	 */
	int timeBeforeGoingLive=0, timeToLive=3000; // for animations
	long delta,lastTime;
	boolean fadeOut=false, waitingToAppear=false, waitingToDisappear=false;
	float alpha=1.0f;
	boolean isPartOfTactDisplay=false, leftSide=false, followsPlayer=false, isStationary=false;
	private boolean incident=false;
	Player owner=null;
	/**
	 * Offsets added to the owner's position; in leftSideLive xadd is instead the step size of the
	 * slide.
	 */
	float xadd=0f,yadd=0f;
	/**Used for centering tact display texts*/
	float suurinX;
	
	boolean isAnimated=false;
	int xSize;
	boolean willBeDrawn,removeMe=false;
	public String text;
	public String name;
	public boolean textHasChanged=false;
	
	public Label(){
		
	}
	
	/**
	 * This constructor is used to create physical labels.
	 * @param repsa
	 */
	Label(Atom[] repsa,String name,Player player)  {
		rep=repsa;
		willBeDrawn=true;
		// Shift the atoms right by the largest x coordinate
		this.updateAtomsX(this.getLargestX(rep), rep);
		owner=player;
		xSize=owner.getWorld().getXsize();
		// After the shift the largest x is twice its old value L, so halving it gives L back and
		// xx starts 128 right of the resting spot, matching xadd=128.
		suurinX=this.getLargestX(rep);
		this.xx=xSize-suurinX/2-12+128;
	
		this.yadd=0;
		this.leftSide=true;
		this.xadd=128;
	}
	
	/**
	 * This constructor is for scrolling labels that move along with "owner" entity
	 * @param x
	 * @param y
	 * @param anim Animation/Animated sprite
	 * @param name
	 * @param player
	 */
	Label(int x,int y,Animation anim,String name, Player player){
		 // timeToLive of 0 makes followsPlayerLive hide the label as soon as the owner's tactical
		 // display is off.
		 this.animations.add(anim);
		 this.willBeDrawn=false;
		 this.owner=player;
		 this.xadd=x;
		 this.yadd=y;
		 this.xx=owner.xx+xadd;
		 this.yy=owner.yy+yadd;
		 this.name=name;
		 followsPlayer=true;
		 this.timeToLive=0;
	}

	public Label(float x,float y,String text,String name){
		this.willBeDrawn=false;
		this.xx=x;
		this.yy=y;
		this.name=name;
		this.text=text;
		this.isStationary=true;
		this.textHasChanged=true;
	}
	
	Label(float x,float y,Animation anim,String name,int timeBeforeGoingLive,int ttl,boolean fadeOut)  {
		this.animations.add(anim);
		this.name=name;
		this.xx=x;
		this.yy=y;
		this.timeBeforeGoingLive=timeBeforeGoingLive;
		this.timeToLive=ttl;
		this.fadeOut=fadeOut;
		this.incident=true;
		// The appear delay counts from construction; if fadeOut is passed as true, alpha starts
		// falling from creation.
		this.lastTime=Sys.getTime();
		willBeDrawn=false;
	}
			
	
	public void updateAtomsX(float offset, Atom[] atoms){
		for(Atom a : atoms)
			a.setX(a.getX()+offset);
	}
	
	public void changeText(String newText){
		this.text=newText;
		this.textHasChanged=true;
	}
	@Override
	public Atom[] getRep() {
		// getLargestX and getSmallestX call this twice each, so the animation's Live(false) runs
		// twice per such call.
		if(this.animations.size()>0){
			this.animations.get(0).Live(false);
			return this.animations.get(0).getCurrent();
		}
		else
			return this.rep;
	}
	
	
	/**
	 * The array must be non-empty, because atoms[0] seeds the maximum.
	 */
	public float getLargestX(Atom[] atoms){
		float suurin=atoms[0].x_coord;
		for(Atom a : atoms){
			if(a.x_coord>suurin)
				suurin=a.x_coord;
		}
		return suurin;
	}
	public float getLargestX(){
		
		float suurin=getRep()[0].x_coord;
		for(Atom a : getRep()){
			if(a.x_coord>suurin)
				suurin=a.x_coord;
		}
		return suurin;
	}
	public float getSmallestX(){
		float pienin=getRep()[0].x_coord;
		for(Atom a : getRep()){
			if(a.x_coord<pienin)
				pienin=a.x_coord;
		}
		return pienin;
	}
	
	public float getAlpha(){
		return this.alpha;
	}
	public void setSuurinx(float value){
		suurinX=value;
		xadd=value;
	}

	/**
	 * Resetting lastTime and alpha restarts timing from a fully opaque state.
	 */
	public void setWillBeDrawn(){
		this.willBeDrawn=true;
		this.waitingToAppear=true;
		lastTime=Sys.getTime();
		this.alpha=1f;
	}
	
	@Override
	public void Live() {
		// delta is taken once, and the three branches are not exclusive, so one label may run
		// several of them.
		delta=Sys.getTime()-lastTime;
		if(leftSide)
			leftSideLive();
		if(followsPlayer)
			followsPlayerLive();
		if(this.incident)
			incidentLive();
		
	}

	private void incidentLive() {
		if(this.removeMe)
			return;
		
		// Example with delay 500 and ttl 2000: shown once delta passes 500, fading 2000 ticks
		// later, then alpha falls to 0 after 3000 more ticks and the label is flagged for removal.
		if(delta>timeBeforeGoingLive && !this.willBeDrawn){
			this.willBeDrawn=true;
			lastTime=Sys.getTime();
		}
		if(this.willBeDrawn && delta>timeToLive && !this.fadeOut){
			this.fadeOut=true;
			lastTime=Sys.getTime();
		}
		if(fadeOut){
			// The fade always lasts 3000 ticks, whatever timeToLive is.
			alpha=1-delta/3000f;
		}
		if(alpha<=0f){
			this.willBeDrawn=false;
			this.removeMe=true;
		}
	}

	private void followsPlayerLive() {
		// These two labels only track position and alpha, skipping the countdown and the gauge
		// updates.
		if(this.name=="t" || this.name=="1"){
			xx=owner.xx+xadd;
			yy=owner.yy+yadd;
			alpha=owner.getTDAlpha();
			return;
		}
		if(timeToLive>0)
			timeToLive-=1;
		if(!owner.getTacticalDisplay() && timeToLive<=0){
			this.willBeDrawn=false;
			return;
		}
		if(this.name=="gauge"){
			this.animations.get(0).current=owner.getWeaponRecharge()-1;
		}
		if(this.name=="shields"){
			// Maps the shield fraction onto frame indices, e.g. 11 frames and 50 of 100 shields
			// gives frame 10*0.5=5.
			this.animations.get(0).current=(int) ((this.animations.get(0).getNumberOfFrames()-1) * ((float)owner.getShields()/(float)owner.maxShields));
		}
		xx=owner.xx+xadd;
		yy=owner.yy+yadd;
		this.willBeDrawn=true;
		alpha=owner.getTDAlpha();
		// Can push alpha above 1.
		if(this.name=="Jeehaa")
			alpha=(float) (owner.getTDAlpha()*1.5);
	}

	private void leftSideLive() {
		if(owner.getTacticalDisplay()){
			yy=yadd+owner.yy;
			alpha=owner.getTDAlpha();
			// Halving 128 down to 1 moves the panel 64+32+...+1=127 left, and the else branch
			// doubles back through the same steps, so it returns exactly 127.
			if(xadd>1){
				xadd/=2;
				xx-=xadd;
			}
		}
		else{
			if(xadd<128){
				xx+=xadd;
				xadd*=2;
			}
		}
	}

	public void setText(String newText){
		this.text=new String(newText);
		this.textHasChanged=true;
	}
	
	
	public void setRemoveMe(){
		this.removeMe=true;
	}
	/**
	 * Both bounds start at 0, so x=0 is always counted: atoms at 3 and 7 give 8, not 5.
	 */
	public float getWidth(){
		float suurinX=0;
		float pieninX=0;
		 for(Atom a: rep){
			 if(a.x_coord<pieninX)
				 pieninX=a.x_coord;
			 if(a.x_coord>suurinX)
				 suurinX=a.x_coord;
		 }
		 return (suurinX-pieninX)+1;
	}
	
	/**
	 * Takes 2 labels and returns a label that contains the merged atoms of those labels
	 * @param eka Label
	 * @param toka Label
	 * @param space amount the atoms of the first label are shifted left
	 * @return the merged label
	 */
	public static Label addLabels(Label eka, Label toka,float space){

		// Atoms are copied, so the sources stay unchanged; only the first label's copies shift
		// left by space.
		Atom uusiRepsa[]=new Atom [eka.getRep().length + toka.getRep().length];
		int repsalaskuri=-1;
		for(Atom a : eka.getRep()){
			repsalaskuri++;
			uusiRepsa[repsalaskuri] = a.copyMe();
			uusiRepsa[repsalaskuri].x_coord-=space;
			
		}
		for(Atom b : toka.getRep()){
			repsalaskuri++;
			uusiRepsa[repsalaskuri] = b.copyMe();
		}
		float suurinX=0;
		for(Atom c: uusiRepsa){
			if(c.x_coord>suurinX)
				suurinX=c.x_coord;
		}
		// The result is a stationary text label at the first label's position, with suurinX and
		// xadd set to the merged largest x, which is at least 0.
		Label palautus=new Label(eka.getX(),eka.getY(),eka.text,eka.name);
		palautus.rep=uusiRepsa;
		palautus.setSuurinx(suurinX);
		return palautus;
	}
	public void setOwner(Player player,int x,int y){
		this.owner=player;
		// An xadd already set, e.g. by setSuurinx, is kept, while yadd is always overwritten.
		if(xadd==0)
			this.xadd=x;
		this.yadd=y;
		this.isPartOfTactDisplay=true;
	}
}
