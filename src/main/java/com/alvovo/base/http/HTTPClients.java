/*
 * Builds one lazily created, process-wide Apache client with a thread-safe connection manager and
 * attaches two interceptors that share the static cookieValues string. SessionKeeper reads each
 * response's Set-Cookie headers, drops attribute parts, and replaces the stored string when a
 * JSESSIONID appears or nothing is stored yet, adding any NSC_ cookie and an ISMOBILEAPP=A marker.
 * SessionAdder rebuilds the Cookie header from that string on every request. When a cookie
 * mentions .app1 to .app5, it also inserts the matching entry of the cookieValue list. When
 * SessionCookieHolder has data, it removes the header instead.
 */
package com.alvovo.base.http;

import com.alvovo.travolution.user.SamlActionUrl;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.StringUtility;

import java.io.IOException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

public class HTTPClients {

    private static final String TAG = HTTPClients.class.getName();

    /**
     * Holds "name=value;" pairs in one string; it is written under the class lock in SessionKeeper
     * and read without it in SessionAdder, relying on volatile for visibility.
     */
    public static volatile String cookieValues;
    /**
     * Lookups are exact and case-sensitive, which is why several spellings of the same attribute
     * are listed.
     */
    public static Set<String> excludeCookiesSet = new HashSet<String>(
            Arrays.asList("expires", "path", "secure", "httponly", "Max-Age", "Path", "Secure", "HttpOnly", "PATH",
                    "Expires", "SameSite", "samesite"));
    private static DefaultHttpClient defaultHttpClient = null;
    private static HTTPClients httpClients;
    public static String session_id;

    public static List<SamlActionUrl> samlActionUrlList;

    /**
     * SessionAdder reads indexes 0 to 4 of this list, one per .app1 to .app5 marker, and only when
     * the list is long enough.
     */
    public static List<SNCookieHeader> cookieValue;

    /**
     * An instance exists only to create the inner interceptor classes, which are not static.
     */
    private HTTPClients() {
    }

    /*
     * if httpClient is null get httpClient from getNewHttpClient() and add
     * SessionKeeper and SessionAdder to keep and resend session cookies
     */
    public static DefaultHttpClient getDefaultHttpClient() {
        if (null == defaultHttpClient) {
            // The interceptors are added only at creation, so later calls get the same client
            // without stacking further interceptors.
            defaultHttpClient = getNewHttpClient();

            httpClients = new HTTPClients();
            //Cookie managemnt using gloabl class
            defaultHttpClient.addResponseInterceptor(httpClients.new SessionKeeper());
            defaultHttpClient.addRequestInterceptor(httpClients.new SessionAdder());
        }
        return defaultHttpClient;
    }

    /*
     * Builds an HTTP/1.1 client with http and https schemes; falls back to a
     * plain DefaultHttpClient if setup fails
     */
    private static DefaultHttpClient getNewHttpClient() {

        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            // Browser-compatible verification lets a wildcard certificate name match subdomains at
            // any depth.
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            // A thread-safe manager lets the one shared client serve requests from several threads
            // at once.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // This fallback client has none of the params or scheme registry built above.
            return new DefaultHttpClient();
        }
    }

    /*
     * This will process cookies according to our requirements and save
     * sessionIds
     */
    private class SessionKeeper implements HttpResponseInterceptor {

        @Override
        public void process(final HttpResponse response, final HttpContext context) throws HttpException, IOException {

            StringBuilder cookieValueInString = new StringBuilder();
            // A response without Set-Cookie headers skips the whole update and leaves cookieValues
            // as it was.
            Header[] allHeaders = response.getHeaders("Set-Cookie");
            String secureNsccookie = "";

            if (allHeaders != null && allHeaders.length > 0) {
                for (Header header : allHeaders) {
                    String cookieValuesstr = header.getValue();

                    String[] cookeies = cookieValuesstr.split(";");

                    for (String cookie : cookeies) {

                        // Only parts with an "=" are kept, split at the first one. For example,
                        // "JSESSIONID=abc;Path=/;HttpOnly" keeps "JSESSIONID=abc;". It drops
                        // "Path=/" as an excluded attribute and "HttpOnly" because it has no "=".
                        String[] keyValueArray = cookie.split("=", 2); // split
                        // cookie
                        // into
                        // key and
                        // value
                        if (keyValueArray.length == 2) {
                            // Keys are not trimmed here, so a part such as " Path=/" after "; " is
                            // kept in the string; SessionAdder trims keys before the same check.
                            if (!excludeCookiesSet.contains(keyValueArray[0])) { // adding
                                // usefull
                                // cookies
                                cookieValueInString.append(cookie);
                                cookieValueInString.append(";");
                                // Only the first cookie per response whose name contains "NSC_" is
                                // remembered.
                                if (StringUtility.trimAndEmptyIsNull(secureNsccookie) == null
                                        && keyValueArray[0].contains("NSC_")) {
                                    secureNsccookie = cookie;
                                }
                            }
                        }
                    }
                }

                // The class lock keeps two responses from interleaving the read and write of
                // cookieValues.
                synchronized (HTTPClients.class) {
                    String updatedCookies = cookieValues;
                    // Example: with nothing stored, "JSESSIONID=abc;Path=/;HttpOnly" and no NSC_
                    // cookie store "JSESSIONID=abc;ISMOBILEAPP=A;". If nothing is stored and no
                    // JSESSIONID arrives, the value stays null, because the step that adds the
                    // marker requires a non-null value.
                    boolean sessionReplaced = updatedCookies == null;
                    // Matches "JSESSIONID" anywhere in the collected text, including inside a
                    // value.
                    if (cookieValueInString.indexOf("JSESSIONID") != -1) { // a
                        // JSESSIONID
                        // was found
                        updatedCookies = cookieValueInString.toString();
                        sessionReplaced = true;
                    }

                    // Appended only to a newly stored value, never to one kept from an earlier
                    // response.
                    if (sessionReplaced && StringUtility.trimAndEmptyIsNull(secureNsccookie) != null) {
                        // HERE WE APPEND SECURE COOKIE OPTIONS
                        updatedCookies = (updatedCookies == null ? "" : updatedCookies) + secureNsccookie;
                    }

                    if (sessionReplaced && updatedCookies != null) {
                        // Appended once to each newly stored non-null value.
                        updatedCookies += "ISMOBILEAPP=A;";
                    }
                    cookieValues = updatedCookies;
                }
            }

        }
    }

    /*
     * This will add cookies to request which we saved in above method
     */
    private class SessionAdder implements HttpRequestInterceptor {

        @Override
        public void process(final HttpRequest request, final HttpContext context) throws HttpException, IOException {
            // A null or empty stored string skips header building and goes to the else branch.
            if (null != cookieValues && cookieValues.length() > 0) {
                StringBuilder cookeiesList = new StringBuilder();
                String[] cookieKeyValueList = cookieValues.split(";");
                for (String cookieKeyValue : cookieKeyValueList) {
                    String[] cookieKeyValueArray = cookieKeyValue.split("=", 2);
                    if (cookieKeyValueArray.length == 2
                            && !excludeCookiesSet.contains(StringUtility.trimAndEmptyIsNull(cookieKeyValueArray[0]))) {
                        cookeiesList.append(cookieKeyValue);
                        cookeiesList.append(";");
                        // Each check looks at the whole "key=value" text, and only the first
                        // matching marker adds an entry. Example: stored "JSESSIONID=abc.app2;"
                        // with cookieValue [A=1, B=2] builds "JSESSIONID=abc.app2;B=2;", sent as
                        // "JSESSIONID=abc.app2;B=2".
                        if (cookieKeyValue.contains(".app1")
                                && ((!CollectionUtility.isCollectionNullOrEmpty(cookieValue)) && cookieValue.size() > 0)) {
                            cookeiesList.append(cookieValue.get(0).getCookieParam() + "="
                                    + cookieValue.get(0).getCookieValue());
                            cookeiesList.append(";");
                        } else if (cookieKeyValue.contains(".app2")
                                && ((!CollectionUtility.isCollectionNullOrEmpty(cookieValue)) && cookieValue.size() > 1)) {
                            cookeiesList.append(cookieValue.get(1).getCookieParam() + "="
                                    + cookieValue.get(1).getCookieValue());
                            cookeiesList.append(";");
                        } else if (cookieKeyValue.contains(".app3")
                                && ((!CollectionUtility.isCollectionNullOrEmpty(cookieValue)) && cookieValue.size() > 2)) {
                            cookeiesList.append(cookieValue.get(2).getCookieParam() + "="
                                    + cookieValue.get(2).getCookieValue());
                            cookeiesList.append(";");
                        } else if (cookieKeyValue.contains(".app4")
                                && ((!CollectionUtility.isCollectionNullOrEmpty(cookieValue)) && cookieValue.size() > 3)) {
                            cookeiesList.append(cookieValue.get(3).getCookieParam() + "="
                                    + cookieValue.get(3).getCookieValue());
                            cookeiesList.append(";");
                        } else if (cookieKeyValue.contains(".app5")
                                && ((!CollectionUtility.isCollectionNullOrEmpty(cookieValue)) && cookieValue.size() > 4)) {
                            cookeiesList.append(cookieValue.get(4).getCookieParam() + "="
                                    + cookieValue.get(4).getCookieValue());
                            cookeiesList.append(";");
                        }
                    }
                }

                // While the holder has data, getData is called, its result is discarded, and no
                // Cookie header goes out, even if the caller set one.
                if (SessionCookieHolder.hasData()){
                    SessionCookieHolder.getData();
                    request.removeHeaders("Cookie");
                }else {
                    // Drops the final character, the trailing ";" added after the last pair.
                    request.setHeader("Cookie", cookeiesList.toString().substring(0, cookeiesList.toString().length() - 1));

                }

            } else {
                // Nothing to leave out, but the mark belongs to this request all the same: kept, it
                // would send the next one (the SAML session's LOGIN) without its cookies.
                SessionCookieHolder.getData();
            }
        }
    }
}
