package com.fenravex.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenravex.controller.StatusMapUtil;
import com.fenravex.controller.UserPayUtil;
import com.fenravex.controller.Validator;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.DrivingLicenseInfo;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;

/**
 * Binds the driving licence to the account, as BindCarFragment binds the car: the document type,
 * document number and licence file number (the licence fields of the user record) are sent with
 * marker UA04. Once a licence has been fetched for the account, its details are shown below.
 */
public class LicenseFragment extends Fragment implements View.OnClickListener {
	private Activity mActivity;
	private Gson gson;
	private Spinner sfzmmc;
	private EditText zjhm;
	private EditText dabh;
	private UserFullInfo_new user;
	private DrivingLicenseInfo licenseInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		mActivity = getActivity();
		user = InitPojo.getUserFullInfoNew(mActivity);
		licenseInfo = InitPojo.getDrivingLicenseInfo(mActivity);
		gson = UILApplication.getInstance().gson;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.userbind_licensefragment, null);
		Button submit = (Button) view.findViewById(R.id.submit);
		submit.setOnClickListener(this);
		sfzmmc = (Spinner) view.findViewById(R.id.sfzmmc);
		zjhm = (EditText) view.findViewById(R.id.zjhm);
		dabh = (EditText) view.findViewById(R.id.dabh);
		// A lower-case x at the end of an id number is sent upper-case.
		InputFilter[] filterArray = new InputFilter[1];
		filterArray[0] = new InputFilter.AllCaps();
		zjhm.setFilters(filterArray);

		ArrayAdapter<String> adapter = ViewUtil.initSpinner(mActivity, R.array.change_one_tab_one_spinner_identifer);
		sfzmmc.setAdapter(adapter);
		// The stored document type is the text before ":" of a spinner item.
		if (user.getSfzmmc() != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i).split(":")[0].equals(user.getSfzmmc())) {
					sfzmmc.setSelection(i);
					break;
				}
			}
		}
		if (user.getSfzmhm() != null) {
			zjhm.setText(user.getSfzmhm());
		}
		if (user.getDabh() != null) {
			dabh.setText(user.getDabh());
		}

		ScrollView bangedarea = (ScrollView) view.findViewById(R.id.bangedarea);
		if (licenseInfo != null) {
			bangedarea.setVisibility(View.VISIBLE);
			showLicenseInfo(bangedarea);
		} else {
			bangedarea.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Fills the details of the bound licence; fields the server left out stay empty.
	 */
	private void showLicenseInfo(View area) {
		setText(area, R.id.show_dabh, licenseInfo.getDABH());
		setText(area, R.id.XM, licenseInfo.getXM());
		setText(area, R.id.carType, licenseInfo.getZJCX());
		setText(area, R.id.mystatus,
				StatusMapUtil.getInstance().getMapForStatus(mActivity).get(licenseInfo.getZT()));
		setText(area, R.id.accumulatedPoints, String.valueOf(licenseInfo.getLJJF()));
		setText(area, R.id.SJHM, licenseInfo.getSJHM() == null ? null : licenseInfo.getSJHM_Star());
		setText(area, R.id.FZJG, licenseInfo.getFZJG());
		setText(area, R.id.CCLZRQ, licenseInfo.getCCLZRQ());
		setText(area, R.id.FZRQ, licenseInfo.getFZRQ());
		setText(area, R.id.periodStart, licenseInfo.getYXQS());
		setText(area, R.id.periodEnd, licenseInfo.getYXQZ());
		setText(area, R.id.SYRQ, licenseInfo.getSYRQ());
		setText(area, R.id.SYYXQZ, licenseInfo.getSYYXQZ());
		setText(area, R.id.CFRQ, licenseInfo.getCFRQ());
		setText(area, R.id.XXTZRQ, licenseInfo.getXXTZRQ());
		if (licenseInfo.getGXSJ() != null) {
			setText(area, R.id.gxsj, getString(R.string.update_time) + licenseInfo.getGXSJ());
		}
	}

	private void setText(View area, int id, String text) {
		((TextView) area.findViewById(id)).setText(text == null ? "" : text);
	}

	/**
	 * Same rules as the driver search: a 15- or 18-character id number and a 12-digit file number.
	 */
	private boolean checkInput() {
		return Validator.checkIsCorrect(mActivity, zjhm.getText().toString().trim(),
				"^([0-9]\\d{14}(\\d{2}[0-9xX])?)$", getString(R.string.zjhm2))
				&& Validator.checkIsCorrect(mActivity, dabh.getText().toString().trim(),
						"^[0-9]{12}$", getString(R.string.dabh2));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			if (checkInput()) {
				new UserPayUtil(mActivity).submitPersonInfo(getSendData(), false);
			}
			break;
		default:
			break;
		}
	}

	public String getSendData() {
		SendDataBasicInfo<UserFullInfo_new> basicInfo = InitPojo.getBasicInfo(mActivity);
		UserFullInfo_new licenseUser = new UserFullInfo_new();
		licenseUser.setSfzmmc(sfzmmc.getSelectedItem().toString().split(":")[0]);
		licenseUser.setSfzmhm(zjhm.getText().toString().trim());
		licenseUser.setDabh(dabh.getText().toString().trim());
		basicInfo.setData(licenseUser);
		basicInfo.setMarker("UA04");
		return gson.toJson(basicInfo);
	}
}
