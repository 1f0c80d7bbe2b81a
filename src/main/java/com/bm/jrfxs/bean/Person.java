/*
 * Holds no state, only two string role codes for callers to compare.
 */
package com.bm.jrfxs.bean;

import java.io.Serializable;

public class Person implements Serializable
{
    public static final String PERSON = "0";    //投资人
    public static final String EXPERT = "1";    //专家
}
