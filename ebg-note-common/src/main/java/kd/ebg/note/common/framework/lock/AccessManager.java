package kd.ebg.note.common.framework.lock;

/**
 * Hands out the access that limits how many requests use one bank login at the same time.
 */
public interface AccessManager {

    /**
     * The same access for the same customer, account and login on every call.
     */
    FEPAccess getAccess(String customerId, String bankVersionId, String bankLoginId);
}
