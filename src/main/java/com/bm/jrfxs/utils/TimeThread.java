/*
 * Counts down from the given total to zero, sleeping circle milliseconds before each step. At each
 * step it sends the handler a message whose arg1 is the remaining count, marked UPDATE until the
 * last one, which is FINISH.
 */
package com.bm.jrfxs.utils;

import android.os.Handler;
import android.os.Message;

/**
 * 计时线程类，<br/>
 * 每个周期更新一次UI时间
 */
public class TimeThread extends Thread {

	public static final int UPDATE = 1;
	public static final int FINISH = 2;
	private int time;
	private int circle;
	private Handler handler;
	private boolean isStart = false;

	public boolean isStart() {
		return isStart;
	}

	/**
	 * 计时器 <br>
	 * deleyTime表示总次数 <br>
	 * circle表示每次间隔，单位为毫秒
	 * 
	 * @param handler
	 * @param deleyTime
	 *            总时间
	 * @param circle
	 *            每次循环用时
	 */
	public TimeThread(Handler handler, int deleyTime, int circle) {
		this.handler = handler;
		this.time = deleyTime;
		this.circle = circle;
	}

	@Override
	public void run() {
		Message msg;
		// True only while run is executing; it is false before start and after the last message.
		isStart = true;
		// With time 3 this sends 3, 2 and 1 as UPDATE and then 0 as FINISH, which is four messages
		// after four sleeps.
		for (int i = time; i > -1; i--) {

			try {
				// If the sleep is interrupted, the message for that step is skipped and the loop
				// moves on to the next count.
				Thread.sleep(circle);
				msg = handler.obtainMessage();
				if (i == 0)
					msg.what = FINISH;
				else
					msg.what = UPDATE;
				msg.arg1 = i;
				handler.sendMessage(msg);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		isStart=false;
	}
}
