/*
 * A homing bullet fired from a player that accelerates toward its target on each Live call and
 * leaves a residue trail. It picks a new target from the world when the current one is gone; with
 * none left it homes back on its owner and credits 1000 warheads once per switch. When dead, each
 * call updates the targeted enemy's lock.
 */
package peli;

public class Missile extends Bullet {
	
	private GameEntity target;
	private Player owner;
	private Model world;
	private int tick;
	
	float xSpeed,ySpeed;
	Missile(){
		
	}
	
	Missile(Player player, GameEntity newTarget, Model model){
		this.type="Missile1";
		this.shields=4000;
		if(player.type.matches("Player2"))
			this.type="Missile2";
		owner=player;
		originator=player;
		target=newTarget;
		world=model;
		this.deadlyToEnemies=true;
		this.willBeDrawn=true;
		this.checkCollisions=true;
		this.isBullet=true;
				
		state="Moving";
		speed=0.18f;
		ySpeed=0;
		xSpeed=0;
		tick=0;
		xborder=model.getXsize();
		yborder=model.getYsize();
		this.xVector=(target.xx-xx)/2;
		this.yVector=(target.yy-yy)/2;
		this.xx=player.xx;
		this.yy=player.yy;
		this.length=(float) Math.sqrt(xVector*xVector+yVector*yVector);
		this.xUnitVector=xVector/length;
        this.yUnitVector=yVector/length;
        rep=new Atom[1];
        rep[0]= new Atom(0,0,4);
        rep[0].sparkle=true;
		
	}

	public GameEntity getTarget(){
		return target;
	}
	@Override
	public void Live(){
		// The cast to Enemy assumes that any target other than the originator is an Enemy.
		if(state=="Destroyed")
			this.setAlive(false);
		if(!this.isAlive()){
			if(target.isAlive()==false && target!=originator)
				((Enemy) target).beingTargeted(-1f);
			else if (target!=originator)
				((Enemy) target).releaseTarget();
			return;
		}
		
		tick++;
		// A residue atom is dropped every second live call.
		if (tick>1){
			world.addToResidue(new Atom(xx, yy,7,0, 0,1000));
			tick=0;
		}
		
		GameEntity previous=target;
		if(target==null || target==owner || target.state=="Destroyed" || (xUnitVector==0f && yUnitVector==0f))
			target=world.pickTarget(owner);
		if(target==null){
			target=owner;
			// The credit happens only when switching to the owner, not on every frame spent homing
			// back.
			if(previous!=owner)
				owner.numberOfWarheads+=1000;
		}
		if(target!=null){
		
			xVector=(target.xx-xx)/2;
			yVector=(target.yy-yy)/2;
		}
		// Accelerate towards the target, capping the speed on each axis
		if(xVector>0 && xSpeed<2.7){
			// Each call changes speed by 0.18 per axis, and the cap is checked before adding, so
			// one step can pass 2.7; with a zero vector the velocity is kept, not reduced.
			xSpeed+=speed;
		}
		if(xVector<0 && xSpeed> -2.7){
			xSpeed-=speed;
		}
		if(yVector>0 && ySpeed<2.7){
			ySpeed+=speed;
		}
		if(yVector<0 && ySpeed> -2.7){
			ySpeed-=speed;
		}
		xx+=xSpeed;
		yy+=ySpeed;
		
	}

}
