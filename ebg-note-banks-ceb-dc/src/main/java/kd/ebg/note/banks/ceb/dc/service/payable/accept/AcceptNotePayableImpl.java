/*
 * Submits a prompt acceptance (code b2e003039) for a payable note and turns the bank's reply into
 * a payment state. pack fills the ReqData element of the template built by Packer.createNoteHead
 * with the note's obssid as BillId, two fixed flags and the drawer account, then writes the XML in
 * the request context charset. parse reads the reply with that same charset, takes the response
 * code from the header and sets the state on the request's note list.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.accept;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.banks.ceb.dc.service.Parser;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.util.EBGNotePayableUtils;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.framework.bank.info.BankResponse;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom.Element;

public class AcceptNotePayableImpl extends AbstractNotePayableImpl {

	@Override
	public long getBankInterval() {
		return 0;
	}

	@Override
	public int getBatchSize() {
		return 1;
	}

	@Override
	public String getDeveloper() {
		return "";
	}

	@Override
	public String getBizCode() {
		return "b2e003039";
	}

	@Override
	public String getBizDesc() {
		return ResManager.loadKDString("提示承兑 (b2e003039)", "AcceptNotePayableImpl_0", "ebg-note-banks-ceb-dc",
				new Object[0]);
	}

	@Override
	public Class<? extends IQueryNotePayable> defaultQueryClass() {
		return QueryAcceptNotePayableImpl.class;
	}

	@Override
	public void configFactory(ConnectionFactory factory) {
		// CEBHelper sets up the factory for this transaction code first, and the superclass
		// configuration then runs on the same factory.
		CEBHelper.configFactory(factory, "b2e003039");
		super.configFactory(factory);
	}

	@Override
	public boolean match(NotePayableInfo notePayableInfo) {
		// Every note is accepted here, with no check of its fields.
		return true;
	}

	@Override
	public String pack(BankNotePayableRequest bankRequest, String pageTag) {
		// Only the first note is packed, which fits getBatchSize returning 1.
		NotePayableInfo notePayableInfo = (bankRequest.getNotePayableInfosAsArray())[0];
		Element root = Packer.createNoteHead("b2e003039");
		// The template must already hold TransContent and ReqData, since JDOM's getChild returns
		// null for a missing child and the chain would fail.
		Element reqData = root.getChild("TransContent").getChild("ReqData");
		JDomUtils.addChild(reqData, "BillId", notePayableInfo.getObssid());
		// OperStatus "1" and IsSafety "0" are fixed and sent the same way on every request.
		JDomUtils.addChild(reqData, "OperStatus", "1");
		JDomUtils.addChild(reqData, "IsSafety", "0");
		// The drawer applies, with the account that the query asks by.
		JDomUtils.addChild(reqData, "AcNo", notePayableInfo.getDrawerAccNo());
		String charset = RequestContextUtils.getCharset();
		// The request is written in the context charset, the same one parse uses to read the
		// reply.
		return JDomUtils.root2String(root, charset);
	}

	@Override
	public List<NotePayableInfo> parse(BankNotePayableRequest bankRequest, String rspStr) {
		// The same list taken from the request is returned once its states are set.
		List<NotePayableInfo> notePayableInfos = bankRequest.getNotePayableInfoList();

		Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
		BankResponse response = Parser.parseNoteHeader(root);
		// "system.args" is the only response code treated as a definite rejection (FAIL). Any
		// other code besides "0000" leaves the outcome UNKNOWN instead of failed.
		if ("system.args".equals(response.getResponseCode())) {
			// For example, code "system.args" gives FAIL, a code such as "E100" gives UNKNOWN, and
			// "0000" gives SUBMITED.
			EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.FAIL, response.getResponseCode(),
					response.getResponseMessage());
		} else if (!"0000".equals(response.getResponseCode())) {
			EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.UNKNOWN, response.getResponseCode(),
					response.getResponseMessage());
		} else {
			// "0000" only means the bank took the request, so the note stays SUBMITED. The final
			// result is read by QueryAcceptNotePayableImpl, the default query class.
			EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUBMITED, response.getResponseCode(),
					response.getResponseMessage());
		}

		return notePayableInfos;
	}
}
