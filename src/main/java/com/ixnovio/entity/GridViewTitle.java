/*
 * Holds one grid title, and toString returns it, so views that display an object's toString show
 * the title.
 */
package com.ixnovio.entity;

public class GridViewTitle {

	private String grid_title;
	
	public String getGrid_title() {
		return grid_title;
	}
	public void setGrid_title(String grid_title) {
		this.grid_title = grid_title;
	}
	@Override
	public String toString() {
		return grid_title;
	}
}
