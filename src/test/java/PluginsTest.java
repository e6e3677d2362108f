import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import netscape.plugin.composer.Document;
import netscape.plugin.composer.Plugin;
import netscape.protocol.WPAuthentication;
import netscape.protocol.WebPubClientTest;
import netscape.protocol.WebPubComponent;
import netscape.protocol.WebPubResource;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import webpubserver.WebPubServer;

public class PluginsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private WebPubServer server;
    private String page;

    @Before
    public void forgetCredentials() {
        userinfo.userid = null;
        userinfo.password = null;
    }

    @After
    public void stop() throws IOException {
        if (server != null)
            server.stop();
        System.clearProperty("netscape.security.refused");
        for (Window window : Window.getWindows())
            window.dispose();
    }

    private void start(String... users) throws IOException {
        File site = tmp.newFolder("site");
        Files.write(new File(site, "page.html").toPath(), "<html></html>".getBytes());
        server = new WebPubServer(0, site, users);
        server.start();
        page = "http://localhost:" + server.getPort() + "/page.html";
    }

    private String lockState() throws IOException {
        return WebPubClientTest.attribute(new WebPubResource(new URL(page), new WPAuthentication("ann", "pw")),
                "CM_LOCK_STAT");
    }

    /** Calls perform as the editor does, on a thread of its own. */
    private static FutureTask<Boolean> perform(Plugin plugin, String url, String event) throws IOException {
        Document document = new Document(url == null ? null : new URL(url), event);
        FutureTask<Boolean> task = new FutureTask<>(() -> plugin.perform(document));
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
        return task;
    }

    private static boolean done(FutureTask<Boolean> task) throws Exception {
        return task.get(10, TimeUnit.SECONDS);
    }

    private static Window shown(Class<?> type) throws InterruptedException {
        for (int tries = 0; tries < 200; tries++, Thread.sleep(50))
            for (Window window : Window.getWindows())
                if (type.isInstance(window) && window.isShowing())
                    return window;
        throw new AssertionError("no " + type.getName() + " shown");
    }

    private static boolean anyShown() {
        for (Window window : Window.getWindows())
            if (window.isShowing())
                return true;
        return false;
    }

    private static List<Component> parts(Container container) {
        List<Component> parts = new ArrayList<>();
        for (Component part : container.getComponents()) {
            parts.add(part);
            if (part instanceof Container inner)
                parts.addAll(parts(inner));
        }
        return parts;
    }

    /** Sends the button the event a click sends, and waits for its window to go. */
    private static void click(Class<?> type, String label) throws InterruptedException {
        Window window = shown(type);
        for (Component part : parts(window))
            if (part instanceof Button button && button.getLabel().equals(label))
                Toolkit.getDefaultToolkit().getSystemEventQueue()
                        .postEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, label));
        for (int tries = 0; window.isShowing() && tries < 200; tries++)
            Thread.sleep(50);
    }

    private static void logIn(String user, String password) throws InterruptedException {
        List<TextField> fields = new ArrayList<>();
        for (Component part : parts(shown(InfoDialog.class)))
            if (part instanceof TextField field)
                fields.add(field);
        fields.get(0).setText(user);
        fields.get(1).setText(password);
        click(InfoDialog.class, "OK");
    }

    /** The message of the OKDialog shown, which is then closed with OK. */
    private static String message() throws InterruptedException {
        String text = ((Label) parts(shown(OKDialog.class)).stream().filter(p -> p instanceof Label)
                .findFirst().get()).getText();
        click(OKDialog.class, "OK");
        return text;
    }

    @Test
    public void lockLocksTheFileAfterConfirmation() throws Exception {
        start();
        FutureTask<Boolean> task = perform(new LockPlugin(), page, "");
        click(LockUnlockDialog.class, "OK");
        assertEquals("Lock Successful on Remote Server", message());
        assertTrue(done(task));
        assertEquals("CM_LOCKED", lockState());
    }

    @Test
    public void unlockUnlocksTheFileAfterConfirmation() throws Exception {
        start();
        new WebPubComponent(new URL(page), null).lock();
        FutureTask<Boolean> task = perform(new UnlockPlugin(), page, "");
        click(LockUnlockDialog.class, "OK");
        assertEquals("Unlock Successful on Remote Server", message());
        assertTrue(done(task));
        assertEquals("CM_UNLOCKED", lockState());
    }

    @Test
    public void editEventLocksTheFile() throws Exception {
        start();
        assertTrue(done(perform(new WebPubEventPlugin(), page, "edit")));
        assertEquals("CM_LOCKED", lockState());
        assertFalse(anyShown());
    }

    @Test
    public void publishCompleteEventUnlocksTheFile() throws Exception {
        start();
        new WebPubComponent(new URL(page), null).lock();
        assertTrue(done(perform(new WebPubEventPlugin(), page, "publishComplete")));
        assertEquals("CM_UNLOCKED", lockState());
    }

    @Test
    public void cancelChangesNothing() throws Exception {
        start();
        FutureTask<Boolean> task = perform(new LockPlugin(), page, "");
        click(LockUnlockDialog.class, "Cancel");
        assertFalse(done(task));
        assertEquals("CM_UNLOCKED", lockState());
        assertFalse(anyShown());
    }

    @Test
    public void credentialsAreAskedForAndKeptForTheNextCall() throws Exception {
        start("ann:pw");
        FutureTask<Boolean> task = perform(new LockPlugin(), page, "");
        click(LockUnlockDialog.class, "OK");
        logIn("ann", "pw");
        assertEquals("Lock Successful on Remote Server", message());
        assertTrue(done(task));
        assertEquals("ann", userinfo.userid);

        task = perform(new UnlockPlugin(), page, "");
        click(LockUnlockDialog.class, "OK");
        assertEquals("Unlock Successful on Remote Server", message());
        assertTrue(done(task));
        assertEquals("CM_UNLOCKED", lockState());
    }

    @Test
    public void credentialsRefusedTwiceAreReported() throws Exception {
        start("ann:pw");
        FutureTask<Boolean> task = perform(new WebPubEventPlugin(), page, "edit");
        logIn("ann", "wrong");
        assertEquals("Unauthorized To Lock Or Publish The File", message());
        assertTrue(done(task));
        assertEquals("CM_UNLOCKED", lockState());
    }

    @Test
    public void fileLockedByAnotherUserIsReported() throws Exception {
        start();
        new WebPubComponent(new URL(page), new WPAuthentication("bob", "")).lock();
        FutureTask<Boolean> task = perform(new LockPlugin(), page, "");
        click(LockUnlockDialog.class, "OK");
        assertEquals("WARNING: File Is Already Locked On Remote Server", message());
        assertTrue(done(task));

        task = perform(new WebPubEventPlugin(), page, "edit");
        assertEquals("WARNING: File Already Locked, Only Owner Can Publish It", message());
        assertTrue(done(task));
    }

    @Test
    public void noServerAtTheUrlIsReported() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        FutureTask<Boolean> task = perform(new LockPlugin(), "http://localhost:" + closed.getLocalPort() + "/a.html", "");
        click(LockUnlockDialog.class, "OK");
        assertEquals("You Need Enterprise Server To Lock The File", message());
        assertTrue(done(task));
    }

    @Test
    public void serverThatGivesNoLockStateIsReported() throws Exception {
        try (ServerSocket plain = new ServerSocket(0)) {
            Thread replies = new Thread(() -> {
                try {
                    while (true)
                        try (Socket socket = plain.accept()) {
                            while (socket.getInputStream().read() != '\r') ;
                            socket.getInputStream().read();
                            socket.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n".getBytes());
                        }
                } catch (IOException closed) {
                }
            });
            replies.setDaemon(true);
            replies.start();
            String url = "http://localhost:" + plain.getLocalPort() + "/a.html";
            FutureTask<Boolean> task = perform(new UnlockPlugin(), url, "");
            click(LockUnlockDialog.class, "OK");
            assertEquals("WARNING: File Is Already Unlocked On Remote Server", message());
            assertTrue(done(task));
            task = perform(new LockPlugin(), url, "");
            click(LockUnlockDialog.class, "OK");
            assertEquals("WARNING: File Is Already Locked On Remote Server", message());
            assertTrue(done(task));
        }
    }

    @Test
    public void nothingIsShownOrSentWithoutAUsableUrlEventOrPrivilege() throws Exception {
        try (ServerSocket listener = new ServerSocket(0)) {
            listener.setSoTimeout(200);
            String url = "http://localhost:" + listener.getLocalPort() + "/a.html";
            assertTrue(done(perform(new LockPlugin(), null, "")));
            assertTrue(done(perform(new WebPubEventPlugin(), "ftp://localhost/a.html", "edit")));
            assertTrue(done(perform(new WebPubEventPlugin(), url, "save")));
            System.setProperty("netscape.security.refused", "UniversalConnect");
            assertTrue(done(perform(new LockPlugin(), url, "")));
            assertTrue(done(perform(new WebPubEventPlugin(), url, "publishComplete")));
            assertFalse(anyShown());
            try {
                listener.accept();
                throw new AssertionError("a request was sent");
            } catch (SocketTimeoutException expected) {
            }
        }
    }
}
