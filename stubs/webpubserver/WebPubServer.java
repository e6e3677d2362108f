/*
 * Accepts connections on one loop and serves each on a thread of its own. That thread reads the
 * request line, headers and a body of content-length bytes, then checks the Basic credentials,
 * answering 401 when they fail. Otherwise it passes the method and the decoded path to handle,
 * which is synchronized, so the file-state map is only touched under the server's lock. Paths that
 * normalize outside the folder get 403, and failed disk operations get 500. Each reply is an
 * HTTP/1.0 status line with a Content-length header, after which the socket is closed.
 */
package webpubserver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import javax.net.ServerSocketFactory;
import javax.net.ssl.SSLServerSocketFactory;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the publishing web server that netscape.protocol talks to, which cannot be had
 * here. It serves one folder on 127.0.0.1: the files' content lives on disk, their lock state,
 * lock owner, attributes, revision control and revisions in memory. With users given, each
 * request must carry one of them in its Basic credentials; with none, every request is let in.
 * When the JVM is given a key store (javax.net.ssl.keyStore), it speaks TLS.
 *
 * java webpubserver.WebPubServer PORT FOLDER [NAME:PASSWORD ...]
 */
public class WebPubServer implements Runnable {

    private record Reply(int code, byte[] body) {}

    private static class Revision {
        String number;
        byte[] content;
        List<String> labels = new ArrayList<>();
    }

    private static class FileState {
        String lockOwner;
        boolean revisionControl;
        Map<String, String> attributes = new LinkedHashMap<>();
        List<Revision> revisions = new ArrayList<>();
    }

    private final Path root;
    private final Map<String, String> users = new HashMap<>();
    private final Map<Path, FileState> states = new HashMap<>();
    private final ServerSocket listener;

    public WebPubServer(int port, File folder, String... users) throws IOException {
        root = folder.toPath().toAbsolutePath().normalize();
        for (String user : users)
            this.users.put(user.substring(0, user.indexOf(':')), user.substring(user.indexOf(':') + 1));
        ServerSocketFactory factory = System.getProperty("javax.net.ssl.keyStore") != null
                ? SSLServerSocketFactory.getDefault() : ServerSocketFactory.getDefault();
        listener = factory.createServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public static void main(String[] args) throws IOException {
        WebPubServer server = new WebPubServer(Integer.parseInt(args[0]), new File(args[1]),
                Arrays.copyOfRange(args, 2, args.length));
        System.out.println("WebPubServer: serving " + server.root + " on 127.0.0.1:" + server.getPort());
        server.run();
    }

    public int getPort() {
        return listener.getLocalPort();
    }

    public void start() {
        Thread thread = new Thread(this, "WebPubServer");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() throws IOException {
        listener.close();
    }

    public void run() {
        while (!listener.isClosed()) {
            try {
                Socket socket = listener.accept();
                new Thread(() -> serve(socket)).start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(Socket socket) {
        try (socket) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String[] request = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String line; !(line = readLine(in)).isEmpty(); ) {
                int colon = line.indexOf(':');
                if (colon > 0)
                    headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            String user = user(headers.get("authorization"));
            Reply reply;
            try {
                reply = user == null ? reply(401) : handle(request[0], path(request[1]), headers, body, user);
            } catch (IOException e) {
                reply = reply(500);
            }
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.0 " + reply.code + " " + reason(reply.code) + "\r\nContent-length: "
                    + reply.body.length + "\r\n\r\n").getBytes(ISO_8859_1));
            out.write(reply.body);
            out.flush();
        } catch (IOException e) {
            // the client went away, or does not speak HTTP
        }
    }

    /** Reads a line up to LF and drops CR; a control byte means the peer does not speak HTTP. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c == -1 || (c < ' ' && c != '\r' && c != '\t'))
                throw new IOException("not an HTTP request");
            if (c != '\r')
                line.append((char) c);
        }
        return line.toString();
    }

    /** The user the request acts for, or null when its credentials are missing or wrong. */
    private String user(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic "))
            return users.isEmpty() ? "anonymous" : null;
        String[] pair = new String(Base64.getDecoder().decode(authorization.substring(6)), ISO_8859_1).split(":", 2);
        return users.isEmpty() || pair[1].equals(users.get(pair[0])) ? pair[0] : null;
    }

    private Path path(String urlPath) {
        return root.resolve(URLDecoder.decode(urlPath.replace("+", "%2B"), UTF_8).replaceFirst("^/+", "")).normalize();
    }

    private static String reason(int code) {
        switch (code) {
            case 200: return "OK";
            case 201: return "Created";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 500: return "Internal Server Error";
            default: return "Not Implemented";
        }
    }

    private static Reply reply(int code) {
        return new Reply(code, new byte[0]);
    }

    private static Reply reply(String text) {
        return new Reply(200, text.getBytes(ISO_8859_1));
    }

    private synchronized Reply handle(String method, Path file, Map<String, String> headers, byte[] body,
                                      String user) throws IOException {
        if (!file.startsWith(root))
            return reply(403);
        FileState state = states.computeIfAbsent(file, f -> new FileState());
        boolean exists = Files.isRegularFile(file);
        boolean lockedByOther = state.lockOwner != null && !state.lockOwner.equals(user);
        boolean keepLock = "On".equalsIgnoreCase(headers.get("content-lock"));
        String version = headers.getOrDefault("content-version", "head");
        String label = headers.get("content-label");
        switch (method) {
            case "PUT":
                Files.write(file, body);
                return reply(exists ? 200 : 201);
            case "POST":
                StringBuilder fields = new StringBuilder();
                for (String field : new String(body, ISO_8859_1).split("&"))
                    fields.append(URLDecoder.decode(field, UTF_8)).append('\n');
                return reply(fields.toString());
            case "SAVE":
                if (lockedByOther)
                    return reply(403);
                Files.write(file, body);
                if (state.revisionControl)
                    addRevision(state, body, label);
                if (!keepLock)
                    state.lockOwner = null;
                return reply(exists ? 200 : 201);
            case "MKDIR":
                Files.createDirectory(file);
                return reply(201);
            case "DELETE":
                if (!Files.isDirectory(file))
                    break;
            case "RMDIR":
                if (!Files.isDirectory(file))
                    return reply(404);
                try (Stream<Path> entries = Files.list(file)) {
                    if (entries.findAny().isPresent())
                        return reply(403);
                }
                Files.delete(file);
                return reply(200);
            case "INDEX":
                return Files.isDirectory(file) ? reply(index(file)) : reply(404);
        }
        if (!exists)
            return reply(404);
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("CM_LOCK_STAT", lockStat(state));
        state.attributes.forEach(attributes::putIfAbsent);
        StringBuilder text = new StringBuilder();
        switch (method) {
            case "GET":
                return new Reply(200, Files.readAllBytes(file));
            case "DELETE":
                Files.delete(file);
                states.remove(file);
                return reply(200);
            case "MOVE":
            case "COPY":
                Path destination = path(headers.get("new-uri"));
                if (!destination.startsWith(root))
                    return reply(403);
                if (method.equals("MOVE")) {
                    Files.move(file, destination, StandardCopyOption.REPLACE_EXISTING);
                    states.put(destination, states.remove(file));
                } else {
                    Files.copy(file, destination, StandardCopyOption.REPLACE_EXISTING);
                    states.remove(destination);
                }
                return reply(200);
            case "GETATTRIBUTE":
                String name = headers.get("attribute");
                attributes.forEach((attribute, value) -> {
                    if (name == null || name.equals(attribute))
                        text.append("Attribute: ").append(attribute).append(" Value: ").append(value).append('\n');
                });
                return reply(text.toString());
            case "GETATTRIBUTENAMES":
                attributes.keySet().forEach(attribute -> text.append("Attribute: ").append(attribute).append('\n'));
                return reply(text.toString());
            case "SETATTRIBUTE":
                state.attributes.put(headers.get("attribute"), headers.get("value"));
                return reply(200);
            case "LOCK":
                if (lockedByOther)
                    return reply(403);
                state.lockOwner = user;
                return reply(200);
            case "UNLOCK":
            case "UNEDIT":
                if (lockedByOther)
                    return reply(403);
                state.lockOwner = null;
                return reply(200);
            case "EDIT":
                if (lockedByOther)
                    return reply(403);
                byte[] content = Files.readAllBytes(file);
                if (label != null || !version.equals("head")) {
                    Revision revision = revision(state, version, label);
                    if (revision == null)
                        return reply(404);
                    content = revision.content;
                }
                if (keepLock)
                    state.lockOwner = user;
                return new Reply(200, content);
            case "STARTREV":
                state.revisionControl = true;
                if (state.revisions.isEmpty())
                    addRevision(state, Files.readAllBytes(file), null);
                return reply(200);
            case "STOPREV":
                state.revisionControl = false;
                return reply(200);
            case "REVNUM":
                for (Revision revision : state.revisions)
                    text.append(text.length() == 0 ? "" : ", ").append(revision.number);
                return reply(text.toString());
            case "LABEL":
                Revision labelled = revision(state, version, null);
                if (labelled == null)
                    return reply(404);
                labelled.labels.add(label);
                return reply(200);
            default:
                return reply(501);
        }
    }

    private static String lockStat(FileState state) {
        return state.lockOwner == null ? "CM_UNLOCKED" : "CM_LOCKED";
    }

    private static void addRevision(FileState state, byte[] content, String label) {
        Revision revision = new Revision();
        revision.number = "1." + (state.revisions.size() + 1);
        revision.content = content;
        if (label != null)
            revision.labels.add(label);
        state.revisions.add(revision);
    }

    /** The revision a label names, else the one a number names, with head the newest; or null. */
    private static Revision revision(FileState state, String version, String label) {
        if (label == null && version.equals("head") && !state.revisions.isEmpty())
            return state.revisions.get(state.revisions.size() - 1);
        for (Revision revision : state.revisions)
            if (label != null ? revision.labels.contains(label) : revision.number.equals(version))
                return revision;
        return null;
    }

    /** One line an entry, in the client's default template order, each value quoted. */
    private String index(Path folder) throws IOException {
        StringBuilder text = new StringBuilder();
        try (Stream<Path> entries = Files.list(folder).sorted()) {
            for (Path entry : (Iterable<Path>) entries::iterator) {
                FileState state = states.getOrDefault(entry, new FileState());
                String type = Files.isDirectory(entry) ? "directory"
                        : URLConnection.guessContentTypeFromName(entry.getFileName().toString());
                String[] values = { entry.getFileName().toString(), type == null ? "application/octet-stream" : type,
                        String.valueOf(Files.size(entry)), Files.getLastModifiedTime(entry).toString(),
                        lockStat(state), state.lockOwner == null ? "" : state.lockOwner, Files.getOwner(entry).getName() };
                for (String value : values)
                    text.append('"').append(value.replace(" ", "%20")).append("\" ");
                text.setCharAt(text.length() - 1, '\n');
            }
        }
        return text.toString();
    }
}
