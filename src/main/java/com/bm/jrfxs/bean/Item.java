package com.bm.jrfxs.bean;

public class Item implements Comparable<Item>{

	   public int groupPos;
	    public int childPos;
	    
	    @Override
	    public int compareTo(Item another)
	    {
	        // Returns 0 only when both positions match. Otherwise it orders by group
	        // position, then by child position.
	        if (groupPos != another.groupPos) return groupPos < another.groupPos ? -1 : 1;
	        if (childPos != another.childPos) return childPos < another.childPos ? -1 : 1;
	        return 0;
	    }
}
