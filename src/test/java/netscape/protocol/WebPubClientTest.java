package netscape.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import webpubserver.WebPubServer;

public class WebPubClientTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private WebPubServer server;
    private File site;

    private void start(String... users) throws IOException {
        site = tmp.newFolder("site");
        server = new WebPubServer(0, site, users);
        server.start();
    }

    @After
    public void stop() throws IOException {
        if (server != null)
            server.stop();
    }

    private URL url(String path) throws IOException {
        return new URL("http://localhost:" + server.getPort() + path);
    }

    private File local(String content) throws IOException {
        File file = tmp.newFile();
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()));
    }

    /** The value the server gives for the resource's attribute, null when it gives none. */
    public static String attribute(WebPubResource resource, String name) {
        WPAttributeValue attrs = new WPAttributeValue();
        resource.getAttributes(attrs, name);
        return attrs.getAttributeValue(name);
    }

    @Test
    public void versionedWorkOnAFile() throws IOException {
        start();
        Files.write(new File(site, "page.html").toPath(), "v1".getBytes());
        WPAuthentication ann = new WPAuthentication("ann", "");
        WebPubComponent page = new WebPubComponent(url("/page.html"), ann,
                new WPVersionInfo("head", null, "On", "second"));
        assertEquals(200, page.startRev().getStatusCode());

        ByteArrayOutputStream checkedOut = new ByteArrayOutputStream();
        assertEquals(200, page.edit(checkedOut).getStatusCode());
        assertEquals("v1", checkedOut.toString());
        assertEquals("CM_LOCKED", attribute(page, "CM_LOCK_STAT"));

        assertEquals(200, page.save(local("v2")).getStatusCode());
        Vector log = new Vector();
        assertEquals(200, page.revNum(log).getStatusCode());
        assertEquals(Arrays.asList("1.1", "1.2"), log);

        assertEquals(200, new WebPubComponent(url("/page.html"), ann,
                new WPVersionInfo("1.1", "first", null, null)).applyLabel().getStatusCode());
        File byLabel = local("");
        assertEquals(200, new WebPubComponent(url("/page.html"), ann,
                new WPVersionInfo("head", "first", null, null)).edit(byLabel).getStatusCode());
        assertEquals("v1", read(byLabel));

        assertEquals(200, page.unedit().getStatusCode());
        assertEquals("CM_UNLOCKED", attribute(page, "CM_LOCK_STAT"));
        assertEquals(200, page.stopRev().getStatusCode());
        assertEquals("v2", read(new File(site, "page.html")));
    }

    @Test
    public void plainTransfers() throws IOException {
        start();
        WebPubComponent file = new WebPubComponent(url("/up.txt"), null);
        byte[] every = new byte[256];
        for (int i = 0; i < every.length; i++)
            every[i] = (byte) i;
        File uploaded = tmp.newFile();
        Files.write(uploaded.toPath(), every);
        assertEquals(201, file.upload(uploaded).getStatusCode());
        File downloaded = local("");
        assertEquals(200, file.download(downloaded).getStatusCode());
        assertArrayEquals(every, Files.readAllBytes(downloaded.toPath()));
        every[0] = 1;
        assertEquals(200, file.upload(new ByteArrayInputStream(every), every.length).getStatusCode());
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        assertEquals(200, file.download(buffer).getStatusCode());
        assertArrayEquals(every, buffer.toByteArray());

        WPAttributeValue form = new WPAttributeValue();
        form.add("name", "a b&c");
        File reply = tmp.newFile();
        assertEquals(200, file.formPost(form, reply).getStatusCode());
        assertEquals("name=a b&c\n", read(reply));
        ByteArrayOutputStream posted = new ByteArrayOutputStream();
        assertEquals(200, new HTTPPostRequest(url("/up.txt"), null, new ByteArrayInputStream("x=1".getBytes()), 3,
                posted).makeRequest().getStatusCode());
        assertEquals("x=1\n", posted.toString());

        assertEquals(200, file.delete().getStatusCode());
        assertFalse(new File(site, "up.txt").exists());
    }

    @Test
    public void attributes() throws IOException {
        start();
        Files.write(new File(site, "a.html").toPath(), "a".getBytes());
        WebPubResource resource = new WebPubResource(url("/a.html"), null);
        assertEquals(200, resource.setAttributes("author", "Ann Lee").getStatusCode());
        WPAttributeValue all = new WPAttributeValue();
        assertEquals(200, resource.getAttributes(all, null).getStatusCode());
        assertEquals("Ann Lee", all.getAttributeValue("author"));
        assertEquals("CM_UNLOCKED", all.getAttributeValue("CM_LOCK_STAT"));
        Vector names = new Vector();
        assertEquals(200, resource.getAttributeNames(names).getStatusCode());
        assertEquals(Arrays.asList("CM_LOCK_STAT", "author"), names);
    }

    @Test
    public void moveAndCopy() throws IOException {
        start();
        Files.write(new File(site, "a.html").toPath(), "a".getBytes());
        WebPubResource resource = new WebPubResource(url("/a.html"), null);
        assertEquals(200, resource.copy(url("/b.html")).getStatusCode());
        assertEquals(200, resource.move(url("/c.html")).getStatusCode());
        assertEquals(Arrays.asList("b.html", "c.html"), Arrays.asList(site.list()).stream().sorted().toList());
        resource.setAttributes("moved", "yes");
        assertEquals("yes", attribute(new WebPubResource(url("/c.html"), null), "moved"));
    }

    @Test
    public void folders() throws IOException {
        start();
        WebPubContainer dir = new WebPubContainer(url("/docs/"), null);
        assertEquals(201, dir.create().getStatusCode());
        new WebPubComponent(url("/docs/a.html"), null).upload(local("12345"));
        WPIndexResource index = new WPIndexResource();
        assertEquals(200, dir.index(index).getStatusCode());
        assertEquals(Arrays.asList("a.html"), Collections.list(index.getAllFileNames()));
        assertEquals(Arrays.asList("a.html", "text/html", "5", "CM_UNLOCKED"),
                ResponseParsingTest.values(index, "a.html", "filename", "content-type", "size", "state-code"));
        assertEquals(403, dir.rmdir().getStatusCode());
        new WebPubComponent(url("/docs/a.html"), null).delete();
        assertEquals(200, dir.rmdir().getStatusCode());
        assertFalse(new File(site, "docs").exists());
        WebPubContainer lib = new WebPubContainer(url("/lib/"), null);
        assertEquals(201, lib.create().getStatusCode());
        assertEquals(200, lib.delete().getStatusCode());
        assertFalse(new File(site, "lib").exists());
        assertEquals(404, lib.delete().getStatusCode());
    }

    @Test
    public void credentialsGoWithEveryRequest() throws IOException {
        start("ann:secret");
        Files.write(new File(site, "a.html").toPath(), "a".getBytes());
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        assertEquals(200, new WebPubComponent(url("/a.html"), new WPAuthentication("ann", "secret"))
                .download(buffer).getStatusCode());
        assertEquals("a", buffer.toString());
        assertEquals(401, new WebPubComponent(url("/a.html"), null).download(buffer).getStatusCode());
        assertEquals(401, new WebPubComponent(url("/a.html"), new WPAuthentication("ann", "guess"))
                .lock().getStatusCode());
    }

    @Test
    public void lockHeldByAnotherUserIsRefused() throws IOException {
        start();
        Files.write(new File(site, "a.html").toPath(), "a".getBytes());
        WPVersionInfo keepLock = new WPVersionInfo("head", null, "On", null);
        assertEquals(200, new WebPubComponent(url("/a.html"), new WPAuthentication("ann", ""), keepLock)
                .lock().getStatusCode());
        WebPubComponent bob = new WebPubComponent(url("/a.html"), new WPAuthentication("bob", ""), keepLock);
        assertEquals(403, bob.lock().getStatusCode());
        assertEquals(403, bob.unlock().getStatusCode());
        assertEquals(403, bob.edit(new ByteArrayOutputStream()).getStatusCode());
    }

    @Test
    public void requestsThatCannotBeMadeGive600() throws IOException {
        site = tmp.newFolder("site");
        try (ServerSocket listener = new ServerSocket(0)) {
            WebPubComponent file = new WebPubComponent(new URL("http://localhost:" + listener.getLocalPort() + "/a"),
                    null);
            assertEquals(600, file.download(new File(site, "missing")).getStatusCode());
            try (Socket connection = listener.accept()) {
                assertEquals(-1, connection.getInputStream().read());
            }
            listener.close();
            assertEquals(600, file.lock().getStatusCode());
        }
    }
}
