// Stand-in for the multipart upload request base of the app's volley fork (not in com.mcxiaoke.volley): a POST whose body is multipart/form-data with the form params and the files.
package com.android.volley;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public abstract class MultiPartRequest<T> extends Request<T> {

    private static final String LINE_END = "\r\n";

    private final String boundary = "----VolleyMultipart" + System.currentTimeMillis();
    private final String fileField;
    private final List<File> files;
    private final Map<String, String> params;
    private int requestId;

    public MultiPartRequest(String url, Response.ErrorListener errorListener, String fileField,
                            List<File> files, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        this.fileField = fileField;
        this.files = files;
        this.params = params;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey() == null || entry.getValue() == null) {
                        continue;
                    }
                    write(out, "--" + boundary + LINE_END);
                    write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                    write(out, "Content-Type: text/plain; charset=" + getParamsEncoding() + LINE_END + LINE_END);
                    write(out, entry.getValue() + LINE_END);
                }
            }
            if (files != null) {
                for (File file : files) {
                    if (file == null || !file.isFile()) {
                        continue;
                    }
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    write(out, "--" + boundary + LINE_END);
                    write(out, "Content-Disposition: form-data; name=\"" + fileField + "\"; filename=\""
                            + file.getName() + "\"" + LINE_END);
                    write(out, "Content-Type: " + (type == null ? "application/octet-stream" : type)
                            + LINE_END + LINE_END);
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        in.close();
                    }
                    write(out, LINE_END);
                }
            }
            write(out, "--" + boundary + "--" + LINE_END);
        } catch (IOException e) {
            VolleyLog.e(e, "multipart body");
            return null;
        }
        return out.toByteArray();
    }

    private void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(getParamsEncoding()));
    }
}
