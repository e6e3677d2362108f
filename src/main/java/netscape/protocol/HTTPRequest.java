/*
 * Serves as the base for requests that open a plain or TLS socket to the URL's host, write one
 * request and parse the reply. Construction fixes the method, port, host and space-encoded path
 * and fills an ordered header list with defaults. Subclass constructors then add their own headers
 * through addRequestHeaderValue. makeRequest assembles the header text, connects, and calls
 * sendRequestString and then receiveResponse, which subclasses override to add a body or parse a
 * different reply. It then closes the socket, so all headers must be added before makeRequest is
 * called.
 */
package netscape.protocol;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.util.Enumeration;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import java.util.Vector;

/**
 * Provides common features for HTTP-based requests to servers.
 * Subclasses supply the actual content of the request, headers, etc.
 */

public abstract class HTTPRequest {
  protected int port;
  protected String method;
  
  /**
   * Last word of the request line; the four-argument constructor replaces it before the rest of
   * setup runs.
   */
  protected String protocol = "HTTP/1.0";
  
  protected String host;
  protected String urlPath;
  protected URL url;
  protected Socket sock = null;

  /**
   * HTTPHeader entries, one per field name ignoring case, kept in the order each field was first
   * added.
   */
  protected Vector headers;
  protected boolean useSSL;

  /**
   * Becomes true only after a TLS handshake completes in makeRequest; plain connections leave it
   * false.
   */
  public boolean handshakeEventHappened = false;

  protected HTTPRequest(String mth, URL url, WPAuthentication wpauth) {
    commonConstructor(mth, url, wpauth);
  }

  protected HTTPRequest(String mth, URL url, WPAuthentication wpauth,
			String prot) {
    protocol = prot;
    commonConstructor(mth, url, wpauth);
  }

  protected static String encodeSpaces (String path) {
    // Replaces one space per pass, so "a b c" becomes "a%20b c" and then "a%20b%20c"; no other
    // character is encoded.
    while (path.indexOf(' ') != -1) {
      int firstSpace = path.indexOf(' ');
      String temp = path.substring(0,firstSpace);
      temp = temp + "%20";
      temp = temp + path.substring(firstSpace+1);
      path = temp;
    }
    return path;
  }


  protected void commonConstructor(String mth, URL url, WPAuthentication wpauth) {

    method = mth;
    this.url = url;

    port = url.getPort();
    // The scheme is matched ignoring case, so a URL starting with HTTPS also selects TLS.
    if ((this.url.toString().toLowerCase().startsWith("https"))) useSSL = true;
    else useSSL = false;
    // getPort gives -1 when the URL names no port; the default then follows the scheme, 80 for
    // plain and 443 for TLS.
    if (port == -1) {
      if (!useSSL)
	port = 80;
      else
	port = 443;
    }
    host = url.getHost();
    // Encode spaces:
    urlPath = encodeSpaces(url.getFile());

    System.out.println("###HTTPRequest: Communication info:");
    System.out.println("###...   method = " + method);
    System.out.println("###...   url = " + this.url.toString());
    System.out.println("###...   port = " + port);
    System.out.println("###...   host = " + host);
    System.out.println("###...   useSSL = " + useSSL);

    headers = new Vector();

    // Default headers

    addRequestHeaderValue("Content-Type", "text/plain; charset=us-ascii");
    addRequestHeaderValue("User-Agent", "WebPub HTTP Java API");
    addRequestHeaderValue("Host", host);
    // These calls merge into the single Accept header created by the first one.
    addRequestHeaderValue("Accept", "image/gif");
    addRequestHeaderValue("Accept", "image/x-xbitmap");
    addRequestHeaderValue("Accept", "image/jpeg");
    addRequestHeaderValue("Accept", "image/pjpeg");
    addRequestHeaderValue("Accept", "*/*");
    
    if (wpauth!=null) {
      addRequestHeaderValue("Authorization", wpauth.getAuthentication());
    }
  }

  /**
   * Field names match ignoring case but keep the first spelling; a value for an existing field
   * goes to that header's addValue rather than a new entry. Always returns 0.
   */
  public int addRequestHeaderValue(String field, String value) {
    boolean fieldFound = false;
    String lcField;
    lcField = field.toLowerCase();

    Enumeration e = headers.elements();
    while (e.hasMoreElements() && !fieldFound) {
      HTTPHeader cur = (HTTPHeader) e.nextElement();

      if (lcField.equals(cur.getField().toLowerCase())) {
	cur.addValue(value);
	fieldFound = true;
      }
    }

    if (!fieldFound) {
      HTTPHeader newfield = new HTTPHeader(field, value);
      headers.addElement(newfield);
    }

    return 0;
  }

  
  protected String assembleRequestString() {
    
    // Request line such as "PUT /dir/a%20b.html HTTP/1.0", followed by one line per header in list
    // order.
    String requestString = method + " " + urlPath + " " + protocol+'\n';
    
    Enumeration e = headers.elements();
    while (e.hasMoreElements()) {
      HTTPHeader cur = (HTTPHeader) e.nextElement();
      requestString += (cur.getField() + ": " + cur.getValue()+'\n');
    }
    
    // Blank line that ends the header block; any body is written after it by a subclass's
    // sendRequestString.
    requestString += "\r\n";

    return requestString;
  }


  protected boolean sendRequestString(String requestString, OutputStream out) {
    try {
      // getBytes uses the platform default charset; subclasses that add a body send the same text
      // through writeBytes.
      out.write(requestString.getBytes());
    } catch (IOException ioe) {
      System.err.println("HTTPRequest: Error: Could not send request");
      return false;
    }
    return true;
  }


  protected WPStatus receiveResponse(InputStream in) {
    // No file or buffer is given, so the reply body goes to the response's size-limited internal
    // buffer.
    HTTPResponse response = new HTTPResponse(in, (OutputStream) null, false);
    return response.processResponse();
  }

  public WPStatus makeRequest() throws HTTPCouldNotConnectException {

    String requestString = assembleRequestString();

    // Placeholder with status 600, returned unchanged when sendRequestString reports failure.
    WPStatus status = new HTTPResponse();

    if (useSSL) {
      try {
	SSLSocket sslSock =
	  (SSLSocket) SSLSocketFactory.getDefault().createSocket(host, port);
	SSLParameters params = sslSock.getSSLParameters();
	// Makes the handshake check the server certificate against the host name.
	params.setEndpointIdentificationAlgorithm("HTTPS");
	sslSock.setSSLParameters(params);
	// Assigned before the handshake so a failed handshake can still close the socket in the catch
	// block.
	sock = sslSock;
	sslSock.startHandshake();
	handshakeEventHappened = true;
      } catch (IOException ioe) {
	System.out.println("HTTPRequest: IOException - while creating socket");
	if (sock != null) {
	  try {
	    sock.close();
	  } catch (IOException e) { }
	}
	throw new HTTPCouldNotConnectException();
      }
    } else {
      try {
	sock = new Socket(host, port);
      } catch (IOException ioe) {
	System.out.println("HTTPRequest: IOException - while creating socket");
	throw new HTTPCouldNotConnectException();
      }
    }
    {
      try {
	OutputStream out = sock.getOutputStream();
	InputStream in = sock.getInputStream();

	if (sendRequestString(requestString, out)) 
          status = receiveResponse(in);

        try {
          // Closed only after receiveResponse returns, since the response reads straight from this
          // socket's stream.
          sock.close();
	} catch (IOException e) {
	  System.err.println("HTTPRequest: IOException -- while closing socket.");
        }
      } catch (IOException ioe) {
	System.out.println("HTTPRequest: IOException - while creating DataStreams");
	throw new HTTPCouldNotConnectException();
      }
    }
    return status;
  }

  public final void writeBytes(OutputStream out, String val) throws IOException {
    int len = val.length();
    for(int i=0; i < len; ++i) {
      out.write((byte) val.charAt(i));
    }
  }
}
