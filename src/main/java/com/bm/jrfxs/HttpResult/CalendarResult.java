package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.Calendart;

/**
 * 财经日历列表（data.rows）
 */
public class CalendarResult extends ListResult<Calendart> {

}
