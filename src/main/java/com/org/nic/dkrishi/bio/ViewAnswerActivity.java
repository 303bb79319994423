/*
 * Shows the complaints saved in the local database and fetches the answer for a chosen complaint
 * from a SOAP service. GetComplaintInfo reads every row into parallel string lists and looks up
 * project names, then hands the lists to the activity's fields and builds a Myadpter that draws
 * each row from them by position. Tapping a row, or a row's button when a network is available,
 * sets id_ and runs GetAnswerInfo. That task calls get_answer_list, stores the answer with
 * updateanswer and reloads the list on success. The two tasks share progressDialog and id_, so id_
 * must be set before GetAnswerInfo starts.
 */
package com.org.nic.dkrishi.bio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ViewAnswerActivity extends Activity {

	private static final String WSDL_TARGET_NAMESPACE = "http://complaintform";
	private static final String SOAP_ADDRESS = "http://answers.example/services/GetAnswers?wsdl";
	/**
	 * Position of the row last tapped or whose button was pressed; it is static, so all instances
	 * share it.
	 */
	public static int selectedPosition;
	/**
	 * This and OPERATION_NAME are assigned inside GetAnswerInfo.doInBackground just before each
	 * call.
	 */
	private static String SOAP_ACTION;
	private static String OPERATION_NAME;

	Button btn_back;
	SoapObject request, resultas;
	private ProgressDialog progressDialog;
	String Answer;
	/**
	 * Answer records from the last reply; null when the call failed or the reply had no children.
	 */
	List<SoapObject> DataList;
	ListView lsView;
	DKrishiDb dbCls;
	Myadpter myadpter;
	/**
	 * Parallel lists: index n of each list describes list row n. GetComplaintInfo.onPostExecute
	 * replaces them all at once.
	 */
	ArrayList<String> list_sno, list_date,
			list_name, list_mobile, list_prblm, list_problem_answer,
			list_project_name;
	/**
	 * Complaint id from column 0 of each row; id_ is taken from here by row position.
	 */
	ArrayList<String> listcomplaint;

	GPSTracker gps;

	/**
	 * Complaint id sent to the service as "id" and used as the key for updateanswer.
	 */
	String id_;
	boolean Updateansw = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpdesk_view_answer);

		gps = new GPSTracker(ViewAnswerActivity.this);
		// openDB runs before any query, because both tasks and the reload path use dbCls.
		dbCls = new DKrishiDb(ViewAnswerActivity.this, null, null, 0);
		dbCls.openDB();
		lsView = (ListView) findViewById(R.id.listView1_list);
		lsView.setOnItemClickListener(listener);
		btn_back = (Button) findViewById(R.id.btn_back_serch_list);
		// Leaving goes through this button, since onKeyDown consumes the hardware back key.
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent rediract = new Intent(getApplicationContext(),
						ComplaintFormMenuPage.class);
				startActivity(rediract);
				finish();

			}
		});

		// Load the saved complaints from the local database and show them

		new GetComplaintInfo().execute();
	}

	/**
	 * When there is no active network it shows a toast and returns false. Otherwise it starts
	 * GetAnswerInfo and returns true.
	 */
	private boolean isNetworkConnectedDetails() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm.getActiveNetworkInfo() == null) { // there is no internet
													// connection
			Toast.makeText(getApplicationContext(), "No Network", 300).show();
			return false;
		} else {

			new GetAnswerInfo().execute();

			return true;

		}
	}

	// Get list item position

	private OnItemClickListener listener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// id_ is set before execute, because doInBackground reads it on the worker thread.
			selectedPosition = position;

			id_ = listcomplaint.get(position);
			new GetAnswerInfo().execute();

		}
	};

	// Swallow the back and home keys
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true marks the key as handled, so back and home do not reach the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				|| (keyCode == KeyEvent.KEYCODE_HOME)) {

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		finish();
	}

	/**
	 * Fetches the answer for id_, then writes it to the database on the UI thread.
	 */
	class GetAnswerInfo extends AsyncTask<String, String, String> {

	
		@Override
		public void onPreExecute() {
			// Each run assigns a new dialog to the shared field, so whichever task started last
			// owns progressDialog.
			progressDialog = new ProgressDialog(ViewAnswerActivity.this);
			progressDialog.setMessage("Loading..");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			// A failed call leaves both null, so an earlier row's answer is never stored under id_.
			resultas = null;
			DataList = null;
			try {

				SOAP_ACTION = "http://vo/get_answer_list";
				OPERATION_NAME = "get_answer_list";
				request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

				request.addProperty("id", id_);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				// Makes ksoap2 encode the request in the style that .NET services expect.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						SOAP_ADDRESS);

				androidHttpTransport.call(SOAP_ACTION, envelope);
				// An exception from the call or this cast jumps to the catch, leaving resultas
				// null.
				resultas = (SoapObject) envelope.bodyIn;

				// Each child property is one answer record. With no children, DataList stays null.
				if (resultas.getPropertyCount() > 0) {
					DataList = new ArrayList();
					for (int i = 0; i < resultas.getPropertyCount(); i++) {

						SoapObject answerRecord = (SoapObject) resultas
								.getProperty(i);

						DataList.add(answerRecord);

					}
				}

			} catch (Exception ex) {
				// The exception is dropped, so the task ends with whatever resultas and DataList
				// held at that point.
				ex.toString();
			}

			progressDialog.dismiss();
			return null;
		}

		
		@Override
		public void onPostExecute(String file_url) {
			progressDialog.dismiss();
			try {
				// If the call failed, resultas is null. The catch below then skips the update and
				// tells the user.
				if (resultas.getPropertyCount() > 0) {
					if (DataList != null) {

						// Every record is written under the same id_, and each successful write
						// starts a fresh GetComplaintInfo.
						for (int i = 0; i < DataList.size(); i++) {

							// Without an "answer" property, the stored value is "Not Updated".
							Answer = "Not Updated";
							if (DataList.get(i).getProperty("answer") != null) {
								Answer = DataList.get(i).getProperty("answer")
										.toString().trim();
								// "anyType{}" is how an empty SOAP value is rendered
								if (Answer.equalsIgnoreCase("anyType{}")) {
									Answer = "Not Updated";
								} else {
									Answer = DataList.get(i)
											.getProperty("answer").toString()
											.trim();
								}
							}

							// Updateansw keeps only the result of the latest write.
							Updateansw = dbCls.updateanswer(id_, Answer);
							if (Updateansw) {
								new GetComplaintInfo().execute();
							}
						}
					}
				}

			} catch (NullPointerException ne) {
				Toast.makeText(ViewAnswerActivity.this,
						"Server not responding.\nPlease try after sometime...", Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Draws rows from the activity's parallel lists by position. getCount uses listcomplaint, so
	 * every other list needs at least that many entries.
	 */
	public class Myadpter extends BaseAdapter {

		private Context context;

		public Myadpter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return listcomplaint.size();
		}

		/**
		 * Returns the position itself rather than row data; getItemId does the same.
		 */
		public Object getItem(int i) {
			return i;
		}

		public long getItemId(int i) {
			return i;
		}

		
		public View getView(final int position, View view1, ViewGroup viewgroup) {
			View view = null;

			view = getLayoutInflater().inflate(R.layout.helpdesk_list_row, null);

			TextView txt_list_complaintid = (TextView) view
					.findViewById(R.id.txt_list_complaintid);
			TextView txt_list_date = (TextView) view
					.findViewById(R.id.txt_list_date);
			TextView txt_list_anme = (TextView) view
					.findViewById(R.id.txt_list_anme);
			TextView txt_list_mobile = (TextView) view
					.findViewById(R.id.txt_list_mobile);
			TextView txt_list_problem = (TextView) view
					.findViewById(R.id.txt_list_problem);

			TextView txt_list_problem_answer = (TextView) view
					.findViewById(R.id.txt_list_problem_answer);
			TextView txt_list_project = (TextView) view
					.findViewById(R.id.txt_list_project);

			final Button btn_getanser = (Button) view
					.findViewById(R.id.txt_list_problem_get);

			txt_list_complaintid.setText(list_sno
					.get(position));
			txt_list_date.setText(list_date.get(position));
			txt_list_anme.setText(list_name.get(position));

			txt_list_problem.setText(list_prblm.get(position));

			txt_list_mobile.setText(list_mobile.get(position));

			txt_list_problem.setText(list_prblm.get(position));

			txt_list_problem_answer.setText(list_problem_answer
					.get(position));

			txt_list_project.setText(list_project_name.get(position));

			// The button is shown only while the stored answer equals "Not Updated", ignoring
			// case. INVISIBLE keeps its space in the row.
			String flg = list_problem_answer.get(position);

			if (flg.equalsIgnoreCase("Not Updated")) {

				btn_getanser.setVisibility(Button.VISIBLE);

			} else {
				btn_getanser.setVisibility(Button.INVISIBLE);

			}
			// position is final, so each row's listener acts on its own row even after later rows
			// are drawn.
			btn_getanser.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedPosition = position;

					id_ = listcomplaint.get(position);
					// The network lookup runs only when the button's text exactly matches this
					// string; any other text shows the "Answer updated" toast.
					if(btn_getanser.getText().toString().trim().equals("Click Here to get The Answer")){
						isNetworkConnectedDetails();}else{
							Toast.makeText(
									getApplicationContext(),
									"Answer updated",
									300).show();
		
						}
					}
			});

			return view;
		}

		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

	}

	/**
	 * Loads all saved complaints and their project names, then rebuilds the list view.
	 */
	class GetComplaintInfo extends AsyncTask<String, String, String> {

		// The task fills its own cursor and lists off the UI thread; onPostExecute hands the lists to
		// the adapter's fields on the UI thread, so the displayed list never sees them half filled.
		Cursor cur;
		ArrayList<String> list_project_id, list_sno, list_date, list_name, list_mobile, list_prblm,
				list_problem_answer, listcomplaint;

		@Override
		public void onPreExecute() {
			progressDialog = new ProgressDialog(ViewAnswerActivity.this);
			progressDialog.setMessage("Loading..");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Serial number per row, starting at 1: the third row read gets "3".
			int i = 0;
			try {
				cur = dbCls.getAllData();
				if (cur.getCount() > 0) {
					listcomplaint = new ArrayList<String>();
					list_date = new ArrayList<String>();
					list_name = new ArrayList<String>();
					list_mobile = new ArrayList<String>();
					list_prblm = new ArrayList<String>();
					list_problem_answer = new ArrayList<String>();
					list_project_id = new ArrayList<String>();
					list_sno = new ArrayList<String>();

					if (cur.moveToFirst()) {
						do {
							i++;
							// Columns are read by position: 0 id, 1 name, 3 mobile, 4 project id,
							// 6 problem, 8 date, 12 answer. getColumnIndex(getColumnName(n))
							// resolves back to n unless two columns share a name.
							String idClient = cur.getString(cur
									.getColumnIndex(cur.getColumnName(0)));
							String dateClt = cur.getString(cur
									.getColumnIndex(cur.getColumnName(8)));
							String nameClt = cur.getString(cur
									.getColumnIndex(cur.getColumnName(1)));
							String mobClt = cur.getString(cur
									.getColumnIndex(cur.getColumnName(3)));

							String problem = cur.getString(cur
									.getColumnIndex(cur.getColumnName(6)));
							String problem_answer = cur.getString(cur
									.getColumnIndex(cur.getColumnName(12)));
							String prj_id = cur.getString(cur
									.getColumnIndex(cur.getColumnName(4)));

							list_sno.add(Integer.toString(i));
							listcomplaint.add(idClient);
							list_date.add(dateClt);
							list_name.add(nameClt);
							list_mobile.add(mobClt);
							list_prblm.add(problem);
							list_problem_answer.add(problem_answer);
							list_project_id.add(prj_id);

						} while (cur.moveToNext());
					}
				} else {
					// Toasts must be shown from the UI thread, so the message is posted there from
					// the worker.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(),
									"not data matched", 300).show();
						}
					});
				}
			} catch (Exception ex) {
				ex.toString();
			}

			progressDialog.dismiss();

			return null;
		}

		@Override
		public void onPostExecute(String file_url) {
			progressDialog.dismiss();
			try {
				// With zero rows nothing is replaced, and the list keeps showing the previous
				// load. A null cursor after a failed query throws here and shows the toast below.
				if (cur.getCount() > 0) {
					ViewAnswerActivity.this.listcomplaint = listcomplaint;
					ViewAnswerActivity.this.list_sno = list_sno;
					ViewAnswerActivity.this.list_date = list_date;
					ViewAnswerActivity.this.list_name = list_name;
					ViewAnswerActivity.this.list_mobile = list_mobile;
					ViewAnswerActivity.this.list_prblm = list_prblm;
					ViewAnswerActivity.this.list_problem_answer = list_problem_answer;

					// This check passes whenever the row count was above zero, because every row
					// adds one project id.
					if (list_project_id.size() > 0) {
						// Each project id adds as many names as its lookup returns, or a blank one
						// when it returns none. The adapter indexes this list by row position, so an
						// id with several rows shifts the names against the other lists.
						list_project_name = new ArrayList<String>();

						for (int j = 0; j < list_project_id.size(); j++) {
							// cur is reassigned here; each cursor is closed before the next lookup
							// and the last one after the loop.
							cur.close();
							cur = dbCls
									.getProjectName(list_project_id.get(j));
							if (cur.getCount() > 0) {
								if (cur.moveToFirst()) {
									do {
										String project_name = cur
												.getString(cur
														.getColumnIndex(cur
																.getColumnName(1)));

										list_project_name
												.add(project_name);

									} while (cur.moveToNext());
								}
							} else {
								list_project_name.add("");
							}
						}
						// Closes the cursor from the final lookup. The loop runs at least once
						// here, so cur belongs to that lookup.
						cur.close();
					}

					// A new adapter is built on each load, so it reads the lists installed just
					// above.
					myadpter = new Myadpter(ViewAnswerActivity.this);
					lsView.setAdapter(myadpter);
					myadpter.notifyDataSetChanged();

				}

			} catch (NullPointerException nm) {
				Toast.makeText(ViewAnswerActivity.this,
						"No records found...", Toast.LENGTH_LONG).show();
			}

		}
	}

}
