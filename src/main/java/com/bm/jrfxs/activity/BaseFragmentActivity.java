package com.bm.jrfxs.activity;

/**
 * 用 support Fragment 分页的页面（我的购买记录、方案详情）的基类：与 BaseTwoActivity 相同。
 */
public class BaseFragmentActivity extends BaseTwoActivity {

}
