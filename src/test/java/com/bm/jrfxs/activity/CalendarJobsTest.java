/*
 * Robolectric tests that drive the financial calendar screens against a backend started before
 * each test, checking what the screens show and store. Each calendar test opens MainActivity,
 * clicks through to CalendarActivity, and lets showsDay poll the list until the expected day has
 * loaded; other days are reached by moving the SlidingTabView's ViewPager. The reminder tests fire
 * the alarm MainActivity scheduled to start PollingService, then wait until the run has saved the
 * user's reminders. The reminders live in UserData's user object, which both the tests and the
 * service change between runs, so tests add tips back when a run has removed them.
 */
package com.bm.jrfxs.activity;

import static com.bm.jrfxs.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.bm.jrfxs.R;
import com.bm.jrfxs.TestBackend;
import com.bm.jrfxs.bean.Tip;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.service.PollingService;
import com.bm.jrfxs.utils.DBHelper;
import com.bm.jrfxs.utils.MyUtil;
import com.bm.jrfxs.view.SlidingTabView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The financial calendar by date, an event's detail, and a reminder. */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {

	@Rule
	public final TestRule quiet = TestBackend.quiet();

	/**
	 * The Robolectric application, used here for shared preferences, system services and the
	 * activities or services it was asked to start.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		// Kept so that tests can edit backend rows while the screens are open.
		backend = TestBackend.start();
	}

	/** Home → 日历: today's events; CalendarActivity's list, once count rows with the first named first. */
	private CalendarActivity openCalendar() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.go_cjrl).performClick();
		// Robolectric does not launch the next activity itself, so CalendarActivity is built from
		// the intent MainActivity started.
		CalendarActivity cal = Robolectric.buildActivity(CalendarActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Returns only once today's list has loaded, so every caller starts from a settled first
		// tab.
		showsDay(cal, 5, "日本2月贸易帐(亿日元)");
		return cal;
	}

	/**
	 * Polls until the adapter holds exactly count rows and row 0 is named first; matching the name
	 * as well guards against another day's list that happens to have the same count. Row 0 is
	 * rebuilt after the wait, so the view returned reflects the loaded data.
	 */
	private static View showsDay(CalendarActivity cal, int count, String first) throws Exception {
		ListView list = cal.findViewById(R.id.lv_list_view);
		TestBackend.waitFor(() -> list.getAdapter().getCount() == count
				&& first.equals(text(list.getAdapter().getView(0, null, list), R.id.tv_name)));
		return list.getAdapter().getView(0, null, list);
	}

	/**
	 * Calendar.add rolls the month and year over, so an offset of -30 lands on the right date
	 * across a month boundary; 0 gives today and 1 gives tomorrow, formatted yyyy-MM-dd.
	 */
	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	@Test
	public void calendarByDate() throws Exception {
		CalendarActivity cal = openCalendar();
		View row = showsDay(cal, 5, "日本2月贸易帐(亿日元)");
		assertEquals("07:50", text(row, R.id.tv_time));
		assertEquals("日本", text(row, R.id.tv_country));
		// Robolectric records which resource a drawable was created from, so the country flag is
		// checked by resource id.
		assertEquals(R.drawable.riben, shadowOf(((ImageView) row.findViewById(R.id.iv_country)).getDrawable()).getCreatedFromResId());
		assertEquals("-3790", text(row, R.id.tv_fact));
		assertEquals("高", text(row, R.id.tv_important)); // importance 1
		// the next day's tab, then a date picked in TimeActivity; each event shown is kept once in m_calendar
		((SlidingTabView) cal.findViewById(R.id.stv_tab_view_calendar)).getViewPager().setCurrentItem(16);
		// This row view is kept so it can be checked again after switching back to this tab.
		row = showsDay(cal, 2, "德国假日：股市休市");
		((SlidingTabView) cal.findViewById(R.id.stv_tab_view_calendar)).getViewPager().setCurrentItem(15);
		showsDay(cal, 5, "日本2月贸易帐(亿日元)");
		// 7 rows are 5 for today plus 2 for the next day, so revisiting today added no duplicates.
		assertEquals(7, DatabaseUtils.queryNumEntries(new DBHelper(app).getReadableDatabase(), "m_calendar"));
		((SlidingTabView) cal.findViewById(R.id.stv_tab_view_calendar)).getViewPager().setCurrentItem(16);
		showsDay(cal, 2, "德国假日：股市休市");
		assertEquals("高", text(row, R.id.tv_important));
		// iv_right opens TimeActivity to pick a date.
		cal.findViewById(R.id.iv_right).performClick();
		Intent pick = shadowOf(cal).getNextStartedActivity();
		TimeActivity time = Robolectric.buildActivity(TimeActivity.class, pick).setup().get();
		Calendar c = Calendar.getInstance();
		// Thirty days back; NumberPicker months run 1 to 12, while Calendar.MONTH is zero-based,
		// hence the +1 below.
		c.add(Calendar.DAY_OF_MONTH, -30);
		((NumberPicker) time.findViewById(R.id.year)).setValue(c.get(Calendar.YEAR));
		((NumberPicker) time.findViewById(R.id.month)).setValue(c.get(Calendar.MONTH) + 1);
		((NumberPicker) time.findViewById(R.id.day)).setValue(c.get(Calendar.DAY_OF_MONTH));
		time.findViewById(R.id.btn_queding).performClick();
		// The picked date comes back in the "time" extra, formatted yyyy-MM-dd.
		assertEquals(day(-30), shadowOf(time).getResultIntent().getStringExtra("time"));
		// Delivers TimeActivity's result to CalendarActivity as the system would, and the list
		// then reloads for that date.
		shadowOf(cal).receiveResult(pick, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
		showsDay(cal, 1, "欧元区2月制造业PMI");
	}

	@Test
	public void eventDetail() throws Exception {
		CalendarActivity cal = openCalendar();
		ListView list = cal.findViewById(R.id.lv_list_view);
		// 欧元区3月制造业PMI (remote id 101), third by time
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		// The detail screen is started only after an asynchronous step, so the test waits for it.
		TestBackend.waitFor(() -> shadowOf(cal).peekNextStartedActivity() != null);
		Intent next = shadowOf(cal).getNextStartedActivity();
		assertEquals("101", next.getStringExtra("id"));
		XiangQingActivity detail = Robolectric.buildActivity(XiangQingActivity.class, next).setup().get();
		View screen = detail.findViewById(android.R.id.content);
		ListView history = detail.findViewById(R.id.tab_list);
		// The history adapter stays null until the indicator's history has loaded.
		TestBackend.waitFor(() -> history.getAdapter() != null);
		assertEquals("欧元区3月制造业PMI", text(screen, R.id.xq_title));
		assertEquals("46.5", text(screen, R.id.qianzhi_val));
		// zuixin_time joins today's date to the time of the release.
		assertEquals(day(0) + " 10:00", text(screen, R.id.zuixin_time));
		assertEquals("46.8", text(screen, R.id.jinzhi_val));
		assertEquals(2, history.getAdapter().getCount());
	}

	@Test
	public void reminder() throws Exception {
		CalendarActivity cal = openCalendar();
		((SlidingTabView) cal.findViewById(R.id.stv_tab_view_calendar)).getViewPager().setCurrentItem(16);
		ListView list = cal.findViewById(R.id.lv_list_view);
		// an event without a published time takes no reminder
		showsDay(cal, 2, "德国假日：股市休市").findViewById(R.id.btn_tip).performClick();
		// The event with no published time only shows this toast and opens no time picker.
		TestBackend.waitFor(() -> "暂未有公布时间".equals(ShadowToast.getTextOfLatestToast()));
		// nor does one whose time is only a date
		backend.row("calendar", "fcId", "9").addProperty("fcDatetime", day(1));
		((SlidingTabView) cal.findViewById(R.id.stv_tab_view_calendar)).getViewPager().setCurrentItem(15);
		// Switching to today and back reloads the next day's tab, so the edited fcDatetime is
		// read.
		showsDay(cal, 5, "日本2月贸易帐(亿日元)");
		((SlidingTabView) cal.findViewById(R.id.stv_tab_view_calendar)).getViewPager().setCurrentItem(16);
		// Reset so that the next wait cannot pass on the toast from the first click.
		ShadowToast.reset();
		showsDay(cal, 2, "德国假日：股市休市").findViewById(R.id.btn_tip).performClick();
		TestBackend.waitFor(() -> "暂未有公布时间".equals(ShadowToast.getTextOfLatestToast()));
		// The second row of the next day has a full time and can take a reminder.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("未提醒", text(row, R.id.btn_tip));
		row.findViewById(R.id.btn_tip).performClick();
		TestBackend.waitFor(() -> shadowOf(cal).peekNextStartedActivity() != null);
		Intent set = shadowOf(cal).getNextStartedActivity();
		SetTimeActivity setTime = Robolectric.buildActivity(SetTimeActivity.class, set).setup().get();
		// Confirms with the screen's default choice.
		setTime.findViewById(R.id.set_btn).performClick();
		TestBackend.waitFor(() -> setTime.isFinishing());
		// Delivers the chosen reminder to CalendarActivity, which stores it and relabels the
		// button.
		shadowOf(cal).receiveResult(set, shadowOf(setTime).getResultCode(), shadowOf(setTime).getResultIntent());
		// The reminder time is stored under key "8today" in the "config" preferences.
		assertEquals("20:30", app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("8today", null));
		assertEquals("20:30", text(list.getAdapter().getView(1, null, list), R.id.btn_tip));
		// the alarm that MainActivity set starts PollingService: tomorrow's reminder is not due
		startPolling(null);
		assertNull(shadowOf(app).getNextStartedActivity());
		// The one tip just set remains, because it is not yet due.
		assertEquals(1, UserData.getUserSelf().tips.size());
	}

	@Test
	public void dueReminderRaisesTheDialogOrANotificationOncePerStart() throws Exception {
		// Setting up MainActivity schedules the alarm that startPolling fires.
		Robolectric.buildActivity(MainActivity.class).setup();
		Tip tip = new Tip();
		tip.id = "8";
		tip.title = "美国3月失业率";
		// One minute ahead, so the first run finds nothing due.
		tip.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 60000));
		UserData.getUserSelf().tips.add(tip);
		ServiceController<PollingService> service = startPolling(null);
		assertNull(shadowOf(app).getNextStartedActivity());
		// the same service, started again by the alarm once the time has come
		dueNow(tip);
		// Reuses the same service controller: a second start of an existing service, not a new
		// instance.
		startPolling(service);
		Intent raised = shadowOf(app).getNextStartedActivity();
		assertEquals(CustomDialogActivity.class.getName(), raised.getComponent().getClassName());
		// Raising the dialog removed the tip, which is why the next start below raises nothing.
		assertEquals(0, UserData.getUserSelf().tips.size());
		startPolling(service);
		assertNull(shadowOf(app).getNextStartedActivity());
		// on a locked screen: a notification whose tap opens the event
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setInRestrictedInputMode(true);
		// Added again, because the earlier run removed it.
		UserData.getUserSelf().tips.add(tip);
		dueNow(tip);
		startPolling(service);
		assertNull(shadowOf(app).getNextStartedActivity());
		// The reminder notification is posted with id 0.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(CalendarDetailActivity.class.getName(), tap.getComponent().getClassName());
		// The tip's id travels in the "data" extra.
		assertEquals("8", tap.getStringExtra("data"));
		// 查看 opens the event
		CustomDialogActivity dialog = Robolectric.buildActivity(CustomDialogActivity.class, raised).setup().get();
		assertEquals("美国3月失业率", text(dialog.findViewById(android.R.id.content), R.id.tv_message));
		dialog.findViewById(R.id.btn_dg_confirm).performClick();
		CalendarDetailActivity detail = Robolectric.buildActivity(CalendarDetailActivity.class, shadowOf(dialog).getNextStartedActivity()).setup().get();
		View screen = detail.findViewById(android.R.id.content);
		TestBackend.waitFor(() -> "美国3月失业率".equals(text(screen, R.id.tv_name)));
		// The detail screen shows the event's full date and time from the backend, not the tip's
		// time.
		assertEquals(day(1) + " 20:30:00", text(screen, R.id.tv_date));
		assertEquals("3.9%", text(screen, R.id.tv_before_value));
		assertEquals("低", text(screen, R.id.tv_important));
	}

	/** Sets the reminder to this second, early in it (PollingService takes the second it runs in as due). */
	private static void dueNow(Tip tip) throws InterruptedException {
		// Waits until the current second is at most 500 ms old; at 700 ms, for example, it sleeps
		// into the next second. This leaves the service run time to fall in the same second as the
		// time written below, whose format only reaches seconds.
		while (System.currentTimeMillis() % 1000 > 500)
			Thread.sleep(10);
		tip.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The alarm that MainActivity set fires: PollingService starts (created the first time) and runs its check. */
	private ServiceController<PollingService> startPolling(ServiceController<PollingService> service) throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Fires MainActivity's pending alarm, which asks the application to start PollingService.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		// The service intent that the alarm produced.
		Intent start = shadowOf(app).getNextStartedService();
		// Cleared so the wait below can only pass once this run has saved the reminders again.
		MyUtil.writePreferences(app, "user_dat", "");
		// Creates the service on the first call; later calls only hand the existing one the new
		// intent.
		service = service == null ? Robolectric.buildService(PollingService.class, start).create() : service.withIntent(start);
		// Flags 0 and start id 1; the same start id is passed on every call.
		service.startCommand(0, 1);
		// the check ends by saving the user's reminders
		TestBackend.waitFor(() -> !MyUtil.readPreferences(app, "user_dat").isEmpty());
		return service;
	}

	@Test
	public void indicatorDetailTakesTheIdAsTextOrNumber() throws Exception {
		// The id is sent as an int extra here; the second launch sends it as a string.
		Intent open = new Intent(app, XiangQingActivity.class).putExtra("title", "美国上周EIA原油库存(万桶)").putExtra("id", 104);
		XiangQingActivity detail = Robolectric.buildActivity(XiangQingActivity.class, open).setup().get();
		ListView history = detail.findViewById(R.id.tab_list);
		TestBackend.waitFor(() -> history.getAdapter() != null);
		// The indicator's history has two rows.
		assertEquals(2, history.getAdapter().getCount());
		// an indicator the service does not know
		Robolectric.buildActivity(XiangQingActivity.class, open.putExtra("id", "999")).setup();
		// The unknown id yields only this toast.
		TestBackend.waitFor(() -> "暂无详情数据".equals(ShadowToast.getTextOfLatestToast()));
	}
}
