/*
 * Queries payable notes from a bank and returns them as an EBBankNotePayableResponse. doBiz picks
 * either one request or a paged loop, depending on isNeedPage. Each request is packed into a
 * string, sent over a new connection from the factory, and the reply is parsed into
 * NotePayableInfo lists. Packing and parsing each use either the struct-driven helpers or pack and
 * parse, chosen by isPackerAuto and isParserAuto. Paging subclasses override the first-tag,
 * next-tag and last-page hooks. Failures are logged and rethrown as service exceptions.
 */
package kd.ebg.note.business.notePayable.atomic;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.business.PackerUtil.PackerUtil;
import kd.ebg.note.business.ParserUtil.ParseUtil;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.framework.communication.IConnection;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.framework.frame.AbstractBankXmlImpl;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.framework.services.CodeLessService;
import kd.ebg.note.common.model.CodeLess;
import kd.ebg.note.common.model.NotePayableInfo;

/**
 * 查询票据基类
 *
 */
public abstract class AbstractQueryNotePayableImpl extends AbstractBankXmlImpl implements INotePayableTransfer, IQueryNotePayable {

    private final EBGLogger logger = EBGLogger.getInstance().getLogger(AbstractQueryNotePayableImpl.class);

    /**
     * 查询具体的实现
     */
    public EBBankNotePayableResponse doBiz(BankNotePayableRequest request) {
        // isNeedPage returns false unless overridden, so by default every query takes the
        // single-request path.
        if (isNeedPage()) {
            return doBizWithPage(request);
        } else {
            return doBizNoPage(request);
        }

    }

    public long getBankInterval() {
        return 0;
    }

    /**
     * 银行查询时是否分页。如果分页请重写此方法
     */
    public boolean isNeedPage() {
        return false;
    }
    /** 如果银行查询分页，需要实现以下三个方法**/
    public String getFirstPageTag() {
        // The first tag is passed to packerUtil, and in auto mode it is stored under "pageTag" in
        // the struct map.
        return "0";
    }

    /**
     * With these defaults the next tag is always "0" and isLastPage is always true. A subclass
     * that enables paging but keeps isLastPage therefore still gets exactly one page.
     */
    public String getNextPageTag(String rspStr, String pageTag) {
        return "0";
    }


    public boolean isLastPage(String rspStr, String pageTag) {
        return true;
    }



    public EBBankNotePayableResponse doBizNoPage(BankNotePayableRequest request) {
        request.getHeader().getBizSeqID();
        try {

            // No paging here, so pageTag is null; in auto mode the map entry "pageTag" is set to
            // null.
            String requestStr = packerUtil(request, null);

            ConnectionFactory factory = this.getConnectionFactory();
            IConnection connection = getConnection(factory);

            openConnection(connection);
            // The input-stream try is nested inside this one, so the output stream stays open
            // until the reply has been read.
            try (final OutputStream outputStream = getOutputStream(connection)) {
                send(outputStream, requestStr);
                try (final InputStream inputStream = getInputStream(connection)) {
                    String responseStr = recv(inputStream);
                    return new EBBankNotePayableResponse(parserUtil(request, responseStr));
                }
            } catch (Exception e) {
                logger.error(e.getMessage());
                logger.error(EBExceiptionUtil.stackTraceString(e.getStackTrace()));
                String error = ResManager.loadKDString("票据同步出现异常", "AbstractQueryNotePayableImpl_0", "ebg-note-business");
                // The exception's own message is appended to the localized text only when it is
                // non-empty.
                if (!StringUtils.isEmpty(e.getMessage())) {
                    error = String.format(ResManager.loadKDString("票据同步出现异常:%s", "AbstractQueryNotePayableImpl_1", "ebg-note-business"), e.getMessage());
                }

                // This service exception is caught again by the outer catch below, which logs it a
                // second time and wraps it once more.
                throw EBExceiptionUtil.serviceException(error, e);

            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            logger.error("发送异常：" + EBExceiptionUtil.stackTraceString(e.getStackTrace()));
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    public  EBBankNotePayableResponse doBizWithPage(BankNotePayableRequest request) {
        // Collects the notes of every page in the order the pages arrive, and is returned only
        // after the loop ends.
        List<NotePayableInfo> list = new ArrayList<>();
        try {
            String pageTag = getFirstPageTag();
            String responseStr = "";
            // This is a do-while, so at least one request is always sent. Each page gets a new
            // connection, and its request is packed with the current tag. Every page's notes are
            // kept. The next tag is taken from the response before isLastPage checks both values.
            do {
                String requestStr = packerUtil(request, pageTag);

                ConnectionFactory factory = this.getConnectionFactory();
                IConnection connection = getConnection(factory);
                openConnection(connection);
                try (final OutputStream outputStream = getOutputStream(connection)) {
                    send(outputStream, requestStr);
                    try (final InputStream inputStream = getInputStream(connection)) {
                        responseStr = recv(inputStream);
                        list.addAll(parserUtil(request, responseStr));
                        // The new tag comes from this response and the previous tag. isLastPage
                        // then sees the new tag, not the one this request was sent with.
                        pageTag = getNextPageTag(responseStr, pageTag);
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage());
                    logger.error(EBExceiptionUtil.stackTraceString(e.getStackTrace()));
                    String error = ResManager.loadKDString("票据同步出现异常", "AbstractQueryNotePayableImpl_0", "ebg-note-business");
                    if (!StringUtils.isEmpty(e.getMessage())) {
                        error = String.format(ResManager.loadKDString("票据同步出现异常:%s", "AbstractQueryNotePayableImpl_1", "ebg-note-business"), e.getMessage());
                    }

                    // A failure on any page ends the whole loop, and the notes gathered from
                    // earlier pages are not returned.
                    throw EBExceiptionUtil.serviceException(error, e);

                }
            } while (!isLastPage(responseStr,pageTag));
            return new EBBankNotePayableResponse(list);
        } catch (Exception e) {
            logger.error(e.getMessage());
            logger.error("发送异常：" + EBExceiptionUtil.stackTraceString(e.getStackTrace()));
            throw EBExceiptionUtil.serviceException(e);
        }
    }





    /**
     * Sends an already built request string and returns the raw reply, with no packing or parsing.
     * Unlike the doBiz paths, the inner catch does not log before wrapping.
     */
    public String doBussiness(String requestStr) {
        try {
            ConnectionFactory factory = this.getConnectionFactory();
            IConnection connection = getConnection(factory);
            openConnection(connection);
            try (final OutputStream outputStream = getOutputStream(connection)) {
                send(outputStream, requestStr);
                try (final InputStream inputStream = getInputStream(connection)) {
                    return recv(inputStream);
                }
            } catch (Exception e) {
                String error = ResManager.loadKDString("票据同步出现异常", "AbstractQueryNotePayableImpl_0", "ebg-note-business");
                if (!StringUtils.isEmpty(e.getMessage())) {
                    error = String.format(ResManager.loadKDString("票据同步出现异常:%s", "AbstractQueryNotePayableImpl_1", "ebg-note-business"), e.getMessage());
                }
                throw EBExceiptionUtil.serviceException(error, e);
            }
        } catch (Exception e) {
            logger.error("发送异常：" + e.getMessage());
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    /**
     * In auto mode the struct id selects the layout, packerAuto builds the body and getSendMsg
     * prepares it for sending. Otherwise the subclass's pack builds the whole string.
     */
    public String packerUtil(BankNotePayableRequest request, String pageTag) {
        if (isPackerAuto()) {
            String structId = getStructIdPacker();
            return super.getSendMsg(packerAuto(request, pageTag, structId));

        }
        return pack(request, pageTag);

    }

    public String packerAuto(BankNotePayableRequest request, String pageTag, String structId) {
        Map<String, String> map = getStructMapPacker();
        // The put writes into the map that getStructMapPacker returned, replacing any earlier
        // "pageTag" value.
        map.put("pageTag", pageTag);
        String dateStr = getDateStr();
        return PackerUtil.packerPayable(request, map, structId, dateStr);
    }

    /**
     * 解析入口
     */
    public List<NotePayableInfo> parserUtil(BankNotePayableRequest request, String responseStr) {

        // Both parsers receive the converted string, never the raw reply.
        responseStr = getReceiveMsg(responseStr);//对返回报文的所做的格式转换
        try {
            if (isParserAuto()) {

                // Parsing uses the same struct id as packing, taken from getStructIdPacker.
                String structId = getStructIdPacker();
                return parserAuto(request, structId, responseStr);
            } else {
                return parse(request, responseStr);
            }
        } catch (final Exception e) {

            logger.error(EBExceiptionUtil.stackTraceString(e.getStackTrace()));
            // The stack trace is logged first. The rethrown exception carries only the fixed
            // prefix and the original message.
            throw EBExceiptionUtil.serviceException("codeless parser  error :", e.getMessage());

        }

    }

    public List<NotePayableInfo> parserAuto(BankNotePayableRequest request, String structId, String responseStr) throws Exception {

        EBContext context = EBContext.getContext();
        // The CodeLess is loaded at most once per context, keyed by bank version and struct id.
        // Later calls on the same context reuse it, even if they pass a different structId.
        if (context.getCodeLess() == null) {
            String bankVersion = context.getBankVersionID();
            CodeLess codeLess = CodeLessService.getInstance().getCodeLessByBankVersionIDAndInterfaceCode(bankVersion, structId);
            context.setCodeLess(codeLess);
        }
        // parsePayable is given the request's NotePayableInfo list together with the converted
        // response.
        return ParseUtil.parsePayable(request.getNotePayableInfoList(), responseStr);

    }
}
