/*
 * Bundles one strategy's detail view: its Strategy basic information, a list of Trader suggestions
 * and statistics grouped by String key. Getters return the stored references themselves, so
 * changes to returned collections show here.
 */
package com.bm.jrfxs.bean;

import java.util.List;
import java.util.Map;

/**
 * 炒股方案详情
 * 
 */

public class StrategyDetail {
	private Strategy basicInfo; // 基本信息
	private List<Trader> traders;// 操作建议
	private Map<String, List<PolicyData>> kinds; // 统计数据

	public Strategy getBasicInfo() {
		return basicInfo;
	}

	public void setBasicInfo(Strategy basicInfo) {
		this.basicInfo = basicInfo;
	}

	public List<Trader> getTraders() {
		return traders;
	}

	public void setTraders(List<Trader> traders) {
		this.traders = traders;
	}

	public Map<String, List<PolicyData>> getKinds() {
		return kinds;
	}

	public void setKinds(Map<String, List<PolicyData>> kinds) {
		this.kinds = kinds;
	}

}
