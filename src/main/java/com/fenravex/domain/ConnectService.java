/*
 * Talks to a remote service in two ways: SOAP 1.1 calls through ksoap2 to the endpoint stored
 * under preference key ip1, and a raw HTTP POST of an XML string body to key ip3. Most methods
 * pass the request through AESInfo.encrypt and the reply through AESInfo.decrypt, while the
 * getDataFromService2 variants leave the reply as received. Each method catches its exceptions and
 * returns a string, often empty, instead of throwing. Calls block on network I/O; the error toast
 * is posted to the main looper so it can be raised from a worker thread.
 */
package com.fenravex.domain;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fenravex.controller.AESInfo;
import com.fenravex.controller.Logger;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.widget.ToastView;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ConnectService {private static final String TAG = "ConnectService";
	Context context;
	SharedPreferences user,ip;
	private static int TIMEOUT = 15000;

	/**
	 * 初始化webservice
	 * 
	 * @param context
	 */
	public ConnectService(Context context) {
		// Endpoints are read from ip on every call, so changing ip1 or ip3 affects the next
		// request without recreating this object.
		this.context=context;
		user = context.getSharedPreferences("Users", Context.MODE_PRIVATE);
		ip=context.getSharedPreferences("ipaddress", Context.MODE_PRIVATE);
	}

	/**
	 *获取有返回的数据
	 * 
	 * @param json
	 * @param methodName
	 * @return
	 */
	public String getDataFromService(String json, String methodName) {
		// Sends json as the androidData parameter of SOAP operation methodName and returns the
		// decrypted reply; on any exception it logs, shows a connection-error toast and returns
		// result as it stood when the failure happened.
		String result = "";
		try {
			String s="";
			s=AESInfo.encrypt(json);			
			/* 命名空间 */
			String serviceNamespace = "http://soap.example/";
			// 调用的方法名称
			SoapObject soapObject = new SoapObject(serviceNamespace, methodName);
			/* 设置需要webservice的参数 */
			soapObject.addProperty("androidData", s);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.bodyOut = soapObject;
			/* 设置是否调用dotNet开发的接口 */
			envelope.dotNet = true;
			envelope.setOutputSoapObject(soapObject);
			// The int argument is the transport timeout in milliseconds; debug keeps request and
			// response dumps on the transport.
			HttpTransportSE ht = new HttpTransportSE(ip.getString("ip1","http://203.0.113.10:8012/WebService/AppService.svc"),10000);
			ht.debug = true;
			/* 调用 */
			String SoapAction = "http://soap.example/" + methodName;
			ht.call(SoapAction, envelope);
			// getResponse gives the body's result value; toString turns it into the text that is
			// then decrypted.
			Object response = envelope.getResponse();
			result=response.toString();
			result = AESInfo.decrypt(result);
		} catch (Exception e) {
			ViewUtil.showLogfoException(e);
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					new ToastView(context).initToast(context.getString(R.string.connectexception),Toast.LENGTH_SHORT);
				}
			});
		}
		return result;
	}
	/**
	 * Post发送数据
	 * 
	 * */
	public synchronized String postDataToService(String json) {
		
		Logger.i(TAG, "send:"+json);
		HttpClient client = null;
		HttpPost request;
		HttpResponse response;
		StringEntity se;
		// Re-read on each call; the fallback URL targets the CallAppService path.
		String url=context.getSharedPreferences("ipaddress", Context.MODE_PRIVATE).getString("ip3","http://203.0.113.10:8012/WebService/AppService.svc/CallAppService");
		String result = "";
		try {
			String s="";
			s=AESInfo.encrypt(json);		
            // Body is the postbady string resource, then the ciphertext, then a closing </string>
            // tag.
            String submitinfo = context.getString(R.string.postbady) + s +"</string>";
			// 发送数据
			client = new DefaultHttpClient();
			request = new HttpPost(url);
			// 构造最简单的字符串数据
			se = new StringEntity(submitinfo,HTTP.UTF_8);
			// 设置参数实体
			request.setHeader("Content-Type","application/xml; charset=utf-8");
			request.setEntity(se);
			// 获取执行结果
			response = client.execute(request);
			// Any status other than 200 skips parsing and returns the empty string.
			int r = response.getStatusLine().getStatusCode();
			if (r == 200) {
				HttpEntity resEntity = response.getEntity();				
				result = EntityUtils.toString(resEntity);
				if(result.contains("<string>"))
				{
					// Takes the text between the first <string> and the last </string>. For
					// "<a><string>XYZ</string></a>", startIndex is 3+8=11 and endIndex is 14,
					// giving "XYZ". A reply whose tag carries attributes does not contain
					// "<string>" and yields "".
					int startIndex=result.indexOf("<string>")+"<string>".length();
					int endIndex=result.lastIndexOf("</string>");
				    String content=result.substring(startIndex, endIndex);
					result = AESInfo.decrypt(content);
				}
				else
				{
					result = "";
				}
			}
			
		} catch (Exception e) {
			ViewUtil.showLogfoException(e);
			return result;
		} finally {
			// Each call builds its own client, and shutting down its connection manager releases
			// that client's connections whether the call succeeded or failed.
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		// Reached only on the non-exception path, since the catch returns early.
		Logger.i(TAG, "result:"+result);
		return result;
	}	


	/**
	 * 不用加密的接口
	 * @param json
	 * @param methodName
	 * @return
	 */	
	public String getDataFromService2(String json, String methodName) {
		// Sends json unencrypted and returns the reply text without decryption; otherwise the SOAP
		// setup matches the encrypted variant.
		String result = "";
		try {
			/* 命名空间 */
			String serviceNamespace = "http://soap.example/";
			// 调用的方法名称
			SoapObject soapObject = new SoapObject(serviceNamespace, methodName);
			/* 设置需要webservice的参数 */
			soapObject.addProperty("androidData", json);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.bodyOut = soapObject;
			/* 设置是否调用dotNet开发的接口 */
			envelope.dotNet = true;
			envelope.setOutputSoapObject(soapObject);
			
			HttpTransportSE ht = new HttpTransportSE(ip.getString("ip1","http://203.0.113.10:8012/WebService/AppService.svc"),10000);

			ht.debug = true;			
			/* 调用 */
			String SoapAction = "http://soap.example/" + methodName;
			ht.call(SoapAction, envelope);
			Object response = envelope.getResponse();
			result = response.toString();
		} catch (Exception e) {
			ViewUtil.showLogfoException(e);
		}
		return result;
	}
	
	
	/**
	 *调用weatherinfos接口获取数据
	 * 
	 * @param json
	 * @return
	 */
	public String getDataFromService(String json) {
		// Always calls operation weatherinfos; failures are logged but, unlike the two-argument
		// overload, raise no toast.
		String result = "";
		try {
			json = AESInfo.encrypt(json);						
		} catch (Exception e1) {
			ViewUtil.showLogfoException(e1);
		}
		String methodName="weatherinfos";
	
		try {
			/* 命名空间 */
			String serviceNamespace = "http://soap.example/";
			// 调用的方法名称
			SoapObject soapObject = new SoapObject(serviceNamespace, methodName);
			/* 设置需要webservice的参数 */
			soapObject.addProperty("androidData", json);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.bodyOut = soapObject;
			/* 设置是否调用dotNet开发的接口 */
			envelope.dotNet = true;
			envelope.setOutputSoapObject(soapObject);
			HttpTransportSE ht = new HttpTransportSE(
					ip.getString("ip1","http://203.0.113.10:8012/WebService/AppService.svc"),10000);
			ht.debug = true;
			/* 调用 */
			String SoapAction = "http://soap.example/" + methodName;
			ht.call(SoapAction, envelope);
			Object response = envelope.getResponse();
			result=response.toString();
			result = AESInfo.decrypt(result);
		} catch (Exception e) {
			ViewUtil.showLogfoException(e);
		}
		return result;
	}

	// -------------------检查更新版本--------------------------------------------------------
	public String getDataFromService() {//检测最新版本
		// Calls CheckLaseVersion with no parameters and decrypts the reply.
		String result = "";
		try {
			/* 命名空间 */
			String serviceNamespace = "http://soap.example/";
			// 调用的方法名称
			SoapObject soapObject = new SoapObject(serviceNamespace,"CheckLaseVersion");
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = soapObject;
			/* 设置是否调用dotNet开发的接口 */
			envelope.dotNet = true;
			envelope.setOutputSoapObject(soapObject);
			HttpTransportSE ht = new HttpTransportSE(
					ip.getString("ip1","http://203.0.113.10:8012/WebService/AppService.svc"),10000);
			ht.debug = true;
			/* 调用 */
			String SoapAction = "http://soap.example/CheckLaseVersion";
			ht.call(SoapAction, envelope);
			Object response = envelope.getResponse();
			result=response.toString();
			result = AESInfo.decrypt(result);			
		} catch (Exception e) {
			ViewUtil.showLogfoException(e);
		}
		return result;
	}
	
	
	/**
	 * Sends encrypted json to UpdateYwsqPic; exceptions are swallowed without logging.
	 */
	public String upload(String json) {//上传数据，失败时返回空字符串
		String result = "";
		try {
			/* 命名空间 */
			String serviceNamespace = "http://soap.example/";
			// 调用的方法名称
			SoapObject soapObject = new SoapObject(serviceNamespace,"UpdateYwsqPic");
			
			soapObject.addProperty("androidData", AESInfo.encrypt(json));
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = soapObject;
			/* 设置是否调用dotNet开发的接口 */
			envelope.dotNet = true;
			envelope.setOutputSoapObject(soapObject);
			HttpTransportSE ht = new HttpTransportSE(
					ip.getString("ip1","http://203.0.113.10:8012/WebService/AppService.svc"),2000);
			ht.debug = true;
			/* 调用 */
			String SoapAction = "http://soap.example/UpdateYwsqPic";
			ht.call(SoapAction, envelope);
			Object response = envelope.getResponse();
			result=response.toString();	
			result = AESInfo.decrypt(result);
		} catch (Exception e) {
		}
		return result;
	}
		
	
	/**
	 * Calls GETARTICLE with no parameters, also with a 2000 ms timeout, and swallows exceptions
	 * silently.
	 */
	public String getDataFromService2() {//获取文章，不解密
		String result = "";
		try {
			/* 命名空间 */
			String serviceNamespace = "http://soap.example/";
			// 调用的方法名称
			SoapObject soapObject = new SoapObject(serviceNamespace,"GETARTICLE");
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.bodyOut = soapObject;
			/* 设置是否调用dotNet开发的接口 */
			envelope.dotNet = true;
			envelope.setOutputSoapObject(soapObject);
			HttpTransportSE ht = new HttpTransportSE(ip.getString("ip1","http://203.0.113.10:8012/WebService/AppService.svc"),2000);
			ht.debug = true;
			/* 调用 */
			String SoapAction = "http://soap.example/GETARTICLE";
			ht.call(SoapAction, envelope);
			Object response = envelope.getResponse();
			result=response.toString();			
			
		} catch (Exception e) {
		}
		return result;
	}
	
	
}
