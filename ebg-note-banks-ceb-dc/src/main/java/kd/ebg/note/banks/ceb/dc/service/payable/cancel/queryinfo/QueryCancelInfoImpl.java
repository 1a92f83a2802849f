/*
 * Queries the bank for the outcome of a cancellation on a payable note. doBiz packs a request from
 * the first note, sends it over an exchange connection set up for transaction code b2e003073,
 * reads the whole reply and hands it to this package's QueryNoteParser. The parser writes statuses
 * into the shared note array, and doBiz returns that same array in the response. Failures at any
 * step come out as service exceptions.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.cancel.queryinfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.framework.communication.IConnection;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.framework.utils.IOUtils;
import kd.ebg.note.common.model.NotePayableInfo;

public class QueryCancelInfoImpl implements IQueryNotePayable {

    private final EBGLogger logger = EBGLogger.getInstance().getLogger(QueryCancelInfoImpl.class);
    public QueryCancelInfoImpl() {
    }

    public int getBatchSize() {
        // One note per query: the packer and parser read the first note only.
        return 1;
    }

    /**
     * 查询撤销结果
     */
    @Override
    public EBBankNotePayableResponse doBiz(BankNotePayableRequest bankNotePayableRequest){
        String rqstStr = "";
        // Must equal the code that QueryNotePacker writes into the message head, since both the
        // connection setup and the packed body carry it.
        String transCode="b2e003073";
        ConnectionFactory factory;
        IConnection conn;
        try{
            NotePayableInfo[] infosAsArray = bankNotePayableRequest.getNotePayableInfosAsArray();
            QueryNotePacker queryNotePacker = new QueryNotePacker();
            rqstStr=queryNotePacker.packQueryPay(infosAsArray);
            factory = ConnectionFactory.getInstanceAutoInit();
            RequestContextUtils.getCharset();
            // Connection settings are applied before createExchangeConnection, so the connection
            // is built for this transaction code.
            CEBHelper.configFactory(factory, transCode);
            conn = factory.createExchangeConnection();
            conn.openConnection();

            try(OutputStream os = conn.getOutputStream()) {
                //发送数据
                IOUtils.sendFully(os,rqstStr);
                try(InputStream is = conn.getInputStream();){
                    //读取返回信息
                    rqstStr= IOUtils.readFully(is);
                }catch (Exception e){
                    throw EBExceiptionUtil.serviceException(ResManager.loadKDString("票据信息业务出现异常", "QueryCancelInfoImpl_0", "ebg-note-banks-ceb-dc", new Object[0]),e);
                }
            }catch (Exception e){
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("票据信息业务出现异常", "QueryCancelInfoImpl_0", "ebg-note-banks-ceb-dc", new Object[0]),e);
            }
            QueryNoteParser queryNoteParser = new QueryNoteParser();
            // Parsing changes infosAsArray in place, which is why the same array is wrapped into
            // the response below.
            queryNoteParser.parseQueryPay(infosAsArray, rqstStr);
            conn.closeConnection();
            return new EBBankNotePayableResponse(Arrays.asList(infosAsArray));
        }catch (Exception e){
            // Also catches the service exceptions thrown by the inner blocks and passes them to
            // serviceException again.
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    /**
     * 返回开发人员
     */
    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return null;
    }

    public String getBizDesc() {
        return ResManager.loadKDString("结果查询", "QueryCancelInfoImpl_1", "ebg-note-banks-ceb-dc", new Object[0]);
    }

    @Override
    public boolean match(NotePayableInfo notePayableInfo) {
        return false;
    }
}
