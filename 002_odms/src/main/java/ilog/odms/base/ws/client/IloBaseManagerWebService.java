package ilog.odms.base.ws.client;

import java.util.Properties;

import javax.net.ssl.X509TrustManager;

public class IloBaseManagerWebService {
  public static final X509TrustManager TRUST_ALL_CERTIFICATES = null;

  public void setupODMEServerURL(String serverRootURL, X509TrustManager trustMgr, Properties credentials) {
    throw new UnsupportedOperationException();
  }
}
