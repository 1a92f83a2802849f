/*
 * A JSON call comes in and is read as an EBServiceRequest. It is routed by bizType: ebgParam is
 * answered from the bank bundle configuration, and the note bizTypes are rebuilt into bank
 * requests. A note request gets a fresh sequence ID, a thread-bound EBContext for its lifetime and
 * a licence check, and then runs synchronously in the bank task executor. answer maps the process
 * result back to the caller's response types. Any exception raised along the way is caught in
 * aqapService and becomes a fail answer, so the caller always gets ApiResult JSON unless building
 * that JSON itself fails.
 */
package kd.ebg.note.business.service;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.api.ApiResult;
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
import kd.ebg.note.common.core.utils.Sequence;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.entity.EBHeader;
import kd.ebg.note.common.entity.EBResponse;
import kd.ebg.note.common.entity.api.EBServiceRequest;
import kd.ebg.note.common.entity.api.EBServiceResponse;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailResponse;
import kd.ebg.note.common.entity.biz.notepayable.NotePayableBody;
import kd.ebg.note.common.entity.biz.notepayable.NotePayableRequest;
import kd.ebg.note.common.entity.biz.notepayable.NotePayableResponse;
import kd.ebg.note.common.entity.biz.notereceivable.NoteReceivableBody;
import kd.ebg.note.common.entity.biz.notereceivable.NoteReceivableRequest;
import kd.ebg.note.common.entity.biz.notereceivable.NoteReceivableResponse;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.async.BankTask;
import kd.ebg.note.common.framework.async.BankTaskResult;
import kd.ebg.note.common.framework.async.DefaultBankTaskExecutor;
import kd.ebg.note.common.framework.bank.info.BankHeader;
import kd.ebg.note.common.framework.bank.info.BankRequest;
import kd.ebg.note.common.framework.bank.info.EBBankResponse;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.framework.frame.BankBundleManager;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.framework.properties.BankPropertyConfig;
import kd.ebg.note.common.framework.properties.PropertyConfigItem;
import kd.ebg.note.common.license.EbgNoteLicenseUtil;
import kd.ebg.note.common.model.BankAcnt;
import kd.ebg.note.common.model.BankLoginConfig;
import kd.ebg.note.common.utils.JsonUtil;
import kd.ebg.note.common.utils.SpringContextUtil;

/**
 * The service entry the platform dispatches ("ebg", "aqap", "aqapService", "aqapService") to. It
 * takes the EBServiceRequest JSON, whose data is the caller's request (header and body), and
 * answers the ApiResult JSON whose data is an EBServiceResponse: responseCode "success" with the
 * answer's JSON as data, or "fail" with the reason as responseMsg.
 * <p>
 * ebgParam answers the version's login fields and account fields. The note bizTypes first pass
 * the licence check, then run in the bank task executor through the process for their request.
 */
public class AqapService {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(AqapService.class);

    /**
     * queryNoteDetail has no branch of its own in note; it is handled by the last else there,
     * since note is reached only for these five values.
     */
    private static final List<String> NOTE_BIZ_TYPES = Arrays.asList("notePayable", "noteReceivable",
            "queryNotePayable", "queryNoteReceivable", "queryNoteDetail");

    /**
     * Each branch of the try, and the catch, assigns response, so it is never null when the
     * ApiResult is built.
     */
    public String aqapService(String json) {
        EBServiceResponse response;
        try {
            EBServiceRequest request = JsonUtil.fromJson(json, EBServiceRequest.class);
            String bizType = request.getBizType();
            // A missing or non-object data field becomes an empty object, which ebgParam then
            // answers as an unknown null version.
            if ("ebgParam".equals(bizType)) {
                JSONObject data = JSONObject.parseObject(request.getData());
                response = ebgParam(data == null ? new JSONObject() : data);
            } else if (NOTE_BIZ_TYPES.contains(bizType)) {
                response = note(request);
            } else {
                response = fail(String.format(ResManager.loadKDString("不支持的业务类型%s", "AqapService_0",
                        "ebg-note-business", new Object[0]), bizType));
            }
        } catch (Exception e) {
            logger.error("银企服务请求处理异常", e);
            // When an exception has no message, its class name is used, so the caller never gets
            // an empty reason.
            response = fail(StringUtils.isEmpty(e.getMessage()) ? e.getClass().getName() : e.getMessage());
        }
        ApiResult result = new ApiResult();
        // success is true only for the "success" code. The message is copied to the top level, and
        // the whole EBServiceResponse goes in as data.
        result.setSuccess("success".equals(response.getResponseCode()));
        result.setMessage(response.getResponseMsg());
        result.setData(response);
        return JsonUtil.toJson(result);
    }

    /**
     * The ParamResponse of the version the body names (bankVersionName): its login config items
     * and account property items, each as an EbgParam {key, name}.
     */
    private EBServiceResponse ebgParam(JSONObject data) {
        JSONObject body = data.getJSONObject("body");
        // The body field named bankVersionName is used as the bank version ID.
        String bankVersionID = body == null ? null : body.getString("bankVersionName");
        BankBundleManager bundles = BankBundleManager.getInstance();
        // A missing or unknown version is refused before any login or property configuration is
        // read.
        if (bankVersionID == null || bundles.getBankVersionInfo(bankVersionID) == null) {
            return unknownVersion(bankVersionID);
        }
        List<JSONObject> loginConfigs = new ArrayList<>();
        for (BankLoginConfig config : bundles.getBankLoginConfig(bankVersionID)) {
            loginConfigs.add(ebgParamItem(config.getKey().getBankConfigId(), config.getName()));
        }
        List<JSONObject> acntConfigs = new ArrayList<>();
        BankPropertyConfig propertyConfig = bundles.getPropertyConfig(bankVersionID);
        // A version without property configuration still gets an answer, with an empty acntConfigs
        // list.
        if (propertyConfig != null && propertyConfig.getAllPropertyConfigItems() != null) {
            for (PropertyConfigItem item : propertyConfig.getAllPropertyConfigItems()) {
                acntConfigs.add(ebgParamItem(item.getKey(), item.getName()));
            }
        }
        // The ordered flag keeps fastjson's key order as inserted, so key comes before name and
        // loginConfigs before acntConfigs in the JSON.
        JSONObject answerBody = new JSONObject(true);
        answerBody.put("loginConfigs", loginConfigs);
        answerBody.put("acntConfigs", acntConfigs);
        JSONObject answer = new JSONObject(true);
        // The caller's header is sent back as it came, without being checked.
        answer.put("header", data.get("header"));
        answer.put("body", answerBody);
        return success(answer.toJSONString());
    }

    private static JSONObject ebgParamItem(String key, String name) {
        JSONObject item = new JSONObject(true);
        item.put("key", key);
        item.put("name", name);
        return item;
    }

    /**
     * A note request: its context bound to this thread for the licence check and the parameters,
     * then run as a BankTask; the context is unbound at the end.
     */
    private EBServiceResponse note(EBServiceRequest serviceRequest) {
        String bizType = serviceRequest.getBizType();
        String data = serviceRequest.getData();
        JSONObject parsed = JSONObject.parseObject(data);
        // When data is not a JSON object, parsed is null and the request is refused for its
        // missing header.
        EBHeader header = parsed == null ? null : parsed.getObject("header", EBHeader.class);
        if (header == null) {
            return fail(ResManager.loadKDString("请求缺少header", "AqapService_1", "ebg-note-business", new Object[0]));
        }
        // A non-empty customerID on the service request wins; otherwise the header's customId is
        // used.
        String customID = StringUtils.isEmpty(serviceRequest.getCustomerID()) ? header.getCustomId()
                : serviceRequest.getCustomerID();
        // The one generated sequence serves as the bank header's bizSeqID, the context's request
        // and business IDs, and both IDs of the BankTask.
        String bizSeqID = Sequence.gen18Sequence();
        BankAcnt acnt = null;
        BankRequest bankRequest;
        // Both payable bizTypes read the same body. The query form also carries the body's
        // batchSeqId, and the account goes on the request as well as into the context.
        if ("notePayable".equals(bizType) || "queryNotePayable".equals(bizType)) {
            NotePayableBody body = bodyOf(JsonUtil.fromJson(data, NotePayableRequest.class).getBody());
            BankNotePayableRequest payable = "notePayable".equals(bizType) ? new BankNotePayableRequest()
                    : queryPayable(body);
            payable.setNotePayableInfoList(body.getNotePayableInfos());
            payable.setAcnt(body.getAcnt());
            acnt = body.getAcnt();
            bankRequest = payable;
        } else if ("noteReceivable".equals(bizType) || "queryNoteReceivable".equals(bizType)) {
            // For receivables the account goes only into the context, since the receivable request
            // has no account set here.
            NoteReceivableBody body = bodyOf(JsonUtil.fromJson(data, NoteReceivableRequest.class).getBody());
            BankNoteReceivableRequest receivable = "noteReceivable".equals(bizType) ? new BankNoteReceivableRequest()
                    : queryReceivable(body);
            receivable.setNoteReceivableInfos(body.getNoteReceivableInfos());
            acnt = body.getAcnt();
            bankRequest = receivable;
        } else {
            // This branch is queryNoteDetail. Its body is optional; without one, the account is
            // null and the detail request has no body.
            JSONObject body = parsed.getJSONObject("body");
            BankNoteDetailRequest detail = new BankNoteDetailRequest();
            if (body != null) {
                acnt = body.getObject("acnt", BankAcnt.class);
                detail.setBody(body.toJavaObject(BankNoteDetailRequestBody.class));
            }
            detail.setAcnt(acnt);
            bankRequest = detail;
        }
        // The bank header keeps only the version, login and subBizType from the caller's header,
        // plus the generated sequence.
        BankHeader bankHeader = new BankHeader();
        bankHeader.setBankVersionID(header.getBankVersionID());
        bankHeader.setBankLoginID(header.getBankLoginID());
        bankHeader.setSubBizType(header.getSubBizType());
        bankHeader.setBizSeqID(bizSeqID);
        bankRequest.setHeader(bankHeader);

        EBContext context = EBContext.builder().customID(customID).bankVersionID(header.getBankVersionID())
                .bankLoginID(header.getBankLoginID()).bizName(bizType).subBizName(header.getSubBizType())
                .requestSeqID(bizSeqID).bizSeqID(bizSeqID).createTime(System.currentTimeMillis()).build();
        context.setBankAcnt(acnt);
        // The context is bound before the licence check; the finally below destroys it on every
        // path, including refusal and exceptions.
        EBContext.setContext(context);
        try {
            String refusal;
            try {
                // A null result means the licence allows the call; any other string is the refusal
                // reason.
                refusal = EbgNoteLicenseUtil.checkLicenseValidForNote(customID, header.getBankLoginID());
            } catch (Exception e) {
                logger.error("许可校验异常", e);
                // A licence check that throws is turned into a refusal that carries the
                // exception's message, not into an error.
                refusal = String.format(ResManager.loadKDString("许可校验未通过:%s", "AqapService_2", "ebg-note-business",
                        new Object[0]), e.getMessage());
            }
            if (refusal != null) {
                return fail(refusal);
            }
            // Parameters are loaded only after the licence passes, while this thread's context is
            // bound.
            EBContext.initParameter();
            // syncInvoke waits for the task, so the result is ready before the context is
            // destroyed.
            BankTaskResult result = SpringContextUtil.getBean(DefaultBankTaskExecutor.class)
                    .syncInvoke(new BankTask(bizSeqID, bizSeqID, bankRequest, context, new HashMap<>()));
            return answer(header, result.getResponse(), bankRequest);
        } finally {
            EBContext.destroy();
        }
    }

    /**
     * The thrown service exception is caught in aqapService and becomes a fail answer with this
     * message.
     */
    private static <T> T bodyOf(T body) {
        if (body == null) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("请求缺少body", "AqapService_3",
                    "ebg-note-business", new Object[0]));
        }
        return body;
    }

    private static BankQueryNotePayableRequest queryPayable(NotePayableBody body) {
        BankQueryNotePayableRequest query = new BankQueryNotePayableRequest();
        query.setBatchSeqId(body.getBatchSeqId());
        return query;
    }

    private static BankQueryNoteReceivableRequest queryReceivable(NoteReceivableBody body) {
        BankQueryNoteReceivableRequest query = new BankQueryNoteReceivableRequest();
        query.setBatchSeqId(body.getBatchSeqId());
        return query;
    }

    /**
     * The caller's answer from what the process gave back.
     */
    private EBServiceResponse answer(EBHeader header, EBBankResponse bankResponse, BankRequest bankRequest) {
        // A process failure is checked first, and its message is passed through as the fail
        // reason.
        if (bankResponse instanceof NoteProcessFailure) {
            return fail(((NoteProcessFailure) bankResponse).getMessage());
        }
        EBResponse answer;
        if (bankResponse instanceof EBBankNotePayableResponse) {
            NotePayableBody body = new NotePayableBody();
            // The cast holds for both payable bizTypes, because the query request is a
            // BankNotePayableRequest too.
            body.setAcnt(((BankNotePayableRequest) bankRequest).getAcnt());
            body.setNotePayableInfos(((EBBankNotePayableResponse) bankResponse).getNotePayableInfos());
            // batchSeqId is echoed only for queries, so a submit answer leaves it unset.
            if (bankRequest instanceof BankQueryNotePayableRequest) {
                body.setBatchSeqId(((BankQueryNotePayableRequest) bankRequest).getBatchSeqId());
            }
            NotePayableResponse payable = new NotePayableResponse();
            payable.setHeader(header);
            payable.setBody(body);
            answer = payable;
        } else if (bankResponse instanceof EBBankNoteReceivableResponse) {
            NoteReceivableBody body = new NoteReceivableBody();
            body.setNoteReceivableInfos(((EBBankNoteReceivableResponse) bankResponse).getNoteReceivableInfos());
            if (bankRequest instanceof BankQueryNoteReceivableRequest) {
                body.setBatchSeqId(((BankQueryNoteReceivableRequest) bankRequest).getBatchSeqId());
            }
            NoteReceivableResponse receivable = new NoteReceivableResponse();
            receivable.setHeader(header);
            receivable.setBody(body);
            answer = receivable;
        } else if (bankResponse instanceof EBBankDetailResponse) {
            NoteDetailResponse detail = new NoteDetailResponse();
            detail.setHeader(header);
            // Detail answers have no body object; details and keepFlag sit directly on the
            // response.
            detail.setDetails(((EBBankDetailResponse) bankResponse).getDetails());
            detail.setKeepFlag(((EBBankDetailResponse) bankResponse).getKeepFlag());
            answer = detail;
        } else {
            return fail(ResManager.loadKDString("票据业务处理失败，没有结果", "AqapService_4", "ebg-note-business",
                    new Object[0]));
        }
        return success(JsonUtil.toJson(answer));
    }

    private static EBServiceResponse unknownVersion(String bankVersionID) {
        return fail(String.format(ResManager.loadKDString("未找到银行版本%s", "AqapService_5", "ebg-note-business",
                new Object[0]), bankVersionID));
    }

    private static EBServiceResponse success(String data) {
        EBServiceResponse response = new EBServiceResponse();
        response.setResponseCode("success");
        // The success message is the localized string; the payload goes in data as JSON text.
        response.setResponseMsg(ResManager.loadKDString("成功", "AqapService_6", "ebg-note-business", new Object[0]));
        response.setData(data);
        return response;
    }

    /**
     * A fail answer carries only code and message; data stays unset.
     */
    private static EBServiceResponse fail(String message) {
        EBServiceResponse response = new EBServiceResponse();
        response.setResponseCode("fail");
        response.setResponseMsg(message);
        return response;
    }
}
