/*
 * Push settings arrive as a positional list: a PushSet carries only psValue, so its index alone
 * says which setting it is.
 */
package com.bm.jrfxs.HttpResult;

import java.util.List;

/**
 * 推送设置：data 依次为活动消息、回复、策略、方案，psValue "1" 为开启。
 */
public class SettingResult extends Result {
	private List<PushSet> data;

	public List<PushSet> getData() {
		return data;
	}

	public void setData(List<PushSet> data) {
		this.data = data;
	}

	public static class PushSet {
		private String psValue;

		public String getPsValue() {
			return psValue;
		}

		public void setPsValue(String psValue) {
			this.psValue = psValue;
		}
	}
}
