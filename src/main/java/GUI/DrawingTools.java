/*
 * Static OpenGL immediate-mode helpers for the game's 2D drawing: rectangles, corner brackets,
 * smoothed points, atom sprites and TrueType text. The static xsize, set by the constructor, is
 * shared by every call; it centres justified text and clips atoms in drawAtoms. drawPixel only
 * emits a vertex, so callers must wrap it in glBegin/glEnd, as drawRepsa and drawAtoms do. Both
 * sprite drawers scale by 3, so each atom coordinate unit covers three screen pixels.
 */
package GUI;

import java.util.ArrayList;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;
import org.newdawn.slick.TrueTypeFont;

import peli.Atom;

public class DrawingTools {

	private static int xsize;
	@SuppressWarnings("unused")
	private static int zoomlevel;

	public DrawingTools(int xsize)
	{
		DrawingTools.xsize=xsize;
	}

	/**
	 * A single smoothed point of size b serves as the circle, and the +0.5 offset centres it on
	 * the pixel.
	 */
	public static void drawCircle(int x, int y, float b) {
		GL11.glPointSize(b);
		GL11.glEnable(GL11.GL_POINT_SMOOTH);
		GL11.glBegin(GL11.GL_POINTS); 
		GL11.glVertex2f(x + 0.5f, y + 0.5f);
		GL11.glEnd();
		GL11.glDisable(GL11.GL_POINT_SMOOTH);
	}
	public static void drawPixel(float x, float y)
	{
		GL11.glVertex2f(x+0.5f,y+0.5f);

	}
	public static void drawHollowRectangle(float x, float y, float xx, float yy, int thickness, byte[] rgb)
	{
		GL11.glLineWidth(thickness);
		GL11.glBegin(GL11.GL_LINE_LOOP);
		GL11.glVertex2f(x,y);
		GL11.glVertex2f(xx,y);
		GL11.glVertex2f(xx,yy);
		GL11.glVertex2f(x,yy);
		GL11.glEnd();

	}

	/**
	 * The box is grown by 5 on every side, and each drawAngle then draws an L-shaped corner whose
	 * arms are 5 long; the line width is fixed at 3.
	 */
	public static void drawTargetting(float x, float y, float xx, float yy, int thickness)
	{
		GL11.glLineWidth(3);
		x-=5;
		y-=5;
		xx+=5;
		yy+=5;
		drawAngle(x,y+5,x,y,x+5,y);
		drawAngle(x,yy-5,x,yy,x+5,yy);
		drawAngle(xx-5,y,xx,y,xx,y+5);
		drawAngle(xx,yy-5,xx,yy,xx-5,yy);
	}
	public static void drawAngle(float x, float y, float xx, float yy, float xxx, float yyy)
	{
		GL11.glBegin(GL11.GL_LINE_STRIP);
		GL11.glVertex2f(x,y);
		GL11.glVertex2f(xx,yy);
		GL11.glVertex2f(xxx,yyy);
		GL11.glEnd();
	}
	/**
	 * The rectangle is filled with two triangles that share the diagonal from (xx,y) to (x,yy).
	 */
	public static void drawRectangle(float x, float y, float xx, float yy)
	{
		GL11.glBegin(GL11.GL_TRIANGLES);

		GL11.glVertex2f(x,y);
		GL11.glVertex2f(xx,y);
		GL11.glVertex2f(x,yy);

		GL11.glVertex2f(xx,y);
		GL11.glVertex2f(x,yy);
		GL11.glVertex2f(xx,yy);
		GL11.glEnd();
	}

	public static void drawRepsa(Atom[] rep, float x, float y) {
		GL11.glPushMatrix();
		GL11.glScalef(3, 3, 0);
		// Because the translation follows the scale of 3, dividing by 3 makes x and y plain screen
		// pixels here.
		GL11.glTranslatef(x/3, y/3, 0);
		GL11.glBegin(GL11.GL_POINTS);
		for(Atom a : rep)
		{
			GL11.glColor3b(a.getColor()[0], a.getColor()[1], a.getColor()[2]);
			drawPixel((int)a.x_coord,(int)a.y_coord);

		}
		GL11.glEnd();
		GL11.glPopMatrix();

	}

	/**
	 * Grey bars fill x 0–100 and 600–700 over a height of 700.
	 */
	public static void drawBorders() {
		GL11.glColor3f(0.3f,0.3f,0.3f);
		GL11.glRectf(0, 0, 100, 700);
		GL11.glRectf(700-100, 0, 700, 700);
	}



	/**
	 * j starts counting at 1, so the first string is drawn one font height below x_in_rows, and
	 * each later string goes one more height down.
	 */
	public void drawTextArray(TrueTypeFont TTfont, ArrayList<String> array, int linescaping, int x_in_rows, org.newdawn.slick.Color c, boolean justified) {
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA , GL11.GL_ONE_MINUS_SRC_ALPHA); 
		int j = 0;
		for(String k : array)
		{
			j++;
			if(justified)
				drawJustifiedText(TTfont,x_in_rows+(j*TTfont.getHeight()),k,c);
			else
				drawText(TTfont,linescaping,x_in_rows+(j*TTfont.getHeight()),k,c);
		}
		GL11.glDisable(GL11.GL_BLEND);
	}
	public void drawJustifiedText(TrueTypeFont TTfont, int x_in_rows, String string, org.newdawn.slick.Color c)
	{
		// Centres the text horizontally; for example, with xsize 700 and a text width of 100 it
		// starts at x=300.
		TTfont.drawString((DrawingTools.xsize-TTfont.getWidth(string))/2,x_in_rows,string,c);
	}


	public static void drawText(TrueTypeFont TTfont, float linescaping, float x_in_rows, String string, org.newdawn.slick.Color c)
	{
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA , GL11.GL_ONE_MINUS_SRC_ALPHA);
		TTfont.drawString(linescaping, x_in_rows, string,c);
		GL11.glDisable(GL11.GL_BLEND); 
	}

	public static void drawAtoms(Atom[] Atoms, float alpha, int x, int y, boolean shimmer, boolean hit, byte[] col) {
		GL11.glPushMatrix();
		
		GL11.glScalef(3, 3, 0);
		// Unlike drawRepsa, the offset is not divided, so x and y count in atom units, three
		// pixels each.
		GL11.glTranslatef(x, y, 0);
		GL11.glEnable(GL11.GL_BLEND);
		GL14.glBlendColor(0.0f,0.0f,0.0f,alpha);
		GL11.glBlendFunc(GL11.GL_CONSTANT_ALPHA, GL11.GL_ONE_MINUS_CONSTANT_ALPHA);
		

		GL11.glBegin(GL11.GL_POINTS);
	// With shimmer set, no vertices are emitted, but the begin/end pair and the blend state still
	// run.
	if(!shimmer)
		for(Atom a : Atoms)
		{
			// An atom is drawn only when its shifted x lies strictly between 0 and xsize, both
			// measured in unscaled units.
			if(a.x_coord+x < xsize && a.x_coord+x > 0)
			{
				// Colour priority: hit atoms turn red at roughly half intensity, a three-byte col
				// overrides every atom, and otherwise each atom keeps its own colour.
				if(hit)
					GL11.glColor3b((byte)63, (byte)0, (byte)0);
				else if (col.length==3)
					GL11.glColor3b(col[0], col[1], col[2]);
				else
					GL11.glColor3b(a.getColor()[0], a.getColor()[1], a.getColor()[2]);


				drawPixel((int)a.x_coord,(int)a.y_coord);
			}

		}
		GL11.glEnd();
		GL11.glDisable(GL11.GL_BLEND);
		GL11.glPopMatrix();
	}

}
