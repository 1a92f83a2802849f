/*
 * Queries the bank for pledge information on notes receivable. configFactory sets up the
 * connection with this query's request code before the base setup runs. pack builds the request
 * body from the request's note array through QueryPacker, and parse hands the raw reply to
 * QueryParser, which works on that same array. parse then returns the array it passed to the
 * parser, wrapped as a list.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.pledge;

import java.util.Arrays;
import java.util.List;

import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.business.noteReceivable.atomic.AbstractQueryNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.model.NoteReceivableInfo;

/**
 * datecenter 电票
 * 质押信息查询
 */
public class QueryPledgeInfo extends AbstractQueryNoteReceivableImpl {

    /**
     * Sub class implement this method to configure which bank node the
     * services will connect
     *
     * @param connectionFactory
     */
    @Override
    public void configFactory(ConnectionFactory connectionFactory) {

        // The helper configures the factory with this request code first, and the base class
        // configuration then runs on the same factory.
        CEBHelper.configFactory(connectionFactory,"b2e003054");
        super.configFactory(connectionFactory);
    }

    @Override
    public String pack(BankNoteReceivableRequest bankNoteReceivableRequest,String pageTag) {
        // Only the note array is passed on; the page tag is ignored, so this query is never paged.
        return new QueryPacker().packQueryPay(bankNoteReceivableRequest.getNoteReceivableInfosAsArray());
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest bankNoteReceivableRequest, String responseData) {
        NoteReceivableInfo[] noteReceivableInfos = bankNoteReceivableRequest.getNoteReceivableInfosAsArray();
        new QueryParser().parseQueryPay(noteReceivableInfos, responseData);
        // Arrays.asList gives a fixed-size view backed by the array the parser just worked on, so
        // no copy is made.
        return Arrays.asList(noteReceivableInfos);
    }

    /**
     * 最大批量次数
     * @return
     */
    @Override
    public int getBatchSize() {
        // One note per call.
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
        return false;
    }
}
