package kd.ebg.note.banks.ceb.dc.service.receivable.repledge;

import java.util.Arrays;
import java.util.List;

import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.business.noteReceivable.atomic.AbstractQueryNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.model.NoteReceivableInfo;

/**
 * datecenter 电票
 * 解质押信息查询
 */
public class QueryRepledgeInfo extends AbstractQueryNoteReceivableImpl {

    /**
     * Sub class implement this method to configure which bank node the
     * services will connect
     *
     * @param connectionFactory
     */
    @Override
    public void configFactory(ConnectionFactory connectionFactory) {

        // The transaction code must match the head built in QueryPacker.
        CEBHelper.configFactory(connectionFactory,"b2e003055");
        super.configFactory(connectionFactory);
    }

    @Override
    public String pack(BankNoteReceivableRequest bankNoteReceivableRequest,String pageTag) {
        // QueryPacker reads only the first note of the batch.
        return new QueryPacker().packQueryPay(bankNoteReceivableRequest.getNoteReceivableInfosAsArray());
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest bankNoteReceivableRequest, String responseData) {
        NoteReceivableInfo[] noteReceivableInfos = bankNoteReceivableRequest.getNoteReceivableInfosAsArray();
        // Results are written into the request's array in place and returned as a list.
        new QueryParser().parseQueryPay(noteReceivableInfos, responseData);
        return Arrays.asList(noteReceivableInfos);
    }

    /**
     * 最大批量次数
     * @return
     */
    @Override

    public int getBatchSize() {
        // One note per query, as for the submit: the packer and parser use only the first entry.
        return 1;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        // Always false, so no note is matched by this class.
        return false;
    }
}
