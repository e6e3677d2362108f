package netscape.protocol;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public
class HTTPGetAttributesResponse extends HTTPResponse {

    protected WPAttributeValue attrs;

  /**
   * Constructor for an empty HTTPGetAttributesResponse
   */
	public HTTPGetAttributesResponse() {
	}
  /**
   * Constructor for the HTTPGetAttributesResponse
   *
   * @param istream  the InputStream that the HTTPResponse is buffered in.
   * @param attrs  the attribute values that are received
   */
  public HTTPGetAttributesResponse(InputStream istream, WPAttributeValue attrs) {
		super(istream, (OutputStream)null, false);
		this.attrs = attrs;
	}

  /*
   * Parses the attribute name and value pairs of the BODY
   * and adds them to the attribute values.
   */ 
	protected void parseBody() {
		String temp;
		int attrStart;
		int valueStart;
        String attrName, attrValue;
		String attrTag = "Attribute:";
		String valueTag = "Value:";

		temp = getBody();
		attrStart = 0;
		// A body with no "Attribute:" tag adds nothing to attrs.
		if((attrStart = temp.indexOf(attrTag, 0)) == -1) {
			System.out.println("HTTPGetAttributesResponse: parseBody: found nothing");
			return;
		}
		// Pairs read as "Attribute:" name then "Value:" value. A value runs up to the next
		// "Attribute:" tag, or to the end of the body for the last pair. For example, "Attribute:
		// a Value: 1 Attribute: b Value: 2" adds (a,1) and (b,2).
		while ( (valueStart = temp.indexOf(valueTag, attrStart))  != -1) {
			// extract attribute name
			attrStart = attrStart + attrTag.length();
			// The name is all text between the tag and "Value:", trimmed only at its ends.
			attrName = temp.substring(attrStart, valueStart);
			attrName = new String(attrName.trim());
			// attrStart now points at the next tag, so the next search for "Value:" begins after
			// this pair.
			attrStart = temp.indexOf(attrTag, valueStart);
			if (attrStart == -1) { // no more attributes
				// extract attribute value
				valueStart = valueStart + valueTag.length();
				attrValue = temp.substring(valueStart);
				attrValue = new String(attrValue.trim());
				// add to the attribute values
				attrs.add(attrName, attrValue);
			   	break; 
			} else {
				// extract attribute value
				valueStart = valueStart + valueTag.length();
				attrValue = temp.substring(valueStart, attrStart);
				attrValue = new String(attrValue.trim());
				// add to the attribute values
				attrs.add(attrName, attrValue);
			}
		}
	}

  /** For testing only
   */ 
	// Test Client
	public static void main(String[] args) {
		ByteArrayOutputStream b  = new ByteArrayOutputStream();
		HTTPGetAttributesResponse mts = new HTTPGetAttributesResponse();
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
