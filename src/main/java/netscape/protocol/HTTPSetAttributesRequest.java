package netscape.protocol;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * An HTTPSetAttributesRequest is sent to a server of method type SETATTRIBUTE.
 * It names the attribute as HTTPGetAttributesRequest does and sends its new value
 * in a Value header.
 */

public class HTTPSetAttributesRequest extends HTTPGetAttributesRequest {

    public HTTPSetAttributesRequest(URL location, WPAuthentication auth, 
                                    WPVersionInfo versionInfo, String attrname, String attrvalue) {
	super("SETATTRIBUTE", location, auth, versionInfo, attrname);
	addRequestHeaderValue("Value", attrvalue);
    }

    protected WPStatus receiveResponse(InputStream iStream) {
        HTTPResponse response = new HTTPResponse(iStream, (OutputStream) null, false);
        return response.processResponse();
    }
}
