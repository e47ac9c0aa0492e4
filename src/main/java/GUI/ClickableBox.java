package GUI;

import org.lwjgl.input.Mouse;

import peli.Atom;
import peli.Entity;
import peli.View;

/**
 * A button that lives while its view is showing: highlighted under the mouse, and times counts
 * the ticks that the left button has been held over it.
 */
public class ClickableBox extends Entity {

	/**
	 * Counts ticks while the left button is held over the box; it is 1 only on the first tick of a
	 * press.
	 */
	public int times = 0;
	public boolean isDisabled = false, isHighlighted = false, willBeDrawn = false;
	public String action;
	private String killcontext;
	private View vw;
	private int ys;
	private float zoom;

	public ClickableBox(int x, int y, int ys, float zoom, String name, Atom[] rep, View vw, String killcontext, String action) {
		xx = x;
		yy = y;
		this.ys = ys;
		this.zoom = zoom;
		this.rep = rep;
		this.vw = vw;
		this.killcontext = killcontext;
		this.action = action;
	}

	@Override
	public void Live() {
		willBeDrawn = false;
		isHighlighted = false;
		// While another screen shows, the box is neither drawn nor highlighted, and the hold count
		// starts over.
		if (vw.getViews() != killcontext) {
			times = 0;
			return;
		}
		willBeDrawn = true;
		// Converts window pixels to box units, with y flipped against the height ys. With zoom 3
		// and ys 700, a mouse at y 400 gives (700 - 400) / 3 = 100 before yy is taken off.
		float mouseX = Mouse.getX() / zoom - xx;
		float mouseY = (ys - Mouse.getY()) / zoom - yy;
		for (Atom a : rep) {
			// An atom catches the mouse from 1 unit before it to 2 units after it, on each axis.
			if (mouseX >= a.x_coord - 1 && mouseX <= a.x_coord + 2 && mouseY >= a.y_coord - 1 && mouseY <= a.y_coord + 2)
				isHighlighted = true;
		}
		if (isHighlighted && Mouse.isButtonDown(0))
			times++;
		else
			times = 0;
	}
}
