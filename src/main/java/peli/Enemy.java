/*
 * An enemy ship that does nothing until its start time after the level begins. It then moves by
 * its brain, or straight down at its speed, and can ride along with a parent. It wraps from below
 * the bottom edge back above the top, and fires aimed bullets at a random player. A hit lowers its
 * shields, and at zero or below it is marked for destruction and the player behind the hit is
 * credited.
 */
package peli;

import java.util.ArrayList;

import org.lwjgl.Sys;

public class Enemy extends GameEntity {

	public boolean hasEnteredPlayfield, indestructable, stickToParent, isBoss;
	public int weaponType, shot_freq;
	Model world;
	/** ms from the start of the level before this one comes */
	int time;
	private Enemy parent;
	private float xOffset, yOffset;
	private Brain brain;
	private float targeted = 0;
	private long enteredPlayfield;

	Enemy(Model world, String sprite, int shields, float speed, int weaponType, int xPlus, int yPlus) {
		this.world = world;
		animations.add(world.animations.get(sprite).copyMe());
		this.shields = shields;
		this.speed = speed;
		this.weaponType = weaponType;
		shot_freq = 3000;
		setCoordLimits(xPlus, yPlus);
		xborder = world.getXsize();
		yborder = world.getYsize();
		deadlyToPlayer = true;
		checkCollisions = true;
		willBeDrawn = true;
		state = "Playing";
		type = sprite;
	}

	/**
	 * Call this after xx and yy are set: the offsets kept here hold the escort at the same
	 * distance from its parent in Live.
	 */
	public void setParent(Enemy parent) {
		this.parent = parent;
		xOffset = xx - parent.xx;
		yOffset = yy - parent.yy;
	}

	public void setBrain(Brain brain) {
		this.brain = brain;
	}

	/** A missile lock builds by that much */
	public void beingTargeted(float amount) {
		targeted += amount;
	}

	public float getTargeted() {
		return targeted;
	}

	public void releaseTarget() {
		targeted = 0;
	}

	@Override
	public void Live() {
		if (state != "Playing" || Sys.getTime() - world.levelStartTime < time)
			return;
		if (brain != null)
			brain.Live(this);
		else
			yy += speed;
		// The position is overwritten after the brain or downward step, so an enemy that sticks to
		// its parent moves only with it, and dies when the parent is no longer alive.
		if (stickToParent) {
			if (!parent.isAlive()) {
				setAlive(false);
				return;
			}
			xx = parent.xx + xOffset;
			yy = parent.yy + yOffset;
		}
		if (yy > 0 && !hasEnteredPlayfield) {
			hasEnteredPlayfield = true;
			enteredPlayfield = Sys.getTime();
		}
		// Once it is fully past the bottom it reappears just above the top, and the model's
		// firstPassOnly is cleared to record that some enemy came round again.
		if (yy - yPlus > yborder) {
			yy = -yPlus;
			world.firstPassOnly = false;
		}
		ArrayList<Player> players = world.players;
		if (weaponType > 0 && hasEnteredPlayfield && !players.isEmpty() && Sys.getTime() - lastTime > shot_freq) {
			lastTime = Sys.getTime();
			Player target = players.get(world.rand.nextInt(players.size()));
			Bullet b = new Bullet("Enemy Bullet", false, true, 300 * weaponType, 1 + weaponType / 2f,
					world.animations.get("enemybullet.png").copyMe(), this);
			b.setCoordLimits(1, 1);
			b.setDestination(target.xx, target.yy);
			world.AddToAdditions(b);
		}
	}

	@Override
	public void youWereHit(GameEntity whatHitMe, boolean effectSeveralObjects) {
		super.youWereHit(whatHitMe, effectSeveralObjects);
		Player p = (Player) (whatHitMe.isBullet ? ((Bullet) whatHitMe).originator : whatHitMe);
		if ((int) whatHitMe.xx == (int) xx && whatHitMe.isBullet) {
			p.middleShot = true;
			p.middleshots++;
		}
		if (shields <= 0 && !indestructable) {
			state = "About to be destroyed";
			checkCollisions = false;
			p.AddScore(100);
			p.destroyedEnemies++;
			if (Sys.getTime() - enteredPlayfield < 1000)
				p.addQuickKill(this);
		}
	}
}
