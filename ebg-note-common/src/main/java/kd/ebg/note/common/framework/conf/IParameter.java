package kd.ebg.note.common.framework.conf;

import java.io.Serializable;

/**
 * The bank parameters of one request: login configs, bank configs and "accno_" account
 * properties, by config id.
 */
public interface IParameter extends Serializable {

    /**
     * Null for an id that was never set.
     */
    String getBankParameter(String bankConfigId);
}
