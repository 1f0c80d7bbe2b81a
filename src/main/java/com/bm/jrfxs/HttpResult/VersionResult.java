/*
 * Version check response: data holds a VersionInfo whose version and file are both plain strings,
 * so any comparison with the installed version is left to the caller.
 */
package com.bm.jrfxs.HttpResult;

/**
 * 版本检查：最新版本号和安装包地址。
 */
public class VersionResult extends Result {
	private VersionInfo data;

	public VersionInfo getData() {
		return data;
	}

	public void setData(VersionInfo data) {
		this.data = data;
	}

	public static class VersionInfo {
		private String version;
		private String file;

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public String getFile() {
			return file;
		}

		public void setFile(String file) {
			this.file = file;
		}
	}
}
