// Stand-in for ksoap2-android, which no registry here serves: posts an envelope over HTTP and reads
// the answer back into it.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE
{
    private final String url;
    private final int timeout;

    /** timeout is in milliseconds, for both connecting and reading. */
    public HttpTransportSE(String url, int timeout)
    {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException
    {
        call(soapAction, envelope, null);
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope, List<HeaderProperty> headers) throws IOException
    {
        byte[] request = envelope.write().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            if (headers != null)
                for (HeaderProperty header : headers)
                    connection.setRequestProperty(header.getKey(), header.getValue());
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            int status = connection.getResponseCode();
            // A SOAP fault comes with an error status, in the error stream.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            try {
                // A response that is not a SOAP envelope gives an IOException in this stub; ksoap2
                // reports an unparsable response as an XmlPullParserException instead.
                if (in == null || !envelope.parse(in))
                    throw new IOException("HTTP " + status + ": the response is not a SOAP envelope");
            } finally {
                if (in != null)
                    in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
