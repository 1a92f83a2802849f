/*
 * Runs the bank's paged note holding query, transaction 6WH032, for one account and turns the
 * reply rows into Detail records. doBiz hands the request to the base class's doBizWithPage. The
 * hooks here supply its page tags (a decimal counter starting at "1"), the request body for each
 * page, reply parsing and the stop test. PAGE_SIZE is both sent in the request and used as the
 * divisor in that test. Parsing keeps only rows held by the request's own account, and each kept
 * row triggers a further EndorseInfoImpl call for its endorsement sides.
 */
package kd.ebg.note.banks.ccb.dc.services.note.detail;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ccb.dc.services.CCB_DC_Packer;
import kd.ebg.note.banks.ccb.dc.services.CCB_DC_Parser;
import kd.ebg.note.banks.ccb.dc.services.note.NoteCommonPacker;
import kd.ebg.note.banks.ccb.dc.services.note.detail.endorseinfo.EndorseInfoImpl;
import kd.ebg.note.business.noteDetail.atomic.AbstractNoteDetailImpl;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.EBBankDetailResponse;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.core.utils.Sequence;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;
import kd.ebg.note.common.entity.biz.notedetail.NoteSidesInfo;
import kd.ebg.note.common.framework.bank.info.BankResponse;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.model.BankAcnt;

import org.jdom.Element;

public class NoteDetailHoldImpl extends AbstractNoteDetailImpl {

    /**
     * The page size sent in the request, and the single-page limit checked in isLastPage.
     */
    public static final int PAGE_SIZE = 200;
    private final EBGLogger logger = EBGLogger.getInstance().getLogger(NoteDetailHoldImpl.class);


    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "NoteDetailImpl";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("持票查询", "NoteDetailHoldImpl_0", "ebg-note-banks-ccb-dc");
    }

    @Override
    public boolean match(NoteDetailRequest noteDetailRequest) {
        // Accepts every request, whatever its contents.
        return true;
    }

    @Override
    public long getBankInterval() {
        return 0;
    }

    @Override
    public String getFirstPageTag() {
        return "1";
    }

    @Override
    public String getNextPageTag(String response, String previousPageTag) {
        // Page tags are decimal page numbers, so "1" becomes "2". A non-numeric tag makes parseInt
        // throw NumberFormatException. The response argument is not read.
        Integer page = Integer.parseInt(previousPageTag);
        page++;
        return page + "";
    }

    @Override
    public boolean isLastPage(String rspStr, String pageTag, BankNoteDetailRequest request) {
        boolean isLastPage = false;
        Element root = CCB_DC_Parser.parseString2Root(rspStr);
        BankResponse bankresponse = CCB_DC_Parser.parseResponse(root);
        String responseCode = bankresponse.getResponseCode();
        String subBizType = request.getHeader().getSubBizType();


        String pageTotalNumStr = "";


        // 如果查询成功
        if (CCB_DC_Parser.SUCCESS.equals(responseCode)) {
            // 持票分页查询
            Element txInfo = JDomUtils.getChildElement(root, "TX_INFO");

            // Both branches read BkTotNum from TX_INFO; the revocation branch differs only in its
            // extra log line.
            if ("revocation".equals(subBizType)){
                logger.info("进入撤销分页");
                pageTotalNumStr = JDomUtils.getChildText(txInfo, "BkTotNum");

            }else{
                pageTotalNumStr = JDomUtils.getChildText(txInfo, "BkTotNum");

            }

            logger.info("总数为" +pageTotalNumStr);

            // A missing or zero total counts as the last page at once.
            if (StringUtils.isEmpty(pageTotalNumStr) || "0".equals(pageTotalNumStr)) {
                isLastPage = true;
            } else {
                // parseInt throws if BkTotNum is not a plain integer.
                Integer pageTotalNum = Integer.parseInt(pageTotalNumStr);
                // The number of pages before this one, e.g. pageTag "3" gives 2.
                Integer pagesBefore = Integer.parseInt(pageTag) - 1;

                // 已查询的笔数不小于总笔数即为最后一页
                isLastPage = pagesBefore * PAGE_SIZE >= pageTotalNum;
                // Worked case: BkTotNum 450 is not below 200, so the test above decides. Page "3"
                // gives 2*200=400 < 450, so it is not last, while page "4" gives 600 >= 450, so it
                // is last. Any total under 200 is treated as last on whatever page is asked.
                if (pageTotalNum < PAGE_SIZE) {
                    isLastPage = true;
                }
            }
        } else {
            // A failed reply code also counts as the last page.
            isLastPage = true;
        }

        // This log line is written for every request, whatever the subBizType, and records the
        // computed flag.
        logger.info("进入撤销分页" + isLastPage);

        return isLastPage;
    }

    /**
     * Every page through the base's paged loop, whatever the subBizType (the base's hold path reads
     * one page); the loop ends when isLastPage above says so.
     */
    @Override
    public EBBankDetailResponse doBiz(BankNoteDetailRequest request) {
        return doBizWithPage(request);
    }

    @Override
    public boolean isNeedPage() {
        return false;
    }

    @Override
    public String pack(BankNoteDetailRequest request, String pageTag) {
        //账号信息
        BankAcnt ancAcnt = request.getAcnt();
        return packNoteDetailRequset(request, pageTag, ancAcnt);

    }


    @Override
    public List<Detail> parse(BankNoteDetailRequest request, String responseStr) {
        BankAcnt ancAcnt = request.getAcnt();
        // The same account is used later to keep only rows whose holder account matches it.
        return parseNoteInfoDetail(request, responseStr, ancAcnt);
    }

    public String packNoteDetailRequset(BankNoteDetailRequest request, String pageTag, BankAcnt ancAcnt) {
        return packHoldQueryRequest(request, pageTag, ancAcnt);
    }

    /**
     * 打包 持票分页查询
     */
    private String packHoldQueryRequest(BankNoteDetailRequest request, String pageTag, BankAcnt ancAcnt) {
         /*6WH032 票据持票信息分页查询
        		 */
        Element root = CCB_DC_Packer.createTransactionHeader("6WH032",
                Sequence.gen16NumSequence() + "");


        // Only PAGE changes between calls, and every other body field is a constant. The PAGE_SIZE
        // written here must agree with the divisor used in isLastPage, or paging stops early or
        // late.
        Element txInfo = NoteCommonPacker.createTransactionBody(root, "", "");
        //票据分类
        JDomUtils.addChild(txInfo, "BkType1", "AC01");
        //起始日期 未传表示无起始日期
        JDomUtils.addChild(txInfo, "Bk8Date1", "");
        //终止日期 未传表示无终止日期
        JDomUtils.addChild(txInfo, "Bk8Date2", "");
        //包含背书 0：不包含被背书情况
        JDomUtils.addChild(txInfo, "BkFlag1", "0");
        //当前页
        JDomUtils.addChild(txInfo, "PAGE", pageTag);
        //每页笔数
        JDomUtils.addChild(txInfo, "PAGE_SIZE", String.valueOf(PAGE_SIZE));
        return NoteCommonPacker.root2StringSafeMod(root);
    }


    /**
     * 解析  票据信息查询
     *
     * @param rqst        银企联请求
     * @param rspStr      银行响应串
     * @param ancAcnt     账号信息
     * @return 持票人账号等于入参账号的票据明细
     */
    public List<Detail> parseNoteInfoDetail(BankNoteDetailRequest rqst,
                                            String rspStr,
                                            BankAcnt ancAcnt) {
        // A failed reply code yields an empty list rather than an error, so such a page
        // contributes no rows.
        Element root = CCB_DC_Parser.parseString2Root(rspStr);
        BankResponse bankresponse = CCB_DC_Parser.parseResponse(root);
        String responseCode = bankresponse.getResponseCode();
        List<Detail> result = new ArrayList<>();

        // 如果查询成功
        if (CCB_DC_Parser.SUCCESS.equals(responseCode)) {
            Element txInfo = JDomUtils.getChildElement(root, "TX_INFO");

            Element detailListNode = JDomUtils.getChildElement(txInfo, "DETAILLIST");

            // Each DETAILINFO under TX_INFO/DETAILLIST is one candidate note row.
            List<Element> detailListInfo = detailListNode.getChildren("DETAILINFO");

            result = getDetails(rqst, detailListInfo, ancAcnt);

        }

        return result;
    }

    private List<Detail> getDetails(BankNoteDetailRequest rqst, List<Element> detailListInfo, BankAcnt ancAcnt) {
        List<Detail> result = new ArrayList<>();
        for (Element node : detailListInfo) {
            Detail info = new Detail();
            // BkListNo1 feeds both the business code, through BusCodeUtil.convert2Ebg, and the
            // note number.
            String bankCode = JDomUtils.getChildText(node, "BkListNo1");
            //给实体类赋值
            String ebgCode = BusCodeUtil.INSTANCE.convert2Ebg(bankCode);
            info.setBusinessCode(ebgCode);
            info.setNoteNo(JDomUtils.getChildText(node, "BkListNo1"));


            //收款单位名称
            info.setPreHolderName(JDomUtils.getChildText(node, "Bk60Name1"));

            //收款单位账号
            info.setHolderAccNo(JDomUtils.getChildText(node, "BkAcctNo1"));

            // 商业汇票 AC04 银行汇票AC05
            info.setDraftType(JDomUtils.getChildText(node, "BkType1"));

//---------------------------------------------------------------------------------------//

            //承兑人名称
            info.setAcceptorAccName(JDomUtils.getChildText(node, "Bk60Name3"));

            //承兑人联行号
            info.setAcceptorCnapsCode(JDomUtils.getChildText(node, "BkBrchNo2"));

            //承兑人账号
            info.setAcceptorAccNo(JDomUtils.getChildText(node, "BkAcctNo2"));

            //面额
            String amount = JDomUtils.getChildText(node, "BkAmt1");
            info.setAmount(amount);
            //出票日
            String issueDate = JDomUtils.getChildText(node, "Bk8Date1");
            // The issue date is set only when the bank sends a non-empty one. The due date below
            // is copied even when empty.
            if (!StringUtils.isEmpty(issueDate)) {
                info.setIssueDate(issueDate);
            }
            //到期日
            String dueDate = JDomUtils.getChildText(node, "Bk8Date2");
            info.setDueDate(dueDate);
//---------------------------------------------------------------------------------------//

            //票据状态
            String noteStatus = JDomUtils.getChildText(node, "BkFlag1");
            info.setNoteStatus(noteStatus);
//---------------------------------------------------------------------------------------//

            //这里进行一次过滤 只获取持票人账号等于入参账号的的报文内容
            String holderAccNo = JDomUtils.getChildText(node, "BkAcctNo1");
            // Rows are kept only when BkAcctNo1 exactly equals the request's account number; all
            // other rows are dropped after being built.
            if (holderAccNo.equals(ancAcnt.getAccNo()))
            {
                // The Detail is added before its sides are filled. The list holds the same object,
                // so the later setNoteSidesInfo still shows in the result.
                result.add(info);
                //调用另外一个接口取值
                EndorseInfoImpl impl = new EndorseInfoImpl();
                List<NoteSidesInfo> list = impl.getinfo(JDomUtils.getChildText(node, "BkListNo1"));
                info.setNoteSidesInfo(list);

            }

        }
        return result;
    }

}
