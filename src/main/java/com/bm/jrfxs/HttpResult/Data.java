package com.bm.jrfxs.HttpResult;

/**
 * 分页数据（data.rows）的公共父类，rows 由子类声明。
 */
public class Data {

}
