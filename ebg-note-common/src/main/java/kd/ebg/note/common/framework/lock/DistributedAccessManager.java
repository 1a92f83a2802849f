/*
 * Hands out one distributed concurrency guard per bank login, cached in a two-level map. The outer
 * key joins the customer id with the current request's account id, and the inner key is the bank
 * login id. getAccess reads the cache without locking and calls the synchronized ensureExist only
 * when an entry is missing. ensureExist builds a DistributedFepAccess sized by the bank version's
 * concurrent count. Both paths read the account id from RequestContext, so a request context must
 * be set on the calling thread.
 */
package kd.ebg.note.common.framework.lock;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.frame.BankBundleManager;
import kd.ebg.note.common.framework.frame.BankVersion;

import org.springframework.stereotype.Component;

/**
 * 分布式的锁
 */
@Component
public class DistributedAccessManager implements AccessManager {
    //第一层key为customerId_accountId,第二层key为银行登录ID
    private ConcurrentMap<String, Map<String, FEPAccess>> fepAccessConcurrentMap = new ConcurrentHashMap<>();

    private final BankBundleManager bankBundleManager;

    public DistributedAccessManager(BankBundleManager bankBundleManager) {
        this.bankBundleManager = bankBundleManager;
    }

    /**
     * 确保对应银行登录ID的分布式锁对象已创建
     */
    private synchronized void ensureExist(String customerId, String bankVersionId, String bankLoginId) {

        String acKey = getFEPAccessKey(customerId);
        Map<String, FEPAccess> loginIdAccessMap = fepAccessConcurrentMap.getOrDefault(acKey, new ConcurrentHashMap<>(16));
        // putIfAbsent returns the map already stored, or null when ours was just inserted; on null
        // the stored map is read again so entries go into the shared instance.
        loginIdAccessMap = fepAccessConcurrentMap.putIfAbsent(acKey, loginIdAccessMap);
        if (loginIdAccessMap == null) {
            loginIdAccessMap = fepAccessConcurrentMap.getOrDefault(acKey, new ConcurrentHashMap<>(16));
        }
        // Checked again under the instance lock, so two threads that both missed the fast path
        // create only one guard for the same login.
        if (!loginIdAccessMap.containsKey(bankLoginId)) {
            BankVersion versionInfo = bankBundleManager.getBankVersionInfo(bankVersionId);
            if (Objects.nonNull(versionInfo)) {
                int concurrentCount = versionInfo.getConcurrentCount();
                String accountId = RequestContext.get().getAccountId();
                // For customer "c1", account "a1", version "v1" and login "L1" the node key is
                // "c1/a1/v1/L1"; unlike the outer map key, it also carries the bank version.
                final String nodeKey = customerId + "/" + accountId + "/" + bankVersionId + "/" + bankLoginId;
                FEPAccess access = new DistributedFepAccess(nodeKey, concurrentCount);
                loginIdAccessMap.put(bankLoginId, access);
            } else {
                // Nothing is cached for an unknown version id, so a later call looks it up again.
                throw EBExceiptionUtil
                        .preCheckException(String.format(ResManager.loadKDString("根据bankVersionId:%s未找到实现", "DistributedAccessManager_2", "ebg-note-common", new Object[0]), bankVersionId));
            }
        }
    }

    @Override
    public FEPAccess getAccess(String customerId, String bankVersionId, String bankLoginId) {
        String acKey = getFEPAccessKey(customerId);
        // Fast path with no lock when both levels already hold the entry.
        if (fepAccessConcurrentMap.containsKey(acKey)) {
            if (!fepAccessConcurrentMap.get(acKey).containsKey(bankLoginId)) {
                ensureExist(customerId, bankVersionId, bankLoginId);
            }
        } else {
            ensureExist(customerId, bankVersionId, bankLoginId);
        }
        // Reached only after ensureExist has put the entry or thrown, so the inner lookup finds
        // the guard.
        return fepAccessConcurrentMap.get(acKey).get(bankLoginId);
    }

    /**
     * Customer "c1" with account "a1" gives "c1_a1".
     */
    private String getFEPAccessKey(String customerId) {
        String accountId = RequestContext.get().getAccountId();
        return customerId + "_" + accountId;
    }

}
