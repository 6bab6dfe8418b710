/*
 * Turns OkHttp results, which arrive on a background thread, into ResultCallback calls on the main
 * thread. Network errors and empty bodies become ApiException code -1. A body whose "code" equals
 * 1 succeeds with either the raw string or a Gson-parsed object when a response class was given.
 * Other cases fail with -2 when the parse gives null, -4 when the session has expired, and -3 for
 * other server or parse errors.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class JsonResponseCallback implements Callback {
	protected final String codeKey = "code";
	protected final int successCode = 1;
	protected final String messageKey = "errormsg";
	protected final String defaultMessage = "";
	public final int sessionExpiredCode = 5;

	private ResultCallback callback;

	private Class<?> responseType;

	private Handler handler;

	public JsonResponseCallback(RequestCallback requestCallback) {
		this.callback = requestCallback.callback;
		this.responseType = requestCallback.responseType;
		// Bound to the main looper, so every callback runs on the UI thread whichever thread
		// OkHttp delivered on.
		this.handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void onFailure(Call call, final IOException exception) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (callback != null) {
					callback.onFailure(new ApiException(-1, exception));
				}
			}
		});
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		final String body;
		try {
			// The body is read here, on OkHttp's thread, because string() does blocking I/O; a
			// read error goes through onFailure as code -1.
			body = response.body().string();
		} catch (IOException e) {
			onFailure(call, e);
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				dispatchResult(body);
			}
		});
	}

	private void dispatchResult(Object result) {
		if (callback == null) {
			return;
		}

		if (null == result || result.toString().trim().equals("")) {
			callback.onFailure(new ApiException(-1, ""));
			return;
		}

		try {
			JSONObject jsonObj = new JSONObject(result.toString());
			// A body without a "code" key is reported as -3 with the default message.
			if (jsonObj.has(codeKey)) {
				if (jsonObj.optInt(codeKey) == successCode) {
					if (null == this.responseType) {
						this.callback.onSuccess(result);
					} else {
						Object data = new Gson().fromJson((String) result,
								this.responseType);
						if (null != data) {
							this.callback.onSuccess(data);
						} else {
							this.callback.onFailure(new ApiException(-2, ""));
						}
					}
				} else {
					if(jsonObj.optInt(codeKey) == sessionExpiredCode)
					{//session失效
						// For a body such as {"code":5}, the payload is the code value 5 itself,
						// not an error message.
						callback.onFailure(new ApiException(-4, jsonObj.get(codeKey)));
						return;
					}
					// For example, {"code":0,"errormsg":"bad"} fails with -3 and payload "bad";
					// when errormsg is missing the payload is null.
					this.callback.onFailure(new ApiException(-3, jsonObj
							.opt(messageKey)));
				}
			} else {
				this.callback.onFailure(new ApiException(-3, defaultMessage));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Malformed JSON and Gson errors land here as -3, with the exception message as
			// payload.
			this.callback.onFailure(new ApiException(-3, ex.getMessage()));
		}
	}
}
