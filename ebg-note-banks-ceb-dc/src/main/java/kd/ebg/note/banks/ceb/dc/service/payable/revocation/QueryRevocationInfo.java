/*
 * Queries the bank, page by page, for the status of a submitted revocation. For each page, pack
 * builds the request from the start number given as the page tag, and parse looks for the note in
 * the reply. NotePage supplies the first page tag, derives the next one from the reply and decides
 * when the last page has been reached. The connection factory is set up for transaction code
 * b2e003026.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.revocation;

import java.util.Arrays;
import java.util.List;

import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.banks.ceb.dc.service.NotePage;
import kd.ebg.note.business.notePayable.atomic.AbstractQueryNotePayableImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.model.NotePayableInfo;

public class QueryRevocationInfo extends AbstractQueryNotePayableImpl {
    @Override
    public int getBatchSize() {
        // One note per query: the parser matches the first note only.
        return 1;
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        CEBHelper.configFactory(factory, "b2e003026");
        super.configFactory(factory);
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return null;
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
    public String pack(BankNotePayableRequest bankNotePayableRequest, String startNum) {
        // The page tag is passed straight through as StartNum in the request body.
        return new QueryNotePacker().packQueryPay(bankNotePayableRequest.getNotePayableInfosAsArray(), startNum);
    }

    @Override
    public List<NotePayableInfo> parse(BankNotePayableRequest bankNotePayableRequest, String rspStr) {
        NotePayableInfo[] infos = bankNotePayableRequest.getNotePayableInfosAsArray();
        // Each page is parsed separately. A bill missing from that page leaves the info as an
        // earlier page set it.
        new QueryNoteParser().parseQueryPay(infos, rspStr);
        return Arrays.asList(infos);
    }

    @Override
    public boolean isNeedPage() {
        // Paging is on so that the note can be found beyond the 50 entries the packer asks for on
        // each page.
        return true;
    }

    @Override
    public String getFirstPageTag() {
        // A new NotePage is made on each call, so these three methods keep no state between pages
        // and use only the response and the tag.
        return new NotePage().getFirstPageTag();
    }

    @Override
    public String getNextPageTag(String rspStr, String pageTag) {
        return new NotePage().getNextPageTag(rspStr, pageTag);
    }

    @Override
    public boolean isLastPage(String rspStr, String pageTag) {
        return new NotePage().isLastPage(rspStr, pageTag);
    }
}
