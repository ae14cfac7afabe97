package com.alnefen.utils.https;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class HTTPUtils {

    /**
     * A client that speaks https when isHttps is true and plain http otherwise, so an http base
     * such as Constants.ImageMainUrl gets a client of its own.
     */
    public static HttpClient getNewHttpClient(boolean isHttps) {
        SchemeRegistry registry = new SchemeRegistry();
        if (isHttps) {
            registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        } else {
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        }
        HttpParams params = new BasicHttpParams();
        return new DefaultHttpClient(new SingleClientConnManager(params, registry), params);
    }
}
