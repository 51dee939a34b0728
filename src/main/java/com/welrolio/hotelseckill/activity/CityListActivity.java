/*
 * Lets the user pick a city: onCreate sets up the title bar and starts GetDataTask, which fetches
 * the city list off the main thread behind a progress dialog. The task groups cities under letter
 * headers by the first letter of their pinyin and hands the mixed list to CityListAdapter. Tapping
 * a city saves its id and name to the "cityname" preferences, raises UserInfo.hotel_list_flush
 * when the choice changed, and closes the screen. onResume and onPause bracket the page with
 * Statistic calls.
 */
package com.welrolio.hotelseckill.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrolio.hotelseckill.R;
import com.welrolio.hotelseckill.adapter.CityListAdapter;
import com.welrolio.hotelseckill.entity.CityInfo;
import com.welrolio.hotelseckill.preferences.UserInfo;
import com.welrolio.hotelseckill.request.HttpGetData;
import com.welrolio.statistic.Statistic;

import java.util.ArrayList;

public class CityListActivity extends Activity {

	/**
	 * The activity itself, kept so the inner task and listeners can build dialogs, adapters and
	 * preferences.
	 */
	Context context;

	/**
	 * Created lazily on first show and reused for later calls.
	 */
	ProgressDialog mProgressDialog;

	View title_view;
	Button title_left;
	TextView title_text;
	Button title_right;

	ListView listView;

	/**
	 * Raw city list from the server, set and read only inside doInBackground.
	 */
	ArrayList<CityInfo> listData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to precede setContentView, which otherwise throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.citylist);
		context = this;

		initTitleView();

		listView = (ListView) findViewById(R.id.list_view);

		// The fetch runs once per creation; the list view stays empty until onPostExecute attaches
		// an adapter.
		new GetDataTask().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Statistic.callPage(this.getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		Statistic.pageEnd();
	}

	/**
	 * Looks up the title bar views inside title_view; the right button is hidden because this
	 * screen only offers going back.
	 */
	public void initTitleView() {
		title_view = findViewById(R.id.title_view);
		title_left = (Button) title_view.findViewById(R.id.title_left_btn);
		title_text = (TextView) title_view.findViewById(R.id.title_mid_text);
		title_right = (Button) title_view.findViewById(R.id.title_right_btn1);

		title_left.setText("返回");

		title_text.setText("选择城市");

		title_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		title_right.setVisibility(View.GONE);
	}

	/**
	 * Cancelable, so the back key closes the dialog; that does not cancel the task, which still
	 * delivers its result to onPostExecute.
	 */
	private ProgressDialog showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setMessage("请稍候...");
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(true);
		}
		mProgressDialog.show();
		return mProgressDialog;
	}

	private void dismissProgressDialog() {
		// dismiss throws IllegalArgumentException when the dialog window is no longer attached,
		// for example after the activity went away; that case is ignored.
		try {
			mProgressDialog.dismiss();
		} catch (IllegalArgumentException e) {
		}
	}

	private class GetDataTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Error text shown as a toast when the fetch does not return a list.
		 */
		String result = "";
		/**
		 * Flattened display list: String letter headers, each followed by that letter's CityInfo
		 * items; the adapter and the click handler both index into it.
		 */
		ArrayList strList;

		protected void onPreExecute() {
			showProgressDialog();
		}

		/**
		 * Runs on a worker thread; fills listData and strList, then reports success as a Boolean.
		 */
		protected Boolean doInBackground(Void... params) {

			// Returns either an ArrayList of cities or, on failure, a value treated as a String
			// message; the instanceof check decides which path runs.
			Object obj = HttpGetData.getCityList();

			if (obj instanceof ArrayList) {
				listData = (ArrayList) obj;

				// One bucket per letter; filling them in a single pass keeps each city's relative
				// order from the server inside its group.
				ArrayList<CityInfo> aListData = new ArrayList<CityInfo>();
				ArrayList<CityInfo> bListData = new ArrayList<CityInfo>();
				ArrayList<CityInfo> cListData = new ArrayList<CityInfo>();
				ArrayList<CityInfo> dListData = new ArrayList<CityInfo>();
				ArrayList<CityInfo> eListData = new ArrayList<CityInfo>();
				ArrayList<CityInfo> fListData = new ArrayList<CityInfo>();
				ArrayList<CityInfo> gListData = new ArrayList<CityInfo>();
				ArrayList<CityInfo> hListData = new ArrayList<CityInfo>();
				ArrayList<CityInfo> iListData = new ArrayList<CityInfo>();
				ArrayList<CityInfo> jListData = new ArrayList<CityInfo>();
				ArrayList<CityInfo> kListData = new ArrayList<CityInfo>();
				ArrayList<CityInfo> lListData = new ArrayList<CityInfo>();
				ArrayList<CityInfo> mListData = new ArrayList<CityInfo>();
				ArrayList<CityInfo> nListData = new ArrayList<CityInfo>();
				ArrayList<CityInfo> oListData = new ArrayList<CityInfo>();
				ArrayList<CityInfo> pListData = new ArrayList<CityInfo>();
				ArrayList<CityInfo> qListData = new ArrayList<CityInfo>();
				ArrayList<CityInfo> rListData = new ArrayList<CityInfo>();
				ArrayList<CityInfo> sListData = new ArrayList<CityInfo>();
				ArrayList<CityInfo> tListData = new ArrayList<CityInfo>();
				ArrayList<CityInfo> uListData = new ArrayList<CityInfo>();
				ArrayList<CityInfo> vListData = new ArrayList<CityInfo>();
				ArrayList<CityInfo> wListData = new ArrayList<CityInfo>();
				ArrayList<CityInfo> xListData = new ArrayList<CityInfo>();
				ArrayList<CityInfo> yListData = new ArrayList<CityInfo>();
				ArrayList<CityInfo> zListData = new ArrayList<CityInfo>();
				Log.i("aa", "111size" + listData.size());
				// 将同字母开头的城市分为一个List
				for (int i = 0; i < listData.size(); i++) {
					// Matching is case-sensitive on the first character: a pinyin starting with a
					// lowercase letter, a digit or anything outside A to Z fits no branch, and
					// that city is left out of the display.
					CityInfo ci = listData.get(i);
					if (ci.getPinyin().startsWith("A")) {
						aListData.add(ci);
					} else if (ci.getPinyin().startsWith("B")) {
						bListData.add(ci);
					} else if (ci.getPinyin().startsWith("C")) {
						cListData.add(ci);
					} else if (ci.getPinyin().startsWith("D")) {
						dListData.add(ci);
					} else if (ci.getPinyin().startsWith("E")) {
						eListData.add(ci);
					} else if (ci.getPinyin().startsWith("F")) {
						fListData.add(ci);
					} else if (ci.getPinyin().startsWith("G")) {

						gListData.add(ci);
					} else if (ci.getPinyin().startsWith("H")) {
						hListData.add(ci);
					} else if (ci.getPinyin().startsWith("I")) {
						iListData.add(ci);
					} else if (ci.getPinyin().startsWith("J")) {
						jListData.add(ci);
					} else if (ci.getPinyin().startsWith("K")) {
						kListData.add(ci);
					} else if (ci.getPinyin().startsWith("L")) {
						lListData.add(ci);
					} else if (ci.getPinyin().startsWith("M")) {
						mListData.add(ci);
					} else if (ci.getPinyin().startsWith("N")) {
						nListData.add(ci);
					} else if (ci.getPinyin().startsWith("O")) {
						oListData.add(ci);
					} else if (ci.getPinyin().startsWith("P")) {
						pListData.add(ci);
					} else if (ci.getPinyin().startsWith("Q")) {
						qListData.add(ci);
					} else if (ci.getPinyin().startsWith("R")) {
						rListData.add(ci);
					} else if (ci.getPinyin().startsWith("S")) {
						sListData.add(ci);
					} else if (ci.getPinyin().startsWith("T")) {
						tListData.add(ci);
					} else if (ci.getPinyin().startsWith("U")) {
						uListData.add(ci);
					} else if (ci.getPinyin().startsWith("V")) {
						vListData.add(ci);
					} else if (ci.getPinyin().startsWith("W")) {
						wListData.add(ci);
					} else if (ci.getPinyin().startsWith("X")) {
						xListData.add(ci);
					} else if (ci.getPinyin().startsWith("Y")) {
						yListData.add(ci);
					} else if (ci.getPinyin().startsWith("Z")) {
						zListData.add(ci);
					}
				}

				// Headers are written only for non-empty buckets, in A to Z order. Example:
				// pinyins BEIJING, CHENGDU, BAODING give ["B", Beijing, Baoding, "C", Chengdu],
				// five entries from three cities.
				strList = new ArrayList();

				// 拼装A-Z的城市
				if (aListData.size() > 0) {
					strList.add("A");
					for (int i = 0; i < aListData.size(); i++) {
						strList.add(aListData.get(i));
					}
				}
				if (bListData.size() > 0) {
					strList.add("B");
					for (int i = 0; i < bListData.size(); i++) {
						strList.add(bListData.get(i));
					}
				}
				if (cListData.size() > 0) {
					strList.add("C");
					for (int i = 0; i < cListData.size(); i++) {
						strList.add(cListData.get(i));
					}
				}
				if (dListData.size() > 0) {
					strList.add("D");
					for (int i = 0; i < dListData.size(); i++) {
						strList.add(dListData.get(i));
					}
				}
				if (eListData.size() > 0) {
					strList.add("E");
					for (int i = 0; i < eListData.size(); i++) {
						strList.add(eListData.get(i));
					}
				}
				if (fListData.size() > 0) {
					strList.add("F");
					for (int i = 0; i < fListData.size(); i++) {
						strList.add(fListData.get(i));
					}
				}
				if (gListData.size() > 0) {
					strList.add("G");
					for (int i = 0; i < gListData.size(); i++) {
						strList.add(gListData.get(i));
					}
				}
				if (hListData.size() > 0) {
					strList.add("H");
					for (int i = 0; i < hListData.size(); i++) {
						strList.add(hListData.get(i));
					}
				}
				if (iListData.size() > 0) {
					strList.add("I");
					for (int i = 0; i < iListData.size(); i++) {
						strList.add(iListData.get(i));
					}
				}
				if (jListData.size() > 0) {
					strList.add("J");
					for (int i = 0; i < jListData.size(); i++) {
						strList.add(jListData.get(i));
					}
				}
				if (kListData.size() > 0) {
					strList.add("K");
					for (int i = 0; i < kListData.size(); i++) {
						strList.add(kListData.get(i));
					}
				}
				if (lListData.size() > 0) {
					strList.add("L");
					for (int i = 0; i < lListData.size(); i++) {
						strList.add(lListData.get(i));
					}
				}
				if (mListData.size() > 0) {
					strList.add("M");
					for (int i = 0; i < mListData.size(); i++) {
						strList.add(mListData.get(i));
					}
				}
				if (nListData.size() > 0) {
					strList.add("N");
					for (int i = 0; i < nListData.size(); i++) {
						strList.add(nListData.get(i));
					}
				}
				if (oListData.size() > 0) {
					strList.add("O");
					for (int i = 0; i < oListData.size(); i++) {
						strList.add(oListData.get(i));
					}
				}
				if (pListData.size() > 0) {
					strList.add("P");
					for (int i = 0; i < pListData.size(); i++) {
						strList.add(pListData.get(i));
					}
				}
				if (qListData.size() > 0) {
					strList.add("Q");
					for (int i = 0; i < qListData.size(); i++) {
						strList.add(qListData.get(i));
					}
				}
				if (rListData.size() > 0) {
					strList.add("R");
					for (int i = 0; i < rListData.size(); i++) {
						strList.add(rListData.get(i));
					}
				}
				if (sListData.size() > 0) {
					strList.add("S");
					for (int i = 0; i < sListData.size(); i++) {
						strList.add(sListData.get(i));
					}
				}
				if (tListData.size() > 0) {
					strList.add("T");
					for (int i = 0; i < tListData.size(); i++) {
						strList.add(tListData.get(i));
					}
				}
				if (uListData.size() > 0) {
					strList.add("U");
					for (int i = 0; i < uListData.size(); i++) {
						strList.add(uListData.get(i));
					}
				}
				if (vListData.size() > 0) {
					strList.add("V");
					for (int i = 0; i < vListData.size(); i++) {
						strList.add(vListData.get(i));
					}
				}
				if (wListData.size() > 0) {
					strList.add("W");
					for (int i = 0; i < wListData.size(); i++) {
						strList.add(wListData.get(i));
					}
				}
				if (xListData.size() > 0) {
					strList.add("X");
					for (int i = 0; i < xListData.size(); i++) {
						strList.add(xListData.get(i));
					}
				}
				if (yListData.size() > 0) {
					strList.add("Y");
					for (int i = 0; i < yListData.size(); i++) {
						strList.add(yListData.get(i));
					}
				}
				if (zListData.size() > 0) {
					strList.add("Z");
					for (int i = 0; i < zListData.size(); i++) {
						strList.add(zListData.get(i));
					}
				}
				Log.i("aa", "222size" + strList.size());
				// true tells onPostExecute to build the list from strList.
				return true;
			} else {
				// The non-list result must be a String or null; it becomes the toast text.
				result = (String) obj;
				return false;
			}
		}

		protected void onPostExecute(Boolean succ) {
			// Runs on the main thread, so touching the ListView and showing a toast is allowed
			// here.
			if (succ) {

				CityListAdapter adapter = new CityListAdapter(context, strList);

				listView.setAdapter(adapter);

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// position indexes strList directly because the adapter was built from
						// that same list; header rows are Strings and fall through without effect.
						Object obj1 = strList.get(position);
						if(obj1 instanceof CityInfo){
							CityInfo cityInfo = (CityInfo) obj1;
							SharedPreferences mSP = context.getSharedPreferences("cityname", Context.MODE_PRIVATE);
							// When no city was saved yet, the default "0101" is compared instead,
							// so picking a city with that id writes nothing.
							String cityId = mSP.getString("cityId", "0101");
							
							// Writes only on a real change, so re-picking the current city leaves
							// the preferences and the hotel list refresh flag alone.
							if(!cityId.equals(cityInfo.getCityId())){
								SharedPreferences.Editor editor = mSP.edit();
								editor.putString("cityId", cityInfo.getCityId());
								editor.putString("cityName", cityInfo.getCityName());
								// commit writes synchronously, so the stored city is in place
								// before finish hands control back to the previous screen.
								editor.commit();

								// 重新获取数据
								UserInfo.hotel_list_flush = true;
							}
							
							// Finishes for any city tap, changed or not.
							finish();
						}
					}
				});

			} else {
				Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
			}
			// The dialog is closed on both the success and failure paths.
			dismissProgressDialog();
		}

		@Override
		protected void onCancelled() {
			// Runs instead of onPostExecute if the task is cancelled, so the dialog is closed here
			// too.
			dismissProgressDialog();
		}
	}

}
