package kd.ebg.note.banks.ccb.dc.services.note.detail.endorseinfo;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ccb.dc.services.CCB_DC_Packer;
import kd.ebg.note.banks.ccb.dc.services.CCB_DC_Parser;
import kd.ebg.note.banks.ccb.dc.services.note.NoteCommonPacker;
import kd.ebg.note.banks.ccb.dc.services.note.detail.BusCodeUtil;
import kd.ebg.note.business.notePayable.util.AbstractNoteImpl;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.core.utils.Sequence;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.entity.biz.notedetail.NoteSidesInfo;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.bank.info.BankResponse;
import kd.ebg.note.common.framework.frame.EBGLogger;

import org.jdom.Element;

/**
 * The endorsement chain of one note (6WH033, 票据背书信息分页查询), read page by page: PAGE from 1,
 * PAGE_SIZE entries a page, until the pages read cover the answer's total BkTotNum. Each
 * TX_INFO/DETAILLIST/DETAILINFO is one entry: BkCode1 operation code, Bk60Name1/BkAcctNo1 endorser,
 * Bk60Name2/BkAcctNo2 endorsee, Bk8Date1 date, BkFlag1 transfer flag.
 */
public class EndorseInfoImpl extends AbstractNoteImpl {

    public static final String TRAN_CODE = "6WH033";

    public static final int PAGE_SIZE = 20;

    private final EBGLogger logger = EBGLogger.getInstance().getLogger(EndorseInfoImpl.class);

    /**
     * Every entry of the note's chain, oldest first as the bank lists them. An answer other than
     * "000000" (e.g. for a note the bank does not know) is refused with the bank's code and
     * message; nothing already read is kept.
     */
    public List<NoteSidesInfo> getinfo(String noteNo) {
        List<NoteSidesInfo> list = new ArrayList<>();
        int page = 1;
        int total;
        do {
            Element root = CCB_DC_Packer.createTransactionHeader(TRAN_CODE, String.valueOf(Sequence.gen16NumSequence()));
            Element txInfo = NoteCommonPacker.createTransactionBody(root, "", "");
            JDomUtils.addChild(txInfo, "BkListNo1", noteNo);
            JDomUtils.addChild(txInfo, "PAGE", String.valueOf(page));
            JDomUtils.addChild(txInfo, "PAGE_SIZE", String.valueOf(PAGE_SIZE));
            logger.info("背书信息查询的票号：" + noteNo + "，第" + page + "页");
            Element answer = CCB_DC_Parser.parseString2Root(doBussiness(NoteCommonPacker.root2StringSafeMod(root)));
            BankResponse response = CCB_DC_Parser.parseResponse(answer);
            if (!CCB_DC_Parser.SUCCESS.equals(response.getResponseCode())) {
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("票据%1$s的背书信息查询失败：%2$s %3$s",
                        "EndorseInfoImpl_0", "ebg-note-banks-ccb-dc", new Object[0]), noteNo, response.getResponseCode(),
                        response.getResponseMessage()));
            }
            Element answerInfo = answer.getChild("TX_INFO");
            String totalText = answerInfo == null ? null : answerInfo.getChildTextTrim("BkTotNum");
            total = StringUtils.isEmpty(totalText) ? 0 : Integer.parseInt(totalText);
            Element entries = answerInfo == null ? null : answerInfo.getChild("DETAILLIST");
            if (entries != null) {
                for (Object node : entries.getChildren("DETAILINFO")) {
                    list.add(side((Element) node));
                }
            }
        } while (page++ * PAGE_SIZE < total);
        return list;
    }

    private static NoteSidesInfo side(Element node) {
        NoteSidesInfo side = new NoteSidesInfo();
        side.setBusinessType(BusCodeUtil.INSTANCE.convert2Ebg(node.getChildTextTrim("BkCode1")));
        side.setFromAccName(node.getChildTextTrim("Bk60Name1"));
        side.setFromAccNo(node.getChildTextTrim("BkAcctNo1"));
        side.setToAccName(node.getChildTextTrim("Bk60Name2"));
        side.setToAccNo(node.getChildTextTrim("BkAcctNo2"));
        side.setBusinessDate(node.getChildTextTrim("Bk8Date1"));
        side.setTransferFlag(node.getChildTextTrim("BkFlag1"));
        return side;
    }
}
