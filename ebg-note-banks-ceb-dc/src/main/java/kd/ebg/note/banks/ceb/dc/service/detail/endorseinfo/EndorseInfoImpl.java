/*
 * Fetches the endorsement entries of one note by paging through transaction b2e003042. Each page
 * is packed by NoteInfoPacker, sent over a fresh connection and parsed by NoteInfoParser. Its
 * entries are then appended to one list. NotePage turns each reply into the next tag and the stop
 * test.
 */
package kd.ebg.note.banks.ceb.dc.service.detail.endorseinfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.banks.ceb.dc.service.NotePage;
import kd.ebg.note.common.entity.biz.notedetail.NoteSidesInfo;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.framework.communication.IConnection;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.framework.utils.IOUtils;

public class EndorseInfoImpl {

    private final EBGLogger logger = EBGLogger.getInstance().getLogger(EndorseInfoImpl.class);
    /**
     * Collects the endorsement entries for one note across all pages of b2e003042. The billId
     * argument is the bank's BillId. Any failure on any page, including a bank error code,
     * is rethrown as a service exception, and entries already collected are discarded.
     */
    public List<NoteSidesInfo> getinfo(String billId,String accno) throws EBServiceException {

        // Shared across pages; every parsed page is appended in order.
        List<NoteSidesInfo> list =  new ArrayList<>();
        try {
            // 分页查询背书信息
            NoteInfoPacker packer = new NoteInfoPacker();
            String rspStr = "";
            NoteInfoParser parser = new NoteInfoParser();
            NotePage page = new NotePage();
            // The do-while sends the first page before any last-page test, so at least one
            // exchange always happens.
            String pageTag = page.getFirstPageTag();
            do {
                String rqstStr = packer.packNoteInfoRequest(billId,pageTag,accno);
                logger.info("*******背书联查询的票号：" + billId);
                // A new factory and connection are created for each page, configured for
                // b2e003042.
                ConnectionFactory factory = ConnectionFactory.getInstanceAutoInit();
                CEBHelper.configFactory(factory, "b2e003042");
                IConnection conn =factory.createExchangeConnection();
                conn.openConnection();
                try (
                        OutputStream os = conn.getOutputStream();
                ) {
                    IOUtils.sendFully(os, rqstStr);
                    // The reply is read while the output stream is still open; both streams are
                    // closed when their blocks end.
                    try (
                            InputStream is = conn.getInputStream();
                    ) {
                        rspStr = IOUtils.readFully(is);
                    } catch (Exception e) {
                        throw EBExceiptionUtil.serviceException(ResManager.loadKDString("票据信息业务出现异常", "EndorseInfoImpl_0", "ebg-note-banks-ceb-dc"), e);
                    }
                } catch (Exception e) {
                    throw EBExceiptionUtil.serviceException(ResManager.loadKDString("票据信息业务出现异常", "EndorseInfoImpl_0", "ebg-note-banks-ceb-dc"), e);
                }
                list.addAll(parser.parserNoteInfoResponse(rspStr));
                logger.info("获取到的背面信息合集" + list.size());
                // The next tag is computed before the stop test, so isLastPage sees the reply
                // together with the tag for the following page.
                pageTag = page.getNextPageTag(rspStr,pageTag);
            } while (!page.isLastPage(rspStr, pageTag));
            return list;
        }catch (Exception e){
            // Every exception, including those already wrapped above, is wrapped once more here.
            throw EBExceiptionUtil.serviceException(e);
        }
    }


}
