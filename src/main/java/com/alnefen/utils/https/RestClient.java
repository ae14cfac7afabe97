/*
 * Sends blocking HTTP requests with the Apache HttpClient and returns the response body as a
 * String. Each call gets a fresh client from HTTPUtils, chosen by whether the URL starts with
 * "https". Two methods POST a JSONStringer as a JSON body, and the single-argument overload sends
 * a GET. Every method catches failures from inside its try block and then returns "". On Android
 * these calls must run off the main thread, or the platform throws NetworkOnMainThreadException,
 * which gets caught the same way.
 */
package com.alnefen.utils.https;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONStringer;

public class RestClient {
    private static final String HTTPS_STRING = "https";

    private static RestClient instance = null;

    /**
     * Built on the first call and reused after that; it holds no per-request state, because each
     * method makes its own client.
     */
    public static RestClient getInstance() {
        if (instance == null) {
            instance = new RestClient();
        }
        return instance;
    }

    public String postRequestToServer(String Url, JSONStringer jsonStringer) {
        String responseString = "";
        HttpClient client = HTTPUtils.getNewHttpClient(Url.startsWith(HTTPS_STRING));
        // URI.create runs before the try, so a malformed Url throws IllegalArgumentException to
        // the caller instead of returning "".
        URI newURI = URI.create(Url);
        HttpPost postMethod = new HttpPost(newURI);
        try {
            StringEntity se = new StringEntity(jsonStringer.toString(), HTTP.UTF_8);
            postMethod.setEntity(se);
            // Sets the JSON content type explicitly, because the StringEntity on its own would be
            // sent as plain text.
            postMethod.setHeader("Content-Type",
                    "application/json");
            HttpResponse httpResponse = client.execute(postMethod);
            InputStream inputStream = httpResponse.getEntity().getContent();
            responseString = convertStreamToString(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseString;
    }

    public String sendPostReq(String Url, JSONStringer jsonStringer) {
        String responseString = "";
        HttpClient client = HTTPUtils.getNewHttpClient(Url.startsWith(HTTPS_STRING));
        // Declared outside the try so the status code can still be logged after the try block
        // ends.
        HttpResponse httpResponse = null;
        URI newURI = URI.create(Url);

        HttpPost postMethod = new HttpPost(newURI);
        try {
            StringEntity se = new StringEntity(jsonStringer.toString(), HTTP.UTF_8);
            postMethod.setEntity(se);
            postMethod.setHeader("Content-Type",
                    "application/json");
            httpResponse = client.execute(postMethod);
            InputStream inputStream = httpResponse.getEntity().getContent();
            responseString = convertStreamToString(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // no response when the request itself failed
        Log.e("Code:-" + (httpResponse != null ? httpResponse.getStatusLine().getStatusCode() : -1),

                "Response:-" + responseString);
        return responseString;
    }

    /**
     * readLine strips line breaks, so a multi-line body comes back joined on one line. Bytes are
     * decoded with the platform default charset. The stream is closed even when reading fails.
     */
    public static String convertStreamToString(InputStream is)

            throws Exception {

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));

        StringBuilder sb = new StringBuilder();

        String line = null;

        try {
            while ((line = reader.readLine()) != null) {

                sb.append(line);

            }
        } finally {
            is.close();
        }

        return sb.toString();

    }

    /**
     * Despite the name, this overload sends an HTTP GET with no body. On any failure it returns ""
     * and prints nothing.
     */
    public String postRequestToServer(String Url) {
        String responseString = "";
        HttpClient client = HTTPUtils.getNewHttpClient(Url.startsWith(HTTPS_STRING));
        URI newURI = URI.create(Url);
        HttpGet getMethod = new HttpGet(newURI);
        try {
            HttpResponse httpResponse = client.execute(getMethod);
            InputStream inputStream = httpResponse.getEntity().getContent();
            responseString = convertStreamToString(inputStream);
        } catch (Exception e) {
        }
        return responseString;
    }
}
