/*
 * Wraps Apache DefaultHttpClient for synchronous calls. The two create methods turn a name/value
 * list into a GET URL or a UTF-8 form POST. executeHttpRequest runs a request on this instance's
 * single client, with 30-second connect and read timeouts. doHttpRequest and doHttpPost then map
 * the status code to either the body string or an HttpException. Calls block the calling thread,
 * so MHttpRequest runs them on a worker thread and creates a fresh instance for each request.
 */
package cn.ixrevel.guanaijiajia.utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class BaseHttpRequest {

	/**
	 * In milliseconds: 30 * 1000 = 30 s, applied to both connection setup and socket reads.
	 */
	private static final int REQUEST_TIMEOUT = 30 * 1000;
	private final DefaultHttpClient mHttpClient;

	public BaseHttpRequest() {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, REQUEST_TIMEOUT);
		mHttpClient = new DefaultHttpClient(httpParams);
	}

	/**
	 * Returns the body only for status 200. A 200 with no entity, a 202, a redirect or any other
	 * status becomes an HttpException. For error statuses the entity is consumed first, so its
	 * connection can be released.
	 */
	public String doHttpRequest(HttpRequestBase httpRequest) throws IOException, HttpException {
		HttpResponse response = executeHttpRequest(httpRequest);

		int statusCode = response.getStatusLine().getStatusCode();

		String httpReturn;
		switch (statusCode) {
			case HttpStatus.SC_OK:
				HttpEntity httpEntity = response.getEntity();
				if (httpEntity != null) {
					httpReturn = EntityUtils.toString(httpEntity);
					return httpReturn;
				} else {
					throw new HttpException("StatusCode 200,httpReturn is null!");
				}

			case HttpStatus.SC_ACCEPTED:
				throw new HttpException("StatusCode 202,not supported till now!");

			case HttpStatus.SC_MOVED_PERMANENTLY:
				throw new HttpException("StatusCode 301,not supported till now!");

			case HttpStatus.SC_MOVED_TEMPORARILY:
				throw new HttpException("StatusCode 302,not supported till now!");

			case HttpStatus.SC_NOT_FOUND:
				response.getEntity().consumeContent();
				throw new HttpException(response.getStatusLine().toString());

			case HttpStatus.SC_UNAUTHORIZED:
				response.getEntity().consumeContent();
				throw new HttpException(response.getStatusLine().toString());

			case HttpStatus.SC_INTERNAL_SERVER_ERROR:
				response.getEntity().consumeContent();
				throw new HttpException("Server is down. Try again later.");
			default:
				// Any other type of response is an error.
				response.getEntity().consumeContent();

				throw new HttpException("Error connecting to Foursquare: " + statusCode + ". Try again later.");
		}

	}
	

	public HttpResponse executeHttpRequest(HttpRequestBase httpRequest) throws IOException {
		try {
			// Drops pooled connections whose keep-alive has run out before the client sends the
			// next request.
			mHttpClient.getConnectionManager().closeExpiredConnections();
			return mHttpClient.execute(httpRequest);
		} catch (Exception e) {
			mHttpClient.getConnectionManager().shutdown();
			e.printStackTrace();
			throw new IOException("");
		}
	}	

	/**
	 * Same status mapping as doHttpRequest, except that 202 and redirects fall to the default
	 * branch and every error message is the status line. A ParseException while reading the body
	 * is swallowed, and null is returned.
	 */
	public String doHttpPost(HttpPost httpPost) throws IOException, HttpException {

		String httpReturn = null;
		HttpResponse response = executeHttpRequest(httpPost);

		int statusCode = response.getStatusLine().getStatusCode();
		switch (statusCode) {
		case HttpStatus.SC_OK:
			HttpEntity httpEntity = response.getEntity();
			if (null != httpEntity) {
				try {
					httpReturn = EntityUtils.toString(httpEntity);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				return httpReturn;
			} else {
				throw new HttpException("StatusCode 200,httpReturn is null!");
			}
		case HttpStatus.SC_NOT_FOUND:

			response.getEntity().consumeContent();
			throw new HttpException(response.getStatusLine().toString());
		case HttpStatus.SC_UNAUTHORIZED:

			response.getEntity().consumeContent();
			throw new HttpException(response.getStatusLine().toString());
		case HttpStatus.SC_INTERNAL_SERVER_ERROR:

			response.getEntity().consumeContent();
			throw new HttpException(response.getStatusLine().toString());
		default:

			response.getEntity().consumeContent();
			throw new HttpException(response.getStatusLine().toString());
		}

	}

	public HttpGet createHttpGet(String url, List<NameValuePair> params) {

		// Example: pairs a=1 and b="x y" give url?a=1&b=x+y. An empty list still appends a bare
		// "?".
		String paramStr = URLEncodedUtils.format(params, HTTP.UTF_8);

		return new HttpGet(url + "?" + paramStr);
	}

	public HttpPost createHttpPost(String url, List<NameValuePair> params) {
		HttpPost httpPost = new HttpPost(url);
		try {
			// The checked encoding exception becomes an unchecked IllegalArgumentException, so
			// callers need no try block.
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			return httpPost;
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException("Unable to encode http parameters.");
		}
	}

}
