/*
 * Sends one payable-note detail to the bank under transaction code b2e003008 and records the
 * bank's answer on the same note objects. doBiz hands the request's note list to NotePacker to
 * build the XML and configures the connection factory with this code. It then exchanges the
 * message over one connection and passes the reply to NoteParser, which writes the state and the
 * bank bill id back onto the list before the list is wrapped in the response. The framework hooks
 * other than configFactory and getBatchSize return null, false or 0.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.register.addbill;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.framework.communication.IConnection;
import kd.ebg.note.common.framework.utils.IOUtils;
import kd.ebg.note.common.model.NotePayableInfo;

public class NoteImpl extends AbstractNotePayableImpl {

    /**
     * Transaction code shared with NotePacker, which puts it in the request header, and with
     * configFactory.
     */
    public static final String transCode = "b2e003008";

    @Override
    public EBBankNotePayableResponse doBiz(BankNotePayableRequest request) {

        //新增明细信息
        List<NotePayableInfo> infos = request.getNotePayableInfoList();
        String rqst, rspStr = "";
        try {
            rqst = new NotePacker().packPay(infos);
            ConnectionFactory factory = this.getConnectionFactory();

            // The bank-specific settings for this code are applied before the base class settings,
            // the same order configFactory uses.
            CEBHelper.configFactory(factory, transCode);
            super.configFactory(factory);

            IConnection conn = factory.createExchangeConnection();
            conn.openConnection();
            try (OutputStream os = conn.getOutputStream()) {
                IOUtils.sendFully(os, rqst);
                try (InputStream is = conn.getInputStream()) {
                    rspStr = IOUtils.readFully(is);
                } catch (Exception e) {
                    throw EBExceiptionUtil.serviceException(e);
                }
            } catch (Exception e1) {
                // Failures in sending or reading, including the read error already wrapped above,
                // end here and are wrapped again with the localized message, then once more by the
                // outermost catch.
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("票据信息业务出现异常", "NoteImpl_2", "ebg-note-banks-ceb-dc", new Object[0]), e1);
            }
            // The parser updates infos in place, so the same list is returned carrying its new
            // state.
            new NoteParser().parsePay(infos, rspStr);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
        return new EBBankNotePayableResponse(infos);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        CEBHelper.configFactory(factory, transCode);
        super.configFactory(factory);
    }


    @Override
    public int getBatchSize() {
        // One note per call, since NotePacker and NoteParser only read or update the first element
        // of the list.
        return 1;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        return null;
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String pack(BankNotePayableRequest bankNotePayableRequest, String pageTag) {
        return null;
    }

    @Override
    public List<NotePayableInfo> parse(BankNotePayableRequest bankNotePayableRequest, String responseStr) {
        return null;
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public boolean match(NotePayableInfo info) {
        return false;
    }

    @Override
    public long getBankInterval() {
        return 0;
    }
}
