/*
 * Commits a batch of payable notes to the bank under transaction code b2e003006 after its details
 * have been added. doBiz takes the note list directly rather than a request object and passes it
 * to noteOpReal. noteOpReal packs the list with this package's NotePacker, exchanges it over one
 * connection from the configured factory and lets NoteParser set the state. The same list is then
 * wrapped in the response. As in the add-detail step, the framework hooks other than configFactory
 * and getBatchSize return null, false or 0.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.register.commit;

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
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.framework.communication.IConnection;
import kd.ebg.note.common.framework.utils.IOUtils;
import kd.ebg.note.common.model.NotePayableInfo;

public class NoteImpl extends AbstractNotePayableImpl {

    public static final String transCode = "b2e003006";


    @Override
    public String pack(BankNotePayableRequest bankNotePayableRequest, String pageTag) {
        return null;
    }

    @Override
    public List<NotePayableInfo> parse(BankNotePayableRequest bankNotePayableRequest, String responseStr) {
        return null;
    }

    /**
     * Not an override of the framework entry point: it takes the note list itself, and the list it
     * returns carries whatever state NoteParser wrote.
     */
    public EBBankNotePayableResponse doBiz(List<NotePayableInfo> notePayableInfos) {
        //提交整个批次
        noteOpReal(notePayableInfos);
        return new EBBankNotePayableResponse(notePayableInfos);
    }

    private void noteOpReal(List<NotePayableInfo> notePayableInfos) throws EBServiceException {
        String rqst, rspStr = "";
        try {
            // NotePacker reads only the first note, taking the batch number and drawer account
            // from it.
            rqst = new NotePacker().packPay(notePayableInfos);
            ConnectionFactory factory = this.getConnectionFactory();

            IConnection conn = factory.createExchangeConnection();
            CEBHelper.configFactory(factory, transCode);
            super.configFactory(factory);
            conn.openConnection();
            try (OutputStream os = conn.getOutputStream()) {
                IOUtils.sendFully(os, rqst);
                try (InputStream is = conn.getInputStream()) {
                    rspStr = IOUtils.readFully(is);
                } catch (Exception e) {
                    throw EBExceiptionUtil.serviceException( ResManager.loadKDString("票据信息业务出现异常", "NoteImpl_2", "ebg-note-banks-ceb-dc", new Object[0]), e);
                }
            } catch (Exception e1) {
                // Read failures are wrapped above with the localized message. Here they are
                // wrapped a second time with the same message, and the outermost catch wraps them
                // again.
                throw EBExceiptionUtil.serviceException( ResManager.loadKDString("票据信息业务出现异常", "NoteImpl_2", "ebg-note-banks-ceb-dc", new Object[0]), e1);
            }
            new NoteParser().parsePay(notePayableInfos, rspStr);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException( e);
        }
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        CEBHelper.configFactory(factory, transCode);
        super.configFactory(factory);
    }


    @Override
    public int getBatchSize() {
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
