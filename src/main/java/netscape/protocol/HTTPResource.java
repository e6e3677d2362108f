/*
 * Holds one entry of an index listing as a field-to-value table built from two parallel token
 * strings, and marks it as a directory when its filename value equals "directory" ignoring case.
 */
package netscape.protocol;

import java.util.Enumeration;
import java.util.Hashtable;

public class HTTPResource {

  protected Hashtable properties;
  public static final int fileType = 0;
  public static final int directoryType = 1;

  protected int resourceType = fileType;

  HTTPResource(String fieldstring, String valuestring) {
    // Parse the fieldstring -- 
    HTTPIndexStringTokenizer st = new HTTPIndexStringTokenizer(fieldstring);

    HTTPIndexStringTokenizer values = new HTTPIndexStringTokenizer(valuestring);

    // For each field in the field string parse the next value from
    // the value string

    properties = new Hashtable();

    String field = "";
    String value = "";
    // Fields and values are consumed in step; a field whose value token is empty is not stored,
    // and a repeated field keeps its last value.
    while ((field = st.nextToken()).length() != 0) {
      if ((value = values.nextToken()).length() != 0)
	properties.put(field, value);
    }

    String typeval = getPropertyValue("filename");
    if (typeval != null) {
      if (typeval.equalsIgnoreCase("directory")) {
	resourceType = directoryType;
      }
    }
  }

  public String getPropertyValue(String field) {
    return (String) properties.get(field);
  }
  
  public Enumeration getFields() {
    return properties.keys();
  }

  public Enumeration getProperties() {
    return properties.elements();
  }

}
