// Stand-in for ksoap2-android, which no registry here serves: lets an envelope write double values.
package org.ksoap2.serialization;

public class MarshalFloat
{
    public void register(SoapSerializationEnvelope envelope)
    {
        envelope.writesFloats = true;
    }
}
