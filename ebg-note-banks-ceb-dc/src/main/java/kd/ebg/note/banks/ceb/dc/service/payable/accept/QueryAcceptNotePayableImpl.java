/*
 * Queries the bank for the acceptance result of a note payable and turns it into the note's
 * payment state. pack builds a b2e003040 request from the first note of the batch, limited to the
 * day of its submit-success time; parse checks the response header, finds that note's record among
 * those returned and maps its BillStatus to a payment state and note status. getBatchSize keeps
 * each batch to one note, so pack and parse both work on the same single note.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.accept;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.banks.ceb.dc.service.Parser;
import kd.ebg.note.business.notePayable.atomic.AbstractQueryNotePayableImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.util.EBGNotePayableUtils;
import kd.ebg.note.common.core.utils.DateUtil;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.framework.bank.info.BankResponse;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom.Element;
import org.jdom.Namespace;

public class QueryAcceptNotePayableImpl extends AbstractQueryNotePayableImpl {
	@Override
	public String getDeveloper() {
		return "";
	}

	@Override
	public String getBizCode() {
		return "b2e003040";
	}

	@Override
	public String getBizDesc() {
		return ResManager.loadKDString("提示承兑查询", "QueryAcceptNotePayableImpl_0", "ebg-note-banks-ceb-dc",
				new Object[0]);
	}

	@Override
	public void configFactory(ConnectionFactory factory){
		// The CEB settings for this business code are applied first, then the inherited
		// configuration.
		CEBHelper.configFactory(factory,"b2e003040");
		super.configFactory(factory);
	}

	@Override
	public boolean match(NotePayableInfo notePayableInfo) {
		// Every note payable is accepted by this query, whatever its content.
		return true;
	}

	@Override
	public String pack(BankNotePayableRequest bankRequest, String pageTag) {
		List<NotePayableInfo> notePayableInfoList = bankRequest.getNotePayableInfoList();
		Element root = Packer.createNoteHead("b2e003040");
		Element reqData = root.getChild("TransContent").getChild("ReqData");
		// Only the first note of the request is read; with a batch size of one it is the whole
		// batch.
		JDomUtils.addChild(reqData, "AcNo", notePayableInfoList.get(0).getDrawerAccNo());
		JDomUtils.addChild(reqData, "BillType", notePayableInfoList.get(0).getDraftType());
		JDomUtils.addChild(reqData, "CDStatus", "2");
		// Start and end dates are both the date part of the submit-success time in yyyyMMdd, so
		// the bank searches a single day; a submit at any hour of that day gives the same value
		// for both tags.
		JDomUtils.addChild(reqData, "StartDate",
				DateUtil.formatDate(notePayableInfoList.get(0).getSubmitSuccessTime().toLocalDate(),"yyyyMMdd"));
		JDomUtils.addChild(reqData, "EndDate",
				DateUtil.formatDate(notePayableInfoList.get(0).getSubmitSuccessTime().toLocalDate(),"yyyyMMdd"));
		// The query always asks for the first page of at most 50 records; pageTag is not sent.
		JDomUtils.addChild(reqData, "StartNum", "1");
		JDomUtils.addChild(reqData, "QueryNum", "50");
		String charset = RequestContextUtils.getCharset();
		return JDomUtils.root2String(root, charset);
	}

	@Override
	public List<NotePayableInfo> parse(BankNotePayableRequest bankRequest, String rspStr) {
		List<NotePayableInfo> notePayableInfos = bankRequest.getNotePayableInfoList();
		NotePayableInfo notePayableInfo = notePayableInfos.get(0);

		Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
		BankResponse response = Parser.parseNoteHeader(root);

		// Any header code other than 0000, including none, marks every note in the list UNKNOWN
		// with the bank's code and message.
		if (!"0000".equals(response.getResponseCode())) {
			EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.UNKNOWN, response.getResponseCode(),
					response.getResponseMessage());
			return notePayableInfos;
		} else {
			Namespace ns = root.getNamespace();
			List<Element> respDatas = root.getChild("TransContent", ns).getChild("BatchRespList", ns)
					.getChildren("RespData", ns);
			// The day's acceptances of the account: the record whose BillId is the note's obssid.
			// Without one the notes are returned with their states unchanged.
			Element rs = null;
			for (Element data : respDatas) {
				if (data.getChildText("BillId", ns).equals(notePayableInfo.getObssid())) {
					rs = data;
					break;
				}
			}
			if (rs == null) {
				return notePayableInfos;
			}

			String rsBillNo = rs.getChildText("BillNo", ns);
			String billStatus = rs.getChildText("BillStatus", ns);
			notePayableInfo.setBillNo(rsBillNo);
			// A known BillStatus maps to a pair: element 0 is the message stored with the payment
			// state and element 1 becomes the note status. The state itself comes from
			// CEBHelper.getNoteState, given B_02 as the success code and D_07 as the fail code.
			String[] status = CEBHelper.CEBBILLSTATUS.get(billStatus);
			String[] success = {"B_02"};
			String[] fail ={"D_07"};
			if (status != null) {
				PaymentState state = CEBHelper.getNoteState(success,fail,billStatus);
				EBGNotePayableUtils.setPaymentState(notePayableInfos, state, billStatus, status[0],"");
				notePayableInfo.setNoteStatus(status[1]);
			} else {
				// An unmapped BillStatus leaves the notes SUBMITED with the raw status and a
				// localized in-process message.
				EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUBMITED, billStatus, ResManager.loadKDString("银行处理中","QueryAcceptNotePayableImpl_1",
						"ebg-note-banks-ceb-dc",new Object[0]));
			}
		}
		return notePayableInfos;
	}

	@Override
	public int getBatchSize() {
		// One note per query: the parser matches the first note only.
		return 1;
	}
}
