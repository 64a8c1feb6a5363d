/*
 * Sends SOAP requests with ksoap2 and returns the first property of the response body as text, or
 * the marker "NETERROR" when the call or the read of the reply throws. Each method takes soapPara
 * as URL, namespace and method name, builds its own request, SOAP 1.0 envelope and
 * HttpTransportSE, so no state is shared between calls.
 */
package com.talvevo.mobile.multi_factor.net;

import com.talvevo.mobile.multi_factor.util.json.JsonUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 调用webService
 *
 */
public class WebService {

	SoapObject rpc;
	SoapObject detail;

	public String getWebService(String []soapPara, Map<String, Object> param) {
		// soapPara needs at least three entries; the SOAP action is namespace plus method, so
		// "urn:a/" and "Login" give "urn:a/Login".
		String url = soapPara[0], namespace =soapPara[1], method =soapPara[2], soapActionUrl =soapPara[1] + soapPara[2];		
		SoapObject request = new SoapObject(namespace, method);
 
		// The whole map becomes one JSON string, so the service receives a single "json" argument
		// rather than one argument per key.
		request.addProperty("json",new JSONObject(param).toString());
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
 
		HttpTransportSE httpTransportSE = new HttpTransportSE(url);
		try {
			// 调用WebService
			httpTransportSE.call(soapActionUrl, envelope);
			
			// Any exception, from the transport or from a reply with no properties, is turned into
			// the "NETERROR" string instead of reaching the caller.
			return ((SoapObject) envelope.bodyIn).getProperty(0).toString();
			
		} catch (Exception e) {
			e.printStackTrace();
			return "NETERROR";
		}
	}
	
	public String getWebServiceForBase(String []soapPara, List<TreeParas> para) {
		String url = soapPara[0], namespace =soapPara[1], method =soapPara[2], soapActionUrl =soapPara[1] + soapPara[2];	
		SoapObject request = new SoapObject(namespace, method);
		for(int i = 0;i<para.size();i++){
			// Entries typed "int" are sent as Integer; a value that is not a number throws
			// NumberFormatException here, outside both try blocks, so it reaches the caller.
			if(para.get(i).getType().equals("int")){
				request.addProperty(para.get(i).getKey(),Integer.valueOf(para.get(i).getValue()));
			}else{
				request.addProperty(para.get(i).getKey(),para.get(i).getValue());
			}
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = request;
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransportSE = new HttpTransportSE(url);
		// A failed call is only logged; when no reply was parsed, bodyIn stays null, the read
		// below throws, and the second catch returns "NETERROR".
		try {
			// 调用WebService
			httpTransportSE.call(soapActionUrl, envelope);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			return ((SoapObject) envelope.bodyIn).getProperty(0).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "NETERROR";
		}
	}
	
	
	
	public String getWebService(String []soapPara, String jsonStr) {
 
		String url = soapPara[0], namespace =soapPara[1], method =soapPara[2], soapActionUrl =soapPara[1] + soapPara[2];
 
		
		SoapObject request = new SoapObject(namespace, method);
 
		try {
			// If encryption throws, jsonStr keeps its original value and the plain string is sent.
			jsonStr = JsonUtil.getInstance().encryptJson(jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.addProperty("json",jsonStr);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
 
		HttpTransportSE httpTransportSE = new HttpTransportSE(url);
		try {
			// 调用WebService
			httpTransportSE.call(soapActionUrl, envelope);
			
			return ((SoapObject) envelope.bodyIn).getProperty(0).toString();
			
		} catch (Exception e) {
			e.printStackTrace();
			return "NETERROR";
		}
	}
}
