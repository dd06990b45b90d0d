/*
 * Stands in for android.net.http.AndroidHttpClient, which the host's SDK (android-all 15) no longer
 * has. Only what ColorCodeResolverActivity uses: newInstance(userAgent), execute(request), close().
 * It hands the requests on to httpclient 4.0.3's DefaultHttpClient.
 */
package android.net.http;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import java.io.IOException;

public final class AndroidHttpClient {

	private static final int SOCKET_OPERATION_TIMEOUT = 60 * 1000;

	private final DefaultHttpClient delegate;

	private AndroidHttpClient(HttpParams params) {
		delegate = new DefaultHttpClient(params);
	}

	/**
	 * A client that sends the given User-Agent (none when null), with a one-minute connect and
	 * read timeout.
	 */
	public static AndroidHttpClient newInstance(String userAgent) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, SOCKET_OPERATION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_OPERATION_TIMEOUT);
		HttpProtocolParams.setUserAgent(params, userAgent);
		// Redirect handling stays at the httpclient default, so this client follows redirects;
		// Android's AndroidHttpClient turns it off and returns them to the caller.
		return new AndroidHttpClient(params);
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return delegate.execute(request);
	}

	/** Releases the connections of this client. */
	public void close() {
		delegate.getConnectionManager().shutdown();
	}
}
