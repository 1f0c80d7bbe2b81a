package com.bm.jrfxs.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文本缓存: one private file per name (e.g. the last quote array of a market).
 */
public class FileUtil {
	private Context context;

	public FileUtil(Context context) {
		this.context = context;
	}

	/** Replaces the content saved under name. */
	public void savaData(String name, String content) {
		FileOutputStream out = null;
		try {
			out = context.openFileOutput(name, Context.MODE_PRIVATE);
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(out);
		}
	}

	/** The content saved under name, "" when there is none. */
	public String read(String name) {
		FileInputStream in = null;
		try {
			in = context.openFileInput(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			return "";
		} finally {
			closeQuietly(in);
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}
}
