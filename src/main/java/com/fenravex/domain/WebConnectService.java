package com.fenravex.domain;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenravex.controller.AESInfo;
import com.fenravex.controller.Logger;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.tools.ViewUtil;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebConnectService 
{
	private static final String TAG = "WebConnectService";
	Context context;
	/**
	 * Holds "URL", which is read only by the one-argument getDataFromService.
	 */
	SharedPreferences user ;
	/**
	 * Holds the endpoint addresses "ip2" and "ip3", with built-in defaults used when a key is
	 * absent.
	 */
	SharedPreferences ip ;
	public WebConnectService(Context context)
	{
		this.context = context;
		 user = context.getSharedPreferences("Users", Context.MODE_PRIVATE);
		 ip =  context.getSharedPreferences("ipaddress", Context.MODE_PRIVATE);
	}
	
	/**
	 * Uses the "ip2" endpoint with a 10000 ms timeout.
	 */
	public String getDataFromService(String send, String methodname) 
	{
		Logger.i(TAG, "send:" + send);
		// The log record is posted before the request is attempted, so it is sent even when the
		// call itself later fails.
		new ConnectService(context).postDataToService(sendToLog(methodname));
		SoapObject object;
		SoapSerializationEnvelope envelope;
		String result = "";
		try 
		{
			send = AESInfo.encrypt(send);
			object = new SoapObject("http://tempuri.org/", methodname);
			object.addProperty("androidData", send);
			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.bodyOut = object;
			// Makes ksoap2 encode the request in the style .NET services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(object);
			HttpTransportSE ht = new HttpTransportSE(ip.getString("ip2", "http://203.0.113.10:8013/services/androidservice.asmx"), 10000);
			ht.debug = true;
			String SoapAction = "http://tempuri.org/" + methodname;
			ht.call(SoapAction, envelope);
			Object object1 = envelope.getResponse();
			result = object1.toString();
			// If decryption throws, the catch returns result still holding the raw encrypted
			// response text.
			result = AESInfo.decrypt(result);
		} 
		catch (Exception e) 
		{
			ViewUtil.showLogfoException(e);
			Logger.i(TAG, "result:" + result);
			return  result;
		}
		Logger.i(TAG, "result:" + result);
		return  result;
	}

	/**
	 * Identical to getDataFromService except that it targets the "ip3" endpoint.
	 */
	public String getMessageFromService(String send, String methodname) 
	{
		Logger.i(TAG, "send:" + send);
		new ConnectService(context).postDataToService(sendToLog(methodname));
		SoapObject object;
		SoapSerializationEnvelope envelope;
		String result = "";
		try 
		{
			send = AESInfo.encrypt(send);
			object = new SoapObject("http://tempuri.org/", methodname);
			object.addProperty("androidData", send);
			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.bodyOut = object;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(object);
			HttpTransportSE ht = new HttpTransportSE(ip.getString("ip3", "http://203.0.113.10:8012/WebService/AppService.svc/CallAppService"), 10000);
			ht.debug = true;
			String SoapAction = "http://tempuri.org/" + methodname;
			ht.call(SoapAction, envelope);
			Object object1 = envelope.getResponse();
			result = object1.toString();
			result = AESInfo.decrypt(result);
		} 
		catch (Exception e) 
		{
			ViewUtil.showLogfoException(e);
			Logger.i(TAG, "result:" + result);
			return  result;
		}
		Logger.i(TAG, "result:" + result);
		return  result;
	}

	/**
	 * Wraps the method name in the common basic-info envelope from InitPojo, tagged with marker
	 * "IS05", and serializes it with InitPojo's Gson.
	 */
	public String sendToLog(String methodname)
	{
		SendDataBasicInfo<String>  sendLog = InitPojo.getBasicInfo(context);
		sendLog.setData(methodname);
		sendLog.setMarker("IS05");
		String s = InitPojo.getGson(context).toJson(sendLog);
		return s;
	}
	
	/**
	 * This overload always calls "weatherinfos" at the "URL" preference. It sends send
	 * unencrypted, does not decrypt the reply, posts no log, and returns "" on any exception
	 * without logging it.
	 */
	public String getDataFromService(String send) 
	{
		String URL = user.getString("URL", "");
		String methodname = "weatherinfos";
		SoapObject object;
		SoapSerializationEnvelope envelope;
		String result = "";
		try {
			object = new SoapObject("http://tempuri.org/", methodname);
			object.addProperty("androidData", send);
			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.bodyOut = object;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(object);
			HttpTransportSE ht = new HttpTransportSE(URL, 10000);
			ht.debug = true;
			String SoapAction = "http://tempuri.org/" + methodname;
			ht.call(SoapAction, envelope);
			Object object1 = envelope.getResponse();
			result = object1.toString();
		} catch (Exception e) {
			return 	result;
		}
		return 	result;
	}

	/**
	 * Calls "UpdateYwsqPic" at the "ip2" endpoint with a 2000 ms timeout, shorter than the other
	 * calls. The request is encrypted, but the response is returned undecrypted.
	 */
	public String upload(String send)
	{
		String methodname = "UpdateYwsqPic";
		new ConnectService(context).postDataToService(sendToLog(methodname));
		SoapObject object;
		SoapSerializationEnvelope envelope;
		String result = "";
		try
		{
			object = new SoapObject("http://tempuri.org/", methodname);
			send = AESInfo.encrypt(send);
			object.addProperty("androidData", send);
			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.bodyOut = object;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(object);
			HttpTransportSE ht = new HttpTransportSE(ip.getString("ip2", "http://203.0.113.10:8013/services/androidservice.asmx"), 2000);
			ht.debug = true;
			String SoapAction = "http://tempuri.org/" + methodname;
			ht.call(SoapAction, envelope);
			Object object1 = envelope.getResponse();
			result = object1.toString();
		}
		catch (Exception e) 
		{
			return 	result;
		}
		return 	result;
	}
}
