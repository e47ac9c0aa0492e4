/*
 * A numeric stepper widget, built from four ClickableBox buttons around a value label plus a name
 * label. Live must run once per frame. It acts only while the view is in viewContext, and it
 * changes the decimal String value by +1, +5, -1 or -5 whenever a box reports times==1. The value
 * never drops below smallestValue, which is 1. The change flag tells callers whether the value
 * moved during the last Live call.
 */
package GUI;

import java.util.HashMap;

import peli.Atom;
import peli.Entity;
import peli.Label;
import peli.View;

public class ClickableRangeBoxes extends Entity {

	public ClickableBox bigger,evenBigger, smaller,evenSmaller;
	String nimi;
	public String value;
	public Label labelValue,labelName;
	public boolean willBeDrawn=false;
	private View naytto;
	private String viewContext;
	private int smallestValue;
	public boolean change=true;
	HashMap<String, Atom[][]> labelReps;
	boolean useable = true;

	public ClickableRangeBoxes(int x, int y, int ys, float zoomm, String name, Atom[] repp,Atom[] repFBigg, View vw, String killcontext, String action, HashMap<String,Atom[][]> labelReps, boolean useable) {
		xx = x;
		yy=y;
		this.useable=useable;
		this.labelReps=labelReps;
		nimi=name;
		// Buttons sit at x+8 and x+18 to the right and at x-12 and x-22 to the left; the name
		// label is at x-30.
		bigger=new ClickableBox(x+8,y,ys,zoomm,name+"bigger",repFBigg,vw,killcontext,"bigger");
		evenBigger=new ClickableBox(x+8+10,y,ys,zoomm,name+"even bigger",repFBigg,vw,killcontext,"even bigger");
		smaller=new ClickableBox(x-12,y,ys,zoomm,name+"smaller",repp,vw,killcontext,"smaller");
		evenSmaller=new ClickableBox(x-12-10,y,ys,zoomm,name+"even smaller",repp,vw,killcontext,"even smaller");
		viewContext=killcontext;
		this.naytto = vw;
		this.smallestValue=1;
		this.value=new String("1");
		labelValue = new Label(xx,yy,value,"Value");
		labelName = new Label(xx-30,yy,nimi,"Name");
	}

	/**
	 * This setter skips the smallestValue floor, but Live later parses value as an int, so it must
	 * be an integer string.
	 */
	public void updateLabelValue(String newValue)
	{
		value = newValue;
		labelValue.changeText(value);
	}
	public void Live()
	{
		willBeDrawn = false;
		change=false;
		// The view is compared by reference, so the widget runs only when getViews() returns the
		// same String object as viewContext; otherwise it stays hidden and unchanged.
		if(naytto.getViews() != viewContext) return;
		willBeDrawn=true;
		bigger.Live();
		evenBigger.Live();
		smaller.Live();
		evenSmaller.Live();
		// The boxes still get their Live call, then are disabled, and the value is left untouched.
		if(!useable)
		{
			bigger.isDisabled=true;
			evenBigger.isDisabled=true;
			smaller.isDisabled=true;
			evenSmaller.isDisabled=true;
			return;
		}


		// Several boxes firing in one frame apply in this order; for example, with value "3",
		// evenSmaller gives max(1, -2) = 1, and smaller only acts while the value is above 1.
		if(bigger.times==1) {value=new String(""+(Integer.parseInt(value)+1));change=true;}
		if(evenBigger.times==1) {value=new String(""+(Integer.parseInt(value)+5));change=true;}
		if(smaller.times==1 && smallestValue<Integer.parseInt(value)) {value=new String(""+(Integer.parseInt(value)-1));change=true;}
		if(evenSmaller.times==1 && smallestValue<Integer.parseInt(value)) {value=new String(""+Math.max(smallestValue, Integer.parseInt(value)-5));change=true;}
		if(change)labelValue.changeText(value);

	}
	public String getValue() {
		return this.value;
	}
}
