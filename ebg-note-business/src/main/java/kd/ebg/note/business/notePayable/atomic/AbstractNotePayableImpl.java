package kd.ebg.note.business.notePayable.atomic;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.business.PackerUtil.PackerUtil;
import kd.ebg.note.business.ParserUtil.ParseUtil;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.common.core.utils.FieldUtils;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.atomic.IBankService;
import kd.ebg.note.common.framework.atomic.IBankServiceDesc;
import kd.ebg.note.common.framework.communication.IConnection;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.framework.frame.AbstractBankXmlImpl;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.framework.services.CodeLessService;
import kd.ebg.note.common.model.CodeLess;
import kd.ebg.note.common.model.NotePayableInfo;

/**
 * 应付票据提交基类 <br/>
 * doBiz packs one package of notes (codeless when isPackerAuto, else pack), sends it through the
 * frame's connection, parses the answer (codeless when isParserAuto, else parse) and writes the
 * result into the request's own notes, which the response then carries. A subclass that goes on
 * after super.doBiz reads those notes. Send and parse failures leave as service exceptions.
 */
public abstract class AbstractNotePayableImpl extends AbstractBankXmlImpl implements INotePayableTransfer,
        IBankService<BankNotePayableRequest, EBBankNotePayableResponse, NotePayableInfo>, IBankServiceDesc {

    private final EBGLogger logger = EBGLogger.getInstance().getLogger(AbstractNotePayableImpl.class);

    /**
     * The query that later reads the bank's result of this submit; null for a step that has none.
     */
    public abstract Class<? extends IQueryNotePayable> defaultQueryClass();

    /**
     * 0 by default: the bank asks for no pause between two packages.
     */
    @Override
    public long getBankInterval() {
        return 0;
    }

    @Override
    public EBBankNotePayableResponse doBiz(BankNotePayableRequest request) {
        EBContext.getContext().setProcessFlag(PROCESS_PACK);
        String requestStr = packerUtil(request);
        String responseStr;
        try {
            EBContext.getContext().setProcessFlag(PROCESS_CONNECTION);
            IConnection connection = getConnection(getConnectionFactory());
            openConnection(connection);
            EBContext.getContext().setProcessFlag(PROCESS_CONNECTED);
            logger.info("访问前置机地址[url:" + connection.getUrl());
            try (OutputStream outputStream = getOutputStream(connection)) {
                send(outputStream, requestStr);
                try (InputStream inputStream = getInputStream(connection)) {
                    responseStr = recv(inputStream);
                }
            }
        } catch (Exception e) {
            logger.error("发送异常：" + EBExceiptionUtil.stackTraceString(e.getStackTrace()));
            String error = ResManager.loadKDString("票据业务提交出现异常", "AbstractNotePayableImpl_0", "ebg-note-business", new Object[0]);
            if (!StringUtils.isEmpty(e.getMessage())) {
                error = String.format(ResManager.loadKDString("票据业务提交出现异常:%s", "AbstractNotePayableImpl_1", "ebg-note-business", new Object[0]), e.getMessage());
            }
            throw EBExceiptionUtil.serviceException(error, e);
        }
        EBContext.getContext().setProcessFlag(PROCESS_PARSE);
        List<NotePayableInfo> notes = request.getNotePayableInfoList();
        List<NotePayableInfo> parsed = parserUtil(request, responseStr);
        // A parser that answers with other note objects has its results copied, by position, into
        // the request's notes.
        if (parsed != null) {
            for (int i = 0; i < parsed.size() && i < notes.size(); i++) {
                if (parsed.get(i) != null && parsed.get(i) != notes.get(i)) {
                    FieldUtils.fieldsCopy(parsed.get(i), notes.get(i));
                }
            }
        }
        return new EBBankNotePayableResponse(notes);
    }

    /**
     * Auto packing builds the message from the codeless configuration and passes it through
     * getSendMsg; otherwise pack(request, null) builds it. A failure becomes a service exception.
     */
    public String packerUtil(BankNotePayableRequest request) {
        try {
            if (isPackerAuto()) {
                Map<String, String> map = getStructMapPacker();
                map.put("pageTag", null);
                return getSendMsg(PackerUtil.packerPayable(request, map, getStructIdPacker(), getDateStr()));
            }
            return pack(request, null);
        } catch (EBServiceException e) {
            throw e;
        } catch (Exception e) {
            logger.error(EBExceiptionUtil.stackTraceString(e.getStackTrace()));
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    /**
     * The received message goes through getReceiveMsg first; a parse failure becomes a service
     * exception carrying its message.
     */
    public List<NotePayableInfo> parserUtil(BankNotePayableRequest request, String responseStr) {
        responseStr = getReceiveMsg(responseStr);
        try {
            if (isParserAuto()) {
                EBContext context = EBContext.getContext();
                if (context.getCodeLess() == null) {
                    CodeLess codeLess = CodeLessService.getInstance()
                            .getCodeLessByBankVersionIDAndInterfaceCode(context.getBankVersionID(), getStructIdPacker());
                    context.setCodeLess(codeLess);
                }
                return ParseUtil.parsePayable(request.getNotePayableInfoList(), responseStr);
            }
            return parse(request, responseStr);
        } catch (Exception e) {
            logger.error(EBExceiptionUtil.stackTraceString(e.getStackTrace()));
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("票据业务解析出现异常:%s",
                    "AbstractNotePayableImpl_2", "ebg-note-business", new Object[0]), e.getMessage()), e);
        }
    }
}
