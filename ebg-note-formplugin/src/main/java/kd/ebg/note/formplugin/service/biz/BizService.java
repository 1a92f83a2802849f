/*
 * Fetches the channel parameters for a bank version, first from a shared cache and otherwise from
 * a remote service. On a cache miss it builds a ParamRequest, wraps it in an EBServiceRequest, and
 * sends it as JSON through DispatchServiceHelper. The reply is then unwrapped in stages:
 * ApiResult, then EBServiceResponse, then ParamResponse. Only a body that is returned without an
 * exception is written to the cache. Failures surface as EBServiceException or EBBizException.
 */
package kd.ebg.note.formplugin.service.biz;

import com.alibaba.fastjson.JSONException;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.api.ApiResult;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.util.StringUtils;
import kd.ebg.note.common.cache.CosmicCache;
import kd.ebg.note.common.core.utils.Sequence;
import kd.ebg.note.common.entity.EBHeader;
import kd.ebg.note.common.entity.api.EBServiceRequest;
import kd.ebg.note.common.entity.api.EBServiceResponse;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.formplugin.exception.EBBizException;
import kd.ebg.note.common.utils.JsonUtil;
import kd.ebg.note.formplugin.service.model.ParamRequest;
import kd.ebg.note.formplugin.service.model.ParamRequestBody;
import kd.ebg.note.formplugin.service.model.ParamResponse;
import kd.ebg.note.formplugin.service.model.ParamResponseBody;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class BizService {
    private Logger logger = LoggerFactory.getLogger(BizService.class);

    /**
     * 通道参数在云缓存中的KEY前缀
     */
    private static final String EBG_PARAMS_CACHE_KEY_PREFIX = "note_ebg_params_";

    /**
     * customerID only goes into the request header, so the cache entry for a bank version is
     * shared by every customer asking for it.
     */
    public ParamResponseBody getEbgParam(String customerID, String bankVersionID) {
        // 缓存里看看通道参数
        String key = EBG_PARAMS_CACHE_KEY_PREFIX + bankVersionID;
        if (CosmicCache.cosmicCache.contains(key)) {
            // The cached value is the JSON string stored below, so it is parsed back into a
            // ParamResponseBody on a hit.
            String resultStr = (String) CosmicCache.cosmicCache.get(key);
            return JsonUtil.fromJson(resultStr, ParamResponseBody.class);
        }

        // 缓存里没有，就去直连通道获取通道参数，并存入缓存
        ParamRequest request = new ParamRequest();

        ParamRequestBody body = new ParamRequestBody();
        request.setBody(body);

        EBHeader header = new EBHeader();
        request.setHeader(header);

        header.setBizType("ebgParam");
        header.setSubBizType("ebgParam");
        header.setClientName("EBG-NOTE");
        header.setCustomId(customerID);
        header.setClientVersion("1.0");
        header.setRequestTime(System.currentTimeMillis());

        // 设置流水ID
        String bizSeqID = Sequence.gen18Sequence();
        JSONObject object = new JSONObject();
        object.put("loggerBatchNo", bizSeqID);
        object.put("loggerDetailNo", bizSeqID);
        object.put("loggerBankNo", bizSeqID);
        header.setExtData(object.toString());

        body.setBankVersionName(bankVersionID);

        EBServiceRequest serviceRequest = new EBServiceRequest();
        serviceRequest.setBizType(request.getHeader().getBizType());
        serviceRequest.setCustomerID("EBG-NOTE");
        serviceRequest.setTimestamp(System.currentTimeMillis());
        serviceRequest.setCustomerID(request.getHeader().getCustomId());
        // The entire ParamRequest is serialized into the data field, so the payload is JSON nested
        // as a string inside the outer JSON.
        serviceRequest.setData(JsonUtil.toJson(request, true));
        serviceRequest.setVersion("1.0");

        String json = JsonUtil.toJson(serviceRequest, true);

        try {
            // The outbound JSON is passed as the only argument, and the result is cast to String
            // before being parsed as an ApiResult.
            String response = (String) DispatchServiceHelper.invokeBizService("ebg", "aqap",
                    "aqapService", "aqapService", new Object[]{json});
            ApiResult apiResult = JsonUtil.fromJson(response, ApiResult.class);
            Object dataObj = apiResult.getData();
            // A null data field becomes an EBServiceException carrying the ApiResult message.
            if (dataObj == null) {
                throw new EBServiceException(String.format(ResManager.loadKDString("响应返回为空！%s",
                        "BizService_1", "ebg-note-formplugin"), apiResult.getMessage()));
            }
            // The generic data object is re-serialized and then parsed, so it can be read as an
            // EBServiceResponse.
            String data = JsonUtil.toJson(dataObj);
            EBServiceResponse ebServiceResponse = JsonUtil.fromJson(data, EBServiceResponse.class);
            // The code continues when the code is "success" or the data is non-empty. For example,
            // code "fail" with empty data skips to the throw after this block, using responseMsg
            // as the message.
            if ("success".equals(ebServiceResponse.getResponseCode()) || StringUtils.isNotEmpty(ebServiceResponse.getData())) {
                ParamResponse paramResponse = JsonUtil.fromJson(ebServiceResponse.getData(), ParamResponse.class);
                if (paramResponse != null) {
                    // An exception in the response is thrown in place of the body, and nothing is
                    // cached.
                    if (paramResponse.getException() != null) {
                        throw new EBBizException(paramResponse.getException().getMessage());
                    }
                    ParamResponseBody result = paramResponse.getBody();
                    // The body is cached as JSON under the bank-version key with an expiry of
                    // 24*60*60 = 86400.
                    CosmicCache.cosmicCache.put(key, JsonUtil.toJson(result), 24 * 60 * 60);
                    return result;
                } else {
                    throw new EBServiceException(ResManager.loadKDString("json转对象后结果为空！",
                            "BizService_2", "ebg-note-formplugin"));
                }
            }
            throw new EBServiceException(ebServiceResponse.getResponseMsg());
        } catch (JSONException e) {
            throw new EBBizException(e);
        }
    }
}
