package com.bm.jrfxs.bean;

/**
 * @className Community.java
 * @Description 移动社区
 */
public class Community {
}
