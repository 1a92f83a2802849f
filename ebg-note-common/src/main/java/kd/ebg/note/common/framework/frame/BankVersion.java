package kd.ebg.note.common.framework.frame;

/**
 * A registered bank version as the access locks see it.
 */
public class BankVersion {

    private final int concurrentCount;

    public BankVersion(int concurrentCount) {
        this.concurrentCount = concurrentCount;
    }

    /**
     * How many requests may use one bank login at the same time; the lock counts less than 1 as 1.
     */
    public int getConcurrentCount() {
        return concurrentCount;
    }
}
