/*
 * Drives an enemy through a list of orders in turn, wrapping to the first after the last. The
 * first tick of an order records its start time, and for the two move orders it fixes a target
 * point. A move ends when the enemy arrives; any other order ends once its time in ms has passed.
 */
package peli;

import java.util.ArrayList;

import org.lwjgl.Sys;

/**
 * An enemy's orders: runs them in turn and starts over after the last.
 */
public class Brain {

	private ArrayList<Idea> orders = new ArrayList<Idea>();
	private int current = 0;
	private long started;
	private boolean orderStarted = false;
	private float targetX, targetY;

	public Brain() {
	}

	public void addOrder(Idea idea) {
		orders.add(idea);
	}

	/**
	 * Needs at least one order. A "Move" target is relative to where the enemy stood when the
	 * order began; "Move to first place" uses the values as absolute coordinates.
	 */
	public void Live(Enemy e) {
		Idea idea = orders.get(current);
		if (!orderStarted) {
			orderStarted = true;
			started = Sys.getTime();
			if (idea.order.equals("Move to first place")) {
				targetX = idea.values[0];
				targetY = idea.values[1];
			}
			if (idea.order.equals("Move")) {
				targetX = e.xx + idea.values[0];
				targetY = e.yy + idea.values[1];
			}
		}
		boolean done;
		if (idea.order.equals("Move to first place") || idea.order.equals("Move"))
			done = moveTowards(e);
		else {
			if (idea.order.equals("Shoot laser"))
				e.world.AddToAdditions(new Bullet("Enemy Laser", (int) e.xx, e.yborder, e));
			done = Sys.getTime() - started >= idea.time;
		}
		if (done) {
			current = (current + 1) % orders.size();
			orderStarted = false;
		}
	}

	private boolean moveTowards(Enemy e) {
		float dx = targetX - e.xx;
		float dy = targetY - e.yy;
		float distance = (float) Math.sqrt(dx * dx + dy * dy);
		if (distance <= e.speed) {
			e.xx = targetX;
			e.yy = targetY;
			return true;
		}
		e.xx += dx / distance * e.speed;
		e.yy += dy / distance * e.speed;
		return false;
	}
}
