/*
 * Stand-in for the app's backend (http://203.0.113.10:52373/api/..., the file server on port 93 and
 * 203.0.113.1), which cannot be reached from here. A local okhttp MockWebServer that answers each
 * path with the reply its caller gave it -- set by a test with reply(...), or read from a folder
 * of replies (<folder>/<path>.json, e.g. replies/api/HQOAApi/GetRegionList.json) -- and answers
 * any other path with 404. Every request is recorded with its form fields (decoded form body,
 * multipart text parts, query), so a run or test can read what the app sent.
 * start() points the app at it through the system property hunliqiao.server, which the app's
 * OkHttp clients read (ServerInterceptor).
 */
package com.melmerix.hunliqiao.backend;

import com.fenvario.wx.library.net.interceptor.ServerInterceptor;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class BackendStandIn implements Closeable {

    /** The system property the app's clients read. */
    public static final String SERVER_PROPERTY = ServerInterceptor.SERVER_PROPERTY;

    /** One request the app sent. */
    public static class Received {
        public final String method;
        /** The path without the query, e.g. /api/HQOAApi/GetRegionList. */
        public final String path;
        /** Query parameters, then form fields or multipart text parts, in the order sent. */
        public final Map<String, String> fields;
        /** Multipart file parts: part name to file name. */
        public final Map<String, String> files;

        Received(String method, String path, Map<String, String> fields, Map<String, String> files) {
            this.method = method;
            this.path = path;
            this.fields = Collections.unmodifiableMap(fields);
            this.files = Collections.unmodifiableMap(files);
        }

        public String field(String name) {
            return fields.get(name);
        }

        @Override
        public String toString() {
            return method + " " + path + " " + fields + (files.isEmpty() ? "" : " files " + files);
        }
    }

    private static class Reply {
        final int code;
        final String body;
        final String contentType;

        Reply(int code, String body, String contentType) {
            this.code = code;
            this.body = body;
            this.contentType = contentType;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Reply> replies = new ConcurrentHashMap<>();
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private final File folder;

    /** A stand-in that also answers from the reply files in folder. */
    public BackendStandIn(File folder) {
        this.folder = folder;
        // MockWebServer logs every request at INFO; the recorded requests say the same.
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
    }

    /** Starts on a free port of 127.0.0.1 and points the app's clients at it. */
    public BackendStandIn start() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty(SERVER_PROPERTY, url());
        return this;
    }

    /** The stand-in's address, e.g. http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /** Answers path (e.g. /api/HQOAApi/GetRegionList) with 200 and this JSON. */
    public BackendStandIn reply(String path, String json) {
        return reply(path, 200, json);
    }

    public BackendStandIn reply(String path, int code, String body) {
        replies.put(normalise(path), new Reply(code, body, "application/json; charset=utf-8"));
        return this;
    }

    /** Every request received so far, in order. */
    public List<Received> requests() {
        return new ArrayList<>(received);
    }

    /** The requests received so far for path. */
    public List<Received> requests(String path) {
        String wanted = normalise(path);
        List<Received> list = new ArrayList<>();
        for (Received r : received) {
            if (r.path.equals(wanted)) list.add(r);
        }
        return list;
    }

    /** The last request for path, waiting up to timeoutMillis for one to arrive; null if none. */
    public Received await(String path, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            List<Received> list = requests(path);
            if (!list.isEmpty()) return list.get(list.size() - 1);
            if (System.currentTimeMillis() >= end) return null;
            Thread.sleep(20);
        }
    }

    /** Stops the server and clears the setting if it still names this stand-in. */
    @Override
    public void close() throws IOException {
        if (url().equals(System.getProperty(SERVER_PROPERTY))) System.clearProperty(SERVER_PROPERTY);
        server.shutdown();
    }

    private MockResponse answer(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url == null ? request.getPath() : url.encodedPath();
        received.add(record(request, path));
        Reply reply = replies.get(path);
        if (reply == null) reply = fromFolder(path);
        if (reply == null) {
            return new MockResponse().setResponseCode(404)
                    .setHeader("Content-Type", "text/plain; charset=utf-8")
                    .setBody("no reply for " + path);
        }
        return new MockResponse().setResponseCode(reply.code)
                .setHeader("Content-Type", reply.contentType)
                .setBody(reply.body);
    }

    private Reply fromFolder(String path) {
        try {
            File json = new File(folder, path + ".json");
            if (json.isFile()) {
                return new Reply(200, new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8),
                        "application/json; charset=utf-8");
            }
        } catch (IOException e) {
            return new Reply(500, String.valueOf(e), "text/plain; charset=utf-8");
        }
        return null;
    }

    private static Received record(RecordedRequest request, String path) {
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, String> files = new LinkedHashMap<>();
        HttpUrl url = request.getRequestUrl();
        if (url != null) {
            for (String name : url.queryParameterNames()) fields.put(name, url.queryParameter(name));
        }
        String contentType = request.getHeader("Content-Type");
        byte[] body = request.getBody().clone().readByteArray();
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            String form = new String(body, StandardCharsets.UTF_8);
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(decode(name), decode(value));
            }
        } else if (contentType != null && contentType.startsWith("multipart/")) {
            readMultipart(body, contentType, fields, files);
        }
        return new Received(request.getMethod(), path, fields, files);
    }

    /** Splits a multipart body at its boundary; text parts go to fields, file parts to files. */
    private static void readMultipart(byte[] body, String contentType, Map<String, String> fields, Map<String, String> files) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) return;
        String boundary = "--" + contentType.substring(at + "boundary=".length()).replace("\"", "").trim();
        // ISO-8859-1 keeps one char a byte, so the offsets below are byte offsets.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = headerValue(headers, "name");
            if (name == null) continue;
            String fileName = headerValue(headers, "filename");
            if (fileName != null) {
                files.put(name, fileName);
            } else {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerValue(String headers, String key) {
        String marker = "; " + key + "=\"";
        int start = headers.indexOf(marker);
        if (start < 0) return null;
        start += marker.length();
        int end = headers.indexOf('"', start);
        return end < 0 ? null : headers.substring(start, end);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String normalise(String path) {
        return path.startsWith("/") ? path : "/" + path;
    }
}
