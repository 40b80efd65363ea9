/*
 * Edits the user's contact details: address, zip code, email and phone. onCreateView fills four
 * EditText fields from InitPojo.getContactInfo. The submit button runs checkInput and, if every
 * check passes, serializes the fields with getSendData and hands the JSON to
 * UserPayUtil.submitPersonInfo.
 */
package com.fenravex.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.fenravex.controller.UserPayUtil;
import com.fenravex.controller.Validator;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.CarInfo;
import com.fenravex.pojo.ContactInfo;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;

public class ContactFragment extends Fragment implements View.OnClickListener {

	private Activity mActivity;
	private Gson gson;
	private EditText lxdz;
	private EditText yzbm;
	private EditText dzyx;
	private EditText dhhm;

	private CarInfo carInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The retained instance can outlive its Activity, so onCreateView reads getActivity()
		// again.
		setRetainInstance(true);
		mActivity = getActivity();
		gson = UILApplication.getInstance().gson;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		View view = inflater.inflate(R.layout.userbind_optionfragment, null);

		lxdz = (EditText) view.findViewById(R.id.lxdz);
		yzbm = (EditText) view.findViewById(R.id.yzbm);
		dzyx = (EditText) view.findViewById(R.id.dzyx);
		dhhm = (EditText) view.findViewById(R.id.dhhm);

		view.findViewById(R.id.submit).setOnClickListener(this);
		
		ContactInfo cti = InitPojo.getContactInfo(mActivity);
		// With no saved contact info the fields start empty.
		if(cti != null){
			lxdz.setText(cti.getAddress());
			yzbm.setText(cti.getZipCode());
			dzyx.setText(cti.getEmail());
			dhhm.setText(cti.getPhoneNO());
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private boolean checkInput() {
		String lxdzT = getString(R.string.lxdz), yzbmT = getString(R.string.yzbm), dzyxT = getString(R.string.dzyj), dhhmT = getString(R.string.dhhm);
		// Checks run in order through && and stop at the first failure. The address must be
		// non-empty and within 60. The zip code must be non-empty and match six digits with a
		// first digit of 1-9 and no further digit after them. The email must be non-empty, match
		// the pattern and stay within 30. The phone must be non-empty and match 11 digits: a
		// three-digit prefix such as 138, 170 or 147 plus eight more, e.g. 13812345678.
		return !Validator.checkIsNull(mActivity, lxdz, lxdzT)
				&& Validator.checkLength(mActivity, lxdz, 60, lxdzT)
				&& !Validator.checkIsNull(mActivity, yzbm, yzbmT)
				&& Validator.checkIsCorrect(mActivity, yzbm,"[1-9]\\d{5}(?!\\d)", yzbmT)// 匹配邮政编码
				&& !Validator.checkIsNull(mActivity, dzyx, dzyxT)
				&& Validator.checkIsCorrect(mActivity, dzyx, "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*", dzyxT)
				&& Validator.checkLength(mActivity, dzyx, 30, dzyxT)
				&& !Validator.checkIsNull(mActivity, dhhm, dhhmT)
				&& Validator.checkIsCorrect(mActivity, dhhm,"^(13([0-9])|15([0-9])|18([0-9])|170|178|147|19([0-9]))\\d{8}$", dhhmT);
	}

	@Override
	public void onClick(View v) {
		if (checkInput()) {
			String js = getSendData();  
			new UserPayUtil(mActivity).submitPersonInfo(js,false);  
		}
	}

	public String getSendData() {

		// Starts from the basic request envelope from InitPojo, puts the form values in its data
		// and sets marker UA04 before serializing with the app-wide Gson.
		SendDataBasicInfo<UserFullInfo_new> sendDataBasicInfo = InitPojo.getBasicInfo(mActivity);

		UserFullInfo_new user = new UserFullInfo_new();
		user.setAddress(lxdz.getText().toString());
		user.setZipCode(yzbm.getText().toString());
		user.setEmail(dzyx.getText().toString());
		user.setPhoneNO(dhhm.getText().toString());

		sendDataBasicInfo.setData(user);
		sendDataBasicInfo.setMarker("UA04");  
		return gson.toJson(sendDataBasicInfo);
	}
}
