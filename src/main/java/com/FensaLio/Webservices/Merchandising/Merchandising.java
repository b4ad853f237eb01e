/*
 * Client for a SOAP web service that exposes five operations, each offered as a blocking method
 * and as an Async wrapper that runs it on an Android AsyncTask. Every blocking call builds a SOAP
 * 1.1 envelope, adds its arguments as named child elements, posts it over HTTP to url within the
 * timeOut limit, and reads bodyIn. A fault or a thrown exception becomes a
 * FensaLioFinishedWithException callback; methods that return a value then return null, and void
 * methods simply end. The Async wrappers call FensaLioStartedRequest before the work and
 * FensaLioEndedRequest after it, then FensaLioFinished with the method name and any non-null
 * result. The url, timeOut and eventHandler fields are read on every call, so changing them
 * affects later requests.
 */
package com.FensaLio.Webservices.Merchandising;

import android.os.AsyncTask;

import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Merchandising 
{
	
	/**
	 * Endpoint address passed to HttpTransportSE on each call; set it through a constructor or
	 * setUrl before calling.
	 */
	public String url = "";
	/**
	 * setTimeOut and the three-argument constructor take seconds and convert them to this unit.
	 */
	public int timeOut = 180 * 1000; //3 Minutes Default Timeout, in milliseconds
	/**
	 * The request methods below write the namespace and SOAP action as literal strings and do not
	 * read this field.
	 */
	public String NAMESPACE = "http://tempuri.org/";
	public WS_Enums.SoapProtocolVersion soapVersion;
	/**
	 * Receives callbacks; the Async methods need it, while the blocking methods skip their
	 * callbacks when it is null.
	 */
	public IFensaLioEvents eventHandler;
	
	/**
	 * Leaves eventHandler null and url empty; set url before any call and a handler before any
	 * Async call.
	 */
	public Merchandising ()
	{
		
	}
	
	
	/**
	 * Leaves url empty; set it with setUrl before the first request.
	 */
	public Merchandising (IFensaLioEvents eventHandler)
	{
		this.eventHandler = eventHandler;
	}
	
	public Merchandising (IFensaLioEvents eventHandler, String url)
	{
		this.eventHandler = eventHandler;
		this.url = url;
	}

	public Merchandising (IFensaLioEvents eventHandler, String url, int timeOutInSeconds)
	{
		this.eventHandler = eventHandler;
		this.url = url;
		setTimeOut(timeOutInSeconds);
	}

	/**
	 * Converts seconds to milliseconds, e.g. 30 gives 30000; values above 2147483 overflow the int
	 * product.
	 */
	public void setTimeOut(int seconds){
		timeOut = seconds * 1000;
	}

	public  void setUrl(String url){
		this.url = url;
	}

	/**
	 * Throws before starting any task if no handler is set, then delegates with no extra HTTP
	 * headers.
	 */
	public void GetStoreInformationAsync(final double latitude, final boolean latitudeSpecified, final double longitude, final boolean longitudeSpecified) throws Exception {
		if (eventHandler == null)
			throw new Exception("Async Methods Requires IFensaLioEvents");
		 GetStoreInformationAsync(latitude, latitudeSpecified, longitude, longitudeSpecified, null);
	}
	
	/**
	 * This overload does not check eventHandler, so a null handler fails inside onPreExecute; the
	 * call runs on a background thread and only a non-null result is reported through
	 * FensaLioFinished.
	 */
	public void GetStoreInformationAsync(final double latitude, final boolean latitudeSpecified, final double longitude, final boolean longitudeSpecified, final List<HeaderProperty> headers) throws Exception {
        // onPreExecute and onPostExecute run on the main thread and doInBackground on a worker
        // thread, so the exception callback, fired inside GetStoreInformation, arrives off the
        // main thread.
        new AsyncTask<Void, Void, StoreInformation>(){
            @Override
            protected void onPreExecute() {
                // Runs before the background work starts, so Started always precedes any exception
                // callback for this task.
                eventHandler.FensaLioStartedRequest();
            }
            @Override
            protected StoreInformation doInBackground( final Void ... params ) {
                return GetStoreInformation(latitude, latitudeSpecified, longitude, longitudeSpecified, headers);
            }
            @Override
            protected void onPostExecute(final StoreInformation result){
                // Ended is reported before Finished, on success or failure alike.
                eventHandler.FensaLioEndedRequest();
                // A fault, an error or an empty response makes the call return null, so
                // FensaLioFinished is skipped and only the exception callback, if any, has fired.
                if (result!=null)
                    eventHandler.FensaLioFinished("GetStoreInformation", result);
                
            }
        }.execute();
	}
	
	/**
	 * Blocks the calling thread for the whole request, up to timeOut.
	 */
	public StoreInformation GetStoreInformation(double latitude, boolean latitudeSpecified, double longitude, boolean longitudeSpecified)
			 {
		return GetStoreInformation(latitude, latitudeSpecified, longitude, longitudeSpecified, null);
	}	 
	
	
	public StoreInformation GetStoreInformation(double latitude, boolean latitudeSpecified, double longitude, boolean longitudeSpecified, List<HeaderProperty> headers)
			 {
				// dotNet makes ksoap2 write the request in the form .NET services expect, and
				// implicitTypes leaves out xsi:type attributes on the child elements.
				SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				soapEnvelope.implicitTypes = true;
				soapEnvelope.dotNet = true;
				SoapObject soapReq = new SoapObject("http://tempuri.org/", "GetStoreInformation");
				
				//Register float marshal
				MarshalFloat marshalFloat = new MarshalFloat();
				// Needed so the double arguments can be serialized; GetItemInformation sends only
				// strings and skips it.
				marshalFloat.register(soapEnvelope);
				
				// Each Specified flag is sent as a separate element next to its value.
				soapReq.addProperty("Latitude", latitude);

				
				soapReq.addProperty("LatitudeSpecified", latitudeSpecified);

				
				soapReq.addProperty("Longitude", longitude);

				
				soapReq.addProperty("LongitudeSpecified", longitudeSpecified);

				soapEnvelope.setOutputSoapObject(soapReq);
				// A new transport is made per call, so url and timeOut changes apply to the next
				// request.
				HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);
				try 
				{ 
                       // A non-null header list, even an empty one, goes through the overload that
                       // sends the extra HTTP headers.
                       if (headers!=null)
                           httpTransport.call("http://tempuri.org/IMerchandising/GetStoreInformation", soapEnvelope, headers);
                       else
                           httpTransport.call("http://tempuri.org/IMerchandising/GetStoreInformation", soapEnvelope);
                       
                    // bodyIn holds the parsed response body, or a SoapFault when the server
                    // returned a fault.
                    Object retObj = soapEnvelope.bodyIn;
                    if (retObj instanceof SoapFault){
                       SoapFault fault = (SoapFault) retObj;
                       // Only the fault string is kept; the fault is reported and the method falls
                       // through to return null.
                       Exception ex = new Exception(fault.faultstring);
                       if (eventHandler != null)
                        eventHandler.FensaLioFinishedWithException(ex);
                    }
                    else{
                       SoapObject result = (SoapObject) retObj;
                       // An empty response body returns null without any callback.
                       if (result.getPropertyCount() > 0){
			  // Only the first child is read; any further children are ignored.
			  Object obj = result.getProperty(0);
                          // If the first child is a primitive rather than a SoapObject, this cast
                          // throws ClassCastException, which the catch below reports.
                          return new StoreInformation((SoapObject) obj);
                       }
                    }
                } 
				catch (Exception e) {
	                   if (eventHandler != null)
	                    eventHandler.FensaLioFinishedWithException(e);
	                e.printStackTrace();
	            } 
				// Reached after a fault, an error or an empty body.
				return null;
			}
			
	/**
	 * Same handler check as GetStoreInformationAsync before delegating without headers.
	 */
	public void GetItemInformationAsync(final String customerNo, final String shiptoCode, final String locationCode, final String uPC) throws Exception {
		if (eventHandler == null)
			throw new Exception("Async Methods Requires IFensaLioEvents");
		 GetItemInformationAsync(customerNo, shiptoCode, locationCode, uPC, null);
	}
	
	/**
	 * Like the store call, this overload does not check eventHandler; a null result skips
	 * FensaLioFinished.
	 */
	public void GetItemInformationAsync(final String customerNo, final String shiptoCode, final String locationCode, final String uPC, final List<HeaderProperty> headers) throws Exception {
        new AsyncTask<Void, Void, ItemInformation>(){
            @Override
            protected void onPreExecute() {
                eventHandler.FensaLioStartedRequest();
            }
            @Override
            protected ItemInformation doInBackground( final Void ... params ) {
                return GetItemInformation(customerNo, shiptoCode, locationCode, uPC, headers);
            }
            @Override
            protected void onPostExecute(final ItemInformation result){
                // Ended fires even when the call failed and returned null.
                eventHandler.FensaLioEndedRequest();
                if (result!=null)
                    eventHandler.FensaLioFinished("GetItemInformation", result);
                
            }
        }.execute();
	}
	
	public ItemInformation GetItemInformation(String customerNo, String shiptoCode, String locationCode, String uPC)
			 {
		return GetItemInformation(customerNo, shiptoCode, locationCode, uPC, null);
	}	 
	
	
	public ItemInformation GetItemInformation(String customerNo, String shiptoCode, String locationCode, String uPC, List<HeaderProperty> headers)
			 {
				SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				soapEnvelope.implicitTypes = true;
				soapEnvelope.dotNet = true;
				// No MarshalFloat is registered because all four arguments are strings.
				SoapObject soapReq = new SoapObject("http://tempuri.org/", "GetItemInformation");
				
				soapReq.addProperty("CustomerNo", customerNo);

				
				soapReq.addProperty("ShiptoCode", shiptoCode);

				
				soapReq.addProperty("LocationCode", locationCode);

				
				soapReq.addProperty("UPC", uPC);

				soapEnvelope.setOutputSoapObject(soapReq);
				HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);
				try 
				{ 
                       if (headers!=null)
                           httpTransport.call("http://tempuri.org/IMerchandising/GetItemInformation", soapEnvelope, headers);
                       else
                           httpTransport.call("http://tempuri.org/IMerchandising/GetItemInformation", soapEnvelope);
                       
                    Object retObj = soapEnvelope.bodyIn;
                    if (retObj instanceof SoapFault){
                       SoapFault fault = (SoapFault) retObj;
                       Exception ex = new Exception(fault.faultstring);
                       if (eventHandler != null)
                        eventHandler.FensaLioFinishedWithException(ex);
                    }
                    else{
                       SoapObject result = (SoapObject) retObj;
                       // Child 0 must itself be a SoapObject; ItemInformation then reads its named
                       // children and leaves absent ones at their defaults.
                       if (result.getPropertyCount() > 0){
			  Object obj = result.getProperty(0);
                          return new ItemInformation((SoapObject) obj);
                       }
                    }
                } 
				catch (Exception e) {
	                   if (eventHandler != null)
	                    eventHandler.FensaLioFinishedWithException(e);
	                e.printStackTrace();
	            } 
				return null;
			}
	/**
	 * Throws if no handler is set; otherwise starts the task without extra headers.
	 */
	public void UpdateStoreItemInventoryAsync(final String customerNo, final String shiptoCode, final String locationCode, final String itemID, final double quantity, final boolean quantitySpecified, final String phoneNumber) throws Exception {
		if (eventHandler == null)
			throw new Exception("Async Methods Requires IFensaLioEvents");
		 UpdateStoreItemInventoryAsync(customerNo, shiptoCode, locationCode, itemID, quantity, quantitySpecified, phoneNumber, null);
	}
	
	/**
	 * The task result is always null, so the check below never passes and FensaLioFinished is
	 * never called; completion is signalled only by FensaLioEndedRequest.
	 */
	public void UpdateStoreItemInventoryAsync(final String customerNo, final String shiptoCode, final String locationCode, final String itemID, final double quantity, final boolean quantitySpecified, final String phoneNumber, final List<HeaderProperty> headers) throws Exception {
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected void onPreExecute() {
                eventHandler.FensaLioStartedRequest();
            }
            @Override
            protected Void doInBackground( final Void ... params ) {
                 UpdateStoreItemInventory(customerNo, shiptoCode, locationCode, itemID, quantity, quantitySpecified, phoneNumber, headers);
                 return null;
            }
            @Override
            protected void onPostExecute(final Void result){
                eventHandler.FensaLioEndedRequest();
                if (result!=null)
                    eventHandler.FensaLioFinished("UpdateStoreItemInventory", result);
                
            }
        }.execute();
	}
	
	/**
	 * Blocking form without extra headers; faults and errors reach only the handler, never the
	 * caller.
	 */
	public void UpdateStoreItemInventory(String customerNo, String shiptoCode, String locationCode, String itemID, double quantity, boolean quantitySpecified, String phoneNumber)
			 {
		UpdateStoreItemInventory(customerNo, shiptoCode, locationCode, itemID, quantity, quantitySpecified, phoneNumber, null);
	}	 
	
	
	/**
	 * Fire and forget: only a SOAP fault in the response or an exception thrown by the call is
	 * passed to the handler.
	 */
	public void UpdateStoreItemInventory(String customerNo, String shiptoCode, String locationCode, String itemID, double quantity, boolean quantitySpecified, String phoneNumber, List<HeaderProperty> headers)
			 {
				SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				soapEnvelope.implicitTypes = true;
				soapEnvelope.dotNet = true;
				SoapObject soapReq = new SoapObject("http://tempuri.org/", "UpdateStoreItemInventory");
				
				//Register float marshal
				MarshalFloat marshalFloat = new MarshalFloat();
				// Needed for the double Quantity argument.
				marshalFloat.register(soapEnvelope);
				
				soapReq.addProperty("CustomerNo", customerNo);

				
				soapReq.addProperty("ShiptoCode", shiptoCode);

				
				soapReq.addProperty("LocationCode", locationCode);

				
				soapReq.addProperty("ItemID", itemID);

				
				soapReq.addProperty("Quantity", quantity);

				
				soapReq.addProperty("QuantitySpecified", quantitySpecified);

				
				soapReq.addProperty("PhoneNumber", phoneNumber);

				soapEnvelope.setOutputSoapObject(soapReq);
				HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);
				try 
				{ 
                       // Same header rule as the other calls: any non-null list, even an empty
                       // one, selects the header overload.
                       if (headers!=null)
                           httpTransport.call("http://tempuri.org/IMerchandising/UpdateStoreItemInventory", soapEnvelope, headers);
                       else
                           httpTransport.call("http://tempuri.org/IMerchandising/UpdateStoreItemInventory", soapEnvelope);
                       
                    // A non-fault body is not read, so the server's reply content, if any, is
                    // dropped.
                    Object retObj = soapEnvelope.bodyIn;
                    if (retObj instanceof SoapFault){
                       SoapFault fault = (SoapFault) retObj;
                       Exception ex = new Exception(fault.faultstring);
                       if (eventHandler != null)
                        eventHandler.FensaLioFinishedWithException(ex);
                    }
		} 
				catch (Exception e) {
	                   if (eventHandler != null)
	                    eventHandler.FensaLioFinishedWithException(e);
	                e.printStackTrace();
	            }
			}
	/**
	 * Throws when no handler is set, then delegates with no extra headers.
	 */
	public void GetUserNameByRegisteredPhoneNumberAsync(final String phoneNumber) throws Exception {
		if (eventHandler == null)
			throw new Exception("Async Methods Requires IFensaLioEvents");
		 GetUserNameByRegisteredPhoneNumberAsync(phoneNumber, null);
	}
	
	public void GetUserNameByRegisteredPhoneNumberAsync(final String phoneNumber, final List<HeaderProperty> headers) throws Exception {
        new AsyncTask<Void, Void, String>(){
            @Override
            protected void onPreExecute() {
                eventHandler.FensaLioStartedRequest();
            }
            @Override
            protected String doInBackground( final Void ... params ) {
                // Runs on the worker thread; a null return, from a failure or a non-text value,
                // means FensaLioFinished is not called.
                return GetUserNameByRegisteredPhoneNumber(phoneNumber, headers);
            }
            @Override
            protected void onPostExecute(final String result){
                // Called before the null check, so it fires for failed calls too.
                eventHandler.FensaLioEndedRequest();
                if (result!=null)
                    eventHandler.FensaLioFinished("GetUserNameByRegisteredPhoneNumber", result);
                
            }
        }.execute();
	}
	
	public String GetUserNameByRegisteredPhoneNumber(String phoneNumber)
			 {
		return GetUserNameByRegisteredPhoneNumber(phoneNumber, null);
	}	 
	
	
	/**
	 * Returns the first child as text, or null on a fault, an error, an empty response or a
	 * non-text value.
	 */
	public String GetUserNameByRegisteredPhoneNumber(String phoneNumber, List<HeaderProperty> headers)
			 {
				SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				soapEnvelope.implicitTypes = true;
				soapEnvelope.dotNet = true;
				// Only a string argument is sent, so no float marshal is registered.
				SoapObject soapReq = new SoapObject("http://tempuri.org/", "GetUserNameByRegisteredPhoneNumber");
				
				soapReq.addProperty("PhoneNumber", phoneNumber);

				soapEnvelope.setOutputSoapObject(soapReq);
				HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);
				try 
				{ 
                       if (headers!=null)
                           httpTransport.call("http://tempuri.org/IMerchandising/GetUserNameByRegisteredPhoneNumber", soapEnvelope, headers);
                       else
                           httpTransport.call("http://tempuri.org/IMerchandising/GetUserNameByRegisteredPhoneNumber", soapEnvelope);
                       
                    Object retObj = soapEnvelope.bodyIn;
                    if (retObj instanceof SoapFault){
                       SoapFault fault = (SoapFault) retObj;
                       Exception ex = new Exception(fault.faultstring);
                       if (eventHandler != null)
                        eventHandler.FensaLioFinishedWithException(ex);
                    }
                    else{
                       SoapObject result = (SoapObject) retObj;
                       if (result.getPropertyCount() > 0){
			  Object obj = result.getProperty(0);
                          // SoapPrimitive is matched by exact class; its toString gives the
                          // element text, so the user name comes back as that text.
                          if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                             return obj.toString();
                          }
                          else if (obj!= null && obj instanceof String){
                             return (String) obj;
                          }
                       }
                    }
                } 
				catch (Exception e) {
	                   if (eventHandler != null)
	                    eventHandler.FensaLioFinishedWithException(e);
	                e.printStackTrace();
	            } 
				// Null, as in the other calls, so the Async wrapper skips FensaLioFinished after a failure.
				return null;
			}
	/**
	 * Requires a handler, like the other Async entry points, and sends no extra headers.
	 */
	public void RecordInStoreEmptyCartsAsync(final String customerNo, final String shiptoCode, final double quantity, final boolean quantitySpecified, final String phoneNumber) throws Exception {
		if (eventHandler == null)
			throw new Exception("Async Methods Requires IFensaLioEvents");
		 RecordInStoreEmptyCartsAsync(customerNo, shiptoCode, quantity, quantitySpecified, phoneNumber, null);
	}
	
	/**
	 * As with UpdateStoreItemInventoryAsync, the result is always null, so no FensaLioFinished
	 * call follows.
	 */
	public void RecordInStoreEmptyCartsAsync(final String customerNo, final String shiptoCode, final double quantity, final boolean quantitySpecified, final String phoneNumber, final List<HeaderProperty> headers) throws Exception {
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected void onPreExecute() {
                eventHandler.FensaLioStartedRequest();
            }
            @Override
            protected Void doInBackground( final Void ... params ) {
                 // Any fault or error is reported from inside this call on the worker thread,
                 // before onPostExecute runs.
                 RecordInStoreEmptyCarts(customerNo, shiptoCode, quantity, quantitySpecified, phoneNumber, headers);
                 return null;
            }
            @Override
            protected void onPostExecute(final Void result){
                eventHandler.FensaLioEndedRequest();
                if (result!=null)
                    eventHandler.FensaLioFinished("RecordInStoreEmptyCarts", result);
                
            }
        }.execute();
	}
	
	/**
	 * Blocking form without extra headers.
	 */
	public void RecordInStoreEmptyCarts(String customerNo, String shiptoCode, double quantity, boolean quantitySpecified, String phoneNumber)
			 {
		RecordInStoreEmptyCarts(customerNo, shiptoCode, quantity, quantitySpecified, phoneNumber, null);
	}	 
	
	
	/**
	 * Like UpdateStoreItemInventory, this reads the response body only for a fault, which it passes
	 * to the handler.
	 */
	public void RecordInStoreEmptyCarts(String customerNo, String shiptoCode, double quantity, boolean quantitySpecified, String phoneNumber, List<HeaderProperty> headers)
			 {
				SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				soapEnvelope.implicitTypes = true;
				soapEnvelope.dotNet = true;
				SoapObject soapReq = new SoapObject("http://tempuri.org/", "RecordInStoreEmptyCarts");
				
				//Register float marshal
				MarshalFloat marshalFloat = new MarshalFloat();
				// Needed for the double Quantity argument.
				marshalFloat.register(soapEnvelope);
				
				soapReq.addProperty("CustomerNo", customerNo);

				
				soapReq.addProperty("ShiptoCode", shiptoCode);

				
				soapReq.addProperty("Quantity", quantity);

				
				soapReq.addProperty("QuantitySpecified", quantitySpecified);

				
				soapReq.addProperty("PhoneNumber", phoneNumber);

				soapEnvelope.setOutputSoapObject(soapReq);
				HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);
				try 
				{ 
                       if (headers!=null)
                           httpTransport.call("http://tempuri.org/IMerchandising/RecordInStoreEmptyCarts", soapEnvelope, headers);
                       else
                           httpTransport.call("http://tempuri.org/IMerchandising/RecordInStoreEmptyCarts", soapEnvelope);
                       
                    // Only a fault is acted on; a normal reply ends the method with no callback
                    // and no return value.
                    Object retObj = soapEnvelope.bodyIn;
                    if (retObj instanceof SoapFault){
                       SoapFault fault = (SoapFault) retObj;
                       Exception ex = new Exception(fault.faultstring);
                       if (eventHandler != null)
                        eventHandler.FensaLioFinishedWithException(ex);
                    }
		} 
				catch (Exception e) {
	                   if (eventHandler != null)
	                    eventHandler.FensaLioFinishedWithException(e);
	                e.printStackTrace();
	            }
			}


}
