package kd.ebg.note.common.core.cluster;

import java.util.concurrent.TimeUnit;

import kd.ebg.note.common.framework.frame.EBGLogger;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.CuratorFrameworkFactory;
import org.apache.curator.framework.recipes.locks.InterProcessSemaphoreV2;
import org.apache.curator.retry.ExponentialBackoffRetry;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.stereotype.Component;

/**
 * The node's link to the cluster's ZooKeeper, named by the system property ebg.zookeeper
 * (host:port[,host:port...], default 127.0.0.1:2181). The Curator client is made on first use, not
 * when the Spring context starts, and that first use waits at most CONNECT_WAIT_SECONDS for the
 * connection; without a ZooKeeper it goes on unconnected and Curator keeps trying in the
 * background.
 */
@Component
public class ClusterManager implements DisposableBean {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(ClusterManager.class);

    public static final String ZOOKEEPER_PROPERTY = "ebg.zookeeper";

    private static final String DEFAULT_ZOOKEEPER = "127.0.0.1:2181";

    /**
     * Every semaphore of the program lives under this path.
     */
    public static final String ROOT_PATH = "/ebg-note/fep-access";

    private static final int CONNECT_WAIT_SECONDS = 10;

    private CuratorFramework client;

    /**
     * A semaphore shared by every node that asks with the same key; key may hold "/" to nest.
     */
    public InterProcessSemaphoreV2 getSemaphore(String key, int count) {
        return new InterProcessSemaphoreV2(client(), ROOT_PATH + "/" + key, count);
    }

    /**
     * Whether the client is connected to ZooKeeper now.
     */
    public boolean isConnection() {
        return client().getZookeeperClient().isConnected();
    }

    private synchronized CuratorFramework client() {
        if (client == null) {
            String connectString = System.getProperty(ZOOKEEPER_PROPERTY, DEFAULT_ZOOKEEPER);
            CuratorFramework newClient = CuratorFrameworkFactory.builder()
                    .connectString(connectString)
                    .retryPolicy(new ExponentialBackoffRetry(1000, 3))
                    .build();
            newClient.start();
            client = newClient;
            try {
                if (newClient.blockUntilConnected(CONNECT_WAIT_SECONDS, TimeUnit.SECONDS)) {
                    logger.info("已连接zookeeper {}", connectString);
                } else {
                    logger.warn("{}秒内未能连接zookeeper {}", CONNECT_WAIT_SECONDS, connectString);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return client;
    }

    @Override
    public synchronized void destroy() {
        if (client != null) {
            client.close();
            client = null;
        }
    }
}
