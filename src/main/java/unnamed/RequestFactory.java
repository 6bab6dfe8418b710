/*
 * Builds an OkHttp form POST from a parameter map, dropping entries whose value is null; a map
 * holding only nulls gives an empty form.
 */
package unnamed;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class RequestFactory {

	/**
	 * 以表单方式 POST 参数，值为 null 的参数不发送
	 */
	public static Request createRequest(String url, RequestParams requestParams) {
		FormBody.Builder body = new FormBody.Builder();
		for (Map.Entry<String, String> entry : requestParams.params.entrySet()) {
			if (entry.getValue() != null) {
				body.add(entry.getKey(), entry.getValue());
			}
		}
		return new Request.Builder().url(url).post(body.build()).build();
	}
}
