/*
 * Callback through which a date picker hands back the chosen date as text.
 */
package com.bm.jrfxs.activity;

public interface IDateSelect {
	void selectDateFinish(String date);
}
