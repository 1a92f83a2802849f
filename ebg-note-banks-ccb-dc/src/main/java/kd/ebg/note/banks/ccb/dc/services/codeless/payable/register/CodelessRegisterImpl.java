/*
 * Builds the registration request for payable notes and hands the bank reply to CommonParser. pack
 * chooses the message by the first item's draft type. AC01 produces one 6WH200 batch with a
 * Bkqryccpsq_GRP per note; any other type delegates to the single-note overload, which sends
 * 6WH201 with drawer, acceptor and payee details. Both paths use the first item's bank batch
 * sequence id as header serial and serialize through NoteCommonPacker. defaultQueryClass pairs
 * this class with CodelessQueryRegister, and match accepts every note.
 */
package kd.ebg.note.banks.ccb.dc.services.codeless.payable.register;

import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.ebg.note.banks.ccb.dc.services.CCB_DC_Packer;
import kd.ebg.note.banks.ccb.dc.services.codeless.CommonParser;
import kd.ebg.note.banks.ccb.dc.services.note.NoteCommonPacker;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom.Element;

public class CodelessRegisterImpl extends AbstractNotePayableImpl {

    @Override
    public int getBatchSize() {
        return 200;
    }

    @Override
    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        return CodelessQueryRegister.class;
    }

    @Override
    public String pack(BankNotePayableRequest bankNoteRequest, String pageTag) {
        List<NotePayableInfo> infos = bankNoteRequest.getNotePayableInfoList();
        // AC01 drafts are registered in batch via 6WH200, others singly via 6WH201
        if (infos.get(0).getDraftType().equals("AC01")) {
            String sequence = infos.get(0).getBankBatchSeqId();
            Element header = CCB_DC_Packer.createTransactionHeader("6WH200", sequence);
            Element tx_info = JDomUtils.addChild(header, "TX_INFO");
            JDomUtils.addChild(tx_info, "Bl_Prtc_SgnSl_MtdCd", "PS00");
            // The acceptance agreement id comes from the first item alone and covers every note in
            // the batch.
            JDomUtils.addChild(tx_info, "Bl_Acpt_Agrm_ID_Inf", infos.get(0).getContractNo());
            JDomUtils.addChild(tx_info, "Txn_Tdnum", String.valueOf(infos.size()));

            for (NotePayableInfo info : infos) {
                Element grp = JDomUtils.addChild(tx_info, "Bkqryccpsq_GRP");
                JDomUtils.addChild(grp, "Bl_Acpt_Agrm_Bl_No", info.getBillNo());
                // Dates are written as eight digits, year then month then day, with no separators.
                // A null issue or due date fails here.
                JDomUtils.addChild(grp, "IssuOfPpr_Dt", info.getIssueDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
                JDomUtils.addChild(grp, "Bill_ExDat", info.getDueDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
                // New_Stm_IssuOfPpr_Ind and EBillExpUCndEntrst_Cd are fixed constants, the same
                // for each note. Only the bill number, dates, GrdBag flag and transfer flag vary
                // per item.
                JDomUtils.addChild(grp, "New_Stm_IssuOfPpr_Ind", "1");
                JDomUtils.addChild(grp, "BlGrdBagCrcl_Prmt_Ind", info.getGrdBag());
                JDomUtils.addChild(grp, "EBillFrbdTrsferMarkCd", info.getTransferFlag());
                JDomUtils.addChild(grp, "EBillExpUCndEntrst_Cd", "CC00");
            }
            return NoteCommonPacker.root2StringSafeMod(header);
        }else {
            // Non-AC01 requests go to the overload, which reads only the first note.
            return pack(bankNoteRequest);
        }
    }

    /**
     * Packs a single-draft request: only the first item is read, so later items in the list are
     * not sent. The header still uses that item's batch sequence id as request serial.
     */
    public String pack(BankNotePayableRequest bankNoteRequest) {
        List<NotePayableInfo> infos = bankNoteRequest.getNotePayableInfoList();
        NotePayableInfo info = infos.get(0);
        String sequence = infos.get(0).getBankBatchSeqId();
        Element header = CCB_DC_Packer.createTransactionHeader("6WH201", sequence);
        Element tx_info = JDomUtils.addChild(header, "TX_INFO");
        JDomUtils.addChild(tx_info, "IssuOfPpr_Dt", info.getIssueDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        JDomUtils.addChild(tx_info, "Bill_ExDat", info.getDueDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        JDomUtils.addChild(tx_info, "BlGrdBagCrcl_Prmt_Ind", info.getGrdBag());
        JDomUtils.addChild(tx_info, "EBillFrbdTrsferMarkCd", info.getTransferFlag());
        JDomUtils.addChild(tx_info, "Bl_Rmtr_AccNm", info.getDrawerAccName());
        JDomUtils.addChild(tx_info, "Rmtr_AcNoInf", info.getDrawerAccNo());
        JDomUtils.addChild(tx_info, "Rmtr_DepBnk_BrNo", info.getDrawerBankCnaps());
        JDomUtils.addChild(tx_info, "Bl_Prtc_SgnSl_MtdCd", "PS00");
        // DT02 is sent as the acceptor id type, and again for the payee below, whatever the note
        // carries.
        JDomUtils.addChild(tx_info, "Bl_Acptr_Id_TpCd", "DT02");
        JDomUtils.addChild(tx_info, "Bl_Acptr_AccNm", info.getAcceptorAccName());
        JDomUtils.addChild(tx_info, "Acptr_AcNoInf", info.getAcceptorAccNo());
        JDomUtils.addChild(tx_info, "Acptr_DepBnk_BrNo", info.getAcceptorBankCnaps());
        JDomUtils.addChild(tx_info, "Bl_RcvPymtPs_Id_TpCd", "DT02");
        JDomUtils.addChild(tx_info, "Bl_RcvPymtPs_AccNm", info.getPayeeAccName());
        JDomUtils.addChild(tx_info, "RcvPymtPs_AccNo", info.getPayeeAccNo());
        JDomUtils.addChild(tx_info, "RPPDBnk_BrNo", info.getPayeeBankCnaps());

        return NoteCommonPacker.root2StringSafeMod(header);
    }

    @Override
    public List<NotePayableInfo> parse(BankNotePayableRequest bankNoteRequest, String bankResponse) {
        // The returned list is the same one passed to parsePayable, so the caller sees whatever
        // that parser sets on those items.
        CommonParser.parsePayable(bankNoteRequest.getNotePayableInfoList(), bankResponse);
        return bankNoteRequest.getNotePayableInfoList();
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        // The business code names both message codes, because pack can send either one.
        return "6WH200 & 6WH201";
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public boolean match(NotePayableInfo notePayableInfo) {
        // Returning true accepts every note, whatever its fields.
        return true;
    }

    @Override
    public long getBankInterval() {
        // A bank interval of 0 asks for no wait between calls.
        return 0L;
    }
}
