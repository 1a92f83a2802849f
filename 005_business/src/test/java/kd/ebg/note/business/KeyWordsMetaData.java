package kd.ebg.note.business;

import com.google.common.collect.Lists;

import kd.ebg.note.common.framework.bank.meta.template.FBEMetaDataTemplate;

/**
 * The bank version KW_DC that 005's tests register, with the keyword "光大银行".
 */
public class KeyWordsMetaData extends FBEMetaDataTemplate {

    @Override
    public void metaDataInit() {
        bankShortName = "KW";
        bankVersionID = "KW_DC";
        keyNames = Lists.newArrayList("光大银行");
    }
}
