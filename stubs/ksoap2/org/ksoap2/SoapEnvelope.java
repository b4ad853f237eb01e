// Stand-in for ksoap2-android, which no registry here serves: the request and the response of a call.
package org.ksoap2;

public class SoapEnvelope
{
    /** SOAP 1.1, the only version that the stand-in writes. */
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object bodyIn;
    public Object bodyOut;
}
