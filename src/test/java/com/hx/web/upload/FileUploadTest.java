package com.hx.web.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUploadTest {
    private static final byte[] TEXT = "line1\r\nline2\n".getBytes();
    private static final byte[] BINARY = { 0, 13, 10, -1, 10, 13, 13 };

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A request answering only what FileUpload asks of it. */
    private HttpServletRequest request(final String contentType, byte[] body, final Map<String, String[]> params) {
        final ByteArrayInputStream in = new ByteArrayInputStream(body);
        final ServletInputStream sis = new ServletInputStream() {
            public int read() {
                return in.read();
            }

            public boolean isFinished() {
                return in.available() == 0;
            }

            public boolean isReady() {
                return true;
            }

            public void setReadListener(ReadListener listener) {
            }
        };
        return (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "getContentType":
                        return contentType;
                    case "getInputStream":
                        return sis;
                    default:
                        return params;
                    }
                });
    }

    private FileUpload upload(boolean oldName) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (String note : new String[] { "hi", "中文" }) {
            body.write(("--XyZ\r\nContent-Disposition: form-data; name=\"note\"\r\n\r\n" + note + "\r\n").getBytes("GBK"));
        }
        body.write("--XyZ\r\nContent-Disposition: form-data; name=\"f\"; filename=\"a.txt\"\r\nContent-Type: text/plain\r\n\r\n".getBytes());
        body.write(TEXT);
        body.write("\r\n--XyZ\r\nContent-Disposition: form-data; name=\"f\"; filename=\"b.txt\"\r\nContent-Type: application/octet-stream\r\n\r\n".getBytes());
        body.write(BINARY);
        body.write("\r\n--XyZ--\r\n".getBytes());
        FileUpload upload = new FileUpload(request("multipart/form-data; boundary=XyZ", body.toByteArray(), null),
                folder.getRoot().getPath(), "GBK");
        upload.setUserOldName(oldName);
        assertEquals(0, upload.process());
        return upload;
    }

    private byte[] saved(String name) throws Exception {
        return Files.readAllBytes(new File(folder.getRoot(), name).toPath());
    }

    @Test
    public void savesFilesAsSentAndCollectsFields() throws Exception {
        FileUpload first = upload(true);
        assertEquals("hi", first.getParameter("note"));
        assertArrayEquals(new String[] { "hi", "中文" }, first.getParameters("note"));
        assertArrayEquals(new String[] { "a.txt", "b.txt" }, first.getParameters("f"));
        assertArrayEquals(TEXT, saved("a.txt"));
        assertArrayEquals(BINARY, saved("b.txt"));

        assertArrayEquals(new String[] { "a(0).txt", "b(0).txt" }, upload(true).getParameters("f"));
        assertArrayEquals(TEXT, saved("a(0).txt"));

        String stamped = upload(false).getParameters("f")[0];
        assertTrue(stamped, stamped.matches("\\d{17}\\.txt"));
        assertArrayEquals(TEXT, saved(stamped));
        // once warm, both files of a request are mostly stamped within the same millisecond
        for (int i = 0; i < 5; i++) {
            String[] warm = upload(false).getParameters("f");
            assertArrayEquals(TEXT, saved(warm[0]));
            assertArrayEquals(BINARY, saved(warm[1]));
        }
    }

    @Test
    public void plainFormIsReadFromParameters() {
        FileUpload upload = new FileUpload(request("application/x-www-form-urlencoded", new byte[0],
                Collections.singletonMap("note", new String[] { "hi" })), folder.getRoot().getPath());
        assertEquals(3, upload.process());
        upload.processApplicationFormData();
        assertEquals("hi", upload.getParameter("note"));
        assertEquals(3, new FileUpload(request(null, new byte[0], null), folder.getRoot().getPath()).process());
    }
}
