// Stand-in for ksoap2-android, which no registry here serves: a SOAP Fault that the service answered.
package org.ksoap2;

/**
 * Not an exception here; in ksoap2 SoapFault extends IOException.
 */
public class SoapFault
{
    public String faultcode;
    public String faultstring;
}
