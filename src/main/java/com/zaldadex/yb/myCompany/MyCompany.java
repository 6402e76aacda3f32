/*
 * Shows the member counts of the user's company and lets the user narrow them to a month range.
 * onCreate binds the views, then loads counts once with no range. Search reloads them with the
 * text of the two month fields, which the date pickers fill in yyyy-MM form. The eight operation
 * views open MyTeam with type "1" or "2", and the guide and explanation views open their own
 * screens.
 */
package com.zaldadex.yb.myCompany;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Every view registers this activity as its click listener, so all taps arrive in the single
 * onClick below.
 */
public class MyCompany extends BaseActivity {

	private TextView right;
	private RelativeLayout back;//返回键
	private TextView all_people1;//全部成员或者直属二级
	private TextView zhishu1;//直属人数
	private TextView all1;//全部人数
	private TextView caozao1;
	private TextView caozao2;
	private TextView caozao3;
	private TextView caozao4;
	private TextView caozao5;
	private TextView caozao6;
	private TextView caozao7;
	private TextView caozao8;
	private EditText start_time;//查询开始时间
	private EditText end_time;//查询结束时间
	private TextView search;//搜索
	private List<ListBean> listBeen;
	/**
	 * These four fields hold only the latest response and are overwritten on each callback.
	 */
	private String jsonString;
	private Gson gson;
	private Root roots;
	private ObjBean obj;
	private TextView mycompany_shuoming;//说明（成员级别别对应等级）
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_company);
		setTitle("我的公司");
		initview();
		// Empty strings match what Search sends while both month fields are still blank.
		getData("", "");
	}
	//获取数据
	private void getData(String starttime,String endtime) {
		listBeen = new ArrayList<ListBean>();
		// The ret argument is ignored; only msg's string form is parsed as JSON into Root.
		HttpUtil.Myemployeecount(this,starttime,endtime, new HttpUtil.KWiListener() {

			@Override
			public void onResult(int ret, Object msg) {
				gson = new Gson();
				jsonString = msg.toString();
				Log.d("tag","公司-成员数量"+jsonString);
				roots = gson.fromJson(jsonString, Root.class);
				// Only result code "0" updates the views; any other code leaves the previous
				// counts and label on screen.
				if (roots.getResult().getResultCode().equals("0")) {
					obj = roots.getObjBean();
					zhishu1.setText(obj.getCount());
					all1.setText(obj.getAllcount());
					// Any is_top value other than "1" gets the direct-second-level label.
					if(obj.getIs_top().equals("1")){
						all_people1.setText("全部成员");
					}else {
						all_people1.setText("直属二级");
					}
				}
			}

		});
	}
	//初始化控件
	private void initview() {
		all_people1 = (TextView) findViewById(R.id.all_people1);
		search = (TextView) findViewById(R.id.search);
		search.setOnClickListener(this);
		zhishu1 = (TextView) findViewById(R.id.zhishu1);
		all1 = (TextView) findViewById(R.id.all1);
		caozao1 = (TextView) findViewById(R.id.caozao1);
		caozao1.setOnClickListener(this);
		caozao2 = (TextView) findViewById(R.id.caozao2);
		caozao2.setOnClickListener(this);
		caozao3 = (TextView) findViewById(R.id.caozao3);
		caozao3.setOnClickListener(this);
		caozao4 = (TextView) findViewById(R.id.caozao4);
		caozao4.setOnClickListener(this);
		caozao5 = (TextView) findViewById(R.id.caozao5);
		caozao5.setOnClickListener(this);
		caozao6 = (TextView) findViewById(R.id.caozao6);
		caozao6.setOnClickListener(this);
		caozao7 = (TextView) findViewById(R.id.caozao7);
		caozao7.setOnClickListener(this);
		caozao8 = (TextView) findViewById(R.id.caozao8);
		caozao8.setOnClickListener(this);
		// Both month fields open a picker on click, so their text is normally set by startTime and
		// endTime rather than typed.
		start_time = (EditText) findViewById(R.id.start_time);
		start_time.setOnClickListener(this);
		end_time = (EditText) findViewById(R.id.end_time);
		end_time.setOnClickListener(this);
		// The shared title-bar view is relabelled as a guide button here; onClick sends it to
		// ZhiYinActivity.
		right = (TextView) findViewById(R.id.share_right);
		right.setText("指引");
		right.setOnClickListener(this);
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		mycompany_shuoming = (TextView) findViewById(R.id.mycompany_shuoming);
		mycompany_shuoming.setOnClickListener(this);
	}
	//控件的点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.start_time:
			startTime();
			break;
		case R.id.end_time:
			endTime();
			break;
		case R.id.search:
			// The field text is passed as is, normally a seven-character yyyy-MM string, or empty
			// if no month was picked.
			getData(start_time.getText().toString(), end_time.getText().toString());
			break;
		case R.id.share_right:
			Intent share_right = new Intent(this, ZhiYinActivity.class);
			startActivity(share_right);
			break;
		// Odd-numbered operation views pass type "1" and even-numbered ones pass type "2"; that is
		// the only thing the eight cases change.
		case R.id.caozao1:
			Intent caozao1 = new Intent(this, MyTeam.class);
			caozao1.putExtra("type", "1");
			startActivity(caozao1);
			break;
		case R.id.caozao2:
			Intent caozao2 = new Intent(this, MyTeam.class);
			caozao2.putExtra("type", "2");
			startActivity(caozao2);
			break;
		case R.id.caozao3:
			Intent caozao3 = new Intent(this, MyTeam.class);
			caozao3.putExtra("type", "1");
			startActivity(caozao3);
			break;
		case R.id.caozao4:
			Intent caozao4 = new Intent(this, MyTeam.class);
			caozao4.putExtra("type", "2");
			startActivity(caozao4);
			break;
		case R.id.caozao5:
			Intent caozao5 = new Intent(this, MyTeam.class);
			caozao5.putExtra("type", "1");
			startActivity(caozao5);
			break;
		case R.id.caozao6:
			Intent caozao6 = new Intent(this, MyTeam.class);
			caozao6.putExtra("type", "2");
			startActivity(caozao6);
			break;
		case R.id.caozao7:
			Intent caozao7 = new Intent(this, MyTeam.class);
			caozao7.putExtra("type", "1");
			startActivity(caozao7);
			break;
		case R.id.caozao8:
			Intent caozao8 = new Intent(this, MyTeam.class);
			caozao8.putExtra("type", "2");
			startActivity(caozao8);
			break;
		case R.id.mycompany_shuoming:
			Intent mycompany_shuoming = new Intent(this, Shuoming.class);
			startActivity(mycompany_shuoming);
			break;
		default:
			break;
		}
	}
	/**
	 * 结束时间
	 */

	private void endTime() {
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		// 直接创建一个DatePickerDialog对话框实例，并将它显示出来
		try {
			// The field holds the "yyyy-MM" text written below. A parse failure (e.g. empty text)
			// returns null, so birthDay.getYear() throws, is caught, and c stays at today's date.
			Date birthDay = new SimpleDateFormat("yyyy-MM").parse(end_time.getText().toString(), new ParsePosition(0));
			 c = new GregorianCalendar(
					(birthDay.getYear() + 1900),
					birthDay.getMonth(),
					birthDay.getDate());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// c now holds either the stored month or the current date, and these three values seed the
		// dialog.
		int year = c.get(Calendar.YEAR); // 获取年份
		int month = c.get(Calendar.MONTH);// 获取月份
		int day = c.get(Calendar.DAY_OF_MONTH);// 获取月份的日期号码
		new DatePickerDialog(MyCompany.this, new DatePickerDialog.OnDateSetListener() {
			// 绑定监听器
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// This deprecated constructor takes a year offset from 1900, so subtracting 1900
				// undoes the picker's full year. monthOfYear is zero-based, so index 4 formats as
				// 05.
				Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
				String startTime = format.format(date);
				// substring(0, 7) keeps the yyyy-MM part of the yyyy-MM-dd text and drops the day,
				// because queries and the seeding parse work by month.
				end_time.setText(startTime.substring(0, 7));
		}
		}, year, month, day).show();
	}
	/**
	 * 开始时间
	 */

	private void startTime() {
		// Same steps as endTime but reads and writes start_time; the two pickers do not check that
		// the start month comes before the end month.
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		// 直接创建一个DatePickerDialog对话框实例，并将它显示出来
		try {
			// Same as endTime: the stored "yyyy-MM" text seeds the picker; text that does not
			// match yyyy-MM leaves it at today.
			Date birthDay = new SimpleDateFormat("yyyy-MM").parse(start_time.getText().toString(), new ParsePosition(0));
			 c = new GregorianCalendar(
					(birthDay.getYear() + 1900),
					birthDay.getMonth(),
					birthDay.getDate());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		int year = c.get(Calendar.YEAR); // 获取年份
		int month = c.get(Calendar.MONTH);// 获取月份
		int day = c.get(Calendar.DAY_OF_MONTH);// 获取月份的日期号码
		new DatePickerDialog(MyCompany.this, new DatePickerDialog.OnDateSetListener() {
			// 绑定监听器
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The picker's full year is turned back into Date's 1900-based offset, the same as
				// in endTime.
				Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
				String startTime = format.format(date);
				start_time.setText(startTime.substring(0, 7));
				// The log shows exactly the seven characters stored in the field.
				Log.d("tag", "开始时间 ="+startTime.substring(0, 7));
			}
		}, year, month, day).show();
	}
}
