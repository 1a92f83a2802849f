/*
 * Reads a b2e003073 response and sets the payment state of the queried notes from the bank's bill
 * status. A non-0000 header code stops parsing with UNKNOWN. Otherwise the BillStatus text is
 * looked up in CEBHelper.CEBBILLSTATUS to get a description and a status code. The operation code
 * paired with that status code then selects SUCCESS, SUBMITED or UNKNOWN, and the status code is
 * also stored on the first note.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.signin;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.banks.ceb.dc.service.Parser;
import kd.ebg.note.business.notePayable.util.QueryNotePayableUtil;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.bank.info.BankResponse;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * 功 能：签收结果查询返回报文解析，
 * 按操作编号与票据状态映射处理状态
 */
public class QueryParser {
    private final EBGLogger logger = EBGLogger.getInstance().getLogger(QueryParser.class);

    public void parseQueryPay(NoteReceivableInfo[] receivableInfos, String responseMessage) throws EBServiceException {
        parserB2e003073(receivableInfos, responseMessage);
    }

    /**
     * 签收结果查询解析
     *
     * @param receivableInfos
     * @param responseMessage
     * @throws EBServiceException
     */
    private void parserB2e003073(NoteReceivableInfo[] receivableInfos, String responseMessage) throws EBServiceException {
        Element rootElement = JDomUtils.string2Root(responseMessage, RequestContextUtils.getCharset());
        BankResponse bankResponse = Parser.parseNoteHeader(rootElement);
        Namespace ns = rootElement.getNamespace();
        logger.info("billStatus:" + bankResponse.getResponseCode());
        // A failed query says nothing definite about the sign-in, so the notes are marked UNKNOWN
        // rather than FAIL.
        if (!"0000".equals(bankResponse.getResponseCode())) {
            QueryNotePayableUtil.setPaymentState(Arrays.asList(receivableInfos), PaymentState.UNKNOWN,
                    bankResponse.getResponseCode(), bankResponse.getResponseMessage());
            return;
        }
        // Body elements are looked up in the root's namespace; asking without it would not find
        // them in a namespaced response.
        Element transContent = rootElement.getChild("TransContent", ns);
        Element respData = transContent.getChild("RespData", ns);
        String billStatus = respData.getChildText("BillStatus", ns);//票据状态
        logger.info("billStatus:" + billStatus);
        // Element 0 of the mapped array is used as the message, and element 1 is the status code
        // combined with the operation code.
        String[] status = CEBHelper.CEBBILLSTATUS.get(billStatus);
        if (status == null) {
            QueryNotePayableUtil.setPaymentState(Arrays.asList(receivableInfos), PaymentState.UNKNOWN,
                    billStatus, "");
        }
        // 键为 操作编号-票据状态编码
        Map<String, PaymentState> map = new HashMap<>();
        // Status codes ending in 0001 give SUBMITED and those ending in 0006 give SUCCESS, except
        // that operation 12 uses 110101 and 110106, and operation 20 treats both 200003 and 200005
        // as SUCCESS.
        map.put("03-030006", PaymentState.SUCCESS);
        map.put("03-030001", PaymentState.SUBMITED);
        map.put("10-100006", PaymentState.SUCCESS);
        map.put("10-100001", PaymentState.SUBMITED);
        map.put("18-180006", PaymentState.SUCCESS);
        map.put("18-180001", PaymentState.SUBMITED);
        map.put("19-190006", PaymentState.SUCCESS);
        map.put("19-190001", PaymentState.SUBMITED);
        map.put("12-110106", PaymentState.SUCCESS);
        map.put("12-110101", PaymentState.SUBMITED);
        map.put("02-020006", PaymentState.SUCCESS);
        map.put("02-020001", PaymentState.SUBMITED);
        map.put("20-200001", PaymentState.SUBMITED);
        map.put("20-200003", PaymentState.SUCCESS);
        map.put("20-200005", PaymentState.SUCCESS);
        if (status != null) {
            logger.info("\u5339\u914d\u5230\u7684\u72b6\u6001\uff1a" + status[0] + "," + status[1]);
            // Example: operation code 03 with status code 030006 builds the key 03-030006 and
            // gives SUCCESS, while 03 with 100006 finds no entry and falls back to UNKNOWN.
            PaymentState paymentState = map.get(receivableInfos[0].getOperationCode() + "-" + status[1]);
            if (paymentState == null){
                paymentState = PaymentState.UNKNOWN;
            }
            QueryNotePayableUtil.setPaymentState(Arrays.asList(receivableInfos), paymentState,
                    billStatus, status[0]);
            // Only the first note receives the status code, in line with the one-note batch.
            receivableInfos[0].setNoteStatus(status[1]);
        }else {
            // A BillStatus with no entry in the mapping ends as UNKNOWN, with the raw status kept
            // as the code and an empty message.
            QueryNotePayableUtil.setPaymentState(Arrays.asList(receivableInfos), PaymentState.UNKNOWN,
                    billStatus, "");
        }



    }


}
