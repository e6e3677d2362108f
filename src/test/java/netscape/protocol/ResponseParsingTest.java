package netscape.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.Test;

public class ResponseParsingTest {

    private static InputStream reply(String body) {
        return new ByteArrayInputStream(("HTTP/1.0 200 OK\r\nContent-length: 1\r\n\r\n" + body).getBytes());
    }

    @Test
    public void attributeReplyGivesEachPair() {
        WPAttributeValue attrs = new WPAttributeValue();
        new HTTPGetAttributesResponse(reply("Attribute: CM_LOCK_STAT Value: CM_LOCKED\n"
                + "Attribute: title Value: Two words\n"), attrs).processResponse();
        assertEquals(2, attrs.numberOfAttributes());
        assertEquals("CM_LOCKED", attrs.getAttributeValue("CM_LOCK_STAT"));
        assertEquals("Two words", attrs.getAttributeValue("title"));
    }

    @Test
    public void attributeNamesReplyKeepsLastNameWithoutNewline() {
        Vector names = new Vector();
        new HTTPGetAttributeNamesResponse(reply("Attribute: a\nAttribute: b"), names).processResponse();
        assertEquals(Arrays.asList("a", "b"), names);
    }

    @Test
    public void indexReplyFollowsTemplateLineOrDefaultOrder() {
        WPIndexResource plain = new WPIndexResource();
        new HTTPIndexResponse(reply("\"a.html\" \"text/html\" \"12\" \"t\" \"CM_LOCKED\" \"ann\" \"root\"\n"),
                plain).processResponse();
        assertEquals(Arrays.asList("ann", "root", "12"), values(plain, "a.html", "lock-owner", "file-owner", "size"));

        WPIndexResource templated = new WPIndexResource();
        new HTTPIndexResponse(reply("template \"size\" \"filename\"\n\"7\" \"b.html\"\n"), templated).processResponse();
        assertEquals(Arrays.asList("7", null), values(templated, "b.html", "size", "content-type"));
        assertEquals(Arrays.asList("b.html"), Collections.list(templated.getAllFileNames()));
    }

    /** The values of a file's fields in the index, null for a field it lacks. */
    static Vector values(WPIndexResource index, String file, String... fields) {
        Vector names = new Vector(), values = new Vector(), wanted = new Vector();
        for (Enumeration n = index.getAllFieldNamesForFile(file), v = index.getAllFieldValuesForFile(file);
             n.hasMoreElements(); ) {
            names.add(n.nextElement());
            values.add(v.nextElement());
        }
        for (String field : fields)
            wanted.add(names.contains(field) ? values.get(names.indexOf(field)) : null);
        return wanted;
    }

    @Test
    public void revNumReplyGivesEachRevision() {
        Vector revs = new Vector();
        new HTTPRevNumResponse(reply("1.1, 1.2,1.3"), revs).processResponse();
        assertEquals(Arrays.asList("1.1", "1.2", "1.3"), revs);
    }

    @Test
    public void statusLineWithoutReasonIsCode600() {
        HTTPResponse response = new HTTPResponse(new ByteArrayInputStream("HTTP/1.0 200\r\n\r\n".getBytes()),
                (java.io.OutputStream) null, false).processResponse();
        assertEquals(600, response.getStatusCode());
        assertFalse(response.isValidHTTPResponse());
    }

    @Test
    public void headerWithEmptyValueIsKeptEmpty() {
        HTTPResponse response = new HTTPResponse(new ByteArrayInputStream("HTTP/1.0 200 OK\r\nX-Empty:\r\n\r\n".getBytes()),
                (java.io.OutputStream) null, false).processResponse();
        assertEquals(200, response.getStatusCode());
        assertEquals("", response.getHeaderValue("X-Empty"));
    }

    @Test
    public void requestJoinsRepeatedFieldsEncodesSpacesAndSendsBasicCredentials() throws Exception {
        String request = new HTTPDeleteRequest(new URL("http://localhost:8080/a dir/b c.html"),
                new WPAuthentication("Aladdin", "open sesame")).assembleRequestString();
        assertTrue(request.startsWith("DELETE /a%20dir/b%20c.html HTTP/1.0\n"));
        assertTrue(request.contains("\nAccept: image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, */*\n"));
        assertTrue(request.contains("\nAuthorization: Basic QWxhZGRpbjpvcGVuIHNlc2FtZQ==\n"));
        assertTrue(request.endsWith("\n\r\n"));
    }
}
