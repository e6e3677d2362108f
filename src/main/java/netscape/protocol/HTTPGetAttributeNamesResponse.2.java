package netscape.protocol;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Response whose body lists one attribute name after each "Attribute:" tag.
 */
public
class HTTPGetAttributeNamesResponse extends HTTPResponse {

	protected Vector attrs;

  /** Constructs an empty HTTPGetAttributeNamesResponse.
   */
	public HTTPGetAttributeNamesResponse() {
	}
  /** Constructs a HTTPGetAttributeNamesResponse.
   */
	public HTTPGetAttributeNamesResponse(InputStream istream, Vector attrs) {
		super(istream, (OutputStream)null, false);
		this.attrs = attrs;
	}  
  /** Parses the body of the response.
   */
	protected void parseBody() {
		String temp;
		int end, start, nameEnd;
		
		temp = getBody();
		end = 0;
		start = 0;
		String tagName = "Attribute:";

		int count = 0;
		// Each "Attribute:" tag yields the text up to the next newline, trimmed, and blank names
		// are dropped. For example, "Attribute: color\nAttribute: size" adds "color" and "size".
		while ( (end = temp.indexOf(tagName, start))  != -1) {
				nameEnd = temp.indexOf('\n', end);
				// the last attribute may not be followed by a newline
				if (nameEnd == -1)
					nameEnd = temp.length();
				// start moves past this tag, so the next search cannot find the same tag again and
				// the loop ends.
				start = end + tagName.length();
				String attrName = temp.substring(start,nameEnd);
				attrName = new String(attrName.trim()); 
				if (!attrName.equals("")) {
			  	attrs.addElement(attrName);
				}
            }
	}
  /** For testing only
   */
	// Test Client
	public static void main(String[] args) {
		ByteArrayOutputStream b  = new ByteArrayOutputStream();
		HTTPGetAttributeNamesResponse mts = new HTTPGetAttributeNamesResponse();
		int result;
		InputStream istr;
		
		File f = new File(args[0]);
		try {
			if(f != null && f.canRead()) {
				istr = new FileInputStream(f);
				result = -1;    
				while((result = istr.read()) != -1) {
					b.write(result);
				}
            }
		} catch (FileNotFoundException e) {
			System.out.println("File not found Exception: "+e.toString());
		} catch (IOException e) {
			System.out.println("IO Exception: "+e.toString());
		}
		mts.parseBody();
	}
}
