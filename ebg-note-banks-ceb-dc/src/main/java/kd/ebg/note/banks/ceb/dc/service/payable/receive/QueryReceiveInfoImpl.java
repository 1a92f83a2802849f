/*
 * Runs the prompt-receive result query for one note. doBiz packs the request with this package's
 * QueryNotePacker and sends it over an exchange connection set up for b2e003071. It reads the
 * whole reply and hands it to QueryNoteParser, which updates the note array that doBiz then
 * returns in the response. Errors at any step are rethrown as service exceptions, and NoteImpl
 * names this class as its default query class.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.receive;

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
import kd.ebg.note.common.framework.utils.IOUtils;
import kd.ebg.note.common.model.NotePayableInfo;

public class QueryReceiveInfoImpl implements IQueryNotePayable {

    public QueryReceiveInfoImpl() {
    }

    public int getBatchSize() {
        // One note per query: the packer and parser read the first note only.
        return 1;
    }

    /**
     * 查询提示收票结果
     */
    @Override
    public EBBankNotePayableResponse doBiz(BankNotePayableRequest bankNotePayableRequest){
        String rqstStr = "";
        // Must equal the code QueryNotePacker places in the message head.
        String transCode="b2e003071";
        IConnection conn;
        ConnectionFactory factory;
        try{
            NotePayableInfo[] infosAsArray = bankNotePayableRequest.getNotePayableInfosAsArray();
            QueryNotePacker queryNotePacker = new QueryNotePacker();
            rqstStr=queryNotePacker.packQueryPay(infosAsArray);
            factory = ConnectionFactory.getInstanceAutoInit();
            RequestContextUtils.getCharset();
            CEBHelper.configFactory(factory, transCode);
            conn = factory.createExchangeConnection();
            conn.openConnection();

            //返回电文
            String rsp="";
            // The output stream stays open while the reply is read, because the input try block is
            // nested inside this one.
            try(OutputStream os = conn.getOutputStream()) {
                //发送数据
                IOUtils.sendFully(os,rqstStr);
                try(InputStream is = conn.getInputStream();){
                    rsp= IOUtils.readFully(is);
                }catch (Exception e){
                    throw EBExceiptionUtil.serviceException(ResManager.loadKDString("票据信息业务出现异常", "QueryReceiveInfoImpl_0", "ebg-note-banks-ceb-dc", new Object[0]),e);
                }
            }catch (Exception e){
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("票据信息业务出现异常", "QueryReceiveInfoImpl_0", "ebg-note-banks-ceb-dc", new Object[0]),e);
            }
            // A null reply raises a service exception with its own message instead of reaching the
            // parser.
            if(rsp==null){
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("接收数据异常", "QueryReceiveInfoImpl_1", "ebg-note-banks-ceb-dc", new Object[0]));
            }
            QueryNoteParser queryNoteParser = new QueryNoteParser();
            // The parser writes states onto infosAsArray in place, and the response wraps that
            // same array.
            queryNoteParser.parseQueryPay(infosAsArray, rsp);
            conn.closeConnection();
            return new EBBankNotePayableResponse(Arrays.asList(infosAsArray));
        }catch (Exception e){
            // Also catches the service exceptions raised above and passes them to serviceException
            // again.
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
        return null;
    }

    @Override
    public boolean match(NotePayableInfo notePayableInfo) {
        return false;
    }
}
