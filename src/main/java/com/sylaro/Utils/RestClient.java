/*
 * Performs one blocking HTTP request and keeps the whole body as a string for getResponse.
 */
package com.sylaro.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RestClient {

    private final String url;
    private String response;

    public RestClient(String url) {
        this.url = url;
    }

    /**
     * Sends the request and keeps the body; an error status throws IOException.
     */
    public void Execute(RequestMethod method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method.name());
            // For an error status, HttpURLConnection throws here, so no body is kept.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the server declares.
            response = out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Null until an Execute call succeeds; a later failing call leaves the earlier body here.
     */
    public String getResponse() {
        return response;
    }
}
