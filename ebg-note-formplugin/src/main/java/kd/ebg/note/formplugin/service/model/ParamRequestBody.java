package kd.ebg.note.formplugin.service.model;

/**
 * Body of the ebgParam request: the bank version whose parameters are asked for.
 */
public class ParamRequestBody {

    private String bankVersionName;

    public String getBankVersionName() {
        return bankVersionName;
    }

    public void setBankVersionName(String bankVersionName) {
        this.bankVersionName = bankVersionName;
    }
}
