package kd.ebg.note.common.framework.properties;

import java.util.List;

/**
 * The bank-specific properties a bank version offers.
 */
public abstract class BankPropertyConfig {

    public abstract String getBankVersionID();

    public abstract List<PropertyConfigItem> getAllPropertyConfigItems();
}
