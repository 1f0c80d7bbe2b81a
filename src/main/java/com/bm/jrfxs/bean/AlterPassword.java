package com.bm.jrfxs.bean;

/**
 * 修改密码的返回数据（调用方只读 repCode/repMsg）。
 */
public class AlterPassword {

}
