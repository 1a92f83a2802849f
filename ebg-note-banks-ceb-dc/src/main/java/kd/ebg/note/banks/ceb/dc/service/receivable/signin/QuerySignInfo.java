/*
 * Queries the sign-in result of one receivable note through transaction b2e003073, following up
 * the submission made by NoteImpl. pack delegates to QueryPacker and parse to QueryParser.
 * QueryParser updates the request's notes in place, so the returned list wraps that same array.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.signin;

import java.util.Arrays;
import java.util.List;

import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.business.noteReceivable.atomic.AbstractQueryNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.model.NoteReceivableInfo;

public class QuerySignInfo extends AbstractQueryNoteReceivableImpl {

    private final EBGLogger logger = EBGLogger.getInstance().getLogger(QuerySignInfo.class);

    /**
     * 处理包数据
     *
     * @param bankNoteReceivableRequest
     * @param pageTag
     * @return
     */
    @Override
    public String pack(BankNoteReceivableRequest bankNoteReceivableRequest, String pageTag) {
        QueryPacker queryPacker = new QueryPacker();
        // The note must carry the serial number NotePacker stored through setRspserialno, because
        // the query header is built from it.
        return queryPacker.packQueryPay(bankNoteReceivableRequest.getNoteReceivableInfosAsArray());
    }

    /**
     * 处理解析数据
     *
     * @param bankNoteReceivableRequest
     * @param responseXML
     * @return
     */
    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest bankNoteReceivableRequest, String responseXML) {
        logger.info("\u5f00\u59cb\u89e3\u6790\u6570\u636e");
        NoteReceivableInfo[] receivableInfos = bankNoteReceivableRequest.getNoteReceivableInfosAsArray();
        QueryParser queryParser = new QueryParser();
        // Payment state and note status are written onto the request's own objects, so nothing
        // needs to be copied back.
        queryParser.parseQueryPay(receivableInfos, responseXML);
        return Arrays.asList(receivableInfos);
    }

    @Override
    public int getBatchSize() {
        // QueryPacker sends only the first note's account and bill number, so each request must
        // hold exactly one note.
        return 1;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    /**
     * 获取当前接口的业务编码
     * ProdNo
     *
     * @return
     */
    @Override
    public String getBizCode() {
        // The same code is used for the packed header and for the connection configuration in
        // configFactory.
        return "b2e003073";
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        return false;
    }

    @Override
    public void configFactory(ConnectionFactory connectionFactory) {
        CEBHelper.configFactory(connectionFactory, "b2e003073");
        super.configFactory(connectionFactory);
    }
}
