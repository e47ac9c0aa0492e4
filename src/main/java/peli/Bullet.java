/*
 * Projectiles and similar entities spawned by another GameEntity, the originator. The first
 * constructor copies explicit settings, and the second aims from the originator's position toward
 * a destination, with special setup for Drone and Enemy Laser. Each frame, Live moves an ordinary
 * bullet along its unit vector by speed, keeps a Drone orbiting its owner and removes bullets that
 * leave the field. youWereHit adjusts shields and feeds hit counters back to the originating
 * Player, which it obtains by casting.
 */
package peli;

import org.lwjgl.Sys;

public class Bullet extends GameEntity {

	GameEntity originator;

	public GameEntity getOriginator() {
		return originator;
	}


	float kaari=0;

	public int hits=0;


	Bullet()
	{
		
	}
	Bullet(String tyyppi, boolean deadlyToEnemies, boolean deadlyToPlayer, int shields, float speed, Animation animation, GameEntity originator)
	{
		this.willBeDrawn=true;
		this.checkCollisions=true;
		this.isBullet=true;
		this.deadlyToEnemies=deadlyToEnemies;
		this.deadlyToPlayer=deadlyToPlayer;
		this.shields=shields;
		this.speed=speed;
		this.animations.add(animation);
		this.type=tyyppi;
		// Without an originator, the position and borders keep their defaults, and xsize/ysize
		// copy those defaults.
		if(originator!=null)
		{
			
			this.originator=originator;
			xborder=this.originator.xborder;
			yborder=this.originator.yborder;
			xx=originator.xx;
			yy=originator.yy;
			this.lastTime=Sys.getTime();
		}
		this.xsize=xborder;
		this.ysize=yborder;

	}

	Bullet(String tyyppi, int destinationX, int destinationY, GameEntity originator)
	{
		this.originator=originator;
		xborder=this.originator.xborder;
		yborder=this.originator.yborder;
		this.type=tyyppi;
		this.willBeDrawn=true;
		this.checkCollisions=true;
		this.isBullet=true;
		xx=originator.xx;
		yy=originator.yy;
		xVector = destinationX - xx;
		yVector = destinationY - yy;
		
		
		if(tyyppi=="Drone")
		{
			rep=new Atom[9];
		}
		if(tyyppi=="Enemy Laser")
		{
			this.deadlyToPlayer=true;
			this.deadlyToEnemies=false;
			// The laser spans from yy down to the bottom border, rounded up to an even count, and
			// is centred on that span. For example, yy=100 with yborder=701 gives 602 atoms at
			// offsets -301..300, with yy moved to 401.
			int yPituus =yborder-(int)yy;
			if(yPituus%2!=0) yPituus++;
			yy += yPituus/2;
			rep = new Atom[yPituus];
			byte[] b = new byte[3];
			b[0] = 127;
			b[1] = 127;

			for(int a = 0; a < yPituus; a++)
			{
				rep[a] = new Atom(0,a-yPituus/2,77,b);
			}
			shields=10;
			setCoordLimits(0, yPituus/2);
		}
		
		length = (float) Math.sqrt(xVector*xVector+yVector*yVector);
		// A zero-length aim gets a tiny length so the division is defined; the unit vector then
		// becomes (0,0) and the bullet stays put.
		if(length==0) length=0.0001f;
		xUnitVector = xVector / length;
		yUnitVector = yVector / length;
		this.lastTime=Sys.getTime();
		this.xsize=xborder;
		this.ysize=yborder;

	}

	public void Live() {
		// Missiles return before delta is updated, so they are not moved here.
		if(type=="Missile1" || type=="Missile2") return;
		delta = Sys.getTime()-this.lastTime;
		// Movement is speed units per call regardless of delta.
		if(shields<=0) return;
		// A laser is marked dead on its first live frame but still runs the rest of this pass.
		if(type=="Enemy Laser") {this.setAlive(false);}

		if(type=="Drone")
		{
			// The drone sits 25 units from its owner, in the direction pointing away from the
			// field centre. For example, an owner at centre+(30,40) gives the unit vector
			// (0.6,0.8) and a drone at owner+(15,20).
			xVector=originator.xx-xborder/2;
			yVector=originator.yy-yborder/2;
			length = (float) Math.sqrt(xVector*xVector+yVector*yVector);
			if(length==0) length=0.0001f;
			xUnitVector = xVector / length;
			yUnitVector = yVector / length;
			xx=originator.xx + xUnitVector*25;
			yy=originator.yy + yUnitVector*25;
			

			return;
		}

		xx += (this.xUnitVector*this.speed);
		yy += (this.yUnitVector*this.speed);
		// Enemy bullets die 2 units inside the border, and player bullets die 5 units outside it.
		if(deadlyToPlayer)
		{
			if(xx>=xborder-2) this.setAlive(false);
			if(xx<=2) this.setAlive(false);

			if(yy>=yborder-2) this.setAlive(false);
			if(yy<=2) this.setAlive(false);
		}
		if(deadlyToEnemies)
		{
			if(xx>=xborder+5) this.setAlive(false);
			if(xx<=-5) this.setAlive(false);

			if(yy>=yborder+5) this.setAlive(false);
			if(yy<=-5) this.setAlive(false);
		}

		this.lastTime = Sys.getTime();
	}

	/**
	 * The values are stored as the unit vector without normalising, so their length scales the
	 * per-frame step.
	 */
	public void setDirection(double relLength, double relWidth)
	{
		this.xUnitVector=(float)relLength;
		this.yUnitVector=(float)relWidth;
	}

	public void youWereHit(GameEntity whatHitMe,boolean effectSeveralObjects)
	{
		super.youWereHit(whatHitMe,effectSeveralObjects);
		if(isBullet)
		{
			if(type=="Drone")
			{
				// Drones get their shields refilled and their hit flag cleared, so hits never use
				// them up.
				this.shields=1000;
				this.isHit=false;
			}
			if(type=="Missile1" || type=="Missile2")
			{
				this.shields=0;
				((Player)this.originator).hitsWithMissiles++;
				this.alive=false;
			}
			if(deadlyToPlayer)
			{
				this.shields=0;
			}
			// matches treats its argument as a regex over the whole string, so this counts only a
			// type of exactly "2".
			if(deadlyToEnemies && type.matches("2"))
			{
				((Player)this.originator).hitsWithFirstWeapon++;
			}
			if(deadlyToEnemies && type.matches("3"))
			{
				((Player)this.originator).hitsWithSecondWeapon++;
			}
			if(deadlyToEnemies)
			{
				this.hits++;
			}
			if(type=="Enemy Laser") this.shields = 10;
			// Once its shields are gone, the bullet credits a powershot if flagged, stops drawing
			// and colliding, and is tagged for destruction.
			if(this.shields<=0)
			{


				if(this.increasesPowershots)
				{

					((Player)this.originator).howManyHits++;
					((Player)this.originator).addShot2Amount();
				}
				this.willBeDrawn=false;
				this.checkCollisions=false;
				this.state="About to be destroyed";


			}
		}
		// A bullet hitting at the same truncated x marks its own originator's middleShot.
		if((int)whatHitMe.xx==(int)this.xx && whatHitMe.isBullet)
		{
			((Bullet)whatHitMe).originator.middleShot=true;
		}
	}

	public void setDestination(double destinationX, double destinationY) {
		this.xVector = (float)(destinationX - this.xx);
		this.yVector = (float)(destinationY - this.yy);
		this.length = (float) Math.sqrt(xVector*xVector+yVector*yVector);
		if(length==0) length=0.0001f;
		this.xUnitVector = xVector / length;
		this.yUnitVector = yVector / length;
	}

	public Bullet copyMe() {
		// The copy shares the originator and takes its start position from it rather than from
		// this bullet, while the animation is duplicated via copyMe.
		Bullet b = new Bullet(this.type, this.deadlyToEnemies, this.deadlyToPlayer, this.shields,this.speed, this.animations.get(0).copyMe(),this.originator);
		b.setCoordLimits(this.getxPlus(), this.getyPlus());
		b.xUnitVector=this.xUnitVector;
		b.yUnitVector=this.yUnitVector;
		b.increasesPowershots=this.increasesPowershots;
		return b;
	}


}
