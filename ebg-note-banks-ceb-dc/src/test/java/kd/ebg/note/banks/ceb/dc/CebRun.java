/*
 * Runs CEB_DC note requests the way the service entry does after its licence check. start brings
 * up a curator-test ZooKeeper and the bank front-end HTTP server, and writes login-config and
 * keyword rows as JSON files into dataDir for MemoryStore; stop shuts both servers down. The
 * helpers build payable, receivable and detail requests from JSON fragments and hand them to run.
 * run attaches a header and a thread-bound EBContext, then invokes a BankTask synchronously. start
 * must come before any run, because run depends on the ZooKeeper property and the files that start
 * writes.
 */
package kd.ebg.note.banks.ceb.dc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.orm.query.MemoryStore;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequestBody;
import kd.ebg.note.business.noteDetail.bank.EBBankDetailResponse;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.BankQueryNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.BankQueryNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;
import kd.ebg.note.business.process.NoteProcessFailure;
import kd.ebg.note.common.core.cluster.ClusterManager;
import kd.ebg.note.common.framework.async.BankTask;
import kd.ebg.note.common.framework.async.DefaultBankTaskExecutor;
import kd.ebg.note.common.framework.bank.info.BankHeader;
import kd.ebg.note.common.framework.bank.info.BankRequest;
import kd.ebg.note.common.framework.bank.info.EBBankResponse;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.model.BankAcnt;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;
import kd.ebg.note.common.utils.SpringContextUtil;

import org.apache.curator.test.TestingServer;

import standin.bank.BankFrontStandIn;
import standin.bank.CebPart;

/**
 * The CEB_DC requests as the service entry runs them once the licence check has passed: context of
 * customer C1 and login CEB01, parameters, a BankTask to the executor. The login points at the bank
 * front-end stand-in; ZooKeeper is curator-test's; "光大银行" is CEB's keyword for same-bank names.
 */
final class CebRun {

    /** The client's account at CEB. */
    static final String ACC = "9001000000000001";

    /**
     * Set by start and closed by stop; shared by every request that run makes.
     */
    private static TestingServer zookeeper;

    private static HttpServer bank;

    private CebRun() {
    }

    static void start(Path dataDir) throws Exception {
        // The true argument starts the server at once; its connect string reaches ClusterManager
        // only through the system property set next.
        zookeeper = new TestingServer(true);
        System.setProperty(ClusterManager.ZOOKEEPER_PROPERTY, zookeeper.getConnectString());
        // Port 0 lets the system choose a free port, which is read back below as the exchangePort
        // value.
        bank = BankFrontStandIn.start(0);
        // Flat pairs of config id and config value, read two at a time by the loop below.
        String[] values = {"ip", "127.0.0.1", "exchangePort", "" + bank.getAddress().getPort(), "CifNo", "2000000001",
                "UserID", "E0001", "OperatorID", "OP01"};
        List<String> rows = new ArrayList<>();
        // i steps by two, so ten values give five rows with ids "0", "2", "4", "6" and "8", each
        // holding values[i] as config_id and values[i + 1] as config_value.
        for (int i = 0; i < values.length; i += 2) {
            rows.add("{\"id\":\"" + i + "\",\"custom_id\":\"C1\",\"bank_version_id\":\"CEB_DC\",\"bank_login_id\":\"CEB01\","
                    + "\"config_id\":\"" + values[i] + "\",\"config_value\":\"" + values[i + 1] + "\"}");
        }
        // List.toString wraps the row strings in brackets separated by ", ", which yields a JSON
        // array because each row is a JSON object.
        write(dataDir, "ebg_bank_login_config", rows.toString());
        write(dataDir, "ebg_bank_keywords", "[{\"id\":\"1\",\"bank_version_id\":\"CEB_DC\",\"keyword\":\"光大银行\"}]");
        // The data directory property is set before the store is reset, and the CebPart book is
        // emptied as well.
        System.setProperty(MemoryStore.DATA_DIR_PROPERTY, dataDir.toString());
        MemoryStore.reset();
        CebPart.reset();
    }

    static void stop() throws Exception {
        bank.stop(0);
        zookeeper.close();
        // Only the ZooKeeper property is cleared; the MemoryStore data directory property stays
        // set.
        System.clearProperty(ClusterManager.ZOOKEEPER_PROPERTY);
    }

    private static void write(Path dir, String entity, String json) throws Exception {
        Files.write(dir.resolve(entity + ".json"), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Notes of one batch: the JSON fields that all share, and each note's own, which take precedence. */
    static <T> List<T> notes(Class<T> type, String batch, String shared, String... own) {
        List<T> notes = new ArrayList<>();
        for (int i = 0; i < own.length; i++) {
            // shared is parsed again for each note so that one note's own fields never carry over
            // to the next; putAll lets own keys overwrite shared ones.
            JSONObject note = JSON.parseObject("{" + shared + "}");
            note.putAll(JSON.parseObject("{" + own[i] + "}"));
            note.put("batchSeqId", batch);
            // detailSeqId is 1-based, so three own fragments give "1", "2" and "3" under the same
            // batchSeqId; no fragments give an empty list.
            note.put("detailSeqId", "" + (i + 1));
            notes.add(note.toJavaObject(type));
        }
        return notes;
    }

    static List<NotePayableInfo> submit(String subBizType, List<NotePayableInfo> notes) {
        BankNotePayableRequest request = new BankNotePayableRequest();
        request.setNotePayableInfoList(notes);
        // ok throws AssertionError on a NoteProcessFailure, so the cast runs only on a response
        // that is not a refusal.
        return ((EBBankNotePayableResponse) ok(run(request, "notePayable", subBizType))).getNotePayableInfos();
    }

    static List<NotePayableInfo> queryPayable(String subBizType, String batch) {
        BankQueryNotePayableRequest request = new BankQueryNotePayableRequest();
        request.setBatchSeqId(batch);
        return ((EBBankNotePayableResponse) ok(run(request, "queryNotePayable", subBizType))).getNotePayableInfos();
    }

    static List<NoteReceivableInfo> receive(String subBizType, List<NoteReceivableInfo> notes) {
        return ((EBBankNoteReceivableResponse) ok(run(receivableRequest(notes), "noteReceivable", subBizType)))
                .getNoteReceivableInfos();
    }

    static List<NoteReceivableInfo> queryReceivable(String subBizType, String batch) {
        BankQueryNoteReceivableRequest request = new BankQueryNoteReceivableRequest();
        request.setBatchSeqId(batch);
        return ((EBBankNoteReceivableResponse) ok(run(request, "queryNoteReceivable", subBizType))).getNoteReceivableInfos();
    }

    static EBBankDetailResponse detail(String subBizType, String tranType) {
        return (EBBankDetailResponse) ok(run(detailRequest(tranType), "queryNoteDetail", subBizType));
    }

    static BankNoteDetailRequest detailRequest(String tranType) {
        BankNoteDetailRequest request = new BankNoteDetailRequest();
        request.setBody(JSON.parseObject("{\"tranType\":\"" + tranType + "\",\"draftType\":\"AC01\",\"isNewECDS\":\"1\"}",
                BankNoteDetailRequestBody.class));
        return request;
    }

    static BankNoteReceivableRequest receivableRequest(List<NoteReceivableInfo> notes) {
        BankNoteReceivableRequest request = new BankNoteReceivableRequest();
        // No account is set here; run attaches one only to payable and detail requests.
        request.setNoteReceivableInfos(notes);
        return request;
    }

    /** The message of a request that the process refused, or null. */
    static String refusal(EBBankResponse response) {
        // instanceof is false for null, so a null response also yields null.
        return response instanceof NoteProcessFailure ? ((NoteProcessFailure) response).getMessage() : null;
    }

    private static EBBankResponse ok(EBBankResponse response) {
        if (refusal(response) != null) {
            throw new AssertionError(refusal(response));
        }
        return response;
    }

    static EBBankResponse run(BankRequest request, String bizType, String subBizType) {
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo(ACC);
        acnt.setAccDept("北京分行");
        // Receivable and query requests get no account on the request itself; the context below
        // carries the same account for every kind.
        if (request instanceof BankNotePayableRequest) {
            ((BankNotePayableRequest) request).setAcnt(acnt);
        } else if (request instanceof BankNoteDetailRequest) {
            ((BankNoteDetailRequest) request).setAcnt(acnt);
        }
        BankHeader header = new BankHeader();
        header.setBankVersionID("CEB_DC");
        header.setBankLoginID("CEB01");
        header.setSubBizType(subBizType);
        request.setHeader(header);
        EBContext context = EBContext.builder().customID("C1").bankVersionID("CEB_DC").bankLoginID("CEB01")
                .bizName(bizType).subBizName(subBizType).build();
        context.setBankAcnt(acnt);
        // The context is bound before initParameter and the executor call, and the finally block
        // destroys it even when the call throws, so the next run starts without it.
        EBContext.setContext(context);
        try {
            EBContext.initParameter();
            // System.nanoTime gives successive tasks distinct ids; syncInvoke waits for the task
            // and returns its response.
            return SpringContextUtil.getBean(DefaultBankTaskExecutor.class)
                    .syncInvoke(new BankTask("t" + System.nanoTime(), "b", request, context, null)).getResponse();
        } finally {
            EBContext.destroy();
        }
    }

    /** Each note's state, bank status and note status. */
    static String states(List<?> notes) {
        // Any element that is not a NotePayableInfo is cast to NoteReceivableInfo, so a list of
        // another type throws ClassCastException.
        return notes.stream().map(n -> {
            if (n instanceof NotePayableInfo) {
                NotePayableInfo p = (NotePayableInfo) n;
                // Missing values print as "null", for example "SUBMITED 0000 null" for a submitted
                // note that has no note status yet.
                return p.getStatusName() + " " + p.getBankStatus() + " " + p.getNoteStatus();
            }
            NoteReceivableInfo r = (NoteReceivableInfo) n;
            return r.getStatusName() + " " + r.getBankStatus() + " " + r.getNoteStatus();
        }).collect(Collectors.joining(", "));
    }
}
