/*
 * Supplies the bank-specific pieces of a paged note detail query: a configured connection, a
 * request body for a given page tag, a reply parser and the page-tag rules. Plain detail bodies
 * come from NoteDetailPacker. NoteDetailParser turns every reply into Detail objects and also
 * fetches each note's endorsement entries. The class keeps no state of its own, so the caller
 * passes the current tag and reply into each method.
 */
package kd.ebg.note.banks.ceb.dc.service.detail;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.banks.ceb.dc.service.NotePage;
import kd.ebg.note.banks.ceb.dc.service.detail.hold.NoteInfoPacker;
import kd.ebg.note.business.noteDetail.atomic.AbstractNoteDetailImpl;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.framework.context.EBContext;

/**
 * Detail query for one account, sent as transaction b2e003068 (a hold request as b2e003024, in one
 * call). Results are fetched page by page, with NotePage supplying the first tag, the next tag and
 * the last-page test.
 */
public class NoteDetailImpl extends AbstractNoteDetailImpl {

    @Override
    public long getBankInterval() {
        return 0L;
    }

    @Override
    public String getDeveloper() {
        return "dev01";
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("票据明细查询", "NoteDetailImpl_0", "ebg-note-banks-ceb-dc");
    }

    /**
     * 获得本接口的通讯要素,用它来连接银行设备
     */
    @Override
    public ConnectionFactory getConnectionFactory() {
        // The hold choice here reads the context's sub-business name, while pack reads the request
        // header's sub-business type. For a hold query both must say hold, so that the path and
        // the body name the same transaction.
        ConnectionFactory factory = ConnectionFactory.getInstanceAutoInit();
        // The path names the code of the body that pack builds: b2e003024 for hold, else b2e003068.
        CEBHelper.configFactory(factory, "hold".equals(EBContext.getContext().getSubBizName()) ? "b2e003024" : "b2e003068");
        return factory;

    }

    @Override
    public String pack(BankNoteDetailRequest bankNoteDetailRequest, String pageTag) {
        // 区分hold和其他查询
        String subBizType = bankNoteDetailRequest.getHeader().getSubBizType();
        // Any value other than exactly "hold", including null, goes to the plain detail packer.
        if ("hold".equals(subBizType)) {
            // For hold only the page tag and account number are passed; nothing from the request
            // body is used.
            return new NoteInfoPacker().packNoteInfoRequest(pageTag, bankNoteDetailRequest.getAcnt().getAccNo());
        } else {
            return new NoteDetailPacker().packNoteDetailRequset(bankNoteDetailRequest, pageTag, bankNoteDetailRequest.getAcnt());
        }

    }

    @Override
    public List<Detail> parse(BankNoteDetailRequest bankNoteDetailRequest, String rspStr) {
        // The same parser is used whatever the sub-business type, so hold replies go through it
        // too.
        return new NoteDetailParser().parseNoteInfoDetail(bankNoteDetailRequest, rspStr, bankNoteDetailRequest.getAcnt());
    }

    @Override
    public boolean match(NoteDetailRequest noteDetailRequest) {
        return false;
    }

    @Override
    public boolean isNeedPage() {
        return true;
    }

    @Override
    public String getFirstPageTag() {
        // Each page method builds its own NotePage, so any paging state lives only in the tag and
        // reply passed in.
        return new NotePage().getFirstPageTag();
    }

    @Override
    public String getNextPageTag(String rspStr, String pageTag) {
        return new NotePage().getNextPageTag(rspStr, pageTag);
    }

    @Override
    public boolean isLastPage(String rspStr, String pageTag) {
        return new NotePage().isLastPage(rspStr, pageTag);
    }
}
