package kd.ebg.note.common.framework.bank.meta;

import java.util.List;

/**
 * The description of one bank version, made with builder(). Only the version id, the key names
 * and the concurrency count are read so far.
 */
public class BankVersionMetaInfo {

    private String bankShortName;

    private String bankName;

    private String bankVersionID;

    private String bankVersionName;

    private String description;

    private List<String> keyNames;

    private int concurrentCount;

    public static Builder builder() {
        return new Builder();
    }

    public String getBankVersionID() {
        return bankVersionID;
    }

    public List<String> getKeyNames() {
        return keyNames;
    }

    /**
     * How many requests may use one bank login at the same time; the lock counts less than 1 as 1.
     */
    public int getConcurrentCount() {
        return concurrentCount;
    }

    public static class Builder {

        private final BankVersionMetaInfo info = new BankVersionMetaInfo();

        public Builder bankShortName(String bankShortName) {
            info.bankShortName = bankShortName;
            return this;
        }

        public Builder bankName(String bankName) {
            info.bankName = bankName;
            return this;
        }

        public Builder bankVersionID(String bankVersionID) {
            info.bankVersionID = bankVersionID;
            return this;
        }

        public Builder bankVersionName(String bankVersionName) {
            info.bankVersionName = bankVersionName;
            return this;
        }

        public Builder description(String description) {
            info.description = description;
            return this;
        }

        public Builder keyNames(List<String> keyNames) {
            info.keyNames = keyNames;
            return this;
        }

        public Builder concurrentCount(int concurrentCount) {
            info.concurrentCount = concurrentCount;
            return this;
        }

        public BankVersionMetaInfo build() {
            return info;
        }
    }
}
