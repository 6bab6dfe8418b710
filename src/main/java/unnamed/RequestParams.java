/*
 * Wraps a form parameter map as given, without copying it.
 */
package unnamed;

import java.util.Map;

/**
 * 一次 POST 请求的表单参数
 */
public class RequestParams {
	public final Map<String, String> params;

	public RequestParams(Map<String, String> params) {
		this.params = params;
	}
}
