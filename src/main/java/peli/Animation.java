package peli;

import java.util.ArrayList;

/**
 * The frames of a sprite. Type 3 runs forward while Live(true) and back to frame 0 while
 * Live(false); others loop while Live(true) and keep a frame set from outside.
 */
public class Animation {

	public ArrayList<Atom[]> frames = new ArrayList<Atom[]>();
	public int current = 0;
	public int type = 0;

	public Animation() {
	}

	public Atom[] getCurrent() {
		// Clamped so an index past either end still gives a frame. An animation with no frames
		// throws here.
		return frames.get(Math.max(0, Math.min(current, frames.size() - 1)));
	}

	public int getNumberOfFrames() {
		return frames.size();
	}

	public void advanceFrame() {
		if (current < frames.size() - 1)
			current++;
	}

	public void retreatFrame() {
		if (current > 0)
			current--;
	}

	public boolean isRewound() {
		return current == 0;
	}

	public void Live(boolean forward) {
		if (type == 3) {
			if (forward)
				advanceFrame();
			else
				retreatFrame();
		} else if (forward)
			current = (current + 1) % frames.size();
	}

	/**
	 * Deep copy: each atom is copied, so moving or recolouring the copy leaves the shared template
	 * alone.
	 */
	public Animation copyMe() {
		Animation a = new Animation();
		for (Atom[] frame : frames) {
			Atom[] copy = new Atom[frame.length];
			for (int i = 0; i < frame.length; i++)
				copy[i] = frame[i].copyMe();
			a.frames.add(copy);
		}
		a.current = current;
		a.type = type;
		return a;
	}
}
