/*
 * Runs a bill detail query against the bank front-end machine and turns the replies into Detail
 * lists. doBiz picks one of three paths: a single exchange that also sets a keep flag, a single
 * plain exchange, or a loop over pages. Each path packs a request, opens a connection, sends,
 * receives and parses. Packing and parsing go either through the configured structure (PackerUtil
 * and ParseUtil) or through the subclass's own pack and parse. Subclasses override the paging
 * hooks to control how many requests are sent and when the loop ends.
 */
package kd.ebg.note.business.noteDetail.atomic;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.business.PackerUtil.PackerUtil;
import kd.ebg.note.business.ParserUtil.ParseUtil;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.EBBankDetailResponse;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.entity.biz.notedetail.NoteSidesInfo;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.framework.communication.IConnection;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.framework.frame.AbstractBankXmlImpl;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.framework.services.CodeLessService;
import kd.ebg.note.common.model.CodeLess;

public abstract class AbstractNoteDetailImpl extends AbstractBankXmlImpl implements INoteDetailTransfer,INoteDetail {
    private final EBGLogger logger = EBGLogger.getInstance().getLogger(AbstractNoteDetailImpl.class);



    /**
     * 根据子业务类型及分页设置选择查询方式，返回EBBankDetailResponse对象
     */
    @Override
    public EBBankDetailResponse doBiz(BankNoteDetailRequest request) {
        String subBizType= request.getHeader().getSubBizType();
        // The subBizType must not be null. With the default hooks, "hold" goes to doBizHold and
        // any other value such as "info" goes to doBizNoPage. If a subclass returns true from
        // isUsePage, every subBizType takes the doBizHold path.
        if(subBizType.equals("hold")||isUsePage()){
            return doBizHold(request);
        }else{
            if(isNeedPage())
                return doBizWithPage(request);
            else
                return doBizNoPage(request);
        }
    }

    /**
     * Hook that chooses doBizWithPage over doBizNoPage; it is only consulted when isUsePage is
     * false and the subBizType is not "hold".
     */
    public boolean isNeedPage(){
        return false;
    }

    /**
     * Page tag that doBizWithPage passes to packerUtil for the first request. doBizHold reads it
     * but packs with a null tag.
     */
    public String getFirstPageTag(){
        return "0";
    }


    /**
     * Called after each parsed reply to work out the tag for the next request. The default returns
     * "0" every time, so paging only moves forward when a subclass overrides it.
     */
    public String getNextPageTag(String rspStr , String pageTag){
        return "0";
    }
    /**
     * Called after getNextPageTag, so pageTag is already the advanced tag. doBizWithPage goes on
     * while this or the three-argument isLastPage of INoteDetailTransfer says false; with both
     * defaults (true) it sends exactly one request.
     */
    public boolean isLastPage(String rspStr , String pageTag){
        return true;
    }

    /**
     * When true, doBiz sends every request through doBizHold, so the reply carries a keep flag and
     * setData is skipped.
     */
    public boolean isUsePage() {
        return false;
    }


    /**
     * Single exchange whose reply carries a keep flag. If a Throwable is caught after sending, it
     * is logged and stored in the context, and the method then returns null instead of throwing.
     */
    public EBBankDetailResponse doBizHold(BankNoteDetailRequest request){
        try {
            String pageTag = getFirstPageTag();
            String requestStr;
            IConnection connection;
            // The process flag is advanced before each stage (pack, connection, connected, parse),
            // so the context holds the last stage that was reached.
            EBContext.getContext().setProcessFlag(PROCESS_PACK);
            // Packs with a null page tag. pageTag is only used for the getNextPageTag and
            // isLastPage calls on the reply.
            requestStr = packerUtil(request,null);
            EBContext.getContext().setProcessFlag(PROCESS_CONNECTION);
            ConnectionFactory connectionFactory = this.getConnectionFactory();
            connection = this.getConnection(connectionFactory);
            openConnection(connection);
            EBContext.getContext().setProcessFlag(PROCESS_CONNECTED);
            logger.info("访问前置机地址[url:" + connection.getUrl());
            try (OutputStream outputStream = this.getOutputStream(connection)) {
                this.send(outputStream, requestStr);

                try (InputStream inputStream = this.getInputStream(connection)) {
                    String responseStr = recv(inputStream);
                    EBContext.getContext().setProcessFlag(PROCESS_PARSE);
                    List<Detail> list = parserUtil(request,responseStr);
                    pageTag = getNextPageTag(responseStr,pageTag);
                    // The default is "0"; it is set to "1" only when isLastPage, asked with the
                    // advanced tag, reports the last page.
                    // setData is not applied on this path.
                    String keepFlag ="0";
                    if(isLastPage(responseStr,pageTag)){
                        keepFlag="1";
                    }
                    EBBankDetailResponse response = new EBBankDetailResponse(list);
                    response.setKeepFlag(keepFlag);
                    return response;
                } catch (Throwable throwable) {
                    logger.error("接收异常：" + throwable.getMessage());
                    EBContext.getContext().setThrowableAfterSend(throwable);
                }
            } catch (Throwable throwable) {
                logger.error("异常：" + throwable.getMessage());
                EBContext.getContext().setThrowableAfterSend(throwable);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            EBContext.getContext().setExceptionMsg(e);
            String msg = ResManager.loadKDString("待签收票据查询出现异常", "AbstractNoteDetailImpl_0", "ebg-note-business");
            if (!StringUtils.isEmpty(e.getMessage())) {
                msg = String.format(ResManager.loadKDString("待签收票据查询出现异常:%s", "AbstractNoteDetailImpl_1", "ebg-note-business"), e.getMessage());
            }
            logger.error("发送异常："+e.getMessage());
            logger.error(msg);
            throw EBExceiptionUtil.serviceException(msg, e);
        }

        return null;
    }



    /**
     * Single exchange with no paging. The parsed list gets the request's isNewECDS value through
     * setData. A Throwable caught after sending is stored in the context and leads to a null
     * return.
     */
    public EBBankDetailResponse doBizNoPage(BankNoteDetailRequest request){
        try {
            String requestStr;
            IConnection connection;
            EBContext.getContext().setProcessFlag(PROCESS_PACK);
            requestStr = packerUtil(request,null);
            EBContext.getContext().setProcessFlag(PROCESS_CONNECTION);
            ConnectionFactory connectionFactory = this.getConnectionFactory();
            connection = this.getConnection(connectionFactory);
            openConnection(connection);
            EBContext.getContext().setProcessFlag(PROCESS_CONNECTED);
            logger.info("访问前置机地址[url:" + connection.getUrl());
            try (OutputStream outputStream = this.getOutputStream(connection)) {
                this.send(outputStream, requestStr);

                try (InputStream inputStream = this.getInputStream(connection)) {
                    String responseStr = recv(inputStream);
                    EBContext.getContext().setProcessFlag(PROCESS_PARSE);
                    List<Detail> list = parserUtil(request,responseStr);
                    list=setData(request,list);
                    return new EBBankDetailResponse(list);
                } catch (Throwable throwable) {
                    logger.error("接收异常：" + throwable.getMessage());
                    EBContext.getContext().setThrowableAfterSend(throwable);
                }
            } catch (Throwable throwable) {
                logger.error("异常：" + throwable.getMessage());
                EBContext.getContext().setThrowableAfterSend(throwable);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            EBContext.getContext().setExceptionMsg(e);
            String msg = ResManager.loadKDString("待签收票据查询出现异常", "AbstractNoteDetailImpl_0", "ebg-note-business");
            if (!StringUtils.isEmpty(e.getMessage())) {
                msg = String.format(ResManager.loadKDString("待签收票据查询出现异常:%s", "AbstractNoteDetailImpl_1", "ebg-note-business"), EBExceiptionUtil.stackTraceString(e.getStackTrace()));
                msg = String.format(ResManager.loadKDString("待签收票据查询出现异常:%s", "AbstractNoteDetailImpl_1", "ebg-note-business"), e.getMessage());
            }
            logger.error("发送异常："+e.getMessage());
            logger.error(msg);
            throw EBExceiptionUtil.serviceException(msg, e);
        }

        return null;
    }



    /**
     * Sends one request per page and appends each parsed page to one list. A new connection is
     * opened for every page.
     */
    public EBBankDetailResponse doBizWithPage(BankNoteDetailRequest request){
        String requestStr;
        String responseStr;
        String pageTag;
        List<Detail> list = new ArrayList<>();
        try {
            pageTag = getFirstPageTag();
            // The reply starts empty so the loop condition always has a value to check.
            responseStr="";
            do {
                IConnection connection;

                EBContext.getContext().setProcessFlag(PROCESS_PACK);
                // The current page tag goes into the packed request, so each pass asks for the
                // page named by the tag.
                requestStr = packerUtil(request,pageTag);
                EBContext.getContext().setProcessFlag(PROCESS_CONNECTION);
                ConnectionFactory connectionFactory = this.getConnectionFactory();
                connection = this.getConnection(connectionFactory);
                openConnection(connection);
                EBContext.getContext().setProcessFlag(PROCESS_CONNECTED);
                logger.info("访问前置机地址[url:" + connection.getUrl());
                try (OutputStream outputStream = getOutputStream(connection)) {
                    send(outputStream, requestStr);

                    try (InputStream inputStream = getInputStream(connection)) {
                        responseStr = recv(inputStream);
                        EBContext.getContext().setProcessFlag(PROCESS_PARSE);
                        list.addAll(parserUtil(request,responseStr));
                        // The tag is advanced before the loop condition runs. For example, a
                        // subclass that returns "1" after the first reply and reports the last
                        // page on tag "1" makes exactly two requests.
                        pageTag= getNextPageTag(responseStr,pageTag);
                    } catch (Throwable throwable) {
                        logger.error(EBExceiptionUtil.stackTraceString(throwable.getStackTrace()));
                        logger.error("接收异常：" + throwable.getMessage());
                        EBContext.getContext().setThrowableAfterSend(throwable);
                        // Unlike the single-exchange paths, failures here are rethrown. The outer
                        // catch then turns them into a service exception, so a failed page never
                        // returns a partial list.
                        throw throwable;
                    }
                } catch (Throwable throwable) {
                    logger.error("待签收票据查询异常异常：" + throwable.getMessage());
                    logger.error(EBExceiptionUtil.stackTraceString(throwable.getStackTrace()));
                    EBContext.getContext().setThrowableAfterSend(throwable);
                    throw throwable;
                }

            } while (!isLastPage(responseStr,pageTag) || !isLastPage(responseStr, pageTag, request));
            // setData runs once, on all pages combined, after the loop ends.
            list=setData(request,list);
            return new EBBankDetailResponse(list);
        } catch (Exception e) {
            logger.error(e.getMessage());
            EBContext.getContext().setExceptionMsg(e);
            String msg = ResManager.loadKDString("待签收票据查询出现异常", "AbstractNoteDetailImpl_0", "ebg-note-business");
            if (!StringUtils.isEmpty(e.getMessage())) {
                msg = String.format(ResManager.loadKDString("待签收票据查询出现异常:%s", "AbstractNoteDetailImpl_1", "ebg-note-business"), e.getMessage());
            }
            logger.error("发送异常："+EBExceiptionUtil.stackTraceString(e.getStackTrace()));
            logger.error(msg);
            throw EBExceiptionUtil.serviceException(msg, e);
        }
    }


    /**
     * Raw exchange used by getSideImpl: it sends an already packed message and returns the reply
     * text unparsed, without setting process flags.
     */
    public String doBussiness(String requestMsg) {
        try {
            ConnectionFactory connectionFactory = getConnectionFactory();
            IConnection connection = getConnection(connectionFactory);
            openConnection(connection);

            logger.info("访问前置机地址[url:" + connection.getUrl());
            try (OutputStream outputStream = getOutputStream(connection)) {
                send(outputStream, requestMsg);
                try (InputStream inputStream = getInputStream(connection)) {
                    return recv(inputStream);
                } catch (Exception e) {
                    String msg = ResManager.loadKDString("待签收票据查询出现异常", "AbstractNoteDetailImpl_0", "ebg-note-business");
                    if (!StringUtils.isEmpty(e.getMessage())) {
                        msg = String.format(ResManager.loadKDString("待签收票据查询出现异常:%s", "AbstractNoteDetailImpl_1", "ebg-note-business"), e.getMessage());
                    }
                    logger.error(msg);
                    throw EBExceiptionUtil.serviceException(msg, e);
                }
            } catch (Exception e) {
                String msg = ResManager.loadKDString("待签收票据查询出现异常", "AbstractNoteDetailImpl_0", "ebg-note-business");
                logger.error("发送异常：" + e.getMessage());
                logger.error("" + EBExceiptionUtil.stackTraceString(e.getStackTrace()));
                if (!StringUtils.isEmpty(e.getMessage())){
                    msg =String.format( ResManager.loadKDString("待签收票据查询出现异常:%s" , "AbstractNoteDetailImpl_1","ebg-note-business"),  e.getMessage());
                }
                logger.error(msg);
                throw EBExceiptionUtil.serviceException(msg, e);
            }
        } catch (EBServiceException se) {
            logger.error(se.getMessage());
            logger.error(""+EBExceiptionUtil.stackTraceString(se.getStackTrace()));
            throw se;
        } catch (Exception e) {
            logger.error("发送异常："+e.getMessage());
            logger.error(""+EBExceiptionUtil.stackTraceString(e.getStackTrace()));
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("票据信息业务出现异常" ,"AbstractNoteDetailImpl_2","ebg-note-business"), e);
        }
    }

    /**
     * Uses structure-driven packing when isPackerAuto is true, wrapping the result with
     * getSendMsg. Otherwise it delegates to the subclass's pack.
     */
    public String packerUtil(BankNoteDetailRequest request,String pageTag){
        if (isPackerAuto()) {
            String structId = getStructIdPacker();
            return super.getSendMsg(packerAuto(request,pageTag,structId));
        } else {
            return pack(request,pageTag);
        }
    }

    public  String packerAuto(BankNoteDetailRequest request,String pageTag, String structId) {

        Map<String, String> map = getStructMapPacker();
        // Writes the page tag into the map returned by getStructMapPacker under the key "pageTag".
        // On the single-exchange paths this value is null.
        map.put("pageTag",pageTag);
        String  dateStr =getDateStr();
        return PackerUtil.packerDetail(request, map, structId, dateStr);
    }




    public List<Detail> parserUtil(BankNoteDetailRequest request,String responseStr) {
        // The raw reply first goes through getReceiveMsg, so both parsing branches see the
        // unwrapped message.
        responseStr = getReceiveMsg(responseStr);
        List<Detail> list = null;

        try {
            if (isParserAuto()) {
                String structId = getStructIdPacker();
                list =  parserAuto(request,structId, responseStr);
            } else {
                list =parse(request,responseStr);
            }
        } catch (Exception e) {
            logger.error("票据信息业务出现异常"+e.getMessage());
            logger.error(EBExceiptionUtil.stackTraceString(e.getStackTrace()));
            // Any parse failure is logged and surfaces as a service exception carrying the
            // original message.
            throw  EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("票据信息业务出现异常%s", "AbstractNoteDetailImpl_3","ebg-note-business"), e.getMessage()));
        }

        return list;
    }

    /**
     * Looks up the CodeLess definition by bank version and the same structure id used for packing.
     * It does this only when the context has none yet, so later pages in the same context reuse
     * it. The lookup is done before ParseUtil.parseDetail runs.
     */
    public List<Detail> parserAuto(BankNoteDetailRequest request,String structId, String responseStr) throws Exception {
        getStructMapPacker();
        EBContext ctx = EBContext.getContext();
        if (ctx.getCodeLess() == null) {
            String bankVersionID = ctx.getBankVersionID();
            CodeLess codeLess = CodeLessService.getInstance().getCodeLessByBankVersionIDAndInterfaceCode(bankVersionID, structId);
            ctx.setCodeLess(codeLess);
        }
        return ParseUtil.parseDetail(request, responseStr);
    }


    /**
     * Sends one extra request per detail, built with getStructIdSide, and stores the parsed side
     * information on that detail. It returns the same list it was given. An empty list sends
     * nothing. If one detail fails, the exception stops the loop, and only the details before it
     * have side information set.
     */
    public List<Detail> getSideImpl(List<Detail> list) throws Exception{

        String  dateStr =getDateStr();

        Map<String, String> map = getStructMapPacker();
        String structId = getStructIdSide();

        for(Detail detail : list){
            String requestStr = PackerUtil.packerInfo(detail , map, structId, dateStr);
            String responseStr =  doBussiness(requestStr);
            List<NoteSidesInfo>  noteSidesInfos =ParseUtil.parseSide(detail,responseStr);
            detail.setNoteSidesInfo(noteSidesInfos);
        }

        return list;
    }


    /**
     * The default side structure id is empty; subclasses that call getSideImpl supply their own.
     */
    public String getStructIdSide() {
        return "" ;
    }

    /**
     * Copies the request body's isNewECDS value onto every detail, in place, and returns the same
     * list.
     */
    private List<Detail> setData(BankNoteDetailRequest request,List<Detail> list){
        String isNewECDS = request.getBody().getIsNewECDS();
        for (Detail detail:list) {
            detail.setIsNewECDS(isNewECDS);
        }
        return list;
    }



}
