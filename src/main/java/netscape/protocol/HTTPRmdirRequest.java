package netscape.protocol;

import java.net.URL;

/**
 * Makes a HTTP RMDIR request for a resource.
 */

public class HTTPRmdirRequest extends HTTPRequest {

  /**
   * Uses the base send, so only the request line and headers go out, with no body.
   */
  public HTTPRmdirRequest(URL url, WPAuthentication wpauth) {
    super("RMDIR", url, wpauth);
  }
}
