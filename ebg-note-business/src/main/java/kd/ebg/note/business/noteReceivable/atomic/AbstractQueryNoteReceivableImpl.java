/*
 * Runs a receivable note query against the bank and collects the notes the bank reports. doBiz
 * drives each page through three calls: packerUtil builds the request text, doBussiness sends it
 * over a connection and reads the reply, and parserUtil turns that reply into notes. The paging
 * hooks choose the tag for each page and decide when to stop, and a subclass that pages overrides
 * all four of them together.
 */
package kd.ebg.note.business.noteReceivable.atomic;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.business.PackerUtil.PackerUtil;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.communication.IConnection;
import kd.ebg.note.common.framework.frame.AbstractBankXmlImpl;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.model.NoteReceivableInfo;

/**
 * 应收票据查询基类 <br/>
 * As AbstractQueryNotePayableImpl is for payables: one request, or page by page when isNeedPage,
 * packed codeless when isPackerAuto, else by pack, and parsed by parse (the codeless parser reads
 * payable notes only, so isParserAuto is refused before anything is sent). Failures leave as
 * service exceptions.
 */
public abstract class AbstractQueryNoteReceivableImpl extends AbstractBankXmlImpl implements IQueryNoteReceivable {

    private final EBGLogger logger = EBGLogger.getInstance().getLogger(AbstractQueryNoteReceivableImpl.class);

    /**
     * Builds the bank's request text for one page, with a pageTag that is null when isNeedPage is
     * false; it is called only when isPackerAuto is false.
     */
    public abstract String pack(BankNoteReceivableRequest request, String pageTag);

    /**
     * Reads the notes of one reply after getReceiveMsg has passed over it; a null result adds
     * nothing to the query's list.
     */
    public abstract List<NoteReceivableInfo> parse(BankNoteReceivableRequest request, String responseStr);

    @Override
    public EBBankNoteReceivableResponse doBiz(BankNoteReceivableRequest request) {
        // This is checked before any packing or sending, so an unsupported setting never reaches
        // the bank.
        if (isParserAuto()) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("应收票据不支持无代码解析",
                    "AbstractQueryNoteReceivableImpl_2", "ebg-note-business", new Object[0]));
        }
        List<NoteReceivableInfo> list = new ArrayList<>();
        String pageTag = isNeedPage() ? getFirstPageTag() : null;
        String responseStr;
        // Without paging, the loop runs once with a null tag. Paged, every page's notes are kept;
        // the next tag is taken from the response before isLastPage checks both values.
        do {
            responseStr = doBussiness(packerUtil(request, pageTag));
            List<NoteReceivableInfo> page = parserUtil(request, responseStr);
            if (page != null) {
                list.addAll(page);
            }
            if (isNeedPage()) {
                // The current tag is passed in so the next one can be derived from it: with a
                // first tag of 1 and a counting subclass, this returns 2, and the loop then calls
                // isLastPage with tag 2 and the first page's reply.
                pageTag = getNextPageTag(responseStr, pageTag);
            }
        } while (isNeedPage() && !isLastPage(responseStr, pageTag));
        return new EBBankNoteReceivableResponse(list);
    }

    /**
     * 银行查询时是否分页。如果分页请重写此方法及以下三个方法
     */
    public boolean isNeedPage() {
        // If only this method is overridden, the defaults below still stop after one page, because
        // isLastPage answers true.
        return false;
    }

    public String getFirstPageTag() {
        return "0";
    }

    public String getNextPageTag(String rspStr, String pageTag) {
        return "0";
    }

    public boolean isLastPage(String rspStr, String pageTag) {
        return true;
    }

    /**
     * Sends a request string that is already packed and returns the raw response.
     */
    public String doBussiness(String requestStr) {
        try {
            IConnection connection = getConnection(getConnectionFactory());
            // The output stream stays open until the reply has been read, and on leaving, the
            // input stream is closed first, then the output stream.
            openConnection(connection);
            try (OutputStream outputStream = getOutputStream(connection)) {
                send(outputStream, requestStr);
                try (InputStream inputStream = getInputStream(connection)) {
                    return recv(inputStream);
                }
            }
        } catch (Exception e) {
            // Every failure here, a service exception included, is logged and rethrown as a new
            // service exception, with the cause's message appended when it has one.
            logger.error("发送异常：" + EBExceiptionUtil.stackTraceString(e.getStackTrace()));
            String error = ResManager.loadKDString("票据同步出现异常", "AbstractQueryNoteReceivableImpl_0", "ebg-note-business", new Object[0]);
            if (!StringUtils.isEmpty(e.getMessage())) {
                error = String.format(ResManager.loadKDString("票据同步出现异常:%s", "AbstractQueryNoteReceivableImpl_1", "ebg-note-business", new Object[0]), e.getMessage());
            }
            throw EBExceiptionUtil.serviceException(error, e);
        }
    }

    public String packerUtil(BankNoteReceivableRequest request, String pageTag) {
        try {
            if (isPackerAuto()) {
                Map<String, String> map = getStructMapPacker();
                // The page tag travels in the packer map under the key pageTag and is null when
                // the query does not page.
                map.put("pageTag", pageTag);
                return getSendMsg(PackerUtil.packerReceivable(request, map, getStructIdPacker(), getDateStr()));
            }
            return pack(request, pageTag);
        } catch (EBServiceException e) {
            throw e;
        } catch (Exception e) {
            logger.error(EBExceiptionUtil.stackTraceString(e.getStackTrace()));
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    /**
     * The received message goes through getReceiveMsg first, then parse.
     */
    public List<NoteReceivableInfo> parserUtil(BankNoteReceivableRequest request, String responseStr) {
        // getReceiveMsg runs outside the try, so its own failures are not wrapped in the parse
        // message.
        responseStr = getReceiveMsg(responseStr);
        try {
            return parse(request, responseStr);
        } catch (Exception e) {
            logger.error(EBExceiptionUtil.stackTraceString(e.getStackTrace()));
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("票据同步解析出现异常:%s",
                    "AbstractQueryNoteReceivableImpl_3", "ebg-note-business", new Object[0]), e.getMessage()), e);
        }
    }
}
