package com.bm.jrfxs.bean;

public class Item implements Comparable<Item>{

	   public int groupPos;
	    public int childPos;
	    
	    @Override
	    public int compareTo(Item another)
	    {
	        // Returns 0 only when both positions match. Otherwise it returns -1 in either
	        // direction.
	        return another.groupPos == groupPos && another.childPos == childPos ? 0 : -1;
	    }
}
