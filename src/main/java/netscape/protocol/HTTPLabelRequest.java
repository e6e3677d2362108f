/*
 * Builds a LABEL request, copying any non-null version and label from the version info into
 * Content-version and Content-label headers.
 */
package netscape.protocol;

import java.net.URL;

public
class HTTPLabelRequest extends HTTPRequest {

	public HTTPLabelRequest(URL url, WPAuthentication auth,
	WPVersionInfo vinf) {
		super("LABEL", url, auth);
    	// A null version info sends the request without version headers.
    	if (vinf != null)
			addVersionInfo(vinf);
	}
	protected void addVersionInfo(WPVersionInfo vinf) {
		if (vinf != null) {
	 		if (vinf.getVersion() != null) {
				addRequestHeaderValue("Content-version", vinf.getVersion());
			}
       		if (vinf.getLabel() != null) {
				addRequestHeaderValue("Content-label", vinf.getLabel());
			}
		}
	}
}
