package netscape.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import webpubserver.WebPubServer;

public class TlsTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static WebPubServer plain, tls;

    @BeforeClass
    public static void startServers() throws Exception {
        File site = tmp.newFolder("site");
        Files.write(new File(site, "a.html").toPath(), "secure".getBytes());
        plain = new WebPubServer(0, site);
        plain.start();

        String keyStore = new File(tmp.getRoot(), "server.p12").getPath();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "webpub", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", keyStore, "-storepass", "changeit")
                .inheritIO().start();
        assertEquals(0, keytool.waitFor());
        System.setProperty("javax.net.ssl.keyStore", keyStore);
        System.setProperty("javax.net.ssl.keyStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStore", keyStore);
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        tls = new WebPubServer(0, site);
        tls.start();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        plain.stop();
        tls.stop();
        System.clearProperty("javax.net.ssl.keyStore");
    }

    @Test
    public void httpsUrlIsSentOverTls() throws Exception {
        HTTPGetRequest request = new HTTPGetRequest(new URL("https://localhost:" + tls.getPort() + "/a.html"),
                null, new ByteArrayOutputStream());
        assertEquals(200, request.makeRequest().getStatusCode());
        assertTrue(request.handshakeEventHappened);
        assertEquals("secure", request.buffer.toString());
    }

    @Test
    public void httpsToAPlainPortGives600() throws Exception {
        WebPubComponent file = new WebPubComponent(new URL("https://localhost:" + plain.getPort() + "/a.html"), null);
        assertEquals(600, file.download(new ByteArrayOutputStream()).getStatusCode());
    }
}
