/* Stand-in for the application platform's URL service: one fixed address, which is none of the
   test environments that the licence check knows, and which no setting changes. */
package kd.bos.url;

public final class UrlService {

    private static final String DOMAIN_CONTEXT_URL = "https://platform.invalid/ierp";

    private UrlService() {
    }

    public static String getDomainContextUrl() {
        return DOMAIN_CONTEXT_URL;
    }
}
