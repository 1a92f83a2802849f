package kd.ebg.note.common.framework.conf;

import java.util.HashMap;
import java.util.Map;

public class ParameterImpl implements IParameter {

    private static final long serialVersionUID = 1L;

    private final Map<String, String> bankParameters = new HashMap<>();

    /**
     * A later value for the same id replaces the earlier one.
     */
    public void setBankParameter(String bankConfigId, String value) {
        bankParameters.put(bankConfigId, value);
    }

    @Override
    public String getBankParameter(String bankConfigId) {
        return bankParameters.get(bankConfigId);
    }
}
