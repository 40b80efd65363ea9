/*
 * Shows a form for looking up a driver's violations by ID type, ID number and file number, and a
 * swipeable list of saved drivers kept as JSON in the "public_info" preferences under a per-user
 * key. onCreate builds the shared list, the adapter and the form, then refreshCars fills the list
 * from that cache. Tapping a saved entry or submitting the form opens a follow-up activity with
 * request code 1, and a RESULT_OK return reloads the list. Swiping an entry away removes it and
 * writes the shortened list back to the cache. The "Status" value in the "EachInfo" preferences
 * decides between the logged-in path and the registration hint.
 */
package com.fenravex.view.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenravex.adapter.WFCXCacheJszAdapter;
import com.fenravex.controller.Logger;
import com.fenravex.controller.RecordQueryUtil;
import com.fenravex.controller.Validator;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.JszIllegalSearchInfo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.OnFunctionListener;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.widget.SlideCutListView;
import com.fenravex.widget.SlideCutListView.RemoveDirection;
import com.fenravex.widget.SlideCutListView.RemoveListener;
import com.fenravex.widget.ToastView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchPeopleActivity extends Activity implements OnClickListener,RemoveListener
{
	private Context mContext = this;
	private static final String TAG = "SearchPeopleFragment";
	private EditText zjhm,dabh;
	private String sfzmmc;
	private LinearLayout mycars_ly;
	private ToastView toastView;
	private Dialog mProgressDialog;
	private SharedPreferences sp,publicShare;
    private RecordQueryUtil recordQueryUtil;
	private Gson gson;
	private WFCXCacheJszAdapter adapter;
	private List<JszIllegalSearchInfo> carlist;
	/**
	 * Preference key for this user's saved drivers, "my_jsz_" followed by the user id, so each
	 * account keeps its own list.
	 */
	private String mycarCacheName;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Logger.i(TAG, "oncreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_people_fragment);
		gson=UILApplication.getInstance().gson;
		sp=this.getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		publicShare = this.getSharedPreferences("public_info",Context.MODE_PRIVATE);
		toastView = new ToastView(mContext);
		ViewUtil.modifyTitle(SearchPeopleActivity.this, "驾驶人违法查询", this);
		// The list must exist before InitTextView, because the adapter wraps this same instance
		// and refreshCars later refills it in place.
		carlist=new ArrayList<JszIllegalSearchInfo>();
		UserFullInfo_new bean=InitPojo.getUserFullInfoNew(mContext);
		mycarCacheName="my_jsz_"+bean.getUserId();
		InitTextView();
		// Runs after InitTextView because refreshCars, called at the end of initill_view, notifies
		// the adapter that InitTextView created.
		initill_view();
	    recordQueryUtil = new RecordQueryUtil(mContext);
	}

	private void InitTextView()
	{
		SlideCutListView cachepeopleListview =(SlideCutListView)findViewById(R.id.cutlist_poople_cache);
		cachepeopleListview.setRemoveListener(this);
		adapter = new WFCXCacheJszAdapter(mContext, carlist);
		cachepeopleListview.setAdapter(adapter);
		cachepeopleListview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				JszIllegalSearchInfo people=carlist.get(position);
				// Serialises the tapped entry to JSON for the "data" extra; flag "3" marks a
				// launch from the saved list, while the form uses "2".
				String js = new Gson().toJson(people);
				Intent intent = new Intent(mContext,IllegalJszProcessCommitNEW.class);
				intent.putExtra("data", js);	
				intent.putExtra("flag", "3");	
				SearchPeopleActivity.this.startActivityForResult(intent, 1);	
			}
		});
	
	}
	@Override
	public void removeItem(RemoveDirection direction, int position) {
        adapter.delete(position);
		switch (direction) {
		case RIGHT:
			publicShare.edit().putString(mycarCacheName, gson.toJson(carlist)).commit();
			break;
		case LEFT:
			publicShare.edit().putString(mycarCacheName, gson.toJson(carlist)).commit();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() 
	{
		super.onResume();
	}

	@Override
	public void onPause() 
	{
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		Logger.i(TAG, "OnDestory");
		// Empties and drops the list, then unregisters this activity from ExitApp before the
		// framework teardown.
		carlist.clear();
		carlist=null;
		ExitApp.getInstance().removeActivity(this);
		super.onDestroy();
	}
	private void initill_view()
	{
		final Spinner spinner = (Spinner)findViewById(R.id.sfzmmc);
		ArrayAdapter<String> adapter = ViewUtil.initSpinner(mContext,
				R.array.change_one_tab_one_spinner_identifer);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener( new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) 
			{
				if (spinner.getSelectedItem() != null)
					sfzmmc = spinner.getSelectedItem().toString().split(":")[0];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) 
			{

			}
		});
		zjhm = (EditText)findViewById(R.id.zjhm);
		dabh = (EditText)findViewById(R.id.dabh);
		mycars_ly = (LinearLayout)findViewById(R.id.mycars_ly);
		publicShare = mContext.getSharedPreferences("public_info",Context.MODE_PRIVATE);
		findViewById(R.id.insert_people).setOnClickListener(this);

		refreshCars();

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every launch from this screen uses request code 1, so any successful return reloads the
		// saved list from the cache.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK)
			refreshCars();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
		case R.id.back_pointButton:
			finish();
			break;
		case R.id.insert_people:	
			final String sfmhmstr = zjhm.getText().toString();
			final String dabhstr = dabh.getText().toString();
		    // The ID number must be 15 digits or 18 characters whose last may be x or X; the file
		    // number must be exactly 12 digits. The second check runs only if the first one
		    // passes.
		    if(Validator.checkIsCorrect(this, sfmhmstr,"^([0-9]\\d{14}(\\d{2}[0-9xX])?)$",getString(R.string.zjhm2))
		    && Validator.checkIsCorrect(this, dabhstr,"^[0-9]{12}$",getString(R.string.dabh2)))
			{
				JszIllegalSearchInfo jszIllegalSearchInfo=new JszIllegalSearchInfo();
				jszIllegalSearchInfo.setSfzmmc(sfzmmc);
				jszIllegalSearchInfo.setSfzmhm(sfmhmstr);
				jszIllegalSearchInfo.setDabh(dabhstr);
				// A status above the default 1 sends the query to IllegalJszProcessCommitNEW with
				// flag "2"; otherwise it goes to IllegalJszProcessCommitOnbound with no flag.
				int value = sp.getInt("Status",1);
				if (value > 1)
				{
					String js = gson.toJson(jszIllegalSearchInfo);
					Intent intent = new Intent(mContext,IllegalJszProcessCommitNEW.class);
					intent.putExtra("data", js);	
					intent.putExtra("flag", "2");	
					startActivityForResult(intent, 1);
				}
				else
				{
					String js = gson.toJson(jszIllegalSearchInfo);
					Intent intent = new Intent(mContext,IllegalJszProcessCommitOnbound.class);
					intent.putExtra("data", js);	
					startActivityForResult(intent, 1);
				}
			}
			break;
		}
	}

	public void recordQueryNumber() 
	{
		// Shows a loading dialog, runs the query built by recordQueryUtil through MHandler, and
		// closes the dialog in the callback; message code 1 does nothing more.
		mProgressDialog = DialogConfig.loadingDialog(mContext,"");
		mProgressDialog.show();
		String temp = recordQueryUtil.recordQueryNumberObj();
		new MHandler(mContext,temp, null,new MHandler.DataCallBack()
		{
			@Override
			public void returnMessage(Message message) 
			{
				mProgressDialog.dismiss();
				switch (message.what) 
				{
				case 1: break;
				default:
					String mes = message.getData().getString("msg");
					// An empty server message is replaced by a fixed string before it is shown as
					// a toast.
					if (mes.equals("")) mes = SearchPeopleActivity.this.getString(R.string.modifyPwdFail);
					toastView.initToast(mes, Toast.LENGTH_SHORT);
				}
			}
			@Override
			public void dataLoaded(String data) 
			{
			}
		}, null);
	}
	private void refreshCars() 
	{
		TextView msg = (TextView) findViewById(R.id.msg);
		// Status 1, also the default when no status is stored, shows a hint with a link whose href
		// is "1"; loginListener opens the login screen for that value.
		if (sp.getInt("Status", 1) == 1) 
		{
			msg.setVisibility(View.VISIBLE);
			msg.setGravity(Gravity.LEFT);
			String ss = getString(R.string.wxts);
			String s = ss + "  <a href=\"1\" ><u>"+ getString(R.string.registeratonce)
					+ "</u></a>";
			ViewUtil.addMark(msg, s, loginListener);
		} 
		else
		{
			List<JszIllegalSearchInfo> cachepeoples = new ArrayList<JszIllegalSearchInfo>();
			// With no cache string stored, cachepeoples stays empty and the user's own ID is not
			// added, so the list area is hidden.
			if(!publicShare.getString(mycarCacheName, "").equals(""))
			{
				String cacheinfos=publicShare.getString(mycarCacheName, "");

				if(cacheinfos!=null &&!cacheinfos.equals("") && !cacheinfos.equals("null"))
				{
					
					cachepeoples = gson.fromJson(cacheinfos,
							new TypeToken<List<JszIllegalSearchInfo>>() {
							}.getType()); 
					// the logged-in user's own licence is put first if it is not cached yet
					if(cachepeoples.size()>0) {
						String zfz=InitPojo.getUserFullInfoNew(mContext).getSfzmhm();
						// The user's own ID is put at the front only if it is non-empty and not
						// already cached; isinclude gets the trimmed value to compare.
						if(!(zfz==null || zfz.equals(""))) 
							if(!isinclude(cachepeoples,InitPojo.getUserFullInfoNew(mContext).getSfzmhm().trim())) {
						JszIllegalSearchInfo jszIllegalSearchInfo=new JszIllegalSearchInfo();
						jszIllegalSearchInfo.setSfzmmc(InitPojo.getUserFullInfoNew(mContext).getSfzmmc().trim());
						jszIllegalSearchInfo.setSfzmhm(InitPojo.getUserFullInfoNew(mContext).getSfzmhm().trim());
						jszIllegalSearchInfo.setDsr("");
						jszIllegalSearchInfo.setDabh("");
						cachepeoples.add(0, jszIllegalSearchInfo);	
							
					}
					}
					else {
							String zfz=InitPojo.getUserFullInfoNew(mContext).getSfzmhm();
							if(!(zfz==null || zfz.equals(""))) {
								JszIllegalSearchInfo jszIllegalSearchInfo=new JszIllegalSearchInfo();
								jszIllegalSearchInfo.setSfzmmc(InitPojo.getUserFullInfoNew(mContext).getSfzmmc().trim());
								jszIllegalSearchInfo.setSfzmhm(InitPojo.getUserFullInfoNew(mContext).getSfzmhm().trim());
								jszIllegalSearchInfo.setDsr("");
								jszIllegalSearchInfo.setDabh("");
								cachepeoples.add(0, jszIllegalSearchInfo);		
							}
						}
					}
			}
			msg.setGravity(Gravity.CENTER);
			// Three or more entries show the maximum-three message; for two or fewer the message
			// is hidden.
			if(cachepeoples.size()>2) 
			{
				msg.setVisibility(View.VISIBLE);
				msg.setText(R.string.maxaddThreecar);
			}
			else
			{
				msg.setVisibility(View.GONE);
			}
			// On an empty result carlist is left as it was and only the layout is hidden;
			// otherwise carlist is replaced and the adapter redraws.
			if (cachepeoples.size() == 0) 
			{
				mycars_ly.setVisibility(View.GONE);
			}
			else 
			{
				mycars_ly.setVisibility(View.VISIBLE);
				carlist.clear();
				carlist.addAll(cachepeoples);
				adapter.notifyDataSetChanged();
			}
		}
	}

	OnFunctionListener loginListener = new OnFunctionListener() 
	{
		@Override
		public void OnFunctionMethod() {}

		@Override
		public void processMessage(Message messae) 
		{
			if (messae.obj != null && messae.obj.toString().equals("1")) 
			{
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
		}
	};
	/**
	 * Scans the whole list without stopping early and reports whether any entry's ID number equals
	 * sfzmhm exactly, case and spacing included.
	 */
	public boolean isinclude(List<JszIllegalSearchInfo> list,String sfzmhm)
	{
		boolean include=false;
		Iterator<JszIllegalSearchInfo> it=list.iterator();
		while(it.hasNext())
		{
			JszIllegalSearchInfo poople=(JszIllegalSearchInfo)it.next();
			if(poople.getSfzmhm().equals(sfzmhm))
			  include=true;
		}
		return include;
	}
}
