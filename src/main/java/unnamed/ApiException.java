/*
 * Checked exception that carries an integer error code and any payload, such as a message or a
 * cause.
 */
package unnamed;

public class ApiException extends Exception {
	private static final long serialVersionUID = 1L;
	private int code;
	private Object data;
	public ApiException(int code, Object data)
	{
		this.code = code;
		this.data = data;
	}
	
	public int getCode()
	{
		return this.code;
	}
	
	public Object getData()
	{
		return this.data;
	}
}
