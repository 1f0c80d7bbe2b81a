package com.bm.jrfxs.bean;

import java.io.Serializable;

/**
 * @className Answer.java
 * @Description 经验心得
 */
@SuppressWarnings("serial")
public class Answer implements Serializable {

}
