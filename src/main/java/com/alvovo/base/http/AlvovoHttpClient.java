/*
 * Sends HTTP requests through the one shared Apache client from HTTPClients, so cookie handling by
 * its interceptors applies to every instance. execute builds a GET with query string, a JSON or
 * plain-text POST, or a multipart POST, then passes it to executeRequest. executeRequest wraps
 * status, reason, headers and raw response in an AlvovoHttpResponse and records the status code.
 * The result is kept in the response field and also returned. SSL and host-connect failures give
 * null, while other failures are logged and rethrown. setRequireContentType must be called before
 * execute to pick the POST header set.
 */
package com.alvovo.base.http;

import android.util.Log;

import com.alvovo.utility.DateUtility;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * This class uses Apache HTTP Client for connecting to the server.
 * 
 */
public class AlvovoHttpClient {
	private static final String TAG = AlvovoHttpClient.class.getName();
	private static final int HTTP_STATUS_OK = 200;

	/**
	 * This enum provides the possible Request methods.
	 */
	public enum RequestMethod {
		/**
		 * GET reads nameValuePairs, POST reads the StringEntity, and POST_WITH_MULTIPART reads the
		 * multipart list.
		 */
		GET, POST, POST_WITH_MULTIPART,
	}

	/**
	 * Obtained from HTTPClients, so every instance shares one client, its connection pool and its
	 * cookie interceptors.
	 */
	private DefaultHttpClient httpClient;
	private AlvovoHttpResponse response = null;
	/**
	 * Written only inside the response handler, so after a request that returns null it still
	 * holds the previous request's code.
	 */
	private int responseCode;
	private boolean requireContentType = true;

	public int getResponseCode() {
		return responseCode;
	}

	public AlvovoHttpClient() {
		intialize();
	}

	private void intialize() {
		Log.i(TAG, "Initializing Web Client");
		HttpParams params = new BasicHttpParams();
		int timeoutConnection = 500000;
		params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
				timeoutConnection);

		ConnManagerParams.setMaxTotalConnections(params, 30);
		ConnPerRouteBean connPerRoute = new ConnPerRouteBean(30);
		ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);

		params.setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE,
				false);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

		// The user agent set next goes on the shared client's params, so it affects every caller
		// of that client.
		httpClient = HTTPClients.getDefaultHttpClient();

		httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
				"NewUseAgent/1.0");
	}

	/**
	 * @param httpUrl
	 *            The Url whose Http Response is returned
	 * @throws Exception
	 */
	public AlvovoHttpResponse execute(String httpUrl, RequestMethod httpMethod, StringEntity entity,
			ArrayList<NameValuePair> nameValuePairs) throws Exception {
		// Passes a null multipart list, so POST_WITH_MULTIPART needs the five-argument overload,
		// since its loop iterates that list.
		return execute(httpUrl, httpMethod, entity, nameValuePairs, null);
	}

	/**
	 * The result is stored in the response field, so one instance should not run two requests
	 * at once.
	 */
	public AlvovoHttpResponse execute(String httpUrl, RequestMethod httpMethod, StringEntity entity,
			ArrayList<NameValuePair> nameValuePairs, ArrayList<MultipartNameValuePair> multipartNameValuePairs)
					throws Exception {
		HttpUriRequest request = null;
		switch (httpMethod) {
		case GET:
			installDefaultSslSocketFactory();
			String url = httpUrl;
			if (nameValuePairs != null) {
				if (!nameValuePairs.isEmpty()) {
					url += "?" + URLEncodedUtils.format(nameValuePairs, "UTF-8");
				}
			}
			HttpGet httpGet = new HttpGet(url);
			// Request interceptors run later, during executeRequest, so SessionAdder still decides
			// the Cookie header after this removal.
			httpGet.removeHeaders("Cookie");
			request = httpGet;
			response = executeRequest(request);

			break;
		case POST:
			installDefaultSslSocketFactory();
			HttpPost httpPost = new HttpPost(httpUrl);
			if (requireContentType) {
				httpPost.setHeader("Accept", "application/json");
				httpPost.setHeader("Content-type", "application/json");
				// POST needs a non-null entity, since its content type is set here directly.
				entity.setContentType("application/json");
				httpPost.setHeader("Accept-Encoding", "gzip");
				// Only the JSON branch asks the server to close the connection after the reply.
				httpPost.setHeader("Connection", "close");
			} else {
				httpPost.setHeader("Content-type", "text/plain");
				entity.setContentType("text/plain");
				httpPost.setHeader("Accept-Encoding", "gzip");
			}

			httpPost.setEntity(entity);

			request = httpPost;
			response = executeRequest(request);
			break;
		case POST_WITH_MULTIPART:
			installDefaultSslSocketFactory();
			HttpPost httpMultiPart = new HttpPost(httpUrl);
			MultipartEntityBuilder reqEntity = MultipartEntityBuilder.create();
			for (MultipartNameValuePair multipartNameValuePair : multipartNameValuePairs) {
				// Null entries are skipped, and a mime type other than FILE or TEXT adds no part.
				if (multipartNameValuePair != null) {
					switch (multipartNameValuePair.getMimeType()) {
					case FILE:
						reqEntity.addPart(multipartNameValuePair.getName(),
								new FileBody(multipartNameValuePair.getFile()));
						break;
					case TEXT:
						reqEntity.addTextBody(multipartNameValuePair.getName(), multipartNameValuePair.getValue());
						break;
					default:
						break;
					}
				}
			}
			
			httpMultiPart.setEntity(reqEntity.build());
			request = httpMultiPart;
			response = executeRequest(request);
			break;

		default:
			break;
		}
		return response;
	}

	private AlvovoHttpResponse executeRequest(HttpUriRequest httpRequest) throws Exception {
		AlvovoHttpResponse fetchedResponse = null;
		Log.i(TAG, "Executing Web Service Request : "
				+ DateUtility.getDateInDDMMYYYYTHHMMSS(Calendar.getInstance().getTime()));

		try {
			// The handler builds the wrapper before consuming the entity, so anything the wrapper
			// needs from the body must be read in its constructor. Afterwards the entity stream is
			// used up and the connection can be released.
			fetchedResponse = httpClient.execute(httpRequest, new ResponseHandler<AlvovoHttpResponse>() {
				@Override
				public AlvovoHttpResponse handleResponse(HttpResponse httpResponse) throws IOException {
					AlvovoHttpResponse alvovoHttpResponse = new AlvovoHttpResponse(
							httpResponse.getStatusLine().getStatusCode(), httpResponse.getStatusLine().getReasonPhrase(),
							httpResponse.getAllHeaders(), httpResponse);
					responseCode = httpResponse.getStatusLine().getStatusCode();
					HttpEntity entity = httpResponse.getEntity();
					if (entity != null) {
						entity.consumeContent();
					}
					return alvovoHttpResponse;
				}
			});
		} catch (SSLException e) {
			Log.e(TAG, "Error While Fetching Response", e);
			return null;
		} catch (HttpHostConnectException e) {
			Log.e(TAG, "Error While Fetching Response", e);
			return null;
		} catch (Exception e) {
			Log.e(TAG, "Error While Fetching Response", e);
			// Other failures, such as timeouts or protocol errors, reach the caller of execute.
			throw e;
		}
		Log.i(TAG,
				"Response Fetched : "
						+ DateUtility.getDateInDDMMYYYYTHHMMSS(Calendar.getInstance().getTime()));
		return fetchedResponse;
	}

	/*
	 * Installs a TLS socket factory backed by the platform's default trust
	 * store as the default for HttpsURLConnection.
	 */
	private static void installDefaultSslSocketFactory() {
		try {
			// Passing null key and trust managers makes the context use the platform defaults. Any
			// failure is printed and ignored, so the request still goes ahead.
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param requireContentType
	 *            , If set true, Content Type Mime Type added in POST Method
	 *            Http Headers
	 */
	public void setRequireContentType(boolean requireContentType) {
		this.requireContentType = requireContentType;
	}

	/**
	 * @param responseCode
	 *            HTTP status code
	 * @return true if the code is 200
	 */
	public boolean isValidResponseCode(int responseCode) {
		// Only 200 passes; other success codes such as 201 or 204 give false.
		return (responseCode == HTTP_STATUS_OK);
	}

}
