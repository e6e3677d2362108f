/*
 * Issues a REVNUM request marked with a Content-log header, and has the reply body split into
 * revision tokens appended to the caller's vector.
 */
package netscape.protocol;

import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

public class HTTPRevNumRequest extends HTTPRequest {

  Vector revnums;

  public HTTPRevNumRequest(URL url, WPAuthentication wpauth, Vector revnums) {
    super("REVNUM", url, wpauth);
    this.revnums = revnums;
    addRevNumDirective();
  }

  protected WPStatus receiveResponse(InputStream in) {
    HTTPRevNumResponse response = new HTTPRevNumResponse(in, revnums);
    return response.processResponse();
  }

  protected void addRevNumDirective() {
    addRequestHeaderValue("Content-log", "RevNum");
  }
}
