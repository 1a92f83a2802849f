/*
 * Sends one receivable note's sign-in request through transaction b2e003069 and records the
 * immediate outcome on that note. pack hands the request's notes to NotePacker, and parse hands
 * the same array plus the response to NoteParser, which sets the payment state on the notes in
 * place. The array the request carried is therefore the result returned. The final outcome is
 * looked up later by QuerySignInfo, the default query class, which reuses the serial number
 * NotePacker stores on the note.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.signin;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.model.NoteReceivableInfo;

public class NoteImpl extends AbstractNoteReceivableImpl {

    @Override
    public int getBatchSize() {
        // One note per request: the packer sends the first note only.
        return 1;
    }

    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        // Names the class that follows up this submission by querying with b2e003073.
        return QuerySignInfo.class;
    }

    /**
     * 处理包数据
     *
     * @param bankNoteReceivableRequest
     * @param pageTag
     * @return
     */
    @Override
    public String pack(final BankNoteReceivableRequest bankNoteReceivableRequest, final String pageTag) {
        final NotePacker payPacker = new NotePacker();
        // Only the first element of the array is packed, so any later notes in the request are
        // never sent.
        return payPacker.packPay(bankNoteReceivableRequest.getNoteReceivableInfosAsArray());
    }

    /**
     * 处理解析数据
     *
     * @param bankNoteReceivableRequest
     * @param responseXML
     * @return
     */
    @Override
    public List<NoteReceivableInfo> parse(final BankNoteReceivableRequest bankNoteReceivableRequest, final String responseXML) {
        final NoteReceivableInfo[] receivableInfos = bankNoteReceivableRequest.getNoteReceivableInfosAsArray();
        final NoteParser payParser = new NoteParser();
        // NoteParser changes the infos in place rather than returning new ones, so the list wraps
        // the same objects the request holds.
        payParser.parsePay(receivableInfos, responseXML);
        return Arrays.asList(receivableInfos);
    }

    /**
     * 获取当前接口的业务编码
     * ProdNo
     *
     * @return
     */
    @Override
    public String getBizCode() {
        return null;
    }

    /**
     * 获取业务描述，界面展示使用
     *
     * @return
     */
    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("\u7b7e\u6536", "NoteImpl_12", "ebg-note-banks-ceb-dc",
                new Object[0]);
    }

    /**
     * 当同一个支付类型银行提供多个接口时，根据该方法返回值来区分返回具体接口
     *
     * @param noteReceivableInfo
     * @return
     */
    @Override
    public boolean match(final NoteReceivableInfo noteReceivableInfo) {
        return false;
    }

    /**
     * 返回一个无限制的数值
     *
     * @return
     */
    @Override
    public long getBankInterval() {
        return 0;
    }

    @Override
    public String getDeveloper() {
        return "developer";
    }

    @Override
    public void configFactory(final ConnectionFactory connectionFactory) {
        // Settings for this transaction code are applied through CEBHelper before the base class
        // configures the factory.
        CEBHelper.configFactory(connectionFactory, "b2e003069");
        super.configFactory(connectionFactory);
    }


}
