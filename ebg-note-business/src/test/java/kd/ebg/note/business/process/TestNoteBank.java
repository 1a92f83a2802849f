/*
 * Defines the bank version the process tests run against. It supplies the metadata, the
 * implementation classes the framework chooses from, and one account property. It also has helpers
 * that build and read the pipe-separated messages. Each implementation packs its notes' bill
 * numbers through message() and reads the front-end's answer through answer(). answer() writes
 * states into the request's own note objects, using the payable or the receivable state helper.
 * Register and SignIn name their default query classes, and the query and detail classes page by a
 * numeric tag.
 */
package kd.ebg.note.business.process;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.note.business.noteDetail.atomic.AbstractNoteDetailImpl;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayablePretreatImpl;
import kd.ebg.note.business.notePayable.atomic.AbstractQueryNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.business.notePayable.util.EBGNotePayableUtils;
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.atomic.AbstractQueryNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.util.EBGNoteReceivableUtils;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.framework.atomic.IBankService;
import kd.ebg.note.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.note.common.framework.properties.BankPropertyConfig;
import kd.ebg.note.common.framework.properties.PropertyConfigItem;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;

/**
 * The bank version TB_DC of the process tests. Its messages are "op|pageTag|billNo,billNo…" and its
 * answers "billNo=STATE;…", with "|last" on a query's last page. Payables go through a pretreat
 * (remitRegister to Register, remitAccept to Accept; register packages by batch and draft type,
 * 2 notes at most), receivables by match (SignIn takes every note, Endorse none), details through
 * the one detail class.
 */
public class TestNoteBank extends FBEMetaDataTemplate {

    @Override
    public void metaDataInit() {
        bankShortName = "TB";
        bankVersionID = "TB_DC";
    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // Endorse is listed next to SignIn, so receivable routing has a class that refuses every
        // note.
        List<Class<? extends IBankService>> classes = new ArrayList<>();
        Collections.addAll(classes, Register.class, Accept.class, QueryPayable.class, Pretreat.class,
                Endorse.class, SignIn.class, QueryReceivable.class, Details.class);
        return classes;
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        // Supplies the one account field, area "所属地区", which ebgParam reports under acntConfigs.
        return new BankPropertyConfig() {
            public String getBankVersionID() {
                return "TB_DC";
            }

            public List<PropertyConfigItem> getAllPropertyConfigItems() {
                return Collections.singletonList(new PropertyConfigItem("area", "所属地区"));
            }
        };
    }

    static String message(String op, String pageTag, List<String> billNos) {
        // For example, message("query", "2", [N6, N7]) gives "query|2|N6,N7". A null pageTag is
        // written as "null" by concatenation, as in "submit|null|N1,N3".
        return op + "|" + pageTag + "|" + String.join(",", billNos);
    }

    /** Writes each answered state into the note of that bill; returns the notes answered. */
    static <N> List<N> answer(List<N> notes, String answer, java.util.function.Function<N, String> billNo,
                              StateWriter<N> writer) {
        List<N> answered = new ArrayList<>();
        // Only the text before the first "|" is read, which drops the "|last" marker:
        // "N7=SUCCESS|last" yields the single entry N7=SUCCESS. Notes with no entry are left
        // untouched and are not returned.
        for (String entry : answer.split("\\|")[0].split(";")) {
            String[] pair = entry.split("=");
            for (N note : notes) {
                if (billNo.apply(note).equals(pair[0])) {
                    // valueOf throws for a name that is no PaymentState constant, such as BROKEN,
                    // and the exception leaves this method. The state's name also goes in as the
                    // bank status.
                    writer.write(note, PaymentState.valueOf(pair[1]), pair[1]);
                    answered.add(note);
                }
            }
        }
        return answered;
    }

    /**
     * Writes one parsed state and bank status into a note, so answer() serves both note types.
     */
    interface StateWriter<N> {
        void write(N note, PaymentState state, String bankStatus);
    }

    static List<NotePayableInfo> payable(BankNotePayableRequest request, String answer) {
        return answer(request.getNotePayableInfoList(), answer, NotePayableInfo::getBillNo,
                (note, state, code) -> EBGNotePayableUtils.setPaymentState(note, state, code, "bank " + code));
    }

    static List<NoteReceivableInfo> receivable(BankNoteReceivableRequest request, String answer) {
        return answer(request.getNoteReceivableInfos(), answer, NoteReceivableInfo::getBillNo,
                (note, state, code) -> EBGNoteReceivableUtils.setPaymentState(note, state, code, "bank " + code));
    }

    public static class Pretreat extends AbstractNotePayablePretreatImpl {
        /**
         * The package key for sub-business types that have no specific key of their own.
         */
        protected String getDefautPackageKey(NotePayableInfo note) {
            return note.getBatchSeqId();
        }

        protected String getRemitRegisterImplClass() {
            return Register.class.getName();
        }

        @Override
        protected String getRemitRegisterPackageKey(NotePayableInfo note) {
            // For example, P1 with AC01 gives "P1AC01" and P1 with AC02 gives "P1AC02". Notes of
            // one batch but different draft types therefore go into separate packages.
            return note.getBatchSeqId() + note.getDraftType();
        }

        protected String getRemitAcceptImplClass() {
            return Accept.class.getName();
        }

        protected String getRemitReceiveImplClass() {
            // Naming no class for remitReceive gives the refusal "未找到remitReceive业务的实现类型。".
            return null;
        }

        protected String getRemitRevocationImplClass() {
            return null;
        }

        protected String getNoteCancleImplClass() {
            return null;
        }

        public EBBankNotePayableResponse doBiz(BankNotePayableRequest request) {
            return null;
        }

        public String getDeveloper() {
            return null;
        }

        public String getBizCode() {
            return null;
        }

        public String getBizDesc() {
            return null;
        }
    }

    public static class Register extends AbstractNotePayableImpl {
        public Class<? extends IQueryNotePayable> defaultQueryClass() {
            return QueryPayable.class;
        }

        public String pack(BankNotePayableRequest request, String pageTag) {
            return message("submit", pageTag, request.getNotePayableInfoList().stream()
                    .map(NotePayableInfo::getBillNo).collect(Collectors.toList()));
        }

        public List<NotePayableInfo> parse(BankNotePayableRequest request, String responseStr) {
            return payable(request, responseStr);
        }

        public int getBatchSize() {
            // Caps a package at 2 notes, so three notes with one key go out as 2 and then 1.
            return 2;
        }

        public boolean match(NotePayableInfo note) {
            return false;
        }

        public String getDeveloper() {
            return null;
        }

        public String getBizCode() {
            return "submit";
        }

        public String getBizDesc() {
            return null;
        }
    }

    /**
     * Sends the same messages as Register but has no default query class, so querying an accepted
     * batch is refused.
     */
    public static class Accept extends Register {
        @Override
        public Class<? extends IQueryNotePayable> defaultQueryClass() {
            return null;
        }
    }

    /** Pages one note at a time: page n answers the n-th note. */
    public static class QueryPayable extends AbstractQueryNotePayableImpl {
        public String pack(BankNotePayableRequest request, String pageTag) {
            // Every page carries all of the request's bills; the front-end picks out the page-th
            // one.
            return message("query", pageTag, request.getNotePayableInfoList().stream()
                    .map(NotePayableInfo::getBillNo).collect(Collectors.toList()));
        }

        public List<NotePayableInfo> parse(BankNotePayableRequest request, String responseStr) {
            return payable(request, responseStr);
        }

        @Override
        public boolean isNeedPage() {
            return true;
        }

        @Override
        public String getFirstPageTag() {
            return "1";
        }

        @Override
        public String getNextPageTag(String rspStr, String pageTag) {
            // "1" becomes "2", then "3", and so on. A tag that is not a decimal integer makes
            // parseInt throw.
            return String.valueOf(Integer.parseInt(pageTag) + 1);
        }

        @Override
        public boolean isLastPage(String rspStr, String pageTag) {
            // Tested on the raw answer, before answer() cuts off the marker.
            return rspStr.endsWith("|last");
        }

        public int getBatchSize() {
            // 0 leaves the batch whole: each page is one message with every bill.
            return 0;
        }

        public boolean match(NotePayableInfo note) {
            return true;
        }

        public String getDeveloper() {
            return null;
        }

        public String getBizCode() {
            return "query";
        }

        public String getBizDesc() {
            return null;
        }
    }

    public static class SignIn extends AbstractNoteReceivableImpl {
        public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
            return QueryReceivable.class;
        }

        public String pack(BankNoteReceivableRequest request, String pageTag) {
            return message("submit", pageTag, request.getNoteReceivableInfos().stream()
                    .map(NoteReceivableInfo::getBillNo).collect(Collectors.toList()));
        }

        public List<NoteReceivableInfo> parse(BankNoteReceivableRequest request, String responseStr) {
            return receivable(request, responseStr);
        }

        public int getBatchSize() {
            return 0;
        }

        public boolean match(NoteReceivableInfo note) {
            // Accepts every note, so with Endorse refusing all of them, receivables land here.
            return true;
        }

        public String getDeveloper() {
            return null;
        }

        public String getBizCode() {
            return "submit";
        }

        public String getBizDesc() {
            return null;
        }
    }

    public static class Endorse extends SignIn {
        @Override
        public boolean match(NoteReceivableInfo note) {
            return false;
        }
    }

    public static class QueryReceivable extends AbstractQueryNoteReceivableImpl {
        public String pack(BankNoteReceivableRequest request, String pageTag) {
            return message("query", pageTag, request.getNoteReceivableInfos().stream()
                    .map(NoteReceivableInfo::getBillNo).collect(Collectors.toList()));
        }

        public List<NoteReceivableInfo> parse(BankNoteReceivableRequest request, String responseStr) {
            return receivable(request, responseStr);
        }

        public int getBatchSize() {
            // One note per query message, giving "query|null|R1" and then "query|null|R2".
            return 1;
        }

        public boolean match(NoteReceivableInfo note) {
            return true;
        }

        public String getDeveloper() {
            return null;
        }

        public String getBizCode() {
            return "query";
        }

        public String getBizDesc() {
            return null;
        }
    }

    /** Pages by number; hold queries go through doBizHold, one call. */
    public static class Details extends AbstractNoteDetailImpl {
        public String pack(BankNoteDetailRequest request, String pageTag) {
            // The header's subBizType becomes the op, so "reply" and "hold" reach the front-end as
            // different messages. The account number is the only item sent.
            return message(request.getHeader().getSubBizType(), pageTag,
                    Collections.singletonList(request.getAcnt().getAccNo()));
        }

        public List<Detail> parse(BankNoteDetailRequest request, String responseStr) {
            List<Detail> details = new ArrayList<>();
            // Only the part before "|" counts: "D1,D2" gives two details and "D3|last" gives one.
            // Each detail gets only its note number here.
            for (String noteNo : responseStr.split("\\|")[0].split(",")) {
                Detail detail = new Detail();
                detail.setNoteNo(noteNo);
                details.add(detail);
            }
            return details;
        }

        @Override
        public boolean isNeedPage() {
            return true;
        }

        @Override
        public String getFirstPageTag() {
            return "1";
        }

        @Override
        public String getNextPageTag(String rspStr, String pageTag) {
            return String.valueOf(Integer.parseInt(pageTag) + 1);
        }

        @Override
        public boolean isLastPage(String rspStr, String pageTag) {
            return rspStr.endsWith("|last");
        }

        public boolean match(NoteDetailRequest request) {
            return false;
        }

        public long getBankInterval() {
            return 0;
        }

        public String getDeveloper() {
            return null;
        }

        public String getBizCode() {
            return "detail";
        }

        public String getBizDesc() {
            return null;
        }
    }
}
