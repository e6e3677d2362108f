package netscape.protocol;

import java.io.InputStream;
import java.net.URL;

public
class HTTPGetAttributesRequest extends HTTPRequest {

	protected WPAttributeValue attrs;

	/**
	 * attr, when non-null, is sent as the Attribute header. The returned name and value pairs are
	 * added to attrs.
	 */
	public HTTPGetAttributesRequest(URL url, WPAuthentication auth,
	WPVersionInfo vinf, String attr, WPAttributeValue attrs) {
		super("GETATTRIBUTE", url, auth);
		this.attrs = attrs;
		if (vinf != null) 
			addVersionInfo(vinf);
		addAttribute(attr);
	}

	/**
	 * Only non-null version, label and lock values become headers.
	 */
	protected void addVersionInfo(WPVersionInfo vinf) {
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

	protected void addAttribute(String attrName) {
		if (attrName != null) 
			addRequestHeaderValue("Attribute", attrName);
	}

	protected WPStatus receiveResponse(InputStream sis)  {
			HTTPGetAttributesResponse hResponse = new HTTPGetAttributesResponse(sis, attrs);     
			return(hResponse.processResponse());
	}
}
