/*
 * Callbacks through which a caller learns that a web service request started, ended, succeeded or
 * failed.
 */
package com.FensaLio.Webservices.Merchandising;

public interface IFensaLioEvents {

    public void FensaLioFinished(String methodName, Object Data);
    public void FensaLioFinishedWithException(Exception ex);
    public void FensaLioEndedRequest();
    public void FensaLioStartedRequest();
}
