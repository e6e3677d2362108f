package netscape.protocol;

public class HTTPHeader {
	/** A field name */
	protected String field;

	/** The corresponding value of the field */
	protected String value;

	public HTTPHeader(String field, String value) {
		this.field = field;
		this.value = value;
	}

	/** Concatenates a new value to an HTTP Field
	  * 
	  * param value new value to add.
	  */
	public void addValue(String value) {
		// Repeated values are joined with ", ". For example, "a" followed by "b" gives "a, b". The
		// current value must be non-null.
		this.value = this.value.concat(", ");       
		this.value = this.value.concat(value);
	}
	/** Returns the field of the HTTP Field. 
	  */
	public String getField() {
		return(field);
	}
	/** Returns the value of the field. 
	  */
	public String getValue() {
		return(value);
	}
}
