/*
 * Limits how many callers across the cluster may work with one bank login at a time, using a
 * Curator InterProcessSemaphoreV2 that ClusterManager provides for the node key with
 * concurrencyCount leases. lock waits for a lease and stores it under the current thread's name.
 * release finds that lease by the same name, so it must run on a thread with that name. isFree
 * compares the semaphore's participant nodes with the limit. Every failure inside lock is rethrown
 * as a login-access exception, with a message chosen by its cause.
 */
package kd.ebg.note.common.framework.lock;

import java.util.Collection;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.common.core.cluster.ClusterManager;
import kd.ebg.note.common.exception.EBConnection;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.utils.SpringContextUtil;

import org.apache.curator.CuratorConnectionLossException;
import org.apache.curator.framework.recipes.locks.InterProcessSemaphoreV2;
import org.apache.curator.framework.recipes.locks.Lease;
import org.apache.zookeeper.KeeperException;

public class DistributedFepAccess implements FEPAccess {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(DistributedFepAccess.class);
    private String key;

    private int concurrencyCount;//并发限制数,小于1则默认使用1
    private InterProcessSemaphoreV2 semaphore;
    private ConcurrentMap<String, Lease> leaseConcurrentMap;

    public DistributedFepAccess(String key, int concurrencyCount) {
        this.key = key;
        // A count of 0 or below becomes 1; for example, 0 gives a single lease.
        if (concurrencyCount > 0) {
            this.concurrencyCount = concurrencyCount;
        } else {
            this.concurrencyCount = 1;
        }
        // The semaphore is created with the normalized count, not the raw argument.
        semaphore = SpringContextUtil.getBean(ClusterManager.class).getSemaphore(key, this.concurrencyCount);
        leaseConcurrentMap = new ConcurrentHashMap<>();
    }

    //获取分布式授权, 租约按当前线程名记录
    @Override
    public void lock() {
        // The connection state is checked before acquire, so a lost connection gets its own
        // message instead of a generic acquire failure.
        boolean isConnected = SpringContextUtil.getBean(ClusterManager.class).isConnection();
        try {
            if (!isConnected) {
                throw new EBConnection(ResManager.loadKDString("失去与zookeeper连接", "DistributedFepAccess_0", "ebg-note-common", new Object[0]));
            }
            logger.info("准备获取分布式授权");
            // Curator's acquire() with no arguments waits until a lease is granted, with no
            // timeout.
            Lease lease = semaphore.acquire();
            // release later removes the lease using this same thread name.
            leaseConcurrentMap.put(Thread.currentThread().getName(), lease);
            logger.info("获取分布式授权成功");
        } catch (Exception e) {
            // The thrown EBConnection keeps its own message; ZooKeeper and Curator connection-loss
            // errors get the lost-connection text; anything else gets the plain failure text.
            if (e instanceof EBConnection) {
                throw EBExceiptionUtil.loginAccessException(
                        String.format(ResManager.loadKDString("获取分布式锁失败,%s", "DistributedFepAccess_4", "ebg-note-common", new Object[0]), e.getMessage()), e);
            } else if ((e instanceof CuratorConnectionLossException) || (e instanceof KeeperException.ConnectionLossException)) {
                throw EBExceiptionUtil.loginAccessException(ResManager.loadKDString("获取分布式锁失败,失去与zookeeper连接", "DistributedFepAccess_2", "ebg-note-common", new Object[0]), e);
            } else {
                throw EBExceiptionUtil.loginAccessException(ResManager.loadKDString("获取分布式锁失败", "DistributedFepAccess_3", "ebg-note-common", new Object[0]), e);
            }
        }
    }

    //是否空闲
    @Override
    public boolean isFree() {
        try {
            Collection<String> tempNodes = semaphore.getParticipantNodes();
            logger.info("ZK分布式锁当前临时节点的个数：" + tempNodes.size());
            logger.info("当前分布式锁个数为：" + concurrencyCount);
            // With 3 participant nodes and a limit of 3, 3 < 3 is false, so the guard is not free.
            return tempNodes.size() < concurrencyCount;
        } catch (Exception e) {
            return true;// 出现异常时认为空闲
        }
    }

    //释放, 归还当前线程的租约

    @Override
    public void release() {
        // remove makes sure a lease is returned at most once; a thread with no stored lease only
        // logs a warning.
        Lease lease = leaseConcurrentMap.remove(Thread.currentThread().getName());
        if (Objects.nonNull(lease)) {
            semaphore.returnLease(lease);
            logger.info("释放分布式授权成功");
        } else {
            logger.warn("当前线程没有获取授权");
        }
    }
}
