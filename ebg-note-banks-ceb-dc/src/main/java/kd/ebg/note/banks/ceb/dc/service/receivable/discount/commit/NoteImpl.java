/*
 * Submits a receivable discount to the bank through transaction b2e003036, driven from doBiz while
 * pack and parse return null. doBiz sends the first note's request, built by the commit
 * NotePacker, over a new exchange connection and reads the whole reply. The commit NoteParser then
 * sets payment states and the "discounting" mark on the same list. Setup follows a fixed order:
 * create the connection, apply the CEB settings and then the base settings to the factory, open,
 * write, then read. Exceptions are rethrown as EBServiceException.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.discount.commit;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.framework.communication.IConnection;
import kd.ebg.note.common.framework.utils.IOUtils;
import kd.ebg.note.common.model.NoteReceivableInfo;

public class NoteImpl extends AbstractNoteReceivableImpl {

    // 贴现提交
    public static final String transCode = "b2e003036";



    @Override
    public int getBatchSize() {
        return 0;
    }

    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        return null;
    }

    @Override
    public String pack(BankNoteReceivableRequest bankNoteReceivableRequest, String pageTag) {
        return null;
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest bankNoteReceivableRequest, String responseStr) {
        return null;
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

    @Override
    public long getBankInterval() {
        return 0;
    }

    /**
     * Returns a response wrapping the very list the parser updated. Since doBiz declares no throws
     * clause, EBServiceException is unchecked and reaches the caller unhandled.
     */
    public EBBankNoteReceivableResponse doBiz(List<NoteReceivableInfo> receivableInfos) {
        noteOpReal(receivableInfos);
        return new EBBankNoteReceivableResponse(receivableInfos);
    }
    private void noteOpReal(List<NoteReceivableInfo> receivableInfos) throws EBServiceException {
        try {
            NotePacker notePacker = new NotePacker();
            // Packing comes first, so an empty list fails with IndexOutOfBoundsException before
            // any connection is made.
            String packPay = notePacker.packPay(receivableInfos);
            ConnectionFactory cf = getConnectionFactory();
            IConnection conn = cf.createExchangeConnection();
            // The connection already has the path of transCode, which getConnectionFactory set
            // through configFactory below; the factory keeps the same code afterwards.
            CEBHelper.configFactory(cf, transCode);
            super.configFactory(cf);
            conn.openConnection();
            String rspStr = "";
            try {
                // The reply is read inside the output block, so both streams close after the
                // response is in, input first.
                try (OutputStream os = conn.getOutputStream()) {
                    IOUtils.sendFully(os, packPay);
                    try (InputStream is = conn.getInputStream()) {
                        rspStr = IOUtils.readFully(is);
                    } catch (Exception e) {
                        throw EBExceiptionUtil.serviceException(ResManager.loadKDString("票据信息业务出现异常", "NoteImpl_2", "ebg-note-banks-ceb-dc", new Object[0]), e);
                    }
                } catch (Exception e) {
                    // The service exception from a failed read is caught here as well and wrapped
                    // again with the same message.
                    throw EBExceiptionUtil.serviceException(ResManager.loadKDString("票据信息业务出现异常", "NoteImpl_2", "ebg-note-banks-ceb-dc", new Object[0]), e);
                }

                // Any exception from sending, receiving or parsing goes on to the caller.
                NoteParser noteParser = new NoteParser();
                // Parsing runs only after the whole reply is read, and it writes states into
                // receivableInfos rather than returning them.
                noteParser.parsePay(receivableInfos, rspStr);
            } catch (Throwable e) {
                // 收发或解析过程中的异常交给外层抛出
                throw e;
            }
        } catch (Exception e) {
            // This catches exceptions from packing, connection creation, factory setup, opening,
            // sending, receiving and parsing, and rethrows them as service exceptions.
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        CEBHelper.configFactory(factory, transCode);
        super.configFactory(factory);
    }
}
