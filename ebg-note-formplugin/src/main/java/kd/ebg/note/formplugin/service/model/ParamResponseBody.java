package kd.ebg.note.formplugin.service.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the ebgParam response: the bank version's login configs (BANK_LOGIN_CONFIG) and account
 * configs (BANK_ACNT_CONFIG). Both lists start empty, so an answer without one still gives a list.
 */
public class ParamResponseBody {

    private List<EbgParam> loginConfigs = new ArrayList<>();

    private List<EbgParam> acntConfigs = new ArrayList<>();

    public List<EbgParam> getLoginConfigs() {
        return loginConfigs;
    }

    public void setLoginConfigs(List<EbgParam> loginConfigs) {
        this.loginConfigs = loginConfigs;
    }

    public List<EbgParam> getAcntConfigs() {
        return acntConfigs;
    }

    public void setAcntConfigs(List<EbgParam> acntConfigs) {
        this.acntConfigs = acntConfigs;
    }
}
