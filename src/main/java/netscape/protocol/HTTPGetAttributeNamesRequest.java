package netscape.protocol;

import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

/**
 * An HTTPGetAttributeNamesRequest
 * is sent to a server of method type GETATTRIBUTENAMES.
 * See the HTTPRequest documentation for more information.
 */

public class HTTPGetAttributeNamesRequest extends HTTPRequest {

    /**
     * Caller-supplied list that the response parser appends attribute names to.
     */
    protected Vector attrs;

    /**
     * Create an HTTPGetAttributeNamesRequest.<br>
     * See the HTTPRequest documentation for more information.
     */  


    public HTTPGetAttributeNamesRequest(URL location, WPAuthentication auth, 
					WPVersionInfo versionInfo, Vector attrs) {
	super("GETATTRIBUTENAMES", location, auth);
	this.attrs = attrs;
	// Version headers are added only for the non-null parts of versionInfo.
	if (versionInfo != null)
	    addVersionInfo(versionInfo);
    }


    /** Add the version information to the request */
    protected void addVersionInfo(WPVersionInfo vinfo) {
	if (vinfo != null) {
	    if (vinfo.getVersion() != null) 
		addRequestHeaderValue("Content-version", vinfo.getVersion());
	    if (vinfo.getLabel() != null)
		addRequestHeaderValue("Content-label", vinfo.getLabel());
	    if (vinfo.getLock() != null)
		addRequestHeaderValue("Content-lock", vinfo.getLock());
	}
    }


    /**
     * Receive response from server.  This method receives the
     * generated output of the server into a HTTPGetAttributeNamesResponse
     * object and then asks that object to process itself.
     */
    
    protected WPStatus receiveResponse(InputStream iStream) {
        // The response appends into the same attrs Vector given to the constructor, so the caller
        // reads the names from it after processResponse.
        HTTPGetAttributeNamesResponse response = new HTTPGetAttributeNamesResponse(iStream, attrs);
        return response.processResponse();
    }
    

}
