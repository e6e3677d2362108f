package netscape.protocol;

import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

/**
 * GETATTRIBUTENAMES request. Names found in the response are appended to the caller's attrs
 * Vector, which must be non-null when the response lists any name.
 */
public
class HTTPGetAttributeNamesRequest extends HTTPRequest {

	protected Vector attrs;

  /**
   * Constructor for the HTTPGetAttributeNamesRequest
   *
   * @param url	the URL of the Resource (or directory) being requested
   * @param auth  the authentication used for the method
   * @param vinf  the WPVersionInfo used for the method
   * @param attrs the Vector of Strings that are received
   */

	public HTTPGetAttributeNamesRequest(URL url, WPAuthentication auth,
									WPVersionInfo vinf, Vector attrs) {
		super("GETATTRIBUTENAMES", url, auth);
		this.attrs = attrs;
    	if (vinf != null)
			addVersionInfo(vinf);
	}

  /**
   * Adds version info Request headers given a WPVersionInfo
   *
   * @param vinf  the WPVersionInfo object
   */

	protected void addVersionInfo(WPVersionInfo vinf) {
		// Only non-null version, label and lock values become Content-* headers.
		if (vinf != null) {
	 		if (vinf.getVersion() != null) {
				addRequestHeaderValue("Content-version", vinf.getVersion());
			}
       		if (vinf.getLabel() != null) {
				addRequestHeaderValue("Content-label", vinf.getLabel());
			}
       		if (vinf.getLock() != null) {
				addRequestHeaderValue("Content-lock", vinf.getLock());
			}
		}
	}

  /**
   * Receives the HTTPResponse and parses its contents.
   *
   * @param sis  the InputStream that the HTTPResponse is buffered in.
   */
	protected WPStatus receiveResponse(InputStream sis) {
		HTTPGetAttributeNamesResponse hResponse;     

		// The response writes straight into the caller's attrs Vector, so earlier elements stay
		// and new names are appended after them.
		hResponse = new HTTPGetAttributeNamesResponse(sis, attrs);
		return(hResponse.processResponse());
	}
}
