package netscape.protocol;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class HTTPSaveRequest extends HTTPRequest {

  protected File file;

  protected ByteArrayInputStream buffer;

  protected int buffLength;

  protected InputStream fstream;

  public HTTPSaveRequest(URL url, WPAuthentication wpauth,
			 WPVersionInfo verinfo, File file) {
    super("SAVE", url, wpauth);
    this.file = file;
    if (verinfo != null)
      addVersionInfo(verinfo);
    commonSave();
  }

  public HTTPSaveRequest(URL url, WPAuthentication wpauth,
			 WPVersionInfo verinfo, ByteArrayInputStream buff,
			 int length) {
    super("SAVE", url, wpauth);
    buffer = buff;
    buffLength = length;
    if (verinfo != null)
      addVersionInfo(verinfo);
    commonSave();
  }

  protected void commonSave() {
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
      // The given length is sent as is while the body is whatever remains in buff, so the caller
      // keeps the two equal.
      addRequestHeaderValue("Content-length", String.valueOf(buffLength));
    } 
  }

  /**
   * Each of version, label, lock and comments becomes its own header, and only when it is
   * non-null.
   */
  protected void addVersionInfo(WPVersionInfo verinfo) {
    if (verinfo != null) {
      if (verinfo.getVersion() != null)
	addRequestHeaderValue("Content-version", verinfo.getVersion());
      if (verinfo.getLabel() != null)
	addRequestHeaderValue("Content-label", verinfo.getLabel());
      if (verinfo.getLock() != null)
	addRequestHeaderValue("Content-lock", verinfo.getLock());
      if (verinfo.getComments() != null)
	addRequestHeaderValue("Content-comments", verinfo.getComments());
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
	    // Opened only after canRead passes; a file removed in between still ends in the
	    // FileNotFoundException branch.
	    fstream = new FileInputStream(file);
	  } catch (SecurityException se) {
	    System.err.println("HTTPSaveRequest: " +
			       "SecurityException - Cannot read from " +
			       "local file.");
	    return false;
	  } catch (FileNotFoundException fnf) {
	    System.err.println("HTTPSaveRequest: " +
			       "FileNotFoundException -" +
			       " Local File Not Found");
	    return false;
	  }
	  
	  // Send Request Header
	  try {
	    writeBytes(outstream, requestString);
	  } catch (IOException ioe) {
	    System.err.println("HTTPSaveRequest: IOException - "+
			       "Could not send request");
	    try {
	      fstream.close();
	    } catch (IOException ie2) { }
	    return false;
	  }
	  
	  // Send File
	  try {
	    while ((nb = fstream.read(buf, 0, bufsize)) != -1) {
	      outstream.write(buf, 0, nb);
	    } 

	    fstream.close();
	  } catch (IOException ie) {
	    System.err.println("HTTPSaveRequest:  Error writing file" +
			       " to socket");
	    System.err.print("HTTPSaveRequest: ");
	    ie.printStackTrace();
	    try {
	      fstream.close();
	    } catch (IOException ie2) { }
	    return false;
	  }
	} else { // file.canRead() failed
	  // Returns false without a message, so makeRequest keeps its placeholder status.
	  return false;
	}
      } catch (SecurityException se) {
	System.err.println("HTTPSaveRequest: SecurityException - " +
			   "Cannot read from local file.");
	return false;
      }
    } else if (buffer != null) {
      System.out.println("HTTPSaveRequest: using Buffer");
      // Sending buffer
      try {
	writeBytes(outstream, requestString);
	System.out.println("HTTPSaveRequest: Wrote request to server");
      } catch (IOException ioe) {
	System.err.println("HTTPSaveRequest: IOException - "+
			   "Could not send request");
	return false;
      }

      // Send Buffer
      try {
	while ((nb = buffer.read(buf, 0, bufsize)) != -1) {
	  outstream.write(buf, 0, nb);
	}
      } catch (IOException ie) {
	System.err.println("HTTPSaveRequest:Error:  Writing buffer to socket");
	return false;
      }
      // Moves the stream back to its mark, its starting position unless mark was called, so the
      // same object can be sent again.
      buffer.reset();
    } else {
	// True is still returned with nothing written, so makeRequest goes on to read a response.
	System.out.println("HTTPSaveRequest: neither file nor buffer");
    }
    return true;
  }
    
}
