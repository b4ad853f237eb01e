/*
 * Holds the three codes that identify a store, read from one SOAP response node. Each of
 * CustomerNo, ShiptoCode and LocationCode is taken as text whether the node holds it as a
 * SoapPrimitive or as a plain String.
 */
package com.FensaLio.Webservices.Merchandising;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class StoreInformation
{
    public String customerNo;
    public String shiptoCode;
    public String locationCode;

    /**
     * Builds the store from a response node; a null node leaves all fields at their defaults, and
     * any property that is absent or of another type keeps its default too.
     */
    public StoreInformation(SoapObject soapObject)
    {
    	if (soapObject == null)
    		return;
    	// hasProperty guards the read because ksoap2's getProperty throws for a name that is
    	// absent.
    	if (soapObject.hasProperty("CustomerNo"))
        {
            Object obj = soapObject.getProperty("CustomerNo");
            // The check is on the exact class, so a subclass of SoapPrimitive is not read;
            // toString gives the element text, so <CustomerNo>C2000</CustomerNo> yields "C2000".
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                customerNo = obj.toString();
            }
            else if (obj!= null && obj instanceof String){
                customerNo = (String) obj;
            }
        }
        if (soapObject.hasProperty("ShiptoCode"))
        {
            Object obj = soapObject.getProperty("ShiptoCode");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                shiptoCode = obj.toString();
            }
            else if (obj!= null && obj instanceof String){
                shiptoCode = (String) obj;
            }
        }
        if (soapObject.hasProperty("LocationCode"))
        {
            Object obj = soapObject.getProperty("LocationCode");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                locationCode = obj.toString();
            }
            else if (obj!= null && obj instanceof String){
                locationCode = (String) obj;
            }
        }
    }
}
