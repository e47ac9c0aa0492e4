/*
 * Renders the game as OpenGL points. Each sprite is an array of Atom, each with a coordinate and a
 * color, drawn one point at a time and scaled by zoomlevel. Callers hand in the lists through the
 * setters. drawMe draws residues, entities and tactical displays with a 33-unit x offset. Text
 * goes through getStringInAtoms, which joins per-character glyph sprites from labelReps into one
 * Label and sets the gap between glyphs from their widths. Blending with a constant alpha lets one
 * alpha value set the opacity of a whole sprite.
 */
package peli;

import GUI.ClickableBox;
import GUI.ClickableRangeBoxes;
import GUI.DrawingTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

import static org.lwjgl.opengl.GL11.GL_BLEND;
import static org.lwjgl.opengl.GL11.glBlendFunc;
import static org.lwjgl.opengl.GL11.glDisable;
import static org.lwjgl.opengl.GL11.glEnable;
import static org.lwjgl.opengl.GL11.glPopMatrix;
import static org.lwjgl.opengl.GL11.glPushMatrix;

/**
 * GameView draws the stuff on screen with OpenGL
 */
public class GameView {
	/**
	 * Glyph sprites keyed by the character followed by ".png"; only frame 0 of each entry is read,
	 * and characters with no key fall back to the "_.png" entry.
	 */
	HashMap<String, Atom[][]> labelReps;

	ArrayList<Label> labels;
	ArrayList<GameEntity> gameEntities;
	ArrayList<Atom> residues;
	ArrayList<TacticalDisplay> tds;
	
	ArrayList<ClickableBox> buttons;
	ArrayList<ClickableRangeBoxes> rangeButtons;
	byte alpha = (byte) 129;
	/**
	 * Empty color array passed through to DrawingTools as the color argument by drawMe and
	 * drawClickableRangeButtons.
	 */
	byte[] col;
	Random rand;
	/**
	 * Unscaled horizontal limit: the private drawAtoms skips an atom unless its shifted x lies
	 * strictly between 0 and xsize.
	 */
	int xsize;
	int zoomlevel = 1;
	
	GameView(int xsize, int zoomlevel) {
		labels = new ArrayList<Label>();
		rand = new Random();
		col = new byte[0];
		this.xsize = xsize;
		this.zoomlevel = zoomlevel;
		tds = new ArrayList<TacticalDisplay>();
	}

	public void addToTDs(TacticalDisplay td){
		tds.add(td);
	}
	
	public void setResidues(ArrayList<Atom> aa) {
		residues = aa;
	}

	public void setLabels(ArrayList<Label> ae) {
		labels = ae;
	}

	public void setEntities(ArrayList<GameEntity> allEntities) {
		gameEntities = allEntities;
	}

	/**
	 * Live is called on every label before willBeDrawn is checked, so hidden labels still update.
	 */
	public void drawLabels() {
		
		for (Label l : labels) {
			l.Live();
			if (l.willBeDrawn)
				drawAtoms(l.getRep(), l.getAlpha(), (int) l.xx, (int) l.yy, false, false);
		}

	}

	public void drawLabel(Label l, int plus, byte[] col){
		// The rebuilt label is a new object held only inside this call; the passed label's rep and
		// flag stay as they were.
		if (l.textHasChanged){
			l = getStringInAtoms(l.text, l.name, l.xx, l.yy);
		}
		if (l.willBeDrawn){
				DrawingTools.drawAtoms(l.getRep(), l.getAlpha(), (int) (l.xx + plus), (int) l.yy, false, false, col);
		}
		
	}
	
	public void drawCampaign(){
		
	}
	public void drawMe() {
		
		drawAtoms(residues);
		GL11.glPointSize(zoomlevel);
		
		for (GameEntity e : gameEntities) {

			if (e.willBeDrawn){
				if (e.state != "Destroyed")
					e.checkScreenOverflow(true);
				// The 33-unit x offset matches the one used for residues and tactical display
				// labels, so entities and overlays line up.
				DrawingTools.drawAtoms(e.getRep(), e.getAlpha(), (int) e.xx + 33, (int) e.yy, false, e.isHit, col);
				if (e.state != "Destroyed")
					e.checkScreenOverflow(false);
			
			}
		}
		for (TacticalDisplay t: tds){
			for (Label l: t.leftPane) drawLabel(l, 33, col);
			for (Label l: t.onPlayer) drawLabel(l, 33, col);
			for (Label l: t.letters) drawLabel(l, 33, col);
			for (Label l: t.incidents) drawLabel(l, 33, col);
			drawLabel(t.radar, 33, col);
			if (t.isThisOn()){
				
				// Enemy markers reuse the sprite of labels.get(0); advanceFrame gives dangerous
				// enemies the next frame, and retreatFrame returns the shared animation to where
				// it started. This block needs labels to be non-empty and its first label to have
				// an animation.
				for (float[] coords: t.safeEnemyCoords){
					
					drawAtoms(labels.get(0).getRep(), t.owner.getTDAlpha(), coords[0]+ 33, coords[1], false, false);
				}
				labels.get(0).animations.get(0).advanceFrame();
				for (float[] coords: t.dangerousEnemyCoords){
					
					drawAtoms(labels.get(0).getRep(), t.owner.getTDAlpha(), coords[0]+ 33, coords[1], false, false);
				}
				labels.get(0).animations.get(0).retreatFrame();
			}
			if (t.targetting){
				
				// The translation is applied before the scale, so the 100-unit shift is in screen
				// units while box coordinates are multiplied by zoomlevel.
				glPushMatrix();
				
				GL11.glTranslatef(100, 0, 0);
				GL11.glScalef(zoomlevel,zoomlevel,0);
				glEnable(GL_BLEND);
				GL14.glBlendColor(0.0F, 0.0F, 0.0F, t.owner.getTDAlpha());
				glBlendFunc(GL11.GL_CONSTANT_ALPHA, GL11.GL_ONE_MINUS_CONSTANT_ALPHA);
				GL11.glColor3f(1.0f, 1.0f, 1.0f);
				for (float[] j: t.trackedEnemyCoords){
					 // Each entry holds center x, center y, half-width and half-height; {50, 40,
					 // 10, 5} draws a box from (40, 35) to (60, 45).
					 DrawingTools.drawTargetting(j[0]-j[2], j[1]-j[3], j[0]+j[2], j[1]+j[3], 100);
				}
				glPopMatrix();
				glDisable(GL_BLEND);
			}
		}
		DrawingTools.drawBorders();

	}

	/**
	 * Highlighted boxes are drawn with shimmer; hidden or disabled boxes draw nothing, but the
	 * point size is still reset.
	 */
	public void drawClickableBox(ClickableBox cb) {
		
		 if (cb.willBeDrawn && !cb.isDisabled){
			if (cb.isHighlighted)
				drawAtoms(cb.getRep(),1f, (int) cb.xx, (int) cb.yy, true, false);
			else
				drawAtoms(cb.getRep(),1f, (int) cb.xx, (int) cb.yy, false, false);

		}
		// Resets the point size to the zoom level, since drawAtoms(Atom[], int, int) leaves it at
		// 3.
		GL11.glPointSize(zoomlevel);
	}

	public void drawButtons() {
		
		for (ClickableBox cb : buttons) {

			drawClickableBox(cb);
		}
		
		GL11.glPointSize(zoomlevel);
	}

	public void drawText(String text, int x, int y, byte[] c) {
		// The empty string is skipped because getStringInAtoms reads the first character and would
		// throw on it.
		if (!text.equals("")){
		Label l = getStringInAtoms(text, "nimi", x, y);
		drawLabel(l, 33, c);
		}

	}

	public void drawCenteredText(String text, float x, float y, byte[] c) {
		Label l = null;
		if (!text.equals("")){
			l = getStringInAtoms(text, "nimi", x, y);
		}
		if (l!=null){
		// The midpoint of the smallest and largest atom x is rounded up at a half: 0 and 13 give
		// 6.5, then 7, so every atom shifts 7 left.
		float minus = l.getSmallestX();
		float plus = l.getLargestX();
		minus += plus;
		minus /= 2;
		if (minus%1 !=0)
			minus +=0.5;
		for (Atom a: l.getRep())
			a.x_coord -= minus;
		// Clearing the flag stops drawLabel from rebuilding the rep and undoing the shift; the
		// label is then drawn with offset 0 rather than 33.
		l.textHasChanged = false;
		drawLabel(l, 0, c);
		} 
	}

	public Atom[] getLabelRep(char a) {
		if (!labelReps.containsKey("" + a + ".png")) {
			return labelReps.get("_.png")[0];
		} else
			return labelReps.get("" + a + ".png")[0];
	}

	/**
	 * Lowercases the text and builds a throwaway label per character only so their widths can be
	 * read. Each later glyph is joined onto the first with a gap that starts at 6 and drops once
	 * for each width rule that matches, and the rules add up: previous width 3 and current width 4
	 * give 5, and widths 1 and 2 give 2. A space is not joined; it adds 5 to the gap carried into
	 * the next letter. Empty text throws.
	 */
	public Label getStringInAtoms(String text, String name, float x, float y) {
		text = text.toLowerCase();
		char[] apu = text.toCharArray();
		ArrayList<Label> letters = new ArrayList<Label>();
		for (char a : apu) {
			Label l = new Label(x, y, text, name);
			l.rep = getLabelRep(a);
			letters.add(l);
		}
		Label eka = new Label(x, y, text, name);
		eka.rep = getLabelRep(apu[0]);
		float space = 6;
		for (int j = 1; j < letters.size(); j++) {

			if (letters.get(j - 1).getWidth() == 3 && letters.get(j).getWidth() == 5) {
				space -= 1;
			}
			if (letters.get(j - 1).getWidth() == 3 && letters.get(j).getWidth() == 3) {
				space -= 2;
			}
			if (letters.get(j - 1).getWidth() == 3 && letters.get(j).getWidth() == 4) {
				space -= 1;
			}
			if (letters.get(j - 1).getWidth() == 1 || letters.get(j).getWidth() == 1) {
				space -= 2;
			}
			if (letters.get(j - 1).getWidth() == 4 && letters.get(j).getWidth() == 3) {
				space -= 2;
			}
			if (letters.get(j - 1).getWidth() == 4 && letters.get(j).getWidth() == 5) {
				space -= 1;
			}
			if (letters.get(j - 1).getWidth() == 4 && letters.get(j).getWidth() == 4) {
				space -= 1;
			}
			if (letters.get(j - 1).getWidth() == 2 || letters.get(j).getWidth() == 2) {
				space -= 2;
			}

			if (apu[j] != ' ') {
				eka = Label.addLabels(eka, letters.get(j), space);
				space = 6;
			} else
				space += 5;
		}
		eka.willBeDrawn = true;
		eka.name = name;
		return eka;
	}

	public float getLargestX(Atom[] atoms) {
		// Starts from the first atom, so the array must be non-empty.
		float suurin = atoms[0].x_coord;
		for (Atom a : atoms)
			if (a.x_coord > suurin) {
				suurin = a.x_coord;
			}
		return suurin;
	}

	/**
	 * Scale comes before translate, so x and y are unscaled units multiplied by zoomlevel. With
	 * shimmer, each atom has an even chance of having all three channels lowered by the same
	 * random amount from 0 to 49. A hit draws every atom in one red of 63, about half intensity
	 * for glColor3b.
	 */
	void drawAtoms(Atom[] rep, float alpha, float x, float y, boolean shimmer, boolean hit) {
		glPushMatrix();
		GL11.glScalef(zoomlevel,zoomlevel,0);
		GL11.glTranslatef(x, y, 0);
		glEnable(GL_BLEND);
		GL14.glBlendColor(0.0F, 0.0F, 0.0F, alpha);
		glBlendFunc(GL11.GL_CONSTANT_ALPHA, GL11.GL_ONE_MINUS_CONSTANT_ALPHA);
		GL11.glBegin(GL11.GL_POINTS);
		if (shimmer) {
			for (Atom a : rep) {
				if ((a.x_coord + x < xsize) && (a.x_coord + x > 0)) {
					float t = 0;
					if (rand.nextBoolean())
						t = -rand.nextInt(50);
					GL11.glColor3b((byte) (a.getColor()[0] + t), (byte) (a.getColor()[1] + t), (byte) (a.getColor()[2] + t));
					DrawingTools.drawPixel((int) a.x_coord, (int) a.y_coord);
				}
			}
		} else {
			for (Atom a : rep) {
				if ((a.x_coord + x < xsize) && (a.x_coord + x > 0)) {
					if (hit)
						GL11.glColor3b((byte) 63, (byte) 0, (byte) 0);
					else
						GL11.glColor3b(a.getColor()[0], a.getColor()[1], a.getColor()[2]);
					DrawingTools.drawPixel((int) a.x_coord, (int) a.y_coord);
				}
			}
		}
		GL11.glEnd();
		glDisable(GL_BLEND);
		glPopMatrix();
	}

	/**
	 * Draws without blending or edge clipping, shifted by the same 33 units as the other play-area
	 * content.
	 */
	public void drawAtoms(ArrayList<Atom> rep) {
		glPushMatrix();
		GL11.glScalef(zoomlevel,zoomlevel,0);
		GL11.glBegin(GL11.GL_POINTS);
		for (Atom a : rep) {
			GL11.glColor3b(a.getColor()[0], a.getColor()[1], a.getColor()[2]);
			DrawingTools.drawPixel((int) a.x_coord + 33, (int) a.y_coord);
		}
		GL11.glEnd();
		glPopMatrix();
	}

	/**
	 * Ignores zoomlevel and always scales by 3; x / 3 is integer division, so x = 10 translates by
	 * 3 and lands at screen x 9.
	 */
	public void drawAtoms(Atom[] atomlist, int x, int y) {
		GL11.glPushMatrix();
		GL11.glPointSize(3);
		GL11.glScalef(3, 3,0);
		GL11.glTranslatef(x / 3, y / 3, 0);
		GL11.glBegin(GL11.GL_POINTS);

		for (Atom a : atomlist) {
			GL11.glColor3b(a.getColor()[0], a.getColor()[1], a.getColor()[2]);
			DrawingTools.drawPixel((int) a.x_coord, (int) a.y_coord);
		}
		GL11.glEnd();
		GL11.glPopMatrix();
	}

	public void drawClickableRangeButtons() {

		for (ClickableRangeBoxes crb : rangeButtons) {
			// A range control draws its four step buttons and both labels only when the whole
			// group is visible.
			if (crb.willBeDrawn) {
				drawClickableBox(crb.bigger);
				drawClickableBox(crb.evenBigger);
				drawClickableBox(crb.smaller);
				drawClickableBox(crb.evenSmaller);
				drawLabel(crb.labelValue,0,col); 
				drawLabel(crb.labelName,0,col);

			}
		}
	}

}
