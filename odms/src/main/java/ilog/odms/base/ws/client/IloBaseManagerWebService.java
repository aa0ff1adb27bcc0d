/*
 * Sends manager operations over HTTP. setupODMEServerURL checks the root URL, prepares a TLS
 * socket factory for https, and builds a Basic authorization header from the credentials; it
 * stores these in fields that invoke reads on each call. invoke serializes the argument array,
 * posts it, and turns the reply into a return value or a rethrown exception. rethrow lets checked
 * server exceptions leave invoke without being declared. Subclasses fix the manager name through
 * the constructor.
 */
package ilog.odms.base.ws.client;

import ilog.odms.common.IloCommonClientMessageCodes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Calls the operations of one server manager: each call is an HTTP POST to
 * <code>serverRootURL/manager/operation</code> whose body is the serialized argument array and
 * whose reply is the serialized return value (status 200) or the exception thrown (status 500).
 */
public class IloBaseManagerWebService {
  public static final X509TrustManager TRUST_ALL_CERTIFICATES = new X509TrustManager() {
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    public X509Certificate[] getAcceptedIssuers() {
      return new X509Certificate[0];
    }
  };

  protected IloBaseManagerWebService(String manager) {
    _manager = manager;
  }

  /**
   * Must run before invoke, which builds its URL from _rootURL. The fields are assigned only after
   * the checks pass, so a bad URL or a TLS failure leaves an earlier setup in effect.
   */
  public void setupODMEServerURL(String serverRootURL, X509TrustManager trustMgr, Properties credentials) {
    try {
      String protocol = new URL(serverRootURL).getProtocol();
      // This limits the accepted protocols to http and https; for example, "ftp:" is refused here
      // even though new URL accepts it.
      if (!protocol.equals("http") && !protocol.equals("https"))
        throw new MalformedURLException("Not an http or https URL: " + serverRootURL);
      if (trustMgr == TRUST_ALL_CERTIFICATES)
        IloCommonClientMessageCodes.CIVDM2009I_AutoAcceptCertificate.log(null, new Object[] {serverRootURL});
      if (protocol.equals("https")) {
        SSLContext context = SSLContext.getInstance("TLS");
        // A null trust manager array makes the SSLContext use the platform's default trust
        // managers.
        context.init(null, trustMgr == null ? null : new TrustManager[] {trustMgr}, null);
        _sslFactory = context.getSocketFactory();
      }
    } catch (MalformedURLException exc) {
      IloCommonClientMessageCodes.CIVDM2009E_InvalidURLSyntax.log(exc, new Object[] {serverRootURL});
      throw new IllegalArgumentException(exc);
    } catch (GeneralSecurityException exc) {
      throw new IllegalStateException(exc);
    }
    _rootURL = serverRootURL;
    _trustAll = trustMgr == TRUST_ALL_CERTIFICATES;
    // The header is sent only when a userName property is present; for user "u" and password "p",
    // the header is "Basic " plus the Base64 of "u:p", which is "Basic dTpw".
    String user = credentials == null ? null : credentials.getProperty("HTTP.AXIS.userName");
    _authorization = user == null ? null : "Basic " + Base64.getEncoder().encodeToString(
        (user + ":" + credentials.getProperty("HTTP.AXIS.password")).getBytes(StandardCharsets.UTF_8));
  }

  /**
   * Calls the operation and returns its result, or throws the exception that the server threw.
   * HTTP and I/O failures are thrown as IllegalStateException.
   */
  protected Object invoke(String operation, Object... args) {
    int code;
    Object result;
    try {
      // For root R and manager "deployment", operation "deploy" posts to "R/deployment/deploy".
      HttpURLConnection con = (HttpURLConnection) new URL(_rootURL + "/" + _manager + "/" + operation).openConnection();
      if (con instanceof HttpsURLConnection) {
        ((HttpsURLConnection) con).setSSLSocketFactory(_sslFactory);
        if (_trustAll)
          ((HttpsURLConnection) con).setHostnameVerifier((host, session) -> true);
      }
      if (_authorization != null)
        con.setRequestProperty("Authorization", _authorization);
      con.setRequestMethod("POST");
      con.setDoOutput(true);
      // Closing the object stream ends the request body, and the response code can only be read
      // after that.
      try (ObjectOutputStream out = new ObjectOutputStream(con.getOutputStream())) {
        out.writeObject(args);
      }
      code = con.getResponseCode();
      // Replies with other statuses carry no serialized object, so they fail with the status,
      // message and URL.
      if (code != 200 && code != 500)
        throw new IllegalStateException("HTTP " + code + " " + con.getResponseMessage() + " from " + con.getURL());
      // For status 500, the body is on the error stream; getInputStream would throw IOException
      // for that status.
      try (ObjectInputStream in = new ObjectInputStream(code == 200 ? con.getInputStream() : con.getErrorStream())) {
        result = in.readObject();
      }
    } catch (IOException | ClassNotFoundException exc) {
      // Also covers failures while reading the reply, such as a reply class that is not available
      // on the client.
      throw new IllegalStateException("Cannot call " + _manager + "/" + operation + " on " + _rootURL, exc);
    }
    // The server's exception is thrown outside the try, so a server-side IOException reaches the
    // caller as itself rather than being wrapped by the catch above.
    if (code == 500)
      throw IloBaseManagerWebService.<RuntimeException>rethrow((Throwable) result);
    return result;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> T rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Fixed by the subclass; the other fields are replaced on each setup call.
   */
  private final String _manager;
  private String _rootURL;
  /**
   * Stays null for http roots.
   */
  private SSLSocketFactory _sslFactory;
  private boolean _trustAll;
  private String _authorization;
}
