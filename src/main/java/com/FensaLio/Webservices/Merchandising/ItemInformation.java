/*
 * Holds one item record and converts it to and from ksoap2 SOAP objects. The SoapObject
 * constructor copies the ItemID, Name, Quantity, QuantitySpecified and Vendor children into the
 * public fields. A field stays at its default when its child is absent or of another type. For
 * writing, getPropertyCount, getProperty and getPropertyInfo describe the same five fields by
 * index, so the serializer pairs each value with its element name and type.
 */
package com.FensaLio.Webservices.Merchandising;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ItemInformation implements KvmSerializable
{
    public String itemID;
    public String name;
    public double quantity;
    public boolean quantitySpecified;
    public String vendor;
    public ItemInformation(){}

    /**
     * A null argument leaves every field at its default: null strings, 0.0 and false.
     */
    public ItemInformation(SoapObject soapObject)
    {
    	if (soapObject == null)
    		return;
    	if (soapObject.hasProperty("ItemID"))
        {
            Object obj = soapObject.getProperty("ItemID");
            // getClass().equals matches only SoapPrimitive itself, not a subclass; any other type
            // that is not a String leaves the field null.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                itemID = obj.toString();
            }
            else if (obj!= null && obj instanceof String){
                itemID = (String) obj;
            }
        }
        if (soapObject.hasProperty("Name"))
        {
            Object obj = soapObject.getProperty("Name");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                name = obj.toString();
            }
            else if (obj!= null && obj instanceof String){
                name = (String) obj;
            }
        }
        if (soapObject.hasProperty("Quantity"))
        {
            Object obj = soapObject.getProperty("Quantity");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                // Parses the element text, so "2.5" gives 2.5, while non-numeric text throws
                // NumberFormatException out of the constructor.
                quantity = Double.parseDouble(obj.toString());
            }
            else if (obj!= null && obj instanceof Number){
                quantity = ((Number) obj).doubleValue();
            }
        }
        if (soapObject.hasProperty("QuantitySpecified"))
        {
            Object obj = soapObject.getProperty("QuantitySpecified");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                // parseBoolean yields true only for "true" in any letter case, so "1" or "yes"
                // give false.
                quantitySpecified = Boolean.parseBoolean(obj.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                quantitySpecified = (Boolean) obj;
            }
        }
        if (soapObject.hasProperty("Vendor"))
        {
            Object obj = soapObject.getProperty("Vendor");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                vendor = obj.toString();
            }
            else if (obj!= null && obj instanceof String){
                vendor = (String) obj;
            }
        }
    }


    @Override
    public Object getProperty(int propertyIndex) {
        Object obj = null;
        // Indices 0 to 4 must match the names in getPropertyInfo and the count of 5 returned
        // below; any other index returns null.
        switch (propertyIndex){
            case 0:
                obj = itemID;
                break;
            case 1:
                obj = name;
                break;
            case 2:
                // The double is autoboxed to Double, matching the Double.class type reported for
                // index 2.
                obj = quantity;
                break;
            case 3:
                obj = quantitySpecified;
                break;
            case 4:
                obj = vendor;
                break;
        }
        return obj;
    }

    @Override
    public int getPropertyCount() {
        // Tells the serializer to ask for indices 0 to 4 only.
        return 5;
    }

    @Override
    public void setProperty(int propertyIndex, Object value) {
    	
    }

    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable properties, PropertyInfo info) {
        // Sets the element name and type for each index; for an index outside 0 to 4 the info
        // object is left as passed.
        switch (propertyIndex){
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ItemID";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Name";
                break;
            case 2:
                info.type = Double.class;
                info.name = "Quantity";
                break;
            case 3:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "QuantitySpecified";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Vendor";
                break;
        }
    }

    public String getInnerText()
	{
		return null;
	}
	public void setInnerText(String s)
	{
		
	}
}
