package com.bm.jrfxs.data;

import com.ab.util.AbJsonUtil;
import com.ab.util.AbStrUtil;
import com.bm.jrfxs.MyApplication;
import com.bm.jrfxs.bean.Tip;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class UserData {

	public static final String PERSON = "0";
	public static final String EXPERT = "1";

	private static UserData userSelf;

	public String phone = "";
	public String password = "";

	public boolean isApply = false;

	public String id;
	public String identity;
	public String token = "";

	public boolean isFirst = true;
	public boolean isRemember = false;
	public boolean isLogin = false;

	public List<Tip> tips = new ArrayList<Tip>();

	/**
	 * Lazily builds the shared instance on first call: it is parsed from the JSON saved under
	 * "user_dat", or is a fresh default object when nothing is saved. Later calls return the
	 * same object.
	 */
	public static UserData getUserSelf() {
		if (userSelf == null) {
			String s = MyUtil.readPreferences(MyApplication.getInstance(),
					"user_dat");
			if (!AbStrUtil.isEmpty(s)) {
				userSelf = (UserData) AbJsonUtil.fromJson(s, UserData.class);
			} else {
				userSelf = new UserData();
			}
		}
		return userSelf;
	}

	/**
	 * Always resets the shared instance, whichever instance it is called on. phone, password and
	 * the other flags are kept, and nothing is written back to preferences.
	 */
	public void clear() {
		userSelf.isLogin = false;
		userSelf.token = "";
		userSelf.id = "";
		userSelf.identity = "";
	}

	public static void setUserSelf(UserData userSelf) {
		UserData.userSelf = userSelf;
	}

}
