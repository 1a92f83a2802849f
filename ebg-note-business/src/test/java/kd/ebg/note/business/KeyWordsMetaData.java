package kd.ebg.note.business;

import java.util.List;

import com.google.common.collect.Lists;

import kd.ebg.note.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.note.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.note.common.model.BankLoginConfig;

/**
 * The bank version KW_DC that ebg-note-business's tests register, with the keyword "光大银行" and the login field
 * CustNo that codeless configurations read.
 */
public class KeyWordsMetaData extends FBEMetaDataTemplate {

    @Override
    public void metaDataInit() {
        bankShortName = "KW";
        bankVersionID = "KW_DC";
        keyNames = Lists.newArrayList("光大银行");
    }

    @Override
    public List<BankLoginConfig> getBankLoginExtraConfig() {
        return Lists.newArrayList(BankLoginConfigUtil.getBankLoginConfig("CustNo", "客户号", "", ""));
    }
}
