/* Stand-in for the banks' front-end machines: the part of the stand-in that one bank's front machine
   plays. BankFrontStandIn hands each request to its parts in turn. */
package standin.bank;

public interface BankPart {

    /**
     * The answer to a request that this bank's front machine takes, or null when the request is
     * not this bank's. uri is the path with its query, request the body decoded in its charset.
     */
    String answer(String uri, String request);
}
