/*
 * Builds lists of quote instruments from nine static tables, one per market, where each row holds
 * a name, a quote code and a precision. The per-market getters turn a table into fresh HQentity
 * objects. getZiXuanItem looks names up across all the tables to rebuild a saved watchlist.
 * Because names are the lookup key, find returns the first match in ALL's order if a name ever
 * appeared in two tables.
 */
package com.bm.jrfxs.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 行情品种目录：九个市场（与 ADDHQDefault 的九个标签对应）各自的品种，以及默认自选。
 * 每项为 名称、行情代码、保留精度（100 两位小数，10000 四位）。名称在整个目录中唯一，
 * 自选按名称保存（defaulthq/hqdef），getZiXuanItem 再按名称找回品种。
 */
public class HQTitleUtil {

	/** 全球外汇 */
	private static final Object[][] QQWH = {
			{ "美元指数", "USDX", 100 },
			{ "欧元美元", "EURUSD", 10000 },
			{ "英镑美元", "GBPUSD", 10000 },
			{ "美元日元", "USDJPY", 100 },
			{ "澳元美元", "AUDUSD", 10000 },
			{ "美元瑞郎", "USDCHF", 10000 },
			{ "美元加元", "USDCAD", 10000 },
			{ "纽元美元", "NZDUSD", 10000 },
			{ "美元人民币", "USDCNY", 10000 } };
	/** 现货黄金 */
	private static final Object[][] XHHJ = {
			{ "现货黄金", "XAUUSD", 100 },
			{ "现货白银", "XAGUSD", 100 },
			{ "现货铂金", "XPTUSD", 100 },
			{ "现货钯金", "XPDUSD", 100 } };
	/** COMEX */
	private static final Object[][] COMEX = {
			{ "COMEX黄金", "COMEX_GC", 100 },
			{ "COMEX白银", "COMEX_SI", 100 },
			{ "COMEX铜", "COMEX_HG", 10000 } };
	/** 原油市场 */
	private static final Object[][] YY = {
			{ "美原油", "NYMEX_CL", 100 },
			{ "布伦特原油", "ICE_BRENT", 100 },
			{ "美天然气", "NYMEX_NG", 10000 },
			{ "美取暖油", "NYMEX_HO", 10000 } };
	/** 商品市场 */
	private static final Object[][] SPSC = {
			{ "美大豆", "CBOT_ZS", 100 },
			{ "美玉米", "CBOT_ZC", 100 },
			{ "美小麦", "CBOT_ZW", 100 },
			{ "美糖", "ICE_SB", 100 },
			{ "美棉花", "ICE_CT", 100 } };
	/** 全球股指 */
	private static final Object[][] QQGZ = {
			{ "道琼斯", "DJI", 100 },
			{ "纳斯达克", "IXIC", 100 },
			{ "标普500", "SPX", 100 },
			{ "恒生指数", "HSI", 100 },
			{ "日经225", "N225", 100 },
			{ "德国DAX", "GDAXI", 100 },
			{ "英国富时100", "FTSE", 100 } };
	/** 上海金（上海黄金交易所，代码含 "+"，请求时写作 %2b） */
	private static final Object[][] SHJ = {
			{ "黄金T+D", "SGE_Au(T+D)", 100 },
			{ "白银T+D", "SGE_Ag(T+D)", 100 },
			{ "迷你黄金T+D", "SGE_mAu(T+D)", 100 },
			{ "黄金9999", "SGE_Au99.99", 100 },
			{ "黄金9995", "SGE_Au99.95", 100 } };
	/** 天通银（天津贵金属交易所） */
	private static final Object[][] TTY = {
			{ "天通白银", "TJPME_AG", 100 },
			{ "天通铂金", "TJPME_PT", 100 },
			{ "天通钯金", "TJPME_PD", 100 },
			{ "天通镍", "TJPME_NI", 100 } };
	/** 伦敦金属（伦敦金属交易所三个月期） */
	private static final Object[][] LDJS = {
			{ "伦铜", "LME_CU", 100 },
			{ "伦铝", "LME_AL", 100 },
			{ "伦锌", "LME_ZN", 100 },
			{ "伦铅", "LME_PB", 100 },
			{ "伦镍", "LME_NI", 100 },
			{ "伦锡", "LME_SN", 100 } };
	/** 默认自选（首页四格的前三格，第四格为添加） */
	private static final String[] DEFAULT = { "现货黄金", "美原油", "美元指数" };

	/**
	 * This is the search order for find. A market table left out of this array cannot be found by
	 * name, even though its own getter still works.
	 */
	private static final Object[][][] ALL = { QQWH, XHHJ, COMEX, YY, SPSC, QQGZ, SHJ, TTY, LDJS };

	/**
	 * Each call creates new entities, so toggling isCheck in one list does not affect another.
	 * Every row must hold String, String, Integer, or the casts throw ClassCastException.
	 */
	private static ArrayList<HQentity> list(Object[][] items) {
		ArrayList<HQentity> list = new ArrayList<HQentity>();
		for (Object[] item : items) {
			list.add(new HQentity((String) item[0], (String) item[1], (Integer) item[2]));
		}
		return list;
	}

	/**
	 * A linear search over every row. It returns a new entity on each match and null when the name
	 * is in no table.
	 */
	private static HQentity find(String name) {
		for (Object[][] market : ALL) {
			for (Object[] item : market) {
				if (item[0].equals(name)) {
					return new HQentity((String) item[0], (String) item[1], (Integer) item[2]);
				}
			}
		}
		return null;
	}

	/** 默认自选，顺序同存入自选集合（Set）后读回的顺序 */
	public static ArrayList<HQentity> getDefaultItem() {
		// Because the names pass through a HashSet, the result follows hash iteration order rather
		// than DEFAULT's order, and any duplicate in DEFAULT would collapse to a single entry.
		return getZiXuanItem(new ArrayList<String>(new HashSet<String>(Arrays.asList(DEFAULT))));
	}

	/**
	 * 按名称取品种，顺序同 names；目录里没有的名称跳过。
	 */
	public static ArrayList<HQentity> getZiXuanItem(ArrayList<String> names) {
		ArrayList<HQentity> list = new ArrayList<HQentity>();
		// A name that find cannot match, including null (equals returns false for it), is dropped
		// without error.
		for (String name : names) {
			HQentity entity = find(name);
			if (entity != null) {
				list.add(entity);
			}
		}
		return list;
	}

	public static ArrayList<HQentity> getQQWH() {
		return list(QQWH);
	}

	public static ArrayList<HQentity> getXHHJ() {
		return list(XHHJ);
	}

	public static ArrayList<HQentity> getCOMEX() {
		return list(COMEX);
	}

	public static ArrayList<HQentity> getYY() {
		return list(YY);
	}

	public static ArrayList<HQentity> getSPSC() {
		return list(SPSC);
	}

	public static ArrayList<HQentity> getQQGZ() {
		return list(QQGZ);
	}

	public static ArrayList<HQentity> getSHJ() {
		return list(SHJ);
	}

	public static ArrayList<HQentity> getTTY() {
		return list(TTY);
	}

	public static ArrayList<HQentity> getLDJS() {
		return list(LDJS);
	}
}
