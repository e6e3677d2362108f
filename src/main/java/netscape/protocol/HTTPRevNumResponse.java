/*
 * Turns a successful reply body into tokens appended to the given vector, splitting on spaces and
 * commas, so "1.1, 1.2" adds "1.1" and "1.2"; the vector must be non-null when the body holds
 * tokens.
 */
package netscape.protocol;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

public class HTTPRevNumResponse extends HTTPResponse {

  protected Vector revnums;

  protected String template;

  public HTTPRevNumResponse() {
    super();
  }

  public HTTPRevNumResponse(InputStream in, Vector revnums) {
    super(in, (OutputStream) null, false);
    this.revnums = revnums;
  }

  protected void parseBody() {
    String revnumstring = getBody();
    StringTokenizer t = new StringTokenizer(revnumstring, " ,");

    while (t.hasMoreTokens()) {
      revnums.addElement(t.nextToken());
    }
  }
}
