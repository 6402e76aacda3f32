/*
 * Shows a team member list in one of two modes, chosen by the "type" extra: when it is "1",
 * members are searched by mobile number through HttpUtil.diremployee, and otherwise members are
 * listed for a start and end month through HttpUtil.allemployee. Both modes ask for pages of 12
 * and parse the reply with Gson into Root; a result code of "0" counts as success. A search, or
 * the first load in onCreate, replaces the adapter with page 1. Pull-to-refresh also reloads page
 * 1, and load-more appends the next page through the BGARefreshLayout delegate callbacks. Each
 * mode keeps its own page counter, which load-more reads and advances.
 */
package com.zaldadex.yb.myCompany;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.CompanyAdapter;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.HttpUtil.KWiListener;
import com.zaldadex.yb.view.DefineBAGRefreshWithLoadView;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class MyTeam extends BaseActivity implements
		BGARefreshLayout.BGARefreshLayoutDelegate {

	private RelativeLayout back;
	private RelativeLayout rl_no;
	private RelativeLayout rl_one;
	private RelativeLayout rl_start;
	private RelativeLayout rl_end;

	private CompanyAdapter adapter;
	private EditText mobile;
	private EditText start_time;
	private EditText end_time;
	private ListView mylist;
	private TextView search;
	private TextView search2;
	/**
	 * Rows currently shown. Each reload replaces this with the list from the reply, and load-more
	 * appends further pages to it, so it stays the list the current adapter was built with.
	 */
	private List<ListBean> listBeen;
	private List<ListBean> data_list;
	private Root roots;
	private Gson gson;
	private String jsonString;

	private BGARefreshLayout mRefreshLayout;
	private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;

	/**
	 * Next page requested by a pending load-more in mobile mode; it is copied into page only when
	 * that page comes back non-empty.
	 */
	private int number;
	private int page = 1;// 请求页
	/**
	 * Mobile filter used by the last search or refresh. Load-more reuses it, so text typed into
	 * the field after that has no effect on later pages until search is pressed again.
	 */
	private String mobileNumber;
	private String result;
	/**
	 * "1" selects the mobile-search mode; any other value selects the month-range mode. Refresh
	 * and load-more branch on it the same way.
	 */
	private String type;
	private int allnumber;
	/**
	 * Last page loaded in month-range mode, the counterpart of page; allnumber holds the pending
	 * next page until it succeeds.
	 */
	private int pallage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_team);

		setTitle("我的团队");
		initview();

	}

	private void initview() {

		mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
		mRefreshLayout.setDelegate(this);
		// The holder supplies both the refresh header and the load-more footer that the delegate
		// callbacks below open and close.
		mDefineBAGRefreshWithLoadView = new DefineBAGRefreshWithLoadView(this,
				true, true);
		mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);
		mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");

		rl_no = (RelativeLayout) findViewById(R.id.rl_no);
		start_time = (EditText) findViewById(R.id.start_time);
		start_time.setOnClickListener(this);
		end_time = (EditText) findViewById(R.id.end_time);
		end_time.setOnClickListener(this);
		search2 = (TextView) findViewById(R.id.search2);
		search2.setOnClickListener(this);
		rl_one = (RelativeLayout) findViewById(R.id.rl_noe);
		rl_one.setOnClickListener(this);
		rl_start = (RelativeLayout) findViewById(R.id.rl_start);
		rl_start.setOnClickListener(this);
		rl_end = (RelativeLayout) findViewById(R.id.rl_end);
		rl_end.setOnClickListener(this);

		type = getIntent().getStringExtra("type");
		mobile = (EditText) findViewById(R.id.mobile);
		mylist = (ListView) findViewById(R.id.mylist);
		search = (TextView) findViewById(R.id.search);
		search.setOnClickListener(this);
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		// Only one set of filter rows is made visible, so the screen shows either the mobile
		// search row or the two month fields.
		if (type.equals("1")) {

			rl_one.setVisibility(View.VISIBLE);
			getData("1");

		} else {

			rl_start.setVisibility(View.VISIBLE);
			rl_end.setVisibility(View.VISIBLE);
			getAll(start_time.getText().toString(),
					end_time.getText().toString(), "1");

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.search:
			// A new search starts its paging again from page 1, as a refresh does.
			page = 1;
			getData("1");
			break;
		case R.id.search2:
			pallage = 1;
			getAll(start_time.getText().toString(),
					end_time.getText().toString(), "1");
			Log.d("tag", "start_time " + start_time.getText().toString());
			Log.d("tag", "end_time " + end_time.getText().toString());
			break;
		case R.id.start_time:

			startTime();
			break;

		case R.id.end_time:

			endTime();
			break;
		default:
			break;
		}
	}

	private void getAll(String start, String end, String page) {

		// Replaced by the reply's list on success; on a non-"0" code the adapter is left untouched
		// and only the loading dialog closes.
		listBeen = new ArrayList<ListBean>();
		loading("");

		HttpUtil.allemployee(MyTeam.this, start, end, page, "12",
				new KWiListener() {
					@Override
					public void onResult(int ret, Object obj) {

						gson = new Gson();
						jsonString = obj.toString();
						Log.d("tag", "公司-所有成员数量" + jsonString);

						roots = gson.fromJson(jsonString, Root.class);

						if ("0".equals(roots.getResult().getResultCode())) {

							listBeen = roots.getList();
							// An empty page still gets a fresh adapter, so rows from an earlier
							// search are cleared and the "no data" view shows instead.
							if (listBeen.size() == 0) {

								rl_no.setVisibility(View.VISIBLE);
								listBeen.clear();
								adapter = new CompanyAdapter(MyTeam.this,
										listBeen);
								mylist.setAdapter(adapter);
								adapter.notifyDataSetChanged();

							} else {
								rl_no.setVisibility(View.GONE);
								adapter = new CompanyAdapter(MyTeam.this,
										listBeen);
								mylist.setAdapter(adapter);

							}
							dismissLoading();

						} else {// 失败
							dismissLoading();

						}
					}
				});
	}

	/**
	 * Opens a date picker that writes the end month; it is seeded from the start field in the same
	 * way startTime is seeded from the end field, and falls back to today when that text can't be
	 * parsed.
	 */
	private void endTime() {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			Date birthDay = new SimpleDateFormat("yyyy-MM").parse(
					start_time.getText().toString(), new ParsePosition(0));
			// The deprecated getters count the year from 1900 and the month from 0, so 1900 is
			// added back, and the zero-based month matches what Calendar and DatePickerDialog
			// expect.
			calendar = new GregorianCalendar(birthDay.getYear() + 1900,
					birthDay.getMonth(), birthDay.getDate());
		} catch (Exception e) {
			e.printStackTrace();
		}
		int year = calendar.get(Calendar.YEAR);
		// monthOfYear为需要显示的月份减1
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog dpd = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// DatePickerDialog already reports a zero-based month, so it goes straight
						// into the deprecated Date constructor, which takes a zero-based month as
						// well, while the year is offset by 1900.
						Date date = new Date(year - 1900, monthOfYear,
								dayOfMonth);
						String startTime = format.format(date);
						// The formatted text is yyyy-MM-dd, and substring(0, 7) keeps only the
						// yyyy-MM part, which is the form the parse above and the allemployee
						// request read.
						end_time.setText(startTime.substring(0, 7));
						Log.d("tag", "开始时间 =" + startTime.substring(0, 7));
					}
				}, year, month, day);
		dpd.show();

	}

	private void startTime() {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			// The start picker is seeded from the end field. parse with a ParsePosition returns
			// null instead of throwing when the text doesn't match yyyy-MM. getYear then throws
			// a NullPointerException, which is caught, and the dialog opens on today.
			Date birthDay = new SimpleDateFormat("yyyy-MM").parse(
					end_time.getText().toString(), new ParsePosition(0));
			calendar = new GregorianCalendar(birthDay.getYear() + 1900,
					birthDay.getMonth(), birthDay.getDate());
		} catch (Exception e) {
			e.printStackTrace();
		}
		int year = calendar.get(Calendar.YEAR);
		// monthOfYear为需要显示的月份减1
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog dpd = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						Date date = new Date(year - 1900, monthOfYear,
								dayOfMonth);
						String startTime = format.format(date);
						start_time.setText(startTime.substring(0, 7));
					}
				}, year, month, day);
		dpd.show();
	}

	/**
	 * The page parameter shadows the page field, so whatever page is asked for here, the counter
	 * itself is reset only by the callers.
	 */
	private void getData(String page) {

		// Storing the field's text here fixes the filter that later load-more requests will reuse.
		mobileNumber = mobile.getText().toString();
		loading("");
		HttpUtil.diremployee(MyTeam.this, mobileNumber, page, "12",
				new KWiListener() {
					@Override
					public void onResult(int ret, Object obj) {

						gson = new Gson();
						jsonString = obj.toString();
						Log.d("tag", "公司-成员列表" + jsonString);

						roots = gson.fromJson(jsonString, Root.class);

						if ("0".equals(roots.getResult().getResultCode())) {

							listBeen = roots.getList();
							if (listBeen.size() == 0) {
								listBeen.clear();
								adapter = new CompanyAdapter(MyTeam.this,
										listBeen);
								mylist.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								rl_no.setVisibility(View.VISIBLE);

							} else {

								rl_no.setVisibility(View.GONE);
								adapter = new CompanyAdapter(MyTeam.this,
										listBeen);
								mylist.setAdapter(adapter);
								mRefreshLayout.endRefreshing();
							}

							dismissLoading();

						} else {// 失败
							dismissLoading();

						}
					}
				});

	}

	/**
	 * Reloads page 1 for the active mode without the loading dialog. Both outcomes call
	 * endRefreshing so the header closes, and the counter is reset to 1 before the request so a
	 * later load-more asks for page 2.
	 */
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

		if (type.equals("1")) {

			page = 1;
			// Refresh picks up the current field text, so it also acts as a new search.
			mobileNumber = mobile.getText().toString();

			HttpUtil.diremployee(MyTeam.this, mobileNumber, "1", "12",
					new KWiListener() {
						@Override
						public void onResult(int ret, Object obj) {

							gson = new Gson();
							jsonString = obj.toString();
							Log.d("tag", "公司-成员列表" + jsonString);

							roots = gson.fromJson(jsonString, Root.class);

							if ("0".equals(roots.getResult().getResultCode())) {// 成功

								listBeen = roots.getList();
								if (listBeen.size() == 0) {// 暂时没有数据
									listBeen.clear();
									rl_no.setVisibility(View.VISIBLE);
									adapter = new CompanyAdapter(MyTeam.this,
											listBeen);
									mylist.setAdapter(adapter);
									adapter.notifyDataSetChanged();

								} else {// 有数据
									rl_no.setVisibility(View.GONE);
									adapter = new CompanyAdapter(MyTeam.this,
											listBeen);
									mylist.setAdapter(adapter);

								}
								mRefreshLayout.endRefreshing();

							} else {// 失败
								mRefreshLayout.endRefreshing();
							}
						}
					});

		} else {

			pallage = 1;

			HttpUtil.allemployee(MyTeam.this, start_time.getText().toString(),
					end_time.getText().toString(), "1", "12",
					new KWiListener() {
						@Override
						public void onResult(int ret, Object obj) {

							gson = new Gson();
							jsonString = obj.toString();
							Log.d("tag", "公司-所有成员数量" + jsonString);

							roots = gson.fromJson(jsonString, Root.class);

							if ("0".equals(roots.getResult().getResultCode())) {// 成功

								listBeen = roots.getList();
								if (listBeen.size() == 0) {// 暂时没有数据
									listBeen.clear();
									rl_no.setVisibility(View.VISIBLE);
									adapter = new CompanyAdapter(MyTeam.this,
											listBeen);
									mylist.setAdapter(adapter);
									adapter.notifyDataSetChanged();

								} else {// 有数据

									rl_no.setVisibility(View.GONE);
									adapter = new CompanyAdapter(MyTeam.this,
											listBeen);
									mylist.setAdapter(adapter);

								}
								mRefreshLayout.endRefreshing();

							} else {// 失败
								mRefreshLayout.endRefreshing();
							}
						}
					});

		}

	}

	/**
	 * Requests the page after the current counter and appends it. The counter moves forward only
	 * when the page has rows. For example, with page at 1 the request asks for 2; if 5 rows come
	 * back, page becomes 2, and if none come back it stays 1, so the next pull asks for 2 again.
	 */
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(
			BGARefreshLayout refreshLayout) {

		if (type.equals("1")) {

			number = page + 1;

			HttpUtil.diremployee(MyTeam.this, mobileNumber,
					String.valueOf(number), "12", new KWiListener() {

						@Override
						public void onResult(int ret, Object obj) {

							gson = new Gson();
							jsonString = obj.toString();
							Log.d("tag", "加载 - 公司-成员列表 =" + jsonString);
							roots = gson.fromJson(jsonString, Root.class);
							result = roots.getResult().getResultCode();
							if (result.equals("0")) {

								data_list = roots.getList();
								// An empty page marks the end of the list: the footer text changes
								// and its image is hidden, but the counter is not advanced.
								if (data_list.size() == 0) {
									mDefineBAGRefreshWithLoadView
											.updateLoadingMoreText("没有更多数据");
									mDefineBAGRefreshWithLoadView
											.hideLoadingMoreImg();
									mRefreshLayout.endLoadingMore();

								} else {
									// Guards the case where no search or refresh has built an
									// adapter yet, so addAll below has a list to fill.
									if (adapter == null) {
										listBeen = new ArrayList<ListBean>();
										adapter = new CompanyAdapter(MyTeam.this,
												listBeen);
										mylist.setAdapter(adapter);
									}
									// Appending in place, then notifying, keeps the rows already
									// shown instead of replacing the adapter as a reload does.
									listBeen.addAll(data_list);
									adapter.notifyDataSetChanged();
									page = number;
									mRefreshLayout.endLoadingMore();

								}

							} else { // 失败

								// On a non-"0" code the server's message is shown, and the counter
								// stays where it was so the same page can be retried.
								showToast(roots.getResult().getResultMessage());
								mRefreshLayout.endLoadingMore();

							}

						}
					});

		} else {

			allnumber = pallage + 1;

			// Unlike the mobile mode, the month range is read from the fields at the moment of the
			// request, not from the last search.
			HttpUtil.allemployee(MyTeam.this, start_time.getText().toString(),
					end_time.getText().toString(), String.valueOf(allnumber),
					"12", new KWiListener() {
						@Override
						public void onResult(int ret, Object obj) {

							gson = new Gson();
							jsonString = obj.toString();
							Log.d("tag", "加载 - 公司-所有成员列表 =" + jsonString);
							roots = gson.fromJson(jsonString, Root.class);
							result = roots.getResult().getResultCode();
							if (result.equals("0")) {

								data_list = roots.getList();
								if (data_list.size() == 0) {
									mDefineBAGRefreshWithLoadView
											.updateLoadingMoreText("没有更多数据");
									mDefineBAGRefreshWithLoadView
											.hideLoadingMoreImg();
									mRefreshLayout.endLoadingMore();

								} else {
									if (adapter == null) {
										listBeen = new ArrayList<ListBean>();
										adapter = new CompanyAdapter(MyTeam.this,
												listBeen);
										mylist.setAdapter(adapter);
									}
									listBeen.addAll(data_list);
									adapter.notifyDataSetChanged();
									pallage = allnumber;
									mRefreshLayout.endLoadingMore();

								}

							} else { // 失败

								showToast(roots.getResult().getResultMessage());
								mRefreshLayout.endLoadingMore();

							}

						}
					});

		}

		// Returning true tells the layout that loading has started; each branch of both callbacks
		// calls endLoadingMore to close the footer.
		return true;
	}
}
