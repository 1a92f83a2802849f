/*
 * Builds the 6WH203 batch request for a list of payable notes. pack takes the header serial from
 * the first item and writes the channel customer account and item count into TX_INFO. It then adds
 * one G_GROUP per item and serializes the tree with NoteCommonPacker.root2StringSafeMod.
 * defaultQueryClass ties the follow-up query to CodelessQueryReceivePayableImpl. parse returns
 * null, and only the parser flag is overridden to true.
 */
package kd.ebg.note.banks.ccb.dc.services.codeless.payable.receive;

import java.util.List;

import kd.ebg.note.banks.ccb.dc.services.CCB_DC_Packer;
import kd.ebg.note.banks.ccb.dc.services.note.NoteCommonPacker;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom.Element;

public class CodelessReceiveNotePayableImpl extends AbstractNotePayableImpl {

    @Override
    public int getBatchSize() {
        // A single request carries at most 200 notes, so at most 200 G_GROUP elements.
        return 200;
    }

    @Override
    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        return CodelessQueryReceivePayableImpl.class;
    }

    @Override
    public String pack(BankNotePayableRequest bankNoteRequest, String pageTag) {
        List<NotePayableInfo> infos = bankNoteRequest.getNotePayableInfoList();
        // The first item's bank batch sequence id becomes the header request serial for the whole
        // batch. An empty list fails here with IndexOutOfBoundsException.
        String sequence = infos.get(0).getBankBatchSeqId();
        Element header = CCB_DC_Packer.createTransactionHeader("6WH203", sequence);
        Element tx_info = JDomUtils.addChild(header, "TX_INFO");
        String actNo = bankNoteRequest.getAcnt().getAccNo();
        JDomUtils.addChild(tx_info, "CHNL_CUST_NO", actNo);
        // Txn_Tdnum is the list size as text, so three notes give "3", which matches the number of
        // G_GROUP elements written below.
        JDomUtils.addChild(tx_info, "Txn_Tdnum", infos.size() + "");

        for (NotePayableInfo info : infos) {
            Element g_group = JDomUtils.addChild(tx_info, "G_GROUP");
            // Txn_SN comes from List.indexOf, so it is zero-based: the first note gets "0". Two
            // notes that are equal under equals both get the index of the first one.
            JDomUtils.addChild(g_group, "Txn_SN", infos.indexOf(info) + "");
            JDomUtils.addChild(g_group, "Bill_No", info.getBillNo());
            JDomUtils.addChild(g_group, "SbBll_Rng_Strt_SN", info.getStartNo());
            JDomUtils.addChild(g_group, "SbBll_Rng_End_SN", info.getEndNo());
            // toPlainString keeps the amount free of exponent notation, so an amount held as 1E+3
            // is sent as "1000".
            JDomUtils.addChild(g_group, "Bl_Aply_Amt", info.getAmount().toPlainString());
            JDomUtils.addChild(g_group, "Aply_Psn_AccNo", info.getDrawerAccNo());
            JDomUtils.addChild(g_group, "Aply_Psn_DepBnk_BrNo", info.getDrawerBankCnaps());
            //签章方式无纸化默认PS00
            JDomUtils.addChild(g_group, "Bl_Prtc_SgnSl_MtdCd", "PS00");
        }
        return NoteCommonPacker.root2StringSafeMod(header);
    }

    @Override
    public List<NotePayableInfo> parse(BankNotePayableRequest bankNoteRequest, String bankResponse) {
        return null;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "6WH203";
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public boolean match(NotePayableInfo notePayableInfo) {
        return false;
    }

    @Override
    public long getBankInterval() {
        return 0L;
    }
    @Override
    public String getStructIdPacker() {
        return "6WH203";
    }

    @Override
    public boolean isParserAuto() {
        return true;
    }
}
