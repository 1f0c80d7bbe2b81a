/*
 * Title-bar screen whose initTitle sets no title text.
 */
package com.bm.jrfxs.activity;

public class SubscribeDetailActivity extends TitleBarActivity {

    @Override
    protected void initTitle() {

    }
}
