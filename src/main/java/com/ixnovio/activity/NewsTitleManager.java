/*
 * Lets the user choose news channels across two grids: the top grid holds the chosen channels and
 * the bottom grid holds the channels still available. TitleThread downloads the category list off
 * the main thread and passes it to handler, which parses it into titles_two. dealSql then builds
 * titles from the fixed default channels plus the names saved in the local "user" table, and takes
 * them out of the available list. Tapping a channel moves it to the other grid and inserts or
 * deletes its database row at the same time.
 */
package com.ixnovio.activity;

import com.bm.jrfxs.utils.Constant;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.bm.jrfxs.R;
import com.ixnovio.bean.NewsTitleContent;
import com.ixnovio.bean.NewsTitle_Info;
import com.ixnovio.db.CategoryHelper;
import com.ixnovio.utils.HttpUtils;
import com.ixnovio.utils.NewsTitls_JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：新闻标题，频道管理界面
 */
public class NewsTitleManager extends Activity {
	private Button manage_back;
	private GridView grid_one;
	private GridView grid_two;
	private ArrayAdapter<String> adapter;
	private ArrayAdapter<String> adapter2;
	/**
	 * The thread sets this value as the message code, but the handler processes every message the
	 * same way, whatever its code.
	 */
	private static final int GET_JSON = 1;// 获取json数据
	private List<String> titles = new ArrayList<String>();
	private List<String> titles_two = new ArrayList<String>();
	private String title_url = Constant.url("http://203.0.113.10:8080/api/NewsCategoryApi");
	/**
	 * Static, so it is shared by all instances; each onCreate reassigns it to a newly opened
	 * writable database.
	 */
	private static SQLiteDatabase db;// 数据库
	private CategoryHelper helper;
	/**
	 * Default channels placed first in the chosen grid; because they come first, positions below
	 * str.length in titles are always defaults.
	 */
	private String[] str = { "全部", "推荐", "头条", "中国", "美国" };
	private List<NewsTitle_Info> info;
	private Dialog dialog;
	private String json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog = new Dialog(this, R.style.pro2Dialog);
		dialog.setContentView(R.layout.self_progressbar_layout);
		dialog.setCanceledOnTouchOutside(true);
		setContentView(R.layout.self_pen_content);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
		// The dialog stays up until dealSql has built both grids.
		dialog.show();
		helper = new CategoryHelper(this);
		db = helper.getWritableDatabase();
		initView();
		getDataFromNet();
		setListener();
	}

	private void dealSql() {
		int i;
		// Defaults are added to the chosen list and removed from the available list. remove drops
		// only the first match of each name.
		for (i = 0; i < str.length; i++) {
			titles.add(str[i]);
			titles_two.remove(str[i]);
		}
		// 从数据库中读取已选择的频道
		init_list();
		// Removes every chosen name, including names read from the database, from the available
		// list; each pass drops one matching entry.
		for (i = 0; i < titles.size(); i++) {
			try {
				if (titles_two.contains(titles.get(i))) {
					titles_two.remove(titles.get(i));
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		adapter2 = new ArrayAdapter<String>(this, R.layout.self_grid_item,
				R.id.grid_text, titles);
		grid_one.setAdapter(adapter2);
		adapter = new ArrayAdapter<String>(this, R.layout.self_grid_item,
				R.id.grid_text, titles_two);
		grid_two.setAdapter(adapter);
		dialog.dismiss();
	}

	// 从数据库中读取已选择的频道
	public void init_list() {
		// Appends each saved name in cursor order after the defaults. A name saved in the table
		// and also in str would be listed twice.
		Cursor cursor = db.rawQuery("select * from user", null);
		while (cursor.moveToNext()) {
			try {
				String column = cursor
						.getString(cursor.getColumnIndex("name"));
				titles.add(column);
			} catch (CursorIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
		cursor.close();
	}

	private void getDataFromNet() {
		// The download runs on a plain thread; its result reaches the UI only through handler.
		new TitleThread().start();
	}

	// 注册监听事件
	private void setListener() {
		manage_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		grid_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Tapping one of the first str.length chosen entries shows a toast, because those are
			// the defaults. Any other entry is deleted from the table and moved to the available
			// list, and both adapters are told to refresh.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 默认不能删除
				if (position < str.length) {
					Toast msg = Toast.makeText(NewsTitleManager.this, "默认不能删除",
							Toast.LENGTH_LONG);
					msg.setGravity(Gravity.CENTER, msg.getXOffset() / 2,
							msg.getYOffset() / 2 + 70);
					msg.show();
				} else {
					try {
						// A database failure is only printed; the entry is still moved in memory,
						// so the screen and the table can disagree until the next launch.
						db.execSQL("delete from user where name=?",
								new String[] { titles.get(position) });
					} catch (Exception e) {
						e.printStackTrace();
					}
					titles_two.add(titles.get(position));
					titles.remove(position);
					adapter2.notifyDataSetChanged();
					adapter.notifyDataSetChanged();
				}

			}
		});
		grid_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Saves the tapped available channel as a new row, then appends it to the end of the
			// chosen list and removes it from the available list. Both steps happen even if the
			// insert fails.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				try {
					// 往数据库中写入受选择的栏目
					String[] str = { titles_two.get(position) };
					db.execSQL("insert into user(name) values(?)", str);
				} catch (Exception e) {
					e.printStackTrace();
				}
				titles.add(titles_two.get(position));
				titles_two.remove(position);
				adapter2.notifyDataSetChanged();
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Runs on the main thread. It reads the shared json field written by TitleThread rather than
	 * msg.obj, rebuilds the available list from the parsed categories, and then calls dealSql.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			titles_two.clear();
			NewsTitleContent content = NewsTitls_JsonUtils.jsonToImage(json);
			info = content.getTitle();
			for (int i = 0; i < info.size(); i++) {
				titles_two.add(info.get(i).getNewsCategory());
			}
			dealSql();
		}
	};

	// 初始化控件
	private void initView() {
		manage_back = (Button) findViewById(R.id.manage_back);
		grid_one = (GridView) findViewById(R.id.grid_one);
		grid_two = (GridView) findViewById(R.id.grid_two);
	}

	/**
	 * Blocks on the HTTP fetch, stores the text in json, then posts a message so the parsing and
	 * UI work run on the main thread.
	 */
	class TitleThread extends Thread {
		public void run() {
			json = HttpUtils.getString(title_url);
			Message msg = handler.obtainMessage();
			msg.what = GET_JSON;
			msg.obj = json;

			handler.sendMessage(msg);
		}
	}
}
