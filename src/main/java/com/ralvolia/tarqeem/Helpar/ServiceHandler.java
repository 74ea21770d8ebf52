/*
 * Sends form parameters to the web API over HttpURLConnection and returns the reply body as UTF-8
 * text. makeServiceCall turns I/O errors into an empty text, while executeMultipartPost lets them
 * reach its caller. Both write the whole request before read, which fetches the reply.
 */
package com.ralvolia.tarqeem.Helpar;

import android.graphics.Bitmap;

import com.ralvolia.tarqeem.Async.API;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Talks to the web API: method 1 is a GET with the params in the query string, 2 a POST with
 * them form-encoded. Returns the reply's text, or an empty text when the server can't be reached.
 */
public class ServiceHandler {

    /**
     * A mutable static that callers read at each call, so assigning a subclass reroutes every
     * later request.
     */
    public static ServiceHandler sheredInstens = new ServiceHandler();

    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        String response = "";
        try {
            StringBuilder query = new StringBuilder();
            // Joins name=value pairs with &, each part URL-encoded: [(a, "x y"), (b, null)] gives
            // a=x+y&b=, so a null value leaves just the name and =.
            for (NameValuePair pair : params) {
                if (query.length() > 0)
                    query.append('&');
                query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
                if (pair.getValue() != null)
                    query.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            HttpURLConnection connection;
            // Any method other than 1 is a POST. A GET with no params still ends the URL in ?.
            if (method == 1) {
                connection = (HttpURLConnection) new URL(url + "?" + query).openConnection();
            } else {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            }
            // getInputStream throws IOException for an HTTP error status, so a 4xx or 5xx reply
            // also comes back as the empty text.
            response = read(connection);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Posts the picture as PNG with id, token and position (1 the profile picture, 2.. the
     * gallery) to API.UploadPhoto, as multipart form data.
     */
    public String executeMultipartPost(Bitmap bitmap, String id, String token, int position) throws IOException {
        String boundary = "----tarqeem" + System.currentTimeMillis();
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, image);

        HttpURLConnection connection = (HttpURLConnection) new URL(API.UploadPhoto).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        // position goes as decimal text, so 2 becomes "2". Each part is a boundary line, a
        // Content-Disposition header, a blank line, then the value.
        String[][] fields = {{"id", id}, {"token", token}, {"position", "" + position}};
        for (String[] field : fields) {
            out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n" + field[1] + "\r\n");
        }
        out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"image.png\"\r\nContent-Type: image/png\r\n\r\n");
        out.write(image.toByteArray());
        // The closing boundary ends in -- and comes after the image. close ends the body before
        // read sends the request and waits for the reply.
        out.writeBytes("\r\n--" + boundary + "--\r\n");
        out.close();
        return read(connection);
    }

    private String read(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read blocks until at least one byte arrives or the stream ends, where it returns -1 and
        // the loop stops.
        for (int n; (n = in.read(buffer)) > 0; )
            body.write(buffer, 0, n);
        in.close();
        return body.toString("UTF-8");
    }
}
