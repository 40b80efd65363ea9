/*
 * Shows a form for hphm, clsbdh and the hpzl spinner. The form is prefilled from Intent extras
 * when an "hphm" extra exists, otherwise from the stored CarInfo, and the detail area lists that
 * stored car's data. onCreate must run first, since it sets mActivity, carInfo and gson.
 * initCarDetailinfo must run before showCarDetailInfo, which fills the TextViews it finds. On
 * submit, checkInput validates the fields, and getSendData builds JSON with marker "UA04" that
 * UserPayUtil.submitPersonInfo sends.
 */
package com.fenravex.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenravex.controller.AESInfo;
import com.fenravex.controller.DateFormat;
import com.fenravex.controller.UserPayUtil;
import com.fenravex.controller.Validator;
import com.fenravex.domain.InitData;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.CarInfo;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;

public class BindCarFragment extends Fragment implements OnClickListener
{
	private Activity mActivity;
	private EditText hphm;
	private EditText clsbdh;
	private Spinner hpzl;
	private Gson gson;
	private TextView show_clsbdh;
	private TextView show_hphm;
	private TextView show_hpzl;
	private TextView registrationDate;
	private TextView retirementDate;
	private TextView reviewDate;
	private TextView effectiveDate;
	private TextView terminationDate;
	private TextView carGXSJ;
	/**
	 * Detail area, shown only in the stored-CarInfo branch.
	 */
	private ScrollView Bangedarea2;
	/**
	 * Loaded once in onCreate and may be null. It decides which prefill branch onCreateView takes.
	 */
	private com.fenravex.pojo.CarInfo carInfo;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Keeps this instance across configuration changes, so mActivity, carInfo and gson persist
		// while the views are rebuilt in onCreateView.
		setRetainInstance(true);
		mActivity = getActivity();
		carInfo = InitPojo.getCarInfo(mActivity);	
		gson = UILApplication.getInstance().gson;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.userbind_carfragment, null);
		Button submit = (Button) view.findViewById(R.id.submit);
		submit.setOnClickListener(this);
		hphm = (EditText) view.findViewById(R.id.hphm);
		clsbdh = (EditText) view.findViewById(R.id.clsbdh);
		hpzl = (Spinner) view.findViewById(R.id.hpzl);
		TextView msg = (TextView) view.findViewById(R.id.msg);
		Bangedarea2 = (ScrollView) view.findViewById(R.id.bangedarea);
		//将车牌号等需要大写的字母允许输入小写，并自动转换成大写
		InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.AllCaps();
		// Both fields share the same filter array, so lowercase input is shown in uppercase in
		// each.
		hphm.setFilters(FilterArray);
		clsbdh.setFilters(FilterArray);
		
		ArrayAdapter<String> adapter =  ViewUtil.initSpinner(mActivity, R.array.register_spinner_data);
	 	hpzl.setAdapter(adapter);
		// Preselects the second spinner entry.
		hpzl.setSelection(1);
		// Must run before either branch below, because showCarDetailInfo writes into the TextViews
		// found here.
		initCarDetailinfo();
		
		if(mActivity.getIntent().getStringExtra("hphm") != null)
		{
			Bangedarea2.setVisibility(View.GONE);
			hphm.setText(mActivity.getIntent().getStringExtra("hphm"));
			// Only the last 6 characters are shown behind a "*". For a 17-character value ending
			// "234567", the field shows "*234567". A "clsbdh" extra shorter than 6 characters, or
			// a missing one, throws here.
			String tmp_clsbdh = "*" + mActivity.getIntent().getStringExtra("clsbdh").substring(
					mActivity.getIntent().getStringExtra("clsbdh").length() - 6, 
					mActivity.getIntent().getStringExtra("clsbdh").length());
			clsbdh.setText(tmp_clsbdh);
			msg.setVisibility(View.VISIBLE);
			msg.setText(R.string.identificationChangeInfoprompt);
			submit.setText(R.string.sureidentification);
		
		}
		else if(carInfo != null)
		{
			Bangedarea2.setVisibility(View.VISIBLE);
			msg.setVisibility(View.GONE);
			view.setVisibility(View.VISIBLE);
			hphm.setText(InitData.getHphm(mActivity, carInfo.getHPHM()));
			// Uses the same last-6 masking, applied to the stored code after InitData.getClsbdm.
			String tmp_clsbdh = "*" + InitData.getClsbdm(carInfo.getCLSBDH()).substring(
							InitData.getClsbdm(carInfo.getCLSBDH()).length() - 6, 
							InitData.getClsbdm(carInfo.getCLSBDH()).length());
			clsbdh.setText(tmp_clsbdh);
			showCarDetailInfo();
		}
		else
		{
			Bangedarea2.setVisibility(View.GONE);
		}
		// Concatenating with "" turns the Editable into a String. When no branch filled the field,
		// it gets the HMHP_PRE prefix with the cursor at the end, so typing continues after it.
		String hphms = hphm.getText()+"";
		if(hphms.equals(""))
		{
			hphm.setText(R.string.HMHP_PRE);
			if(hphm.getEditableText()!= null)
			{
				Selection.setSelection(hphm.getEditableText(),
						hphm.getEditableText().length());
			}
		}
		return view;
	}

	private void initCarDetailinfo() 
	{
		show_hphm = (TextView) Bangedarea2.findViewById(R.id.show_hphm);
		show_clsbdh = (TextView) Bangedarea2.findViewById(R.id.show_clsbdh);
		show_hpzl = (TextView) Bangedarea2.findViewById(R.id.show_hpzl);
		registrationDate = (TextView) Bangedarea2.findViewById(R.id.show_registrationDate);
		reviewDate = (TextView) Bangedarea2.findViewById(R.id.show_reviewDate);
		effectiveDate = (TextView) Bangedarea2.findViewById(R.id.show_effectiveDate);
		retirementDate = (TextView) Bangedarea2.findViewById(R.id.show_retirementDate);
		terminationDate = (TextView) Bangedarea2.findViewById(R.id.show_terminationDate);
		carGXSJ = (TextView) Bangedarea2.findViewById(R.id.gxsj);
		
	}

	/**
	 * For the masked code, a non-empty CLSBDH from the AES-encrypted CarInfo JSON under
	 * "EachInfo"/"Car" takes precedence. Otherwise the code comes from carInfo.
	 */
	private void showCarDetailInfo() 
	{
		show_hpzl.setText(InitData.getHPZL(mActivity, carInfo.getHPZL()));
		show_hphm.setText(InitData.getHphm(mActivity, carInfo.getHPHM()));
		// 优先显示EachInfo中保存的车辆识别代号，没有则显示个人库中的
		mActivity.getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		String temp = getActivity().getSharedPreferences("EachInfo",Context.MODE_PRIVATE)
				.getString("Car", "");
		CarInfo ci = null;
		if(!temp.equals(""))
		{
			try 
			{
				String str = AESInfo.decrypt(temp);
				if(!str.equals(""))
				{
					ci =new Gson().fromJson(str,CarInfo.class);
				}
			} 
			catch (Exception e) 
			{
				// Decryption or parsing failures are only printed, and ci stays null, so the code
				// falls back to carInfo.
				e.printStackTrace();
			}
		}
		if(ci!=null&&!ci.getCLSBDH().equals(""))
		{
			show_clsbdh.setText("*"+ci.getCLSBDH().substring(ci.getCLSBDH().length()-6, ci.getCLSBDH().length()));
		}
		else
		{
			show_clsbdh.setText("*"+InitData.getClsbdm(carInfo.getCLSBDH()).substring(
					InitData.getClsbdm(carInfo.getCLSBDH()).length()-6, InitData.getClsbdm(carInfo.getCLSBDH()).length()));
		}
		//车辆的各种日期类型的数据格式转换
		registrationDate.setText(DateFormat.getCommFormatDate2(mActivity,carInfo.getCCDJRQ()));
		reviewDate.setText(DateFormat.getCommFormatDate2(mActivity,carInfo.getDJRQ()));
		effectiveDate.setText(DateFormat.getCommFormatDate2(mActivity, carInfo.getYXQZ()));
		retirementDate.setText(DateFormat.getCommFormatDate2(mActivity, carInfo.getQZBFQZ()));
		terminationDate.setText(DateFormat.getCommFormatDate2(mActivity, carInfo.getBXZZRQ()));
		if(carInfo != null)
		{
			// The update-time label is set only when GXSJ exists. Otherwise it keeps its layout
			// text.
			if(carInfo.getGXSJ() != null)
				carGXSJ.setText(new StringBuilder(String.valueOf(getString(R.string.update_time))).append(DateFormat.getCommFormatDate2(mActivity, carInfo.getGXSJ())).toString());
		}
	}

	@Override
	public void onResume() 
	{
		super.onResume();
	}

	
	private boolean checkInput() 
	{
		String hphmtitle = getString(R.string.hphm);
		String clsbdhAndclsbdh6 = getString(R.string.clsbdhAndclsbdh6);
		
		if ( !Validator.checkIsNull(mActivity, hphm, hphmtitle) 
			&& Validator.checkIsCorrect(mActivity, hphm, "^[\\u4e00-\\u9fa5]{1}[A-Z0-9]{6}$", hphmtitle
						+ getString(R.string.hphm_hint))	
			&& !Validator.checkIsNull(mActivity, clsbdh, clsbdhAndclsbdh6) 
			&& Validator.checkIsCorrect(mActivity, clsbdh, 
					"^[A-Z0-9]{17}|[0-9]{6}$|^[A-Z0-9]{6}$",
						clsbdhAndclsbdh6)
			)
		{
				return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.submit:
			// Only input that passes checkInput is sent. false is passed as submitPersonInfo's
			// second argument.
			if(checkInput())
			{
				String js = getSendData();
				new UserPayUtil(mActivity).submitPersonInfo(js, false);
			}
			break;

		default:
			break;
		}

	}
	/**
	 * The hpzl value is the text before the first ":" of the selected spinner item, so an item
	 * "02:xxx" sends "02". Text without ":" is sent whole.
	 */
	public String getSendData() 
	{
		SendDataBasicInfo<UserFullInfo_new>  basicInfo = InitPojo.getBasicInfo(mActivity);
		UserFullInfo_new user = new UserFullInfo_new();
		user.setHpzl(hpzl.getSelectedItem().toString().split(":")[0]);
		user.setHphm(hphm.getText().toString());
		user.setClsbdh(clsbdh.getText().toString()); 
		basicInfo.setData(user);
		basicInfo.setMarker("UA04");
		// Serialized with the application-wide Gson kept in onCreate.
		String js = gson.toJson(basicInfo);
		return js;
	}
	
	
}
