/* Stand-in for the application platform's request context: ids come from system properties. */
package kd.bos.context;

public class RequestContext {

    private static final RequestContext INSTANCE = new RequestContext();

    public static RequestContext get() {
        return INSTANCE;
    }

    public String getTenantId() {
        return System.getProperty("ebg.tenantId", "tenant");
    }

    public String getAccountId() {
        return System.getProperty("ebg.accountId", "account");
    }

    public String getUserId() {
        return System.getProperty("ebg.userId", "1");
    }
}
