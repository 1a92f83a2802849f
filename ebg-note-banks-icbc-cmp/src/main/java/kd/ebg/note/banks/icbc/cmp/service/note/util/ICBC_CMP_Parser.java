package kd.ebg.note.banks.icbc.cmp.service.note.util;

import java.nio.charset.Charset;
import java.util.Base64;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.bank.info.BankResponse;
import kd.ebg.note.common.framework.utils.IOUtils;

import org.jdom.Element;

/**
 * Reads ICBC CMP answers. The front machine answers "reqData=" followed by the answer message;
 * the message's eb/pub carries RetCode ("0" is success) and RetMsg.
 */
public class ICBC_CMP_Parser {

    /**
     * The message after "reqData=", Base64-decoded in the context charset when base64Encoded is
     * true. Anything else, an empty answer included, throws a service exception with the answer.
     */
    public static String decodeRsp(String response, boolean base64Encoded) {
        int sep = response == null ? -1 : response.indexOf('=');
        if (sep < 0 || !"reqData".equals(response.substring(0, sep).trim())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("银行响应格式错误：%s", "ICBC_CMP_Parser_0", "ebg-note-banks-icbc-cmp", new Object[0]), response));
        }
        String message = response.substring(sep + 1).trim();
        return base64Encoded ? new String(Base64.getMimeDecoder().decode(message), Charset.forName(IOUtils.getCharsetName())) : message;
    }

    public static BankResponse parseHeader(Element pub) {
        BankResponse rsp = new BankResponse();
        rsp.setResponseCode(pub.getChildTextTrim("RetCode"));
        rsp.setResponseMessage(pub.getChildTextTrim("RetMsg"));
        return rsp;
    }
}
