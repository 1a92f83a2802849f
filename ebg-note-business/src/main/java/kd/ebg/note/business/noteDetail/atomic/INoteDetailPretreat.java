/*
 * Bank service contract that resolves which implementation class handles a bill detail request;
 * appendData simply runs completeBusiImplInfo on the request.
 */
package kd.ebg.note.business.noteDetail.atomic;

import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.EBBankDetailResponse;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;
import kd.ebg.note.common.framework.atomic.IBankService;
import kd.ebg.note.common.framework.atomic.IBankServiceDesc;

/**
 * 票据业务前置接口 <br/>
 * 根据子业务标识subBizType补全请求的实现类信息。
 */
public interface INoteDetailPretreat extends
        IBankService<BankNoteDetailRequest, EBBankDetailResponse, NoteDetailRequest>, IBankServiceDesc {
    void completeBusiImplInfo(NoteDetailRequest request);

    /**
     * Hooks the class-name lookup into the data-append step of the service, so the name is set
     * whenever appendData is called.
     */
    default void appendData(NoteDetailRequest request){
        completeBusiImplInfo(request);
    }

}
