package netscape.protocol;

import java.io.InputStream;
import java.net.URL;

/**
 * An HTTPGetAttributesRequest
 * is sent to a server of method type GETATTRIBUTE.
 */

public class HTTPGetAttributesRequest extends HTTPRequest {

    /**
     * stores the attributes which this request will retrieve
     */
    protected WPAttributeValue attrs;

    /**
     * Create an HTTPGetAttributesRequest.<br>
     * The attrs parameter is filled in from the server's response.
     */  
    public HTTPGetAttributesRequest(URL location, WPAuthentication auth, 
                                    WPVersionInfo versionInfo, String attrname, WPAttributeValue attrs) {
	this("GETATTRIBUTE", location, auth, versionInfo, attrname);
	this.attrs = attrs;
    }

    /**
     * For a request of another method that sends the same version and Attribute headers.
     */
    protected HTTPGetAttributesRequest(String mth, URL location, WPAuthentication auth, 
                                    WPVersionInfo versionInfo, String attrname) {
	super(mth, location, auth);
	if (versionInfo != null) 
	    addVersionInfo(versionInfo);
	// The attribute name is sent in an "Attribute" request header, and a null name sends no such
	// header.
	addAttribute(attrname);
    }


    /** Add the version information to the request */
    protected void addVersionInfo(WPVersionInfo vinfo) {
	// Only the non-null parts of the version info become headers.
	if (vinfo != null) {
	    if (vinfo.getVersion() != null) 
		addRequestHeaderValue("Content-version", vinfo.getVersion());
	    if (vinfo.getLabel() != null)
		addRequestHeaderValue("Content-label", vinfo.getLabel());
	    if (vinfo.getLock() != null)
		addRequestHeaderValue("Content-lock", vinfo.getLock());
	}
    }

    protected void addAttribute(String attrname) {
	if (attrname != null)
	    addRequestHeaderValue("Attribute", attrname);
    }

    protected WPStatus receiveResponse(InputStream iStream) {
        // Parsed name/value pairs are added to the attrs object passed to the constructor, which
        // the caller then reads.
        HTTPGetAttributesResponse response = new HTTPGetAttributesResponse(iStream, attrs);
        return response.processResponse();
    }
    

}
