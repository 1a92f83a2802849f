/*
 * Fills in the request's implementation class name according to subBizType. "reply",
 * "preRegister", "hold" and "info" each map to one abstract getter that a bank-specific subclass
 * supplies. Any other value, or a getter that returns an empty name, stops the request with a
 * service exception. completeBusiImplInfo is the entry point, and setImplClass is the final step
 * that stores the name.
 */
package kd.ebg.note.business.noteDetail.atomic;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;
import kd.ebg.note.common.exception.EBExceiptionUtil;

/**
 * 票据业务实现前置处理 <br/>
 * 根据子业务标识subBizType为请求指定对应的实现类。
 */
public abstract class AbstractNoteDetailPretreatImpl implements INoteDetailPretreat{

    /**
     * 根据分类型业务添加不同的实现类
     */
    @Override
    public void completeBusiImplInfo(NoteDetailRequest noteDetailRequest) {
        // 子业务分为 回复、预登记、暂存、业务信息。
        String subBizType=noteDetailRequest.getHeader().getSubBizType();

        // The class name starts empty and is filled by one of the four getters.
        String implClass="";
        if(subBizType.equals("reply")){
            implClass=getReplyClass();
        }else if(subBizType.equals("preRegister")){
            implClass=getPreClass();
        }else if(subBizType.equals("hold")){
            implClass=getHoldClass();
        }else if(subBizType.equals("info"))
        {
            implClass=getInfoClass();
        }
        else{//no other sub biz type
            // Unknown or misspelt sub-business types fail here, before any class name is set.
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("未找到%s业务的实现类型。" , "AbstractNoteDetailPretreatImpl_2","ebg-note-business"),subBizType));
        }
        setImplClass(noteDetailRequest,implClass,subBizType);
    }



    /**
     * 回复业务的实现类型
     */
    protected abstract String getReplyClass();

    /**
     * 预登记业务的实现类型
     */
    protected abstract String getPreClass();

    /**
     * 暂存业务的实现类型
     */
    protected abstract String getHoldClass();

    /**
     * 业务信息查询的实现类型
     */
   protected abstract String getInfoClass() ;

    /**
     * 设置实现类名，为空时抛出异常
     */
    protected void setImplClass( NoteDetailRequest noteDetailRequest ,String implClass,String subBizType){

            // Rejects an empty name so that a subclass with no implementation for a supported
            // sub-business type fails with the same message as an unknown type.
            if(StringUtils.isEmpty(implClass)){
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("未找到%s业务的实现类型。" , "AbstractNoteDetailPretreatImpl_2","ebg-note-business"),subBizType));
            }
            noteDetailRequest.setImplClassName(implClass);
    }

}
