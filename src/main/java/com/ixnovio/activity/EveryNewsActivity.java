/*
 * Hosts a news screen with a horizontal strip of category titles above a fragment container. The
 * intent extra "tag" picks the starting content in onCreate: "0" shows ZhiBo_Fragment, while "3"
 * and "1" show AllNews_Fragment with a fixed category. Each onResume rebuilds titles from five
 * fixed names followed by every name in the user table. It then posts a message whose handler
 * sizes the grid to one column per title and builds adapter. Tapping a title swaps in
 * AllNews_Fragment for that category and moves the highlight; tapping the live view swaps in
 * ZhiBo_Fragment and restores adapter.
 */
package com.ixnovio.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.jrfxs.R;
import com.ixnovio.adapter.Title_Adapter;
import com.ixnovio.db.CategoryHelper;
import com.ixnovio.entity.CategoryItem;
import com.ixnovio.fragment.AllNews_Fragment;
import com.ixnovio.fragment.ZhiBo_Fragment;
import com.ixnovio.view.GrapeGridview;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>description: 推荐，中国，美国，头条新闻</p>
 */
public class EveryNewsActivity extends FragmentActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	private Button news_back;
	private ImageView addTitleImage;
	private GrapeGridview gridview;
	private TextView j_zhibo;
	/**
	 * Rebuilt on every load message with argument "7"; this is the adapter the j_zhibo click puts
	 * back on the grid.
	 */
	private Title_Adapter adapter;
	private Title_Adapter adapter2;
	private Title_Adapter adapter3;
	private Title_Adapter adapter4;
	private LinearLayout j_content;
	/**
	 * Starting mode from the intent; onItemClick also reads it to decide which child loses its
	 * initial highlight.
	 */
	private String tag;
	/**
	 * Fixed names first, then stored names; cleared and refilled on every resume.
	 */
	private List<CategoryItem> titles = new ArrayList<CategoryItem>();
    private String [] titleNames = {"全部", "推荐", "头条", "中国", "美国"};
    private CategoryHelper helper;
    private static SQLiteDatabase db;
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // Runs after searchSql has filled titles, so the column count matches the current
                // titles.
                setGridView();
                adapter = new Title_Adapter(EveryNewsActivity.this, titles, "7");
                break;
            }
        }
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.self_copyof_news_activity);
		tag = getIntent().getStringExtra("tag");
		findViewById();
		// The tag extra must be present; each handled value sets both the grid adapter and the
		// first fragment.
		if(tag.equals("0")){
		    adapter2 = new Title_Adapter(this, titles, "3");
	        gridview.setAdapter(adapter2);
			FragmentManager fm =getSupportFragmentManager();
			FragmentTransaction ft= fm.beginTransaction();
			ZhiBo_Fragment zhibao = new ZhiBo_Fragment();
			ft.replace(R.id.j_content, zhibao);
			ft.commit();
			// Marks the live view as the selected item.
			j_zhibo.setBackgroundResource(R.drawable.focuse);
		} else if(tag.equals("3")){
		    adapter3 = new Title_Adapter(this, titles, "2");
            gridview.setAdapter(adapter3);
			FragmentManager fm =getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			AllNews_Fragment other= new AllNews_Fragment();
			Bundle bundle = new Bundle();
			bundle.putString("args", "头条");   
			other.setArguments(bundle); 
			ft.replace(R.id.j_content,other);
			ft.commit();
			j_zhibo.setBackgroundResource(R.drawable.focuse_bg);
		} else if(tag.equals("1")) {
		    adapter4 = new Title_Adapter(this, titles, "0");
            gridview.setAdapter(adapter4);
			FragmentManager fm =getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			AllNews_Fragment other = new AllNews_Fragment();
			Bundle bundle = new Bundle();
			bundle.putString("args", "全部");   
			other.setArguments(bundle); 
			ft.replace(R.id.j_content,other);
			ft.commit();
			j_zhibo.setBackgroundResource(R.drawable.focuse_bg);
		}
	}
	
		private void setGridView() {
			int size = titles.size();
			// Each column is 80 dp wide before the density is applied.
			int length = 80;
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			float density = dm.density;
			// Adds 4 dp per column for spacing; for example, 7 titles at density 2.0 give
			// 7*(80+4)*2 = 1176 px of width and 160 px per column.
			int gridviewWidth = (int) (size * (length + 4) * density);
			int itemWidth = (int) (length * density);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT); // 设置GirdView布局参数,横向布局的关键
			gridview.setLayoutParams(params);
			gridview.setColumnWidth(itemWidth); // 设置列表项宽
			gridview.setHorizontalSpacing(1); // 设置列表项水平间距
			// One column per title keeps every title in a single horizontal row.
			gridview.setNumColumns(size); // 设置列数量=列表集合数
			gridview.setStretchMode(GridView.NO_STRETCH);
		}

		private void searchSql() {
	        // The fixed names always come first, so positions 0 to 4 are these five titles.
	        for (int i = 0; i < titleNames.length; i++) {
	            CategoryItem item = new CategoryItem();
	            item.setCategory(titleNames[i]);
	            titles.add(item);
            }
	        helper = new CategoryHelper(this);
	        db = helper.getWritableDatabase();
	        // Reads every row of the user table and uses only its name column.
	        Cursor cursor = db.rawQuery("select * from user", null);
	        while (cursor.moveToNext()) {
	            CategoryItem item = new CategoryItem();
	            String name = cursor.getString(cursor.getColumnIndex("name"));
	            item.setCategory(name);
	            titles.add(item);
            }
	        cursor.close();
	        helper.close();
	        Message msg = new Message();
	        msg.what = 1;
	        // Grid sizing and adapter creation run later, when the handler receives this message.
	        handler.sendMessage(msg);
	    }
		@Override
		protected void onResume() {
		    // Clearing first stops titles from piling up on repeated resumes.
		    titles.clear();
		    searchSql();
			super.onResume();
		}
	
	private void findViewById() {
		addTitleImage  = (ImageView) findViewById(R.id.ivAdd);
		addTitleImage.setOnClickListener(this);
		news_back = (Button) findViewById(R.id.news_back);
		news_back.setOnClickListener(this);
		j_content = (LinearLayout) findViewById(R.id.j_content);
		j_zhibo = (TextView)findViewById(R.id.j_zhibo);
		j_zhibo.setOnClickListener(this);
		gridview = (GrapeGridview) findViewById(R.id.gridview);
		gridview.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FragmentManager fm =getSupportFragmentManager();
		FragmentTransaction ft= fm.beginTransaction();
		AllNews_Fragment other= new AllNews_Fragment();
		Bundle bundle = new Bundle();
		// The tapped title's category text becomes the fragment's args.
		bundle.putString("args", titles.get(position).getCategory());   
		other.setArguments(bundle);
		ft.replace(R.id.j_content, other);
		ft.commit();
		/**
		 * 背景切换
		 */
		if(tag.equals("2")&&position!=1){
			parent.getChildAt(0).setBackgroundResource(R.drawable.focuse_bg);
		} else if(tag.equals("1")&&position!=0)
		    parent.getChildAt(1).setBackgroundResource(R.drawable.focuse_bg);
		// getChildAt only indexes attached views and can return null; the else branch catches that
		// for positions that are not selected.
		for(int i=0;i<gridview.getCount();i++){
			View view2 = parent.getChildAt(i);
			if(position==i){
				view2.setBackgroundResource(R.drawable.focuse);
				j_zhibo.setBackgroundResource(R.drawable.focuse_bg);
			}else{
				try {
					view2.setBackgroundResource(R.drawable.focuse_bg);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A transaction is begun on every click and committed at the end, even when nothing was
		// replaced.
		FragmentManager fm =getSupportFragmentManager();
		FragmentTransaction ft= fm.beginTransaction();
		ZhiBo_Fragment zhibao = new ZhiBo_Fragment();
		switch (v.getId()) {
		case R.id.news_back:
			finish();
			break;
		case R.id.j_zhibo:
			j_zhibo.setBackgroundResource(R.drawable.focuse);
			// Puts back the adapter built by the handler.
			gridview.setAdapter(adapter);
			ft.replace(R.id.j_content, zhibao);
			break;
		case R.id.ivAdd:
		    // When this screen comes back, onResume reloads titles, so names changed in the
		    // manager are shown.
		    startActivity(new Intent(this,NewsTitleManager.class));
		    break;
		default:
			break;
		}
		ft.commit();
	}
}
