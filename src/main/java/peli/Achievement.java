/*
 * A serializable record for one achievement or medal: its name, screen texts and a map of required
 * condition flags. The first constructor builds a regular achievement with locked text, and the
 * second builds a medal with an emblem and empty locked text. Both copy the condition map, so
 * later changes to the caller's map do not affect it. The two checks differ: areConditionsMet
 * needs every flag to match, while areMedalConditionsMet needs only one.
 */
package peli;

import java.io.Serializable;
import java.util.HashMap;

public class Achievement implements Serializable {

	private static final long serialVersionUID = 1274743222771432706L;
	String nimi;
	String lockedScreenText;
	String unlockedScreenText;
	String medalEmblem;
	HashMap<String,Boolean> conditions;
	String typeOfChange;
	Object valueOfChange;
	boolean achieved;
	boolean isMedal;
	boolean arcade=false;
	boolean campaign=false;
	 
	
	Achievement(String name, String st,String l, HashMap<String, Boolean> cond, boolean isForArcade, boolean isForCampaign)
	{
		nimi = name;
		unlockedScreenText = st;
		lockedScreenText = l;
		conditions = new HashMap<String, Boolean>(cond);
		achieved = false;
		isMedal = false;
		arcade=isForArcade;
		campaign = isForCampaign;
	}
	Achievement(String name, String t,HashMap<String, Boolean> cond,boolean isForArcade, boolean isForCampaign, String medalEmblemIn)
	{
		nimi = name;
		medalEmblem = medalEmblemIn;
		unlockedScreenText = t;
		lockedScreenText = "";
		conditions = new HashMap<String, Boolean>(cond);
		achieved = false;
		isMedal = true;
		arcade = isForArcade;
		campaign = isForCampaign;
	}
	/**
	 * Returns true at the first key whose value in cond matches; an empty conditions map therefore
	 * yields false, and achieved is never set here.
	 */
	public boolean areMedalConditionsMet(HashMap<String, Boolean> cond)
	{
		for(String s : conditions.keySet())
		{
			if(cond.containsKey(s) && cond.get(s)==conditions.get(s))
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * Every key in conditions must be present in cond with an equal value; extra keys in cond are
	 * ignored. With an empty conditions map the check succeeds and marks the achievement achieved.
	 */
	public boolean areConditionsMet(HashMap<String, Boolean> cond)
	{
		for(String s : conditions.keySet())
		{
			if(cond.containsKey(s) && cond.get(s).equals(conditions.get(s)))
			{
				
			}
			else
				return false;
		}
		achieved = true;
		return true;
	}
	public String getNimi() {
		return nimi;
	}
	public void setNimi(String nimi) {
		this.nimi = nimi;
	}
	public String getScreenText() {
		return unlockedScreenText;
	}
	public void setScreenText(String screenText) {
		this.unlockedScreenText = screenText;
	}

}
