/*
 * Caps concurrent callers within one JVM using a java.util.concurrent.Semaphore with
 * concurrencyCount permits, at least 1. lock blocks until a permit is free. release gives one back
 * only while fewer than the full count are available.
 */
package kd.ebg.note.common.framework.lock;

import java.util.concurrent.Semaphore;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.common.exception.EBExceiptionUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalFEPAccess implements FEPAccess{


    private  static final Logger logger = LoggerFactory.getLogger(LocalFEPAccess.class);

    private String key;

    private int concurrencyCount;//并发限制数

    private Semaphore semaphore;


    public LocalFEPAccess(String key, int concurrencyCount){
        this.key = key;
        if(concurrencyCount>0) {
            this.concurrencyCount = concurrencyCount;
        }else {
            this.concurrencyCount = 1;
        }
        semaphore = new Semaphore(this.concurrencyCount);
    }


    @Override
    public void release(){
        // With a limit of 2 and 2 permits available, the release is skipped, so extra releases
        // never push permits above the limit.
        if(semaphore.availablePermits()<concurrencyCount){
            semaphore.release();
        }
        logger.info("释放前置机锁成功");
    }


    @Override
    public void lock() {
        logger.info("尝试获取前置机锁");
        try {
            semaphore.acquire();
            logger.info("获取前置机锁成功");
        } catch (InterruptedException e) {
                // Interruption is rethrown as a service exception, and no permit is held at that
                // point.
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("获取锁的时候中断异常", "LocalFEPAccess_0", "ebg-note-common", new Object[0]), e);
        }
    }


}
