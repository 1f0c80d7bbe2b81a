/*
 * Holds one live news entry: its time, content text and date strings, plus references to three
 * View objects for the divider line, the marker and the top line segment.
 */
package com.ixnovio.entity;

import android.view.View;

/**
 * 资讯直播条目实体类
 */

public class ZhiBoNewEntity{
	/** 时间 **/
	private String zhibo_tv_time;

	/** 内容 **/

	private String zhibo_content;

	/** 分割线 **/

	private View middle_line_item;
	/** 标记 **/

	private View zhibo_mark;
	/** 分割线头 **/

	private View zhibo_line_top;
	/**直播小标题日期**/
	
	private String zhibo_date;

	public String getZhibo_date() {
		return zhibo_date;
	}

	public void setZhibo_date(String zhibo_date) {
		this.zhibo_date = zhibo_date;
	}

	public View getZhibo_line_top() {
		return zhibo_line_top;
	}

	/**
	 * The View itself is stored, not a copy of its state. The entry keeps that view reachable
	 * until another is set.
	 */
	public void setZhibo_line_top(View zhibo_line_top) {
		this.zhibo_line_top = zhibo_line_top;
	}

	public View getZhibo_mark() {
		return zhibo_mark;
	}

	public void setZhibo_mark(View zhibo_mark) {
		this.zhibo_mark = zhibo_mark;
	}

	public View getMiddle_line_item() {
		return middle_line_item;
	}

	public void setMiddle_line_item(View middle_line_item) {
		this.middle_line_item = middle_line_item;
	}

	public String getZhibo_tv_time() {
		return zhibo_tv_time;
	}

	public void setZhibo_tv_time(String zhibo_tv_time) {
		this.zhibo_tv_time = zhibo_tv_time;
	}

	public String getZhibo_content() {
		return zhibo_content;
	}

	public void setZhibo_content(String zhibo_content) {
		this.zhibo_content = zhibo_content;
	}

}
