package kd.ebg.note.formplugin.service.biz;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import kd.bos.entity.api.ApiResult;
import kd.ebg.note.common.entity.api.EBServiceRequest;
import kd.ebg.note.common.entity.api.EBServiceResponse;
import kd.ebg.note.common.utils.JsonUtil;
import kd.ebg.note.formplugin.service.model.EbgParam;
import kd.ebg.note.formplugin.service.model.ParamRequest;
import kd.ebg.note.formplugin.service.model.ParamResponse;
import kd.ebg.note.formplugin.service.model.ParamResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Answers ebgParam for the tests, registered as ebg.aqap.aqapService in the tests'
 * kd-bizservice.properties, in the shape that BizService reads: ApiResult, its data an
 * EBServiceResponse whose data is a ParamResponse {body: {loginConfigs, acntConfigs}}. CEB_DC has
 * parameters; another version is answered "fail". CALLS counts the answers.
 */
public class ParamServiceForTests {

    static final AtomicInteger CALLS = new AtomicInteger();

    private static final Logger logger = LoggerFactory.getLogger(ParamServiceForTests.class);

    public String aqapService(String json) {
        EBServiceRequest request = JsonUtil.fromJson(json, EBServiceRequest.class);
        String version = JsonUtil.fromJson(request.getData(), ParamRequest.class).getBody().getBankVersionName();
        CALLS.incrementAndGet();
        logger.info("ebgParam asked for {}", version);
        EBServiceResponse response = new EBServiceResponse();
        if ("CEB_DC".equals(version)) {
            ParamResponseBody body = new ParamResponseBody();
            body.setLoginConfigs(Arrays.asList(new EbgParam("UserID", "企业编号"), new EbgParam("OperatorID", "用户号"),
                    new EbgParam("CifNo", "网银客户号")));
            body.setAcntConfigs(Arrays.asList(new EbgParam("acntArea", "账号所属地区")));
            ParamResponse paramResponse = new ParamResponse();
            paramResponse.setBody(body);
            response.setResponseCode("success");
            response.setData(JsonUtil.toJson(paramResponse));
        } else {
            response.setResponseCode("fail");
            response.setResponseMsg("no bank version " + version);
        }
        ApiResult result = new ApiResult();
        result.setSuccess(true);
        result.setData(response);
        return JsonUtil.toJson(result);
    }
}
