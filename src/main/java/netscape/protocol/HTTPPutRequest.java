package netscape.protocol;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class HTTPPutRequest extends HTTPRequest {
  /**
   * Set only by the file constructor; when non-null it takes precedence over buffer in both
   * commonPut and sendRequestString.
   */
  protected File file;

  protected ByteArrayInputStream buffer;

  /**
   * Sent as Content-length, while the body is whatever buffer yields, so the caller keeps the two
   * equal.
   */
  protected int buffLength;

  protected InputStream fstream;

  public HTTPPutRequest(URL url, WPAuthentication wpauth, File file) {
    super("PUT", url, wpauth);
    this.file = file;
    // Called after the source field is assigned, because commonPut chooses the Content-length from
    // whichever source is set.
    commonPut();
  }

  public HTTPPutRequest(URL url, WPAuthentication wpauth,
			ByteArrayInputStream buff, int length) {
    super("PUT", url, wpauth);
    buffer = buff;
    buffLength = length;
    commonPut();
  }

  protected void commonPut() {
    // Disable caching
    addRequestHeaderValue("Pragma", "no-cache");

    if (file != null) {
      try {
	if (file.canRead()) {
	  addRequestHeaderValue("Content-length",
				String.valueOf(file.length()));
	} // can't read from file - don't add Content-length. Program will
	  // report error later on.
      } catch (SecurityException se) {
	System.err.println("Security restriction:  Cannot read from " +
			   "local file.");
      }
    } else if (buffer != null) {
      addRequestHeaderValue("Content-length", String.valueOf(buffLength));
    } else {
      // With neither source, no Content-length is added, and sendRequestString later writes
      // nothing at all.
      System.out.println("HTTPPutRequest: nothing to write to");
    }
  }

  protected boolean sendRequestString(String requestString, 
				      OutputStream outstream) {
    
    int bufsize = 100;
    byte[] buf = new byte[bufsize];
    int nb = -1;

    if (file != null) {
      try {
	if (file.canRead()) {

	  // open file for upload

	  try {
	    fstream = new FileInputStream(file);
	  } catch (SecurityException se) {
	    System.err.println("HTTPPutRequest: " +
			       "SecurityException - Cannot read from " +
			       "local file.");
	    return false;
	  } catch (FileNotFoundException fnf) {
	    System.err.println("HTTPPutRequest: " +
			       "FileNotFoundException -" +
			       " Local File Not Found");
	    return false;
	  }
	  
	  // Send Request Header
	  try {
	    // writeBytes sends each char as its low eight bits, not through the platform charset used
	    // by the base class.
	    writeBytes(outstream, requestString);
	  } catch (IOException ioe) {
	    System.err.println("HTTPPutRequest: IOException - "+
			       "Could not send request");
	    try {
	      fstream.close();
	    } catch (IOException ie2) { }
	    return false;
	  }

	  // Send File
	  try {
	    // Copies in 100-byte chunks until end of file, so a 250-byte file goes out as writes of
	    // 100, 100 and 50.
	    while ((nb = fstream.read(buf, 0, bufsize)) != -1) {
	      outstream.write(buf, 0, nb);
	    } 

	    fstream.close();
	  } catch (IOException ie) {
	    System.err.println("HTTPPutRequest:  IOException - writing file" +
			       " to socket");
	    System.err.print("HTTPPutRequest: ");
	    ie.printStackTrace();
	    try {
	      fstream.close();
	    } catch (IOException ie2) { }
	    return false;
	  }
	} else { // file.canRead() failed
	  System.out.println("HTTPPutRequest: file.canRead() failed");
	  return false;
	}
      } catch (SecurityException se) {
	System.err.println("HTTPPutRequest: SecurityException - " +
			   " Cannot read from local file.");
	return false;
      }
    } else if (buffer != null) {
      // Sending buffer
      try {
	writeBytes(outstream, requestString);
      } catch (IOException ioe) {
	System.err.println("HTTPPutRequest: IOException - "+
			   "Could not send request");
	return false;
      }

      // Send Buffer
      try {
	// Reads from the stream's current position, so bytes already consumed from buff are not sent.
	while ((nb = buffer.read(buf, 0, bufsize)) != -1) {
	  outstream.write(buf, 0, nb);
	}
      } catch (IOException ie) {
	System.err.println("HTTPPutRequest:IOException - Writing buffer "+
			   "to socket");
	return false;
      }
    } else {
      System.out.println("HTTPPutRequest: nothing to write to");
    }
    // Also reached when there is neither a file nor a buffer, so makeRequest goes on to read a
    // response.
    return true;
  }
}
