/*
 * Lists three SOAP protocol version choices: Default, Soap11, Soap12.
 */
package com.FensaLio.Webservices.Merchandising;

public class WS_Enums
{
    public enum SoapProtocolVersion
    {
        Default,
        Soap11,
        Soap12
    }
}
