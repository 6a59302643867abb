package WebServices;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Blocking HTTP calls to the web service (run them off the main thread). Every call carries the
 * session token of the last successful login.
 */
public class HTTPRequests {

    public enum RequestMethod { GET, POST, PUT, DELETE }

    static final Gson gson = new Gson();
    static String SessionToken = "";

    public static class Response {
        /** 0 when no answer came (the message is then in Body). */
        public int Status;
        public String Body;

        Response(int status, String body) {
            Status = status;
            Body = body;
        }

        public boolean IsOK() {
            return Status >= 200 && Status < 300;
        }

        /** The server's {"error": "..."} text, else the body itself. */
        public String ErrorMessage() {
            try {
                return gson.fromJson(Body, JsonObject.class).get("error").getAsString();
            } catch (Exception e) {
                return Body;
            }
        }
    }

    /** body: null, a File sent as its bytes, or an object sent as JSON. */
    public static Response Send(RequestMethod method, String url, Object body) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(20000);
            con.setReadTimeout(20000);
            con.setRequestMethod(method.name());
            con.setRequestProperty("X-Session-Token", SessionToken);
            if (body != null) {
                boolean isFile = body instanceof File;
                byte[] data = isFile ? ReadAll(new FileInputStream((File) body)) : gson.toJson(body).getBytes("UTF-8");
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", isFile ? "application/octet-stream" : "application/json");
                OutputStream out = con.getOutputStream();
                out.write(data);
                out.close();
            }
            int status = con.getResponseCode();
            InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
            String text = in == null ? "" : new String(ReadAll(in), "UTF-8");
            con.disconnect();
            return new Response(status, text);
        } catch (SocketTimeoutException e) {
            return new Response(0, "timeout");
        } catch (Exception e) {
            return new Response(0, e.toString());
        }
    }

    private static byte[] ReadAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
