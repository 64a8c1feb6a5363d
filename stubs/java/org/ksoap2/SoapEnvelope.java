/*
 * STAND-IN for the ksoap2 SOAP client (org.ksoap2), which no registry here serves: a small working
 * replacement written from the calls in WebService and WebService2, with only the members they
 * use. See README.md.
 */
package org.ksoap2;

/** A SOAP envelope: its version, the outgoing body and the body of the reply. */
public class SoapEnvelope {

    public static final int VER10 = 100;
    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public int version;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
