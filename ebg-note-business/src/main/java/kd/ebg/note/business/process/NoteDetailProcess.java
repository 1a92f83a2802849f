package kd.ebg.note.business.process;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.business.noteDetail.atomic.INoteDetail;
import kd.ebg.note.business.noteDetail.atomic.INoteDetailPretreat;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.EBBankDetailResponse;
import kd.ebg.note.common.entity.EBHeader;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.bank.info.BankRequest;
import kd.ebg.note.common.framework.bank.info.EBBankResponse;
import kd.ebg.note.common.framework.context.EBContext;

import org.springframework.stereotype.Component;

/**
 * Queries an account's notes (bizType queryNoteDetail): the version's detail pretreat names the
 * class for the subBizType, else its one detail class serves, else the first whose match accepts
 * the request; that class's doBiz answers.
 */
@Component
public class NoteDetailProcess extends AbstractNoteProcess {

    /** The detail subBizTypes, named after the detail pretreat getters. */
    public static final List<String> SUB_BIZ_TYPES = Arrays.asList("reply", "preRegister", "hold", "info");

    @Override
    public Class<? extends BankRequest> getRequestType() {
        return BankNoteDetailRequest.class;
    }

    @Override
    protected EBBankResponse run(BankRequest request, EBContext context) {
        BankNoteDetailRequest detail = (BankNoteDetailRequest) request;
        String subBizType = detail.getHeader().getSubBizType();
        checkSubBizType(subBizType, SUB_BIZ_TYPES);
        NoteDetailRequest ebRequest = new NoteDetailRequest();
        EBHeader header = new EBHeader();
        header.setSubBizType(subBizType);
        header.setBankVersionID(context.getBankVersionID());
        header.setBankLoginID(context.getBankLoginID());
        ebRequest.setHeader(header);
        INoteDetail impl;
        List<INoteDetailPretreat> pretreats = implementations(context.getBankVersionID(), INoteDetailPretreat.class);
        if (pretreats.isEmpty()) {
            impl = matching(implementations(context.getBankVersionID(), INoteDetail.class), ebRequest, subBizType);
        } else {
            pretreats.get(0).completeBusiImplInfo(ebRequest);
            impl = newInstance(ebRequest.getImplClassName(), INoteDetail.class);
        }
        EBBankDetailResponse response = impl.doBiz(detail);
        // The one-call paths record a failure after sending on the context and answer null.
        if (response == null) {
            String message = context.getThrowableAfterSend() == null ? null : context.getExceptionMsg();
            throw EBExceiptionUtil.serviceException(message != null ? message : ResManager.loadKDString(
                    "票据查询没有结果", "NoteDetailProcess_0", "ebg-note-business", new Object[0]));
        }
        return response;
    }
}
