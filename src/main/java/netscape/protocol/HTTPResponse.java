/*
 * Reads one HTTP reply from a stream and exposes its status, headers and body through WPStatus.
 * processResponse parses the status line, then for codes below 300 reads headers and body and
 * calls parseBody, the hook subclasses override. For 300 to 399 it reads headers and keeps any
 * Location as a URL, and higher codes stop after the status line. The body goes to a caller's
 * stream, a caller's buffer or, when neither is given, an internal buffer capped at 8192 bytes
 * that getBody returns. A read error is printed and the partly filled object is still returned.
 */
package netscape.protocol;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

public class HTTPResponse implements WPStatus {

  /**
   * Stays 0 after the stream constructors until a status line parses; it is 600 for the
   * placeholder and for a status that is not a number.
   */
  protected int returncode;

  protected String returnMessage = "";

  /**
   * Filled only when neither a caller stream nor a caller buffer was given; getBody decodes it
   * with the platform charset.
   */
  protected ByteArrayOutputStream body = new ByteArrayOutputStream();

  /**
   * Keys are lower-cased header names, so lookups through getHeaderValue ignore case.
   */
  protected Properties headers;

  protected String protocol = "", headerString = "";

  protected boolean saveBodyInFile = false;

  protected File saveFile;

  protected OutputStream outstream;

  protected boolean saveBodyInBuffer = false;

  protected ByteArrayOutputStream saveBuffer;

  protected boolean valid = false;

  protected WPIndexResource indexResource;

  protected InputStream is;

  protected URL newURL;

  protected BufferedReader br;

  private static final boolean debugThis = false;

  // maximum number of bytes allowed for the http response  - used
  // when no buffer or file is specified to write HTTP response to.
  private final int MAX_INTERNALBUFFERSIZE = 8192;

  /**
   * Placeholder with status 600 and valid false, returned by makeRequest when the request could
   * not be sent.
   */
  public HTTPResponse() {
    valid = false;
    returncode = 600;
  }

  public HTTPResponse(InputStream in, OutputStream to_file,
		      boolean indexResponse) {
    headers = new Properties();
    if (to_file != null)
      saveBodyInFile = true;
    outstream = to_file;
    is = in;
	  	  
  }

  public HTTPResponse(InputStream in, ByteArrayOutputStream baos,
		      boolean indexResponse) {
    headers = new Properties();
    if (baos != null)
    saveBodyInBuffer = true;
    saveBuffer = baos;
    is = in;
  }
  
  public HTTPResponse processResponse() {
    
    try {
      // ISO-8859-1 yields one char per byte, so the char counts used when reading the body equal
      // byte counts.
      BufferedReader br = new BufferedReader(new InputStreamReader(is, "ISO-8859-1"));
      readResponseCode(br);
      // A status that failed to parse is 600, falls past both branches, and leaves everything
      // after the status line unread.
      if (returncode < 300) {
	
	readHeaders(br);
	
	readBody(br);
	
	parseBody();
	
      } else if (returncode < 400) {
	readHeaders(br);
	String location = getHeaderValue("Location");
	if (location != null) {
	  try {
	    newURL = new URL(location);
	  } catch (MalformedURLException e) {
	    System.out.println(
	      "HTTPResponse: MalformedURLException while creating URL "+
	      e.toString());
	  }
	}
      }
    } catch (IOException ioe) {
      // A missing or empty status line also ends here, with valid still false.
      System.err.println("HTTPResponse: Error receiving response from " +
			 "server");
    }

    return this;
  }

  protected void parseBody() {
  }

  protected void readResponseCode(BufferedReader br) throws IOException {
    String linein = br.readLine();
    String status = "";

    if (linein != null && linein.length()!=0)
	{
    try {
      // For "HTTP/1.0 404 Not Found" this gives protocol "HTTP/1.0", status "404" and message "Not
      // Found".
      int i0 = linein.indexOf(" ");
      protocol = linein.substring(0, i0);
      String s1 = linein.substring(i0+1);

      int i1 = s1.indexOf(" ");
      status = s1.substring(0, i1);

      returnMessage = s1.substring(i1+1);

    } catch (StringIndexOutOfBoundsException siob) {
    }

    // A line with no second space, such as "HTTP/1.0 200", throws in the split above and leaves
    // status empty, so it lands on code 600 here.
    try {
      returncode = Integer.valueOf(status).intValue();
      valid = true;
    } catch (NumberFormatException ne) {
      returncode = 600;
      returnMessage = "Internal Error";
      valid = false;
    }
	} else
		{
		throw new IOException();
	}

  }

  protected void readHeaders(BufferedReader br) throws IOException {
    String h_linein;

    // Stops at the blank line ending the headers or at end of stream; a repeated header keeps its
    // last value and lines without a colon are dropped.
    while ((h_linein = br.readLine()) != null && h_linein.length()!=0) {
      int colon;

      if ((colon = h_linein.indexOf(":")) != -1) {
	String key = h_linein.substring(0, colon).toLowerCase();
	// Skips the colon and the one character after it, so "Location: x" gives "x" and "X:" gives "".
	String value = h_linein.substring(Math.min(colon + 2, h_linein.length()), h_linein.length());
	headers.put(key, value);

      }
    }
  }

  protected void readBody(BufferedReader br) throws IOException {
    // Each stream constructor sets at most one of the two flags, so exactly one target receives
    // the body.
    if (saveBodyInFile) { // get file info
      saveBodyToFile(br);
    } else if (saveBodyInBuffer) {
      saveBodyToBuffer(br);
    } else {
      // Don't save the body -- just save in an internal buffer
      saveBodyToInternalBuffer(br);
    }
  }
    

  /**
   * saveBodyToFile() - write the body to the output stream
   */

  private void saveBodyToFile(BufferedReader br) throws IOException {

    int bufsize = 1024;
    char[] cbuf = new char[bufsize];
    int nb = -1;

    // ISO-8859-1 maps each byte to one char and back, so the body's bytes reach the file unchanged.
    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(outstream, "ISO-8859-1"));

    while ((nb = br.read(cbuf, 0, bufsize)) != -1) {
      try {
	bw.write(cbuf, 0, nb);
      } catch (IOException ie) {
	System.err.println("HTTPResponse: IOException - " +
			   " While writing to local file.");
	System.err.println("###Exception is:" + ie.getMessage());
	try {
	  bw.close();
	} catch (IOException ie2) { } 
	throw ie;
      }
    }
    try {
      // Closing the writer flushes it and also closes the caller's stream.
      bw.close();
    } catch (IOException ie) {
      System.err.println("HTTPResponse: IOException - " +
			 " can't close local file outstream.");
    }  
  }
  private void saveBodyToBuffer(BufferedReader br) throws IOException {

    int bufsize = 1024;
    char[] cbuf = new char[bufsize];
    int nb = -1;

    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(saveBuffer, "ISO-8859-1"));

    while ((nb = br.read(cbuf, 0, bufsize)) != -1) {
      try {
	bw.write(cbuf, 0, nb);
      } catch (Exception e) {
	System.err.println("HTTPResponse: Exception - " +
			   " While writing to buffer.");
	System.err.println("###Exception is:" + e.getMessage());

	try {
	  bw.close();
	} catch (IOException ie) { } 
	// Any exception, not only IOException, is rethrown as an IOException carrying its message.
	throw new IOException(e.getMessage());
      }
    }
    try {
      bw.close();
    } catch (IOException ie) {
      System.err.println("HTTPResponse: IOException when closing buffer stream.");
    }
  }

  private void saveBodyToInternalBuffer(BufferedReader br) throws IOException {

    int bufsize = 1024;
    char[] cbuf = new char[bufsize];
    int nb = -1;
    int total = 0;

    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(body, "ISO-8859-1"));

    while ((nb = br.read(cbuf, 0, bufsize)) != -1) {
      // The limit counts bytes, one char each: 8192 passes and 8193 fails. The chunk that crosses
      // the limit is not written.
      if ((total+=nb) > MAX_INTERNALBUFFERSIZE) {
	System.err.println("HTTPResponse: Data from server exceeded limit "+
			   MAX_INTERNALBUFFERSIZE + " bytes " +
			   "for internal buffer.");
	// Close stream & throw IOException
	try {
	  bw.close();
	} catch (IOException ie) { } 
	throw new IOException("Internal buffer size limit " +
			   MAX_INTERNALBUFFERSIZE + " bytes exceeded.");
      }
      try {
	bw.write(cbuf, 0, nb);
      } catch (Exception e) {
	System.err.println("HTTPResponse: Exception - " +
			   " While writing to buffer.");
	System.err.println("###Exception is:" + e.getMessage());

	try {
	  bw.close();
	} catch (IOException ie) { } 
	throw new IOException(e.getMessage());
      }
    }
    try {
      bw.close();
    } catch (IOException ie) {
      System.err.println("HTTPResponse: IOException when closing internal buffer stream.");
    }
  }

  /**
   * Lower-cases the name to match the stored keys, so "Location" finds a header sent as "LOCATION:
   * /x".
   */
  public String getHeaderValue(String field) {
    String rtn = null;
    String lcField = field.toLowerCase();

    rtn = headers.getProperty(lcField);
    return rtn;
  }

  public String getBody() {
    return body.toString();
  }

  public String getHeaderString() {
    return headerString;
  }

  public String getProtocol() {
    return protocol;
  }

  /**
   * Gives -1 when the header is absent or not a plain integer; "Content-length: 512" gives 512.
   */
  public int getContentLength() {
    int rtn;
    String contentlength = getHeaderValue("Content-length");

    if (contentlength != null) {
      try {
	rtn = Integer.valueOf(contentlength).intValue();

	return rtn;
      } catch (NumberFormatException nfe) {
	return -1;
      }
    } else
      return -1;
  }

  public boolean isValidHTTPResponse() {
    return valid;
  }

  // WPStatus methods

  public int getStatusCode() {
    return returncode;
  }

  public String getStatusString() {
    return returnMessage;
  }

  public URL getNewURL() {
    return newURL;
  }

  public Properties getHeaders() {
    return headers;
  }

}
