/*
 * Shows the bound user's identity details (ID number, real name, phone and ID type) and turns them
 * back into a request payload. onCreate loads the saved user once and retains the fragment across
 * configuration changes. onCreateView fills the text views, and getSendData reads them back, so it
 * needs the view to exist.
 */
package com.fenravex.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenravex.domain.FetchSystemInfo;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;

public class IdentityFragment extends Fragment implements View.OnClickListener {
	private Activity mActivity;
	private TextView sfzmhm,sfzmmctx;
	private TextView realname,mobilephone;
	private UserFullInfo_new user;
	private String sfzmmc;
	private Gson gson;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With the instance retained, onCreate and the user load do not repeat after a
		// configuration change.
		setRetainInstance(true);
		mActivity = getActivity();
		user = InitPojo.getUserFullInfoNew(mActivity);
		gson = UILApplication.getInstance().gson;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mActivity = getActivity();
		View view = inflater.inflate( R.layout.userbind_identityfragment, null);

		sfzmhm =(TextView) view.findViewById(R.id.sfzmhm);
		realname = (TextView)view.findViewById(R.id.realname);
		mobilephone = (TextView)view.findViewById(R.id.mobilephone);
		sfzmmctx = (TextView)view.findViewById(R.id.sfzmmc);
		// The spinner is never placed in the layout. It only supplies its initial selection, the
		// first array entry, as the ID type.
		Spinner spinner = new Spinner(mActivity);
		ArrayAdapter<String> adapter = ViewUtil.initSpinner(mActivity, R.array.change_one_tab_one_spinner_identifer);
		spinner.setAdapter(adapter);
	
		// Without a stored user or ID number, the fields keep their layout text and sfzmmc stays
		// null.
		if(user!=null&&user.getSfzmhm()!=null){
			// The ID number and phone are shown in the starred forms provided by the user object.
			sfzmhm.setText(user.getSFZHM_Star());
			realname.setText(user.getRealName());
			mobilephone.setText(user.getPhoneNO_Star());
			sfzmmctx.setText(spinner.getSelectedItem().toString());
			// Keeps the text before the first colon; for example, "A:B" gives "A".
			sfzmmc = spinner.getSelectedItem().toString().split(":")[0];
			
			System.out.println("SS");
		}
		
		// Fall back to the device's own number when no phone is known
		if((mobilephone.getText()+"").length()==0)mobilephone.setText(FetchSystemInfo.getPHONENUM(mActivity));
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
				
	}
	@Override
	public void onClick(View v) {
		
	
	}

	/**
	 * Builds the payload from the basic info plus a new user filled from the current view texts,
	 * tags it with "UA04" and returns it as JSON. The ID number sent is whatever text is shown,
	 * which after onCreateView is the starred form.
	 */
	public String getSendData() {
		
		SendDataBasicInfo<UserFullInfo_new> sendDataBasicInfo = InitPojo.getBasicInfo(mActivity);
		UserFullInfo_new user = new UserFullInfo_new();
		user.setRealName(""+realname.getText());
		user.setSfzmmc(sfzmmc);
		user.setSfzmhm(""+sfzmhm.getText());
		user.setMobilePhone(""+mobilephone.getText());
		sendDataBasicInfo.setData(user);
		sendDataBasicInfo.setMarker("UA04");
		String js = gson.toJson(sendDataBasicInfo);
		return js;
	}

	
}
