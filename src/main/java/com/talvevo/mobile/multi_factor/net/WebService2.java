/*
 * Posts a SOAP 1.1 request through ksoap2 with a single "jsonStr" argument and returns the first
 * property of the response body as text, or "NETERROR" on any exception.
 */
package com.talvevo.mobile.multi_factor.net;

import com.talvevo.mobile.multi_factor.util.Constants;

import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 调用webService
 *
 */
public class WebService2 {

	SoapObject rpc;
	SoapObject detail;

	public String getWebService(String []soapPara, Map<String, Object> param) {
		// soapPara is URL, namespace and method; the action is namespace concatenated with method.
		String url = soapPara[0], namespace =soapPara[1], method =soapPara[2], soapActionUrl =soapPara[1] + soapPara[2];
		SoapObject request = new SoapObject(namespace, method);
 
		// Only the "jsonStr" entry of the map is sent; any other keys are ignored.
		request.addProperty("jsonStr",param.get("jsonStr"));
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		envelope.bodyOut = request;
		envelope.setOutputSoapObject(request);
		// Timeout of Constants.NetConfig.TIMEOUT ms, that is 30 seconds.
		HttpTransportSE httpTransportSE = new HttpTransportSE(url,Constants.NetConfig.TIMEOUT);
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
