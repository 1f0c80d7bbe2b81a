/*
 * Holds server addresses and a port as static fields, some wrapped by Constant.url and several
 * left as empty strings.
 */
package com.ixnovio.config;

import com.bm.jrfxs.utils.Constant;

public class Config {
	
	/**
	 * The address ends with an open product= query parameter, so callers append the value after
	 * it.
	 */
	public final static String HQ_HOST = Constant.url("http://pull.api.feedhost.example/api/h?product=");//行情地址
	public final static int PORT = 8080;
	public final static String URL_FIRST_START = "";
	public final static String URL = Constant.url("http://apiforapp.apphost.example");
	public final static  String AFTERTEA_MIURL ="";
	public final static  String MIURL =Constant.url("http://www.apphost.example//head/");
	public final static  String PARTSURL ="";
	
	/**
	 * T and MESSAGEURL are not final, so any code can reassign them while the app runs.
	 */
	public static String   T = Constant.url("http://pull.api.feedhost.example/api/h?product=IXEAINUDI&period=2&from=1456279913435&to=1456297913435"); 
	public static String MESSAGEURL = "";
	
}
